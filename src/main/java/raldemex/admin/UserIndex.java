/*
 * Serves the admin menu with the Users entry expanded. It has the same orange page, image and bold
 * top-level links as TopIndex, except that Users links back to TopIndex and is followed by a
 * definition list of user actions. Four sub-links go to raldemex.users.ListUser with op 1 to 4
 * (List, Approve, Modify, Delete) and carry the urlEncoded "me" value; the Register link goes to
 * raldemex.pub.UserRegister without it. Evaluations, LookUp Tables and Help follow the list, so
 * the expanded block sits where the Users line was.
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

public class UserIndex extends HttpServlet
{
  public void doGet(HttpServletRequest request,HttpServletResponse response)
    throws ServletException,IOException
  {
    response.setContentType("text/html");
    PrintWriter out =response.getWriter();

/*************************
** Get Configuration info.
*************************/
    conf tmd = new raldemex.conf(request);

/**************************
** retrieving parameter
*************************/
 String me=DoVerifyUser.urlEncode(request.getParameter("me")); // put into links

//
// the HTML page will be returned to the browser
//
    HtmlHead h = new HtmlHead("Training DB Course Index");
    HtmlBody b = new HtmlBody ();
    b.setBackgroundColor(Color.orange);
    HtmlPage p = new HtmlPage(h,b);

//-- icon ----

    b.addItem(new Image (conf.ImageBase +
                                 "pet.gif","PET",1,false).setCenter()
             ).addItem(SimpleItem.LineBreak);

    //-- main items ---
    b.setUnfollowedLinkColor(Color.white);
    // Both the unfollowed and activated link colours are set to white before any link is added.
    b.setActivatedLinkColor(Color.white);
    // Pointing Users at TopIndex makes that entry collapse the sub-items again, since TopIndex
    // shows the menu without them.
    b.addItem(new Link("raldemex.admin.CourseIndex?me="+me,
                               "Courses").setBold().setFontSize(4)
             ).addItem(SimpleItem.LineBreak
             ).addItem(new Link("raldemex.admin.ClassIndex?me="+me,
                               "Classes").setBold().setFontSize(4)
             ).addItem(SimpleItem.LineBreak
             ).addItem(new Link("raldemex.admin.TopIndex?me="+me,
                               "Users").setBold().setFontSize(4)
             );

    // -- sub-items ---
    Container subitem = new Container();
    // One empty Container is reused as the term of every definition, so each entry's visible
    // content is only its link.
    DefinitionList dlist = new DefinitionList();
    // addDef returns the list, which lets the five entries be chained and the whole list added to
    // the body in one addItem. The four ListUser links differ only in op value and label.
    b.addItem(dlist.addDef(subitem,new Link
                                          ("raldemex.users.ListUser?op=1&me="
                                                     +me,
                                              new SimpleItem("List"),
                                              "content").setFontSize(2))
                   .addDef(subitem,new Link
                                          ("raldemex.users.ListUser?op=2&me="
                                                     +me,
                                              new SimpleItem("Approve"),
                                              "content").setFontSize(2))
                   .addDef(subitem,new Link
                                          ("raldemex.users.ListUser?op=3&me="
                                                     +me,
                                              new SimpleItem("Modify"),
                                              "content").setFontSize(2))
                   .addDef(subitem,new Link
                                          ("raldemex.users.ListUser?op=4&me="
                                                     +me,
                                              new SimpleItem("Delete"),
                                              "content").setFontSize(2))
                   .addDef(subitem,new Link
                                          ("raldemex.pub.UserRegister",
                                              new SimpleItem("Register"),
                                              "content").setFontSize(2))
                   );

    // No line break precedes Evaluations, because the definition list is an HTML block element and
    // already ends its own line.
    b.addItem(new Link("raldemex.admin.EvaluateIndex?me="+me,
                               "Evaluations").setBold().setFontSize(4)
             ).addItem(SimpleItem.LineBreak
             ).addItem(new Link("raldemex.admin.LookupIndex?me="+me,
                               "LookUp Tables").setBold().setFontSize(4)
             ).addItem(SimpleItem.LineBreak
             ).addItem(new Link("raldemex.pub.Help?",
                               new SimpleItem("Help"),
                               "content").setBold().setFontSize(4)
             );

    // The page is written only after every item has been added to b.
    out.println(p);
  }
}
