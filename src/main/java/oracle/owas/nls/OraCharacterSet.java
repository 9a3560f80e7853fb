package oracle.owas.nls;

/**
 * Character set backed by the native NLS library and identified by a native charset id.
 */
class OraCharacterSet extends CharacterSet
{
  protected long charSetID;
  protected String name;

  private int maxBytesPerChar;

  static
  {
    System.loadLibrary("jnls");
    // The context is created once per class load and shared by every instance and native call.
    nlsContext = init();
  }

  OraCharacterSet ()
  {
    // Locks NLS_LANG.ACCESS, so it excludes the temporary session swap.
    synchronized (NLS_LANG.ACCESS)
    {
      charSetID = nGetCurrentCharSetID(nlsContext);
      name = nGetCurrentCharSetName(nlsContext);
      maxBytesPerChar = maxCharWidth(name);
    }
  }

  OraCharacterSet (String name)
  {
    charSetID = nGetCharSetID(nlsContext, name);
    this.name = name;
    maxBytesPerChar = maxCharWidth(name);
  }

  private static native long init ();

  private static native long nGetCharSetID (long nlsContext, String name);

  private static native long nGetCurrentCharSetID (long nlsContext);

  private static native String nGetCurrentCharSetName (long nlsContext);

  private static native int nMaxCharWidth (long nlsContext, String name);


  /**
   * Get name of character set, according to IANA.
   * @return Name of character set, according to IANA.
   */

  public String getName ()
  {
    return NLS_LANG.getIANACharacterSet(name);
  }

  String getOracleName ()
  {
    return name;
  }


  /**
   * Tests if this character set is equal to the specified character set.
   * The result is true if and only if the argument is the same character
   * set as this character set.
   * @param cs The specified character set.
   * @return A boolean indicating whether this character set is equals to cs.
   */

  public boolean equals (CharacterSet cs)
  {
    try
    {
      // Ids are compared only between OraCharacterSet instances; any other type is reported
      // unequal.
      return this == cs || charSetID == ((OraCharacterSet) cs).charSetID;
    }
    catch (ClassCastException e)
    {
      return false;
    }
  }


  /**
   * Bytes in a character.
   * @return The maximum number of bytes in a character.
   */

  public int getMaxBytesPerChar ()
  {
    return maxBytesPerChar;
  }

  /**
   * Computes the minimum number of bytes needed to store a Java string in
   * this character set for using it with tools that only work on byte
   * arrays.
   *
   * @param str The string.
   * @return The minimum number of bytes.
   */

  public int minByteSize (char[] str, int off, int len)
  {
    if (off < 0 || off >= str.length || len < 0 || off+len > str.length)
      throw new IndexOutOfBoundsException();

    int tmpOff = off;
    for (int i = 0; i < len; i++)
    {
      // Any char above 0x7f switches to the worst-case bound; otherwise one byte per char is
      // assumed.
      if (str[tmpOff] > 0x7f)
        return len*getMaxBytesPerChar();
      tmpOff++;
    }
    return len;
  }


  /**
   * Computes the minimum number of bytes needed to store a Java string in
   * this character set for using it with tools that only work on byte
   * arrays.
   *
   * @param str The Java string.
   * @return The minimum number of bytes in the string.
   */

  public int minByteSize (char[] str)
  {
    for (int i = 0; i < str.length; i++)
    {
      if (str[i] > 0x7f)
        return str.length*getMaxBytesPerChar();
    }
    return str.length;
  }


  /**
   * Assumes each byte decodes to at most one char, so the byte count bounds the char count.
   */
  public int minCharSize (int len)
  {
    return len;
  }


  /**
   * Converting bytes and characters to and from other character sets.
   */

  /**
   * Computes the minimum number of byte to contain the number of characters
   * in a different character set.
   * @param len The number of characters.
   * @param cs The character set of the current byte stream.
   * @return The maximum new number of bytes.
   */

  public int minByteSize (int len, CharacterSet cs)
  {
    try
    {
      // Sizing is done natively between the two ids; a non-Oracle set falls back to the generic
      // bound.
      return nMinByteSize(nlsContext, len, ((OraCharacterSet) cs).charSetID, charSetID);
    }
    catch (ClassCastException e)
    {
      return super.minByteSize(len, cs);
    }
  }

  private static native int nMinByteSize (long nlsContext,
              int len, long fromCharSetID, long toCharSetID);


  /**
   * Converts characters from a character set to another byte stream.
   * @param str The array of characters.
   * @param bytes The destination byte array.  The array must have size no less than
   *   minumumum byte size of its character array.
   * @param strOff The offset in the character array.
   * @param len The number of characters to be converted.
   * @param bytesOff The offset in the byte array.
   * @return The number of bytes in the new byte stream.
   * @exception IndexOutOfBoundsException If strOff is greater than the length
   *   of the character array or if strOff plus len is greater than the length
   *   of the character array.  Also if bytesOff is greater than the length of
   *   the byte array or if bytesOff plus len is greater than the length of the
   *   byte array.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public int charsToBytes (char[] str, byte[] bytes,
                           int strOff, int len, int bytesOff)
  {
    return nCharsToBytes(nlsContext, str, bytes, strOff, len, bytesOff, charSetID);
  }

  private static native int nCharsToBytes (long nlsContext, char[] str, byte[] bytes,
                           int strOff, int len, int bytesOff, long charSetID);

  /**
   * Converts bytes in a character set to a character array.
   * @param bytes The byte array.  The array contains no null bytes.
   * @param str The destination character array.
   * @param bytesOff The offset in the byte array.
   * @param len The number of bytes to be converted.
   * @param strOff The offset in the character array.
   * @return The number of characters in the new character array.
   * @exception IndexOutOfBoundsException If strOff is greater than the length
   *   of the character array or if strOff plus len is greater than the length
   *   of the character array.  Also if bytesOff is greater than the length of
   *   the byte array or if bytesOff plus len is greater than the length of the
   *   byte array.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public int bytesToChars (byte[] bytes, char[] str,
                           int bytesOff, int len, int strOff)
  {
    return nBytesToChars(nlsContext, bytes, str, bytesOff, len, strOff, charSetID);
  }

  private static native int nBytesToChars (long nlsContext, byte[] bytes, char[] str,
                           int bytesOff, int len, int strOff, long charSetID);


  /**
   * Converts bytes from a character set to another byte stream.
   * @param bytes The array of bytes.  The array contains no null bytes.
   * @param newBytes The destination byte array.
   * @param bytesOff The offset in the byte array.
   * @param len The number of bytes to be converted.
   * @param cs The character set of the source byte stream.
   * @param newOff The offset of the new byte array.
   * @return The number of bytes in the new byte stream.
   * @exception IndexOutOfBoundsException If bytesOff is greater than the length of
   *   the byte array or if bytesOff plus len is greater than the length of the byte
   *   array.  Also if newOff is greater than the length of the new byte array.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public int bytesToBytes (byte[] bytes, byte[] newBytes,
                           int bytesOff, int len, CharacterSet cs, int newOff)
  {
    try
    {
      // Direct native conversion between ids; other set types take the generic path through chars.
      return nBytesToBytes(nlsContext, bytes, newBytes, bytesOff, len,
                           ((OraCharacterSet) cs).charSetID, newOff, charSetID);
    }
    catch (ClassCastException e)
    {
      return super.bytesToBytes(bytes, newBytes, bytesOff, len, cs, newOff);
    }
  }

  private static native int nBytesToBytes (long nlsContext, byte[] bytes, byte[] newBytes,
                           int bytesOff, int len, long srcCharSetID, int newOff, long charSetID);


  /**
   * Get the max byte width for a character according to character set.
   * It is used internally.
   * @param cs The character set name.
   * @return The maximum byte width for the character.
   */

  private static int maxCharWidth (String cs)
  {
    int width;
    // Native width lookup runs under the shared NLS_LANG lock.
    synchronized (NLS_LANG.ACCESS)
    {
      width = nMaxCharWidth(nlsContext, cs);
    }
    return width;
  }

  static long nlsContext;

  static long getNLSContext ()
  {
    return nlsContext;
  }
}
