/*
 * Renders a read-only HTML profile page for one user account and, when asked, adds a button that
 * submits that account for approval. doGet reads the target uid, the requester id me, a role label
 * and an op flag from the query string, then checks the requester through UserCheck. It then loads
 * the user_info row for uid over JDBC and writes its columns as labelled lines through the
 * oracle.html page builder. Columns that may be null are shown as N/A or left out. Paths inside
 * the try print the page or an error message, and the finally block closes any connection that was
 * opened.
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
import oracle.html.Image;
import oracle.html.SimpleItem;
import oracle.html.Submit;

/**
 * This class is for letting individual user to approve user.
 */
public class UserDetail extends HttpServlet {

    /**
     * Handles the view request; GET is the only method overridden here, so other HTTP methods get
     * HttpServlet's default handling.
     */
    public void doGet (HttpServletRequest request, HttpServletResponse response)
                throws ServletException, IOException {

        response.setContentType ("text/html");
        PrintWriter out = response.getWriter ();
        // conf is built from the request and supplies the JDBC driver class, connection string,
        // credentials and image base URL used below.
        conf conf = new conf (request);

        String uid = request.getParameter ("uid");
        // The raw uid goes only into the SQL parameter, while the escaped uidText is what is
        // written into HTML, including the page title and the hidden u field of the form.
        String uidText = DoVerifyUser.htmlEscape (uid);
        String me = request.getParameter ("me");
        // The privilege check is made on the me parameter, the requesting user, not on uid, the
        // user being viewed.
        UserCheck check = new UserCheck (me, request);
        String role = DoVerifyUser.htmlEscape (request.getParameter ("role"));
        // op is parsed before the try block, so a missing or non-numeric op throws
        // NumberFormatException out of doGet and never reaches the handlers below; op equal to 1
        // later adds the approve form, and any other number shows the page only.
        int op = (new Integer (request.getParameter ("op"))).intValue();

        // Declared outside the try so the finally block can close it whichever branch ends the
        // request.
        Connection conn = null;
        try {
            HtmlHead head = new HtmlHead ("User: "+uidText+"'s information");
            HtmlBody body = new HtmlBody ();
            body.setBackgroundColor ("#ffffe6");
            HtmlPage page = new HtmlPage (head, body);
            // The page is shown only when UserRole(1) returns 0; any other value prints a refusal
            // and returns before a connection is opened, so the finally block sees conn as null.
            if ((check.UserRole (1)) != 0) {
                page.addItem (new SimpleItem ("You do not have this privilege!"));
                out.println (page);
                return ;
            }
            // Loading the driver class by name lets it register with DriverManager; a missing
            // class ends in the ClassNotFoundException handler.
            Class.forName (conf.JdbcDriver);
            conn = DriverManager.getConnection (conf.ConnectStr,
                conf.DBName, conf.DBPassword);
            // Binding uid as a parameter keeps the id out of the SQL text; only the first matching
            // row is read below.
            PreparedStatement stmt = conn.prepareStatement ("select * from user_info where oracle_uid=?");
            stmt.setString (1, uid);
            ResultSet rs = stmt.executeQuery ();
            // With no row for uid, a generic message is printed instead of the profile.
            if (!rs.next ()) {
                page.addItem (new SimpleItem ("Something Wrong!"));
                out.println (page);
                return ;
            }
            // The header, the divider image from conf.ImageBase and the first labels are appended
            // in one addItem chain; call order is display order, so each label must be added
            // before its value.
            page.addItem (new SimpleItem ("User: "+uidText+"'s Information").setBold().setItal().setFontColor (Color.olive).setFontSize (5)).addItem (SimpleItem.LineBreak).addItem (new Image (conf.ImageBase + "wavy.gif")).addItem (SimpleItem.Paragraph).addItem (new SimpleItem ("User ID: ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (uidText)).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Institution: ").setBold().setFontColor (Color.red));
            // Nullable columns follow one pattern: the red label is appended first, then either
            // the column value or N/A.
            if (rs.getString ("institution") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("institution")));
            // submitter, first_nam and last_nam are written as returned, with no N/A substitute.
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Submitter: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("submitter"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("First Name: ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("first_nam"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Last Name: ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("last_nam"))).addItem (SimpleItem.LineBreak);
            // Optional columns such as middle_nam are shown with their label only when non-null,
            // so a null leaves no line at all.
            if (rs.getString ("middle_nam") != null)
                page.addItem (new SimpleItem ("Middle Name: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("middle_nam"))).addItem (SimpleItem.LineBreak);
            // create_date is converted with toString without a null test, giving the yyyy-mm-dd
            // form of java.sql.Date.
            page.addItem (new SimpleItem ("Created Date: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getDate ("create_date").toString ())).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Surtitle: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("surtitle"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Approved Date: ").setBold().setFontColor (Color.red));
            // Unlike create_date, approved_date and expiration_date may be null, and then they
            // print N/A.
            if (rs.getDate ("approved_date") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getDate ("approved_date").toString ()));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Expiration Date: ").setBold().setFontColor (Color.red));
            if (rs.getDate ("expiration_date") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem(rs.getDate("expiration_date").toString ()));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Citizenship: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("citizenship"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Company: ").setBold().setFontColor (Color.red));
            if (rs.getString ("company_nam") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("company_nam")));
            // The us_or_foreign, contractor and foreign_national columns print their stored text
            // unchanged, whatever its form.
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Is US Company?").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString("us_or_foreign"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("University: ").setBold().setFontColor (Color.red));
            if (rs.getString ("univ_nam") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("univ_nam")));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Is Contractor?").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("contractor"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Is Foreign?").setBold().setFontColor (Color.red)).addItem (new SimpleItem(rs.getString("foreign_national"))).addItem (SimpleItem.LineBreak);
            // The five residency number columns are independent: each non-null one adds its own
            // labelled line, so several or none may appear.
            if (rs.getString("asylum_num") != null)
                page.addItem (new SimpleItem ("Asylum No.: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem(rs.getString("asylum_num"))).addItem (SimpleItem.LineBreak);
            if (rs.getString("green_card_num") != null)
                page.addItem (new SimpleItem("Green Card No.: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString("green_card_num"))).addItem (SimpleItem.LineBreak);
            if (rs.getString("temp_res_num") != null)
                page.addItem (new SimpleItem ("Temporay Resident No.: ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString("temp_res_num"))).addItem (SimpleItem.LineBreak);
            if (rs.getString("perm_res_num") != null)
                page.addItem (new SimpleItem ("Permanent Resident No.: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString("perm_res_num"))).addItem (SimpleItem.LineBreak);
            if (rs.getString("refugee_num") != null)
                page.addItem (new SimpleItem ("Refugee No.: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString("refugee_num"))).addItem (SimpleItem.LineBreak);
            // No leading line break is added here, since the Is Foreign? line and each optional
            // residency line already end in one.
            page.addItem (new SimpleItem ("Organization: ").setBold().setFontColor (Color.red));
            if (rs.getString("organization") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString("organization")));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Password received? ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("passwd_received"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Purpose: ").setBold ().setFontColor (Color.red));
            if (rs.getString("purpose") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("purpose")));
            // The System Role line shows the escaped role request parameter, not a column of the
            // row.
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("System Role: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (role)).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Sponsoring Agency ID: ").setBold().setFontColor (Color.red));
            if (rs.getString("spons_agency_uid") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("spons_agency_uid")));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Position: ").setBold().setFontColor (Color.red));
            if (rs.getString("position") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("position")));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("POC UID: ").setBold().setFontColor (Color.red));
            if (rs.getString("poc_uid") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("poc_uid")));
            page.addItem (SimpleItem.LineBreak);
            // Special Requirements, when present, ends with a paragraph break, and the next step
            // adds another, so the address section is always set apart by at least one paragraph.
            if (rs.getString("special_reqs") != null)
                page.addItem (new SimpleItem ("Special Requirements: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("special_reqs"))).addItem (SimpleItem.Paragraph);
            // The address section repeats the header style and divider image used at the top of
            // the page.
            page.addItem (SimpleItem.Paragraph).addItem (new SimpleItem ("Address Information: ").setBold().setFontColor (Color.olive).setItal ().setFontSize (5)).addItem(SimpleItem.LineBreak).addItem (new Image (conf.ImageBase + "wavy.gif")).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Address: ").setBold().setFontColor (Color.red));
            if (rs.getString("address") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("address")));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("City: ").setBold ().setFontColor (Color.red));
            if (rs.getString ("city") == null)
                page.addItem (new SimpleItem ("N/A"));
            else
                page.addItem (new SimpleItem (rs.getString ("city")));
            // state and country are printed without an N/A substitute, unlike city and zip.
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("State: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("state"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Zip: ").setBold().setFontColor (Color.red));
            if (rs.getString ("zip") == null)
                page.addItem (new SimpleItem ("N/A"));
            else page.addItem (new SimpleItem (rs.getString ("zip")));
            page.addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Country: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("country"))).addItem (SimpleItem.LineBreak).addItem (new SimpleItem ("Phone: ").setBold ().setFontColor (Color.red));
            // phone uses the inverted form of the same test: the value when non-null, otherwise
            // N/A.
            if (rs.getString("phone") != null)
                page.addItem (new SimpleItem (rs.getString ("phone")));
            else
                page.addItem (new SimpleItem ("N/A"));
            page.addItem (SimpleItem.LineBreak);
            // The remaining contact columns are optional lines, each shown only when its column is
            // non-null.
            if (rs.getString ("phone_ext") != null)
                page.addItem (new SimpleItem ("Phone Ext.: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("phone_ext"))).addItem (SimpleItem.LineBreak);
            if (rs.getString ("alt_phone") != null)
                page.addItem (new SimpleItem ("Alternate Phone: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("alt_phone"))).addItem (SimpleItem.LineBreak);
            if (rs.getString ("fax") != null)
                page.addItem (new SimpleItem ("Fax.: ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("fax"))).addItem (SimpleItem.LineBreak);
            if (rs.getString("email") != null)
                page.addItem (new SimpleItem ("Email: ").setBold ().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("email"))).addItem (SimpleItem.LineBreak);
            if (rs.getString("alt_poc") != null)
                page.addItem (new SimpleItem ("Alternate POC UID: ").setBold().setFontColor (Color.red)).addItem (new SimpleItem (rs.getString ("alt_poc"))).addItem (SimpleItem.LineBreak);
            // the verification form of the user (uid the administrator, u the user), which saves through ApproveUser
            Form form = new Form ("GET", "raldemex.users.DoVerifyUser");
            // The hidden uid carries check.userid, the requester's id from UserCheck, and u
            // carries the escaped id of the viewed user; both travel as query parameters because
            // the form uses GET.
            form.addItem (new Hidden ("uid", check.userid)).addItem (new Hidden("u",uidText)).addItem (new Submit ("Submit", "Approve!"));
            // The form is built on every request but attached only when op is 1, so other op
            // values give a view-only page.
            if (op == 1)
                page.addItem (form.setBold());
            // println writes the page through its toString once all items have been added.
            out.println (page);
        }
        catch (ClassNotFoundException e) {
            // Errors are written into the response body as plain text in place of the page.
            out.println ("Couldn't load database driver: "+e.getMessage());
        }
        catch (SQLException e) {
            out.println (e.getMessage());
        }
        catch (Exception e) {
            // Any other exception, such as a runtime error while reading a column, prints only its
            // message, or the text null when it has none.
            out.println (e.getMessage());
        }
        finally {
            try {
                // Closing in finally releases the connection on success, early return and handled
                // errors alike; a failure while closing is also printed to the response.
                if (conn != null)
                    conn.close ();
            }
            catch (SQLException e) {
                out.println (e.getMessage());
            }
        }

    }

}
