package oracle.html;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Renders a template file line by line, replacing each <WRB_INC ...> tag with a mapped item, or
 * with the tag's VALUE text when no item is mapped.
 */
public class HtmlFile extends IHtmlItemImpl
{
  private File   file_;
  private Hashtable  htable_;


  public HtmlFile(File file, int size)
  {
    file_ = file;
    // The size only sets the initial capacity of the table; the table still grows when more tags
    // are mapped.
    htable_ = new Hashtable(size);
  }


  public HtmlFile(File file)
  {
    this(file, 5);
  }


  public HtmlFile(String file)
  {
   this(new File(file), 5);
  }


 /**
   * <code>setItemAt()</code> Map a replaceable embeded <WRB_INC=> tag to
   * a particular IHtmlItem object when performing toHTML() operations.
   *
   * @param param		The <WRB_INC= parameter name.
   * @param item 		The IHtmlItem to be inserted toHTML() method is called.
   * @return             	A reference to this object.
   */

  public HtmlFile setItemAt(String param, IHtmlItem item)
  {
    // A later call with the same name replaces the earlier item. Hashtable rejects a null name or
    // item with NullPointerException.
    htable_.put(param, item);
    return this;
  }


 /**
   * <code>getVal()</code> Extract and return name or value strings from the text
    * contained in <code>exp</code>.
   *
   * @param exp		The input text to be scanned.
   * @param val		The input unique element template.
   */

  private String getVal(String exp, String val)
  {
    StringBuffer buf = new StringBuffer();
    // For example, with exp = `NAME="x"` and val "NAME", loc = 0 + 4 + 1 = 5, which is the opening
    // quote. If val= is absent, indexOf gives -1 and loc becomes val.length(), so scanning starts
    // at an arbitrary position.
    int loc = exp.indexOf(val+"=") +
                  val.length() + 1;
    if (exp.charAt(loc) == '"') loc++;
    // Reads up to the closing quote or the end of exp, so an unquoted value runs on to the end of
    // the tag text.
    while ((loc<exp.length()) && (exp.charAt(loc) != '"'))
      buf = buf.append(exp.charAt(loc++));
    return buf.toString();
  }


  public String toHTML()
  {
    StringBuffer buf = new StringBuffer(20);
    try (DataInputStream dis = 
        new DataInputStream(new BufferedInputStream(new FileInputStream(file_)))) {
      String ibuf="", repl;
      int nstartTag, nendTag;
      String name, val;

      // Each <WRB_INC on a line is handled in turn. The text before, between and after the tags
      // is kept, and the line ends with a newline.
      while ((ibuf = dis.readLine()) != null) {
         nstartTag = ibuf.indexOf("<WRB_INC");
         while (nstartTag != -1) {
           buf.append(ibuf.substring(0, nstartTag));
           nendTag = ibuf.indexOf(">", nstartTag);
           if (nendTag != -1) {
             // The substring stops before '>', so getVal never sees the closing bracket.
             repl = ibuf.substring(nstartTag,nendTag);
             ibuf = ibuf.substring(nendTag+1);
             name = getVal(repl, "NAME");
             val = getVal(repl, "VALUE");
             IHtmlItem item;
             if ((item = (IHtmlItem)htable_.get(name)) != null)
                buf.append(item.toHTML());
             else 
               buf.append(val);
           }
           else {
             // the tag spans several lines: read on until it is closed (or the file ends)
             StringBuffer replbuf = new StringBuffer(ibuf.substring(nstartTag));
             while ((ibuf = dis.readLine()) != null) {
               replbuf.append(ibuf);
               if (ibuf.indexOf(">") != -1)
                 break;
             }
             repl = replbuf.append(ibuf == null ? ">" : "").toString();
             // The joined text starts at the tag, so its first '>' closes it; the rest of the line
             // after it is handled like any other text.
             ibuf = repl.substring(repl.indexOf(">")+1);
             repl = repl.substring(0, repl.indexOf(">"));
             name = getVal(repl, "NAME");
             val = getVal(repl, "VALUE");
             IHtmlItem item;
             if ((item = (IHtmlItem)htable_.get(name)) != null)
                buf.append(item.toHTML());
             else 
               buf.append(val);
            }
           nstartTag = ibuf.indexOf("<WRB_INC");
         }
         buf.append(ibuf).append("\n");
       }
    }
    catch (FileNotFoundException fnfe) {
      // Checked I/O failures are rethrown as unchecked HtmlRuntimeException, so toHTML keeps the
      // IHtmlItem signature.
      throw new HtmlRuntimeException("HtmlFile.toString() File Not Found.");
    }
    catch (IOException ioe) {
      throw new HtmlRuntimeException("HtmlFile.toString() IO Exception caught.");
    }
     return buf.toString();
  }



  public String toString()
  {
    return toHTML();
  }
 
 

}
