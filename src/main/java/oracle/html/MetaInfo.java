/*
 * Builds one META tag from up to four optional attribute strings, and toHTML writes each non-null
 * one in a fixed order. toString returns the same markup.
 */
package oracle.html;

public class MetaInfo extends IHtmlItemImpl
{
	private String httpequiv_; 
	private String name_;
	private String content_;
	private String url_;
	
	public MetaInfo(String httpequiv,String name,String content,String url)
	{
    	this.httpequiv_ = httpequiv;
        this.name_ = name;
        this.content_ = content;
        this.url_ = url;
	}

	/**
	 * Leaves name and url null, so toHTML writes only the HTTP-EQUIV and CONTENT attributes.
	 */
	public MetaInfo(String httpequiv,String content)
	{
    	this(httpequiv,null,content,null);
	}

	
	/* (non-Javadoc)
	 * @see oracle.html.IHtmlItem#toHTML()
	 */
	public String toHTML()
	{
		HtmlStringBuffer sb = new HtmlStringBuffer("<META");
		// A null field leaves out its attribute altogether, and the attributes that remain keep
		// this order.
		if(this.httpequiv_ != null)
		{
			sb.append(" HTTP-EQUIV=").append(this.httpequiv_,true);
		}
		if(this.name_ != null)
		{
			sb.append(" NAME=").append(this.name_,true);
		}
		if(this.content_ != null)
		{
			sb.append(" CONTENT=").append(this.content_,true);
		}
		if(this.url_ != null)
		{
			sb.append(" URL=").append(this.url_,true);
		}
		sb.append(">");
		return sb.toString();
	}

	/**
	 * Returns a string representation of a MetaInfo object.
	 */
	public String toString()
	{
		return this.toHTML();
	}
}
