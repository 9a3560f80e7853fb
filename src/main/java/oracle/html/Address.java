package oracle.html;

/**
 * This class represents the HTML ADDRESS tag. It extends a {@link CompoundItem} adding methods specific to the ADDRESS tag.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see CompoundItem
 */

public class Address extends CompoundItem {
  /**
   * @return a string representation of the <code>&lt;address&gt;</code> tag.
   */
  protected String startTag() {
    // The parent's start tag comes before the ADDRESS tag here, and endTag closes in the reverse
    // order so the two nest correctly.
    StringBuffer text = new StringBuffer().append(super.startTag());
    text.append("<ADDRESS>");
    return text.toString();
  }

  /**
   * @return a String representation of the <code>&lt;/address&gt;</code> tag.
   */
  protected String endTag() {
    // ADDRESS is closed first and the parent's end tag follows, mirroring the order in startTag.
    StringBuffer text = new StringBuffer("</ADDRESS>");
    text.append(super.endTag());
    return text.toString();
  }

}
