package oracle.html;

/**
 * Represents an html *AREA* tag.
 */
public class ImageMapArea extends IHtmlItemImpl
{
	/**
	 * Any of the four values may be null. toHTML checks each one, and only a null is treated as
	 * missing.
	 */
	private String shape_;
	private String coords_;
	private String href_;
	private String altTxt_;
		
	/**
	 * Constructs an Image Map Area given a valid shape,
	 * coordinates, refernce and alternative text.
	 * @param shape shape of the image map area.
	 * @param coords coordinates of the image map area.
	 * @param href URI part, absolute or relative URL ref.
	 * @param altTxt any alternative text to be displayed instead of img.
	 */
    public ImageMapArea(String shape, String coords, String href, String altTxt)
	{
		this.shape_ 	= shape;
		this.coords_	= coords;
		this.href_  	= href;
		this.altTxt_ 	= altTxt;
	}
	
	/**
	 * Constructs an Image Map Area given a valid shape,
	 * coordinates and refernce
	 * @param shape	shape of the image map area.
	 * @param coords coordinates of the image map area.
	 * @param href URI part, absolute or relative URL ref.
	 */
	public ImageMapArea(String shape, String coords, String href)
	{
		this(shape, coords, href ,null);
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
        // 50 is only the starting capacity. The buffer grows for longer output.
        StringBuffer tmpStr = new StringBuffer(50);
		tmpStr.append("<AREA");
				
		// set shape for the image map area. If one is not 
		// specified, use the default shape
		
		if ((shape_ == null) || (shape_.length() == 0))
		{
			// The fallback is written as literal text. Supplied shapes are escaped, like every
			// other attribute value here.
			tmpStr.append(" SHAPE=\"DEFAULT\"");
		}
		else
		{
			tmpStr.append(" SHAPE=\"" + escapeAttr(shape_) + "\"");
		}
		
		// set coordinates for the image map area. If one
		// is not specified, HTML assumes it span the entire image

		if (coords_ != null) 
		{
			// Only null is tested here. An empty coordinate string is still written, as COORDS="",
			// unlike shape and href where empty counts as missing.
			tmpStr.append(" COORDS=\"" + escapeAttr(coords_) + "\"");
		}
		
		// set the alternate text, if specified 

		if (altTxt_ != null) 
		{ 
			tmpStr.append(" ALT=\"" + escapeAttr(altTxt_) + "\"");
		} 
					
		// set href, if not specified then add NOHREF flag
					
		if ((href_ == null) || (href_.length() == 0)) 
		{
			// Both branches close the tag and add a newline, so any new attribute must be appended
			// before this step.
			tmpStr.append(" NOHREF>\n");
		} 
		else 
		{ 
			tmpStr.append(" HREF=\"" + escapeAttr(href_) + "\">\n");		
		} 
		return tmpStr.toString();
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
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public String toString()
	{
		// toString gives the AREA markup, the same as toHTML.
		return this.toHTML();
	}
}
