package oracle.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    v.setValue(new PStringBuffer(10, "abc"), DataType.VARCHAR2);
    PStringBuffer s = new PStringBuffer(10);
    v.getValue(s);
    assertEquals("abc", s.toString());
  }

  @Test
  public void aDoubleArraySendsAChunkAndAppendsWhatComesBack() throws Exception
  {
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
    assertEquals("{ -1/3 : 1.5, -2.0, 4.0, 8.0 }", out.toString());
    assertTrue(in.empty());
  }
}
