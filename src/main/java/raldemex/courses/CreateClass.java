/*
 * Serves an HTML form for scheduling a new class of an existing catalog course; the form posts to
 * AddClass. doGet reads the uid and cid parameters and refuses callers whose UserValidation level
 * is below 5. It then writes the page head, a JavaScript check and the opening form tag into an
 * HtmlStringBuffer. Questions, date pickers, an instructor list from the users table, room choice,
 * hidden fields and the catalog row's details go into a separate HtmlBody. That body is appended
 * and printed once at the very end, so every early return sends only a message and a back button.
 */
package raldemex.courses;

import raldemex.conf;
import raldemex.users.UserValidation;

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
import oracle.html.Font;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Option;
import oracle.html.Radio;
import oracle.html.Reset;
import oracle.html.Script;
import oracle.html.Select;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextField;

public class CreateClass extends HttpServlet {
    public void doGet (HttpServletRequest req,
                       HttpServletResponse res)
                       throws ServletException, IOException {
        res.setContentType ("text/html");
        PrintWriter out = res.getWriter ();

        conf loginfile = new conf(req);

        String uid = req.getParameter("uid");
        String cid = req.getParameter("cid");
        // cid is parsed outside the try, so a missing or non-numeric cid throws
        // NumberFormatException here, before any page output, and none of the catch blocks below
        // see it.
        int course_id = (new Integer(cid)).intValue();

        UserValidation uv = new UserValidation();
        Connection con = null;

        try {
            HtmlBody body = new HtmlBody ();
            body.setBackgroundColor("#fffff2");
	    
	    Font myf0 = new Font (Color.olive, "myfont", "+5");
            // The privilege check runs before any page text is built, so a refused caller sees
            // only the plain message and the BackMainHome form, with no head or body.
            if (uv.Validation(req) < 5) {
               out.println("You do not have this privilege!");
               out.println(BackMainHome());
               return;
            }

            // The head and the opening FORM tag go straight into sb, while the visible content is
            // collected in body and appended after it, so the form controls land inside the form
            // in the printed page.
            HtmlStringBuffer sb = new HtmlStringBuffer();
            sb.appendln("<HTML>" );
            sb.appendln("<HEAD>");
            sb.appendln("<TITLE>Create a new Class</TITLE>");

            // The script only acts when the first copres radio ("Yes", added first below) is
            // checked: it strips leading spaces (char code 32) from copresex and blocks the submit
            // with an alert if nothing is left, e.g. "   " becomes "" and is refused, while " Ann"
            // passes. With "No" checked the function returns nothing and the form submits.
            Script script = new Script("JavaScript");
            script.setCode(
               "function Validation(form) {\n" +
               "   if (form.copres[0].checked) {\n" +
               "      var fg = 0\n" +
               "      if (form.copresex.value.length == 0) \n" +
               "         fg = 1 \n" +
               "      var coName = form.copresex.value\n" +
               "      while (coName.charCodeAt(0) == 32)\n" +
               "            coName = coName.substring(1)\n" +
               "      if (coName.length == 0) \n" +
               "         fg = 1\n" +
               "      if (fg == 0) return true\n" +
               "      alert(\"You must give the names of your co-presentors.\")\n" +
               "      return false\n" +
               "   }\n" +
               "}\n"
            );
            sb.append(script);
            sb.appendln("</HEAD>");

            // AddClass receives the controls named below: system, stuff, tape, web, dd, mm, yy,
            // copres, copresex, instructor and room, plus the hidden uid, cid and size.
            sb.appendln("<FORM METHOD=\"POST\" ACTION=\"raldemex.courses.AddClass\" onSubmit=\"return Validation(this)\">");

            body.addItem(new SimpleItem(myf0.toHTML()))
	        .addItem(new SimpleItem("Create a new Class").setBold().setCenter())
                .addItem(SimpleItem.Paragraph);

            Font myf = new Font (Color.black, null,"+1");
            body.addItem(new SimpleItem(myf.toHTML()));

            body.addItem(new SimpleItem("All inputs are required...").setBold().setFontColor(Color.red))
                .addItem(SimpleItem.HorizontalRule)
                .addItem(SimpleItem.LineBreak);

            // Each yes/no question is a pair of radios sharing one name; the third argument true
            // preselects "N", so an untouched question submits N.
            body.addItem(new SimpleItem("Will you require use of our system?  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Yes"))
		.addItem(new Radio("system","Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("system","N",true))
                .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("Do you need materials handed out to students or files loaded into the student accounts for use during the class?  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Yes"))
		.addItem(new Radio("stuff","Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("stuff","N",true))
                .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("Do we have your permission to video tape this class?  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Yes"))
		.addItem(new Radio("tape","Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("tape","N",true))
                .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("Do we have your permission to use this class on our website?  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Yes"))
		.addItem(new Radio("web","Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("web","N",true))
                .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("What is the beginning date of class?  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Day: ").setBold().setFontColor(Color.black));
            // The day list is always 1 to 31 whatever the month, since i runs from 1 while i < 32;
            // each option's text doubles as its submitted value.
            Select day = new Select ("dd");
            for (int i=1; i<32; i++) {
               day.addOption(new Option(new Integer(i).toString()));
            }
            // Months submit as three-letter abbreviations, not numbers.
            Select month = new Select ("mm");
            month.addOption(new Option("Jan"))
                 .addOption(new Option("Feb"))
                 .addOption(new Option("Mar"))
                 .addOption(new Option("Apr"))
                 .addOption(new Option("May"))
                 .addOption(new Option("Jun"))
                 .addOption(new Option("Jul"))
                 .addOption(new Option("Aug"))
                 .addOption(new Option("Sep"))
                 .addOption(new Option("Oct"))
                 .addOption(new Option("Nov"))
                 .addOption(new Option("Dec"));
            // The year is limited to this fixed list of three values.
            Select year = new Select ("yy");
            year.addOption(new Option("2000"))
                .addOption(new Option("2001"))
                .addOption(new Option("2002"));
	    body.addItem(day)
	        .addItem(new SimpleItem("Month: ").setBold().setFontColor(Color.black))
                .addItem(month)
	        .addItem(new SimpleItem("Year: ").setBold().setFontColor(Color.black))
                .addItem(year)
                .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("Do you have any co-presentors?  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
		.addItem(new SimpleItem("Yes"))
		.addItem(new Radio("copres","Y"))
		.addItem(new SimpleItem("No"))
		.addItem(new Radio("copres","N",true))
                .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("Note: They will also have to register, but please provide their names:  ").setBold().setFontColor(Color.black))
                .addItem(SimpleItem.LineBreak)
                .addItem(new TextField("copresex",50,32,""))
	        .addItem(SimpleItem.LineBreak)

                .addItem(new SimpleItem("Insturctor:  ").setBold().setFontColor(Color.black));
            // Instructor options come from the database query below, so the select is filled only
            // after the connection is opened.
            Select instructor = new Select("instructor");
            // The driver class named in conf is loaded before connecting; if it is absent,
            // ClassNotFoundException jumps to the first catch, and nothing built so far is
            // printed.
            Class.forName ( conf.JdbcDriver );
            // Connect to local database
            con = DriverManager.getConnection(conf.ConnectStr,conf.DBName ,conf.DBPassword );
            // This one Statement serves both queries. Running the catalog query closes rs_users
            // under JDBC rules, so the instructor loop must finish first.
            Statement st = con.createStatement();
            // Both instructors and administrators are listed. Each option text and value is "first
            // last", built from columns 3 and 2.
            ResultSet rs_users = st.executeQuery("select oracle_uid, last_nam, first_nam from users where purpose='Instructor' or purpose='Administrator'");
            while (rs_users.next()) {
               // The row whose oracle_uid equals the request's uid is preselected, so the caller
               // appears as the default instructor; with uid null, equals returns false and no
               // option is preselected.
               if (rs_users.getString(1).equals(uid)) {
                  instructor.addOption(new Option(rs_users.getString(3)+" "+rs_users.getString(2), 
                                                  rs_users.getString(3)+" "+rs_users.getString(2), true));
               } else {
                  instructor.addOption(new Option(rs_users.getString(3)+" "+rs_users.getString(2)));
               }
            }
	    body.addItem(instructor)
	        .addItem(SimpleItem.LineBreak)
			
                .addItem(new SimpleItem("Do you prefer using the classroom or the Scientific Visualization Lab? (There is a maximum of 20 available workstations in the classroom and 7 in the Sci-Vis Lab) ").setBold().setFontColor(Color.black));
            Select room = new Select ("room");
            room.addOption(new Option("Rm105"))
                .addOption(new Option("SciVis"));
	    // course_id is an int, so only digits reach the SQL text; a cid such as "007" becomes 7.
	    String strSQL = "select * from catalog where course_id = " + course_id;
            ResultSet rs = st.executeQuery (strSQL);
            // Only the first matching catalog row is used, and rs stays positioned on it for the
            // detail reads further down.
            if (rs.next()) {
               body.addItem(room)
               .addItem(SimpleItem.LineBreak)
               .addItem(new Hidden ("uid", uid))
               .addItem(new Hidden ("cid", cid))
               .addItem(new Hidden ("size", rs.getString("class_size")))
               .addItem(new Submit ("submit","Submit!"))
               .addItem(new Reset ("Reset"));
  	    } else {
               // When no catalog row matches, the body built so far is discarded and only this
               // message and the back button are printed; the finally block still closes the
               // connection.
               out.println("The course does not exist in DB!");
               out.println(BackMainHome());
               return;
            }
            body.addItem(SimpleItem.HorizontalRule);

            // The course details are read from the same open rs row, which is why no other query
            // may run on st before this point.
            body.addItem(new SimpleItem("Course Information").setBold().setFontColor(Color.red))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("Course Number:  ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs.getString("course_num")))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("Course Title:  ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs.getString("title")))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("Course Description:  ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs.getString("overview")))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("Duration (in days): ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs. getString("duration")))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("Agenda: ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs.getString("agenda")))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("Prerequisites Description: ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs.getString("prerequisites")))
                .addItem(SimpleItem.Paragraph)
                .addItem(new SimpleItem("The maximum number of students:  ").setBold().setFontColor(Color.olive))
                .addItem(new SimpleItem(rs.getString("class_size")));
          
            // Write the html body
            sb.append(body);

            // Connect to HTML stream
            out.println(sb);

       } catch (ClassNotFoundException e) {
          // Reached only from Class.forName; no part of sb has been printed yet, so the page holds
          // just this line.
          out.println ("Can not load JDBC driver!");
       } catch (SQLException e) {
          // Any SQL failure replaces the whole form with the driver's message, because sb is
          // printed only after every query has succeeded.
          out.println(e.getMessage());
       } finally {
          // con is still null if the failure came before the connection was made; errors while
          // closing are swallowed so they cannot hide the earlier output.
          try { if (con != null) con.close(); } catch (SQLException e) { }
       }
    }

    /**
     * Builds a fresh buffer on each call, holding a GET form to WelcomePage with a single "Back
     * Main Menu" submit button.
     */
    private HtmlStringBuffer BackMainHome() {
       HtmlStringBuffer html = new HtmlStringBuffer();
       html.appendln("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
       html.appendln("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
       return html;
    }
}
