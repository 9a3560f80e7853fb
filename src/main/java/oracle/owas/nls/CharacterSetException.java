/*
 * Unchecked error raised when a character set is unknown or unsupported.
 */
package oracle.owas.nls;

public class CharacterSetException extends NLSRuntimeException
{
  public CharacterSetException (String err)
  {
    super(err);
  }
}
