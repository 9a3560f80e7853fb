package oracle.plsql;

import java.util.Date;

import oracle.owas.nls.Message;
import oracle.rdbms.MessageCode;
import oracle.rdbms.ServerException;
import oracle.rdbms.Session;
import oracle.rdbms.SessionPeer;
import oracle.rdbms.TimeStampID;

/**
 * The Statement class represents a PL/SQL statement.
 * A PL/SQL statement is used to execute a PL/SQL procedure or function.
 *
 * @see oracle.plsql.Parameter
 * @see oracle.plsql.Variable
 */
public class Statement {

    /**
     * A constant defining the call type a PL/SQL procedure.
     */
    public static final int PROC = 1;

    /**
     * A constant defining the call type a PL/SQL function.
     */
    public static final int FUNC = 2;

    // fields
    private Session   dbSession;
    private int       callType;
    private String    pkgName;
    private String    callName;
    private int       paramCount;
    private Parameter params[];
    private Variable  vars[];
    private int varIndices[];
    private boolean isBoolean[];

    private PLSQLBlock plsqlBlock;

    private boolean   needParse = true;
    private boolean   needBind  = true;

    // buffers for the generation of the PL/SQL declaration and body
    private StringBuffer decl;
    private StringBuffer body;


    private static Thread gc;                   // handle on GC thread
    static {
        // get reference to the async GC thread so that it can be
        // resumed after a statement has been executed
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        // Walks up from the current thread group to the root group named "system", where the async
        // collector thread lives; this loop never ends if no ancestor has that name.
        while (!tg.getName().equals("system"))
            tg = tg.getParent();
        // activeCount is only an estimate, so enumerate may fill fewer slots and leave trailing
        // nulls; the loop stops at the first of them.
        Thread[] threads = new Thread[tg.activeCount()];
        tg.enumerate(threads);
        for (int i = 0; i < threads.length && threads[i] != null; i++) {
            if (threads[i].getName().equals("Async Garbage Collector")) {
                gc = threads[i];
                break;
            }
        }
    }

    /**
     *  Construct a new Statement.
     *
     *  @param dbSession    session handle
     *  @param callType     type of call (procedure or function)
     *  @param pkgName      name of package
     *  @param callName     name of procedure or function
     *  @param paramCount   number of parameters (excluding return parameter
     *                      in the case of a function call)
     */
    public Statement(Session dbSession,
                     int callType, String pkgName, String callName, int paramCount) {

        this.dbSession = dbSession;

        this.callType   = callType;
        this.pkgName    = pkgName;
        this.callName   = callName;
        this.paramCount = paramCount;

        // Slot 0 holds the function return value, so params is sized paramCount + 1 even for a
        // procedure, where slot 0 stays null and positions run from 1.
        params  = new Parameter[paramCount + 1];    //+1 for the return parameter
        isBoolean = new boolean[paramCount + 1];
        // vars is indexed by bind position minus one, so it needs exactly one entry per bound host
        // variable: the return value plus every argument for a function, only the arguments for a
        // procedure.
        vars    = new Variable[callType == FUNC ? paramCount + 1 : paramCount];
        varIndices  = new int[paramCount + 1];

        // Only the slots that can be bound get a Parameter; for a procedure params[0] stays null,
        // so binding position 0 on a procedure throws NullPointerException.
        for (int i = (callType == FUNC ? 0 : 1); i < params.length; i++)
            params[i] = new Parameter();
    }

    /**
     * Used to bind an <code>int</code> (<code>PInteger</code>) scalar parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pi  <code>PInteger</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PInteger pi,
                                   int pmt) throws VariableException {
        // A true result from bind means the Variable's buffers changed, so the block must be
        // rebound before the next execute; a false result leaves the existing binding valid.
        if (params[pos].bind(pi, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>double</code> (<code>PDouble</code>) scalar parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pd  <code>PDouble</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PDouble pd,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pd, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>boolean</code> (<code>PBoolean</code>) scalar parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pb  <code>PBoolean</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PBoolean pb,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pb, pmt)) {
            needBind = true;
        }
        // PL/SQL BOOLEAN cannot be bound as a host variable, so this flag makes genDecl and
        // genBody route the value through a local v<pos> scratch variable holding 0 or 1.
        isBoolean[pos] = true;
        return this;
    }

    /**
     * Used to bind a <code>String</code> (<code>PStringBuffer</code>) scalar parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param ps  <code>PStringBuffer</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     * @param tp  type of string (STRING_TYPE_CHAR, STRING_TYPE_VARCHAR,
     * STRING_TYPE_VARCHAR2, STRING_TYPE_LONG, STRING_TYPE_RAW,
     * STRING_TYPE_LONGRAW, STRING_TYPE_LONGVARCHAR)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PStringBuffer ps, int tp,
                                   int pmt) throws VariableException {
        if (params[pos].bind(ps, tp, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>byte</code> array (<code>PByteArray</code>) scalar parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pba <code>PByteArray</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     * @param tp  type of string (STRING_TYPE_CHAR, STRING_TYPE_VARCHAR,
     * STRING_TYPE_VARCHAR2, STRING_TYPE_LONG, STRING_TYPE_RAW,
     * STRING_TYPE_LONGRAW, STRING_TYPE_LONGVARCHAR)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PByteArray pba, int tp,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pba, tp, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>Date</code> (<code>PDate</code>) scalar parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pd  <code>PDate</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PDate pd,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pd, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind an <code>int</code> array (<code>PInteger[]</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pi  <code>PInteger[]</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PInteger[] pi,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pi, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>double</code> array (<code>PDouble[]</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pd  <code>PDouble[]</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PDouble[] pd,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pd, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>boolean</code> array (<code>PBoolean[]</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pb  <code>PBoolean[]</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PBoolean[] pb,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pb, pmt)) {
            needBind = true;
        }
        // Same rule as the scalar case: the array is also routed through a v<pos> boolean scratch
        // variable in the generated block.
        isBoolean[pos] = true;
        return this;
    }

    /**
     * Used to bind a <code>String</code> array (<code>PStringBuffer[]</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param ps  <code>PStringBuffer[]</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     * @param tp  type of string (STRING_TYPE_CHAR, STRING_TYPE_VARCHAR,
     * STRING_TYPE_VARCHAR2, STRING_TYPE_LONG, STRING_TYPE_RAW,
     * STRING_TYPE_LONGRAW, STRING_TYPE_LONGVARCHAR)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PStringBuffer[] ps,
                                   int tp, int pmt) throws VariableException {
        if (params[pos].bind(ps, tp, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>byte</code> array (<code>PByteArray[]</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pba <code>PByteArray[]</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     * @param tp  type of string (STRING_TYPE_CHAR, STRING_TYPE_VARCHAR,
     * STRING_TYPE_VARCHAR2, STRING_TYPE_LONG, STRING_TYPE_RAW,
     * STRING_TYPE_LONGRAW, STRING_TYPE_LONGVARCHAR)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PByteArray[] pba,
                                   int tp, int pmt) throws VariableException {
        if (params[pos].bind(pba, tp, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>Date</code> array (<code>PDate[]</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pd  <code>PDate[]</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PDate[] pd,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pd, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind a <code>double</code> array (<code>PDoubleArray</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pda  <code>PDoubleArray </code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PDoubleArray pda,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pda, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind an <code>String</code> array (<code>PStringBufferArray</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param psa  <code>PStringBufferArray</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     * @param tp  type of string (STRING_TYPE_CHAR, STRING_TYPE_VARCHAR,
     * STRING_TYPE_VARCHAR2, STRING_TYPE_LONG, STRING_TYPE_RAW,
     * STRING_TYPE_LONGRAW, STRING_TYPE_LONGVARCHAR)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PStringBufferArray psa,
                                   int tp, int pmt) throws VariableException {
        if (params[pos].bind(psa, tp, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Used to bind an <code>Date</code> array (<code>PDateArray</code>) parameter for a PL/SQL call.
     *
     * @param pos parameter position (0-based for function, 1-based for procedure)
     * @param pda  <code>PDateArray</code> to bind to parameter <code>pos</code>
     * @param pmt direction of parameter (<code>IS_IN_PARAM</code>,
     * <code>IS_OUT_PARAM</code> or <code>IS_INOUT_PARAM</code>)
     *
     * @returns this
     */
    public Statement bindParameter(int pos, PDateArray pda,
                                   int pmt) throws VariableException {
        if (params[pos].bind(pda, pmt)) {
            needBind = true;
        }
        return this;
    }

    /**
     * Performs the driver-specific execution of a PL/SQL statement.
     *
     * @throws ServerException if returned database error
     * @see oracle.plsql.Parameter
     * @see oracle.plsql.Variable
     */
    public void execute() throws ServerException {
	SessionPeer.markTimeStamp(TimeStampID.EXEC_BEGIN, 268435456);

	Date d1 = new Date();
	
	String procName =
            (pkgName == null ? "" : (pkgName + ".")) + callName;

	SessionPeer.log(10,
		new Message(MessageCode.EXECUTING_STMT, new String[] {procName, dbSession.getSessionInfo()}).toString());
	try {

            // The block is closed and dropped after every run, so each execute rebuilds it from
            // the cached decl and body text; setPLSQLBlock also forces a fresh parse and bind.
            if (plsqlBlock == null)
		setPLSQLBlock();

            if (needParse) {
                plsqlBlock.parse();
                needParse = false;
            }

            if (needBind) {
                plsqlBlock.bindVariables(vars);
                needBind = false;
            }
	
	    try {
	        plsqlBlock.execute();
	    }
	    catch (ServerException e) {
                // a fetched NULL without indicator (1405) is not an error here
                if (e.getSqlcode() != 1405) throw e;
	    }

	    plsqlBlock.close();
            plsqlBlock = null;

	    // OUT values are copied back only after a successful run, because Parameter.update reads
	    // the buffers that the execution filled.
	    updateParams();
	} finally {
            // resume async GC thread, also when the call failed
            if (gc != null) gc.resume();
	    Date d2 = new Date();
	    SessionPeer.log(10,
		new Message(MessageCode.STMT_EXECUTED, new String[] {procName,
			Integer.toString((int)(d2.getTime() - d1.getTime()))}).toString());
	    SessionPeer.markTimeStamp(TimeStampID.EXEC_END, 536870912);
	}
    }

    //
    // helper methods
    //

    private void genDecl() {

        // Bind positions are 1-based. Boolean IN values get the lowest numbers, then the
        // non-boolean values, then boolean OUT-only values. For example, a function returning
        // boolean with args (int IN, boolean IN) gives arg2=:1, arg1=:2, return=:3.
        int cnt = 1;
        decl = new StringBuffer(30);


        // generate declarations for boolean scratch space
        for (int i = (isFunc() ? 0 : 1); i < params.length; i++) {
            if (isBoolean[i]) {
                // Every boolean parameter, IN or OUT, gets a local scratch variable; only the IN
                // ones take a bind index in this first pass.
                decl.append("v" + i + " boolean; ");
                if (params[i].isIn()) {
                    varIndices[i] = cnt++;
                }
            }
        }

        // assign bind indices to the non-boolean parameters
        for (int i = (isFunc() ? 0 : 1); i < params.length; i++) {
            // An index of 0 means not yet assigned; only the non-boolean parameters are numbered
            // here.
            if (varIndices[i] == 0 && !isBoolean[i]) {
                varIndices[i] = cnt++;
            }
        }

        // assign bind indices to the remaining (boolean OUT) parameters
        for (int i = (isFunc() ? 0 : 1); i < params.length; i++) {
            // Only boolean parameters that are not IN remain at 0 here, so after this pass every
            // bindable slot has an index of 1 or more, which setPLSQLBlock relies on.
            if (varIndices[i] == 0) {
                varIndices[i] = cnt++;
            }
        }
    }

    private void genBody() {

        body = new StringBuffer(200);

        // generate parameter assignments for the IN and BOOLEAN params
        for (int i = 1; i < params.length; i++) {
            if (isBoolean[i] && params[i].isIn()) {
                // Boolean inputs arrive as numbers, and any nonzero value becomes TRUE.
                body.append("v" + i + " := "+"(:" + varIndices[i] +
                        " != 0); ");
            }
        }

        // generate function return variable
        if (isFunc()) {
            if (isBoolean[0]) {
                body.append("v0");
            } else {
                body.append(":" + varIndices[0]);
            }
            body.append(" := ");
        }

        // generate call name
        if (pkgName != null) {
            body.append(pkgName + ".");
        }
        body.append(callName);

        // generate host variables and boolean scratch locations for procedures
        if (paramCount > 0) {
            body.append("(");
        }
        // Argument list in positional order; each argument is either its boolean scratch variable
        // or its bind placeholder, and no argument names are used.
        for (int i = 1; i <= paramCount; i++) {
            if (isBoolean[i]) {
                body.append("v" + i);
            } else {
                body.append(":" + varIndices[i]);
            }

            if (i != paramCount) {
                body.append(",");
            }
        }
        if (paramCount > 0) {
            body.append("); ");
        } else {
            // With no parameters no parentheses are emitted, giving "pkg.name;" as PL/SQL allows.
            body.append("; ");
        }

        // generate parameter assignments for the OUT and BOOLEAN params
        for (int i = (isFunc() ? 0 : 1); i < params.length; i++) {
            if (isBoolean[i] && params[i].isOut()) {
                // Converts boolean results back to 1/0 for the numeric host variable; a NULL
                // boolean falls into else and becomes 0.
                body.append("if (v" + i + ") then :" + varIndices[i] +
                            " := 1; else :" + varIndices[i] + " := 0; end if; ");
            }
        }

    }

    private void setPLSQLBlock() throws ServerException {

        // The decl and body text depend only on the call shape and the boolean flags, so they are
        // generated once and reused, and boolean bindings must be made before the first execute.
        // varIndices are never reset, so genDecl must not run twice.
        if (decl == null)
            genDecl();

        if (body == null)
            genBody();

        plsqlBlock = new PLSQLBlock(dbSession);

        if (decl.length() != 0)
            plsqlBlock.setDeclaration(decl.toString());

        plsqlBlock.setBody(body.toString());

        // retrieve variables on each corresponding parameters
        for (int i = (isFunc() ? 0 : 1); i < params.length; i++)
            vars[varIndices[i] - 1] = params[i].getVariable();

        needBind  = true;
        needParse = true;
    }

    private void updateParams() {

        // get OUT and INOUT returned values from parameters
        for (int i = (isFunc() ? 0 : 1); i < params.length; i++) {
            params[i].update();
        }

    }

    private boolean isFunc() {
        return (callType == FUNC);
    }

}
