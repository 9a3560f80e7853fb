package oracle.html;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * <pre>
 *  Style class is a collection of style elements that specify a certains 
 *  aspect of the style. An example of a style element is P, META, etc. 
 *  Style elements are synchronized that means access to them from different
 *  threads are deterministic. The elements can be iterated!
 *  
 *  Usage:
 *      Style stl = new Style();
 *      stl.addElement("HTML",new StyleElement()
 *               .addProperty("margin","5mm")
 *               .addProperty("color","red")
 *               );
 *      stl.addElement("H1",new StyleElement().addProperty("color","blue"));
 *
 *      Page.addHead(stl.toHTML());
 * </pre>
 * 
 */
public
class Style extends IHtmlItemImpl  {

  /**
   * tags_ and elems_ are parallel vectors: index i of tags_ names the element at index i of
   * elems_, so they must always be added to and removed from together.
   */
  private Vector tags_;
  private Vector elems_;

  /**
   * Default constructor.
   */
  public Style() {
    tags_ = new Vector();
    elems_= new Vector();
  }

  /**
   * A synchronized method adding an element to the style.
   *
   * @param       tag     the element name or tag.
   * @param       se      the style element.
   * @return      the updated style.
   */
  public synchronized Style addElement(String tag, StyleElement se) {
      tags_.addElement(tag);
      elems_.addElement(se);
      return this;
  }

  /**
   * Returns position of an element in the vector
   * that holds the elements of the style.
   * May throw no such element exception if tag is foreign.
   */
  public synchronized int positionOf(String tag) {
      int len = tags_.size();
      for(int i = 0; i < len; i++) {
          // The first matching tag wins, and a null tag throws NullPointerException. Duplicate
          // tags are allowed but only the earliest one can be reached by name.
          if(tag.equals((String)tags_.elementAt(i)))
              return i;
      }
      // An unknown tag throws instead of returning minus one.
      throw new NoSuchElementException();
  }

  /**
   * Returns the element at the given position.
   */
  public synchronized StyleElement elementAt(int index) {
      return (StyleElement)elems_.elementAt(index);
  }

  public synchronized StyleElement elementAt(String tag) {
      return elementAt(positionOf(tag));
  }

  /**
   * Overwrites a certain element in the style.
   *
   * @param       se              the element which will be set at the indexed position.
   * @param       index           the Vector position.
   * @return      the updated Style.
   */
  public synchronized Style setElementAt(StyleElement se, int index) {
      // Only the element is replaced; the tag at that index stays.
      elems_.setElementAt(se,index);
      return this;
  }

  /**
   * Shorthand method for above.
   */
  public synchronized Style setElementAt(StyleElement se, String tag) {
      setElementAt(se,positionOf(tag));
      return this;
  }

  /**
   * Removes an element from the style.
   */
  public synchronized StyleElement removeElementAt(int index) {
      // The element is read first so it can be returned; a bad index throws here, before either
      // vector is changed.
      StyleElement se = elementAt(index);
      tags_.removeElementAt(index);
      elems_.removeElementAt(index);
      return se;
  }

  /**
   * Shorthand method for above.
   */
  public synchronized StyleElement removeElementAt(String tag) {
      return removeElementAt(positionOf(tag));
  }

  /**
   * Returns the number of elements in the style.
   */
  public synchronized int size() {
      return elems_.size();
  }

    /**
     * Performs the HTML tag output.
     */
    public synchronized String toHTML() {
        // The rules sit inside an HTML comment so that browsers without style support do not show
        // them as text.
        StringBuffer buf = new StringBuffer("<STYLE TYPE=\"text/css\">\n<!--\n");
        int siz = size();
        for(int i = 0; i < siz; i++) {
            buf.append(tags_.elementAt(i));
            buf.append(" {");
            // Each rule is written as, for example, "H1 { color : blue }".
            buf.append(elementAt(i).toHTML());
            buf.append(" }\n");
        }
        buf.append("-->\n</STYLE>\n");
        return buf.toString();
    }

    /**
     * Returns a debugging representation of the style.
     */
    public synchronized String toString() {
        return new StringBuffer().append("[Style ").append(toHTML()).append("]").toString();
    }

    /**
     * Returns an enumeration of the style elements.
     */
    public synchronized Enumeration elements() {
        // The enumerator reads the live style, so changes made during iteration are visible to it.
        return new StyleEnumerator(this);
    }
} // Class Style
