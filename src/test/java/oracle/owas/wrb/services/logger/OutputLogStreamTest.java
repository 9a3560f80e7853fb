/*
 * Writes through OutputLogStream and RawOutputLogStream into temporary files and reads the files
 * back. It checks that each text line becomes its own entry with the stream name and a severity,
 * that text not yet flushed is written on close, and that a file which cannot be opened fails in
 * the constructor.
 */
package oracle.owas.wrb.services.logger;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import oracle.owas.nls.NLSString;

import org.junit.Test;

public class OutputLogStreamTest
{
  @Test
  public void writesEachLineAsAnEntryOfItsFile() throws Exception
  {
    File file = File.createTempFile("owas", ".log");
    file.deleteOnExit();
    OutputLogStream log = new OutputLogStream("test", OutputLogStream.DEST_FILESYSTEM, file);
    log.println(OutputLogStream.SEVERITY_ERROR, "failed");
    // Text printed without a severity is logged as FATAL until setSeverity changes it, and each
    // newline ends one entry.
    log.print("one\ntwo\n");
    log.flush();
    log.setSeverity(OutputLogStream.SEVERITY_DEBUG);
    log.print("three");
    log.close();
    List<String> lines = Files.readAllLines(file.toPath());
    assertEquals(4, lines.size());
    String[] expected = {" test ERROR: failed", " test FATAL: one", " test FATAL: two", " test DEBUG: three"};
    for (int i = 0; i < expected.length; i++)
      assertEquals(expected[i], lines.get(i).substring(19));
  }

  @Test
  public void closingWritesTheTextNotYetFlushed() throws Exception
  {
    File file = File.createTempFile("owas", ".log");
    file.deleteOnExit();
    RawOutputLogStream raw =
        new RawOutputLogStream(null, OutputLogStream.DEST_FILESYSTEM, new NLSString(file.getPath()));
    raw.write("pending".getBytes());
    raw.close();
    // The null name is written as "-".
    assertEquals(" - FATAL: pending", Files.readAllLines(file.toPath()).get(0).substring(19));
  }

  @Test(expected = IOException.class)
  public void refusesAFileItCannotOpen() throws Exception
  {
    new OutputLogStream("test", OutputLogStream.DEST_FILESYSTEM, new File("/nonexistent/owas.log"));
  }
}
