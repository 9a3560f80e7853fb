/*
 * Drives the administrator's course pages over HTTP and checks each result both in the returned
 * HTML and in the database. Each test seeds its own catalog row through course() and then walks
 * the same path a user would: it opens an index or list page, pulls a link out of it with find,
 * and follows that link with get. Edits are then posted straight to the handling servlet. The me()
 * token carries the administrator's identity through every URL. The op parameter of CourseList
 * decides which action link the list carries: 0 detail, 1 agenda input, 2 modify, 3 delete, 9
 * class creation.
 */
package raldemex.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoursesTest extends AdminTest {

    /**
     * Inserts one catalog row whose text columns all embed the id. For example, 9201 gives
     * 'FRA-9201', 'Course 9201', 'Overview 9201' and 'Agenda 9201', so a test can find its own row
     * on a page. Each test passes a different id so its rows and queries stay apart from the
     * others'.
     */
    private static void course(int id) throws Exception {
        sql("insert into catalog values (" + id + ",'FRA-" + id + "','Course " + id + "','Overview " + id
            + "',2,'Agenda " + id + "','None',10,'N')");
    }

    @Test
    public void listLinksTheCourseDetail() throws Exception {
        course(9201);
        // The list is reached through the CourseIndex link rather than a typed URL, so a broken
        // index link fails this test too.
        String list = get(find(get("/servlets/raldemex.admin.CourseIndex?me=" + me()), "raldemex.courses.CourseList?me=" + me() + "&op=0"));
        String detail = get(find(list, "raldemex.courses.CourseDetail?cid=9201"));
        assertTrue(detail, detail.contains("Course 9201") && detail.contains("Agenda 9201"));
    }

    @Test
    public void infoInputUpdatesTheSyllabus() throws Exception {
        course(9202);
        String list = get("/servlets/raldemex.courses.CourseList?me=" + me() + "&op=1");
        String form = get(find(list, "raldemex.courses.AgendaInput?cid=9202&me=" + me()));
        assertTrue(form, form.contains("/servlets/raldemex.courses.UpdateCourse") && form.contains("Agenda 9202"));
        // With op 1, UpdateCourse takes the syllabus field as the new agenda. The check below
        // reads agenda and expects the posted syllabus text.
        post("/servlets/raldemex.courses.UpdateCourse", "me", me(), "cid", "9202", "op", "1",
             "prerequire", "Calculus", "descriptions", "New overview", "syllabus", "Day 1: flows");
        assertEquals("Day 1: flows", sql("select agenda from catalog where course_id=9202"));
    }

    @Test
    public void addCreatesACourseWithItsClass() throws Exception {
        // The create form must carry the administrator's id (adm100) as a field value so that
        // AddCourseClass knows who submits it.
        String form = get(find(get("/servlets/raldemex.admin.CourseIndex?me=" + me()), "raldemex.courses.CreateCourse?me="));
        assertTrue(form, form.contains("raldemex.courses.AddCourseClass") && form.contains("VALUE=\"adm100\""));
        // The start date is sent as three separate fields (dd 5, mm Jan, yy 2002), as the form's
        // selects send it.
        String done = post("/servlets/raldemex.courses.AddCourseClass", "system", "N", "stuff", "N", "tape", "N", "web", "N",
                           "dd", "5", "mm", "Jan", "yy", "2002", "copres", "N", "copresex", "", "overview", "Fra proposal",
                           "days", "3", "agenda", "Day 1", "description", "None", "size", "20", "instructor", "Tmd Admin",
                           "room", "Rm105", "uid", "adm100");
        assertTrue(done, done.contains("New Course/Class record has been created!"));
        // The overview text is the only unique marker of the new course, so the join counts
        // classes through it. One class row proves that the course and its class were created
        // together.
        assertEquals("1", sql("select count(*) from classes c join catalog k on k.course_id=c.course_id where k.overview='Fra proposal'"));
    }

    @Test
    public void modifyUpdatesTheCourse() throws Exception {
        course(9203);
        String list = get("/servlets/raldemex.courses.CourseList?me=" + me() + "&op=2");
        String form = get(find(list, "raldemex.courses.CourseModify?cid=9203&me=" + me()));
        // The modify form must post op 3 so that UpdateCourse takes its rename branch rather than
        // the agenda branch used above.
        assertTrue(form, form.contains("NAME=\"op\" VALUE=\"3\"") && form.contains("FRA-9203"));
        post("/servlets/raldemex.courses.UpdateCourse", "me", me(), "cid", "9203", "op", "3", "num", "FRA-9203B",
             "tit", "Renamed", "days", "4", "prerequire", "None", "descriptions", "x", "syllabus", "y");
        assertEquals("Renamed", sql("select title from catalog where course_id=9203"));
    }

    @Test
    public void deleteRemovesTheCourseAndItsClasses() throws Exception {
        course(9204);
        // A class row tied to the course lets the test check that RealDelete also removes classes,
        // not only the catalog row.
        sql("insert into classes (class_id, course_id, class_size) values (9204, 9204, 10)");
        String list = get("/servlets/raldemex.courses.CourseList?me=" + me() + "&op=3");
        String confirm = get(find(list, "raldemex.courses.CourseDelete?cid=9204&me=" + me()));
        assertTrue(confirm, confirm.contains("/servlets/raldemex.courses.RealDelete"));
        post("/servlets/raldemex.courses.RealDelete", "me", me(), "cid", "9204");
        // An empty query result comes back as null, so both asserts require that the row is gone.
        assertNull(sql("select title from catalog where course_id=9204"));
        assertNull(sql("select class_id from classes where class_id=9204"));
    }

    @Test
    public void tmdMenuHandsTheCoursePagesAnEncodedId() throws Exception {
        course(9205);
        tmdLogin();
        // After tmdLogin the list is opened with a plain uid. The AgendaInput link it renders must
        // still carry the me() value.
        String list = get("/servlets/raldemex.courses.CourseList?uid=adm100&op=1");
        assertTrue(get(find(list, "raldemex.courses.AgendaInput?cid=9205&me=" + me())).contains("Agenda 9205"));
        // Links write the separator as &amp;, so the expected text contains it literally.
        assertTrue(get("/servlets/raldemex.courses.CourseList?uid=adm100&op=9").contains("raldemex.courses.CreateClass?cid=9205&amp;uid=adm100"));
        assertTrue(get("/servlets/raldemex.courses.CourseList?uid=adm100&op=0").contains("NAME=\"uid\" VALUE=\"adm100\""));
    }

    @Test
    public void coursePagesRefuseOtherRoles() throws Exception {
        // A second db_users row with role value 2 is used to reach the refusal branch.
        sql("insert into db_users values ('adm9cta', 2, 'x')");
        assertTrue(get("/servlets/raldemex.courses.CourseList?me=" + me("adm9cta") + "&op=0").contains("You do not have this privillege!"));
        // The two servlets word their refusal differently, so each check matches its own page's
        // text.
        assertTrue(get("/servlets/raldemex.courses.CreateCourse?me=" + me("adm9cta")).contains("You do not have this privilege!"));
    }

    @Test
    public void insertCourseAddsACourse() throws Exception {
        // InsertCourse gets no me or uid and writes to the courses table, not catalog. The reply
        // ends with the generated id, so only its prefix is checked.
        String done = post("/servlets/raldemex.courses.InsertCourse", "num", "FRA-INS", "tit", "Inserted", "days", "2",
                           "descriptions", "By URL");
        assertTrue(done, done.contains("Course:FRA-INS has been created with course_id: "));
        assertEquals("Inserted", sql("select title from courses where course_num='FRA-INS'"));
    }
}
