package oracle.plsql;

import oracle.owas.nls.Message;
import oracle.owas.nls.NLSString;
import oracle.rdbms.MessageCode;
import oracle.rdbms.ServerException;
import oracle.rdbms.Session;
import oracle.rdbms.SessionPeer;

/**
 * An object of type <code>PLSQLBlock</code> is a generic PL/SQL block.
 **/
public class PLSQLBlock
{

  static
  {
    // The native methods below need this library loaded before any block is created.
    System.loadLibrary( "jpl" );
  }

  private static final int INVALID_CURSOR = -1;

  private Session dbSession;
 
  private int cursorId = INVALID_CURSOR;
  private NLSString statement;

  private String decl;
  private String body;
  
  private boolean plsqlStmt;

  private Variable[] vars;

  /**
   * Constructs a new anonymous PL/SQL block with no declaration or body.
   *
   * @param dbSession the session used to connect to the database.
   * @exception ServerException if an error occurs while opening the
   * cursor for this anonymous PL/SQL block, this exception will indicate the
   * nature of the kernel detected error.
   */
  public PLSQLBlock( Session dbSession )
    throws oracle.rdbms.ServerException
  {
    this(dbSession, true);
  }

  /**
   * Constructs a new statement block. If <code>isPlsqlBlock</code> is false
   * the body is used as the statement text as it is.
   *
   * @param dbSession the session used to connect to the database.
   * @param isPlsqlBlock whether the body is wrapped in a PL/SQL block
   * @exception ServerException if an error occurs while opening the cursor
   */
  public PLSQLBlock( Session dbSession, boolean isPlsqlBlock )
    throws oracle.rdbms.ServerException
  {
    this.dbSession  = dbSession;

    // Every call into the native layer locks on this interned string, so all blocks across the JVM
    // run their database calls one at a time.
    synchronized( "Global access" )
    {
      // Session properties are set before every native call because the lock is shared across
      // sessions.
      dbSession.setProperties(true);
      try
      {
        cursorId = sOpenCursor(dbSession);
      }
      catch( oracle.rdbms.ServerException e )
      {
        // Failures are logged and then rethrown, so callers still see the ServerException.
        SessionPeer.log(1,new Message
                             (MessageCode.SERVER_EXCEPTION,this.dbSession.getSessionInfo(),true).toString());
        SessionPeer.log(1,e.getMessage());
        throw e;
      }
    }
 
    this.plsqlStmt = isPlsqlBlock;
  }


  /**
   * Sets the declaration part for this anonymous PL/SQL block.
   *
   * @param decl the declaration for this anonymous PL/SQL block
   */
  public void setDeclaration( String decl )
  {
    this.decl = decl;
  }

  /**
   * Sets the body of this anonymous PL/SQL block.
   *
   * @param body the body of this anonymous PL/SQL block
   */
  public void setBody( String body )
  {
    this.body = body;
  }

  /**
   * Parses this anonymous PL/SQL block.
   *
   * @exception ServerException if an error occurs while parsing this anonymous PL/SQL block,
   *                            this exception will indicate the nature of
   *                            the kernel detected error.
   */
  public void parse()
    throws oracle.rdbms.ServerException
  {
    String    sqlText;
    String    prefix = "";

    if (plsqlStmt)
    {
      // Without a declaration the text starts directly with begin.
      if (decl != null)
        prefix = "declare " + decl + " ";

      // Example: decl "x number;" and body "null;" give "declare x number; begin null; end;".
      sqlText = prefix +
                "begin "   + body +
                " end;";
    }
    else
    {
      sqlText = body;
    }

    // The built text is kept in a field, and no argument passes it on to the native parse call.
    statement = new NLSString(sqlText);

    synchronized( "Global access" )
    {
      try
      {
        dbSession.setProperties(true);
        sParseStatement(dbSession,cursorId);
      }
      catch( oracle.rdbms.ServerException e )
      {
        SessionPeer.log(1,new Message
                             (MessageCode.SERVER_EXCEPTION,this.dbSession.getSessionInfo(),true).toString());
        SessionPeer.log(1,e.getMessage());
        throw e;
      }
    }
  }

  /**
   * Binds the given host variables to this PL/SQL block.
   * The first call keeps a copy of <code>args</code>.
   *
   * @param args array with the PL/SQL variables.
   * @exception ServerException if an error occurs while binding
   */
  public void bindVariables(Variable[] args)
    throws oracle.rdbms.ServerException
  {
  
    // Only the first call's array is kept; later calls bind the new args but leave vars unchanged.
    if (vars == null)
    {
      vars = new Variable[args.length];
      System.arraycopy(args,0,vars,0,args.length);
    }

    synchronized("Global access") {
      dbSession.setProperties(true);
      try {
        sBindVars(dbSession,cursorId, args);
      }
      catch(oracle.rdbms.ServerException e) {
        SessionPeer.log(1,new Message
                             (MessageCode.SERVER_EXCEPTION,this.dbSession.getSessionInfo(),true).toString());
        SessionPeer.log(1,e.getMessage());
        throw e;
      }
    }
  }

  /**
   * Executes this anonymous PL/SQL block.
   *
   * @exception ServerException if an error occurs while executing this anonymous PL/SQL block,
   *                            this exception will indicate the nature of
   *                            the kernel detected error.
   */
  public void execute()
    throws oracle.rdbms.ServerException
  {
    synchronized("Global access") {
      try {
        dbSession.setProperties(true);
        sExecute(dbSession,cursorId);
      }
      catch(oracle.rdbms.ServerException e) {
        SessionPeer.log(1,new Message
                             (MessageCode.SERVER_EXCEPTION,this.dbSession.getSessionInfo(),true).toString());
        SessionPeer.log(1,e.getMessage());
        throw e;
      }
    }
  }

  /**
   * Closes this anonymous PL/SQL block.
   *
   * @exception ServerException if an error occurs while closing this anonymous PL/SQL block,
   *                            this exception will indicate the nature of
   *                            the kernel detected error.
   */
  public void close()
    throws oracle.rdbms.ServerException
  {
    synchronized( "Global access" ) {
      dbSession.setProperties(true);
      try {
        sCloseCursor( dbSession, cursorId );
      }
      catch(oracle.rdbms.ServerException e) {
        SessionPeer.log(1,new Message
                             (MessageCode.SERVER_EXCEPTION,this.dbSession.getSessionInfo(),true).toString());
        SessionPeer.log(1,e.getMessage());
        throw e;
      }
    }

    // Cleared only after a successful close; if closing throws, finalize will try again.
    cursorId = INVALID_CURSOR;
  }

  // Log a ServerException
  private void logServerException(oracle.rdbms.ServerException e)
  {
    SessionPeer.log(1,new Message(MessageCode.SERVER_EXCEPTION,dbSession.getSessionInfo(),true).toString());
    SessionPeer.log(1,e.getMessage());
  }

  private native int sOpenCursor( Session sess )
    throws ServerException;

  private native void sCloseCursor( Session sess, int cursor )
    throws ServerException;

  private native void sParseStatement( Session sess, int cursor )
    throws ServerException;

  private native void sBindVar( Session sess, int cursor, int position,
                                Variable variable )
    throws ServerException;

  private native void sBindVars( Session sess, int cursor, Variable[] args )
    throws ServerException;

  private native void sExecute( Session sess, int cursor )
    throws ServerException;

  protected void finalize()
  {
    try {
      synchronized("Global access"){
      // Skips blocks already closed or whose session is gone.
      if (cursorId != INVALID_CURSOR && dbSession.isConnected()) {
        dbSession.setProperties(true);
        try {
          sCloseCursor(dbSession,cursorId);
        }
        catch(oracle.rdbms.ServerException e) {
          SessionPeer.log(1,new Message
                             (MessageCode.SERVER_EXCEPTION,this.dbSession.getSessionInfo(),true).toString());
          SessionPeer.log(1,e.getMessage());
          // Rethrown only to be caught and discarded by the outer handler, so finalization never
          // propagates it.
          throw e;
        }
      }
    }
    }
    catch(oracle.rdbms.ServerException e) {
    }
  }
}
