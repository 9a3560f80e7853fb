package oracle.html;

/**
 *	An interface to communicate whether or not a table is to contain
 *	rules (along rows and/or columns).
 */

public interface ITableRules 
{
  /**
   * Values 0 to 4 index Str.
   */
  public static final int  NONE = 0;
  public static final int  BASIC = 1;
  public static final int  ROWS = 2;
  public static final int  COLS = 3;
  public static final int  ALL = 4;

  public static final String[] Str = {
      "NONE",
      "BASIC",
      "ROWS",
      "COLS",
      "ALL"
  };

}
