package oracle.plsql;

/**
 * The Variable class represents a PL/SQL variable.
 * In this context, it represents a PL/SQL variable. The Java "wrapper"
 * for this class allows the user to transfer a Java value successively
 * to and from a host variable + buffer (and indicator and array length
 * variables in the case of an array).
 *
 * @see oracle.plsql.Statement
 * @see oracle.plsql.Parameter
 */
public class Variable {

    // constants
    private static final int FROM = 0;          // value flows from java
    private static final int TO   = 1;          // value flows to   java

    private static final short NULL     = -1;   // NULL indicator
    private static final short NOT_NULL =  0;   // NOT NULL indicator

    private static final int NOT_SET    = -1;   // undefined type yet
    
    // common fields
    private byte     buffer[];                  // value as a byte array
    private int      plsqlType = NOT_SET;       // value PL/SQL type
    private boolean  isArray   = false;         // does host var refer to an array?

    // array data only
    private int      elemCount;                 // number of element of array
    private int      elemSize;                  // size of each element   of array
    private short    indVars[];                 // NULL indicators
    private short    alen[];                    // array lengths
    private short    arcode[];                  // array codes

    // native pointers to the buffers above
    private long     _bufferPtr;
    private long     _indVarsPtr;
    private long     _alenPtr;
    private long     _arcodePtr;

    private static Thread gc;                   // handle on GC thread
    static {
        // get reference to async GC so that we can suspend it while
        // we are in the middle of manipulating a variable
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        while (!tg.getName().equals("system"))
            tg = tg.getParent();
        Thread[] threads = new Thread[tg.activeCount()];
        tg.enumerate(threads);
        for (int i = 0; i < threads.length && threads[i] != null; i++) {
            if (threads[i].getName().equals("Async Garbage Collector")) {
                gc = threads[i];
                break;
            }
        }
    }

    private void setType(int plsqlType) throws VariableException {
    
        // type compatibility check - host variables can be
        // re-used but only if types remain the same

        if (this.plsqlType != plsqlType) {
	    if (this.plsqlType != NOT_SET) {
                throw new VariableException("Variable type mismatch");
            }
            this.plsqlType = plsqlType;    
        }
        
        // suspend GC while manipulating variable
        if (gc != null) gc.suspend();

    }

    private boolean setBuffers(PValue value) {

        boolean valueHasChanged = false;

        // check if buffer exists or should be created/resized
        if (value.useBuffer()) {
            // use database provided buffer instead
            try {
                // A reference comparison: any new database buffer counts as a change and forces a
                // rebind.
                if (buffer != value.getBuffer()) {
                    buffer = value.getBuffer();
                    valueHasChanged = true;
                }
            }
            catch (ValueException e) {
                throw new InternalError("PValue.getBuffer()");
            }
        }
        else if (buffer == null || buffer.length != value.size()) {
            // use java allocated buffer
            buffer = new byte[elemSize = value.size()];
            valueHasChanged = true;
        }

        if (indVars == null) indVars = new short[1];
        if (alen    == null) alen    = new short[1]; 
        if (arcode  == null) arcode  = new short[1];

        // extract value from Java DataType into byte buffer/alen
        short valueLength = (short)value.getValue(buffer, 0);

        switch(plsqlType) {
        // These type codes take the element size as their length; a NULL value is marked with the
        // indicator value -1.
        case DataType.NUMBER:
        case DataType.BINARY_INTEGER:
        case DataType.DATE:
        case DataType.BOOLEAN:
            // fixed-size types use the element size as length
            indVars[0] = alen[0] = (value.isNull() ? NULL : (short)(elemSize));
            break;
        default:
            // A null value stores NULL (-1) in the indicator, so getValue reads it back as null.
            indVars[0] = alen[0] = (value.isNull() ? NULL : valueLength);
            break;
        }
        
        return valueHasChanged;
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PInteger</code>.
     *
     * @param pi <code>PInteger</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PInteger
     */
    public boolean setValue(PInteger pi) throws VariableException {
        setType(DataType.BINARY_INTEGER);
        return setBuffers(pi);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PDouble</code>.
     *
     * @param pd <code>PDouble</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PDouble
     */
    public boolean setValue(PDouble pd) throws VariableException {
        setType(DataType.NUMBER);
        return setBuffers(pd);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PBoolean</code>.
     *
     * @param pb <code>PBoolean</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PBoolean
     */
    public boolean setValue(PBoolean pb) throws VariableException {
        setType(DataType.BOOLEAN);
        return setBuffers(pb);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PStringBuffer</code>.
     *
     * @param ps <code>PStringBuffer</code> to extract value from
     * @param pt type of PL/SQL string desired as destination
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PStringBuffer
     */
    public boolean setValue(PStringBuffer ps,
                            int pt) throws VariableException {
        setType(pt);
        return setBuffers(ps);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PByteArray</code>.
     *
     * @param pba <code>PByteArray</code> to extract value from
     * @param pt type of PL/SQL string desired as destination
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PByteArray
     */
    public boolean setValue(PByteArray pba,
                            int pt) throws VariableException {
        setType(pt);
        return setBuffers(pba);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PDate</code>.
     *
     * @param pd <code>PDate</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PDate
     */
    public boolean setValue(PDate pd) throws VariableException {
        setType(DataType.DATE);
        return setBuffers(pd);
    }

    private boolean setBuffers(PValue[] values) {

        boolean arrayHasChanged = false;

        isArray = true;
        // A change in element count or element size forces all four arrays to be reallocated, so
        // the bind must be refreshed.
        if (elemCount != values.length) {
            elemCount = values.length;
            // The size of the first element stands for every element; string and byte arrays are
            // checked as uniform before this, but other arrays are not.
            elemSize  = (elemCount > 0 ? values[0].size() : 0);
            arrayHasChanged = true;
        }
        else if (elemSize != (elemCount > 0 ? values[0].size() : 0)) {
            elemSize = (elemCount > 0 ? values[0].size() : 0);
            arrayHasChanged = true;
        }

        if (buffer == null || arrayHasChanged) {
            buffer = new byte[elemSize * elemCount];
            indVars = new short[elemCount];
            alen    = new short[elemCount];
            arcode  = new short[elemCount];

            arrayHasChanged = true;
        }

        int bufferOffset = 0;
        for (int i = 0; i < elemCount; i++) {
            int valueLength = values[i].getValue(buffer, bufferOffset);
            // As in the scalar case, a null element gets the NULL indicator.
            indVars[i] = alen[i] = (values[i].isNull() ?
                                    NULL : (short)valueLength);
            bufferOffset += elemSize;
        }

        return arrayHasChanged;
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PInteger[]</code>.
     *
     * @param pi <code>PInteger[]</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PInteger
     */
    public boolean setValue(PInteger[] pi) throws VariableException {
        setType(DataType.BINARY_INTEGER);
        return setBuffers(pi);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PDouble[]</code>.
     *
     * @param pd <code>PDouble[]</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PDouble
     */
    public boolean setValue(PDouble[] pd) throws VariableException {
        setType(DataType.NUMBER);
        return setBuffers(pd);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PBoolean[]</code>.
     *
     * @param pb <code>PBoolean[]</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PBoolean
     */
    public boolean setValue(PBoolean[] pb) throws VariableException {
        setType(DataType.BOOLEAN);
        return setBuffers(pb);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PStringBuffer[]</code>.
     *
     * @param ps <code>PStringBuffer[]</code> to extract value from
     * @param pt type of PL/SQL string desired as destination
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PStringBuffer
     */
    public boolean setValue(PStringBuffer[] ps,
                            int pt) throws VariableException {

        // Elements share a single buffer with a fixed stride, so every element must match the size
        // of the first.
        if (ps.length > 1) {
            int size = ps[0].size();

            for (int i = 1; i < ps.length; i++) {
                if( ps[i].size() != size){
                    throw new NonUniformSizeException(
                        "Size of element " + i + 
                        " is different from those before it");
                }
            }
        }

        setType(pt);
        return setBuffers(ps);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PByteArray[]</code>.
     *
     * @param pba <code>PByteArray[]</code> to extract value from
     * @param pt type of PL/SQL string desired as destination
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PByteArray
     */
    public boolean setValue(PByteArray[] pba,
                            int pt) throws VariableException {

        if (pba.length > 1) {
            int size = pba[0].size();
            for (int i = 1; i < pba.length; i++) {
                if( pba[i].size() != size){
                    throw new
                        NonUniformSizeException("Size of element " + i + 
                        " is different from those before it");
                }
            }
        }

        setType(pt);
        return setBuffers(pba);
    }
    
    /**
     * Used to set the value of a PL/SQL variable from a <code>PDate[]</code>.
     *
     * @param pd <code>PDate[]</code> to extract value from
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PDate
     */
    public boolean setValue(PDate[] pd) throws VariableException {
        setType(DataType.DATE);
        return setBuffers(pd);
    }

    private boolean setBuffers(PArrayValue value, int inout) {

        boolean arrayHasChanged = false;

        // number of elements is the larger of the outgoing maximum
        // and the incoming element count
        int elemCount_outVal = value.outElemMax(inout);
        int elemCount_inVal  = value.inElemCnt(inout);

        isArray   = true;
        // For example, an outgoing maximum of 10 and 3 incoming elements give 10 slots, so OUT
        // results have room.
        elemCount = (elemCount_outVal > elemCount_inVal ? elemCount_outVal
                     : elemCount_inVal);

        // always bind at least one element
        if (elemCount == 0)
            elemCount = 1;

        elemSize = value.elemSize();


        // use Oracle buffer or java buffer?

        if (value.useBuffer()) {
            // use database provided buffer instead
            try {
                if (buffer != value.getBuffer()) {
                    buffer = value.getBuffer();
                    arrayHasChanged = true;
                }
            }
            catch (ValueException e) {
                throw new InternalError("PArrayValue.getBuffer()");
            }
        }
        else {
            // use java allocated buffer
            buffer = new byte[elemCount * elemSize];
            arrayHasChanged = true;
        }

        if (value.useIndVars()) {
            // use database provided indvars instead
            try {
                if (indVars != value.getIndVars()) {
                    indVars = value.getIndVars();
                    arrayHasChanged = true;
                }
            }
            catch (ValueException e) {
                throw new InternalError("PArrayValue.getIndVars()");
            }
        } else if (indVars == null || indVars.length < elemCount) {
            indVars = new short[elemCount];
            arrayHasChanged = true;
        }

        // alen and arcode follow the length of indVars, which for a database-provided array may be
        // longer than elemCount.
        if (alen == null || alen.length < indVars.length) {
            alen   = new short[indVars.length];
            arcode = new short[indVars.length];
            arrayHasChanged = true;
        }

        // extract buffer from Java DataType
        value.getValue(buffer, 0, alen, inout);

        // populate indvar from arraylengths
        System.arraycopy(alen, 0, indVars, 0, indVars.length);

        return arrayHasChanged;
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PDoubleArray</code>.
     *
     * @param pda <code>PDoubleArray</code> to extract value from
     * @param inout parameter mode, passed on to the array for counting and extracting its elements
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PDoubleArray
     */
    public boolean setValue(PDoubleArray pda, int inout) throws VariableException {
        setType(DataType.NUMBER);
        return setBuffers(pda, inout);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PStringBufferArray</code>.
     *
     * @param psa <code>PStringBufferArray</code> to extract value from
     * @param pt type of PL/SQL string desired as destination
     * @param inout parameter mode, passed on to the array for counting and extracting its elements
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PStringBufferArray
     */
    public boolean setValue(PStringBufferArray psa,
                            int pt, int inout) throws VariableException {
        setType(pt);
        return setBuffers(psa, inout);
    }

    /**
     * Used to set the value of a PL/SQL variable from a <code>PDateArray</code>.
     *
     * @param pda <code>PDateArray</code> to extract value from
     * @param inout parameter mode, passed on to the array for counting and extracting its elements
     * @returns true if the buffers of this variable were changed
     * @see oracle.plsql.PDateArray
     */
    public boolean setValue(PDateArray pda, int inout) throws VariableException {
        setType(DataType.DATE);
        return setBuffers(pda, inout);
    }

    /**
     * Used to receive the PL/SQL value of a variable into a scalar buffer.
     *
     * @param value buffer to receive the value of the PL/SQL variable
     * @see oracle.plsql.PValue
     */
    public void getValue(PValue value) {
        // A -1 indicator means NULL: the buffer is then ignored and the value is only marked null.
        if (indVars[0] == NULL) {
            value.setNull();
        }
        else {
            value.setValue(buffer, 0, alen[0]);
            value.setNotNull();

            if (value instanceof PStringBuffer) {
                ((PStringBuffer)value).setLength(alen[0]);
            }
        }

    }

    /**
     * Used to receive the PL/SQL value of a variable into an array buffer.
     *
     * @param value array to receive the values of the PL/SQL variable
     * @see oracle.plsql.PValue
     */
    public void getValue(PValue[] value) {
        int bufferOffset = 0;
        for (int i = 0; i < elemCount; i++) {
            if (indVars[i] == NULL) {
                value[i].setNull();
            }
            else {
                value[i].setValue(buffer, bufferOffset, alen[i]);
                value[i].setNotNull();

                // String elements of any string type get their length, as in the scalar case.
                if (value[i] instanceof PStringBuffer) {
                    ((PStringBuffer)value[i]).setLength(alen[i]);
                }
            }
            bufferOffset += elemSize;
        }
    }

    /**
     * Used to receive the array PL/SQL value of a variable into an internal object.
     *
     * @param pi <code>PArrayValue</code> to extract value into
     * @see oracle.plsql.PArrayValue
     */
    public void getValue(PArrayValue pi) {
         // The whole buffer and every length are passed over together with the current element
         // count; interpreting them is left to the receiving array value.
         pi.setValue(buffer, 0, alen, elemCount);
    }
}
