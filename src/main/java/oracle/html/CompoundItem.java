package oracle.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents a component which can hold many HtmlItems. One use of this class may be to wrap a particular 
 * command in a tag. An example may be populating the body tag.
 * <BR>
 * To add an html tag that can contain many other HtmlItem objects.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 */
public class CompoundItem extends Item {
  private Vector items_;
  /**
   * This is the default number of slots in the item vector; the vector grows beyond it as items
   * are added.
   */
  public static final int INITIAL_CAPACITY = 10;

  /**
   * Create a new CompoundItem object with an initial capacity.
   * @param initialCapacity the initial capacity of the internal list of items
   */
  public CompoundItem(int initialCapacity) {
    items_ = new Vector(initialCapacity);
  }

  /**
   * Create a new CompoundItem object
   */
  public CompoundItem() {
    this(INITIAL_CAPACITY);
  }

  /**
   * @param item an HtmlItem which will be appended to the end of the list.
   */
  public synchronized CompoundItem addItem(IHtmlItem item) {
    // Only direct self-insertion is rejected; a cycle through another item is not detected and
    // would make toHTML recurse without end.
    if (item == this)
      throw new IllegalArgumentException("CompoundItem.addItem(): Circular Reference.");
    items_.addElement(item);
    return this;
  }

  /**
   * @param string a String to be appended to the end of the list.
   */
  public synchronized CompoundItem addItem(String string) {
    return this.addItem(new SimpleItem(string));
  }

  /**
   * Get the item at particular index in the list.
   * @param index the index of the HTMLItem in the list
   * @return the HTMLItem at the particular index
   */
  public synchronized IHtmlItem itemAt(int index) {
    return (IHtmlItem) items_.elementAt(index);
  }

  /**
   * Set the item at particular index in the list.
   * @param item the HTMLItem
   * @param index the index of the HTMLItem in the list
   */
  public synchronized CompoundItem setItemAt(IHtmlItem item, int index) {
    // The index must already exist; setElementAt does not grow the list.
    items_.setElementAt(item, index);
    return this;
  }

  /**
   * Get the number of items in the list
   * @return the number of items in the list.
   */
  public int size() {
    // Not synchronized, so the value can be stale when items are being added concurrently.
    return items_.size();
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */  
  public synchronized String toHTML() {
    StringBuffer text = new StringBuffer();
    text.append(startTag());
    // Items are rendered in insertion order between this item's own start and end tags.
    for (Enumeration e = items_.elements(); e.hasMoreElements(); ) {
      text.append(((IHtmlItem)e.nextElement()).toHTML());
    }
    text.append(endTag());
    return text.toString();
  }

  /**
   * @return a string representation of the list of items of the CompoundItem
   */
  public synchronized String toString() {
    // Uses the vector's bracketed, comma-separated form built from each item's toString.
    return items_.toString();
  }

  /**
   * @return an Enumeration over the items of the CompoundItem.
   */
  public synchronized Enumeration items() {
    // The enumerator reads live by index rather than a snapshot, so items added during iteration
    // are seen.
    return new CompoundItemEnumerator(this);
  }
}
