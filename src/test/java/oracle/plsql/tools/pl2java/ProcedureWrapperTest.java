/*
 * Generates Java wrapper source for package EMP_PKG with PackageWrapper, answering its describe
 * calls from a fixed table instead of a server. The generated classes are compiled with the system
 * compiler, loaded, and checked by reflection for each argument shape in the table: IN, IN OUT and
 * OUT scalars, a function result, a BOOLEAN, a table in both array styles, and overloads. A second
 * test checks the exact bind lines of the emitted source.
 */
package oracle.plsql.tools.pl2java;

import static oracle.plsql.DataType.*;
import static oracle.plsql.tools.pl2java.DBMSPackage.IN;
import static oracle.plsql.tools.pl2java.DBMSPackage.IN_OUT;
import static oracle.plsql.tools.pl2java.DBMSPackage.OUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import oracle.plsql.PBoolean;
import oracle.plsql.PDate;
import oracle.plsql.PDouble;
import oracle.plsql.PInteger;
import oracle.plsql.PStringBuffer;
import oracle.plsql.PStringBufferArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcedureWrapperTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    // Package EMP_PKG as dbms_package describes it: procedure, overload, argument (null for a
    // function result or a table element), in/out flag, type code, level.
    private static final Object[][] ROWS = {
	{"UPDATE_EMP", 0, "ID", IN, BINARY_INTEGER, 0},
	{"UPDATE_EMP", 0, "NAME", IN_OUT, VARCHAR2, 0},
	{"UPDATE_EMP", 0, "HIRED", OUT, DATE, 0},
	{"GET_NAME", 0, null, OUT, VARCHAR2, 0},
	{"GET_NAME", 0, "ID", IN, NUMBER, 0},
	{"SET_ACTIVE", 0, "ACTIVE", IN, BOOLEAN, 0},
	{"SET_NAMES", 0, "NAMES", IN, TABLE, 0},
	{"SET_NAMES", 0, null, IN, VARCHAR2, 1},
	{"PUT", 1, "X", IN, VARCHAR2, 0},
	{"PUT", 2, "X", IN, CHAR, 0},
	{"GET_EMP", 0, "EMP", OUT, RECORD, 0},
	{"GET_EMP", 0, "ENAME", OUT, VARCHAR2, 1},
    };

    /** Answers the describe calls from ROWS, in place of the server package. */
    static class DescribedPackage extends DBMSPackage {
	/**
	 * The connection passed up is null because no describe call here reaches a server.
	 */
	DescribedPackage() {
	    super(null);
	}

	/**
	 * Lists each distinct (name, overload) pair in ROWS order, giving seven: UPDATE_EMP, GET_NAME,
	 * SET_ACTIVE, SET_NAMES, PUT 1, PUT 2 and GET_EMP. Only the last entry is compared, so rows of
	 * one procedure must stay adjacent in ROWS or it is listed twice.
	 */
	private static List<Object[]> procedures() {
	    List<Object[]> procs = new ArrayList<>();
	    for (Object[] row : ROWS)
		if (procs.isEmpty() || !Arrays.equals(procs.get(procs.size() - 1), Arrays.copyOf(row, 2)))
		    procs.add(Arrays.copyOf(row, 2));
	    return procs;
	}

	/**
	 * Matches on the name text and the overload number, keeping ROWS order as argument order;
	 * GET_NAME 0 gives the result row first, then ID.
	 */
	private static List<Object[]> rows(PStringBuffer proc, PInteger overload) {
	    List<Object[]> rows = new ArrayList<>();
	    for (Object[] row : ROWS)
		if (row[0].equals(proc.toString()) && row[1].equals(overload.intValue()))
		    rows.add(row);
	    return rows;
	}

	/**
	 * Returns the same count that listProcedures fills, so the caller can size the arrays it
	 * passes there.
	 */
	public PInteger countProcedures(PStringBuffer packageName) {
	    return new PInteger(procedures().size());
	}

	/**
	 * The caller's arrays must hold at least as many elements as there are procedures, since they
	 * are filled by index.
	 */
	public void listProcedures(PStringBuffer packageName, PInteger dummyCount,
				   PStringBuffer[] procNames, PInteger[] overloadNums) {
	    List<Object[]> procs = procedures();
	    for (int i = 0; i < procs.size(); i++) {
		procNames[i].setValue((String) procs.get(i)[0]);
		overloadNums[i].setValue((Integer) procs.get(i)[1]);
	    }
	    dummyCount.setValue(procs.size());
	}

	public PInteger countArguments(PStringBuffer packageName, PStringBuffer procedureName,
				       PInteger overload) {
	    return new PInteger(rows(procedureName, overload).size());
	}

	/**
	 * Only names, in/out flags, type codes and levels are set; the other arrays are left as the
	 * caller passed them.
	 */
	public void describeProcedure(PStringBuffer packageName, PStringBuffer procName,
				      PInteger overload, PInteger numArgs, PInteger[] inOutFlags,
				      PInteger[] defaultFlags, PStringBuffer[] argNames,
				      PInteger[] dataTypeCodes, PInteger[] dataLengths,
				      PInteger[] precisions, PInteger[] scales, PInteger[] radices,
				      PInteger[] spares, PInteger[] levels, PInteger[] defaultValueFlags) {
	    List<Object[]> rows = rows(procName, overload);
	    numArgs.setValue(rows.size());
	    for (int i = 0; i < rows.size(); i++) {
		argNames[i].setValue((String) rows.get(i)[2]);
		inOutFlags[i].setValue((Integer) rows.get(i)[3]);
		dataTypeCodes[i].setValue((Integer) rows.get(i)[4]);
		levels[i].setValue((Integer) rows.get(i)[5]);
	    }
	}
    }

    /**
     * The fake package is put into the private dbmsPkg field by reflection because the wrapper is
     * built with a null connection. useparray selects the array style for table arguments and is
     * switched off again even if generation fails.
     */
    private String generate(String className, boolean parray) throws Exception {
	Environment env = new Environment(System.out, "pl2java");
	PackageWrapper wrapper = new PackageWrapper(null, env);
	Field dbmsPkg = PackageWrapper.class.getDeclaredField("dbmsPkg");
	dbmsPkg.setAccessible(true);
	dbmsPkg.set(wrapper, new DescribedPackage());
	ByteArrayOutputStream src = new ByteArrayOutputStream();
	env.useparray(parray);
	try {
	    wrapper.generateSource(new PrintStream(src, true), "EMP_PKG", className, null);
	} finally {
	    env.useparray(false);
	}
	return src.toString();
    }

    /**
     * Names the file after the class it should hold and returns its path for the compiler.
     */
    private String write(String className, boolean parray) throws Exception {
	File file = new File(dir.getRoot(), className + ".java");
	Files.write(file.toPath(), generate(className, parray).getBytes());
	return file.getPath();
    }

    @Test
    public void generatedClassCompilesAgainstTheRuntime() throws Exception {
	// Compiler messages go into out, which becomes the failure message when rc is not zero.
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	int rc = ToolProvider.getSystemJavaCompiler().run(null, out, out,
	    "-classpath", System.getProperty("java.class.path"), "-d", dir.getRoot().getPath(),
	    write("EmpPkg", false), write("EmpPkgArrays", true));
	assertEquals(out.toString(), 0, rc);

	// The loader delegates to the test's loader, so the generated classes resolve the runtime
	// classes such as PInteger.
	ClassLoader loader = new URLClassLoader(new URL[] {dir.getRoot().toURI().toURL()},
						getClass().getClassLoader());
	Class<?> c = loader.loadClass("EmpPkg");
	// The IN BINARY_INTEGER maps to PInteger, the IN OUT VARCHAR2 to PStringBuffer and the OUT
	// DATE to PDate.
	c.getMethod("update_emp", PInteger.class, PStringBuffer.class, PDate.class);
	// The NUMBER argument maps to PDouble, and the VARCHAR2 row with no name becomes the return
	// type.
	assertEquals(PStringBuffer.class, c.getMethod("get_name", PDouble.class).getReturnType());
	c.getMethod("set_active", PBoolean.class);
	// Without parray a table of VARCHAR2 becomes an array of PStringBuffer; with it,
	// PStringBufferArray, as the last line checks.
	c.getMethod("set_names", PStringBuffer[].class);
	c.getMethod("put", PStringBuffer.class);
	// Overload 2 of PUT gets the suffix _2 while overload 1 keeps the plain name; CHAR and
	// VARCHAR2 both map to PStringBuffer.
	c.getMethod("put_2", PStringBuffer.class);
	loader.loadClass("EmpPkgArrays").getMethod("set_names", PStringBufferArray.class);
    }

    @Test
    public void bindsTakeStatementModesTypesAndPositions() throws Exception {
	String src = generate("EmpPkg", false);
	// Procedure arguments bind from position 1, and only the VARCHAR2 bind names its DataType.
	assertTrue(src, src.contains(
	      "    _stmt.bindParameter(1, id, Parameter.IN);\n"
	    + "    _stmt.bindParameter(2, name, DataType.VARCHAR2, Parameter.IN_OUT);\n"
	    + "    _stmt.bindParameter(3, hired, Parameter.OUT);\n"));
	// A function binds its result at position 0, in a buffer sized by charToByteSize(2000).
	assertTrue(src, src.contains(
	      "    Statement _stmt = new Statement(_dbSession, Statement.FUNC, _pkgName, \"GET_NAME\", 1);\n"
	    + "    PStringBuffer _ret = new PStringBuffer(_dbSession.charToByteSize(2000));\n"
	    + "    _stmt.bindParameter(0, _ret, DataType.VARCHAR2, Parameter.OUT);\n"
	    + "    _stmt.bindParameter(1, id, Parameter.IN);\n"));
    }
}
