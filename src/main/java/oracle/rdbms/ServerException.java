package oracle.rdbms;

/**
  This class represents exceptions that originate from the server, for
  example those raised by <code>Session</code> and <code>PLSQLBlock</code>.
  
  @see Session
  @see PLSQLBlock
**/
public class ServerException extends Exception {

    //
    // Instance Variables
    //
    private int sqlcode;

    //
    // Constructors
    //
    /**
     * Creates the exception object and associates an error code with an error
     * message.
     *
     * @param error the error code of the exception as returned by the server
     * @param message the associated error message string
     */
    public ServerException(int error, String message) {
        super(message);
        // Kept apart from the message so callers can test the number, e.g. getPropertyFromView
        // treats 1403 as no data found.
        sqlcode = error;
    }

    //
    // Methods
    //
    /**
      Returns the error code associated with this exception. 

      @return The error code associated with this exception.
    **/
  public int getSqlcode() {
        return sqlcode;
    }

    /**
      Returns the error message associated with this exception.

      @return The error message associated with this exception.
    **/
  public String getSqlerrm() {
        // There is no separate field; this is the message that was passed to the constructor.
        return getMessage();
    }

}
