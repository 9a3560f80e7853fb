/*
 * Shows one document from the docs table as text produced by the text index. It draws a fresh
 * number from the idseq sequence and asks ctx_doc.filter to write the filtered form of document id
 * into filtertab under that number. It then reads the matching CLOB back and streams it into the
 * page. The id and fmt parameters arrive from the links DocList builds.
 */
package ioe;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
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
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.CLOB;
import raldemex.users.DoVerifyUser;

public class DocView extends HttpServlet {
    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception javax.servlet.ServletException 
     * @exception java.io.IOException 
     */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
      res.setContentType("text/html");
      PrintWriter pw = res.getWriter();

      String id= req.getParameter("id");
      String Format= req.getParameter("fmt");
      Connection con = null;
      try {
          DriverManager.registerDriver (new OracleDriver());
          con = DriverManager.getConnection
              ("jdbc:oracle:thin:@dbhost.example:1521:orcl",
               "ioexml", "YOUR_DB_PASSWORD");

          Statement stmt= con.createStatement();
          // A new sequence value per request gives each request its own query_id in filtertab, so
          // concurrent views don't read each other's rows; "0" is used only if this query returns
          // no row.
          ResultSet rs= stmt.executeQuery("select idseq.nextval from dual");
          String queryid="0";
          if (rs.next()) {
              queryid = rs.getString(1);
          }
          stmt.close();

          // Arguments are the index name, the document key, the result table and the query_id that
          // tags the output row.
          PreparedStatement cs = con.prepareCall
              ("begin ctxsys.ctx_doc.filter(?,?,?,?); end;");
          cs.setString(1,"docindex");
          cs.setString(2,id);
          cs.setString(3,"filtertab");
          cs.setString(4,queryid);
          cs.executeUpdate();
          pw.println(new StringBuffer("<font color=red size=+4>Document is transfered from ")
                      .append(DoVerifyUser.htmlEscape(Format))
                      .append("</font>")
                      .toString());
          Statement stmt2 = con.createStatement();
          // queryid comes from the sequence above or the "0" default, never from the request.
          ResultSet rs2 =stmt2.executeQuery(new StringBuffer("select document from filtertab where query_id = ")
                                             .append(queryid)
                                             .toString());
          CLOB clob2 = null;
          if (rs2.next())  clob2 = ((OracleResultSet)rs2).getCLOB(1);

          Reader reader = clob2.getCharacterStream();
          // Copies the CLOB in ten-character pieces until read returns -1 at the end of the
          // stream.
          char[] buf = new char[10];
          int cntread =0;
          while ((cntread = reader.read(buf)) != -1)
          {
              pw.write(buf, 0, cntread);
          }
          pw.println("</HTML>");
          stmt2.close();
          con.close();
      }catch (SQLException sqle) {
          // An SQL failure prints only the driver's message; the finally block still closes the
          // connection.
          pw.println(sqle.getMessage());
          return;
      }finally {
          try { if (con != null) con.close(); } catch (SQLException e) { }
      }
  }
}
