/*
 * Renders the class schedule as an HTML table whose course-number links lead to a different action
 * depending on op: 1 class detail, 2 registration, 3 enrollment, 4 and 5 DoVerifyClass with op=1
 * or op=2, and 9 cancellation behind a JavaScript confirm. doPost checks the privilege level
 * returned by UserValidation, counts matching rows in class_schedule, then reads the rows newest
 * first and fills one table row per result. The page is assembled in an HtmlStringBuffer: head and
 * script first, then an HtmlBody that collects the headings, the table and a logout form. doGet
 * simply forwards to doPost.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.users.DoVerifyUser;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Item;
import oracle.html.Link;
import oracle.html.Script;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class ClassList extends HttpServlet {

    public void doPost(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException
    {

        // Page generation code - output to a browser.
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        Statement stmt = null;
        conf initPara = new conf(request);
        // op is parsed before the try block, so a missing or non-numeric value throws
        // NumberFormatException out of doPost.
        int op = new Integer(request.getParameter("op")).intValue();
	String uid = request.getParameter("uid");

	UserValidation uservalid = new UserValidation();

	String title;
	title = "Current Class Schedule";
	// Only op 4 changes the heading; every other op, including ones with no link branch below,
	// shows the default title.
	if(op == 4) title = "All Verified Classes";



        try {
            // Encoded once for the query strings of the links; String.valueOf turns a null uid
            // into the text "null" rather than failing.
            String uidParam = URLEncoder.encode(String.valueOf(uid), "UTF-8");
            HtmlStringBuffer s;

            s = new HtmlStringBuffer();

            s.appendln("<HTML>");
            s.appendln("<HEAD>");             // Be sure not to leave out the  <head>
            s.appendln("<TITLE>Class Schedule</TITLE>");

            Script jscript = new Script("JavaScript");
	    // myConfirm is only defined for op 9 because only that op emits anchors that call it;
	    // LogoutConfirm is always defined for the logout form at the bottom.
	    if(op == 9) 
	    	jscript.setCode("function myConfirm() {\n"+
  				"     if (confirm(\"Are you sure you want to cancel your registration?\")) {\n"+
   	  			"         return true\n"+
      				"      }\n"+
      				"      return false\n"+
 				" }\n"+
		 		"function LogoutConfirm(frm) {\n"+
   	  			"     if (confirm(\"Are you sure you want to logout TMD?\")) {\n"+
   	  			"         return true\n"+
      				"      }\n"+
      				"      return false\n"+
 	  			" }\n");
	    else	
    	    	jscript.setCode("function LogoutConfirm(frm) {\n"+
   	  			"     if (confirm(\"Are you sure you want to logout TMD?\")) {\n"+
   	  			"         return true\n"+
      				"      }\n"+
      				"      return false\n"+
 	  			" }\n");

            s.append(jscript);

            s.appendln("</HEAD>");

            // Same type of thing for the <body> tag, but with attributes:
            HtmlBody b = new HtmlBody();
            b.setBackgroundColor("#fffff2");
	    // Privilege thresholds: op 4 and 5 need a result of at least 5, op 2, 3 and 9 need at
	    // least 4, and any other op, including 1, is shown whatever the result.
	    int check = uservalid.Validation(request);
	    if(op == 5 | op == 4) {
	      	if(check < 5) {
		    	b.addItem(new SimpleItem("You do not have this privilege!").setBold());
                    	s.append(b);
                    	out.println(s);
		    	return;
	        }
		if(op == 5) 
		    b.addItem(new SimpleItem("Click on Course Number to modify the class ...").setBold().setFontColor(Color.red));
		else
		    b.addItem(new SimpleItem("Click on Course Number to post the class ...").setBold().setFontColor(Color.red));
	    }
	    if(op == 2 | op == 3 | op == 9) {
	      	if(check < 4) {
		    	b.addItem(new SimpleItem("You do not have this privilege!"));
		    	// The refusal for these ops also prints the numeric Validation result.
		    	b.addItem(new SimpleItem(check));
                    	s.append(b);
                    	out.println(s);
		    	return;
	        }
		if(op == 2) 
		    b.addItem(new SimpleItem("Click on Course Number to register for the class ...").setBold().setFontColor(Color.red));
		else if(op == 3) 
		    b.addItem(new SimpleItem("Click on Course Number to veiw the enrollment for the class ...").setBold().setFontColor(Color.red));
		else
                    b.addItem(new SimpleItem("Click on Course Number to veiw the enrollment for the class ...").setBold().setFontColor(Color.red));
	    }
            Font f = new Font(Color.olive, "myfont", "+5");

            b.addItem(new SimpleItem(f.toHTML()));

            b.addItem(new SimpleItem(title).setCenter());

            b.addItem(SimpleItem.HorizontalRule);
            f = new Font(Color.black, null, "+1");

            b.addItem(new SimpleItem(f.toHTML()));


     	    String query, query1;

            Class.forName(conf.JdbcDriver) ;
            stmt = DriverManager.getConnection(conf.ConnectStr, conf.DBName,
                                                  conf.DBPassword).createStatement();

            // The count covers class_type 'N', or 'V' for op 4. It sizes the row array and is the
            // number printed as Total.
            query1 = "select count(*) from class_schedule where class_type='N'";

       	    if(op == 4) {
                query1 = "select count(*) from class_schedule where class_type='V'";
	    }

            ResultSet rs1 = stmt.executeQuery(query1);

            int ncv = 0;
            while(rs1.next()) ncv = rs1.getInt(1);
            // With no counted rows, the page stops after this message, before any table is built.
            if(ncv == 0) {
	    	b.addItem(new SimpleItem("No Class in Database").setBold().setCenter());
            	s.append(b);
            	out.println(s);
		return;	
	    }
	    rs1.close();

            if(op == 4) {
	    	// Both queries sort by class_start_date descending, so the newest session lands in the
	    	// first data row.
	    	query = "select class_id, course_num, class_start_date, duration, title from class_schedule where class_type='V' order by class_start_date desc";
	    } else {
		query = "select class_id, course_num, class_start_date, duration, title from class_schedule where (not course_num = 'N/A') and class_type='N' and catalog_type='N' order by class_start_date desc";
	    }
		
            ResultSet rs = stmt.executeQuery(query);

            DynamicTable dt = new DynamicTable(3);
            dt.setBackgroundColor(Color.pink);
            dt.setBorderColor(Color.navy);
            dt.setCellSpacing(2);
            dt.setCellPadding(5);

            // Row 0 holds the headers and rows 1 to ncv hold the results; for example, ncv = 3
            // gives four rows, and ii starts at 1 to skip the header.
            TableRow[] trs = new TableRow[ncv+1];

            for(int j = 0; j <= ncv; j++)
                 trs[j] = new TableRow();

            TableDataCell       cell;
            cell = new TableDataCell(new SimpleItem("Date")
                        .setBold().setFontColor(Color.maroon).setCenter());
            trs[0].addCell(cell);
            cell = new TableDataCell(new SimpleItem("Course Number")
                        .setBold().setFontColor(Color.maroon).setCenter());
            trs[0].addCell(cell);
            cell = new TableDataCell(new SimpleItem("Title")
                        .setBold().setFontColor(Color.maroon).setCenter());
            trs[0].addCell(cell);

            Item total;
            int ii = 1;

	    // Dates are formatted as month abbreviation and day in the EST zone, and the Calendar uses
	    // the same zone so the end date agrees with the start.
	    TimeZone UStimeZone = TimeZone.getTimeZone("EST");
   	    DateFormat df = new SimpleDateFormat("MMM d");
	    df.setTimeZone(UStimeZone);
	    Calendar calendar = Calendar.getInstance(UStimeZone);
            while(rs.next()) {
		calendar.setTime(rs.getDate("class_start_date"));
		int duration = rs.getInt("duration");
		String fromdate = df.format(rs.getDate("class_start_date"));
		// The end date is the start plus duration days: a start of Mar 3 with duration 4 shows as
		// "Mar 3 - Mar 7".
		calendar.add(Calendar.DAY_OF_MONTH, duration);
		String todate = df.format(calendar.getTime());

            	trs[ii].addCell(new TableDataCell (new SimpleItem(fromdate + " - "+todate)));
		// Each branch puts class_id and, except for op 1, the encoded uid into the link's query
		// string. op 9 writes its anchor as raw HTML so it can carry onClick="return myConfirm()",
		// which stops the navigation when the dialog is declined. An op with no branch leaves the
		// row with only date and title cells.
		if(op == 1) 
	    	    trs[ii].addCell(new TableDataCell (new Link("raldemex.pub.ClassDetail?cid="+rs.getInt("class_id"),
				    new SimpleItem(rs.getString("course_num")).setBold()
				    )));
		else if (op == 2)
	    	    trs[ii].addCell(new TableDataCell (new Link("raldemex.classes.RegisterClass?cid="+rs.getInt("class_id")+"&uid="+uidParam,
				    new SimpleItem(rs.getString("course_num")).setBold()
				    )));
		else if (op == 3)
	    	    trs[ii].addCell(new TableDataCell (new Link("raldemex.classes.Enrollment?cid="+rs.getInt("class_id")+"&uid="+uidParam,
				    new SimpleItem(rs.getString("course_num")).setBold()
				    )));
		else if (op == 4)
	    	    trs[ii].addCell(new TableDataCell (new Link("raldemex.classes.DoVerifyClass?op=1&cid="+rs.getInt("class_id")+"&uid="+uidParam,
				    new SimpleItem(rs.getString("course_num")).setBold()
				    )));
		else if (op == 5)
	    	    trs[ii].addCell(new TableDataCell (new Link("raldemex.classes.DoVerifyClass?op=2&cid="+rs.getInt("class_id")+"&uid="+uidParam,
				    new SimpleItem(rs.getString("course_num")).setBold()
				    )));
		else if (op == 9)
	    	    trs[ii].addCell(new TableDataCell ("<a href=\"raldemex.classes.CancelRegister?cid="+rs.getInt("class_id")+"&uid="+uidParam+"\" onClick=\"return myConfirm()\">"+rs.getString("course_num")+"</a>"));

            	trs[ii].addCell(new TableDataCell(new SimpleItem(rs.getString("title")).setBold()));
                  ii = ii + 1;
            }
	    total = new SimpleItem("Total: "+ncv);
            total = total.setCenter();
            total = total.setItal();
            total = total.setFontColor(Color.orange);
            total = total.setBold();
            b.addItem(total);

            // All ncv+1 rows are added in order, header first.
            for(int j = 0; j < ncv+1; j++)
                 dt.addRow(trs[j]);

            b.addItem(dt.setCenter());

            b.addItem(SimpleItem.Paragraph);
            b.addItem(SimpleItem.HorizontalRule);
            b.addItem(SimpleItem.Paragraph);
    	    // The logout form is opened and closed with raw strings around the hidden uid and
    	    // submit items. OnSubmit returns LogoutConfirm's answer, so declining the dialog keeps
    	    // the user on the page.
    	    b.addItem("<center><FORM METHOD=\"POST\" ACTION=\"raldemex.users.UserLogout\" OnSubmit=\"return LogoutConfirm(this)\">");
    	    b.addItem(SimpleItem.LineBreak);
    	    b.addItem(new Hidden("uid", DoVerifyUser.htmlEscape(uid)));
    	    b.addItem(new Submit("submit", "Logout"));
    	    b.addItem("</FORM>");

            s.append(b);

            out.println(s);

        } catch( ClassNotFoundException e ) {
            out.println( "Couldn't load database driver: " + e.getMessage() );
        }catch( SQLException     e ) {
                out.println( e.getMessage() );
        }catch ( Exception e ) {
                out.println(e.getMessage());
        }finally {
                // The connection was never kept in its own variable, so it is closed through the
                // statement, and any close failure is ignored.
                try { if( stmt != null ) stmt.getConnection().close(); } catch( SQLException e ) {}
        }
    }

    /**
     * GET and POST are handled identically.
     */
    public void doGet(HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException {
        doPost( request, response);
    }
}
