/*
 * Models an NLS_LANG value of the form LANGUAGE_TERRITORY.CHARSET, parsing it into three fields
 * and rebuilding it with toString. Instances come from a literal, from the session's NLS_LANG
 * property via getCurrent, or from an Accept-Language tag. A tag is mapped through native lookups
 * and then resolved natively while the session property is temporarily swapped. Native statics
 * convert between these names and their ISO or IANA forms. The ACCESS string is the lock shared
 * with OraCharacterSet around that swap and its native width lookups.
 */
package oracle.owas.nls;

import java.util.StringTokenizer;

import oracle.rdbms.SessionPeer;

public class NLS_LANG
{
  public final static String DEFAULT_NLS_LANG = "AMERICAN_AMERICA.US7ASCII";

  static
  {
    System.loadLibrary("jnls");
  }

  /**
   * A shared interned literal used as a lock; OraCharacterSet also locks on it.
   */
  static final String ACCESS = "Synchronized access to NLS_LANG";

  private String language;
  private String territory;
  private String characterSet;

  public NLS_LANG ()
  {
    this.setValue(DEFAULT_NLS_LANG);
  }

  public NLS_LANG (String value)
  {
    this.setValue(value);
  }

  public NLS_LANG (String acceptLang, String default_NLS_LANG)
  {
    this.setAcceptLanguage(acceptLang, default_NLS_LANG);
  }

  public static NLS_LANG getCurrent ()
  {
    // A missing session property falls back to the default value.
    String value = SessionPeer.getProperty("NLS_LANG");
    return new NLS_LANG(value != null ? value : DEFAULT_NLS_LANG);
  }

  public void setAcceptLanguage (String acceptLang, String default_NLS_LANG)
  {
    // A null tag is treated as en. The tag splits on '-', so en-US gives language en and territory
    // US.
    if (acceptLang == null)
      acceptLang = "en";
    StringTokenizer t = new StringTokenizer(acceptLang, "-");
    // An empty tag has no token, so nextToken throws NoSuchElementException.
    String language = t.nextToken();
    String territory = null;

    if (t.hasMoreTokens())
      territory = t.nextToken();

    characterSet = null;

    // The field is overwritten with the lookup result, null included. Without a territory token,
    // the territory field keeps its previous value.
    if (language != null)
      this.language = getOracleLanguage(language);

    if (territory != null)
      this.territory = getOracleTerritory(territory);

    characterSet = null;

    // When all three fields are null, the supplied default value is parsed instead.
    if (this.language == null &&
        this.territory == null &&
        this.characterSet == null)
    {
      this.setValue(default_NLS_LANG);
      return;
    }

    // Temporarily switch the session NLS_LANG to resolve the full value natively

    synchronized (ACCESS)
    {
      // The old property is saved, and this object's partial value is installed so the native call
      // can resolve a complete value. The old value, or the default, is then restored. Holding
      // ACCESS keeps OraCharacterSet's locked blocks from running during the swap.
      String oldNLS_LANG = SessionPeer.getProperty("NLS_LANG");
      SessionPeer.setProperty("NLS_LANG", this.getValue());
      this.setValue(getCurrentNLSLANGValue(OraCharacterSet.getNLSContext()));
      SessionPeer.setProperty("NLS_LANG", oldNLS_LANG != null ? oldNLS_LANG : DEFAULT_NLS_LANG);
    }
  }

  // Build a Content-Language string from the ISO language and territory.

  public String getContentLanguage ()
  {
    // Yields e.g. en-US, or just the language when no ISO territory is found.
    String language = getISOLanguage();
    String territory = getISOTerritory();

    String contentLanguage = "";
    if (language != null)
      contentLanguage = language;
    if (territory != null)
      contentLanguage += "-" + territory;
    return contentLanguage;
  }

  /**
   * Oracle language.
   */

  public synchronized void setValue (String value)
  {
    // A null value sets the parts of the default value.
    if (value == null)
    {
      this.language = "AMERICAN";
      this.territory = "AMERICA";
      this.characterSet = "US7ASCII";
      return;
    }

    // For AMERICAN_AMERICA.US7ASCII this gives language AMERICAN, territory AMERICA and character
    // set US7ASCII. A value lacking the '_' part or the '.' part throws NLSRuntimeException.
    StringTokenizer t = new StringTokenizer(value, "_");

    this.language = t.nextToken();
    if (!t.hasMoreTokens())
      throw new NLSRuntimeException("Bad NLS_LANG format: " + value);

    // Switching the delimiter to "." splits the remainder, e.g. "_AMERICA.US7ASCII", at the dot;
    // the token starts with the "_" the first delimiter left behind, which is dropped.
    this.territory = t.nextToken(".").substring(1);
    if (!t.hasMoreTokens())
      throw new NLSRuntimeException("Bad NLS_LANG format: " + value);

    // Takes the text up to the next dot, so anything after a further dot is dropped.
    this.characterSet = t.nextToken();
  }

  public String getValue ()
  {
    return this.toString();
  }

  public String getLanguage ()
  {
    return this.language;
  }

  public String getTerritory ()
  {
    return this.territory;
  }

  public String getCharacterSet ()
  {
    return this.characterSet;
  }

  public void setLanguage (String language)
  {
    this.language = language;
  }

  public void setTerritory (String territory)
  {
    this.territory = territory;
  }

  public void setCharacterSet (String characterSet)
  {
    this.characterSet = characterSet;
  }


  /**
   * ISO language field.
   */

  public String getISOLanguage ()
  {
    return NLS_LANG.getISOLanguage(language);
  }

  /**
   * ISO territory field.
   */

  public String getISOTerritory ()
  {
    return NLS_LANG.getISOTerritory(territory);
  }

  /**
   * Character set name, according to IANA.
   */

  public String getIANACharacterSet ()
  {
    return NLS_LANG.getIANACharacterSet(characterSet);
  }


  /**
   * Rebuild NLS_LANG value from parts.
   */

  public String toString()
  {
    // Each part is added only when non-null, with its '_' or '.' separator, so a null territory
    // gives LANGUAGE.CHARSET.
    String result = "";

    if (language != null)
      result = language;

    if (territory != null)
      result = result + "_" + territory;

    if (characterSet != null)
      result = result + "." + characterSet;

    return result;
  }


  /**
   * Native methods.
   */

  public static native String getISOLanguage (String language);

  /**
   * A null result means the name is unmapped; setAcceptLanguage and CharacterSetManager check for
   * it.
   */
  public static native String getOracleLanguage (String language);

  public static native String getISOTerritory (String territory);

  public static native String getOracleTerritory (String territory);

  public static native String getIANACharacterSet (String characterSet);

  public static native String getOracleCharacterSet (String characterSet);

  /**
   * Called with OraCharacterSet's shared context while the session property holds the temporary
   * value.
   */
  private static native String getCurrentNLSLANGValue (long nlsContext);
}
