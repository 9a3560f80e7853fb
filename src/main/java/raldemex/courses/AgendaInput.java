/*
 * Builds an edit form for one course's prerequisites, overview and syllabus. A user holding role 1
 * or role 3 may use it. The form's values come from the courses row whose course_id equals cid.
 * Number, title and duration are shown as fixed text, while the other three fields are text areas
 * pre-filled from the database. The form posts back to raldemex.courses.UpdateCourse with the
 * user, the course id and op=1 as hidden fields.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Reset;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;

/**
 *	Course Syllabus (Description ) input form.
 */

public class AgendaInput extends HttpServlet {
   public void doGet(HttpServletRequest request,HttpServletResponse response)
	throws ServletException,IOException {
	
	response.setContentType("text/html");
	PrintWriter p = response.getWriter();
	conf config = new conf(request);
	
	String strCId = request.getParameter("cid");
	// A missing or non-numeric cid throws NumberFormatException here, before the try, so no page
	// is written.
	int cid = new Integer(strCId).intValue();
	String strUId = request.getParameter("me");
	
	UserCheck uc = new UserCheck(strUId, request);
	Connection con = null;
	
	try {
	   HtmlHead head = new HtmlHead("Input Course Syllabus");
	   HtmlBody body = new HtmlBody();
	   body.setBackgroundColor("#fffff2");
	   HtmlPage page = new HtmlPage(head, body);
	
	   // First we need to autherize the user (role 1 or role 3).
	   if ((uc.UserRole(1) < 0) &
	       (uc.UserRole(3) < 0)) {
		// Reached only when both role checks are negative. The single & evaluates both, so
		// UserRole(3) is called even when role 1 is held.
		page.addItem(new SimpleItem("You have no this privilegel"));
		p.println(page);
		return;
	   }

	   page.addItem((new SimpleItem(
		"Please input course information")).setBold().
		setFontColor(Color.red)).addItem(SimpleItem.HorizontalRule);

	   Class.forName(config.JdbcDriver);
	   con = DriverManager.getConnection(
		config.ConnectStr, config.DBName, config.DBPassword);
	   Statement stmt = con.createStatement();
	   // cid was parsed as an int, so only its numeric value is placed in the query text.
	   ResultSet rs = stmt.executeQuery(
		"select * from courses where course_id = " + cid);
	
	   // Get one row of query result.
	   if (rs.next()) {
	      // The text area names are prerequire, descriptions and syllabus, each 50 columns wide.
	      // Prerequisites get 4 rows, and overview and syllabus get 8.
	      CompoundItem form = new Form("POST", conf.ServerURLBase+
		   "raldemex.courses.UpdateCourse");
	      form.addItem(SimpleItem.LineBreak).addItem(
		(new SimpleItem("Course Number: ")).setBold().setItal().
		setFontColor(Color.olive)).addItem(
		new SimpleItem(rs.getString("course_num"))).addItem(
		SimpleItem.LineBreak).addItem(
		(new SimpleItem("Title: ")).setBold().setItal().setFontColor(
		Color.olive)).addItem(new SimpleItem(rs.getString("title"))).
 		addItem(SimpleItem.LineBreak).addItem(
		(new SimpleItem("Duration(days): ")).setBold().setItal().
		setFontColor(Color.olive)).addItem(
		new SimpleItem(rs.getString("duration"))).addItem(	
		SimpleItem.LineBreak).addItem(
		(new SimpleItem("Prerequisites: ")).setBold().setItal().
		setFontColor(Color.olive)).addItem(SimpleItem.LineBreak).addItem(
		new TextArea("prerequire", 50, 4, rs.getString("prerequisites"))).
		addItem(SimpleItem.LineBreak).addItem(
		(new SimpleItem("Overview: ")).
		setBold().setItal().setFontColor(Color.olive)).addItem(
			SimpleItem.LineBreak).addItem(new TextArea(
		"descriptions", 50, 8, rs.getString("overview"))).addItem(
		SimpleItem.LineBreak).addItem((new SimpleItem("Course Syllabus:")).
		setBold().setItal().setFontColor(Color.olive)).addItem(
		SimpleItem.LineBreak).addItem(new TextArea(
		"syllabus", 50, 8, rs.getString("agenda")));
	      // These hidden fields return the user id, the original cid string and op=1 to
	      // UpdateCourse along with the edited text.
	      form.addItem(new Hidden("me", strUId)).addItem(
		new Hidden("cid", strCId)).addItem(
		new Hidden("op","1")).addItem(SimpleItem.LineBreak).addItem(
		new Submit("submit", "Submit!")).addItem(new Reset("Reset"));
	      body.addItem(form);
	   } else return; 
	   // When no courses row matches, the method has already returned, so the response stays
	   // empty.
	   p.println(page);
	} catch (Exception e) {
	   // Any failure, from driver loading through page building, prints only the exception
	   // message.
	   p.println(e.getMessage());
	} finally {
	   try { if (con != null) con.close(); } catch (Exception e) { }
	}
   }
}
