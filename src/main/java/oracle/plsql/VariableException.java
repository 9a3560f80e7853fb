package oracle.plsql;

/**
 * VariableException is thrown as a result of an error in the manipulation
 * of a Variable.
 *
 * @see java.lang.Exception
 * @see oracle.plsql.Variable
 */
public class VariableException extends Exception {

    /**
     *  The constructor for VariableException.
     *
     *  @param msg message
     */
    public VariableException(String msg) {
        super(msg);
    }
}
