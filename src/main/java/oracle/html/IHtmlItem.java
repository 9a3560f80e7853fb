/*
 * Contract for anything that renders itself as HTML and prints that text.
 */
package oracle.html;

import java.io.OutputStream;

public interface IHtmlItem
{
  public abstract String toHTML();
  public abstract void print();
  public abstract void print(OutputStream os);
}
