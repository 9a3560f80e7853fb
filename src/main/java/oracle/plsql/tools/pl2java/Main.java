/*
 * Parses command-line options and a login string, opens a database session, and for each named
 * PL/SQL package writes a Java wrapper source through PackageWrapper. It then compiles that source
 * in-process with javac, logs a message, and deletes the source file. With no package names it
 * wraps standalone routines and needs -class. Options set fields that the private wrap reads, so
 * parsing must finish before any wrapping. The process exits with 1 if any package fails,
 * otherwise 0.
 */
package oracle.plsql.tools.pl2java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.owas.nls.Message;
import oracle.owas.wrb.services.logger.OutputLogStream;
import oracle.rdbms.ServerException;
import oracle.rdbms.Session;
import oracle.rdbms.SessionPeer;

/**
 * Main part for the PL/SQL package wrapper generator.
 * 
 */
public class Main {
    
    private Environment env;
    private PackageWrapper pkgWrapper;
    private sun.tools.javac.Main compiler;
    
    private String classDir;
    private String javaPackage;
    
    /**
     * Message id for the log entry written after each successful compile.
     */
    public static final int CLASS_GENERATED = 6180;
    
    public Main(PrintStream out, String name) {
	env = new Environment(out, name);
	compiler = new sun.tools.javac.Main(out, "javac");
    }
    
    public void usage() {
	env.output("Usage: " + env.progName() + " [-options] username/password[@connect-string] [PL/SQL-package ...]\n");
	
	env.output("where options include:");
	env.output("    -help\t\tprint out this message");
	env.output("    -d <dir>\t\tset the Java class directory where the wrapper class");
	env.output("\t\t\twill be stored");
	env.output("    -package <package>\tset the Java package which the wrapper class belongs to");
	env.output("    -class <class>\tset the name of the wrapper class"); 
	
    }
    
    private boolean compile(File javaFile) {
	String[] args = new String[1];
	args[0] = javaFile.toString();
	if (env.verbose())
	    env.output("Compiling " + args[0]);
	return compiler.compile(args);
    }
    
    /**
     * Builds the output path from classDir and the Java package, creating missing directories. For
     * example, -d /tmp -package a.b with class Foo gives /tmp/a/b/Foo.java.
     */
    private void wrap(String packageName, String className) throws Exception {
	
	File file = null;
	
	try {
	    String fileName = className + ".java";
	    
	    if (classDir != null) {
		if (javaPackage != null && javaPackage.length() > 0)
		    {
			File dir = new File(classDir, javaPackage.replace('.', File.separatorChar));
			if (!dir.exists())
			    dir.mkdirs();
			file = new File(dir, fileName);
		    }
		else
		    file = new File(classDir, fileName);
	    } else {
		if (javaPackage != null && javaPackage.length() > 0)
		    {
			File dir = new File(javaPackage.replace('.', File.separatorChar));
			if (!dir.exists())
			    dir.mkdirs();
			file = new File(dir, fileName);
		    }
		else
		    file = new File(fileName);
	    }
	    FileOutputStream fileOut = new FileOutputStream(file);
	    // Closing the stream before compiling ensures javac reads the complete file.
	    try (PrintStream out = new PrintStream(fileOut)) {
	    pkgWrapper.generateSource(
				      out,
				      packageName,
				      className,
				      javaPackage);
	    }
	    
	    // compile the .java file
	    
	    if (!compile(file))
		throw new Exception("Compilation of " + file + " failed.");
	    
	    // write an informational message to the log file indicating that a Java class has been generated
	    
	    Object[] tokens = new Object[2];
	    tokens[0] = className;
	    tokens[1] = packageName != null && packageName.length() != 0 ?
		packageName : "<none>";
	    SessionPeer.log(9, new Message(CLASS_GENERATED, tokens).toString());
	    
	} finally {
	    // delete the .java file
	    
	    file.delete();
	}
    }
    
    /**
     * Options are read until the first argument that is not an option; that argument is the login
     * string, and any arguments after it are package names.
     */
    public boolean wrap(String[] args) {
	boolean result = true;
	String packageName = null;
	String className = null;
	int c = 0;
	
	// Parse the command line arguments.
	
	try {
	    while (c < args.length) {
		String str = args[c];
		
		if (str.equals("-d")) { 
		    c += 1;
		    // On a missing value only an error is printed, so args[c] on the next step throws, and
		    // the catch below turns that into usage output and false.
		    if (c >= args.length) {
			env.error("No directory specified.");
		    }
		    
		    classDir = args[c];
		} else if (str.equals("-package")) {
		    c += 1;
		    if (c >= args.length)
			env.error("No package specified.");
		    
		    javaPackage = args[c];
		} else if (str.equals("-class")) {
		    c += 1;
		    if (c >= args.length)
			env.error("No class specified.");
		    
		    className = args[c];
		} else if (str.equals("-help")) {
		    usage();
		    
		    return true;
		} else if (str.equals("-verbose")) {
		    env.verbose(true);
		} else if (str.equals("-parray")) {
		    env.useparray(true);
		} else {
		    break;
		}
		
		c += 1;
	    }
	} catch (ArrayIndexOutOfBoundsException ex) {
	    usage();
	    return false;
	}
	
	if (c >= args.length) {
	    env.error("No username/password@connect-string specified.");
	    usage();
	    
	    return false;
	}
	
	String loginString = args[c++];
	
	// Log on to the database.
	
	Session dbSession = null;
	try {
	    // If classDir is specified as an argument to this program, it must be a directory
	    // and it must also exist
	    
	    if (classDir != null) {
		File dir = new File(classDir);
		if (!dir.exists() || !dir.isDirectory())
		    throw new FileNotFoundException("Directory "+classDir+" does not exist.");
	    }
	    
	    dbSession = new Session(loginString);
	    
	    pkgWrapper = new PackageWrapper(dbSession, env);
	    
	    // Each package is wrapped and compiled separately within the same session.
	    if (c != args.length) {
		
		// Specific list of package names
		// specified in the command line.
		
		while (c < args.length) {
		    packageName = args[c];
		    try {
			
			// A -class name applies only to the first package, because className is reset below.
			// For example, -class Foo pkgA pkgB yields Foo and pkgB.
			if (className == null)
			    className = packageName;
			wrap(packageName, className);
			
		    } catch (Exception ex) {
			// A server error containing PLS-00201 is rethrown to stop the whole run, and the outer
			// handler adds the DBMS_PACKAGE hint. Any other failure only marks this package as
			// failed.
			if (ex instanceof ServerException &&
			    ((ServerException)ex).getSqlerrm().indexOf("PLS-00201:") != -1) {
			    throw ex;
			}
			else {
			    env.error("Wrap package " + packageName + ": " + ex.getMessage());
			    result = false;
			}
		    }
		    className = null;
		    c += 1;
		    
		}
	    } 
	    else {
		
		// If not, generate a standalone Java class with The PL/SQL
		// functions/procedures outside any packages.
		
		if (className == null) {
		    // Standalone procedures need a classname to be specified. Exit if none specified.
		    
		    env.error("No class name specified for standalone functions and procedures.");
		    usage();
		    
		    return false;
		}
		else
		    wrap(null, className);
	    }
	
	} catch (Exception ex) {
	    env.error(ex.getMessage());
	    
	    if (ex instanceof ServerException &&
		((ServerException)ex).getSqlerrm().indexOf("PLS-00201:") != -1)
		env.error("Make sure PL/SQL package DBMS_PACKAGE has been installed properly." );
	    result = false;
	} finally {
	    // Logoff errors are ignored so they cannot change the result.
	    if (dbSession != null) {
		try {
		    dbSession.logoff();
		    dbSession = null;
		} catch (ServerException e) {
		} // ignore
		
	    }
	}
	
	return result;
    }
    
    public static void main(String [] args) {
	Main generator = new Main(System.out, "pl2java");
	
	try {
	    // If the log file cannot be opened, the run goes on without setting a log stream.
	    SessionPeer.setLogStream(
				     new OutputLogStream(
							 "pl2java", 
							 OutputLogStream.DEST_FILESYSTEM,
							 new File("pl2java.log")));
	} catch (IOException ex) {
	}
	System.exit(generator.wrap(args) ? 0 : 1);
    }
}
