package oracle.owas.wrb.services.logger;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;
import oracle.owas.nls.NLSString;

/**
 * Wraps a RawOutputLogStream so each line written becomes a separate native log entry, with
 * strings encoded through a chosen character set.
 */
public class OutputLogStream extends PrintStream
{
  public static final int DEST_DEFAULT = 0;
  public static final int DEST_DATABASE = 1;
  public static final int DEST_FILESYSTEM = 2;
  public static final int SEVERITY_FATAL = 0;
  public static final int SEVERITY_ERROR = 1;
  public static final int SEVERITY_WARNING = 2;
  public static final int SEVERITY_INIT_TERM_RELOAD = 7;
  public static final int SEVERITY_AUTH_EXEC = 8;
  public static final int SEVERITY_DEBUG = 11;

  private RawOutputLogStream logStream;
  /**
   * Reassigned in the four-argument constructor; this initial value is only what the field holds
   * before that assignment runs.
   */
  private CharacterSet charSet = CharacterSetManager.getCharacterSet(null); 

  public OutputLogStream() throws IOException
  {
    this("Unknown component");
  }

  public OutputLogStream(String component) throws IOException
  {
    this(component, DEST_DEFAULT, null);
  }
  
  public OutputLogStream(String component, int destination, File dbOdfFile) throws IOException
  {
    this(component, destination, dbOdfFile, CharacterSetManager.getCharacterSet(null));
  }
  
  public OutputLogStream(String component, int destination, File dbOdfFile, CharacterSet charSet) throws IOException
  {
    // The raw stream must be built inside the super call, so the component name is encoded with
    // the charSet argument rather than the field, which is not yet set.
    super(new RawOutputLogStream(new NLSString(component, charSet), destination, 
        dbOdfFile != null ? new NLSString(dbOdfFile.getPath()): null));
    
    // PrintStream keeps the wrapped stream in out; the cast recovers it so severity can be read
    // and set.
    logStream = (RawOutputLogStream)out;
    this.charSet = charSet;
  }

  public synchronized void print(String s)
  {
    if(s == null) s = "null";
    // Encodes with this stream's character set rather than the platform default that PrintStream
    // would use.
    byte[] buffer = charSet.stringToBytes(s);
    write(buffer, 0, buffer.length);
    
  } // end of print

  synchronized void print(int severity, String s)
  {
    if(s == null) s = "null";
    byte[] buffer = charSet.stringToBytes(s);
    
    // Flushes first so text already buffered is logged under the previous severity, not the one
    // set below.
    flush();
    int oldSeverity = logStream.getSeverity();
    logStream.setSeverity(severity);
    
    write(buffer, 0, buffer.length);
    // The second flush sends this text while the temporary severity is still active; the old
    // severity is then restored for later writes.
    flush();
    logStream.setSeverity(oldSeverity);
    
  } // end of print

  /**
  * Terminate the current line.
  */
  public void println(int severity)
  {
    // No newline is written here; each call is flushed as its own entry, so the empty string
    // yields one empty entry.
    print(severity, "");
  }
    
    
  /**
  * Print an Object to the stream and then terminate the line.
  */
  public synchronized void println(int severity, Object x)
  {
    print(severity, String.valueOf(x));
  }
    
  /**
  * Print a String to the stream and then terminate the line.
  */
  public synchronized void println(int severity, String x)
  {
    print(severity, x);
  }
    
  /**
  * Print a character array to the stream and then terminate the line.
  */
  public synchronized void println(int severity, char[] x)
  {
    print(severity, new String(x));
  }
    
  /**
  * Print a character to the stream and then terminate the line.
  */
  public synchronized void println(int severity, char x)
  {
    // Goes through the char[] overload, so a char becomes a one-character string.
    char[] temp = new char[1];
    temp[0] = x;
    println(severity, temp);
  }
    
  /**
  * Print an Integer to the stream and then terminate the line.
  */
  public synchronized void println(int severity, int x)
  {
    print(severity, String.valueOf(x));
  }
    
  /**
  * Print a long integer to the stream and then terminate the line.
  */
  public synchronized void println(int severity, long x)
  {
    print(severity, String.valueOf(x));
  }
  
  /**
  * Print a float to the stream and then terminate the line.
  */
  public synchronized void println(int severity, float x)
  {
    print(severity, String.valueOf(x));
  }

  /**
  * Print a double to the stream and then terminate the line.
  */
  public synchronized void println(int severity, double x)
  {
    print(severity, String.valueOf(x));
  }

  /**
  * Prints a Boolean to the stream and then terminate the line.
  */
  public synchronized void println(int severity, boolean x)
  {
    print(severity, (x ? "true" : "false"));
  }
    
  public synchronized void setSeverity(int severity)
  {
    logStream.setSeverity(severity);
  }
  
  public synchronized int getSeverity()
  {
    return logStream.getSeverity();
  }
}
