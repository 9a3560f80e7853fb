/*
 * Requests public pages without logging in and checks the text, links and images each one returns.
 * The class tests first insert catalog, classes and class_instructors rows through sql. They then
 * read the schedule and detail pages for those ids.
 */
package raldemex.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import raldemex.WebTest;

public class PublicPagesTest extends WebTest {

    @Test
    public void welcomePageLinksAndImagesResolve() throws Exception {
        // The page text is passed as the assertion message, so a failure prints what the server
        // returned.
        String page = get("/servlets/raldemex.pub.WelcomePage");
        assertTrue(page, page.contains("Training Management Database (TMD)"));
        assertTrue(page.contains("HREF=\"raldemex.pub.UserRegister\""));
        assertTrue(page.contains("HREF=\"raldemex.classes.ClassList?op=1\""));
        assertTrue(page.contains("SRC=\"/images/pet.gif\""));
        assertEquals(200, status("/images/pet.gif"));
        assertEquals(200, status("/images/wavy.gif"));
        assertTrue(get("/servlets/raldemex.pub.UserRegister").contains("raldemex.pub.InsertUser"));
    }

    @Test
    public void testPagesShowTheirText() throws Exception {
        assertTrue(get("/servlets/raldemex.pub.Hello").contains("/images/ and /servlets/"));
        assertTrue(get("/servlets/raldemex.pub.FirstPage").contains("ok"));
    }

    @Test
    public void scheduleListsPostedClassesAndTheirDetail() throws Exception {
        // The fixed id 9001 lets both the schedule link and the detail request be matched by cid.
        sql("insert into catalog values (9001,'CFD-101','Fluids for Beginners','Flow basics',3,'Day 1','None',20,'N')");
        sql("insert into classes values (9001,9001,to_date('03/15/2030','mm/dd/yyyy'),20,'ERDC','Vicksburg','MS',"
            + "'B1','R2','Y','Y','N','N','N','N',null)");
        sql("insert into class_instructors values (9001,'adm100')");
        sql("insert into catalog values (9002,'CFD-102','Still Proposed','x',1,'x','x',5,'Y')");
        // These catalog and class rows differ from the first pair in several flags and columns.
        // Whichever of them governs, the schedule must omit this class.
        sql("insert into classes values (9002,9002,sysdate,5,'N/A','N/A','NA',null,'R','Y','Y','N','N','N','Y',null)");
        sql("insert into class_instructors values (9002,'adm100')");
        String list = get("/servlets/raldemex.classes.ClassList?op=1");
        assertTrue(list, list.contains("raldemex.pub.ClassDetail?cid=9001"));
        // The end of the expected range lies three days after the stored start date.
        assertTrue(list.contains("Mar 15 - Mar 18"));
        assertTrue(!list.contains("Still Proposed"));
        String detail = get("/servlets/raldemex.pub.ClassDetail?cid=9001");
        assertTrue(detail, detail.contains("Fluids for Beginners"));
        assertTrue(detail.contains("Vicksburg"));
    }

    @Test
    public void classDetailShowsAClassWithoutLocationOrCity() throws Exception {
        sql("insert into catalog values (9003,'CFD-103','Place Unknown','x',1,'x','x',5,'N')");
        // Location and city are null here. The detail page is expected to fall back to a fixed
        // place name followed by the state column.
        sql("insert into classes values (9003,9003,sysdate,5,null,null,'MS',null,'R','Y','Y','N','N','N','N',null)");
        sql("insert into class_instructors values (9003,'adm100')");
        String detail = get("/servlets/raldemex.pub.ClassDetail?cid=9003");
        assertTrue(detail, detail.contains("Wright-Patterson AFB MS"));
    }
}
