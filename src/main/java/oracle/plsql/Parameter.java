/*
 * Ties one PL/SQL value to a Variable together with its parameter mode. Each bind overload records
 * the value in one of three source fields, records the mode, and passes the value to the
 * Variable's matching setValue, whose result it returns. After the call has run, update uses the
 * mode to decide whether to copy the Variable's result back into the recorded source. The mode is
 * a bit set: IN_OUT is IN and OUT combined, which is what isIn and isOut test.
 */
package oracle.plsql;

public class Parameter
{
   /**
    * The variable for the parameter.
    */
   private Variable var = new Variable();

   /**
    * The PLSQL value to be bound to the <code>Variable</code>.
    */
   private PValue source;

   /**
    * The PLSQL value to be bound to the <code>Variable</code>.
    */
   private PValue [] arraySource;

   /**
    * The PLSQL value to be bound to the <code>Variable</code>.
    */
   private PArrayValue parraySource;

   /**
    * In or out.
    */
   private int inout;

   /**
    * In parameter mode.
    */
   public static final int IN = 1;

   /**
    * Out parameter mode.
    */
   public static final int OUT = 2;

   /**
    * In/out parameter mode.
    */
   public static final int IN_OUT = 3;

   /**
    * Creates an unbound parameter.
    */
   Parameter() 
   {

   }

   /**
    * Single-value overloads store into source and leave arraySource and parraySource untouched.
    */
   boolean bind(PInteger source, int inout) throws VariableException
   {
      this.source = source;
      this.inout = inout;
			
      return var.setValue(source);
   }

   boolean bind(PDouble source, int inout) throws VariableException
   {
      this.source = source;
      this.inout = inout;
			
      return var.setValue(source);
   }

   boolean bind(PBoolean source, int inout) throws VariableException
   {
      this.source = source;
      this.inout = inout;
      
      return var.setValue(source);
   }

   /**
    * The type argument is handed on to the Variable unchanged and is not kept here.
    */
   boolean bind(PStringBuffer source, int type, int inout) throws VariableException
   {
      this.source = source;
      this.inout = inout;
      
      return var.setValue(source,type);
   }

   boolean bind(PByteArray source, int type, int inout) throws VariableException
   {
      this.source = source;
      this.inout = inout;

      return var.setValue(source,type);
   }

   boolean bind(PDate source, int inout) throws VariableException
   {
      this.source = source;
      this.inout = inout;
      
      return var.setValue(source);
   }

   /**
    * Overloads taking a Java array of PValue objects store it in arraySource.
    */
   boolean bind(PInteger [] source, int inout) throws VariableException
   {
      this.arraySource = source;
      this.inout = inout;
			
      return var.setValue(source);
   }

   boolean bind(PDouble [] source, int inout) throws VariableException
   {
      this.arraySource = source;
      this.inout = inout;
			
      return var.setValue(source);
   }

   boolean bind(PBoolean [] source, int inout) throws VariableException
   {
      this.arraySource = source;
      this.inout = inout;
      
      return var.setValue(source);
   }

   boolean bind(PStringBuffer [] source, int type, int inout) throws VariableException
   {
      this.arraySource = source;
      this.inout = inout;
      
      return var.setValue(source, type);
   }

   boolean bind(PByteArray [] source, int type, int inout) throws VariableException
   {
      this.arraySource = source;
      this.inout = inout;

      return var.setValue(source,type);
   }

   boolean bind(PDate [] source, int inout) throws VariableException
   {
      this.arraySource = source;
      this.inout = inout;
      
      return var.setValue(source);
   }

   /**
    * Overloads taking a PArrayValue store it in parraySource and, unlike the others, also hand the
    * mode to the Variable.
    */
   boolean bind(PDoubleArray source, int inout) throws VariableException
   {
      this.parraySource = source;
      this.inout = inout;
			
      return var.setValue(source,inout);
   }

   boolean bind(PStringBufferArray source, int type, int inout) throws VariableException
   {
      this.parraySource = source;
      this.inout = inout;
      
      return var.setValue(source, type, inout);
   }

   boolean bind(PDateArray source, int inout) throws VariableException
   {
      this.parraySource = source;
      this.inout = inout;

      return var.setValue(source,inout);
   }

   /**
    * Returns the Variable created with this Parameter; no method here replaces it.
    */
   Variable getVariable()
   {
      return var;
   }
   
   /**
    * Update the source <code>PValue</code> with 
    * value returned by database.
    */
   void update()
   {
      // Only OUT or IN_OUT parameters are written back; IN values are left as the caller set them.
      if (isOut())
      {
         // If more than one source field is set, source wins over arraySource, which wins over
         // parraySource.
         if (source!=null)
            var.getValue(source);
         else if (arraySource != null)
            var.getValue(arraySource);
         else if (parraySource != null)
            var.getValue(parraySource);
      }
   }
   
   boolean isIn() 
   {
      // Tests the IN bit: IN_OUT is 3, and 3 & 1 = 1, so it counts as IN, while OUT is 2, and 2 &
      // 1 = 0, so it does not.
      if ((inout & IN) == 0) 
         return false;      
      else       
         return true;     
   }
   
   boolean isOut() 
   {
      // Tests the OUT bit: IN_OUT gives 3 & 2 = 2, so it counts as OUT, while IN gives 1 & 2 = 0.
      if ((inout & OUT) == 0) 
         return false;      
      else       
         return true;
   }
  
}
