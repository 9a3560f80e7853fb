package oracle.html;

/**
 * This class represents an ordered list type.
 */

public
class OrderedList extends List {

  /**
   * The native list type of the ordered list.
   */
  private String type_;

  /**
   * The start-of-count index.
   */
  private int start_;

  /**
   * There is an optional START value available for ordered lists. It should contain an
   * integer indicating the start value of the count. If the start value is not
   * specified, it defaults to "1".
   */
  private boolean bStartSet_ = false;

  /**
   * The default constructor.
   */
  public OrderedList() {
  }

  /**
   * Constructs an ordered list with the given type_, start index and compactness.
   * @param type_ The native list type.
   * @param start_ The start-of-count index.
   * @param compact The compactness of the list.
   */
  public OrderedList(String type_, int start_, boolean compact) {
    // Only this constructor marks the start as set; the default constructor emits no START
    // attribute.
    super(compact);
    this.type_ = type_;
    this.start_ = start_;
    bStartSet_ = true;
  }

  /**
   * Provides the proper list <i>start tag</i>.
   *
   * @return The start tag of the list.
   */
  protected
  String startTag() {
    StringBuffer ots = new StringBuffer(super.startTag());
    ots.append("<OL");
    if (getCompact()) ots.append(" COMPACT");
    if (type_ != null) ots.append(" TYPE=").append(type_);
    // A start of zero or below is still written when set, because only the flag is checked.
    if (bStartSet_) ots.append(" START=").append(start_);
    ots.append(">").append("\n");
    return ots.toString();
  }

  /**
   * Provides the proper list <i>end tag</i>.
   *
   * @return The end tag of the list.
   */
  protected
  String endTag() {
    // The closing tag comes before the inherited end tag, mirroring startTag where the inherited
    // part comes first.
    return new StringBuffer().append("</OL>").append(super.endTag()).append("\n").toString();
  }

} // class OrderedList
