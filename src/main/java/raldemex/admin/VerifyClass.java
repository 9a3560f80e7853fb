/*
 * Lists scheduled classes of type 'Y' for a caller whose UserValidation result is 7, links each to
 * raldemex.classes.DoVerifyClass, and ends with a logout form. The page is assembled in an
 * HtmlStringBuffer: a raw head with a confirm-before-logout script, then an HtmlBody holding a
 * refusal, a no-classes notice or the table. It first counts matching rows in class_schedule and
 * sizes a row array from that count. It then reads the rows newest start date first and fills the
 * date-range, link and title cells. Exceptions print their message, and finally closes the
 * connection on every path, including the early returns.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.users.DoVerifyUser;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.Font;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Link;
import oracle.html.Script;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class VerifyClass extends HttpServlet {
   public void doGet(HttpServletRequest request,HttpServletResponse response)
   throws ServletException,IOException {
      response.setContentType("text/html");
      PrintWriter out =response.getWriter();

      /*************************
      ** Get Configuration info.
      *************************/
      conf tmd = new raldemex.conf(request);

      /**************************
      ** retrieving parameter
      *************************/
      String sessionid=request.getParameter("uid");

      //- Statement, Connection and ResultSet: send query and contain results
      Statement stmt=null;
      Connection conn=null;
      ResultSet rs1,rs2;
      UserValidation UV = new UserValidation();

      try {
         HtmlStringBuffer sb = new HtmlStringBuffer();
         sb.appendln("<HTML>");
         sb.appendln("<HEAD>");
         sb.appendln("<TITLE>Class Schedule</TITLE>");

         Script script = new Script("JavaScript");
         // LogoutConfirm returns false when the user cancels the confirm dialog. The form's
         // OnSubmit returns that value, which stops the POST to UserLogout.
         script.setCode("function LogoutConfirm(frm) {\n"+
                        "     if (confirm(\"Are you sure you want to logout TMD?\")) {\n"+
                        "         return true\n"+
                        "      }\n"+
                        "      return false\n }\n");
         sb.append(script);
         sb.appendln("</HEAD>");

         HtmlBody hb = new HtmlBody();
         hb.setBackgroundColor("#fffff2");

         // Validation runs before any database work; a result other than 7 writes the refusal and
         // returns while conn is still null.
         int type = UV.Validation(request);
         if (type != 7)
         {
            hb.addItem(new SimpleItem("You do not have this privilege!").setBold());
            sb.append(hb);
            out.println(sb);
            return;
         }

         Font title = new Font(Color.olive,"myfont","+5");
         hb.addItem(new SimpleItem(title.toHTML()))
           .addItem (new SimpleItem("Click on Course Number to verify the class ...")
                           .setBold().setFontColor(Color.red))
           .addItem (SimpleItem.HorizontalRule);

         Font Recordset = new Font(Color.black,null,"+1");
         hb.addItem(new SimpleItem(Recordset.toHTML()));

         //-- database info ---
         Class.forName(conf.JdbcDriver);
         conn = DriverManager.getConnection(conf.ConnectStr,conf.DBName,conf.DBPassword);
         stmt=conn.createStatement();
         String tablename="class_schedule";

         // The count decides both whether a table is drawn and how many row objects are allocated.
         String CountSql="select count(*) from "+tablename+" where class_type='Y'";

         rs1=stmt.executeQuery(CountSql);

         // check how many rows
         int rowcnt=0;
         // count(*) yields one row, so rowcnt stays 0 only when no class matches.
         if(rs1.next()) {
            rowcnt=rs1.getInt(1);
         }

         // what if no class?

         if(rowcnt==0) {
            hb.addItem(new SimpleItem("No Class in Database").setBold().setCenter());
            sb.append(hb);
            out.println(sb);
            return;
         }
         rs1.close();

         //   Ok, write HTML
         rs2=stmt.executeQuery("select class_id, course_num, class_start_date, duration, title from "+tablename+" where class_type='Y' order by class_start_date desc");

         DynamicTable tab = new DynamicTable(3);
         tab.setBackgroundColor(Color.pink);
         tab.setBorderColor(Color.navy);
         tab.setCellSpacing(2);
         tab.setCellPadding(5);

         // Index 0 is the header and fetched classes fill indexes 1 onward, so 4 classes need five
         // rows.
         TableRow rows[] = new TableRow[rowcnt+1];
         int irow;
         for(irow=0; irow<=rowcnt;irow++) {
            rows[irow] = new TableRow();
         }

         rows[0].addCell(new TableDataCell(new SimpleItem("Date").setBold().setFontColor(Color.maroon).setCenter()))
                .addCell(new TableDataCell(new SimpleItem("Course Number").setBold().setFontColor(Color.maroon).setCenter()))
                .addCell(new TableDataCell(new SimpleItem("Title").setBold().setFontColor(Color.maroon).setCenter()));

         irow=1;

         // The formatter and the calendar both use the "EST" zone, so the start and end of a range
         // are computed in the same zone.
         TimeZone tztmp = TimeZone.getTimeZone("EST");
         Calendar calendar;
         SimpleDateFormat fmt = new SimpleDateFormat("MMM d");
         fmt.setTimeZone(tztmp);

         calendar = Calendar.getInstance(tztmp);
         String start_Day, end_Day;
         while(rs2.next()) {
            // The calendar is reset from each row's start date before the duration in days is
            // added, so offsets don't accumulate across rows. For example, start March 3 with
            // duration 4 gives "Mar 3 - Mar 7".
            calendar.setTime(rs2.getDate("class_start_date"));
            start_Day = fmt.format(rs2.getDate("class_start_date"));
            calendar.add(Calendar.DATE, rs2.getInt("duration"));

            end_Day = fmt.format(calendar.getTime());

            // The link carries the class id as cid, the urlEncoded session id as uid, and op=0.
            // Its text is the class id read as a string, and the title goes through htmlEscape.
            rows[irow++].addCell(new TableDataCell(new SimpleItem(start_Day + " - " + end_Day)))
                        .addCell(new TableDataCell(new Link("raldemex.classes.DoVerifyClass?cid="+rs2.getInt("class_id")+
                                                        "&uid="+DoVerifyUser.urlEncode(sessionid)+
                                                        "&op=0",new SimpleItem(rs2.getString("class_id")).setBold())))
                        .addCell(new TableDataCell(new SimpleItem(DoVerifyUser.htmlEscape(rs2.getString("title"))).setBold()));

         }
         hb.addItem(new SimpleItem("Total: "+ rowcnt).setCenter().setItal().setFontColor(Color.orange).setBold());
         // Rows are added to the table only after the loop, header first.
         for(irow=0; irow < rowcnt+1; irow++) {
            tab.addRow(rows[irow]);
         }
         hb.addItem(tab.setCenter())
           .addItem(SimpleItem.Paragraph)
           .addItem(SimpleItem.HorizontalRule)
           .addItem(SimpleItem.Paragraph);

         // The form is opened as raw HTML so the OnSubmit handler can be attached. The hidden uid
         // field below sends the session id to UserLogout.
         hb.addItem("<center><FORM METHOD=\"POST\" ACTION=\"raldemex.users.UserLogout\" "+
                    "OnSubmit=\"return LogoutConfirm(this)\">");
         hb.addItem(SimpleItem.LineBreak)
           .addItem(new Hidden("uid",DoVerifyUser.htmlEscape(sessionid)))
           .addItem(new Submit("submit","Logout"))
           .addItem("</FORM>");

         sb.append(hb);
         out.println(sb);
      }
      catch(java.lang.ClassNotFoundException ce) {
         out.println("Couldn't load database driver: "
                     + ce.getMessage());
      } catch(java.sql.SQLException se) {
         out.println(se.getMessage());
      } catch(Exception e) {
         out.println(e.getMessage());
      } finally {
         try { if(conn!=null) conn.close(); } catch(java.sql.SQLException se) {}
      }
   }
}
