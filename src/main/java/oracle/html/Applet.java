package oracle.html;

import java.util.Vector;

/**
 * This class represents an 
 * <ul>
 * <li> An applet tag
 * </ul>
 * This element may contain a list of applet configuration parameters, a set of alternate HtmlItems and optionally alignment styles such as {@link Item#TXT_TOP TXT_TOP}.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see Image
 */
public class Applet extends Item implements IVAlign, IHAlign {
  private String code_;
  private int width_;
  private int height_;

  private String codebase_;
  private String altText_;
  private String name_;
  private String align_;
  private int vspace_;
  private int hspace_;

  private Container altHtmlItems_;

  private Vector paramNames_;
  private Vector paramValues_;

  /**
   * Package-private full constructor; a vspace or hspace of -1 means the attribute is omitted, and
   * null strings likewise suppress their attributes.
   */
  Applet(String code, int width, int height, String codebase, String altText, String name, String align, int vspace, int hspace) {
    code_ = code;
    width_ = width;
    height_ = height;
    codebase_ = codebase;
    altText_ = altText;
    name_ = name;
    align_ = align;
    vspace_ = vspace;
    hspace_ = hspace;

    altHtmlItems_ = new Container();
    paramNames_ = new Vector();
    paramValues_ = new Vector();
  }

  /**
   * This creates a new Applet with the specified size and the specified code
   * @param code the file name of the applet
   * @param width the width of the applet
   * @param height the height of the applet
   */
  public Applet(String code, int width, int height) {
    // The -1 spacing values mean VSPACE and HSPACE are left out until set to 0 or more.
    this(code, width, height, null, null, null, null, -1, -1);
  }

  /**
   * This sets or changes the file name of the applet
   * @param code the file name of the applet
   */
  public Applet setCode(String code) { code_ = code; return this; }
  /**
   * This changes the width of the applet.
   * @param width the width of the applet
   */
  public Applet setWidth(int width) { width_ = width; return this; }
  /**
   * This changes the height of the applet.
   * @param height the height of the applet
   */
  public Applet setHeight(int height) { height_ = height; return this; }

  /**
   * This sets or changes the base URL of the applet
   * @param codebase the base url of the applet 
   */  
  public Applet setCodebase(String codebase) { codebase_ = codebase; return this; }
  /**
   * This sets or changes the text to be shown if the browser does not support java. 
   * <BR>Remark : This attribute existed with the HTML 2 specification in the {@link Image} element 
   * but it has been abandonned in the HTML 3.2 specification. However, it is still valid.
   * @param altText the text to be shown when java is not supported
   */
  public Applet setAltText(String altText) { altText_ = altText; return this; }
  /**
   * This sets or changes the name of the applet.
   * @param name the name of the applet
   */
  public Applet setName(String name) { name_ = name; return this; }
  
  /**
   * This specifies the alignment of the applet.
   * @param align the alignment (TXT_TOP, TXT_MID, TXT_BOT, IMG_LEFT, IMG_RIGHT )
   */
  public Applet setAlign(String align) { align_ = align; return this; }

  /**
   * This sets or changes the amount of blank space above and below the applet.
   * @param vspace the number of pixels
   */
  public Applet setVSpace(int vspace) { vspace_ = vspace; return this; }
  /**
   * This sets or changes the amount of blank space to each side of the applet.
   * @param hspace the number of pixels
   */
  public Applet setHSpace(int hspace) { hspace_ = hspace; return this; }
  
  /**
   * This adds a new parameter to be passed to the applet.
   * @param param_name the name of the parameter
   * @param param_value the value of the parameter
   */  
  public Applet addParam(String param_name, String param_value) {
    // Names and values live in two parallel vectors; they must always be added together so index i
    // of each refers to the same parameter.
    paramNames_.addElement(param_name);
    paramValues_.addElement(param_value);
    return this;
  }
  
  /**
   * This sets or changes the visible parameters of the applet. 
   * These items will be shown if the browser doesn't support java.
   * <BR>Remark : According to the specification this method should only accept one item. 
   * In order to bypass that you may create a {@link CompoundItem} or a {@link Container} containing the list of items you wish to display.
   * @param item the visible body.
   * @see Container
   * @see CompoundItem
   */
  public Applet setAltHtml(Item item) {
    // Despite its name this appends to the existing alternate items rather than replacing them, so
    // repeated calls accumulate.
    altHtmlItems_.addItem(item);
    return this;
  }

  /**
   * This sets or changes the visible parameters of the applet. 
   * These items will be shown if the browser doesn't support java.
   * @param container the visible body.
   * @see Container
   * @see CompoundItem
   */
  public Applet setAltHtml(Container container) {
    // This overload replaces the whole alternate list with the given container, discarding
    // anything added before; later Item additions go into that container.
    altHtmlItems_ = container;
    return this;
  }
  
  protected String startTag() {
    StringBuffer text = new StringBuffer();
    text.append(super.startTag());
    text.append("<APPLET");

    // CODEBASE is optional, but CODE is always written, even when null, in which case it prints as
    // the text null.
    if (codebase_ != null) text.append(" CODEBASE=\"").append(codebase_).append("\"");
    text.append(" CODE=\"").append(code_).append("\"");

    if (altText_ != null) text.append(" ALT=\"").append(altText_).append("\"");
    if (name_ != null)    text.append(" NAME=\"").append(name_).append("\"");

    // WIDTH and HEIGHT are always emitted, unquoted, because they are ints with no unset marker.
    text.append(" WIDTH=").append(width_);
    text.append(" HEIGHT=").append(height_);

    if (align_ != null) text.append(" ALIGN=\"").append(align_).append("\"");
    // Zero is a valid spacing and is written; only negative values, such as the -1 default,
    // suppress the attribute.
    if (vspace_ >= 0)   text.append(" VSPACE=").append(vspace_);
    if (hspace_ >= 0)   text.append(" HSPACE=").append(hspace_);

    text.append(">");

    return text.toString();
  }

  protected String endTag() {
    return "</APPLET>";
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */
  public String toHTML() {
    StringBuffer text = new StringBuffer("\n");
    text.append(startTag()).append("\n");

    // Parameter values are written without escaping, so a quote in a value ends the VALUE
    // attribute early.
    for (int i=0; i<paramNames_.size(); i++) {
      text.append("<PARAM NAME=\"").append(paramNames_.elementAt(i)).
           append("\" VALUE=\"").append(paramValues_.elementAt(i)).
           append("\">\n");
    }

    // Alternate content is emitted only when present, placed after the PARAM tags and before the
    // closing tag.
    if (altHtmlItems_.size() != 0) {
      text.append(altHtmlItems_.toHTML()).append("\n");
    }

    text.append(endTag()).append("\n");
    return text.toString();
  }

  /**
   * This returns a non-empty string representation of this object based only on the visible components. If the alt text
   * is set it is returned; otherwise the alternative items are used if there are any, else the string [Applet].
   */
  public synchronized String toString() {
    // Precedence is alt text first, then the alternate items, then the fixed placeholder, so the
    // result is never empty unless the alt text itself is empty.
    if (altText_ != null) return altText_;
    if (altHtmlItems_.size() != 0) return altHtmlItems_.toString();
    return "[Applet]";
  }
}
