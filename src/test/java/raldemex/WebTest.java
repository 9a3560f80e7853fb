package raldemex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Base of the webapp tests: the webapp of src/main/webapp in an in-process Jetty with the
 * invoker and the shipped schema, a local SMTP server on port 25 for the mails, and requests
 * sent as a browser sends them, keeping the session cookie of the last login. One server and one
 * database serve every test of a run.
 */
public abstract class WebTest {

    protected static String base;
    protected static GreenMail mail;

    @BeforeClass
    public static void startServer() throws Exception {
        // Every subclass runs this, and base is static, so the first start serves them all.
        if (base != null)
            return;
        // A process-wide cookie store keeps the session cookie across HttpURLConnection requests.
        CookieHandler.setDefault(new CookieManager());
        mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
        mail.start();
        // Port 0 takes any free port. The real port is read back after start.
        Server server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // The webapp's classes come from target/classes, next to the files of src/main/webapp.
        webapp.setExtraClasspath("target/classes");
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** Forgets the session cookie, as another browser would not have it. */
    protected static void newSession() {
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
    }

    /** GET of a path such as /servlets/raldemex.pub.WelcomePage?op=1; the page's text. */
    protected static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL(base + path).openConnection());
    }

    /** POST of a form: name, value, name, value, ... */
    protected static String post(String path, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        // Fields come in name and value pairs. An odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2)
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"))
                .append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return read(c);
    }

    protected static int status(String path) throws Exception {
        return ((HttpURLConnection) new URL(base + path).openConnection()).getResponseCode();
    }

    private static String read(HttpURLConnection c) throws Exception {
        // Any status but 200 fails the test and names the URL, so an error page never passes as
        // content.
        if (c.getResponseCode() != 200)
            throw new AssertionError(c.getURL() + " answered " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            // ISO-8859-1 maps each byte to one char, so any page decodes without error and its
            // bytes are kept.
            return b.toString("ISO-8859-1");
        }
    }

    /** Runs SQL on the webapp's database: updates return null, queries the first column of the first row. */
    protected static String sql(String statement) throws Exception {
        // These are the webapp's own connect settings, so the test reads and writes the same
        // database.
        try (Connection c = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
             Statement s = c.createStatement()) {
            if (!s.execute(statement))
                return null;
            ResultSet rs = s.getResultSet();
            // A query with no rows gives null, as an update does.
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
