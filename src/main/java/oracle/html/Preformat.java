package oracle.html;

/**
 * This class represents a preformat tag in HTML. In HTML "<PRE>" starts and
 * "</PRE>" ends a preformatted part, whose white space is kept.
 *
 * @see CompoundItem
 * @see Phrase
 * @see Container
 */
public
class Preformat extends CompoundItem {
  
  private int width_;

  /**
   * Constructor. Creates a new Preformatted item without a width.
   */
  public
  Preformat() {
    // Minus one means no width, so startTag writes a plain "<PRE>".
    width_ = -1;
  }
  
  public
  Preformat(int width) {
    width_ = width;
  }

  /**
   * Writes the start of preformatted text, "&lt;PRE&gt;", with a WIDTH
   * attribute when the width is not negative.
   */
  protected
  String startTag() {
    // Any negative width is treated as unset, not only minus one.
    if (width_ < 0)
      return new StringBuffer().append(super.startTag()).append("<PRE>").toString();
    else
      return new StringBuffer().append(super.startTag()).append("<PRE WIDTH=")
                               .append(width_).append(">").toString();
    
  }

  /**
   * Writes the end of the preformatted text, "&lt;/PRE&gt;".
   */
  protected
  String endTag() {
    return new StringBuffer().append("</PRE>").append(super.endTag()).toString();
  }

}
