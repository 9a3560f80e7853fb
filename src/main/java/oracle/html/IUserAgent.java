package oracle.html;

/**
 *	An interface to communicate the possible types of users in a web environment.
 */

interface IUserAgent
{
  /**
   * MIN and MAX bound the index into Str.
   */
  public static final int  MIN = 0;
  public static final int  MAX = 5;


  public static final int  ORACLE_PBROWSER = 0;
  public static final int  NETSCAPE_MOZILLA = 1;
  public static final int  NCSA_MOSAIC = 2;
  public static final int  MICROSOFT_IEXPLORER = 3;
  public static final int  SUN_HOTJAVA = 4;
  public static final int  WOLLONGONG_EMISSARY = 5;

  /**
   * Two entries, index 1 and index 3, share the string "Mozilla", so the text alone cannot tell
   * them apart.
   */
  public static final String[] Str = {
    "Oracle(tm) PowerBrowser(tm)",
    "Mozilla",
    "NCSA Mosaic",
    "Mozilla",
    "HotJava",
    "Emissary"
  };
}
