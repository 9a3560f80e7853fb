package oracle.owas.wrb;

/**
 * WRB provides access to context information of the 
 * current running Java servlet of Oracle Web Server.
 */
public class WRB
{
	/**
	 * A single static slot shared by every caller; each set replaces the previous object.
	 */
	private static Object clientContext = null;

	/**
	 * Returns the WRBContext.
	 */
	public static long getWRBContext() throws WRBNotRunningException
	{
		// Zero means no request has set a context yet.
		if (WRBPeer.wrbContext == 0)
		{
			throw new WRBNotRunningException("WRB not running");
		}
 		return WRBPeer.wrbContext;
	}

	/**
	 * Stores the client provided objects. 
	 */
	public static void setClientContext(Object client)
	{
		clientContext = client;
	}	

	/**
	 * Returns the client provided Object.
	 */
	public static Object getClientContext()
	{
 		return clientContext;
	}
}
