package oracle.html;

/**
 * Represents an html *BR* tag.
 */
public class LineBreak extends IHtmlItemImpl
{
	/** value of the CLEAR attribute, or null if none. */
	private String clear_;

	/**
	 * Constructs a line break given a clear value.
	 * @param clear a clear string.
	 */
	public LineBreak(String clear)
	{
		// null means the tag is written with no CLEAR attribute.
		this.clear_ = clear;
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer sb = new StringBuffer("<BR");
		if (clear_ != null)
		{
			// The value is escaped for the markup. toString below shows it as given.
			sb.append(" CLEAR=\"").append(escapeAttr(clear_)).append("\"");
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
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("[LineBreak");
		if (clear_ != null)
		{
			// This is a readable form, not HTML, so the value is not escaped.
			sb.append(" CLEAR=\"").append(clear_).append("\"");
		}
		sb.append("]");
		return sb.toString();
	}
	
}
