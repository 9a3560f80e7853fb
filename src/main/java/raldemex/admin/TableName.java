/*
 * Builds a form for choosing one of the three lookup tables before an admin action. The op
 * parameter (1 view, 2 add, 3 modify, 4 delete) picks the target servlet and decides whether a
 * caller without role 1 may continue. op is passed on in a hidden field together with the user id.
 */
package raldemex.admin;

import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Option;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;

public class TableName extends HttpServlet {

    /**
     * To handle doGet method by building a SELECT form
     */
public void doGet(HttpServletRequest req, HttpServletResponse res)
                       throws ServletException, IOException
   {
     res.setContentType("text/html");
     PrintWriter out = res.getWriter();
     /*OP=1: view 
       OP=2: add
       OP=3: modify 
       OP=4: delete
     */
     String opstr = req.getParameter("op");
     // op is parsed outside the try, so a missing or non-numeric value throws
     // NumberFormatException out of doGet.
     int op = new Integer(opstr).intValue(); 
     String uid = req.getParameter("me");
     UserCheck usercheck=new UserCheck(uid,req);
     HtmlHead head = new HtmlHead("Training DB Look Up Table Administrate");
     HtmlBody body = new HtmlBody();
     body.setBackgroundColor("#ffffe6");
     HtmlPage page = new HtmlPage(head, body);
	 
     try{
	 /* Role 1 may do everything; role 2 may only view (op 1) */
	 if((usercheck.UserRole(1)!=0)&(
			 ((usercheck.UserRole(2)!=0)|(op!=1)))){
	   page.addItem(new SimpleItem(DoVerifyUser.htmlEscape(usercheck.userid)+
	   	"! You do not have this privilege!")
		.setBold());
	   out.println(page);
	   return;
	 }
	 
	 String target = "ViewTable";
	 // Only add has its own target; view, modify and delete all post to ViewTable and differ only
	 // in the hidden op value.
	 if(op==2)	
	   target = "AddRow";
         Form form = new Form("POST", "raldemex.admin." + target);
	 form.addItem(new SimpleItem("Select a Look up Table: ").setBold())
         	.addItem(new Select("name")
			.addOption(new Option("v_countries"))
    		   	.addOption(new Option("v_states"))
                   	.addOption(new Option("v_surtitles")))
	  	.addItem(SimpleItem.LineBreak)
         	.addItem(new Hidden("me", DoVerifyUser.htmlEscape(uid)))
	 	.addItem(new Hidden("op", opstr))	
         	.addItem(new Submit("submit", "Go!"));
     
     body.addItem(new SimpleItem("Look Up Table Administration").setBold().setFontColor(Color.red).setCenter())		     
              .addItem(SimpleItem.Paragraph)
     		  .addItem(form.setCenter());
     out.println(page);
     
     return;
     
  }catch (ClassNotFoundException e){
     	out.println(e.getMessage());
  }catch(Exception e){
         out.println(e.getMessage());	 
  }  
}
}
