package ioe;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * test.
 */
public class testGetDbDoc extends HttpServlet {

    /**
     * Set from the first GET request's URI and never reset, so every later request sees the path
     * of whichever request arrived first.
     */
    public static String myServletPath = null ;


  ///////////////////////////////////////////////////////////////////////////
  //
  // Initialization
  //
  ///////////////////////////////////////////////////////////////////////////


  /**
   * This method do some initialization for my servlet
   *
   * @param   ServletConfig config
   * @return  void
   */
  public void init(ServletConfig config) throws ServletException   {                       
    super.init(config);
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // Services
  //
  ///////////////////////////////////////////////////////////////////////////


  /**
   * This method receives GET requests and writes a short HTML page.
   *
   * @param   HttpServletRequest   request
   * @param   HttpServletResponse  response
   * @return  void
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
                 throws ServletException,IOException {

    ServletOutputStream out;

    // Set response's content header type
    response.setContentType("text/html");
    
    // Get myServlet's path name
    if (myServletPath == null) myServletPath = request.getRequestURI();

    out = response.getOutputStream();
    // The body holds the generated page followed by a second "OK" written after the closing HTML
    // tag.
    out.print(printMyForm());
    out.println("OK");
  }

  public static String printMyForm()  {
    // The capacity of 1500 is only an initial size hint; the buffer grows if more text is
    // appended.
    StringBuffer html = new StringBuffer(1500);

    html.append("<HTML>\n") ;
    html.append("OK") ;
    html.append("</HTML>") ;
    
    return new String(html);
  }


  public String getServletInfo() {
    return "Test servlets by Alex Sample";
  }


  public void destroy() {
    super.destroy();
  }

}
