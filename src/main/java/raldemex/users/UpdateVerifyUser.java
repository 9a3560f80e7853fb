/*
 * Updates an existing user's profile from a submitted form and prints an HTML result page. The
 * update covers the user's address, sponsor and student CTA rows, written with SQL built as
 * strings and run through one JDBC statement. doPost checks the caller with UserValidation, opens
 * the connection, and copies request parameters into the shared UserTable. Each helper reads its
 * inputs from that table and writes derived ids (addr_id, suid) back into it, so the order
 * matters: getAddressID, sponsor lookup or creation, UpdateUser, then the CTA and sponsor steps.
 * Non-government users get a sponsor, inserted as a disabled users row when no user with the
 * sponsor's name exists. msgManager emails that sponsor when the stored sponsor differs.
 */
package raldemex.users;

import raldemex.admin.msgManager;
import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One servlet instance serves every request, so the fields below are shared; doPost being
 * synchronized keeps one request's table, connection and statement from mixing with another's.
 */
public class UpdateVerifyUser extends HttpServlet{

//Global variable
private Hashtable UserTable=new Hashtable();
/**
 * Opened fresh by openDB for each request and closed in doPost's finally block; between requests
 * it still refers to the last, already closed connection.
 */
private Connection conn;
/**
 * Every query and update goes through this one Statement; running a new query closes the previous
 * ResultSet, so each helper reads a result fully before issuing the next statement.
 */
private Statement stmt;
/**
 * One msgManager kept for the servlet's life; doPost hands it the current table just before
 * sending the sponsor email.
 */
private msgManager msg=new msgManager();

//End-------------------------


public synchronized void doPost(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException{
		
		UserTable.clear();		// nothing of an earlier request
		res.setContentType("text/html");
		PrintWriter out=res.getWriter();
		new conf(req);
		int sponsorFlag=0;		// 1: user is not from a government organization and has a sponsor
		UserValidation userCheck=new UserValidation();
		try{
			// Any result other than 10 ends the request before a connection is opened; the finally
			// block then only sees the previous request's closed connection, and closing a closed
			// JDBC connection has no effect.
			if(userCheck.Validation(req)!=10){
			out.println("You do not have this privillege!");
			BackMainHome(out);
			return;
			}
			
			openDB(req);
			// Must run right after the connection opens and before any helper, since every helper
			// reads UserTable; a missing request parameter makes Hashtable.put throw
			// NullPointerException, which none of the catch blocks below handle.
			readParameters(req);

			// With op equal to 0 the request ends here, after the parameters are read and before
			// any database change.
			if(req.getParameter("op").equals("0")) {
			 out.println("OK");
			 return;
			}
			
			// These conf values go into the same table so they travel with it when it is handed to
			// msgManager.
			UserTable.put("admph",conf.AdminPhone);
			UserTable.put("freephone",conf.FreePhone);
			UserTable.put("TMDemail",conf.TMDEmail);
			if((((String)UserTable.get("op"))).equals("0"))
			{
				msg.putHashTable(UserTable);
				out.println("OK");
				return;
			}

			// Must run before UpdateUser, which writes the addr_id this sets.
			getAddressID();
				
			// Government organizations skip the sponsor, so suid stays absent and UpdateUser
			// stores a SQL null sponsor.
			if(((String)UserTable.get("business")).equals("GOVERNMENT ORGANIZATION")){;}
			else{
				// A return of 0 means a user with the sponsor's first and last name exists and
				// suid is already set; otherwise a new id is built from the last name and the
				// sponsor is inserted.
				if(SponsorExist()!=0){
					getUserID((String)UserTable.get("slname"),"suid");
					LoadSponsor();

				}
				// Set whether the sponsor was found or created, so the email or acceptance step
				// below runs for every non-government user.
				sponsorFlag=1;
			}

			// The role check uses the acting user's id (the uid parameter), not the edited user's
			// (u).
			if(CheckRole((String)UserTable.get("admin"))==1){
				// UpdateUser returns 1 only when both the users and addl_users updates touched
				// exactly one row.
				if(UpdateUser()==1)
				{
					if(((String)UserTable.get("purpose")).equals("Student")){UpdateCtas();}//Update student ctas
					out.println("<body bgcolor=\"#ffffff\">");
					out.println("The user infomation has been updated!");
					if(sponsorFlag==1){
						// True when the edited user's stored sponsor differs from suid or the user
						// row is missing; then the sponsor is emailed and the send logged,
						// otherwise an accept value of Y marks the tracking row accepted.
						if(SponUpdate()){
							out.println("<br>Send email to sponsor...");
							// Handed over again so the message sees the sponsor fields and suid
							// set earlier in this request.
							msg.putHashTable(UserTable);
							msg.msgSender((String)UserTable.get("semail"),(String)UserTable.get("TMDemail"),
								      (String)UserTable.get("TMDemail"),"Sponsor TMD",conf.EmailServer);
							// RecordEmail returns the insert's row count, so 0 means no tracking
							// row was added.
							if(RecordEmail()==0)
								out.println("Can not load into Sponsor_email_tracking");
						}
						else if(((String)UserTable.get("accept")).equals("Y"))
							UpdateAccept();
					}
				}
				else
				out.println("Can not update your user information!");
			}
			else
			out.println("You do not have the privillege!");
			// Reached after both success and refusal; the menu form carries the acting user's id
			// back.
			BackHome(out);
		}catch(SQLException sqle){
			// SQL errors print only the driver's message, and the menu form is not shown.
			out.println(sqle.getMessage());
	  	}catch(ClassNotFoundException cnfe){
			out.println("Can not load JDBC Driver!");
	   	}finally{
			// Runs after early returns too, so a connection opened for this request is closed on
			// every path; closing it also closes stmt.
			try{
				if(conn!=null) conn.close();
			}catch(SQLException sqle){
				out.println(sqle.getMessage());
			}
		}

	
}

/**
 * Loads the driver named in conf and connects with conf's URL, user and password; stmt is created
 * from this connection for the helpers to share.
 */
private void openDB(HttpServletRequest req)
		throws ClassNotFoundException,SQLException{
		new conf(req);
		Class.forName(conf.JdbcDriver);
		conn=DriverManager.getConnection(conf.ConnectStr,conf.DBName,conf.DBPassword);
		stmt=conn.createStatement();
}

//Double single quotes so a value can sit inside a SQL string literal
private String esc(String s){
	// Example: O'Brien becomes O''Brien. Null passes through, and StringBuffer.append then writes
	// the text null inside the quotes.
	return s==null?null:s.replace("'","''");
}

/**
 * Stores admin from the uid parameter and the edited user's id from u. Because Hashtable rejects
 * null values, every field put here unconditionally must be present in the request.
 */
private void readParameters(HttpServletRequest req){
	UserTable.put("admin",req.getParameter("uid"));
	UserTable.put("uid",req.getParameter("u"));
	UserTable.put("approved",req.getParameter("approved"));
	UserTable.put("surtit",req.getParameter("surtitle"));	
	UserTable.put("l_name",req.getParameter("lastname"));
	UserTable.put("f_name",req.getParameter("firstname"));
	UserTable.put("m_name",req.getParameter("middlename"));
	UserTable.put("address",req.getParameter("address"));
	UserTable.put("address2",req.getParameter("address2"));
	UserTable.put("room",req.getParameter("room"));
	UserTable.put("mail",req.getParameter("mail"));
	UserTable.put("city",req.getParameter("city"));
	UserTable.put("state",req.getParameter("state"));
	UserTable.put("zip",req.getParameter("zip"));
	UserTable.put("country",req.getParameter("country"));
	UserTable.put("phone",req.getParameter("phone"));
	UserTable.put("ext",req.getParameter("ext"));
	UserTable.put("alt_phone",req.getParameter("alt_phone"));
	UserTable.put("fax",req.getParameter("fax"));
	UserTable.put("email",req.getParameter("email"));
	UserTable.put("shared",req.getParameter("shared"));
	UserTable.put("list",req.getParameter("list"));

	UserTable.put("purpose",req.getParameter("purpose"));
	// purpose must be present; for a Student, cta is required and cta2, a multi-value field, is
	// stored as a String array only when sent.
	if(req.getParameter("purpose").equals("Student")) {
		UserTable.put("cta",req.getParameter("cta"));
		if(req.getParameterValues("cta2")!=null) UserTable.put("cta2",req.getParameterValues("cta2"));
	}
	UserTable.put("comment",req.getParameter("comments"));
	UserTable.put("citizenship",req.getParameter("citizenship"));
	UserTable.put("nac",req.getParameter("N".equals(req.getParameter("nac"))?"nac_type2":"nac_type"));	// the type found when the registrant's is not true

	UserTable.put("business",req.getParameter("B_type"));
	UserTable.put("b_name",req.getParameter("b_name"));
	
	// Government users take org from userType and get no sponsor or accept fields, which is why
	// later code reads those keys only on the non-government path.
	if(((String)UserTable.get("business")).equals("GOVERNMENT ORGANIZATION"))	
		UserTable.put("org",req.getParameter("userType"));
 	else
	{
		UserTable.put("accept",req.getParameter("accept"));
		UserTable.put("sfname",req.getParameter("s_f_name"));
		UserTable.put("slname",req.getParameter("s_l_name"));
		UserTable.put("org",req.getParameter("org"));
		UserTable.put("sphone",req.getParameter("s_phone"));
		UserTable.put("sext",req.getParameter("s_ext"));
		UserTable.put("sfax",req.getParameter("s_fax"));
		UserTable.put("semail",req.getParameter("s_email"));
	}
	
	UserTable.put("userType",req.getParameter("userType"));
	UserTable.put("ssn",req.getParameter("ssn"));
			
			
	// Password fields are read only when op is 0.
	if(req.getParameter("op").equals("0"))
	{
		UserTable.put("passwd1",req.getParameter("passwd1"));
		UserTable.put("passwd2",req.getParameter("passwd2"));
	}
	UserTable.put("op",req.getParameter("op"));

		// Only the exact text United States gives fn_indctr N; any other citizenship, including
		// another spelling, gives Y.
		if(((String)UserTable.get("citizenship")).compareTo("United States")==0){
			UserTable.put("fn_indctr","N");
		}
	else{
		UserTable.put("fn_indctr","Y");
	}

}

//Check user exist or not in the system
private int SponsorExist() throws SQLException{

	StringBuffer sqlString;
	ResultSet rs;

	//Get sponsor uid
		
	sqlString=new StringBuffer("select oracle_uid from users where first_nam = '");
	sqlString.append(esc((String)UserTable.get("sfname")));
	sqlString.append("' and last_nam = '");
	sqlString.append(esc((String)UserTable.get("slname")));
	sqlString.append("'");
	
	// Matches exact first and last name and takes the first row returned; with several users of
	// that name, which one wins depends on the database's row order.
	rs=stmt.executeQuery(sqlString.toString());

	if(rs.next()){
		UserTable.put("suid",rs.getString(1));
		return 0;		//Sponsor exist
	}
	else{
		return 1;		//Sponsor does not exist
	}

}



/*find the address_id and write into UserTable
  or create a new one and write it into UserTable*/
private void getAddressID() throws SQLException{
	
	int found=0;

	StringBuffer sqlString;
	String country="";
	ResultSet rs;

	// Maps the form's country name to its code; with no matching domain row, country stays empty
	// and the address is matched and stored with an empty code.
	sqlString=new StringBuffer("select char_code from domain where expsn = '");
	sqlString.append(esc((String)UserTable.get("country")));
	sqlString.append("'");
	
	rs=stmt.executeQuery(sqlString.toString());

	if(rs.next()){
		country=rs.getString(1);
	}
	
	//find the address_id
	sqlString=new StringBuffer("select * from addresses order by address_id asc");

	// Scans every address in ascending id order, comparing columns 2 to 6 with street, city,
	// state, zip and country code; the lowest-id exact match is reused. Room is not compared, and
	// a null column never matches.
	rs=stmt.executeQuery(sqlString.toString());

	while(rs.next()){
		
		if(((String)UserTable.get("address")).equals(rs.getString(2))&&
		((String)UserTable.get("city")).equals(rs.getString(3))&&
		((String)UserTable.get("state")).equals(rs.getString(4))&&
		((String)UserTable.get("zip")).equals(rs.getString(5))&&
		country.equals(rs.getString(6))){
		      found=1;
		      UserTable.put("addr_id",rs.getString(1));
		      break;
		}
	}
	
	//exist this address_id
	if(found==1){
		//do nothing
	}
	//else, create a new one
	else{
		
		//find next address_id
		sqlString=new StringBuffer("select address_seq.nextval from dual");
		
		// The new id comes from address_seq, and AddAddress inserts the row under it so UpdateUser
		// can point to it.
		rs=stmt.executeQuery(sqlString.toString());

		if(rs.next()){
			UserTable.put("addr_id",rs.getString(1));
		}
	
		AddAddress(country);
		
	}

}

//Add a entry in addresses table
private void AddAddress(String country) throws SQLException{
	// Positional insert whose first six values line up with the columns getAddressID compares;
	// addr_id is appended unescaped because it comes from the sequence.
	StringBuffer sqlString=new StringBuffer("insert into addresses values ('");
	sqlString.append((String)UserTable.get("addr_id"));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("address")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("city")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("state")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("zip")));
	sqlString.append("','");
	sqlString.append(esc(country));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("room")));
	sqlString.append("',null)");
	stmt.executeUpdate(sqlString.toString());
}

//create uid
private void getUserID(String f_name,String id_name) throws SQLException{
	
	// Builds an id from up to three leading characters of the given name plus the next users_seq
	// value and stores it under id_name; the only caller passes the sponsor's last name.
	StringBuffer sqlString;
	ResultSet rs;
	String first_name=f_name;
	String uid="";
	int pos=0;
	
	//drop apostrophes found near the start of the name
	pos=first_name.indexOf('\'');
	// Removes apostrophes only while the first one sits at index 1 to 3: D'Angelo becomes DAngelo,
	// while one at index 0 or past 3 stays and stops the loop.
	while(pos>0&&pos<4)
	{
		first_name=first_name.substring(0,pos)+first_name.substring(pos+1,first_name.length());
		pos=first_name.indexOf('\'');
	}

	// end is the smaller of 3 and the name length: DAngelo gives DAn, Li gives Li, an empty name
	// gives no prefix.
	int end=3;
	if(first_name.length()>end){end=3;}
	else{end=first_name.length();}
	
	//get next users sequence number
	rs=stmt.executeQuery("select users_seq.nextval from dual");
	if(rs.next()){
				uid=rs.getString(1);
	}
	rs.close();
	// Example: DAn with sequence value 1042 yields DAn1042; if the sequence returns no row the id
	// is the prefix alone.
	sqlString=new StringBuffer(first_name.substring(0,end)+uid);
			 	
	UserTable.put(id_name,sqlString.toString());
}

//Add new user's information to users table
private void LoadSponsor() throws SQLException{
	// The sponsor is inserted as a disabled user with address_id 0 and purpose Sponsor, with the
	// edited user recorded as submitter.
	StringBuffer sqlString=new StringBuffer("insert into users(oracle_uid,create_date,user_status,user_type,address_id,submitter,first_nam,last_nam,purpose,phone,phone_ext,fax,email,organization) values ('");
	
	sqlString.append(esc((String)UserTable.get("suid")));
	sqlString.append("',sysdate,'Disable','Goverment',0,'");
	sqlString.append(esc((String)UserTable.get("uid")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("sfname")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("slname")));		
	sqlString.append("','Sponsor','");	
	sqlString.append(esc((String)UserTable.get("sphone")));	
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("sext")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("sfax")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("semail")));
	sqlString.append("','");
	sqlString.append(esc((String)UserTable.get("org")));
	sqlString.append("')");
	
	stmt.executeUpdate(sqlString.toString());

	// The addl_users row gets three N flags and an ssn value built by prefixing 123 to the sponsor
	// id.
	String temp_ssn="123"+(String)UserTable.get("suid");
	sqlString=new StringBuffer("insert into addl_users values('");
	sqlString.append(esc((String)UserTable.get("suid")));
	sqlString.append("','N','N','N','");
	sqlString.append(esc(temp_ssn));

	sqlString.append("')");
	
	stmt.executeUpdate(sqlString.toString());
}

private boolean SponUpdate() throws SQLException{

	StringBuffer sqlString;
	ResultSet rs;

	// Reads the sponsor stored for the edited user; a null column or a missing row both count as a
	// change and return true.
	sqlString=new StringBuffer("select spons_agency_uid from users where oracle_uid='");
	sqlString.append(esc((String)UserTable.get("uid")));
	sqlString.append("'");

	rs=stmt.executeQuery(sqlString.toString());

	if(rs.next()){
		if(((String)UserTable.get("suid")).equals(rs.getString(1)))
		return false;
		else
		return true;
	}
	else
		return true;

}

//Check the right of admin
private int CheckRole(String uid) throws SQLException{
	
	StringBuffer sqlString;
	ResultSet rs;

	// Grants the right when any row for the acting user has purpose Administrator, or when the
	// acting user is the edited user; an acting id with no users row is refused even for a
	// self-edit.
	sqlString=new StringBuffer("select purpose from users where oracle_uid='");
	sqlString.append(esc(uid));
	sqlString.append("'");

	rs=stmt.executeQuery(sqlString.toString());

	while(rs.next()){
		if(rs.getString(1).equals("Administrator")||uid.equals((String)UserTable.get("uid")))
			return 1;
	}

	return 0;

}

//---------Update the user information---------------
private int UpdateUser() throws SQLException{
	StringBuffer sqlString;

	// Matches the edited user's id; every listed column is overwritten, so a blank form field
	// replaces the stored value with an empty string.
	sqlString=new StringBuffer("update users set user_type='");
	sqlString.append(esc((String)UserTable.get("userType")));
	sqlString.append("',address_id='");
	sqlString.append(esc((String)UserTable.get("addr_id")));
	sqlString.append("',first_nam='");
	sqlString.append(esc((String)UserTable.get("f_name")));
	sqlString.append("',last_nam='");
	sqlString.append(esc((String)UserTable.get("l_name")));
	sqlString.append("',middle_nam='");
	sqlString.append(esc((String)UserTable.get("m_name")));
	sqlString.append("',surtitle='");
	sqlString.append(esc((String)UserTable.get("surtit")));
	sqlString.append("',purpose='");
	sqlString.append(esc((String)UserTable.get("purpose")));	
	sqlString.append("',citizenship='");
	sqlString.append(esc((String)UserTable.get("citizenship")));
	sqlString.append("',fn_indctr='");
	// Not escaped because readParameters only ever sets N or Y.
	sqlString.append((String)UserTable.get("fn_indctr")); 
	sqlString.append("',business_type='");
	sqlString.append(esc((String)UserTable.get("business")));
	sqlString.append("',business_name='");
	sqlString.append(esc((String)UserTable.get("b_name")));
	sqlString.append("',mail_stop='");
	sqlString.append(esc((String)UserTable.get("mail")));
	sqlString.append("',room_num='");
	sqlString.append(esc((String)UserTable.get("room")));
	sqlString.append("',phone='");
	sqlString.append(esc((String)UserTable.get("phone")));
	sqlString.append("',phone_ext='");
	sqlString.append(esc((String)UserTable.get("ext")));
	sqlString.append("',alt_phone='");        
	sqlString.append(esc((String)UserTable.get("alt_phone")));
	sqlString.append("',fax='");
	sqlString.append(esc((String)UserTable.get("fax")));
	sqlString.append("',email='");
	sqlString.append(esc((String)UserTable.get("email")));
	sqlString.append("',spons_agency_uid=");	// none for a government organization
	// With suid absent, a bare SQL null is written without quotes.
	sqlString.append(UserTable.get("suid")==null?"null":"'"+esc((String)UserTable.get("suid"))+"'");
	sqlString.append(",organization='");
	sqlString.append(esc((String)UserTable.get("org")));
	sqlString.append("',nac_type='");
	sqlString.append(esc((String)UserTable.get("nac")));
	sqlString.append("',ssan_last4='");
	sqlString.append(esc((String)UserTable.get("ssn")));
	sqlString.append("',user_comment='");
	sqlString.append(esc((String)UserTable.get("comment"))); 
	sqlString.append("'");
	// approved_date is set only when approved is Y; otherwise the stored date is left unchanged.
	if(((String)UserTable.get("approved")).equals("Y")) sqlString.append(",approved_date=sysdate");
	sqlString.append(" where oracle_uid='");
	sqlString.append(esc((String)UserTable.get("uid")));
	sqlString.append("'");
	
	int uinfo=stmt.executeUpdate(sqlString.toString());

	StringBuffer sqlString2=new StringBuffer("update addl_users set share_email='");
	sqlString2.append(esc((String)UserTable.get("shared")));
 	sqlString2.append("',list_email='");
 	sqlString2.append(esc((String)UserTable.get("list")));
 	sqlString2.append("'");
 	sqlString2.append("where oracle_uid='");
 	sqlString2.append(esc((String)UserTable.get("uid")));
 	sqlString2.append("'");

 	// This second update runs even if the first matched no row; both counts must equal 1 for
 	// success.
 	int ainfo=stmt.executeUpdate(sqlString2.toString());
	 
 	if(uinfo==1&&ainfo==1)
 	return 1;
 	else
 	return 0;
}


private int RecordEmail() throws SQLException{

	// Positional insert of the edited user, sysdate, the sponsor id, then N, nobody and sysdate.
	StringBuffer sqlString=new StringBuffer("insert into sponsor_email_tracking values('");
	sqlString.append(esc((String)UserTable.get("uid")));
	sqlString.append("',sysdate,'");
	sqlString.append(esc((String)UserTable.get("suid")));
	sqlString.append("','N','nobody',sysdate)");
	int i=stmt.executeUpdate(sqlString.toString());

	return i;

}

private void LoadCtas() throws SQLException{

	// The first cta is stored as PRIMARY; each cta2 entry is inserted with only student_uid and
	// cta named, leaving other columns to their defaults.
	String cta=getCtaCode((String)UserTable.get("cta"));
	
	StringBuffer sqlString=new StringBuffer("insert into student_ctas values('");
	sqlString.append(esc((String)UserTable.get("uid")));
	sqlString.append("','");
	sqlString.append(esc(cta));
	sqlString.append("','PRIMARY')");
	stmt.executeUpdate(sqlString.toString());

	String [] ctas=(String[])UserTable.get("cta2");
	String ct;
	for(int i=0;ctas!=null&&i<ctas.length;i++)
	{
		ct=getCtaCode(ctas[i]);
		sqlString=new StringBuffer("insert into student_ctas(student_uid,cta) values('");
		sqlString.append(esc((String)UserTable.get("uid")));
		sqlString.append("','");
		sqlString.append(esc(ct));
		sqlString.append("')");
		stmt.executeUpdate(sqlString.toString());
	}

}

private String getCtaCode(String s){
	// Keeps the first three characters; a value shorter than three throws
	// StringIndexOutOfBoundsException.
	return s.substring(0,3);
}

private void UpdateCtas() throws SQLException{
	// Deleting every row for the student first makes the form's selection replace the old list
	// rather than add to it.
	stmt.executeUpdate(new StringBuffer("delete from student_ctas where student_uid='"+esc((String)UserTable.get("uid"))+"'").toString());	
	LoadCtas();
}


private void BackHome(PrintWriter out){
   
     	
	out.println("<form method=\"POST\" action=\"raldemex.users.FrontPage\">");
	out.println(new StringBuffer("<input type=hidden name=\"uid\" value=\"")
				.append((String)UserTable.get("admin"))
				.append("\">").toString());
	out.println("<input type=submit name=\"submit\" value=\"Back To Menu\">");

}

private void BackMainHome(PrintWriter out){
	// Used after a failed privilege check, so no uid is carried.
	out.println("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");	
	out.println("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
}

private void UpdateAccept() throws SQLException{
	// Marks only the tracking rows for this user and sponsor pair, recording the acting user as
	// modifier; zero matching rows goes unreported.
	stmt.executeUpdate(new StringBuffer("update sponsor_email_tracking set accept='Y',modified_date=sysdate, modified_by='"+esc((String)UserTable.get("admin"))+"' where oracle_uid = '"+esc((String)UserTable.get("uid"))+"' and sponsor_uis='"+esc((String)UserTable.get("suid"))+"'").toString());

}

public void doGet(HttpServletRequest req,HttpServletResponse res) throws ServletException,IOException{
	// GET requests take the same path as POST, including the privilege check.
	doPost(req,res);
}



}
