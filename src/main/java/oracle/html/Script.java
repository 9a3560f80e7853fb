package oracle.html;

/**
 * This item represents the &lt;SCRIPT&gt; HTML tag.
 *
 * @see	Item
 * @see	Container
 * @see	HtmlContainer
 */

public
class Script extends Item {

  private java.lang.String language_;
  private java.lang.String code_;
  private java.lang.String runAt_;
  
  /**
   * Constructor.
   */
  public Script(String language, String runAt) {
    language_ = language;
    runAt_ = runAt;
  }
  
  public Script(String language) {
    this(language, null);
  }
  
  public Script() {
    this(null);
  }
  
  /**
   * Returns this so calls can be chained.
   */
  public Script setCode(String code) {
    code_ = code;
    return this;
  }

  /**
   * Returns the header of the Script.
   *
   * @return The HTML tag "&lt;SCRIPT&gt;".
   */
  protected
  String startTag() {
    HtmlStringBuffer start = new HtmlStringBuffer(super.startTag());
    start.append("<SCRIPT");
    if (language_ != null) start.append(" LANGUAGE=").append(language_, true);
    if (runAt_ != null) start.append(" RUNAT=").append(runAt_, true);
    start.append(">");
    return start.toString();
  }

  /**
   * Returns the footer of the Script.
   *
   * @return The HTML ending tag "&lt;/SCRIPT&gt;".
   */
  protected
  String endTag() {
    return new StringBuffer().append("</SCRIPT>").append(super.endTag()).toString();
  }

  public
  String toHTML() {
    StringBuffer sb = new StringBuffer(startTag());
    // The code is written as it is, with no escaping, between the tags.
    if (code_ != null) sb.append(code_);
    sb.append(endTag());
    return sb.toString();
  }

  public
  String toString() {
    // RUNAT is not shown in the debugging form.
    StringBuffer sb = new StringBuffer("[Script");
    if (language_ != null) sb.append(" LANGUAGE=\"").append(language_).append("\"");
    if (code_ != null) sb.append(" CODE=\"").append(code_).append("\"");
    sb.append("]");
    return sb.toString();
  }
}
