/*
 * Shows an edit form prefilled from one row of the courses table, found by the numeric cid
 * parameter, for callers whose encoded id in me passes UserRole(1). The form posts to UpdateCourse
 * under the configured server URL base. Along with the edited values it carries me, cid and op=3
 * as hidden fields.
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
import oracle.html.TextField;

public class CourseModify extends HttpServlet {

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    res.setContentType("text/html");
    PrintWriter out = res.getWriter();
    conf Conf = new conf(req);
    String CourseId = req.getParameter("cid");
    // cid must be an integer string; it is parsed before the try block, so a missing or
    // non-numeric value throws out of doGet instead of reaching the catch.
    int    Cid = (new Integer(CourseId)).intValue();
    String UserId = req.getParameter("me");
    UserCheck UserValid = new UserCheck(UserId, req);        // Create a validation object
    Connection con = null;

    try {

     HtmlHead  hd   = new HtmlHead("Modify Course Information");
     HtmlBody   bd   = new HtmlBody();
     bd.setBackgroundColor("#fffff2");
     HtmlPage   pg  = new HtmlPage(hd,bd);

     // A negative UserRole(1) result denies access; the refusal page is printed before any
     // connection is opened.
     if (UserValid.UserRole(1) < 0) {
	pg.addItem(new SimpleItem("You have no this privilegel"));
        out.println(pg);
        return;
     }

     pg.addItem((new SimpleItem("Please modify course information")).setBold().setFontColor(Color.red))
       .addItem(SimpleItem.HorizontalRule);

     String StrSql = "";

    // Load database driver
     Class.forName( Conf.JdbcDriver);
     con = DriverManager.getConnection( Conf.ConnectStr, Conf.DBName, Conf.DBPassword);
     Statement stmt = con.createStatement();
     StrSql = "select * from courses where course_id = " + Cid;
     ResultSet RS = stmt.executeQuery(StrSql);
     // When no course has this id the method returns without printing anything, so the response
     // body stays empty; the finally block still closes the connection.
     if (!RS.next())  return;

     String url = Conf.ServerURLBase + "raldemex.courses.UpdateCourse";
     CompoundItem form = new Form("POST", url);
     // Field names differ from column names: num, tit and days hold course_num, title and
     // duration, prerequire holds prerequisites, descriptions holds overview and syllabus holds
     // agenda, so UpdateCourse must read these names.
     form.addItem(SimpleItem.LineBreak).addItem((new SimpleItem("Course Number: ")).setBold().setItal().setFontColor(Color.olive))
         .addItem(new TextField("num", 32, 16, RS.getString("course_num")))
         .addItem(SimpleItem.LineBreak)  // Set Line break
         .addItem((new SimpleItem("Title: ")).setBold().setItal().setFontColor(Color.olive))
         .addItem(new TextField("tit", 32, 16, RS.getString("title")))
         .addItem(SimpleItem.LineBreak)  // Set Line break
         .addItem((new SimpleItem("Duration(days): ")).setBold().setItal().setFontColor(Color.olive))
         .addItem(new TextField("days", 32, 16, RS.getString("duration")))
         .addItem(SimpleItem.LineBreak)  // Set Line break
         .addItem((new SimpleItem("Prerequisites: ")).setBold().setItal().setFontColor(Color.olive))
	 .addItem(SimpleItem.LineBreak)
         .addItem( new TextArea("prerequire", 50, 4, RS.getString("prerequisites")))
	 .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Overview: ")).setBold().setItal().setFontColor(Color.olive))
	 .addItem(SimpleItem.LineBreak)
         .addItem(new TextArea("descriptions", 50, 8, RS.getString("overview")))
	 .addItem(SimpleItem.LineBreak)
         .addItem((new SimpleItem("Course Syllabus:")).setBold().setItal().setFontColor(Color.olive))
	 .addItem(SimpleItem.LineBreak)
         .addItem(new TextArea("syllabus", 50, 8, RS.getString("agenda")));

    // cid is sent back as the raw request string rather than the parsed Cid, and op is fixed at 3
    // for the receiving servlet.
    form.addItem(new Hidden("me", UserId))
        .addItem(new Hidden("cid", CourseId))
	.addItem(new Hidden("op", "3"))
        .addItem(SimpleItem.LineBreak)  // Set Line break
        .addItem(new Submit("submit", "Submit!"))
        .addItem(new Reset("Reset"));

    bd.addItem(form);

    out.println(pg);
 }
 catch (Exception e) { out.println(e.getMessage()); }
 finally { try { if (con != null) con.close(); } catch (Exception e) { } }
 }
}
