package oracle.plsql;

/**
 * ValueException is thrown as a result of an error in the internal manipulation
 * of Java to PL/SQL values.
 *
 * @see java.lang.Exception
 */
class ValueException extends Exception {

    /**
     * The constructor for ValueException.
     *
     * @param msg message
     */
    public ValueException(String msg) {
        super(msg);
    }
}
