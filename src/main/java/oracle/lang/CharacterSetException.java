/*
 * Unchecked error for character set failures, carrying only a message.
 */
package oracle.lang;

public class CharacterSetException extends NLSRuntimeException
{
  public CharacterSetException (String err)
  {
    super(err);
  }
}
