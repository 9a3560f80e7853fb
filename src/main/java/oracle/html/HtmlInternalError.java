/*
 * An Error subclass, so callers need not declare or catch it.
 */
package oracle.html;

public class HtmlInternalError extends Error {


  public HtmlInternalError() {
    super();
  }


  public HtmlInternalError(String msg) {
    super(msg);
  }


}
