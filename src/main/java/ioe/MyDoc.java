/*
 * Prints the title and BLOB length of every docs row, then the filtered text of the fixed document
 * doc-006. The listing uses one connection. A second connection, whose filter call is prepared
 * before the listing, runs ctx_doc.filter into filtertab under query_id 0 and streams the
 * resulting CLOB into the page.
 */
package ioe;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import raldemex.users.DoVerifyUser;

public class MyDoc extends HttpServlet {
/**
 * @param req HttpServletRequest
 * @param res HttpServletResponse
 * @exception javax.servlet.ServletException Exception to throw
 * @exception java.io.IOException Exception to throw
 */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {
    res.setContentType("text/html");

    PrintWriter pw = res.getWriter();

    Connection con = null, con2 = null;
    try {
	Class.forName("oracle.jdbc.driver.OracleDriver");

        con = DriverManager.getConnection
          ("jdbc:oracle:thin:@dbhost.example:1521:orcl",
           "ioexml", "YOUR_DB_PASSWORD");

        con2 = DriverManager.getConnection
               ("jdbc:oracle:thin:@dbhost.example:1521:orcl",
                "ioexml", "YOUR_DB_PASSWORD");

        Statement stmt1 = con.createStatement();
        PreparedStatement cs2= con2.prepareCall
           ("begin ctxsys.ctx_doc.filter(?,?,?,?); end;");

        ResultSet rs1 = stmt1.executeQuery("select title,doc,id from docs");

        while (rs1.next()) {
            // length() is the BLOB size in bytes.
            BLOB b1 = ((OracleResultSet)rs1).getBLOB(2);
            pw.println (new StringBuffer("Title is : ").append(DoVerifyUser.htmlEscape(rs1.getString(1))).toString());
            pw.println(new StringBuffer("The length of doc is : ").append(Long.toString(b1.length())).toString());
            pw.println("<br>");
        }

        // The first connection is closed once the listing is done; con2 stays open for the filter
        // step.
        stmt1.close();
        con.close();
            cs2.setString(1,"docindex");
            cs2.setString(2,"doc-006");
            cs2.setString(3,"filtertab");
            // The fixed query_id of 0 pairs with the literal query_id=0 in the select below, so
            // both must change together.
            cs2.setString(4,"0");
            cs2.executeUpdate();
            Statement stmt2 = con2.createStatement();
            ResultSet rs2 =stmt2.executeQuery("select document from filtertab where query_id=0");
            CLOB clob2 = null;
            if (rs2.next())  clob2 = ((OracleResultSet)rs2).getCLOB(1);

            Reader reader = clob2.getCharacterStream();
            // Copies the text ten characters at a time until read returns -1.
            char[] buf = new char[10];
            int cntread =0;
            while ((cntread = reader.read(buf)) != -1)
            {
                pw.write(buf, 0, cntread);
            }
        con2.close();
    }catch (SQLException sqle) {
              pw.println(sqle.getMessage());
    }catch (ClassNotFoundException e){
              pw.println("Can not load the JDBC Driver!");
    }finally {
        // Closes both connections on every path, including after an SQL error or a missing driver.
        try { if (con != null) con.close(); if (con2 != null) con2.close(); } catch (SQLException e) { }
    }

  }
}
