/*
 * Deletes a row from one of three lookup tables in two steps. A first request with op=1 looks the
 * row up by its key and returns a warning page. The warning's two forms send back op=2 to delete
 * or op=3 to cancel; op=2 runs the delete and op=3 only reports that nothing was removed. The
 * table name is matched against a fixed set that also picks the key column, and the key value is
 * bound as a statement parameter. The caller and key are kept in static fields between doGet and
 * DeleteWarning, which reads them to fill the hidden form fields.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.CompoundItem;
import oracle.html.Form;
import oracle.html.Hidden;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.SimpleItem;
import oracle.html.Submit;

/**  This servlet is used to delete some information from specific lookup table
  */
public class DeleteRow extends HttpServlet
    {
	/**
	 * Static, so shared by every request; doGet sets both before DeleteWarning reads them.
	 */
	public static String me=null;
        public static String Id =null;

        /**
         * Synchronized so that, on this instance, only one request at a time writes me and Id and
         * builds its warning page from them.
         */
        public synchronized void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
        {
            response.setContentType("text/html");
            PrintWriter out = response.getWriter();

            conf AscInfo = new conf( request );
            me = request.getParameter("me");

            // Check the user identity and privilege
            UserCheck uc = new UserCheck( me, request );

            String TName = request.getParameter("name");
            Id = request.getParameter(  "id" );
            String op = request.getParameter( "op" );
            // op must be a decimal integer. It is parsed before the try, so a missing or
            // non-numeric value escapes doGet instead of being printed by the catch blocks.
            int Op = (new Integer(op)).intValue();

            Connection conn = null;
            try { 
                // Role 0 is required; any other value prints the refusal and opens no connection.
                if( uc.UserRole(1) != 0 )
                    out.println( DoVerifyUser.htmlEscape(uc.userid)+"! You do not have this privilege!");
                else {
                    // load JDBC driver
                    Class.forName( conf.JdbcDriver );
            
                    // Connect to database
                    conn = DriverManager.getConnection( 
                        conf.ConnectStr, conf.DBName, conf.DBPassword );
    
                    // query and  update table
                    Collator collator = Collator.getInstance();
                    String query_str;
                    String table;
                    // TName only selects from these three tables, each paired with its key column.
                    // Any other name throws, and the catch below prints "Unknown lookup table".
                    if (collator.equals( TName, "v_surtitles") ) {
                        table = "v_surtitles";
                        query_str = " surtitle ";
                    } else if (collator.equals( TName, "v_states") ) {
                        table = "v_states";
                        query_str = " state ";
                    } else if (collator.equals( TName, "v_countries") ) {
                        table = "v_countries";
                        query_str = " country_abbr ";
                    } else {
                        throw new SQLException("Unknown lookup table");
                    }

                    // For TName v_states and id CA, this builds "select * from v_states where
                    // state =?" with CA bound as the parameter.
                    String tb_query="select * from "+table+" where "
                        +query_str+"=?";
                    PreparedStatement query_stmt = conn.prepareStatement(tb_query);
                    query_stmt.setString(1, Id);
                    ResultSet rset = query_stmt.executeQuery();
                    String name=null;
                    // Only the first matching row is read; if none matches, name stays null.
                    if( rset.next() ) {
                        name = rset.getString(1);
                    }
        
                    String tb_name;
                    // v_surtitles gets no second value. The other tables supply the row's second
                    // column, which DeleteWarning shows in parentheses.
                    if( collator.equals( TName, "v_surtitles") ) {
                        tb_name = null;
                    } else {
                        // Get tag from table
                        tb_name = rset.getString(2);
                    }
        
                    HtmlPage page = null;
                    // Op 1 runs only the lookup and shows the warning. The delete runs only when
                    // the warning's form comes back with op 2, and any other op produces no output
                    // after the lookup.
                    if( Op == 1 ) { //when first time, show the warning
                        page = DeleteWarning( TName, name, tb_name );
                        out.print( page );
                    }
                    else if (Op == 2) {
                        String search_str =
                            "delete from "+table+" where "+query_str+"=?";
                        PreparedStatement delete_stmt = conn.prepareStatement(search_str);
                        delete_stmt.setString(1, Id);
                        int result = delete_stmt.executeUpdate();
                        // Only a count of exactly one is reported as a deletion; any other count
                        // prints the statement text instead, placeholder included.
                        if (result == 1) { 
                            out.println(DoVerifyUser.htmlEscape(Id)+" has been deleted!");
                        } else {
                            out.println(search_str);
                        }
                    } else if (Op == 3) {
                        out.println(DoVerifyUser.htmlEscape(Id)+" is not deleted!");
                    }
        
                }

            } catch( ClassNotFoundException cfe ) {
                out.println("Couldn't load database driver: "+cfe.getMessage());
            } catch( SQLException se ) {
                out.println( se.getMessage());
            } catch( Exception e ) {
                out.println(e.getMessage());
            } finally {
                // Runs on every path, including the refusal, where conn stays null.
                try { if( conn != null ) conn.close(); } catch( SQLException se ) {}
            }
	
        }

    /** 
     * Builds the delete warning page, it is used by doGet()
     * @param TName is table name
     * @param tb_name is the key value (first column)
     * @param tag is name in table (second column)
     */
    public static HtmlPage DeleteWarning(String TName, String tb_name, String tag) {
        HtmlHead head=new HtmlHead("Delete Warning");
        HtmlBody body=new HtmlBody();
        body.setBackgroundColor("#fffff2");
        HtmlPage page=new HtmlPage(head,body);
        
        String info=null;

        Collator collator = Collator.getInstance();
        // The message wording depends on the table, and the second value appears in parentheses
        // for states and for every non-surtitle table.
        if (collator.equals( TName, "v_surtitles") ) {
            info="Surtitle "+DoVerifyUser.htmlEscape(tb_name)+
                " will be deleted from table '"+TName+"'";
        } else if (collator.equals( TName, "v_states") ) {
            info="State "+DoVerifyUser.htmlEscape(tb_name)+" ("+DoVerifyUser.htmlEscape(tag)+
                ") will be deleted from table '"+TName+"'";
        } else {
            info="Country "+DoVerifyUser.htmlEscape(tb_name)+" ("+DoVerifyUser.htmlEscape(tag)+
                ") will be deleted from table '"+TName+"'";
        }

        // create a form for submittting
        CompoundItem form =new Form("GET","raldemex.admin.DeleteRow");
        // Sends op 2 back with the same caller, key and table, which triggers the delete branch.
        form
           .addItem(SimpleItem.LineBreak)
           .addItem(new Hidden("me",DoVerifyUser.htmlEscape(me)))
           .addItem(new Hidden("id",DoVerifyUser.htmlEscape(Id)))
           .addItem(new Hidden("name",TName))
           .addItem(new Hidden("op","2"))
           .addItem(new Submit("submit","Delete!"));

        // form for cancelling the deletion
        CompoundItem form2=new Form("GET","raldemex.admin.DeleteRow");
        // Sends op 3, which only prints that the key was not deleted.
        form2
           .addItem(new Hidden("me",DoVerifyUser.htmlEscape(me)))
           .addItem(new Hidden("op","3"))
           .addItem(new Hidden("name",TName))
           .addItem(new Hidden("id",DoVerifyUser.htmlEscape(Id)))
           .addItem(new Submit("submit","No!"));

        // The warning text comes first, then the confirm and cancel forms, both centred.
        body.addItem(new SimpleItem(info+"...!").setBold().setFontColor(Color.red))
           .addItem(form.setCenter().setBold())
           .addItem(form2.setCenter().setBold());
        return(page);
    }
}
