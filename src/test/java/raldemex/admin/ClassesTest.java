/*
 * Drives the class pages of the webapp over HTTP as the seeded administrator. Each test seeds a
 * course and a class session straight into the database, follows links from the admin class index
 * to the list, detail, register, enrollment, modify, delete and create pages, and checks both the
 * returned HTML and the rows left in the tables. It also checks that a uid containing & is
 * URL-encoded in links, that an InsertClass post without a logged-in session is refused, and that
 * a course id is escaped as text.
 */
package raldemex.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ClassesTest extends AdminTest {

    /**
     * Inserts a course and a class session that share the id. Each test uses its own id from 9210
     * to 9216, because one database serves every test of a run.
     */
    private static void session(int id) throws Exception {
        sql("insert into catalog values (" + id + ",'FRA-" + id + "','Class course " + id + "','x',2,'y','z',10,'N')");
        sql("insert into classes values (" + id + "," + id + ",to_date('04/01/2031','mm/dd/yyyy'),10,'ERDC','Vicksburg','MS',"
            + "'B1','R" + id + "','N','N','N','N','N','N',null)");
    }

    /** The class sessions of a Classes index entry (PublicPage op), and the link of session id. */
    private static String sessionLink(String op, int id, String target) throws Exception {
        // Each me() call logs in again and returns the encoded id that the links carry.
        String list = get(find(get("/servlets/raldemex.admin.ClassIndex?me=" + me()), "raldemex.pub.PublicPage?op=" + op + "&me=" + me()));
        // The trailing & after the id stops cid 9211 from matching a link for 92110.
        return find(list, target + "?cid=" + id + "&");
    }

    @Test
    public void listLinksTheClassDetail() throws Exception {
        session(9210);
        // op 1 is the plain list, where the seeded start date and course title appear.
        String list = get(find(get("/servlets/raldemex.admin.ClassIndex?me=" + me()), "raldemex.pub.PublicPage?op=1&me=" + me()));
        assertTrue(list, list.contains("2031-04-01") && list.contains("Class course 9210"));
        assertTrue(get(find(list, "raldemex.pub.ClassDetail?cid=9210")).contains("R9210"));
    }

    @Test
    public void verifyClassUrlEncodesTheUidInItsLinks() throws Exception {
        session(9215);
        sql("update classes set class_type='Y' where class_id=9215");
        sql("insert into class_instructors values (9215, 'adm100')");
        // A db user whose id contains &, logging in on the TMD menu under the separate login name
        // adm9amp.
        sql("insert into users (oracle_uid, user_status, purpose) values ('adm&9', 'Enabled', 'Administrator')");
        sql("insert into addl_users (oracle_uid, logged_in, login_uid, tmd_password) values ('adm&9', 'N', 'adm9amp', 'pw')");
        post("/servlets/raldemex.users.FrontPage", "uid", "adm9amp", "passwd0", "pw");
        String list = get("/servlets/raldemex.admin.VerifyClass?uid=adm%269");
        // The & of the uid appears as %26, while the separators between parameters are &amp;
        // entities.
        assertTrue(list, list.contains("raldemex.classes.DoVerifyClass?cid=9215&amp;uid=adm%269&amp;op=0"));
    }

    @Test
    public void registerAndEnrollmentUseTheTmdLogin() throws Exception {
        session(9211);
        // The TMD login sets the session cookie that RegisterClass and Enrollment read.
        tmdLogin();
        String done = get(sessionLink("2", 9211, "raldemex.classes.RegisterClass"));
        assertTrue(done, done.contains("You have registered the class: 9211"));
        String roster = get(sessionLink("3", 9211, "raldemex.classes.Enrollment"));
        // The roster shows the name of the TMD administrator who has just registered.
        assertTrue(roster, roster.contains("Tmd") && roster.contains("Admin"));
    }

    @Test
    public void modifyUpdatesTheClass() throws Exception {
        session(9212);
        sql("insert into class_instructors values (9212, 'adm100')");
        String form = get(sessionLink("5", 9212, "raldemex.classes.ClassModify"));
        // The modify form posts to InsertClass, shows the stored date and carries me as a hidden
        // field.
        assertTrue(form, form.contains("/servlets/raldemex.classes.InsertClass") && form.contains("2031-04-01")
                   && form.contains("NAME=\"me\" VALUE=\"" + me() + "\""));
        // op 1 modifies; "N/A" as instructor leaves no row in class_instructors, as the null check
        // below shows.
        String done = post("/servlets/raldemex.classes.InsertClass", "op", "1", "courseid", "9212", "classid", "9212",
                           "c_start_date", "2031-05-02", "c_size", "12", "inst", "N/A", "c_site", "Lab", "c_city", "Jackson",
                           "c_state", "MS", "c_building", "B2", "c_room", "R1", "me", me());
        assertTrue(done, done.contains("Class: 9212 of Course: 9212 has been modified!"));
        // The query returns a row only if both the city and the size were changed.
        assertEquals("Jackson", sql("select city from classes where class_id=9212 and class_size=12"));
        assertNull(sql("select instructor_uid from class_instructors where class_id=9212"));
    }

    @Test
    public void insertRefusesASessionNotLoggedIn() throws Exception {
        session(9216);
        // Dropping the cookie means the post carries a valid me but no login session, so the page
        // refuses and the city stays Vicksburg.
        newSession();
        String done = post("/servlets/raldemex.classes.InsertClass", "op", "1", "courseid", "9216", "classid", "9216",
                           "c_start_date", "2031-05-02", "c_size", "12", "inst", "N/A", "c_site", "Lab", "c_city", "Jackson",
                           "c_state", "MS", "c_building", "B2", "c_room", "R1", "me", me("adm100"));
        // The expected text is kept exactly as the page prints it.
        assertTrue(done, done.contains("You have no this privilegel"));
        assertEquals("Vicksburg", sql("select city from classes where class_id=9216"));
    }

    @Test
    public void deleteWarnsThenDeletesTheClass() throws Exception {
        session(9213);
        // Without op=1 the page only warns; the second request with op=1 deletes.
        String warning = get(sessionLink("6", 9213, "raldemex.classes.ClassDelete"));
        assertTrue(warning, warning.contains("Class Session: 9213 and relative"));
        assertTrue(get("/servlets/raldemex.classes.ClassDelete?op=1&cid=9213&me=" + me()).contains("9213 has been deleted!"));
        assertNull(sql("select class_id from classes where class_id=9213"));
    }

    @Test
    public void addCreatesASessionOfACourse() throws Exception {
        sql("insert into catalog values (9214,'FRA-9214','Addable','x',2,'y','z',10,'N')");
        // CourseList with op 9 lists courses, each with a link to CreateClass.
        String courses = get(find(get("/servlets/raldemex.admin.ClassIndex?me=" + me()), "raldemex.courses.CourseList?me=" + me() + "&op=9"));
        String form = get(find(courses, "raldemex.classes.CreateClass?cid=9214&me=" + me()));
        // The form proposes a class id, which is posted back unchanged.
        Matcher id = Pattern.compile("NAME=\"classid\" VALUE=\"(\\d+)\"").matcher(form);
        assertTrue(form, form.contains("/servlets/raldemex.classes.InsertClass") && id.find()
                   && form.contains("NAME=\"me\" VALUE=\"" + me() + "\""));
        // op 0 creates; the date is sent as mm-dd-yyyy and the instructor as an id with the name
        // in parentheses, stored as adm100 alone.
        String done = post("/servlets/raldemex.classes.InsertClass", "op", "0", "courseid", "9214", "classid", id.group(1),
                           "c_start_date", "06-15-2031", "c_size", "8", "inst", "adm100(Tmd Admin)", "c_site", "ERDC",
                           "c_city", "Vicksburg", "c_state", "MS", "c_building", "B3", "c_room", "R3", "me", me());
        assertTrue(done, done.contains("has been created!"));
        // The stored start date reads back as midnight of the posted day.
        assertEquals("2031-06-15 00:00:00", sql("select class_start_date from classes where course_id=9214"));
        assertEquals("adm100", sql("select instructor_uid from class_schedule where course_id=9214"));
    }

    @Test
    public void createShowsTheCourseIdAsText() throws Exception {
        // The course id carries a percent-encoded <b> tag; the page must show it as escaped text
        // and not as markup.
        String form = get("/servlets/raldemex.classes.CreateClass?cid=%3Cb%3E9216%3C/b%3E&me=" + me());
        assertTrue(form, form.contains("&lt;b&gt;9216") && !form.contains("<b>9216"));
    }
}
