package oracle.html;

/**
 * Represents an html ListItem.  A ListItem represents either
 * a list definition (term), a directory, a menu item, numbered item,
 * or bulleted item, depending on the type of List within which
 * ListItems are enclosed.
 * @see oracle.html.DefinitionList
 * @see oracle.html.DirectoryList
 * @see oracle.html.MenuList
 * @see oracle.html.OrderedList
 * @see oracle.html.UnOrderedList
 */
public class ListItem extends IHtmlItemImpl
{
	private String type_; /* content depends on enclosing list */
	private int value_; 
	private IHtmlItem item_; /* ListItems must contain an item */
	/**
	 * This tells an explicit VALUE, including 0, apart from no VALUE. Only the constructors that
	 * take a value set it.
	 */
	private boolean bValueSet_ = false;
	
	/**
	 * Constuctor that takes a String containing the list type -"valid within a numbered 
	 * list types: 'A', 'a', 'I', 'i', and '1'. Valid within a bulleted 
	 * list types: 'circle', 'disc', and 'square'."                   
	 * Constructs a ListItem given a list type, value and an item.
	 * Value is useful for unbulleted lists.
	 * @param type type of this ListItem.
	 * @param value value of this ListItem.
	 * @param item item to be enclosed in this ListItem (must be non-null).
	 */
	public ListItem(String type, int value, IHtmlItem item)
	{
		// The item is required because toHTML and toString call it without checking for null.
		if (item == null)
		{
			throw new IllegalArgumentException("ListItem.Ctor - Invalid Argument.");
		}
		this.type_ = type;
		this.value_ = value;
		// The flag is set for every value, so a value of 0 is still written as VALUE=0.
		this.bValueSet_ = true;
		this.item_ = item;
	}
	
	/**
	 * Constuctor that takes a String containing the list type -"valid within a numbered 
	 * list types: 'A', 'a', 'I', 'i', and '1'. Valid within a bulleted 
	 * list types: 'circle', 'disc', and 'square'."                   
	 * Constructs a ListItem given a list type and value.
	 * Value is useful for unbulleted lists.
	 * This constructor allows one to create a placeholder to preserve numbering.
	 * @param type type of this ListItem.
	 * @param value value of this ListItem.
	 * @param item any string containing the item.
	 */
	public ListItem(String type, int value, String item)
	{
		this(type, value, new SimpleItem(item));
	}

	/**
	 * Constructs a ListItem given an item.
	 * @param item item to be enclosed in this ListItem (must be non-null).
	 */
	public ListItem(IHtmlItem item)
	{
		if (item == null)
		{
			throw new IllegalArgumentException("ListItem.Ctor - Invalid Argument.");
		}
		this.item_ = item;
	}

	/**
	 * Constructs a ListItem given an item.
	 * @param s any string containing the item.
	 */
	public ListItem(String s)
	{
		this(new SimpleItem(s));
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer sb = new StringBuffer("<LI");
		if (this.type_ != null)
		{
			// TYPE is written without quotes or escaping. For example, type "a" gives TYPE=a.
			sb.append(" TYPE=").append(this.type_);
		}
		if (this.bValueSet_) 
		{
        	sb.append(" VALUE=").append(this.value_);
		}
		sb.append(">");
		// The item ends with a newline. List.toHTML sees the ListItem class name and adds no
		// second <LI>.
		sb.append(this.item_.toHTML()).append("\n");
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("[ListItem");
		if (type_ != null)
		{
			sb.append(" TYPE=").append(this.type_);
		}
		if (this.bValueSet_) 
		{
        	sb.append(" VALUE=").append(this.value_);
		}
		// The item's text follows the attributes with no separator. For example, value 3 gives
		// "[ListItem VALUE=3" followed directly by the text.
		sb.append(this.item_.toString());
		sb.append("]");
		return sb.toString();
	}
	
}
