/*
 * Unchecked exception used to rethrow I/O failures from rendering and printing.
 */
package oracle.html;

public class HtmlRuntimeException extends RuntimeException {


  public HtmlRuntimeException() {
    super();
  }


  public HtmlRuntimeException(String msg) {
    super(msg);
  }


}
