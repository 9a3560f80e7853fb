/*
 * Renders a public HTML detail page for the class id given in the cid parameter, for both GET and
 * POST. It first counts the class's rows in class_instructors to choose where to read from: a
 * class with no instructor row is read from simple_class, and any other from class_schedule, which
 * also supplies the instructor's name. The first row of that query fills a two-column table of
 * course number, title, overview, duration, agenda, prerequisites, size, location and instructor,
 * with fixed fallbacks for some empty fields. Driver and SQL errors are printed as plain text, and
 * the connection is closed in finally.
 */
package raldemex.pub;

import raldemex.conf;
import raldemex.users.DoVerifyUser;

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
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

 public class ClassDetail extends HttpServlet
 {
     public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
     {
             res.setContentType("text/html");
             PrintWriter out = res.getWriter();

             conf pub_conf= new conf(req);  
             String cid = req.getParameter("cid");
             Connection conn = null;

        try
        {
                 // The request value goes through DoVerifyUser.htmlEscape before it is placed in
                 // the page title.
                 HtmlHead head = new HtmlHead("The Description of Class: " + DoVerifyUser.htmlEscape(cid));
                 HtmlBody body = new HtmlBody();
                 body.setBackgroundColor("#fffff2");
                 HtmlPage page = new HtmlPage(head, body);
                 Font titleFont = new Font(Color.olive, "myfont", "+5"); // Format the title with the font.
                 body.addItem(new SimpleItem(titleFont.toHTML())).addItem(new SimpleItem("Class Overview").setCenter()).addItem(SimpleItem.Paragraph);

                 Class.forName(conf.JdbcDriver);
                 conn = DriverManager.getConnection(conf.ConnectStr, 
                                                               conf.DBName,
                                                               conf.DBPassword);

             String sql="select count(*) from class_instructors where class_id = ?";
             PreparedStatement countStmt = conn.prepareStatement(sql);
             // cid is bound as text exactly as received. No numeric parsing happens here, so an
             // empty or missing parameter gives a query that simply matches nothing.
             countStmt.setString(1, cid);
             ResultSet countRs = countStmt.executeQuery();
             sql="select * from class_schedule where  class_id = ?";
             boolean simple = false;
             String instructorName="N/A";

              // A count(*) without GROUP BY returns exactly one row, so the else branch is only a
              // guard. It prints an error page and returns.
              if (countRs.next()) {
                 // Example: a count of 0 switches the query to simple_class, while a count of 2
                 // keeps class_schedule and the instructor lookup below.
                 if (countRs.getInt(1) == 0) {
                    simple = true;
                    sql = "select * from simple_class where  class_id = ?";
                 }
              } else {
                 page.addItem(new SimpleItem("Can not happen!").setCenter().setFontColor(Color.red));
                 out.println(page);
                 return;
              }

             PreparedStatement stmt = conn.prepareStatement(sql);
             stmt.setString(1, cid);
             ResultSet rs = stmt.executeQuery();

              // Only the first matching row is used. If no row has this class id, an error page is
              // printed and the method returns before the table is built.
              if (rs.next()) {
              // The name joins first_nam and last_nam with one space. Classes from simple_class
              // keep "N/A".
              if (simple == false)
                 instructorName = rs.getString("first_nam")+" "+rs.getString("last_nam");
              } else {
                  page.addItem(new SimpleItem("Something Wrong!").setCenter().setFontColor(Color.red));
                  out.println(page);
                  return;
              }

              DynamicTable table = new DynamicTable(2);
              table.setBackgroundColor(Color.pink);
              table.setBorderColor(Color.navy);
              table.setCellSpacing(2);
              table.setCellPadding(5);
              // Rows are filled by fixed index below, and all ten are appended to the table in
              // index order.
              TableRow rows[] = new TableRow[10];
              for ( int ii = 0; ii < 10; ii++)
                 rows[ii] = new TableRow();

              // Both source tables must expose every column read from here on, including
              // course_num, Title, overview, duration, class_size, building, room, city and state.
              // A missing column throws SQLException, which is printed as plain text.
              rows[0].addCell(new TableDataCell((new SimpleItem(rs.getString("course_num"))).setFontColor(Color.maroon).setBold())).addCell(new TableDataCell(new SimpleItem(rs.getString("Title")).setBold().setCenter()));
              rows[1].addCell(new TableDataCell(new SimpleItem("Overview").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rs.getString("overview"))));
              rows[2].addCell(new TableDataCell(new SimpleItem("Duration").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rs.getString("duration"))));
              // A null agenda, and below a null prerequisites value, is shown as "N/A" instead of
              // an empty cell.
              String temp = rs.getString("agenda");
              if (temp==null)
                  temp = "N/A";
              rows[3].addCell(new TableDataCell(new SimpleItem("Agenda").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(temp)));
              temp = rs.getString("prerequisites");
              if (temp==null)
                  temp = "N/A";
              rows[4].addCell(new TableDataCell(new SimpleItem("Prerequisities").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(temp)));
              rows[5].addCell(new TableDataCell(new SimpleItem("Class Size").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(rs.getString("class_size"))));
              String building=rs.getString("building");
              String room=rs.getString("room");
              String location = rs.getString("location");
              String city = rs.getString("city");
              String state = rs.getString("state");
              // A null building falls back to a fixed label, a null room to a blank, a null or
              // "N/A" city to a fixed city, and a state of "NA" to a fixed state code.
              if (building == null)
                  building="ASC/HP ";
              if (room == null)
                  room = " ";
              if(location == null || location.equals("N/A")) {
                 location =  "Building 676 Area B";
              }
              if(city == null || city.equals("N/A")) {
                 city = "Wright-Patterson AFB";
              }
              if(state.equals("NA")) {
                 state = "OH";
              }
              // The cell joins building, room, city and state with a comma before the city.
              // Example: building "B", room "12", city "C", state "OH" gives "B 12,C OH".
              rows[6].addCell(new TableDataCell(new SimpleItem("Location").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(building + " " + room + "," + city + " " + state)));
              rows[7].addCell(new TableDataCell(new SimpleItem("Instructor").setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(instructorName)));
              for ( int ii = 0; ii < 10; ii++)
                  table.addRow(rows[ii]);

              body.addItem(table.setCenter());  
                 body.addItem(SimpleItem.Paragraph);
              body.addItem(SimpleItem.HorizontalRule);
              body.addItem(SimpleItem.Paragraph);
                 out.println(page);
        }
        catch(java.lang.ClassNotFoundException e)
        {
                 out.println("Couldn't load database driver: " + e.getMessage());
        }
        catch (SQLException ex)
        {  
                 out.println(ex.getMessage());
        }
        finally
        {
                 try { if (conn != null) conn.close(); } catch (SQLException e) { }
        }
    }

    /**
     * GET requests, such as plain links carrying cid in the query string, reuse the POST handler
     * unchanged.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
     {
          doPost(req, res);
     }
 }
