/*
 * Writes a hidden INPUT with a name and value after the inherited start text; toHTML then adds the
 * inherited end text and a newline.
 */
package oracle.html;

public class Hidden extends Item
{

 public Hidden(String name, String value) {
    this.name = name;
    this.value = value;
  }

  protected String startTag() {
    return new HtmlStringBuffer(super.startTag()).append("<INPUT TYPE=HIDDEN NAME=").append(
        name, true).append(" VALUE=").append(value, true).append(">").toString();
  }

  public String toHTML() {
    return new StringBuffer().append(startTag()).append(endTag()).append("\n").toString();
  }

  String name;

  String value;

}
