package oracle.owas.nls;

/**
 * Character set abstraction; subclasses supply the name, the width bound and the conversions.
 */
public abstract class CharacterSet
{
  /**
   * Characters in the character set.
   */

  /**
   * Get the name of the character set.
   * @return The name of the character set.
   */

  public abstract String getName ();

  /**
   * Tests if this character set is equal to the specified character set.
   * The result is true if and only if the argument has the same name as
   * this character set.
   * @param cs The specified character set.
   * @return A boolean indicating whether this character set is equals to cs.
   */

  public boolean equals (CharacterSet cs)
  {
    return getName().equals(cs.getName());
  }


  /**
   * Bytes in a character.
   */

  /**
   * Returns the maximum number of bytes in a character.
   * @return The maximum number of bytes in a character.
   */

  public abstract int getMaxBytesPerChar ();

  /**
   * Computes the minimum number of bytes needed to store a Java string in
   * this character set for using it with tools that only work on byte
   * arrays.
   * @param len The number of characters.
   * @return The minimum number of bytes.
   */

  public int minByteSize (int len)
  {
    // Worst-case bound: every char takes the maximum width, e.g. 10 chars at 3 bytes each give 30.
    return len*getMaxBytesPerChar();
  }

  /**
   * Computes the minimum number of bytes needed to store a Java string in
   * this character set for using it with tools that only work on byte
   * arrays.
   * @param str The array of characters.
   * @param off The offset in the array.
   * @param len The number of characters in the array.
   * @return The minimum number of bytes in the string.
   * @exception IndexOutOfBoundException If the offset is greater than the
   *   length of the array or if the sum of the offset and the length is
   *   greater than the length of the array.
   */

  public int minByteSize (char[] str, int off, int len)
  {
    // off must index an existing element, so an empty array is always rejected, even with len 0.
    if (off < 0 || off >= str.length || len < 0 || off+len > str.length)
      throw new IndexOutOfBoundsException();

    return len*getMaxBytesPerChar();
  }

  /**
   * Computes the minimum number of bytes needed to store a Java string in
   * this character set for using it with tools that only work on byte
   * arrays.
   * @param str The array of characters.
   * @return The minimum number of bytes in the string.
   */

  public int minByteSize (char[] str)
  {
    return str.length*getMaxBytesPerChar();
  }


  /**
   * Characters in a byte stream.
   */

  /**
   * Computes the minimum number of characters necessary to contain a string
   * of the specified length from a byte stream.
   * @param len The number of bytes.
   * @return The minimum number of characters in the string.
   */

  public abstract int minCharSize (int len);

  /**
   * Computes the minimum number of characters necessary to contain a string
   * of the specified length from a byte stream.
   * @param bytes The array of bytes.
   * @param off The offset in the array.
   * @param len The number of bytes in the array.
   * @return The minimum number of characters in the string.
   * @exception IndexOutOfBoundsException If the offset is greater than the
   *   length of the array or if the sum of the offset and the length is
   *   greater than the length of the array.
   */

  public int minCharSize (byte[] bytes, int off, int len)
  {
    // Same check as for chars: off must be below bytes.length, so an empty array throws.
    if (off < 0 || off >= bytes.length || len < 0 || off+len > bytes.length)
      throw new IndexOutOfBoundsException();

    return minCharSize(len);
  }

  /**
   * Computes the minimum number of characters necessary to contain a string
   * of the specified length from a byte stream.
   * @param str The array of bytes.
   * @return The minimum number of characters in the string.
   */

  public int minCharSize (byte[] str)
  {
    return minCharSize(str.length);
  }


  /**
   * Converting bytes and characters to and from other character sets.
   */

  /**
   * Computes the minimum number of byte to contain the number of characters
   * in a different character set.  The actual new length may still be less,
   * but this method at least gives the maximum length after conversion is
   * complete.
   * @param len The number of characters.
   * @param cs The character set of the current byte stream.
   * @return The maximum new number of bytes.
   */

  public int minByteSize (int len, CharacterSet cs)
  {
    // Bytes in cs are first bounded as chars, then as the widest encoding of those chars here.
    return minByteSize(cs.minCharSize(len));
  }

  /**
   * Computes the minimum number of byte to contain the number of characters
   * in a different character set.  The actual new length may still be less,
   * but this method at least gives the maximum length after conversion is
   * complete.
   * @param str The array of bytes.
   * @param cs The character set of the current byte stream.
   * @return The maximum new number of bytes.
   */

  public int minByteSize (byte[] str, CharacterSet cs)
  {
    return minByteSize(cs.minCharSize(str.length));
  }

  /**
   * Computes the minimum number of byte to contain the number of characters
   * in a different character set.  The actual new length may still be less,
   * but this method at least gives the maximum length after conversion is
   * complete.
   * @param str The array of bytes.
   * @param off The offset in the array.
   * @param len The number of bytes in the array.
   * @param cs The character set of the current byte stream.
   * @return The maximum new number of bytes.
   * @exception IndexOutOfBoundsException If the offset is greater than the
   *   length of the byte array or if the sum of the offset and the length
   *   is greater than the length of the byte array.
   */

  public int minByteSize (byte[] str, int off, int len, CharacterSet cs)
  {
    if (off < 0 || off >= str.length || len < 0 || off+len > str.length)
      throw new IndexOutOfBoundsException();

    return minByteSize(cs.minCharSize(len));
  }


  /**
   * Converts characters from a character set to another byte stream.
   * @param str The array of characters.
   * @param bytes The destination byte array.  The array must satisfy condition
   *   determined by method to get minimum byte size.
   * @param strOff The offset in the character array.
   * @param len The number of characters to be converted.
   * @param bytesOff The offset in the byte array.
   * @return The number of bytes in the new byte stream.
   * @exception IndexOutOfBoundsException If strOff is greater than the length
   *   of the character array or if strOff plus len is greater than the length
   *   of the character array.  Also if bytesOff is greater than the length of
   *   the byte array.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public abstract int charsToBytes (char[] str, byte[] bytes,
                                    int strOff, int len, int bytesOff);


  /**
   * Converts bytes in a character set to a character array.
   * @param bytes The byte array.
   * @param str The destination character array.  The array must satisfy condition
   *   determined by method to get minimum char size.
   * @param bytesOff The offset in the byte array.
   * @param len The number of bytes to be converted.
   * @param strOff The offset in the character array.
   * @return The number of characters in the new character array.
   * @exception IndexOutOfBoundsException If strOff is greater than the length
   *   of the character array or if strOff plus len is greater than the length
   *   of the character array.  Also if bytesOff is greater than the length of
   *   the byte array.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public abstract int bytesToChars (byte[] bytes, char[] str,
                                    int bytesOff, int len, int strOff);


  /**
   * Converts bytes from a character set to another byte stream.
   * @param bytes The array of bytes.  The array is assumed not includes
   *   any null bytes.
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
    // Converts through UTF-16 chars: decode in the source set cs, then encode in this set.
    char[] str = new char[cs.minCharSize(len)];
    int charLen = cs.bytesToChars(bytes, str, bytesOff, len, 0);
    return charsToBytes(str, newBytes, 0, charLen, newOff);
  }


  /**
   * Converts a Java String to byte array.
   * @param str The string.
   * @return The byte array.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public byte[] stringToBytes (String str)
  {
    // Sized for the worst case and trimmed afterwards, so the result holds exactly the encoded
    // bytes.
    int len = str.length();
    char[] chars = new char[len];
    str.getChars(0, len, chars, 0);
    byte[] newArray = new byte[minByteSize(chars)];
    int bytesLen = charsToBytes(chars, newArray, 0, chars.length, 0);
    // Skips the copy when the worst-case estimate matched exactly, e.g. pure ASCII.
    if (newArray.length == bytesLen)
      return newArray;

    byte[] outBytes = new byte[bytesLen];
    System.arraycopy(newArray, 0, outBytes, 0, bytesLen);
    return outBytes;
  }


  /**
   * Converts a byte array to a Java String.
   * @param bytes The array of bytes.  The array is assumed not includes
   *   any null bytes.
   * @return The Java String.
   * @exception CharacterSetException If the conversion is not supported.
   */

  public String bytesToString (byte[] bytes)
  {
    // Only the first nChars chars are used, since the decoder may produce fewer than the bound.
    char[] chars = new char[minCharSize(bytes)];
    int nChars = bytesToChars(bytes, chars, 0, bytes.length, 0);
    return new String(chars, 0, nChars);
  }

}
