/*
 * Renders an HTML form for editing one existing class, identified by the cid parameter, for
 * callers whose role check returns a non-negative value. It counts the instructor links for the
 * class to decide whether the class row comes from class_schedule or simple_class. It then fills
 * text fields from that row and builds instructor and state drop-downs with the current values
 * preselected. All queries share one Statement, so each row is read out before the next query
 * runs. The form posts to InsertClass with op set to 1, along with the course, class and user IDs.
 */
package raldemex.classes;

import raldemex.conf;
import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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
import oracle.html.Option;
import oracle.html.Reset;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

public class ClassModify extends HttpServlet
{
  public void doGet ( HttpServletRequest req, HttpServletResponse resp) 
    throws ServletException, IOException
    {
      resp.setContentType("text/html");
      PrintWriter out = resp.getWriter();
    
      // The instance is discarded; the call is made before the static conf fields are read for the
      // JDBC driver, the connection settings and the server URL.
      new conf(req);	
     
      String sClassID = req.getParameter("cid");
      // Parsed before the try block, so a missing or non-numeric cid throws NumberFormatException
      // out of doGet instead of reaching the catch clauses below.
      int    iClassID = new Integer(sClassID).intValue();
      
      String sUserID	= req.getParameter("me");
      UserCheck u =  new UserCheck(sUserID, req);
    
      Collator comp = Collator.getInstance();

      Connection conn = null;
      try
        {
          HtmlHead Hd = new HtmlHead("Modify Course Information");
          HtmlBody Bd = new HtmlBody();
          Bd.setBackgroundColor("#fffff2");
          
          HtmlPage hp = new HtmlPage (Hd,Bd);

		
          // Any negative role result ends the request with a denial page. Because the return is
          // inside try, the finally block still runs, but conn is still null.
          if(u.UserRole(1) < 0)
            {
              SimpleItem t = new SimpleItem("You have no this privilegel");
              hp.addItem(t);
              out.println(hp);
              
              return;
            }
	    
          SimpleItem msg = new SimpleItem("Please modify class information");
          msg.setBold().setFontColor(Color.red);
          hp.addItem(msg).addItem(SimpleItem.HorizontalRule);


          Statement	st;

          Class.forName(conf.JdbcDriver);
          conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
          st = conn.createStatement();

          // count(*) yields a row even when no instructor is linked, so its value picks the source
          // table rather than showing whether the class exists.
          ResultSet rs0 = st.executeQuery("select count(*) from class_instructors where class_id =" + iClassID);

          String sql2 = "select * from class_schedule where  class_id =" + iClassID;
          int no_instructor = 0;
          String uname = "N/A";
	    
          if(rs0.next())
            {
              // classes without an assigned instructor are read from simple_class
              if(rs0.getInt(1) == 0)
                {
                  no_instructor = 1;
                  // With zero instructors the row comes from simple_class and uname stays N/A,
                  // which later preselects the N/A instructor option.
                  sql2 = "select * from simple_class where  class_id =" + iClassID;
                }	
            }
          else
            {
              // Fallback for a count query that returns no row; it stops with a message page
              // instead of the form.
              msg = new SimpleItem("Can not happen!");
              msg.setCenter().setFontColor(Color.red);
              hp.addItem(msg);
              
              out.println(hp);
              return;
            }
	    
          // If no class row matches, nothing is written and the response body stays empty.
          ResultSet rs = st.executeQuery(sql2);
          String state;
	    
          if (rs.next())
            {
              // Every value needed from rs is read before the instructor query below, because
              // executing another query on the same Statement closes this ResultSet.
              state = rs.getString("state");
                
              // instructor_uid is read only from a class_schedule row; a simple_class row leaves
              // uname at N/A.
              if (no_instructor == 0)
                uname = rs.getString("instructor_uid");
              String courseid = rs.getString("course_id");
                
              Form fm = new Form("POST", conf.ServerURLBase + "raldemex.classes.InsertClass");
                
              fm.addItem(SimpleItem.LineBreak).addItem(new SimpleItem("Class ID: ").setBold().setItal().setFontColor(Color.olive)).addItem(new SimpleItem(sClassID).setBold().setFontColor(Color.red)).addItem(SimpleItem.LineBreak);
              
              fm.addItem(new SimpleItem("Course ID: ").setBold().setItal().setFontColor(Color.olive)).addItem(new SimpleItem(rs.getString("course_id")).setBold().setFontColor(Color.red)).addItem(SimpleItem.LineBreak);
                
              //text input for start_date, size, location, city, building, room

              fm.addItem(new SimpleItem("Class Start Date(YYYY-MM-DD):").setBold());
              // java.sql.Date.toString yields yyyy-mm-dd, matching the label. A null start date
              // throws here and lands in the generic catch, which prints only the exception
              // message.
              fm.addItem(new TextField("c_start_date", 32, 16, rs.getDate("class_start_date").toString())).addItem(SimpleItem.LineBreak);
                
              fm.addItem(new SimpleItem("Class Size:").setBold());
              fm.addItem(new TextField("c_size", 32, 16, rs.getString("class_size"))).addItem(SimpleItem.LineBreak);
                
              fm.addItem(new SimpleItem("Location:").setBold());
              fm.addItem(new TextField("c_site", 50, 25, rs.getString("location"))).addItem(SimpleItem.LineBreak);
                
              fm.addItem(new SimpleItem("City:").setBold());
              fm.addItem(new TextField("c_city", 30, 20, rs.getString("city"))).addItem(SimpleItem.LineBreak).addItem(SimpleItem.LineBreak);      
                
              fm.addItem(new SimpleItem("Building:").setBold());
              fm.addItem(new TextField("c_building", 30, 20, rs.getString("building"))).addItem(SimpleItem.LineBreak);
                
              fm.addItem(new SimpleItem("Room:").setBold());              
              fm.addItem(new TextField("c_room", 20, 20, rs.getString("room"))).addItem(SimpleItem.LineBreak);

                
              //select for uid
                
              fm.addItem(new SimpleItem("Select an Instructor: ").setBold());
              // Users with role 1, 3 or 5 are listed. This query closes rs, so no class column may
              // be read after it.
              ResultSet rs3 = st.executeQuery("select * from user_info where role = 1 or role = 3 or role = 5");
              Select os = new Select("inst");
              while (rs3.next())
                {
                  // The Collator compares each uid to uname by locale rules, and a match
                  // preselects that user. The visible label is HTML-escaped, while the submitted
                  // value is the raw uid.
                  if (comp.equals(rs3.getString("oracle_uid"),uname))
                    os.addOption(new Option(DoVerifyUser.htmlEscape(rs3.getString("oracle_uid") + "(" + rs3.getString("first_nam") + " " + rs3.getString("last_nam") + ")"),rs3.getString("oracle_uid"),true));
                  else
                    os.addOption(new Option(DoVerifyUser.htmlEscape(rs3.getString("oracle_uid") + "(" + rs3.getString("first_nam") + " " + rs3.getString("last_nam") + ")"),rs3.getString("oracle_uid"),false));
                }

              // N/A is appended last and is preselected only for a class read from simple_class.
              // For example, zero instructor rows leave uname as N/A, and this option is selected.
              if (no_instructor == 1)
                os.addOption(new Option("N/A","N/A",true));
              else
                os.addOption(new Option("N/A","N/A",false));
              fm.addItem(os).addItem(SimpleItem.LineBreak);

              //select for state
              boolean is_selected = false;
              fm.addItem(new SimpleItem("Select a State:").setBold());
                
              // The first column of v_states serves as both label and value, and the option equal
              // to the class's stored state is preselected.
              ResultSet rv = st.executeQuery("select * from v_states");
                
              Select ss = new Select("c_state");
               
              while (rv.next())
                {
                  if (comp.equals(rv.getString(1),state))
                    { is_selected = true;
                      ss.addOption(new Option(rv.getString(1),rv.getString(1),true));
                    }
                  else
                    {
                      ss.addOption(new Option(rv.getString(1),rv.getString(1),false));
                    }
                }
            
              fm.addItem(ss).addItem(SimpleItem.Paragraph);
              // op is 1 here, while CreateClass posts 0 to the same InsertClass target. courseid
              // comes from the class row, classid from the request, and me carries the caller's ID
              // forward.
              fm.addItem(new Hidden("op","1")).addItem(new Hidden("courseid",courseid)).addItem(new Hidden("classid",sClassID)).addItem(new Hidden("me",DoVerifyUser.htmlEscape(sUserID)));
              fm.addItem(new Submit("submit","Modify!")).addItem(new Reset("Reset"));
              
              
              Bd.addItem(fm);
      
              out.println(hp);
            }
        }
      catch (ClassNotFoundException e)
        {
          // Each catch writes only an error message as the response text, in place of the form.
          out.println("Can not load JDBC driver: " + e.getMessage());
        }
      catch (SQLException e) 
        {
          out.println(e.getMessage());
        }
      catch (Exception e)
        {
          out.println(e.getMessage());
        }	     
      finally
        {
          // conn is null when the request ends before connecting, as on the denial path; a failure
          // while closing is ignored.
          try { if (conn != null) conn.close(); } catch (SQLException e) {}
        }
    }

}
