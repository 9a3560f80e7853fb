/*
 * Handles a user registration or profile-update form by storing the submitted fields in one table,
 * writing the user, address, sponsor and program rows through a single JDBC statement, and then
 * rendering an HTML reply and sending notification mail. doPost drives the whole flow: it opens
 * the database, copies request parameters into UserTable, resolves or creates address and user
 * identifiers, and then branches on the op parameter, where "0" inserts a new user and any other
 * value updates an existing one. Every helper reads and writes the shared UserTable and stmt
 * fields, so each helper expects earlier steps to have filled the keys it reads.
 */
package raldemex.pub;

import raldemex.admin.msgManager;
import raldemex.conf;
import raldemex.users.UserValidation;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One servlet instance serves every request, so the fields below hold per-request state that each
 * call to doPost overwrites.
 */
public class InsertUser extends HttpServlet {
    /**
     * Maps short keys to form values, looked-up identifiers and config values; most values are
     * Strings, but "cta2" holds a String array.
     */
    private Hashtable UserTable = new Hashtable();
    private Connection conn;
    /**
     * The single statement that every query and update in this class runs through; it is created
     * in openDB and must exist before any helper is called.
     */
    private Statement stmt;
    private msgManager msg = new msgManager();
    private PrintWriter out;

    /**
     * Declared synchronized because the state in UserTable, conn, stmt and out lives in instance
     * fields, so two requests running at once would overwrite each other's data. The method covers
     * both registration (op "0") and update (any other op). In every path, the finally block
     * closes the connection, including the early returns.
     */
    public synchronized void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        res.setContentType("text/html");
        out = res.getWriter();
        // conf is constructed with the request before any of its static fields are read below.
        new conf(req);
        boolean HasSponsor = false;
        UserValidation validation = new UserValidation();
        try {
            // The database must be opened before readParameters, because the helpers that run next
            // depend on stmt.
            openDB(req);
            readParameters(req);
            // These puts must come after readParameters, because that method clears UserTable
            // first and would erase them.
            UserTable.put("admph", conf.AdminPhone);
            UserTable.put("freephone", conf.FreePhone);
            UserTable.put("TMDemail", conf.TMDEmail);
            // UserExist returns 0 when a matching first and last name is found, so this branch
            // stops a new registration (op "0") for a name that is already in the table. An update
            // skips this check.
            if (UserExist() == 0 && ((String)UserTable.get("op")).equals("0")) {
                msg.putHashTable(UserTable);
                msg.UserExist(res);
                return;
            } else {
                // Sets "addr_id" either by reusing a matching address row or by inserting a new
                // one; this runs before the uid is known in both branches.
                getAddressID(0);
                // A new user receives a generated id; an update takes the uid from the request
                // instead.
                if (((String)UserTable.get("op")).equals("0"))
                    getUserID((String) UserTable.get("l_name"), "uid");
                else
                    UserTable.put("uid", req.getParameter("uid"));
                // uid must be set before this point, because LoadSponsor stores it as the sponsor
                // row's submitter.
                if (((String) UserTable.get("userType")).compareTo("MILITARY") != 0) {
                    // SponsorExist returns 0 and sets "suid" when the sponsor's name already
                    // exists. A nonzero result means that no sponsor row was found, so a new id,
                    // address and users row are created for the sponsor.
                    if (SponsorExist() != 0) {
                        getUserID((String) UserTable.get("slname"), "suid");
                        getAddressID(1);
                        LoadSponsor();
                    }
                    // Set for every non-MILITARY user, whether the sponsor was found or newly
                    // created.
                    HasSponsor = true;
                }
                if (((String)UserTable.get("op")).equals("0")) { //Load User
                    // The user row is inserted before LoadCtas, and the rows that LoadCtas writes
                    // refer to the same uid.
                    LoadUser();
                    LoadCtas();
                    // Officer and DSN values are added just before the table is handed to msg for
                    // the confirmation page and the mails.
                    UserTable.put("officer", conf.OfficerName);
                    UserTable.put("officerPH", conf.OfficerPh);
                    UserTable.put("officerEmail", conf.OfficerEmail);
                    UserTable.put("officerFax", conf.OfficerFax);
                    UserTable.put("dsn", conf.DSN);
                    msg.putHashTable(UserTable);
                    msg.UserRegisterOk(res);
                    msg.msgSender((String) UserTable.get("email"), (String) UserTable.get("TMDemail"), "notify@mailhost.example", "Register", conf.EmailServer);
                    msg.msgSender((String) UserTable.get("TMDemail"), (String) UserTable.get("TMDemail"), "", "Student", conf.EmailServer);
                    // A RecordEmail count of 0 means that no tracking row was inserted; only a
                    // message is printed, and the flow continues.
                    if (HasSponsor) {
                        msg.msgSender((String) UserTable.get("semail"), (String) UserTable.get("TMDemail"), (String) UserTable.get("TMDemail"), "Sponsor TMD", conf.EmailServer);
                        if (RecordEmail() == 0)
                            out.println("Can not load into Sponsor_email_tracking");
                    }
                } else { // update user
                    // If the session check fails, the method returns before anything is updated,
                    // though the address lookup above may already have run.
                    if (!validation.UserLogin((String)UserTable.get("uid"), req)) {
                        out.println("You are logout, please login again!");
                        return;
                    }
                    // SponUpdate must run before UpdateUser, because it compares the stored
                    // spons_agency_uid with the new "suid" before UpdateUser overwrites that
                    // column.
                    boolean NewSponsor = SponUpdate();
                    // CheckRole is called with the uid taken from UserTable, so its result is 1
                    // whenever a users row with that uid exists.
                    if (CheckRole((String) UserTable.get("uid")) == 1) {
                        if (UpdateUser() == 1) {
                            // Runs only after both update statements report exactly one row each.
                            UpdateCtas();
                            out.println("<body bgcolor=\"#ffffff\">");
                            out.println("Your user infomation has been updated!");
                            // Mail goes to the sponsor only when the sponsor assigned to the user
                            // has changed, or when no stored value was found.
                            if (HasSponsor && NewSponsor) {
                                out.println("<br>Send email to sponsor...");
                                msg.putHashTable(UserTable);
                                msg.msgSender((String)UserTable.get("semail"),(String)UserTable.get("TMDemail"),(String)UserTable.get("TMDemail"), "Sponsor TMD", conf.EmailServer);
                                if (RecordEmail() == 0)
                                    out.println("Can not load into Sponsor_email_tracking");
                            }
                        } else
                            out.println("Can not update your user information!");
                    } else
                        out.println("You do not have the privillege!");
                }
                // Reached after both the register and update branches, except for the early
                // returns above.
                BackHome(out);
            }
        } catch (SQLException e1) {
            // SQL errors print their message into the page; any exception of another kind passes
            // up to the container.
            out.println(e1.getMessage());
        } catch (ClassNotFoundException e2) {
            out.println("Can not load JDBC Driver!");
        } finally {
            // Closing the connection also ends the statement created on it. A failure during the
            // close is ignored so that it cannot hide the response.
            try { if (conn != null) conn.close(); } catch (SQLException e3) { }
        }
    }

    /**
     * Loads the driver class named in conf and opens a new connection for each request; a missing
     * driver raises ClassNotFoundException, which doPost reports.
     */
    private void openDB(HttpServletRequest req) throws ClassNotFoundException, SQLException {
        new conf(req);
        Class.forName(conf.JdbcDriver);
        conn = DriverManager.getConnection(conf.ConnectStr, conf.DBName, conf.DBPassword);
        stmt = conn.createStatement();
    }

    // Escapes single quotes so a value can sit inside an SQL string literal
    private static String quote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Clears the table first, so that no key left over from an earlier request survives. The
     * parameters userType and citizenship must be present; otherwise the compareTo calls throw a
     * NullPointerException, which doPost does not catch.
     */
    private void readParameters(HttpServletRequest req) {
        UserTable.clear();
        UserTable.put("surtit", req.getParameter("surtitle"));
        UserTable.put("l_name", req.getParameter("lastname"));
        UserTable.put("f_name", req.getParameter("firstname"));
        UserTable.put("m_name", req.getParameter("middlename"));
        UserTable.put("address", req.getParameter("address"));
        UserTable.put("address2", req.getParameter("address2"));
        UserTable.put("room", req.getParameter("room"));
        UserTable.put("mail", req.getParameter("mail"));
        UserTable.put("city", req.getParameter("city"));
        UserTable.put("state", req.getParameter("state"));
        UserTable.put("zip", req.getParameter("zip"));
        UserTable.put("country", req.getParameter("country"));
        UserTable.put("phone", req.getParameter("phone"));
        UserTable.put("ext", req.getParameter("ext"));
        UserTable.put("alt_phone", req.getParameter("alt_phone"));
        UserTable.put("fax", req.getParameter("fax"));
        UserTable.put("email", req.getParameter("email"));
        UserTable.put("shared", req.getParameter("shared"));
        UserTable.put("list", req.getParameter("list"));
        // The keys "cta" and "cta2" are added only when they were sent, which is how LoadCtas can
        // tell whether they are absent.
        if (req.getParameter("cta")!= null)
            UserTable.put("cta", req.getParameter("cta"));
        if (req.getParameterValues("cta2") != null)
            UserTable.put("cta2", req.getParameterValues("cta2"));
        UserTable.put("comment", req.getParameter("comments"));
        UserTable.put("citizenship", req.getParameter("citizenship"));
        UserTable.put("pnum", req.getParameter("p_num"));
        UserTable.put("pdate", req.getParameter("exp_date"));
        UserTable.put("nac", req.getParameter("nac_type"));
        UserTable.put("business", req.getParameter("B_type"));
        UserTable.put("b_name", req.getParameter("b_name"));
        UserTable.put("ssn", req.getParameter("ssn"));
        UserTable.put("msrc", req.getParameter("msrc_acct"));
        UserTable.put("userType", req.getParameter("userType"));
        // Sponsor fields are read only for non-MILITARY users; MILITARY users get an empty
        // organization and no sponsor keys.
        if (((String)UserTable.get("userType")).compareTo("MILITARY") != 0) {
            UserTable.put("org", req.getParameter("org"));
            UserTable.put("stit", req.getParameter("s_surtitle"));
            UserTable.put("sfname", req.getParameter("s_f_name"));
            UserTable.put("slname", req.getParameter("s_l_name"));
            UserTable.put("smname", req.getParameter("s_m_name"));
            UserTable.put("sphone", req.getParameter("s_phone"));
            UserTable.put("sext", req.getParameter("s_ext"));
            UserTable.put("sfax", req.getParameter("s_fax"));
            UserTable.put("semail", req.getParameter("s_email"));
            UserTable.put("saddr1", req.getParameter("s_address"));
            UserTable.put("saddr2", req.getParameter("s_address2"));
            UserTable.put("sroom", req.getParameter("s_room"));
            UserTable.put("scity", req.getParameter("s_city"));
            UserTable.put("sstate", req.getParameter("s_state"));
            UserTable.put("scountry", req.getParameter("s_country"));
            UserTable.put("szip", req.getParameter("s_zip"));
            UserTable.put("salt", req.getParameter("s_alt_phone"));
        } else
            UserTable.put("org","");
        UserTable.put("op", req.getParameter("op"));
        // US citizens get an empty permit type and fn_indctr "N"; everyone else gets the permit
        // parameter and "Y".
        if (((String)UserTable.get("citizenship")).compareTo("UNITED STATES") == 0) {
            UserTable.put("pType", "");
            UserTable.put("fn_indctr", "N");
        } else {
            UserTable.put("pType", req.getParameter("permit"));
            UserTable.put("fn_indctr", "Y");
        }
    }

    /**
     * Follows the same inverted convention as UserExist: it returns 0 when the sponsor's name is
     * found, and it also stores the found oracle_uid under "suid". If several rows match, only the
     * first one is used.
     */
    private int SponsorExist() throws SQLException {
        ResultSet result = stmt.executeQuery("select oracle_uid from users where first_nam = '" + quote((String) UserTable.get("sfname")) + "' and last_nam = '" + quote((String) UserTable.get("slname")) + "'");
        if (result.next()) {
            UserTable.put("suid", result.getString(1));
            return 0;
        } else
            return 1;
    }

    /**
     * Returns 0 when a user with this exact first and last name exists and 1 when none does; it
     * does not set any key.
     */
    private int UserExist() throws SQLException {
        ResultSet result = stmt.executeQuery("select oracle_uid from users where first_nam = '" + quote((String) UserTable.get("f_name")) + "' and last_nam = '" + quote((String) UserTable.get("l_name")) + "'");
        if (result.next())  return 0;
        else return 1;
    }

    /**
     * flag 0 resolves the applicant's address into "addr_id", and flag 1 resolves the sponsor's
     * address into "saddr_id". First the country name is looked up to get its char_code; if no
     * code is found, ID stays empty and the address match compares country with ''.
     */
    private void getAddressID(int flag) throws SQLException {
        String GetCharCode = "select char_code from domain where expsn = '";
        String ID = "";
        if (flag == 0)
            GetCharCode += quote((String) UserTable.get("country")) + "'";
        else
            GetCharCode += quote((String) UserTable.get("scountry")) + "'";
        ResultSet result = stmt.executeQuery(GetCharCode);
        if (result.next())
            ID = result.getString(1);
        // An existing row counts as a match only when address, city, state, zip and country code
        // are all equal; when one matches, its id is reused and nothing is inserted.
        String getAddressID = "select address_id from addresses where address = '";
        if (flag == 0)
            getAddressID += quote((String) UserTable.get("address")) + "' and city ='" + quote((String) UserTable.get("city")) + "' and state ='" + quote((String) UserTable.get("state")) + "' and zip ='" + quote((String) UserTable.get("zip")) + "' and country ='" + quote(ID) + "'";
        else
            getAddressID += quote((String) UserTable.get("saddr1")) + "' and city ='" + quote((String) UserTable.get("scity")) + "' and state ='" + quote((String) UserTable.get("sstate")) + "' and zip ='" + quote((String) UserTable.get("szip")) + "' and country ='" + quote(ID) + "'";
        result = stmt.executeQuery(getAddressID);
        if (result.next()) {
            if (flag == 0)
                UserTable.put("addr_id", result.getString(1));
            else
                UserTable.put("saddr_id", result.getString(1));
        } else {
            // When no address matches, a new id is drawn from address_seq and the row is inserted
            // with that id, so the table key always refers to a row that exists.
            result = stmt.executeQuery("select address_seq.nextval from dual");
            if (result.next())
                if (flag == 0)
                    UserTable.put("addr_id", result.getString(1));
                else
                    UserTable.put("saddr_id", result.getString(1));

            AddAddress(ID, flag);
        }
    }

    /**
     * Inserts the address by column position (id, address, city, state, zip, country code, room,
     * and a trailing null), taking the applicant's or the sponsor's fields according to flag.
     */
    private void AddAddress(String code, int flag) throws SQLException {
        String AddAddress = "insert into addresses values ('";
        if (flag == 0) {
            AddAddress += quote((String) UserTable.get("addr_id"))+"','" + quote((String) UserTable.get("address")) + "','" + quote((String) UserTable.get("city")) + "','" + quote((String) UserTable.get("state")) + "','" + quote((String) UserTable.get("zip")) + "','" + quote(code) + "','" + quote((String) UserTable.get("room")) + "',null)";
        } else {
            AddAddress += quote((String) UserTable.get("saddr_id"))+"','" + quote((String) UserTable.get("saddr1")) + "','" + quote((String) UserTable.get("scity")) + "','" + quote((String) UserTable.get("sstate")) + "','" + quote((String) UserTable.get("szip")) + "','" + quote(code) + "','" + quote((String) UserTable.get("sroom")) + "',null)";
        }
        stmt.executeUpdate(AddAddress);
    }

    /**
     * Builds an id from up to three leading characters of the name followed by the next users_seq
     * value, and stores it under Key. For example, "O'Neil" has an apostrophe at index 1, which
     * the loop removes to give "ONeil"; the prefix is then "ONe", and with a sequence value of
     * 1042 the id is "ONe1042". The name "Li" gives "Li1042".
     */
    private void getUserID(String name, String Key) throws SQLException {
        // Only apostrophes at indexes 1 to 3 are removed. One at index 0, or at index 4 or later,
        // stays, and the loop stops at the first apostrophe that falls outside that range.
        int place = name.indexOf('\'');
        String tname = name;
        // strip apostrophes near the start of the name
        while (place > 0 && place < 4) {
            tname = tname.substring(0, place) + tname.substring(place + 1, tname.length());
            place = tname.indexOf('\'');
        }
        // Names shorter than three characters use their whole length, so substring does not run
        // past the end.
        int length = tname.length();
        if (tname.length() > 3)
            length = 3;
        String Code = "";
        ResultSet rs = stmt.executeQuery("select users_seq.nextval from dual");
        if (rs.next())
            Code = rs.getString(1);
        rs.close();
        Code = tname.substring(0, length) + Code;
        UserTable.put(Key, Code);
    }

    /**
     * Inserts the sponsor as a MILITARY, US-citizen user with status 'Disable', recording the
     * applicant's uid as the submitter, and then adds the matching addl_users row. It expects
     * "suid" and "saddr_id" to be set already.
     */
    private void LoadSponsor() throws SQLException {
        String temp = "insert into users(oracle_uid,create_date,user_status,user_type,fn_indctr,citizenship,nac_type,address_id,submitter,first_nam,middle_nam,last_nam,surtitle,phone,phone_ext,fax,email,organization,room_num,alt_phone) values ('";
        temp += quote((String)UserTable.get("suid")) + "',sysdate,'Disable','MILITARY','N','UNITED STATES','NONE'" + ",'" + quote((String) UserTable.get("saddr_id")) + "','" + quote((String) UserTable.get("uid")) + "','" + quote((String) UserTable.get("sfname")) + "','" + quote((String) UserTable.get("smname")) + "','" + quote((String) UserTable.get("slname")) + "','" + quote((String) UserTable.get("stit")) + "','" + quote((String) UserTable.get("sphone")) + "','" + quote((String) UserTable.get("sext")) + "','" + quote((String) UserTable.get("sfax")) + "','" + quote((String) UserTable.get("semail")) + "','" + quote((String) UserTable.get("org")) + "','" + quote((String) UserTable.get("sroom")) + "','" + quote((String) UserTable.get("salt")) + "')";
        stmt.executeUpdate(temp);
        String addl = "insert into addl_users values('" + quote((String) UserTable.get("suid")) + "','N','N','N',null,null,null,null,null,null,null)";
        stmt.executeUpdate(addl);
    }

    /**
     * Returns true when the sponsor counts as new: when no users row is found for the uid, or when
     * the stored spons_agency_uid differs from "suid". A null stored value also counts as
     * different. MILITARY users always return false.
     */
    private boolean SponUpdate() throws SQLException {
        if (((String) UserTable.get("userType")).compareTo("MILITARY") == 0)
            return false;
        String temp = "select spons_agency_uid from users where oracle_uid='" + quote((String) UserTable.get("uid")) + "'";
        ResultSet rs = stmt.executeQuery(temp);
        if (rs.next()) {
            if (((String) UserTable.get("suid")).equals(rs.getString(1)))
                return false;
            else
                return true;
        }
        return true;
    }

    /**
     * Returns 1 if any returned row equals "Administrator" or if uid equals the table's uid, and 0
     * when the query returns no rows.
     */
    private int CheckRole(String uid) throws SQLException {
        String sql = "select oracle_uid from users where oracle_uid='" + quote(uid) + "'";
        ResultSet rs = stmt.executeQuery(sql);
        while (rs.next()) {
            if (rs.getString(1).equals("Administrator") || uid.equals(UserTable.get("uid")))
                return 1;
        }
        return 0;
    }

    /**
     * Inserts the full users row by column position, so the order of the values must match the
     * table's columns. Afterwards it adds the addl_users row with the share and list flags and the
     * msrc value.
     */
    private void LoadUser() throws SQLException {
        String temp = "insert into users values ('";
        temp += quote((String) UserTable.get("uid")) + "',sysdate,'Disabled','";
        temp += quote((String) UserTable.get("userType")) + "',";
        // addr_id is parsed as an integer and written without quotes; a non-numeric value would
        // throw NumberFormatException.
        temp += (new Integer((String) UserTable.get("addr_id"))).intValue() + ",";
        temp += "null" + ",'" + quote((String) UserTable.get("f_name")) + "','" + quote((String) UserTable.get("l_name")) + "','" + quote((String) UserTable.get("m_name")) + "','" + quote((String) UserTable.get("surtit")) + "',null,null,null,";
        // A permit expiry date is sent through to_date with the format dd/mm/yyyy, so the form
        // must supply it in day/month/year order; without a date the column gets SQL null.
        if (UserTable.get("pdate") != null) {
            temp += "to_date('" + quote((String) UserTable.get("pdate")) + "','dd/mm/yyyy'),'";
        } else
            temp += "null,'";
        temp += quote((String) UserTable.get("citizenship")) + "','" + quote((String) UserTable.get("fn_indctr")) + "','" + quote((String) UserTable.get("business")) + "','" + quote((String) UserTable.get("b_name")) + "','" + quote((String) UserTable.get("pType")) + "','" + quote((String) UserTable.get("pnum")) + "','" + quote((String) UserTable.get("mail")) + "','" + quote((String) UserTable.get("room")) + "','" + quote((String) UserTable.get("phone")) + "','" + quote((String) UserTable.get("ext")) + "','" + quote((String) UserTable.get("alt_phone")) + "','" + quote((String) UserTable.get("fax")) + "','" + quote((String) UserTable.get("email")) + "','" + quote((String) UserTable.get("uid")) + "','" + quote((String) UserTable.get("suid")) + "','N',null,null,'N',null,'N','N','" + quote((String) UserTable.get("org")) + "','" + quote((String) UserTable.get("nac")) + "','" + quote((String) UserTable.get("ssn")) + "','" + quote((String) UserTable.get("comment")) + "')";
        stmt.executeUpdate(temp);
        String addl = "insert into addl_users values ('" + quote((String) UserTable.get("uid")) + "','" + quote((String) UserTable.get("shared")) + "','" + quote((String) UserTable.get("list")) + "','Y',null,null,null,'" + quote((String) UserTable.get("msrc")) + "',null,null,null)";
        stmt.executeUpdate(addl);
    }

    /**
     * Rewrites the user's main row and the two email flags. It returns 1 only when each statement
     * changes exactly one row, so a missing addl_users row makes it return 0 even after the users
     * row has been updated.
     */
    private int UpdateUser() throws SQLException {
        String temp = "update users set user_type='" + quote((String) UserTable.get("userType")) + "',address_id='" + quote((String) UserTable.get("addr_id")) + "',first_nam='" + quote((String) UserTable.get("f_name")) + "',last_nam='" + quote((String) UserTable.get("l_name")) + "',middle_nam='" + quote((String) UserTable.get("m_name")) + "',surtitle='" + quote((String) UserTable.get("surtit")) + "',permit_type='" + quote((String) UserTable.get("pType")) + "',permit_num='" + quote((String) UserTable.get("pnum")) + "',citizenship='" + quote((String) UserTable.get("citizenship")) + "',fn_indctr='" + quote((String) UserTable.get("fn_indctr")) + "',business_type='" + quote((String) UserTable.get("business")) + "',business_name='" + quote((String) UserTable.get("b_name")) + "',mail_stop='" + quote((String) UserTable.get("mail")) + "',room_num='" + quote((String) UserTable.get("room")) + "',phone='" + quote((String) UserTable.get("phone")) + "',phone_ext='" + quote((String) UserTable.get("ext")) + "',alt_phone='" + quote((String) UserTable.get("alt_phone")) + "',fax='" + quote((String) UserTable.get("fax")) + "',email='" + quote((String) UserTable.get("email")) + "',spons_agency_uid='" + quote((String) UserTable.get("suid")) + "',organization='" + quote((String) UserTable.get("org")) + "',nac_type='" + quote((String) UserTable.get("nac")) + "',ssan_last4='" + quote((String) UserTable.get("ssn")) + "',user_comment='" + quote((String) UserTable.get("comment")) + "' where oracle_uid='" + quote((String) UserTable.get("uid")) + "'";
        int count1 = stmt.executeUpdate(temp);
        temp = "update addl_users set share_email='" + quote((String) UserTable.get("shared")) + "',list_email='" + quote((String) UserTable.get("list")) + "' where oracle_uid='" + quote((String) UserTable.get("uid")) + "'";
        int count2 = stmt.executeUpdate(temp);
        if (count1 == 1 && count2 == 1) return 1;
        else return 0;
    }

    /**
     * Logs a sponsor mail for the pair of uid and suid and returns the number of rows inserted,
     * which doPost treats as failed when it is 0.
     */
    private int RecordEmail() throws SQLException {
        String temp = "insert into sponsor_email_tracking values('";
        temp += quote((String) UserTable.get("uid")) + "',sysdate,'" + quote((String)UserTable.get("suid")) + "','N','nobody',sysdate)";
        return stmt.executeUpdate(temp);
    }

    /**
     * The single "cta" value is inserted as the PRIMARY entry; every value in "cta2" is inserted
     * without a third column. Each value is cut to its code by getCtaCode before it is stored.
     */
    private void LoadCtas() throws SQLException {
        String temp;
        String cta = (String)UserTable.get("cta");
        String cta2;
        String[] ctas = null;
        if (cta != null) {
            cta = getCtaCode(cta);
            temp = "insert into student_ctas values('";
            temp += quote((String) UserTable.get("uid")) + "','" + quote(cta) + "','PRIMARY')";
            stmt.executeUpdate(temp);
        }
        ctas = (String[])UserTable.get("cta2");
        if (ctas != null) {
            for (int i=0; i<ctas.length; i++) {
                cta2 = ctas[i];
                cta2 = getCtaCode(cta2);
                temp = "insert into student_ctas(student_uid,cta) values('";
                temp += quote((String) UserTable.get("uid")) + "','" + quote(cta2) + "')";
                stmt.executeUpdate(temp);
            }
        }
    }

    /**
     * Keeps the first three characters; for example, "ABC-xyz" becomes "ABC". Any value shorter
     * than three characters throws StringIndexOutOfBoundsException.
     */
    private String getCtaCode(String cta) {
        return cta.substring(0, 3);
    }

    // Encodes a value for use as HTML text or inside a quoted attribute
    private static String htmlEscape(String value) {
        // Each of the five special characters is replaced by its entity, and every other character
        // is copied unchanged; for example, a<b"c becomes a&lt;b&quot;c.
        if (value == null)
            return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Deletes every existing cta row for the user before LoadCtas inserts the submitted set;
     * without the delete, the old entries would remain next to the new ones.
     */
    private void UpdateCtas() throws SQLException {
        String temp = "delete from student_ctas where student_uid='" + quote((String) UserTable.get("uid")) + "'";
        stmt.executeUpdate(temp);
        LoadCtas();
    }

    /**
     * An update (op "1") goes back to the logged-in front page and any other op goes to the
     * welcome page; in both cases the uid is carried along as a hidden field.
     */
    private void BackHome(PrintWriter out) {
        if (((String)UserTable.get("op")).equals("1"))
            out.println("<form method=\"POST\" action=\"raldemex.users.FrontPage\">");
        else
            out.println("<form method=\"POST\" action=\"raldemex.pub.WelcomePage\">");
        out.println("<input type=hidden name=\"uid\" value=\"" + htmlEscape((String) UserTable.get("uid")) + "\">");
        out.println("<input type=submit name=\"submit\" value=\"Back Main Menu\">");
    }

    /**
     * GET requests follow the same path as POST, so the same parameters are expected either way.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        doPost(req, res);
    }
}
