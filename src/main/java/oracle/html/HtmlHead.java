package oracle.html;

import java.net.URL;

/**
 * Renders HEAD: the title, an optional BASE, an optional ISINDEX, then the links and styles, then
 * the meta items, in that order.
 */
public class HtmlHead extends IHtmlItemImpl 
{
  /**
   * <code>HtmlHead</code> encapsulates the Head tag for an HTML page.
   * Used only by HtmlPage objects.
   */
  private	String title_;
  private	String base_;
  private	String baseTarget_;
  private	boolean isIndex_;
  /**
   * Styles are stored in links_ as well, so they render mixed with links in the order they were
   * added.
   */
  private	Container links_;
  private	Container metaInfo_;


  /**
   * <code>HtmlHead()</code> parameterized constructor
   *
   * @param	title	The String containing the title for the page.
   * @param	base	The String containing the BASE URL for the page.
   * @param	baseTarget	The target name used with the BASE URL.
   * @param	isIndex	Whether an ISINDEX tag is emitted.
   */

  public HtmlHead(String title, String base, String baseTarget, boolean isIndex)
  {
    title_ = title;
    base_ = base;
    baseTarget_ = baseTarget;
    isIndex_ = isIndex;
    // Both containers are always created, so toHTML never sees them null.
    links_ = new Container();
    metaInfo_ = new Container();
  }


  /**
   * <code>HtmlHead()</code> default constructor
   */
  public HtmlHead()
  {
    this(null,null,null, false);
  }


  /**
   * <code>HtmlHead()</code> constructor sets document title.
   *
   * @param	title	The String containing the title for the page.
   */
  public HtmlHead(String title)
  {
    this(title,null,null, false);
  }


  /**
   * <code>setTitle()</code> Assign the title represented in the <HEAD area.
   *
   * @param title		a String fragment rendered in the page as the title.
   * @return 			This <code>HtmlHead</code> object.
   */

  public HtmlHead setTitle(String title)
  {
    title_ = title;
    return this;
  }


  /**
   * <code>setBase()</code> Set the URL "base" for the page - used to automatically
   *	form a fully specified URL used in linking, etc.
   *
   * @param base		Base perspective url used to resolve URLs on the page.
   * @return			 <code>HtmlHead</code> object.
   */

  public HtmlHead setBase(String base)
  {
    base_ = base;
    return this;
  }


  /**
   * <code>setBase()</code> Set the URL "base" for the page - used to automatically
   *	form a fully specified URL used in linking, etc.
   *
   * @param base		Base perspective url used to resolve URLs on the page.
   * @return                    <code>HtmlHead</code> object.
   */
  public HtmlHead setBase(URL base)
  {
    // A null URL throws NullPointerException here instead of clearing the base.
    base_ = base.toString();
    return this;
  }


  /**
   * <code>setBaseTarget()</code> Set the target name to be associated with the current base.
   *
   * @param baseTarget		Target name to be used with resolved URLs in the page.
   * @return                    <code>HtmlHead</code> object.
   */
  public HtmlHead setBaseTarget(String baseTarget)
  {
    // The target is rendered only when a base is also set; on its own it emits nothing.
    baseTarget_ = baseTarget;
    return this;
  }


  /**
   * <code>addLink()</code> Add a link to an external resource that this page
   *		logically corresponds to.
   *
   * @param href		Item describing the external resource to
   *			be potentially made available to agents operating on this page.
   * @return	This object.
   */

  public HtmlHead addLink(IHtmlItem href)
  {
    links_.addItem(href);
    return this;
  }


  /**
   * <code>addLink()</code> Add a link to an external resource that this page
   *		logically corresponds to.
   *
   * @param href		HeadLink describing the external resource to
   *			be potentially made available to agents operating on this page.
   * @return	This object.
   */

  public HtmlHead addLink(HeadLink href)
  {
    links_.addItem(href);
    return this;
  }


  /**
   * <code>addStyle()</code> Add a Style to this head.
   *
   * @param style		Style object containing the style definitions for this page.
   * @return	This object.
   */

  public HtmlHead addStyle(Style style)
  {
    links_.addItem(style);
    return this;
  }


  /**
   * <code>addMetaInfo()</code> Add meta information about this page.
   *
   * @param metaInfo		MetaInfo object containing the meta information requested.
   * @return	This object.
   */

  public HtmlHead addMetaInfo(MetaInfo metaInfo)
  {
    metaInfo_.addItem(metaInfo);
    return this;
  }


  protected String startTag()
  {
    return "<HEAD>";
  }

  protected String endTag()
  {
    return "</HEAD>";
  }

  /**
   * Synchronized so that a single render does not interleave with setter calls made under the same
   * lock. The setters themselves are not synchronized.
   */
  public synchronized String toHTML() 
  {
    StringBuffer buf = new StringBuffer(20);
    buf.append(startTag()).append("\n");
    if (title_ != null)
      buf.append("<TITLE>").append(title_).append("</TITLE>\n");
    // The base and target are inserted inside double quotes without escaping.
    if (base_ != null) 
      if (baseTarget_ != null) 
        buf.append("<BASE HREF=\"").append(base_.toString()).append("\" TARGET=\"").append(baseTarget_).append("\">\n");
      else
        buf.append("<BASE HREF=\"").append(base_.toString()).append("\">\n");

    if (isIndex_)
      buf.append("<ISINDEX>\n");
    buf.append(links_.toHTML());
    buf.append(metaInfo_.toHTML());
    buf.append(endTag()).append("\n");

    return buf.toString();
  }

  public synchronized String toString() 
  {
    return toHTML();
  }
 
 

}
