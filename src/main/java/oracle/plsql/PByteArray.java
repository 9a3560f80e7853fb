/*
 * Byte-array PL/SQL value whose backing array has the length fixed at construction, unless the
 * array-taking constructor adopts the caller's array directly. Data moves into that array and out
 * to native buffers. With useBuffer(true), the array itself is exposed through getBuffer.
 */
package oracle.plsql;

public class PByteArray extends PValue
{
  private byte[] value;
  private boolean use = false;

  public PByteArray(int length)
  {
    this.value = new byte[length];
  }

  public PByteArray(int length, byte[] value)
  {
    this(length);
    setValue(value);
  }

  public PByteArray(byte[] value)
  {
    this.value = value;
    if (value != null)
      setNotNull();
  }

  public byte[] byteArrayValue()
  {
    byte[] tmp = null;

    if (!isNull())
      tmp = new byte[value.length];

    getByteArray(tmp);
    return tmp;
  }

  public void getByteArray(byte[] tmp)
  {
    checkNull();
    // Copies the whole value, so tmp must be at least length() bytes long.
    System.arraycopy(value, 0, tmp, 0, value.length);
  }

  int getValue(byte[] buffer, int offset)
  {
    System.arraycopy(value, 0, buffer, offset, value.length);
    return value.length;
  }

  void setValue(byte[] buffer, int offset, int size)
  {
    System.arraycopy(buffer, offset, value, 0, size);
  }

  public void setValue(byte[] value)
  {
    if (value == null)
    {
      setNull();
    }
    else
    {
      setNotNull();
      // Writes into the existing array. A shorter argument leaves the tail bytes as they were, and
      // a longer one throws ArrayIndexOutOfBoundsException.
      System.arraycopy(value, 0, this.value, 0, value.length);
    }
  }

  public void useBuffer(boolean use)
  {
    this.use = use;
  }

  boolean useBuffer()
  {
    return use;
  }

  byte[] getBuffer() throws ValueException
  {
    if (use)
    {
      return value;
    }
    else
      throw new ValueException("cannot get buffer when specified not to use buffer");
  }

  public int length()
  {
    return value.length;
  }

  int size()
  {
    return value.length;
  }

  /* Object Methods */

  public synchronized Object clone()
  {
    PByteArray v = (PByteArray) super.clone();

    // clone the data...
    if (v.value != null)
    {
      // Gives the clone its own array so later writes are not shared.
      v.value = new byte[value.length];
      System.arraycopy(value, 0, v.value, 0, v.value.length);
    }

    return v;
  }

  public void copy(PByteArray value)
  {
    super.copy(value);
    // A source with no array sets this one to null too. Otherwise the bytes are copied into this
    // existing array.
    if (value.value == null)
    {
      this.value = value.value;
    }
    else
      System.arraycopy(value.value, 0, this.value, 0, value.value.length);
  }

  public String toString()
  {
    try
    {
      checkNull();

      String str = "{";
      int j = value.length - 1;
      for (int i = 0; i < j; i++)
      {
        str += value[i] + ", ";
      }

      if (j >= 0)
        str += value[j];

      return str + "}";
    }
    catch (NullValueException e)
    {
      return super.toString();
    }
  }
}
