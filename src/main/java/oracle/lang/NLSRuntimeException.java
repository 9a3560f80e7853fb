/*
 * Unchecked base exception that CharacterSetException extends, holding only a message.
 */
package oracle.lang;

public class NLSRuntimeException extends RuntimeException
{
  public NLSRuntimeException (String err)
  {
    super(err);
  }
}
