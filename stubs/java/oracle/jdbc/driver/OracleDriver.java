/*
 * Stand-in for Oracle's JDBC driver (oracle.jdbc.driver.OracleDriver) and, through H2 aliases
 * (ioe.sql), for the Oracle Text calls of the ioe servlets, on this machine's H2 database:
 *  - every jdbc:oracle: URL (thin or oci8, whatever host) opens the H2 database that the
 *    setting OracleConnectStr of conf.properties names, as DBName/DBPassword;
 *  - the result sets of its connections are OracleResultSets (getBLOB, getCLOB), and plain
 *    statements give updatable ones, so that a BLOB written through its stream lands in the row;
 *  - the block "begin ctxsys.ctx_doc.filter(?,?,?,?); end;" runs as "call ctx_doc_filter(...)";
 *  - emptyBlob, contains and filter are Oracle's EMPTY_BLOB(), CONTAINS(doc, keyword) and
 *    ctx_doc.filter, the document's text coming from Apache Tika.
 */
package oracle.jdbc.driver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.Tika;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.AutoDetectParser;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.sax.ToHTMLContentHandler;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class OracleDriver implements Driver {

    private static final String FILTER_BLOCK = "(?is)\\s*begin\\s+ctxsys\\.ctx_doc\\.filter\\s*\\((.*)\\)\\s*;\\s*end\\s*;\\s*";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        Properties conf = new Properties();
        try (InputStream in = OracleDriver.class.getResourceAsStream("/conf.properties")) {
            conf.load(in);
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        // info is ignored: the user and password always come from conf.properties, whereas
        // Oracle's driver takes them from info.
        Properties login = new Properties();
        login.setProperty("user", conf.getProperty("DBName"));
        login.setProperty("password", conf.getProperty("DBPassword"));
        return (Connection) wrap(new org.h2.Driver().connect(conf.getProperty("OracleConnectStr"), login), Connection.class);
    }

    /** A proxy of an H2 object that hands out wrapped statements and OracleResultSets. */
    private static Object wrap(Object target, Class<?> type) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
            String name = m.getName();
            if (name.equals("getBLOB")) {
                ResultSet rs = (ResultSet) target;
                java.sql.Blob b = rs.getBlob((Integer) args[0]);
                return b == null ? null : new BLOB(rs, (Integer) args[0], b);
            }
            if (name.equals("getCLOB")) {
                java.sql.Clob c = ((ResultSet) target).getClob((Integer) args[0]);
                return c == null ? null : new CLOB(c);
            }
            // Under JDBC a no-argument createStatement gives read-only result sets, as Oracle's
            // driver does; this stub makes them updatable.
            if (name.equals("createStatement") && args == null) {
                m = Connection.class.getMethod("createStatement", int.class, int.class);
                args = new Object[] { ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE };
            }
            if (name.equals("prepareCall"))
                args[0] = ((String) args[0]).replaceFirst(FILTER_BLOCK, "call ctx_doc_filter($1)");
            Object result;
            try {
                result = m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof ResultSet)
                return wrap(result, OracleResultSet.class);
            if (result instanceof Statement)
                return wrap(result, result instanceof CallableStatement ? CallableStatement.class
                        : result instanceof PreparedStatement ? PreparedStatement.class : Statement.class);
            return result;
        });
    }

    public boolean acceptsURL(String url) {
        return url.startsWith("jdbc:oracle:");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /** EMPTY_BLOB(): a BLOB of no bytes. */
    public static byte[] emptyBlob() {
        return new byte[0];
    }

    /** CONTAINS(doc, keyword): the number of times the keyword stands as a word in the document's text (at most 100). */
    public static int contains(byte[] doc, String keyword) throws Exception {
        if (doc == null)
            return 0;
        Matcher words = Pattern.compile("\\b" + Pattern.quote(keyword.trim()) + "\\b", Pattern.CASE_INSENSITIVE)
                .matcher(new Tika().parseToString(new ByteArrayInputStream(doc)));
        int score = 0;
        while (score < 100 && words.find())
            score++;
        return score;
    }

    /**
     * ctx_doc.filter(index, textkey, restab, query_id): the document of docs whose id is textkey
     * (docindex, the one text index, is on docs.doc) as HTML, into restab under query_id.
     */
    public static void filter(Connection con, String index, String textkey, String restab, String queryId) throws Exception {
        PreparedStatement ps = con.prepareStatement("select doc from docs where id = ?");
        ps.setString(1, textkey);
        ResultSet rs = ps.executeQuery();
        rs.next();
        ToHTMLContentHandler html = new ToHTMLContentHandler();
        new AutoDetectParser().parse(rs.getBinaryStream(1), html, new Metadata(), new ParseContext());
        PreparedStatement insert = con.prepareStatement("insert into " + restab + " (query_id, document) values (?, ?)");
        insert.setString(1, queryId);
        insert.setString(2, html.toString());
        insert.executeUpdate();
    }
}
