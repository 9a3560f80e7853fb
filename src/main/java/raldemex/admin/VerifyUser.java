/*
 * Lets a caller whose UserValidation result is 7 search registered users and pick one to verify.
 * Request values are copied into instance fields. SearchButton then redraws the search form from
 * them, and UserList queries the users table and prints rows whose user IDs link to
 * raldemex.users.DoVerifyUser with the caller's uid, the chosen user and op. The fields are shared
 * by every request to the servlet instance, so doGet is synchronized and sets them before calling
 * the helpers. Type 0 lists unapproved users, 1 and 2 match last or first name exactly, and 3 or
 * any other value lists everyone.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.users.DoVerifyUser;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.HtmlStringBuffer;

public class VerifyUser extends HttpServlet {
   /**
    * Per-request state: OpType is the search type, TypeIn the typed name (left empty for type 0),
    * me the caller's uid, and op a value passed through to the result links.
    */
   private conf dbconf;
   private String me, op;
   private String OpType;
   private String TypeIn = "";

   public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
   throws ServletException,IOException {
      response.setContentType("text/html");
      PrintWriter out =response.getWriter();

      OpType = request.getParameter("type");
      TypeIn = "";
      // Type "0" ignores the name box, so TypeIn is reset above and filled only for other types.
      if (!(OpType.equals("0"))) TypeIn= request.getParameter("nam");
      me = request.getParameter("uid");
      op = request.getParameter("op");

      try {
         UserValidation sessionuser = new UserValidation();
         int role;
         role=sessionuser.Validation(request);
         // A refusal returns before any form or query is written; only the button back to
         // WelcomePage is shown.
         if (role!=7) {
            out.println("You do not have this privillege!");
            out.println(BackMainHome());
            return;
         }

         /*************************
         ** Get Configuration info.
         *************************/
         dbconf = new raldemex.conf(request);

         //- search pass in type
         out.println(SearchButton());
         // UserList opens and closes its own connection, and its driver and SQL exceptions reach
         // the catches below.
         out.println(UserList());

         out.println(BackHome());

      } catch (java.lang.ClassNotFoundException cnfe) {
         out.println("Can not load JDBC Driver!");
      } catch (java.sql.SQLException se) {
         out.println(se.getMessage());
      }
   }

   private HtmlStringBuffer SearchButton() {
      HtmlStringBuffer sb = new HtmlStringBuffer();

      sb.appendln("<html><head><center>") ;
      sb.appendln("<title>Verify new TMD User</title>") ;
      sb.appendln("<body bgcolor=white>");
      sb.appendln("<form method=\"GET\" action=\"raldemex.admin.VerifyUser\">") ;
      sb.appendln("<font color=red size =+2>Input:  </font>") ;
      // The box is refilled with the previous search text, so a repeat search keeps it.
      if (TypeIn.equals(""))
            sb.appendln("<input type=text name=\"nam\" value=\""+"\" size=30>");
      else sb.appendln("<input type=text name=\"nam\" value=\""+DoVerifyUser.htmlEscape(TypeIn)+"\" size=30>");

      sb.appendln("<br><font size=+1>Search By: ") ;
      sb.appendln("<select name=\"type\">") ;
      // Each option is marked selected when it matches the current OpType, so the form shows the
      // search that produced the list.
      if (OpType.equals("0")) sb.appendln("<option value=\"0\" selected>All new");
      else sb.appendln("<option value=\"0\">All new");
      if (OpType.equals("3")) sb.appendln("<option value=\"3\" selected>All");
      else sb.appendln("<option value=\"3\">All");
      if (OpType.equals("1")) sb.appendln("<option value=\"1\" selected>Last Name");
      else sb.appendln("<option value=\"1\">Last Name");
      if (OpType.equals("2")) sb.appendln("<option value=\"2\" selected>First Name");
      else sb.appendln("<option value=\"2\">First Name");
      sb.appendln("</select>");
      // The hidden op and uid fields carry the caller's values into the next search request.
      sb.appendln("<input type=hidden name=\"op\" value=\""+DoVerifyUser.htmlEscape(op)+"\">");
      sb.appendln("<input type=hidden name=\"uid\" value=\""+DoVerifyUser.htmlEscape(me)+"\">");
      sb.appendln("<input type=submit name=submit value=\"Go!\">") ;
      sb.appendln("</font></form>") ;
      sb.appendln("<img src=\"" + conf.ImageBase + "/wavy.gif\"><p>");


      return sb;
   }

   /**
    * This method simply writes the list of the searched users into an HtmlString buffer.
    */
   private HtmlStringBuffer UserList()
   throws java.lang.ClassNotFoundException,java.sql.SQLException {
      Connection conn=null;
      PreparedStatement stmt=null;
      ResultSet rs2=null,rs3=null;

      Class.forName(conf.JdbcDriver);
      conn = DriverManager.getConnection(conf.ConnectStr,conf.DBName,conf.DBPassword);
      try {

      String fromSql=" from users";
      // fromSql is shared by the count and the select, so both use the same filter.
      if (OpType.equals("0"))  fromSql += " where approved_date IS NULL";

      // searching by a name binds the typed-in value
      boolean byName = false;
      // Type 1 with nam "Smith" gives "select count(*) from users where last_nam=?", with Smith
      // bound at index 1.
      if (OpType.equals("1")) { fromSql += " where last_nam=?"; byName = true; }
      else if (OpType.equals("2")) { fromSql += " where first_nam=?"; byName = true; }
      stmt=conn.prepareStatement("select count(*)" + fromSql);
      if (byName) stmt.setString(1, TypeIn);
      rs2=stmt.executeQuery();
      int count=0;
      if (rs2.next()) {
         count=rs2.getInt(1);
      }

      HtmlStringBuffer hsb = new HtmlStringBuffer();
      // With no matches, the method returns the notice alone and skips the select; finally still
      // closes the connection.
      if (count==0) {
         hsb.appendln("No new Registrant need to be verified!");
         return hsb;
      } else {
         hsb.appendln("<font size=+1>All you searched new registrant need to be verified!</font>");
      }

      // Do Query
      String selectSql = "select oracle_uid,last_nam,first_nam,user_status";
      selectSql += fromSql;
      selectSql += " order by last_nam asc";
      // The select is prepared on the same connection and bound the same way as the count.
      stmt=conn.prepareStatement(selectSql);
      if (byName) stmt.setString(1, TypeIn);
      rs3=stmt.executeQuery();

      hsb.appendln("<table bgcolor = #00ffff cellspacing =2 cellpadding=5 frame=LHS rules=all><center>");
      hsb.appendln("<tr><th>User ID</th><th>Last Name</th><th>First Name</th><th>User Status</th> </tr>");
      while(rs3.next()) {
         String uid=rs3.getString(1);
         hsb.appendln("<tdr><td><a href=\"raldemex.users.DoVerifyUser?uid="+DoVerifyUser.urlEncode(me)+
                      "&u="+DoVerifyUser.urlEncode(uid)+
                      "&op="+DoVerifyUser.urlEncode(op)+"\">" + DoVerifyUser.htmlEscape(uid) +"</a></td><td>"+
                      DoVerifyUser.htmlEscape(rs3.getString(2))+ "</td><td>"+ DoVerifyUser.htmlEscape(rs3.getString(3)) +
                      "</td><td>" + DoVerifyUser.htmlEscape(rs3.getString(4)) + "</td></tr>");
      }
      hsb.appendln("</table></center>");

      return hsb;
      } finally {
         // conn is assigned before the try, so a failed getConnection throws without reaching this
         // close.
         conn.close();
      }
   }
   private HtmlStringBuffer BackHome() {
      HtmlStringBuffer sb = new HtmlStringBuffer();

      // Posts the caller's uid to FrontPage to return to the menu.
      sb.appendln("<form method=\"POST\" action=\"raldemex.users.FrontPage\">");
      sb.appendln("<input type=hidden name=\"uid\" value=\""+DoVerifyUser.htmlEscape(me)+"\">") ;
      sb.appendln("<input type=submit name=\"submit\" value=\"Back To Menu\">");

      return sb;
   }

   private HtmlStringBuffer BackMainHome() {
      HtmlStringBuffer sb = new HtmlStringBuffer();

      // This form is shown only after a failed privilege check, and it carries no uid.
      sb.appendln("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
      sb.appendln("<input type=submit name=\"submit\" value=\"Back Main Menu\">");

      return sb;
   }
}
