/*
 * Holds text as a natively encoded byte array built from a StringBuffer or a char array, with end
 * marking how many bytes are in use and capacity recording the source's character count. Each
 * constructor sizes the array with NLSBufferSize and then fills it natively. Conversions back to
 * Unicode go through the static NLS natives or the private StringBuffer natives.
 */
package oracle.lang;

public class NLSStringBuffer extends NLS
{
  private byte[]  value;
  private int     end;
  private int     capacity;

  // Dummy values for null string buffer
  private static char[] nullCharArray = new char[0];
  private static StringBuffer nullSB = new StringBuffer(0);

  public NLSStringBuffer (StringBuffer sb)
  {
    super();
    // A null buffer is replaced by the shared zero-capacity one, so capacity becomes 0.
    if (sb == null)
      sb = nullSB;

    capacity = sb.capacity();
    value = new byte[NLSBufferSize(sb, charSet)];
    Unicode2NLS(sb, this);
  }

  public NLSStringBuffer (char[] str)
  {
    super();

    // A null array becomes the shared empty array, giving capacity 0.
    if (str == null)
      str = nullCharArray;

    capacity = str.length;
    value = new byte[NLSBufferSize(str, charSet)];
    System.out.println(value.length);
    setValue(str);
  }

  private native static int NLSBufferSize(StringBuffer sb, int charSet);

  private native static void Unicode2NLS(StringBuffer from, NLSStringBuffer to);

  private native static void NLS2Unicode(NLSStringBuffer from, StringBuffer to);

  public int length ()
  {
    return NLS.length(value, end, charSet);
  }

  public int size ()
  {
    return value.length - 1;
  }

  public void setEnd (int pos)
  {
    // pos must index an existing byte. Writing 0 there terminates the data and moves end, e.g. pos
    // 3 on a 6-byte array leaves end 3.
    if (pos < 0 || pos >= value.length)
      throw new StringIndexOutOfBoundsException(pos);

    value[end = pos] = 0;
  }

  public void getChars (int pos, int l, char[] str, int off)
  {
    NLS2Unicode(value, str, pos, l, off, charSet);
  }

  public void getStringBuffer (StringBuffer sb)
  {
    NLS2Unicode(this, sb);
  }

  public void getChars (char[] str)
  {
    NLS2Unicode(value, str, 0, capacity, 0, charSet);
  }

  public StringBuffer toStringBuffer()
  {
    // Pre-sized to capacity; getStringBuffer then fills it through the native conversion.
    StringBuffer sb = new StringBuffer(capacity);
    getStringBuffer(sb);
    return sb;
  }

  public String toString ()
  {
    return toStringBuffer().toString();
  }

  /**
   * Converts capacity chars, so str must hold at least that many; the bytes written become the end.
   */
  public void setValue (char[] str)
  {
    end = Unicode2NLS(str, value, 0, capacity, 0, charSet);
  }

  public void convert (int cs)
  {
  }
}
