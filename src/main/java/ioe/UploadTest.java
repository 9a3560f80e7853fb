/*
 * Receives a multipart form upload, saves its files into the upload directory, and echoes every
 * field and file back as an HTML-escaped report. For each saved file it adds a confirm form that
 * sends the file's full saved path as fname to LoadFileToDB by GET. LoadFileToDB accepts only
 * paths inside that same directory.
 */
package ioe;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.oreilly.servlet.MultipartRequest;
import raldemex.users.DoVerifyUser;

public class UploadTest extends HttpServlet {

    /**
     * @param req HttpServletRequest 
     * @param res HttpServletResponse
     * @exception javax.servlet.ServletException Exception to throw
     * @exception java.io.IOException Exception to throw
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
	try {
	    res.setContentType("text/html");
	    PrintWriter out = res.getWriter();

	    // Parses the whole request and writes uploaded files into the directory during
	    // construction; a body over 1 MB raises an IOException that the catch below reports.
	    MultipartRequest multi = new MultipartRequest(req,
                        "/localb/oracle/usr/ioe/temp",
                        1024 * 1024); // 1 MB limit
	    
	    out.println("<html>");
	    out.println("<head><title>MultipartUpload</title></head>");
	    out.println("<body>");
	    out.println("<h1>MultipartUpload</h1>");

	    out.println("<h3>Params:</h3>");
	    out.println("<pre>");
	    Enumeration params = multi.getParameterNames();
	    while (params.hasMoreElements()) {
		String name = (String)params.nextElement();
		    String value = multi.getParameter(name);
		    out.println(DoVerifyUser.htmlEscape(name) + " = " + DoVerifyUser.htmlEscape(value));

	    }
	    out.println("</pre>");

	    out.println("<h3>Files:</h3>");
	    out.println("<pre>");
	    Enumeration files = multi.getFileNames();
	    while (files.hasMoreElements()) {
		String name = (String)files.nextElement();
		String filename = multi.getFilesystemName(name);
		String type = multi.getContentType(name);
		File f= multi.getFile(name);
		out.println("name: " + DoVerifyUser.htmlEscape(name));
		out.println("filename: " + DoVerifyUser.htmlEscape(filename));
		out.println("type: " + DoVerifyUser.htmlEscape(type));
		// f is null for a file field submitted without a file, so no details or confirm form are
		// printed for it.
		if (f != null) {
		    out.println("f.toString(): " + DoVerifyUser.htmlEscape(f.toString()));
		    out.println("f.getName(): " + DoVerifyUser.htmlEscape(f.getName()));
		    out.println("f.exists(): " + f.exists());
		    out.println("f.length(): " + f.length());
		    out.println();
		}
		out.println("</pre>");
		if (f != null) {
		    out.println("<form action=\"/servlets/ioe.LoadFileToDB\" method=\"GET\">");
		    // Escaping the path keeps quotes or angle brackets in it from breaking the value
		    // attribute.
		    out.println("<input TYPE=hidden name=\"fname\" value=\""+DoVerifyUser.htmlEscape(f.toString())+"\">");
		    out.println("<input TYPE=submit Value=\"confirm\">");
		    out.println("</form>");
		}
		
	    }
	
	}
	catch (Exception e) {
	    // Any failure, including the size limit, is shown as a stack trace inside the page.
	    PrintWriter out= res.getWriter();
	    out.println("<pre>");
	    e.printStackTrace(out);
	    out.println("</pre>");

	}
    }
}
