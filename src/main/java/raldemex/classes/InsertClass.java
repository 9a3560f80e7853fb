/*
 * Creates or edits a class from a posted form, chosen by op: 0 inserts a classes row, 1 updates
 * the row with the given classid, and any other value writes no class row. After the class write,
 * it sets the instructor in class_instructors, or reports the class as without instructor when
 * inst is absent or N/A. Requests are refused unless UserCheck.UserRole(1) returns 0. Text and
 * date fields are bound through the executeUpdate helper, while the numeric ids and size are
 * parsed from the request and placed into the SQL text.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertClass extends HttpServlet 
{
  public void doPost(HttpServletRequest req,HttpServletResponse res)
                     throws ServletException,IOException
  {
    res.setContentType("text/html");

    PrintWriter out=res.getWriter();
    conf cf=new conf(req);
    // op, courseid, classid and c_size must all parse as integers; this runs before the try, so a
    // bad value escapes the handlers below.
    int op=new Integer(req.getParameter("op")).intValue();
    String id_st=req.getParameter("courseid");
    int c_id=new Integer(id_st).intValue();
    id_st=req.getParameter("classid");
    int cls_id=new Integer(id_st).intValue();
    String c_start_date=req.getParameter("c_start_date");
    int c_size=new Integer(req.getParameter("c_size")).intValue();
    String inst_uid=req.getParameter("inst");
    String c_sites=req.getParameter("c_site");
    String c_city=req.getParameter("c_city");
    String c_state=req.getParameter("c_state");
    String c_bldg=req.getParameter("c_building");
    String c_room=req.getParameter("c_room");

    Connection con=null;
    try
      {
	if (new UserCheck(req.getParameter("me"),req).UserRole(1)!=0)
	  {
	    out.println(op==0 ? "You have no privilege to create new class!" : "You have no this privilegel");
	    return;
	  }
	Class.forName(cf.JdbcDriver);
	con=DriverManager.getConnection(cf.ConnectStr,cf.DBName,cf.DBPassword);
	Statement stmt=con.createStatement();
	int updated=0;
	// op 0 reads the start date as mm-dd-yyyy and op 1 reads it as yyyy-mm-dd; the six bound
	// values follow the order of the ? placeholders.
	if (op == 0)
	  {
	    // a new session is posted ('N'), with No for the system, materials, tape, web and co-presentor questions
	    executeUpdate(con,"insert into classes values("+cls_id+","+c_id+",to_date(?,'mm-dd-yyyy'),"+c_size+",?,?,?,?,?,'N','N','N','N','N','N',null)",
			  c_start_date,c_sites,c_city,c_state,c_bldg,c_room);
	    out.println("Class: "+cls_id+" of Course: "+c_id+" has been created!");
	  }
	else if(op==1)
	  {
	    executeUpdate(con,"update classes set class_start_date = to_date(?,'yyyy-mm-dd'),class_size="+c_size+",location=?,city=?,state=?,building=?,room=? where class_id="+cls_id,
			  c_start_date,c_sites,c_city,c_state,c_bldg,c_room);
	    out.println("Class: "+cls_id+" of Course: "+c_id+" has been modified!");
	  }
	
	// An instructor is written only when inst is present and does not compare equal to N/A under
	// the default-locale Collator.
	if((!(inst_uid==null))&!Collator.getInstance().equals(inst_uid,"N/A"))
	  {
	    if (op==1)
	      {
		// For op 1 the existing instructor row is updated; when none matched, updated is 0 and a
		// row is inserted instead.
		updated=executeUpdate(con,"update class_instructors set instructor_uid = ? where class_id="+cls_id,inst_uid);
		if(updated==0)
		  executeUpdate(con,"insert into  class_instructors values("+cls_id+",?)",inst_uid);
	      }
	    // For op 0 only the text before the first '(' is stored, so abc(Some Name) stores abc,
	    // whereas op 1 stores the value whole.
	    if(op==0)
	      executeUpdate(con,"insert into class_instructors values("+cls_id+",?)",inst_uid.substring(0,inst_uid.indexOf('(')));
	  }
	else
	  {
	    if (op==0)
	      out.println(" But without instructor!");
	    else if(op==1)
	      {
		// Editing without an instructor removes any instructor row for the class.
		stmt.executeUpdate("delete from class_instructors where class_id="+cls_id);
		out.println(" But without instructor!");
	      }
	  }
      }
    catch (ClassNotFoundException e)
      {
	out.println("Can not load JDBC driver: " + e.getMessage());
      }
    catch(Exception e)
      {
	// SQL and other errors raised inside the try are written to the page as their message.
	out.println(e.getMessage());
      }
    finally
      {
	try { if (con!=null) con.close(); } catch (SQLException e) {}
      }
  }

  // Runs an update with the given strings bound to its placeholders in order.
  private static int executeUpdate(Connection con,String sql,String... params) throws SQLException
  {
    // Parameters are bound 1-based in array order, so their count must match the ? marks; the
    // affected row count is returned and the statement is closed even when execution fails.
    PreparedStatement ps=con.prepareStatement(sql);
    try
      {
	for (int i=0;i<params.length;i++)
	  ps.setString(i+1,params[i]);
	return ps.executeUpdate();
      }
    finally
      {
	ps.close();
      }
  }
}
