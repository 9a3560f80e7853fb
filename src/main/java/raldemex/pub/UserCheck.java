package raldemex.pub;

import raldemex.conf;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.Collator;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * User Check 
 *
 */
public class UserCheck extends HttpServlet {

public String userid;
public String passwd;
public String fuserid;
public int dbrole;

/* Create User check object from a userid and password */

public UserCheck(String uid,String ps,HttpServletRequest request){
	userid=uid;
	passwd=ps;
	// fuserid starts as the "u" prefix that ToFuid appends to and ToRealUid expects before the
	// first ~.
	fuserid="u";
	dbconf=new conf(request);
	this.request=request;
}

/* Create User check object from a userid and role */

public UserCheck(String uid,int dr,HttpServletRequest request){
	userid=uid;
	dbrole=dr;
	fuserid="u";
	dbconf=new conf(request);	
	this.request=request;
}

/* Create User check object from an encoded userid */

public UserCheck(String fuid){
	// No request is kept, so UserRole on this object always returns -1.
	ToRealUid(fuid);
}

public UserCheck(String fuid,HttpServletRequest request){
	dbconf=new conf(request);
	this.request=request;
	ToRealUid(fuid);
}

/* Translate the encoded user id ("~"-separated shifted char codes) into real user id */

protected void ToRealUid(String fuid){
	String 	ruid="u";
	int  offset=0;
	fuserid=fuid;
	int pos=fuid.indexOf("~",0),p1=0;
	String code=null;
	
	// The loop runs only when a ~ follows at least one character, so input with no ~ or a leading
	// ~ gives an empty userid. Each code is shifted back by its position: "u~97~99" gives 97-0='a'
	// and 99-1='b', so userid is "ab".
	while(pos>0){
		p1=fuid.indexOf("~",pos+1);
		if(p1>0)
			code=fuid.substring(pos+1,fuid.indexOf("~",pos+1));
		else
			code=fuid.substring(pos+1);
		p1=(new Integer(code)).intValue()-offset;
		ruid=ruid.concat((new Character((char)p1)).toString());

		pos=fuid.indexOf("~",pos+1);
		offset++;
	}
	userid=ruid.substring(1);	
	}

/* Translate the real user id into the encoded user id */

public void ToFuid(){
	int pos=0;
	char temp;
	// Each character adds ~ and its code plus its position, so "ab" turns "u" into "u~97~99". A
	// second call appends again.
	while(pos<userid.length()){
		fuserid=fuserid.concat("~");
		temp=userid.charAt(pos);
		fuserid=fuserid.concat(Integer.toString(temp+pos));
		pos=pos+1;
		}
	}

/* The following code will check user and passwd in  database */

public int validUser() throws Exception{
	Class.forName(conf.JdbcDriver);
	Connection	con = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
	try{
	String sql="select passwd,approved_date,role from user_info where db_id = ?";
	PreparedStatement	stmt= con.prepareStatement(sql);
	stmt.setString(1,userid);
	ResultSet res=stmt.executeQuery(); 
	if (res.next()){
		// Approval is checked before the password, so an unapproved account returns -1 whatever
		// password is given. A match returns 1 and sets dbrole; no row or a mismatch returns 0.
		if(res.getDate("approved_date")==null)
			return -1;   		
   		if(Collator.getInstance().compare(passwd,res.getString("passwd"))==0){
   			dbrole=res.getInt("role");
   			return 1;  			
   		}
   	}   		
	return 0;
	}finally{
		con.close();
	}
}

/* The following code will check role of user, who must be the one logged in on this session */

public int UserRole(int r) throws Exception{
	// The role comes from db_users, not user_info. 0 means it equals r; -1 covers other roles,
	// unknown users, and a userid that differs from the session uid.
	if(request==null || !userid.equals(request.getSession().getAttribute("uid")))
		return -1;
	Class.forName(conf.JdbcDriver);
	Connection	con = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
	try{
	String sql="select role from db_users where db_id = ?";
	PreparedStatement	stmt= con.prepareStatement(sql);
	stmt.setString(1,userid);
	ResultSet res=stmt.executeQuery(); 
	if (res.next()){
		if(r==res.getInt("role"))
			return 0;
	}
	return -1;	
	}finally{
		con.close();
	}
}

public conf dbconf;
private HttpServletRequest request;
}
