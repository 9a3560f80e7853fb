/*
 * Shows one course from the courses table as a seven-row, two-column table. Each row pairs a label
 * with a value from the row whose course_id matches cid. Agenda and prerequisites show N/A when
 * null. A missing row prints a warning page instead. The database connection is opened for the
 * single query and closed in the finally block.
 */
package raldemex.courses;

import raldemex.conf;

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
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class CourseDetail extends HttpServlet {
   public void doGet(HttpServletRequest request,
		HttpServletResponse response)
	throws ServletException,IOException
   {

	response.setContentType("text/html");
	PrintWriter p = response.getWriter();
	conf config = new conf(request);

	String cid = request.getParameter("cid");
	// Parsing before the try means a missing or non-numeric cid throws NumberFormatException out
	// of doGet.
	int course_id = new Integer(cid).intValue();
	Connection con = null;

	try {
	   HtmlHead head = new HtmlHead("Course Detail");
	   HtmlBody body = new HtmlBody();
	   body.setBackgroundColor("#fffff2");
	   HtmlPage page = new HtmlPage(head, body);

	   // The heading uses the raw parameter while the query uses the parsed int. So cid=007 shows
	   // "Course 007 description" but reads course_id 7, and the Course ID row below also shows
	   // 007.
	   page.addItem((
		new SimpleItem("Course "+ cid +
			" description")).setBold().setCenter().setFontSize(5).
			setFontColor(Color.red)).addItem(SimpleItem.HorizontalRule);

	   // build SQL query statement
	   Class.forName(config.JdbcDriver);
	   con =
		DriverManager.getConnection(config.ConnectStr,
		     	config.DBName, config.DBPassword);
	   Statement stmt = con.createStatement();
	   ResultSet rs = stmt.executeQuery("select * from courses where" +
		  " course_id = " + course_id);

	   // Get one row of query result.
	   if (rs.next()) {
		// Only agenda and prerequisites get this fallback. Other null columns are passed to
		// SimpleItem unchanged.
		String agenda = "N/A";
		String prerequisites = "N/A";
		
		DynamicTable t1 = new DynamicTable(2);
		t1.setBackgroundColor(Color.pink);
		t1.setBorderColor(Color.navy);
		t1.setCellSpacing(2);
		t1.setCellPadding(5);
		
		// The count 7 is repeated in both loops and must match the number of rows filled in below.
		TableRow r[] = new TableRow[7];
		for (int i = 0; i < 7; i++) r[i] = new TableRow();

		r[0].addCell(new TableDataCell(
		   (new SimpleItem("Course ID")).setBold().
                    setFontColor(Color.maroon))).addCell(new TableDataCell(
		   new SimpleItem(cid)));
		r[1].addCell(new TableDataCell((new SimpleItem(
		   "Course Number")).setBold().setFontColor(Color.maroon))).
		   addCell(new TableDataCell(new SimpleItem(
		   rs.getString("course_num"))));
		r[2].addCell(new TableDataCell((new SimpleItem(
		   "Title")).setBold().setFontColor(Color.maroon))).
		   addCell(new TableDataCell(new SimpleItem(
		   rs.getString("title"))));
		r[3].addCell(new TableDataCell((new SimpleItem(
		   "Overview")).setBold().setFontColor(Color.maroon))).
		   addCell(new TableDataCell(new SimpleItem(
		   rs.getString("overview"))));
		r[4].addCell(new TableDataCell((new SimpleItem(
		   "Duration")).setBold().setFontColor(Color.maroon))).
		   addCell(new TableDataCell(new SimpleItem(
		   rs.getString("duration"))));
		if (rs.getString("agenda") != null)
			agenda = rs.getString("agenda");
		if (rs.getString("prerequisites") != null)
		   prerequisites = rs.getString("prerequisites");
		r[5].addCell(new TableDataCell((new SimpleItem(
		   "agenda")).setBold().setFontColor(
		   Color.maroon))).addCell(new TableDataCell( 
		   new SimpleItem(agenda)));
		r[6].addCell(new TableDataCell((new SimpleItem(
		   "prerequisites")).setBold().setFontColor(
		   Color.maroon))).addCell(new TableDataCell( 
		   new SimpleItem(prerequisites)));

		for (int i = 0; i < 7; i++) t1.addRow(r[i]);
		body.addItem(t1.setCenter());
	   } else {
		// No matching row prints the page with just this warning and skips the table and trailing
		// rule.
		page.addItem((new SimpleItem(
		   "Something Wrong!")).setCenter().setFontColor(Color.red));
		p.println(page);
		return;
	   }

	   // A paragraph, a horizontal rule and another paragraph close the page after the table.
	   body.addItem((SimpleItem.Paragraph)).
		addItem((SimpleItem.HorizontalRule)).addItem(
		(SimpleItem.Paragraph));

	   p.println(page);
       } catch (ClassNotFoundException e) {
           p.println("Couldn't load database driver: " + e.getMessage());
       } catch (SQLException ex) {
           p.println(ex.getMessage());
       } finally {
           try { if (con != null) con.close(); } catch (SQLException e) { }
       }
   }
}
