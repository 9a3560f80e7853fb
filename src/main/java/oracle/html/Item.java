package oracle.html;

import java.util.BitSet;

/**
 * Base class for IHTMLitems. Provides support for HTML container
 * notation.  Derived classes should override startTag() or endTag()
 * to provide specific HTML container notations.
 */
public abstract class Item extends IHtmlItemImpl
{
	/**
	 * Indicates that the content is a citation
	 */
	public static final int ATTR_PHRASE_CITATION		= 0;
	/**
	 * Indicates that the content is a code fragment.
	 */
	public static final int ATTR_PHRASE_CODE 			= 1;
	/**
	 * Indicates that the content is a definition (a defining instance).
	 */
	public static final int ATTR_PHRASE_DEFINITION 		= 2;
	/**
	 * Indicates that the content should be emphasized.
	 */
	public static final int ATTR_PHRASE_EMPHASIS 		= 3;
	/**
	 * Indicates that the content is text that the user is 
	 * supposed to enter by keyboard.
	 */
	public static final int ATTR_PHRASE_KEYBOARD 		= 4;
	/**
	 * Indicates that the content is a sample of multiple characters.
	 */
	public static final int ATTR_PHRASE_SAMPLE 			= 5;
	/**
	 * Indicates that the content should be strongly emphasized.
	 */
	public static final int ATTR_PHRASE_STRONG 			= 6;
	/**
	 * Indicates that the content is an instance of a variable is 
	 * places where the author indicates a variable name should 
	 * be substituted with an actual value.
	 */
	public static final int ATTR_PHRASE_VARIABLE 		= 7;
	
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_CITATION.
	 */
	public static final int ATTR_CITATION			= 0;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_CODE.
	 */
	public static final int ATTR_CODE 				= 1;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_DEFINITION.
	 */
	public static final int ATTR_DEFINITION 		= 2;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_EMPHASIS.
	 */
	public static final int ATTR_EMPHASIS 			= 3;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_KEYBOARD.
	 */
	public static final int ATTR_KEYBOARD 			= 4;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_SAMPLE.
	 */
	public static final int ATTR_SAMPLE 			= 5;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_STRONG.
	 */
	public static final int ATTR_STRONG 			= 6;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_PHRASE_VARIABLE.
	 */
	public static final int ATTR_VARIABLE 			= 7;
	/**
	 * Indicates that the content should be bolded.
	 */
	public static final int ATTR_FONT_BOLD 			= 8;
	/**
	 * Indicates that the content should be italicized.
	 */
	public static final int ATTR_FONT_ITALIC 		= 9;
	/**
	 * Indicates that the content should be struck through
	 * by the strike tag.
	 */
	public static final int ATTR_FONT_STRIKE 		= 10;
	/**
	 * Indicates that the content should be teletype.
	 */
	public static final int ATTR_FONT_TELETYPE 		= 11;
	/**
	 * Indicates that the content should be underlined.
	 */
	public static final int ATTR_FONT_UNDERLINE 	= 12;
	/**
	 * Indicates that the content should be in big font.
	 */
	public static final int ATTR_FONT_BIG 			= 13;
	/**
	 * Indicates that the content should be in small font.
	 */
	public static final int ATTR_FONT_SMALL 		= 14;
	/**
	 * Indicates that the content should be be subscripted.
	 */
	public static final int ATTR_FONT_SUB 			= 15;
	/**
	 * Indicates that the content should be be superscripted.
	 */
	public static final int ATTR_FONT_SUPER 		= 16;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_BOLD.
	 */
	public static final int ATTR_BOLD 				= 8;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_ITALIC.
	 */
	public static final int ATTR_ITALIC 			= 9;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_STRIKE.
	 */
	public static final int ATTR_STRIKE 			= 10;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_TELETYPE.
	 */
	public static final int ATTR_TELETYPE 			= 11;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_UNDERLINE.
	 */
	public static final int ATTR_UNDERLINE 			= 12;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_BIG.
	 */
	public static final int ATTR_BIG 				= 13;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_SMALL.
	 */
	public static final int ATTR_SMALL 				= 14;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_SUB.
	 */
	public static final int ATTR_SUB 				= 15;
	/**
	 * Deprecated. 
	 * @deprecated use ATTR_FONT_SUPER.
	 */
	public static final int ATTR_SUPER 				= 16;
	/**
	 * Specifies that the content should be centered.
	 */
	public static final int ATTR_ALGN_CENTER 		= 17;
	/**
	 * Specifies that the existence of one or more of the
	 * font color, font size, or font face should result in 
	 * emitting the font tag.
	 */
	private static final int ATTR_USE_FONT 			= 18; //Indicates FONT
	/** minimum attribute */
	private static final int ATTR_MIN 				= 0;
	/** maximum attribute */
	private static final int ATTR_MAX 				= ATTR_ALGN_CENTER;
	/** extra attribute */
	private static final int ATTR_XTRA 				= 1;

	/**
	 * Both arrays are indexed by the attribute constants 0..ATTR_MAX, which gives 18 entries each.
	 * Their order must match the constants exactly, and the two arrays must stay aligned index for
	 * index.
	 */
	private static final String[] startTagArr_ = 
	{
		"<CITE>",
		"<CODE>",
		"<DFN>",
		"<EM>",
		"<KBD>",
		"<SAMP>",
		"<STRONG>",
		"<VAR>",
		"<B>",
		"<I>",
		"<STRIKE>",
		"<TT>",
		"<U>",
		"<BIG>",
		"<SMALL>",
		"<SUB>",
		"<SUP>",
		"<CENTER>"
	};
		
	private static final String[] endTagArr_ = 
	{
		"</CITE>",
		"</CODE>",
		"</DFN>",
		"</EM>",
		"</KBD>",
		"</SAMP>",
		"</STRONG>",
		"</VAR>",
		"</B>",
		"</I>",
		"</STRIKE>",
		"</TT>",
		"</U>",
		"</BIG>",
		"</SMALL>",
		"</SUB>",
		"</SUP>",
		"</CENTER>"
	};

	// The "attrs_" bit set holds the flags used to
	// determine what HTML formatting is to occur around the 
	// subclass' content
	

	private BitSet attrs_ = new BitSet(ATTR_MAX+ATTR_XTRA);
	/**
	 * 0 means no heading. setHeading keeps any other value within 1..6, which becomes H1..H6.
	 */
	private int heading_;
	private Color fontColor_; 
	/**
	 * 0 means no SIZE attribute. setFontSize only stores 1..7.
	 */
	private int		fontSize_;
	private StyleElement styleElem_;
	
	
	/**
	 * Constructs an Item with the specified attributes (e.g., 
	 * strong, emphasis, bold, etc...).
	 * @param cite leave true to cite content.
	 * @param code leave true to designate content as code.
	 * @param emphasis leave true to emphasize content.
	 * @param keyboard leave true to designate content as keyboard.
	 * @param sample leave true to designate content as a sample.
	 * @param strong leave true to strongly emphasize content.
	 * @param variable leave true to designate content as a variable.
	 * @param italics leave true to italicize the content.
	 * @param bold leave true to bold the content.
	 * @param teletype set teletype to true
	 * @param heading heading level 1-6, or 0 for no heading.
	 */	
	public Item(boolean cite, 
				boolean code, 
				boolean emphasis, 
		  	    boolean keyboard,
                boolean sample,
                boolean strong,
                boolean variable,
                boolean italics,
                boolean bold,
                boolean teletype,
                int		heading)
	{
		// Initialize flags..
		
		if (cite)
		{
			// The output order does not depend on the order of these calls: startTag always emits
			// the set flags by ascending index. No definition flag is taken here; ATTR_DEFINITION
			// is reached only through setDefinition.
			setAttr(ATTR_CITATION);
		}
		if (code)
		{
			setAttr(ATTR_CODE);		
		}
		if (emphasis)
		{
			setAttr(ATTR_EMPHASIS);	
		}
		if (keyboard)
		{
			setAttr(ATTR_KEYBOARD);		
		}
		if (sample)
		{
			setAttr(ATTR_SAMPLE);
		}
		if (strong)
		{
			setAttr(ATTR_STRONG);
		}
		if (variable)
		{
			setAttr(ATTR_VARIABLE);
		}
		if (italics)
		{
			setAttr(ATTR_ITALIC);
		}
		if (bold)
		{
			setAttr(ATTR_BOLD);
		}
		if (teletype)
		{
			setAttr(ATTR_TELETYPE);
		}
		// The heading is checked last. A value outside 0..6 throws IllegalArgumentException after
		// the flags above have already been set.
		setHeading(heading);
	}

	/**
	 * Non-Attributed Constructor
	 */
	public Item()
	{
		
	}
		
	/**
	 * Checks if an index is in range
	 * @param j an index to be checked
	 */
	private boolean checkRange(int j)
	{
		if (j < ATTR_MIN || j > ATTR_MAX)
		{
			return false;
		}
		return true;
	}
	/**
	 * Sets an attribute.
	 * 
	 * @param j an attribute
	 */
	public Item setAttr(int j)
	{
		// There is no range check. A negative index makes BitSet throw IndexOutOfBoundsException.
		// An index above ATTR_MAX is stored but rendered only if it is ATTR_USE_FONT (18), which
		// opens a FONT tag.
		attrs_.set(j);
		return this;
	}

	/**
	 * Clears an attribute
	 * 
	 * @param j an attribute
	 */
	public Item clearAttr(int j)
	{
		attrs_.clear(j);
		return this;
	}

	/**
	 * Sets or clears an attribute
	 * 
	 * @param j an attribute
	 * @param on true if attribute is to be set
     *           false if attribute is to be cleared
	 */
	public Item setAttr(int j, boolean on)
	{
		// This returns this in both branches, so calls can be chained whether they set or clear.
		if (on)
		{
			this.setAttr(j);
		}
		else 
		{
			this.clearAttr(j);
		}
		return this;
	}

	public Item setCite()
	{
		return setAttr(ATTR_CITATION);
	}
	
	public Item setCode()
	{
		return setAttr(ATTR_CODE);
	}

	public Item setDefinition()
	{
		return setAttr(ATTR_DEFINITION);
	}

	public Item setEmphasis()
	{
		return setAttr(ATTR_EMPHASIS);
	}

	public Item setKeyboard()
	{
		return setAttr(ATTR_KEYBOARD);
	}

	public Item setSample()
	{
		return setAttr(ATTR_SAMPLE);
	}

	public Item setStrongEmphasis()
	{
		return setAttr(ATTR_STRONG);
	}

	public Item setVariable()
	{
		return setAttr(ATTR_VARIABLE);
	}

	public Item setBold()
	{
		return setAttr(ATTR_BOLD);
	}

	public Item setItal()
	{
		return setAttr(ATTR_ITALIC);
	}

	public Item setStrike()
	{
		return setAttr(ATTR_STRIKE);
	}

	public Item setTeletype()
	{
		return setAttr(ATTR_TELETYPE);
	}

	public Item setUnderline()
	{
		return setAttr(ATTR_UNDERLINE);
	}

	public Item setFontBig()
	{
		return setAttr(ATTR_FONT_BIG);
	}

	public Item setFontSmall()
	{
		return setAttr(ATTR_FONT_SMALL);
	}

	public Item setFontSubscript()
	{
		return setAttr(ATTR_FONT_SUB);
	}

	public Item setFontSuperscript()
	{
		return setAttr(ATTR_FONT_SUPER);
	}

	public Item setCenter()
	{
		return setAttr(ATTR_ALGN_CENTER);
	}

	public Item setCite(boolean bFlag)
	{
		return setAttr(ATTR_CITATION, bFlag);
	}
	
	public Item setCode(boolean bFlag)
	{
		return setAttr(ATTR_CODE, bFlag);
	}

	public Item setDefinition(boolean bFlag)
	{
		return setAttr(ATTR_DEFINITION, bFlag);
	}

	public Item setEmphasis(boolean bFlag)
	{
		return setAttr(ATTR_EMPHASIS, bFlag);
	}

	public Item setKeyboard(boolean bFlag)
	{
		return setAttr(ATTR_KEYBOARD, bFlag);
	}

	public Item setSample(boolean bFlag)
	{
		return setAttr(ATTR_SAMPLE, bFlag);
	}

	public Item setStrongEmphasis(boolean bFlag)
	{
		return setAttr(ATTR_STRONG, bFlag);
	}

	public Item setVariable(boolean bFlag)
	{
		return setAttr(ATTR_VARIABLE, bFlag);
	}

	public Item setBold(boolean bFlag)
	{
		return setAttr(ATTR_BOLD, bFlag);
	}

	public Item setItal(boolean bFlag)
	{
		return setAttr(ATTR_ITALIC, bFlag);
	}

	public Item setStrike(boolean bFlag)
	{
		return setAttr(ATTR_STRIKE, bFlag);
	}

	public Item setTeletype(boolean bFlag)
	{
		return setAttr(ATTR_TELETYPE, bFlag);
	}

	public Item setUnderline(boolean bFlag)
	{
		return setAttr(ATTR_UNDERLINE, bFlag);
	}

	public Item setFontBig(boolean bFlag)
	{
		return setAttr(ATTR_FONT_BIG, bFlag);
	}

	public Item setFontSmall(boolean bFlag)
	{
		return setAttr(ATTR_FONT_SMALL, bFlag);
	}

	public Item setFontSubscript(boolean bFlag)
	{
		return setAttr(ATTR_FONT_SUB, bFlag);
	}

	public Item setFontSuperscript(boolean bFlag)
	{
		return setAttr(ATTR_FONT_SUPER, bFlag);
	}

	public Item setCenter(boolean bFlag)
	{
		return setAttr(ATTR_ALGN_CENTER, bFlag);
	}

	public Item setHeading(int val)
	{
		
		if (val < 0 || val > 6) 
		{	throw new IllegalArgumentException("Item.setHeading(): Invalid Value.");
    	}
		
		heading_ = val;
		return this;
	}
	
	public Item setFontColor(Color c)
	{
		// ATTR_USE_FONT (18) lies past the 18 bits the BitSet is sized for at first. BitSet grows
		// to hold it. The flag is set even for a null color, which gives a bare <FONT> tag.
		this.setAttr(ATTR_USE_FONT);
		this.fontColor_ = c;
		return this;
	}

	public Item setFontSize(int size)
	{
		// The range is checked before anything changes, so a rejected size leaves both the flag
		// and the old size as they were.
		if (size < 1 || size > 7) 
		{	throw new IllegalArgumentException("Item.setSize(): Invalid Value.");
    	}
		this.setAttr(ATTR_USE_FONT);
		this.fontSize_ = size;
		return this;
	}

	/**
	 * @param styleElem The styleElem to set.
	 */
	public Item setStyleElement(StyleElement styleElem) 
	{
		styleElem_ = styleElem;
		return this;
	}

	/**
	 * @return Returns the styleElem.
	 */
	protected StyleElement styleElement() 
	{
		return styleElem_;
	}

	protected String styleTag()
	{
		// Both styleStartTag and styleEndTag use this name, so an override changes the opening and
		// closing element together.
		return "DIV";
	}
	
	/**
	 * Returns the opening style tag, or an empty string if no
	 * style element is set.
	 */

	protected String styleStartTag() 
	{
		//<DIV STYLE="font: bold 24px serif">  
   
		if(styleElem_ != null)
		{
			StringBuffer sb = new StringBuffer();
		
			sb.append("<").append(styleTag());
 			// The style element's markup is placed inside the double-quoted STYLE attribute.
 			sb.append(" STYLE=\"").append(styleElem_.toHTML()).append("\">\n");
			return sb.toString();
		} 
		else
		{
			return "";
		}
	}

	protected String styleEndTag()
	{
		//</DIV>  
		if(styleElem_ != null)
		{
		return new StringBuffer("</").append(styleTag()).append(">").toString();
		}
		else
		{
			return "";
		}
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#startTag()
	 */
	protected String startTag()
	{
		// The opening order is: style wrapper, FONT, heading, then phrase and font tags by
		// ascending index. endTag emits the exact reverse so the tags nest. For example, bold plus
		// center with heading 2 gives <H2><B><CENTER> ... </CENTER></B></H2>.
		StringBuffer sb = new StringBuffer(10);
		sb.append(this.styleStartTag());

		if(attrs_.get(ATTR_USE_FONT))
		{
			sb.append("<FONT");
			if(this.fontColor_ != null)
			{
				// The color is appended through its string form, without quotes.
				sb.append(" COLOR=").append(this.fontColor_);
			}
			if(this.fontSize_ != 0)
			{
				sb.append(" SIZE=").append(this.fontSize_);
			}
			sb.append(">");
		}
		
		if (heading_ != 0)
		{
			sb.append("<H").append(heading_).append(">");
		}
			
		// The loop stops at ATTR_MAX, so the FONT flag at 18 is never looked up in the tag arrays;
		// it is handled above.
		for (int i = ATTR_MIN; i <= ATTR_MAX; i++) 
		{
			if (attrs_.get(i)) 
			{
				sb.append(startTagArr_[i]);
			}
		}
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#endTag()
	 */
	protected String endTag()
	{
		StringBuffer sb = new StringBuffer(10);
		// The loop runs in descending order so the closing tags mirror the ascending order used in
		// startTag.
		for (int i = ATTR_MAX; i >= ATTR_MIN; i--) 
		{
			if (attrs_.get(i)) 
			{
				sb.append(endTagArr_[i]);
			}
		}
		if (heading_ != 0)
		{
			sb.append("</H").append(heading_).append(">");
		}

		// FONT closes after the heading and before the style wrapper, matching the opening order
		// in reverse.
		if(attrs_.get(ATTR_USE_FONT))
		{
			sb.append("</FONT>");
		}

		sb.append(this.styleEndTag());
		return sb.toString();	
	}
	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		StringBuffer sb = new StringBuffer();
		// A bare Item has only its tag pair. Subclasses put their content between startTag and
		// endTag.
		sb.append(this.startTag()).append(this.endTag());
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toString()
	 */
	public String toString()
	{
		return this.toHTML();
	}
}
