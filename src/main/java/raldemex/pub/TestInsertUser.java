/*
 * Checks a user sign-up form sent by GET and writes the next value of the users_seq database
 * sequence into an HTML body. The single handler first compares the two password fields, then
 * reads the other form fields and parses op and db_role. It then loads the JDBC driver, connects
 * and queries the sequence.
 */
package raldemex.pub;

import raldemex.conf;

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

/**
 * Test servlet: checks the submitted user form and prints the next user id
 *
 */
public class TestInsertUser extends HttpServlet {
	public void doGet(HttpServletRequest request, HttpServletResponse response)
throws ServletException, IOException {
		response.setContentType("text/html");
		PrintWriter	out = response.getWriter();
		conf dbconf=new conf(request);
		Connection	con = null;
		try{
			String passwd1;	
			String passwd2;
			String passwdflag="N";
			String me,dbid;
			String firstname,middlename,org,submitter,msrc,surtitle,ctz;
			String mycompany,uscompany,uinst,gov_cont,foreigner,asylum,perm_res,temp_res,permanent,ref_asyl;
			String org_s,org_purp,sponsor,position,pconpoc,asc_require;
			String address,city,state,zip,country,phone,ext,altphone,fax,email;
			String bld_addr,pconpocn,pconalt;
			int db_role;

			passwd1=request.getParameter("passwd1");
			passwd2=request.getParameter("passwd2");
			
			// Any present passwd1 parameter, even an empty one, sets the flag to Y.
			if(passwd1!=null){
				 passwdflag="Y";
			}
			// The comparison uses the default locale's Collator, so 0 means equal under its rules.
			// On a mismatch the message is written and the method returns before any connection is
			// opened.
			if(Collator.getInstance().compare(passwd1,passwd2)!=0){
				out.println("Your Password Confirm is not the same as your password input! Please Input again!");
				return;
			}
			String language_use="N/A",usage="N/A";
			// A missing or non-numeric op throws NumberFormatException, which neither catch clause
			// handles, so it leaves doGet.
			if(Integer.parseInt(request.getParameter("op"))==1){
				me=request.getParameter("me");
				dbid=request.getParameter("db_uid");
			}
			
			firstname=request.getParameter("firstname");
			middlename=request.getParameter("middlename");
			org=request.getParameter("institution");
			submitter=request.getParameter("submitter");
			msrc=request.getParameter("msrc");
			surtitle=request.getParameter("surtitle");
			ctz=request.getParameter("citizenship");
			
			mycompany=request.getParameter("company");
			uscompany=request.getParameter("us_company");
			
			uinst=request.getParameter("university");
			gov_cont=request.getParameter("contractor");
			foreigner=request.getParameter("foreign");
			asylum=request.getParameter("asylum");
			perm_res=request.getParameter("greencard");
			temp_res=request.getParameter("temporary");
			permanent=request.getParameter("permanent");
			ref_asyl=request.getParameter("refugee");
			org_s=request.getParameter("org");
			org_purp=request.getParameter("purpose");
			sponsor=request.getParameter("sponsor");
			
			position=request.getParameter("position");
			pconpoc=request.getParameter("poc");

			asc_require=request.getParameter("require");
			address=request.getParameter("address");
			city=request.getParameter("city");
			state=request.getParameter("state");
			zip=request.getParameter("zip");
			country=request.getParameter("country");
			phone=request.getParameter("phone");
			ext=request.getParameter("ext");
			altphone=request.getParameter("alt_phone");
			fax=request.getParameter("fax");
			email=request.getParameter("email");
			
			bld_addr=request.getParameter("bld_addr");
			pconpocn=request.getParameter("pocn");
			pconalt=request.getParameter("alt_poc");  
			// db_role is parsed the same way, with the same exception on bad input.
			db_role=Integer.parseInt(request.getParameter("db_role"));
			
			// The driver class is loaded by name before connecting, and a failure is reported by
			// the ClassNotFoundException handler.
			Class.forName(conf.JdbcDriver);
			con = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
			Statement	stmt= con.createStatement();
			// Selecting nextval from the one-row dual table advances the sequence, so each request
			// that gets this far uses up one value.
			ResultSet res=stmt.executeQuery("select users_seq.nextval from dual");
			String uid=null;
			// If no row comes back, uid stays null and println writes the text null.
			if (res.next()){
					uid=res.getString(1);
				}
			res.close();

			out.println("<body bgcolor= \"#fffff2\">");
			out.println(uid);
		}
		catch(ClassNotFoundException e){
			out.println("Can not load JDBC driver: " + e.getMessage());
			}
		catch(SQLException e){
			out.println(e.getMessage());
			}
		finally{
			// This runs on every path, including the early return after the password check, where
			// con is still null and the null check skips close.
			try{ if(con!=null) con.close(); } catch(SQLException e){}
			}
			
		return;
	}
}
