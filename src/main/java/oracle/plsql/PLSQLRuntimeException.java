package oracle.plsql;

/**
 * Unchecked exception for errors in the PL/SQL layer.
 **/
public class PLSQLRuntimeException extends RuntimeException {

  /**
   * Constructs a new <code>PLSQLRuntimeException</code> with detailed message <code>msg</code>.
   *
   * @param msg the detailed message
   **/
  public PLSQLRuntimeException( String msg )  {
    // Unchecked, so callers need not declare it.
    super( msg );
  }
}
