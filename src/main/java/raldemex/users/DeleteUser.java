/*
 * Deletes a user after a confirmation step, for requesters who pass a role check. A request
 * without "op" looks up the user's name and returns a warning page. That page has two forms that
 * come back here with op 1 (delete) or op 2 (keep), both carrying uid and the requester id. Op 1
 * runs its deletes in one transaction, committed only when the users row itself was removed. The
 * requester id reaches the static DeleteWarning through the static field me.
 */
package raldemex.users;

import raldemex.conf;
import raldemex.pub.UserCheck;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;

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
import oracle.html.SimpleItem;
import oracle.html.Submit;

/* DeleteUser.java -- Delete a user from TMD database
*/

public class DeleteUser extends HttpServlet {
  /**
   * Each doGet writes this field, and DeleteWarning reads it to fill the hidden me fields. Being
   * static, it is shared by every instance, while the synchronized doGet only orders calls on one
   * instance.
   */
  public static String me=null;
  public synchronized void doGet (HttpServletRequest request, HttpServletResponse response)
               throws ServletException, IOException
    {
        response.setContentType ("text/html");
        PrintWriter out = response.getWriter ();

        conf dbconf = new conf (request);

        me = request.getParameter ("me");
        UserCheck uc = new UserCheck (me, request);

        String uid = request.getParameter ("uid");
        String option = request.getParameter ("op");

        Connection conn = null;
        try {
            // Any result other than 0 from UserRole(1) ends the request with a refusal before a
            // connection is opened, so finally finds conn null.
            if (uc.UserRole (1) != 0) {
                out.println ("You do not have this privilege!");
                return;
            }
        
            Class.forName (conf.JdbcDriver);
            conn = DriverManager.getConnection
                (conf.ConnectStr, conf.DBName, conf.DBPassword);
            conn.setAutoCommit (false);  // the deletes of a user go together or not at all
            ResultSet rset;

            int count = 0;
          
            // With no op, a uid that matches no users row returns nothing and the page stays
            // empty.
            if (option == null) {
                String sql = "select last_nam, first_nam from users" +
                       " where oracle_uid= ?";
                PreparedStatement stmt = conn.prepareStatement (sql);
                stmt.setString (1, uid);
                rset = stmt.executeQuery ();
                if (rset.next ()) {
                    out.print (DeleteWarning (uid, rset.getString (1), 
                                              rset.getString (2)));
                }
            } else {      
                // A non-numeric op throws NumberFormatException, which the general Exception
                // handler reports. Numbers other than 1 and 2 produce no output.
                int op = new Integer (option).intValue (); 
                if (op == 1) {  // delete user
                    // The address row is removed only while the user still points to it and no
                    // other user shares it, because the correlated count must be exactly 1. So
                    // this delete has to run before the users row is deleted.
                    String sql = 
                        "delete from addresses a where address_id = (select address_id from users where oracle_uid = ?) and (select count(*) from users u where u.address_id = a.address_id) = 1";
                    int count1 = executeWithUid (conn, sql, uid);
                    sql = "delete from db_users where db_id = ?";
                    int count2 = executeWithUid (conn, sql, uid);
                    // The counts from the two class deletes are overwritten and take no part in
                    // the success test.
                    sql = "delete from class_instructors where instructor_uid =?";
                    count = executeWithUid (conn, sql, uid);
                    sql = "delete from class_students where student_uid = ?";
                    count = executeWithUid (conn, sql, uid);
                    sql = "delete from users where oracle_uid = ?";
                    int count3 = executeWithUid (conn, sql, uid);
                    // the address (kept while another user has it) and the db_users row need not exist
                    boolean success = (count3 == 1);
                    // For example, a uid with no users row gives count3 = 0. Nothing is committed,
                    // and the rollback in finally undoes whatever the other deletes removed.
                    if (success) {
                        conn.commit ();
                        out.println ("User: " + DoVerifyUser.htmlEscape (uid) + " has been deleted!");
                    } else {
                        out.println ("Can not delete user: " + DoVerifyUser.htmlEscape (uid) + "!");
                    }
                } else if (op ==2) { // keep user
                           // Keeping the user only reports the choice; nothing in the database is
                           // changed.
                           out.println ("User: " + DoVerifyUser.htmlEscape (uid) + " is not deleted!");
                }
            }
        } catch (ClassNotFoundException e) {
            out.println ("Couldn't load database driver: " + e.getMessage ());
        } catch (SQLException e) {
            out.println (e.getMessage ());
        } catch (Exception e) {
            out.println (e.getMessage ());
        } finally {
            try {
                if (conn != null) {
                    conn.rollback ();  // undoes the deletes unless committed
                    conn.close ();
                }
            } catch (SQLException e) {
                out.println (e.getMessage ());
            }
        }
    }

    // runs an update whose single parameter is the user id
    private static int executeWithUid (Connection conn, String sql, String uid)
               throws SQLException
    {
        PreparedStatement stmt = conn.prepareStatement (sql);
        stmt.setString (1, uid);
        return stmt.executeUpdate ();
    }

    /**
     * Builds the confirmation page. Every value written into the page or a hidden field goes
     * through DoVerifyUser.htmlEscape, and me comes from the static field set by doGet.
     */
    public static HtmlPage DeleteWarning (String uid, String last_nam, String first_nam) {
        
       HtmlHead head = new HtmlHead ("User Delete Warning");
       HtmlBody body = new HtmlBody ();
       body.setBackgroundColor ("#fffff2");
       HtmlPage doc = new HtmlPage (head, body);

       Collator clt = Collator.getInstance ();
       
       // The Delete form sends op=1, so the next request takes the delete branch, and the No form
       // sends op=2. Both resend me, so the role check runs again for the same requester.
       Form frm1 = new Form ("GET", "raldemex.users.DeleteUser");
       frm1.addItem (SimpleItem.LineBreak)
                       .addItem (new Hidden ("me", DoVerifyUser.htmlEscape (me)))
                       .addItem (new Hidden ("uid", DoVerifyUser.htmlEscape (uid)))
                       .addItem (new Hidden ("op", "1")) 
                       .addItem (new Submit ("submit", "Delete!"));
     
       Form frm2 = new Form ("GET", "raldemex.users.DeleteUser");
       frm2.addItem (new Hidden ("uid", DoVerifyUser.htmlEscape (uid)))
                       .addItem (new Hidden ("me", DoVerifyUser.htmlEscape (me)))
                       .addItem (new Hidden ("op", "2"))
                       .addItem (new Submit ("submit", "No!"));
    body.addItem ((new SimpleItem ("User: " + DoVerifyUser.htmlEscape (uid) + " (" + DoVerifyUser.htmlEscape (first_nam) + 
                                  " " + DoVerifyUser.htmlEscape (last_nam) + ") will be deleted from system ...!"))
                                   .setBold ()
                                   .setFontColor (Color.red))
                .addItem (frm1.setCenter ()
                              .setBold ())
                .addItem (frm2.setCenter ()
                              .setBold ());

       return doc;

    }

}
