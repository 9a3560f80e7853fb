/*
 * Starts examples.Cartridge in a separate JVM, as a CGI program is run: the request variables go
 * into the process environment and the form body onto its standard input. The combined output is
 * then searched for the request method, a header, the chosen language, the query and body
 * parameters, the UTF-8 decoding of the body and the cartridge's closing line.
 */
package oracle.owas.wrb.services.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.util.Map;

import org.junit.Test;

/** Runs the example cartridge as a CGI program: the request in its environment and on its input. */
public class HTTPTest
{
  @Test
  public void readsTheCgiVariablesHeadersAndParametersOfAFormPost() throws Exception
  {
    // The body is percent-encoded UTF-8: "Jürgen Müller" has 13 characters, so 15 bytes in UTF-8
    // and 13 in ISO-8859-1, as the expected line shows.
    byte[] body = "name=J%C3%BCrgen+M%C3%BCller&a=3".getBytes("US-ASCII");
    ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Djava.library.path=" + System.getProperty("java.library.path"), "-Dfile.encoding=UTF-8",
        "-cp", System.getProperty("java.class.path"), "examples.Cartridge");
    Map<String, String> env = builder.environment();
    env.put("REQUEST_METHOD", "POST");
    env.put("CONTENT_TYPE", "application/x-www-form-urlencoded");
    env.put("CONTENT_LENGTH", Integer.toString(body.length));
    env.put("QUERY_STRING", "a=1&b=x+y%21&a=2");
    env.put("HTTP_USER_AGENT", "test");
    // de-DE has the implied weight 1 and outranks en at 0.5, so it is chosen and mapped to
    // GERMAN_GERMANY with US7ASCII.
    env.put("HTTP_ACCEPT_LANGUAGE", "en;q=0.5, de-DE");
    env.put("REMOTE_ADDR", "127.0.0.1");
    // Merging standard error into the output puts any error the cartridge prints into the
    // assertion messages.
    Process cartridge = builder.redirectErrorStream(true).start();
    // Closing the stream ends the body, so the cartridge reads exactly CONTENT_LENGTH bytes and
    // then end of input.
    try (OutputStream in = cartridge.getOutputStream())
    {
      in.write(body);
    }
    String out = new String(cartridge.getInputStream().readAllBytes(), "UTF-8");
    assertEquals(out, 0, cartridge.waitFor());
    String[] expected = {
      "REQUEST_METHOD: POST\n", "User-Agent: test\n",
      "language: de-DE (NLS_LANG GERMAN_GERMANY.US7ASCII)\n",
      "parameter b = x y!\n", "parameter a = 3\n", "parameter name = J\u00fcrgen M\u00fcller\n",
      "name in UTF-8:15 bytes, in ISO-8859-1: 4a fc 72 67 65 6e 20 4d fc 6c 6c 65 72\n",
      " cartridge AUTH/EXEC: served 3 parameters to 127.0.0.1\n",
    };
    for (String line : expected)
      assertTrue(out, out.contains(line));
  }
}
