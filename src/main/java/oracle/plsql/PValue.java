package oracle.plsql;

/**
 * Oracle internally use its own format to represent different datatypes.
 * <code>PValue</code> is used as the base class to represent these datatypes. <p>
 *
 * Objects instantiated from subclasses of <code>PValue</code>
 * are used to store values which are represented using Oracle formats.
 */

public abstract class PValue implements java.lang.Cloneable 
{
   static {
      // Native library needed by the native transfer paths; loaded once when the first PValue
      // class initialises.
      System.loadLibrary("jpl");
   }

   PValue()
   {
   }
   
   /**
    * Indicates whether the object is NULL.
    *
    * @return <code>true</code> is the object is NULL; Otherwise, <code>false</code> is 
    *         returned.
    */
   public boolean isNull()
   {
      return nullValue;
   }
   
   /**
    * This is a flag indicating wheteher the PValue is NULL.
    */
   private boolean nullValue = true;
   
   /**
    * Sets <code>nullValue</code> to indicate it is NULL. 
    */
   public void setNull()
   {
      nullValue = true;
   }
   
   /**
    * Sets <code>nullValue</code> to indicate it is not NULL. 
    */
   void setNotNull()
   {
      nullValue = false;
   }   

   void checkNull()
   {
      // NullValueException is thrown without a throws clause here.
      if(nullValue) throw new NullValueException("Value is NULL");
   }

   boolean useBuffer()
   {
      return false;
   }
      
   byte [] getBuffer() throws ValueException
   {
      throw new ValueException("Does not specify to use buffer");
   }

   abstract int size();
   abstract int getValue(byte [] buffer, int position);
   abstract void setValue(byte [] buffer, int position, int length);
   
   /**
    * Returns a shallow copy of the object.
    */
   public Object clone()
   {
      try {
			 return super.clone();
      } catch (java.lang.CloneNotSupportedException ex) {
         // Cannot happen since PValue implements Cloneable; it is turned into an Error.
         throw new InternalError("PValue.clone()");
      }
   }   
   
   /**
    * Make a copy of the object.
    */
   public void copy(PValue value)
   {
      this.nullValue = value.nullValue;
   }
   
   public String toString()
   {
      // NULL values print as an empty string.
      if (this.isNull()) return "";
      return super.toString();
   }
}
