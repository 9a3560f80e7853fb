package oracle.html;

/**
 * Renders a BODY element around the items held by its Container base. Each attribute field left
 * null is simply omitted from the start tag, so a fresh body emits a bare <BODY>.
 */
public class HtmlBody extends Container 
{
  /**
   * <code>HtmlBody</code> an object that encapsulates an HTML Body tag.
   *
   */
  private	String bcolor_;
  private	String fcolor_;
  private	String bimage_;
  private	String followedLinkColor_;
  private	String unfollowedLinkColor_;
  private	String activatedLinkColor_;


  /**
   * <code>HtmlBody</code> is intended to be created and placed into an
   * existing HtmlPage</code object.  
   *
   * @param	bimage	The String containing the URL to a background image.
   * @param	bcolor	The String containing the background color to be used
   *			in displaying page contents.
    * @param	fcolor	The String containing the foreground color to be used
   *			in displaying page contents.
   * @param	followedLinkColor The String containing the followed link
   *			color to be used in displaying page contents.
   * @param	unfollowedLinkColor The String containing the unfollowed link
   *			color to be used in displaying page contents.
   * @param	activatedLinkColor The String containing the activated link
   *			color to be used in displaying page contents.
   */

  public HtmlBody(String bimage,
                  String bcolor,
                  String fcolor,
                  String followedLinkColor,
                  String unfollowedLinkColor,
                  String activatedLinkColor)
  {
    bimage_ = bimage;
    bcolor_ = bcolor;
    fcolor_ = fcolor;
    followedLinkColor_ = followedLinkColor;
    unfollowedLinkColor_ = unfollowedLinkColor;
    activatedLinkColor_ = activatedLinkColor;
  }


  public HtmlBody()
  {
    // All six attributes start as null, so nothing beyond the tag name is rendered until a setter
    // is called.
    this(null, null,null, null, null, null);
  }


  /**
   * <code>setBackgroundImage()</code> Set the background image for the page in the
   * form of a URL.
   *
   * @param bimage       The Url of the background image  to be used.
   * @return             A reference to this object.
   */

  public HtmlBody setBackgroundImage(String bimage)
  {
    // Passing null removes the BACKGROUND attribute from the rendered tag.
    bimage_ = bimage;
    return this;
  }


  /**
   * <code>setBackgroundColor()</code> Set the background color for the page in the.
   * form "rrggbb". I.e.,
   * <xmp>
   *    setBackgroundColor("FFFFFF");
   * </xmp>
   * produces:  <BODY ... BGCOLOR=FFFFFF>
   *
   * @param bcolor       The String containing the  3-byte hex-specified color value.
   * @return             A reference to this object.
   */

  public HtmlBody setBackgroundColor(String bcolor)
  {
    // The value is written into the tag unquoted, exactly as given; null drops BGCOLOR.
    bcolor_ = bcolor;
    return this;
  }


  /**
   * <code>setForegroundColor()</code> Set the Foreground color for the page in the.
   * form "rrggbb". 
   *
   * @param fcolor       The String containing the  3-byte hex-specified foreground color value.
   * @return             A reference to this object.
   */

  public HtmlBody setForegroundColor(String fcolor)
  {
    fcolor_ = fcolor;
    return this;
  }


  /**
   * <code>setUnfollowedLinkColor()</code> Set the unfollowed link color for the page in the
   * form "rrggbb". I.e.,
   * <xmp>
   *    setUnfollowedLinkColor("FFFFFF");
   * </xmp>
   * produces:  <BODY ... LINK=FFFFFF>
   *
   * @param unfollowedLinkColor       The String containing the  3-byte hex-specified color value.
   * @return             A reference to this object.
   */

  public HtmlBody setUnfollowedLinkColor(String unfollowedLinkColor)
  {
    unfollowedLinkColor_ = unfollowedLinkColor;
    return this;
  }


  /**
   * <code>setFollowedLinkColor()</code> Set the followed link color for the page in the
   * form "rrggbb". 
   *
   * @param followedColor       The String containing the  3-byte hex-specified color value.
   * @return             A reference to this object.
   */

  public HtmlBody setFollowedLinkColor(String followedColor)
  {
    followedLinkColor_ = followedColor;
    return this;
  }


  /**
   * <code>setActivatedLinkColor()</code> Set the activated link color for the page in the
   * form "rrggbb". 
   *
   * @param activatedLinkColor       The String containing the  3-byte hex-specified color value.
   * @return             A reference to this object.
   */

  public HtmlBody setActivatedLinkColor(String activatedLinkColor)
  {
    activatedLinkColor_ = activatedLinkColor;
    return this;
  }


  /**
   * <code>setBackgroundColor()</code> Set the background color for the page.
   *
   * @param bcolor       The Color value to be represented in the page.
   * @return             A reference to this object.
   */

  public HtmlBody setBackgroundColor(Color bcolor)
  {
    // Only the Color's toString() form reaches the tag; a null Color throws NullPointerException
    // here rather than clearing the attribute.
    bcolor_ = bcolor.toString();
    return this;
  }


  /**
   * <code>setForegroundColor()</code> Set the foreground color for the page.
   *
   * @param fcolor       The Color value to be represented in the page.
   * @return             A reference to this object.
   */

  public HtmlBody setForegroundColor(Color fcolor)
  {
    fcolor_ = fcolor.toString();
    return this;
  }


  /**
   * <code>setUnfollowedLinkColor()</code> Set the unfollowed link color for the page.
   *
   * @param unfollowedLinkColor        The Color value to be represented in a page.
   * @return                   A reference to this object.
   */

  public HtmlBody setUnfollowedLinkColor(Color unfollowedLinkColor)
  {
    unfollowedLinkColor_ = unfollowedLinkColor.toString();
    return this;
  }


  /**
   * <code>setFollowedLinkColor()</code> Set the followed link color for the page.
   *
   * @param followedLinkColor        The Color value to be represented in a page.
   * @return                   A reference to this object.
   */

  public HtmlBody setFollowedLinkColor(Color followedLinkColor)
  {
    followedLinkColor_ = followedLinkColor.toString();
    return this;
  }


  /**
   * <code>setActivatedLinkColor()</code> Set the activated link color for the page.
   *
   * @param activatedLinkColor        The Color value to be represented in a page.
   * @return                   A reference to this object.
   */

  public HtmlBody setActivatedLinkColor(Color activatedLinkColor)
  {
    activatedLinkColor_ = activatedLinkColor.toString();
    return this;
  }


  /**
   * <code>addItem()</code> Add a component to this HTML <code>Container</code>.
   *
   * @param item         A reference to a Container object.
   * @return             A reference to this object.
   */

  public  HtmlBody addItem(Container item)
  {
     // Delegates to Container but returns this body, so calls can keep chaining on HtmlBody.
     super.addItem(item);
     return this;
  }


  protected String startTag()
  {
    // Attribute order in the output is fixed: BACKGROUND, BGCOLOR, TEXT, VLINK, LINK, ALINK.
    // Only BACKGROUND is quoted, so the color values must not contain spaces or '>'.
    StringBuffer buf = new StringBuffer(20);
    buf.append("<BODY");
    if (bimage_ != null)
      buf.append(" BACKGROUND=\"").append(bimage_).append("\"");
    if (bcolor_ != null)
      buf.append(" BGCOLOR=").append(bcolor_);
    if (fcolor_ != null)
      buf.append(" TEXT=").append(fcolor_);
    // The followed-link color is emitted as VLINK, while the unfollowed-link color below is
    // emitted as LINK.
    if (followedLinkColor_ != null)
      buf.append(" VLINK=").append(followedLinkColor_);
    if (unfollowedLinkColor_ != null)
      buf.append(" LINK=").append(unfollowedLinkColor_);
    if (activatedLinkColor_ != null)
      buf.append(" ALINK=").append(activatedLinkColor_);
    buf.append(">");
    return buf.toString();
  }

  protected String endTag()    
  {
    return "</BODY>";
  }

  

  /**
   * <code>toHTML()</code> Renders this component object in valid HTML form.
   * This method is called to render components during the creation of a web page.
   * The caller is usually unaware that the HTML rendering method is being called.
   *
   * @return             A String containing the HTML rendered form of this component.
   */

  public String toHTML()
  {
    // The start and end tags each end with a newline, and the container's own markup sits between
    // them unchanged.
    StringBuffer buf = new StringBuffer(40);
    buf.append(startTag()).append("\n");
    buf.append(super.toHTML());
    buf.append(endTag()).append("\n");
    return buf.toString();
  }


  /**
   * <code>toString()</code> Renders this component object in valid HTML form.
   * This method indirectly calls toHTML() and returns the same String value.
   *
   * @return             A String containing the HTML rendered form of this component.
   */

  public String toString()
  {
    return toHTML();
  }
 
 

}
