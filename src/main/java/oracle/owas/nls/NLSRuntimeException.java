/*
 * Unchecked base exception for NLS errors, holding only a message.
 */
package oracle.owas.nls;

public class NLSRuntimeException extends RuntimeException
{
  public NLSRuntimeException (String err)
  {
    super(err);
  }
}
