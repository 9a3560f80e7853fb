package oracle.html;

/**
 * This item represents the &lt;SELECT&gt; HTML tag.
 *
 * @see		Item
 * @see		Option
 * @see		HtmlContainer
 * @see Form
 */
public
class Select extends Item {

  private boolean multiple_;
  private String name_;
  private int size_;
  private Container options_;

  /**
   * Constructor.
   *
   * @param name the name of the select menu.
   * @param size the size of the menu.
   * @param multiple indicates whether or not multiple can be selected.
   */
  public
  Select (String name, int size, boolean multiple) {
    super();
    // A select menu must have a name, because its choices are submitted under that name.
    if (name == null) throw new IllegalArgumentException("Select.Ctor: Invalid Argument");
    name_ = name;
    size_ = size;
    multiple_ = multiple;
  }

  /**
   * Constructor. Assumes no size and no multiple selections.
   *
   * @param name the name of the select menu.
   */
  public
  Select (String name) {
    // Minus one is the marker that keeps the SIZE attribute out.
    this(name, -1, false);
  }

  /**
   * Adds an Option to the menu.
   *
   * @param o The option to be added.
   * @see		Option
   */
  public
  Select addOption(Option o) {
    // The option container is created on the first add, so a menu with no options never holds one.
    if (options_ == null) options_ = new Container();
    options_.addItem(o);
    return this;
  }

  /**
   * Retrieve the number of Options in the menu.
   *
   * @return The number of options in the menu.
   */
  public
  int NumOptions() {
    // Same as size(): the number of options added, not the SIZE attribute.
    return size();
  }
  
  public int size() {
    if (options_ == null) return 0;
    else return options_.size();
  }

  /**
   * Provide the menu header.
   *
   * @return A string which is a menu header.
   */
  protected
  String startTag() {
    HtmlStringBuffer option_menu = new HtmlStringBuffer(super.startTag());
    option_menu.append("<SELECT NAME=")
              .append(name_, true);
    // Only exactly minus one hides SIZE; other negative values are still written.
    if (size_ != -1) option_menu.append(" SIZE=").append(size_);
    if (multiple_) option_menu.append(" MULTIPLE");
    option_menu.append(">");
    return option_menu.toString();
  }

  /**
   * Provide the menu footer.
   *
   * @return A string which is an end of the menu.
   */
  protected
  String endTag() {
    return 
      new StringBuffer("</SELECT>").
      append(super.endTag()).
      toString();
  }

  /**
   * Glues the menu contents with the starting tag and the ending tag into a
   * valid HTML <select> structure.
   *
   * @return The option menu in HTML.
   */
  public
  String toHTML() {
    HtmlStringBuffer SelectMenu = new HtmlStringBuffer();
    SelectMenu.appendln(startTag());
    // With no options, only the opening and closing tags are written.
    if (options_ != null) SelectMenu.appendln(options_.toHTML());
    SelectMenu.appendln(endTag());
    return SelectMenu.toString();
  }

  public
  String toString() {
    // With no options yet, options_ is still null: the empty list of an empty Container.
    return options_ == null ? "[]" : options_.toString();
  }
	
} // EOF: Select.java
