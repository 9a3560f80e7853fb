/*
 * Deletes a class session in two steps through the same servlet. A request without op renders a
 * confirmation page with two forms that send GET requests back here carrying me, cid and op, set
 * to 1 to delete or 2 to cancel. op 1 removes the class's instructor and student rows and then the
 * class row; op 2 only reports that nothing was deleted. doGet stores the me parameter in the
 * static field uid, and DeleteWarning reads that field to fill its hidden fields, so it depends on
 * doGet having set it first.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Item;
import oracle.html.SimpleItem;
import oracle.html.Submit;

public class ClassDelete extends HttpServlet {

    /**
     * Shared by every request to this servlet; it is set at the start of doGet and read by
     * DeleteWarning.
     */
    public static String uid = null;

    public synchronized void doGet(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException
    {

        // Page generation code - output to a browser.
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        Statement stmt = null;
        int manageflg;
        conf initPara = new conf(request);
        uid = request.getParameter("me");
        String cidParam = request.getParameter("cid");
        // cid is parsed before the try block, so a missing or non-numeric value throws
        // NumberFormatException out of doGet; cidParam keeps the raw text for the warning page.
        int cid = new Integer(cidParam).intValue();
	UserCheck usercheck = new UserCheck(uid, request);

        String op = request.getParameter("op");

	try {

	    HtmlHead htmlhead = new HtmlHead("Delete a Course");
		
	    HtmlBody htmlbody = new HtmlBody();
		
	    htmlbody.setBackgroundColor("#fffff2");
		
	    HtmlPage htmlpage = new HtmlPage(htmlhead, htmlbody);

	    // A negative UserRole(1) result ends the request with only the refusal message on the
	    // page.
	    if ((manageflg = usercheck.UserRole(1)) < 0) {
		Item errormes = new SimpleItem("You have no this privilegel");
		htmlpage.addItem(errormes);
		out.println(htmlpage);
		return;
	    }

            Class.forName(conf.JdbcDriver) ;
            stmt = DriverManager.getConnection(conf.ConnectStr, conf.DBName,
                                               conf.DBPassword).createStatement();

	    String q;
	    // With no op, the connection opened above goes unused, and the finally clause still closes
	    // it.
	    if(op == null) {
		htmlpage = DeleteWarning(cidParam, htmlbody, htmlpage);
		out.print(htmlpage);
		return;
	    }
	    int opi = new Integer(op).intValue();
	    // Rows in class_instructors and class_students that name the class are removed before the
	    // classes row. Each executeUpdate runs on its own under JDBC's default auto-commit, so a
	    // failure partway leaves the earlier deletes in place.
	    if(opi == 1) {
  		q = "delete from class_instructors where class_id = "+cid;
		stmt.executeUpdate(q);
  		q = "delete from class_students where class_id = "+cid;
		stmt.executeUpdate(q);
  		q = "delete from classes where class_id = "+cid;
		stmt.executeUpdate(q);
                Item msg = new SimpleItem("The Class session: "+cid+" has been deleted!");
                msg = msg.setBold();
                htmlpage.addItem(msg);
	    } else if (opi == 2) {
		Item msg = new SimpleItem("The Class session: "+cid+" is not deleted!");
		msg = msg.setBold();
		htmlpage.addItem(msg);
	    }
	    // An op other than 1 or 2 reaches here with nothing added, which produces an empty page.
	    out.println(htmlpage);

	} catch( ClassNotFoundException e ) {
            out.println( "Can not load the JDBC Driver: " + e.getMessage() );
            return;
        }catch( SQLException     e ) {
                out.println( e.getMessage() );
                return;
        }catch ( Exception e ) {
                out.println(e.getMessage());
                return;
        }finally {
                try { if( stmt != null ) stmt.getConnection().close(); } catch( SQLException e ) {}
        }
    }

    /**
     * Adds the red warning and the two centred forms to htmlbody. Because htmlbody is already
     * inside htmlpage, the returned page includes them without further wiring.
     */
    public static HtmlPage DeleteWarning(String cid, HtmlBody htmlbody, HtmlPage htmlpage) {
	Item item = null;

   	Form submitform = new Form("GET", "raldemex.classes.ClassDelete");
	submitform.addItem(SimpleItem.LineBreak);
	submitform.addItem(new Hidden("me", DoVerifyUser.htmlEscape(uid)));
	submitform.addItem(new Hidden("cid", cid));
	submitform.addItem(new Hidden("op", "1"));
	submitform.addItem(new Submit("submit", "Delete!"));

	Form noform = new Form("GET", "raldemex.classes.ClassDelete");
	noform.addItem(new Hidden("cid", cid));
	noform.addItem(new Hidden("me", DoVerifyUser.htmlEscape(uid)));
	noform.addItem(new Hidden("op", "2"));
	noform.addItem(new Submit("submit", "No!"));
       	
	item = new SimpleItem("Class Session: "+cid+" and relative instructor/student enrollment information will be deleted from system ...!");
	item = item.setBold();
	item = item.setFontColor(Color.red);
   	htmlbody.addItem(item);

	item = submitform.setCenter();
	htmlbody.addItem(item.setBold());

	item = noform.setCenter();
	htmlbody.addItem(item.setBold());

	return htmlpage;
    }
}
