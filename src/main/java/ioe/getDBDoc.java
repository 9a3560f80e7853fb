/*
 * Shows a choice form on a bare request, and otherwise lists the title and document size of every
 * docs row. myServletPath is captured from the first request so the form posts back to this
 * servlet. Each listing opens and closes its own connection. Output goes through the servlet's
 * byte stream rather than a writer.
 */
package ioe;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;
import raldemex.users.DoVerifyUser;

public class getDBDoc extends HttpServlet {
    /**
     * Shared by all requests; fixed by whichever request arrives first and read by postForm.
     */
    public static String myServletPath= null;

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception javax.servlet.ServletException Exception to throw
     * @exception java.io.IOException Exception to throw
     */

    public  void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException,IOException {
      res.setContentType("text/html");

      if (myServletPath== null) myServletPath=req.getRequestURI();

      ServletOutputStream out = res.getOutputStream();
      // Without op only the form is sent, and no database work is done.
      if (req.getParameter("op") == null) {
          out.print(postForm());
          return;
      }

      // op must be an integer; text such as "abc" or an empty value throws NumberFormatException
      // here, before the try, so the catches below do not handle it.
      int op= new Integer(req.getParameter("op")).intValue();
      Connection con = null;
      try {
	  Class.forName("oracle.jdbc.driver.OracleDriver");
          con=
              DriverManager.getConnection
              ("jdbc:oracle:thin:@dbhost.example:1521:orcl",
               "ioexml", "YOUR_DB_PASSWORD");

          Statement stmt = con.createStatement();
          ResultSet rs = null;
          BLOB blob = null;
          rs = stmt.executeQuery("select title,doc from docs");
          while (rs.next()) {
              // Column 2 is the doc BLOB; its length is reported in bytes.
              blob = ((OracleResultSet)rs).getBLOB(2);
              out.println (new StringBuffer("Title is : ").append(DoVerifyUser.htmlEscape(rs.getString(1))).toString());
              out.println(new StringBuffer("The length of doc is : ").append(Long.toString(blob.length())).toString());
              out.println("<br>");
          }
          stmt.close();
          con.close();
      }catch (SQLException sqle) {
             // SQL errors are reported as the driver's message in the page, and the finally block
             // still closes the connection.
             out.println(sqle.getMessage());
      }catch (ClassNotFoundException e) { out.println("Can not load the JDBC Driver!"); }
      finally {
          try { if (con != null) con.close(); } catch (SQLException e) { }
      }

    }

        /**
         * Builds a GET form whose op select offers 0, 1 or 2; it reads myServletPath, so doGet
         * must set that field first.
         */
        public static String postForm() {
        StringBuffer sbuf = new StringBuffer(1500);

	sbuf.append("<HTML>\n");
	sbuf.append("<TITLE>Get the document length</TITLE>\n");
	sbuf.append("<BODY bgcolor=\"white\"><Center>");
        sbuf.append("<FORM METHOD=\"GET\" ACTION=\"")
                    .append(myServletPath)
                    .append("\">");
	sbuf.append("Select display method : ");
	sbuf.append("<SELECT NAME=\"op\">");
	sbuf.append("<OPTION VALUE=\"0\"> Metadata only");
	sbuf.append("<OPTION VALUE=\"1\"> Text only");
	sbuf.append("<OPTION VALUE=\"2\"> Both");
	sbuf.append("</SELECT>");
	sbuf.append("<INPUT TYPE=submit VALUE=\"Go\">");

	sbuf.append("</FORM>");
        sbuf.append("</Center>");

	return new String(sbuf);
    }


}
