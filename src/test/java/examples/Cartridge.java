package examples;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.owas.nls.CharacterSet;
import oracle.owas.nls.CharacterSetManager;
import oracle.owas.nls.NLS_LANG;
import oracle.owas.wrb.services.http.HTTP;
import oracle.owas.wrb.services.logger.OutputLogStream;

/**
 * A cartridge run as a CGI program: it reads its request (the CGI variables and headers of the
 * environment, the URL parameters of QUERY_STRING and of a form POST on standard input), converts
 * the parameter "name" from the request's character set to WE8ISO8859P1, and logs the request on
 * standard error. See the README for the command.
 */
public class Cartridge
{
  public static void main(String[] args) throws Exception
  {
    HTTP request = HTTP.getRequest();
    // The parameter "charset" names the request's character set (IANA), UTF-8 if it is absent.
    request.setURLCharacterSet("charset", "UTF-8");
    System.out.println("REQUEST_METHOD: " + request.getCGIEnvironment("REQUEST_METHOD"));
    System.out.println("User-Agent: " + request.getHeader("User-Agent"));
    String language = request.getPreferredAcceptLanguage();
    System.out.println("language: " + language + " (NLS_LANG "
                       + new NLS_LANG(language, NLS_LANG.DEFAULT_NLS_LANG) + ")");

    // Holds the parameters of both QUERY_STRING and a POST body.
    Hashtable parameters = request.getURLParameters();
    for (Enumeration names = parameters.keys(); names.hasMoreElements();)
    {
      String name = (String) names.nextElement();
      System.out.println("parameter " + name + " = " + parameters.get(name));
    }

    // The conversion runs only when the request has a "name" parameter.
    String name = request.getURLParameter("name");
    if (name != null)
    {
      CharacterSet from = request.getURLCharacterSet();
      CharacterSet latin1 = CharacterSetManager.getCharacterSet("WE8ISO8859P1");
      byte[] bytes = from.stringToBytes(name);
      // The target buffer is sized by minByteSize from the source length and set, as in
      // CharacterSetTest.
      byte[] converted = new byte[latin1.minByteSize(bytes.length, from)];
      // n is the number of bytes written, so only the first n of converted are printed.
      int n = latin1.bytesToBytes(bytes, converted, 0, bytes.length, from, 0);
      StringBuffer hex = new StringBuffer();
      // The mask gives the unsigned value, so byte 0xe9 prints as e9.
      for (int i = 0; i < n; i++)
        hex.append(String.format(" %02x", converted[i] & 0xff));
      System.out.println("name in " + from.getName() + ":" + bytes.length + " bytes, in "
                         + latin1.getName() + ":" + hex);
    }

    OutputLogStream log = new OutputLogStream("cartridge");
    // The count covers all parameters, not only "name".
    log.println(OutputLogStream.SEVERITY_AUTH_EXEC, "served " + parameters.size()
                + " parameters to " + request.getCGIEnvironment("REMOTE_ADDR"));
    log.close();
  }
}
