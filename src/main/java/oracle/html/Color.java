/*
 * Holds an HTML color as a hex string and prints it with a leading "#". Colors come from named
 * constants, from strings kept as given, or from red, green and blue channels that toHex2 turns
 * into two hex digits each, rejecting values outside 0 to 255.
 */
package oracle.html;

public class Color {
  public static final Color silver  = new Color("C0C0C0");
  public static final Color maroon  = new Color("800000");
  public static final Color fuchsia = new Color("FF00FF");
  public static final Color lime    = new Color("00FF00");
  public static final Color olive   = new Color("808000");
  public static final Color navy    = new Color("000080");
  public static final Color teal    = new Color("008080");
  public static final Color aqua    = new Color("00FFFF");

  public static final Color white   = new Color("FFFFFF");
  /**
   * These aliases reuse the same instance as the constant they name, so lightGray == silver is
   * true.
   */
  public static final Color lightGray = Color.silver;
  public static final Color gray    = new Color("808080");
  public static final Color darkGray = new Color("404040");
  public static final Color black   = new Color("000000");
  public static final Color red     = new Color("FF0000");
  public static final Color pink    = new Color("BC8F8F");
  public static final Color orange  = new Color("FF7F00");
  public static final Color yellow  = new Color("FFFF00");
  public static final Color green   = Color.lime;
  public static final Color magenta = Color.fuchsia;
  public static final Color cyan    = Color.aqua;
  public static final Color blue    = new Color("0000FF");

  private String color_;

  private static String[] hex = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};

  /**
   * Recursively writes the high digit, then converts the remainder; e.g. 200 gives hex[12] "C"
   * then toHex(8) "8", so "C8". Callers keep val at most 255, so it recurses only one level.
   */
  private static String toHex(int val) {
    String s;
    if (val>15) {
      int high = val/16;
      s = new StringBuffer().append(hex[high]).append(toHex(val-16*(val/16))).toString();
    } else {
      s = hex[val];
    }
    return s;
  }

  /**
   * Always yields two digits: 0 to 15 get a leading zero (10 gives "0A"), and 16 to 255 go through
   * toHex.
   */
  private String toHex2(int val) {
    String result;
    if (val > 255 || val < 0) {
      throw new IllegalArgumentException("Color: Invalid value.");
    } else {
      if (val > 15) {
        result = toHex(val);
      } else {
        result = new StringBuffer("0").append(hex[val]).toString();
      }
    }
    return result;
  }

  public Color(String color) {
    color_ = color;
  }

  /**
   * The parts are joined without checks, so each should already be two hex digits.
   */
  public Color(String r_val, String g_val, String b_val) {
    color_ = new StringBuffer().append(r_val).append(g_val).append(b_val).toString();
  }

  public Color(int r_val, int g_val, int b_val) {
    color_ = new StringBuffer().append(toHex2(r_val)).append(toHex2(g_val)).append(toHex2(b_val)).toString();
  }

  /**
   * java.awt.Color channels lie in 0 to 255, so toHex2 does not throw here.
   */
  public Color(java.awt.Color color) {
    color_ = new StringBuffer().append(toHex2(color.getRed())).append(toHex2(color.getGreen())).append(toHex2(color.getBlue())).toString();
  }

  public String toString() {
    return new StringBuffer().append("#").append(color_).toString();
  }
}
