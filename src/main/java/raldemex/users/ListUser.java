/*
 * Servlet that renders an HTML list of users from the user_info table. The op request parameter
 * picks what the list is for: 1 links each ID to a detail view, 2 lists only unapproved users and
 * links them to an approval view, 3 links to modification and 4 links to deletion. doGet loads
 * settings via conf and checks the caller with UserCheck. It then counts the users to size a row
 * array, queries them ordered by oracle_uid and fills one table row per listed user. Errors are
 * printed as plain text, and the connection is closed in finally.
 */
package raldemex.users;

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

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class ListUser extends HttpServlet
{

    public ListUser()
    {
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
    {
        resp.setContentType("text/html");
        PrintWriter out = resp.getWriter();
        new conf(req);
        String me = req.getParameter("me");
        UserCheck uc = new UserCheck(me, req);
        // op is parsed before the try block, so a missing or non-numeric op throws
        // NumberFormatException out of doGet instead of being printed by the catch blocks below.
        int op = (new Integer(req.getParameter("op"))).intValue();
        Connection conn = null;
        try
        {
            HtmlHead head = new HtmlHead("Training System User List");
            HtmlBody body = new HtmlBody();
            body.setBackgroundColor("#fffff2");
            HtmlPage p;
            // Callers whose UserRole(1) is nonzero and who ask for op 3 get a single button that
            // posts their own uid to ModifyUser instead of a list.
            if(uc.UserRole(1) != 0 & op == 3)
            {
                p = new HtmlPage(head, body);
                Form f = new Form("POST", "raldemex.users.ModifyUser");
                f.addItem(new Hidden("uid", uc.userid)).addItem(new Hidden("me", me)).addItem(new Submit("submit", "Go!"));
                p.addItem((new SimpleItem(
                    "You only can modify your information, Click on the button to modify...")).setBold().setFontColor(
                    Color.red).setCenter()).addItem(SimpleItem.LineBreak).addItem(f.setCenter());
                out.println(p);
                return;
            }
            // For callers with nonzero UserRole(1), a list is allowed only when UserRole(2)
            // returns 0 and op is 1; every other op is refused. Callers whose UserRole(1) is 0
            // pass both checks for any op.
            if(uc.UserRole(1) != 0 & !(uc.UserRole(2) == 0 & op == 1))
            {
                p = new HtmlPage(head, body);
                p.addItem((new SimpleItem("You do not have this privilege!")).setBold());
                out.println(p);
                return;
            }
            p = new HtmlPage(head, body);
            // Only ops 2 to 4 get an instruction line; op 1 and any other value get none.
            if(op == 2)
                p.addItem((new SimpleItem(
                    "Click on User ID to view the user's info. and approve the user ...")).setBold().setFontColor(
                    Color.red));
            else
            if(op == 3)
                p.addItem((new SimpleItem("Click on User ID to modify the user ...")).setBold().setFontColor(
                    Color.red));
            else
            if(op == 4)
                p.addItem((new SimpleItem("Click on User ID to delete the user ...")).setBold().setFontColor(
                    Color.red));
            Font hfont = new Font(Color.olive, "myfont", "+3");
            String uliststr = "All Users in Training System";
            if(op == 2)
                uliststr = "All New Users in Training System";
            // The heading font is inserted as its own HTML text ahead of the title rather than
            // wrapping it.
            p.addItem(new SimpleItem(hfont.toHTML())).addItem((new SimpleItem(uliststr)).setCenter()).addItem(SimpleItem.HorizontalRule);
            Font ufont = new Font(Color.black, null, "+1");
            p.addItem(new SimpleItem(ufont.toHTML()));
        	Class.forName(conf.JdbcDriver);
        	conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
       		Statement stmt = conn.createStatement();
       		ResultSet countset = stmt.executeQuery("select count(*) from user_info");
            int count = 0;
            // The loop keeps the value from the last row read. count(*) yields one row, so count
            // ends up as the number of users and sizes the row array below.
            for(; countset.next(); count = countset.getInt(1));
            // The early return still runs the finally block, so the connection is closed.
            if(count == 0)
            {
                p.addItem(new SimpleItem("No User in Training System!"));
                out.println(p);
                return;
            }
            // Closed before the same Statement runs the second query.
            countset.close();
            ResultSet rs = stmt.executeQuery("select oracle_uid,first_nam,last_nam,role,approved_date,position from user_info order by oracle_uid");
            // Five columns, matching the five cells each filled row receives: ID link, name, role,
            // position and approved date.
            DynamicTable table = new DynamicTable(5);
            table.setBackgroundColor(Color.pink);
            table.setBorderColor(Color.navy);
            table.setCellSpacing(2);
            table.setCellPadding(5);
            // Index 0 holds the header, and indexes 1 to count hold one user each, filled in query
            // order through r.
            TableRow row[] = new TableRow[count + 1];
            for(int i = 0; i <= count; i++)
                row[i] = new TableRow();

            row[0].addCell(new TableDataCell((new SimpleItem("User ID")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell((new SimpleItem(
                "Name")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell((new SimpleItem(
                "System Role")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell((new SimpleItem(
                "Position")).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell((new SimpleItem(
                "Approved Date")).setBold().setFontColor(Color.maroon)));
            // Both values are reassigned for every listed row below, so one user's position or
            // date never carries over to the next.
            String pos = "N/A", apprdate = "N/A";
            int r = 1;
            while(rs.next())
            {
                // getInt returns 0 for a NULL role. Like any value other than 1 to 3, that is
                // shown as Student.
                int role = rs.getInt("role");
                String rolestr = "Student";
                if(role == 1)
                    rolestr = "Admin";
                else
                if(role == 2)
                    rolestr = "CTA";
                else
                if(role == 3)
                    rolestr = "Instructor";
                // in approval mode only users without an approval date are listed
                if(op != 2 | rs.getDate("approved_date") == null)
                {
                    // The link target depends on op. Ops 1 and 2 both go to UserDetail but pass
                    // op=0 and op=1, op 3 goes to ModifyUser with the role text, and op 4 goes to
                    // DeleteUser with only uid and me. For any other op no ID cell is added, so
                    // the row gets four cells.
                    if(op == 1)
                        row[r].addCell(new TableDataCell(new Link((new StringBuffer(
                            "raldemex.users.UserDetail?uid=")).append(rs.getString("oracle_uid")).append(
                            "&me=").append(me).append("&role=").append(rolestr).append("&op=0").toString(),
                            (new SimpleItem(rs.getString("oracle_uid"))).setBold())));
                    else
                    if(op == 2)
                        row[r].addCell(new TableDataCell(new Link((new StringBuffer(
                            "raldemex.users.UserDetail?uid=")).append(rs.getString("oracle_uid")).append(
                            "&me=").append(me).append("&role=").append(rolestr).append("&op=1").toString(),
                            (new SimpleItem(rs.getString("oracle_uid"))).setBold())));
                    else
                    if(op == 3)
                        row[r].addCell(new TableDataCell(new Link((new StringBuffer(
                            "raldemex.users.ModifyUser?uid=")).append(rs.getString("oracle_uid")).append(
                            "&me=").append(me).append("&role=").append(rolestr).toString(),
                            (new SimpleItem(rs.getString("oracle_uid"))).setBold())));
                    else
                    if(op == 4)
                        row[r].addCell(new TableDataCell(new Link((new StringBuffer(
                            "raldemex.users.DeleteUser?uid=")).append(rs.getString("oracle_uid")).append(
                            "&me=").append(me).toString(),
                            (new SimpleItem(rs.getString("oracle_uid"))).setBold())));
                    if(rs.getString("position") != null)
                        pos = rs.getString("position");
                    else
                        pos = "N/A";
                    if(rs.getDate("approved_date") != null)
                        apprdate = rs.getDate("approved_date").toString();
                    else
                        apprdate = "N/A";
                    // r advances only for rows actually shown, so after the loop r - 1 is the
                    // number listed. A NULL first or last name appears as the text null.
                    row[r++].addCell(new TableDataCell((new SimpleItem((new StringBuffer(
                        String.valueOf(rs.getString("first_nam")))).append(" ").append(
                        rs.getString("last_nam")).toString())).setBold())).addCell(new TableDataCell((new SimpleItem(
                        rolestr)).setBold())).addCell(new TableDataCell((new SimpleItem(
                        pos)).setBold())).addCell(new TableDataCell((new SimpleItem(
                        apprdate)).setBold()));
                }
            }

            // r == 1 means no row was filled. This only happens in op 2, since the other ops fill
            // a row for every returned user.
            if(r == 1 & op == 2)
            {
                p.addItem((new SimpleItem("There are no new users who need registration approval")).setCenter().setItal().setFontColor(
                    Color.orange).setBold());
            } else
            {
                p.addItem((new SimpleItem((new StringBuffer("Total: ")).append(r - 1).toString())).setCenter().setItal().setFontColor(
                    Color.orange).setBold());
                // All count + 1 rows are added, including unfilled ones. For example, in op 2 with
                // count 5 and 2 unapproved users, rows 1 and 2 hold data, r ends at 3 giving
                // Total: 2, and rows 3 to 5 are added empty.
                for(int i = 0; i < count + 1; i++)
                    table.addRow(row[i]);

                // body is the same object the page was built with, so the table added now still
                // appears when p is printed.
                body.addItem(table.setCenter());
                body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.Paragraph);
            }
            out.println(p);
        }
        catch(ClassNotFoundException ex)
        {
            // Errors are written into the response instead of propagating, so the client sees the
            // message in place of the page.
            out.println((new StringBuffer("Couldn't load database driver: ")).append(ex.getMessage()).toString());
        }
        catch(SQLException ex)
        {
            out.println(ex.getMessage());
        }
        catch(Exception ex)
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
}
