package oracle.html;

/**
 * This class represents a check box.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see CompoundItem
 */


public class CheckBox extends Item {
  private String name_;
  private String value_;
  private boolean checked_;

  /**
   * This creates a new CheckBox object with a particular named value and sets whether it should be checked by default.
   * @param name string the name of the check box which will be passed to the server with the FORM
   * @param value string the value of the option which will be passed to the server with the FORM
   * @param checked boolean the default checked status of the check box
   */
  public CheckBox(String name, String value, boolean checked) {
    name_ = name;
    value_ = value;
    checked_ = checked;
  }

  /**
   * This creates a new CheckBox object with a particular named value. This option will be initially unchecked.
   * @param name string the name of the check box which will be passed to the server with the FORM
   * @param value string the value of the option which will be passed to the server with the FORM
   */
  public CheckBox(String name, String value) {
    this(name, value, false);
  }

  /**
   * @return a String representation of the CheckBox tag
   */
  public String startTag() {
    // HtmlStringBuffer is used so that append(value, true) can format NAME and VALUE differently
    // from a plain append.
    HtmlStringBuffer text = new HtmlStringBuffer();
    text.append(super.startTag());
    text.append("<INPUT TYPE=CHECKBOX").append(" NAME=").append(name_,true).append(" VALUE=").append(value_,true);
    // CHECKED is a bare attribute; leaving it out is what makes the box unchecked.
    if (checked_) {
      text.append(" CHECKED");
    }
    text.append(">");
    return text.toString();
  }

  /**
   * @return a String representation of the CheckBox control
   */
  public String toHTML() {
    // The start tag is followed by the end tag on its own line; a check box has no body between
    // them.
    return new HtmlStringBuffer(startTag()).appendln(endTag()).toString();
  }
}
