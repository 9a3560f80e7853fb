/*
 * Produces the UL tags around a List, adding COMPACT when the list is compact and TYPE when a type
 * was given; each tag ends with a newline.
 */
package oracle.html;

public class UnOrderedList extends List {
    private String    type_;

    public UnOrderedList() {
    }

    public UnOrderedList(String type, boolean compact) {
      super(compact);
      this.type_ = type;
    }

    protected String startTag() {
      StringBuffer sb = new StringBuffer(super.startTag());
      sb.append("<UL");
      if (getCompact())
        sb.append(" COMPACT");
      // The type is written unquoted, and the no-argument constructor leaves it null.
      if (type_ != null)
        sb.append(" TYPE=").append(type_);
      sb.append(">").append("\n");
      return sb.toString();
    }

    protected String endTag() {
      StringBuffer sb = new StringBuffer();
      sb.append("</UL>").append(super.endTag()).append("\n");
      return sb.toString();
    }
}
