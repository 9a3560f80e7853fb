/*
 * Renders an HR tag from an optional alignment, a no-shade flag, a size and a width. toString
 * gives the same attributes in a bracketed debug form, with the values quoted directly.
 */
package oracle.html;

public class HorizontalRule extends IHtmlItemImpl
{

	public HorizontalRule(String align, boolean bNoShade, int size, String width)
	{
		align_ = align;
		bNoShade_ = bNoShade;
		size_ = size;
		// The only constructor sets bSetSize_ to true, so SIZE is always written, even when size
		// is 0.
		bSetSize_ = true;
		width_ = width;
	}

	public String toHTML()
	{
		HtmlStringBuffer sb = new HtmlStringBuffer("<HR");
		if(align_!=null) sb.append(" ALIGN=").append(align_, true);
		if(bNoShade_) sb.append(" NOSHADE");

		if(bSetSize_) sb.append(" SIZE=").append(size_);

		if(width_!=null) sb.append(" WIDTH=").append(width_, true);
		sb.append(">");
		return sb.toString();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("[HorizontalRule");
		if(align_!=null) sb.append(" ALIGN=\"").append(align_).append("\"");
		if(bNoShade_) sb.append(" NOSHADE");

		if(bSetSize_) sb.append(" SIZE=").append(size_);

		if(width_!=null) sb.append(" WIDTH=\"").append(width_).append("\"");
		sb.append("]");
		return sb.toString();
	}



	private String align_;
	private boolean bNoShade_;
	private int size_;
	private boolean bSetSize_;
	private String width_;

}
