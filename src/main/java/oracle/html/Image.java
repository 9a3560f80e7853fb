package oracle.html;

/**
 * Represents an html *IMG* tag.
 * @see IVAlign
 * @see IHAlign
 */
public class Image extends Item implements IVAlign, IHAlign
{
	/**
	 * 0 means no horizontal alignment: startTag writes ALIGN only for a nonzero value, which is
	 * then used as an index into IHAlign.Str.
	 */
	private int halign_;
	/**
	 * 0 means no vertical alignment. Nonzero values index IVAlign.Str.
	 */
	private int valign_;
	/**
	 * For width, height, border, hspace and vspace, -1 means the attribute is left out. 0 is a
	 * real value and is written, for example as HEIGHT=0.
	 */
	private int width_;
	private int height_;
	private int border_;
	private int hspace_;
	private int vspace_;
	private String imgURI_;
	private String altTxt_;
	private boolean isMap_;
	private String useMap_;
	
	/**
	 * Constructs an image given a valid image URI.
	 * @exception IllegalArgumentException if URI is null
	 * @param imgURI the image URI
	 */
	public Image(String imgURI)
	{
		this(imgURI, null, 0, false);
	}
	
	/**
	 * Constructs an image given a valid image URI, alternate text, and 
	 * vertical alignment on the line which contains the image.
	 * @exception IllegalArgumentException if URI is null
	 * @see IVAlign
	 * @param imgURI the image URI
	 * @param altTxt text that is displayed if the browser can not display the image.
	 * @param valign valid IVAlign vertical alignment constant
	 * @param isMap set to true if the image contains client side map.
	 */
	public Image(String imgURI, String altTxt, int valign, boolean isMap)
	{
		this(imgURI, altTxt, valign, isMap, null);
	}
	
	/**
	 * Constructs an image given a valid image URI, alternate text, vertical alignment 
	 * on the line which contains the image, and file name that contains map data.
	 * @exception IllegalArgumentException if URI is null
	 * @see IVAlign
	 * @param imgURI the image URI
	 * @param altTxt text that is displayed if the browser can not display the image.
	 * @param valign valid IVAlign vertical alignment constant
	 * @param isMap set to true if the image contains client side map.
	 * @param useMap file name that contains map data.
	 */
	public Image(String imgURI, String altTxt, int valign, boolean isMap, String useMap)
	{
		// The shorter constructors end here with halign 0 and -1 for every size, so none of those
		// attributes appear in the tag.
		this(imgURI, altTxt, 
			 0, valign, -1, -1, 
			 -1, -1, -1, isMap, useMap);
	}
	
	/**
	 * Constructs an image given a valid image URI, alternate text, horizontal alignment 
	 * for the image relative to the left and right margins, vertical alignment
	 * on the line which contains the image, width and height.
	 * @exception IllegalArgumentException if URI is null or an alignment is out of range
	 * @see IHAlign
	 * @see IVAlign
	 * @param imgURI the image URI
	 * @param altTxt text that is displayed if the browser can not display the image.
	 * @param halign valid IHAlign halignment constant
	 * @param valign valid IVAlign vertical alignment constant
	 * @param width width of the image
	 * @param height height of the image
	 * @param border border around the image.
	 * @param hspace horizontal space around the image
	 * @param vspace vertical space around the image
	 * @param isMap set to true if the image contains client side map.
	 * @param useMap file name that contains map data.
	 */
	public Image(String imgURI, String altTxt, int halign, int valign, 
			 	 int width, int height, int border, int hspace, int vspace,
				 boolean isMap, String useMap)
	{
		if (imgURI == null)
		{
			throw new IllegalArgumentException("Image.Ctor: Invalid Argument.");
		}
		// The alignments later index IHAlign.Str and IVAlign.Str, so only 0..3 and 0..4 are
		// accepted. An out-of-range value fails here, before any field is set.
		if (halign < IHAlign.MIN || halign > IHAlign.MAX || 
			valign < IVAlign.MIN || valign > IVAlign.MAX)
		{
			throw new IllegalArgumentException("Image.Ctor: Invalid Argument.");	
		}
		this.imgURI_ = imgURI;
		this.altTxt_ = altTxt;
		this.halign_ = halign;
		this.valign_ = valign;
		this.width_ = width;
		this.height_ = height;
		this.border_ = border;
		this.hspace_ = hspace;
		this.vspace_ = vspace;
		this.isMap_ = isMap;
		this.useMap_ = useMap;
	}

	/* (non-Javadoc)
	 * @see oracle.html.Item#startTag()
	 */
	public String startTag()
	{
		// Item's style, font, heading and phrase tags open before <IMG. toHTML closes them through
		// Item.endTag, because IMG has no closing tag of its own.
		StringBuffer sb = new StringBuffer(super.startTag());
		sb.append("<IMG");
		// The constructor rejects a null URI and nothing else assigns it, so SRC is always
		// written.
		if (this.imgURI_ != null)
		{
			sb.append(" SRC=\"").append(escapeAttr(this.imgURI_)).append("\"");			
		}
		if (this.altTxt_ != null)
		{
			sb.append(" ALT=\"").append(escapeAttr(this.altTxt_)).append("\"");
		}
		if (this.halign_ != 0)
		{
			sb.append(" ALIGN=").append(IHAlign.Str[this.halign_]);
		}
		// Both alignment checks are independent. With halign and valign both nonzero, the tag
		// carries two ALIGN attributes, horizontal first.
		if (this.valign_ != 0)
		{
			sb.append(" ALIGN=").append(IVAlign.Str[this.valign_]);
		}
		if (this.height_ != -1)
		{
			sb.append(" HEIGHT=").append(this.height_);
		}
		if (this.width_ != -1)
		{
			sb.append(" WIDTH=").append(this.width_);
		}
		if (this.border_ != -1)
		{
			sb.append(" BORDER=").append(this.border_);
		}
		if (this.hspace_ != -1)
		{
			sb.append(" HSPACE=").append(this.hspace_);
		}
		if (this.vspace_ != -1)
		{
			sb.append(" VSPACE=").append(this.vspace_);
		}
		if (this.isMap_)
		{
			sb.append(" ISMAP");
		}
		if (this.useMap_ != null)
		{
			sb.append(" USEMAP=\"" + escapeAttr(this.useMap_) + "\"");
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * Encodes markup characters of an attribute value.
	 */
	private static String escapeAttr(String s)
	{
		// A null value comes back as null. The callers in this class pass only values they have
		// already checked for null.
		if (s == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Each character is mapped on its own, so earlier output is never escaped twice. For
			// example, a"b&c becomes a&quot;b&amp;c.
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
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer sb = new StringBuffer();
		// Only the tag pair is written here. Any content belongs to the Item wrappers, and IMG
		// itself holds none.
		sb.append(this.startTag()).append(this.endTag());
		return sb.toString();
	}
			
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// This gives the alternate text, or "[Image]" when none is set. It is not markup.
		if (this.altTxt_ != null)
		{
			sb.append(this.altTxt_);
		}
		else
		{
			sb.append("[Image]");
		}
		return sb.toString();
	}
}
