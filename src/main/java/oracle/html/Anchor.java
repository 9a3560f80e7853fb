package oracle.html;

/**
 * This class represents the HTML anchor tag.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see Image
 * @see Font
 */

public class Anchor extends Item {
  private String name_;
  private CompoundItem items_;

  /**
   * This creates a new anchor with the given name and the given visible body
   * @param name the name of the anchor
   * @param item the visible body of the anchor
   */
  public Anchor(String name, IHtmlItem item) {
    // The name is written into the NAME attribute without escaping, so quotes in it will break the
    // emitted tag.
    name_ = name;
    // Each anchor owns its own CompoundItem; the body items are rendered through that item's
    // toHTML, which adds its own start and end tags around them.
    items_ = new CompoundItem();
    items_.addItem(item);
  }

  /**
   * This creates a new anchor with the given name and the given label. 
   * @param name the name of the anchor
   * @param label the visible text of the anchor.
   */
  public Anchor(String name, String label) {
    // A plain label is wrapped in a SimpleItem so both constructors share the same single-item
    // body.
    this(name, new SimpleItem(label));
  }

  /**
   * @return the text of the name of the anchor
   */
  public String name() { return name_; }
  /**
   * Sets or changes the name of this anchor.
   * @param name the new name of the anchor
   */  
  public Anchor setName(String name) { name_ = name; return this; }
  /**
   * This adds a new component to the anchor. They will be displayed in the order 
   * they are added.
   * @param item the component to be added.
   */
  public Anchor addItem(IHtmlItem item) { items_.addItem(item); return this; }

  protected String startTag() {
    StringBuffer text = new StringBuffer().append(super.startTag());
    text.append("<A NAME=\"").append(name_).append("\">");
    return text.toString();
  }

  protected String endTag() {
    StringBuffer text = new StringBuffer("</A>");
    text.append(super.endTag());
    return text.toString();
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */
  public String toHTML() {
    // Output is the anchor start tag, then the body, then the closing tag; nothing else is emitted
    // around them.
    return new StringBuffer().append(startTag()).append(items_.toHTML()).append(endTag()).toString();
  }

  /**
   * This returns a non-empty string representation of this object based only on the visible components of the anchor.
   */
  public String toString() {
    // Only the body is shown here, so the anchor name never appears in this text.
    return items_.toString();
  }

}
