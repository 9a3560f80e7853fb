/*
 * Stand-in for sun.tools.javac.Main, the compiler class of JDK 1.x that later JDKs no longer
 * have; pl2java (oracle.plsql.tools.pl2java.Main) compiles the wrapper classes it generates with
 * it. Only the two members pl2java calls, handing the work on to the JDK's compiler (javax.tools)
 * on the class path of the running program, as the old compiler did.
 */
package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.ToolProvider;

public class Main {
    private OutputStream out;

    /**
     * program is ignored here; the old class used it in its messages.
     */
    public Main(OutputStream out, String program) {
	this.out = out;
    }

    /**
     * Compiles with the given javac arguments; true when there were no errors.
     */
    public boolean compile(String[] argv) {
	String[] args = new String[argv.length + 2];
	args[0] = "-classpath";
	args[1] = System.getProperty("java.class.path");
	System.arraycopy(argv, 0, args, 2, argv.length);
	return ToolProvider.getSystemJavaCompiler().run(null, out, out, args) == 0;
    }
}
