/*
 * Checks that Ranking orders added values by rate in either direction, keeps the insertion order
 * among equal rates, and counts positions from zero.
 */
package oracle.owas.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class RankingTest
{
  @Test
  public void ordersValuesByRateKeepingTheOrderOfEqualRates()
  {
    Ranking descending = new Ranking(true), ascending = new Ranking(false);
    String[] values = {"b", "a", "c", "d"};
    float[] rates = {0.5f, 1, 1, 0.8f};
    for (int i = 0; i < values.length; i++)
    {
      descending.addElement(values[i], rates[i]);
      ascending.addElement(values[i], rates[i]);
    }
    // a and c share rate 1 and keep the order they were added in, in both directions.
    assertEquals("[a, c, d, b]", Collections.list(descending.values()).toString());
    assertEquals("[b, d, a, c]", Collections.list(ascending.values()).toString());
    // Position 2 of a, c, d, b is d, so positions count from zero.
    assertEquals("d", descending.elementAtPosition(2));
  }
}
