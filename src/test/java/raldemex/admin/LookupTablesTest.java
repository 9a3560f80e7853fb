/*
 * Exercises the lookup-table screens: listing, adding, modifying and deleting rows of the v_
 * tables. Each change is checked against the domain table, where rows are keyed by domain_name and
 * char_code and hold their text in expsn. table() reaches TableName through the LookupIndex link.
 * ViewTable's op then chooses what the list shows: 1 rows, 3 modify links, 4 delete links. Further
 * tests check that request text is escaped in the pages, and that a second role may view but not
 * change tables.
 */
package raldemex.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LookupTablesTest extends AdminTest {

    /**
     * Follows the LookupIndex link for the given op. Every table-name page must offer v_countries,
     * which is checked here once for all callers.
     */
    private static String table(String op) throws Exception {
        String page = get(find(get("/servlets/raldemex.admin.LookupIndex?me=" + me()), "raldemex.admin.TableName?op=" + op));
        assertTrue(page, page.contains("<OPTION>v_countries"));
        return page;
    }

    @Test
    public void viewListsTheRows() throws Exception {
        assertTrue(table("1").contains("ACTION=\"raldemex.admin.ViewTable\""));
        // Listing v_states must show both a data row and the column heading.
        String page = post("/servlets/raldemex.admin.ViewTable", "name", "v_states", "me", me(), "op", "1");
        assertTrue(page, page.contains("Virginia") && page.contains("State Code"));
        assertTrue(post("/servlets/raldemex.admin.ViewTable", "name", "v_surtitles", "me", me(), "op", "1").contains("Mrs."));
    }

    @Test
    public void addInsertsARow() throws Exception {
        assertTrue(table("2").contains("ACTION=\"raldemex.admin.AddRow\""));
        String form = post("/servlets/raldemex.admin.AddRow", "name", "v_countries", "me", me(), "op", "2");
        assertTrue(form, form.contains("raldemex.admin.InsertRow") && form.contains("NAME=\"code\""));
        // The table goes in TName because name here holds the row's text value. The code ZZ and
        // name ZEDLAND become char_code and expsn under COUNTRIES.
        String done = post("/servlets/raldemex.admin.InsertRow", "TName", "v_countries", "code", "ZZ", "name", "ZEDLAND", "me", me());
        assertTrue(done, done.contains("A new record has been inserted"));
        assertEquals("ZEDLAND", sql("select expsn from domain where domain_name='COUNTRIES' and char_code='ZZ'"));
        // A second insert with the same code must be refused, even with a different name.
        assertTrue(post("/servlets/raldemex.admin.InsertRow", "TName", "v_countries", "code", "ZZ", "name", "OTHER", "me", me())
                   .contains("already exists"));
    }

    @Test
    public void modifyUpdatesARow() throws Exception {
        // Seeds a STATES row directly, with code ZY and text Zed State, so the modify link has a
        // known id.
        sql("insert into domain values ('STATES', 'ZY', 'Zed State', 99)");
        String list = post("/servlets/raldemex.admin.ViewTable", "name", "v_states", "me", me(), "op", "3");
        String form = get(find(list, "raldemex.admin.ModifyRow?op=1&name=v_states&me=" + me() + "&id=ZY"));
        assertTrue(form, form.contains("raldemex.admin.UpdateRow") && form.contains("Zed State"));
        // id names the existing code (ZY) and code the new one (ZX). The check below therefore
        // looks the row up under ZX.
        String done = post("/servlets/raldemex.admin.UpdateRow", "TName", "v_states", "id", "ZY", "code", "ZX", "name", "Zed Land", "me", me());
        assertTrue(done, done.contains("ZY has been updated"));
        assertEquals("Zed Land", sql("select expsn from domain where domain_name='STATES' and char_code='ZX'"));
    }

    @Test
    public void deleteWarnsThenDeletesARow() throws Exception {
        // The code Zz. contains a dot, which must survive as the id in the delete links.
        sql("insert into domain values ('SURTITLES', 'Zz.', 'Zz.', 99)");
        String list = post("/servlets/raldemex.admin.ViewTable", "name", "v_surtitles", "me", me(), "op", "4");
        String warning = get(find(list, "raldemex.admin.DeleteRow?op=1&name=v_surtitles&me=" + me() + "&id=Zz."));
        assertTrue(warning, warning.contains("Surtitle Zz. will be deleted"));
        // op 2 of DeleteRow performs the delete that op 1 only warned about.
        assertTrue(get("/servlets/raldemex.admin.DeleteRow?op=2&name=v_surtitles&id=Zz.&me=" + me()).contains("Zz. has been deleted!"));
        assertNull(sql("select expsn from domain where domain_name='SURTITLES' and char_code='Zz.'"));
    }

    @Test
    public void markupOfTheRequestIsShownAsText() throws Exception {
        // A table name of <b>x must be printed as the text &lt;b&gt;x and never as markup.
        String form = post("/servlets/raldemex.admin.AddRow", "name", "<b>x", "me", me(), "op", "2");
        assertTrue(form, form.contains("Into &lt;b&gt;x") && !form.contains("<b>x"));
        sql("insert into domain values ('STATES', 'ZV', 'V State', 99)");
        String done = post("/servlets/raldemex.admin.UpdateRow", "TName", "v_states", "id", "ZV", "code", "<i>", "name", "V", "me", me());
        assertTrue(done, done.contains("ZV has been updated by a new state &lt;i&gt;"));
        // op 3 is the keep branch. Its id %3Cb%3Ex decodes to <b>x and must be echoed escaped.
        String kept = get("/servlets/raldemex.admin.DeleteRow?op=3&name=v_surtitles&id=%3Cb%3Ex&me=" + me());
        assertTrue(kept, kept.contains("&lt;b&gt;x is not deleted!"));
    }

    @Test
    public void webMaintainerMayOnlyView() throws Exception {
        // Creates a second login with role value 2, password web and an enabled, approved users
        // row, then logs in through FrontPage.
        sql("insert into db_users values ('adm9web', 2, 'web')");
        sql("insert into users (oracle_uid, user_status, approved_date) values ('adm9web', 'Enabled', sysdate)");
        post("/servlets/raldemex.pub.FrontPage", "uid", "adm9web", "passwd", "web");
        String me = me("adm9web");
        assertTrue(get("/servlets/raldemex.admin.TableName?op=1&me=" + me).contains("raldemex.admin.ViewTable"));
        assertTrue(post("/servlets/raldemex.admin.ViewTable", "name", "v_countries", "me", me, "op", "1").contains("CANADA"));
        // Viewing (op 1) works for this user, but the add page (op 2), the modify list (op 3) and
        // a direct InsertRow are each refused.
        assertTrue(get("/servlets/raldemex.admin.TableName?op=2&me=" + me).contains("adm9web! You do not have this privilege!"));
        assertTrue(post("/servlets/raldemex.admin.ViewTable", "name", "v_countries", "me", me, "op", "3").contains("You have no privilege!"));
        assertTrue(post("/servlets/raldemex.admin.InsertRow", "TName", "v_countries", "code", "ZW", "name", "W", "me", me)
                   .contains("You have no privilege!"));
    }
}
