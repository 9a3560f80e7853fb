/*
 * A runtime PL/SQL error that carries only a message, passed to the parent exception.
 */
package oracle.plsql;

public class NonUniformSizeException extends PLSQLRuntimeException
{
  public NonUniformSizeException(String str)
  {
    super(str);
  }
}
