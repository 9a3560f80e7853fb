package oracle.html;

/**
 * This class represents the HTML BLOCKQUOTE tag. It extends a {@link CompoundItem} adding methods specific to the BLOCKQUOTE tag.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see CompoundItem
 */

public class BlockQuote extends CompoundItem {

  /**
   * @return a string representation of the <code>&lt;blockquote&gt;</code> tag.
   */
  protected String startTag() {
    // The parent's start tag is placed before BLOCKQUOTE, and endTag closes in the reverse order.
    StringBuffer text = new StringBuffer().append(super.startTag());
    text.append("<BLOCKQUOTE>");
    return text.toString();
  }

  /**
   * @return a String representation of the <code>&lt;/blockquote&gt;</code> tag.
   */
  protected String endTag() {
    // BLOCKQUOTE is closed before the parent's end tag so the nesting matches startTag.
    StringBuffer text = new StringBuffer("</BLOCKQUOTE>");
    text.append(super.endTag());
    return text.toString();
  }
}
