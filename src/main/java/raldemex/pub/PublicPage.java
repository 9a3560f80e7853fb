/*
 * Servlet for the content frame of the administrator frameset, chosen by the integer parameter op.
 * With op 0 it prints a welcome page and returns at once. Any other op lists every row of
 * simple_class, newest start date first, in a three-column table whose course numbers link to the
 * servlet op selects, carrying the class id and either the URL-encoded user id or the raw me
 * parameter. Each request opens its own JDBC connection from conf's settings and closes it in
 * finally.
 */
package raldemex.pub;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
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
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

/**
 * The content frame of the administrator frameset (pub.FrontPage): the welcome page (op=0),
 * and for the Classes index (admin.ClassIndex) the class sessions, whose Course Number
 * links to the class detail (op=1), the registration (op=2), the enrollment (op=3),
 * the modify form (op=5) or the delete warning (op=6).
 */
public class PublicPage extends HttpServlet
{
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        // Only the side effect counts: the class's static settings are loaded before
        // conf.JdbcDriver and the others are read below.
        new conf(req);

        // A missing or non-numeric op throws NumberFormatException, which is not caught here.
        int op = new Integer(req.getParameter("op")).intValue();
        String me = req.getParameter("me");
        // Only uc.userid is read below.
        UserCheck uc = new UserCheck(me, req);

        HtmlHead head = new HtmlHead("Training DB Classes");
        HtmlBody body = new HtmlBody();
        body.setBackgroundColor("#fffff2");
        HtmlPage page = new HtmlPage(head, body);
        Font font = new Font(Color.olive, "myfont", "+5");

        if (op == 0) {
            body.addItem(new SimpleItem(font.toHTML()))
                .addItem(new SimpleItem("Training Management Database").setCenter())
                .addItem(SimpleItem.HorizontalRule)
                .addItem(new SimpleItem("Please choose an item from the index on the left ...").setBold().setFontColor(Color.red));
            out.println(page);
            return;
        }

        // Indexed by op for the prompt; op 4 leaves the verb empty, and an op below 0 or above 6
        // throws ArrayIndexOutOfBoundsException.
        String[] todo = {"", "view", "register for", "view the enrollment of", "", "modify", "delete"};
        Connection conn = null;
        try {
            // Encoded once, before the loop, so it can go into every link's query string.
            String uid = URLEncoder.encode(uc.userid, "UTF-8");
            body.addItem(new SimpleItem("Click on Course Number to " + todo[op] + " the class ...").setBold().setFontColor(Color.red))
                .addItem(new SimpleItem(font.toHTML()))
                .addItem(new SimpleItem("Class Sessions").setCenter())
                .addItem(SimpleItem.HorizontalRule);

            // Loading the driver class by name registers it with DriverManager before
            // getConnection.
            Class.forName(conf.JdbcDriver);
            conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("select class_id, course_num, title, class_start_date from simple_class order by class_start_date desc");

            // Three columns, matching the three cells of the header row and of each data row.
            DynamicTable dt = new DynamicTable(3);
            dt.setBackgroundColor(Color.pink);
            dt.setBorderColor(Color.navy);
            dt.setCellSpacing(2);
            dt.setCellPadding(5);
            dt.addRow(new TableRow()
                .addCell(new TableDataCell(new SimpleItem("Date").setBold().setFontColor(Color.maroon)))
                .addCell(new TableDataCell(new SimpleItem("Course Number").setBold().setFontColor(Color.maroon)))
                .addCell(new TableDataCell(new SimpleItem("Title").setBold().setFontColor(Color.maroon))));
            int total = 0;
            while (rs.next()) {
                int cid = rs.getInt("class_id");
                // The class detail is the default target, used for op 1 and op 4.
                String target = "raldemex.pub.ClassDetail?cid=" + cid;
                // Registration and enrollment carry uid; modify and delete carry me instead.
                if (op == 2)
                    target = "raldemex.classes.RegisterClass?cid=" + cid + "&uid=" + uid;
                else if (op == 3)
                    target = "raldemex.classes.Enrollment?cid=" + cid + "&uid=" + uid;
                else if (op == 5)
                    target = "raldemex.classes.ClassModify?cid=" + cid + "&me=" + me;
                else if (op == 6)
                    target = "raldemex.classes.ClassDelete?cid=" + cid + "&me=" + me;
                dt.addRow(new TableRow()
                    .addCell(new TableDataCell(new SimpleItem(String.valueOf(rs.getDate("class_start_date")))))
                    .addCell(new TableDataCell(new Link(target, new SimpleItem(rs.getString("course_num")).setBold())))
                    .addCell(new TableDataCell(new SimpleItem(rs.getString("title")).setBold())));
                total++;
            }
            // total is the number of rows read; an empty table shows "Total: 0" under the header
            // row.
            body.addItem(new SimpleItem("Total: " + total).setCenter().setItal().setFontColor(Color.orange).setBold())
                .addItem(dt.setCenter());
            // Printed only after the loop completes, so an SQLException partway through prints
            // just its message.
            out.println(page);
        } catch (ClassNotFoundException e) {
            out.println("Couldn't load database driver: " + e.getMessage());
        } catch (SQLException e) {
            out.println(e.getMessage());
        } finally {
            // Closing errors are swallowed so they cannot mask the output already written.
            try { if (conn != null) conn.close(); } catch (SQLException e) { }
        }
    }
}
