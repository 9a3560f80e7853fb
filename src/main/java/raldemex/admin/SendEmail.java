/*
 * Sends one registration-related email chosen by the "op" parameter and records it. doGet checks
 * the caller and dispatches to a sender, which looks up the target user's address (opening the
 * shared connection on first use) and mails a message through msgManager. A nonzero result is
 * logged to user_emails and, for a sponsor mail, also to sponsor_email_tracking. Request state
 * lives in instance fields read by the senders and helpers, which is why doGet is synchronized.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.users.DoVerifyUser;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * SendEmail sends emails to users for registeration
 *
 *
 */

public class SendEmail extends HttpServlet{
    /**
     * One msgManager serves every request handled by this servlet instance.
     */
    private msgManager msg = new msgManager();
    /**
     * Holds message replacement values under short keys; as an instance field its entries stay
     * between requests until overwritten.
     */
    private Hashtable UserTable = new Hashtable();
    /**
     * Opened lazily by openDB, then closed and set to null in doGet's finally.
     */
    private Connection conn;
    /**
     * The user being mailed, read from the "u" parameter.
     */
    private String uid;
    private conf dbconf;
    /**
     * The acting user, read from the "uid" parameter rather than from "u".
     */
    private String me;
    private String op;
    PrintWriter out;

    /**
     * Synchronizing on the servlet instance keeps two requests from overwriting each other's
     * fields mid-send.
     */
    public synchronized void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException {
	
	res.setContentType("text/html");
	out = res.getWriter();
	dbconf = new conf(req);	
	 uid = req.getParameter("u");
	 me  = req.getParameter("uid");
	 op  = req.getParameter("op");
	UserValidation usercheck = new UserValidation();
	int rt = 0;
	try{
	    // Only a Validation result of 7 passes; any other result gets the main-menu form.
	    if( usercheck.Validation(req)!=7){
		out.println("You do not have this privillege!");
		BackMainHome();		
		return;
	    }else if(op.compareTo("1")==0){	
	    rt=RegisterReceived();
	    }else if(op.compareTo("2")==0){
	 	rt=NacNotOnFile();	
	    }else if(op.compareTo("3")==0){
		rt=NacRegisterConfirmed();
	    }else if(op.compareTo("4")==0){
		rt=SponVerify();
	    }else if(op.compareTo("5")==0){
		rt=RegisterConfirmed();
	    }else
		rt=Reminder();
	    
	    // Any nonzero rt is reported as sent: 1 from most senders, 4 from SponVerify after mailing
	    // the sponsor, and 2 from SponVerify when the user has an address but no sponsor row was
	    // found.
	    if(rt!=0){
		// The log type is the op number itself; for example, op "4" logs type 4.
		LogEmail(Integer.parseInt(op));
		if(rt==4)
		    EmailTrack();
		BackToApprovePage("The Email has been sent out");
	    }else{
		BackToApprovePage("The user did not provide email");
	    }
	    return;
	}catch(ClassNotFoundException e){
	    out.println("Can not load JDBC Driver!");
	    return;
	}catch(SQLException e){
	    out.println(e.getMessage());
	    return;
	}finally{
	    // Clearing the field makes openDB connect afresh on the next request.
	    try{ if(conn!=null) conn.close(); }catch(SQLException e){}
	    conn=null;
	}
    }

    /**
     * Uses conn without calling openDB; every sender calls getEmail first, so conn is open
     * whenever rt is nonzero.
     */
    private void LogEmail(int type)throws ClassNotFoundException, SQLException{
		PreparedStatement ps = conn.prepareStatement(
				"insert into user_emails values (?,sysdate,?,?)");
		ps.setString(1, this.uid);
		ps.setString(2, this.me);
		ps.setInt(3, type);
		ps.executeUpdate();
    }

    private void EmailTrack()throws ClassNotFoundException, SQLException{
		PreparedStatement ps = conn.prepareStatement(
				"insert into sponsor_email_tracking values (?,sysdate,?,'N',null,null)");
		ps.setString(1, this.uid);
		ps.setString(2, (String)UserTable.get("sponUid"));
		ps.executeUpdate();
    }

    private void openDB()
	throws ClassNotFoundException, SQLException{
	    if(conn!=null) return;	// one connection a request, closed by doGet
	    Class.forName(dbconf.JdbcDriver);
	    conn = DriverManager.getConnection(
					       dbconf.ConnectStr,dbconf.DBName,dbconf.DBPassword);	
    }

    private String getEmail()throws ClassNotFoundException, SQLException{
	openDB();
	PreparedStatement ps = conn.prepareStatement("select email from users where oracle_uid=?");
	ps.setString(1, uid);
	ResultSet rs= ps.executeQuery();
	// Returns the first matching row's email, or null when no user matches; a null email column
	// also yields null, which the senders treat as having no address.
	if(rs.next())
	    return rs.getString(1);
	return null;
    }
    private String getSponEmail()throws ClassNotFoundException, SQLException{
	openDB();
	PreparedStatement ps = conn.prepareStatement("select spons_agency_uid,last_nam,first_nam from users where oracle_uid=?");
	ps.setString(1, uid);
	ResultSet rs= ps.executeQuery();
	// The first query gives the user's sponsor uid and names, then the sponsor's own row is
	// loaded; if either query finds nothing the method returns null, though names from the first
	// query are already stored.
	if(rs.next()){
	    String sponUid = rs.getString(1);
	    UserTable.put("sponUid",rs.getString(1));
	    UserTable.put("f_name",rs.getString(3));
	    UserTable.put("l_name",rs.getString(2));
	    rs.close();	   	    
	    PreparedStatement ps2 = conn.prepareStatement("select * from users where oracle_uid=?");
	    ps2.setString(1, sponUid);
	    rs= ps2.executeQuery();
	    if(rs.next()){
	       UserTable.put("slname",rs.getString("last_nam"));
	       UserTable.put("sfname",rs.getString("first_nam"));
	       // Missing organization, extension and fax values become "N/A"; phone and email are
	       // stored as read.
	       UserTable.put("org",rs.getString("organization")!=null?rs.getString("organization"):"N/A");
	       UserTable.put("sphone",rs.getString("phone"));
	       if(rs.getString("phone_ext")!=null)
		   UserTable.put("sext",rs.getString("phone_ext"));
	       else
		   UserTable.put("sext","N/A");
	       UserTable.put("sfax",rs.getString("fax")!=null?rs.getString("fax"):"N/A");
	       UserTable.put("semail",rs.getString("email"));
	       return rs.getString("email");
	    }
	}
	return null;
    }

    private int RegisterReceived()throws ClassNotFoundException, SQLException{
       String to= getEmail();
       // Loads contact values from conf into UserTable and hands the table to msg before sending,
       // as SponVerify also does.
       if(to!=null){
	   // get all the infromation for replacement
	   UserTable.put("admph",conf.AdminPhone);
	   UserTable.put("freephone",conf.FreePhone);
	   UserTable.put("TMDemail",conf.TMDEmail);
	   UserTable.put("officer",conf.OfficerName);
	   UserTable.put("officerPH",conf.OfficerPh);
	   UserTable.put("officerEmail",conf.OfficerEmail);
	   UserTable.put("officerFax",conf.OfficerFax);
	   UserTable.put("dsn",conf.DSN);
	   msg.putHashTable(UserTable);
	   msg.msgSender(to,conf.TMDEmail,"admin@mailhost.example","Register",conf.EmailServer);
	   return 1;
       }
       return 0;	
    }

    /**
     * NacNotOnFile, NacRegisterConfirmed, RegisterConfirmed and Reminder share one pattern: mail
     * the user with a fixed key string and return 1, or return 0 when there is no address.
     */
    private int NacNotOnFile()throws ClassNotFoundException, SQLException{
       String to= getEmail();
       if(to!=null){
	   msg.msgSender(to,conf.TMDEmail,"admin@mailhost.example","NacNotOnFile",conf.EmailServer);
	   return 1;
       }
       return 0;	
    }    

    private int NacRegisterConfirmed()throws ClassNotFoundException, SQLException{
       String to= getEmail();
       if(to!=null){
	   msg.msgSender(to,conf.TMDEmail,"admin@mailhost.example","NacRegisterConfirmed",conf.EmailServer);
	   return 1;
       }
       return 0;
    }
    
    /**
     * Both lookups run before any test, so the sponsor fields are filled even when the user has no
     * address; the mail itself goes to the sponsor, not the user.
     */
    private int SponVerify()throws ClassNotFoundException, SQLException{
       String to= getEmail();
       String to2= getSponEmail();
       if(to!=null){
	   if(to2!=null){
	       UserTable.put("admph",conf.AdminPhone);
	       UserTable.put("freephone",conf.FreePhone);
	       msg.putHashTable(UserTable);
	       msg.msgSender(to2,conf.TMDEmail,"admin@mailhost.example","Sponsor TMD",conf.EmailServer);
	       // Returning 4 tells doGet to also add the sponsor tracking row.
	       return 4;
	   }
	   return 2;
       }
       return 0;	
    }
    
    private int RegisterConfirmed()throws ClassNotFoundException, SQLException{
       String to= getEmail();
       if(to!=null){
	   msg.msgSender(to,conf.TMDEmail,"admin@mailhost.example","RegisterConfirmed",conf.EmailServer);
	   return 1;
       }
       return 0;	
    }
    
    private int Reminder()throws ClassNotFoundException, SQLException{
       String to= getEmail();
       if(to!=null){
	   msg.msgSender(to,conf.TMDEmail,"admin@mailhost.example","Reminder",conf.EmailServer);
	   return 1;
       }
       return 0;	
    }

    /**
     * Request is written as raw HTML; both callers pass fixed literals.
     */
    private void BackToApprovePage(String Request){
	out.println("<body bgcolor=\"#ffffff\">");
	out.println("<center>");
	out.println("<font size=+4 color=red>"+Request+"</font>");
	// Reopens DoVerifyUser with op 1, carrying both user ids back under their original parameter
	// names.
	out.println("<form method=\"GET\" action=\"raldemex.users.DoVerifyUser\">");
	out.println("<input type=hidden name=\"uid\" value=\""+DoVerifyUser.htmlEscape(me)+"\">");
	out.println("<input type=hidden name=\"u\" value=\""+DoVerifyUser.htmlEscape(uid)+"\">");
	out.println("<input type=hidden name=\"op\" value=\"1\">");
	out.println("<input type=submit name=\"submit\" value=\"Back To Approve Page\">");
    }

    /**
     * Shown only after a failed Validation, with a single button back to the welcome page.
     */
    private void BackMainHome(){
	out.println("<body bgcolor=\"#ffffff\">");
	out.println("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
	out.println("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
    }  
}
