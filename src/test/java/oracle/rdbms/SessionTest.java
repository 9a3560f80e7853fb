/*
 * Checks how Session reports a failed logon when no server can be reached: the ORA code and
 * message it throws, the lines it logs, and how the code depends on the connect string and on the
 * ORACLE_SID property. Also checks that finalizing a session without properties leaves another
 * session able to push its own.
 */
package oracle.rdbms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import oracle.owas.wrb.services.logger.OutputLogStream;

import org.junit.Test;

/** No Oracle server can be reached: logon is refused as an Oracle client refuses it. */
public class SessionTest
{
  @Test
  public void logonIsRefusedWithTheOracleErrorAndLogged() throws Exception
  {
    File file = File.createTempFile("jpl", ".log");
    file.deleteOnExit();
    // The log goes to a temporary file and is put back to a default stream in finally.
    SessionPeer.setLogStream(new OutputLogStream("test", OutputLogStream.DEST_FILESYSTEM, file));
    try
    {
      new Session("scott", "tiger", "orcl");
      fail();
    }
    catch (ServerException e)
    {
      assertEquals(12154, e.getSqlcode());
      assertEquals("ORA-12154: TNS:could not resolve the connect identifier specified", e.getMessage());
    }
    finally
    {
      SessionPeer.setLogStream(new OutputLogStream("Java-PL/SQL"));
    }
    String log = new String(Files.readAllBytes(file.toPath()), "US-ASCII");
    // The log holds both the general error line with the session and the ORA text.
    assertTrue(log, log.contains(" test ERROR: Error: Server error in session scott@orcl\n"));
    assertTrue(log, log.contains(" test ERROR: ORA-12154: TNS:could not resolve"));
  }

  @Test
  public void theErrorFollowsTheConnectStringAndTheClientProperties()
  {
    // A host:port/service connect string yields 12541; without @, ORACLE_SID decides: set gives
    // 1034, empty gives 12162.
    assertEquals(12541, logonError("scott/tiger@dbhost:1521/orcl"));
    Session.setProperty("ORACLE_SID", "orcl");
    try
    {
      assertEquals(1034, logonError("scott/tiger"));
    }
    finally
    {
      Session.setProperty("ORACLE_SID", "");
    }
    assertEquals(12162, logonError("scott/tiger"));
  }

  @Test
  public void sessionsWithPropertiesStillPushThemWhenAPlainSessionIsCollected() throws Throwable
  {
    Properties first = new Properties(), second = new Properties();
    first.setProperty("JPL_TEST", "first");
    second.setProperty("JPL_TEST", "second");
    Session a = new Session(first), b = new Session(second);
    // finalize is called directly, as the collector would, on a session built without properties.
    new Session().finalize();
    try
    {
      // a pushes its properties, so "first" is read even though b was created afterwards with
      // "second".
      a.setProperties(true);
      assertEquals("first", Session.getProperty("JPL_TEST"));
    }
    finally
    {
      Session.setProperty("JPL_TEST", "");
    }
  }

  /**
   * Returns 0 if the logon succeeds, otherwise the ORA code, so callers compare codes directly.
   */
  private static int logonError(String connInfo)
  {
    try
    {
      new Session(connInfo);
      return 0;
    }
    catch (ServerException e)
    {
      return e.getSqlcode();
    }
  }
}
