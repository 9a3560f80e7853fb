/*
 * Renders a named multi-line TEXTAREA form field; toHTML puts the start tag, the optional default
 * content and the end tag each on its own line.
 */
package oracle.html;

public class TextArea extends Item {
    private String name_;
    private int    cols_;
    private int    rows_;
    private String content_;

    public TextArea(String name, int cols, int rows,
                    String content) {
      // A name is required; null is rejected before any field is set.
      if (name == null)
        throw new IllegalArgumentException("TextArea.Ctor: Invalid Argument");
      name_    = name;
      cols_    = cols;
      rows_    = rows;
      content_ = content;
    }

    public TextArea(String name, int cols, int rows) {
      this(name, cols, rows, null);
    }

    public TextArea setCols(int val) { cols_ = val; return this; }
    public TextArea setRows(int val) { rows_ = val; return this; }
    public TextArea setDefaultContent(String val) { content_ = val; return this; }

    protected String startTag() {
      HtmlStringBuffer sb = new HtmlStringBuffer(super.startTag());
      sb.append("<TEXTAREA");
      // The second append argument quotes the name.
      sb.append(" NAME=").append(name_, true);
      // ROWS and COLS are always written whatever their value, since no sentinel is checked.
      sb.append(" ROWS=").append(rows_);
      sb.append(" COLS=").append(cols_);
      sb.append(">");
      return sb.toString();
    }
    protected String endTag() {
      StringBuffer sb = new StringBuffer();
      sb.append("</TEXTAREA>").append(super.endTag());
      return sb.toString();
    }

    public String toHTML() {
      HtmlStringBuffer sb = new HtmlStringBuffer();
      sb.appendln(startTag());
      // Null content adds no line; otherwise the content is written as given between the tags.
      if (content_ != null) sb.appendln(content_);
      sb.appendln(endTag());
      return sb.toString();
    }

}
