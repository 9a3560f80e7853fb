package oracle.html;

/**
 * This class represents an unstyled list of &lt;LI&gt; items
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see CompoundItem
 */

public class DirectoryList extends List {

  /**
   * Create a new DirectoryList.
   */
  public DirectoryList() {
    super();
  }

  /**
   * Create a new DirectoryList.
   * @param compact says whether or not this list should be compact.
   */
  public DirectoryList(boolean compact) {
    super(compact);
  }

  /**
   * @return a String representation of the starting list tag.
   */    
  protected  String startTag() {
    // The parent's start tag comes before DIR; the newline keeps the list items on separate lines.
    StringBuffer text = new StringBuffer(super.startTag());
    text.append("<DIR");
    if (getCompact()) {
      text.append(" COMPACT");
    }
    text.append(">").append("\n");
    return text.toString();
  }

  /**
   * @return a String representation of the closing list tag.
   */      
  protected String endTag() {
    // DIR is closed before the parent's end tag, the reverse of startTag, and a trailing newline
    // follows.
    StringBuffer text = new StringBuffer("</DIR>");
    text.append(super.endTag()).append("\n");
    return text.toString();
  }
}
