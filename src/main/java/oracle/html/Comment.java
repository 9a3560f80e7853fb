package oracle.html;

/**
 * This class represents the HTML comment tag.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 */
public class Comment extends IHtmlItemImpl {
  private String content_;

  /**
   * Creates a new comment with the passed string as its content.
   * @param content a String containing the desired comment.
   */
  public Comment(String content) {
    content_ = content;
  }

  /**
   * @return a String representation of the <code>&lt;!--</code> tag.
   */    
  protected String startTag() {
    // The trailing space is part of the opening marker; the content is inserted verbatim, so a
    // "--" inside it can end the comment early.
    return "<!-- ";
  }

  /**
   * @return the String <code>--&gt;</code>.
   */    
  protected String endTag() {
    return "-->";
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */  
  public String toHTML() {
    StringBuffer text = new StringBuffer().append(startTag());
    text.append(content_).append(endTag());
    return text.toString();
  }

  /**
   * @return the String which this comment was constructed on - i.e with the <code>&lt;!--</code> 
   *  and <code>--&gt;</code> tag stripped out.
   */    
  public String toString() {
    // Returns the raw content with no comment markers.
    return content_;
  }
}
