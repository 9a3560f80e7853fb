package oracle.owas.wrb.services.http;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;
import oracle.owas.util.Ranking;
import oracle.owas.wrb.WRB;
import oracle.owas.wrb.WRBNotRunningException;

/**
 * HTTP obtains HTTP request information (headers, CGI environment
 * variables and URL parameters) from the web server through native calls.
 */
public class HTTP
{
	private static long httpContext;

	private String[] names;
	private String[] values;
	private Hashtable cgiEnvs;
	private Hashtable headers;

	private CharacterSet charSet;

	/**
	 * Default decoding set; also used to read a parameter that names the real character set.
	 */
	private static CharacterSet US7ASCII = CharacterSetManager.getCharacterSet("US7ASCII");

	static
	{
		// Stays zero when the WRB is not running, and nInit receives that zero.
		long wrbContext = 0;
		try
		{
			wrbContext = WRB.getWRBContext();
		}
		catch (WRBNotRunningException e)
		{
		}
		// Done once per class load, so every HTTP instance shares this context.
		httpContext = nInit(wrbContext);
	}

	/**
	 * Returns an instance of HTTP.
         * It is just a convenience method for the call
         * <code>new HTTP()</code>
	 */
	public static HTTP getRequest()
	{
		return new HTTP();
	}

	/**
	 * Constructs an HTTP object.
 	 */
	public HTTP()
	{
		setURLCharacterSet(US7ASCII);
	}

	/**
	 * Specifies the character set to use when decoding URL-encoded
	 * parameters. The default character set is US7ASCII. It should be
	 * set to the character set the parameters to decode are encoded in.
	 */
	public synchronized void setURLCharacterSet(String charSetName)
	{
		setURLCharacterSet(CharacterSetManager.getCharacterSet(CharacterSetManager.IANA_CHARSET,charSetName));
	}

	/**
	 * Specifies the character set to use when decoding URL-encoded
	 *
	 * @param charSetParameterName the URL parameter which specifies the
	 *   character set. The parameter itself is decoded as US7ASCII.
	 * @param defaultCharSetName the name of the default character set to use
	 *   if parameter charSetParameterName is not found.
	 */
	public synchronized void setURLCharacterSet(String charSetParameterName, String defaultCharSetName)
	{
		// Resetting first ensures the naming parameter itself is decoded as US7ASCII.
		setURLCharacterSet(US7ASCII);
		String charSetName = getURLParameter(charSetParameterName);
		if (charSetName == null)
		{
			// If defaultCharSetName is null too, the lookup receives null.
			charSetName = defaultCharSetName;
		}
		setURLCharacterSet(charSetName);
	}

	/**
	 * Specifies the character set to use when decoding URL-encoded
	 */
	public synchronized void setURLCharacterSet(CharacterSet charSet)
	{
		this.charSet = charSet;
		// Clears every cache so values are decoded again with the new character set.
		cgiEnvs = null;
		headers = null;
		values = null;
		names = null;
	}

	/**
	 * Returns the character set to use when decoding URL-encoded parameters.
	 */
	public CharacterSet getURLCharacterSet()
	{
		return charSet;
	}

	/**
	 * Returns the value of an HTTP header.
	 * This is a shortcut to getHeaders.get(name)
	 * @param name name of the header (e.g. Accept-Charset)
	 */
	public String getHeader(String name)
	{
		setHeaders();
		return(String)headers.get(name);
	}

	/**
	 * Returns an Hashtable<String name,String value> of all HTTP headers .
	 */
 	public Hashtable getHeaders()
 	{
		setHeaders();
		// A clone, so callers cannot change the cached table.
		return(Hashtable) headers.clone();
	}
	
	/**
	 * Returns the value of an CGI environment variable.
	 * This is a shortcut to getCGIEnvironments.get(name)
	 * @param name name of the variable (e.g. QUERY_STRING)
	 */
	public String getCGIEnvironment(String name)
	{
		setCGIEnvs();
		return(String)cgiEnvs.get(name);
	}

	/**
	 * Returns an Hashtable<String name,String value> of all CGI environment variables.
	 */
	public Hashtable getCGIEnvironments()
 	{
		setCGIEnvs();
		return(Hashtable) cgiEnvs.clone();
	}

	/**
	 * Returns a Hashtable containing all parameters in a request.
	 * @return a Hashtable of <String name, String value>
	 * @see #getURLParameters(Hashtable)
	 * @see #getURLParameters(Vector,Vector)
	 * @see #getURLParameter(String)
	 */
	public Hashtable getURLParameters()
	{
	  Hashtable parameters= new Hashtable();
	  getURLParameters(parameters);
          return parameters;
	}

	/**
	 * Fills the specified Hashtable with parameters contained in a request.
	 * @param parameters the HashTable to fill
	 * @see #getURLParameters()
	 * @see #getURLParameters(Vector,Vector)
	 * @see #getURLParameter(String)
	 */
	public void getURLParameters(Hashtable parameters)
	{
		setURLParameters();
		// Duplicate names keep the last value in the Hashtable.
		for (int i=0;i<names.length;i++)
		{
			parameters.put(names[i],values[i]);
		}
	}

	/**
	 * Fills the specified Vectors with parameters contained in a request.
	 * The Vectors are cleared before they are filled.
	 * @param names collects the names of the parameters
	 * @param values collects the values of the parameters
	 * @see #getURLParameters()
 	 * @see #getURLParameters(Hashtable)
 	 * @see #getURLParameter(String)
	 */
	public void getURLParameters(Vector names, Vector values)
	{
		setURLParameters();

		names.removeAllElements();
		for (int i=0; i<this.names.length; i++)
		{
			names.addElement(this.names[i]);
		}

		values.removeAllElements();
		for (int i=0; i<this.values.length; i++)
		{
			values.addElement(this.values[i]);
		}
	}

	/**
	 * Returns the value of the specified parameter.
	 * @param name the parameter to retrieve
 	 * @see #getURLParameters()
	 * @see #getURLParameters(Hashtable)
	 * @see #getURLParameters(Vector,Vector)
	 */
	public String getURLParameter(String name)
	{
		setURLParameters();
		for (int i=0;i<names.length;i++)
		{
			// Returns the first match; a null name matches nothing.
			if (names[i].equals(name))
			{
				return values[i];
			}
		}
		return null;
	}

	/**
	 * Returns acceptable locales.
	 */
	public Enumeration getAcceptLanguages()
	{
		String acclang = getHeader("Accept-Language");		
		Ranking ranking = new Ranking(true);
		if (acclang == null)
		{
			return ranking.values();
		}
		// Each comma part is like "de;q=0.8"; a part without q gets rate 1.
		StringTokenizer parts = new StringTokenizer(acclang,",");
		while (parts.hasMoreTokens())
		{
			StringTokenizer locquals = new StringTokenizer(parts.nextToken().trim());
			// The first token runs up to ';' and is not trimmed, so "de ;q=0.5" keeps its trailing
			// space.
			String loc = locquals.nextToken(";");
			float qval = 1;
			if (locquals.hasMoreTokens())
			{
				// Changing delimiters makes the next tokens "q" and then its value.
				String q = locquals.nextToken(";=").trim();
				if (q != null && q.equals("q") && locquals.hasMoreTokens())
				{
					try
					{
						// A value that does not parse leaves the rate at 1.
						qval = Float.valueOf(locquals.nextToken()).floatValue();
					}
					catch (NumberFormatException e)
					{
					}
				}
			}
			ranking.addElement(loc,qval);
		}
		return ranking.values();
	}

	/**
	 * Returns the preferred acceptable locale.
	 */
	public String getPreferredAcceptLanguage()
	{
		Enumeration locales = getAcceptLanguages();
		if (locales.hasMoreElements())
		{
			return (String)locales.nextElement();
		}
		// Used when no Accept-Language header is present or it has no entries.
		return "en";
	}
	
	/**
	 *  Returns an acceptable locale.
	 *
	 *  @param hint   hint for acceptable locale
	 */
	public String getAcceptLanguage(String hint)
	{
		if (hint == null)
		{
			return getPreferredAcceptLanguage();
		}
		String choice = null;
		Enumeration locales = getAcceptLanguages();
		while (locales.hasMoreElements())
		{
			String loc = (String)locales.nextElement();
			// Returns the hint if listed; otherwise the highest ranked entry; with an empty list,
			// the hint itself.
			if (loc.equals(hint))
			{
				return hint;
			}
			else if (choice == null)
			{
				choice = loc;
			}
		}
		if (choice != null)
		{
			return choice;
		}
    	return hint;
	}

	/**
	 * Returns acceptable charsets.
	 */
	public Enumeration getAcceptCharsets()
	{
		String accchars = getHeader("Accept-Charset");
		Ranking ranking = new Ranking(true);
		if (accchars == null)
		{
			return ranking.values();
		}
		StringTokenizer parts = new StringTokenizer(accchars,",");
		while (parts.hasMoreTokens())
		{
			StringTokenizer charsetquals = new StringTokenizer(parts.nextToken().trim());
			// Same q parsing as getAcceptLanguages.
			String chars = charsetquals.nextToken(";");
			float qval = 1;
			if (charsetquals.hasMoreTokens())
			{
				String q = charsetquals.nextToken(";=").trim();
				if (q != null && q.equals("q") && charsetquals.hasMoreTokens())
				{
					try
					{
						qval = Float.valueOf(charsetquals.nextToken()).floatValue();
					}
					catch (NumberFormatException e)
					{
					}
				}
			}
			ranking.addElement(chars,qval);
		}
      	return ranking.values();
	}

	/**
	 * Returns the preferred acceptable charset.
	 */
	public String getPreferredAcceptCharset()
	{
		Enumeration charsets = getAcceptCharsets();
		if (charsets.hasMoreElements())
		{
			return(String)charsets.nextElement();
		}
		// Used when no Accept-Charset header is present or it has no entries.
		return"iso-8859-1";
	}
	
	/**
	 * Returns an acceptable charset.
	 *
	 * @param hint   hint for acceptable charset
	 */
	public String getAcceptCharset(String hint)
	{
		if (hint == null)
		{
			return getPreferredAcceptCharset();
		}
		String choice = null;
		Enumeration charsets = getAcceptCharsets();
		while (charsets.hasMoreElements())
		{
			String chars = (String)charsets.nextElement();
			if (chars.equals(hint))
			{
				return hint;
			}
			else if (choice == null)
			{
				choice = chars;
			}
		}
		if (choice != null)
		{
			return choice;
		}
		return hint;
	}

	private native void nGetURLParameters(long httpContext, Vector names, Vector values);
	private native void nGetCGIEnvs(long httpContext, Vector names, Vector values);
	private static native long nInit(long wrbContext);

	private synchronized void setCGIEnvs()
	{
		// Cached until setURLCharacterSet clears it.
		if (cgiEnvs != null)
		{
			return;
		}
		Vector names = new Vector(10,10);
		Vector values = new Vector(10,10);
		nGetCGIEnvs(httpContext,names,values);
		cgiEnvs = new Hashtable();
		for (int i=0; i<names.size(); ++i)
		{
			// Names are stored as given; only the values are decoded with the current character
			// set.
			cgiEnvs.put(names.elementAt(i),charSet.bytesToString((byte[])values.elementAt(i)));
		}
	}

	// Derives header names from the HTTP_ CGI variables,
	// e.g. HTTP_ACCEPT_CHARSET becomes Accept-Charset.
	private synchronized void setHeaders()
	{
		if (headers != null)
		{
			return;
		}
		setCGIEnvs();
		headers = new Hashtable();
		for (Enumeration envs = cgiEnvs.keys(); envs.hasMoreElements();)
		{
			String name = (String)envs.nextElement();
			if (name.startsWith("HTTP_"))
			{
				// Drops the "HTTP_" prefix and splits on '_'.
				StringTokenizer tokens = new StringTokenizer(name.substring(5),"_");
				String header = null;
				while (tokens.hasMoreTokens())
				{
					String token = tokens.nextToken();
					// Keeps the first character and lowercases the rest; an empty token would
					// throw here.
					token = token.substring(0,1)+token.substring(1).toLowerCase();
					if (header == null)
					{
						header = token;
					}
					else
					{
						header = header + "-" + token;
					}
				}
				// A name that is only "HTTP_" gives a null header key, which Hashtable rejects.
				headers.put(header,cgiEnvs.get(name));
			}
		}
	}

	private synchronized void setURLParameters()
	{
		// Cached until setURLCharacterSet clears both arrays.
		if (names != null && values != null)
		{
			return;
		}
		Vector tmpNames = new Vector(10,10);
		Vector tmpValues = new Vector(10,10);
		nGetURLParameters(httpContext, tmpNames, tmpValues);
		names = new String[tmpNames.size()];
		for (int i=0; i<tmpNames.size(); ++i)
		{
			// Names and values are both decoded with the current character set, and index i of
			// each forms a pair.
			names[i] = charSet.bytesToString((byte[])tmpNames.elementAt(i));
		}
		values = new String[tmpValues.size()];
		for (int i=0; i<tmpValues.size(); ++i)
		{
			values[i] = charSet.bytesToString((byte[])tmpValues.elementAt(i));
		}
	}
}
