/*
 * Calls the server-side PL/SQL package dbms_package over a database session to count and list a
 * package's procedures, and to count and describe the arguments of one overload. Each public
 * method builds its Statement on first use, keeps it in a field, and rebinds and executes it on
 * every later call, so one instance reuses up to four statements. Results come back through
 * PInteger and PStringBuffer objects bound as OUT parameters. The count methods return a fresh
 * PInteger, while listProcedures and describeProcedure fill arrays the caller supplies.
 */
package oracle.plsql.tools.pl2java;

import oracle.plsql.DataType;
import oracle.plsql.PInteger;
import oracle.plsql.PStringBuffer;
import oracle.plsql.Parameter;
import oracle.plsql.Statement;
import oracle.plsql.VariableException;
import oracle.rdbms.ServerException;
import oracle.rdbms.Session;

/**
 * Wrappers used internally for calling the remote PL/SQL package dbms_package.
 *
 */
class DBMSPackage {
    public static final int DEFAULT_YES = 1;
    public static final int DEFAULT_NO = 0;

    public static final int IN = 0;
    public static final int OUT = 1;
    public static final int IN_OUT = 2;

    public static final int MAX_PACKAGE_NAME = 30;
    public static final int MAX_PROCEDURE_NAME = 30;
    public static final int MAX_ARGUMENT_NAME = 30;

    private static final String _packageName = "dbms_package";

    private Session _dbSession;
    private Statement count_proc_stmt = null;
    private Statement list_proc_stmt = null;
    private Statement count_arg_stmt = null;
    private Statement desc_proc_stmt = null;

    /**
     * The session is used for every statement this instance builds and is neither opened nor
     * closed here.
     */
    public DBMSPackage(Session dbSession) {
	_dbSession = dbSession;
    }

    /**
     * Counts the procedures in the given package.
     */
    public PInteger countProcedures(PStringBuffer packageName) throws ServerException 
    {
	PInteger count = new PInteger();
	// Built only once. The last constructor argument is the number of parameters at positions 1
	// and up, and the function result is bound separately at position 0.
	if (count_proc_stmt == null) {
	    count_proc_stmt = new Statement(_dbSession,
					    Statement.FUNC,
					    _packageName,
					    "count_procedures",
					    1);
	}
	try {
	    // VARCHAR2 is named explicitly only for string binds, while PInteger binds carry no type;
	    // position 0 receives the function result into count.
	    count_proc_stmt.bindParameter(1, packageName, DataType.VARCHAR2, Parameter.IN).
		bindParameter(0, count, Parameter.OUT).execute();
        }
	catch (VariableException vbe) {
	    // will not happen
	}
	return count;
    }

    /**
     * List the procedure names of the given package together with their
     * overload numbers.
     */
    public void listProcedures(PStringBuffer packageName,
			       PInteger dummyCount,
			       PStringBuffer[] procNames,
			       PInteger[] overloadNums)
	throws ServerException 
    {
	if (list_proc_stmt == null) {
	    list_proc_stmt = new Statement(_dbSession,
					   Statement.PROC,
					   _packageName,
					   "list_procedures",
					   4);
	}
	try {
	    // The arrays are bound as OUT, so the caller must allocate them before the call;
	    // countProcedures gives a number the caller can use to size them, and dummyCount also
	    // receives a count from the server.
	    list_proc_stmt.bindParameter(1, packageName, DataType.VARCHAR2, Parameter.IN).
		bindParameter(2, dummyCount, Parameter.OUT).
		bindParameter(3, procNames, DataType.VARCHAR2, Parameter.OUT).
		bindParameter(4, overloadNums, Parameter.OUT).execute();
        }
	catch (VariableException vbe) {
	    // will not happen
	}
    }

    /**
     * Counts the arguments in the given procedure.
     */
    public PInteger countArguments(PStringBuffer packageName,
				   PStringBuffer procedureName,
				   PInteger overload)
	throws ServerException
    {
	PInteger argCount = new PInteger();
	if (count_arg_stmt == null) {
	    count_arg_stmt = new Statement(_dbSession,
					   Statement.FUNC,
					   _packageName,
					   "count_arguments",
					   3);
	}
	try {
	    // The overload number goes in at position 3 as IN, and the argument count comes back at
	    // position 0.
	    count_arg_stmt.bindParameter(1, packageName, DataType.VARCHAR2, Parameter.IN).
		bindParameter(2, procedureName, DataType.VARCHAR2, Parameter.IN).
		bindParameter(3, overload, Parameter.IN).
		bindParameter(0, argCount, Parameter.OUT).execute();
        }
	catch (VariableException vbe) {
	    // will not happen
	}

	return argCount;
    }

    /**
     * Describe procedure arguments.
     */
    public void describeProcedure(PStringBuffer packageName,
				  PStringBuffer procName,
				  PInteger overload,
				  PInteger numArgs,
				  PInteger[] inOutFlags, 
				  PInteger[] defaultFlags,
				  PStringBuffer[] argNames,
				  PInteger[] dataTypeCodes,
				  PInteger[] dataLengths,
				  PInteger[] precisions,
				  PInteger[] scales,
				  PInteger[] radices,
				  PInteger[] spares,
				  PInteger[] levels,
				  PInteger[] defaultValueFlags)
	throws ServerException
    {
	if (desc_proc_stmt == null) {
	    desc_proc_stmt = new Statement(_dbSession,
					   Statement.PROC,
					   _packageName,
					   "describe_procedure",
					   15);
	}
	try {
	    // Binds follow the server procedure's parameter order. Most output arrays share type
	    // PInteger[], so swapping two of these lines would still compile and run but would mix up
	    // the returned values.
	    desc_proc_stmt.bindParameter(1, packageName, DataType.VARCHAR2, Parameter.IN).
		bindParameter(2, procName, DataType.VARCHAR2, Parameter.IN).
		bindParameter(3, overload, Parameter.IN).
		bindParameter(4, numArgs, Parameter.OUT).
		bindParameter(5, inOutFlags, Parameter.OUT).
		bindParameter(6, defaultFlags, Parameter.OUT).
		bindParameter(7, argNames, DataType.VARCHAR2, Parameter.OUT).
		bindParameter(8, dataTypeCodes, Parameter.OUT).
		bindParameter(9, dataLengths, Parameter.OUT).
		bindParameter(10, precisions, Parameter.OUT).
		bindParameter(11, scales, Parameter.OUT).
		bindParameter(12, radices, Parameter.OUT).
		bindParameter(13, spares, Parameter.OUT).
		bindParameter(14, levels, Parameter.OUT).
		bindParameter(15, defaultValueFlags, Parameter.OUT).execute();
        }
	catch (VariableException vbe) {
	    // will not happen
	}
    }

}
