/*
 * Static initialization loads the jpl native library and runs native init before any native
 * conversion can be called. The static natives convert between char arrays and byte buffers for a
 * numeric character set code.
 */
package oracle.lang;

public abstract class NLS
{
  static
  {
    System.loadLibrary("jpl");
    init();
  }

  public final static int ASCII = 1;

  static int currentCharSet = ASCII;
  /**
   * Code each instance converts with; the no-argument constructor keeps ASCII.
   */
  int charSet = ASCII;

  NLS () { charSet = ASCII; }
  NLS (int cs) { charSet = cs; }

  private static native void init();

  public static native int NLSBufferSize(char[] str, int cs);

  public static native int length(byte[] buf, int count, int cs);

  public static native int Unicode2NLS(char[] str, byte[] buf, int srcOff,
                                       int srcLen, int dstOff, int cs);

  public static native int NLS2Unicode(byte[] buf, char[] str, int srcOff,
                                       int srcLen, int dstOff, int cs);


  public static int currentCharSet ()
  {
    return currentCharSet;
  }

  public synchronized static void setCurrentCharSet (int cs)
  {
    currentCharSet = cs;
  }

}
