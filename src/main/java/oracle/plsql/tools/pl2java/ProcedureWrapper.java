/*
 * Generates the Java source of a wrapper method for one PL/SQL procedure or function overload.
 * toString asks dbmsPkg how many argument rows the overload has, sizes parallel holder arrays to
 * match, and has describeProcedure fill them. It then walks the top-level rows, mapping each
 * PL/SQL type through javaType and emitting one bind call per argument through bind. The
 * signatures set lives as long as the instance, so every overload of one generated class must go
 * through the same instance for colliding Java signatures to get distinct method names.
 */
package oracle.plsql.tools.pl2java;

import java.util.HashSet;

import javax.lang.model.SourceVersion;

import oracle.plsql.DataType;
import oracle.plsql.PInteger;
import oracle.plsql.PStringBuffer;
import oracle.rdbms.ServerException;

/**
 * The ProcedureWrapper retrieves the argument description of one PL/SQL
 * procedure or function overload through dbms_package and generates the
 * Java method that calls it through an oracle.plsql.Statement.
 * One instance serves one generated class.
 */
class ProcedureWrapper {

    // Statement modes (Parameter.IN/OUT/IN_OUT), indexed by DBMSPackage.IN/OUT/IN_OUT.
    private static final String[] MODES = {"Parameter.IN", "Parameter.OUT", "Parameter.IN_OUT"};

    private DBMSPackage dbmsPkg;
    private String packageName;
    /**
     * Both names are spliced verbatim into the generated text, so each must be a valid Java
     * expression there; sessionVar also receives the charToByteSize call.
     */
    private String sessionVar;
    private String pkgNameVar;
    private Environment env;
    /**
     * Entries look like "get(PStringBuffer,PInteger,)"; add returning false is what triggers
     * renaming in toString.
     */
    private HashSet signatures = new HashSet();   // Java signatures generated so far in this class

    ProcedureWrapper(DBMSPackage dbmsPkg, String packageName,
		     String sessionVar, String pkgNameVar, Environment env) {
	this.dbmsPkg = dbmsPkg;
	this.packageName = packageName;
	this.sessionVar = sessionVar;
	this.pkgNameVar = pkgNameVar;
	this.env = env;
    }

    /**
     * Generate the wrapper method of the given procedure overload.
     */
    public String toString(String procName, int overload) throws ServerException {
	// The trimmed name is used for the describe call, the Java method name and the call string
	// alike.
	String name = procName.trim();
	PStringBuffer pkg = new PStringBuffer(DBMSPackage.MAX_PACKAGE_NAME, packageName);
	PStringBuffer proc = new PStringBuffer(DBMSPackage.MAX_PROCEDURE_NAME, name);
	PInteger ov = new PInteger(overload);

	// At least 1, so the arrays handed to describeProcedure are never empty, even when
	// countArguments reports no arguments.
	int n = Math.max(dbmsPkg.countArguments(pkg, proc, ov).intValue(), 1);
	PInteger numArgs = new PInteger();
	// Parallel arrays: index i of each describes the same described row.
	PInteger[] inOut = ints(n), defaults = ints(n), types = ints(n), lengths = ints(n),
	    precisions = ints(n), scales = ints(n), radices = ints(n), spares = ints(n),
	    levels = ints(n), defaultValues = ints(n);
	PStringBuffer[] argNames = new PStringBuffer[n];
	for (int i = 0; i < n; i++)
	    argNames[i] = new PStringBuffer(DBMSPackage.MAX_ARGUMENT_NAME);

	dbmsPkg.describeProcedure(pkg, proc, ov, numArgs, inOut, defaults, argNames, types, lengths,
				  precisions, scales, radices, spares, levels, defaultValues);

	// Level 0 rows are the arguments in PL/SQL order; a function's result is the first row,
	// without a name; a TABLE row is followed by the row of its element type.
	int rows = value(numArgs);
	// Stays null for a procedure, which selects void and Statement.PROC below.
	String ret = null;
	StringBuffer params = new StringBuffer(), sig = new StringBuffer(), binds = new StringBuffer();
	// k counts the Java parameters and doubles as the bind position: the result is bound at 0, and
	// the k++ before bind puts the first argument at 1, the second at 2, and so on; the final k is
	// the count given to the Statement.
	int k = 0;
	try {
	    for (int i = 0; i < rows; i++) {
		int type = value(types[i]);
		// Rows below level 0 are the element types of the preceding TABLE and are consumed through
		// javaType's second argument instead.
		if (value(levels[i]) != 0 || type == DataType.NONE)
		    continue;
		// The next row's type matters only for a TABLE; on the last row NONE is passed, so a
		// trailing TABLE fails in javaType.
		String[] t = javaType(type, i + 1 < rows ? value(types[i + 1]) : DataType.NONE);
		String arg = argNames[i].isNull() ? "" : argNames[i].toString().trim();
		if (i == 0 && arg.length() == 0) {
		    if (type == DataType.TABLE)
			throw new DataTypeException("TABLE", "a returned table has no size");
		    // A missing or zero length gives a capacity of 2000; a VARCHAR2 result of length 30
		    // yields "new PStringBuffer(<sessionVar>.charToByteSize(30))", a RAW result "new
		    // PByteArray(30)", and types without a bind code get no argument.
		    int len = value(lengths[i]) > 0 ? value(lengths[i]) : 2000;
		    String cap = t[1] == null ? "" : t[0].equals("PStringBuffer") ?
			sessionVar + ".charToByteSize(" + len + ")" : "" + len;
		    ret = t[0];
		    binds.append("    " + ret + " _ret = new " + ret + "(" + cap + ");\n");
		    binds.append(bind(0, "_ret", t[1], DBMSPackage.OUT));
		} else {
		    // Unnamed arguments become arg1, arg2 and so on, numbered from the current parameter
		    // count.
		    String jarg = arg.length() == 0 ? "arg" + (k + 1) : javaName(arg);
		    params.append((k++ == 0 ? "" : ", ") + t[0] + " " + jarg);
		    sig.append(t[0] + ",");
		    // A null mode reads as 0 through value, which selects Parameter.IN.
		    binds.append(bind(k, jarg, t[1], value(inOut[i])));
		}
	    }
	} catch (DataTypeException e) {
	    // The returned text is a Java comment standing where the method would go, so the
	    // surrounding class still forms.
	    env.error(name + ": " + e.getDataType() + ": " + e.getMessage());
	    return "  // " + name + " (overload " + overload + ") is not wrapped: data type "
		+ e.getDataType() + ", " + e.getMessage();
	}

	// Overloads whose Java signatures coincide (VARCHAR2 and CHAR, ...) get distinct names.
	String method = javaName(name);
	// An overload whose signature is taken gets "_" plus its overload number appended until the
	// name is new: overload 2 of GET clashing with overload 1 becomes get_2.
	while (!signatures.add(method + "(" + sig + ")"))
	    method += "_" + overload;
	// Names that are plain uppercase identifiers are called bare; any other name is emitted with
	// escaped quotes, so the generated string literal passes a quoted, case-preserving identifier
	// to the Statement.
	String call = name.matches("[A-Z][A-Z0-9_$#]*") ? name : "\\\"" + name + "\\\"";

	return "  public " + (ret == null ? "void" : ret) + " " + method + "(" + params + ")\n"
	    + "    throws ServerException, VariableException {\n"
	    + "    Statement _stmt = new Statement(" + sessionVar + ", Statement."
	    + (ret == null ? "PROC" : "FUNC") + ", " + pkgNameVar + ", \"" + call + "\", " + k + ");\n"
	    + binds
	    + "    _stmt.execute();\n"
	    + (ret == null ? "" : "    return _ret;\n")
	    + "  }";
    }

    /**
     * Only string and raw types pass a type code; the others use the bind overload without one.
     */
    private String bind(int pos, String var, String type, int inOut) {
	return "    _stmt.bindParameter(" + pos + ", " + var + ", "
	    + (type == null ? "" : type + ", ") + MODES[inOut] + ");\n";
    }

    /**
     * The Java type of a PL/SQL type and, for the string and raw types, the
     * type code the bind takes.
     */
    private String[] javaType(int type, int elemType) throws DataTypeException {
	// Returns the Java type and the bind type code, the code being null where the bind needs none.
	switch (type) {
	case DataType.VARCHAR2:
	case DataType.ROWID:
	    return new String[] {"PStringBuffer", "DataType.VARCHAR2"};
	case DataType.CHAR:
	    return new String[] {"PStringBuffer", "DataType.CHAR"};
	case DataType.LONG:
	    return new String[] {"PStringBuffer", "DataType.LONG"};
	case DataType.RAW:
	    return new String[] {"PByteArray", "DataType.RAW"};
	case DataType.LONG_RAW:
	    return new String[] {"PByteArray", "DataType.LONG_RAW"};
	case DataType.NUMBER:
	    return new String[] {"PDouble", null};
	case DataType.BINARY_INTEGER:
	    return new String[] {"PInteger", null};
	case DataType.DATE:
	    return new String[] {"PDate", null};
	case DataType.BOOLEAN:
	    return new String[] {"PBoolean", null};
	case DataType.TABLE:
	    if (elemType == DataType.BOOLEAN || elemType == DataType.TABLE)
		break;
	    // The element is mapped with NONE as its own element type, so a TABLE of TABLE is refused
	    // at 143 and never reaches this call.
	    String[] t = javaType(elemType, DataType.NONE);
	    // Without useparray, and always for raw elements, the result is a plain Java array such as
	    // PInteger[]; otherwise PStringBuffer and PDate elements get their array classes and every
	    // other element type gets PDoubleArray. The element's bind code is kept.
	    if (!env.useparray() || t[0].equals("PByteArray"))
		t[0] += "[]";
	    else
		t[0] = t[0].equals("PStringBuffer") ? "PStringBufferArray" :
		    t[0].equals("PDate") ? "PDateArray" : "PDoubleArray";
	    return t;
	}
	// Types with no case, and tables of BOOLEAN or TABLE that break out of the switch, end here.
	throw new DataTypeException(type == DataType.TABLE ? "TABLE OF " + DataType.toString(elemType)
				    : DataType.toString(type), "not supported");
    }

    /**
     * Lowercases the name, turns '#' into '_' and suffixes a Java keyword or literal with '_':
     * ORDER# gives order_, CLASS gives class_.
     */
    private static String javaName(String plsqlName) {
	String s = plsqlName.toLowerCase().replace('#', '_');
	return SourceVersion.isKeyword(s) ? s + "_" : s;
    }

    /**
     * A null holder counts as 0.
     */
    private static int value(PInteger p) {
	return p.isNull() ? 0 : p.intValue();
    }

    /**
     * Fresh holders for describeProcedure to write into.
     */
    private static PInteger[] ints(int n) {
	PInteger[] a = new PInteger[n];
	for (int i = 0; i < n; i++)
	    a[i] = new PInteger();
	return a;
    }
}
