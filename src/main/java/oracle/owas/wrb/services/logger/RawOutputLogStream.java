/*
 * Accumulates written bytes in a growable buffer and, on flush, hands each newline-separated
 * segment to a native logger as a null-terminated entry tagged with the current severity. One
 * native log context is created in the static initializer and shared by all instances, and each
 * constructor opens a log for its destination through it. Callers write bytes, may change
 * severity, and flush. Close flushes once more and then closes the native log.
 */
package oracle.owas.wrb.services.logger;

import java.io.IOException;
import java.io.OutputStream;

import oracle.owas.nls.NLSString;
import oracle.owas.wrb.WRB;
import oracle.owas.wrb.WRBNotRunningException;

class RawOutputLogStream extends OutputStream
{
  static final int DEST_DEFAULT = 0;
  static final int DEST_DATABASE = 1;
  static final int DEST_FILESYSTEM = 2;

  private final static int INITIAL_SIZE = 256;
  private final static int INCREMENT_SIZE = 256;
  private final static byte NULL = 0;

  private NLSString component;

  private int severity;

  private byte[] buffer = new byte[INITIAL_SIZE];
  private int length;
  private boolean closed = false;


  private int logHandle;
  private static long logContext;

  /**
   * Runs once when the class loads. If WRB is not running, the context stays 0 and nInit still
   * receives it.
   */
  static
  {
    long wrbContext = 0;
    try
    {
      wrbContext = WRB.getWRBContext();
    }
    catch (WRBNotRunningException ex)
    {
    }
    logContext = nInit(wrbContext);
  }

  RawOutputLogStream() throws IOException
  {
    this(null);
  }

  RawOutputLogStream(NLSString component) throws IOException
  {
    this(component, DEST_DEFAULT, null);
  }
  
  RawOutputLogStream(NLSString component, int destination, NLSString dbOdfFile) throws IOException
  {
    nOpenLog(logContext, destination, dbOdfFile);
    this.component = component;
  }

  synchronized void setSeverity(int severity)
  {
    this.severity = severity;
  }
  
  synchronized int getSeverity()
  {
    return severity;
  }

  public synchronized void write(int b)
  {
    // Leaves room for the byte plus the NULL terminator kept after the pending data.
    ensureCapacity(length + 1 + 1);
    buffer[length++] = (byte)b;
    buffer[length] = NULL;
  }
  
  public synchronized void write(byte b[], int off, int len)
  {
    synchronized(buffer)
    {
      ensureCapacity(length + len + 1);
      System.arraycopy(b, off, buffer, length, len);
      length += len;
      buffer[length] = NULL;
    }
  }

  public synchronized void write(int sev, byte b[], int off, int len)
  throws IOException
  {
    synchronized(buffer)
    {
      // Flushing before the switch keeps earlier pending bytes at the old severity, and the second
      // flush sends these bytes at sev before the old severity is restored.
      flush();
      int oldSeverity = severity;
      severity = sev;
      write(b, off, len);
      flush();
      severity = oldSeverity;
    }
  }

  private void ensureCapacity(int capacity)
  {
    // Grows to the needed size plus INCREMENT_SIZE and keeps the old bytes: with 256 slots, 250
    // used and 10 more written, 261 are needed and 517 are allocated.
    if(buffer.length < capacity)
    {
      capacity = capacity + INCREMENT_SIZE;
      byte[] oldBuffer = buffer;
      buffer = new byte[capacity];
      System.arraycopy(oldBuffer, 0, buffer, 0, oldBuffer.length);
    }
 }

  public synchronized void flush() throws IOException
  {
    if(length <= 0) return;

    // Each newline-separated segment is sent as its own null-terminated log entry
    byte[] temp = new byte[INITIAL_SIZE];
    int startPos = 0;
    int tempLength;
    while(startPos < length)
    {
      tempLength = length - startPos;
      for(int i = startPos; i < length; i++)
      {
        if(buffer[i] == '\n')
        {
          tempLength = i - startPos;
          break;
        }
      }
      if(temp.length < (tempLength+1))
      {
        temp = new byte[tempLength + 1 + INCREMENT_SIZE];
      }
      System.arraycopy(buffer, startPos, temp, 0, tempLength);
      temp[tempLength] = NULL;
      // The +1 skips the newline. For a last segment without one, it moves past length and ends
      // the loop, so ab, newline, cd gives the entries ab and cd, while ab followed by a newline
      // gives only ab.
      startPos += tempLength + 1;
      nWriteLog(logContext, temp, severity);
    }
    length = 0;
  }

  /**
   * Pending bytes are flushed first. The closed flag keeps nCloseLog from being called twice when
   * finalize follows an explicit close.
   */
  public void close()  throws IOException
  {
    if(!closed)
    {
      flush();
      nCloseLog(logContext);
      closed = true;
    }
  }

  protected void finalize() throws Throwable
  {
    close();
    super.finalize();
  }

  private static native long nInit(long wrbContext);

  private native void nOpenLog(long logContext, int destination, NLSString dbOdfFile) throws IOException;

  private native void nWriteLog(long logContext, byte[] data, int severity) throws IOException;

  private native void nCloseLog(long logContext) throws IOException;
}
