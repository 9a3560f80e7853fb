/*
 * Serves an administrator's page for reviewing one new registrant and posting changes to
 * raldemex.users.ApproveUser. doGet reads the registrant id ("u"), the caller's id ("uid") and
 * "op" into instance fields and creates the database config. It then asks UserValidation for a
 * level and builds the page only when that level is 7. HTMLFrame puts two parts side by side, and
 * each opens and closes its own JDBC connection. The left part is an editable form prefilled from
 * user_info, sponsor data and domain lookup lists. The right part holds the NAC check, the current
 * status, a status log, links that send emails, and an email log.
 */
package raldemex.users;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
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
import oracle.html.TableDataCell;
import oracle.html.TableRow;
import oracle.html.TextArea;
import oracle.html.TextField;

/**
 * A single servlet instance keeps per-request values in its fields, and the builder methods read
 * them, so those fields must be set at the start of doGet before any builder runs.
 */
public class DoVerifyUser extends HttpServlet 
{
  /**
   * Registrant under review, taken from the "u" parameter; it is the key for the user_info,
   * student_ctas and user_emails queries and is sent back in the hidden "u" field and in the email
   * links.
   */
  private String uid;
  /**
   * Built anew for each request; supplies the JDBC driver class, connect string, database user and
   * password, and the base URL for the divider image.
   */
  private conf dbconf;
  /**
   * Caller's own id, taken from the "uid" parameter; it is only echoed back, in the hidden "uid"
   * field and in the email links, and never used in a query.
   */
  private String me;
  private String op;


  /**
   * Declared synchronized because it rewrites the shared fields uid, me, op and dbconf; this keeps
   * concurrent requests from overwriting each other's values while a page is being built.
   */
  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
  {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();

    // Must run before HTMLFrame, because UserForm and UserStatus both read the driver and
    // connection settings from dbconf.
    dbconf = new conf(request);

    // The parameter names are crossed on purpose: "u" holds the registrant and goes into uid,
    // while "uid" holds the caller and goes into me.
    uid   = request.getParameter("u");
    me    = request.getParameter("uid");

    op    = request.getParameter("op");

    UserValidation user_validation = new UserValidation();

    try
    {
       // Validation works out the caller's level from the request, and only the value 7 leads to
       // the review page. HTMLFrame is evaluated in full before println runs, so a database
       // failure partway through prints only the error text below and no half-built page.
       int validation = user_validation.Validation (request);

       if (validation == 7)       // administrator
       {
           out.println(HTMLFrame());
       }
       else
       {
           // Any level other than 7 gets this message plus a form leading back to the main menu,
           // and no database query is made.
           out.println("You do not have this privillege!");
           out.println(BackMainHome ());
       }
    }
    catch (ClassNotFoundException ce)
    {
         // Raised by Class.forName in UserForm or UserStatus when the configured driver class is
         // not on the classpath.
         out.println ("Can not load JDBC Driver!");
    }
    catch (SQLException e)
    {
	// The SQL error message is printed in place of the page.
	out.println(e.getMessage());
    }
  }
  

  /**
   * Builds the outer page in order: the left cell comes from HTMLString (the form), then the right
   * cell comes from UserStatus. The two run one after the other, each on its own connection.
   */
  public HtmlStringBuffer HTMLFrame() throws  ClassNotFoundException, SQLException
  {
     HtmlStringBuffer sb = new HtmlStringBuffer();
     sb.appendln("<HTML>");
     sb.appendln("<HEAD>");
     sb.appendln("<TITLE>ASC TMD New Registrant Verification</TITLE>");
     sb.appendln("</HEAD><BODY bgcolor='#9f3f5f'><CENTER>");
     sb.appendln("<FONT SIZE=+8 color='white'>Administrator New Registrant Verification</FONT><P>");
     sb.appendln("<TABLE bgcolor = 'cyan' border=1 width=100%>");
     sb.appendln(
		 "<tr><td valign=top>" + 
		 HTMLString() +
		 "</td><td valign=top>" +
		 UserStatus() +
		 "</td></tr>");
     sb.appendln("</TABLE></BODY>");

     return sb;
  }


  /**
   * Emits the client-side validation script first, because the form's OnSubmit handler calls
   * Validation(this), and a false result stops the browser from submitting.
   */
  private HtmlStringBuffer HTMLString() throws  ClassNotFoundException, SQLException 
  {
     HtmlStringBuffer sb = new HtmlStringBuffer();
     sb.append(JSValidation());
     
     sb.append("<FORM METHOD=\"POST\" ACTION=\"");
     sb.append("raldemex.users.ApproveUser"); 
     sb.append("\" OnSubmit=\"return Validation(this)\">");
     sb.append(UserForm());
   
     return sb;
  }


  /**
   * The script reads form fields by name, so the names here must match the TextField and Select
   * names set in UserForm, for example firstname, b_name, B_type and s_email. Sponsor fields are
   * required only when the first B_type option is not the selected one. myEmpty strips leading
   * spaces (character code 32) only, so "   " counts as blank while a tab does not.
   */
  private Script JSValidation () 
  {
     Script script = new Script("JavaScript");
     script.setCode(
"function Validation(form) {\n" +
"   if (myEmpty(form.firstname)) {\n"+
"      ErrorMsg(\"First Name\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.lastname)) {\n" +
"      ErrorMsg(\"Last Name\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.address)) {\n" +
"      ErrorMsg(\"Address\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.city)) {\n" +
"      ErrorMsg(\"City\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.zip)) {\n" +
"      ErrorMsg(\"Zip\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.phone)) {\n" +
"      ErrorMsg(\"Phone\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.email)) {\n" +
"      ErrorMsg(\"Email\")\n" +
"      return false\n" +
"   }\n" +
"   if (myEmpty(form.b_name)) {\n" +
"      ErrorMsg(\"Business Name\")\n" +
"      return false\n" +
"   }\n" +
"   if (! form.B_type[0].selected) {\n" +
"      if (myEmpty(form.s_f_name)) {\n" +
"         ErrorSponsor(\"First Name\")\n" +
"         return false\n" +
"      }\n" +
"      if (myEmpty(form.s_l_name)) {\n" +
"         ErrorSponsor(\"Last Name\")\n" +
"         return false\n" +
"      }\n" +
"      if (myEmpty(form.s_phone)) {\n" +
"         ErrorSponsor(\"Phone\")\n" +
"         return false\n" +
"      }\n" +
"      if (myEmpty(form.s_email)) {\n" +
"         ErrorSponsor(\"Email\")\n" +
"         return false\n" +
"      }\n" +
"   }\n" +
"   return true\n" +
"\n" +
"}\n" +
"\n" +
"function myEmpty(str) {\n" +
"   var typein = new String(str.value)\n" +
"   if (typein.length == 0) return true\n" +
"   while(typein.charCodeAt(0) == 32)\n" +
"        typein = typein.substring(1)\n" +
"   if (typein.length == 0) return true\n" +
"   return false\n" +
"}\n" +
"\n" +
"function ErrorMsg(err) {\n" +
"   alert(\"Your \" + err + \" was blank, Please go back to the form to correct it!\")\n" +
"}\n" +
"\n" +
"function ErrorSponsor(err) {\n" +
"   alert(\"Since your Employment is not DoD, you must provide Sponsor Information. Sponsor's \" + err + \" was blank. Please go back to the form and correct the error.\")\n" +
"}\n");
     return script;
  }


  /**
   * Looks up the registrant row once, then fills each drop-down from the domain table through one
   * shared Statement. Because running a Statement again closes its previous ResultSet, each domain
   * loop has to finish before the next executeQuery.
   */
  private HtmlBody UserForm()throws  ClassNotFoundException, SQLException
  {
      HtmlBody b = new HtmlBody();
      String UserCta;
      b.setBackgroundColor("#ffffe6");

      // Loads the configured driver class on every call, before any connection is requested.
      Class.forName(dbconf.JdbcDriver);
      // The finally block below closes this connection on every path, including when an exception
      // is thrown.
      java.sql.Connection connect = DriverManager.getConnection(dbconf.ConnectStr,dbconf.DBName, dbconf.DBPassword); // Connecting to the DB
      try {

      PreparedStatement statement = connect.prepareStatement ("select * from user_info where oracle_uid = ?");
      java.sql.Statement domain_statement = connect.createStatement ();

      statement.setString(1, uid);
      ResultSet rs = statement.executeQuery ();
      // When no user_info row matches, the body holds only this message and no form fields, but it
      // is still returned and placed inside the form.
      if (!rs.next()) 
      { 
         b.addItem(new SimpleItem("No such User!"));  
      }
      else
      {
        String surt = rs.getString("surtitle");

	boolean surt_found = false;

	// Surtitle list: the option whose char_code equals the stored surtitle is preselected. A
	// "Surtitle*" placeholder with value "surtit" is always appended last, and it is preselected
	// only when nothing matched. For example, a stored "DR" that appears in the list selects DR
	// and leaves the placeholder unselected.
	ResultSet srs = domain_statement.executeQuery("select * from domain where domain_name='SURTITLES' order by order_num asc");
	Select surtitles = new Select("surtitle");
	while(srs.next())
	{
	    if(surt.equals(srs.getString("char_code")))
	    {
		surt_found = true;
		surtitles.addOption(new Option(surt, surt,true));
	    }
	    else
	    {       
		surtitles.addOption(new Option(srs.getString("char_code")));
	    }
	}
	if(surt_found == false)
	    {
		surtitles.addOption(new Option("Surtitle*","surtit",true));
	    }
	    else
	    {
		surtitles.addOption(new Option("Surtitle*","surtit",false));
	    }
			b.addItem(surtitles);
			srs.close();
      
	// The field names given here are the request parameter names that the posted form carries to
	// ApproveUser.
	b.addItem((new SimpleItem("First Name*: ")).setBold())
	  .addItem(new TextField("firstname", 35, 15, rs.getString("first_nam")))
	  .addItem((new SimpleItem("Middle Name: ")).setBold())
	  .addItem(new TextField("middlename", 35, 15, rs.getString("middle_nam")))
	  .addItem((new SimpleItem("Last Name*: ")).setBold())
	  .addItem(new TextField("lastname", 35, 15, rs.getString("last_nam")))
	  .addItem(SimpleItem.LineBreak)
			  
	  .addItem((new SimpleItem("Primary Street Address*: ")).setBold())
	  .addItem(new TextField("address", 50, 30, rs.getString("address")))
	  .addItem(SimpleItem.LineBreak)
	  .addItem((new SimpleItem("Secondary Address: ")).setBold())
	  .addItem(new TextField("address2", 50, 30, rs.getString("address2")))
	  .addItem(SimpleItem.LineBreak)
	  
	  .addItem((new SimpleItem("Room Number: ")).setBold())
          .addItem(new TextField("room", 10, 10, rs.getString("room_num")))
          .addItem((new SimpleItem("Mail Stop: ")).setBold())
          .addItem(new TextField("mail", 20, 20, rs.getString("mail_stop")))
	  .addItem(SimpleItem.LineBreak)
	      
	  .addItem((new SimpleItem("City*: ")).setBold())
	  .addItem(new TextField("city", 30, 30, rs.getString("city")))
	  .addItem((new SimpleItem("State*: ")).setBold());
	  
	String ust = rs.getString("state");

	// States are listed by expsn, and the stored state is compared with the trimmed expsn. A
	// matching row is shown using the stored text, while the other rows keep their expsn exactly
	// as read.
	ResultSet state_rs = domain_statement.executeQuery("select * from domain where domain_name='STATES' order by expsn asc");
	Select state = new Select("state");

	while(state_rs.next())
	{
	    if(ust.equals(state_rs.getString("expsn").trim()))
	    {
		
		state.addOption(new Option(ust, ust, true));         
	    }
	    else
	    {
		state.addOption(new Option(state_rs.getString("expsn")));
	    }
	}
	b.addItem(state);
	state_rs.close();
	b.addItem((new SimpleItem("Zip Code*: ")).setBold())
	  .addItem(new TextField("zip", 11, 11, rs.getString("zip")))
	  .addItem(SimpleItem.LineBreak)
			  
	    .addItem((new SimpleItem("Country*: ")).setBold());
	
	String uct = rs.getString("country");


	// Countries are matched by char_code but displayed by expsn, so a stored code selects its
	// description.
	ResultSet country_rs = domain_statement.executeQuery("select * from domain where domain_name='COUNTRIES' order by order_num asc");
	Select country = new Select("country");

	while (country_rs.next())
	{
	    if(uct.equals(country_rs.getString("char_code")))
	    {
		country.addOption(new Option(country_rs.getString("expsn"),
					     country_rs.getString("expsn"), true));         
	    }
	    else
	    {
		country.addOption(new Option(country_rs.getString("expsn")));
	    }
	}      
	
	b.addItem(country)
	.addItem(SimpleItem.LineBreak);
	country_rs.close();
	  
	b.addItem((new SimpleItem("Phone*: ")).setBold())
	  .addItem(new TextField("phone", 15, 15, rs.getString("phone")))
	  .addItem((new SimpleItem("Phone Extension: ")).setBold())
	  .addItem(new TextField("ext", 5, 5, rs.getString("phone_ext")))
	  .addItem((new SimpleItem("Alternate Phone: ")).setBold())
	  .addItem(new TextField("alt_phone", 15, 15, rs.getString("alt_phone")))
	  .addItem((new SimpleItem("FAX: ")).setBold())
	  .addItem(new TextField("fax", 15, 15, rs.getString("fax")))
	  .addItem(SimpleItem.LineBreak)
	  
	  .addItem((new SimpleItem("Email ")).setBold())
	  .addItem(new TextField("email", 50, 25, rs.getString("email")))
	  .addItem((new SimpleItem("    Share Email ")).setBold())
	  .addItem(new SimpleItem("Yes"));
	// share_email value "Y" checks Yes; any other value checks No.
	if(rs.getString("share_email").equals("Y")){
	  b.addItem(new Radio("shared", "Y", true))
	  .addItem(new SimpleItem("No"))
	  .addItem(new Radio("shared", "N"));
	}
	else{
	    b.addItem(new Radio("shared", "Y"))
		.addItem(new SimpleItem("No"))
	  .addItem(new Radio("shared", "N", true));  
	    
	}
	  
	b.addItem((new SimpleItem("    List Email ")).setBold())
	  .addItem(new SimpleItem("Yes"));
	if(rs.getString("list_email").equals("Y")){
	    b.addItem(new Radio("list", "Y", true))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("list", "N")); 
	}
	else{
	    b.addItem(new Radio("list", "Y"))
		.addItem(new SimpleItem("No"))
	  .addItem(new Radio("list", "N", true));  
	    
	}
	  b.addItem(SimpleItem.LineBreak)
	  .addItem((new SimpleItem("CTA ")).setBold());

	// Primary CTA: only the first row with type PRIMARY is used. With no such row, the text "N/A"
	// is used for matching instead.
	PreparedStatement cta_pstmt = connect.prepareStatement("select cta from student_ctas where student_uid =? and type='PRIMARY'");
	cta_pstmt.setString(1, uid);
	ResultSet cta_rs = cta_pstmt.executeQuery();
	if (cta_rs.next())
	   {
	       UserCta = cta_rs.getString(1);	
	   }
	   else
	   {
	       UserCta = "N/A";
	   }
	   cta_rs.close();
	   
	   ResultSet cta_rss = domain_statement.executeQuery("select * from domain where domain_name='CTAS' order by order_num asc");
	   Select cta = new Select("cta");
	   while (cta_rss.next())
	   {
	       // indexOf(...)==0 is a prefix test. A CTA option is selected when its expsn begins with
	       // the stored cta, so a stored "ABC" selects an entry such as "ABC - description".
	       if (cta_rss.getString("expsn").indexOf(UserCta)==0)
	       {	
		   cta.addOption(new Option(cta_rss.getString("expsn"), cta_rss.getString("expsn"), true)); 	      
	       } 
	       else 
	       {
		   cta.addOption(new Option(cta_rss.getString("expsn")));          
	       }    
	   }    
	   b.addItem(cta)
	     .addItem(SimpleItem.LineBreak) 
	     .addItem((new SimpleItem("Other CTAs ")).setBold());
	   cta_rss.close();

       // The CTA domain list is queried a second time to build the list of other CTAs, in which
       // several entries can end up preselected.
       ResultSet pr_rs = domain_statement.executeQuery(
	   "select * from domain where domain_name='CTAS' order by order_num asc");
       Select cta2 = new Select("cta2", 4,true);

       // Non-primary CTAs are the rows whose type is NULL. This statement is prepared once and
       // re-run for each CTA domain row, so 30 domain rows mean 30 executions.
       PreparedStatement cta2_pstmt = connect.prepareStatement ("select cta from student_ctas where student_uid =? and type is NULL");

       while (pr_rs.next())
       {
	    boolean found = false; 
            cta2_pstmt.setString(1, uid);
            ResultSet cta2_rs = cta2_pstmt.executeQuery();
            while (cta2_rs.next())
	    {
		// Uses the same prefix rule as the primary CTA. The break stops at the first matching
		// registrant CTA, since one match is enough to preselect this domain entry.
		if (pr_rs.getString("expsn").indexOf(cta2_rs.getString(1))==0)
		{	
		    found = true;
                    break;
		}
	    }	    
	  if (found == true)
	    { cta2.addOption( new Option( pr_rs.getString("expsn"), pr_rs.getString("expsn"),true)); }  
	    else   
	    { cta2.addOption( new Option( pr_rs.getString("expsn")));  }   

	  cta2_rs.close();
	}
        b.addItem(cta2)
        .addItem(SimpleItem.LineBreak);
	pr_rs.close();

	b.addItem((new SimpleItem("Is user a Foreign National?  ")).setBold())
	    .addItem(new SimpleItem("Yes"));
	// The foreign-national radio works like the email radios: "Y" checks Yes, and anything else
	// checks No.
	if(rs.getString("fn_indctr").equals("Y")){
	    b.addItem(new Radio("fn", "Y", true))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("fn", "N"));
	}
	else{
	    b.addItem(new Radio("fn", "Y"))
		.addItem(new SimpleItem("No"))
	  .addItem(new Radio("fn", "N", true));  
	    
	}
	 // Citizenship is compared with expsn, not char_code, so the stored value must be the full
	 // description text for it to match.
	 ResultSet ncan_rs = domain_statement.executeQuery("select * from domain where domain_name='COUNTRIES' order by order_num asc");	
         String user_citizenship = rs.getString("citizenship");
         b.addItem((new SimpleItem("  Citizenship*: ")).setBold());
         
	 Select citizenship = new Select("citizenship");
         while (ncan_rs.next())
         {
		if(user_citizenship.equals(ncan_rs.getString("expsn")))
	    	{	citizenship.addOption(new Option(ncan_rs.getString("expsn"), 
			    ncan_rs.getString("expsn"), true)); 
         	}	 
	    	 else
                 {	citizenship.addOption(new Option(ncan_rs.getString("expsn"))); }
          }
	  b.addItem(citizenship)
	   .addItem(SimpleItem.LineBreak);
          ncan_rs.close();

	 String nact = rs.getString("nac_type");
         b.addItem((new SimpleItem("NAC Type  ")).setBold());

         // NAC types are both matched and displayed by char_code.
         ResultSet nac_rs = domain_statement.executeQuery("select * from domain where domain_name='NAC TYPES' order by order_num asc");
         Select nac_type = new Select("nac_type");
         while (nac_rs.next())
         {
           if (nact.equals(nac_rs.getString("char_code")))
           { nac_type.addOption (new Option(nac_rs.getString("char_code")  ,nac_rs.getString("char_code"), true)); }
           else
           { nac_type.addOption(new Option(nac_rs.getString("char_code"))); }
         }
	 b.addItem(nac_type);
	 nac_rs.close();
	  b.addItem((new SimpleItem("  Permit Type  ")).setBold())
	  .addItem(new TextField("permit", 25, 15, rs.getString("permit_type")))
	  .addItem((new SimpleItem("  Permit Number  ")).setBold())
	  .addItem(new TextField("p_num", 20, 15, rs.getString("permit_num")))
	      
	  
	  .addItem(SimpleItem.LineBreak)
	  .addItem((new SimpleItem("Comments   ")).setBold())
	  .addItem(new TextArea("comments", 60, 3, rs.getString("user_comment")))
	  .addItem(SimpleItem.LineBreak)
	      
	  .addItem((new SimpleItem("Business Types  ")).setBold());
	    
	String btype=rs.getString("business_type");
      
        ResultSet bs_rs = domain_statement.executeQuery("select * from domain where domain_name='BUSINESS TYPES' order by order_num asc");
        // The name B_type is the one the script checks through form.B_type[0].selected, so the
        // order of options here decides which business type skips the sponsor checks.
        Select btypes = new Select("B_type");
        while (bs_rs.next())
        {
            if (btype==null)
            { btypes.addOption(new Option(bs_rs.getString("char_code"))); }
            else
            {
		if (btype.equals(bs_rs.getString("char_code")))
		{ btypes.addOption(new Option(bs_rs.getString("char_code"), 
					     bs_rs.getString("char_code"), true)); }
	    }
	    
	}
	b.addItem(btypes)
        .addItem((new SimpleItem("Business Name ")).setBold())
	.addItem(new TextField("b_name", 50, 15, rs.getString("business_name")))
	.addItem(SimpleItem.LineBreak)
			

	.addItem((new SimpleItem("User Type: ")).setBold());
	bs_rs.close();

	String utype = rs.getString("user_type");
	ResultSet utype_rs =  domain_statement.executeQuery("select * from domain where domain_name = 'USER TYPES' order by order_num");
	Select utypes = new Select("userType");
	while (utype_rs.next())
	{
	    if (utype==null)
	     {  utypes.addOption(new Option(utype_rs.getString("char_code"))); }
	    else
	    {
		if(utype.equals(utype_rs.getString("char_code")))
		{  utypes.addOption(new Option(utype_rs.getString("char_code"),
					   utype_rs.getString("char_code"), true)); 
		} 				   
	    }	    
        }
	b.addItem(utypes)
	 .addItem((new SimpleItem("Organization  ")).setBold())
         .addItem(new TextField("org", 60, 15, rs.getString("organization")))
	  .addItem(SimpleItem.LineBreak)
		  
	.addItem((new SimpleItem("Purpose  ")).setBold());

	Select purpose  = new Select("purpose"); 

	// Purpose has four fixed choices. The stored value preselects the choice equal to it, while a
	// null value, or one outside the four, leaves none preselected.
	if (rs.getString("purpose")== null)
        {  purpose.addOption(new Option("Student"))
            .addOption(new Option("Instructor"))
            .addOption(new Option("CTA"))
            .addOption(new Option("Administrator"));
        }
	else
	{
	    if (rs.getString("purpose").equals("Student"))
            { purpose.addOption(new Option("Student","Student", true)); }
            else
	    { purpose.addOption(new Option("Student")); }
	    if (rs.getString("purpose").equals("Instructor"))
	    { purpose.addOption(new Option("Instructor","Instructor",true)); }
	    else	
	    { purpose.addOption(new Option("Instructor")); }
	    if (rs.getString("purpose").equals("CTA"))
	    { purpose.addOption(new Option("CTA","CTA",true)); }
	    else
	    { purpose.addOption(new Option("CTA")); }
	    if (rs.getString("purpose").equals("Administrator"))
	    { purpose.addOption(new Option("Administrator","Administrator", true)); }
	    else 
	    { 	purpose.addOption(new Option("Administrator")); }
    }

	b.addItem(purpose)
        .addItem((new SimpleItem("Login_uid  ")).setBold())
        .addItem(new TextField("luid", 30, 15, rs.getString("login_uid")))
        .addItem((new SimpleItem("Password  ")).setBold())
        .addItem(new PasswordField("passwd", 30, 15, rs.getString("tmd_password")))
        .addItem((new SimpleItem("SSAN_Last4  ")).setBold())
	.addItem(new TextField("ssn", 4, 4, rs.getString("ssan_last4")))
        .addItem(SimpleItem.LineBreak);
	
	//*******sponsor information ********************************************
	
	String spid = rs.getString("spons_agency_uid");
	// The sponsor is the users row whose oracle_uid equals this registrant's spons_agency_uid.
	PreparedStatement sp_pstmt = connect.prepareStatement("select * from users where oracle_uid=?");
	sp_pstmt.setString(1, spid);
	ResultSet sprs = sp_pstmt.executeQuery(); 
	
	String sln, smn, sfn, sph, sal, sex, sfx, sem, stit;
	// Sponsor values default to empty strings, so the sponsor text fields still render, empty,
	// when no sponsor row is found.
	sln = ""; smn = ""; sfn = ""; sph = ""; sal = ""; sex = ""; sfx = ""; sem = "";stit = ""; 
	
	if(sprs.next())
	{
        sln =  sprs.getString("last_nam");
	    smn =  sprs.getString("middle_nam");
	    sfn =  sprs.getString("first_nam");
	    sph =  sprs.getString("phone");
	    sal =  sprs.getString("alt_phone");
	    sex =  sprs.getString("phone_ext");
	    sfx =  sprs.getString("fax");
	    sem =  sprs.getString("email");
		stit =  sprs.getString("surtitle");
	}
	
	 b.addItem(SimpleItem.Paragraph)
 	 .addItem(new Image(dbconf.ImageBase + "wavy.gif").setCenter())
         .addItem(SimpleItem.LineBreak)
	 .addItem((new SimpleItem("Sponsor Information:"))
	  		     .setBold().setFontColor(Color.red).setFontSize(5).setCenter())
         .addItem(SimpleItem.LineBreak)
	 .addItem(new Image(dbconf.ImageBase + "wavy.gif").setCenter())
         .addItem(SimpleItem.Paragraph)
		 .addItem((new SimpleItem("Surtitle  " + stit)).setBold());

			Select spons_surtitle = new Select("stit"); 
			// The sponsor surtitle list follows the same pattern as the registrant's: the matching
			// code is preselected, and the trailing "Surtitle*" placeholder is preselected only
			// when nothing matched.
			ResultSet stit_rs = domain_statement.executeQuery("select * from domain where domain_name='SURTITLES' order by order_num asc");
			boolean stit_found = false;
			while(stit_rs.next())
			{
			    if(stit.equals(stit_rs.getString("char_code")))
			    {
				stit_found = true;		    
				spons_surtitle.addOption(new Option(stit, stit,true));         
			    }
			    else
			    {
				spons_surtitle.addOption(new Option(stit_rs.getString("char_code")));
			
			    }
			}
			if(stit_found == false)
    		    {
				spons_surtitle.addOption(new Option("Surtitle*","surtit", true));
		    }
		    else
		    {
				spons_surtitle.addOption(new Option("Surtitle*","surtit", false));
		    }
			
			
			stit_rs.close();
			b.addItem(spons_surtitle)
	 .addItem((new SimpleItem("First Name  ")).setBold())
         .addItem(new TextField("s_f_name", 35, 10, sfn))
         .addItem((new SimpleItem("Middle Name  ")).setBold())
         .addItem(new TextField("s_m_name", 35, 10, smn))
         .addItem((new SimpleItem("Last Name  ")).setBold())
         .addItem(new TextField("s_l_name", 35, 10, sln))
         .addItem(SimpleItem.LineBreak);

        b.addItem((new SimpleItem("Phone  ")).setBold())
         .addItem(new TextField("s_phone", 15, 15, sph))
         .addItem((new SimpleItem("Ext: ")).setBold())
         .addItem(new TextField("s_ext", 15, 15, sex))
         .addItem((new SimpleItem("Alt. Phone ")).setBold())
         .addItem(new TextField("s_alt", 15, 15, sal))
         .addItem((new SimpleItem("FAX  ")).setBold())
         .addItem(new TextField("s_fax", 15, 15, sfx))
         .addItem(SimpleItem.LineBreak)

         .addItem((new SimpleItem("Email  ")).setBold())
         .addItem(new TextField("s_email", 50, 50, sem))
	 .addItem(SimpleItem.LineBreak)

         .addItem(new Image(dbconf.ImageBase + "wavy.gif"))
         .addItem(SimpleItem.Paragraph);

//**********************sponsor information ends here *****************************************	  
   	  
   b.addItem(new Hidden("purpose", rs.getString("purpose")))
       .addItem (new Hidden("op", "1"))
       .addItem (new Hidden("uid", htmlEscape(me)))
       .addItem (new Hidden("u", htmlEscape(uid)))
       .addItem (SimpleItem.Paragraph)
       .addItem ( (new Submit("submit", "Approve!")).setBold())
       .addItem ( (new Reset("Reset")).setBold());
      }

      // Returned both when the registrant was found and when only the "No such User!" message was
      // added.
      return b;
      } finally {
         // Closing the connection also releases the statements and result sets opened on it.
         connect.close();
      }
  }
      
     


  /**
   * Builds the right-hand panel as a second form posting to ApproveUser, on its own connection.
   * The two ids are URL-encoded once, up front, and reused in all six email links.
   */
  private HtmlStringBuffer UserStatus() throws  ClassNotFoundException, SQLException {
      HtmlStringBuffer sb1 = new HtmlStringBuffer();
      String meParam = urlEncode(me);
      String uParam = urlEncode(uid);
      sb1.append("<FORM METHOD=\"POST\" ACTION=\"");
      sb1.append("raldemex.users.ApproveUser");
      sb1.append("\">");
      HtmlBody b1 = new HtmlBody();
      Class.forName(dbconf.JdbcDriver);
      java.sql.Connection connect = DriverManager.getConnection(dbconf.ConnectStr,dbconf.DBName,dbconf.DBPassword); // Connecting to the DB
      try {
      PreparedStatement statement = connect.prepareStatement ("select * from user_info where oracle_uid = ?");
      java.sql.Statement statement1 = connect.createStatement ();

      // Dates are shown as MM/dd/yyyy in the "EST" zone, which Java treats as a fixed offset.
      TimeZone timeZone = TimeZone.getTimeZone("EST");
      
      DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
      df.setTimeZone(timeZone);

      statement.setString(1, uid);
      ResultSet rs = statement.executeQuery ();
      
      if (!rs.next()) 
      { 
         b1.addItem(new SimpleItem("No such User!")); 
         sb1.append(b1); 
         // This early return is inside the try block, so the finally block still closes the
         // connection.
         return sb1; 
      }
     
         b1.addItem( (new SimpleItem("Does user require a Sponsor?  ")).setBold())
           .addItem((new SimpleItem("Yes")).setBold());
	 
	// Yes is preselected for "requires a sponsor" unless user_type is exactly "MILITARY";
	// compareTo returns a non-zero value for any other text.
	if (rs.getString("user_type").compareTo("MILITARY")!=0)
	{
            b1.addItem(new Radio("spon", "Y", true))
              .addItem((new SimpleItem("No")).setBold())
              .addItem(new Radio("spon", "N", false));
	}
	else
        {
	    b1.addItem(new Radio("spon", "Y", false))
              .addItem((new SimpleItem("No")).setBold())
              .addItem(new Radio("spon", "N", true));
	}
        b1.addItem(SimpleItem.LineBreak)
          .addItem((new SimpleItem("The registrant said they have NAC type: ")).setBold())
          .addItem((new SimpleItem(rs.getString("nac_type")))
           	       .setBold().setFontColor(Color.red))
          .addItem(SimpleItem.LineBreak)
                                       
          .addItem((new SimpleItem("Is that true? (reference security db)")).setBold())
          .addItem((new SimpleItem("Yes")).setBold())
	  .addItem(new Radio("nac", "Y", true))
          .addItem((new SimpleItem("No")).setBold())
          .addItem(new Radio("nac", "N", false))
          .addItem(SimpleItem.LineBreak)
           
	  .addItem((new SimpleItem("If not, what they hold?")).setBold());
	
         String nact = rs.getString("nac_type");
         b1.addItem((new SimpleItem("NAC Type  ")).setBold());

         ResultSet ns_rs = statement1.executeQuery("select * from domain where domain_name='NAC TYPES' order by order_num asc");
         Select nac_type2 = new Select("nac_type2");
         while (ns_rs.next())
         {
           if (nact.equals(ns_rs.getString("char_code")))
           { nac_type2.addOption (new Option(ns_rs.getString("char_code"), ns_rs.getString("char_code"), true)); }
           else
           { nac_type2.addOption(new Option(ns_rs.getString("char_code"))); }
         }
	 b1.addItem(nac_type2)
	   .addItem(SimpleItem.LineBreak)
           .addItem((new SimpleItem("What date was this checked? ")).setBold());

      
      // A null nac_check_date gives an empty text field, because the formatter is not called on
      // null.
      if	  (rs.getDate("nac_check_date") != null) 
	{   
	    b1.addItem(new TextField("nac_date", 20, 10, df.format(rs.getDate("nac_check_date"))));}
	else
	{
	    b1.addItem(new TextField("nac_date", 20, 10, "")); }
      
      b1.addItem(SimpleItem.LineBreak)
	 .addItem((new SimpleItem("Who verified this?")).setBold())
	 .addItem(new TextField("verifier", 20, 10, rs.getString("nac_verified")))
	 .addItem(SimpleItem.Paragraph)
	 .addItem((new SimpleItem("Current Status")).setBold().setFontColor(Color.red).setCenter())
	 .addItem(SimpleItem.LineBreak)       
	 .addItem((new SimpleItem("Status  ")).setBold());


	String status = rs.getString("user_status");
        // Only char_code is selected, so column 1 is both compared with the stored status and
        // shown as each option.
        ResultSet status_rs = statement1.executeQuery("select char_code from domain where domain_name='USER STATUSES' order by order_num");
        Select statuses = new Select("UserStat");
        while (status_rs.next())
        {
	    if (status.equals(status_rs.getString(1)))
	    {
	     	statuses.addOption(new Option (status, status, true));
             	     
	     }
	     else          
	     {
	     	statuses.addOption(new Option(status_rs.getString(1)));
	     }
	}
	b1.addItem(statuses)
	 .addItem(SimpleItem.LineBreak)
	  .addItem((new SimpleItem("Approved Date(mm/dd/yyyy) ")).setBold());
	
	// A null approved_date gives an empty app_date field, the same way as the NAC date above.
	if(rs.getDate("approved_date") != null)
	{	    
	b1.addItem(new TextField("app_date", 15, 10, df.format(rs.getDate("approved_date"))));
	}
	else
	{
	     b1.addItem(new TextField("app_date", 15, 10, ""));
	}

	b1.addItem(SimpleItem.LineBreak)
	  .addItem((new SimpleItem("Submitter ")).setBold())
	  .addItem(new TextField("submitter", 20, 10, rs.getString("who_enable")))
	  .addItem(SimpleItem.Paragraph)
	    
	  .addItem((new SimpleItem("Status Log")).setBold().setFontColor(Color.red).setCenter())
	  .addItem(SimpleItem.LineBreak);

     	// The status log has three columns: status, date and submitter.
     	DynamicTable stLog = new DynamicTable(3);
	stLog.setBackgroundColor(Color.cyan);
        stLog.setBorderColor(Color.black);
	stLog.setCellSpacing(1);
	stLog.setCellPadding(2);
	// Row count is one header plus one row for each date present. With both dates, k=3 and the
	// rows are header, Enabled, Disabled. With only removal_date, k=2, and Disabled goes into
	// tr[1], which is tr[k-1].
	int k=1;
	if(rs.getDate("approved_date")!=null)
	    k++;
	if(rs.getDate("removal_date")!=null)
	    k++;
	TableRow tr[] = new TableRow[k];
	for(int z=0;z<k;z++)
	    tr[z]= new TableRow();
		
	tr[0].addCell(new TableDataCell((new SimpleItem("Status")).setBold().setCenter()))
	    .addCell(new TableDataCell((new SimpleItem("Date")).setBold().setCenter()))
	    .addCell(new TableDataCell((new SimpleItem("Submitter")).setBold().setCenter()));

	// k>1 holds whenever either date exists, so the date test alone decides whether the Enabled
	// row is filled.
	if(k>1&&rs.getDate("approved_date")!=null)
	{
	    tr[1].addCell(new TableDataCell((new SimpleItem("Enabled")).setBold().setCenter()))
		.addCell(new TableDataCell((new SimpleItem(df.format(rs.getDate("approved_date")))).setBold().setCenter()))
		.addCell(new TableDataCell((new SimpleItem(rs.getString("who_enable"))).setBold().setCenter()));
	}
	if(k>1&&rs.getDate("removal_date")!=null)
	{
	    tr[k-1].addCell(new TableDataCell((new SimpleItem("Disabled")).setBold().setCenter()))
		.addCell(new TableDataCell((new SimpleItem(df.format(rs.getDate("removal_date")))).setBold().setCenter()))
		.addCell(new TableDataCell((new SimpleItem(rs.getString("who_disable"))).setBold().setCenter()));
	}
	for(int z=0;z<k;z++)
	    stLog.addRow(tr[z]);

	b1.addItem(stLog.setCenter())
	    .addItem(SimpleItem.Paragraph)
	    .addItem((new SimpleItem("Emails")).setBold().setFontColor(Color.red).setCenter())
	    .addItem(SimpleItem.LineBreak)
	    .addItem((new SimpleItem("1. Registration Received  ")).setBold())
	    .addItem(new Link("raldemex.admin.SendEmail?op=1&uid=" + meParam + "&u=" + uParam,
			      (new SimpleItem("Send Now")).setBold().setFontColor(Color.red)))
	    .addItem(SimpleItem.Paragraph)
    
	    .addItem((new SimpleItem("2. NAC/Security Clearance not on file  ")).setBold())
	    .addItem(new Link("raldemex.admin.SendEmail?op=2&uid=" + meParam + "&u=" + uParam,
			      (new SimpleItem("Send Now")).setBold().setFontColor(Color.red)))
	    .addItem(SimpleItem.Paragraph)

	    .addItem((new SimpleItem("3. NAC/Security Clearance received & Registration confirmed  ")).setBold())
	    .addItem(new Link("raldemex.admin.SendEmail?op=3&uid=" + meParam + "&u=" + uParam,
			      (new SimpleItem("Send Now")).setBold().setFontColor(Color.red)))
	    .addItem(SimpleItem.Paragraph)

	    .addItem((new SimpleItem("4. Sponsor Verification  ")).setBold())
	    .addItem(new Link("raldemex.admin.SendEmail?op=4&uid=" + meParam + "&u=" + uParam,
			      (new SimpleItem("Send Now")).setBold().setFontColor(Color.red)))
	    .addItem(SimpleItem.Paragraph)

	    .addItem((new SimpleItem("5. Registration Confirmed  ")).setBold())
	    .addItem(new Link("raldemex.admin.SendEmail?op=5&uid=" + meParam + "&u=" + uParam,
			      (new SimpleItem("Send Now")).setBold().setFontColor(Color.red)))
	    .addItem(SimpleItem.Paragraph)

	    .addItem((new SimpleItem("6. 5-day Reminder  ")).setBold())
	    .addItem(new Link("raldemex.admin.SendEmail?op=6&uid=" + meParam + "&u=" + uParam,
			      (new SimpleItem("Send Now")).setBold().setFontColor(Color.red)))
	    .addItem(SimpleItem.Paragraph)

	    .addItem((new SimpleItem("Email Log")).setBold().setFontColor(Color.red).setCenter())
	    .addItem(SimpleItem.LineBreak);

	// Rows are grouped by sender and sent_date, and count(*) in column 1 is the number of emails
	// in each group.
	PreparedStatement email_pstmt = connect.prepareStatement("select count(*),sent_date,sender from user_emails where oracle_uid=?" +
		" group by sender,sent_date");
	email_pstmt.setString(1, uid);
	ResultSet count_rs = email_pstmt.executeQuery();
	// The first pass only counts groups so the rows can be sized: jj starts at 1 for the header,
	// so 4 groups give jj=5.
	int jj=1;
	while(count_rs.next())
	{
	    jj++;
	}     
     
     
	DynamicTable Elog = new DynamicTable(3);//3 columns - NUMBER, date, name
	Elog.setBackgroundColor(Color.cyan);
	Elog.setBorderColor(Color.black);
	Elog.setCellSpacing(1);
	Elog.setCellPadding(2);
	TableRow tr1[]= new TableRow[jj];
	for(int z=0;z<jj;z++)
	    tr1[z] = new TableRow();

	// The query is run a second time to read the rows it just counted, filling tr1 from index 1
	// onward.
	ResultSet email_rs = email_pstmt.executeQuery();
	tr1[0].addCell(new TableDataCell((new SimpleItem("email number")).setBold().setCenter()))
	    .addCell(new TableDataCell((new SimpleItem("date")).setBold().setCenter()))
	    .addCell(new TableDataCell((new SimpleItem("sender")).setBold().setCenter()));
	int ii=1;
	// The body is filled only when at least one group was counted; otherwise the table shows just
	// its header row.
	if(jj>1)
	{
	
 	    while(email_rs.next())
	    {
		tr1[ii++].addCell(new TableDataCell(new SimpleItem(email_rs.getString(1))))
		    .addCell(new TableDataCell((new SimpleItem(df.format(email_rs.getDate("sent_date")))).setBold()))
		    .addCell(new TableDataCell((new SimpleItem(email_rs.getString("sender"))).setBold()));
	    }
	}
	for(int z=0;z<jj;z++)
	    Elog.addRow(tr1[z]);
	b1.addItem(Elog.setCenter());
	sb1.append(b1);
	return sb1;
      } finally {
         connect.close();
      }
    }


    /**
     * Writes a GET form that leads back to WelcomePage, with the caller's id HTML-escaped into the
     * hidden uid field.
     */
    private void BackHome( PrintWriter out )
    {
         out.println("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
         out.println("<input type=hidden name=\"uid\" value=\"" + htmlEscape(me) + "\">");
         out.println("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
    }

    /**
     * The same back-to-menu form, but without the hidden uid; doGet uses it when the caller lacks
     * the required level.
     */
    private  HtmlStringBuffer  BackMainHome ( )
    {
         HtmlStringBuffer bb1 = new HtmlStringBuffer();
	 bb1.appendln("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
         bb1.appendln("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
	 return bb1;
    }

    /**
     * String.valueOf turns null into the text "null" rather than throwing. Spaces become "+" under
     * form encoding. UTF-8 is a charset every Java runtime must support, so the catch only turns
     * the checked exception into an unchecked one.
     */
    public static String urlEncode(String s)
    {
         try
         {
              // "~" is left as it is, a character links carry plainly (the frameset's encoded ids use it)
              return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("%7E", "~");
         }
         catch (UnsupportedEncodingException e)
         {
              throw new IllegalStateException(e);
         }
    }

    /**
     * Returns null for null input, and otherwise replaces the five characters &, <, >, " and '.
     * For example, a"b becomes a&quot;b, so a value can sit inside a quoted attribute without
     * ending it.
     */
    public static String htmlEscape(String s)
    {
         if (s == null)
              return null;
         StringBuilder sb = new StringBuilder(s.length());
         for (int i = 0; i < s.length(); i++)
         {
              char c = s.charAt(i);
              switch (c)
              {
                   case '&':  sb.append("&amp;"); break;
                   case '<':  sb.append("&lt;"); break;
                   case '>':  sb.append("&gt;"); break;
                   case '"':  sb.append("&quot;"); break;
                   case '\'': sb.append("&#39;"); break;
                   default:   sb.append(c);
              }
         }
         return sb.toString();
    }

    /**
     * POST requests get exactly the same handling as GET, including the level check and the
     * synchronized field use.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException
    {
          doGet(request, response);
    }

}
