package oracle.plsql;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;

/**
 * Oracle internally uses CHARACTER (<code>char</code>) to represent CHAR, VARCHAR2 
 * and LONG. Since the CHARACTER datatype is not a Java primitive type, we have 
 * to create a class to represent it. A <code>PStringBufferArray</code> holds an
 * array of these CHAR, VARCHAR2 and LONG values.
 *
 * @see VariableException 
 */
public class PStringBufferArray extends PArrayValue
{
   private StringBuffer [] value;

   private int elemLength;

   private CharacterSet charSet = CharacterSetManager.getCharacterSet(null);
   /**
    * Not Set.
    */
   private static final int NOT_SET = -1; 

   /**
    * Last. 
    */
   private int topIndex = NOT_SET; 

   /**
    * Offset.
    */
   private int offset = NOT_SET; 


   /**
    * Chunk size.
    */
   private int chunkSize;


   /**
    * Oracle internally uses data of type byte to represent CHARACTER.
    */
   private byte [] buffer; 

   private short [] indVars; 

   private boolean use = false;

   private boolean useInds = false;

   /**
    * Allocates <code>defaultSize</code> string buffers of <code>elemLen</code>
    * characters and a transfer buffer holding <code>chunkSize</code> elements.
    */
   public PStringBufferArray(int defaultSize, int elemLen, int chunkSize) 
   {
      super(defaultSize);
      this.chunkSize = chunkSize;
      // Each slot is pre-filled so setValueAtElem and copyFromBuffer can reuse the StringBuffers
      // without null checks.
      value = new StringBuffer [defaultSize];

      for (int i = 0; i < defaultSize; i++)       
         value[i] = new StringBuffer(elemLen);

      elemLength = elemLen;
      allocateBuffer(elemLen);
   }

   void allocateBuffer(int size)
   {
      // Transfer buffer for one chunk, with elemLen bytes per element; for example, elemLen 10 and
      // chunkSize 50 give 500 bytes and 50 indicators.
      buffer = new byte[size * chunkSize];
      indVars = new short[chunkSize];
   }

   int elemSize()
   {
      return elemLength;
   }

   
   public String stringValueAtElem(int i)
   {
      if (isNullAtElem(i)) return null;
      
      return value[i].toString();
   }

   public StringBuffer stringBufferValueAtElem(int i)
   {
      if (isNullAtElem(i)) return null;
      
      StringBuffer buffer = new StringBuffer(elemLength);
      buffer.append(value[i]);
      
      return buffer;
   }
 
   public void setValueAtElem(String newValue, int i)
   {
      // Only one doubling is done, so an index of twice the current length or more still throws.
      if (i >= value.length) allocValue();

      // An empty string is stored as NULL, the same as null.
      if (newValue == null || newValue.length() == 0) 
      {
          
         super.setNullAtElem(i);     

      }
      else
      {
         super.setNotNullAtElem(i);     

         value[i].setLength(0);
         value[i].append(newValue);
      }
   } 
   
   
   public boolean empty()
   {
      if (topIndex == NOT_SET) return true;

      return false;
   }
  
    
   public void push(String newVal)
   {
     
      int targetIx = 0;
     
      // topIndex -1 means empty; the first push goes to slot 0 and resets offset.
      if ( topIndex != NOT_SET)
	 targetIx = topIndex+1;
     
      setValueAtElem(newVal,targetIx);
     
      topIndex = targetIx;
     
      if (topIndex == 0)
          offset = 0;
   }
  
    
   public String pop()
   {
      // Pop on an empty stack reads index -1 through stringValueAtElem.
      String retVal =  stringValueAtElem(topIndex);

      if (topIndex > 0)
         --topIndex;
      else   
         topIndex = NOT_SET;  // empty
      
      return retVal;
   }
    
   int inElemCnt(int transferMode)
   {
    int ret = 0;

    // Keep the boundary values

    if ( offset > topIndex )
    {
       topIndex = NOT_SET;
       offset = NOT_SET;
    }

    switch (transferMode)
    {
     case Parameter.IN:
	if (offset != NOT_SET && topIndex != NOT_SET)
	{
	    // Elements waiting from offset to topIndex, capped at one chunk; for example, offset 0,
	    // topIndex 119 and chunkSize 50 give 50.
	    ret = topIndex - offset + 1;
	    if (ret > chunkSize)
		ret = chunkSize;
	}
	break;

     case Parameter.OUT:
	break;
     case Parameter.IN_OUT:
	if (offset != NOT_SET && topIndex != NOT_SET)
	{
	    ret = topIndex - offset + 1;
	    if (ret > chunkSize)
		ret = chunkSize;
	}
	break;
    
     default:
	break;
    }
    return ret;
   }

   
   /**
    * Utility method.
    *
    */
   public void elemCnt(PDouble count)
   {
      count.setValue(inElemCnt(Parameter.IN));
   }


   public void removeAllElements()
   {
      offset = NOT_SET;
      topIndex = NOT_SET;
   }

   
   int outElemMax(int transferMode)
   {
      int len = 0;
      
      // Keep the boundary values

      if ( offset > topIndex )
      {
	 offset = NOT_SET;
	 topIndex = NOT_SET;
      }

      switch (transferMode)
      {
      case Parameter.IN:
	 if (offset != NOT_SET && topIndex != NOT_SET)
	 {
	    len = topIndex - offset + 1;
	    if (len > chunkSize)
	       len = chunkSize;
	 }
	 break;
	 
      case Parameter.OUT:
	 // OUT and IN_OUT always reserve a full chunk for returned rows.
	 len = chunkSize;
	 break;
      case Parameter.IN_OUT:
	 len = chunkSize;
	 break;

      default:
	 break;
      }

      return len;
   }


   /**
    * Get the size of the byte buffer.
    */
   int size()
   {
      // Uses elemLength bytes for every stacked element whether or not it is null.
      return (topIndex+1)*elemLength;
   }  


   /**
    * Copy value to JDBC's buffer. Called by JPL class.
    *
    * @param values (output) JDBC's buffer.
    * @param transferMode the transfer mode
    */
   public int getValue(byte [] values, int position, short [] indVars, int transferMode)
   {
      int len = 0;
      
      // Bit 1 marks IN modes (1 and 3), which send pending elements before the call.
      if ((transferMode & Parameter.IN) == Parameter.IN)
         len = copyToBuffer(indVars, transferMode);         

      // When the caller hands back our own transfer buffer, the copy would be a no-op and is
      // skipped.
      if (!useBuffer() || values != buffer) 
         System.arraycopy(buffer, 0, values, position, len);

      return len;
   }   


   /**
    * Copy value to PStringBuffers. Called by JPL class.
    *
    * @param values (input) JDBC's buffer.
    * @param len number of elements in the buffer.
    */
   public void setValue(byte [] values, int position, short [] ind, int len)
   {
      if (!useBuffer() || values != buffer) 
         System.arraycopy(values, position, buffer, 0, elemLength*len);

      copyFromBuffer(ind, len);
   }


   /**
    * Copy values from JDBC's buffer.
    *
    * @param ind (input) Oracle indicators.
    * @param elemCnt (input) Number of records/elements in JDBC's buffer.
    */
   private void copyFromBuffer(short [] ind, int elemCnt)
   {
      int pos = 0;
      byte [] out = new byte[elemLength];

      
      for (int i = 0; i < elemCnt; i++)
      {
	 // A negative indicator skips the row; it does not advance topIndex, but its slot is consumed.
	 if (ind[i] >= 0)
         {
            if (topIndex == NOT_SET)
            {
               topIndex = 0;
            }
            else
            {
               topIndex++;
            }

            if (topIndex >= value.length)
               allocValue();

	    // Indicator 0 is read as NULL; a positive indicator is the byte length of the value.
	    if (ind[i] != 0)
	    {
	       System.arraycopy(buffer, pos, out, 0, ind[i]);
	       // Clears bytes left over from the previous element before decoding.
	       for (int j = ind[i]; j < elemLength; j++)
		  out[j] = 0;

	       super.setNotNullAtElem(topIndex);
	       
	       String temp = charSet.bytesToString(java.util.Arrays.copyOf(out, ind[i]));
	       value[topIndex].setLength(0);
	       value[topIndex].append(temp);
	    } 

            else
            {
               setNullAtElem(topIndex);
            }
         }
	 pos += elemLength;
      }
   }   


   /**
    * Copy values from PStringBuffers to JDBC's buffer.
    *
    * @param ind (output) Oracle indicators.
    */
   private int copyToBuffer(short [] ind, int transferMode)
   {
      int k = 0; 
      // Fixed at elemLength chars; a value longer than elemLength makes getChars throw.
      char[] chars = new char[elemLength];

      int len = inElemCnt(transferMode);

      for (int i = 0; i < len; i++)
      {
         if (isNullAtElem(offset+i))
         {
            // Indicator 0 marks NULL to the receiving side, matching how copyFromBuffer reads it.
            ind[i] = 0;
         }
	 else
	 {
	    ind[i] = (short)value[i + offset].length();
	    value[i + offset].getChars(0, value[i + offset].length(), chars, 0);

	    // Encodes the value's chars; the indicator becomes their length in bytes.
	    ind[i] = (short)charSet.charsToBytes(chars, buffer, 0, ind[i], k);
	 }
	 k += elemLength;
      }

      // Advances past the sent chunk so the next call continues with the following elements.
      offset += len;

      // Check boundary values.

      if ( offset > topIndex )
      {
	 topIndex = NOT_SET;
	 offset = NOT_SET;
      }

      return k;
   }   

   
   public void useBuffer(boolean use)
   {
    this.use = use;
   }

   boolean useBuffer()
   {
      return use;
   }
   
   byte [] getBuffer() throws ValueException
   {
      if (use) return buffer;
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
   
   
   short [] getIndVars() throws ValueException
   {
      if (useInds) return indVars;
      return super.getIndVars();
   }
   
   /**
    * Make a copy of the object.
    */
   public void copy(PStringBufferArray arr)
   {
      super.copy(arr);

      // <value>
      
      for (int i = 0; i < this.value.length; i++)
         arr.value[i] = new StringBuffer(this.value[i].toString());
      arr.topIndex = this.topIndex;
      arr.offset = this.offset;
      
      // <buffer>
      
      System.arraycopy(this.buffer, 0, arr.buffer, 0, this.buffer.length);
      
   }

   public String toString()
   {
      String retVal = "{ "+offset+"/"+topIndex+" : ";

      for (int i=0; i < topIndex; i++)
      {
       if (isNullAtElem(i))
	 retVal += "null, ";
       else
	 retVal +=  value[i].toString() + ", ";
      }

      if (topIndex>=0)
       if (isNullAtElem(topIndex))
          retVal += "null }";
        else
          retVal += value[topIndex].toString() + " }";

      return retVal;
   }

   void allocValue()
   {
      super.allocValue();
      
      // Doubles the capacity; with length 0 this stays 0 and the array never grows.
      StringBuffer [] temp = new StringBuffer[2*value.length];
      
      for (int i = 0; i < value.length; i++) temp[i] = value[i];

      for (int i = value.length; i < 2*value.length; i++) 
         temp[i] = new StringBuffer(elemLength);
      
      value = temp;
   }

}
