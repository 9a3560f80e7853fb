package ioe;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that shows a display-method form and, when USERNAME is given, appends a second fixed
 * HTML block.
 */
public class HelloUser extends HttpServlet {

    /**
     * Taken from the first request's URI and used by getUserName() as the form ACTION. It is
     * static, so all requests share it.
     */
    public static String m_servletPath=null;

public void init(ServletConfig config) throws ServletException {
	super.init(config);
}
/**
 * Process GET request.
 *
 * @param 	req - request sent from the client
 * @param 	res - response to be information presented to the user
 * @exception IOException If an error is encountered.
 * @exception ServletException If a servlet exception is encountered.
 */

public void doGet(HttpServletRequest req, HttpServletResponse res)
       throws ServletException, IOException {

       res.setContentType("text/html");
       String userName = null;
       // This must run before getUserName() builds the form.
       if (m_servletPath== null) m_servletPath=req.getRequestURI();

       ServletOutputStream out = res.getOutputStream();
       out.print(getUserName());
       userName = req.getParameter("USERNAME");
       // Both null and an empty USERNAME skip the second block.
       if ((userName != null) && !userName.equals("")) {
           out.print(printUserName(userName));
       }
}

/**
 * Builds the form page that asks for the display method.
 *
 * @return the HTML page
 */
public static String getUserName(){
    StringBuffer sbuf = new StringBuffer(1500);

	sbuf.append("<HTML>\n");
	sbuf.append("<TITLE>Get the document length</TITLE>\n");
	sbuf.append("<BODY bgcolor=\"white\"><Center>");

	sbuf.append("<FORM METHOD=\"GET\" ACTION=\"" + m_servletPath + "\">");
	sbuf.append("Select display method : ");
	// The form submits op as 0, 1 or 2.
	sbuf.append("<SELECT NAME=\"op\">"); 
	sbuf.append("<OPTION VALUE=\"0\"> Metadata only");
	sbuf.append("<OPTION VALUE=\"1\"> Text only");
	sbuf.append("<OPTION VALUE=\"2\"> Both");
	sbuf.append("</SELECT>");
	sbuf.append("<INPUT TYPE=submit VALUE=\"Go\">");
    sbuf.append("</FORM>");
    sbuf.append("</Center>");
	sbuf.append("</HTML>");

	return new String(sbuf);

}

public static String printUserName(String UserName) { 
    StringBuffer sbuf = new StringBuffer(1500);
	sbuf.append("<HTML>\n"); 
  	sbuf.append("<TITLE>Get the document length</TITLE>\n"); 
  	sbuf.append("<BODY bgcolor=\"white\"><Center>");
	sbuf.append("</Center>");
  	sbuf.append("</HTML>");
	return new String(sbuf);
}

public String getServletInfo()
{
	return "Hello User Servlet 1.0 by Chris";
}

public void destroy() {

	super.destroy();
	
}

}
