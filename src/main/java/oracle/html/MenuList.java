package oracle.html;

/**
 * Represents an html *MENU* tag.
 */
public class MenuList extends List
{
	/**
	 * Constructs a List.
	 */
	public MenuList()
	{	
		super();
	}
	
	/**
	 * Constructs a List given the compact flag.
	 * @param compact set to true to format this list as a compact list.
	 * the exact meaning of this option is browser dependent.
	 */
	public MenuList(boolean compact)
	{	
		super(compact);
	}

	protected String startTag()
	{
		// MenuList's constructors leave type_ unset, so List.startTag returns only Item's tags and
		// the MENU tag is written here.
		StringBuffer sb = new StringBuffer(super.startTag());
		sb.append("<MENU");
		if (getCompact())
		{
			sb.append(" COMPACT");
		}
		sb.append(">").append("\n");
		return sb.toString();
	}

	protected String endTag()
	{
		// </MENU> comes before Item's closing tags, followed by a newline.
		return new StringBuffer().append("</MENU>").append(super.endTag()).append("\n").toString();
	}
}
