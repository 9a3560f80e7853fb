/*
 * Tests how courses and classes are created from the TMD side: an instructor proposing a course
 * with a class, an instructor adding a class to a catalog course, and the administrator appending
 * the catalog. It also checks that these posts are refused in a session without the right login.
 * Users are created and logged in through the login and follow helpers of the classes test.
 * classForm() supplies the class fields shared by the two create forms. The stored date, type and
 * instructor are read back from classes, catalog and class_instructors.
 */
package raldemex.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static raldemex.classes.ClassesTest.follow;
import static raldemex.classes.ClassesTest.login;

import org.junit.Test;

import raldemex.WebTest;

public class CoursesTest extends WebTest {

    static final String S = "/servlets/";

    /** The class fields of CreateCourse's and CreateClass's forms, with the date the selects send. */
    static String[] classForm(String uid, String dd, String mm, String yy, String instructor, String... more) {
        // The base holds 12 name/value pairs, 24 entries, with the start date split into dd, mm
        // and yy as the form's selects send it.
        String[] form = {"uid", uid, "system", "Y", "stuff", "N", "tape", "N", "web", "Y", "dd", dd, "mm", mm,
            "yy", yy, "copres", "Y", "copresex", "Ann Other", "instructor", instructor, "room", "SciVis"};
        // Appends the caller's extra pairs after the base. For example, 10 extra entries give a
        // 34-entry array whose pairs keep their order.
        String[] all = java.util.Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return all;
    }

    @Test
    public void instructorProposesACourseWithItsClass() throws Exception {
        String menu = login("clsins2", "Instructor");
        String list = follow(menu, "raldemex.courses.CourseList?uid=clsins2&op=9");
        assertTrue(list, list.contains("ACTION=\"raldemex.courses.CreateCourse\"") && list.contains("Creat New Class/Course!"));
        // Submits the create form by GET with its button value URL-encoded, %2F for / and %21 for
        // !.
        String form = get(S + "raldemex.courses.CreateCourse?uid=clsins2&op=1&submit=Creat+New+Class%2FCourse%21");
        assertTrue(form, form.contains("raldemex.courses.AddCourseClass") && form.contains("Fclsins2 Lclsins2"));
        // dd 5, mm Jan and yy 2001 must be stored as 2001-01-05. The instructor is sent as a
        // display name, yet class_instructors must hold the uid clsins2.
        String done = post(S + "raldemex.courses.AddCourseClass", classForm("clsins2", "5", "Jan", "2001",
            "Fclsins2 Lclsins2", "overview", "cls proposal", "days", "2", "agenda", "A", "description", "P", "size", "14"));
        assertTrue(done, done.contains("New Course/Class record has been created!"));
        // The overview text is the only unique marker of the new course, so each query finds its
        // class through this subquery.
        String cls = "(select c.class_id from classes c join catalog k on k.course_id=c.course_id where k.overview='cls proposal')";
        assertEquals("2001-01-05", sql("select to_char(class_start_date,'yyyy-mm-dd') from classes where class_id=" + cls));
        // A class proposed by an instructor is stored with class_type Y.
        assertEquals("Y", sql("select class_type from classes where class_id=" + cls));
        assertEquals("clsins2", sql("select instructor_uid from class_instructors where class_id=" + cls));
    }

    @Test
    public void instructorAddsAClassSessionTaughtByTheAdministrator() throws Exception {
        sql("insert into catalog values (9110,'CLS-9110','Session Course','Overview',2,'Agenda','None',7,'N')");
        String menu = login("clsins3", "Instructor");
        String list = follow(menu, "raldemex.courses.CourseList?uid=clsins3&op=9");
        String form = follow(list, "raldemex.courses.CreateClass?cid=9110&uid=clsins3");
        // The instructor select offers the administrator as Tmd Admin; choosing it must store
        // adm100 as the instructor.
        assertTrue(form, form.contains("raldemex.courses.AddClass") && form.contains("<OPTION>Tmd Admin"));
        String done = post(S + "raldemex.courses.AddClass", classForm("clsins3", "12", "Feb", "2002", "Tmd Admin",
            "cid", "9110", "size", "7"));
        assertTrue(done, done.contains("New Class record has been created!"));
        String cls = "(select class_id from classes where course_id=9110)";
        assertEquals("2002-02-12", sql("select to_char(class_start_date,'yyyy-mm-dd') from classes where class_id=" + cls));
        assertEquals("adm100", sql("select instructor_uid from class_instructors where class_id=" + cls));
    }

    @Test
    public void adminAppendsTheCatalog() throws Exception {
        String menu = post(S + "raldemex.users.FrontPage", "uid", "admin", "passwd0", "admin");
        String form = follow(menu, "raldemex.courses.CreateCatalog?uid=adm100");
        assertTrue(form, form.contains("raldemex.courses.AddCourse"));
        String done = post(S + "raldemex.courses.AddCourse", "courseNum", "CLS-CAT", "tit", "Catalog Course",
            "overview", "O", "days", "4", "agenda", "A", "prereq", "P", "size", "12", "uid", "adm100");
        assertTrue(done, done.contains("A new Catalog record has been created!"));
        // The new catalog course must then be listed on the op 9 list.
        assertTrue(get(S + "raldemex.courses.CourseList?uid=adm100&op=9").contains("Catalog Course"));
    }

    @Test
    public void addingRefusesASessionWithoutTheLoginItsFormAsks() throws Exception {
        sql("insert into catalog values (9111,'CLS-9111','Refused Course','Overview',2,'Agenda','None',7,'N')");
        login("clsins4", "Instructor");
        // The new session drops the instructor's login, so both class posts below are refused even
        // though they name clsins4.
        newSession();
        assertTrue(post(S + "raldemex.courses.AddClass", classForm("clsins4", "12", "Feb", "2002", "Fclsins4 Lclsins4",
            "cid", "9111", "size", "7")).contains("You do not have this privilege!"));
        assertTrue(post(S + "raldemex.courses.AddCourseClass", classForm("clsins4", "5", "Jan", "2001", "Fclsins4 Lclsins4",
            "overview", "cls refused", "days", "2", "agenda", "A", "description", "P", "size", "14"))
            .contains("You do not have this privilege!"));
        // Even after logging in again as the instructor, AddCourse refuses, since its form is
        // reached from the administrator's menu.
        post(S + "raldemex.users.FrontPage", "uid", "clsins4L", "passwd0", "pw");
        assertTrue(post(S + "raldemex.courses.AddCourse", "courseNum", "CLS-REF", "tit", "Refused", "overview", "O", "days", "4",
            "agenda", "A", "prereq", "P", "size", "12", "uid", "clsins4").contains("You do not have this privilege!"));
        // Adds the class and catalog counts in one query; 0 means that none of the three refused
        // posts wrote a row.
        assertEquals("0", sql("select (select count(*) from classes where course_id=9111)"
            + " + (select count(*) from catalog where overview='cls refused' or course_num='CLS-REF') from dual"));
    }
}
