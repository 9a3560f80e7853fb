/*
 * Writes a static navigation page for the training database admin screens. The caller's "me"
 * parameter is URL-encoded once and appended to every admin link, so each target servlet receives
 * the same user id. No database query or privilege check runs here. The page holds top-level links
 * to the index servlets, a list of lookup-table actions that all go to TableName with op 1 to 4,
 * and a Help link.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Container;
import oracle.html.DefinitionList;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Link;
import oracle.html.SimpleItem;

/**
 * LookupIndex is a way to navigate from anywhere in raldemex to see Training DB's contents.
 *
 */

public class LookupIndex extends HttpServlet {

    /** Handler for the GET HTTP method
     * that builds the navigation page.
     */

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws  ServletException, IOException {
        res.setContentType("text/html");
	PrintWriter out = res.getWriter();
	conf dbconf = new conf(req);
	// Encoded for a query string, where characters such as & or spaces would otherwise split or
	// break the link parameters.
	String uid = DoVerifyUser.urlEncode(req.getParameter("me")); // put into links
	HtmlHead head = new HtmlHead("Training DB Look Up Table Index");
	HtmlBody body = new HtmlBody();
	body.setBackgroundColor(Color.orange);
	HtmlPage page = new HtmlPage(head, body);
	Image img = new Image(conf.ImageBase +"pet.gif", "PET",1,false);
	body.addItem(img.setCenter());
	body.addItem(SimpleItem.LineBreak);
	body.setUnfollowedLinkColor(Color.white);
	body.setActivatedLinkColor(Color.white);
	// body.addItem returns the body, which lets these links and line breaks chain in display
	// order.
	body.addItem(
		     new Link("raldemex.admin.CourseIndex?me="+uid,"Courses").setBold().setFontSize(4))
	    .addItem(SimpleItem.LineBreak)	
	    .addItem(
		     new Link("raldemex.admin.ClassIndex?me="+uid,"Classes").setBold().setFontSize(4))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(
	    	new Link("raldemex.admin.UserIndex?me="+uid,"Users").setBold().setFontSize(4))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(
		     new Link("raldemex.admin.EvaluateIndex?me="+uid,"Evaluations").setBold().setFontSize(4))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(
		     new Link("raldemex.admin.TopIndex?me="+uid,"LookUp Tables").setBold().setFontSize(4));			
	Container defs = new Container();
	DefinitionList  list = new DefinitionList();	
	// The op values match the cases TableName lists: 1 view, 2 add, 3 modify, 4 delete; each link
	// also passes "content" as a third argument, as the Help link does.
	list.addDef (defs, new Link("raldemex.admin.TableName?op=1&me="+uid,new SimpleItem("View"),"content").setFontSize(2))
	    .addDef (defs, new Link("raldemex.admin.TableName?op=2&me="+uid,new SimpleItem("Add"),"content").setFontSize(2))
	    .addDef (defs, new Link("raldemex.admin.TableName?op=3&me="+uid,new SimpleItem("Modify"),"content").setFontSize(2))
	    .addDef (defs, new Link("raldemex.admin.TableName?op=4&me="+uid,new SimpleItem("Delete"),"content").setFontSize(2));						   
     	body.addItem(list);
     	body.addItem(SimpleItem.LineBreak)
     	    .addItem(new Link("raldemex.pub.Help?",new SimpleItem("Help"),"content").setBold().setFontSize(4));
	// println writes the page's string form, which is the whole assembled HTML document.
	out.println(page);		
    }
}
