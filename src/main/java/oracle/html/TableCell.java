/*
 * Holds the alignment and colour settings that table cells share. Each setter returns the cell so
 * calls can be chained, and the alignment setters reject values outside the IHAlign and IVAlign
 * MIN to MAX ranges.
 */
package oracle.html;

/**
 * This is the base class of the all cells used in tables.
 *
 * @see Table
 * @see oracle.html
 */

public
abstract
class TableCell extends Item
implements IHAlign, IVAlign {

  /**
   * Both alignment fields hold 0 until a setter runs, since no constructor sets them.
   */
  private int    valign_;
  private int    halign_;
  private String bgColor_;
  private String borderColor_;

  public
  int valign() { return valign_; }

  public
  int halign() { return halign_; }

  public
  String backgroundColor() { return bgColor_; }

  public
  String borderColor() { return borderColor_; }

  public
  TableCell setVAlign(int valign) {
    // The bounds are inclusive, so MIN and MAX themselves are accepted.
    if (valign < IVAlign.MIN || valign > IVAlign.MAX) throw new IllegalArgumentException("TableCell.setIVAlign(): Invalid Argument Value.");
    valign_ = valign;
    return this;
  }

  public
  TableCell setHAlign(int halign) {
    if (halign < IHAlign.MIN || halign > IHAlign.MAX) throw new IllegalArgumentException("TableCell.setIHAlign(): Invalid Argument Value.");
    halign_ = halign;
    return this;
  }

  public
  TableCell setBackgroundColor(String bgColor) {
    bgColor_ = bgColor;
    return this;
  }

  public
  TableCell setBackgroundColor(Color c) {
    // Stores c.toString(), so a null Color throws NullPointerException here.
    bgColor_ = c.toString();
    return this;
  }

  public
  TableCell setBorderColor(String brColor) {
    borderColor_ = brColor;
    return this;
  }

  public
  TableCell setBorderColor(Color c) {
    borderColor_ = c.toString();
    return this;
  }

} // EOF: TableCell.java
