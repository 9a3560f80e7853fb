/*
 * Holds an optional color, face name and size for a FONT start tag. toHTML writes only the
 * non-null attributes, in the order size, color, face, and toString gives a bracketed debug form
 * of the same values.
 */
package oracle.html;

public class Font extends IHtmlItemImpl
{

	public Font(Color color, String name, String size)
	{
		color_ = color;
		name_ = name;
		size_ = size;
	}

	/**
	 * The integer size becomes its decimal string, for example 3 becomes "3", so it prints the
	 * same as the String constructor's size.
	 */
	public Font(Color color, String name, int size)
	{
		this(color,name,String.valueOf(size));
	}

	public Font(String size)
	{
		this(null,null,size);
	}

	public Font(int size)
	{
		this(null,null,String.valueOf(size));
	}

	public String toHTML()
	{
		HtmlStringBuffer sb = new HtmlStringBuffer("<FONT");
		if(size_!=null) sb.append(" SIZE=").append(size_, true);
		if(color_!=null) sb.append(" COLOR=").append(String.valueOf(color_), true);
		if(name_!=null) sb.append(" FACE=").append(name_, true);
		sb.append(">");

		return sb.toString();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("[Font:");
		if(size_!=null) sb.append(" SIZE="+size_);
		if(color_!=null) sb.append(" COLOR=\"").append(color_).append("\"");
		if(name_!=null) sb.append(" NAME=\"").append(name_).append("\"");
		sb.append("]");

		return sb.toString();
	}


	private Color color_;
	private String name_;
	private String size_;
}
