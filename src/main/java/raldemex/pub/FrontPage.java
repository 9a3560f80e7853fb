/*
 * Handles the login form for both GET and POST. The uid and passwd parameters are checked through
 * UserCheck, and a refused login gets a one-line message. On success the user id is stored in the
 * HTTP session and the response is a two-frame page: the left frame loads an index for the user's
 * fuserid, and the right frame loads the public content page.
 */
package raldemex.pub;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FrontPage extends HttpServlet
{
     public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
     {
          res.setContentType("text/html");
          PrintWriter out = res.getWriter();

          try {

               String userid = req.getParameter("uid");
               String passwd  = req.getParameter("passwd"); 
   
               UserCheck r = new UserCheck(userid, passwd, req); 
               // validUser results 0 and -1 map to the two refusal messages below. Any other value
               // counts as a successful login.
               int flag = r.validUser();
               r.ToFuid();
               String fuserid=r.fuserid;

           if (flag == 0) {
              out.println("You are not a valid user or wrong password!");
              return;
           } else if (flag == -1) {
              out.println("You are not approved yet, please try later!");
              return;
           }
           // The session attribute is set only after both refusal checks pass, so refused users
           // get no "uid" in their session.
           req.getSession().setAttribute("uid", r.userid);

             out.println("<HTML>");
             out.println("<FRAMESET  COLS=\"20%,80%\">");
             // fuserid, read right after ToFuid, is put into the frame URL as the "me" parameter.
             out.println("<FRAME SRC=\"raldemex.admin.TopIndex?me="+fuserid+"\" NAME = \"index\" SCROLLING=\"auto\" BORDER=0>");
             out.println("<FRAME SRC=\"raldemex.pub.PublicPage?op=0&me=u\" NAME = \"content\" SCROLLING=\"auto\" BORDER=0>");
             out.println("</FRAMESET>");
             out.println("</HTML>");
          } catch (Exception e) {
             out.println(e.getMessage());
          }
         
     }

   public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
     {
          doPost(req, res);
     }
}
