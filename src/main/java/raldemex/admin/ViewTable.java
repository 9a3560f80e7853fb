/*
 * Renders one look-up table as an HTML page, either as plain values or as links that pass each
 * row's key to the ModifyRow or DeleteRow servlets. doPost checks the caller's role, then
 * validates the table name, counts the rows, and runs a second, ordered select over the same
 * table. v_surtitles is listed one value per line. Every other table becomes a two-column grid
 * whose headings and sort column depend on the table name.
 */
package raldemex.admin;

import raldemex.conf;
import raldemex.pub.UserCheck;
import raldemex.users.DoVerifyUser;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.html.Color;
import oracle.html.DynamicTable;
import oracle.html.HtmlBody;
import oracle.html.HtmlHead;
import oracle.html.HtmlPage;
import oracle.html.Link;
import oracle.html.SimpleItem;
import oracle.html.TableDataCell;
import oracle.html.TableRow;

public class ViewTable extends HttpServlet {

    public void doPost(HttpServletRequest request, HttpServletResponse
        response) throws ServletException, IOException {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        new conf(request);
        String me=request.getParameter("me");
        UserCheck UC=new UserCheck(me, request);
        int adminuser=1; // 1 for system administrator
        int webuser=2; // 2 for website maintainer
        String name=request.getParameter("name");
        // A missing or non-numeric op throws NumberFormatException here, before the try block, so
        // none of the handlers below print it.
        int op=(new Integer(request.getParameter("op"))).intValue();
        String meParam=DoVerifyUser.urlEncode(me); // put into links
        Connection conn=null;
       try {
          // The request goes ahead only if UserRole(adminuser) returns 0, or if UserRole(webuser)
          // returns 0 and op is 1. For example, a caller passing only the webuser check with op 3
          // is refused. The single & evaluates both role checks every time.
          if((UC.UserRole(adminuser)!=0) & !((UC.UserRole(webuser)==0) & (op==1)))  {
             out.println("You have no privilege!");
             return;
          }
          // the table name goes straight into the SQL text, so only plain identifiers are accepted
          if(name==null || !name.matches("[\\w.$#]+")) {
             out.println("Invalid look up table name!");
             return;
          }
          // Every return after the connection opens still reaches the finally block, which closes
          // it.
          Class.forName(conf.JdbcDriver);
          conn = DriverManager.getConnection(conf.ConnectStr,conf.DBName,conf.DBPassword);
          Statement stmt=conn.createStatement();
          // The count sizes the row array below and is printed as the total, and an empty table
          // ends the response here.
          ResultSet rs=stmt.executeQuery("select count(*) from "+name);
          int total=0;
          if(rs.next())
          {total=rs.getInt(1);
           if(total==0)  {
              out.println("There is no record in look up table: "+name);
              return;
          }
       }
       rs.close();
       HtmlHead head=new HtmlHead("View look up table: "+name);
       HtmlBody body=new HtmlBody();
       body.setBackgroundColor("#fffff2");
       HtmlPage page=new HtmlPage(head,body);
       String sQuery="select * from "+name;
       Collator collator = Collator.getInstance();
       String condesc="Country Name";
       String conabr="Country Abbreviation";
       String orderBy="country_abbr";
       // Names are compared with the default locale's Collator rather than String.equals. Any
       // table other than v_states and v_surtitles keeps the country headings and is sorted by
       // country_abbr.
       if(collator.equals(name,"v_states")) {
           orderBy="state";
           conabr="State Code";
           condesc="State Name";
       }
       // v_surtitles uses only column 1, printed one value per line in surtitle order, and the
       // method returns before the grid is built.
       if(collator.equals(name,"v_surtitles")) {
           page.addItem(new SimpleItem("All Records of Look Up Table: "+name).setFontColor(Color.olive).setBold()).addItem(SimpleItem.HorizontalRule).addItem(new SimpleItem("Total record: "+total).setItal().setFontColor(Color.red).setBold()).addItem(SimpleItem.Paragraph);
           rs=stmt.executeQuery(sQuery+" order by surtitle asc");
           while(rs.next()) {
               // Column 1 is the row key: HTML-escaped for display and URL-encoded for the id
               // parameter. An op other than 1, 3 or 4 adds only the line break.
               if(op==1)
                   page.addItem(new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(1))));
               else if(op==3)
                   page.addItem(new Link("raldemex.admin.ModifyRow?op=1&name="+name+"&me="+meParam+"&id="+DoVerifyUser.urlEncode(rs.getString(1)),new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(1))).setBold()));
               else if(op==4)
                   page.addItem(new Link("raldemex.admin.DeleteRow?op=1&name="+name+"&me="+meParam+"&id="+DoVerifyUser.urlEncode(rs.getString(1)),new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(1))).setBold()));
               page.addItem(SimpleItem.LineBreak);
           }
           out.println(page);
           return;
       }
       rs=stmt.executeQuery(sQuery+" order by "+orderBy+" asc");
       DynamicTable dtable=new DynamicTable(2);
       dtable.setBackgroundColor(Color.pink);
       dtable.setBorderColor(Color.navy);
       dtable.setCellSpacing(2);
       dtable.setCellPadding(5);
       // Index 0 holds the header row, so one slot more than the counted records is allocated; the
       // count and this select are separate queries.
       TableRow rownew[]=new TableRow[total+1];
       for(int i=0;i<(total+1);i++)
           rownew[i]=new TableRow();
       rownew[0].addCell(new TableDataCell(new SimpleItem(conabr).setBold().setFontColor(Color.maroon))).addCell(new TableDataCell(new SimpleItem(condesc).setBold().setFontColor(Color.maroon)));
       int n=1;
       while(rs.next()) {
           // The same op rule applies, with the key in the first cell and column 2 in the second.
           // n advances only after the second cell, so each row gets both.
           if(op==1)
               rownew[n].addCell(new TableDataCell(new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(1)))));
           else if(op==3)
               rownew[n].addCell(new TableDataCell(new Link("raldemex.admin.ModifyRow?op=1&name="+name+"&me="+meParam+"&id="+DoVerifyUser.urlEncode(rs.getString(1)),new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(1))).setBold())));
           else if(op==4)
               rownew[n].addCell(new TableDataCell(new Link("raldemex.admin.DeleteRow?op=1&name="+name+"&me="+meParam+"&id="+DoVerifyUser.urlEncode(rs.getString(1)),new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(1))).setBold())));
           rownew[n++].addCell(new TableDataCell(new SimpleItem(DoVerifyUser.htmlEscape(rs.getString(2)))));
        }
       page.addItem(new SimpleItem("All Records of Look Up Table: "+name).setFontColor(Color.olive).setBold().setCenter()).addItem(SimpleItem.HorizontalRule).addItem
           (new SimpleItem("Total record: "+total).setItal().setFontColor(Color.red).setBold().setCenter());
       for(int i=0;i<(total+1);i++)
           dtable.addRow(rownew[i]);
       body.addItem(dtable.setCenter());
       body.addItem(SimpleItem.Paragraph).addItem(SimpleItem.HorizontalRule).addItem(SimpleItem.Paragraph);
       out.println(page);
    }
       catch  (ClassNotFoundException e1) {
          out.println("Couldn't load database driver: " + e1.getMessage());
     } catch( SQLException e3 ) {
          out.println(e3.getMessage());
     } catch (Exception e3){
           out.println(e3.getMessage());
      } finally {
           try { if(conn!=null) conn.close(); } catch(SQLException e3) {}
      }
  }
}
