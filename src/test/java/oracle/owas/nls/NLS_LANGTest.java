/*
 * Exercises NLS_LANG: splitting a LANGUAGE_TERRITORY.CHARSET value into its three parts and
 * mapping them to HTTP and IANA names, deriving a value from an Accept-Language tag with a
 * fallback, reading the current value from the Session property, and refusing a value without a
 * character set.
 */
package oracle.owas.nls;

import static org.junit.Assert.assertEquals;

import oracle.rdbms.Session;

import org.junit.Test;

public class NLS_LANGTest
{
  @Test
  public void parsesAValueAndMapsItsParts()
  {
    NLS_LANG nls = new NLS_LANG("GERMAN_GERMANY.WE8ISO8859P1");
    assertEquals("GERMAN", nls.getLanguage());
    assertEquals("GERMANY", nls.getTerritory());
    assertEquals("WE8ISO8859P1", nls.getCharacterSet());
    assertEquals("GERMAN_GERMANY.WE8ISO8859P1", nls.toString());
    assertEquals("de-DE", nls.getContentLanguage());
    assertEquals("ISO-8859-1", nls.getIANACharacterSet());
    // The lookup takes a lowercase two-letter territory code, and "us" maps to AMERICA.
    assertEquals("AMERICA", NLS_LANG.getOracleTerritory("us"));
  }

  @Test
  public void derivesAValueFromAnAcceptLanguage()
  {
    assertEquals("FRENCH_CANADA.US7ASCII", new NLS_LANG("fr-CA", null).toString());
    // a language alone takes its own territory
    assertEquals("JAPANESE_JAPAN.US7ASCII", new NLS_LANG("ja", null).toString());
    // A tag that maps to nothing, such as "xx-yy", gives the second argument back unchanged.
    assertEquals("DUTCH_BELGIUM.UTF8", new NLS_LANG("xx-yy", "DUTCH_BELGIUM.UTF8").toString());
  }

  @Test
  public void theCurrentValueIsTheClientProperty()
  {
    Session.setProperty("NLS_LANG", "AMERICAN_AMERICA.UTF8");
    try
    {
      assertEquals("UTF8", NLS_LANG.getCurrent().getCharacterSet());
      assertEquals("UTF-8", CharacterSetManager.getCharacterSet().getName());
    }
    finally
    {
      // Session properties are set through a static call, so the default is put back in finally,
      // where later tests see it even if an assertion failed.
      Session.setProperty("NLS_LANG", NLS_LANG.DEFAULT_NLS_LANG);
    }
  }

  @Test(expected = NLSRuntimeException.class)
  public void refusesAValueWithoutCharacterSet()
  {
    new NLS_LANG("AMERICAN_AMERICA");
  }
}
