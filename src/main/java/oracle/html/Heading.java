/*
 * Wraps one item in a heading element of level 1 to 6, with an optional ALIGN. The text
 * constructors first wrap the string in a SimpleItem. toHTML joins startTag, the item's own markup
 * and endTag, and toString returns the same.
 */
package oracle.html;

public class Heading extends Item
{

	public Heading(int heading, String align, IHtmlItem item)
	{
		// Levels outside 1 to 6 are rejected, so the tag is always H1 through H6; for example,
		// level 2 gives <H2> and </H2>.
		if(heading<1 || heading>6) 
			throw new IllegalArgumentException("Heading.Ctor: Invalid Argument");

		heading_ = heading;
		align_ = align;
		item_ = item;
	}

	public Heading(int heading, String align, String text)
	{
		this(heading,align,new SimpleItem(text));
	}

	public Heading(int heading, IHtmlItem item)
	{
		this(heading,null,item);
	}

	public Heading(int heading, String text)
	{
	this(heading,new SimpleItem(text));
	}

	protected String startTag()
	{
		HtmlStringBuffer ret = new HtmlStringBuffer("<H");
		ret.append(String.valueOf(heading_));
		if(align_!=null) ret.append(" ALIGN=").append(align_, true);
		ret.append(">");
		return ret.toString();
	}

	protected String endTag()
	{
		return new StringBuffer("</H").append(String.valueOf(heading_)).append(">").toString();
	}

	public String toHTML()
	{
		return new StringBuffer(startTag()).append(item_.toHTML()).append(endTag()).toString();	 
	}

	public String toString()
	{
		return toHTML();
	}

	private int heading_;
	private String align_;
	private IHtmlItem item_;
}
