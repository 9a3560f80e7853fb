package oracle.html;

/**
 * This is an item that represents an option in a select menu and is meant to
 * be used within an HtmlContainer or inside Select item.
 *
 * @see Item
 * @see Container
 * @see Select
 */
public
class Option extends Item {

  private String value;
  private boolean selected;
  private String content;

  /**
   * Constructor.
   */
  public Option(String content, String value, boolean selected) {
    this.content = content;
    this.value = value;
    this.selected = selected;
  }

  /**
   * Constructor.
   */
  public Option(String content) {
    this(content,null,false);
  }

  /**
   * Returns the header of the option.
   *
   * @return The start tag of the option.
   */
  protected
  String startTag() {
    HtmlStringBuffer start = new HtmlStringBuffer(super.startTag());
    // A null value leaves out the VALUE attribute, so the submitted value falls back to whatever
    // the browser takes from the option text.
    start.append("<OPTION");
    // Passing true to append quotes the value; the content is appended in toHTML without that
    // flag.
    if (value != null) start.append(" VALUE=").append(value,true);
    if (selected) start.append(" SELECTED");
    start.append(">");
    return start.toString();
  }

  /**
   * Returns the HTML representation of the option.
   */
  public
  String toHTML() {
    return
      new HtmlStringBuffer(startTag()).
      append(content).
      appendln(endTag()).
      toString();
  }

}
