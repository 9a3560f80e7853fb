package oracle.html;

/**
 * This class represents a paragraph separator, "&lt;P&gt;", with an optional
 * alignment.
 *
 * @see		Item
 * @see		Header
 */
public
class Paragraph extends IHtmlItemImpl {

  private String align_;

  /**
   * Constructor. Creates a new paragraph with a proper start tag.
   */
  public
  Paragraph(String align) {
    // A null alignment yields a bare "<P>" with no ALIGN attribute.
    align_ = align;
  }
  
  /**
   * Writes only the opening "<P>" tag and never a closing tag.
   */
  public String toHTML() {
    StringBuffer sb = new StringBuffer();
    
    sb.append("<P");
    // The alignment is quoted as given and not escaped.
    if (align_ != null) sb.append(" ALIGN=\"").append(align_).append("\"");
    sb.append(">");
    return sb.toString();
  }
  
  /**
   * If there are any private data to be displayed, "toString()" should
   * be overwritten to utilize them. The debugging mechanism always uses
   * "toString()" to get a string representation of an object.
   */
  public
  String toString() {
    StringBuffer sb = new StringBuffer("[Paragraph");
    if (align_ != null) sb.append(" ALIGN=\"").append(align_).append("\"");
    sb.append("]");
    return sb.toString();
  }

}
