package oracle.html;

/**
 * Represents an html *MAP* tag.
 */
public class ImageMap extends Container
{
	private String name_;

	/**
	 * Constructs an ImageMap given the name of the map.
	 * @param name the name of the map.
	 */
	public ImageMap(String name)
	{
		this.name_ = name;
	}

	/**
	 * Adds an ImageMapArea to this ImageMap
	 * @param ima an ImageMapArea to be added to this ImageMap
	 */
	public ImageMap addArea(ImageMapArea ima)
	{
		// Areas are stored through Container. This returns this so that several addArea calls can
		// be chained.
		this.addItem(ima);
		return this;
	}
	
	protected String startTag()
	{
		StringBuffer sb = new StringBuffer();
		// The name is escaped so that quotes or angle brackets in it cannot end the attribute
		// early.
		sb.append("<MAP NAME=\"").append(escapeAttr(this.name_)).append("\">");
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

	protected String endTag()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("</MAP>");
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer sb = new StringBuffer(100);
		// The children's markup from Container sits between the MAP tags. Each tag is followed by
		// a newline.
		sb.append(this.startTag()).append("\n");
		sb.append(super.toHTML());
		sb.append(this.endTag()).append("\n");
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toString()
	{
		// toString gives the full markup, the same as toHTML, not plain text.
		return this.toHTML();
	}
}
