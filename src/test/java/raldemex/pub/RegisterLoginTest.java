/*
 * Drives self-registration through InsertUser, then login, logout, password change, removal and
 * profile change, checking pages, table rows and sent mails. The static helpers are also imported
 * by ApproveUserTest. register posts a fixed form whose fields can be swapped by name. enabledUser
 * builds on it, then rewrites the stored rows with sql so the user can log in at once. Several
 * tests rely on requests made in one session, and call newSession where a fresh session must be
 * refused.
 */
package raldemex.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Test;

import raldemex.WebTest;

/** Registration, login, logout, password change, removal and profile change of TMD users. */
public class RegisterLoginTest extends WebTest {

    /** Posts the registration form as UserRegister's page sends it; changes replace fields by name (null drops one). */
    public static String register(String... changes) throws Exception {
        // Fields alternate name and value. cta2 appears twice, so a default registrant gets three
        // CTAs, as the count in the first test expects. op is 0 here, while the profile change
        // posts op 1 to the same servlet.
        List<String> f = new ArrayList<>(Arrays.asList("surtitle", "Mr.", "firstname", "Ann", "middlename", "",
            "lastname", "Usrsmith", "address", "1 Usr Road", "address2", "", "room", "12", "mail", "", "city", "Vicksburg",
            "state", "Mississippi", "zip", "39180", "country", "UNITED STATES", "phone", "555-1000", "ext", "",
            "alt_phone", "", "fax", "", "email", "ann@usr.test", "shared", "Y", "list", "N",
            "cta", "CFD Computational Fluid Dynamics", "cta2", "CSM Computational Structural Mechanics",
            "cta2", "CWO Climate Weather Ocean Modeling", "comments", "needs a ramp", "citizenship", "UNITED STATES",
            "permit", "GREEN CARD", "p_num", "", "exp_date", "", "nac_type", "NONE", "B_type", "INDUSTRY",
            "userType", "CONTRACTOR", "b_name", "Usr Corp", "ssn", "4321", "msrc_acct", "", "org", "ARMY",
            "s_surtitle", "Dr.", "s_f_name", "Sam", "s_m_name", "", "s_l_name", "Usrsponsor", "s_address", "2 Usr Road",
            "s_address2", "", "s_room", "", "s_mail", "", "s_city", "Vicksburg", "s_state", "Mississippi",
            "s_zip", "39180", "s_country", "UNITED STATES", "s_phone", "555-2000", "s_ext", "", "s_alt_phone", "555-2001",
            "s_fax", "555-2002", "s_email", "sam@usr.test", "op", "0"));
        // Changes are read in pairs, so an odd count throws on changes[i + 1]. A later change of
        // the same name replaces an earlier one.
        for (int i = 0; i < changes.length; i += 2) {
            // Only even (name) positions are checked, walking backwards so a removed pair doesn't
            // shift those still to check. Every pair with the name goes; for example, cta2 removes
            // both cta2 pairs.
            for (int j = f.size() - 2; j >= 0; j -= 2)
                if (f.get(j).equals(changes[i])) { f.remove(j); f.remove(j); }
            // A null value stops after the removal, dropping the field. Otherwise the new pair is
            // appended at the end.
            if (changes[i + 1] != null) { f.add(changes[i]); f.add(changes[i + 1]); }
        }
        return post("/servlets/raldemex.pub.InsertUser", f.toArray(new String[0]));
    }

    /** Registers a user and lets it log in as a Student with login id = password = its last name. */
    public static String enabledUser(String last, String... changes) throws Exception {
        List<String> f = new ArrayList<>(Arrays.asList(changes));
        // The name and address go in front of the caller's changes, so a caller's change of the
        // same field still wins.
        f.addAll(0, Arrays.asList("lastname", last, "email", last + "@usr.test"));
        register(f.toArray(new String[0]));
        // The lookup by last name expects one row, so each test uses a last name no other test
        // registers.
        String uid = sql("select oracle_uid from users where last_nam='" + last + "'");
        // Registration leaves the user Disabled (see the first test), so status, purpose and
        // credentials are written straight into the tables.
        sql("update users set user_status='Enabled', purpose='Student' where oracle_uid='" + uid + "'");
        sql("update addl_users set login_uid='" + last + "', tmd_password='" + last + "' where oracle_uid='" + uid + "'");
        return uid;
    }

    public static String login(String login, String passwd) throws Exception {
        // Sends the login form's fields uid and passwd0. Callers look for menu links or the
        // refusal text in the reply.
        return post("/servlets/raldemex.users.FrontPage", "uid", login, "passwd0", passwd);
    }

    /** Subjects of the received mails addressed (To) to address, each mail once (a copy goes to each recipient). */
    public static List<String> mailsTo(String address) throws Exception {
        // Keyed by message ID in insertion order, so a mail met again under the same ID only
        // overwrites its own entry.
        Map<String, String> subjects = new LinkedHashMap<>();
        for (MimeMessage m : mail.getReceivedMessages())
            for (Address a : m.getRecipients(Message.RecipientType.TO))
                if (a.toString().equals(address))
                    subjects.put(m.getMessageID(), m.getSubject());
        return new ArrayList<>(subjects.values());
    }

    @Test
    public void registerStoresUserSponsorAndCtasAndSendsTheMails() throws Exception {
        String page = register();
        assertTrue(page, page.contains("Before your registration can be confirmed"));
        String uid = sql("select oracle_uid from users where last_nam='Usrsmith'");
        assertTrue(uid, uid.startsWith("Usr"));
        assertEquals("Disabled", sql("select user_status from users where oracle_uid='" + uid + "'"));
        assertEquals("1 Usr Road", sql("select address from user_info where oracle_uid='" + uid + "'"));
        assertEquals("Y", sql("select share_email from addl_users where oracle_uid='" + uid + "'"));
        assertEquals("3", sql("select count(*) from student_ctas where student_uid='" + uid + "'"));
        String suid = sql("select spons_agency_uid from users where oracle_uid='" + uid + "'");
        assertEquals("sam@usr.test", sql("select email from users where oracle_uid='" + suid + "'"));
        assertEquals(suid, sql("select sponsor_uis from sponsor_email_tracking where oracle_uid='" + uid + "'"));
        assertTrue(mailsTo("ann@usr.test").contains("Before your registration can be confirmed ..."));
        assertTrue(mailsTo("tmd@localhost").contains("New TMD Form Submitted"));
        assertTrue(mailsTo("sam@usr.test").contains("Sponsor Verification"));

        // A second post of the identical form must get the partial-information reply.
        assertTrue(register().contains("Partial information already exists"));
    }

    @Test
    public void nextRegistrantInheritsNeitherCtasNorSponsor() throws Exception {
        register("lastname", "Usrfirst", "s_l_name", "Usrspfirst", "s_email", "spfirst@usr.test");
        // The second registrant drops both cta2 fields and the sponsor's last name. Right after
        // another sponsor was stored, it must still end with only its cta and no linked sponsor.
        register("lastname", "Usrsecond", "userType", "MILITARY", "cta2", null, "s_l_name", null);
        String uid = sql("select oracle_uid from users where last_nam='Usrsecond'");
        assertEquals("1", sql("select count(*) from student_ctas where student_uid='" + uid + "'"));
        assertEquals("0", sql("select count(*) from users u join users s on s.oracle_uid=u.spons_agency_uid"
            + " where u.oracle_uid='" + uid + "'"));
    }

    @Test
    public void loginShowsThePurposeMenuAndRefusesAWrongPassword() throws Exception {
        assertTrue(get("/servlets/raldemex.pub.WelcomePage").contains("HREF=\"raldemex.pub.LoginPage\""));
        String form = get("/servlets/raldemex.pub.LoginPage");
        assertTrue(form, form.contains("ACTION=\"raldemex.users.FrontPage\""));
        assertTrue(form.contains("NAME=\"passwd0\""));
        String uid = enabledUser("Usrlogin");
        String menu = login("Usrlogin", "Usrlogin");
        assertTrue(menu, menu.contains("raldemex.users.ModifyUser?uid=" + uid));
        // A Student's menu offers the profile change but not the verification link that the admin
        // menu carries.
        assertFalse(menu.contains("VerifyUser"));
        // In the same session, a post with only uid and no password still gets the menu. From a
        // new session the same post is refused.
        assertTrue(post("/servlets/raldemex.users.FrontPage", "uid", uid).contains("raldemex.users.ModifyUser?uid=" + uid));
        newSession();
        assertTrue(post("/servlets/raldemex.users.FrontPage", "uid", uid).contains("You need correct password to login!"));
        assertTrue(login("Usrlogin", "wrong").contains("You need correct password to login!"));
        // The admin account logs in as uid adm100.
        assertTrue(login("admin", "admin").contains("raldemex.admin.VerifyUser?op=1&amp;uid=adm100&amp;type=0"));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        String uid = enabledUser("Usrlogout");
        login("Usrlogout", "Usrlogout");
        String page = get("/servlets/raldemex.users.UserLogout?uid=" + uid);
        assertTrue(page, page.contains("You have logout TMD!"));
        assertTrue(post("/servlets/raldemex.users.FrontPage", "uid", uid).contains("You need correct password"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        String uid = enabledUser("Usrchange");
        assertTrue(get("/servlets/raldemex.pub.LoginPage").contains("HREF=\"raldemex.users.ChangePasswd\""));
        String path = "/servlets/raldemex.users.ChangePasswd";
        assertTrue(get(path).contains("action=\"raldemex.users.ChangePasswd\""));
        // With a wrong old password the page reports an error. With the right one (the last name,
        // set by enabledUser) the change succeeds and the new password logs in.
        assertTrue(post(path, "uid", uid, "passwd", "bad", "ssan", "4321", "passwd1", "new1", "passwd2", "new1")
            .contains("is wrong"));
        assertTrue(post(path, "uid", uid, "passwd", "Usrchange", "ssan", "4321", "passwd1", "new1", "passwd2", "new1")
            .contains("Your password has been changed!"));
        assertTrue(login("Usrchange", "new1").contains("raldemex.users.ModifyUser"));
    }

    @Test
    public void removedUserCannotLogIn() throws Exception {
        String uid = enabledUser("Usrremove");
        login("Usrremove", "Usrremove");
        assertTrue(get("/servlets/raldemex.users.RemoveFromTMD?uid=" + uid).contains("You have been removed from TMD!"));
        assertTrue(login("Usrremove", "Usrremove").contains("You are not current TMD user"));
        // Removal stores a removal_date later than the database's current time.
        assertEquals("1", sql("select count(*) from users where oracle_uid='" + uid + "' and removal_date > sysdate"));
    }

    @Test
    public void onlyTheUsersSessionLogsOutOrRemovesIt() throws Exception {
        String uid = enabledUser("Usrother");
        login("Usrother", "Usrother");
        // From a new session, logout and removal of this uid are refused and its status stays
        // Enabled.
        newSession();
        assertTrue(get("/servlets/raldemex.users.UserLogout?uid=" + uid).contains("You did not login!"));
        assertTrue(get("/servlets/raldemex.users.RemoveFromTMD?uid=" + uid).contains("You need correct password to login!"));
        assertEquals("Enabled", sql("select user_status from users where oracle_uid='" + uid + "'"));
        // After the admin logs in and out in this session, ModifyUser for the first user asks to
        // log in again. That user's logged_in flag is still Y.
        login("admin", "admin");
        get("/servlets/raldemex.users.UserLogout?uid=adm100");
        assertTrue(get("/servlets/raldemex.users.ModifyUser?uid=" + uid).contains("you need to login again"));
        assertEquals("Y", sql("select logged_in from addl_users where oracle_uid='" + uid + "'"));
    }

    @Test
    public void modifyProfileUpdatesUserAddressCtasAndMailsANewSponsor() throws Exception {
        String uid = enabledUser("Usrmodify", "s_l_name", "Usrspold");
        login("Usrmodify", "Usrmodify");
        String form = get("/servlets/raldemex.users.ModifyUser?uid=" + uid);
        assertTrue(form, form.contains("ACTION=\"raldemex.pub.InsertUser\""));
        assertTrue(form.contains("needs a ramp"));
        // The profile change posts the registration form to InsertUser with op 1 and the uid. One
        // cta2 replaces both default ones, and a new sponsor is named.
        String page = register("op", "1", "uid", uid, "lastname", "Usrmodify", "email", "Usrmodify@usr.test",
            "address", "9 Usr Lane", "phone", "555-3000", "cta2", "SIP Signal Image Processing",
            "s_l_name", "Usrspnew", "s_email", "spnew@usr.test");
        assertTrue(page, page.contains("Your user infomation has been updated!"));
        assertEquals("555-3000", sql("select phone from users where oracle_uid='" + uid + "'"));
        assertEquals("9 Usr Lane", sql("select address from user_info where oracle_uid='" + uid + "'"));
        // The CTA row with a null type must hold SIP, the code at the start of the posted cta2
        // value.
        assertEquals("SIP", sql("select cta from student_ctas where student_uid='" + uid + "' and type is null"));
        assertEquals("spnew@usr.test", sql("select s.email from users u join users s on s.oracle_uid=u.spons_agency_uid"
            + " where u.oracle_uid='" + uid + "'"));
        assertTrue(mailsTo("spnew@usr.test").contains("Sponsor Verification"));
    }
}
