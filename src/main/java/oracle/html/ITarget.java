package oracle.html;

/**
 *	An interface to communicate a displayable string for targets
 */

public interface ITarget 
{
  /**
   * Values index Str, which holds the reserved frame target names.
   */
  public static final int  BLANK = 0;
  public static final int  SELF = 1;
  public static final int  PARENT = 2;
  public static final int  TOP = 3;

  public static final String[] Str = {
    "_blank",
    "_self",
    "_parent",
    "_top"
  };

}
