/*
 * Covers the class workflow seen by students, instructors and the administrator. That covers
 * registering and cancelling, the roster, verifying and posting a proposed class, and changing a
 * posted one. login() seeds an enabled user and logs in through the users front page. classRow()
 * seeds a course with one class taught by adm100, and doneForm() builds the fields sent to
 * DoneVerifyClass. follow() also asserts that a link is shown before fetching it, so each step
 * proves the previous page offered it. Its op value decides whether DoneVerifyClass verifies (0),
 * posts (1) or changes (2) the class. The other courses test imports login and follow.
 */
package raldemex.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import raldemex.WebTest;

public class ClassesTest extends WebTest {

    /**
     * Prefix of every servlet path; follow() and the tests prepend it.
     */
    static final String S = "/servlets/";

    /** A new enabled TMD user (login <uid>L, password pw), logged in on the login page; its menu. */
    public static String login(String uid, String purpose) throws Exception {
        // For example, login("clsstu1", "Student") stores names Fclsstu1 Lclsstu1 and mail
        // clsstu1@localhost, which the roster test later expects to see.
        sql("insert into users (oracle_uid, user_status, purpose, first_nam, last_nam, phone, email) values ('"
            + uid + "','Enabled','" + purpose + "','F" + uid + "','L" + uid + "','555-0199','" + uid + "@localhost')");
        // The user logs in as uid plus L (for example clsstu1L) with password pw, kept in
        // addl_users apart from oracle_uid.
        sql("insert into addl_users (oracle_uid, share_email, logged_in, login_uid, tmd_password) values ('"
            + uid + "','Y','N','" + uid + "L','pw')");
        // This front page takes its password in passwd0, unlike the admin front page's passwd.
        return post(S + "raldemex.users.FrontPage", "uid", uid + "L", "passwd0", "pw");
    }

    /** Follows the link to path that page shows (links write & as &amp;). */
    public static String follow(String page, String path) throws Exception {
        // Pages write & in links as &amp;. For example ClassList?op=2&uid=x must appear as
        // ClassList?op=2&amp;uid=x before it is fetched.
        assertTrue(page, page.contains(path.replace("&", "&amp;")));
        return get(S + path);
    }

    /** A class of a course of its own, both with id cid, in state type ('Y' proposed, 'N' posted). */
    static void classRow(int cid, String type, String copres) throws Exception {
        // A proposed class (Y) gets N/A as course number and title; any other type gets CLS- plus
        // the id. The catalog's last column is set to Y for a proposed class and N otherwise.
        String num = type.equals("Y") ? "N/A" : "CLS-" + cid;
        sql("insert into catalog values (" + cid + ",'" + num + "','" + num + "','Overview " + cid + "',2,'Agenda','None',20,'"
            + (type.equals("Y") ? "Y" : "N") + "')");
        // The class starts 03/15/2030 with size 20. Its copresenter name is Ann Other when copres
        // is Y and empty otherwise.
        sql("insert into classes values (" + cid + "," + cid + ",to_date('03/15/2030','mm/dd/yyyy'),20,'N/A','N/A','NA',null,"
            + "'Rm105','N','N','N','N','" + copres + "','" + type + "','" + (copres.equals("Y") ? "Ann Other" : "") + "')");
        sql("insert into class_instructors values (" + cid + ",'adm100')");
    }

    /** The fields DoVerifyClass's form sends to DoneVerifyClass. */
    static String[] doneForm(int cid, String op, String uid, String copres, String title) {
        // csid and cid both carry the id, because classRow gives the course and its class the same
        // number. The start date 04/02/2030 differs from the seeded 03/15/2030 so a saved change
        // can be seen.
        return new String[] {"uid", uid, "cid", "" + cid, "csid", "" + cid, "op", op, "system", "Y", "stuff", "N",
            "tape", "N", "web", "N", "start_date", "04/02/2030", "inst", "adm100(Tmd Admin)", "copres", copres,
            "copresex", "", "room", "Rm105", "building", "B1", "city", "Vicksburg", "state", "MS",
            "num", "CLS-" + cid, "tit", title, "overview", "Overview", "days", "3", "agenda", "Agenda",
            "description", "None", "size", "20"};
    }

    @Test
    public void studentRegistersSeesRosterAndCancels() throws Exception {
        classRow(9101, "N", "N");
        String menu = login("clsstu1", "Student");
        String list = follow(menu, "raldemex.classes.ClassList?op=2&uid=clsstu1");
        assertTrue(follow(list, "raldemex.classes.RegisterClass?cid=9101&uid=clsstu1")
                   .contains("You have registered the class: 9101"));
        // A class with free seats records the registration with stu_wait N.
        assertEquals("N", sql("select stu_wait from class_students where class_id=9101"));
        list = follow(menu, "raldemex.classes.ClassList?op=3&uid=clsstu1");
        String roster = follow(list, "raldemex.classes.Enrollment?cid=9101&uid=clsstu1");
        assertTrue(roster, roster.contains("Fclsstu1 Lclsstu1") && roster.contains("clsstu1@localhost"));
        list = follow(menu, "raldemex.classes.ClassList?op=9&uid=clsstu1");
        // op 9 lists the student's classes with CancelRegister links. The cancel itself is fetched
        // directly, and afterwards no class_students row may remain.
        assertTrue(list.contains("raldemex.classes.CancelRegister?cid=9101&uid=clsstu1"));
        assertTrue(get(S + "raldemex.classes.CancelRegister?cid=9101&uid=clsstu1")
                   .contains("You have cancelled your registration!"));
        assertEquals("0", sql("select count(*) from class_students where class_id=9101"));
    }

    @Test
    public void rosterShowsNamesWithMarkupAsText() throws Exception {
        classRow(9104, "N", "N");
        login("clsstu2", "Student");
        // Markup is put into the first name after login so that only the roster's output escaping
        // is tested.
        sql("update users set first_nam='<b>Bold</b>' where oracle_uid='clsstu2'");
        sql("insert into class_students values (9104,'clsstu2',sysdate,'N')");
        String roster = get(S + "raldemex.classes.Enrollment?cid=9104&uid=clsstu2");
        assertTrue(roster, roster.contains("&lt;b&gt;Bold&lt;/b&gt; Lclsstu2") && !roster.contains("<b>Bold"));
    }

    @Test
    public void adminVerifiesAndPostsAProposedClassIntoTheSchedule() throws Exception {
        classRow(9102, "Y", "N");
        // The admin login maps to adm100, whose id the menu links carry.
        String menu = post(S + "raldemex.users.FrontPage", "uid", "admin", "passwd0", "admin");
        String list = follow(menu, "raldemex.admin.VerifyClass?op=1&uid=adm100");
        String form = follow(list, "raldemex.classes.DoVerifyClass?cid=9102&uid=adm100&op=0");
        // The verify form starts from the stored date 03/15/2030, not from the one posted later.
        assertTrue(form, form.contains("raldemex.classes.DoneVerifyClass") && form.contains("03/15/2030"));
        assertTrue(post(S + "raldemex.classes.DoneVerifyClass", doneForm(9102, "0", "adm100", "N", "Verified Fluids"))
                   .contains("Class 9102 has been verified!"));
        list = follow(menu, "raldemex.classes.ClassList?op=4&uid=adm100");
        assertTrue(follow(list, "raldemex.classes.DoVerifyClass?op=1&cid=9102&uid=adm100").contains("Verified Fluids"));
        assertTrue(post(S + "raldemex.classes.DoneVerifyClass", doneForm(9102, "1", "adm100", "N", "Verified Fluids"))
                   .contains("Class 9102 has been posted!"));
        list = follow(menu, "raldemex.classes.ClassList?op=1&uid=adm100");
        // The posted start 04/02/2030 with 3 days appears as Apr 2 - Apr 5 (2 + 3 = 5) on the op 1
        // schedule.
        assertTrue(list, list.contains("Apr 2 - Apr 5"));
        assertTrue(follow(list, "raldemex.pub.ClassDetail?cid=9102").contains("Verified Fluids"));
    }

    @Test
    public void instructorChangesAPostedClassAndDropsItsCopresenter() throws Exception {
        classRow(9103, "N", "Y");
        String menu = login("clsins1", "Instructor");
        String list = follow(menu, "raldemex.classes.ClassList?op=5&uid=clsins1");
        String form = follow(list, "raldemex.classes.DoVerifyClass?op=2&cid=9103&uid=clsins1");
        // The change form must show the seeded copresenter before it is dropped.
        assertTrue(form, form.contains("Ann Other"));
        // Posting copres N with op 2 must clear the copresentor flag and store the new start date,
        // checked below.
        assertTrue(post(S + "raldemex.classes.DoneVerifyClass", doneForm(9103, "2", "clsins1", "N", "Changed Fluids"))
                   .contains("Class 9103 has been changed!"));
        assertEquals("N", sql("select copresentor from classes where class_id=9103"));
        assertEquals("2030-04-02", sql("select to_char(class_start_date,'yyyy-mm-dd') from classes where class_id=9103"));
    }

    @Test
    public void changeRefusesASessionNotLoggedIn() throws Exception {
        classRow(9105, "N", "N");
        // newSession drops the login, so the change is refused even though the form names adm100.
        // The title then keeps classRow's value CLS-9105.
        newSession();
        assertTrue(post(S + "raldemex.classes.DoneVerifyClass", doneForm(9105, "2", "adm100", "N", "Changed Fluids"))
                   .contains("You do not have this privilege!"));
        assertEquals("CLS-9105", sql("select title from catalog where course_id=9105"));
    }
}
