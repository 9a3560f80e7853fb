/*
 * Builds, on each GET, the registration page as one HTML string: a HEAD holding a JavaScript
 * Validation function, then a POST form whose controls sit in an HtmlBody. Most drop-down lists
 * are filled by querying the domain table through one shared Statement, and each result set is
 * copied into a Select before the next query runs. Free-text fields, radio pairs, a hidden op
 * value and Submit/Reset buttons fill the rest, with a sponsor section that mirrors the
 * applicant's address and contact fields. The finished page is printed only after every query
 * succeeds; a driver or SQL error prints a message instead.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Image;
import oracle.html.Option;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Script;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

/**
 * Servlet that builds the public TMD registration form. Every drop-down list is filled from rows
 * of the "domain" table chosen by domain_name, so the choices can change without a code change.
 * The form posts to raldemex.pub.InsertUser, and the field names used here have to match the ones
 * that servlet reads.
 */
public class UserRegister extends HttpServlet {

	/**
	 * Each request opens its own connection and Statement, which are closed at the end; each
	 * ResultSet is closed explicitly once its options are copied. A ClassNotFoundException or
	 * SQLException only prints its message into the page, so a failure part way through writes no
	 * form at all, because the page is written out only at the end.
	 */
	public void doGet (HttpServletRequest req, HttpServletResponse resp)
	          	  throws ServletException, IOException {

		resp.setContentType("text/html");
		PrintWriter out = resp.getWriter();
		// Supplies the driver class, connect string, database user and password, and the ImageBase
		// prefix used for the divider images below.
		conf db = new conf(req);
		Connection conn = null;
		// One Statement serves every query in this method; under JDBC a new executeQuery on it
		// closes the previous ResultSet, so each list must be fully read before the next query is
		// issued.
		Statement statement;
		try {

			// load the driver class
			Class.forName(db.JdbcDriver);

			// establish a connection to the database
			conn = DriverManager.getConnection(db.ConnectStr, db.DBName, db.DBPassword);

			// create a Statement object
			statement = conn.createStatement();



			// Generate: HTML for page 
			HtmlStringBuffer resultsPage = new HtmlStringBuffer();
			// Holds the raw page text: the HEAD, the script and the opening FORM tag go here
			// directly, while all visible content is collected in body and appended afterwards.
			resultsPage.appendln("<HTML>");
			resultsPage.appendln("<HEAD>");

			// Generate: <TITLE>
			resultsPage.appendln("<TITLE>ASC TMD Registration Form</TITLE>");

			// generate: JavaScript
			String code = "function Validation(form) {\n"
				    + "   if (myEmpty(form.firstname)) {\n"
				    + "      ErrorMsg(\"First Name\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.lastname)) {\n"
				    + "      ErrorMsg(\"Last Name\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.address)) {\n"
				    + "      ErrorMsg(\"Address\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.city)) {\n"
				    + "      ErrorMsg(\"City\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.zip)) {\n"
				    + "      ErrorMsg(\"Zip\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.phone)) {\n"
				    + "      ErrorMsg(\"Phone\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.email)) {\n"
				    + "      ErrorMsg(\"Email\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (myEmpty(form.b_name)) {\n"
				    + "      ErrorMsg(\"Business Name\")\n"
				    + "      return false\n"
				    + "   }\n"
				    + "   if (! form.userType[3].selected) {\n"
				    + "      if (myEmpty(form.s_f_name)) {\n"
				    + "         ErrorSponsor(\"First Name\")\n"
				    + "         return false\n"
				    + "      }\n"
				    + "      if (myEmpty(form.s_l_name)) {\n"
				    + "         ErrorSponsor(\"Last Name\")\n"
				    + "         return false\n"
				    + "      }\n"
				    + "      if (myEmpty(form.s_phone)) {\n"
				    + "         ErrorSponsor(\"Phone\")\n"
				    + "         return false\n"
				    + "      }\n"
				    + "      if (myEmpty(form.s_email)) {\n"
				    + "         ErrorSponsor(\"Email\")\n"
				    + "         return false\n"
				    + "      }\n"
				    + "      if (myEmpty(form.s_address)) {\n"
				    + "         ErrorSponsor(\"Address\")\n"
				    + "         return false\n"
				    + "      }\n"
				    + "      if (myEmpty(form.s_city   )) {\n"
				    + "         ErrorSponsor(\"City\")\n"
				    + "         return false\n"
				    + "      }\n"
				    + "   }\n"
				    + "   return true\n"
                    + "\n"
				    + "}\n"
                    + "\n"
				    + "function myEmpty(str) {\n"
				    + "   var typein = new String(str.value)\n"
				    + "   if (typein.length == 0) return true\n"
				    + "   while(typein.charCodeAt(0) == 32)\n"
				    + "        typein = typein.substring(1)\n"
				    + "   if (typein.length == 0) return true\n"
				    + "   return false\n"
				    + "}\n"
                    + "\n"
				    + "function ErrorMsg(err) {\n"
				    + "   alert(\"Your \" + err + \" was blank, Please go back to the form to correct it!\")\n"
				    + "}\n"
                    + "\n"
				    + "function ErrorSponsor(err) {\n"
				    + "   alert(\"Since your Employment is not DoD, you must provide Sponsor Information. Sponsor's \" + err + \" was blank. Please go back to the form and correct the error.\")\n"
				    + "}\n";

			// Validation runs on submit and stops at the first blank required field, showing one
			// alert and returning false so the browser does not post. myEmpty counts a value as
			// blank when it is empty after its leading spaces are stripped: "   " becomes "" and
			// is blank, while a leading tab is not stripped and so counts as content. The sponsor
			// fields are required only when the userType option at index 3 (the fourth) is not
			// selected.
			Script JS = new Script("JavaScript");
			JS.setCode(code);
			resultsPage.append(JS);
			resultsPage.appendln("</HEAD>");


			// body section
			HtmlBody body = new HtmlBody();
			body.setBackgroundColor("#ffffe6");

			// form the HTML body section on dynamically content-based layout design

			resultsPage.append("<FORM METHOD=\"POST\" ACTION=\"raldemex.pub.InsertUser\" OnSubmit=\"return Validation(this)\">");
			// The SimpleItem setters return the item, so the styling calls chain inside addItem;
			// body.addItem likewise returns body, which the long chains below rely on.
			SimpleItem tmd = new SimpleItem("TMD Registration Form");
			body.addItem(tmd.setBold()
			             .setFontSize(5)
			             .setCenter());

			// Generate: * Denotes Required Field
			SimpleItem required = new SimpleItem("* Denotes Required Field");
			body.addItem(required.setBold()
			                .setItal()
			                .setFontColor(Color.red)
			                .setFontSize(3)
			                .setCenter())
	    			.addItem(SimpleItem.LineBreak);
			// The image path is ImageBase joined directly to the file name, so ImageBase must end
			// with its own separator, for example "images/" + "wavy.gif".
			body
			  .addItem(new Image(db.ImageBase + "wavy.gif"))
			  .addItem(SimpleItem.Paragraph);

			// Generate: Surtitle here
			String sqlst = "select * from domain where domain_name='SURTITLES' order by order_num asc";
			// Surtitle choices come from the char_code column in order_num order, and each Option
			// is built from that text alone.
			ResultSet surtitles = statement.executeQuery(sqlst); 
			Select st_select = new Select("surtitle");
			while (surtitles.next()) {
				st_select.addOption( new Option(surtitles.getString("char_code")) );
			}
			// A placeholder labelled "Surtitle*" with value "surtit" is added after the database
			// rows with a true flag; the Validation script does not check surtitle, so this value
			// can be posted unchanged.
			st_select.addOption( new Option("Surtitle*", "surtit", true ));
			body.addItem(st_select);
			// Closing right after copying means at most one result set from this method is open at
			// a time.
			surtitles.close();

			// Generate: First Name here
			body
			.addItem((new SimpleItem("First Name*: ")).setBold())
	    			.addItem(new TextField("firstname", 35, 15, ""))
			// Generate Middle Name here
			.addItem((new SimpleItem("Middle Name: ")).setBold())
			.addItem(new TextField("middlename", 35, 15, ""))
			// Generate Last Name here
			.addItem((new SimpleItem("Last Name*: ")).setBold())
			.addItem(new TextField("lastname", 35, 15, ""))
			.addItem(SimpleItem.LineBreak)

			// Generate: *Street Address 
				     .addItem((new SimpleItem("Primary Street Address*: ")).setBold())
			.addItem(new TextField("address", 50, 30, ""))
	    			.addItem(SimpleItem.LineBreak)

			// Generate: 2nd Street Address 
				     .addItem((new SimpleItem("Secondary Address: ")).setBold())
			.addItem(new TextField("address2", 50, 30, ""))
	    			.addItem(SimpleItem.LineBreak)

			// Generate: Room 
				     .addItem((new SimpleItem("Room Number: ")).setBold())
			.addItem(new TextField("room", 10, 10, ""))

			// Generate: Mail Stop
				     .addItem((new SimpleItem("Mail Stop: ")).setBold())
			.addItem(new TextField("mail", 20, 20, ""))
	     			.addItem(SimpleItem.LineBreak)

			// Generate: *City
				     .addItem((new SimpleItem("City*: ")).setBold())
			.addItem(new TextField("city", 30, 30, ""));

			// Generate: *State here
			body.addItem((new SimpleItem("State*: ")).setBold()); 
			// States are sorted by the expsn text itself rather than by order_num, so the list
			// stays alphabetical whatever order_num holds; expsn is also the text shown.
			sqlst = "select * from domain where domain_name='STATES' order by expsn asc";
			ResultSet states = statement.executeQuery(sqlst); 
			Select states_select = new Select("state");
			while (states.next()) {
				states_select.addOption( new Option(states.getString("expsn")) );
			}
			body.addItem(states_select);
			states.close();

			// Generate: *Zip Code
			body
			  .addItem((new SimpleItem("Zip Code*: ")).setBold())
	    			  .addItem(new TextField("zip", 11, 11, ""))
				  .addItem(SimpleItem.LineBreak);

			// Generate: *Country
			body.addItem((new SimpleItem("Country*: ")).setBold()); 
			// The country list reads expsn in order_num order; the same query runs again for
			// citizenship and for the sponsor's country.
			sqlst = "select * from domain where domain_name='COUNTRIES' order by order_num asc";
			ResultSet country = statement.executeQuery(sqlst); 
			Select c_select = new Select("country");
			while (country.next()) {
				c_select.addOption( new Option(country.getString("expsn")) );
			}
			body.addItem(c_select)
	    			.addItem(SimpleItem.LineBreak);
			country.close();

			// Generate: *Phone
			body
				  .addItem((new SimpleItem("Phone*: ")).setBold())
	    			  .addItem(new TextField("phone", 15, 15, ""))
	    			  .addItem((new SimpleItem("Phone Extension: ")).setBold())
	    			  .addItem(new TextField("ext", 5, 5, ""))
	     			  .addItem(SimpleItem.LineBreak)

			// Generate: Alternate Phone
				  .addItem((new SimpleItem("Alternate Phone: ")).setBold())
	    			  .addItem(new TextField("alt_phone", 15, 15, ""))

			// Generate: Fax
				  .addItem((new SimpleItem("FAX: ")).setBold())
	    			  .addItem(new TextField("fax", 15, 15, ""))
	     			  .addItem(SimpleItem.LineBreak)

			// Generate: *Email
				  .addItem((new SimpleItem("Email Address*:")).setBold())
	    			  .addItem(new TextField("email", 50, 50, ""))
	    			  .addItem(SimpleItem.LineBreak)

			// Generate: *Email Share
			  	  .addItem((new SimpleItem("Would you like your email address to be shared with other attendees?*")).setBold())
	    			  .addItem(SimpleItem.LineBreak)

				  .addItem(new SimpleItem("Yes"))
	    			  .addItem(new oracle.html.Radio("shared", "Y", true))
				  .addItem(new SimpleItem("No"))
	    			  .addItem(new oracle.html.Radio("shared", "N"))
				  .addItem(SimpleItem.LineBreak)

			// Generate: *Mailing List
			  	  .addItem((new SimpleItem("Would you like us to add your email address to our ASC PET mailing list?* ")).setBold())
	    			  .addItem(SimpleItem.LineBreak)

				  .addItem(new SimpleItem("Yes"))
	    			  .addItem(new oracle.html.Radio("list", "Y", true))
				  .addItem(new SimpleItem("No"))
	    			  .addItem(new oracle.html.Radio("list", "N"))
				  .addItem(SimpleItem.LineBreak)

			// Generate: CTA's
			  	.addItem((new SimpleItem("Which is your Computational Technology Area (CTA)?")).setBold())
	    			.addItem(SimpleItem.LineBreak);
			// The primary CTA is a single-choice list built from the CTAS rows.
			sqlst = "select * from domain where domain_name='CTAS' order by order_num asc";
			ResultSet ctas = statement.executeQuery(sqlst); 
			Select cta_select = new Select("cta");
			while (ctas.next()) {
				cta_select.addOption( new Option(ctas.getString("expsn")) );
			}
			body.addItem(cta_select)
	    			.addItem(SimpleItem.LineBreak)
			.addItem((new SimpleItem("What other CTAs do you have interest in?(Choose all that apply.)")).setBold())
	    			.addItem(SimpleItem.LineBreak);
			ctas.close();

			// The CTAS rows are queried a second time because the earlier result set has been read
			// to its end, and a ResultSet from a default createStatement() only moves forward.
			sqlst = "select * from domain where domain_name='CTAS' order by order_num asc";
			ResultSet cta = statement.executeQuery(sqlst); 
			// The 4 and true arguments, together with the "Choose all that apply" prompt, make
			// cta2 a multi-choice list, so several CTAs can be posted under one parameter name.
			Select m_select = new Select("cta2", 4, true);
			while (cta.next()) {
				m_select.addOption( new Option(cta.getString("expsn")) );
			}
			body.addItem(m_select)
	    			.addItem(SimpleItem.LineBreak)

			// Generate: special needs 
			  	  .addItem((new SimpleItem("List special needs (e.g., mobility impaired):")).setBold())
	    			  .addItem(SimpleItem.LineBreak)
	    			  .addItem(new TextArea("comments", 60, 3))
	    			  .addItem(SimpleItem.LineBreak);
			cta.close();

			// Generate: *Citizenship 
			body.addItem((new SimpleItem("Citizenship*: ")).setBold()); 
			// Citizenship reuses the COUNTRIES rows, so this list and the country list always
			// offer the same choices.
			sqlst = "select * from domain where domain_name='COUNTRIES' order by order_num asc";
			ResultSet citizenship = statement.executeQuery(sqlst); 
			Select citizenship_select = new Select("citizenship");
			while (citizenship.next()) {
				citizenship_select.addOption( new Option( citizenship.getString("expsn")) );
			}
			body.addItem(citizenship_select).addItem(SimpleItem.LineBreak);
			citizenship.close();

			body
            .addItem(new SimpleItem("** Please note: All ASC MSRC students must meet citizenship requiremens as per"))
            .addItem(SimpleItem.LineBreak)
            .addItem((new SimpleItem("\"Foreign National Access to the ASC MSRC\" document.")).setBold())
            .addItem(SimpleItem.LineBreak)

            // Generate: Permit Type
            .addItem((new SimpleItem("Permit Type")).setBold()); 
            // The permit, NAC, business-type, user-type and organization lists show char_code
            // values, while the state, country and CTA lists show expsn.
            sqlst = "select * from domain where domain_name='PERMIT TYPES' order by order_num asc";
            ResultSet permit = statement.executeQuery(sqlst); 
            Select permit_select = new Select("permit");
            while (permit.next()) {
                permit_select.addOption( new Option(permit.getString("char_code")) );
            }
            permit.close();

            body.addItem(permit_select)
	    			.addItem(SimpleItem.LineBreak)

			// Generate: Permit Number
			.addItem((new SimpleItem("Permit Number")).setBold())
	    			.addItem(new TextField("p_num", 20, 20, ""))

			// Generate: Expiration Date
			.addItem((new SimpleItem("Expiration Date (dd/mm/yyyy) ")).setBold())
	    			.addItem(new TextField("exp_date", 20, 20, ""))
	    			.addItem(SimpleItem.LineBreak)

			// Generate: NAC or Security Clearance
			.addItem((new SimpleItem("Do you have a NAC or Security Clearance? ")).setBold()); 

			sqlst = "select * from domain where domain_name='NAC TYPES' order by order_num asc";
			ResultSet nac = statement.executeQuery(sqlst); 
			Select nac_select = new Select("nac_type");
			while (nac.next()) {
				nac_select.addOption( new Option(nac.getString("char_code")) );
			}
			nac.close();

			body.addItem(nac_select);

         	      body
                  .addItem(SimpleItem.LineBreak)
                  .addItem((new SimpleItem("What is your Business Types?* ")).setBold());
	
			// Generate: Business Types 
			sqlst = "select * from domain where domain_name='BUSINESS TYPES' order by order_num asc";
			ResultSet b_types = statement.executeQuery(sqlst); 
			Select b_types_select = new Select("B_type");
			while (b_types.next()) {
				b_types_select.addOption( new Option(b_types.getString("char_code")) );
			}
			body
          .addItem(b_types_select)
          // Generate: UserType 
          .addItem(SimpleItem.LineBreak)
          .addItem((new SimpleItem("User Type: ")).setBold());
	
			// The order_num order fixes which option sits at index 3, the one the Validation
			// script treats as exempt from sponsor details; reordering or inserting USER TYPES
			// rows changes which user type skips the sponsor checks.
			sqlst = "select * from domain where domain_name = 'USER TYPES' order by order_num";
			ResultSet rsUserType = statement.executeQuery(sqlst); 
			Select userType = new Select("userType");
			while (rsUserType.next()) {
				userType.addOption( new Option(rsUserType.getString("char_code")) );
			}
			// b_name and the s_-prefixed sponsor fields below carry the names the Validation
			// script reads, so renaming any of them here must be matched in the script.
			body
			    .addItem(userType)
                .addItem(SimpleItem.LineBreak)

				// Generate: Business Name
				.addItem((new SimpleItem("What is your Business Name?* ")).setBold())
	    			.addItem(new TextField("b_name", 50, 50, ""))
	    			.addItem(SimpleItem.LineBreak)

				// Generate: SSN
				.addItem((new SimpleItem("Please provide a 4-digit number to be used for account verification purpose (For example, if you forget your password you will be asked for this number when you call): ")).setBold())
	    			.addItem(new TextField("ssn", 4, 4, ""))
	    			.addItem(SimpleItem.LineBreak)

    				// Generate: existing MSRC account
				.addItem((new SimpleItem("If you have a current MSRC account, please provide your User Name.")).setBold())
	    			.addItem(new TextField("msrc_acct", 20, 20, ""))
	    			.addItem(SimpleItem.Paragraph)
				.addItem(new Image(db.ImageBase + "wavy.gif"))
				.addItem(SimpleItem.Paragraph)

				// Generate: Sponsor Info
				.addItem((new SimpleItem("IF APPLICANT IS NOT A DOD EMPLOYEE, COMPLETE THE FOLLOWING SECTION:")).setBold())
	    			.addItem(SimpleItem.LineBreak)

				.addItem((new SimpleItem("Sponsor's Organization*")).setBold());
			b_types.close();

			sqlst = "select * from domain where domain_name='ORGANIZATIONS' order by order_num asc";
			ResultSet orgs = statement.executeQuery(sqlst); 
			Select org_select = new Select("org");
			while (orgs.next()) {
				org_select.addOption( new Option( orgs.getString("char_code")) );
			}
			body
			  .addItem(org_select)
	    			  .addItem(SimpleItem.LineBreak);
			// The sponsor surtitle repeats the applicant's surtitle query and placeholder under
			// the name s_surtitle.
			sqlst = "select * from domain where domain_name='SURTITLES' order by order_num asc";
			ResultSet s_surtitles = statement.executeQuery(sqlst); 
			Select s_surtitle = new Select("s_surtitle");
			while (s_surtitles.next()) {
				s_surtitle.addOption( new Option(s_surtitles.getString("char_code")) );
			}
			s_surtitle.addOption( new Option("Surtitle*", "surtit", true ));
			s_surtitles.close();
			body.addItem(s_surtitle)
			// Generate: sponsor's First Name here 
			  .addItem((new SimpleItem("First Name*: ")).setBold())
	    			  .addItem(new TextField("s_f_name", 35, 15, ""))
			  .addItem((new SimpleItem("Middle Name: ")).setBold())
			  .addItem(new TextField("s_m_name", 35, 15, ""))
			// Generate: sponsor's Last Name here
			  .addItem((new SimpleItem("Last Name*: ")).setBold())
			  .addItem(new TextField("s_l_name", 35, 15, ""))
	    			  .addItem(SimpleItem.LineBreak)

			// Generate: sponsor's Street Address 
			  .addItem((new SimpleItem("Primary Street Address*: ")).setBold())
	    			  .addItem(new TextField("s_address", 50, 50, ""))
	    			  .addItem(SimpleItem.LineBreak)
				     .addItem((new SimpleItem("Secondary Address: ")).setBold())
			  .addItem(new TextField("s_address2", 50, 50, ""))
	    			  .addItem(SimpleItem.LineBreak)

			// Generate: sponsor's Room
			  .addItem((new SimpleItem("Room Number: ")).setBold())
	    			  .addItem(new TextField("s_room", 10, 10, ""))
			// Generate: sponsor's Mail Stop
			  .addItem((new SimpleItem("Mail Stop: ")).setBold())
	    			  .addItem(new TextField("s_mail", 20, 20, ""))
			  .addItem(SimpleItem.LineBreak)
				     .addItem((new SimpleItem("City*: ")).setBold())
			  .addItem(new TextField("s_city", 30, 20, ""));
					
			// Generate: *sponsor's State here
			body.addItem((new SimpleItem("State*: ")).setBold());
			// The sponsor state and country lists repeat the applicant queries with s_-prefixed
			// names, keeping the two sets of answers separate in the posted form.
			sqlst = "select * from domain where domain_name='STATES' order by expsn asc";
			ResultSet s_states = statement.executeQuery(sqlst); 
			Select s_states_select = new Select("s_state");
			while (s_states.next()) {
				s_states_select.addOption( new Option(s_states.getString("expsn")) );
			}
			body.addItem(s_states_select);
			s_states.close();

			// Generate: *sponsor's Zip Code
			body
		 .addItem((new SimpleItem("Zip Code*: ")).setBold())
	    			  .addItem(new TextField("s_zip", 11, 11, ""))
	    			  .addItem(SimpleItem.LineBreak);

			// Generate: *sponsor's Country
			body.addItem((new SimpleItem("Country*: ")).setBold()); 
			sqlst = "select * from domain where domain_name='COUNTRIES' order by order_num asc";
			ResultSet s_country = statement.executeQuery(sqlst); 
			Select s_c_select = new Select("s_country");
			while (s_country.next()) {
				s_c_select.addOption( new Option(s_country.getString("expsn")) );
			}
			body.addItem(s_c_select)
	    			.addItem(SimpleItem.LineBreak);
			s_country.close();


			// Generate: Sponsor Info
			body
				.addItem((new SimpleItem("Phone*: ")).setBold())
	    		.addItem(new TextField("s_phone", 15, 15, ""))  // generate: Sponsor's PNumber
				 .addItem((new SimpleItem("Phone Extension: ")).setBold())
	    		 .addItem(new TextField("s_ext", 5, 5, ""))  // generate: + ext of sponsor
	     		 .addItem(SimpleItem.LineBreak)

				// Generate: s_Alternate Phone
				.addItem((new SimpleItem("Alternate Phone: ")).setBold())
	    		.addItem(new TextField("s_alt_phone", 15, 15, ""))

				// Generate: s_Fax
				.addItem((new SimpleItem("FAX: ")).setBold())
	    		.addItem(new TextField("s_fax", 15, 15, ""))
	     		.addItem(SimpleItem.LineBreak)

				// Generate: s_Email
				.addItem((new SimpleItem("Email*:")).setBold())
			  	.addItem(new TextField("s_email", 50, 50, ""))
			  	.addItem(SimpleItem.Paragraph);

			// A hidden op field with the value 0 is posted along with the visible fields.
			body.addItem(new Hidden("op", "0"))
				    .addItem(SimpleItem.Paragraph)
				    .addItem((new Submit("submit", "Submit Form")).setBold())
				    .addItem((new Reset("Reset")).setBold());

			// body is appended after the raw FORM tag, so every control added to it appears inside
			// the form in the output and is posted with it.
			resultsPage.append(body);

			// Send results page
			out.println(resultsPage);

		}
		catch( ClassNotFoundException e ) {
			// This message is written in place of the form, because resultsPage is printed only as
			// the last step of the try block.
			out.println( "Couldn't load database driver: " + e.getMessage() );
		}
		catch( SQLException e ) {
			// Only the exception's message text is written, with no HTML around it and no change
			// to the response status.
			out.println( e.getMessage() );
		}
		finally {
			// The connection is closed whether the page was printed or an error was reported; a
			// failure while closing is swallowed, so no exception leaves doGet from here.
			try { if (conn != null) conn.close(); } catch( SQLException e ) { }
		}

	}

}
