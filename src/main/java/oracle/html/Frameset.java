/*
 * Builds a FRAMESET element from ROWS and COLS layout strings, a container of frames and optional
 * alternative content. The constructor replaces null alternative content or null frames with empty
 * ones, so a Frameset built with nulls still renders. toHTML writes the start tag, then a NOFRAMES
 * block only when the alternative content has items, then the frames and the end tag.
 */
package oracle.html;

public class Frameset extends Item
{

	//-----------------------------------------
	// Constructor
	//-----------------------------------------
	public Frameset(String rows, String cols, CompoundItem altHtml, Container frames)
	{
		rows_ = rows;
		cols_ = cols;
		if(altHtml==null)
			altHtml_ = new CompoundItem();
		else
			altHtml_ = altHtml;

		if( frames == null)
			frames_ = new Container();
		else
			frames_ = frames;
	}

	public Frameset(String rows, String cols)
	{
		this(rows, cols, null, null);
	}

	public Frameset()
	{
		this(null, null, null, null);
	}

	//-----------------------------------------
	// Interface
	//-----------------------------------------

	public Frameset setRows(String rows)
	{
		rows_ = rows;
		return this;
	}

	public Frameset setCols(String cols)
	{
		cols_ = cols;
		return this;
	}

	public Frameset setAltHtml(CompoundItem altHtml)
	{
		altHtml_ = altHtml;
		return this;
	}
	
	/**
	 * Unlike the other overload, this adds the item to the current alternative content instead of
	 * replacing it, so repeated calls collect several items.
	 */
	public Frameset setAltHtml(SimpleItem item)
	{
		altHtml_.addItem(item);
		return this;
	}

	public Frameset addFrame(Frame frame)
	{
		frames_.addItem(frame);
		return this;
	}

	//-----------------------------------------
	// IHtmlItemImpl Override
	//-----------------------------------------
	public String startTag()
	{
		HtmlStringBuffer ret = new HtmlStringBuffer(super.startTag());
		ret.append("<FRAMESET ");

		// ROWS and COLS are each written when set.
		if(rows_!=null)
			ret.append(" ROWS=").append(rows_, true);
		if(cols_!=null)
			ret.append(" COLS=").append(cols_, true);

		ret.append(">");
		return ret.toString();
	}

	public String endTag()
	{
		return new StringBuffer().append("</Frameset>").append(super.endTag()).toString();
	}

	public String toHTML()
	{
		StringBuffer sb = new StringBuffer(startTag()).append("\n");

		if(altHtml_.size()!=0)
		{
			sb.append("<NOFRAMES>\n")
			  .append(altHtml_.toHTML())
			  .append("\n</NOFRAMES>\n");
		}

		sb.append(frames_.toHTML()).append(endTag()).append("\n");

		return sb.toString();
	
	}


	private String rows_;
	private String cols_;
	private CompoundItem altHtml_;
	private Container frames_;

}
