package oracle.owas.nls;

public class NLSString
{
  private byte[]  value;
  private String string;
  private CharacterSet charSet;

  /**
   * Create a NLSString from a Java String.  The input string is assumed not to
   * be Java UCS2 character set, instead it may be encoded for wide-character
   * support so that conversion from byte stream to Java String will yield desired
   * result.
   *
   * @param str   The input string (Java String).
   */

  public NLSString (String str)
  {
    this(str, CharacterSetManager.getCharacterSet());
  }

  /**
   * Create a NLSString from a Java String.  The input string is assumed not to
   * be Java UCS2 character set, instead it may be encoded for wide-character
   * support so that conversion from byte stream to Java String will yield desired
   * result.  The string is converted to the specified character set.
   *
   * @param str   The input string (Java String).
   * @param cs    The character set.
   */

  public NLSString (String str, CharacterSet cs)
  {
    charSet = cs;
    int len = str.length();
    char[] buf = new char[len];
    str.getChars(0, len, buf, 0);
    // One byte beyond the bound so the terminating zero below always fits.
    value = new byte[cs.minByteSize(buf) + 1];
    int nbytes = cs.charsToBytes(buf, value, 0, len, 0);
    value[nbytes] = 0;
    string = str;
  }


  /**
   * Create a NLSString from a byte array.  Byte stream is assumed in NLS
   * format.
   *
   * @param buf   The byte buffer in current character set.
   */

  public NLSString (byte[] buf)
  {
    this(buf, CharacterSetManager.getCharacterSet());
  }

  /**
   * Create a NLSString from a byte array.  Byte stream is the specified
   * character set.
   *
   * @param buf   The byte buffer in the specified character set.
   * @param cs    The character set.
   */

  public NLSString (byte[] buf, CharacterSet cs)
  {
    charSet = cs;
    // Copied here, so later changes to the caller's array do not reach this object.
    value = buf.clone();
    string = charSet.bytesToString(buf);
  }


  /**
   * Get the character set of the byte stream.
   *
   * @return The character set for the string.
   */

  public CharacterSet getCharacterSet ()
  {
    return charSet;
  }


  /**
   * Get the byte stream of the NLSString.  NLS format from the Oracle side is
   * the current character set.  Non-Oracle format (i.e. from the system) is
   * not necessarily the current character set.
   *
   * @return The byte stream of the NLSString (NLS format).
   */

  public byte[] getBytes ()
  {
    // Returns the internal array itself, so callers that modify it modify this object.
    return value;
  }


  /**
   * Get the contents of this NLSString as Java string
   *
   * @return The Java String.
   */

  public String toString ()
  {
    return string;
  }
}
