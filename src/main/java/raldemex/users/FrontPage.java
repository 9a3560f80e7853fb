/*
 * Handles a login post and answers with a menu of links for the user. UserValidation classifies
 * the request: 0 and 1 are refusals, and any other result sets the number of menu rows. The user's
 * id and role name are then read from the validator. allOperations lays out a two-column table of
 * links that each carry the id, adds instructor and administrator rows by role name, and prints
 * the page. The id, role name and conf sit in instance fields between the two methods. The
 * synchronized doPost keeps another request on the same instance from replacing them before
 * allOperations reads them.
 */
package raldemex.users;

import raldemex.conf;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Image;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

/* FrontPage.java --- User login and access the other TMD database functions to query, add and delete,etc.
*/

public class FrontPage extends HttpServlet {

    /**
     * These per-request values are set in doPost and read in allOperations, so they stay
     * consistent only under the synchronized doPost.
     */
    private String purpose;
    private String id;
    private String Email;

    private raldemex.conf dbconf;

    public synchronized void doPost (HttpServletRequest request, HttpServletResponse response)
                   throws ServletException, IOException
        {
            response.setContentType ("text/html");
            PrintWriter out = response.getWriter ();
            
            dbconf = new conf (request);
            Email = dbconf.TMDEmail;

            UserValidation uv = new UserValidation ();
            try {
              // A dbresult of 0 means no such TMD user and 1 a wrong password, as the messages
              // below say. Every other value passes and sizes the menu table.
              int dbresult = uv.Validation (request);
              if (dbresult == 0) {
                  out.println ("You are not current TMD user");
                  return;
              } else if (dbresult == 1) {
                  out.println ("You need correct password to login!");
                  return;
              }
             
              // id and purpose are read only after a passing result, and purpose chooses the extra
              // rows in allOperations.
              id = uv.UserId ();
              purpose = uv.purpose;
  
              allOperations (out, dbresult);

            } catch(ClassNotFoundException e) {
              out.println  ("Can not load the JDBC Driver!");
            } catch(SQLException e) {
              // A validation error is printed as its SQL message, and no menu is written.
              out.println (e.getMessage ());
            }
        }

    private void allOperations (PrintWriter out, int dbresult) {

        HtmlHead head = new HtmlHead ("TMD " + purpose + " Page");
        HtmlBody body = new HtmlBody ();
        body.setBackgroundColor (Color.white);

        HtmlPage frontPage = new HtmlPage (head, body);
        body.addItem (SimpleItem.Paragraph)
            .addItem ((new SimpleItem ("Welcome to the TMD")).setCenter 
                      ().setBold ().setFontSize (5).setFontColor ( Color.red))
            .addItem (SimpleItem.Paragraph);

        DynamicTable tab = new DynamicTable (2);
        tab.setBackgroundColor (Color.aqua);
        tab.setBorder (0);
        tab.setCellSpacing (3);
        tab.setCellPadding (5);

        // Rows 0 to 3 are filled for every user, so the code relies on dbresult being at least 4.
        // Row 4 is filled for Instructor or Administrator, and rows 5 and 6 only for
        // Administrator. So an Instructor needs at least 5 and an Administrator at least 7. For
        // example, an Administrator with dbresult 7 fills all seven rows.
        TableRow[] rows = new TableRow [dbresult];
        for (int i=0; i<dbresult; i++)  rows[i]=new TableRow ();

        // Each link names its target servlet, with an op code where one is used, and carries the
        // user's id as uid.
        rows [0].addCell ( new TableDataCell 
                         ((new Link ("raldemex.classes.ClassList?op=1&uid="+id, 
                           (new SimpleItem ("View Training Schedule")).setBold ()))))
                 .addCell (new TableDataCell ((new Link ("raldemex.classes.ClassList?op=2&uid="+id, 
                           (new SimpleItem ("Register for a class")).setBold ())))
          ); 

        rows [1].addCell ( new TableDataCell 
                         ((new Link ("raldemex.classes.ClassList?op=8&uid="+id,
                           (new SimpleItem ("Evaluation Form for Completed Class")).setBold ()))))
                 .addCell (new TableDataCell ((new Link ("raldemex.classes.ClassList?op=9&uid="+id,
                           (new SimpleItem ("Change your Registration")).setBold ())))
          );
             
        rows [2].addCell ( new TableDataCell 
                         ((new Link ("raldemex.classes.ClassList?op=3&uid="+id,
                           (new SimpleItem ("Class List")).setBold ()))))
                 .addCell (new TableDataCell ((new Link ("raldemex.users.ModifyUser?uid="+id, 
                           (new SimpleItem ("Change/Update User Information")).setBold ())))
          );

         rows [3].addCell ( new TableDataCell
                         ((new Link ("raldemex.users.RemoveFromTMD?uid="+id,
                           (new SimpleItem ("Request Removal from TMD")).setBold ()))))
                 .addCell (new TableDataCell ((new Link ("raldemex.users.UserLogout?uid="+id, 
                           (new SimpleItem ("Logout")).setBold ())))
          );

         // The role names are matched exactly as strings, case included.
         if (purpose.equals ("Instructor") || purpose.equals ("Administrator")) 
           rows [4].addCell ( new TableDataCell
                         ((new Link ("raldemex.courses.CourseList?uid="+id + "&op=9",
                           (new SimpleItem ("Class Information Form")).setBold ()))))
                 .addCell (new TableDataCell ((new Link ("raldemex.classes.ClassList?op=5&uid="+id, 
                           (new SimpleItem ("Change/Update Posted Class")).setBold ())))
          );

         if (purpose.equals ("Administrator")) {
             rows [5].addCell ( new TableDataCell
                         ((new Link ("raldemex.classes.ClassList?op=4&uid="+id,
                           (new SimpleItem ("Post a Class")).setBold ()))))
                 .addCell (new TableDataCell ((new Link ("raldemex.courses.CreateCatalog?uid="+id, 
                           (new SimpleItem ("Append the Catalog")).setBold ())))
             );


             rows [6].addCell ( new TableDataCell
                         ((new Link ("raldemex.admin.VerifyUser?op=1&uid="+id+"&type=0",
                           (new SimpleItem ("Verify New User")).setBold ())) ))
                 .addCell (new TableDataCell ((new Link ("raldemex.admin.VerifyClass?op=1&uid="+id,       
                           (new SimpleItem ("Verify Class/Course")).setBold ())) )
         );
       }
  
       // All dbresult rows are added in order, and a row the role checks did not fill is added
       // empty.
       for (int i=0; i<dbresult; i++) tab.addRow (rows[i]);

       // The footer's mail link uses the admin name and address from this request's conf object.
       body.addItem (tab.setCenter ())
           .addItem ((new Image (conf.ImageBase + "wavy.gif")).setCenter ())
           .addItem (new SimpleItem ("<center><address>For questions, contact "))
           .addItem (new Link ("mailto:" + dbconf.AdminEmail, dbconf.AdminName))
           .addItem (new SimpleItem (" or call toll-free 1-800-555-0100 (1-800-555-0100)."))
           .addItem (new SimpleItem (" </address></center>"));

       out.println (frontPage);
      
   }

   
}
