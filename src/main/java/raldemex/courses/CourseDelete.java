/*
 * Shows a confirmation page before a course is deleted. It performs no deletion itself. Only a
 * user with role 1 sees the form, which posts the user id and course id to
 * raldemex.courses.RealDelete. Everyone else gets a refusal page.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;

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
import oracle.html.SimpleItem;
import oracle.html.Submit;

public class CourseDelete extends HttpServlet {
   public void doGet(HttpServletRequest request,HttpServletResponse response)
        throws ServletException,IOException {
        
	response.setContentType("text/html");
	PrintWriter p = response.getWriter();
	conf config = new conf(request);

	String strUId = request.getParameter("me");
        UserCheck uc = new UserCheck(strUId, request);
	String strCId = request.getParameter("cid");
	// Parsed only to reject a non-numeric course id
	new Integer(strCId).intValue();

	try {
	   HtmlHead head = new HtmlHead("Confirm to delete a course record");
	   HtmlBody body = new HtmlBody();
	   body.setBackgroundColor("#fffff2");	
	   HtmlPage page = new HtmlPage(head, body);
		
	   // A negative result for role 1 ends the request after printing the refusal page.
	   if (uc.UserRole(1) < 0) {
		page.addItem((new SimpleItem(
		   "You have no this privilege!")).setBold()); 
		p.println(page);
		return;
	   }

	   body.addItem((new SimpleItem(
		"The relative class sessions will also be deleted, please"+
		" click on button to confirm delete:")).setBold().
		setFontColor(Color.red));	

	   // Deletion needs this separate POST, so loading this GET page changes no data.
	   CompoundItem form = new Form("POST", conf.ServerURLBase +
		"raldemex.courses.RealDelete");
	   form.addItem(new Hidden("me", strUId)).addItem(
		new Hidden("cid", strCId)).addItem(
		new Submit("submit", "Delete!"));
	   body.addItem(form.setCenter().setBold());

	   p.println(page);
	} catch (Exception e) {
	   // Exceptions raised while the page is built print only their message.
	   p.println(e.getMessage());
	}
   }
}
