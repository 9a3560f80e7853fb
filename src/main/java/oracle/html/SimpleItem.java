package oracle.html;

/**
 * This class represents a simple HTML item that holds a single string.
 * It also provides the plain P, BR and HR tags as ready items.
 *
 * @see Item
 */

public
class SimpleItem extends Item {

  private String item_;

  /**
   * Shared instances: every page that uses these holds the same object.
   */
  public static final SimpleItem Paragraph = new SimpleItem("<P>\n");
  public static final SimpleItem LineBreak = new SimpleItem("<BR>\n");
  public static final SimpleItem HorizontalRule = new SimpleItem("<HR>\n");

  /**
   * Default constructor.
   */
  public
  SimpleItem() {
    super();
    // The default item is an empty string, so toString and toHTML never see null from this
    // constructor.
    item_= new String();
  }

  /**
   * Constructor. Creates an item with no start or tags.
   * No new lines are added to the stream.
   *
   * @param item The string that represents the item.
   */
  public
  SimpleItem(String item) {
    super();
    // A null item is stored as is; toString would then throw, while toHTML appends "null".
    item_= item;
  }

  public
  SimpleItem(int item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(long item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(float item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(double item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(boolean item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(char item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(char [] item) {
    super();
    item_ = String.valueOf(item);
  }

  public
  SimpleItem(Object item) {
    super();
    // String.valueOf turns a null object into the text "null".
    item_ = String.valueOf(item);
  }

  public
  String toHTML() {
    return
      (new StringBuffer(10)).append(startTag()).
                                append(item_).
                                append(endTag()).
                                toString();
  }
  /**
   * If there are any private data to be displayed, "toString()" should
   * be overwritten to utilize them. The debugging mechanism always uses
   * "toString()" to get a string representation of an object.
   */
  public
  String toString() {
    return item_.toString();
  }

  /**
   * Simple Item is seen from CSS like a inline span
   */
  protected
  String styleTag() {
    // For CSS styling this item is treated as an inline SPAN element.
    return "SPAN";
  }
  
}
