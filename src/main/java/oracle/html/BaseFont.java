package oracle.html;

/**
 * This class represents the HTML BaseFont tag which is used to change the default size, color or baseline
 * of any text in a web page. This element does not modify text which is already present in the page.
 * <BR><BR>
 * The size of the BaseFont may vary between 1 and 7, the color of the BaseFont can be set to any color or browser dependent
 * name.
 * 
 * @see IHtmlItem
 */
public class BaseFont extends IHtmlItemImpl {

  private Color color_;	  
  private String name_;
  /**
   * The range from 1 to 7 is documented but never checked; any int is written out as given.
   */
  private int size_;
  
  /**
   * Creates a new BaseFont
   * @param color the default text color of the page.
   * @param name the name of the BaseFont.
   * @param size the size of the BaseFont between 1 and 7. (1 being the smallest and 7 the biggest).
   */  
  public BaseFont(Color color, String name, int size) {
    color_ = color;
    name_ = name;
    size_ = size;
  }

  /**
   * Creates a new BaseFont, without changing the default color and name.
   * @param size the size of the BaseFont between 1 and 7. (1 being the smallest and 7 the biggest).
   */
  public BaseFont(int size) {
    // Passing null for color and name makes toHTML leave out the COLOR and FACE attributes.
    this(null, null, size);
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */
  public String toHTML() {
    StringBuffer text = new StringBuffer("<BASEFONT SIZE=");
    text.append(size_);
    // Color.toString adds the leading '#', so for example Color.red renders as COLOR="#FF0000".
    if (color_ != null) text.append(" COLOR=\"").append(color_).append("\"");
    if (name_ != null) text.append(" FACE=\"").append(name_).append("\"");
    text.append(">");
    return text.toString();
  }

  /**
   * @return a String representation of the BaseFont tag
   */    
  public String toString() {
    // This mirrors toHTML but in a bracketed form meant for display rather than markup.
    StringBuffer text = new StringBuffer("[BaseFont: SIZE=");
    text.append(size_);
    if (color_ != null) text.append(" COLOR=\"").append(color_).append("\"");
    if (name_ != null) text.append(" NAME=\"").append(name_).append("\"");
    text.append("]");
    return text.toString();
  }
}
