/*
 * Builds a LINK element for a document head. The href is required and checked in the constructor,
 * while rel, rev, title and type are written only when non-null, in that order. toString returns
 * the same markup as toHTML.
 */
package oracle.html;

public class HeadLink extends IHtmlItemImpl
{
	//-----------------------------------------
	// Constructor
	//-----------------------------------------
	public HeadLink(String href, String rel, String rev, String title, String type)
	{
		if(href==null)
			throw new IllegalArgumentException("HeadLink.Ctor: Invalid Argument");
		
		href_ = href;
		rel_ = rel;
		rev_ = rev;
		title_ = title;
		type_ = type;
	}

	public HeadLink(String href, String rel)
	{
		this(href, rel, null, null, null);
	}

	public synchronized String toHTML()
	{
		HtmlStringBuffer ret = new HtmlStringBuffer("<LINK");

		// HREF needs no null check because the constructor rejects a null href and no setter can
		// change it.
		ret.append(" HREF=").append(href_, true);
		if(rel_!=null) ret.append(" REL=").append(rel_, true);
		if(rev_!=null) ret.append(" REV=").append(rev_, true);
		if(title_!=null) ret.append(" TITLE=").append(title_, true);
		if(type_!=null) ret.append(" TYPE=").append(type_, true);
		ret.append(">");

		return ret.toString();
	}

	public synchronized String toString()
	{
		return toHTML();
	}

	private String href_;
	private String rel_;
	private String rev_;
	private String title_;
	private String type_;

}
