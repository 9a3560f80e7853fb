/*
 * Logs a user out by setting logged_in to N in addl_users and removing the uid session attribute,
 * then prints a result message and a button back to the welcome page. The update runs only when
 * UserValidation.UserLogin accepts uid for this session, and GET and POST requests are handled the
 * same way.
 */
package raldemex.users;

import raldemex.conf;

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

/**
 * This class is for logout a user.
 */
public class UserLogout extends HttpServlet {

    public void doGet (HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {
        response.setContentType ("text/html");
        PrintWriter out = response.getWriter ();
        conf conf = new conf (request);

        String uid = request.getParameter ("uid");

        Connection conn = null;
        try {
            Class.forName (conf.JdbcDriver);
            conn = DriverManager.getConnection (conf.ConnectStr,
                conf.DBName, conf.DBPassword);
            PreparedStatement stmt = conn.prepareStatement ("update addl_users set logged_in='N' where oracle_uid=?");
            stmt.setString (1, uid);
            // only the user logged in on this session (or its administrator) logs uid out
            int res = new UserValidation ().UserLogin (uid, request) ? stmt.executeUpdate () : 0;
            // UserLogin uses its own connection, separate from conn; executeUpdate returns the
            // count of changed rows, so 1 means the single row for uid was set to N, while 0
            // covers both a refused check and an unmatched uid.
            if (res == 1) {
                request.getSession ().removeAttribute ("uid");
                out.println ("<body bgcolor=white>");
                out.println ("You have logout TMD!");
            }
            else
                out.println ("You did not login!");
            // The back button is printed on both outcomes, but not after an exception.
            BackHome (out);
        }
        catch (ClassNotFoundException e) {
            out.println ("Can not load JDBC Driver!");
        }
        catch (SQLException e) {
            out.println (e.getMessage());
        }
        finally {
            try {
                if (conn != null)
                    conn.close ();
            }
            catch (SQLException e) {
                out.println (e.getMessage());
            }
        }
    }

    /**
     * POST is delegated to doGet so both methods log out the same way.
     */
    public void doPost (HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        doGet (req, resp);
    }

    private void BackHome (PrintWriter out) {
        out.println ("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
        out.println ("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
    }

}
