package oracle.plsql;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;

/**
 * Oracle internally uses CHARACTER (<code>char</code>) to represent CHAR, VARCHAR2 
 * and LONG. Since the CHARACTER datatype is not a Java primitive type, we have 
 * to create a class to represent it. An <code>PStringBuffer</code> is such an 
 * object used to represent these CHAR, VARCHAR2 and LONG values.
 *
 * @see VariableException 
 */

public class PStringBuffer extends PValue
{
   /**
    * Not Set.
    */
   private static final int NOT_SET = -1; 

   /**
    * Oracle internally uses data of type byte to represent CHARACTER.
    */
   private byte [] value; 

   /**
    * Length in Bytes.
    */
   private int length;

   /**
    * Resolved once per instance from a null name; every byte/char conversion in this class goes
    * through it.
    */
   private CharacterSet charSet = CharacterSetManager.getCharacterSet(null);

   /**
    * Stays NOT_SET unless built from a StringBuffer; stringBufferValue then reuses the caller's
    * original capacity.
    */
   private int origCapacity = NOT_SET;
   
   /**
    * <code>use</code> is a flag which indicates whether to use the 
    * preallocated native memory buffer.
    */
   private boolean use = false;
   
   /**
    * Allocates a byte buffer of the given size.
    */
   public PStringBuffer(int size) 
   {
      value = new byte[size];
   }

   public PStringBuffer(int size, String str) 
   {
      this(size);

      setValue(str);
   }

   public PStringBuffer(String str)
   {
      if (str == null)
      {
         value = new byte[0];
         return;
      }

      // Sized by minByteSize of the char count, so setValue encodes into exactly this buffer.
      value = new byte[charSet.minByteSize(str.length())];

      setValue(str);
   }
   
   public PStringBuffer(int size, byte[] bytes) 
   {
      this(size);

      setValue(bytes);
   }


   public PStringBuffer(byte[] bytes) 
   {
      if (bytes == null) 
      {
         value = new byte[0];
         return;
      }
      
      value = new byte[bytes.length]; 

      setValue(bytes);
   }

   /**
    * Constructs a new PStringBuffer with the size of the buffer with the
    * specified capacity and with a initial value.
    * 
    * @param size size of the buffer.
    * @param buffer initial value.
    */
   public PStringBuffer(int size, StringBuffer buffer) 
   {
      this(size);
      // Remembered so that stringBufferValue can return a buffer with the same capacity the caller
      // passed in.
      origCapacity = buffer.capacity();
      
      setValue(buffer);
   }
   
   private void allocateBuffer(int size)
   {
      value = new byte[size];
   }

   
   /**
    * Returns the value of member <code>value</code> in <code>String</code>
    * format.
    *
    * @return  A Java <code>String</code> which is the String representation of
    *          member <code>value</code>.
    *
    * @exception NullValueException If the PStringBuffer is NULL.
    */
   public String stringValue()
   {
      // Throws NullValueException through checkNull when the value is NULL.
      char [] temp = toCharArray();

      return new String(temp, 0, temp.length);
   }

   /**
    * Returns the value of member <code>value</code> in <code>StringBuffer</code>
    * format.
    *
    * @return  A Java <code>StringBuffer</code> which is the String representation of
    *          member <code>value</code>.
    *
    * @exception NullValueException If the PStringBuffer is NULL.
    */
   public StringBuffer stringBufferValue()
   {
      char [] temp = toCharArray();

      StringBuffer buffer = new StringBuffer(
         origCapacity == NOT_SET ? temp.length : origCapacity);
 
      buffer.append(temp);
      
      return buffer;
   }

   /**
    * Returns the value of member <code>value</code> in the StringBuffer
    * argument.
    *
    * @exception NullValueException If the PStringBuffer is NULL.
    */
   public void getStringBuffer(StringBuffer buffer)
   {
      // Throws NullValueException through checkNull when the value is NULL.
      char [] temp = toCharArray();

      for (int i = 0; i < temp.length; i++) 
         buffer.insert(i, temp[i]);
         
      buffer.setLength(temp.length);
   }

/**
    * Returns the value of member <code>value</code> in a <code>char</code>
    * array.
    *
    * @return A Java <code>char</code> array which is the string form of
    *         member <code>value</code>.
    *
    * @exception NullValueException If the PStringBuffer is NULL.
    */
   public char [] toCharArray()
   {
      return charArrayValue();
   }

/**
    * Returns the value of member <code>value</code> in a <code>char</code>
    * array.
    *
    * @return A Java <code>char</code> array which is the string form of
    *         member <code>value</code>.
    *
    * @exception NullValueException If the PStringBuffer is NULL.
    */
   public char [] charArrayValue()
   {
      checkNull();

      // Decodes only the used length, not the zero bytes that setLength writes past it.
      return charSet.bytesToString(byteArrayValue()).toCharArray();
   }

   /**
    * Returns the value of member <code>value</code>, which is an Oracle
    * database internal CHARACTER representation, in a <code>byte</code>
    * array. The memory is allocated by JVM. An extra copy is needed.
    *
    * @return  A Java <code>byte</code> array that has exactly the same bit
    * pattern as Oracle's CHARACTER format.
    *
    * @exception NullValueException If the PStringBuffer is NULL.
    */
   public byte[] byteArrayValue()
   {
      checkNull();  

      // The caller never gets the backing array: it gets either a trimmed copy or a clone.
      byte [] buffer = value;

      // We make a copy if the length does not match the array's length.
      if (length != buffer.length) {
         buffer = new byte[length];
         System.arraycopy(value, 0, buffer, 0, length);
      }

      // We make a copy if he gets our buffer.
      if (buffer == value) {
         buffer = buffer.clone();
      } 
      return buffer;
   }

   public byte[] getByteArray()   
   {
      checkNull();  

      // Returns the live backing array including the zeroed tail; writes by the caller change this
      // object.
      return value;
   }

   public int getValue(byte [] bytes, int position)
   {
      // Copies only the used length; bytes must have room for position plus length.
      System.arraycopy(value, 0, bytes, position, length);
      
      return length;
   }

   public void setValue(byte [] bytes) 
   {
      setValue(bytes, 0, bytes.length);
   }

   public void setValue(byte [] bytes, int position, int len) 
   {
      // No size check: len larger than the capacity makes arraycopy throw
      // IndexOutOfBoundsException.
      System.arraycopy(bytes, position, value, 0, len);

      super.setNotNull();
      setLength(len);
   }

   public void setValue(String str)
   {
      if (str == null)
      {
         // A null string marks the value NULL; the old bytes and length stay unchanged.
         super.setNull();
         return;
      }
      
      super.setNotNull();

      /* Copy chars out of the string into a char array. */
      char [] chars = new char[str.length()];
      str.getChars(0, chars.length, chars, 0);

      /* Convert the chars to bytes. */
      int byteLength = charSet.charsToBytes(chars, value, 0, chars.length, 0);
            
      // A zero-length string ends up NULL because setLength treats length 0 as NULL.
      setLength(byteLength);
   }
   
   public void setValue(StringBuffer buffer)
   {
      if (buffer == null) 
      {
         super.setNull();
         return;
      }

      setValue(buffer.toString());
   }

   /**
    * Sets <code>useBuffer</code> to indicate to use the preallocated native 
    * memory buffer. 
    *
    * @param   use A boolean value.
    */   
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
      // When use is set, native code works on the backing array directly instead of on a copy.
      if (use)
         return value;
      
      return super.getBuffer();
   }

   /**
    * Set the length of the string.
    */
   void setLength(int length)
   {
      // Clear the bytes past the new length.

      for(int i = length; i < value.length; i++)
         value[i] = 0;

      /* Set the length member. */
      this.length = length;

      // An empty value is stored as NULL, so "" and null cannot be told apart afterwards.
      if (length == 0)
         setNull();
   }

   /**
    * Get the length of the string.
    */
   public int length()
   {
      return length;
   }

   /**
    * Get the size of the byte buffer.
    */
   public int capacity()
   {
      return value.length;
   }

   /**
    * Get the size of the byte buffer.
    */
   int size()
   {
      return value.length;
   }  

   public String toString()   
   {
      try 
      {
         return stringValue();
      } 
      catch (NullValueException e) 
      {
         return super.toString();      
      }      
   }

   /**
    * Clone value and buffer. 
    */
   public synchronized Object clone() 
   {      
      PStringBuffer cloned = (PStringBuffer)super.clone();      

      // super.clone is shallow, so the byte array is copied here to keep the two objects
      // independent.
      if (cloned.value != null) 
      {
         cloned.value = new byte[value.length];
         System.arraycopy(value, 0, cloned.value, 0, cloned.value.length); 
      }

      return cloned;
   }

   /**
    * Make a copy of the object.
    */
   public void copy(PStringBuffer buffer)
   {
      super.copy(buffer);
      
      // Copies the source's used length; this buffer must be at least that large or arraycopy
      // throws.
      System.arraycopy(
         buffer.value, 
         0, 
         this.value, 
         0, 
         buffer.length);
         
      this.setLength(buffer.length);  
      // Copied after setLength; setLength does not use the charset.
      this.charSet = buffer.charSet;
      this.origCapacity = buffer.origCapacity;
   }
}
