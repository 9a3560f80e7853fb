/*
 * Builds one HTML table data cell. The constructors and chained setters set alignment, size, span
 * and wrap, and addItem appends content to an internal Container. toHTML then writes startTag, the
 * container's HTML and endTag, in that order. A value of -1 for width, height, rowSpan or colSpan
 * leaves that attribute out of the tag. toString gives only the content text, without any tags.
 */
package oracle.html;

public class TableDataCell extends TableCell {
    protected int           rowSpan_;
    private   int           colSpan_;
    private   int           width_;
    private   int           height_;
    private   boolean       noWrap_;
    /**
     * Holds the cell's content items in the order they were added; every constructor creates it,
     * so addItem never finds it null.
     */
    private   Container     items_;

    public TableDataCell( int valign, int halign,
                                int  height, int width,
                                int  rowSpan, int colSpan,
                                boolean noWrap,
                                IHtmlItem item) {
      setVAlign(valign);
      setHAlign(halign);
      height_   = height;
      width_    = width;
      rowSpan_  = rowSpan;
      colSpan_  = colSpan;
      noWrap_   = noWrap;
      items_    = new Container();
      // A null item leaves the cell empty rather than adding a null entry.
      if (item != null)
        items_.addItem(item);
    }

    public TableDataCell( int valign, int halign,
                                int rowSpan, int colSpan,
                                boolean noWrap,
                                IHtmlItem item) {
      // Width and height get -1, so neither WIDTH nor HEIGHT is written.
      this(valign, halign, -1, -1, rowSpan, colSpan, noWrap, item);
    }

    public TableDataCell( IHtmlItem item) {
      // MIDDLE and LEFT are the alignments startTag treats as defaults, so this cell writes no
      // VALIGN or ALIGN attribute.
      this(IVAlign.MIDDLE, IHAlign.LEFT, -1, -1, -1, -1, false, item);
    }

    public TableDataCell( ) {
      this(IVAlign.MIDDLE, IHAlign.LEFT, -1, -1, -1, -1, false, null);
    }

    public TableDataCell( String item) {
      this(new SimpleItem(item));
    }

    public int rowSpan() { return this.rowSpan_; }
    public int colSpan() { return this.colSpan_; }
    public boolean noWrap() { return this.noWrap_; }
    public int width() { return this.width_; }
    public int height() { return this.height_; }

    public TableDataCell  addItem( IHtmlItem item) {
      items_.addItem(item);
      return this;
    }

    public TableDataCell  addItem( String item) {
      return addItem(new SimpleItem(item));
    }

    public TableDataCell  setRowSpan(int rs) { rowSpan_ = rs; return this; }
    public TableDataCell  setColSpan(int cs) { colSpan_ = cs; return this; }
    public TableDataCell  setHeight(int   h) { height_  = h;  return this; }
    public TableDataCell  setWidth(int    w) { width_   = w;  return this; }
    public TableDataCell  setNoWrap(boolean nw) { noWrap_ = nw; return this; }

    protected String startTag() {
      StringBuffer sb = new StringBuffer(10);
      // The superclass start tag is written before TD, and endTag mirrors this by appending the
      // superclass end tag after the closing TD.
      sb.append(super.startTag())
        .append("<TD");
      // Attributes equal to their default are omitted; for example, a cell built with rowSpan 2
      // and all else default renders as <TD ROWSPAN=2> after the superclass prefix.
      if (valign() != IVAlign.MIDDLE)
        sb.append(" VALIGN=").append(IVAlign.Str[valign()]);
      if (halign() != IHAlign.LEFT)
        sb.append(" ALIGN=").append(IHAlign.Str[halign()]);
      if (backgroundColor() != null)
        sb.append(" BGCOLOR=").append(backgroundColor());
      if (borderColor() != null)
        sb.append(" BORDERCOLOR=").append(borderColor());
      if (width_   != -1)
        sb.append(" WIDTH=").append(width_);
      if (height_  != -1)
        sb.append(" HEIGHT=").append(height_);
      if (rowSpan_ != -1)
        sb.append(" ROWSPAN=").append(rowSpan_);
      if (colSpan_ != -1)
        sb.append(" COLSPAN=").append(colSpan_);
      if (noWrap_)
        sb.append(" NOWRAP");
      sb.append(">");
      return sb.toString();
    }
    protected String endTag() {
      StringBuffer sb = new StringBuffer();
      sb.append("</TD>")
        .append(super.endTag());
      return sb.toString();
    }

    public String toHTML() {
      StringBuffer sb = new StringBuffer();
      sb.append(startTag())
        .append(items_.toHTML())
        .append(endTag());
      return sb.toString();
    }

    /**
     * Returns only the items' text, so TableRow.toString shows cell contents without markup.
     */
    public synchronized String toString() {
      return items_.toString();
    }
}
