/*
 * Removes one student's registration from a class. After a privilege check, it deletes the
 * class_students row that matches the uid and cid request parameters and reports in HTML whether a
 * row was removed. The page ends with a form that posts uid back to raldemex.users.FrontPage,
 * passing the value through escapeHtml so that quotes and angle brackets cannot end the attribute
 * early.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelRegister extends HttpServlet {

    public void doGet(HttpServletRequest  request,
                       HttpServletResponse response) throws ServletException, IOException
    {

        // Page generation code - output to a browser.
        response.setContentType("text/html");
        PrintWriter out;
        PreparedStatement stmt = null;
        conf initPara = new conf(request);
      
	String uid = request.getParameter("uid");
        String cid_str = request.getParameter("cid");
        // A missing or non-numeric cid throws NumberFormatException here, before the try block, so
        // it propagates out of doGet instead of reaching the catch clauses below.
        int cid = new Integer(cid_str).intValue();

	UserValidation uservalid = new UserValidation();

	int check = 0;
	out = response.getWriter();
	try{
      	    // A Validation result below 4 gets only the refusal text; the finally clause still
      	    // runs, but stmt is null at that point.
      	    if((check=uservalid.Validation(request)) < 4) {
		out.println("Sorry! You do not have this priviledge!");
		return;
	    }
            Class.forName(conf.JdbcDriver) ;
            // The connection is not kept in its own variable, so the finally clause reaches it
            // through stmt.getConnection() to close it.
            stmt = DriverManager.getConnection(conf.ConnectStr, conf.DBName,
                                               conf.DBPassword).prepareStatement(
                    "delete from class_students where student_uid = ? and class_id = ?");
            stmt.setString(1, uid);
            stmt.setInt(2, cid);
            
            int updated = stmt.executeUpdate();
	    // executeUpdate returns the number of deleted rows: 1 means the registration existed,
	    // while 0 (never registered) falls to the else message.
	    if(updated == 1)
                out.println("You have cancelled your registration!");
            else
                out.println("You did not register the class!");
	    out.println("<form method=\"POST\" action=\"raldemex.users.FrontPage\">");
    	    out.println("<input type=hidden name=\"uid\" value=\""+escapeHtml(uid)+"\">");
    	    out.println("<input type=submit name=\"submit\" value=\"Back To Main Menu\">");
   	    out.println("</form>");
		
	}catch ( ClassNotFoundException e ) {
		out.println( "Can not load JDBC driver: " + e.getMessage() );
		return;
	}catch( SQLException  e ) {
		out.println( e.getMessage() );
		return;
	}catch (Exception e) {
		out.println(e.getMessage());
		return;
	}finally {
		try { if( stmt != null ) stmt.getConnection().close(); } catch( SQLException e ) {}
	}
   }

    private static String escapeHtml(String value) {
        // String.valueOf turns null into the text "null", so a missing uid still renders. Each of
        // the five special characters is replaced by its entity, so a"b<c becomes a&quot;b&lt;c.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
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
