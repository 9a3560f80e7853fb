package oracle.html;

/**
 * Header cell rendered as TH; unlike the data cell, its horizontal-align default is CENTER rather
 * than LEFT.
 */
public class TableHeaderCell extends TableDataCell {

    public TableHeaderCell( IHtmlItem item) {
      super(item);
      // Set after super so it overrides the data cell's default horizontal align of LEFT, which
      // keeps ALIGN out of the tag.
      setHAlign(IHAlign.CENTER);
    }

    public TableHeaderCell( String item) {
      super(new SimpleItem(item));
      setHAlign(IHAlign.CENTER);
    }

    public TableHeaderCell( int  valign, int halign,
                                  int  rowSpan, int colSpan,
                                  boolean noWrap,
                                  IHtmlItem item) {
      super(valign, halign, rowSpan, colSpan, noWrap, item);
    }

    /**
     * Built from scratch without super.startTag(), so anything the superclasses would emit before
     * the tag is left out here, and endTag matches that.
     */
    protected String startTag() {
      StringBuffer sb = new StringBuffer(10);
      sb.append("<TH");
      if (valign() != IVAlign.MIDDLE)
        sb.append(" VALIGN=").append(IVAlign.Str[valign()]);
      if (halign() != IHAlign.CENTER)
        sb.append(" ALIGN=").append(IHAlign.Str[halign()]);
      if (width() != -1)
        sb.append(" WIDTH=").append(width());
      if (height() != -1)
        sb.append(" HEIGHT=").append(height());
      if (backgroundColor() != null)
        sb.append(" BGCOLOR=").append(backgroundColor());
      if (borderColor() != null)
        sb.append(" BORDERCOLOR=").append(borderColor());
      if (rowSpan() != -1)
        sb.append(" ROWSPAN=").append(rowSpan());
      if (colSpan() != -1)
        sb.append(" COLSPAN=").append(colSpan());
      if (noWrap())
        sb.append(" NOWRAP");
      sb.append(">");
      return sb.toString();
    }

    protected String endTag() {
      return "</TH>";
    }
}
