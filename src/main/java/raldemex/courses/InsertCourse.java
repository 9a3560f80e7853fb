/*
 * Inserts one course row from a POST with parameters num, tit, days and descriptions. It takes the
 * next value of the courses_seq sequence as the new course_id, then binds every value through a
 * PreparedStatement. It reports the escaped course number and the new id.
 */
package raldemex.courses;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InsertCourse extends HttpServlet {
    public void doPost (HttpServletRequest req,
                       HttpServletResponse res)
                       throws ServletException, IOException {
        res.setContentType ("text/html");
        PrintWriter out = res.getWriter ();

        conf loginfile = new conf(req);
        String num = req.getParameter("num");
        String title = req.getParameter("tit");
        String d = req.getParameter("days");			
        // days is parsed outside the try, so a missing or non-numeric value throws
        // NumberFormatException before the body tag is written.
        Integer days = new Integer (d);
        String descriptions = req.getParameter("descriptions");

	out.println("<body bgcolor=\"fffff2\">");
        Connection con = null;
        try {
          Class.forName(conf.JdbcDriver);
          con  = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
          Statement st = con.createStatement();
          ResultSet rs = st.executeQuery("select courses_seq.nextval from dual");
          // If the sequence query returns no row, course_id stays 0 and that value is inserted.
          int course_id = 0;
          if (rs.next()) {
            course_id = rs.getInt(1);
          }
          // Placeholders carry the user text to the database as bound values rather than as part
          // of the SQL string.
          String strSQL = "insert into courses (course_id,course_num,title,overview,duration) values (?,?,?,?,?)";
          PreparedStatement ps = con.prepareStatement(strSQL);
          ps.setInt(1, course_id);
          ps.setString(2, num);
          ps.setString(3, title);
          ps.setString(4, descriptions);
          ps.setInt(5, days.intValue());
	      ps.executeUpdate();
          // num is HTML-escaped before echoing; course_id is an int and needs no escaping.
          out.println("Course:"+escapeHtml(num)+" has been created with course_id: "+course_id);
        } catch(SQLException e ) {
           out.println("can not load JDBC driver: "+e.getMessage());
        }catch(Exception e) {
          out.println(e.getMessage());
        } finally {
          try { if (con != null) con.close(); } catch (SQLException e) { }
        }
   }

    /**
     * Maps the five HTML-special characters to entities and copies all others; null stays null.
     * For example, A<B&"C" becomes A&lt;B&amp;&quot;C&quot;.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
