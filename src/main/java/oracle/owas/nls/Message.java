/*
 * Builds a message natively from a message number and optional String arguments. Arguments are
 * encoded to bytes in the current character set, and a byte buffer of the requested length (255 by
 * default) is allocated. The native formatter then fills it using the context from
 * WRBPeer.getNDWContext(). toBytes returns that buffer, and toString decodes it with the current
 * character set.
 */
package oracle.owas.nls;

import oracle.owas.wrb.WRBPeer;

public class Message
{
  public static final int DEFAULT_LENGTH = 255;

  private int mesgNo;
  private boolean error;
  private byte[] fmtMesg;
  private Object[] args;

  public Message (int mesgNo)
  {
    this(mesgNo, (Object[])null, false);
  }

  public Message (int mesgNo, Object[] args)
  {
    this(mesgNo, DEFAULT_LENGTH, args, false);
  }

  public Message (int mesgNo, String arg)
  {
    this(mesgNo, arg, false);
  }

  public Message (int mesgNo, int len, Object[] args)
  {
    initialize(mesgNo, len, args, false);
  }

  public Message (int mesgNo, boolean error)
  {
    this(mesgNo, (Object[])null, error);
  }

  public Message (int mesgNo, Object[] args, boolean error)
  {
    this(mesgNo, DEFAULT_LENGTH, args, error);
  }

  public Message (int mesgNo, String arg, boolean error)
  {
    String[] args = new String[1];
    args[0] = arg;
    initialize(mesgNo, DEFAULT_LENGTH, args, error);
  }

  public Message (int mesgNo, int len, Object[] args, boolean error)
  {
    initialize(mesgNo, len, args, error);
  }

  private void initialize (int mesgNo, int len, Object[] args, boolean error)
  {
    this.error = error;
    this.mesgNo = mesgNo;
    CharacterSet cset = null;

    // A null args array counts as zero arguments, and the character set is looked up only when
    // there is at least one.
    int nargs = args != null ? args.length : 0;
    if (nargs > 0)
      cset = CharacterSetManager.getCharacterSet();

    this.args = new Object[nargs];
    // Each argument must be a String, or the cast throws ClassCastException; a null entry is
    // encoded as an empty string.
    for (int i = 0; i < nargs; i++)
      this.args[i] = cset.stringToBytes(args[i] == null ? "" : (String) args[i]);

    this.fmtMesg = new byte[len];
    // Called last, once mesgNo, error, args and fmtMesg hold their values.
    nFormatMesg(WRBPeer.getNDWContext());
  }

  private native void nFormatMesg (long ctx);

  public byte[] toBytes () { return fmtMesg; }

  public String toString ()
  {
    return CharacterSetManager.getCharacterSet().bytesToString(fmtMesg);
  }
}
