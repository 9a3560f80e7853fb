/*
 * Runs PL/SQL blocks and calls against a Session that has no reachable server. Checks that a block
 * on an unconnected session fails with ORA-03114, and that executing a bound function call logs
 * its start, the error and its end, writes two marks to the file named by WRB_TIMESTAMPS, and
 * leaves its OUT value as it was.
 */
package oracle.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import oracle.owas.wrb.services.logger.OutputLogStream;
import oracle.rdbms.ServerException;
import oracle.rdbms.Session;
import oracle.rdbms.SessionPeer;

import org.junit.Test;

/** Without a server, blocks and calls run up to the refusal of the connection. */
public class StatementTest
{
  @Test
  public void aBlockNeedsAConnectedSession() throws Exception
  {
    Session session = new Session();
    assertFalse(session.isConnected());
    try
    {
      new PLSQLBlock(session);
      fail();
    }
    catch (ServerException e)
    {
      assertEquals(3114, e.getSqlcode());
      assertEquals("ORA-03114: not connected to ORACLE", e.getMessage());
    }
  }

  @Test
  public void aCallIsLoggedAndMarkedUpToTheRefusal() throws Exception
  {
    File log = File.createTempFile("jpl", ".log"), marks = File.createTempFile("jpl", ".marks");
    log.deleteOnExit();
    marks.deleteOnExit();
    Session session = new Session();
    // With no server the logon fails; the error is ignored so the call is built on an unconnected
    // session.
    try
    {
      session.logon("scott/tiger@orcl");
    }
    catch (ServerException e)
    {
    }
    PInteger result = new PInteger(5);
    // FUNC with one argument: position 0 binds the return value and position 1 the argument.
    Statement call = new Statement(session, Statement.FUNC, "EMP_PKG", "RAISE", 1);
    call.bindParameter(0, result, Parameter.OUT);
    call.bindParameter(1, new PBoolean(true), Parameter.IN);
    // The log stream and the mark file are set just before execute, so the call's entries land in
    // these temporary files.
    SessionPeer.setLogStream(new OutputLogStream("test", OutputLogStream.DEST_FILESYSTEM, log));
    Session.setProperty("WRB_TIMESTAMPS", marks.getPath());
    try
    {
      call.execute();
      fail();
    }
    catch (ServerException e)
    {
      assertEquals(3114, e.getSqlcode());
    }
    finally
    {
      // Both settings are reset in finally, so later tests do not write into these files.
      Session.setProperty("WRB_TIMESTAMPS", "");
      SessionPeer.setLogStream(new OutputLogStream("Java-PL/SQL"));
    }
    // The failed call leaves the OUT value 5 untouched.
    assertEquals(5, result.intValue());
    String text = new String(Files.readAllBytes(log.toPath()), "US-ASCII");
    String[] expected = {
      " test 10: Executing EMP_PKG.RAISE in session scott@orcl\n",
      " test ERROR: Error: Server error in session scott@orcl\n",
      " test ERROR: ORA-03114: not connected to ORACLE\n", " test 10: EMP_PKG.RAISE executed in ",
    };
    for (String line : expected)
      assertTrue(text, text.contains(line));
    String stamps = new String(Files.readAllBytes(marks.toPath()), "US-ASCII");
    // The file must hold exactly two lines, each a non-blank first field followed by 292
    // 0x10000000 and then 293 0x20000000, in that order.
    assertTrue(stamps, stamps.matches("\\S+ 292 0x10000000\n\\S+ 293 0x20000000\n"));
  }
}
