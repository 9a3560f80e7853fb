package oracle.html;

/**
 * This class represents a "Submit" button item in a form. It is used like:
 * <form action="..." method="post">
 *   < ?? ... stuff ??? >
 *   < reset ?? >
 *   < submit ?? >
 * </form>
 *
 * This looks like:
 * <form action="..." method="post">
 *   fields for input
 *   <INPUT TYPE="RESET" VALUE="what ever">
 *   <INPUT TYPE="SUBMIT" NAME="Go" VALUE="what ever">
 * </form>
 */

public
class Submit extends Item {

  private String name_;
  private String value_;

  /**
   * Creates a submit button without information about the text in it. The button
   * is displayed with some default text, depending on the browser
   */
  public Submit() {
  }

  /**
   * Creates a submit button with the given name and capted with the given text.
   * @param name The name of the submit button.
   * @param value The text of the submit button.
   */
  public
  Submit(String name, String value) {
    // Null arguments are allowed; they only drop the matching attribute.
    name_ = name;
    value_ = value;
  }

  protected
  String startTag() {
    HtmlStringBuffer sb = new HtmlStringBuffer(super.startTag());
    sb.append("<INPUT TYPE=SUBMIT");
    // NAME is needed only when the server must tell which submit button was pressed.
    if (name_ != null) sb.append(" NAME=").append(name_, true);
    if (value_ != null) sb.append(" VALUE=").append(value_, true);
    sb.append(">");
    return sb.toString();
  }

  /**
   * A submit button has no content, so the end tag follows directly.
   */
  public String toHTML() {
    return new HtmlStringBuffer(startTag()).appendln(endTag()).toString();
  }

} // EOF : Submit.java
