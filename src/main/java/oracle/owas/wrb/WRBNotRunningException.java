/*
 * Checked exception raised when the static WRB context is still zero.
 */
package oracle.owas.wrb;

public class WRBNotRunningException extends Exception
{
	public WRBNotRunningException(String str)
	{
		super(str);
	}
}
