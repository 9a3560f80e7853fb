/*
 * Registers the user named by uid for the class named by cid, after a privilege check. It reads
 * the class capacity and the current number of class_students rows, then inserts the registration
 * with a waiting flag of N while seats remain and Y once the class is full. The reply confirms the
 * registration, notes a waiting list place, and adds a form that posts uid back to
 * raldemex.users.FrontPage after escaping it with escapeHtml.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//for registering class for students
public class RegisterClass extends HttpServlet 
{

  public void doGet(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException{
    
    res.setContentType("text/html");
    PrintWriter out=res.getWriter();
    conf cf=new conf(req);
    String uid=req.getParameter("uid");
    String st_cid=req.getParameter("cid");
    int c_id=new Integer(st_cid).intValue();
    UserValidation uv=new UserValidation();
    Connection con=null;
    try 
      {
	int u_t=uv.Validation(req);
	// Results below 4 are refused, and the message includes the value returned.
	if (u_t<4) 
	  {
	    out.println("Sorry! You can not register class!"+u_t);
	    return;
	  }
	Class.forName(cf.JdbcDriver);
	con=DriverManager.getConnection(cf.ConnectStr,cf.DBName,cf.DBPassword);
	Statement stmt=con.createStatement();
	ResultSet rs;
	int c_size=0;
	boolean stu_full;
	String stu_wait;
	rs=stmt.executeQuery("select class_size from classes where class_id = "+c_id); 
	// If the class has no row, c_size stays 0 and every registration goes on the waiting list.
	if(rs.next())
	  c_size=rs.getInt("class_size");
	rs.close();
	rs=stmt.executeQuery("select count(*) from class_students where class_id = "+c_id); 
	// Full is assumed until the count is read: with class_size 20, 19 existing rows give N and 20
	// give Y.
	stu_wait="Y";
	stu_full=true;
	if(rs.next())
	  if (c_size > rs.getInt(1)) 
	    {
	      stu_wait="N";
	      stu_full= false;
	    }
	rs.close();
	// The waiting flag is placed into the SQL text, uid is bound, and the registration time comes
	// from the database's sysdate.
	PreparedStatement ps=con.prepareStatement("insert into class_students values("+c_id+",?,sysdate,'"+stu_wait+"')");
	ps.setString(1,uid);
	ps.executeUpdate();
	ps.close();
	out.println("You have registered the class: "+c_id);
	if(stu_full==true) 
	  out.println(" But the class is full now, and you are in waiting list");
	out.println("<form method=\"POST\" action=\"raldemex.users.FrontPage\">");
	// uid is escaped here because it is written inside a quoted attribute value.
	out.println("<input type=hidden name=\"uid\" value=\""+escapeHtml(uid)+"\">");
	out.println("<input type=submit name=\"submit\" value=\"Back To Main Menu\">");
	out.println("</form>");
      }
    catch (ClassNotFoundException e) 
      {
	out.println("Can not load JDBC driver: " + e.getMessage());
      }
    catch (SQLException e) 
      {
	out.println(e.getMessage());
      }
    catch (Exception e) 
      {
	out.println(e.getMessage());
      }
    finally
      {
	try { if (con!=null) con.close(); } catch (SQLException e) {}
      }
    
  }

  // Encodes a string for use as HTML text or a quoted attribute value.
  private static String escapeHtml(String s)
  {
    // null is passed back as null; each of & < > " ' becomes an entity, so a"b returns a&quot;b.
    if (s == null) return null;
    StringBuilder sb=new StringBuilder(s.length());
    for (int i=0;i<s.length();i++)
      {
	char c=s.charAt(i);
	switch (c)
	  {
	  case '&': sb.append("&amp;"); break;
	  case '<': sb.append("&lt;"); break;
	  case '>': sb.append("&gt;"); break;
	  case '"': sb.append("&quot;"); break;
	  case '\'': sb.append("&#39;"); break;
	  default: sb.append(c);
	  }
      }
    return sb.toString();
  }
}
