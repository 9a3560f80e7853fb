/*
 * Lists catalog courses whose title is not 'N/A', ordered by course_id, as a table whose Course_ID
 * links open other course pages. The caller arrives with either an encoded id in me or a plain
 * uid. That choice decides the privilege test and which identity goes into the outgoing links and
 * the create-course form. The integer op parameter picks the instruction line and the link target.
 * A count query sizes the table rows before a second query fills them, and the finally block
 * closes the connection once it has been opened.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.HtmlStringBuffer;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class CourseList extends HttpServlet {
  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    res.setContentType("text/html");
    PrintWriter out = res.getWriter();
    conf Conf = new conf(req);
    String me = req.getParameter("me");                          // the administrator frameset sends its encoded id, the TMD menu the uid
    // uc stays null for uid callers until it is rebuilt before the row loop; the privilege test
    // reads it only when me is present.
    UserCheck uc = (me == null) ? null : new UserCheck(me, req);
    String UserId = (me == null) ? req.getParameter("uid") : uc.userid;
    String OuterOp = req.getParameter("op");                    // get the op parameter
    // A missing or non-numeric op makes the Integer constructor throw before the try block, so
    // this method then writes no page.
    int  Op = (new Integer(OuterOp )).intValue();               // Convert the Op into Integer
    String StrSql = "";


    UserValidation UserValid = new UserValidation();             // User Validation
    Connection conn = null;
    try {
     // Without me the UserValidation level must be at least 5. With me, access is refused only
     // when both UserRole(1) and UserRole(3) are negative, so either role is enough; the
     // non-short-circuit & evaluates both calls.
     if (me == null ? UserValid.Validation(req) < 5 : (uc.UserRole(1) < 0) & (uc.UserRole(3) < 0)) {
	out.println("You do not have this privillege!");
	out.println(BackMainHome());
	return;
     }

     HtmlHead hd = new HtmlHead("Course List");
     HtmlBody bd = new HtmlBody();
     bd.setBackgroundColor("#fffff2");
     HtmlPage pg = new HtmlPage(hd, bd);

     bd.addItem((new SimpleItem("If your class is not in the list, you can register a new course/class")).setBold().setFontColor(Color.red));
     Form form = new Form("GET", "raldemex.courses.CreateCourse");
     // The caller's identity is forwarded as it arrived, as uid or me, with op fixed at 1 for
     // CreateCourse.
     form.addItem(me == null ? new Hidden("uid", UserId) : new Hidden("me", me)).addItem(new Hidden("op", "1")).addItem((new Submit("submit", "Creat New Class/Course!")).setBold().setFontColor(Color.olive));
     bd.addItem(form.setCenter());

     // Only op 1, 2, 3 and 9 add an instruction line; op 0 and any other value show none.
     if (Op == 1)
        pg.addItem((new SimpleItem("Click on Course_ID to input the course syllabus ...")).setBold().setFontColor(Color.red));
     else if (Op == 2)
        pg.addItem((new SimpleItem("Click on Course_ID to modify the course ...")).setBold().setFontColor(Color.red));
	  else if (Op == 3)
        pg.addItem((new SimpleItem("Click on Course_ID to delete the course ...")).setBold().setFontColor(Color.red));
	  else if (Op == 9)
        pg.addItem((new SimpleItem("Click on Course_ID to create a new class session of the course ...")).setBold().setFontColor(Color.red));

     pg.addItem(SimpleItem.Paragraph);

     Font font = new Font(Color.olive, "myfont", "+5");
     bd.addItem(new SimpleItem(font.toHTML())).addItem((new SimpleItem("Training Course List")).setCenter()).addItem(SimpleItem.HorizontalRule);

     Font bodyFont = new Font(Color.black, null, "+1");
     bd.addItem(new SimpleItem(bodyFont.toHTML()));           // Set the text color

     Class.forName(Conf.JdbcDriver);

     conn = DriverManager.getConnection(Conf.ConnectStr, Conf.DBName, Conf.DBPassword);
     Statement stmt = conn.createStatement();
     int CourseNum = 0;


    // Check whether there is any course in the catalog
     ResultSet CountRS = stmt.executeQuery("select count(*) from catalog where title != 'N/A'");
     // count(*) returns exactly one row, so CourseNum becomes the number of listed courses and
     // later the printed total.
     if (CountRS.next())
        CourseNum = CountRS.getInt(1);               // Total Course Number
     // With no courses the page is printed with the form and heading but no table, and the method
     // returns; the finally block still closes the connection.
     if (CourseNum == 0) {
	bd.addItem((new SimpleItem("No Course in Database")).setBold().setCenter());
  out.println(pg);
  return;                                    // No course in Course Table
     }
     CountRS.close();


     // Uses the same title filter as the count, so the rows returned match the CourseNum data
     // slots in RowArray.
     StrSql = "select * from catalog where title != 'N/A' order by course_id";
     ResultSet RS = stmt.executeQuery(StrSql);       // Get course list

     DynamicTable tb = new DynamicTable(5);  // Specify 5 columns (Course ID, Course Num, Title, Overview, Duration)
     tb.setBackgroundColor(Color.pink);
     tb.setBorderColor(Color.navy);
     tb.setCellSpacing(2);
     tb.setCellPadding(5);
     // Slot 0 is the header row; for example 3 courses give 4 rows, with data in slots 1 to 3.
     TableRow[] RowArray = new TableRow[CourseNum + 1];         // Create 1 more header row
     for (int i=0; i <= CourseNum; i++) RowArray[i] = new TableRow();

     RowArray[0].addCell(new TableDataCell((new SimpleItem("Course_ID")).setBold().setFontColor(Color.maroon)))
                .addCell(new TableDataCell((new SimpleItem("Course_Num")).setBold().setFontColor(Color.maroon)))
		.addCell(new TableDataCell((new SimpleItem("Title")).setBold().setFontColor(Color.maroon)))
		.addCell(new TableDataCell((new SimpleItem("Overview")).setBold().setFontColor(Color.maroon)))
		.addCell(new TableDataCell((new SimpleItem("Duration(days)")).setBold().setFontColor(Color.maroon)));

     // For uid callers ToFuid is run on a new UserCheck so that uc.fuserid exists for the op 1, 2
     // and 3 links.
     if (me == null) {                                      // the course pages read the encoded id
        uc = new UserCheck(UserId, 0, req);
        uc.ToFuid();
     }
     int i=1;
     while (RS.next()) {
        // op 0 links to CourseDetail with only cid; 1, 2 and 3 link to AgendaInput, CourseModify
        // and CourseDelete with me set to uc.fuserid; 9 links to courses.CreateClass with uid, or
        // to classes.CreateClass with the original me. Any other op adds no link cell, so that row
        // starts at course_num.
        if (Op == 0) {
          RowArray[i].addCell(new TableDataCell(new Link("raldemex.courses.CourseDetail?cid=" + RS.getInt("course_id"), (new SimpleItem(RS.getString("course_id"))).setBold())));  // Set hyper link
        }
	else if (Op == 1)
          RowArray[i].addCell(new TableDataCell(new Link("raldemex.courses.AgendaInput?cid=" + RS.getInt("course_id") + "&me=" + uc.fuserid, (new SimpleItem(RS.getString("course_id"))).setBold())));
        else if (Op == 2)
	  RowArray[i].addCell(new TableDataCell(new Link("raldemex.courses.CourseModify?cid=" + RS.getInt("course_id") + "&me=" + uc.fuserid, (new SimpleItem(RS.getString("course_id"))).setBold())));
        else if (Op == 3)
	  RowArray[i].addCell(new TableDataCell(new Link("raldemex.courses.CourseDelete?cid=" + RS.getInt("course_id") + "&me=" + uc.fuserid, (new SimpleItem(RS.getString("course_id"))).setBold())));
	else if (Op == 9)
	  RowArray[i].addCell(new TableDataCell(new Link(me == null ? "raldemex.courses.CreateClass?cid=" + RS.getInt("course_id") + "&uid=" + UserId : "raldemex.classes.CreateClass?cid=" + RS.getInt("course_id") + "&me=" + me, (new SimpleItem(RS.getString("course_id"))).setBold())));
        // i is incremented only after the last four cells are added, so each result row fills
        // exactly one TableRow.
        RowArray[i++].addCell(new TableDataCell((new SimpleItem(RS.getString("course_num"))).setBold()))
                     .addCell(new TableDataCell((new SimpleItem(RS.getString("title"))).setBold()))
                     .addCell(new TableDataCell((new SimpleItem(RS.getString("overview"))).setBold()))
                     .addCell(new TableDataCell((new SimpleItem(RS.getString("duration"))).setBold()));
     }

     // The total line is added before the table, so it renders above it.
     bd.addItem((new SimpleItem("Total: " + CourseNum)).setCenter().setItal().setFontColor(Color.orange).setBold());
     for (int j=0; j < CourseNum + 1; j++)   tb.addRow(RowArray[j]);
     bd.addItem(tb.setCenter());

     bd.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule);

     out.println(pg);
   }
  catch(SQLException e) {out.println(e.getMessage());}
  catch(java.lang.ClassNotFoundException e) { out.println("Couldn't load database driver: " + e.getMessage()); }
  catch (Exception e) { out.println(e.getMessage()); }
  finally { try { if (conn != null) conn.close(); } catch (SQLException e) { } }
 }

   /**
    * Builds a GET form to WelcomePage holding only a Back Main Menu button, printed after the
    * refusal message.
    */
   private HtmlStringBuffer BackMainHome() {
      HtmlStringBuffer RootBuffer = new HtmlStringBuffer();
      RootBuffer.appendln("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
      RootBuffer.appendln("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
      return RootBuffer;
   }

}
