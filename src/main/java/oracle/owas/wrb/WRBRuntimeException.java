/*
 * Unchecked counterpart of WRBNotRunningException; callers need not declare or catch it.
 */
package oracle.owas.wrb;

public class WRBRuntimeException extends RuntimeException
{
	public WRBRuntimeException(String str)
	{
		super(str);
	}
}
