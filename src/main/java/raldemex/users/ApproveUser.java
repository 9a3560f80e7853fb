/*
 * Handles an administrator's POST that saves edits to one registrant and then redraws that
 * registrant's review page. doPost first asks UserValidation for a privilege level and refuses
 * anything below 7. It then opens a JDBC connection and writes the submitted fields into users,
 * addl_users, addresses and student_ctas, plus the sponsor's users row for non-MILITARY users.
 * Next it renders a two-column page: an edit form that posts back to this servlet, and a status
 * panel with NAC verification, status, a status log, email links and an email log. The per-request
 * values live in instance fields (conn, stmt, me, uid, out), so openDB must run before any update
 * or rendering, and the updates run before the page is built.
 */
package raldemex.users;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Container;
import oracle.html.DynamicTable;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Image;
import oracle.html.Link;
import oracle.html.Option;
import oracle.html.PasswordField;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Script;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.Table;
import oracle.html.TableDataCell;
import oracle.html.TableRow;
import oracle.html.TextArea;
import oracle.html.TextField;

public class ApproveUser extends HttpServlet {
	  /**
	   * Set by openDB for the current request and closed in doPost's finally block; the update and
	   * render methods all go through it.
	   */
	  private Connection conn;
	  /**
	   * Shared statement made in openDB. Running a new query on it closes its previous ResultSet,
	   * so methods read each result before the next call, and UserForm and UserStatus use other
	   * statements while a stmt result is still open.
	   */
	  private Statement stmt;
	  /**
	   * me holds the "uid" request parameter and is only echoed back into hidden fields and email
	   * links. uid holds the "u" parameter, the oracle_uid used in every WHERE clause here.
	   */
	  private String op, me, uid;
	  private conf dbconf;
	  /**
	   * Writer for the current response; doPost assigns it before anything is printed.
	   */
	  private PrintWriter out;

	  /**
	   * synchronized makes requests on this servlet instance run one at a time, so the per-request
	   * instance fields are not overwritten by another request midway through.
	   */
	  public synchronized void doPost(HttpServletRequest req, HttpServletResponse res)
	  	throws ServletException, IOException
	  {
	  	res.setContentType("text/html");
		// The content type is set before getWriter so the writer is created for an HTML response.
		out = res.getWriter();

                me = req.getParameter("uid");
                uid = req.getParameter("u");
                UserValidation uv=new UserValidation();

		op = req.getParameter("op");

                try {
		    // Validation inspects the request and returns a level; only 7 or higher may approve,
		    // and a lower level gets a message with no database work.
		    int i = uv.Validation(req);
                    if (i<7) {
                        out.println(i+" You do not have this privilege!");
                        return;
                    }
                    // Every method below relies on conn and stmt, so the connection is opened
                    // before any update or rendering.
                    openDB(req);
    	            // Updates run before FreshPage, so the redrawn form shows the values just
    	            // saved.
    	            UpdateUserInfo(out,req);
		    out.println(FreshPage());
                    return;
                } catch(SQLException e) {
                    out.println(e.getMessage());
                    return;
                } catch (ClassNotFoundException e) {
                    out.println("Can not load JDBC Driver!");
                    return;
                } finally {
                    try {
                        // Runs on every exit path, including the error returns; conn can be null
                        // when the privilege check returns before openDB.
                        if (conn != null) conn.close();
                    } catch (SQLException e) {
                        out.println(e.getMessage());
                    }
                }
	  }

          // doubles single quotes so a value cannot end its SQL string literal
          private static String esc(String s) {
                return (s==null) ? null : s.replace("'","''");
          }

          // encodes a value for use as a URL query parameter
          private static String enc(String s) {
                // String.valueOf turns a null into the text "null" before encoding. For example "a
                // b&c" becomes "a+b%26c", so the value stays a single query parameter.
                try {
                    return URLEncoder.encode(String.valueOf(s), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
          }

          /**
           * Order of writes: replace the CTA rows, update the users and addl_users columns,
           * possibly move to a new address row, then touch the sponsor row.
           */
          private void UpdateUserInfo(PrintWriter out,HttpServletRequest req) throws ClassNotFoundException,SQLException {
                // "cta" is the single primary-CTA select and "cta2" is the multi-select, which may
                // be absent when nothing is chosen.
                UpdateCta(req.getParameter("cta"),req.getParameterValues("cta2"));
                UpdateUser(req);
                UpdateAddress(req);
                // The test is case-sensitive: only the exact text MILITARY skips the sponsor
                // update. UserStatus uses the same test to preset its sponsor radio.
                if ((req.getParameter("userType").compareTo("MILITARY")!=0)) {
                    UpdateSponsor(req);
                }
          }

          /**
           * Builds two UPDATE strings, res2 for users and res3 for addl_users, adding conditional
           * SET clauses before the WHERE clause is appended. Every submitted value passes through
           * esc. It runs users first and returns the row count of the addl_users update.
           */
          private int UpdateUser(HttpServletRequest req) throws ClassNotFoundException,SQLException {
		String res2="update users"+
                            " set surtitle='"+esc(req.getParameter("surtitle"))+"'"+
                            ",first_nam='"+esc(req.getParameter("firstname"))+"'"+
                            ",middle_nam='"+esc(req.getParameter("middlename"))+"'"+
                            ",last_nam='"+esc(req.getParameter("lastname"))+"'"+
				",room_num='"+esc(req.getParameter("room"))+"'"+
				",mail_stop='"+esc(req.getParameter("mail"))+"'"+
				",phone='"+esc(req.getParameter("phone"))+"'"+
				",phone_ext='"+esc(req.getParameter("ext"))+"'"+
                                ",alt_phone='"+esc(req.getParameter("alt_phone"))+"'"+
                                ",fax='"+esc(req.getParameter("fax"))+"'"+
                                ",email='"+esc(req.getParameter("email"))+"'"+
                                ",fn_indctr='"+esc(req.getParameter("fn"))+"'"+
                                ",permit_type='"+esc(req.getParameter("permit"))+"'"+
                                ",permit_num='"+esc(req.getParameter("p_num"))+"'"+
                                ",user_comment='"+esc(req.getParameter("comments"))+"'"+

                                ",business_type='"+esc(req.getParameter("B_type"))+"'"+
                                ",user_type='"+esc(req.getParameter("userType"))+"'"+
                                ",business_name='"+esc(req.getParameter("b_name"))+"'"+
                                ",organization='"+esc(req.getParameter("org"))+"'"+
				",purpose='"+esc(req.getParameter("purpose"))+"'";

                       // Every field of res3 comes from the edit form, and the two NAC fields and
                       // the status fields below are added only under conditions.
                       String res3="update addl_users"+
				" set share_email='"+esc(req.getParameter("shared"))+"'"+
				",list_email='"+esc(req.getParameter("list"))+"'"+
                                ",login_uid='"+esc(req.getParameter("luid"))+"'"+
                                ",tmd_password='"+esc(req.getParameter("passwd"))+"'";

                        // the NAC type the administrator found ("If not, what they hold?") when the registrant's is not true
                        res2+=",nac_type='"+esc(req.getParameter("N".equals(req.getParameter("nac"))?"nac_type2":"nac_type"))+"'";
                        // Takes the four-character ssn field of the edit form as it stands.
                        res2+=",ssan_last4='"+esc(req.getParameter("ssn"))+"'";
		
			// Uses a separate statement so stmt stays free. The stored status is needed to decide
			// whether the submitted status is a change.
			ResultSet rs = conn.createStatement().executeQuery("select user_status from users" +
		" where oracle_uid='"+esc(uid)+"'");
			// With no matching row the stored status stays "", so any submitted status counts as a
			// change.
			String tmpStat="";
			if (rs.next()) tmpStat=rs.getString("user_status");

                        // A NAC check date is written only when the field was sent, parsed as
                        // mm/dd/yyyy. For example "03/07/2004" becomes 7 March 2004, matching the
                        // MM/dd/yyyy format UserStatus uses to display it.
                        if ( req.getParameter("nac_date")!=null ) 
                            res3+=",nac_check_date=to_date('"+esc(req.getParameter("nac_date"))+"','mm/dd/yyyy')";
                        if ( req.getParameter("verifier")!=null ) 
                            res3+=",nac_verified='"+esc(req.getParameter("verifier"))+"'";

			// Status, date and submitter are written only when the status changes. For example,
			// stored "Disabled" with submitted "Enabled" sets approved_date from app_date and
			// who_enable from submitter. A change to any status other than "Enabled" sets
			// removal_date and who_disable instead. An unchanged status leaves all of these
			// columns alone.
			if (req.getParameter("UserStat").compareTo(tmpStat)!=0) {
                            res2+=",user_status='"+esc(req.getParameter("UserStat"))+"'";
                            if (req.getParameter("UserStat").compareTo("Enabled")==0 ){ 
                               res2+=",approved_date=to_date('"+esc(req.getParameter("app_date"))+"'"+",'mm/dd/yyyy')";
                               res3+=",who_enable='"+esc(req.getParameter("submitter"))+"'";
                            } else {
                               res2+=",removal_date=to_date('"+esc(req.getParameter("app_date"))+"'"+",'mm/dd/yyyy')";
                               res3+=",who_disable='"+esc(req.getParameter("submitter"))+"'";
                            }
			}

			// The WHERE clause is appended only after every conditional SET clause, because SQL
			// requires it to come last.
			res2+="  where oracle_uid='"+esc(uid)+"'"; 
			stmt.executeUpdate(res2);

			res3+=" where oracle_uid='"+esc(uid)+"'"; 
			return stmt.executeUpdate(res3);
        }

        /**
         * Keeps the registrant's address row when nothing changed, otherwise points the user at a
         * new row. The submitted country is the display text (expsn) from the form's select and is
         * mapped back to its char_code through domain before comparing, because addresses stores
         * the code.
         */
        private void UpdateAddress(HttpServletRequest req) throws ClassNotFoundException,SQLException {
		String result="";
		String address_id="";

		// The user's current address_id; it stays "" when the user row is missing, and then the
		// address query finds nothing.
		ResultSet rs = stmt.executeQuery("select address_id from users where oracle_uid='"+esc(uid)+"'");
		if (rs.next()) address_id=rs.getString(1);
                
		// Only the query text is built here. It runs after the country lookup because both use
		// stmt.
		String address="select * from addresses where address_id='"+
				esc(address_id)+"'";

		String csc="";
		rs = stmt.executeQuery("select char_code from domain"+
			       " where expsn = '"+esc(req.getParameter("country"))+"'");
		// When no domain row has that expsn, csc stays "" and is stored as the country code of any
		// new row.
		if (rs.next()) csc=rs.getString(1); 

		rs = stmt.executeQuery(address);
		int found=0;
		// found becomes 1 only when a row exists and address, city, state, zip and country code
		// all match exactly. Room and the secondary address are not compared, so changing only
		// those never creates a new row.
		if (rs.next() &&  
			rs.getString("address").equals(req.getParameter("address")) &&
	  		rs.getString("city").equals(req.getParameter("city")) &&
  	  		rs.getString("state").equals(req.getParameter("state")) &&
  	  		rs.getString("zip").equals(req.getParameter("zip")) &&
  	  		rs.getString("country").equals(csc) ) found=1;

		// A change creates a new address row and repoints the user; the earlier row is left in the
		// table.
		if (found==0) {

                    // The new address_id comes from the Oracle sequence address_seq via dual.
                    rs = stmt.executeQuery("select address_seq.nextval from dual");
			String new_address_id="";
			if (rs.next()) new_address_id=rs.getString(1);
			// Positional insert: id, address, city, state, zip, country code, room, then null for
			// the last column, so the value order must follow the table's column order.
			result="insert into addresses values("+
			"'"+esc(new_address_id)+"'"+
			",'"+esc(req.getParameter("address"))+"'"+
			",'"+esc(req.getParameter("city"))+"'"+
			",'"+esc(req.getParameter("state"))+"'"+
			",'"+esc(req.getParameter("zip"))+"'"+
			",'"+esc(csc)+"'"+
			",'"+esc(req.getParameter("room"))+"'"+
			",null)";

			stmt.executeUpdate(result);
			result="update users"+
				" set address_id='"+esc(new_address_id)+"'"+
				" where oracle_uid ='"+esc(uid)+"'";
			stmt.executeUpdate(result);
                };
          }

          /**
           * Updates the sponsor's own users row, found through the registrant's spons_agency_uid.
           * The sponsor's first and last names act as a check: the update runs only when both
           * stored names equal the submitted s_f_name and s_l_name exactly. For example, stored
           * "Ann"/"Lee" with submitted "ann"/"Lee" changes nothing. The names themselves are never
           * rewritten here.
           */
          private void UpdateSponsor(HttpServletRequest req) throws ClassNotFoundException,SQLException {
		String result="";
		String oracle_uid="";
		ResultSet rs = stmt.executeQuery("select spons_agency_uid from users where oracle_uid='"+esc(uid)+"'");
		// With no users row for uid, nothing happens.
		if (rs.next()) {
		    oracle_uid=rs.getString(1);

		    result="select first_nam,last_nam from users where oracle_uid='"+esc(oracle_uid)+"'";
		    rs = stmt.executeQuery(result);
                    // A missing sponsor row or any name difference skips the update with no
                    // message.
                    if (rs.next() && rs.getString(1).equals(req.getParameter("s_f_name")) && 
                        rs.getString(2).equals(req.getParameter("s_l_name")))  {	
		        result="update users"+
				" set middle_nam='"+esc(req.getParameter("s_m_name"))+"'"+
				",surtitle='"+esc(req.getParameter("stit"))+"'"+ 
				",phone='"+esc(req.getParameter("s_phone"))+"'"+ 
				",phone_ext='"+esc(req.getParameter("s_ext"))+"'"+ 
				",alt_phone='"+esc(req.getParameter("s_alt"))+"'"+ 
				",fax='"+esc(req.getParameter("s_fax"))+"'"+ 
				",email='"+esc(req.getParameter("s_email"))+"'"+
                                " where oracle_uid='"+esc(oracle_uid)+"'";
		        stmt.executeUpdate(result);
                    } 
		}

          }

          /**
           * Replaces rather than merges: all of the user's CTA rows are deleted, then the primary
           * one is inserted with type 'PRIMARY' and each other one with type left null. For
           * example, primary "ABC…" plus two others gives three rows. A code chosen in both lists
           * is stored twice, once with each type.
           */
          private void UpdateCta(String cta1, String[] cta2) throws ClassNotFoundException,SQLException {
		stmt.executeUpdate("delete from student_ctas where student_uid='"+esc(uid)+"'"); 
		String result="",cta="";

		// With no primary CTA sent, no PRIMARY row is written, so UserForm later shows "N/A" as
		// the stored primary.
		if (cta1 !=null) { 
			cta=getCtaCode(cta1);
			result="insert into student_ctas values('"+esc(uid)+"','"+
								esc(cta)+"','PRIMARY')";
			stmt.executeUpdate(result);
		}

		if (cta2 !=null) { 
			for ( int i=0; i<cta2.length; i++) {
				cta=getCtaCode(cta2[i]);
				// Leaving out the type column stores it as null, which is how UserForm tells the
				// other CTAs apart from the primary one.
				result="insert into student_ctas(student_uid,cta) values('"+
							esc(uid)+"','"+esc(cta)+"')";
				stmt.executeUpdate(result);
			}
		}
          }
    	
            // the CTA code is the first three characters of the option text
            private String getCtaCode(String cta) {
                // Precondition: the text has at least three characters. UserForm selects an option
                // when its text starts with the stored code, so these three characters must be the
                // code's full length for both sides to match.
                return cta.substring(0,3);
	     }

	  /**
	   * Fills conn and stmt for the current request; doPost closes conn afterwards.
	   */
	  private void openDB(HttpServletRequest req) throws ClassNotFoundException, SQLException {

	  	// conf is constructed from the request before its static connection settings are read
	  	// below; the instance itself is not kept.
	  	new conf(req);

                // Load the driver
                Class.forName (conf.JdbcDriver);

                // Connect to the database
                conn = DriverManager.getConnection (conf.ConnectStr,
                                conf.DBName, conf.DBPassword);
		// This one statement is shared by the update methods and the render methods.
		stmt = conn.createStatement();

          }

	  /**
	   * Builds the whole response page as one table row: the edit form on the left and the status
	   * panel on the right. Both halves query the database by uid, so it runs after openDB and
	   * after the updates.
	   */
	  private HtmlStringBuffer FreshPage() throws ClassNotFoundException, SQLException {
                HtmlStringBuffer r = new HtmlStringBuffer();
                r.appendln("<HTML>");
                r.appendln("<HEAD>");
                r.appendln("<TITLE>ASC TMD New Registrant Verification</TITLE>");
                r.appendln("</HEAD><BODY bgcolor='#9f3f5f'><CENTER>");
                r.appendln("<FONT SIZE=+8 color='white'>Administrator New Registrant Verification</FONT><P>");
		r.appendln("<TABLE bgcolor = 'cyan' border=1 width=100%>");
                r.appendln("<tr><td valign=top>"+HTMLString()+"</td><td valign=top>"+UserStatus()+"</td></tr>");
		r.appendln("</TABLE></BODY>");
                r.appendln("</HTML>");
                return r;
          }

	  /**
	   * The form posts back to this servlet, and its field names are the parameter names the
	   * update methods read. OnSubmit calls the client-side Validation defined by JSValidation, so
	   * a false result stops the post.
	   */
	  private HtmlStringBuffer HTMLString() throws ClassNotFoundException, SQLException {
		HtmlStringBuffer t=new HtmlStringBuffer();
		t.append(JSValidation());
                t.append("<FORM METHOD=\"POST\" ACTION=\"raldemex.users.ApproveUser\" OnSubmit=\"return Validation(this)\">");
		t.append(UserForm());
                return t;
          } 

          /**
           * Client-side checks that run before the form is sent. They require first and last name,
           * address, city, zip, phone, email and business name. When the first business-type
           * option is not selected, they also require sponsor first name, last name, phone and
           * email. myEmpty strips only leading space characters (code 32), so "   " counts as
           * empty while a value made of tabs does not.
           */
          private Script JSValidation() {
                Script t=new Script("JavaScript");
                t.setCode(
"function Validation(form) {\n"+
"   if (myEmpty(form.firstname)) {\n"+
"      ErrorMsg(\"First Name\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.lastname)) {\n"+
"      ErrorMsg(\"Last Name\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.address)) {\n"+
"      ErrorMsg(\"Address\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.city)) {\n"+
"      ErrorMsg(\"City\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.zip)) {\n"+
"      ErrorMsg(\"Zip\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.phone)) {\n"+
"      ErrorMsg(\"Phone\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.email)) {\n"+
"      ErrorMsg(\"Email\")\n"+
"      return false\n"+
"   }\n"+
"   if (myEmpty(form.b_name)) {\n"+
"      ErrorMsg(\"Business Name\")\n"+
"      return false\n"+
"   }\n"+
"   if (! form.B_type[0].selected) {\n"+
"      if (myEmpty(form.s_f_name)) {\n"+
"         ErrorSponsor(\"First Name\")\n"+
"         return false\n"+
"      }\n"+
"      if (myEmpty(form.s_l_name)) {\n"+
"         ErrorSponsor(\"Last Name\")\n"+
"         return false\n"+
"      }\n"+
"      if (myEmpty(form.s_phone)) {\n"+
"         ErrorSponsor(\"Phone\")\n"+
"         return false\n"+
"      }\n"+
"      if (myEmpty(form.s_email)) {\n"+
"         ErrorSponsor(\"Email\")\n"+
"         return false\n"+
"      }\n"+
"   }\n"+
"   return true\n"+
"\n}\n"+
"\n"+
"function myEmpty(str) {\n"+
"   var typein = new String(str.value)\n"+
"   if (typein.length == 0) return true\n"+
"   while(typein.charCodeAt(0) == 32)\n"+
"        typein = typein.substring(1)\n"+
"   if (typein.length == 0) return true\n"+
"   return false\n"+
"}"+
"\n\n"+
"function ErrorMsg(err) {\n"+
"   alert(\"Your \" + err + \" was blank, Please go back to the form to correct it!\")\n"+
"}\n\n"+
"function ErrorSponsor(err) {\n"+
"   alert(\"Since your Employment is not DoD, you must provide Sponsor Information. Sponsor's \" + err + \" was blank. Please go back to the form and correct the error.\")\n"+
"}\n"+
"");

		
                return t;
        }

	  /**
	   * Builds the edit form from the user_info row. That row stays open on stmt for the whole
	   * method, so every domain lookup goes through st1, plus st2 for the nested loop. Each select
	   * lists domain values in order and marks the one equal to the stored value as selected. A
	   * missing user produces only the text "No such User!".
	   */
	  private HtmlBody UserForm() throws ClassNotFoundException, SQLException {
		HtmlBody t = new HtmlBody();
                t.setBackgroundColor("#ffffe6");

		ResultSet rs = stmt.executeQuery("select * from user_info where oracle_uid = '"+esc(uid)+"'");
                if (!rs.next())  {
                    t.addItem(new SimpleItem("No such User!"));
                    return t;
                }

		String surt=rs.getString("surtitle");
		boolean t_fl=false;
		Statement st1=conn.createStatement();
		ResultSet rs1 = st1.executeQuery("select * from domain where domain_name='SURTITLES' order by order_num asc");
                // The option matching the stored code is added with selected set; the other
                // options are plain.
                Select Surtitle=new Select("surtitle");
		while (rs1.next()) {
		    if (surt.equals(rs1.getString("char_code"))) {
			t_fl=true;
			Surtitle.addOption(new Option(surt,surt,true));
                    }
		    else
			Surtitle.addOption(new Option(rs1.getString("char_code")));
		}
                // A "Surtitle*" placeholder with value "surtit" is always added last. It is
                // preselected when the stored surtitle is not in the list, and in that case
                // "surtit" is what gets submitted and saved.
                if (!t_fl)
                    Surtitle.addOption(new Option("Surtitle*","surtit",true));
                else
                    Surtitle.addOption(new Option("Surtitle*","surtit",false));
                t.addItem(Surtitle);
		rs1.close();		

		t.addItem((new SimpleItem("First Name*: ")).setBold()).addItem(new TextField("firstname", 35, 15, rs.getString("first_nam")))
                 .addItem((new SimpleItem("Middle Name: ")).setBold()).addItem(new TextField("middlename", 35, 15, rs.getString("middle_nam")))
                 .addItem((new SimpleItem("Last Name*: ")).setBold()).addItem(new TextField("lastname", 35, 15, rs.getString("last_nam")))
                 .addItem(SimpleItem.LineBreak)
		 .addItem((new SimpleItem("Primary Street Address*: ")).setBold()).addItem(new TextField("address", 50, 30, rs.getString("address")))
                 .addItem(SimpleItem.LineBreak)
                 .addItem((new SimpleItem("Secondary Address: ")).setBold()).addItem(new TextField("address2", 50, 30, rs.getString("address2")))
                 .addItem(SimpleItem.LineBreak)
		 .addItem((new SimpleItem("Room Number: ")).setBold()).addItem(new TextField("room", 10, 10, rs.getString("room_num")))
		 .addItem((new SimpleItem("Mail Stop: ")).setBold()).addItem(new TextField("mail", 20, 20, rs.getString("mail_stop")))
                 .addItem(SimpleItem.LineBreak)
		 .addItem((new SimpleItem("City*: ")).setBold()).addItem(new TextField("city", 30, 30, rs.getString("city")))
                 .addItem((new SimpleItem("State*: ")).setBold());

		String state=rs.getString("state");
		rs1 = st1.executeQuery("select * from domain where domain_name='STATES' order by expsn asc");
                Select States=new Select("state");
		while (rs1.next()) {
		// The domain text is trimmed before comparing, so a stored "Ohio" matches a domain value
		// "Ohio  ". The selected option then uses the stored text.
		if (state.equals(rs1.getString("expsn").trim()))
		    States.addOption(new Option(state,state,true));
		else
		    States.addOption(new Option(rs1.getString("expsn")));
		}
                t.addItem(States);
		rs1.close();

		t.addItem((new SimpleItem("Zip Code*: ")).setBold()).addItem(new TextField("zip", 11, 11, rs.getString("zip")))
                 .addItem(SimpleItem.LineBreak)
                 .addItem((new SimpleItem("Country*: ")).setBold());

		state=rs.getString("country");
		rs1 = st1.executeQuery("select * from domain where domain_name='COUNTRIES' order by order_num asc");
                Select Countries=new Select("country");
		while (rs1.next()) {
		// The stored country is a char_code, but the options show and submit the expsn text.
		// UpdateAddress turns that text back into the code through domain.
		if (state.equals(rs1.getString("char_code")))
		    Countries.addOption(new Option(rs1.getString("expsn"),rs1.getString("expsn"),true));
		else
		    Countries.addOption(new Option(rs1.getString("expsn")));
		}
                t.addItem(Countries).addItem(SimpleItem.LineBreak);
		rs1.close();

		t.addItem((new SimpleItem("Phone*: ")).setBold()).addItem(new TextField("phone", 15, 15, rs.getString("phone")))
                 .addItem((new SimpleItem("Phone Extension: ")).setBold()).addItem(new TextField("ext", 5, 5, rs.getString("phone_ext")))
                 .addItem((new SimpleItem("Alternate Phone: ")).setBold()).addItem(new TextField("alt_phone", 15, 15, rs.getString("alt_phone")))
                 .addItem((new SimpleItem("FAX: ")).setBold()).addItem(new TextField("fax", 15, 15, rs.getString("fax"))).addItem(SimpleItem.LineBreak)
                 .addItem( (new SimpleItem("Email ")).setBold() ).addItem(new TextField("email", 50, 25, rs.getString("email")))
		 .addItem( (new SimpleItem("    Share Email ")).setBold() ).addItem(new SimpleItem("Yes"));
                if ( rs.getString("share_email").equals("Y")) {
			t.addItem(new Radio("shared", "Y",true)).addItem(new SimpleItem("No"))
                 .addItem(new Radio("shared", "N"));
		} else {
			t.addItem(new Radio("shared", "Y")).addItem(new SimpleItem("No"))
                 .addItem(new Radio("shared", "N", true));
		}
                t.addItem((new SimpleItem("    List Email ")).setBold()).addItem(new SimpleItem("Yes"));
		if ( rs.getString("list_email").equals("Y")) {
			t.addItem(new Radio("list", "Y",true)).addItem(new SimpleItem("No"))
                 .addItem(new Radio("list", "N"));
		} else {
			t.addItem(new Radio("list", "Y")).addItem(new SimpleItem("No"))
                 .addItem(new Radio("list", "N", true));
		}
                t.addItem(SimpleItem.LineBreak).addItem((new SimpleItem("CTA ")).setBold());

                // Reads the stored primary CTA code, defaulting to "N/A" when there is no PRIMARY
                // row.
                rs1=st1.executeQuery("select cta from student_ctas where student_uid ='"+
				esc(uid)+"' and type='PRIMARY'");
		String tmp_cta="N/A";
		if (rs1.next()) tmp_cta=rs1.getString(1);
		rs1.close();

		rs1 = st1.executeQuery("select * from domain where domain_name='CTAS' order by order_num asc");
                Select PrimCta=new Select("cta");
		while (rs1.next()) {


		// An option is selected when its text begins with the stored code. For example, stored
		// "ABC" selects "ABC …", matching getCtaCode's first-three-characters rule.
		if (rs1.getString("expsn").indexOf(tmp_cta)==0)
		    PrimCta.addOption(new Option(rs1.getString("expsn"),rs1.getString("expsn"),true));
		else
		    PrimCta.addOption(new Option(rs1.getString("expsn")));
		}
                t.addItem(PrimCta).addItem(SimpleItem.LineBreak
		 ).addItem((new SimpleItem(
		 "Other CTAs ")).setBold());
		rs1.close();

		rs1 = st1.executeQuery("select * from domain where domain_name='CTAS' order by order_num asc");
                // Multi-select four rows high, submitted as the repeated parameter cta2.
                Select OtherCta=new Select("cta2",4,true);

		// A second statement, because the other-CTA query runs while rs1 on st1 is still being
		// iterated.
		Statement st2=conn.createStatement();

		while (rs1.next()) {
		boolean found=false;
		// The user's non-primary CTAs are re-queried once for each domain option, and the option
		// is selected when its text begins with any of them.
		ResultSet rs2 = st2.executeQuery("select cta from student_ctas where student_uid ='"+
                                	esc(uid)+"' and type is NULL");
		while (rs2.next())
                  {
	     	    if (rs1.getString("expsn").indexOf(rs2.getString(1))==0) {
		      found=true;
		      break;
		    }
	          }
		if (found)
		  OtherCta.addOption(new Option(rs1.getString("expsn"),rs1.getString("expsn"),true));
		else
		  OtherCta.addOption(new Option(rs1.getString("expsn")));
                rs2.close();
                }

                t.addItem(OtherCta).addItem(SimpleItem.LineBreak
		 ).addItem((new SimpleItem(
		 "Is user a Foreign National?  ")).setBold()).addItem(new SimpleItem("Yes"));
		rs1.close();

                if (rs.getString("fn_indctr").equals("Y")) {

			t.addItem(new Radio("fn", "Y",true)).addItem(new SimpleItem("No"))
                 .addItem(new Radio("fn", "N"));
		} else {
			t.addItem(new Radio("fn", "Y")).addItem(new SimpleItem("No"))
                 .addItem(new Radio("fn", "N", true));
		}

		rs1 = st1.executeQuery("select * from domain where domain_name='COUNTRIES' order by order_num asc");
		// Unlike the stored country, citizenship is compared against the expsn display text.
		state=rs.getString("citizenship");
                t.addItem((new SimpleItem("  Citizenship*: ")).setBold());
                Select Citizenship=new Select("citizenship");
		while (rs1.next()) {
		if (state.equals(rs1.getString("expsn")))
		    Citizenship.addOption(new Option(rs1.getString("expsn"),rs1.getString("expsn"),true));
		else
		    Citizenship.addOption(new Option(rs1.getString("expsn")));
		}
                t.addItem(Citizenship).addItem(SimpleItem.LineBreak);
		rs1.close();

		// The stored NAC type is compared by char_code. This select's value is saved as nac_type
		// when the status panel's "nac" radio is left at Yes.
		String tmp=rs.getString("nac_type");

                t.addItem((new SimpleItem("NAC Type  ")).setBold());
                rs1 = st1.executeQuery("select * from domain where domain_name='NAC TYPES' order by order_num asc");
                Select NacType=new Select("nac_type");
                while (rs1.next()) {
                    if (tmp.equals(rs1.getString("char_code")))
                        NacType.addOption(new Option(rs1.getString("char_code"),rs1.getString("char_code"),true));
                    else
                        NacType.addOption(new Option(rs1.getString("char_code")));
                }
                t.addItem(NacType);
                rs1.close();

		t.addItem((new SimpleItem("  Permit Type  ")).setBold()).addItem(new TextField("permit", 25, 15, rs.getString("permit_type")))
                 .addItem((new SimpleItem("  Permit Number  ")).setBold()).addItem(new TextField("p_num", 20, 15, rs.getString("permit_num")))
		 .addItem(SimpleItem.LineBreak)
                 .addItem((new SimpleItem("Comments   ")).setBold()).addItem(new TextArea("comments", 60, 3, rs.getString("user_comment")))
                 .addItem(SimpleItem.LineBreak).addItem((new SimpleItem("Business Types  ")).setBold());

		tmp=rs.getString("business_type");
		rs1 = st1.executeQuery("select * from domain where domain_name='BUSINESS TYPES' order by order_num asc");
                Select WhatBusiness=new Select("B_type");
		while (rs1.next()) {
		    if (tmp.equals(rs1.getString("char_code")))
			WhatBusiness.addOption(new Option(rs1.getString("char_code"),rs1.getString("char_code"),true));
		    else
			WhatBusiness.addOption(new Option(rs1.getString("char_code")));
		}
		t.addItem(WhatBusiness).addItem((new SimpleItem("Business Name ")).setBold())
		 .addItem(new TextField("b_name", 50, 15, rs.getString("business_name")))
                 .addItem(SimpleItem.LineBreak).addItem((new SimpleItem("User Type: ")).setBold());
		rs1.close();

                tmp=rs.getString("user_type");
		rs1 = st1.executeQuery("select * from domain where domain_name = 'USER TYPES' order by order_num");
                Select UserType=new Select("userType");
		while (rs1.next()) {
		    if (tmp.equals(rs1.getString("char_code")))
    			UserType.addOption(new Option(rs1.getString("char_code"),rs1.getString("char_code"),true));
		    else
			UserType.addOption(new Option(rs1.getString("char_code")));
		}
		t.addItem(UserType).addItem((new SimpleItem("Organization  ")).setBold())
		 .addItem(new TextField("org", 60, 15, rs.getString("organization")))
                 .addItem(SimpleItem.LineBreak).addItem((new SimpleItem("Purpose  ")).setBold());

                // Purpose has four fixed choices. When the stored purpose is null, no option is
                // marked, so the browser shows the first one, "Student".
                Select Purpose=new Select("purpose");
		if (rs.getString("purpose")==null) {
			Purpose.addOption(new Option("Student")).addOption(new Option("Instructor")).addOption(
  				new Option("CTA")).addOption(new Option("Administrator"));
		} else {
   		   if (rs.getString("purpose").equals("Student"))
			Purpose.addOption(new Option("Student","Student",true));
                   else
 			Purpose.addOption(new Option("Student"));
		   if (rs.getString("purpose").equals("Instructor"))
			Purpose.addOption(new Option("Instructor","Instructor",true));
                   else
			Purpose.addOption(new Option("Instructor"));
		   if (rs.getString("purpose").equals("CTA"))
			Purpose.addOption(new Option("CTA","CTA",true));
                   else
			Purpose.addOption(new Option("CTA"));
		   if (rs.getString("purpose").equals("Administrator"))
			Purpose.addOption(new Option("Administrator","Administrator",true));
                   else
			Purpose.addOption(new Option("Administrator"));
		}
                t.addItem(Purpose).addItem((new SimpleItem("Login_uid  ")).setBold())
		 .addItem(new TextField("luid", 30, 15, rs.getString("login_uid")))
		 .addItem((new SimpleItem("Password  ")).setBold())
		 .addItem(new PasswordField("passwd", 30, 15, rs.getString("tmd_password")))
		 .addItem((new SimpleItem("SSAN_Last4  ")).setBold())
                 .addItem(new TextField("ssn", 4, 4, rs.getString("ssan_last4")))
                 .addItem(SimpleItem.LineBreak);

		// The sponsor is another users row whose oracle_uid is stored in spons_agency_uid. When
		// there is none, every sponsor field stays "".
		tmp=rs.getString("spons_agency_uid");
		
                rs1=st1.executeQuery("select * from users where oracle_uid='"+esc(tmp)+"'");
                String tmp_lastn="",
			tmp_firstn="",
			tmp_middln="",
			tmp_phone="",
			tmp_alt="",
			tmp_ext="",
			tmp_fax="",
			tmp_email="",
			tmp_surt="";
		if (rs1.next()) {
			tmp_lastn=rs1.getString("last_nam");
			tmp_middln=rs1.getString("middle_nam");
			tmp_firstn=rs1.getString("first_nam");
			tmp_phone=rs1.getString("phone");
			tmp_alt=rs1.getString("alt_phone");
			tmp_ext=rs1.getString("phone_ext");
			tmp_fax=rs1.getString("fax");
			tmp_email=rs1.getString("email");
			tmp_surt=rs1.getString("surtitle");
		}
                t.addItem(SimpleItem.Paragraph)
		.addItem((new Image(conf.ImageBase+"wavy.gif")).setCenter())
		.addItem(SimpleItem.LineBreak)
                .addItem((new SimpleItem("Sponsor Information:")).setBold().setFontColor(Color.red).setFontSize(5).setCenter())
                .addItem(SimpleItem.LineBreak).addItem((new Image(conf.ImageBase+"wavy.gif")).setCenter())
		.addItem(SimpleItem.Paragraph)
		.addItem((new SimpleItem("Surtitle  "+tmp_surt)).setBold());
                // The sponsor surtitle select is submitted as "stit" and follows the same
                // placeholder pattern as the registrant's surtitle.
                Select Surt=new Select("stit");

		ResultSet rs2 = st1.executeQuery(
			"select * from domain where domain_name='SURTITLES' order by order_num asc");

		t_fl=false;
		while (rs2.next()) {
		  if (tmp_surt.equals(rs2.getString("char_code"))) {
			t_fl=true;
                        Surt.addOption(new Option(tmp_surt,tmp_surt,true));
		  }
		  else
			Surt.addOption(new Option(rs2.getString("char_code")));
		 }
		 if (!t_fl) 
		    Surt.addOption(new Option("Surtitle*","surtit",true));
		 else
		    Surt.addOption(new Option("Surtitle*","surtit",false));
		 rs2.close();

		// These s_* fields are what UpdateSponsor reads. s_f_name and s_l_name also serve as the
		// check that the sponsor row still matches.
		t.addItem(Surt).addItem((new SimpleItem("First Name  ")).setBold()).addItem(new TextField("s_f_name", 35, 10, tmp_firstn))
                 .addItem((new SimpleItem("Middle Name  ")).setBold()).addItem(new TextField("s_m_name", 35, 10, tmp_middln))
		.addItem((new SimpleItem("Last Name  ")).setBold()).addItem(new TextField("s_l_name", 35, 10, tmp_lastn))
                .addItem(SimpleItem.LineBreak).addItem((new SimpleItem("Phone  ")).setBold())
                .addItem(new TextField("s_phone", 15, 15, tmp_phone)).addItem((new SimpleItem("Ext: ")).setBold())
                .addItem(new TextField("s_ext", 15, 15, tmp_ext)).addItem((new SimpleItem("Alt. Phone ")).setBold())
                .addItem(new TextField("s_alt", 15, 15, tmp_alt)).addItem((new SimpleItem("FAX  ")).setBold())
                .addItem(new TextField("s_fax", 15, 15, tmp_fax)).addItem(SimpleItem.LineBreak).addItem((new SimpleItem("Email  ")).setBold())
                .addItem(new TextField("s_email", 50, 50, tmp_email)).addItem(SimpleItem.LineBreak)
                .addItem(new Image(conf.ImageBase+"wavy.gif")).addItem(SimpleItem.Paragraph);
		
		 // A second field named purpose carrying the stored value. With two values sent under one
		 // name, UpdateUser's getParameter returns the first one in the request.
		 t.addItem(new Hidden("purpose",rs.getString("purpose")));

		// The hidden fields send both ids back, so the next post sees the same "uid" and "u"
		// parameters that doPost reads.
		t.addItem(new Hidden("op","1"))
		.addItem(new Hidden("uid",me))
		.addItem(new Hidden("u",uid))
		.addItem(SimpleItem.Paragraph).addItem((new Submit("submit", "Submit!")).setBold())
                .addItem((new Reset("Reset")).setBold());
                return t;
          }

		/**
		 * Builds the right-hand panel: the sponsor and NAC verification questions, status,
		 * approval date and submitter, a status log table, six email links and an email log table.
		 * Its field names (nac, nac_type2, nac_date, verifier, UserStat, app_date, submitter) are
		 * the ones UpdateUser reads.
		 */
		private HtmlStringBuffer UserStatus() throws ClassNotFoundException, SQLException {

		HtmlStringBuffer t=new HtmlStringBuffer();
		t.append("<FORM METHOD=\"POST\" ACTION=\"raldemex.users.ApproveUser\">");

                HtmlBody body=new HtmlBody();

                // Dates are shown as MM/dd/yyyy in the EST zone, the same pattern UpdateUser
                // passes to to_date, so a displayed date can be submitted back unchanged.
                TimeZone tz = TimeZone.getTimeZone("EST");
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                df.setTimeZone(tz);
 

		// Re-running a query on stmt is possible here because UserForm has finished with its
		// result from stmt.
		ResultSet rs = stmt.executeQuery("select * from user_info where oracle_uid = '"+esc(uid)+"'");
                if (!rs.next())  {
                    body.addItem(new SimpleItem("No such User!"));
                    t.append(body);
                    return t;
                }
		body.addItem((new SimpleItem("Does user require a Sponsor?  ")).setBold())
                .addItem((new SimpleItem("Yes")).setBold());
		// "Yes" is preset unless user_type is exactly MILITARY, the same test UpdateUserInfo uses
		// to decide on the sponsor update.
		if ( (rs.getString("user_type").compareTo("MILITARY")!=0)) {
                   body.addItem(new Radio("spon", "Y",true)).addItem((new SimpleItem("No")).setBold())
                   .addItem(new Radio("spon", "N", false));
                } else {
                   body.addItem(new Radio("spon", "Y",false)).addItem((new SimpleItem("No")).setBold())
                   .addItem(new Radio("spon", "N", true));
                }

		body.addItem(SimpleItem.LineBreak)
                   .addItem((new SimpleItem("The registrant said they have NAC type: "))
                   .setBold()).addItem((new SimpleItem(rs.getString("nac_type")))
                   .setBold().setFontColor(Color.red)).addItem(SimpleItem.LineBreak)
                   .addItem((new SimpleItem("Is that true? (reference security db)")).setBold())
                   .addItem((new SimpleItem("Yes")).setBold())
                   .addItem(new Radio("nac", "Y", true)).addItem((new SimpleItem("No")).setBold())
                   .addItem(new Radio("nac", "N", false)).addItem(SimpleItem.LineBreak)
                   .addItem((new SimpleItem("If not, what they hold?")).setBold());

		String tmp=rs.getString("nac_type");
                body.addItem((new SimpleItem("NAC Type  ")).setBold());
		Statement st2 = conn.createStatement();
                ResultSet rs1 = st2.executeQuery("select * from domain where domain_name='NAC TYPES' order by order_num asc");
                Select NacType=new Select("nac_type2");
		while (rs1.next()) {
		    if (tmp.equals(rs1.getString("char_code")))
			NacType.addOption(new Option(rs1.getString("char_code"),rs1.getString("char_code"),true));
		    else
			NacType.addOption(new Option(rs1.getString("char_code")));
		}
                body.addItem(NacType)
		 .addItem(SimpleItem.LineBreak).addItem((new SimpleItem("What date was this checked? ")).setBold())
                 .addItem(new TextField("nac_date", 20, 10, 
		 ((rs.getDate("nac_check_date")!=null)?df.format(rs.getDate("nac_check_date")):""))).addItem(SimpleItem.LineBreak)
                 .addItem((new SimpleItem("Who verified this?")).setBold()).addItem(new TextField("verifier", 20, 10,
 		 rs.getString("nac_verified"))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("Current Status")).setBold().setFontColor(Color.red).setCenter()).addItem(SimpleItem.LineBreak)
                 .addItem((new SimpleItem("Status  ")).setBold());

		// The current status comes first in the comparison. Submitting a different one triggers
		// the date and submitter writes in UpdateUser.
		String tmpStatus=rs.getString("user_status");
		ResultSet rs2 = st2.executeQuery("select char_code from domain where domain_name='USER STATUSES' order by"+
                	" order_num");
		Select Status=new Select("UserStat");
		while (rs2.next()) {
		if (tmpStatus.equals(rs2.getString(1)))
		   Status.addOption(new Option(tmpStatus,tmpStatus,true));
		else
		   Status.addOption(new Option(rs2.getString(1)));
		 }
	         rs2.close();

		// app_date is prefilled with approved_date. UpdateUser writes the same field to
		// approved_date or removal_date depending on the new status.
		body.addItem(Status).addItem(SimpleItem.LineBreak).addItem((new SimpleItem("Approved Date(mm/dd/yyyy) ")).setBold())
                 .addItem(new TextField("app_date", 15, 10, 
		 ((rs.getDate("approved_date")!=null)?df.format(rs.getDate("approved_date")):""))).addItem(SimpleItem.LineBreak)
                 .addItem((new SimpleItem("Submitter ")).setBold()).addItem(new TextField("submitter", 20, 10, rs.getString("who_enable")))
                 .addItem(SimpleItem.Paragraph).addItem((new SimpleItem("Status Log"))
                 .setBold().setFontColor(Color.red).setCenter())
                 .addItem(SimpleItem.LineBreak);

		// Row count: one header row plus one row per non-null date. With both dates set, i is 3,
		// the Enabled row goes at index 1 and the Disabled row at i-1 = 2. With only a removal
		// date, i is 2 and the Disabled row lands at index 1.
		int i=1;
		if (rs.getDate("removal_date")!=null) i++;
		if (rs.getDate("approved_date")!=null) i++;
		DynamicTable table = new DynamicTable(3);
		table.setBackgroundColor(Color.cyan);
		table.setBorderColor(Color.black);
		table.setCellSpacing(1);
		table.setCellPadding(2);

		// All rows are created first, so a row without cells is never left null when the table is
		// assembled.
		TableRow[] row = new TableRow[i];
		for (int a=0; a<i; a++) row[a] = new TableRow();
		row[0].addCell(new TableDataCell((new SimpleItem("Status")).setBold().setCenter())).addCell
		    (new TableDataCell((new SimpleItem("Date")).setBold().setCenter())).addCell
		    (new TableDataCell((new SimpleItem("Submitter")).setBold().setCenter()));
		if (i>1 && rs.getDate("approved_date")!=null) {
		  row[1].addCell(new TableDataCell((new SimpleItem("Enabled")).setBold().setCenter()))
                   .addCell(new TableDataCell((new SimpleItem(df.format(rs.getDate("approved_date"))))
                   .setBold().setCenter())).addCell(new TableDataCell((new SimpleItem(rs.getString("who_enable")))
                   .setBold().setCenter()));
		}
		if (i>1 && rs.getDate("removal_date")!=null) {
		  row[i-1].addCell(new TableDataCell((new SimpleItem("Disabled")).setBold().setCenter()))
                   .addCell(new TableDataCell((new SimpleItem(df.format(rs.getDate("removal_date"))))
                   .setBold().setCenter())).addCell(new TableDataCell((new SimpleItem(rs.getString("who_disable")))
                   .setBold().setCenter()));
		 }
		 for (int a=0; a<i; a++) table.addRow(row[a]);
		 body.addItem( table.setCenter() ).addItem(SimpleItem.Paragraph)
 		 .addItem((new SimpleItem("Emails")).setBold().setFontColor(Color.red).setCenter())
 	         .addItem(SimpleItem.LineBreak).addItem((new SimpleItem("1. Registration Received  ")).setBold())
                 .addItem(new Link("raldemex.admin.SendEmail?op=1&uid="+enc(me)+"&u="+enc(uid),
 		(new SimpleItem("Send Now")).setBold().setFontColor(Color.red))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("2. NAC/Security Clearance not on file  ")).setBold())
                 .addItem(new Link("raldemex.admin.SendEmail?op=2&uid="+enc(me)+"&u="+enc(uid),
                  (new SimpleItem("Send Now")).setBold().setFontColor(Color.red))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("3. NAC/Security Clearance received & Registration confirmed  "))
                 .setBold()).addItem(new Link("raldemex.admin.SendEmail?op=3&uid="+enc(me)+"&u="+enc(uid),
                  (new SimpleItem("Send Now")).setBold().setFontColor(Color.red))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("4. Sponsor Verification  ")).setBold())
                 .addItem(new Link("raldemex.admin.SendEmail?op=4&uid="+enc(me)+"&u="+enc(uid),
                  (new SimpleItem("Send Now")).setBold().setFontColor(Color.red))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("5. Registration Confirmed  ")).setBold())
                 .addItem(new Link("raldemex.admin.SendEmail?op=5&uid="+enc(me)+"&u="+enc(uid),
                  (new SimpleItem("Send Now")).setBold().setFontColor(Color.red))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("6. 5-day Reminder  ")).setBold())
                 .addItem(new Link("raldemex.admin.SendEmail?op=6&uid="+enc(me)+"&u="+enc(uid),
                  (new SimpleItem("Send Now")).setBold().setFontColor(Color.red))).addItem(SimpleItem.Paragraph)
                 .addItem((new SimpleItem("Email Log")).setBold().setFontColor(Color.red).setCenter())
		 .addItem(SimpleItem.LineBreak);
		 // One row per distinct sender and sent date, with count(*) giving the number of emails in
		 // that group.
		 String st="select count(*),sent_date,sender from user_emails where oracle_uid='"+esc(uid)+
			"' group by sender,sent_date";
		 rs2=st2.executeQuery(st);
	         // The query runs once just to count groups for sizing the row array, then runs again
	         // below to fill it. For example, two groups give i = 3, the header plus two rows.
	         i=1;
		 while (rs2.next()) i++;
	
	         table = new DynamicTable(3);
	         table.setBackgroundColor(Color.cyan);
		 table.setBorderColor(Color.black);
		 table.setCellSpacing(1);
		 table.setCellPadding(2);
		 row = new TableRow[i];
		 for (int a=0; a<i; a++) row[a] = new TableRow();
                 rs2=st2.executeQuery(st);
                 row[0].addCell(new TableDataCell((new SimpleItem("email number")).setBold().setCenter()))
                   .addCell(new TableDataCell((new SimpleItem("date")).setBold().setCenter()))
                   .addCell(new TableDataCell((new SimpleItem("sender")).setBold().setCenter()));
                int a=1;
                // Filling starts at index 1 because row 0 is the header.
                if (i>1) {
                while (rs2.next()) {
                    // Each group fills the next row with its count, its date formatted like the
                    // other dates, and its sender.
                    row[a++].addCell(new TableDataCell(new SimpleItem(rs2.getString(1)))).addCell(new
                      TableDataCell((new SimpleItem(df.format(rs2.getDate("sent_date")))).setBold()))
                    .addCell(new TableDataCell((new SimpleItem(rs2.getString("sender"))).setBold()));
                }
		}

		// All i rows are added, so the header appears even when no emails were logged.
		for (int k=0; k<i; k++) table.addRow(row[k]);
		body.addItem( table.setCenter() );
		t.append(body);
                return t;
          }
}
