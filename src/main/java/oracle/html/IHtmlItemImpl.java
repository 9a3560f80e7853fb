/*
 * Base for HTML items: subclasses supply toHTML(), and both print methods render through it and
 * end with a newline.
 */
package oracle.html;

import java.io.IOException;
import java.io.OutputStream;

abstract public class IHtmlItemImpl implements IHtmlItem
{
	public abstract String toHTML();

	public synchronized void print()
	{
		HtmlStream.theStream().println(this.toHTML());
	}

  public synchronized void print(OutputStream dst)
  {
    String str = this.toHTML();

    // A null rendering is written as the text null instead of failing.
    if (str == null) str="null";

    try
    {
      dst.write(str.getBytes());

      dst.write('\n');
    }
    catch (IOException ioe)
    {
      throw new HtmlRuntimeException("IHtmlItemImpl.print(OutputStream) : " +
                                      ioe.getMessage());
    }
  }
}
