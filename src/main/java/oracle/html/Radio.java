package oracle.html;

/** This class represents a radio button object in a form.
 *
 * @see Item
 * @see CheckBox
 */
public class Radio extends Item {
  
  private String name_;
  private String value_;
  private boolean checked_;


  /** Constructs a radio button with the given name, value_. If checked_ is true, then the radio button is
   * check_marked at initialization.
   */
  public Radio(String name, String value, boolean checked) {
    super();
    // A radio button needs a name, since buttons sharing a name form one group.
    if (name==null) throw new IllegalArgumentException("Radio.Ctor: Invalid Argument.");
    this.name_= name;
    this.value_= value;
    this.checked_= checked;
  }

  /** Constructs an unchecked radio button with the given name and value_.
   */
  public Radio(String name, String value) {
    this(name,value,false);
  }

  /** Writes the HTML &lt;INPUT&gt; tag.
   */
  public String startTag() {
    HtmlStringBuffer o= new HtmlStringBuffer();
      o.append(super.startTag());
      // Both name and value are always written quoted; a null value is still appended.
      o.append("<INPUT TYPE=RADIO NAME=").append(name_, true)
       .append(" VALUE=").append(value_, true);
      if (checked_) o.append(" CHECKED");
      o.append(">");
    return o.toString();
  }

  public String toHTML() {
    // A radio button has no content, so the end tag follows the start tag directly.
    return new HtmlStringBuffer(startTag()).appendln(endTag()).toString();
  }

} // EOF: Radio.java
