/*
 * Handles a POST that replaces one row's key in a lookup table and reports the outcome as text.
 * After a UserCheck built from the "me" parameter passes its role test, it opens a JDBC connection
 * and picks the columns from the TName parameter: states and countries get a code plus a name, and
 * any other table gets a surtitle. It builds the UPDATE from a checked table name and bound
 * values, then prints whether exactly one row changed. Failures are printed to the page, and the
 * connection is closed in finally.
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
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateRow extends HttpServlet
{
  public void doPost(HttpServletRequest request,HttpServletResponse response)
    throws ServletException,IOException
  {
    response.setContentType("text/html");
    PrintWriter out =response.getWriter();

/*************************
** Get Configuration info.
*************************/
    conf tmd = new raldemex.conf(request);

/**************************
** retrieving parameter
*************************/
 String me=request.getParameter("me");
    UserCheck us= new UserCheck(me, request);

 String TName=request.getParameter("TName");
 String TitleName=request.getParameter("name");
 String OldName=request.getParameter("id");


//
// the HTML page will be returned to the browser from either procedure
// if necessary. 
//

    // do query
    Connection conn=null;
    try
    {
     
      // Any value other than 0 from UserRole(1) refuses the request before a connection is opened.
      if(us.UserRole(1)!=0)
         out.println(DoVerifyUser.htmlEscape(us.userid)+"! You have no this privilege!");
      else
      {
         PreparedStatement stmt=null;
         int result;
         //-- update the table ---
         Class.forName(conf.JdbcDriver);           
         conn = DriverManager.getConnection(conf.ConnectStr,conf.DBName,
                  conf.DBPassword);

         Collator jc = Collator.getInstance();

         // These defaults cover any table other than v_states and v_countries: the new surtitle
         // comes from the "name" parameter and is matched on the old value in "id".
         String field = "surtitle";
         String values = " set surtitle = ? where surtitle = ?"; 
         String value = TitleName;
         // For TName "v_states", code "NY", name "New York" and id "NJ", the statement becomes
         // "update v_states set state = ?,state_nam = ? where state = ?", bound to NY, New York,
         // NJ.
         if ( jc.equals(TName,"v_states")) {   // update state
            field = "state";
            value = request.getParameter("code");
            values = " set state = ?,state_nam = ? where state = ?" ; 
         } else if ( jc.equals(TName,"v_countries")) {   // update countries
            field = "country";
            value = request.getParameter("code");
            values = " set country_abbr = ?,country_nam = ? where country_abbr = ?" ; 
         } 
         String Sql="update "+tableName(TName)+values;
         stmt=conn.prepareStatement(Sql);
         // new value, then the new name where the table has one, then the old key
         int index=1;
         stmt.setString(index++,value);
         // Only the state and country forms have the extra name column, so for surtitle the old
         // key is bound at index 2 instead of 3.
         if(!field.equals("surtitle"))
           stmt.setString(index++,TitleName);
         stmt.setString(index,OldName);
         result=stmt.executeUpdate();
         // Both zero and several matched rows take the error branch.
         if(result==1)
           out.println(DoVerifyUser.htmlEscape(OldName)+" has been updated by a new "+field+" "+DoVerifyUser.htmlEscape(value));
         else
           out.println("Error: "+Sql);
      }  // else admin

    }  // try
    catch(java.lang.ClassNotFoundException ce)
    {
       out.println("Couldn't load database driver: "
                        + ce.getMessage());
    }
    catch(java.sql.SQLException se)
    {
      out.println(se.getMessage());
    }
    catch(Exception e)
    {
      out.println(e.getMessage());
    }
    finally
    {
      // Close failures are swallowed; the response already holds the outcome.
      try { if(conn!=null) conn.close(); } catch(java.sql.SQLException se) {}
    }


   }

  // table names are plain (optionally schema-qualified) SQL identifiers
  private static String tableName(String name) throws java.sql.SQLException
  {
    // Accepts a letter followed by letters, digits, _, $ or #, with at most one dotted schema
    // prefix. "hr.v_states" passes, while "v_states where 1=1" and null throw an SQLException
    // whose message doPost prints.
    if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?"))
      throw new java.sql.SQLException("Invalid table name");
    return name;
  }
}
