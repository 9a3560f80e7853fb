/*
 * Checks how Message turns a message code and its arguments into text, including truncation to a
 * requested buffer length and the fallback text for a number it has no message for.
 */
package oracle.owas.nls;

import static org.junit.Assert.assertEquals;

import oracle.rdbms.MessageCode;

import org.junit.Test;

public class MessageTest
{
  @Test
  public void formatsTheNumbersWithTheirArguments()
  {
    // The two arguments fill the statement name and then the session, in that order.
    assertEquals("Executing EMP.RAISE in session scott@orcl", new Message(
        MessageCode.EXECUTING_STMT, new String[] {"EMP.RAISE", "scott@orcl"}).toString());
    assertEquals("Error: Server error in session scott@orcl",
                 new Message(MessageCode.SERVER_EXCEPTION, "scott@orcl", true).toString());
    // cut to the length asked for, its terminating zero included
    assertEquals("Connected", new Message(MessageCode.CONNECTED, 10, new Object[] {"scott"}).toString());
    // An unknown number still yields text naming that number.
    assertEquals("Message 4711 not found", new Message(4711).toString());
  }
}
