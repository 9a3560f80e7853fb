package oracle.html;

import java.net.URL;

/**
 * Represents an html Link.
 */
public class Link extends Item
{
	private String url_;
	private String target_;
	private Container items_;
	
	/**
	 * Constructs an Item as a Link.  A link may or may not contain
	 * other items within it, but it must contain a text description.
	 * @param url the ref attribute that this link points to
	 * @param item item to be displayed as the link - must not be empty.
	 * @param target the frame name html metadata attribute
	 */
	public Link(String url, IHtmlItem item, String target)
	{
		// Only the URL is checked. The item goes to Container.addItem as passed.
		super();
		if (url == null)
		{
			throw new IllegalArgumentException("Link.ctor: Invalid Argument");
		}
		this.url_ = url;
		// Content is held in its own Container, so Link renders it between its A tags instead of
		// through Item.
		this.items_ = new Container().addItem(item);
		this.target_ = target;
	}
	
	/**
	 * Constructs an Item as a Link.  A link may or may not contain
	 * other items within it, but it must contain a text description.
	 * @param url the ref attribute that this link points to
	 * @param item item to be displayed as the link - must not be empty.
	 */
	public Link(String url, IHtmlItem item)
	{
		this(url, item, null);
	}

	/**
	 * (Convenience Constructor) Constructs an Item as a Link.  
	 * @param url the ref attribute that this link points to
	 * @param s text to be displayed as the link - must not be empty.
	 */
	public Link(String url, String s)
	{
		this(url, new SimpleItem(s), null);
	}

	/**
	 * (Convenience Constructor) Constructs an Item as a Link to an Anchor within a page.  
	 * @param anchor the anchor that this link points to
	 * @param item the item that this link contains
	 */
	public Link(Anchor anchor, IHtmlItem item)
	{
		// A link to an anchor is "#" followed by the anchor's name. For example, the name "top"
		// gives "#top".
		this(
				new String(
						new StringBuffer().append("#").append(anchor.name()).toString()), 
				item, 
				null);
	} 

	/**
	 * (Convenience Constructor) Constructs an Item as a Link.  
	 * @param url the URL that this link points to
	 * @param item item to be displayed as the link - must not be empty.
	 */
	public Link(URL url, IHtmlItem item)
	{
		// url.toString() runs before the delegated null check, so a null URL throws
		// NullPointerException rather than IllegalArgumentException.
		this(url.toString(), item, null);
	}

	/**
	 * Adds an item to the link.  Each item represents an
	 * entity to be formatted as the Link. 
	 */
	public Link addItem(IHtmlItem item)
	{
		// Items are appended after those already given, and they are rendered in that order.
		items_.addItem(item);
		return this;
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.Item#startTag()
	 */
	protected String startTag()
	{
		// Item's formatting tags open before <A. endTag closes them after </A>, so the formatting
		// wraps the whole anchor.
		StringBuffer sb = new StringBuffer(super.startTag());
		sb.append("<A HREF=\"").append(escapeAttr(url_)).append("\"");
		if (target_ != null)
		{
			sb.append(" TARGET=\"").append(escapeAttr(target_)).append("\"");
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * Encodes markup characters of an attribute value.
	 */
	private static String escapeAttr(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.Item#endTag()
	 */
	protected String endTag()
	{
		// </A> comes first and then Item's closing tags, the reverse of startTag.
		return new StringBuffer().append("</A>").append(super.endTag()).toString();
	}
	
	/**
	 * Computes the character width of the Link content in the absence of HTML tags
	 *
	 */
	protected int viewWidth()
	{
		// The width is the length of the items' plain text, so the URL and any markup are not
		// counted.
		return items_.toString().length();
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer sb = new StringBuffer();
		// The contained items' markup sits between the A tags.
		sb.append(this.startTag()).append(items_.toHTML()).append(this.endTag());
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public synchronized String toString()
	{
		// toString gives only the link text, without the URL.
		return items_.toString();
	}
}
