package oracle.rdbms;

import java.util.Enumeration;
import java.util.Properties;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;
import oracle.plsql.DataType;
import oracle.plsql.PLSQLBlock;
import oracle.plsql.PStringBuffer;
import oracle.plsql.Variable;
import oracle.plsql.VariableException;

/**
 * This class represents an Oracle server session.  It wraps a native
 * <code>SessionPeer</code> and serializes access to it through a global lock.
 *
 * Optional properties given at construction time are passed on to the
 * native layer before each operation when more than one session is alive.
 */
public class Session
{
  //
  // Constants
  //
  public static final String globalAccess = "Global access";
  
  // max buffer size for char arrays, raw arrays, cursor buffers, etc.
  private static final int   MAX_BUFFER_SIZE = 32768;

  //
  // Variables
  //
  private CharacterSet dbCharSet;
  private CharacterSet clientCharSet;
  /**
   * Each Session owns one peer, created with the object; the peer registers itself so
   * SessionPeer.classFinalize can reach it.
   */
  private SessionPeer  session = new SessionPeer();
  private Properties   props;
  /**
   * Counts sessions built through the Properties constructor and is decremented in finalize; it is
   * changed under the globalAccess lock.
   */
  private static int   sessionCount;

  //
  // Constructors
  //

  /**
   * Creates a <code>Session</code> with minimal information.
   */
  public Session()
  {
    // Resolved once here and used by getMaxChars and charToByteSize.
    clientCharSet = CharacterSetManager.getCharacterSet(null);
  }

  /**
   * Creates a <code>Session</code> with the specified properties.
   *
   * @param props properties to use when creating a Java-Oracle session
   */
  public Session(Properties props)
  {
    this();
    this.props = props;
    // globalAccess is a string constant, so every Session locks the same interned object; this one
    // monitor orders the count, the shared native properties and each native call.
    synchronized (Session.globalAccess)
    {
      sessionCount++;
      // false pushes this session's properties to the native layer however many sessions exist.
      setProperties(false);
    }
  }

  /**
   * Creates a <code>Session</code> with the specified connection information.
   *
   * @param username the user's name
   * @param password the user's password
   * @param connInfo the connection information (must at least contain the
   * <code>SID</code> of the remote <code>Oracle</code> instance).
   *
   * @exception ServerException if there is a problem on the server while creating a <code>Session</code>
   */
  public Session(String username, String password, String connInfo) throws ServerException
  {
    this();
    logon(username, password, connInfo);
  }

  /**
   * Creates a <code>Session</code> with the specified connection information and properties.
   *
   * @param username the user's name
   * @param password the user's password
   * @param connInfo the connection information (must at least contain the
   * <code>SID</code> of the remote <code>Oracle</code> instance).
   *
   * @exception ServerException if there is a problem on the server while creating a <code>Session</code>
   */
  public Session(String username, String password, String connInfo, Properties props) throws ServerException
  {
    this(props);
    logon(username, password, connInfo);
  }

  /**
   * Creates a <code>Session</code> with the specified connection information.
   *
   * @param connInfo the connection information (must at least contain the
   * <code>SID</code> of the remote <code>Oracle</code> instance).
   *
   * @exception ServerException if there is a problem on the server while creating a <code>Session</code>
   */
  public Session(String connInfo) throws ServerException
  {
    this();
    logon(connInfo);
  }

  /**
   * Creates a <code>Session</code> with the specified connection information and properties.
   *
   * @param connInfo the connection information (must at least contain the
   * <code>SID</code> of the remote <code>Oracle</code> instance).
   *
   * @exception ServerException if there is a problem on the server while creating a <code>Session</code>
   */
  public Session(String connInfo, Properties props) throws ServerException
  {
    this(props);
    logon(connInfo);
  }

  //
  // Methods
  //

  /**
   * Connects to the remote <code>Oracle</code> instance specified by the parameter
   * <code>connectInfo</code>.
   *
   * @param username the user's name
   * @param password the user's password
   * @param connInfo the connection information (must at least contain the
   * <code>SID</code> of the remote <code>Oracle</code> instance).
   *
   * @exception ServerException if there is a problem on the server while creating
   * a session
   */
  public void logon(String username, String password, String connInfo)
                    throws ServerException
  {
    synchronized (globalAccess)
    {
      // Native properties are process-wide, so another session may have overwritten them; they are
      // pushed again inside the same lock, so no other session can slip in before the native call.
      setProperties(true);
      session.logon(username, password, connInfo);
    }
  }

  /**
   * Connects to the remote <code>Oracle</code> instance specified by the parameter
   * <code>connectInfo</code>.
   *
   * @param connInfo the connection information (must at least contain the
   * <code>SID</code> of the remote <code>Oracle</code> instance).
   *
   * @exception ServerException if there is a problem on the server while creating
   * a session
   */
  public void logon(String connInfo) throws ServerException
  {
    synchronized (globalAccess)
    {
      // Same order as the three-argument logon: properties first, then the native call.
      setProperties(true);
      session.logon(connInfo);
    }
  }

  /**
   * Disconnects the <code>Session</code> from the remote server. 
   *
   * @see Session#logon
   */
  public void logoff() throws ServerException
  {
    synchronized (globalAccess)
    {
      setProperties(true);
      session.logoff();
    }
  }

  /**
   * Causes all pending changes to become permanent.
   */
  public void commit() throws ServerException
  {
    synchronized (globalAccess)
    {
      setProperties(true);
      session.commit();
    }
  }

  /**
   * Undo any pending changes by removing them from the database. 
   */
  public void rollback() throws ServerException
  {
    synchronized (globalAccess)
    {
      setProperties(true);
      session.rollback();
    }
  }

  /**
   * Indicate whether changes are committed to the database after each
   * execution, or at the explicit request of the user via 
   * <code>Session.commit</code>.
   *
   * @param isDBTransOnCommit <code>true</code> if autocommit is to be enabled or
   *    <code>false</code> is otherwise
   */
  public void autoCommit(boolean isDBTransOnCommit) throws ServerException
  {
    synchronized (globalAccess)
    {
      setProperties(true);
      session.autoCommit(isDBTransOnCommit);
    }
  }

  /**
     Indicates whether or not this PL/SQL <code>Session</code> is connected to a database.
   
     @return <code>true</code> if the <code>Session</code> is connected to a
       database or <code>false</code> otherwise.
   */
  public boolean isConnected() throws ServerException
  {
    synchronized (globalAccess)
    {
      setProperties(true);
      return session.isConnected();
    }
  }

  /**
   * Sets a property for the PL/SQL connection
   * 
   * @param key key of the property
   * @param value value of the property
   */
  public static void setProperty(String key, String value)
  {
    // Goes straight to the static peer table without taking globalAccess; the peer locks its own
    // table.
    SessionPeer.setProperty(key, value);
  }

  /**
   * Returns the value of a property for the PL/SQL connection
   *
   * @param key key of the property
   * @return the value of the property
   */
  public static String getProperty(String key)
  {
    return SessionPeer.getProperty(key);
  }

  /**
   * Sets a parameter for the ALTER SESSION
   * 
   * @param propName key of the property
   * @param strValue value of the property
   */
  public void setSessionProperty(String propName, String strValue)
    throws ServerException
  {
    // Create sql block
    PLSQLBlock sql = new PLSQLBlock(this, false);

    // The block is created before the try, so close in finally covers every later path, including
    // a rejected parameter name.
    try
    {
      // quotes in the value are doubled so it stays one SQL literal
      String quotedValue = (strValue == null) ? null : strValue.replace("'", "''");

      // The name goes into the SQL text without quotes, so only a plain or double-quoted
      // identifier is accepted.
      if (!isParameterName(propName))
      {
        throw new IllegalArgumentException("Invalid session parameter name: " + propName);
      }

      // Set up block
      sql.setBody("alter session set " + propName + " = '" + quotedValue + "'");

      // Do it.
      sql.parse();
      sql.execute();
    }
    finally
    {
      sql.close();
    }
  }

  /**
   * Checks that the given name is a plain parameter name, either unquoted
   * (letters, digits, '_', '$', '#') or enclosed in double quotes.
   */
  private static boolean isParameterName(String name)
  {
    if (name == null || name.length() == 0)
    {
      return false;
    }
    // More than two characters are required, so a bare pair of quotes is not taken as a quoted
    // name; it falls through to the loop and fails on the quote.
    if (name.length() > 2 && name.charAt(0) == '"'
        && name.charAt(name.length() - 1) == '"')
    {
      // Inside the quotes anything except a double quote or NUL is accepted, e.g. "my param".
      String inner = name.substring(1, name.length() - 1);
      return inner.indexOf('"') < 0 && inner.indexOf('\0') < 0;
    }
    // Unquoted names accept any Unicode letter or digit plus _, $ and #, e.g. NLS_DATE_FORMAT
    // passes while NLS-DATE or a name with a space fails.
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#')
      {
        return false;
      }
    }
    return true;
  }

  /**
   * All three arguments are placed into the SQL text as given; callers here pass fixed view and
   * column names, and getSessionProperty passes only names from its fixed list.
   */
  private String getPropertyFromView(String viewname, String valName,
    String propName) throws ServerException
  {
    String      res = null;
    PLSQLBlock  sql = new PLSQLBlock(this, false);

    try
    {
      // upper() lets the name match whatever case the caller used.
      sql.setBody("begin select value into :1 from " + viewname
                  + " where " + valName + " = upper('" + propName + "'); "
                  + "end;");
      sql.parse();
      PStringBuffer dest = new PStringBuffer(30);
      Variable var = new Variable();

      try
      {
        var.setValue(dest, DataType.VARCHAR2);
      }
      catch (VariableException e)
      {
      }
      // The single bound variable fills placeholder :1 in the body.
      Variable[] var_set = { var };
      sql.bindVariables(var_set);
      sql.execute();
      // The fetched value reaches dest only after execute, through the bound variable.
      var.getValue(dest);
      res = dest.toString();
    }
    catch (ServerException e)
    {
      // no data found (ORA-01403) yields null, anything else is rethrown
      if (e.getSqlcode() != 1403)
      {
        throw e;
      }
    }
    finally
    {
      sql.close();
    }
    // res stays null when the query found no row.
    return res;
  }

  private String getNLSDBProperty(String propName) throws ServerException
  {
    return getPropertyFromView("nls_database_parameters", "parameter", propName);
  }

  /**
   * Returns the ALTER SESSION property value
   * NB: only NLS_* are supported
   * 
   * @param propName name of the parameter
   * @return the value of the session parameter
   */
  public String getSessionProperty(String propName) throws ServerException
  {
    String      res = null;

    // A null propName throws NullPointerException here. Only these nine names reach the server,
    // compared ignoring case; any other name returns null without a query.
    if (propName.equalsIgnoreCase("NLS_LANGUAGE")
        || propName.equalsIgnoreCase("NLS_TERRITORY")
        || propName.equalsIgnoreCase("NLS_CURRENCY")
        || propName.equalsIgnoreCase("NLS_ISO_CURRENCY")
        || propName.equalsIgnoreCase("NLS_NUMERIC_CHARACTERS")
        || propName.equalsIgnoreCase("NLS_DATE_FORMAT")
        || propName.equalsIgnoreCase("NLS_DATE_LANGUAGE")
        || propName.equalsIgnoreCase("NLS_SORT")
        || propName.equalsIgnoreCase("NLS_CALENDAR"))
    {
      res = getPropertyFromView("nls_session_parameters", "parameter",
        propName);
    }
    return res;
  }

  /**
   * Returns the maximum number of characters that can be transfered between
   * the client and the server, based on the database character set and,
   * if it differs, on the conversion to the client character set.
   *
   * @return maximum number of characters that can be transfered
   */
  public int getMaxChars() throws ServerException
  {
   // get the database character set
    synchronized(this)
    {
      // The database character set is queried once and cached; the lock keeps two threads from
      // querying it at the same time.
      if (dbCharSet==null)
      {
        // get database character set
        dbCharSet = CharacterSetManager
          .getCharacterSet(getPropertyFromView("nls_database_parameters",
            "parameter", "NLS_CHARACTERSET"));
      }
    }
    // Example: with a database set of up to 3 bytes per character, 32768 / 3 = 10922 characters
    // fit.
    int maxByteSize = MAX_BUFFER_SIZE / dbCharSet.getMaxBytesPerChar();
    if (!clientCharSet.equals( dbCharSet))
    {
      // need to convert to client character set, thus divide by the expansion factor
      int minByteSize = dbCharSet.minByteSize(1, clientCharSet);
      maxByteSize = maxByteSize/minByteSize;
    }
    return maxByteSize;
  }

  /**
   * Returns the smaller of <code>maxChar</code> and the maximum number of
   * characters that can be transfered between the client and the server.
   *
   * @param maxChar maximum number of characters to consider
   * 
   * @return maximum number of characters that can be transfered
   */
  public int getMaxChars(int maxChar) throws ServerException
  {
    int maxByteSize = getMaxChars(); // in character set expressed as byte size
    // Caps the caller's limit, e.g. a budget of 5461 and maxChar 4000 gives 4000.
    return ((maxByteSize < maxChar) ? maxByteSize : maxChar);
  }

  /**
   * Returns the maximum number of elements of <code>elSize</code> size that can be
   * transfered between the client and the server. Buffer size (see getMaxChars)
   * is divided by <code>elSize</code> to find out the maximum number of elements.
   *
   * @param elSize         maximum number of characters 
   * 
   * @return maximum number of elements that can be transfered
   */
  public int getMaxCharsInArray(int elSize) throws ServerException
  {
    int maxByteSize = getMaxChars(); // in character set expressed as byte size
    // elSize 0 throws ArithmeticException and a negative value gives a negative count. Example:
    // 32768 / 100 = 327 elements.
    return maxByteSize / elSize;
  }

  /**
   * Returns the maximum number of elements of <code>elSize</code> size that can be
   * transfered between the client and the server. Buffer size (see getMaxChars)
   * is divided by <code>elSize</code> to find out the maximum number of elements.
   *
   * @param elSize     maximum number of characters 
   * @param maxIndex   maximum number of elements to consider
   * 
   * @return maximum number of elements that can be transfered
   */
  public int getMaxCharsInArray(int elSize, int maxIndex) throws ServerException
  {
    int maxEl = getMaxCharsInArray(elSize);
    return ((maxEl < maxIndex) ? maxEl : maxIndex);
  }

  /**
   * Returns the maximum number of rows of <code>rowLen</code> size that can be
   * transfered between the client and the server. Buffer size (see getMaxChars)
   * is divided by <code>rowLen</code> to find out the maximum number of rows.
   *
   * @param rowLen  length of the rows
   * 
   * @return maximum number of rows that can be transfered
   */
  public int getMaxRows(int rowLen) throws ServerException
  {
    int maxByteSize = getMaxChars(); // in character set expressed as byte size
    // Same division as getMaxCharsInArray; rowLen 0 throws ArithmeticException. Example: 10922 /
    // 200 = 54 rows.
    return maxByteSize / rowLen;
  }

  /**
   * Returns the maximum number of rows of <code>rowLen</code> size that can be
   * transfered between the client and the server. Buffer size (see getMaxChars)
   * is divided by <code>rowLen</code> to find out the maximum number of rows.
   *
   * @param rowLen  length of the rows
   * @param maxRows maximum number of rows to return
   * 
   * @return maximum number of rows that can be transfered
   */
  public int getMaxRows(int rowLen, int maxRows) throws ServerException
  {
    int maxRowsSend = getMaxRows(rowLen);
    return ((maxRowsSend < maxRows) ? maxRowsSend : maxRows);
  }

  /**
   * Returns bytes size represented by <code>charSize</code> 
   * expressed in the client character set
   *
   * @param charSize a number of characters to consider
   * 
   * @return the associated byte size
   */
  public int charToByteSize(int charSize)
  {
    // Uses the worst case per character, e.g. 100 characters at up to 3 bytes each gives 300
    // bytes.
    return charSize * clientCharSet.getMaxBytesPerChar();
  }

  /**
   * Reset the properties of this session
   * 
   * @param logon true when called before a session operation
   */
  public void setProperties(boolean logon)
  {
    // before an operation the properties are only passed on again when
    // several sessions share the native property settings
    if ((!logon) || (sessionCount>1))
    {
      // Without properties nothing is pushed, so a session built without Properties never changes
      // the native settings here.
      if(props != null)
      {
        Enumeration en = props.propertyNames();
  
        while(en.hasMoreElements())
        {
          String key = (String) en.nextElement();
  
          // SessionPeer.setProperty is static, so each call replaces the process-wide value set by
          // any other session.
          SessionPeer.setProperty(key, props.getProperty(key));
        }
      }
    }
  }

  /** Returns the session information, e.g. user and database. */
  public String getSessionInfo()
  {
    return(session.getSessionInfo());
  }

  /**
   * Do some tidying up when the class representing this session is
   * garbage collected.
   */
  protected void finalize() throws Throwable
  {
    // The peer logs off and frees its native session unless it was already finalized.
    session.finalize();
    session = null;
    synchronized (Session.globalAccess)
    {
      // Decremented only for a Session built with Properties, under the same lock that guards the
      // increment.
      if (props != null) sessionCount--;
    }
  }
}
