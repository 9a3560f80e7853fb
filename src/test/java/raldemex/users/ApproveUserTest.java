/*
 * Runs the administrator's side of registration. A registrant is created and the admin logged in;
 * VerifyUser then searches, DoVerifyUser shows the form, ApproveUser stores its fields and
 * SendEmail mails the sponsor or the user. Checks read back pages, rows and mails. Several also
 * confirm that a non-admin uid is refused and that echoed input returns HTML-escaped.
 */
package raldemex.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static raldemex.pub.RegisterLoginTest.login;
import static raldemex.pub.RegisterLoginTest.mailsTo;
import static raldemex.pub.RegisterLoginTest.register;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import raldemex.WebTest;

/** The administrator's chain: find registrants, verify and approve them, send the notices. */
public class ApproveUserTest extends WebTest {

    private static String registrant(String last) throws Exception {
        // Registers with foreign citizenship, a visa and permit number P-123, which the forms
        // later must show. Its sponsor is named after the registrant.
        register("lastname", last, "email", last + "@usr.test", "citizenship", "CANADA", "permit", "VISA",
            "p_num", "P-123", "s_l_name", last + "sp", "s_email", last + "sp@usr.test");
        // Ends logged in as admin, so the caller's next request runs in that session.
        login("admin", "admin");
        return sql("select oracle_uid from users where last_nam='" + last + "'");
    }

    @Test
    public void verifyUserListsNewRegistrants() throws Exception {
        String uid = registrant("Usrfind");
        String page = get("/servlets/raldemex.admin.VerifyUser?op=1&uid=adm100&type=1&nam=Usrfind");
        // Type 1 with a name links to DoVerifyUser for the uid found. Type 0 without a name lists
        // it too.
        assertTrue(page, page.contains("raldemex.users.DoVerifyUser?uid=adm100&u=" + uid + "&op=1"));
        assertTrue(page.contains("value=\"Back To Menu\""));
        assertTrue(get("/servlets/raldemex.admin.VerifyUser?op=1&uid=adm100&type=0").contains("&u=" + uid + "&"));
        // The registrant's own uid in place of adm100 gets the page leading back to WelcomePage,
        // for both servlets.
        String refused = get("/servlets/raldemex.admin.VerifyUser?op=1&uid=" + uid + "&type=0");
        assertTrue(refused, refused.contains("action=\"raldemex.pub.WelcomePage\""));
        assertTrue(get("/servlets/raldemex.users.DoVerifyUser?op=1&uid=" + uid + "&u=" + uid)
            .contains("action=\"raldemex.pub.WelcomePage\""));
    }

    @Test
    public void verifyUserEscapesTheSearchAndForgetsIt() throws Exception {
        login("admin", "admin");
        // %3Cb%3E decodes to <b>. op and nam must come back as escaped values with no raw tag.
        String page = get("/servlets/raldemex.admin.VerifyUser?op=%3Cb%3E&uid=adm100&type=1&nam=%3Cb%3Ex");
        assertTrue(page, page.contains("value=\"&lt;b&gt;x\"") && page.contains("value=\"&lt;b&gt;\"") && !page.contains("<b>"));
        // A request without nam shows an empty search field, so the earlier search isn't kept.
        page = get("/servlets/raldemex.admin.VerifyUser?op=1&uid=adm100&type=0");
        assertTrue(page, page.contains("name=\"nam\" value=\"\""));
    }

    @Test
    public void approvedUserCanLogIn() throws Exception {
        String uid = registrant("Usrapprove");
        // The sponsor's alt phone exists only in the table, so seeing it under s_alt shows the
        // form reads the stored sponsor.
        sql("update users set alt_phone='555-0777' where last_nam='Usrapprovesp'");
        String form = get("/servlets/raldemex.users.DoVerifyUser?op=1&uid=adm100&u=" + uid);
        assertTrue(form, form.contains("ACTION=\"raldemex.users.ApproveUser\""));
        assertTrue(form.contains("NAME=\"p_num\" VALUE=\"P-123\""));
        assertTrue(form.contains("NAME=\"s_alt\" VALUE=\"555-0777\""));
        // The posted zip differs from the registered one, so the zip check proves the address was
        // written. The login id and password come from this form too.
        String page = approve(uid, "Enabled", "01/15/2030");
        assertTrue(page, page.contains("NAME=\"p_num\" VALUE=\"P-123\""));
        assertTrue(page.contains("NAME=\"s_alt\" VALUE=\"555-0777\""));
        assertEquals("Enabled", sql("select user_status from users where oracle_uid='" + uid + "'"));
        assertEquals("2030-01-15", sql("select to_char(approved_date,'yyyy-mm-dd') from users where oracle_uid='" + uid + "'"));
        assertEquals("39181", sql("select zip from user_info where oracle_uid='" + uid + "'"));
        assertTrue(login("usrapp", "pw1").contains("raldemex.users.ModifyUser?uid=" + uid));

        login("admin", "admin");
        // Approving as Disabled stores the given date as removal_date, and the login is then
        // refused.
        approve(uid, "Disabled", "02/01/2030");
        assertEquals("2030-02-01", sql("select to_char(removal_date,'yyyy-mm-dd') from users where oracle_uid='" + uid + "'"));
        assertTrue(login("usrapp", "pw1").contains("You are not current TMD user"));
    }

    @Test
    public void approveSavesOnlyTheSponsorAndTheNacTypeFound() throws Exception {
        String uid = registrant("Usrnac");
        // This row shares the sponsor's last name. The posted sponsor phone must reach only the
        // registrant's linked sponsor.
        sql("insert into users (oracle_uid, create_date, user_status, first_nam, last_nam, phone) "
            + "values ('Usr9same', sysdate, 'Enabled', 'Sam', 'Usrnacsp', '555-0999')");
        // lastname and luid are overridden because the defaults belong to Usrapprove. nac N with
        // nac_type2 SECRET must still store SECRET.
        approve(uid, "Enabled", "01/15/2030", "lastname", "Usrnac", "luid", "usrnac", "s_l_name", "Usrnacsp",
            "s_phone", "555-2999", "nac", "N", "nac_type2", "SECRET");
        assertEquals("555-2999", sql("select s.phone from users u join users s on s.oracle_uid=u.spons_agency_uid"
            + " where u.oracle_uid='" + uid + "'"));
        assertEquals("555-0999", sql("select phone from users where oracle_uid='Usr9same'"));
        assertEquals("SECRET", sql("select nac_type from users where oracle_uid='" + uid + "'"));
    }

    @Test
    public void statusLogShowsARemovalWithoutApproval() throws Exception {
        String uid = registrant("Usrremoved");
        // The removal date is set directly with no approval. Both the verify form and an approve
        // with an empty date must show it.
        sql("update users set removal_date=date '2030-02-01' where oracle_uid='" + uid + "'");
        String form = get("/servlets/raldemex.users.DoVerifyUser?op=1&uid=adm100&u=" + uid);
        assertTrue(form, form.contains("02/01/2030"));
        assertTrue(approve(uid, "Disabled", "", "lastname", "Usrremoved", "luid", "usrremoved").contains("02/01/2030"));
    }

    /** Posts the verification form as DoVerifyUser's page sends it; changes replace fields by name. */
    private static String approve(String uid, String status, String date, String... changes) throws Exception {
        List<String> f = new ArrayList<>(Arrays.asList("surtitle", "Mr.", "firstname", "Ann", "middlename", "",
            "lastname", "Usrapprove", "address", "1 Usr Road", "address2", "", "room", "12", "mail", "",
            "city", "Vicksburg", "state", "Mississippi", "zip", "39181", "country", "UNITED STATES",
            "phone", "555-1000", "ext", "", "alt_phone", "", "fax", "", "email", "Usrapprove@usr.test",
            "shared", "Y", "list", "N", "cta", "CFD Computational Fluid Dynamics", "fn", "Y", "citizenship", "CANADA",
            "nac_type", "NONE", "permit", "VISA", "p_num", "P-123", "comments", "", "B_type", "INDUSTRY",
            "b_name", "Usr Corp", "userType", "CONTRACTOR", "org", "ARMY", "purpose", "Student", "luid", "usrapp",
            "passwd", "pw1", "ssn", "4321", "stit", "Dr.", "s_f_name", "Sam", "s_m_name", "", "s_l_name", "Usrapprovesp",
            "s_phone", "555-2000", "s_ext", "", "s_alt", "555-0777", "s_fax", "555-2002", "s_email", "Usrapprovesp@usr.test",
            "spon", "Y", "nac", "Y", "nac_type2", "NONE", "nac_date", "", "verifier", "adm100", "UserStat", status,
            "app_date", date, "submitter", "adm100", "purpose", "Student", "op", "1", "uid", "adm100", "u", uid));
        // Each change overwrites the value after the first field of that name. Unlike register,
        // fields are neither removed nor added, so the second purpose stays.
        for (int i = 0; i < changes.length; i += 2)
            f.set(f.indexOf(changes[i]) + 1, changes[i + 1]);
        return post("/servlets/raldemex.users.ApproveUser", f.toArray(new String[0]));
    }

    @Test
    public void sendEmailMailsLogsAndTracksTheSponsor() throws Exception {
        String uid = registrant("Usrsend");
        String page = get("/servlets/raldemex.admin.SendEmail?op=4&uid=adm100&u=" + uid);
        assertTrue(page, page.contains("The Email has been sent out"));
        assertTrue(page.contains("action=\"raldemex.users.DoVerifyUser\""));
        // Two Sponsor Verification mails are expected, one from registration and one from this op
        // 4 request.
        assertEquals(Arrays.asList("Sponsor Verification", "Sponsor Verification"), mailsTo("Usrsendsp@usr.test"));
        assertEquals("1", sql("select count(*) from sponsor_email_tracking where oracle_uid='" + uid + "' and modified_by is null"));
        get("/servlets/raldemex.admin.SendEmail?op=5&uid=adm100&u=" + uid);
        assertTrue(mailsTo("Usrsend@usr.test").contains("Register Confirmed"));
        // Each op leaves a user_emails row with its own number as email_type.
        assertEquals("4,5", sql("select listagg(email_type, ',') within group (order by email_type) from user_emails"
            + " where oracle_uid='" + uid + "'"));
        sql("update user_emails set sent_date=trunc(sent_date) where oracle_uid='" + uid + "'");   // both in one second
        String log = get("/servlets/raldemex.users.DoVerifyUser?op=1&uid=adm100&u=" + uid);
        // With equal sent_date values, the status log must show 2 in one cell.
        assertTrue(log, log.contains("<TD>2</TD>"));
    }

    @Test
    public void sendEmailEscapesTheUserId() throws Exception {
        login("admin", "admin");
        String page = get("/servlets/raldemex.admin.SendEmail?op=5&uid=adm100&u=%3Cb%3Ex");
        // An unknown user id gets the no-email reply with the id echoed escaped.
        assertTrue(page, page.contains("The user did not provide email") && page.contains("value=\"&lt;b&gt;x\""));
    }

    @Test
    public void sendEmailMailsASponsorWithoutFax() throws Exception {
        // The sponsor's fax is emptied, yet sending the sponsor mail must still succeed.
        register("lastname", "Usrnofax", "email", "Usrnofax@usr.test", "s_l_name", "Usrnofaxsp", "s_email", "Usrnofaxsp@usr.test", "s_fax", "");
        login("admin", "admin");
        String uid = sql("select oracle_uid from users where last_nam='Usrnofax'");
        String page = get("/servlets/raldemex.admin.SendEmail?op=4&uid=adm100&u=" + uid);
        assertTrue(page, page.contains("The Email has been sent out"));
    }
}
