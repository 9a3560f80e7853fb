/*
 * Checked exception that carries, along with its message, the offending data type name.
 */
package oracle.plsql.tools.pl2java;

class DataTypeException extends Exception {
    private String dataType;
    
    public DataTypeException(String dt, String msg) {
	super(msg);
	dataType = dt;
    }
    
    public String getDataType() {
	return dataType;
    }
}
