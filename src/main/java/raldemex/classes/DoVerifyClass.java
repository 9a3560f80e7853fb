/*
 * Renders an HTML edit form for one class and its catalog course, prefilled from the database, for
 * users whose validation level is at least 5. The op parameter picks the page title and the submit
 * label, and a hidden field carries it to DoneVerifyClass, which receives the POSTed form. Data
 * flows from the classes row found by cid, to its first instructor and that user's name, then to
 * the catalog row named by the class's course_id. If the class or the course lookup finds nothing,
 * the page ends early. One connection is opened per request and closed in the finally block.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Font;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Script;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

public class DoVerifyClass extends HttpServlet{
	
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html");
		PrintWriter  out=response.getWriter();

		// The instance is discarded; it is only created before any conf setting is read below.
		new conf(request);
		UserValidation uv =new UserValidation();
		String uid=request.getParameter("uid");
		String cid=request.getParameter("cid");
		String op=request.getParameter("op");
		Connection con=null;
		try {

			// Levels below 5 are refused before any HTML or database work; for example, a result
			// of 4 prints the refusal and a main-menu button.
			int result=uv.Validation(request);

	   if (result <5) {

			   out.println("You do not have this privilege!");
			   out.println(BackMainHome());
			   return;
		   }
		   HtmlStringBuffer buffer =new HtmlStringBuffer();
		   buffer.appendln("<HTML>");
		   buffer.appendln("<HEAD>");
		   // op must be present, because compareTo on a missing parameter throws. "0" titles the
		   // page for verifying, "1" for posting, and any other value for changing.
		   if (op.compareTo("0") ==0) {

			   buffer.appendln("<TITLE>Verify new Course/Class</TITLE>");
		   }  else if (op.compareTo("1") ==0)  {

			   buffer.appendln("<TITLE>Post a Class</TITLE>");
		   }  else {

			   buffer.appendln("<TITLE>Change a Course/Class</TITLE>");
		   }

		   Script s=new Script("JavaScript");
		   // The check runs only when the first copres radio is checked, which is the Yes button
		   // because it is added before No. Leading spaces are stripped, so "   " becomes "" and
		   // raises the alert. With No checked, the function falls through and returns undefined,
		   // and the submit goes ahead.
		   s.setCode ("function Validation(form) {\n"+
		   "   if (form.copres[0].checked) {\n" +
		   "      var fg = 0\n" +
		   "      if (form.copresex.value.length == 0) \n" +
		   "         fg = 1 \n" +
		   "      var coName = form.copresex.value\n" +
		   "      while (coName.charCodeAt(0) == 32)\n" +
		   "            coName = coName.substring(1)\n" +
		   "      if (coName.length == 0) \n" +
		   "         fg = 1\n" +
		   "      if (fg == 0) return true\n" +
		   "      alert(\"You must give the names of your co-presentors.\")\n" +
		   "      return false\n" +
		   "   }\n" +
		   "}\n");

		   buffer.append(s);
		   buffer.appendln("</HEAD>");

		  // The form opens in the buffer ahead of the body and posts to DoneVerifyClass, so every
		  // input name below must match a parameter that servlet reads.
		  buffer.appendln("<FORM METHOD=\"POST\" ACTION=\"raldemex.classes.DoneVerifyClass\"" +
		   " onSubmit=\"return Validation(this)\">");

		   HtmlBody page=new HtmlBody ();
		   page.setBackgroundColor("#fffff2");

		   // The heading text is the same for every op; only the title differs.
		   Font f=new Font(Color.olive, "myfont", "+5");
		   page.addItem(new SimpleItem(f.toHTML())).addItem(new SimpleItem("Verify new Course/Class").setBold().
		   setCenter()).addItem(SimpleItem.Paragraph);
		   Font f1=new Font(Color.black, null, "+1");
		   page.addItem(new SimpleItem(f1.toHTML()));
		   page.addItem(new SimpleItem("All inputs are required...").setBold().setFontColor(Color.red))
		   .addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.LineBreak)
		   .addItem(new SimpleItem("Require use of our system?  ").setBold().setFontColor(Color.black));

		   // A missing driver class lands in the ClassNotFoundException handler below.
		   Class.forName(conf.JdbcDriver);
		   con=DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
		   // Only the first matching row is used; the ordering decides which one when several rows
		   // share the class_id.
		   PreparedStatement st=con.prepareStatement("select * from classes where class_id=? order by class_start_date");
		   st.setString(1, cid);
		   ResultSet rs=st.executeQuery();
		   String inst="";
		   String instname="";
		   if (rs.next()) {
			   // Only the first instructor row is shown. With none, inst and instname stay empty
			   // and the instructor field reads "()".
			   PreparedStatement s1=con.prepareStatement("select instructor_uid from class_instructors where class_id =?");
			   s1.setString(1, rs.getString ("class_id"));
			   ResultSet rs1=s1.executeQuery();
			   if (rs1.next()) {
				   inst=rs1.getString(1);
				   PreparedStatement st3=con.prepareStatement("select last_nam,first_nam from users where oracle_uid =?");
				   st3.setString(1, inst);
				   ResultSet rs2=st3.executeQuery();
				   if (rs2.next ()) {
					   // The users columns are selected last name first, so index 2 then index 1
					   // yields "First Last".
					   instname=rs2.getString(2) +" " +rs2.getString(1);


				   }

			   }

		   } else {

			   // The partly built page is written without its fields or submit button; the finally
			   // block still closes the connection.
			   page.addItem(new SimpleItem("No such class!"));
			   buffer.append(page);
			   out.println(buffer);
			   return ;

		   }
		   // rs is still on the class row here. Its course_id drives the catalog lookup and is
		   // echoed back as the hidden csid.
		   String cseid=rs.getString("course_id");
		   PreparedStatement st2=con.prepareStatement("select * from catalog where course_id=?");
		   st2.setString(1, cseid);
		   ResultSet rs2=st2.executeQuery();
		   if (!rs2.next()) {
			  page.addItem(new SimpleItem("No such course!"));
			  buffer.append(page);
			  out.println(buffer);
			  return ;
		   }

		   // Each Yes/No pair preselects from the stored flag: only exactly "Y" selects Yes, and
		   // any other value selects No.
		   if (rs.getString("system_use").compareTo("Y") ==0) {
			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("system", "Y", true))
			   .addItem(new SimpleItem("No")).addItem(new Radio("system", "N"));
		   } else {

			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("system", "Y"))
			   .addItem(new SimpleItem("No")).addItem(new Radio("system", "N", true));

		   }
		   page.addItem(SimpleItem.LineBreak).
		   addItem(new SimpleItem("Need materials handed out to students or files loaded into the student accounts?  ")
		   .setBold().setFontColor(Color.black));

		   // The "stuff" choice is what DoneVerifyClass stores in student_materials.
		   if (rs.getString("student_materials").compareTo("Y") ==0) {
			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("stuff", "Y", true))
			   .addItem(new SimpleItem("No")).addItem(new Radio("stuff", "N"));

		   } else {
			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("stuff", "Y"))
			   .addItem(new SimpleItem("No")).addItem(new Radio("stuff", "N", true));

		   }
		   page.addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Permission to video tape this class?  ")
		   .setBold().setFontColor(Color.black));
		   // The "tape" choice is written back to the tape column.
		   if (rs.getString("tape").compareTo("Y") ==0) {
		   page.addItem(new SimpleItem("Yes")).addItem(new Radio("tape", "Y", true))
		   .addItem(new SimpleItem("No")).addItem(new Radio("tape", "N"));
		   } else {
			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("tape", "Y"))
			   .addItem(new SimpleItem("No")).addItem(new Radio("tape", "N", true));
		   }

		   page.addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Permission to use this class on our website?  ").setBold().setFontColor(Color.black));

		   // The "web" choice is written back to webhost.
		   if (rs.getString("webhost").compareTo("Y") ==0) {
			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("web", "Y", true))
			   .addItem(new SimpleItem("No")).addItem(new Radio("web", "N"));

		   } else {
			   page.addItem(new SimpleItem("Yes")).addItem(new Radio("web", "Y"))
			   .addItem(new SimpleItem("No")).addItem(new Radio("web", "N", true));
		   }

		   // Dates are rendered in the EST zone, so the day shown follows that zone rather than
		   // the server default.
		   TimeZone tz = TimeZone.getTimeZone("EST");
		   DateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		   sdf.setTimeZone(tz);
		   Calendar.getInstance(tz);


		   // The MM/dd/yyyy text matches the to_date(?,'mm/dd/yyyy') mask DoneVerifyClass applies
		   // on submit, so 03/07/2024 round-trips unchanged. The inst field is for display only;
		   // DoneVerifyClass never reads it.
		   page.addItem(SimpleItem.LineBreak).addItem(new SimpleItem("The beginning date of class?(mm/dd/yyyy)  ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("start_date",
		   10, 10, sdf.format(rs.getDate("class_start_date"))))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Instructor:  ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("inst", 20, 20, DoVerifyUser.htmlEscape(inst +
		   "(" +instname +")")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Have any co-presentors?  ")
		   .setBold().setFontColor(Color.black));

		   // The "copres" choice decides whether DoneVerifyClass also writes copresentor_names,
		   // and its first radio is the one the script checks.
		   if (rs.getString("copresentor").compareTo("Y") ==0) {
		   page.addItem(new SimpleItem("Yes")).addItem(new Radio("copres", "Y", true))
		   .addItem(new SimpleItem("No")).addItem(new Radio("copres", "N"));
		   }  else {

			  page.addItem(new SimpleItem("Yes")).addItem(new Radio("copres", "Y"))
			  .addItem(new SimpleItem("No")).addItem(new Radio("copres", "N", true));

		   }


		   // The fields num, tit, overview, days, agenda, description and size feed the catalog
		   // update. size also sets class_size on the class row.
		   page.addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Co-presentors' names:  ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("copresex", 200, 50,
		   rs.getString("copresentor_names")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Room:  ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("room", 20, 20,
		   rs.getString("room")))
		   .addItem(new SimpleItem("Building:  ").setBold().setFontColor(Color.black))
		   .addItem(new TextField("building", 30, 20, rs.getString("building")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("City:  ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("city", 20, 30,
		   rs.getString("city")))
		   .addItem(new SimpleItem("State:  ").setBold().setFontColor(Color.black))
		   .addItem(new TextField("state", 2, 2, rs.getString("state")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Course Number:  ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("num", 10, 10,
		   rs2.getString("course_num")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Course Title:  ")
		   .setBold().setFontColor(Color.black)).addItem(SimpleItem.LineBreak)
		   .addItem(new TextArea("tit", 60, 10, rs2.getString("title")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Please provide a Course Description of up to four paragraphs for advertising your class on our web site.")
		   .setBold().setFontColor(Color.black))
		   .addItem(SimpleItem.LineBreak)
		   .addItem(new TextArea("overview", 60, 10, rs2.getString("overview")))
		   .addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Duration (in days): ")
		   .setBold().setFontColor(Color.black)).addItem(new TextField("days", 32, 16,
		   rs2.getString("duration")))
		   .addItem(SimpleItem.LineBreak)
		   .addItem(new SimpleItem("Agenda: ")
		   .setBold().setFontColor(Color.black))
		   .addItem(SimpleItem.LineBreak)
		   .addItem(new TextArea("agenda", 60, 10, rs2.getString("agenda")))
		   .addItem(SimpleItem.LineBreak)
		   .addItem(new SimpleItem("Prerequisites description: ")
		   .setBold().setFontColor(Color.black))
		   .addItem(SimpleItem.LineBreak)
		   .addItem(new TextArea("description", 60, 10, rs2.getString("prerequisites")))
		   .addItem(SimpleItem.LineBreak)
		   .addItem(new SimpleItem("The maximum number of students to attend?  ")
		   .setBold().setFontColor(Color.black))
		   .addItem(new TextField("size", 5, 5, rs2.getString("class_size")))

		   .addItem(SimpleItem.HorizontalRule)
		   .addItem(new Hidden("uid", DoVerifyUser.htmlEscape(uid)))
		   .addItem(new Hidden("cid", DoVerifyUser.htmlEscape(cid)))
		   .addItem(new Hidden("op", DoVerifyUser.htmlEscape(op)))
		   .addItem(new Hidden("csid", cseid));
		   // Only op "1" gets "Post!"; op "0" and every other value get "Change!".
		   String vs;
		   if (op.compareTo("1") ==0)
			vs="Post!";
		   else
			vs="Change!";
		   // Reset restores the values prefilled from the database.
		   page.addItem(new Submit("submit", vs)).addItem(new Reset("Reset"));

		   buffer.append(page);
		   out.println(buffer);

		} catch (ClassNotFoundException e) {

			out.println("Can not load JDBC driver!");

		} catch (SQLException e ) {

			// The SQL error message becomes the whole response, because the buffer is never
			// printed on this path.
			out.println(e.getMessage());
		} finally {
			// Closing runs on every exit, including the early returns, and a failure while closing
			// is ignored.
			try { if (con!=null) con.close(); } catch (SQLException e) {}
		}


    }

	/**
	 * Builds a lone GET form whose button leads to the welcome page; it is used on the refusal
	 * path.
	 */
	private HtmlStringBuffer BackMainHome() {

		HtmlStringBuffer l =new HtmlStringBuffer();
		l.appendln("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
		l.appendln("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
		return l;
	}



}
