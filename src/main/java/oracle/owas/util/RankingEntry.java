/*
 * Pairs a value with a float rate; Ranking orders entries by comparing rates only, never the
 * values.
 */
package oracle.owas.util;

class RankingEntry
{
	Object value;
	float rate;

	RankingEntry(Object value, float rate)
	{
	    this.value = value;
	    this.rate = rate;
	}

	boolean lower(RankingEntry entry)
	{
		return rate < entry.rate;
	}

	boolean same(RankingEntry entry)
	{
		return rate == entry.rate;
	}

	boolean higher(RankingEntry entry)
	{
		return rate > entry.rate;
	}
}
