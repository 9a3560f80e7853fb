/*
 * Writes the opening TR tag for a TableRow, carrying row-level alignment and colors; it holds no
 * content of its own.
 */
package oracle.html;

public class TableRowCell extends TableCell {

    public TableRowCell(int halign, int valign) {
      setVAlign(valign);
      setHAlign(halign);
    }

    public TableRowCell() {
      this(0, 0);
    }

    protected String startTag() {
      StringBuffer sb = new StringBuffer(super.startTag());
      sb.append("<TR");
      // An alignment of 0 counts as unset and is omitted, and 0 is what the no-argument
      // constructor passes.
      if (valign() != 0)
        sb.append(" VALIGN=").append(IVAlign.Str[valign()]);
      if (halign() != 0)
        sb.append(" ALIGN=").append(IHAlign.Str[halign()]);
      if (backgroundColor() != null)
        sb.append(" BGCOLOR=").append(backgroundColor());
      if (borderColor() != null)
        sb.append(" BORDERCOLOR=").append(borderColor());
      sb.append(">");
      return sb.toString();
    }

    public String toHTML() {
      StringBuffer sb = new StringBuffer();
      // Only the tags are written; the row's data cells are siblings in TableRow's container.
      sb.append(startTag());
      sb.append(endTag());
      return sb.toString();
    }

    public String toString() {
      return "";
    }
}
