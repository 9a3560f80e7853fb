/*
 * Builds an EMBED tag from a source, a width, a height and any number of extra name/value
 * attributes. The setters and addParam return this so calls can be chained, and toHTML reads the
 * current state each time it runs.
 */
package oracle.html;

import java.util.Vector;

public class Embed extends IHtmlItemImpl
{

	public Embed(String src, int width, int height)
	{
		src_ = src;
		width_ = width;
		height_ = height;
		paramNames_ = new Vector();
		paramValues_ = new Vector();
	}

	public Embed setSrc(String src)
	{
		src_ = src;
		return this;
	}

	public Embed setWidth(int width)
	{
		width_ = width;
		return this;
	}

	public Embed setHeight(int height)
	{
		height_ = height;
		return this;
	}

	/**
	 * Names and values go into two parallel vectors at the same index, so the x-th name pairs with
	 * the x-th value. Duplicate names are kept and written twice.
	 */
	public Embed addParam(String name, String value)
	{
		paramNames_.addElement(name);
		paramValues_.addElement(value);
		return this;
	}

	public String toHTML()
	{
		HtmlStringBuffer ret = new HtmlStringBuffer("<EMBED");
		ret.append(" SRC=")
		   .append(src_, true)
		   .append(" WIDTH=")
		   .append(width_)
		   .append(" HEIGHT=")
		   .append(height_)
		   .append(" ");

		for(int x=0; x<paramNames_.size(); x++)
		{
			// String.valueOf turns a null name or value into the text "null" instead of failing.
			ret.append(String.valueOf(paramNames_.elementAt(x)))
			   .append("=")
			   .append(String.valueOf(paramValues_.elementAt(x)), true)
			   .append(" ");
		}

		ret.append(">")
		   .append("\n");

		return ret.toString();
	}

	public synchronized String toString()
	{
		return toHTML();
	}


	private String src_;
	private int width_;
	private int height_;
	private Vector paramNames_;
	private Vector paramValues_;

}
