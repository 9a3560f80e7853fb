/*
 * Applies the form posted by DoVerifyClass. After the same level-5 check, it updates the classes
 * row for cid and the catalog row for csid, each through a prepared statement. op decides the
 * stored class_type, the confirmation wording and where the return button leads. The confirmation
 * and navigation forms are printed only when each update changes exactly one row; otherwise the
 * response stays empty. Any exception prints just its message, and the connection is closed in the
 * finally block.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.users.DoVerifyUser;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DoneVerifyClass extends HttpServlet{

    public void doPost(HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException {

		response.setContentType("text/html");
		PrintWriter  out=response.getWriter();

		new conf(request);
		String uid=request.getParameter("uid");
		String cid=request.getParameter("cid");

		String cseid=request.getParameter("csid");
		String op=request.getParameter("op");
		Connection con=null;
		try {

	       if (new UserValidation().Validation(request) <5) {
		       out.println("You do not have this privilege!");
		       return;
	       }
	       Class.forName(conf.JdbcDriver);

	       con=DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
		   String qs1;
		   String ct;
		   // op "0" (verify) stores class type "V"; every other op stores "N".
		   if (op.compareTo("0") ==0) {
		   ct="V";

		   } else {

		      ct="N";
		   }

		   // The copres parameter must be present. With Yes, copresentor_names is also
		   // overwritten; with No, the stored names are left as they were.
		   boolean copres=request.getParameter("copres").compareTo("Y") ==0;
		   if (copres) {

		    qs1="update classes set class_start_date=to_date(?,'mm/dd/yyyy'),class_size=?,room=?," +
		    "city=?,state=?,building=?,system_use=?,student_materials=?,tape=?,webhost=?," +
		    "class_type=?,copresentor=?,copresentor_names=?";

		   }   else {
			qs1="update classes set class_start_date=to_date(?,'mm/dd/yyyy'),class_size=?,room=?," +
			"city=?,state=?,building=?,system_use=?,student_materials=?,tape=?,webhost=?," +
			"class_type=?,copresentor=?";

		   }
		   PreparedStatement st=con.prepareStatement(qs1+ " where class_id=?");
		   // Placeholders are filled in the same order as the columns above. With copres Yes, 13
		   // values are set and cid goes at position 14; with No, 12 values are set and cid goes
		   // at 13.
		   int i=1;
		   st.setString(i++, request.getParameter("start_date"));
		   // The same size value is written to the catalog row below as well.
		   st.setString(i++, request.getParameter("size"));
		   st.setString(i++, request.getParameter("room"));
		   st.setString(i++, request.getParameter("city"));
		   st.setString(i++, request.getParameter("state"));
		   st.setString(i++, request.getParameter("building"));
		   st.setString(i++, request.getParameter("system"));
		   st.setString(i++, request.getParameter("stuff"));
		   st.setString(i++, request.getParameter("tape"));
		   st.setString(i++, request.getParameter("web"));
		   st.setString(i++, ct);
		   st.setString(i++, request.getParameter("copres"));
		   if (copres) {
			st.setString(i++, request.getParameter("copresex"));
		   }
		   st.setString(i, cid);
		   int q=st.executeUpdate ();
		   String qs2;

	       // catalog_type is set to 'N' on every submit, whatever op is.
	       qs2="update catalog set course_num =?,title=?,overview=?,duration=?,agenda=?," +
		   "prerequisites=?,class_size=?,catalog_type='N'";

		   PreparedStatement st2=con.prepareStatement(qs2 +" where course_id=?");
		   st2.setString(1, request.getParameter ("num"));
		   st2.setString(2, request.getParameter("tit"));
		   st2.setString(3, request.getParameter("overview"));
		   st2.setString(4, request.getParameter("days"));
		   st2.setString(5, request.getParameter("agenda"));
		   st2.setString(6, request.getParameter("description"));
		   st2.setString(7, request.getParameter("size"));
		   st2.setString(8, cseid);
		   int q2=st2.executeUpdate ();

		   // Output appears only when both counts are exactly 1; for example, an unknown cid gives
		   // q = 0 and a blank page.
		   if ((q ==1) && (q2==1)) {

			   if (op.compareTo("0") ==0)
			     out.println("Class " +DoVerifyUser.htmlEscape(cid) +" has been verified!");
			   else if (op.compareTo("1") ==0)
				 out.println("Class " +DoVerifyUser.htmlEscape(cid) +" has been posted!");
			    else
			         out.println("Class " +DoVerifyUser.htmlEscape(cid) +" has been changed!");
			String pg="raldemex.classes.ClassList";
			 // Verification returns to the admin list with op 1; posting and changing return to
			 // ClassList with op 4 and 5.
			 if (op.compareTo("0") ==0)
			    pg="raldemex.admin.VerifyClass";

			 out.println("<form method=\"GET\" action=\"" +
			 pg +"\">");
			 out.println("<input type=hidden name=\"uid\" value=\"" +
			 DoVerifyUser.htmlEscape(uid) +"\">");
			 if (op.compareTo("0") ==0) {

			 out.println("<input type=hidden name=\"op\" value=\"1\">");
			 } else if (op.compareTo("1") ==0) {

				 out.println("<input type=hidden name=\"op\" value=\"4\">");
			 } else {

				 out.println("<input type=hidden name=\"op\" value=\"5\">");
			 }

			 out.println("<input type=submit name=\"submit\" value=\"Back To Class List\">");
			 out.println("</form>");
			 out.println("<form method=\"POST\" action=\"raldemex.users.FrontPage\">");
			 out.println("<input type=hidden name=\"uid\" value=\"" +
			 DoVerifyUser.htmlEscape(uid) +"\">");
			 out.println("<input type=submit name=\"submit\" value=\"Back To Main Menu\">");
			 out.println("</form>");



		   }


		} catch (ClassNotFoundException e) {

			out.println("Can not load JDBC driver: " +e.getMessage());

		} catch (Exception e) {

			// This handler is broader than the ClassNotFoundException one above: it also catches
			// SQLException and runtime errors such as a missing parameter.
			out.println(e.getMessage());
		} finally {
			try { if (con!=null) con.close(); } catch (SQLException e) {}
		}

}

}
