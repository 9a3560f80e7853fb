package oracle.html;

/**
 * This class represents a definition list - a list of terms and their definitions.
 * <BR><BR>
 * For a full description of this class and all its methods see the {@link IHtmlItem} interface.
 *
 * @see IHtmlItem
 * @see CompoundItem
 */


public class DefinitionList extends List {
  /**
   * Terms and definitions are parallel lists; index i of each forms one pair, so they must always
   * be added together.
   */
  private Container defterms_;
  private Container definitions_;

  /**
   * Create a new DefinitionList.
   */
  public DefinitionList() {
    super(false);
    defterms_ = new Container();
    definitions_ = new Container();
  }

  /**
   * Create a new DefinitionList.
   * @param compact says whether or not this list should be compact.
   */
  public DefinitionList(boolean compact) {
    super(compact);
    defterms_ = new Container();
    definitions_ = new Container();
  }

  /**
   * Add a <I>term</I> and its associated <I>definition</I> to this list
   * @param term the term to be defined
   * @param def the definition of the term
   */
  public DefinitionList addDef(IHtmlItem term, IHtmlItem def) {
    defterms_.addItem(term);
    definitions_.addItem(def);
    return this;
  }
  /**
   * Add a <I>term</I> and its associated <I>definition</I> to this list
   * @param terms a collection of items one which should be the term itself
   * @param def the definition of the term
   */
public DefinitionList addDef(Container terms, IHtmlItem def) {
  // A Container of terms is stored as a single entry, so all its terms pair with one definition.
  defterms_.addItem(terms);
  definitions_.addItem(def);
  return this;
}

  /**
   * @return a String representation of the starting list tag.
   */   
  protected String startTag() {
    StringBuffer text = new StringBuffer();
    text.append(super.startTag()).append("<DL");
    if (getCompact()) {
      text.append(" COMPACT");
    }
    text.append(">");

    return text.toString();
  }

  /**
   * @return a String representation of the closing list tag.
   */   
  protected String endTag() {
    StringBuffer text = new StringBuffer("</DL>");
    text.append(super.endTag());
    return text.toString();
  }

  /**
   * @see oracle.html.IHtmlItem#toHTML
   */    
  public String toHTML() {
    StringBuffer text = new StringBuffer(startTag()).append("\n");
    for (int i=0; i<defterms_.size(); ++i) {
      IHtmlItem item = defterms_.itemAt(i);
      // Detection relies on the class name ending in "Container", so any class named that way is
      // cast to Container, and subclasses with other names are not expanded.
      if ( (item.getClass().getName()).endsWith("Container" ) ){
      	for (int j = 0; j<((Container)item).size(); j++){

      	  // Each term inside the container gets its own DT, and all of them are followed by a
      	  // single DD.
      	  text.append("<DT>").append( ((Container)item).itemAt(j).toHTML() );
      	}
      } else {
        text.append("<DT>").append(item.toHTML());
      }

      // The definition is looked up by the term's index; a mismatch in the two list lengths would
      // throw here.
      text.append("<DD>").append(definitions_.itemAt(i).toHTML()).append("\n");
    }
    text.append(endTag()).append("\n");
    return text.toString();
  }
}
