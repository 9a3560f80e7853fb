package oracle.html;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Renders one of three kinds of document, chosen by type_. Only the parts belonging to that type
 * are used, and the others may be null.
 */
public class HtmlPage extends IHtmlItemImpl 
{
  private     int type_;
  private     HtmlHead head_;
  private     HtmlBody body_;
  private     Frameset frameset_;
  private     HtmlFile file_;

  public static final int NORMAL_DOC = 0;
  public static final int FRAME_DOC = 1;
  public static final int FILE_DOC = 2;

  /**
   * <code>HtmlPage()</code> paramterized constructor
   *
   * @param	type	the type of document to create.
   * @param	head	<code>HtmlHead</code> object containing head of document.
   * @param	body	<code>HtmlBody</code> object containing body of document.
   * @param	frameset	<code>Frameset</code> object containing frameset of doc.
   * @param	file	the File whose contents form a file document.
   */
  public HtmlPage(int type, HtmlHead head, HtmlBody body, Frameset frameset,
                  File file) 
  {
    type_ = type;
    head_ = head;
    body_ = body;
    frameset_ = frameset;
    // An HtmlFile is always built, even for normal and frame documents where file is null. Its
    // File is only opened when FILE_DOC renders.
    file_ = new HtmlFile(file);
  }

  
  /**
   * <code>HtmlPage()</code> default constructor
   */

  public HtmlPage() 
  {
    this(NORMAL_DOC, new HtmlHead(), new HtmlBody(), null, null);
  }


  /**
   * <code>HtmlPage()</code> paramterized constructor
   *
   * @param	head	<code>HtmlHead</code> object containing head of document.
   * @param	body	<code>HtmlBody</code> object containing body of document.
   */

  public HtmlPage(HtmlHead head, HtmlBody body) 
  {
    this(NORMAL_DOC, head, body, null, null);
  }


  /**
   * <code>HtmlPage()</code> paramterized constructor
   *
   * @param	head	<code>HtmlHead</code> object containing head of document.
   * @param	frameset	<code>Frameset</code> object containing frameset of doc.
   */

  public HtmlPage(HtmlHead head, Frameset frameset) 
  {
    // A frame document has no body, so body setters and addItem throw NullPointerException on it.
    this(FRAME_DOC, head, null, frameset, null);
  }


  /**
   * <code>HtmlPage()</code> paramterized constructor
   * Simple parameterized constructor using defaults.
   *
   * @param	title	The String to be used as the page's title.
   */

  public HtmlPage(String title) 
  {
    this(NORMAL_DOC, new HtmlHead(title), new HtmlBody(), null, null);
  }



  /**
   * <code>HtmlPage()</code> paramterized constructor
   * Simple parameterized constructor using defaults.
   *
   * @param	file	The File to be displayed as the page.
   */

  public HtmlPage(File file) 
  {
    // A file document has neither head nor body. setTitle and the color setters throw
    // NullPointerException on it, and only setItemAt is usable.
    this(FILE_DOC, null, null, null, file);
  }


  /**
   * <code>setTitle()</code> Assign the title represented in the <HEAD area.
   *
   * @param title		a String fragment rendered in the page as the title.
   * @return 			<code>HtmlPage</code> object having object.setTitle();
   */

  public HtmlPage setTitle(String title) 
  {
    head_.setTitle(title);
    return this;
  }


  /**
   * <code>setBackgroundImage()</code> Assign the background image to the page in the form
   * "http://www.site.example/background.jpg". I.e.,
   * <xmp>
   *    setBackgroundImage("http://www.site.example/background.jpg");
   * </xmp>
   *		produces:  <BODY ... BACKGROUND="http://www.site.example/background.jpg">
   *
   * @param image	String containing the full URL of the image that is to act
   *		as this page\'s texture.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setBackgroundImage(String image) 
  {
    body_.setBackgroundImage(image);
    return this;
  }

  /**
   * <code>setBackgroundColor()</code> Assign the background to the page in the form
   * "rrggbb". I.e.,
   * <xmp>
   *    setBackgroundColor("FFFFFF");
   * </xmp>
   * produces:  <BODY ... BGCOLOR=FFFFFF>
   *
   * @param color	The string containing the 3-byte, hex-specified color to
   *			be used in the background.  E.g. "FFFFFF" would designate
   *			white background. Use lower case for more efficient
   *			parsing of values by HTML Viewers.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setBackgroundColor(String color) 
  {
    body_.setBackgroundColor(color);
    return this;
  }

  /**
   * <code>setForegroundColor()</code> Assign the foreground color to the page in the form
   * "rrggbb". I.e.,
   * <xmp>
   *    setForegroundColor("ffffff");
   * </xmp>
   * produces:  <BODY ... TEXT=ffffff>
   *
   * @param color	String containing the 3-byte, hex-specified color to
   *			be used in the foreground.  E.g. "ffffff" produces white.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setForegroundColor(String color) 
  {
    body_.setForegroundColor(color);
    return this;
  }


  /**
   * <code>setUnfollowedLinkColor()</code> Assign the color for un-followed links in the page.
   * The color is specified in the.
   * form "rrggbb". I.e.,
   * <xmp>
   *    setUnfollowedLinkColor("ff0000");
   * </xmp>
   * produces:  <BODY ... LINK=ff0000>
   *
   * @param color	String containing the 3-byte, hex-specified color to
   *			be used for generic un-followed links.  E.g. "ff0000" 
   *		        would designate red links. Lower case used for parsing speed.
   *
   * @return 	<code>HtmlPage</code> object.
   */
  public HtmlPage setUnfollowedLinkColor(String color) 
  {
    body_.setUnfollowedLinkColor(color);
    return this;
  }


  /**
   * <code>setFollowedLinkColor()</code> Assign the color for followed links in the page.
   * The color is specified in the.
   * form "rrggbb". I.e.,
   * <xmp>
   *    setFollowedLinkColor("000028");
   * </xmp>
   * produces:  <BODY ... VLINK=000028>
   *
   * @param color	String containing the 3-byte, hex-specified color to
   *			be used for followed links.  E.g. "000028" would designate
   *			very dark blue links. Lower case used for parsing speed.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setFollowedLinkColor(String color) 
  {
    body_.setFollowedLinkColor(color);
    return this;
  }


  /**
   * <code>setActivatedLinkColor()</code> Assign the color for activated links in the page.
   * The color is specified in the
   * form "rrggbb". I.e.,
   * <xmp>
   *    setActivatedLinkColor("00ff00");
   * </xmp>
   * produces:  <BODY ... ALINK=00ff00>
   *
   * @param color	String containing the 3-byte, hex-specified color to
   *			be used for activated links.  E.g. "00ff00" would designate
   *			green links while they are activated.  Use lower
   *			case for speeding up parsing by viewers.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setActivatedLinkColor(String color) 
  {
    body_.setActivatedLinkColor(color);
    return this;
  }


  /**
   * <code>setBackgroundColor()</code> Assign the background color specifier to the page
   * using a Color object. 
   *
   * @param color		Color to be used for the background.
   * @return 	<code>HtmlPage</code> object having object.setBackgroundColor();
   */

  public HtmlPage setBackgroundColor(Color color) 
  {
    body_.setBackgroundColor(color);
    return this;
  }


  /**
   * <code>setForegroundColor()</code> Assign the foreground color specifier to the page
   * using a Color object. 
   *
   * @param color		Color to be used for the foreground.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setForegroundColor(Color color) 
  {
    body_.setForegroundColor(color);
    return this;
  }


  /**
   * <code>setUnfollowedLinkColor()</code> Assign the color for un-followed links in the page
   * using a Color object.
   *
   * @param color		Color to be used for the unfollowed
   *				link color.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setUnfollowedLinkColor(Color color) 
  {
    body_.setUnfollowedLinkColor(color);
    return this;
  }


  /**
   * <code>setFollowedLinkColor()</code> Assign the color for followed links in the page
   * using a Color object.
   *
   * @param color		Color to be used for the followed
   *				link color.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setFollowedLinkColor(Color color) 
  {
    body_.setFollowedLinkColor(color);
    return this;
  }


  /**
   * <code>setActivatedLinkColor()</code> Assign the color for activated links in the page
   * using a Color object.
   *
   * @param color		Color to be used for the activated
   *			link color.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage setActivatedLinkColor(Color color) 
  {
    body_.setActivatedLinkColor(color);
    return this;
  }


  /**
   * <code>addItem()</code> Add an IHtmlItem object to this page.
   *
   * @param  item		IHtmlItem object to be added to the document.
   * @return 	<code>HtmlPage</code> object.
   */

  public HtmlPage addItem(IHtmlItem item) 
  {
    body_.addItem(item);
    return this;
  }


  /**
   * <code>setHead()</code> Set the document head to the specifed HtmlHead object.
   *
   * @param  head		HtmlHead object to be set 
   * @return 			<code>HtmlPage</code> object.
   */

  public HtmlPage setHead(HtmlHead head) 
  {
    head_ = head;
    return this;
  }


   public HtmlPage setBody(HtmlBody body) 
  {
    body_ = body;
    return this;
  }


  /**
   * <code>getHead()</code> Get the document's head (<HEAD) component.
   *
   * @return 			<code>HtmlHead</code> object 
   */

  public HtmlHead getHead() 
  {
    return head_;
  }


  /**
   * <code>getBody()</code> Get the document body and use it as an
   * <code>HtmlBody</code> object.
   *
   * @return 			<code>HtmlBody</code> object 
   */

  public HtmlBody getBody() 
  {
    return body_;
  }


  /**
   * <code>setItemAt()</code> Map a replaceable <WRB_INC> tag of a file
   * document to the given <code>IHtmlItem</code> object.
   * Only valid for file documents.
   *
   * @return 			<code>HtmlPage</code> object 
   */

  public HtmlPage setItemAt(String where, IHtmlItem item) 
  {
    // The check runs before delegating, so the tag mapping is refused for any type other than
    // FILE_DOC.
    if (type_ != FILE_DOC)
      throw new IllegalArgumentException("HtmlPage.setItemAt(): Invalid Document Type.");
    file_.setItemAt(where, item);
    return this;
  }


  // Protected members

  protected String startTag()
  {
    // The doctype and comment precede <HTML>, and toHTML adds a newline after this string.
    return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n<!--  Generated by Oracle's Dynamic HTML Generation Package  -->\n<HTML>";
  }

  protected String endTag()    
  {
    return "</HTML>";
  }


  /**
   * <code>toHTML()</code> Returns an HTML version of this page as a String. 
   *
   * @return	String	an HTML version of the document.
   */

  public String toHTML() 
  {
    StringBuffer buf = new StringBuffer(200);
    // An unknown type value renders an empty string.
    switch (type_) {
      case NORMAL_DOC: 
        buf.append(startTag()+"\n").
            append(head_.toHTML()).
            append(body_.toHTML()).
            append(endTag());
        break;

      case FRAME_DOC:
        buf.append(startTag()+"\n").
            append(frameset_.toHTML()).
            append(endTag());
        break;

      case FILE_DOC:
        // A file document is emitted as is, without the page's doctype or HTML wrapper.
        buf.append(file_.toHTML());
        break;

      default:
        break;
     }
    return buf.toString();
  }


  /**
   * <code>toString()</code> Returns an HTML version of this page as a String. 
   * Internal method that corresponds to a Java.lang.Object *method that returns
   * a human-meaningful String representation of an object.
   *
   * @return	String	an HTML version of the document.
   */

  public String toString() 
  {
    return toHTML();
  }
 


  /**
   * <code>printHeader()</code> Print out the required header information for a response.
   */

  public void printHeader()
  {
    // println adds a second newline after the embedded \n, and that blank line ends the header
    // block. This version puts two spaces after the colon, while the OutputStream version puts
    // one.
    HtmlStream.theStream().println("Content-type:  text/html\n");
  }




  /**
   * <code>printHeader()</code> Print out the required header information for a response.
   * This method is used only when piping the response. 
   */

  public void printHeader(OutputStream out)
  {
    // The PrintStream is neither flushed nor closed, so output depends on the buffering of out.
    PrintStream pstrm = new PrintStream(out);
    pstrm.println("Content-type: text/html\n");
  }
 

}
