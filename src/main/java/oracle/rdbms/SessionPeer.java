package oracle.rdbms;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;
import oracle.owas.nls.Message;
import oracle.owas.nls.NLSString;
import oracle.owas.wrb.services.logger.OutputLogStream;
import oracle.owas.wrb.services.logger.TimeStampMarker;

/**
 * Internal class encapsulating a ServerSession peer.
 */
public class SessionPeer
{
  //
  // Constants
  //
  // native handles of the properties set so far, by property name
  private static Hashtable properties        = new Hashtable(5);
  // client side log stream
  private static OutputLogStream log;
  // time stamp marker, used to mark when operations starts
  private static TimeStampMarker tsMarker;
  private long                 _sessCtxPtr;
  /**
   * Set at the end of finalize; afterwards isConnected returns false and finalize does nothing, so
   * the native session is not freed twice.
   */
  private boolean              finalized;
  private String               sessionInfo; // user@sid (ORACLE_SID=???)
  // all active sessions
  private static Vector        openSessions = new Vector(10, 10);
  // US7ASCII converter
  private static CharacterSet US7ASCII       = CharacterSetManager
                                               .getCharacterSet("US7ASCII");

  /**
   * The library must be loaded before init, the first native call. If the log stream cannot be
   * created, log stays null and every log call is dropped.
   */
  static
  {
    // load the JPL implementation
    System.loadLibrary("jpl");
    init();
    // create the log stream for debugging
    try
    {
      log = new OutputLogStream("Java-PL/SQL");
    }
    catch (IOException e)
    {
      System.err.println("Java-PL/SQL: Error: " + e.getMessage());
    }
    tsMarker = new TimeStampMarker();
  }

  //
  // Constructors
  //
  SessionPeer()
  {
    // Registered before the native session is created, so classFinalize can reach it; finalize
    // removes it again.
    openSessions.addElement(this);
    initSession();
    this.finalized = false;
  }

  //
  // Methods
  //
  /**
   * Logs on to the specified database.
   *
   * @param username the user's name
   * @param password the user's password
   * @param connInfo the connection information such as sqlnet's tnsname or NULL for the local database
   *
   * @exception ServerException there is a problem on the server while creating a <code>Session</code>
   */
  void logon(String username, String password, String connInfo)
    throws ServerException
  {
    // Builds user/password@connInfo, leaving out each null or empty part, e.g. (scott, pw, db)
    // gives scott/pw@db and (null, null, db) gives @db.
    logon(
      ((((username != null) && (username.length() != 0)) ? username : ""))
      + (((password != null) && (password.length() != 0)) ? ("/" + password)
                                                          : "")
      + (((connInfo != null)
          && (connInfo.length() != 0)) ? "@" + connInfo : ""));
  }

  /**
   * Splits on / to take the user, then switches the delimiter to @ to skip the password, and keeps
   * what follows as the database, e.g. scott/pw@db gives scott@db. Without a password the first
   * token is the whole string, and the ORACLE_SID or TWO_TASK property is appended when set.
   */
  private void setSessionInfo(String logonInfo)
  {
    // extract user & ORACLE_SID from logonInfo
    StringTokenizer st = new StringTokenizer(logonInfo, "/");

    if (st.hasMoreTokens())
    {
      sessionInfo = st.nextToken();
      // get session server info
      String dbName;
      // get rid of password
      if (st.hasMoreTokens())
      {
        st.nextToken("@");
      }
      if (st.hasMoreTokens())
      {
        // get db name
        sessionInfo += "@" + st.nextToken();
      }
      else
      {
        if ((dbName = getProperty("ORACLE_SID")) != null)
        {
          sessionInfo += " (ORACLE_SID=" + dbName + ")";
        }
        else if ((dbName = getProperty("TWO_TASK")) != null)
        {
          sessionInfo += " (TWO_TASK=" + dbName + ")";
        }
      }
    }
    if ((sessionInfo == null) || (sessionInfo.length() == 0))
    {
      // failed to get session info, just put unknown
      sessionInfo = "[unknown]";
    }
  }

  /**
   * Logs on to the specified database.
   *
   * @param connInfo the connection information such as sqlnet's tnsname or NULL for the local database
   *
   * @exception ServerException there is a problem on the server while creating
   * a <code>Session</code>
   */
  void logon(String connInfo) throws ServerException
  {
    // LOGON_END is marked in finally, so every LOGON_BEGIN gets a matching end even when logon
    // fails; CONNECTED is logged only on success.
    markTimeStamp(TimeStampID.LOGON_BEGIN, 0);
    // Session info is set before the native call so a failure is logged with it.
    setSessionInfo(connInfo);
    try
    {
      sLogon(new NLSString(connInfo));
    }
    catch (ServerException e)
    {
      logServerException(e);
      throw e;
    }
    finally
    {
      markTimeStamp(TimeStampID.LOGON_END, 0);
    }
    log(9, new Message(MessageCode.CONNECTED, sessionInfo)
        .toString());
  }

  /**
   * Native implementation of the logon method.
   * 
   * @param connInfo the connection information such as sqlnet's tnsname or NULL for the local database
   * throws ServerException if an error occurs
   */
  private native void sLogon(NLSString connInfo) throws ServerException;

  /**
   * Disconnects the <code>SessionPeer</code> from the remote database.
   *
   * @exception ServerException if a server error occurs
   */
  void logoff() throws ServerException
  {
    // As in commit, rollback, autoCommit and isConnected, a server error is logged with the
    // session info and rethrown unchanged.
    try
    {
      sLogoff();
    }
    catch (ServerException e)
    {
      logServerException(e);
      throw e;
    }
    // Logged only after a successful native logoff.
    log(9, new Message(MessageCode.DISCONNECTED,
                       sessionInfo).toString());
  }

  /**
   * Native implementation of the logoff method.
   * 
   * throws ServerException if an error occurs
   */
  private native void sLogoff() throws ServerException;

  /**
   * Causes all pending changes to become permanent.
   *
   * @exception ServerException if a server error occurs
   */
  void commit() throws ServerException
  {
    try
    {
      sCommit();
    }
    catch (ServerException e)
    {
      logServerException(e);
      throw e;
    }
  }

  /**
   * Native implementation of the commit method.
   * 
   * throws ServerException if an error occurs
   */
  private native void sCommit() throws ServerException;

  /**
   * Undo any pending changes by removing them from the database.
   *
   * @exception ServerException if a server error occurs
   */
  void rollback() throws ServerException
  {
    try
    {
      sRollback();
    }
    catch (ServerException e)
    {
      logServerException(e);
      throw e;
    }
  }

  /**
   * Native implementation of the rollback method.
   * 
   * throws ServerException if an error occurs
   */
  private native void sRollback() throws ServerException;

  /**
   * Indicate whether changes are committed to the database after each
   * execution, or at the explicit request of the user via
   * <code>Session.commit</code>.
   *
   * @param isDBTransOnCommit <code>true</code> if autocommit is to be enabled or
   * <code>false</code> is otherwise
   * @exception ServerException if a server error occurs
   */
  void autoCommit(boolean isDBTransOnCommit) throws ServerException
  {
    try
    {
      sAutoCommit(isDBTransOnCommit);
    }
    catch (ServerException e)
    {
      logServerException(e);
      throw e;
    }
  }

  /**
   * Native implementation of the autoCommit method.
   * 
   * throws ServerException if an error occurs
   */
  private native void sAutoCommit(boolean isDBTransOnCommit)
    throws ServerException;

  /**
   * Indicates whether or not this <code>SessionPeer</code> is connected to a
   * database. A finalized <code>SessionPeer</code> is never connected.
   *
   * @return <code>true</code> if the <code>SessionPeer</code> is connected to a
   * database or <code>false</code> otherwise.
   *
   * @exception ServerException if a server error occurs
   */
  boolean isConnected() throws ServerException
  {
    // After finalize the native session has been freed, so no native call is made.
    if (finalized)
    {
      return false;
    }
    else
    {
      try
      {
        return sIsConnected();
      }
      catch (ServerException e)
      {
        logServerException(e);
        throw e;
      }
    }
  }

  /**
   * Native implementation of the isConnected method.
   * throws ServerException if a server error occurs
   */
  private native boolean sIsConnected() throws ServerException;

  /**
   * Add some property to the Oracle session
   * 
   * @param optionName option name
   * @param optionValue the option value
   */
  public static void setProperty(String optionName, String optionValue)
  {
    // NLS_LANG is always US7ASCII client characterset, just initialize
    // NLSString with US7ASCII
    CharacterSet clientCharSet =
      optionName.equals("NLS_LANG") ? US7ASCII
                                    : CharacterSetManager.getCharacterSet(null);
    // The native call gets the handle it returned last time for this name, 0 on first use, and
    // returns the one to keep; the table lock serializes this read, call and store.
    synchronized (properties)
    {
      Long ptrObj = (Long) properties.get(optionName);
      Long newPtr =
        new Long(setProperty(new NLSString(optionName, clientCharSet),
                             new NLSString(optionValue, clientCharSet),
                             ((ptrObj == null) ? 0 : ptrObj.longValue())));

      // add property to the registry
      properties.put(optionName, newPtr);
    }
  }

  /**
   * Native implementation of the setProperty method.
   * 
   * @param optionName option name
   * @param optionValue the option value
   * @param oldPtr pointer returned by the last call to set property, 0 if not set
   * @return the pointer to pass on the next call
   */
  private static native long setProperty(NLSString optionName,
                                         NLSString optionValue, long oldPtr);

  /**
   * Get some property to the Oracle session
   * 
   * @param optionName option name
   * @return the option value
   */
  public static String getProperty(String optionName)
  {
    synchronized (properties)
    {
      Long ptrObj = (Long) properties.get(optionName);
      // The handle from the last setProperty for this name is passed along, 0 if it was never set
      // here.
      byte[] rawVal = getProperty(new NLSString(optionName, US7ASCII), ((ptrObj == null) ? 0 : 
                                                                                      ptrObj.longValue()));
      // NLS_LANG is always US7ASCII client characterset
      CharacterSet clientCharSet =
        optionName.equals("NLS_LANG") ? US7ASCII
                                      : CharacterSetManager.getCharacterSet();

      // rawVal is null if no property has named optionName
      return ((rawVal == null) ? null : clientCharSet.bytesToString(rawVal));
    }
  }

  /**
   * Native implementation of the getProperty method.
   * 
   * @param optionName option name
   * @param oldPtr pointer returned by the last call to set property, 0 if not set
   * @return the option value
   */
  private static native byte[] getProperty(NLSString optionName, long oldPtr);

  private void logServerException(ServerException e)
  {
    // Both lines go out at importance 1: first the server-exception message with the session info,
    // then the server's text.
    log(1, new Message(MessageCode.SERVER_EXCEPTION,
                       sessionInfo, true).toString());
    log(1, e.getMessage());
  }

  /**
   * Get the Session informations. e.g., usename, ORACLE_SID (if given)
   * 
   * @return a string concatenating sessionInfo
   */
  public String getSessionInfo()
  {
    return sessionInfo;
  }

  /**
   * Set the OutputLogStream to use when logging information.
   * 
   * @param stream the OutputLogStream to use
   */
  public static synchronized void setLogStream(OutputLogStream stream)
  {
    log = stream;
  }

  /**
   * Log a message.
   * 
   * @param importance importance of the message
   * @param message message to be logged
   */
  public static synchronized void log(int importance, String message)
  {
    // log is null when the stream failed to open in the static block or after setLogStream(null);
    // messages are then dropped.
    if (log != null)
    {
      log.println(importance, message);
    }
  }

  /**
   * Mark a time stamp point at this instance.
   * This method is synchronized with setLogStream().
   * 
   * @param timeStampID ID of the time stamp point
   * @param resetMark value passed on to the time stamp marker
   */
  public static synchronized void markTimeStamp(int timeStampID, int resetMark)
  {
    // tsMarker is created in the static block, so it is set once the class has loaded.
    tsMarker.mark(timeStampID, resetMark);
  }

  //
  // native methods
  //
  /**
   * Perform the global initialization of the Java-Oracle layer.
   */
  private native static void init();

  /**
   * Create native representation of the Java-Oracle structure (OCI connection).
   */
  private native void initSession();

  /**
   * Free the native representation of the Java-Oracle session.
   */
  private native void freeSession();

  /**
   * Do some cleanup when this object is garbage-collected.
   */
  protected void finalize() throws Throwable
  {
    if (!finalized)
    {
      try
      {
        // Logoff runs before freeSession, while the native session still exists.
        if (isConnected())
        {
          logoff();
        }
        freeSession();
        openSessions.removeElement(this);
      }
      catch (ServerException e)
      {
      }
      super.finalize(); // finalizes the superclass
      // Set even when cleanup threw, so the body never runs twice.
      finalized = true;
    }
  }

  /**
   * Do some cleanup when the class is garbage-collected.
   */
  public static void classFinalize() throws Throwable
  {
    // finalize all open sessions
    SessionPeer[] sessions = new SessionPeer[openSessions.size()];
    // Copied first because finalize removes each peer from openSessions, which would shift the
    // Vector under the loop.
    openSessions.copyInto(sessions);
    for (int i = 0; i < sessions.length; i++)
    {
      // Peers already finalized return at once.
      sessions[i].finalize();
    }
  }
}
