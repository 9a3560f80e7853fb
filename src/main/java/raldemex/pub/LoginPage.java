/*
 * Servlet that builds the TMD login page: a logo, a centered form that posts the fields uid and
 * passwd0 to raldemex.users.FrontPage, a Change Password link and a mail link to the
 * administrator. Image locations and the contact come from the static settings of conf. doPost
 * just runs doGet, and any exception while building the page prints one plain line instead.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Form;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Link;
import oracle.html.PasswordField;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

/**
 * Login page linked from WelcomePage: posts the login id (uid) and the password (passwd0) to
 * raldemex.users.FrontPage, which shows the user's TMD menu.
 */
public class LoginPage extends HttpServlet {

public void doGet (HttpServletRequest req, HttpServletResponse resp)
                    throws ServletException, IOException {
	resp.setContentType("text/html");
	PrintWriter out = resp.getWriter();
	// The constructor's body is empty; creating the instance makes sure conf's static block has
	// loaded conf.properties, and db.ImageBase and db.AdminEmail read those static fields.
	conf db = new conf(req);
	try {
		HtmlHead head = new HtmlHead("Training System Login Page");
		HtmlBody body = new HtmlBody();
		body.setBackgroundColor("#fffff2");

		HtmlPage page = new HtmlPage (head, body);

		// File names are appended directly to ImageBase, so that setting must end with its path
		// separator.
		page.addItem(   (new Image (db.ImageBase + "pet.gif", "PET", 1, false)).setCenter() )
			.addItem(SimpleItem.Paragraph)
			.addItem(   (new SimpleItem ("Training Management Database (TMD) Login")).setCenter().setBold().setHeading(3))
			.addItem(SimpleItem.HorizontalRule);

		// The action is a relative servlet name, resolved against this page's own URL.
		Form form = new Form("POST", "raldemex.users.FrontPage");
		form.addItem(new SimpleItem("Login ID: ").setBold())
			.addItem(new TextField("uid", 30, 20, ""))
			.addItem(SimpleItem.LineBreak)
			.addItem(new SimpleItem("Password: ").setBold())
			.addItem(new PasswordField("passwd0", 20, 30, ""))
			.addItem(SimpleItem.Paragraph)
			.addItem(new Submit("submit", "Login"));
		page.addItem(form.setCenter())
			.addItem(SimpleItem.Paragraph)
			.addItem((new Link("raldemex.users.ChangePasswd", "Change Password")).setBold().setCenter())
			.addItem((new Image (db.ImageBase + "wavy.gif")).setCenter())
			.addItem(new SimpleItem("<center><address>For questions, contact "))
			.addItem((new Link ( "mailto:" + db.AdminEmail, db.AdminName) ))
			.addItem(new SimpleItem(" </address></center>"));
		out.println(page);
	} catch (Exception e) {
		out.println("Could not generate Login Page!");
	}
}
/**
 * A POST gets the same page as a GET.
 */
public void doPost (HttpServletRequest req, HttpServletResponse resp)
		     throws ServletException, IOException {
	doGet(req, resp);
}
}
