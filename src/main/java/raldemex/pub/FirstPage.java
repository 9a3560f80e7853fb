/*
 * Answers a GET with a fixed HTML page titled "Training System Welcome Page", whose body holds
 * only the text "ok" on the same background color the other pages use. A conf is first constructed
 * from the request, as in the other servlets.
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
import oracle.html.Font;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;

public class FirstPage extends HttpServlet
{
     public void doGet(HttpServletRequest req, HttpServletResponse res) 
                              throws ServletException, IOException
     {
   
          res.setContentType("text/html");
          PrintWriter out = res.getWriter();

          conf pub_conf = new conf(req);


          Collator collator = Collator.getInstance();

          HtmlHead head = new HtmlHead("Training System Welcome Page");
          HtmlBody body = new HtmlBody();
          body.setBackgroundColor("#fffff2");
          HtmlPage page = new HtmlPage(head, body);

          Font titleFont = new Font(Color.red, "myfont", "+5");
          // The page carries no request-dependent content, so every call writes the same output.
          page.addItem(new SimpleItem("ok"));          

          out.println(page);
     }
}
