/*
 * Always shows a choice form and, when an op parameter is present, appends the title and document
 * size of every docs row below it. The form's ACTION comes from myservletPath, captured from the
 * first request URI. Unlike the other servlets here, it connects with the OCI driver URL rather
 * than a thin host URL.
 */
package ioe;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;
import raldemex.users.DoVerifyUser;

public class getDoc extends HttpServlet {
    /**
     * Set once by the first request and shared by all later ones, whatever URI they use.
     */
    public static String myservletPath=null;

    public void init(ServletConfig config) throws ServletException {
        super.init(config);

    }
    /**
     * Process GET request.
     *
     * @param 	req - request from the client
     * @param 	res - response to the client
     * @exception java.io.IOException Description of the Exception
     */

    public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
    {
	res.setContentType("text/html");
	PrintWriter pw = res.getWriter();
        if (myservletPath== null) myservletPath=req.getRequestURI();
        // The form is printed before op is checked, so any listing follows it on the same page.
        pw.print(postForm());
        if (req.getParameter("op") == null) return;

	// A non-numeric op throws NumberFormatException outside the try, so the catch blocks below do
	// not handle it.
	int op= new Integer(req.getParameter("op")).intValue();
        Connection con = null;
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            // The OCI driver needs the native Oracle client libraries on the server host, which
            // the thin URLs elsewhere do not.
            con = DriverManager.getConnection
                ("jdbc:oracle:oci8:@", "ioexml", "YOUR_DB_PASSWORD");


            Statement stmt = con.createStatement();
            ResultSet rs = null;
            BLOB blob = null;

            rs = stmt.executeQuery("select title,doc from docs");
            while (rs.next()) {
                blob = ((OracleResultSet)rs).getBLOB(2);
                pw.println (new StringBuffer("Title is : ").append(DoVerifyUser.htmlEscape(rs.getString(1))).toString());
                // length() reports the BLOB size in bytes.
                pw.println(new StringBuffer("The length of doc is : ").append(Long.toString(blob.length())).toString());
            }
            stmt.close();
            con.close();
        }catch (SQLException sqle) {
	    pw.println(sqle.getMessage());
        }catch (ClassNotFoundException e) { pw.println("Can not load the JDBC Driver!"); }
        finally {
            // Runs after success, SQL errors and driver failures alike, and ignores any error from
            // close.
            try { if (con != null) con.close(); } catch (SQLException e) { }
        }

    }

    /**
     * Reads myservletPath, so doGet must set it first; for a given path every call builds the same
     * markup.
     */
    public static String postForm() {
	StringBuffer sbuf = new StringBuffer(1500);

	sbuf.append("<HTML>\n");
	sbuf.append("<TITLE>Get the document length</TITLE>\n");
	sbuf.append("<BODY bgcolor=\"white\"><Center>");
	sbuf.append("<FORM METHOD=\"GET\" ACTION=\"" + myservletPath + "\">");
	sbuf.append("Select display method : ");
	sbuf.append("<SELECT NAME=\"op\">");
	sbuf.append("<OPTION VALUE=\"0\"> Metadata only");
	sbuf.append("<OPTION VALUE=\"1\"> Text only");
	sbuf.append("<OPTION VALUE=\"2\"> Both");
	sbuf.append("</SELECT>");
	sbuf.append("<INPUT TYPE=submit VALUE=\"Go\">");
	sbuf.append("</FORM>");
        sbuf.append("</Center>");
	sbuf.append("</HTML>");

	return new String(sbuf);

    }

}
