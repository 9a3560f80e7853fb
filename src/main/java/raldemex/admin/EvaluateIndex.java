/*
 * Builds the evaluation section of the admin navigation menu as a static HTML page. Links to the
 * other sections carry the caller's URL-encoded "me" value. The evaluation section itself offers
 * no actions, only a placeholder line in its list. Like the sibling index pages, it performs no
 * privilege check or database access.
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

public class EvaluateIndex extends HttpServlet
{
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {

        response.setContentType("text/html");
        PrintWriter out = response.getWriter();

        // Set global parameters
        conf AscInfo = new conf( request );
        String me = DoVerifyUser.urlEncode( request.getParameter( "me" ) ); // put into links

        // create page
        HtmlHead head = new HtmlHead("Training DB Evaluation Index");
        HtmlBody body = new HtmlBody();
        body.setBackgroundColor(Color.orange);
        HtmlPage page = new HtmlPage( head, body );
   
        // add content to page
        body.addItem(new Image( conf.ImageBase+"pet.gif", "PET", 1, false ).setCenter())
            .addItem(SimpleItem.LineBreak);
        body.setUnfollowedLinkColor(Color.white);
        body.setActivatedLinkColor(Color.white);

        // The Evaluations heading links to TopIndex, as the current section does on each index
        // page. It is placed last so that the list below sits under it.
        body.addItem(new Link( "raldemex.admin.CourseIndex?me="+me, 
                "Courses").setBold().setFontSize(4))
            .addItem(SimpleItem.LineBreak)
            .addItem(new Link( "raldemex.admin.ClassIndex?me="+me, 
                "Classes").setBold().setFontSize(4))
            .addItem(SimpleItem.LineBreak)
            .addItem(new Link( "raldemex.admin.UserIndex?me="+me, 
                "Users").setBold().setFontSize(4))
            .addItem(SimpleItem.LineBreak)
            .addItem(new Link( "raldemex.admin.TopIndex?me="+me, 
                "Evaluations").setBold().setFontSize(4));

        Container defs = new Container();
        DefinitionList list = new DefinitionList();
        // Only a text item is added, so the section shows no links.
        list
            .addDef(defs, new SimpleItem("Will be finished in phrase 3"));

        // LookUp Tables and Help come after the list; Help carries no me value.
        body
            .addItem(list)
            .addItem(new Link( "raldemex.admin.LookupIndex?me="+me, 
                "LookUp Tables").setBold().setFontSize(4))
            .addItem(SimpleItem.LineBreak)
            .addItem(new Link( "raldemex.pub.Help?", 
                new SimpleItem("Help"),"content").setBold().setFontSize(4));
           
         out.println( page );
    }
}
