/*
 * Authenticates a user against the users and addl_users tables, maps the account's purpose to a
 * numeric access level, and tells whether a uid is logged in for the current session. Validation
 * and UserLogin each open a connection through OpenDB into the shared conn field and close it in
 * finally, so one instance should run one call at a time. SessionUser needs that open connection.
 * Validation leaves the resolved oracle uid in UserId and, on success, the purpose in purpose.
 */
package raldemex.users;

import raldemex.conf;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is for Validation user and assignated authorization of browse and search tools.
 */
public class UserValidation {

    public String purpose;

    private Connection conn;
    private Statement stmt;

    public String UserId;

    /**
     * Returns 0 when the login is unknown, the account is disabled, or it has no addl_users or
     * users row, and 1 when the password or session check fails. Otherwise it returns 7 for
     * Administrator, 5 for Instructor and 4 for Student or any other purpose. For example, passwd0
     * matching tmd_password for an Instructor sets the session uid, marks logged_in Y and returns
     * 5.
     */
    public int Validation (HttpServletRequest request)
                throws ClassNotFoundException, SQLException {
        OpenDB (request);
        try {
        String uid = request.getParameter ("uid");
        String passwd = request.getParameter ("passwd0");
        // With passwd0 present, uid holds the login name and is mapped to oracle_uid; without it,
        // uid is taken as an oracle uid already.
        if (request.getParameter ("passwd0") != null) {
            String query = "select oracle_uid from addl_users where login_uid=?";
            PreparedStatement ps = conn.prepareStatement (query);
            ps.setString (1, uid);
            ResultSet res = ps.executeQuery ();
            if (!res.next ())
                return 0;
            uid = res.getString (1);
        }
        // UserId is set before the status and password checks, so it holds the resolved id even
        // when 0 or 1 is returned later.
        UserId = uid;
        //First check if the user is disabled or not?
        String status = "Disabled";
        PreparedStatement ps1 = conn.prepareStatement ("select user_status from users where oracle_uid=?");
        ps1.setString (1, uid);
        ResultSet r1 = ps1.executeQuery ();
        if (r1.next())
            status = r1.getString (1);
        // With no users row, status keeps its Disabled default, so such a uid returns 0; only
        // these two spellings count as disabled.
        if ((status.compareTo ("Disabled") == 0) || (status.compareTo ("disabled") == 0)) //User is disabled
            return 0;
        String query = "select tmd_password,logged_in from addl_users where oracle_uid =?" ;
        PreparedStatement ps2 = conn.prepareStatement (query);
        ps2.setString (1, uid);
        ResultSet rs = ps2.executeQuery ();
        if (rs.next ()) {
            // A user who is not logged in must supply the right password
            if (rs.getString(2).equals ("N")) {
                if (passwd == null || !passwd.equals (rs.getString (1)))
                    return 1;
            }
            // A supplied password must match, and then uid is recorded in the session; without
            // one, the session must already hold this uid or an administrator's id, as SessionUser
            // checks.
            if (passwd != null) {
                if (!passwd.equals (rs.getString (1)))
                    return 1;
                request.getSession ().setAttribute ("uid", uid);
            }
            else if (!SessionUser (uid, request))
                return 1;
        }
        else
            return 0;
        query = "select purpose from users where oracle_uid=?";
        PreparedStatement ps3 = conn.prepareStatement (query);
        ps3.setString (1, uid);
        rs = ps3.executeQuery ();
        if (rs.next()) {
            purpose = rs.getString (1);
            String query1 = "update addl_users set logged_in ='Y' where oracle_uid=?";
            PreparedStatement ps4 = conn.prepareStatement (query1);
            ps4.setString (1, uid);
            // logged_in is set to Y on every successful validation, before the purpose is mapped
            // to a level.
            ps4.executeUpdate ();
            if (purpose.equals ("Student"))
                return 4;
            if (purpose.equals ("Instructor"))
                return 5;
            if (purpose.equals ("Administrator"))
                return 7;
            return 4;
        }
        else
            return 0;
        } finally {
            conn.close ();
        }
    }

    /**
     * Each call replaces conn with a new connection; callers invoke it before their try, so a
     * failed open throws without reaching the close in finally.
     */
    private void OpenDB (HttpServletRequest request)
                 throws ClassNotFoundException, SQLException {
         conf conf = new conf (request);
         Class.forName (conf.JdbcDriver);
         conn = DriverManager.getConnection (conf.ConnectStr, conf.DBName,conf.DBPassword);
         stmt = conn.createStatement ();
    }

    // Without a password only the user logged in on this session, or an administrator logged in on it, may act as uid
    private boolean SessionUser (String uid, HttpServletRequest request) throws SQLException {
        Object me = request.getSession ().getAttribute ("uid");
        if (uid.equals (me))
            return true;
        PreparedStatement ps = conn.prepareStatement ("select purpose from users where oracle_uid=?");
        ps.setString (1, (String) me);
        ResultSet rs = ps.executeQuery ();
        // Needs conn open, so it is called only from Validation and UserLogin; it is true only
        // when the session's uid attribute equals uid or names a users row whose purpose is
        // Administrator.
        return rs.next () && "Administrator".equals (rs.getString (1));
    }

    public String UserId() {
        return UserId;
    }

    /**
     * True only when addl_users marks uid as logged in with Y and SessionUser accepts the current
     * session; no row gives false.
     */
    public boolean UserLogin (String uid, HttpServletRequest request)
                throws ClassNotFoundException, SQLException {
        OpenDB (request);
        try {
        PreparedStatement ps = conn.prepareStatement ("select logged_in from addl_users where oracle_uid=?");
        ps.setString (1, uid);
        ResultSet res = ps.executeQuery ();
        if (res.next()) {
            if (res.getString (1).equals ("Y") && SessionUser (uid, request))
                return true;
            else
                return false;
        }
        return false;
        } finally {
            conn.close ();
        }
    }

}
