/*
 * Answers a GET with a static HTML test page that shows a fixed title plus the values of
 * conf.ImageBase and conf.ServerURLBase. The conf instance is built from the request before those
 * static fields are read, in the same order the other servlets follow.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Hello extends HttpServlet
{
   public void doGet(HttpServletRequest req, HttpServletResponse res)
                 throws ServletException, IOException
   {
      conf pub_conf = new conf(req);
      String title = "Example Apache JServ Servlet";

   // Set the content type of the response
   res.setContentType("text/html");

   // Write the page
   PrintWriter out = res.getWriter();
   out.println("<HTML><HEAD><TITLE>");
   out.println(title);
   out.println("</TITLE></HEAD><BODY bgcolor=\"#FFFFFF\">");
   out.println("<H1>" + title + "</H1>");
   out.println("<H3>" + conf.ImageBase + " and " + conf.ServerURLBase + "</H3>");
   out.println( "<H2> Congratulations, Apache JServ under raldemex/pub is working!<br>");
   out.println("</BODY></HTML>");
   // The writer is closed once the page is written, so nothing more can be sent in this response.
   out.close();
   }

}
