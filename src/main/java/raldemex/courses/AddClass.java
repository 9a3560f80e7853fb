/*
 * Handles a form post that schedules a new class session for an existing course. It checks the
 * caller's validation level and takes the next classes_seq value as the class id. It then inserts
 * the classes row and links an instructor to that id in class_instructors. The instructor is
 * chosen by matching the submitted full name against users rows. Both inserts share the one class
 * id, so the sequence read must come first. The page ends with a status line and a button back to
 * the front page.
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

public class AddClass extends HttpServlet {
   public void doPost(HttpServletRequest request,HttpServletResponse response)
        throws ServletException,IOException {

        response.setContentType("text/html");
        PrintWriter p = response.getWriter();
	conf config = new conf(request);
	
	// A missing or non-numeric cid throws NumberFormatException here, before the try, so doPost
	// exits without writing any page text.
	int cid = new Integer(request.getParameter("cid")).intValue();
	UserValidation uv = new UserValidation();
	Connection con = null;

        try {
	   // Any validation result below 5 ends the request with a plain message. The finally block
	   // still runs, with con still null.
	   if (uv.Validation(request) < 5) {
	      p.println("You do not have this privilege!");
	      return;
	   }
           Class.forName(config.JdbcDriver);
           con = DriverManager.getConnection(config.ConnectStr,
              config.DBName,config.DBPassword);
           Statement stmt = con.createStatement();
           //  Query to get the sequence NEXTVAL
	   ResultSet rs1 = stmt.executeQuery("select classes_seq.nextval from dual");
           int classid = 0;
	   // If the sequence query returns no row, classid stays 0, and both inserts below use that 0.
	   if (rs1.next())  classid = rs1.getInt(1);
	   // Generate to_date string
	   String curDate = request.getParameter("dd");
	   String date = "";
	   // Only the day is zero-padded; month and year are appended as sent. So dd=5, mm=03, yy=2024
	   // gives 05-03-2024 for the 'dd-mm-yyyy' mask below. A missing dd throws
	   // NullPointerException on length(), which neither catch here handles.
	   if (curDate.length() == 1) {
		date = new String("0");
		date += curDate;
	   }
	   else date = curDate;
	   date += new String("-");
	   date += request.getParameter("mm");
	   date += new String("-");
	   date += request.getParameter("yy");
           // build SQL query statement
           String queryStr = "insert into classes values (" + classid + "," +
		cid + "," +
		"to_date(?,'dd-mm-yyyy')," + 
		"?" + "," +
		"'N/A'" + "," + "'N/A'" + "," + "'NA'"  + "," + 
		"null" + "," + 
		"?" + "," + 
		"?" + "," + 
		"?" + "," + 
		"?" + "," + 
		"?" + "," + 
		"?" + "," + 
		"'Y',?)";
           // The values list names no columns, so it relies on the classes table's column order.
           // The nine placeholders are bound in order, and copresex is the one after the literal
           // 'Y'.
           PreparedStatement pstmt = con.prepareStatement(queryStr);
           pstmt.setString(1, date);
           pstmt.setString(2, request.getParameter("size"));
           pstmt.setString(3, request.getParameter("room"));
           pstmt.setString(4, request.getParameter("system"));
           pstmt.setString(5, request.getParameter("stuff"));
           pstmt.setString(6, request.getParameter("tape"));
           pstmt.setString(7, request.getParameter("web"));
           pstmt.setString(8, request.getParameter("copres"));
           pstmt.setString(9, request.getParameter("copresex"));
           int rescode = pstmt.executeUpdate();
	   // Inserting into the class_instructor relation table
	   // Look up the instructor's user id by full name
           ResultSet rs2 = stmt.executeQuery(
		"select oracle_uid,last_nam,first_nam from users where purpose='Instructor' or purpose='Administrator' order by last_nam");
	   String instructor_uid = "nobody";
	   while (rs2.next()) {
		String userName = rs2.getString("first_nam");
		userName += " " + rs2.getString("last_nam");
		// The name is built as first name, a space, then last name, and must equal the instructor
		// parameter exactly, case included. The break keeps the first match in last-name order.
		// With no match, the link row gets the uid nobody.
		if (userName.compareTo(request.getParameter("instructor")) == 0) {
		   instructor_uid = rs2.getString(1);
		   break;
		}
	   }
	   String queryStr2 = "insert into class_instructors values(" + classid + 
		",'" + instructor_uid + "')";
	   int rescode2 = stmt.executeUpdate(queryStr2);
           
	   p.println("<body bgcolor=white>");
           // Success needs exactly one row from each insert. If neither count is 0 but one differs
           // from 1, no status line is printed.
           if (rescode == 1 && rescode2 == 1) 
              p.println("New Class record has been created!");
           else if (rescode == 0)
              p.println("Can not create Class record!");
           else if (rescode2 == 0)
	      p.println("Can not create class_instructor record!");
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
    * Starts a form that posts the uid back to raldemex.users.FrontPage under a Back Menu button.
    * 1500 is only the buffer's starting capacity.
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
    * Replaces the five HTML-special characters with entities, so a"b becomes a&quot;b. A null
    * input returns null, which the caller's concatenation writes as the text null.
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
