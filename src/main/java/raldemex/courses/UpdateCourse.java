/*
 * Updates one row of courses from a POSTed form. The "op" parameter picks the mode: op 1 writes
 * only the overview, agenda and prerequisites text, and op 3 also writes course number, title and
 * duration. A permission test on UserCheck roles runs before the driver is loaded, and both
 * updates bind every value through a PreparedStatement. Any other op value runs no update but
 * still prints the default message. Errors are printed as plain text, and the connection is closed
 * in finally.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;

public class UpdateCourse extends HttpServlet
{
     public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
     {
          res.setContentType("text/html");
          PrintWriter out = res.getWriter();

          conf pub_conf= new conf(req); 
          String uname = req.getParameter("me");
          UserCheck r = new UserCheck(uname, req);
          String msg = "Course information has been input into DB";

          String thecid = req.getParameter("cid");                       
          // cid and op are parsed before the try, so a missing or non-integer value throws out of
          // doPost instead of producing an error page.
          int     cid = (new Integer(thecid)).intValue();
          int     op = (new Integer(req.getParameter("op"))).intValue();
          // Form fields map to columns crosswise: "descriptions" is stored in overview, "syllabus"
          // in agenda and "prerequire" in prerequisites.
          String  ss = req.getParameter("syllabus");
          String  dd = req.getParameter("descriptions");
          String  prer = req.getParameter("prerequire");
          Connection conn = null;

          try {
               HtmlHead head = new HtmlHead("Input Course Syllabus");
               HtmlBody body = new HtmlBody();
               body.setBackgroundColor("#fffff2");
               HtmlPage page = new HtmlPage(head, body);

               // & binds tighter than |, so this reads as (op 1 and both roles 1 and 3 negative)
               // or (op 3 and role 1 negative). These operators do not short-circuit, so every
               // UserRole call runs each time. A true result shows the refusal page and returns
               // before any database work.
               if ((op == 1) & (r.UserRole(1) < 0 ) & (r.UserRole(3) < 0 ) |
                   (op == 3) & (r.UserRole(1) < 0 )) {
                  page.addItem(new SimpleItem("You have no this privilegel"));  
                  out.println(page);
                  return;
               }

               String  ct="", coursenum, title;  
               int     duration;

               Class.forName(conf.JdbcDriver);
               conn = DriverManager.getConnection(conf.ConnectStr, 
                                                             conf.DBName,
                                                             conf.DBPassword);
               PreparedStatement stmt;

               // Only the three text columns change here, and msg keeps its initial wording.
               if (op == 1) { // update course Syllabus
                       stmt = conn.prepareStatement("update courses set overview = ?, agenda = ?,prerequisites = ?  where course_id = ?");
                       stmt.setString(1, dd);
                       stmt.setString(2, ss);
                       stmt.setString(3, prer);
                       stmt.setInt(4, cid);
                       stmt.executeUpdate();

               } else if (op == 3) { // update course core information
                       coursenum = req.getParameter("num");
                       title     = req.getParameter("tit");
                       ct    = req.getParameter("days");
                       // "days" must be an integer. A bad value throws NumberFormatException
                       // before the statement is prepared, so no update runs, and the generic
                       // handler below prints the exception's message.
                       duration = (new Integer(ct)).intValue();

                       // The parameter positions follow the column order in the SQL, and
                       // course_id, the key, is bound last at position 7.
                       stmt = conn.prepareStatement("update courses set overview = ?, agenda = ?,prerequisites = ?,course_num = ?,title = ?,duration = ? where course_id = ?");
                       stmt.setString(1, dd);
                       stmt.setString(2, ss);
                       stmt.setString(3, prer);
                       stmt.setString(4, coursenum);
                       stmt.setString(5, title);
                       stmt.setInt(6, duration);
                       stmt.setInt(7, cid);
                       stmt.executeUpdate();
                       msg = "Course information has been updated!";  
               }  
               // For op 3 msg was replaced above. For op 1 and for any other op value the initial
               // text is shown.
               page.addItem(new SimpleItem(msg));             
               out.println(page);
          } catch (java.lang.ClassNotFoundException e) {
               out.println("Can not loda JDBC driver: " + e.getMessage());
          } catch (SQLException ex) {
                  out.println(ex.getMessage());
          } catch (Exception eee) {
                  out.println(eee.getMessage());
          } finally {
               try { if (conn != null) conn.close(); } catch (SQLException e) { }
          }
     }
}
