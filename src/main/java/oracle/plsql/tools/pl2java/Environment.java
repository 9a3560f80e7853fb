package oracle.plsql.tools.pl2java;

import java.io.IOException;
import java.io.PrintStream;

import oracle.owas.nls.CharacterSetManager;

/**
 * The class encapsulating runtime environment.
 * <p/>
 * Currently it provides access to user preferences
 * retrieved from the command line options.
 */
class Environment {
    private String progName;
    private PrintStream out;

    /**
     * Static: setting these through any Environment instance changes them for all instances.
     */
    private static boolean verbose;
    private static boolean useparray;

    /**
     * Construct an environment object. 
     * @param out   PrintStream for output messages.
     */
    Environment(PrintStream out, String progName) {
	this.out = out;
	this.progName = progName;
    }

    public PrintStream out() {
	return out;
    }

    public String progName() {
	return progName;
    }

    public void verbose(boolean b) {
	verbose = b;
    }

    public boolean verbose() {
	return verbose;
    }

    public void useparray(boolean b) {
	useparray = b;
    }

    public boolean useparray() {
	return useparray;
    }

    public void output(String msg) {
	synchronized (out) {
	    out.println(msg);
	}
    }
    
    public void error(String msg) {
	// The lock keeps the program prefix, message and newline together.
	synchronized (System.err) {
	    System.err.print(progName + ": ");
	    try {
		// Encodes through the character set manager; on IOException the message is printed with
		// the default encoding.
		System.err.write(CharacterSetManager.getCharacterSet(null).stringToBytes(msg));
	    }
	    catch (IOException ioe) {
		System.err.print(msg);
	    }
	    
	    System.err.println();
	}
    }
    
}
