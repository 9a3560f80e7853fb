package oracle.plsql;

import java.util.Date;

/**
 * Holds dates as a stack; elements from offset up to topIndex are pending for transfer, and each
 * travels as 7 bytes: century+100, year-of-century+100, month, day, hour+1, minute+1, second+1.
 */
public class PDateArray extends PArrayValue 
{
  private static final int NOT_SET = -1;
  private static final int ELEMSIZE = 7;
  private static final int MAX_BYTE_VALUE = 256;
  private Date[] value;
  private int topIndex   = NOT_SET;  // The index of the element on top, -1 for empty, 0 for 1 element, etc
  private int offset     = NOT_SET;  // The index of the element that points to the bottom.
  private int chunkSize;
  private byte[] buffer;
  private short[] indVars;
  private boolean use = false;
  private boolean useInds = false;

  public PDateArray(int defaultSize,int chunkSize)
  {
    super(defaultSize);
    this.chunkSize = chunkSize;
    value = new Date[defaultSize];
    
    // Make sure the value array is initialized
    for (int i = 0; i < value.length; i++)
      value[i] = new Date();
    // The internal buffer holds one chunk, 7 bytes per element, with one indicator per element.
    allocateBuffer(ELEMSIZE);
  }
  
  void allocateBuffer(int elemSize)
  {
    buffer = new byte[elemSize*chunkSize];
    indVars = new short[chunkSize];
  }

  public Date dateValueAtElem(int index)
  {
    if (isNullAtElem(index))
      return null;
    // Returns a new Date of the stored one's whole seconds, so later changes to the stored element
    // do not reach the caller.
    return new Date(Math.floorDiv(value[index].getTime(), 1000) * 1000);
  }

  public void setValueAtElem(Date val,int index)
  {
    // One growth step doubles the array, so an index beyond twice the current length still fails.
    if (index >= value.length)
      allocValue();
    if (val == null)
    {
      super.setNullAtElem(index);
      return;
    }
    super.setNotNullAtElem(index);
    // Reset the day first so that changing year or month cannot roll over
    value[index].setDate(1);
    // Only year, month, day, hours, minutes and seconds are copied; milliseconds of val are not
    // kept.
    value[index].setYear(val.getYear());
    value[index].setMonth(val.getMonth());
    value[index].setDate(val.getDate());
    value[index].setHours(val.getHours());
    value[index].setMinutes(val.getMinutes());
    value[index].setSeconds(val.getSeconds());
  }

  public boolean empty()
  {
    if (topIndex == NOT_SET)
      return true;
    else
      return false;
  }

  public void push( Date aDate )
  {
    int tmp = 0;

    if( topIndex != NOT_SET )
      tmp = topIndex + 1;

    // The first push lands at index 0; later pushes land one above the current top.
    setValueAtElem( aDate, tmp );
    topIndex = tmp;

    // Only the first push after empty sets offset, so offset stays on the oldest pending element.
    if( topIndex == 0 )
      offset = 0;
  }

  public Date pop()
  {
    // On an empty stack topIndex is -1, so the read uses index -1.
    Date tmp = dateValueAtElem( topIndex );

    if( topIndex > 0 )
      topIndex--;
    else
      topIndex = NOT_SET;

    return tmp;
  }

  // Returns the size of this pl/sql variable in bytes.
  int size()
  {
    // Example: topIndex 2 gives (2 + 1) * 7 = 21 bytes.
    return (topIndex + 1) * elemSize();
  }

  // Returns the size of an element in this pl/sql variable in bytes.
  int elemSize()
  {
    return ELEMSIZE;
  }

  // For the postProcessEntry of collections. Set the parameter to the current number of elements in this array.
  public void elemCnt(PDouble hostVar)
  {
    hostVar.setValue(inElemCnt(Parameter.IN));
  }

  // Removes all elements from this PDateArray.
  public void removeAllElements()
  {
    offset = NOT_SET;
    topIndex = NOT_SET;
  }
  
// Calculates the number of elements to transfer in for this PDateArray.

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
        // Example: offset 3, topIndex 9, chunkSize 5 gives 7 pending elements, capped to 5 for
        // this chunk.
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

// Calculates the maxElemCnt for this PDateArray.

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
        // For OUT and IN_OUT the caller may receive up to a full chunk.
        elemCnt = chunkSize;
        break;
      default:
        break;
    }
    return elemCnt;
  }
  
  public int getValue(byte[] buffer,
                      int offset,
                      short[] sizes,
                      int transferMode)
  {
    int elemCnt = 0;
    
    // If bit 1 of the transfer mode is set, first copy the elements
    // into the internal buffer.
    if( ( transferMode & Parameter.IN ) == Parameter.IN )
    {
      elemCnt = copyToBuffer(sizes,transferMode); 
    }
    // When the caller passes this object's own buffer and buffer use is on, the data is already in
    // place and no copy is made.
    if (!useBuffer() || buffer != this.buffer)
      System.arraycopy(this.buffer, 0, buffer, offset, elemCnt);
    return elemCnt;
  }
 
  private int copyToBuffer(short[] sizes,int transferMode)
  {
    int position = 0; // copy to buffer starting from offset 0
    int elemCnt = inElemCnt(transferMode);
    Date val = null;
    // Copy the array to the buffer, array[offset] -> buffer[0], etc
    for (int i = 0; i < elemCnt; i++)
    {
      if (super.isNullAtElem(i+offset))
      {
        sizes[i] = 0;
      }
      else
      {
        val = value[i+offset];
        // Example: year 2024 gives 20+100 = 120 and 24+100 = 124.
        buffer[position]   = (byte)(((val.getYear() + 1900)/100) + 100);
        buffer[position+1] = (byte)(((val.getYear() + 1900)%100) + 100);
        buffer[position+2] = (byte)(val.getMonth() + 1);
        buffer[position+3] = (byte)val.getDate();
        buffer[position+4] = (byte)(val.getHours() + 1);
        buffer[position+5] = (byte)(val.getMinutes() + 1);
        buffer[position+6] = (byte)(val.getSeconds() + 1);
        sizes[i] = ELEMSIZE;            
      }
      position = position+ELEMSIZE; 
    }
    // Advancing offset consumes the chunk just sent; once it passes topIndex the stack is reset to
    // empty.
    offset = offset + elemCnt;
    // Inconsistent offset, topIndex: set to default values.
    if (offset > topIndex)
    {
      topIndex = NOT_SET;
      offset = NOT_SET;
    }  
    // Returns bytes written, not the element count, so getValue copies that many bytes.
    return position;
  }

  public void setValue(byte[] buffer,
                       int offset,
                       short[] sizes,
                       int elemCntAtOffset)
  {
    // First copy the entire buffer given by the parameter to the this.buffer
    if (!useBuffer() || buffer != this.buffer)
      System.arraycopy(buffer, offset, this.buffer, 0, ELEMSIZE*elemCntAtOffset);
    // Transfer from byte buffer to Java array
    copyFromBuffer(sizes,elemCntAtOffset);
  }

  private void copyFromBuffer(short[] sizes, int elemCnt)
  {
    int position = 0;
    Date val = null;
    int century = 0;
    int year = 0;

    for (int i = 0; i < elemCnt; i++)
    {
      // Incoming elements are appended above the current top, growing the array as needed.
      topIndex++;
      if (topIndex >= value.length)
        allocValue();
      if (sizes[i] != 0)  
      {
        super.setNotNullAtElem(topIndex);
        val = value[topIndex];
        if (val == null)
        {
          val = new Date();
          value[topIndex] = val;
        }
        century = buffer[position];
        // Java bytes are signed; adding 256 restores the unsigned 0..255 value before the 100 bias
        // is removed.
        if (century < 0)
          century = century + MAX_BYTE_VALUE;
        century = century - 100;
        year = buffer[position+1];
        if (year < 0)
          year = year + MAX_BYTE_VALUE;
        year = year - 100;
        // Example: bytes 120 and 124 give century 20, year 24, and 2024 - 1900 = 124 as the Date
        // year.
        year = year + century*100 - 1900;
        
        // Reset the day first so that changing year or month cannot roll over
        val.setDate(1);
        val.setYear(year);
        // Month, day and time bytes are read signed without correction, which holds since all stay
        // below 128.
        val.setMonth(buffer[position+2]-1);
        val.setDate(buffer[position+3]);
        val.setHours(buffer[position+4]-1);
        val.setMinutes(buffer[position+5]-1);
        val.setSeconds(buffer[position+6]-1);
      }
      else
        super.setNullAtElem(topIndex);
      position = position+ELEMSIZE;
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
  public void copy(PDateArray arr)
  {
    super.copy(arr);
    // Requires arr's arrays to be at least as long as this object's arrays.
    System.arraycopy(this.value,0,arr.value,0,this.value.length);
    System.arraycopy(this.buffer,0,arr.buffer,0,this.buffer.length);
    arr.topIndex = this.topIndex;
    arr.offset = this.offset;  
  }
  public String toString()
  {
    String result = "{ " + offset + "/" + topIndex + " : ";
    int i;
    // Stops one short of topIndex; the last element is appended after the loop with a closing
    // brace.
    for (i = 0; i < topIndex; i++)
    {
      if (this.isNullAtElem(i))
        result = result + "null, ";
      else
        result = result + value[i].toString() + ", ";
    }
    // topIndex can be set to be -1 in the getValue method.
    if (topIndex >= 0)
    {
      if (this.isNullAtElem(i))
        result = result + "null }";
      else
        result = result + value[i].toString() + " }";
    }
    return result;
  }

  void allocValue()
  {
    super.allocValue();
    // Doubling keeps growth amortized; with an initial length of 0 the array stays empty.
    int size = 2*this.value.length;
    Date[] temp = new Date[size];
    int i;
    for (i = 0; i < this.value.length; i++)
      temp[i] = this.value[i];
    // New slots get fresh Dates so setValueAtElem can modify them in place.
    for(i = this.value.length; i < temp.length; i++)
      temp[i] = new Date();
    this.value = temp;
  }
}
