/*
 * Describes one INPUT form control, chosen either by a type name or by a numbered type constant
 * that indexes a table of names. Optional attributes come from the long constructor or from
 * chained setters. toHTML writes the INPUT tag after the inherited start text and emits each
 * attribute only when it differs from its unset value: null for strings, false for checked, and -1
 * for size and maxlength.
 */
package oracle.html;

public class FormElement extends Item
{

	public static final int TYPE_TEXTFIELD = 0;
	public static final int TYPE_PASSWORD = 1;
	public static final int TYPE_CHECKBOX = 2;
	public static final int TYPE_RADIO = 3;
	public static final int TYPE_SUBMIT = 4;
	public static final int TYPE_RESET = 5;
	public static final int TYPE_FILE = 6;
	public static final int TYPE_IMAGE = 7;
	public static final int TYPE_HIDDEN = 8;

	/**
	 * TYPE_MIN and TYPE_MAX bound the valid constants at 0 to 8, and TYPE_MAX+1 sizes the name
	 * table so every constant has a slot.
	 */
	private static final int TYPE_MIN = TYPE_TEXTFIELD;
	private static final int TYPE_MAX = TYPE_HIDDEN;

	//-----------------------------------------
	// Name of type - see constructors
	//-----------------------------------------
	private static String typeArr_[] = new String[TYPE_MAX+1];
	static
	{
		typeArr_[TYPE_TEXTFIELD] = "TEXT";
		typeArr_[TYPE_PASSWORD] = "PASSWORD";
		typeArr_[TYPE_CHECKBOX] = "CHECKBOX";
		typeArr_[TYPE_RADIO] = "RADIO";
		typeArr_[TYPE_SUBMIT] = "SUBMIT";
		typeArr_[TYPE_RESET] = "RESET";
		typeArr_[TYPE_FILE] = "FILE";
		typeArr_[TYPE_IMAGE] = "IMAGE";
		typeArr_[TYPE_HIDDEN] = "HIDDEN";
	}

	//-----------------------------------------
	// Constructors
	//-----------------------------------------

	public FormElement(String type, String name, String value, boolean checked, int size, int maxlength, 
			String src, String align, String accept)
	{
		if(type==null)
			throw new IllegalArgumentException("FormElement.Ctor: Invalid Argument");

		type_ = type;
		name_ = name;
		value_ = value;
		checked_ = checked;
		size_ = size;
		maxlength_ = maxlength;
		src_ = src;
		align_ = align;
		accept_ = accept;

	}

	/**
	 * Maps the numeric type through typeArr_ and passes the name to the string constructor, which
	 * stores it with the other attributes. For example, TYPE_CHECKBOX (2) gives "CHECKBOX".
	 */
	public FormElement(int type, String name, String value, boolean checked, int size, int maxlength, 
			String src, String align, String accept)
	{
		this(typeArr_[type], 
		     name, 
		     value, 
		     checked,
		     size,
		     maxlength,
		     src,
		     align,
		     accept);

		if(type<TYPE_MIN || type>TYPE_MAX)
			throw new IllegalArgumentException("FormElement.Ctor: Invalid Argument");
	}

	/**
	 * Only the type is set here; every other attribute keeps its unset value, so toHTML writes
	 * just TYPE until setters are called.
	 */
	public FormElement(String type)
	{
		if(type==null)
			throw new IllegalArgumentException("FormElement.Ctor: Invalid Argument");
		type_ = type;
	}

	/**
	 * The range check runs before the array is indexed, so a value such as 9 or -1 throws
	 * IllegalArgumentException instead of reaching typeArr_.
	 */
	public FormElement(int type)
	{
		if(type<TYPE_MIN || type>TYPE_MAX)
			throw new IllegalArgumentException("FormElement.Ctr: Invalid Argument");

		type_ = typeArr_[type];

	}

	//-----------------------------------------
	// Interface
	//-----------------------------------------

	public FormElement setName(String name)
	{
		name_ = name;
		return this;
	}

	public FormElement setDefaultValue(String value)
	{
		value_ = value;
		return this;
	}

	public FormElement setDefaultCheckValue(boolean checked)
	{
		checked_ = checked;
		return this;
	}

	public FormElement setSize(int size)
	{
		size_ = size;
		return this;
	}

	public FormElement setMaxLength(int maxlength)
	{
		maxlength_ = maxlength;
		return this;
	}

	public FormElement setSrcURL(String src)
	{
		src_ = src;
		return this;
	}

	public FormElement setAlign(String align)
	{
		align_ = align;
		return this;
	}

	public FormElement setAccept(String accept)
	{
		accept_ = accept;
		return this;
	}

	public String toHTML()
	{
		HtmlStringBuffer ret = new HtmlStringBuffer(super.startTag());

		ret.append("<INPUT");
		// The type is written with the one-argument append, unlike the other string attributes,
		// which use the two-argument form.
		if(type_!=null) ret.append(" TYPE=").append( type_);
		if(name_!=null) ret.append(" NAME=").append( name_, true);
		if(value_!=null) ret.append(" VALUE=").append(value_, true);
		// CHECKED is a bare attribute with no value, present only when checked_ is true.
		if(checked_) ret.append(" CHECKED");
		// For example, setMaxLength(20) with size left unset gives " MAXLENGTH=20" and no SIZE
		// attribute.
		if(maxlength_!=-1) ret.append(" MAXLENGTH=").append(maxlength_);
		if(size_!=-1) ret.append(" SIZE=").append(size_);
		if(src_!=null) ret.append(" SRC=").append(src_, true);
		if(align_!=null) ret.append(" ALIGN=").append(align_, true);
		if(accept_!=null) ret.append(" ACCEPT=").append(accept_, true);
		ret.appendln(">");		
		return ret.toString();
	}

	private String type_;
	private String name_;
	private String value_;
	private boolean checked_;
	// -1 means not set
	private int size_ = -1;
	private int maxlength_ = -1;
	private String src_;
	private String align_;
	private String accept_;
}
