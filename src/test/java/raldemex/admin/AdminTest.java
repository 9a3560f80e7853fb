package raldemex.admin;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import raldemex.WebTest;
import raldemex.pub.UserCheck;

/** The administrator frameset's tests: its login, its encoded ids and the links of its pages. */
public abstract class AdminTest extends WebTest {

    /** Logs the seeded administrator in on pub.FrontPage; the encoded id (me) its frameset hands on. */
    protected static String me() throws Exception {
        // The login answer links TopIndex with the encoded id. The prefix is cut off to leave only
        // the id.
        return find(post("/servlets/raldemex.pub.FrontPage", "uid", "adm100", "passwd", "admin"),
                    "raldemex.admin.TopIndex?me=").substring("/servlets/raldemex.admin.TopIndex?me=".length());
    }

    /** The encoded id of any db user, as pub.FrontPage makes it. */
    protected static String me(String dbId) {
        // Builds the encoded id without a login, the way pub.FrontPage builds it.
        UserCheck c = new UserCheck(dbId, 0, null);
        c.ToFuid();
        return c.fuserid;
    }

    /** Logs the seeded administrator in on the TMD menu (users.FrontPage), for the pages that read uid. */
    protected static void tmdLogin() throws Exception {
        post("/servlets/raldemex.users.FrontPage", "uid", "admin", "passwd0", "admin");
    }

    /** The path of the first link (HREF or SRC) of a page that starts with start. */
    protected static String find(String page, String start) {
        // &amp; is turned into & first so links match as they are requested. start is quoted, so
        // its ? and . match literally.
        Matcher m = Pattern.compile("(?:HREF|SRC|ACTION)=\"(" + Pattern.quote(start) + "[^\"]*)\"",
                                    Pattern.CASE_INSENSITIVE).matcher(page.replace("&amp;", "&"));
        assertTrue(start + " not in " + page, m.find());
        String path = m.group(1);
        // Relative links resolve under /servlets/.
        return path.startsWith("/") ? path : "/servlets/" + path;
    }
}
