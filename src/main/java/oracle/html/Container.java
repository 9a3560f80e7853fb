package oracle.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A container that contains other HtmlItems and performs similar methods to the {@link CompoundItem} class, 
 * but this element is not bounded by any HTML tag. Because of its  "tagless" property you should note its use
 * only with HTML elements which make sense independently from other HTML tags (like {@link Table}, {@link Anchor}, {@link List})
 * or elements which specify boundaries of some sorts (like {@link CompoundItem} or other {@link Container}).
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem 
 * @see CompoundItem
 */


public class Container extends IHtmlItemImpl {
  private Vector items_;

  /**
   * Create a new HtmlContainer object
   */
  public Container() {
    // Uses the default Vector capacity, unlike CompoundItem which starts from INITIAL_CAPACITY.
    items_ = new Vector();
  }

  /**
   * Create a new Container object with an initial capacity.
   * @param initialCapacity the initial capacity of the internal list of items
   */
  public Container(int initialCapacity) {
    items_ = new Vector(initialCapacity);
  }

  /**
   * Appends a new item to the end of the list.
   * @param item an HtmlItem which will be appended to the end of the list.
   */
  public synchronized Container addItem(IHtmlItem item) {
    // Only direct self-insertion is caught; indirect cycles would still make toHTML recurse
    // without end.
    if (item == this)
      throw new IllegalArgumentException("Container.addItem(): Circular reference.");
    items_.addElement(item);
    return this;
  }

  /**
   * Appends a new text section to the end of the list.
   * @param string a String to be appended to the end of the list.
   */
  public synchronized Container addItem(String string) {
    return this.addItem(new SimpleItem(string));
  }

  /**
   * Get the item at particular index in the list.
   * @param index the index of the HtmlItem in the list
   * @return the HTMLItem at the particular index
   */
  public synchronized IHtmlItem itemAt(int index) {
    return (IHtmlItem) items_.elementAt(index);
  }

  /**
   * Set the item at a particular position in the list.
   * @param item the item to insert at the index position
   * @param index the index where the item should be inserted
   * @return this
   */
  public synchronized Container setItemAt(IHtmlItem item, int index) {
    // The index must already exist; this replaces the item there rather than inserting, despite
    // the parameter wording.
    items_.setElementAt(item, index);
    return this;
  }

  /**
   * Get the number of items in the list
   * @return the number of items in the list.
   */
  public int size() {
    // Not synchronized; the value may be stale under concurrent additions.
    return items_.size();
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */  
  public synchronized String toHTML() {
    // No tags are added; the output is just the items' HTML concatenated in order.
    StringBuffer text = new StringBuffer();
    for (Enumeration e = items_.elements(); e.hasMoreElements(); ) {
      text.append(((IHtmlItem)e.nextElement()).toHTML());
    }
    return text.toString();
  }

  /**
   * @return a string representation of the list of items of the Container
   */
  public synchronized String toString() {
    // Uses the vector's bracketed list of each item's toString.
    return items_.toString();
  }

  /**
   * @return an Enumeration over the items of the Container.
   */
  public synchronized Enumeration items() {
    // The enumeration is live and index-based, so changes made while iterating are visible.
    return new ContainerEnumerator(this);
  }
}
