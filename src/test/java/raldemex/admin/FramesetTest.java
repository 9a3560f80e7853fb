/*
 * Checks the public entry points around the administrator frames: login and its failure, the index
 * pages and their help link, URL encoding of the me token, the Basic-auth page, and the password
 * check of TestInsertUser. The tests walk links the same way the other admin tests do and share
 * their get, post, find and me helpers.
 */
package raldemex.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

import org.junit.Test;

public class FramesetTest extends AdminTest {

    @Test
    public void loginOpensTheIndexAndTheWelcomePage() throws Exception {
        String frames = post("/servlets/raldemex.pub.FrontPage", "uid", "adm100", "passwd", "admin");
        // The login reply is a frameset, and its content frame points at PublicPage op 0.
        String content = get(find(frames, "raldemex.pub.PublicPage?op=0"));
        assertTrue(content, content.contains("Please choose an item from the index"));
        assertTrue(get("/servlets/raldemex.admin.TopIndex?me=" + me()).contains("raldemex.admin.CourseIndex?me=" + me()));
        assertTrue(post("/servlets/raldemex.pub.FrontPage", "uid", "adm100", "passwd", "wrong")
                   .contains("You are not a valid user or wrong password!"));
        // The token is saved before newSession so the next request can reuse it in a fresh
        // session. The refusal shows that the token alone grants nothing without the logged-in
        // session.
        String me = me();
        newSession();
        assertTrue(get("/servlets/raldemex.courses.CourseList?me=" + me + "&op=0").contains("You do not have this privillege!"));
    }

    @Test
    public void helpLinkOfEveryIndexShowsTheHelp() throws Exception {
        for (String index : new String[] {"TopIndex", "CourseIndex", "ClassIndex", "UserIndex", "EvaluateIndex", "LookupIndex"}) {
            // Each of the six indexes must link Help, and each link must reach the same help text.
            String help = get(find(get("/servlets/raldemex.admin." + index + "?me=" + me()), "raldemex.pub.Help"));
            assertTrue(help, help.contains("LookUp Tables") && help.contains("approve new users"));
        }
    }

    @Test
    public void everyIndexUrlEncodesTheIdInItsLinks() throws Exception {
        for (String index : new String[] {"TopIndex", "CourseIndex", "ClassIndex", "UserIndex", "EvaluateIndex", "LookupIndex"}) {
            // The me value u%26op%3D3 decodes to u&op=3. Each index must write it back still
            // encoded; if it printed it raw, the link would gain a separate op=3 parameter.
            String page = get("/servlets/raldemex.admin." + index + "?me=u%26op%3D3");
            assertTrue(page, page.contains("?me=u%26op%3D3\"") && !page.contains("me=u&amp;op=3"));
        }
    }

    @Test
    public void evaluationsShowTheirPlaceholder() throws Exception {
        String page = get(find(get("/servlets/raldemex.admin.TopIndex?me=" + me()), "raldemex.admin.EvaluateIndex"));
        assertTrue(page, page.contains("Will be finished in phrase 3"));
    }

    @Test
    public void authenticateShowsTheBasicLogin() throws Exception {
        // Without credentials the page answers 401, both with and without a trailing slash.
        assertEquals(401, status("/servlets/raldemex.admin.Authenticate"));
        assertEquals(401, status("/servlets/raldemex.admin.Authenticate/"));
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/servlets/raldemex.admin.Authenticate").openConnection();
        // The header carries "admin:admin" in Base64, as HTTP Basic authentication requires.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        String page = new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
        assertTrue(page, page.contains("User ID: admin") && page.contains("Authorization Type: BASIC"));
    }

    @Test
    public void testInsertUserChecksThePasswordsAndPrintsTheNextUserId() throws Exception {
        String page = get("/servlets/raldemex.pub.TestInsertUser?passwd1=a&passwd2=a&op=0&db_role=1");
        // With (?s) the regex spans lines. It requires the page to end with an element whose
        // attribute ends in fffff2, followed by a number between optional whitespace.
        assertTrue(page, page.matches("(?s).*fffff2\">\\s*\\d+\\s*"));
        assertTrue(get("/servlets/raldemex.pub.TestInsertUser?passwd1=a&passwd2=b&op=0&db_role=1")
                   .contains("Your Password Confirm is not the same"));
    }
}
