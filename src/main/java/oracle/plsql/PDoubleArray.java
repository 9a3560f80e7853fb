package oracle.plsql;

/**
 * Holds doubles as a stack; elements from offset up to topIndex are pending and travel as 8 bytes
 * each.
 */
public class PDoubleArray extends PArrayValue 
{
  private static final int ELEMSIZE = 8;
  private static final int NOT_SET = -1;
  
  private double[] value;
  private int offset   = NOT_SET;  // The index of the element that points to the bottom.
  private int topIndex = NOT_SET;  // The index of the element that is the topmost element, -1 for 0 elements, 0 for 1 element, etc
  private int chunkSize;
  private byte[] buffer;
  private short[] indVars;
  private boolean use = false;
  private boolean useInds = false;

  public PDoubleArray(int defaultSize,int chunkSize)
  {
    super(defaultSize);
    value = new double[defaultSize];
    this.chunkSize = chunkSize;
    allocateBuffer(ELEMSIZE);
  }
  
  void allocateBuffer(int elemSize)
  {
    buffer = new byte[elemSize*chunkSize];
    indVars = new short[chunkSize];
  }

  // For collections. Sets the hostVar to the current number of elements.
  public void elemCnt(PDouble hostVar)
  {
    hostVar.setValue( inElemCnt(Parameter.IN));
  }

  // Removes all elements from this PDoubleArray.
  public void removeAllElements()
  {
    offset = NOT_SET;
    topIndex = NOT_SET;
  }
  
  
  // Calculates the number of elements to transfer in for this PDoubleArray.

  int inElemCnt(int transferMode)
  {
    int elemCnt = 0;
    // Inconsistent offset, topIndex: set to default values. 
    if (offset > topIndex)
    {
      topIndex = NOT_SET;
      offset = NOT_SET;
    }  
    switch( transferMode )
    {
      case Parameter.IN:
      case Parameter.IN_OUT:
        if( offset == NOT_SET || topIndex == NOT_SET )
          break;
        // Example: offset 0, topIndex 11, chunkSize 10 gives 12 pending elements, capped to 10.
        elemCnt = topIndex - offset + 1;
        if( elemCnt > chunkSize )
          elemCnt = chunkSize;
        break;
      case Parameter.OUT:
        break;
      default:
        break;
    }
    return elemCnt;
  }

// Calculates the maxElemCnt for this PDoubleArray.

  int outElemMax(int transferMode)
  {
    int elemCnt = 0;
    // Inconsistent offset, topIndex: set to default values. 
    if (offset > topIndex)
    {
      topIndex = NOT_SET;
      offset = NOT_SET;
    }  
    switch( transferMode )
    {
      case Parameter.IN:
        if( offset == NOT_SET || topIndex == NOT_SET )
          break;
        elemCnt = topIndex - offset + 1;
        if( elemCnt > chunkSize )
          elemCnt = chunkSize;
        break;
      case Parameter.OUT:
      case Parameter.IN_OUT:
        elemCnt = chunkSize;
        break;
      default:
        break;
    }
    return elemCnt;
  }
  int elemSize()
  {
    return ELEMSIZE;
  }

  /**
   * Returns the double value at element <code>index</code>.
   *
   * @param index the index in this <code>PDoubleArray</code>
   * @return the double value at element <code>index</code>
   * @exception NullValueException if the element at <code>index</code> is null
   **/
  public double doubleValueAtElem(int index)
  {
    checkNullAtElem(index);
    return value[index];
  }

  /**
   * Returns the int value at element <code>index</code>.
   *
   * @param index the index in this <code>PDoubleArray</code>
   * @return the int value at element <code>index</code>
   * @exception NullValueException if the element at <code>index</code> is null
   **/
  public int intValueAtElem(int index)
  {
    checkNullAtElem(index);
    return (int)(value[index]);
  }
  
  /**
   * Copy the pending elements of this <code>PDoubleArray</code> into the
   * given byte array and fill in their null-indicators.
   *
   * @param buffer the given byte array
   * @param offset the offset in the given byte array
   * @param sizes receives the size of each element, 0 for null
   * @param transferMode the transfer mode
   * @return the value returned by the native copy, 0 if there are no elements
   **/
  public int getValue(byte[] buffer,int offset,short[] sizes,int transferMode)
  {
    int elemCnt = inElemCnt(transferMode);
    if( elemCnt == 0 )
      return 0;
    // The native call copies the values; the loop below only fills the size indicators, 0 for
    // null.
    int size = getValue(buffer,offset);
    for( int i = 0; i < elemCnt; i++ )
    {
      if (isNullAtElem(this.offset+i))
      {
        sizes[i] = 0;
      }
      else
      {
        sizes[i] = ELEMSIZE;
      }
    }
    // Consumes the chunk just sent; passing topIndex resets the stack to empty.
    this.offset = this.offset + elemCnt;    
    // Inconsistent offset, topIndex: set to default values.
    if (this.offset > topIndex)
    {
      topIndex = NOT_SET;
      this.offset = NOT_SET;
    }  
    
    return size;
  }

  /**
   * Retrieve a collection from the given byte array and
   * add it at the end of this <code>PDoubleArray</code>.
   * Null objects determined by the <code>sizes</code> array.
   *
   * @param buffer the given byte array
   * @param offset the offset of the first element in the given byte array
   * @param sizes the null-indicators of this <code>PDoubleArray</code>
   * @param elemCntAtOffset the number of elements in the collection
   **/
  public void setValue(byte[] buffer,int offset,short[] sizes,int elemCntAtOffset)
  {
    // Grows until index topIndex + elemCntAtOffset fits; a zero-length value array makes this loop
    // forever.
    while (topIndex + elemCntAtOffset >= value.length )
      allocValue();
    for( int i = 0; i < elemCntAtOffset; i++ )
    {
      if( sizes[i] == 0 )
      {
        // Elements are appended above the current top, so the first goes to topIndex + 1.
        super.setNullAtElem(topIndex + i +1);
      }
      else
      {
        super.setNotNullAtElem(topIndex + i + 1);
      }
    }
    // Indicators are set before the native copy; topIndex is advanced only after the data is in
    // place.
    setValue( buffer, offset, elemCntAtOffset*ELEMSIZE );
    topIndex = topIndex + elemCntAtOffset;       
  }

  // Get the value of this <code>PDoubleArray</code> from an external source.
  native int getValue(byte[] buffer,int offset);

  // Set the value of this <code>PDoubleArray</code> from an external source.
  native void setValue(byte[] buffer,int offset,int size);

  /**
   * Sets the <code>double</code> value at position <code>index</code>.
   *
   * @param val the new value
   * @param index the index in this <code>PDoubleArray</code>
   **/
  public void setValueAtElem(double val,int index)
  {
    if (index >= value.length)
      allocValue();
    super.setNotNullAtElem(index);
    value[index] = val;
  }

  /**
   * Sets the <code>int</code> value at position <code>index</code>.
   *
   * @param val the new value
   * @param index the index in this <code>PDoubleArray</code>
   **/
  public void setValueAtElem(int val,int index)
  {
    if (index >= value.length)
      allocValue();
    super.setNotNullAtElem(index);
    value[index] = val;
  }

  public boolean empty()
  {
    if (topIndex == NOT_SET)
      return true;
    else
      return false;
  }

  public void push( double aDouble )
  {
    int tmp = 0;

    if( topIndex != NOT_SET )
      tmp = topIndex + 1;

    setValueAtElem( aDouble, tmp );
    topIndex = tmp;

    // Only the first push after empty sets offset, keeping it on the oldest pending element.
    if( topIndex == 0 )
      offset = 0;
  }


  public double pop()
  {
    // Throws NullValueException if the top element is null; on that path topIndex is left
    // unchanged.
    double tmp = doubleValueAtElem( topIndex );

    if( topIndex > 0 )
      topIndex--;
    else
      topIndex = NOT_SET;

    return tmp;
  }

  void allocValue()
  {
    super.allocValue();
    double[] temp = new double[2*this.value.length];
    System.arraycopy(this.value,0,temp,0,this.value.length);
    this.value = temp;
  }

  // Returns the size of this PDoubleArray.
  int size()
  {
    return (topIndex + 1) * elemSize();
  }
  public void useBuffer(boolean use)
  {
    this.use = use;
  }
  boolean useBuffer()
  {
    return use;
  }
  byte[] getBuffer()
    throws ValueException
  {
    if (use)
      return buffer;
    else
      return super.getBuffer();
  }
  public void useIndVars(boolean use)
  {
    this.useInds = use;
  }
  boolean useIndVars()
  {
    return useInds;
  }
  short[] getIndVars()
    throws ValueException
  {
    if (useInds)
      return indVars;
    else
      return super.getIndVars();
  }
  public void copy(PDoubleArray arr)
  {
    super.copy(arr);
    // Only values and null flags are copied; arr keeps its own offset, topIndex and buffer.
    // arr.value must be at least as long.
    System.arraycopy(this.value,0,arr.value,0,this.value.length);
  }
  public String toString()
  {
    String result = "{ " + offset + "/" + topIndex + " : ";
    int i;
    for (i = 0; i < topIndex; i++)
    {
      if (this.isNullAtElem(i))
        result = result + " null, ";
      else
        result = result + value[i] + ", ";
    }
    if (topIndex >= 0)
    {
      if (this.isNullAtElem(i))
        result = result + " null }";
      else
        result = result + value[i] + " }";
    }
    return result;
  }
}
