/*
 * A checked exception for this package, with or without a message.
 */
package oracle.html;

public class HtmlException extends Exception {


  public HtmlException() {
    super();
  }


  public HtmlException(String msg) {
    super(msg);
  }


}
