/*
 * Round-trips PL/SQL value wrappers through a Variable's bind buffers: setValue loads a value as a
 * call binds it, and getValue reads it back into another wrapper as a call returns it. Covers
 * scalars and nulls, double arrays that move in chunks, arrays of wrappers, string buffers and
 * their copies, and date arrays under a non-default time zone.
 */
package oracle.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The values travel through the bind buffers of a Variable, as a call binds and returns them. */
public class PValueTest
{
  @Test
  public void scalarsTravelThroughTheirBindBuffers() throws Exception
  {
    Variable v = new Variable();
    v.setValue(new PInteger(-7));
    PInteger i = new PInteger();
    v.getValue(i);
    assertEquals(-7, i.intValue());
    // A wrapper built without a value binds as null, and getValue marks the target null.
    v.setValue(new PInteger());
    v.getValue(i);
    assertTrue(i.isNull());

    v = new Variable();
    v.setValue(new PDouble(2.5));
    PDouble d = new PDouble();
    v.getValue(d);
    assertEquals(2.5, d.doubleValue(), 0);

    v = new Variable();
    v.setValue(new PBoolean(true));
    PBoolean b = new PBoolean(false);
    v.getValue(b);
    assertTrue(b.booleanValue());

    v = new Variable();
    // String buffers are bound with an explicit DataType; capacity 10 holds "abc".
    v.setValue(new PStringBuffer(10, "abc"), DataType.VARCHAR2);
    PStringBuffer s = new PStringBuffer(10);
    v.getValue(s);
    assertEquals("abc", s.toString());
  }

  @Test
  public void aDoubleArraySendsAChunkAndAppendsWhatComesBack() throws Exception
  {
    // Capacity 4 and chunk size 3: the first call carries 1.5, -2.0 and 4.0, the second only the
    // remaining 8.0.
    PDoubleArray in = new PDoubleArray(4, 3), out = new PDoubleArray(4, 3);
    for (double x : new double[] {1.5, -2, 4, 8})
      in.push(x);
    Variable v = new Variable();
    v.setValue(in, Parameter.IN);
    v.getValue(out);
    assertEquals("{ -1/2 : 1.5, -2.0, 4.0 }", out.toString());
    v = new Variable();
    v.setValue(in, Parameter.IN);
    v.getValue(out);
    // out keeps what it received before and appends 8.0, so it holds all four values while in is
    // left empty.
    assertEquals("{ -1/3 : 1.5, -2.0, 4.0, 8.0 }", out.toString());
    assertTrue(in.empty());
  }

  @Test
  public void nullsTravelAsNullAndArraysFollowTheirElements() throws Exception
  {
    Variable v = new Variable();
    v.setValue(new PByteArray(2), DataType.RAW);
    PByteArray raw = new PByteArray(2);
    v.getValue(raw);
    // A RAW buffer that was never filled comes back null.
    assertTrue(raw.isNull());

    v = new Variable();
    v.setValue(new PInteger[] {new PInteger(1), new PInteger()});
    PInteger[] ints = {new PInteger(), new PInteger(9)};
    // Arrays of wrappers transfer element by element, so the null second element overwrites the
    // target's 9.
    v.getValue(ints);
    assertEquals(1, ints[0].intValue());
    assertTrue(ints[1].isNull());

    v = new Variable();
    v.setValue(new PStringBuffer[] {new PStringBuffer(2, "ab")}, DataType.VARCHAR2);
    // Binding again replaces the two-byte binding, and the target of length 5 receives "abcde"
    // whole.
    v.setValue(new PStringBuffer[] {new PStringBuffer(5, "abcde")}, DataType.VARCHAR2);
    PStringBuffer[] strings = {new PStringBuffer(5)};
    v.getValue(strings);
    assertEquals("abcde", strings[0].toString());

    v = new Variable();
    // Byte arrays bound as VARCHAR2 still come back as bytes.
    v.setValue(new PByteArray[] {new PByteArray(2, new byte[] {1, 2})}, DataType.VARCHAR2);
    PByteArray[] raws = {new PByteArray(2)};
    v.getValue(raws);
    assertEquals("{1, 2}", raws[0].toString());

    v = new Variable();
    v.setValue(new PDateArray(4, 4), Parameter.OUT);
    PDateArray dates = new PDateArray(2, 2);
    dates.useIndVars(true);
    // Nothing is asserted here; the test passes as long as rebinding with indicator variables does
    // not throw.
    v.setValue(dates, Parameter.OUT);
  }

  @Test
  public void stringBuffersHoldWhatTheyAreGiven() throws Exception
  {
    assertEquals("ab", new PStringBuffer("ab".getBytes("US-ASCII")).toString());
    StringBuffer text = new StringBuffer("xyz");
    // The target's "xyz" is replaced by "abc", not appended to.
    new PStringBuffer(10, "abc").getStringBuffer(text);
    assertEquals("abc", text.toString());
    PStringBuffer small = new PStringBuffer(5);
    // Copying into a smaller buffer works while the content fits.
    small.copy(new PStringBuffer(10, "ab"));
    assertEquals("ab", small.toString());

    PStringBufferArray rows = new PStringBufferArray(2, 3, 2), copy = new PStringBufferArray(2, 3, 2);
    // The bytes hold two rows of width 3, "xyz" and "ab" with its terminating zero, and one
    // indicator per row.
    rows.setValue("xyzab\0".getBytes("US-ASCII"), 0, new short[] {-1, 2}, 2);
    rows.copy(copy);
    // Changing rows after the copy leaves copy with its own "ab", so the copy holds separate data.
    rows.setValueAtElem("cd", 0);
    assertEquals("ab", copy.pop());
    assertEquals("cd", rows.pop());
  }

  @Test
  public void dateArraysReadBackInAnyZone()
  {
    TimeZone zone = TimeZone.getDefault();
    // Asia/Kolkata is offset by five and a half hours, so a conversion that dropped the half hour
    // would not return the same instant.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    try
    {
      PDateArray dates = new PDateArray(1, 1);
      // The deprecated constructor counts the year from 1900 and the month from zero.
      Date time = new Date(124, 3, 15, 10, 20, 30);
      dates.push(time);
      assertEquals(time, dates.dateValueAtElem(0));
    }
    finally
    {
      TimeZone.setDefault(zone);
    }
  }
}
