/*
 * Serves a class roster as an HTML page. After a privilege check, it counts the class_roster rows
 * for the class given by cid and stops with a message when there are none. Otherwise it builds a
 * three-column name, phone and email table with the Oracle HTML classes. The count from the first
 * query sizes the row array that the second query fills, so both queries must select the same
 * class_id. Database, image base and admin contact settings come from a conf built from the
 * request, and errors are written to the response as plain text.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.users.DoVerifyUser;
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
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

//Displays all students who have registered for a class.
public class Enrollment extends HttpServlet 
{

  public void doGet(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException{
    
    res.setContentType("text/html");

    PrintWriter out=res.getWriter();
    conf cf=new conf(req);
    String uid=req.getParameter("uid");
    String st_cid=req.getParameter("cid");
    String pn, email;
    // cid must parse as a decimal integer; this runs before the try, so its NumberFormatException
    // is not caught by the handlers below.
    int c_id=new Integer(st_cid).intValue();
    UserValidation uv=new UserValidation();
    Connection con=null;
    try
      {
	// Any validation result below 4 ends the request before a connection is opened.
	if  (uv.Validation(req)<4)
	  {
	    out.println("You do not have this privilege!");
	    return;
	  }
	Class.forName(cf.JdbcDriver);
	con=DriverManager.getConnection(cf.ConnectStr,cf.DBName,cf.DBPassword);
	Statement stmt=con.createStatement();
	ResultSet rs=stmt.executeQuery("select count(*) from class_roster where class_id = "+c_id);
	int count=0;
	
	if(rs.next())
	  {
	    count=rs.getInt(1);
	    // Returning here still closes the connection through the finally block.
	    if (count==0)
	      {
		out.println("No students are registered for the class yet!");
		return;
	      }
	  }
	 
	rs=stmt.executeQuery("select * from class_roster where class_id = "+c_id);
	HtmlHead head=new HtmlHead("Class List");
	HtmlBody body=new HtmlBody();
	body.setBackgroundColor("#fffff2");
	HtmlPage page=new HtmlPage(head,body);
	DynamicTable table=new DynamicTable(3);
	table.setBackgroundColor(Color.pink);
	table.setBorderColor(Color.navy);
	table.setCellSpacing(2);
	table.setCellPadding(5);

	// Row 0 holds the header and rows 1 to count hold students, so 3 registrations give 4 rows.
	TableRow[] trow=new TableRow[count+1];
	for (int i=0;i<=count;i++)
	  trow[i]=new TableRow();

	trow[0].addCell(new TableDataCell(new SimpleItem("Name").setBold().setFontColor(Color.maroon).setCenter())).
	  addCell(new TableDataCell(new SimpleItem("Phone Number").setBold().setFontColor(Color.maroon).setCenter())).
	  addCell(new TableDataCell(new SimpleItem("Email Address").setBold().setFontColor(Color.maroon).setCenter()));

	int i=1;
	while(rs.next())
	  {
	    pn=rs.getString("phone");
	    // A missing phone shows N/A; otherwise a non-null extension is appended, so phone 555-0100
	    // with phone_ext 12 shows as 555-0100 Ex 12.
	    if (pn == null) pn="N/A";
	    else 
	      {
		String ex=rs.getString("phone_ext");
		if(ex != null)
		  {
		    pn=pn.concat(new String(" Ex "));
		    pn=pn.concat(ex);
		  }
	      }
	    // The address appears only when share_email is exactly Y; any other value shows Private.
	    if (rs.getString("share_email").equals("Y")) email = rs.getString("email");
	    else email="Private";
	    // Name, phone and email pass through htmlEscape before they go into cells, and i moves to
	    // the next row after each record.
	    trow[i++].addCell(new TableDataCell
			      (new SimpleItem(DoVerifyUser.htmlEscape(rs.getString("first_nam")+
					      " "+rs.getString("last_nam"))).setFontColor(Color.navy)))
	      .addCell(new TableDataCell(new SimpleItem(DoVerifyUser.htmlEscape(pn))))
	      .addCell(new TableDataCell(new SimpleItem(DoVerifyUser.htmlEscape(email))));
	  }

	page.addItem(new SimpleItem("Class List").setCenter().setFontColor(Color.olive).setBold().setFontSize(4)).
	  addItem(SimpleItem.HorizontalRule).
	  addItem(new SimpleItem("Total Student: "+count).setCenter().setItal().setFontColor(Color.red).setBold());
	
	// Rows are added header first, then in the order the result set returned the students.
	for(i=0;i< count+1;i++)
	{
	  table.addRow(trow[i]);
	}
	body.addItem(table.setCenter());
	body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.Paragraph);
	
	Font ft=new Font(Color.black, null, "-1");      
	
	// The font tag is written as raw HTML ahead of the footer image, contact text and mailto link.
	page.addItem(new SimpleItem(ft.toHTML()));
	page.addItem(new Image(cf.ImageBase+"wavy.gif").setCenter()).
	  addItem(new SimpleItem("<center><address>For questions, contact ")).
	  addItem(new Link("mailto:"+cf.AdminEmail,cf.AdminName)).
	  addItem(new SimpleItem(" or call toll-free 1-888-555-HELP (1-888-555-4357).")).
	  addItem(new SimpleItem(" </address></center>"));
	out.println(page);
      }
    catch(ClassNotFoundException e)
      {
	out.println("Couldn't load database driver: " + e.getMessage());
      }
    catch(SQLException e)
      {
	out.println(e.getMessage());
      }
    catch(Exception e)
      {
	out.println(e.getMessage());
      }
    finally
      {
	// Closing here covers the normal path, the zero-student return and every caught exception.
	try { if (con!=null) con.close(); } catch (SQLException e) {}
      }
  }
}
