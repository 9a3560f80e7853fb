/*
 * Walks Ranking's live Vector from index zero, yielding each entry's value; entries inserted
 * during iteration shift later positions.
 */
package oracle.owas.util;

import java.util.Enumeration;
import java.util.Vector;

class RankingEnumerator implements Enumeration
{
	int pos;
	Vector entries;

	RankingEnumerator(Vector entries)
	{
		this.entries = entries;
		pos = 0;
	}	

	public boolean hasMoreElements() 
	{
		return pos < entries.size();
	}

	public Object nextElement()
	{
		return ((RankingEntry)entries.elementAt(pos++)).value;
	}
}
