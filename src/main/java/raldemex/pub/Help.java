/*
 * Servlet that answers GET with a fixed help page for the administrator index, ignoring the
 * request. It builds an HtmlPage from a head and a body, fills a definition list with one bold
 * maroon term per index item and its description, adds a title, rules and a note on the roles each
 * job needs, and prints the page.
 */
package raldemex.pub;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DefinitionList;
import oracle.html.Font;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;

/**
 * Help on the index of the administrator frameset (the Help link of admin.TopIndex and of
 * the Course, Class, User, Evaluation and LookUp Table indexes).
 */
public class Help extends HttpServlet
{
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        // The content type is set before the writer is fetched and before anything is written.
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();

        HtmlHead head = new HtmlHead("Training DB Help");
        HtmlBody body = new HtmlBody();
        // The same pale background is used on the other pages of this package.
        body.setBackgroundColor("#fffff2");
        HtmlPage page = new HtmlPage(head, body);

        DefinitionList list = new DefinitionList();
        // addDef returns the list, so all five term and description pairs are chained on one
        // statement.
        list.addDef(new SimpleItem("Courses").setBold().setFontColor(Color.maroon),
                    new SimpleItem("List the catalog and view a course, input a course's prerequisites, overview and syllabus, "
                                   + "add a new course with its first class, modify or delete a course with its class sessions."))
            .addDef(new SimpleItem("Classes").setBold().setFontColor(Color.maroon),
                    new SimpleItem("List the class sessions, register for a class, view a class's enrollment, "
                                   + "add a class session to a course (choose the course), modify or delete a class session."))
            .addDef(new SimpleItem("Users").setBold().setFontColor(Color.maroon),
                    new SimpleItem("List the users and view their information, approve new users, "
                                   + "modify or delete a user, register a new user."))
            .addDef(new SimpleItem("Evaluations").setBold().setFontColor(Color.maroon),
                    new SimpleItem("Class evaluations (not available yet)."))
            .addDef(new SimpleItem("LookUp Tables").setBold().setFontColor(Color.maroon),
                    new SimpleItem("View, add, modify or delete the countries, states and surtitles offered in the forms."));

        // Font.toHTML gives only an opening FONT tag, emitted as a raw item, so the centered title
        // after it takes the olive +5 font.
        body.addItem(new SimpleItem(new Font(Color.olive, "myfont", "+5").toHTML()))
            .addItem(new SimpleItem("Training DB Help").setCenter())
            .addItem(SimpleItem.HorizontalRule)
            .addItem(new SimpleItem("Click on an item of the index on the left to open its menu, then on a menu entry:").setBold())
            .addItem(list)
            .addItem(SimpleItem.HorizontalRule)
            .addItem(new SimpleItem("Viewing the look up tables needs the web maintainer role (2) or the administrator role (1); "
                                    + "the other jobs need the administrator role, the course syllabus also the instructor role (3).").setItal());
        // The page is written through its string form.
        out.println(page);
    }
}
