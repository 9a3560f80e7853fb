package oracle.html;

/**
 * This class represents a "reset" item in a form. It is used like:
 * <form action="..." method="POST">
 *   < ?? ... stuff ??? >
 *   < reset ?? >
 *   < submit ?? >
 * </form>
 *
 * This looks something like:
 * <form action="..." method="POST">
 *   fields for input
 *   <INPUT TYPE="RESET" VALUE="what ever">
 *   <INPUT TYPE="SUBMIT"  VALUE="what ever">
 * </form>
 */
public
class Reset extends Item {
	
  String value;
  
  public Reset() {
  }
  
  public
  Reset(String caption) {
    // A null caption leaves out VALUE, so the browser shows its default label.
    value=caption;
  }
  
  protected
  String startTag() {
    HtmlStringBuffer sb = new HtmlStringBuffer(super.startTag());
    sb.append("<INPUT TYPE=RESET");
    // The caption is appended quoted.
    if (value != null) sb.append(" VALUE=").append(value, true);
    sb.append(">");
    return sb.toString();
  };
  
  public String toHTML() {
    return new HtmlStringBuffer(startTag()).appendln(endTag()).toString();
  }
  
}
