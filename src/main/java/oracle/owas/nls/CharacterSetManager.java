package oracle.owas.nls;

import java.util.Hashtable;

/**
 * Static cache of character set instances keyed by Oracle name; it cannot be instantiated.
 */
public class CharacterSetManager
{
  public static final int ORACLE_CHARSET = 1;
  public static final int IANA_CHARSET = 2;

  private static Hashtable charSets = new Hashtable(10);

  private CharacterSetManager ()
  {
  }

  /**
   * Get an instance of the current character set.
   * @return An instance of the current character set.
   */

  public static CharacterSet getCharacterSet ()
  {
    return getCharacterSet(null);
  }


  /**
   * Get an instance of the character set by the name.
   * @param name The Oracle character set name.  A null name means using the current
   *    character set.
   * @return An instance of the character set specified by name.
   * @exception CharacterSetException If the name is not recognized by Oracle.
   */

  public static CharacterSet getCharacterSet (String name)
  {
    // A null name resolves through the session NLS_LANG each call, so it follows session changes.
    if (name == null)
      name = NLS_LANG.getCurrent().getCharacterSet();

    CharacterSet cs;

    // Lookup and insert under one lock so each name creates exactly one shared instance.
    synchronized (charSets)
    {
      cs = (CharacterSet) charSets.get(name);
      if (cs == null)
      {
        cs = new OraCharacterSet(name);
        charSets.put(name, cs);
      }
    }
    return cs;
  }


  /**
   * Get an instance of the character set by the type and name.
   * @param type The type of the name, could be one of
   *    CharacterSetManager.ORACLE_CHARSET or CharacterSetManager.IANA_CHARSET
   * @param name The character set name according to the type.
   * @return An instance of the character set specified by name.
   * @exception CharacterSetException If the name is not recognized by Oracle.
   */

  public static CharacterSet getCharacterSet (int type, String name)
  {
    switch (type)
    {
    case ORACLE_CHARSET:
      return getCharacterSet(name);
    case IANA_CHARSET:

      // IANA names are mapped to Oracle names first; null from the mapping means unsupported.
      String ocsName = NLS_LANG.getOracleCharacterSet(name);
      if (ocsName != null)
        return getCharacterSet(ocsName);

      throw new CharacterSetException("Unknown or unsupported character set: " + name);
    default:
      throw new NLSRuntimeException("Invalid character set type");
    }
  }

}
