package oracle.html;

import java.util.Enumeration;

/**
 * Represents an html list. Items can be appended to the list and
 * replaced at any specified index.
 */
public class List extends Item
{
	/** Defines the listType as being a definition list */
	static public final int DEFINITION 	= 0;
	/** Defines the listType as being a directory list */
	static public final int DIRECTORY 	= 1;
	/** Defines the listType as being a menu list */
	static public final int MENU		= 2;
	/** Defines the listType as being a numbered (ordered) list */
	static public final int ORDERED 	= 3;
	/** Defines the listType as being a bulleted (unordered) list */
	static public final int UNORDERED 	= 4;
	
	/**
	 * In the public constructor this holds a CompoundItem taken from a temporary subclass
	 * instance.
	 */
	protected CompoundItem list_;
	/**
	 * MIN_VALUE marks a list built through a subclass constructor. startTag and endTag then emit
	 * only Item's tags, and the subclass writes its own list tag.
	 */
	private	  int type_=Integer.MIN_VALUE; 
	protected boolean compact_;
	/**
	 * This is only the starting capacity handed to each CompoundItem.
	 */
	private static  int INITIAL_CAPACITY = 10;

	/**
	 * Constructs a List.
	 */
	protected List()
	{
		super();
		list_ = new CompoundItem(INITIAL_CAPACITY);
	}
	
	/**
	 * Constructs a List given the compact flag.
	 * @param compact set to true to format this list as a compact list.
	 * the exact meaning of this option is browser dependent.
	 */
	protected List(boolean compact)
	{	
		super();
		compact_ = compact;
		list_ = new CompoundItem(INITIAL_CAPACITY);
	}
	
	/**
	 * Return the inner CompoundItem object for subclasses
	 */
	protected CompoundItem getList()
	{
		return list_;
	}
	
	/**
	 * Return the flag for subclasses
	 */
	protected boolean getCompact()
	{
		return compact_;
	}
 
	/**
	 * Constructs a List given the list type and compact
	 * flags.
	 * @param listType the type of list.
	 * @param compact set to true to format this list as a compact list.
	 * the exact meaning of this option is browser dependent.
	 * @see #DEFINITION
	 * @see #DIRECTORY
	 * @see #MENU
	 * @see #ORDERED
	 * @see #UNORDERED
	 */
	public List(int listType, boolean compact)
	{	
		super();
		
		// The subclass instance exists only to supply its CompoundItem and is then dropped. This
		// object stays a plain List and writes the tag itself from type_.
		List l;
		switch (listType)
		{
			case DEFINITION:
				l = new DefinitionList();
				break;
			case DIRECTORY:
				l = new DirectoryList();
				break;
			case MENU:
				l = new MenuList();
				break;
			case ORDERED:
				l = new OrderedList();
				break;
			case UNORDERED:	
				l = new UnOrderedList();
				break;
			default:
				// An unknown type throws before any field is set.
				throw new IllegalArgumentException("List.Constructor: Invalid Argument.");
		}

		type_ = listType;
		list_ = l.list_;
		compact_ = compact;
	}

	/**
	 * Appends an IHtmlItem to this List
	 * @param i an item to be appended to this List
	 */
	synchronized public List addItem(IHtmlItem i)
	{
		list_.addItem(i);
		return this;
	}
	

	/**
	 * Append a String to this List
	 * @param s an item to be appended to this List
	 */
	synchronized public List addItem(String s)
	{
		list_.addItem(s);
		return this;
	}
	
	/**
	 * Returns an IHtmlItem from this List
	 * @param i index of the requested item
	 */
	synchronized public IHtmlItem itemAt(int i)
	{
		return list_.itemAt(i);
	}
	
	/**
	 * Sets the IHtmlItem at an index in this List
	 * @param i user's IHtmlItem
	 * @param index of list's IHtmlItem to be set with user's i
	 */
	synchronized public List setItemAt(IHtmlItem i, int index)
	{
		list_.setItemAt(i, index);
		return this;
	}
	
	/**
	 * Returns the number of items in this List
	 */
	public int size()
	{
		return list_.size();
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#startTag()
	 */
	protected String startTag()
	{
		// This is the subclass path; see type_.
		if (this.type_ == Integer.MIN_VALUE) return super.startTag();
		
		StringBuffer tmpBuf = new StringBuffer(super.startTag());

		// type_ was checked in the constructor, so it always matches one of these cases here.
		switch (this.type_)
		{
			case List.DEFINITION:
				tmpBuf.append("<DL");
				break;							  
			case List.DIRECTORY:
				tmpBuf.append("<DIR");
				break;
			case List.MENU:
				tmpBuf.append("<MENU");
				break;
			case List.ORDERED:
				tmpBuf.append("<OL");
				break;
			case List.UNORDERED:	
				tmpBuf.append("<UL");
				break;
		}
		
		if (this.compact_)
		{
			tmpBuf.append(" COMPACT");
		}
		tmpBuf.append(">\n");
		return tmpBuf.toString();
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#endTag()
	 */
	protected String endTag()
	{
		if (this.type_ == Integer.MIN_VALUE) return super.endTag();

		StringBuffer tmpBuf = new StringBuffer(super.endTag());
		switch (this.type_)
		{
			case List.DEFINITION:
				tmpBuf.append("</DL>");
				break;							  
			case List.DIRECTORY:
				tmpBuf.append("</DIR>");
				break;
			case List.MENU:
				tmpBuf.append("</MENU>");
				break;
			case List.ORDERED:
				tmpBuf.append("</OL>");
				break;
			case List.UNORDERED:	
				tmpBuf.append("</UL>");
				break;
		}
		// The list's closing tag is always followed by a newline.
		tmpBuf.append("\n");
		return tmpBuf.toString();
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer tmpBuf = new StringBuffer(20);
		
		tmpBuf.append(this.startTag());

		IHtmlItem item = null; 
		
		for (Enumeration enm =list_.items(); enm.hasMoreElements();) 
		{
			item = (IHtmlItem)enm.nextElement(); 
			// The match is on the class name only. Any class whose name ends in ListItem writes
			// its own <LI>, and every other item is wrapped here with a trailing newline.
			if (item.getClass().getName().endsWith("ListItem"))
			{
				tmpBuf.append(item.toHTML());
			}
			else
			{
				tmpBuf.append("<LI>").append(item.toHTML()).append("\n");
			}
		}
		
		tmpBuf.append(this.endTag());
		return tmpBuf.toString();
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public String toString()
	{
		StringBuffer tmpBuf = new StringBuffer(20);

		int i = 0;
		
		for (Enumeration enm =list_.items(); enm.hasMoreElements();) 
		{
			i++;
			tmpBuf.append(enm.nextElement().toString());
			// The separator goes between items only. For example, three items a, b and c give "a,
			// b, c"; an empty list gives "".
			if (i != this.size()) tmpBuf.append(", ");
		}
		return tmpBuf.toString();
	}
}
