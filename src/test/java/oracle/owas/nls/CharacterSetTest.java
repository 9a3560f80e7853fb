/*
 * Tests CharacterSetManager lookups by Oracle and IANA name, and conversion between Java strings,
 * UTF-8 and ISO-8859-1 bytes, and Shift_JIS.
 */
package oracle.owas.nls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.charset.Charset;

import org.junit.Test;

public class CharacterSetTest
{
  @Test
  public void convertsBetweenJavaAndOracleSetsLookedUpByEitherName()
  {
    CharacterSet latin1 = CharacterSetManager.getCharacterSet("WE8ISO8859P1");
    // The IANA name is given in lower case and still resolves, reporting "UTF-8".
    CharacterSet utf8 = CharacterSetManager.getCharacterSet(CharacterSetManager.IANA_CHARSET, "utf-8");
    // Looking up the same name twice returns the same object.
    assertSame(latin1, CharacterSetManager.getCharacterSet("WE8ISO8859P1"));
    assertEquals("ISO-8859-1", latin1.getName());
    assertEquals("UTF-8", utf8.getName());
    assertEquals(4, utf8.getMaxBytesPerChar());

    String text = "Gr\u00fc\u00dfe \u20ac";
    byte[] bytes = utf8.stringToBytes(text);
    assertArrayEquals(text.getBytes(Charset.forName("UTF-8")), bytes);
    // minByteSize sizes the ISO-8859-1 buffer for the UTF-8 input; bytesToBytes returns how many
    // bytes it wrote.
    byte[] converted = new byte[latin1.minByteSize(bytes.length, utf8)];
    int n = latin1.bytesToBytes(bytes, converted, 0, bytes.length, utf8, 0);
    // the euro sign is not in ISO-8859-1
    assertEquals("Gr\u00fc\u00dfe ?", new String(converted, 0, n, Charset.forName("ISO-8859-1")));
    // a zero-padded buffer decodes up to its first zero byte
    assertEquals("Gr\u00fc", latin1.bytesToString(new byte[] {'G', 'r', (byte) 0xfc, 0, 'x'}));
    // JA16SJIS decodes Java's Shift_JIS bytes back to the same two characters.
    assertEquals("\u65e5\u672c", CharacterSetManager.getCharacterSet("JA16SJIS")
                 .bytesToString("\u65e5\u672c".getBytes(Charset.forName("Shift_JIS"))));
  }

  @Test(expected = CharacterSetException.class)
  public void refusesAnUnknownSet()
  {
    // An unknown name throws CharacterSetException instead of returning null.
    CharacterSetManager.getCharacterSet("XX8UNKNOWN");
  }
}
