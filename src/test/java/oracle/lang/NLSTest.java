/*
 * Checks that an NLSStringBuffer built from a char array reports its length and text.
 */
package oracle.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NLSTest
{
  @Test
  public void aBufferMadeFromCharsHoldsThem()
  {
    NLSStringBuffer buffer = new NLSStringBuffer("abc".toCharArray());
    assertEquals(3, buffer.length());
    assertEquals("abc", buffer.toString());
  }
}
