package oracle.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <pre>
 * The StyleElement is a collection of style properties. An example of style properties
 * are: color, background, fontsize, etc. Properties are updated through 
 * the thread synchronization mechanism available through Java. A certain property 
 * can be accessed by having its position in the vector.
 *
 * Usage:
 *  StyleElement se = new StyleElement()
 *                        .addProperty("margin","5mm")
 *                        .addProperty("color","red");
 *  stl.addElement("HTML",se);
 * </pre>
 * 
 * @see	Style
 */
public
class StyleElement extends IHtmlItemImpl {
  
  private Vector properties_;

  /** 
   * Default constructor.
   */ 
  public StyleElement() {
    properties_ = new Vector();    
  }
  
  /**
   * Adds a property to the style element.
   *
   * @param property      Property name
   * @param value         the value of the property
   * @return StyleElement the updated StyleElement
   */
  public synchronized StyleElement addProperty(String property, String value) {
    // Stored as a single string, for example "color : red", so the name and value are not kept
    // apart afterwards.
    properties_.addElement(
      new StringBuffer().append(property).
        append(" : ").
        append(value).toString()
      );
    return this;
  }
  
  /**
   * Returns a certain property string ala "color : red".
   *
   * @param       key position
   */
  public synchronized String propertyAt(int key) {
    return (String) properties_.elementAt(key);
  }
  
  /**
   * Replaces an existing property.
   */
  public synchronized StyleElement setPropertyAt(String property, String value, int key) {
    // A bad index throws ArrayIndexOutOfBoundsException from the vector.
    properties_.setElementAt(
      new StringBuffer().append(property).
        append(" : ").
        append(value).toString(),
      key);
    return this;
  }
  
  /**
   * Returns the number of properties.
   */
  public synchronized int size() {
    return properties_.size();
  }
  
  /**
   * Returns the style properties "dressed" as valid pairs of Style elements.
   */
  public synchronized String toHTML() {
    StringBuffer buf = new StringBuffer();
    int len = size();
    for(int i = 0; i < len; i++) {
      buf.append(propertyAt(i));
      // Semicolons go between properties only, so two properties give "margin : 5mm; color : red".
      if(i != len - 1) buf.append("; ");
    }
    return buf.toString();
  }
  
  /**
   * Returns a debugging representation of the style element.
   */
  public synchronized String toString() {
    return new StringBuffer().append("[STYLEELEMENT : ").append(toHTML()).append("]").toString();
  }
  
  /**
   * Returns an enumeration of the properties.
   */
  public synchronized Enumeration properties() {
    return new StyleElementEnumerator(this);
  }
  
  } // Class StyleElement
