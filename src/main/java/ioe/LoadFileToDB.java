/*
 * Copies one file from the upload directory into the docs table as the BLOB of a fixed row. doGet
 * checks the fname path with uploadedFile, replaces row Doc-009 with an empty BLOB, and locks it
 * with select ... for update. It then streams the file into the BLOB and commits. It is the target
 * of the confirm form that UploadTest prints.
 */
package ioe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;

public class LoadFileToDB extends HttpServlet {
    public static String myServletPath=null;

    /**
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @exception javax.servlet.ServletException Exception to Throw
     * @exception java.io.IOException Exception to Throw
     */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
      ServletOutputStream out = res.getOutputStream();
      Connection con = null;
      FileInputStream is = null;
      try {

          res.setContentType("text/html");
          String fileName= req.getParameter("fname");
          File binaryFile= uploadedFile(fileName);
          Class.forName("oracle.jdbc.driver.OracleDriver");
          con = DriverManager.getConnection ("jdbc:oracle:thin:@dbhost.example:1521:orcl", "ioexml", "YOUR_DB_PASSWORD");
          // The delete, the insert, the row lock and the BLOB writes form one transaction that
          // only the commit below makes permanent.
          con.setAutoCommit(false);
          Statement stmt = con.createStatement();
          stmt.execute("delete from docs where id='Doc-009'");
          stmt.execute("insert into docs values ('Doc-009','test','Dana','text',empty_blob())");

          ResultSet rs = stmt.executeQuery("select * from docs where id='Doc-009' for update");
          BLOB blob = null;
          if (rs.next()) {
                  blob = ((OracleResultSet)rs).getBLOB(5);
          }
          is=new FileInputStream(binaryFile);
          OutputStream os = blob.getBinaryOutputStream();
          // The buffer size follows the BLOB's chunk size, so each full read matches one chunk.
          byte[] b = new byte[blob.getChunkSize()];
          int cntread=-1;
          while ((cntread = is.read(b)) !=-1)
          {
              os.write(b,0,cntread);
          }
          is.close();
          // Closing the BLOB stream before the commit pushes any buffered bytes into the row.
          os.close();
          con.commit();
          // Success is logged to the server console only; the response body stays empty.
          System.out.println (new StringBuffer("File:")
                              .append(fileName)
                              .append(" Has been inserted into DB")
                              .toString());
       }catch (SQLException sqle) {
           out.println(sqle.getMessage());
        }catch (ClassNotFoundException e){
            out.println("Can not load the JDBC Driver!");
        }finally {
            try { if (con != null) con.close(); } catch (SQLException e) { }
            if (is != null) is.close();
        }
  }

  /**
   * Resolves both paths canonically and accepts only files strictly inside the upload directory.
   * "/localb/oracle/usr/ioe/temp/a.doc" passes. A "../" path resolving elsewhere, a sibling such
   * as ".../temp2/a", or the directory itself throws FileNotFoundException, which doGet does not
   * catch.
   */
  private static File uploadedFile(String fileName) throws IOException {
      File base = new File("/localb/oracle/usr/ioe/temp").getCanonicalFile();
      File file = new File(fileName).getCanonicalFile();
      if (!file.getPath().startsWith(base.getPath() + File.separator)) {
          throw new java.io.FileNotFoundException(fileName);
      }
      return file;
  }
}
