/*
 * Renders a blank HTML form for creating a class under the course given by cid, for callers whose
 * role check returns exactly 0. Before building the form it takes the next value of classes_seq as
 * the new class ID and shows it. It then lists instructor-role users and the states from v_states
 * in drop-downs. The form posts to InsertClass with op set to 0 and carries the course, class and
 * user IDs as hidden fields.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Font;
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

public class CreateClass extends HttpServlet
{
  public void doGet ( HttpServletRequest req, HttpServletResponse resp ) 
    throws ServletException, IOException
    {
      resp.setContentType("text/html");
      PrintWriter out = resp.getWriter();

      new conf(req);
      
      // Here cid holds a course ID, whereas ClassModify reads cid as a class ID.
      String courseid = req.getParameter("cid");
	
      String sUserID	= req.getParameter("me");
      UserCheck u =  new UserCheck(sUserID, req);
      
      Connection conn = null;
      try
        {	  
          HtmlHead hh = new HtmlHead ("Create new class");
          HtmlBody hb = new HtmlBody ();

          hb.setBackgroundColor("#fffff2");

          Font font = new Font(Color.olive,"myfont","+5");
		      
          HtmlPage html = new HtmlPage (hh,hb);

      
          // Only a role result of exactly 0 continues, while ClassModify also accepts positive
          // results. The early return still runs finally, with conn null.
          if(u.UserRole(1) != 0)
            {
              SimpleItem msg = new SimpleItem("You have no privilege to create new class!");
              msg.setBold();
              html.addItem(msg);
          
              out.println(html);

              return;
            }

	      
          Class.forName(conf.JdbcDriver);
          conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
          Statement st = conn.createStatement();
	      
          // A sequence value is consumed on every page load, whether or not the form is later
          // submitted; classid stays null if no row comes back.
          ResultSet rs = st.executeQuery("select classes_seq.nextval from dual");
	      
          String classid = null;
	      
          if(rs.next())
            {
              classid = rs.getString(1);
            }

          rs.close();

          html.addItem(new SimpleItem(font.toHTML())).addItem(new SimpleItem("Create a new Class").setBold().setCenter()).addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.Paragraph);
          
          Font font1 = new Font(Color.black,null,"+1");
          html.addItem(new SimpleItem(font1.toHTML()));      
              
          //text input for start_date, size, location, city, building, room

          Form fm = new Form("POST",  conf.ServerURLBase + "raldemex.classes.InsertClass");
          
          fm.addItem(new SimpleItem("Course ID:  ").setBold());
          // The course ID from the request is HTML-escaped both here and in the hidden courseid
          // field, while the sequence-generated classid is written as it is.
          fm.addItem(new SimpleItem(DoVerifyUser.htmlEscape(courseid)).setBold().setFontColor(Color.red));
          fm.addItem(SimpleItem.LineBreak);
          
          fm.addItem(new SimpleItem("Class ID:  ").setBold());
          fm.addItem(new SimpleItem(classid).setBold().setFontColor(Color.red));
          fm.addItem(SimpleItem.LineBreak);
          
          fm.addItem(new SimpleItem("Class Start Date(MM-DD-YYYY):").setBold());
          fm.addItem(new TextField("c_start_date", 32, 16, "")).addItem(SimpleItem.LineBreak);

          fm.addItem(new SimpleItem("Class Size:").setBold());
          fm.addItem(new TextField("c_size", 32, 16, "")).addItem(SimpleItem.LineBreak);

          //select for uid

          fm.addItem(new SimpleItem("Select an Instructor: ").setBold());
          // Same instructor filter as ClassModify: users with role 1, 3 or 5.
          ResultSet rs3 = st.executeQuery("select * from user_info where role = 1 or role = 3 or role = 5");
          Select os = new Select("inst");

          while (rs3.next())
            {
              // Each listed user gives one option built from the escaped label alone, and none of
              // them is preselected.
              os.addOption(new Option(DoVerifyUser.htmlEscape(rs3.getString("oracle_uid") + "(" + rs3.getString("first_nam") + " " + rs3.getString("last_nam") + ")")));
            }

          // N/A is appended last and preselected, so a new class starts with no instructor chosen.
          os.addOption(new Option("N/A","N/A",true));

          fm.addItem(os).addItem(SimpleItem.LineBreak);


          fm.addItem(new SimpleItem("Location:").setBold());
          fm.addItem(new TextField("c_site", 50, 25, "")).addItem(SimpleItem.LineBreak);

          fm.addItem(new SimpleItem("City:").setBold());
          fm.addItem(new TextField("c_city", 30, 20, "")).addItem(SimpleItem.LineBreak);
                
          //select for state
                
          fm.addItem(new SimpleItem("Select a State:").setBold());
                
          ResultSet rv = st.executeQuery("select * from v_states");
                
          Select ss = new Select("c_state");
          while (rv.next())
            {
              // No state is preselected, so a browser shows the first v_states row as the default.
              ss.addOption(new Option(rv.getString(1)));
            }
                
          fm.addItem(ss).addItem(SimpleItem.LineBreak);
                
          fm.addItem(new SimpleItem("Building:").setBold());
          fm.addItem(new TextField("c_building", 30, 20, "")).addItem(SimpleItem.LineBreak);

          fm.addItem(new SimpleItem("Room:").setBold());              
          fm.addItem(new TextField("c_room", 20, 20, "")).addItem(SimpleItem.Paragraph);
        
          // op 0 marks this submission as a new class for InsertClass, while ClassModify sends 1
          // to the same target. classid carries the reserved sequence value.
          fm.addItem(new Hidden("op","0")).addItem(new Hidden("courseid",DoVerifyUser.htmlEscape(courseid))).addItem(new Hidden("classid",classid)).addItem(new Hidden("me",DoVerifyUser.htmlEscape(sUserID)));
        
              
          fm.addItem(new Submit("submit","Submit!")).addItem(new Reset("Reset"));
	      
              
          hb.addItem(fm);
          
          out.println(html);
          
        }
      catch (Exception e)
        {
          // Any failure, including driver loading and SQL errors, writes only the exception
          // message as the response.
          out.println(e.getMessage());
        }	    
      finally
        {
          // conn is null on the denial path, and errors while closing are ignored.
          try { if (conn != null) conn.close(); } catch (SQLException e) {}
        }
    }  
}
