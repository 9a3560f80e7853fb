/*
 * Shows an edit form for one lookup-table row. After the same role check used by InsertRow, it
 * uses the "name" parameter to choose a select on that table's key column. It reads the rows whose
 * key equals "id" and turns each into labelled text fields prefilled with HTML-escaped values. The
 * form posts to UpdateRow with me, id and the table name in hidden fields, so the original key
 * travels alongside the edited values.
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

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

/*
 * You can use html api like this !
 * If you have no idea about the html API 
 * please look at oracle.html.*
 */

public class ModifyRow extends HttpServlet{

    /** To handle get method.   */
    public void doGet(HttpServletRequest req,
		      HttpServletResponse res)
	throws ServletException, IOException {
	/*initial out stream*/
	res.setContentType("text/html");
	PrintWriter out =  res.getWriter();
	/*read the user information config*/
	conf dbconf = new conf(req);
	String me = req.getParameter("me");
	UserCheck usercheck = new UserCheck(me, req);
	// The table name arrives here in the "name" parameter but is sent on under "TName" in the
	// hidden field below.
	String TName = req.getParameter("name");
	String id = req.getParameter("id");
	Connection conn = null;
	 try {
	  /*Checking the privilege*/  
	  if(usercheck.UserRole(1)!=0){
	    out.println(DoVerifyUser.htmlEscape(usercheck.userid) +
			"! You have no this privilege!");
	    return; 
	  }
	  /* Perpare the web page*/
	  HtmlHead head = new HtmlHead("Modify look up table: "+ TName);
	  HtmlBody body = new HtmlBody();
	  body.setBackgroundColor("#fffff2");
	  HtmlPage page = new HtmlPage(head, body);
	  /*JDBC connection*/
 	  Class.forName(dbconf.JdbcDriver);
 	  conn = DriverManager.getConnection(
 			   dbconf.ConnectStr,dbconf.DBName,dbconf.DBPassword);
	  /* Getting the records that will be modified*/
	  Collator ct = Collator.getInstance();
	  String desc_sql;
	  // Each table gets a fixed query on its key column (country_abbr, state or surtitle); any
	  // other name prints a message and returns before a statement is prepared.
	  if(ct.equals(TName,"v_countries"))
	  desc_sql = "select * from v_countries" +
	  " where country_abbr = ?";
	  else if(ct.equals(TName,"v_states"))
	  desc_sql = "select * from v_states" +
	  " where state = ?";
	  else if(ct.equals(TName,"v_surtitles"))
	  desc_sql = "select * from v_surtitles" +
	  " where surtitle = ?";
	  else {
	    out.println("Unknown look up table!");
	    return;
	  }
	  PreparedStatement pstmt = conn.prepareStatement(desc_sql);
	  pstmt.setString(1, id);
	  ResultSet rset = pstmt.executeQuery();
	  CompoundItem cp = new Form("POST","raldemex.admin.UpdateRow"); 
	  // Each matching row adds its own set of fields; if no row matches, the form carries only the
	  // hidden fields and the button.
	  while(rset.next()){
	    // Column 1 is the key and column 2 the name, the same order InsertRow binds; surtitles
	    // have one column, sent as "name".
	    if(ct.equals(TName,"v_surtitles")) 
	      cp.addItem(new SimpleItem("Surtitle: ").setBold().setFontColor(Color.olive))
	        .addItem(new TextField("name",7,7,DoVerifyUser.htmlEscape(rset.getString(1))));
	    else if(ct.equals(TName,"v_states"))     
	      cp.addItem(new SimpleItem("State Code: ").setBold().setFontColor(Color.olive))
		.addItem(new TextField("code",50,40,DoVerifyUser.htmlEscape(rset.getString(1))))
		.addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("State Name: ").setBold().setFontColor(Color.olive))
		.addItem(new TextField("name",50,40,DoVerifyUser.htmlEscape(rset.getString(2))));
	    else 
	      cp.addItem(new SimpleItem("Country Abbreviate: ").setBold().setFontColor(Color.olive))
		.addItem(new TextField("code",2,2,DoVerifyUser.htmlEscape(rset.getString(1))))
		.addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Country Name: ").setBold().setFontColor(Color.olive))
		.addItem(new TextField("name",60,40,DoVerifyUser.htmlEscape(rset.getString(2))));	           
	  }                                                    
	  // id is the key as it was requested, so it still identifies the row even if the user edits
	  // the code field.
	  cp.addItem(SimpleItem.LineBreak)	            
	    .addItem(new Hidden("me",DoVerifyUser.htmlEscape(me))) 
            .addItem(new Hidden("id",DoVerifyUser.htmlEscape(id)))
	    .addItem(new Hidden("TName",TName))
	    .addItem(new Submit("submit","Update!"));
	  
	  page.addItem(new SimpleItem("Modify a record in Table: " + TName )
			      .setBold().setFontColor(Color.red));	  
	  body.addItem(cp);	  
	  // Returning inside the try still runs finally, so the connection is closed after the page is
	  // written.
	  out.println(page);
	  return;			  
	 }catch (ClassNotFoundException e){
 	   out.println("Couldn't load database driver: " +
			e.getMessage());
	 }
	 catch (SQLException ex) {
 	   out.println(ex.getMessage());
	 }catch(Exception ex){
	   out.println(ex.getMessage());	                      }
	 finally {
	   try { if(conn!=null) conn.close(); } catch(SQLException ex) {}
	 }
    }   
}
