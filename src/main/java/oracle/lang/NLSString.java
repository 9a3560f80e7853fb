package oracle.lang;

/**
 * Keeps the text as bytes in charSet; count is the number of source chars, not bytes.
 */
public class NLSString extends NLS
{
  private byte[]  value;
  private int     count;

  public NLSString (String str)
  {
    super();
    count = str.length();
    // One extra byte beyond the converted size, leaving room for a terminating zero.
    value = new byte[NLSBufferSize(str, charSet) + 1];
    Unicode2NLS(str, this);
  }

  private native static int NLSBufferSize(String str, int charSet);

  private native static void Unicode2NLS(String str, NLSString to);

  public String toString ()
  {
    // The char buffer is sized from the byte length of the array without its terminator slot.
    char[] buf = new char[length(value, value.length - 1, charSet)];
    NLS2Unicode(value, buf, 0, count, 0, charSet);
    return new String(buf);
  }

  public void convert (int toCharSet)
  {
  }
}
