/*
 * Thrown when a null value is read, as by PArrayValue.checkNullAtElem.
 */
package oracle.plsql;

public class NullValueException extends PLSQLRuntimeException
{
  public NullValueException(String str)
  {
    super(str);
  }
}
