/*
 * Serves the public landing page for GET and POST alike: an image and heading, a centred
 * one-column table of four navigation links, and a footer with the admin contact taken from conf.
 * Items are added to an HtmlPage built from a head and body, and the whole page is printed in one
 * call at the end. Any exception while building it replaces the page with a single error line.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;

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

public class WelcomePage extends HttpServlet {
/**
 * Handle the HTTP Get method by building a simple web page.
*/

public void doGet (HttpServletRequest req, HttpServletResponse resp)
                    throws ServletException, IOException {
	resp.setContentType("text/html");
	PrintWriter out = resp.getWriter();
	conf db = new conf(req);
	String systemWelcome; 
	// Generate: HTML
	Collator myCollator = Collator.getInstance();
	try {
		// Generate: <Title>
		HtmlHead head = new HtmlHead("Training System Welcome Page");
		HtmlBody body = new HtmlBody();
		// Generate: BGCOLOR="#FFFFF2"
		body.setBackgroundColor("#fffff2");
	
		HtmlPage page = new HtmlPage (head, body);
	
		// The output of Font.toHTML() is added as raw text, so it acts as an opening font tag for
		// whatever follows rather than styling a single item.
		Font font = new Font (Color.red,"myfont","+5");
		systemWelcome = "Welcome To the ASC MSRC PET";
		// Generate: <IMG SRC="images/pet.gif" ALT="PET" ALIGN="CENTER">
		page.addItem(   (new Image (db.ImageBase + "pet.gif", "PET", 1, false)).setCenter() )
			// Generate: <P>
			.addItem(SimpleItem.Paragraph)
			// Generate: <FONT COLOR="#FF0000" FACE="myFont" SIZE="+5">
			.addItem(new SimpleItem(font.toHTML()))
			.addItem(   (new SimpleItem (systemWelcome)).setCenter().setBold().setHeading(3)) 
			.addItem(   (new SimpleItem ("Training Management Database (TMD)")).setCenter().setBold().setHeading(3)) 
			.addItem(SimpleItem.HorizontalRule)
			.addItem(SimpleItem.Paragraph);

		font = new Font (Color.teal,null,"+1");
			page.addItem(new SimpleItem(font.toHTML()));

		// A single column means each TableRow holds one link cell, and the rows are added in index
		// order, which sets their top-to-bottom order.
		DynamicTable main_table = new DynamicTable(1);
		main_table.setBackgroundColor(Color.aqua);
		main_table.setBorder(0);
		main_table.setCellSpacing(20);
		main_table.setCellPadding(10);

		TableRow rows[] = new TableRow[4];
		for (int index = 0; index < 4 ; index++) {
			rows[index] = new TableRow();
		}

		// The links are relative servlet names; the first leads to the UserRegister form and the
		// third passes op=1 to ClassList.
		rows[0].addCell( new TableDataCell( ( new Link("raldemex.pub.UserRegister","Register (One Time Only)")).setBold().setFontSize(4).setCenter()) );
 		rows[1].addCell( new TableDataCell( ( new Link("raldemex.pub.LoginPage","Login")).setBold().setFontSize(4).setCenter()) );
 		rows[2].addCell( new TableDataCell( ( new Link("raldemex.classes.ClassList?op=1","View Training Schedule")).setBold().setFontSize(4).setCenter()) );
 		rows[3].addCell( new TableDataCell( ( new Link("raldemex.users.UserLogout","Logout")).setBold().setFontSize(4).setCenter()) );

		for (int index = 0; index < 4; index++) {
			main_table.addRow(rows[index]); 
		}

		// The table is added to body directly, while the other items go through page.
		body.addItem(main_table.setCenter());
	
			
		font = new Font (Color.black,null,"-1");
		page.addItem(new SimpleItem(font.toHTML()));

		// The footer link is a mailto built from db.AdminEmail, with db.AdminName as its visible
		// text.
		page
		  .addItem ((new Image (db.ImageBase + "wavy.gif")).setCenter())
		  .addItem(new SimpleItem("<center><address>For questions, contact "))
		  .addItem ((new Link ( "mailto:" + db.AdminEmail, db.AdminName) ))
		  .addItem(new SimpleItem(" or call toll-free 1-800-555-0100."))
		  ;
		// Closes the address and center tags that were opened as raw text in the footer.
		page.addItem(new SimpleItem(" </address></center>"));
		// Send results page
		out.println(page);
	} catch (Exception e) {
		out.println("Could not generate Welcome Page!");
	}
}
public void doPost (HttpServletRequest req, HttpServletResponse resp)
		     throws ServletException, IOException {
	// POST requests get the same page as GET.
	doGet(req, resp);
}
}
