/*
 * Creates a catalog course and its first class session in one form post. It then links a named
 * instructor to that session. The steps run in a fixed order: courses_seq gives the course id, the
 * catalog row is inserted, and classes_seq gives the class id. The classes row then points at the
 * new course id, and finally the class_instructors row is added. Each insert runs as its own
 * statement, so a failure in a later step leaves the earlier rows in place under JDBC's default
 * auto-commit. The status line names the first step whose count was 0.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;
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

   public class AddCourseClass extends HttpServlet {
   public void doPost(HttpServletRequest request,HttpServletResponse response)
        throws ServletException,IOException {

        response.setContentType("text/html");
        PrintWriter p = response.getWriter();
	conf config = new conf(request);
	UserValidation uv = new UserValidation();
	// The 1 passed here is given as it stands; role numbers are asked of uc below.
	UserCheck uc = new UserCheck(request.getParameter("uid"), 1, request);
	Connection con = null;

        try {
	   // A request is refused only when all three checks fail, so passing any one of them is
	   // enough. The && operators stop calling UserRole as soon as a check passes.
	   if ((uv.Validation(request) < 5) && (uc.UserRole(1) < 0) && (uc.UserRole(3) < 0)) {
	      p.println("You do not have this privilege!");
	      return;
	   }
           Class.forName(config.JdbcDriver);
           con = DriverManager.getConnection(config.ConnectStr,
              config.DBName,config.DBPassword);
           Statement stmt = con.createStatement();

	   // Inserting the entry into Catalog
           //  Query to get the sequence NEXTVAL
	   ResultSet rs1 = stmt.executeQuery("select courses_seq.nextval from dual");
           int cid = 0;
	   // With no sequence row, the course id stays 0, and the classes insert below also references
	   // that 0.
	   if (rs1.next())  cid = rs1.getInt(1);
           // build SQL query statement
           String queryStr = "insert into catalog values (" + cid + "," +
		"'N/A'" + "," + "'N/A'" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," +
		"?" + "," + "'Y')";
           // Course number and title are stored as 'N/A'. The five placeholders take overview,
           // days, agenda, description and size. The same size value is bound again into the
           // classes row.
           PreparedStatement pstmt = con.prepareStatement(queryStr);
           pstmt.setString(1, request.getParameter("overview"));
           pstmt.setString(2, request.getParameter("days"));
           pstmt.setString(3, request.getParameter("agenda"));
           pstmt.setString(4, request.getParameter("description"));
           pstmt.setString(5, request.getParameter("size"));
           int rescode = pstmt.executeUpdate();

	   // Insert into classes
	   //  Query to get the sequence NEXTVAL
	   ResultSet rs2 = stmt.executeQuery("select classes_seq.nextval from dual");
           int classid = 0;
	   if (rs2.next())  classid = rs2.getInt(1);
	   // Generate to_date string
	   String curDate = request.getParameter("dd");
	   String date = "";
	   // Only the day gets a leading zero, e.g. dd=7, mm=11, yy=2024 gives 07-11-2024 for the
	   // 'dd-mm-yyyy' mask.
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
           String queryStr2 = "insert into classes values (" + classid + "," +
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
           // Same column layout as AddClass: date, size, six parameters from room to copres, then
           // copresex after the literal 'Y'. Here cid is the catalog id just inserted.
           PreparedStatement pstmt2 = con.prepareStatement(queryStr2);
           pstmt2.setString(1, date);
           pstmt2.setString(2, request.getParameter("size"));
           pstmt2.setString(3, request.getParameter("room"));
           pstmt2.setString(4, request.getParameter("system"));
           pstmt2.setString(5, request.getParameter("stuff"));
           pstmt2.setString(6, request.getParameter("tape"));
           pstmt2.setString(7, request.getParameter("web"));
           pstmt2.setString(8, request.getParameter("copres"));
           pstmt2.setString(9, request.getParameter("copresex"));
           int rescode2 = pstmt2.executeUpdate();

	   // Inserting into the class_instructor relation table
	   // Look up the instructor's user id by full name
           ResultSet rs3 = stmt.executeQuery(
		"select oracle_uid,last_nam,first_nam from users where purpose='Instructor' order by last_nam");
	   String instructor_uid = "nobody";
	   while (rs3.next()) {
		String userName = rs3.getString("first_nam");
		userName += " " + rs3.getString("last_nam");
		// There is no break, so every row is checked, and the last matching name in last-name
		// order sets the uid. With no match, the uid stays nobody.
		if (userName.compareTo(request.getParameter("instructor")) == 0) {
		   instructor_uid = rs3.getString(1);
		}
	   }
	   String queryStr3 = "insert into class_instructors values(" + classid + 
		",'" + instructor_uid + "')";
	   int rescode3 = stmt.executeUpdate(queryStr3);
           
	   p.println("<body bgcolor=white>");
           // The first zero count, in insert order, picks the message. Counts that are neither 0
           // nor 1 print nothing.
           if (rescode == 1 && rescode2 == 1 && rescode3 == 1) 
              p.println("New Course/Class record has been created!");
           else if (rescode == 0)
              p.println("Can not create Course record!");
	   else if (rescode2 == 0)
              p.println("Can not create Class record!");
           else if (rescode3 == 0)
	      p.println("Can not create class_instructor record!");
	   p.println(BackHome(request.getParameter("uid")));
        } catch (ClassNotFoundException e) {
           p.println("Can not load JDBC driver!");
        } catch (SQLException ex) {
           p.println(ex.getMessage());
        } catch (Exception e) {
           p.println(e.getMessage());
        } finally {
           try { if (con != null) con.close(); } catch (SQLException e) { }
       }
   }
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
    * Entity-encodes the five HTML-special characters. A null input returns null.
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
