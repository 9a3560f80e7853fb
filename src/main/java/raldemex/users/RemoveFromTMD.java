/*
 * Servlet that disables the user named by the uid parameter in the users table and sets their
 * removal date 90 days ahead. doGet validates the request with UserValidation and stops with a
 * message when the result is 0 or 1. Otherwise it runs a parameterized update keyed by uid and
 * reports success only when exactly one row changed. BackHome then appends a button back to the
 * welcome page, and the connection is closed in finally.
 */
package raldemex.users;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveFromTMD extends HttpServlet
{

    public RemoveFromTMD()
    {
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        new conf(req);
        String uid = req.getParameter("uid");
        Connection conn = null;
        try
        {
            // only the user logged in on this session (or its administrator), as on the menu that links here
            int validation = new UserValidation().Validation(req);
            // Any result other than 0 or 1 lets the update proceed.
            if(validation == 0)
            {
                out.println("You are not current TMD user");
                return;
            } else
            if(validation == 1)
            {
                out.println("You need correct password to login!");
                return;
            }
        	Class.forName(conf.JdbcDriver);
        	conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
            // removal date is 90 days from today
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, 90);
            // Calendar.MONTH is zero-based, hence the + 1. Month and day are not zero-padded, and
            // the string is placed into the SQL text for to_date to parse as mm/dd/yyyy.
            String getdate = (new StringBuffer(String.valueOf(cal.get(Calendar.MONTH) + 1))).append("/").append(cal.get(Calendar.DATE)).append("/").append(cal.get(Calendar.YEAR)).toString();
            PreparedStatement stmt = conn.prepareStatement((new StringBuffer(
                "update users set user_status='Disabled',removal_date=to_date('")).append(getdate).append("','mm/dd/yyyy') where oracle_uid=?").toString());
            // uid is bound as a parameter, while the computed date is part of the SQL text.
            stmt.setString(1, uid);
            int r = stmt.executeUpdate();
            // Zero matched rows and more than one both give the failure message. BackHome runs in
            // either case, but not after an exception.
            if(r == 1)
            {
                out.println("<body bgcolor=white>");
                out.println("You have been removed from TMD!");
            } else
            {
                out.println("Something wrong!");
            }
            BackHome(out);
        }
        catch(ClassNotFoundException ex)
        {
            out.println("Can not load JDBC Driver!");
        }
        catch(SQLException ex)
        {
            out.println(ex.getMessage());
        }
        finally
        {
            try
            {
                if(conn != null)
                    conn.close();
            }
            catch(SQLException ex)
            {
                out.println(ex.getMessage());
            }
        }
    }

    /**
     * Writes a form whose submit button sends a GET to raldemex.pub.WelcomePage.
     */
    private void BackHome(PrintWriter out)
    {
        out.println("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
        out.println("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
    }
}
