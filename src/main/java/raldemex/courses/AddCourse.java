/*
 * Handles a form post that adds one course to the catalog table. Only callers whose validation
 * result is exactly 7 may do this. The new course id comes from courses_seq.nextval, and the other
 * seven columns are bound from request parameters, followed by a literal 'Y'. The servlet then
 * prints whether one row was written, plus the same back-to-menu form the class servlets emit.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.users.UserValidation;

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

public class AddCourse extends HttpServlet {
   public void doPost(HttpServletRequest request,HttpServletResponse response)
        throws ServletException,IOException {

        response.setContentType("text/html");
        PrintWriter p = response.getWriter();
	conf config = new conf(request);
	UserValidation uv = new UserValidation();
	Connection con = null;

        try {
	   // This test requires exactly 7, where AddClass only refuses results below 5.
	   if (uv.Validation(request) != 7) {
	      p.println("You do not have this privilege!");
	      return;
	   }
           Class.forName(config.JdbcDriver);
           con = DriverManager.getConnection(config.ConnectStr,
              config.DBName,config.DBPassword);
           Statement stmt = con.createStatement();
           //  Query to get the sequence NEXTVAL
	   ResultSet rs1 = stmt.executeQuery("select courses_seq.nextval from dual");
           int cid = 0;
	   // With no sequence row, the course is inserted with id 0.
	   if (rs1.next())  cid = rs1.getInt(1);
           // build SQL query statement
           String queryStr = "insert into catalog values (" + cid + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," + "'Y')";
           // There is no column list, so parameter order must follow catalog's columns: courseNum,
           // tit, overview, days, agenda, prereq, size.
           PreparedStatement pstmt = con.prepareStatement(queryStr);
           pstmt.setString(1, request.getParameter("courseNum"));
           pstmt.setString(2, request.getParameter("tit"));
           pstmt.setString(3, request.getParameter("overview"));
           pstmt.setString(4, request.getParameter("days"));
           pstmt.setString(5, request.getParameter("agenda"));
           pstmt.setString(6, request.getParameter("prereq"));
           pstmt.setString(7, request.getParameter("size"));
           int rescode = pstmt.executeUpdate();
           
	   p.println("<body bgcolor=white>");
           // Any count other than 1 falls to the failure message. A database error skips both
           // branches and is printed by the SQLException handler instead.
           if (rescode == 1) 
              p.println("A new Catalog record has been created!");
           else
              p.println("Can not create Course record!");
	   p.println(BackHome(request.getParameter("uid")));
        } catch (ClassNotFoundException e) {
           p.println("Can not load JDBC driver!");
        } catch (SQLException ex) {
           p.println(ex.getMessage());
        } finally {
           try { if (con != null) con.close(); } catch (SQLException e) { }
       }
   }
   /**
    * Emits the escaped uid as a hidden field in a form posting to raldemex.users.FrontPage.
    */
   private String BackHome(String uid_in)
   {
	StringBuffer buf = new StringBuffer(1500);
	buf.append(
                "<form method=\"POST\" action=\"raldemex.users.FrontPage\">\n"
                );
        buf.append("<input type=hidden name=\"uid\" value=\""+escapeHtml(uid_in)+"\">\n");
        buf.append("<input type=submit name=\"submit\" value=\"Back Menu\">\n");
        return new String(buf);
   }
   /**
    * Entity-encodes &, <, >, " and '. A null input returns null.
    */
   private static String escapeHtml(String s)
   {
	if (s == null) return s;
	StringBuffer out = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	   char c = s.charAt(i);
	   switch (c) {
	      case '&': out.append("&amp;"); break;
	      case '<': out.append("&lt;"); break;
	      case '>': out.append("&gt;"); break;
	      case '"': out.append("&quot;"); break;
	      case '\'': out.append("&#39;"); break;
	      default: out.append(c);
	   }
	}
	return out.toString();
   }

}
