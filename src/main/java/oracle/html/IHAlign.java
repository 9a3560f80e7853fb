package oracle.html;

/**
 *	An interface to communicate the possible alignments of horizontal alignments.
 */

public interface IHAlign 
{
  /**
   * MIN and MAX bound the valid constants, which also index Str.
   */
  public static final int  MIN = 0;
  public static final int  MAX = 3;

  public static final int  NONE = 0;
  public static final int  LEFT = 1;
  public static final int  CENTER = 2;
  public static final int  RIGHT = 3;

  public static final String[] Str = {
    "NONE",
    "LEFT",
    "CENTER",
    "RIGHT"
  };
}
