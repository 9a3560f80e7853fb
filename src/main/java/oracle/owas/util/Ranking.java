package oracle.owas.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A Ranking specifies which elements are higher than others.
 * Typical implementations use a rate to specifiy super/sub relation, such
 * as "e1 is higher ranked than e2 if rate(e1) > rate(e2)".
 */

public class Ranking
{
	Vector entries;
	boolean descending;

	/**
	 * Constructs a Ranking.
	 * @param  descending  if true elements with higher rate come first
	 *                     when getting the values of the Ranking;
	 *                     otherwise elements with lower rate come first.
	 */
	public Ranking(boolean descending)
	{
		// Both the initial capacity and the growth step are 10.
		this(10,10,descending);
	}

	/**
	 * Constructs a Ranking.
	 * @param  descending  if true elements with higher rate come first
	 *                     when getting the values of the Ranking;
	 *                     otherwise elements with lower rate come first.
	 */
	public Ranking(int initialCapacity, int capacityIncrement,
			boolean descending)
	{
		entries = new Vector(initialCapacity, capacityIncrement);
		this.descending = descending;
	}

	/**
	 * Adds a new element to the Ranking.
	 * @param  rate  used to specify super/sub relations between elements
	 */
	public synchronized void addElement(Object value, float rate)
	{
		// The new entry goes before the first entry it strictly outranks, so entries with an equal
		// rate keep insertion order; ranking rates 0.5, 1, 1 descending yields 1 (first), 1
		// (second), 0.5.
		RankingEntry entry = new RankingEntry(value,rate);
		int i = 0;
		for (; i<entries.size(); ++i)
		{
			boolean higher = descending ?
				entry.higher((RankingEntry)entries.elementAt(i)) :
				entry.lower((RankingEntry)entries.elementAt(i));
			if (higher)
			{
				break;
			}
		}
		// When no entry is outranked, i equals size and the entry is appended at the end.
		entries.insertElementAt(entry,i);
	}

	/**
	 * Returns an enumeration of the elements of the Ranking.
         * The order of elements is determined by their ranking.
         * @see #Ranking
	 */
	public Enumeration values()
	{
		// The enumerator reads the live Vector, so elements added during enumeration can appear in
		// it.
		return new RankingEnumerator(entries);
	}

	/**
	 * Returns the element you get if you enumerate
	 * until you reach i elements.
         * @see #values
	 */
	public Object elementAtPosition(int i)
	{
		// The stored value, as values() yields it.
		return ((RankingEntry)entries.elementAt(i)).value;
	}

	/**
	 * Returns the number of elements of the Ranking.
	 */
	public int size()
	{
		return entries.size();
	}
}
