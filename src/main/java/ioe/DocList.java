/*
 * Lists rows of the docs table as an HTML table, optionally narrowed by a full-text keyword
 * search. Each request prints the search form, opens its own connection, and runs either the full
 * listing or the contains() query. It then writes one row per document, whose ID links to the
 * DocView servlet with that row's id and format.
 */
package ioe;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleDriver;
import raldemex.users.DoVerifyUser;

public class DocList extends HttpServlet {

    /**
     * Set from the first request's URI and then shared by every request; the search form's ACTION
     * and the DocView links are both built from it.
     */
    public static String myServletPath=null;

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception javax.servlet.ServletException Exception to throw
     * @exception java.io.IOException Exception to throw
     */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
    res.setContentType("text/html");
    PrintWriter pw = res.getWriter();
    String sql;

    // Must come before searchInterface, which appends this field; while the field is null the form
    // would post to the text "null".
    if (myServletPath== null) myServletPath=req.getRequestURI();
    pw.println(searchInterface());

    Connection con = null;
    try {
       DriverManager.registerDriver (new OracleDriver());
       con = DriverManager.getConnection
           ("jdbc:oracle:thin:@dbhost.example:1521:orcl",
            "ioexml", "YOUR_DB_PASSWORD");
       Statement stmt = con.createStatement();
       pw.println("Click on documen ID to view document<br><br>\n");
       pw.println("<table border=2>");
       pw.println("<tr><td>ID</td><td>Title</td><td>Author</td><td>Format</td></tr>");
       ResultSet rs;
       // The hidden op field from the form marks a submitted search; a first visit lists every
       // document in id order.
       if (req.getParameter("op") == null){
            sql= "select id, title, author, doc_format from docs order by id asc";
            rs = stmt.executeQuery(sql);
       }
       else{
           // contains() gives each row a text-match score, and only rows scoring above zero are
           // listed, still by ascending id.
           String typein=req.getParameter("typein");
           // the keyword is bound as a parameter rather than spliced into the SQL text
           sql= "select id, title, author, doc_format from docs where contains(doc, ?) > 0 order by id asc";
           PreparedStatement ps = con.prepareStatement(sql);
           ps.setString(1, typein);
           rs = ps.executeQuery();
       }
       // Keeps the path up to and including its last dot: "/servlets/ioe.DocList" gives
       // "/servlets/ioe.", so the link becomes "/servlets/ioe.DocView?id=...". With no dot,
       // lastIndexOf returns -1, the prefix is empty and the link is relative to the current page.
       String myPath= myServletPath.substring(0, myServletPath.lastIndexOf(".")+1);
       // Columns 1 to 4 are id, title, author and doc_format; id and format are URL-encoded inside
       // the href and HTML-escaped wherever they are shown as text.
       while(rs.next()) {
              pw.println(new StringBuffer("<tr><td><a href=\"")
                          .append(myPath)
                          .append("DocView?id=")
                          .append(DoVerifyUser.urlEncode(rs.getString(1)))
                          .append("&fmt=")
                          .append(DoVerifyUser.urlEncode(rs.getString(4)))
                          .append("\">")
                          .append(DoVerifyUser.htmlEscape(rs.getString(1)))
                          .append("</a></td>")
                          .toString());
              pw.println(new StringBuffer("<td>")
                          .append(DoVerifyUser.htmlEscape(rs.getString(2)))
                          .append("</td>")
                          .toString());
              pw.println(new StringBuffer("<td>")
                          .append(DoVerifyUser.htmlEscape(rs.getString(3)))
                          .append("</td>")
                          .toString());
              pw.println(new StringBuffer("<td>")
                          .append(DoVerifyUser.htmlEscape(rs.getString(4)))
                          .append("</td></tr>")
                          .toString());

       }
       pw.println("</table></HTML>");
    }catch (SQLException sqle) {
        // An SQL failure cuts the table short and shows only the driver's message; the finally
        // block still closes the connection.
        pw.println(sqle.getMessage());
        return;
    }finally {
        try { if (con != null) con.close(); } catch (SQLException e) { }
    }
 }

    public static String searchInterface() {
	StringBuffer sbuf = new StringBuffer(1500);

	sbuf.append("<HTML>\n");
	sbuf.append("<TITLE>interMedia Document Manage demo</TITLE>");
	sbuf.append("<BODY bgcolor=\"white\"><CENTER>\n");
	sbuf.append("<FORM ACTION=\"")
                    .append(myServletPath)
                    .append("\"")
                    .append(" METHOD=\"GET\">\n");
	sbuf.append("<font color=red size= +3>Use Keyword search formatted document</font><br>\n");
	sbuf.append("<bold>Keyword: </bold>");
	sbuf.append("<INPUT NAME=\"typein\" size=\"30\">\n");
        sbuf.append("<INPUT TYPE= \"hidden\" NAME=\"op\" ")
            .append("VALUE=\"1\">");
	sbuf.append("<INPUT TYPE=\"submit\" VALUE=\"GO!\"><br>\n\n");

	sbuf.append("</FORM>");

	return new String(sbuf);
    }

}
