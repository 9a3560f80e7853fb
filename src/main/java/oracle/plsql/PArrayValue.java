/*
 * Base for array-valued PL/SQL bindings that tracks a null flag per element, while subclasses hold
 * the data and move it to and from native buffers. Elements start null and become non-null through
 * setNotNullAtElem. Reading a null element through checkNullAtElem throws NullValueException.
 * Buffer and indicator access are off by default and throw ValueException unless a subclass
 * overrides them.
 */
package oracle.plsql;

public abstract class PArrayValue implements Cloneable
{
  private boolean[] nullValues;

  PArrayValue(int size)
  {
    nullValues = new boolean[size];
    for (int i = 0; i < nullValues.length; i++)
      nullValues[i] = true;
  }

  public boolean isNullAtElem(int elem)
  {
    return nullValues[elem];
  }

  public void setNullAtElem(int elem)
  {
    nullValues[elem] = true;
  }

  void allocValue()
  {
    // Doubles the flag array, so 3 flags become 6, and marks the added slots null.
    boolean[] value = new boolean[2 * nullValues.length];
    System.arraycopy(nullValues, 0, value, 0, nullValues.length);
    for (int i = nullValues.length; i < value.length; i++)
      value[i] = true;

    nullValues = value;
  }

  void setNotNullAtElem(int elem)
  {
    nullValues[elem] = false;
  }

  void checkNullAtElem(int elem)
  {
    if (nullValues[elem])
      throw new NullValueException("Value at element " + elem + " is NULL");
  }

  boolean useBuffer()
  {
    return false;
  }

  boolean useIndVars()
  {
    return false;
  }

  abstract int inElemCnt(int transferMode);

  abstract int outElemMax(int transferMode);

  public abstract void elemCnt(PDouble elemCnt);

  public abstract void removeAllElements();

  abstract int size();

  /**
   * Checks whether this <code>PArrayValue</code> is empty or not.
   * 
   * @return true if and only if this <code>PArrayValue</code> is empty, false otherwise.
   */
  public abstract boolean empty();

  byte[] getBuffer() throws ValueException
  {
    throw new ValueException("Does not specify to use buffer");
  }

  short[] getIndVars() throws ValueException
  {
    throw new ValueException("Does not specify to use IndVars buffer");
  }

  abstract int getValue(byte[] buffer, int offset, short[] indVars, int numElems);

  abstract void setValue(byte[] buffer, int offset, short[] indVars, int numElems);

  abstract int elemSize();

  /* Object methods */

  public Object clone()
  {
    try
    {
      // Object.clone is shallow, so the clone shares this nullValues array.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError("PArrayValue.clone()");
    }
  }

  public void copy(PArrayValue v)
  {
    // Copies flags from this object into v and reallocates only when v is shorter. A longer v
    // keeps its extra flags.
    if (v.nullValues.length < nullValues.length)
      v.nullValues = new boolean[nullValues.length];

    System.arraycopy(nullValues, 0, v.nullValues, 0, nullValues.length);
  }

  public String toString()
  {
    String str = "{";
    // Joins the flags with commas, as in {NULL, NOT NULL}. With no elements the result is {}.
    for (int i = 0; i < nullValues.length - 1; i++)
    {
      str += (nullValues[i] ? "NULL" : "NOT NULL") + ", ";
    }

    if (nullValues.length > 0)
      str += nullValues[nullValues.length - 1] ? "NULL" : "NOT NULL";

    return str + "}";
  }
}
