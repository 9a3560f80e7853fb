package oracle.owas.wrb;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.owas.wrb.services.http.HTTP;

/**
 * WRBPeer provides access to context information of the WRB options.
 */
public class WRBPeer
{
	static 
	{
		// Native methods below need this library, so it is loaded before any of them can run.
		System.loadLibrary("jwrb");
	}

  	static long wrbContext;
 	private static long wrbClientContext;
	private static long ndwContext;

	private static Hashtable cgiEnvs;

	/**
	 * Returns the current WRB context.
	 * If there is no WRB context, a WRBNotRunningException will be
	 * thrown.
	 * @return    WRB context
	 */
	public static long getWRBContext() throws WRBNotRunningException
	{
		if (wrbContext == 0)
		{
			throw new WRBNotRunningException("WRB not running");
		}
 		return wrbContext;
	}

	/**
	 * Returns the current WRB client context.
	 */
	public static long getWRBClientContext()
	{
		return wrbClientContext;		
	}

	/**
	 * Returns a WRB NDW context.
	 */
	public static synchronized long getNDWContext()
	{
		// Computed once and cached; later requests reuse the same NDW context.
		if (ndwContext == 0)
		{
			try
			{
				// Without a WRB context, falls back to a fresh NDW context instead of asking the
				// WRB.
				if (wrbContext == 0)
				{
                    throw new WRBNotRunningException("WRB not running");
				}
           		ndwContext = nGetWRBNDWContext(wrbContext);
			}
			catch (WRBNotRunningException e)
			{
            	ndwContext = nGetNewNDWContext();
			}
		}
    	return ndwContext;
	}


	/**
	 * Sets the WRB context after an service request.
	 * @param wrbContext  the current WRB context
	 * @param wrbClientContext  the client context
	 */
	public static synchronized void initRequest(long wrbContext, long wrbClientContext)
	{
		// Contexts must be set first, because the CGI variables are then read for the new request.
		setContexts(wrbContext,wrbClientContext);
		setCGIEnvironments();
	}

	private static synchronized void setContexts(long wrbContext, long wrbClientContext)
	{
		WRBPeer.wrbContext = wrbContext;
		WRBPeer.wrbClientContext = wrbClientContext;
	}

	// Publishes the CGI variables of the request as system properties
	// prefixed with "CGI.", replacing those of the previous request.
	private static synchronized void setCGIEnvironments()
	{
		Hashtable props = System.getProperties();
		// Removes the previous request's keys so none of its variables remain in the properties.
		if (cgiEnvs != null)
		{
			for (Enumeration keys = cgiEnvs.keys(); keys.hasMoreElements();)
			{
				props.remove("CGI."+keys.nextElement());
			}
		}
		// A new HTTP object starts with empty caches, so the variables are read for the current
		// request.
		cgiEnvs = new HTTP().getCGIEnvironments();
		for (Enumeration keys = cgiEnvs.keys(); keys.hasMoreElements();)
		{
			Object key = keys.nextElement();
			props.put("CGI."+key,cgiEnvs.get(key));
		}
	}

	private static native long nGetWRBNDWContext(long wrbContext) throws WRBNotRunningException;
	private static native long nGetNewNDWContext();
}
