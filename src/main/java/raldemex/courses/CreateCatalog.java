/*
 * Renders a blank new-course entry form that posts to AddCourse, for callers whose UserValidation
 * level is exactly 7. The page is assembled by hand in an HtmlStringBuffer: the opening HTML and
 * HEAD tags, a JavaScript block, the FORM start tag with an onSubmit hook, and then the HtmlBody
 * with the labels, inputs, hidden uid and buttons. The browser-side Validation function stops
 * submission while any starred field is blank.
 */
package raldemex.courses;

import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.Font;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlStringBuffer;
import oracle.html.Reset;
import oracle.html.Script;
import oracle.html.SimpleItem;
import oracle.html.Submit;
import oracle.html.TextArea;
import oracle.html.TextField;

public class CreateCatalog extends HttpServlet {
  public void doGet(HttpServletRequest request, HttpServletResponse  response) throws ServletException, IOException {
    response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    // The uid is only echoed back as a hidden field so that AddCourse receives it.
    String RegNum = request.getParameter("uid");
    UserValidation UserValid = new UserValidation();             // User Validation

    try {
      HtmlBody   BODY  = new HtmlBody();                         // Create a HTML body object
      BODY.setBackgroundColor("#fffff2");
      Font fontBold    = new Font(Color.olive, "myfont", "+5");
      // Only level 7 passes; any other level gets the refusal text and a Back Main Menu form.
      if (UserValid.Validation(request) != 7) {
        out.println("You do not have this privilege!");
        out.println(BackMainHome());
        return;
       }
     HtmlStringBuffer RootBuffer = new HtmlStringBuffer();

     RootBuffer.appendln("<HTML>");
     RootBuffer.appendln("<HEAD>");
     RootBuffer.appendln("<TITLE>Create a new Catalog</TITLE>");

    Script js = new Script("JavaScript");

    // Create a js function to validate the input
     js.setCode("function Validation(form) {\n" +
                "  if (Isempty(form.courseNum.value)) {\n" +
		    "      alert(\"Course Number can not be blank!\")\n" +
		    "      return false\n" +
                "  }\n" +
                "  if (Isempty(form.tit.value)) {\n" +
		    "     alert(\"Title can not be blank!\")\n" +
		    "     return false\n" +
                "  }\n" +
                "  if (Isempty(form.overview.value)) {\n" +
		    "     alert(\"Overview can not be blank!\") \n" +
		    "     return false\n" +
                "  }\n" +
                "  if (Isempty(form.days.value)) {\n" +
		    "     alert(\"Course duration can not be blank!\")\n" +
		    "     return false\n" +
                "  }\n" +
                "  if (Isempty(form.size.value)) {\n" +
		    "     alert(\"Class Size can not be blank!\")\n" +
		    "     return false\n" +
                " }\n" +
                "}\n" +
                "function Isempty(str) {\n" +
                "  var typein = new String(str)\n" +
                "  if (typein.length == 0) return true\n" +
                "  while(typein.charCodeAt(0) == 32)\n" +
                "     typein = typein.substring(1)\n" +
                "  if (typein.length == 0) return true\n" +
                "  return false\n" +
                "}\n");

	// The script goes inside HEAD, so Validation is defined before the form's onSubmit can call
	// it.
	RootBuffer.append(js);
	RootBuffer.appendln("</HEAD>");
	// The FORM start tag is written into the buffer ahead of BODY, so every input added to BODY
	// below follows it in the output; onSubmit passes the form element to Validation.
	RootBuffer.appendln("<FORM METHOD=\"POST\" ACTION=\"raldemex.courses.AddCourse\" onSubmit=\"return Validation(this)\">");

        // The fontBold tag enlarges the heading; bodyFont then switches the text after it to black
        // at +1.
        BODY.addItem(new SimpleItem(fontBold.toHTML()))
         .addItem((new SimpleItem("Create a new Catalog")).setBold().setCenter())
         .addItem(SimpleItem.Paragraph);

        Font bodyFont = new Font(Color.black, null, "+1");
        BODY.addItem(new SimpleItem(bodyFont.toHTML()));  // Set the text color

      // Input names here must match those Validation reads: courseNum, tit, overview, days and
      // size.
      BODY.addItem((new SimpleItem("All required fields are marked *...")).setBold().setFontColor(Color.red))
                 .addItem(SimpleItem.HorizontalRule)
                 .addItem(SimpleItem.LineBreak)
              // Set Line break
                 .addItem((new SimpleItem("Course Number*:  ")).setBold().setFontColor(Color.black))
                 .addItem(new TextField("courseNum", 10, 10, ""))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
               .addItem((new SimpleItem("Title*:  ")).setBold().setFontColor(Color.black))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
                 .addItem(new TextArea("tit", 60, 10))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
               .addItem((new SimpleItem("Overview*:  ")).setBold().setFontColor(Color.black))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
                 .addItem(new TextArea("overview", 60, 10))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
          .addItem((new SimpleItem("Duration (in days)*: ")).setBold().setFontColor(Color.black))
                 .addItem(new TextField("days", 32, 16, ""))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
          .addItem((new SimpleItem("Agenda: ")).setBold().setFontColor(Color.black))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
                 .addItem((new TextArea("agenda", 60, 10)))
                 .addItem(SimpleItem.LineBreak)   // Set Line Break
               .addItem((new SimpleItem("Prerequisites:  ")).setFontColor(Color.black))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
                 .addItem((new TextArea("prereq", 60, 10)))
                 .addItem(SimpleItem.LineBreak)  // Set Line Break
               .addItem((new SimpleItem("Class Size*:  ")).setFontColor(Color.black))
                 .addItem(new TextField("size", 10, 10, ""))
                 .addItem(SimpleItem.LineBreak)  // Set Line break
                 .addItem(new Hidden("uid",RegNum))   // Set a hidden item
               .addItem(new Submit("submit", "Submit!"))
                 .addItem(new Reset("Reset"));                             // Set a reset button

        RootBuffer.append(BODY);

	// On the success path nothing is written to the response before this point; the whole page
	// goes out in one println.
	out.println(RootBuffer);
      }
      catch (ClassNotFoundException c) { out.println("Can not load JDBC driver!"); }
      catch(SQLException e) { out.println(e.getMessage()); }
  }

   /**
    * Returns a GET form to WelcomePage holding only a Back Main Menu submit button, printed after
    * the refusal text.
    */
   private HtmlStringBuffer BackMainHome() {
      HtmlStringBuffer RootBuffer = new HtmlStringBuffer();
      RootBuffer.appendln("<form method=\"GET\" action=\"raldemex.pub.WelcomePage\">");
      RootBuffer.appendln("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
      return RootBuffer;
   }

}
