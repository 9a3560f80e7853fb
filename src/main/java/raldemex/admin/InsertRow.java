/*
 * Adds one row to one of three lookup tables from posted form fields. After the role check it
 * opens a JDBC connection and maps TName to a fixed table name. It then counts existing rows that
 * clash with the new code or name, and only on a zero count runs a one- or two-placeholder insert.
 * Every outcome, errors included, is written as a text line on the response, and the connection is
 * closed in finally.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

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

public class InsertRow extends HttpServlet{
	public void doPost(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
   {
	   res.setContentType("text/html");
	   PrintWriter out = res.getWriter();
	   conf dbconf = new conf(req);
	   String me = req.getParameter("me");
	   UserCheck usercheck = new UserCheck(me, req);
	   String TName = req.getParameter("TName");
	   String name = req.getParameter("name");
	   String code = req.getParameter("code");
	   Connection conn = null;
	   try {
		 /*Check Privilege*/
		 if(usercheck.UserRole(1)!=0){
			 out.println(DoVerifyUser.htmlEscape(usercheck.userid) +
			 "! You have no privilege!");
			 return;
		 }
	   /*JDBC connection*/
 	   Class.forName(dbconf.JdbcDriver);
 	   conn = DriverManager.getConnection(
 			   dbconf.ConnectStr,dbconf.DBName,dbconf.DBPassword);
	   /*Check if the record has already been in table*/
	   Collator ct = Collator.getInstance();
	   String table;
	   // The table name spliced into the insert comes from these literals, never from the request
	   // text, so an unmatched TName ends here.
	   if(ct.equals(TName,"v_states"))
		 table = "v_states";
	   else if(ct.equals(TName,"v_countries"))
		 table = "v_countries";
	   else if(ct.equals(TName,"v_surtitles"))
		 table = "v_surtitles";
	   else {
		 out.println("Unknown look up table!");
		 return;
	   }
 	   // Holds the tail of the VALUES list; it starts with one placeholder and gains a second for
 	   // the two-column tables.
 	   String desstr = "?)";
 	   if(ct.equals(TName,"v_states")){
 		 PreparedStatement ps1 = conn.prepareStatement("select count(*) from v_states where state = ? or state_nam = ?");
 		 ps1.setString(1, code);
 		 ps1.setString(2, name);
 		 ResultSet rs1 = ps1.executeQuery();
 		 // A count(*) query without grouping returns exactly one row, so a nonzero count means the
 		 // code or the name is already present; either clash blocks the insert.
 		 if(rs1.next() && rs1.getInt(1)!=0){
 			 out.println("The state code or state name already exists!");
 			 return;
 		 }
 	   }
	   else if(ct.equals(TName,"v_countries")){
		 PreparedStatement ps1 = conn.prepareStatement("select count(*) from v_countries where country_abbr = ? or country_nam = ?");
		 ps1.setString(1, code);
		 ps1.setString(2, name);
		 ResultSet rs1 = ps1.executeQuery();
		 if(rs1.next() && rs1.getInt(1)!=0){
			 out.println("The country abbreviation or country name already exists!");
			 return;
		 }
	   }
	   else {
		 // Surtitles have a single column, so only name is checked and code is not used.
		 PreparedStatement ps1 = conn.prepareStatement("select count(*) from v_surtitles where surtitle = ?");
		 ps1.setString(1, name);
		 ResultSet rs1 = ps1.executeQuery();
		 if(rs1.next() && rs1.getInt(1)!=0){
			 out.println("The surtitle already exists!");
			 return;
		 }
	   }
	   /*Deciding to use the 2 fileds*/
	   if(ct.equals(TName,"v_states")|ct.equals(TName,"v_countries")){
		 desstr = "?,"+desstr;
	   }
	   // For v_states this gives "insert into v_states values(?,?)", while v_surtitles gives
	   // "insert into v_surtitles values(?)"; a VALUES list without column names binds by table
	   // column order, so code must be the first column and name the second.
	   String sql_str="insert into "+table+" values("+desstr;
	   PreparedStatement pstmt = conn.prepareStatement(sql_str);
	   if(ct.equals(TName,"v_states")|ct.equals(TName,"v_countries")){
		 pstmt.setString(1, code);
		 pstmt.setString(2, name);
	   } else {
		 pstmt.setString(1, name);
	   }
	   int n=pstmt.executeUpdate();
	   // The statement text is echoed before the row count is tested, so it appears even when no
	   // success line follows.
	   out.println(sql_str+"<br>");
	   if(n!=1) return;
	   out.println("A new record has been inserted into table: "+table);
	 }catch (ClassNotFoundException e){
 		 out.println("Couldn't load database driver: " +
                      e.getMessage());
	   }
       catch (SQLException ex) {
 		 out.println(ex.getMessage());
       }catch(Exception e){
         out.println(e.getMessage());
       }finally{
         // Close errors are swallowed so they cannot replace the message already written.
         try { if(conn!=null) conn.close(); } catch(SQLException e) {}
       }
   }
}
