/*
 * Echoes the container-authenticated user name and authentication scheme in a small HTML page;
 * despite its heading, the page holds no input form.
 */
package raldemex.admin;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Authenticate extends HttpServlet
{
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        response.setContentType("text/html");
	PrintWriter out = response.getWriter();
	out.println("<HTML><HEAD><TITLE> User Authorization </TITLE></HEAD><BODY>"); 
        out.println("<H1>Please input your password</H1>");
        out.println("<P>");
	// Both values come from the servlet container and are null when the request was not
	// authenticated, so they print as "null".
	out.println("User ID: "+request.getRemoteUser());
	out.println("Authorization Type: "+request.getAuthType());
        out.println("</P>");
	out.println("</BODY></HTML>");
    }
}
