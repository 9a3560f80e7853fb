package oracle.rdbms;

/**
 * Error code constants for messages logged by this library.
 */
public class MessageCode
{
  //
  // Constants
  //
  public static final int CONNECTED        = 6151;
  /**
   * Codes follow CONNECTED in sequence; SessionPeer logs each one through Message together with
   * the session info.
   */
  public static final int DISCONNECTED     = 6152;
  public static final int EXECUTING_STMT   = 6153;
  public static final int STMT_EXECUTED    = 6154;
  public static final int SERVER_EXCEPTION = 6155;
}
