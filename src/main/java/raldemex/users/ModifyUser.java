/*
 * Renders an HTML form, prefilled from the database, that lets a logged-in user edit their own
 * profile and their sponsor's details. doGet first checks the login and then the code from
 * UserValidation.Validation, and only when both pass does it print the page that HTMLString
 * builds. HTMLString joins a JavaScript checker from JSValidation with the form body from
 * UserForm. UserForm opens one JDBC connection, reads the user's user_info row, and then runs a
 * series of lookups against the domain table to fill each drop-down, marking the option that
 * matches the stored value. The form posts to raldemex.pub.InsertUser with hidden fields that
 * carry the uid, and doPost takes the same path as doGet.
 */
package raldemex.users;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Image;
import oracle.html.Item;
import oracle.html.Option;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Script;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

public class ModifyUser extends HttpServlet {
    /**
     * Set from the request at the start of each doGet and read later by UserForm for every
     * uid-bound query and hidden field. Because this field lives on the shared servlet instance,
     * doGet is synchronized so that one request's uid is not replaced by another's while a page is
     * being built.
     */
    private String uid;
    private conf dbconf;
  
    /**
     * Checks run in a fixed order: session login first, then the validation code. Each failure
     * prints a message and a back button, then returns before any form HTML is written.
     */
    public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

	response.setContentType("text/html");
	PrintWriter out = response.getWriter();
	dbconf = new conf(request);
	uid = request.getParameter("uid");
        UserValidation userValidation = new UserValidation();  
 
	try {
	    if (userValidation.UserLogin(uid,request)==false) {
                  out.println("<body bgcolor=white>");
                  out.println("You are logout, you need to login again!");
                  BackHome(out);
                  return;
             }   
	    // Per the messages below, 0 means an unknown user and 1 a wrong password. Any other value,
	    // for example 2, falls through to the form.
	    int validation = userValidation.Validation(request);
	    if (validation == 0) {
		out.println(" You are not TMD user!");
		BackHome(out);
                return;
	    } else if (validation == 1) {
		out.println("You need correct password to login!");	
		BackHome(out);
                return;
	    } else {
	        // HTMLString builds the whole page before println runs. A database failure partway
	        // through therefore prints only the catch message below, never part of a form.
	        out.println(HTMLString());
	    }
	} catch (ClassNotFoundException ex) {
	    out.println("Can not load JDBC Driver!");
	} catch (SQLException sqlex) {
	    // The SQL error text is written into the page instead of being passed to the container.
	    out.println (sqlex.getMessage());
	}
    }
    
    /**
     * The onsubmit handler calls the Validation function that JSValidation emits, so the two names
     * must stay in step for the client-side check to run.
     */
    private HtmlStringBuffer HTMLString() throws ClassNotFoundException, SQLException {
	HtmlStringBuffer hsb = new HtmlStringBuffer();
	hsb.appendln("<HTML>");
	hsb.appendln("<HEAD>");
	hsb.appendln("<TITLE>ASC TMD User Modification Form</TITLE>");
	hsb.append(JSValidation());
	hsb.appendln("</HEAD>");
	// The fields emitted by UserForm, including the hidden uid, are what this POST delivers to
	// InsertUser.
	hsb.append("<FORM METHOD=\"POST\" ACTION=\"raldemex.pub.InsertUser\" OnSubmit=\"return Validation(this)\">");
	hsb.append(UserForm());
	return hsb;
    }

    /**
     * Builds the client-side checks: eight personal fields are always required, and six sponsor
     * fields are required unless the fourth user-type option is chosen.
     */
    private Script JSValidation () {
	Script JS = new Script("JavaScript");
	// userType[3] is the fourth option of the userType select, which UserForm fills from the USER
	// TYPES rows in order_num order, so reordering that table changes which type skips the sponsor
	// checks. myEmpty strips only leading spaces (code 32): a value of three spaces becomes empty
	// and returns true, while " a" becomes "a" and returns false. Tabs are not stripped.
	String code = "function Validation(form) {\n" +
	    "   if (myEmpty(form.firstname)) {\n" +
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
	    "   if (! form.userType[3].selected) {\n" +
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
            "      if (myEmpty(form.s_address)) {\n" +
            "         ErrorSponsor(\"Address\")\n" +
            "         return false\n" +
            "      }\n" +
            "      if (myEmpty(form.s_city   )) {\n" +
            "         ErrorSponsor(\"City\")\n" +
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
	    "   alert(\"Since your Employment is not DoD, you must provide Sponsor Information. " +
	    "Sponsor's \" + err + \" was blank. " +
	    "Please go back to the form and correct the error.\")\n" +
	    "}\n";
	JS.setCode(code);
	return JS;
    }

    /**
     * Opens one connection, and the finally block closes it on every exit, including the early "No
     * such User!" return and any SQLException. The user's row in rs stays positioned on its first
     * row for the whole method, because stmt is never re-run, so later fields read from it
     * directly.
     */
    private HtmlBody UserForm() throws ClassNotFoundException, SQLException {
        HtmlBody body = new HtmlBody();
	body.setBackgroundColor("#ffffe6");
	Class.forName(conf.JdbcDriver);
	Connection conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
	try {
	PreparedStatement stmt = conn.prepareStatement("select * from user_info where oracle_uid = ?");
	// stmt1 is reused for every domain lookup. Running a new query on a JDBC Statement closes that
	// statement's previous result set, so each lookup loop must finish before the next query is
	// issued on stmt1.
	Statement stmt1 = conn.createStatement();
	
	stmt.setString(1, uid);
	ResultSet rs = stmt.executeQuery();

	// Only the first matching row is used. When there is none, the body holds just this message,
	// while the FORM tag from HTMLString is still printed before it.
	if( rs.next() == false ) {
	    body.addItem(new SimpleItem("No such User!"));
	    return body;
	} else {
	    // uid comes straight from the request, so it is escaped before being shown as page text.
	    body.addItem(new SimpleItem("TMD User " + escapeHtml(uid) +"'s Information")
			 .setBold().setFontSize(5).setCenter())
		.addItem(new SimpleItem("Now you can modify your user information... ")
			 .setBold().setItal().setFontColor(Color.olive).setFontSize(3))
		.addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("(Required fields are marked *)")
                         .setBold().setItal().setFontColor(Color.red).setFontSize(3))
                .addItem(SimpleItem.LineBreak);
	}

	body.addItem(new Image(conf.ImageBase+"wavy.gif"))
	    .addItem(SimpleItem.Paragraph);

	// Read before stmt1 runs its first domain query, but rs belongs to stmt, so stmt1's queries do
	// not disturb it.
	String surtitle = rs.getString("surtitle");

	boolean flag = false;
	
	ResultSet rs1 = stmt1.executeQuery("select * from domain "+
					   "where domain_name='SURTITLES' order by order_num asc");

	Select slt = new Select("surtitle");

	// The matching row's option uses the stored surtitle as both label and value and is passed
	// true so it shows as chosen. Every other row gets a plain option built from its char_code.
	while(rs1.next()) {
	    if(surtitle.equals(rs1.getString("char_code"))) {
		flag = true;
		slt.addOption(new Option(surtitle,surtitle,true));
	    } else {
		slt.addOption(new Option(rs1.getString("char_code")));
	    }
	}

	// A "Surtitle*" entry with value "surtit" is always appended last. It is the chosen one only
	// when no domain row matched: a stored surtitle that is missing from SURTITLES leaves this
	// entry chosen.
	if(flag==false) {
	    slt.addOption(new Option("Surtitle*", "surtit",true));
	} else {
	    slt.addOption(new Option("Surtitle*", "surtit",false));
	}
	
	body.addItem(slt);
	rs1.close();

        body.addItem(new SimpleItem("First Name*: ").setBold())
	    .addItem(new TextField("firstname", 35, 15, rs.getString("first_nam")))
	    .addItem(new SimpleItem("Middle Name: ").setBold())
	    .addItem(new TextField("middlename", 35, 15, rs.getString("middle_nam")))
	    .addItem(new SimpleItem("Last Name*: ").setBold())
            .addItem(new TextField("lastname", 35, 15, rs.getString("last_nam")))
            .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Primary Street Address*: ").setBold())
            .addItem(new TextField("address", 50, 30, rs.getString("address")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Secondary Address: ").setBold())
            .addItem(new TextField("address2", 50, 30, rs.getString("address2")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Room Number: ").setBold())
	    .addItem(new TextField("room", 10, 10, rs.getString("room_num")))
	    .addItem(new SimpleItem("Mail Stop: ").setBold())
	    .addItem(new TextField("mail", 20, 20, rs.getString("mail_stop")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("City*: ").setBold())
            .addItem(new TextField("city", 30, 30, rs.getString("city")))
	    .addItem(new SimpleItem("State*: ").setBold());
	
	String state = rs.getString("state");

	rs1 = stmt1.executeQuery("select * from domain "+
				 "where domain_name='STATES' order by expsn asc");
	Select sstate = new Select("state");
	while(rs1.next()) {
	    // The domain expsn is trimmed before comparison, so trailing spaces stored in the table
	    // still match. The matching option shows the stored state, and the others show the
	    // untrimmed expsn.
	    if(state.equals(rs1.getString("expsn").trim())) {
		sstate.addOption(new Option(state,state,true));
	    } else {
		sstate.addOption(new Option(rs1.getString("expsn")));
	    }
	}
	body.addItem(sstate);
	rs1.close();

        body.addItem(new SimpleItem("Zip Code*: ").setBold())
	    .addItem(new TextField("zip", 11, 11, rs.getString("zip")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Country*: ").setBold());

	// find country asc
	String country = rs.getString("country");
	rs1 = stmt1.executeQuery("select * from domain "+
				 "where domain_name='COUNTRIES' order by order_num asc");
	Select scountry = new Select("country");
	while(rs1.next()) {
	    // The user's country is compared with char_code, but the option's label and value are the
	    // expsn text. The value posted back is therefore the expanded name, not the code.
	    if(country.equals(rs1.getString("char_code"))) {
		scountry.addOption(new Option(rs1.getString("expsn"),
					      rs1.getString("expsn"),true));
	    } else {
		scountry.addOption(new Option(rs1.getString("expsn")));
	    }
	}

	body.addItem(scountry)
	    .addItem(SimpleItem.LineBreak);
	rs1.close();


	body.addItem(new SimpleItem("Phone*: ").setBold())
	    .addItem(new TextField("phone", 15, 15, rs.getString("phone")))
	    .addItem(new SimpleItem("Phone Extension: ").setBold())
	    .addItem(new TextField("ext", 5, 5, rs.getString("phone_ext")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Alternate Phone: ").setBold())
	    .addItem(new TextField("alt_phone", 15, 15, rs.getString("alt_phone")))
	    .addItem(new SimpleItem("FAX: ").setBold())
	    .addItem(new TextField("fax", 15, 15, rs.getString("fax")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Email Address*:").setBold())
	    .addItem(new TextField("email", 50, 50, rs.getString("email")))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Would you like your email address to be shared with other attendees?*").setBold())
	    .addItem(SimpleItem.LineBreak)
            .addItem(new SimpleItem("Yes"));
	// Only an exact "Y" marks Yes. Any other stored value, such as "N" or "y", marks No, so
	// exactly one radio in the pair starts checked.
	if (rs.getString("share_email").equals("Y"))
	    body.addItem(new Radio("shared", "Y", true))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("shared", "N"));
	else
	    body.addItem(new Radio("shared", "Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("shared", "N",true));

	body.addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Would you like us to add your email address to our ASC PET mailing list?* ").setBold())
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Yes"));
	// Same rule as share_email: only "Y" checks Yes, and anything else checks No.
	if(rs.getString("list_email").equals("Y"))
	    body.addItem(new Radio("list","Y",true))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("list","N"));
	else
	    body.addItem(new Radio("list","Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("list","N",true));
	
	body.addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Which is your Computational Technology Area (CTA)?").setBold())
	    .addItem(SimpleItem.LineBreak);

	// Reads the user's PRIMARY CTA. If there is no such row, "N/A" is used, which then marks only
	// domain entries whose expsn begins with "N/A".
	PreparedStatement primaryStmt = conn.prepareStatement("select cta from student_ctas where student_uid = ? and type='PRIMARY'");
	primaryStmt.setString(1, uid);
	ResultSet rsPrimary = primaryStmt.executeQuery();
	String the_cta;
	if(rsPrimary.next() )
	    the_cta = rsPrimary.getString(1);
	else
	    the_cta = "N/A";
	rsPrimary.close();

	ResultSet rsCtas = stmt1.executeQuery("select * from domain where domain_name='CTAS' order by order_num asc");
	
	Select cta = new Select("cta");
	while(rsCtas.next()) {
	    // This is a prefix test, not equality. A stored cta "AB" marks an expsn "AB something",
	    // and every entry that starts with the same text is marked.
	    if (rsCtas.getString("expsn").indexOf(the_cta)==0 ) {
		cta.addOption(new Option(rsCtas.getString("expsn"), rsCtas.getString("expsn"),true));
	    } else {
		cta.addOption(new Option(rsCtas.getString("expsn")));
	    }
	}
	body.addItem(cta)
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("What other CTAs do you have interest in?(Choose all that apply.)").setBold())
	    .addItem(SimpleItem.LineBreak);
	rsCtas.close();
	
	ResultSet rs2 = stmt1.executeQuery("select * from domain where domain_name='CTAS' order by order_num asc");
	Select cta2 = new Select("cta2",4,true);
	
	// Picks up the user's CTAs whose type is NULL, i.e. the secondary interests, kept apart from
	// the PRIMARY one above.
	PreparedStatement stmt2 = conn.prepareStatement("select cta from student_ctas where student_uid = ? and type is NULL");
	stmt2.setString(1, uid);
	
	while(rs2.next()) {
	    boolean flag2 = false;
	    // stmt2 is re-run for every CTA domain row, so N domain rows cost N extra queries. Each
	    // run closes its previous result, and rsOther is also closed explicitly at the end of each
	    // pass.
	    ResultSet rsOther = stmt2.executeQuery();
	    while(rsOther.next()) {
		// Uses the same prefix rule as the primary list. The inner loop stops at the first stored
		// CTA that prefixes this expsn, so a domain row is marked at most once.
		if(rs2.getString("expsn").indexOf(rsOther.getString(1)) == 0) {
		    flag2 = true;
		    break;
		} 
	    }
		
	    if (flag2==true) {
		cta2.addOption(new Option(rs2.getString("expsn"), rs2.getString("expsn"),true));
	    } else {
		cta2.addOption(new Option(rs2.getString("expsn")));
	    }
	    rsOther.close(); 
	}

	body.addItem(cta2)
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("List special needs (e.g., mobility impaired):").setBold())
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new TextArea("comments", 60, 3, rs.getString("user_comment")))
	    .addItem(SimpleItem.LineBreak);
	rs2.close();

	// find country asc
	rs1 = stmt1.executeQuery("select * from domain where domain_name='COUNTRIES' order by order_num asc");
	// Unlike the country field above, citizenship is compared with the expsn text, not the
	// char_code.
	String citizenship = rs.getString("citizenship");

	body.addItem(new SimpleItem("What is your country of citizenship?*: ").setBold());
	Select scountry1 = new Select("citizenship");
	while(rs1.next()) {
	    if(citizenship.equals(rs1.getString("expsn"))) {
		scountry1.addOption(new Option(rs1.getString("expsn"),rs1.getString("expsn"),true));
	    } else {
		scountry1.addOption(new Option(rs1.getString("expsn")));
	    }
	}
	body.addItem(scountry1)
	    .addItem(SimpleItem.LineBreak);
	rs1.close();

	body.addItem(new SimpleItem("** Please note: All ASC MSRC students must meet citizenship requiremens as per")) 
	    .addItem(SimpleItem.LineBreak)
            .addItem(new SimpleItem("\"Foreign National Access to the ASC MSRC\" document.").setBold())
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Permit Type").setBold());

	// permit type 
	rs1 = stmt1.executeQuery("select * from domain where domain_name='PERMIT TYPES' order by order_num asc");
	Select permit = new Select("permit");
	while(rs1.next()) {
	    // The user's permit_type is compared with char_code, and the matching option carries
	    // char_code as both label and value.
	    if (rs1.getString("char_code").equals(rs.getString("permit_type"))) {
		permit.addOption(new Option(rs1.getString("char_code"),rs1.getString("char_code"),true));
	    } else {
		permit.addOption(new Option(rs1.getString("char_code")));
	    }
	}
	rs1.close();

	// A missing expiration date leaves the field blank. Otherwise the date is shown day first,
	// then month, then four-digit year, using the EST time zone to match the hint in the label
	// beside the field.
	String exp_date = "";
	TimeZone timeZone = TimeZone.getTimeZone("EST");
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	dateFormat.setTimeZone(timeZone);
	if( rs.getDate("expiration_date") != null )
	    exp_date = dateFormat.format(rs.getDate("expiration_date"));

	body.addItem(permit)
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Permit Number").setBold())
	    .addItem(new TextField("p_num",20,20,rs.getString("permit_num")))
	    .addItem(new SimpleItem("Expiration Date (dd/mm/yyyy) ").setBold())
	    .addItem(new TextField("exp_date",20,20,exp_date))
	    .addItem(SimpleItem.LineBreak);

	// nac types
	String nactype = rs.getString("nac_type");
	body.addItem(new SimpleItem("Do you have a NAC or Security Clearance? ").setBold());
	rs1 = stmt1.executeQuery("select * from domain where domain_name='NAC TYPES' order by order_num asc");
	Select nactypes = new Select("nac_type");
	while(rs1.next()) {
	    // Same pattern as the other char_code lookups: the stored nac_type selects the option
	    // whose char_code equals it exactly.
	    if (nactype.equals(rs1.getString("char_code"))) {
		nactypes.addOption(new Option(rs1.getString("char_code"), rs1.getString("char_code"),true));
	    } else {
		nactypes.addOption(new Option(rs1.getString("char_code")));
	    }
	}
	body.addItem(nactypes)
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("What is your Business Types?* ").setBold());
	rs1.close();
	
	
	// Business types
	String btype = rs.getString("business_type");

	rs1 = stmt1.executeQuery("select * from domain where domain_name='BUSINESS TYPES' order by order_num asc");
	Select btypes = new Select("B_type");
	while(rs1.next()) {
	    // The stored business_type selects the option whose char_code matches; its value is posted
	    // under the name B_type.
	    if (btype.equals(rs1.getString("char_code"))) {
		btypes.addOption(new Option(rs1.getString("char_code"), rs1.getString("char_code"),true));
	    } else {
		btypes.addOption(new Option(rs1.getString("char_code")));
	    }
	}
	body.addItem(btypes)
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("What is your Business Name?* ").setBold())
	    .addItem(new TextField("b_name", 50, 50, rs.getString("business_name")))
	    .addItem(SimpleItem.LineBreak);
	rs1.close();
	    
	// user types
	body.addItem(new SimpleItem("What is your User Type?*: ").setBold());
	String usertype = rs.getString("user_type");

	// The order here fixes the option positions that JSValidation's userType[3] test depends on.
	rs1 = stmt1.executeQuery("select * from domain where domain_name = 'USER TYPES' order by order_num");


	Select sUserType = new Select("userType");

	while(rs1.next()) {
	    if(usertype.equals(rs1.getString("char_code"))) {
		sUserType.addOption(new Option(rs1.getString("char_code"),rs1.getString("char_code"),true));
	    } else {
		sUserType.addOption(new Option(rs1.getString("char_code")));
	    }
	}
	body.addItem(sUserType)
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Provide 4-digit number only you and the TMD administrator will know in case you forget your password and need it reset: ").setBold())
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new TextField("ssn", 4, 4, rs.getString("ssan_last4")))
	    .addItem(SimpleItem.Paragraph);


	// The sponsor is looked up in the users table by the user's spons_agency_uid. Its address is
	// then fetched separately through the sponsor's address_id.
	String spons_agency_uid = rs.getString("spons_agency_uid");
	PreparedStatement sponsorStmt = conn.prepareStatement("select * from users where oracle_uid = ?");
	sponsorStmt.setString(1, spons_agency_uid);
	ResultSet sponsor = sponsorStmt.executeQuery();
	// Every sponsor value starts as "", so the sponsor fields render blank when no sponsor row or
	// address row is found.
	String s_lastname = "";
	String s_firstname = "";
	String s_phone = "";
	String s_phone_ext = "";
	String s_fax = "";
	String s_email = "";
	String s_organization = "";
	String s_surtitle ="";
	String s_middlename = "";
	String s_address ="";
	String s_zip = "";
	String s_city = "";
	String s_state = "";
	String s_country = "";
	String s_alt_phone = "";
	String s_mail = "";
	String s_room = "";
	String s_address_id="";

	if (sponsor.next()) {
	    s_lastname = sponsor.getString("last_nam");
	    s_firstname = sponsor.getString("first_nam");
	    s_middlename = sponsor.getString("middle_nam");
	    s_phone = sponsor.getString("phone");
	    s_phone_ext = sponsor.getString("phone_ext");
	    s_fax = sponsor.getString("fax");
	    s_email = sponsor.getString("email");
	    s_organization = sponsor.getString("organization");
	    s_mail = sponsor.getString("mail_stop");
	    s_alt_phone = sponsor.getString("alt_phone");
	    s_address_id = sponsor.getString("address_id");
	    s_room = sponsor.getString("room_num");
	}

	// When no sponsor row was found, s_address_id is still "", and that is the value bound here.
	PreparedStatement addressStmt = conn.prepareStatement("select * from addresses where address_id = ?");
	addressStmt.setString(1, s_address_id);
	ResultSet s = addressStmt.executeQuery();

	if (s.next()) {
	    s_address = s.getString("address");
	    s_city = s.getString("city");
	    s_zip = s.getString("zip");
	    s_state = s.getString("state");
	    s_country = s.getString("country");
	}

	body.addItem(new Image(conf.ImageBase+"wavy.gif"))
	    .addItem(SimpleItem.Paragraph)
	    .addItem(new SimpleItem("IF APPLICANT IS NOT A DOD EMPLOYEE, COMPLETE THE FOLLOWING SECTION:").setBold())
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Sponsor Information:").setBold().setFontColor(Color.red).setFontSize(3))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Sponsor's Organization*").setBold());

	ResultSet o = stmt1.executeQuery("select * from domain "+
					 "where domain_name='ORGANIZATIONS' order by order_num asc");
	Select org = new Select("org");
	while(o.next()) {
	    // The sponsor's organization code selects the option whose char_code equals it. With no
	    // sponsor, "" is compared and nothing is marked.
	    if (o.getString("char_code").equals(s_organization)) {
		org.addOption(new Option(s_organization,s_organization,true));
	    } else {
		org.addOption(new Option( o.getString("char_code")));
	    }
	}
	
	body.addItem(org)
	    .addItem(SimpleItem.LineBreak);
	
	ResultSet sl;
	sl = stmt1.executeQuery("select * from domain where domain_name='SURTITLES' order by order_num asc");
	Select spons_surtitle = new Select("s_surtitle");
	while(sl.next()) {
	    if(sl.getString("char_code").equals(s_surtitle)) {
		spons_surtitle.addOption(new Option(s_surtitle,s_surtitle,true));
	    } else {
		spons_surtitle.addOption(new Option(sl.getString("char_code")));
	    }
	}
	// The "Surtitle*" placeholder is appended after the sponsor list and is never passed true.
	spons_surtitle.addOption(new Option("Surtitle*", "surtit",false));
	body.addItem(spons_surtitle)
	    .addItem(new SimpleItem("First Name*: ").setBold())
	    .addItem(new TextField("s_f_name", 35, 15, s_firstname))
	    .addItem(new SimpleItem("Middle Name: ").setBold())
	    .addItem(new TextField("s_m_name", 35, 15, s_middlename))
	    .addItem(new SimpleItem("Last Name*: ").setBold())
	    .addItem(new TextField("s_l_name", 35, 15, s_lastname))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Primary Street Address*: ").setBold())
            .addItem(new TextField("s_address", 50, 50, s_address))
            .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Secondary Address: ").setBold())
            .addItem(new TextField("s_address2", 50, 50, ""))
            .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Room Number: ").setBold())
	    .addItem(new TextField("s_room", 10, 10, s_room))
	    .addItem(new SimpleItem("Mail Stop: ").setBold())
	    .addItem(new TextField("s_mail", 20, 20, s_mail))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("City*: ").setBold())
	    .addItem(new TextField("s_city", 30,20,s_city))
	    .addItem(new SimpleItem("State*: ").setBold());

	ResultSet sr = stmt1.executeQuery("select * from domain"+
					  " where domain_name='STATES' order by expsn asc");
	Select spons_state = new Select("s_state");
	while(sr.next()) {
	    // Unlike the user's state list, this comparison is exact, with no trim, against the state
	    // from the sponsor's address row.
	    if (sr.getString("expsn").equals(s_state)) {
		spons_state.addOption(new Option(s_state,s_state,true));
	    } else {
		spons_state.addOption(new Option(sr.getString("expsn")));
	    }
	}
	body.addItem(spons_state);
	body.addItem(new SimpleItem("Zip Code*: ").setBold())
	    .addItem(new TextField("s_zip", 11, 11, s_zip))
	    .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Country*: ").setBold());

	// find country asc
	Select scountry2 = new Select("s_country");
	sr = stmt1.executeQuery("select * from domain where domain_name='COUNTRIES' "+
				"order by order_num asc");
	while(sr.next()) {
	    // The sponsor's country from the addresses row is compared with expsn, not char_code.
	    if(sr.getString("expsn").equals(s_country)) {
		scountry2.addOption(new Option(s_country, s_country,true));
	    } else {
		scountry2.addOption(new Option(sr.getString("expsn")));
	    }
	}
	
	body.addItem(scountry2)
	    .addItem(SimpleItem.LineBreak)
            .addItem(new SimpleItem("Phone*: ").setBold())
            .addItem(new TextField("s_phone", 15, 15, s_phone))
	    .addItem(new SimpleItem("Phone Extension: ").setBold())
	    .addItem(new TextField("s_ext", 5, 5, s_phone_ext))
            .addItem(SimpleItem.LineBreak)
	    .addItem(new SimpleItem("Alternate Phone: ").setBold())
	    .addItem(new TextField("s_alt_phone", 15, 15, s_alt_phone))
	    .addItem(new SimpleItem("FAX: ").setBold())
            .addItem(new TextField("s_fax", 15, 15, s_fax))
            .addItem(SimpleItem.LineBreak)
            .addItem(new SimpleItem("Email*:").setBold())
	    .addItem(new TextField("s_email", 50, 50, s_email))
	    .addItem(SimpleItem.Paragraph)
	    .addItem(new Hidden("purpose", rs.getString("purpose")))
	    .addItem(new Hidden("op", "1"))
	    .addItem(new Hidden("uid", uid))
	    .addItem(new Hidden("msrc_acct",rs.getString("msrc_nam")))
            .addItem(SimpleItem.Paragraph)
	    .addItem(new Submit("submit", "Submit Form").setBold())
	    .addItem((new Reset("Clear")).setBold());

	return body;
	} finally {
	    // Closing here releases the connection whether the method returns normally or throws.
	    conn.close();
	}
    }

    /**
     * Replaces the five HTML-special characters with entities, for example a<b becomes a&lt;b.
     * String.valueOf turns a null input into the text "null" instead of throwing.
     */
    private static String escapeHtml(String value) {
	String text = String.valueOf(value);
	StringBuilder sb = new StringBuilder(text.length());
	for (int i = 0; i < text.length(); i++) {
	    char c = text.charAt(i);
	    switch (c) {
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '&': sb.append("&amp;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }

    /**
     * Prints a one-button GET form leading back to the welcome page. It is used after each failed
     * check in doGet.
     */
    private void BackHome(PrintWriter out) {
          out.println("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");  
          out.println("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
    }


    public void doPost(HttpServletRequest request,
		       HttpServletResponse response)
             throws ServletException, IOException {
	// POST requests take exactly the GET path, including the login and validation checks.
	doGet(request, response);
    }
}
