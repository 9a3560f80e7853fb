package oracle.html;

/**
 * This is the base class of the all tables.
 *
 * @see oracle.html
 */

public
abstract
class Table extends Item
implements IHAlign, ITableFrame, ITableRules {

  private String caption_;
  private String captionAlign_;
  private String bgColor_;
  private String borderColor_;
  private String bgImage_;
  private int    border_;
  private int    cellspacing_;
  private int    cellpadding_;
  private String width_;
  private int    halign_;
  private int    frame_;
  private int    rules_;

  /**
   * The protected constructor provides more options for table creation.
   */
  protected
  Table(String caption, int border, int cellspacing, int cellpadding,
         String width, int halign, int frame, int rules) {
    // Unlike the setters, this constructor does not check ranges, so bad values reach startTag,
    // where a too-large halign, frame or rules value can throw when looking up the Str arrays.
    caption_     = caption;
    border_      = border;
    cellspacing_ = cellspacing;
    cellpadding_ = cellpadding;
    width_       = width;
    halign_      = halign;
    frame_       = frame;
    rules_       = rules;
  }

  /**
   * The extended constructor of a table.
   *
   * @param caption The caption of the table.
   * @param w The width of the table.
   * @param b The border of the table.
   * @param cspace The cell spacing.
   * @param cpad The cell padding.
   */
  public
  Table(String caption, String w, int b, int cspace, int cpad) {
    // The last three arguments are the defaults for halign, frame and rules.
    this(caption,b,cspace,cpad,w,
         IHAlign.LEFT,ITableFrame.LHS,ITableRules.ALL);
  }

  /**
   * The default constructor.
   */
  public
  Table() {
    // The default is border 1 with no spacing or padding; zeros are left out of the tag.
    this(null,1,0,0,null,
         IHAlign.LEFT,ITableFrame.LHS,ITableRules.ALL);
  }

  /**
   * Sets the caption of the table.
   */
  public
  Table setCaption(String caption) {
    return setCaption(caption,null);
  }

  /**
   * Sets the caption of the table and its alignment.
   */
  public
  Table setCaption(String caption, String alignment) {
    caption_ = caption;
    captionAlign_ = alignment;
    return this;
  }

  /**
   * Sets a background image to the table.
   */
  public
  Table setBackgroundImage(String url) {
    bgImage_ = url;
    return this;
  }

  /**
   * Sets a background color to the table (bg cells are not affected).
   */
  public Table setBackgroundColor(String color) {
    bgColor_ = color;
    return this;
  }

  public Table setBackgroundColor(Color color) {
    // A null color throws NullPointerException here.
    bgColor_ = color.toString();
    return this;
  }

  /**
   * Sets a border color to the table (bg cells are not affected).
   */
  public
  Table setBorderColor(String color) {
    borderColor_ = color;
    return this;
  }

  public
  Table setBorderColor(Color color) {
    borderColor_ = color.toString();
    return this;
  }

  /**
   * Sets the border width of the table.
   */
  public
  Table setBorder(int border) {
    // Zero is allowed and means no BORDER attribute.
    if (border < 0) throw new IllegalArgumentException("Table.setBorder(): Negative Argument Value.");
    border_ = border;
    return this;
  }

  /**
   * Sets a space between cells.
   */
  public
  Table setCellSpacing(int cspace) {
    if (cspace < 0) throw new IllegalArgumentException("Table.SeCellSpacing(): Negative Argument Value.");
    cellspacing_ = cspace;
    return this;
  }

  /**
   * Sets a padding around the cells.
   */
  public
  Table setCellPadding(int cpadding) {
    if (cpadding < 0) throw new IllegalArgumentException("Table.setCellPadding(): Negative Argument Value.");
    cellpadding_ = cpadding;
    return this;
  }

  /**
   * Sets a width of the table.
   */
  public
  Table setWidth(String width) {
    width_ = width;
    return this;
  }

  /**
   * Sets the horizontal alignment of the table.
   */
  public
  Table setIHAlign(int halign) {
    // The range 0 to 3 matches the indexes used in IHAlign.Str in startTag.
    if (halign < IHAlign.MIN || halign > IHAlign.MAX) throw new IllegalArgumentException("Table.setIHAlign(): Invalid Argument Value.");
    halign_ = halign;
    return this;
  }

  /**
   * Sets the frame of the table.
   */
  public
  Table setFrame(int frame) {
    // The range 0 to 8 matches the indexes used in ITableFrame.Str.
    if (frame < 0 || frame > 8) throw new IllegalArgumentException("Table.setFrame(): Invalid Argument Value.");
    frame_ = frame;
    return this;
  }

  /**
   * Sets the rules of a frame.
   */
  public
  Table setRules(int rules) {
    // The range 0 to 4 matches the indexes used in ITableRules.Str.
    if (rules < 0 || rules > 4) throw new IllegalArgumentException("Table.setRules(): Invalid Argument Value.");
    rules_ = rules;
    return this;
  }

  /**
   * It returnes the caption of the table.
   */
  public
  String caption() {
    return caption_;
  }

  /**
   * Returns the caption alignment.
   */
  public
  String captionAlign() {
    return captionAlign_;
  }

  /**
   * Returns the background image of the table.
   */
  public
  String backgroundImage() {
    return bgImage_;
  }

  /**
   * Returns the background color of the table.
   */
  public
  String backgroundColor() {
    return bgColor_;
  }

  /**
   * Returns the border color of the table.
   */
  public
  String borderColor() {
    return borderColor_;
  }

  /**
   * Returns the border width of the table.
   */
  public
  int border() {
    return border_;
  }

  /**
   * Returns the cell spacing.
   */
  public
  int cellspacing() {
    return cellspacing_;
  }

  /**
   * Retuns cell padding.
   */
  public
  int cellPadding() {
    return cellpadding_;
  }

  /**
   * Returns the width of the table.
   */
  public
  String width() {
    return width_;
  }

  /**
   * Returns the horizontal alignment of the table.
   */
  public
  int hAlign() {
    return halign_;
  }

  /**
   * Returns the frame of the table.
   */
  public
  int frame() {
    return frame_;
  }

  /**
   * Returns the rules for borders...
   */
  public
  int rules() {
    return rules_;
  }

  /**
   * This method writes the start of the table. The method also writes the
   * optional <i>caption</i> of the table. It is a string inside the
   * &lt;CAPTION&gt; tag.
   *
   * @return The HTML representation of the start of the table.
   */
  public
  String startTag() {

    HtmlStringBuffer o = new HtmlStringBuffer();
    o.append(super.startTag()).append("<TABLE");

    if (bgColor_ != null)
      o.append(" BGCOLOR=").append(bgColor_);
    if (borderColor_ != null)
      o.append(" BORDERCOLOR=").append(borderColor_);
    if (bgImage_ != null)
      o.append(" BACKGROUND=").append(bgImage_,true);
    // Zero values are left out, so the browser defaults apply instead of an explicit 0.
    if (border_ > 0)
      o.append(" BORDER=").append(border_);
    if (cellspacing_ > 0)
      o.append(" CELLSPACING=").append(cellspacing_);
    if (cellpadding_ > 0)
      o.append(" CELLPADDING=").append(cellpadding_);
    if (width_ != null)
      o.append(" WIDTH=").append(width_);
    // Only halign values above 1 write ALIGN, so 0 and 1 both leave it to the browser.
    if (halign_ > 1)
      o.append(" ALIGN=").append(IHAlign.Str[halign_]);
    if (frame_ > 0)
      o.append(" FRAME=").append(ITableFrame.Str[frame_]);
    if (rules_ > 0)
      o.append(" RULES=").append(ITableRules.Str[rules_]);

    o.appendln(">");

    // The caption must come right after the opening tag, before any rows.
    if (caption_ != null) {
      o.append("<CAPTION");
      if (captionAlign_ != null) o.append(" ALIGN=").append(captionAlign_);
      o.append(">");
      o.append(caption_).appendln("</CAPTION>");
    }

    return o.toString();
  }

  /**
   * This method simply writes the end tag of the table.
   *
   * @return The HTML tag "&lt;/TABLE&gt;".
   */
  public
  String endTag() {
    // The closing tag comes before the inherited end tag, the mirror of startTag.
    return new StringBuffer("</TABLE>").append(super.endTag()).toString();
  }

} // Table
