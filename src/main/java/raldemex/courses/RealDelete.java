/*
 * Deletes a course and the data that depends on it when a form is POSTed. A role check through
 * UserCheck comes first. It then reads the course's class ids, deletes each class's rows in
 * class_instructors, then the course's classes, then the course row itself, and prints a bold HTML
 * confirmation naming the course id. Driver and SQL errors are written to the response as plain
 * text, and the finally block closes the connection however the method ends.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;

public class RealDelete extends HttpServlet
{
     public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
     {
          res.setContentType("text/html");
          PrintWriter out = res.getWriter();

          conf pub_conf= new conf(req);  
          String uname = req.getParameter("me");   
          String thecid = req.getParameter("cid");                       
          // A missing or non-numeric "cid" throws here, before the try, so the exception leaves
          // doPost and this method writes no page.
          int     cid = (new Integer(thecid)).intValue();

          UserCheck r = new UserCheck(uname, req);
          String msg = "";
          Connection conn = null;

          try {
               
               HtmlHead head = new HtmlHead("Delete a Course");
               HtmlBody body = new HtmlBody();
               body.setBackgroundColor("#fffff2");
               HtmlPage page = new HtmlPage(head, body);

               // A negative UserRole(1) result shows the refusal page and returns before any
               // connection is opened, so nothing is deleted.
               if (r.UserRole(1) < 0 ) {
                     page.addItem(new SimpleItem("You have no this privilegel"));  
                     out.println(page);
                     return;
               }

               Class.forName(conf.JdbcDriver);
               conn = DriverManager.getConnection(conf.ConnectStr, 
                                                             conf.DBName,
                                                             conf.DBPassword);
               Statement stmt0 = conn.createStatement();
               // separate statement so the deletes do not close the class list being read
               Statement stmt1 = conn.createStatement();

               ResultSet rs = stmt0.executeQuery("select class_id from classes where course_id = " + cid);

               // Example: if course 7 has classes 11 and 12, this loop runs two class_instructors
               // deletes, one for class 11 and one for class 12.
               while (rs.next()) {                    
                    stmt1.executeUpdate("delete from class_instructors where class_id = " + (rs.getInt(1)));
               }
               // Classes go only after their instructor links, and the course goes last. Under
               // JDBC's default auto-commit each delete commits on its own, so a failure here
               // leaves the earlier deletes in place.
               stmt0.executeUpdate("delete from classes where course_id = " + cid);
               stmt0.executeUpdate("delete from courses where course_id = " + cid);

               msg = "The Course: " + cid + " and its class sessions have been deleted!";  
               page.addItem((new SimpleItem(msg)).setBold());
               out.println(page);

          } catch (java.lang.ClassNotFoundException e) {
               out.println("Can not load the JDBC Driver: " + e.getMessage());
          } catch (SQLException ex) {
                  out.println(ex.getMessage());
          } catch (Exception eee) {
                  out.println(eee.getMessage());
          } finally {
               try { if (conn != null) conn.close(); } catch (SQLException e) { }
          }
     }
}
