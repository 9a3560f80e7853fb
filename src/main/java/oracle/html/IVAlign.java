package oracle.html;

/**
 *	An interface to communicate the possible alignments of vertical alignments.
 */

public interface IVAlign {
  /**
   * MIN and MAX bound the index into Str, so MAX equals Str.length - 1.
   */
  public static final int  MIN = 0;
  public static final int  MAX = 4;

  public static final int  NONE = 0;
  public static final int  TOP = 1;
  public static final int  MIDDLE = 2;
  public static final int  BOTTOM = 3;
  public static final int  BASELINE = 4;

  public static final String[] Str = {
    "NONE",
    "TOP",
    "MIDDLE",
    "BOTTOM",
    "BASELINE"
  };
}
