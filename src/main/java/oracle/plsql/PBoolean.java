/*
 * Boolean PL/SQL value held in a four-byte native slot. Setting a value marks it non-null, and
 * reading goes through the null check.
 */
package oracle.plsql;

public class PBoolean extends PValue
{
  private static final int SIZE = 4;
  private boolean value = false;

  public PBoolean()
  {
  }

  public PBoolean(boolean value)
  {
    setValue(value);
  }

  public boolean booleanValue()
  {
    checkNull();
    return value;
  }

  native int getValue(byte[] buffer, int offset);

  native void setValue(byte[] buffer, int offset, int size);

  public void setValue(boolean value)
  {
    super.setNotNull();
    this.value = value;
  }

  int size()
  {
    return SIZE;
  }

  /* Object Methods */

  public void copy(PBoolean value)
  {
    super.copy(value);
    this.value = value.value;
  }

  public String toString()
  {
    try
    {
      return String.valueOf(booleanValue());
    }
    catch (NullValueException e)
    {
      // A null value prints in the parent's form instead of as true or false.
      return super.toString();
    }
  }
}
