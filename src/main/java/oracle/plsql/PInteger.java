package oracle.plsql;

/**
 * A PL/SQL value holding an <code>int</code>.
 **/
public class PInteger extends PValue
{
  /**
   * Byte size reported by size(); four bytes, half of PDouble.
   */
  private static final int SIZE = 4;

  private int value;

  /**
   * Contructs a <code>PInteger</code> without value.
   **/
  public PInteger()
  {
  }

  /**
   * Constructs a <code>PInteger</code> with value <code>val</code>.
   *
   * @param val the value of this <code>PInteger</code>
   **/
  public PInteger(int val)
  {
    // Setting a value also clears the null flag.
    setValue(val);
  }

  /**
   * Get the value of this <code>PInteger</code>.
   *
   * @return the value of this <code>PInteger</code>
   * @exception NullValueException if this <code>PInteger</code> is null
   **/
  public int intValue() 
  {
    checkNull();
    return value;
  }

  // Get the value of this <code>PInteger</code> from an external source.
  native int getValue(byte[] buffer,int offset);

  // Set the value of this <code>PInteger</code> from an external source.
  native void setValue(byte[] buffer,int offset,int size);

  /**
   * Sets the value of this <code>PInteger</code>.
   *
   * @param val the new value of this <code>PInteger</code>
   **/
  public void setValue(int val)
  {
    super.setNotNull();
    value = val;
  }

  // Returns the size of this PInteger.
  int size()
  {
    return SIZE;
  }

  /**
   * Copy another <code>PInteger</code> into this <code>PInteger</code>.
   *
   * @param val the PInteger to be copied
   **/
  public void copy(PInteger val)
  {
    super.copy(val);
    this.value = val.value;
  }

  /** 
   * Returns the <code>PInteger</code> as a <code>String</code> object.
   * 
   * @return the value as a <code>String</code> object
   **/
  public String toString()
  {
    try
    {
      // intValue throws when null, which routes a null value to the parent's text.
      return Integer.toString(this.intValue());
    }
    catch (NullValueException e)
    {
      return super.toString();
    }
  }
}
