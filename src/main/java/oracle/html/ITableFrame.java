/*
 * Integer codes for table frame styles, each the index of its keyword in Str.
 */
package oracle.html;

/**
 *	An interface to communicate the possible types of table frames.
 */

public interface ITableFrame 
{
  public static final int  VOLD = 0;
  public static final int  ABOVE = 1;
  public static final int  BELOW = 2;
  public static final int  HSIDES = 3;
  public static final int  LHS = 4;
  public static final int  RHS = 5;
  public static final int  VSIDES = 6;
  public static final int  BOX = 7;
  public static final int  BORDER = 8;

  /**
   * Indexed by the codes above, so Str[BOX] is BOX; a new code needs its keyword at the same
   * index.
   */
  public static final String[] Str = {
      "VOID",
      "ABOVE",
      "BELOW",
      "HSIDES",
      "LHS",
      "RHS",
      "VSIDES",
      "BOX",
      "BORDER"
  };

}
