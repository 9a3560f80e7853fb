package oracle.plsql;

/**
 * A PL/SQL value holding a <code>double</code>. It stores 8 bytes, while
 * <code>PInteger</code> stores 4 bytes.
 **/
public class PDouble extends PValue
{
  /**
   * Byte size reported by size() for the transfer.
   */
  private static final int SIZE = 8;

  private double value;

  /**
   * Contructs a <code>PDouble</code> without value.
   **/
  public PDouble()
  {
  }

  /**
   * Constructs a <code>PDouble</code> with value <code>val</code>.
   *
   * @param val the value of this <code>PDouble</code>
   **/
  public PDouble(double val)
  {
    // Setting a value also clears the null flag.
    setValue(val);
  }

  /**
   * Constructs a <code>PDouble</code> with value <code>val</code>.
   *
   * @param val the value of this <code>PDouble</code>
   **/
  public PDouble(int val)
  {
    setValue(val);
  }

  /**
   * Get the value of this <code>PDouble</code>.
   *
   * @return the value of this <code>PDouble</code>
   * @exception NullValueException if this <code>PDouble</code> is null
   **/
  public double doubleValue() 
  {
    checkNull();
    return value;
  }

  /**
   * Get the value of this <code>PDouble</code>.
   *
   * @return the value of this <code>PDouble</code>
   * @exception NullValueException if this <code>PDouble</code> is null
   **/
  public int intValue() 
  {
    checkNull();
    // Casting truncates toward zero and saturates at the int range; for example 2.9 gives 2 and
    // -2.9 gives -2.
    return (int)value;
  }

  // Get the value of this <code>PDouble</code> from an external source.
  native int getValue(byte[] buffer,int offset);

  // Set the value of this <code>PDouble</code> from an external source.
  native void setValue(byte[] buffer,int offset,int size);

  /**
   * Sets the value of this <code>PDouble</code>.
   *
   * @param val the new value of this <code>PDouble</code>
   **/
  public void setValue(double val)
  {
    super.setNotNull();
    value = val;
  }

  /**
   * Sets the value of this <code>PDouble</code>.
   *
   * @param val the new value of this <code>PDouble</code>
   **/
  public void setValue(int val)
  {
    super.setNotNull();
    value = val;
  }

  // Returns the size of this PDouble.
  int size()
  {
    return SIZE;
  }

  /**
   * Copy another <code>PDouble</code> into this <code>PDouble</code>.
   *
   * @param val the PDouble to be copied
   **/
  public void copy(PDouble val)
  {
    super.copy(val);
    this.value = val.value;
  }

  /** 
   * Returns the <code>PDouble</code> as a <code>String</code> object.
   * 
   * @return the value as a <code>String</code> object
   **/
  public String toString()
  {
    try
    {
      // doubleValue throws when null, which routes a null value to the parent's text.
      return Double.toString(this.doubleValue());
    }
    catch (NullValueException e)
    {
      return super.toString();
    }
  }
}
