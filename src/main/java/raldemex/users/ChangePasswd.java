/*
 * Serves a password-change page, and doPost hands POST requests straight to doGet. A request
 * without the "passwd" parameter gets an HTML form whose script checks the fields before it
 * submits back here. A request with that parameter is handled as the submission. The id, old
 * password and four-digit number must match one user_info row together, and on a match the new
 * password is written to that id's addl_users row. Each submission opens its own JDBC connection
 * and closes it in finally.
 */
package raldemex.users;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.HtmlStringBuffer;

/* ChangePasswd.java --- User can change his/her TMD account password
 */

public class ChangePasswd extends HttpServlet {

    public void doGet (HttpServletRequest request, HttpServletResponse response)
                   throws ServletException, IOException
        {
            response.setContentType ("text/html");
            PrintWriter out = response.getWriter ();

            // A browser sends an empty text field as an empty string, not as a missing parameter,
            // so a form submitted with a blank old password still takes the submission branch.
            // Only the form's script stops blank fields.
            if (request.getParameter ("passwd") == null) {
                out.println (InputForm ());
                return;
            }
 
            conf dbconf = new conf (request);

            String oracle_uid = request.getParameter ("uid");
            String old_passwd = request.getParameter ("passwd");
            String ssan_digit = request.getParameter ("ssan");
            String new_passwd1 = request.getParameter ("passwd1");
            String new_passwd2 = request.getParameter ("passwd2");

            Connection conn = null;
            try {
                // Loading the driver class lets DriverManager find it. If the class is absent, the
                // ClassNotFoundException branch prints a message and no SQL runs.
                Class.forName (conf.JdbcDriver);
                conn = DriverManager.getConnection
                   (conf.ConnectStr, conf.DBName, conf.DBPassword);

                // The placeholders bind each value as data, so quotes in the input cannot change
                // the query. All three values must match the same row for the check to pass.
                String sql = "select oracle_uid from user_info" + 
                       " where oracle_uid=?" + 
                       " and tmd_password=?" + 
                       " and ssan_last4=?";

                PreparedStatement stmt = conn.prepareStatement (sql);
                stmt.setString (1, oracle_uid);
                stmt.setString (2, old_passwd);
                stmt.setString (3, ssan_digit);
                ResultSet rset = stmt.executeQuery ();
                out.println ("<body bgcolor=white><font size=+1>");
                if (rset.next ()) {  // user check pass
                    sql = "update addl_users" + 
                       " set tmd_password =?" + 
                       " where oracle_uid=?";

                    PreparedStatement upd = conn.prepareStatement (sql);
                    // Only passwd1 is stored, and the passwd2 confirmation is compared only by the
                    // form's script.
                    upd.setString (1, new_passwd1);
                    upd.setString (2, oracle_uid);
                    // executeUpdate returns the number of changed rows. Exactly 1 reports success,
                    // while 0 (no addl_users row for the id) or more than 1 reports the failure
                    // message.
                    int count = upd.executeUpdate ();
                    if (count == 1) {
                        out.println ("Your password has been changed!");
                    } else {
                        out.println ("Can not change your password!");
                    }
                } else {
                    out.println 
                       ("Your oracle_uid, or old password, or 4-digit number is wrong!");
                }
                // The back-to-menu form is written only when no exception occurred, so an
                // SQLException leaves just its message on the page.
                out.println (BackHome () + "</font>");
            } catch (ClassNotFoundException e) {
                out.println ("Can not load JDBC Driver!");
            } catch (SQLException e) {
                out.println (e.getMessage ());
            } finally {
                // Once the connection is open, it is closed on every path, and a close error is
                // printed rather than thrown.
                try {
                    if (conn != null)
                        conn.close ();
                } catch (SQLException e) {
                    out.println (e.getMessage ());
                }
            }
        }

    /**
     * Builds the entry page. The input names uid, passwd, ssan, passwd1 and passwd2 must stay in
     * step with the getParameter calls in doGet.
     */
    private HtmlStringBuffer InputForm () {
      HtmlStringBuffer str = new HtmlStringBuffer ();
      str.appendln ("<html>");
      str.appendln ("<head><title>User Change Password</title></head>");
      str.appendln ("<SCRIPT Language=\"JavaScript\">");

      // CheckPasswd runs on submit and returns false to cancel it. It alerts on the first empty
      // field in form order, then on a mismatch between the two new passwords.
      str.appendln
("function CheckPasswd(form) {\n" +
"   if (form.uid.value == \"\") {\n" +
"       alert(\"Please input your TMD user ID!\")\n" +
"       return false\n"+
"   }\n"+
"   if (form.passwd.value == \"\") {\n"+
"      alert(\"Please input your old password!\")\n"+
"      return false\n"+
"   }\n"+
"   if (form.ssan.value == \"\") {\n"+
"      alert(\"Pleas input your 4-digit number!\")\n"+
"      return false\n"+
"   }\n"+
"   if (form.passwd1.value == \"\") {\n"+
"      alert(\"Pleas input your new password!\")\n"+
"      return false\n"+
"   }\n"+
"   if (form.passwd1.value != form.passwd2.value){\n" +
"      alert(\"Your New Password confirm is not the same as the New Password input!\")\n" +
"      return false\n" +
"   }\n" +
"   return true\n" +
"}\n");
      str.appendln ("</SCRIPT>");

      str.appendln ("<body bgcolor=white>");
      str.appendln ("<center><font size=+5 color=red>You can change your TMD password now ...</font></center>");

      // Posting to this same servlet reaches doGet through doPost, and the now-present passwd
      // field routes the request to the check.
      str.appendln ("<form method=\"POST\" action=\"raldemex.users.ChangePasswd\" onSubmit=\"return CheckPasswd(this)\">");

      str.appendln ("<font size=+1>TMD User ID:  ");
      str.appendln ("<input type=text name=\"uid\" value=\"\" size=20><br>");

      str.appendln ("Old Password:  ");
      str.appendln ("<input type=password name=\"passwd\" value=\"\" size=30><br>");

      str.appendln ("Your 4-digit Number:  ");
      str.appendln ("<input type=password name=\"ssan\" value=\"\" size=4><br>");

      str.appendln ("New Password:  ");
      str.appendln ("<input type=password name=\"passwd1\" value=\"\" size=30><br>");

      str.appendln ("New Password Confirm:  ");
      str.appendln ("<input type=password name=\"passwd2\" value=\"\" size=30><br>");

      str.appendln ("<input type=submit name=\"submit\" value=\"Change!\">");
      str.appendln ("<input type=reset name=\"reset\" value=\"Reset\"></font>");

      str.appendln ("</form></html>");
      return str;
    }

    /**
     * Builds a small GET form that takes the user back to the welcome page; it is appended after
     * the result message.
     */
    private HtmlStringBuffer BackHome () {
      HtmlStringBuffer str = new HtmlStringBuffer ();
      str.appendln ("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
      str.appendln ("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
      str.appendln ("</form>");
      return str;
    }

    public void doPost (HttpServletRequest request, HttpServletResponse response)
                   throws ServletException, IOException
        {
            doGet (request, response);
        }

}
