/*
 * Describes one FRAME element of a frameset, with a source, a name, margins, a scrolling mode and
 * a no-resize flag set through the constructors or chained setters. startTag builds the FRAME tag
 * after the inherited start text, and toHTML puts startTag and the inherited endTag on separate
 * lines. The shorter constructors default to no name, zero margins, scrolling "auto" and resizing
 * allowed.
 */
package oracle.html;

public class Frame extends Item
{

	//-----------------------------------------
	// Constructor
	//-----------------------------------------
	/**
	*@param src - The source for this frame
	**/
	public Frame(String src, String name, int marginWidth, int marginHeight, 
		String scrolling, boolean noresize)
	{
		src_ = src;
		name_ = name;
		marginWidth_ = marginWidth;
		marginHeight_ = marginHeight;
		scrolling_ = scrolling;
		noresize_ = noresize;

	}

	public Frame(String src)
	{
		this(src,null,0,0,"auto",false);
	}

	public Frame(String src, String name)
	{
		this(src,name,0,0,"auto",false);
	}

	//-----------------------------------------
	// Interface
	//-----------------------------------------
	public Frame setSrc(String src)
	{
		src_ = src;
		return this;
	}

	public Frame setName(String name)
	{
		name_ = name;
		return this;
	}

	public Frame setMarginWidth(int marginWidth)
	{
		marginWidth_ = marginWidth;
		return this;
	}

	public Frame setMarginHeight(int marginHeight)
	{
		marginHeight_ = marginHeight;
		return this;
	}

	public Frame setScrolling(String scrolling)
	{
		scrolling_ = scrolling;
		return this;
	}

	public Frame setNoResize(boolean noresize)
	{
		noresize_ = noresize;
		return this;
	}

	//-----------------------------------------
	// IHtmlItemImpl Override
	//-----------------------------------------
	public String startTag()
	{
		HtmlStringBuffer ret = new HtmlStringBuffer(super.startTag());
		ret.append("<FRAME");
		if(src_!=null) ret.append(" SRC=").append(src_, true);
		if(name_!=null) ret.append(" NAME=").append(name_, true);
		// Margins are written only when positive, so the default 0 or a negative value leaves the
		// attribute out. A width of 8 gives MARGINWIDTH="8".
		if(marginWidth_>0) ret.append(" MARGINWIDTH=\"").append(marginWidth_).append("\"");
		if(marginHeight_>0) ret.append(" MARGINHEIGHT=\"").append(marginHeight_).append("\"");
		if(scrolling_!=null) ret.append(" SCROLLING=").append(scrolling_, true);
		if(noresize_) ret.append(" NORESIZE");
		ret.append(">");
		return ret.toString();
	}

	/**
	 * Only defers to the inherited end text; it is public here, as is startTag.
	 */
	public String endTag()
	{
		return super.endTag();
	}

	public String toHTML()
	{
		// Each of the two parts ends with a newline, and no content goes between them.
		return new StringBuffer().append(startTag()).append("\n").append(endTag()).append("\n").toString();
	}


	private String src_;
	private String name_;
	private int marginWidth_;
	private int marginHeight_;
	private String scrolling_;
	private boolean noresize_;


}
