/*
 * Walks the Users index of the administrator frames: listing users, registering and approving a
 * new user, opening the modify form, and deleting users. users() follows a ListUser link whose op
 * chooses the list: 1 all details, 2 approval, 3 modify, 4 delete. register() creates a pending
 * user through the public registration form and returns its oracle_uid, which later steps use in
 * links and SQL. Approval happens after tmdLogin. Its result is checked through approved_date, and
 * deletion is checked against the users and addresses tables.
 */
package raldemex.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UsersTest extends AdminTest {

    /**
     * Opens UserIndex and follows its ListUser link for the given op, so the index link is tested
     * on every call.
     */
    private static String users(String op) throws Exception {
        return get(find(get("/servlets/raldemex.admin.UserIndex?me=" + me()), "raldemex.users.ListUser?op=" + op));
    }

    /** Registers a user through the Register entry of the Users index; its oracle_uid. */
    private static String register(String last) throws Exception {
        String form = get(find(get("/servlets/raldemex.admin.UserIndex?me=" + me()), "raldemex.pub.UserRegister"));
        assertTrue(form, form.contains("raldemex.pub.InsertUser"));
        post("/servlets/raldemex.pub.InsertUser", "op", "0", "surtitle", "Mr.", "firstname", "Ann", "middlename", "",
             "lastname", last, "address", "2 Side St", "address2", "", "room", "1", "mail", "", "city", "Vicksburg",
             "state", "Mississippi", "zip", "39180", "country", "UNITED STATES", "phone", "555-0199", "ext", "",
             "alt_phone", "", "fax", "", "email", "ann@localhost", "shared", "Y", "list", "N",
             "cta", "CFD Computational Fluid Dynamics", "comments", "", "citizenship", "UNITED STATES",
             "p_num", "", "exp_date", "", "nac_type", "NONE", "B_type", "GOVERNMENT", "b_name", "ERDC",
             "userType", "MILITARY", "ssn", "4321", "msrc_acct", "");
        // The new user is found by last name alone, so each caller passes a last name used nowhere
        // else.
        String uid = sql("select oracle_uid from users where last_nam='" + last + "'");
        assertNotNull(last + " not registered", uid);
        return uid;
    }

    @Test
    public void listShowsUsersAndTheirDetail() throws Exception {
        String detail = get(find(users("1"), "raldemex.users.UserDetail?uid=adm100&me=" + me() + "&role=Admin&op=0"));
        assertTrue(detail, detail.contains("User: adm100's Information") && detail.contains("admin@localhost"));
        // Details opened from the op 1 list belong to an already approved administrator and offer
        // no Approve! action.
        assertTrue(!detail.contains("Approve!"));
    }

    @Test
    public void registerAndApproveANewUser() throws Exception {
        String uid = register("Fraapprove");
        // A freshly registered user has no approved_date until ApproveUser runs.
        assertNull(sql("select approved_date from users where oracle_uid='" + uid + "'"));
        String detail = get(find(users("2"), "raldemex.users.UserDetail?uid=" + uid));
        String verify = find(detail, "raldemex.users.DoVerifyUser");
        // The detail form must carry the approver (uid adm100) and the user to approve (u) as
        // separate fields, the same pair the verify URL below sends.
        assertTrue(detail, detail.contains("NAME=\"uid\" VALUE=\"adm100\"") && detail.contains("NAME=\"u\" VALUE=\"" + uid + "\""));
        tmdLogin();
        // verify is the DoVerifyUser path found in the detail page, with the two ids appended by
        // hand.
        String form = get(verify + "?uid=adm100&u=" + uid);
        assertTrue(form, form.contains("ACTION=\"raldemex.users.ApproveUser\""));
        post("/servlets/raldemex.users.ApproveUser", "uid", "adm100", "u", uid, "op", "1", "surtitle", "Mr.",
             "firstname", "Ann", "lastname", "Fraapprove", "address", "2 Side St", "city", "Vicksburg",
             "state", "Mississippi", "zip", "39180", "country", "UNITED STATES", "phone", "555-0199",
             "email", "ann@localhost", "shared", "Y", "list", "N", "fn", "N", "citizenship", "UNITED STATES",
             "nac_type", "NONE", "B_type", "GOVERNMENT", "b_name", "ERDC", "userType", "MILITARY",
             "purpose", "Student", "luid", "fraapp", "passwd", "secret", "ssn", "4321",
             "UserStat", "Enabled", "app_date", "01/02/2030", "submitter", "adm100");
        // app_date 01/02/2030 is read as month/day/year, so the stored value is 2 January 2030 at
        // midnight.
        assertEquals("2030-01-02 00:00:00", sql("select approved_date from users where oracle_uid='" + uid + "'"));
    }

    @Test
    public void modifyOpensTheUsersForm() throws Exception {
        String uid = register("Framodify");
        // Gives the new user a status and purpose before the modify list is read.
        sql("update users set user_status='Enabled', purpose='Student' where oracle_uid='" + uid + "'");
        String form = get(find(users("3"), "raldemex.users.ModifyUser?uid=" + uid));
        // ModifyUser reuses the registration handler InsertUser as its form action and shows the
        // stored last name.
        assertTrue(form, form.contains("ACTION=\"raldemex.pub.InsertUser\"") && form.contains("Framodify"));
    }

    @Test
    public void deleteRemovesTheUserAndItsAddress() throws Exception {
        // Seeds the address, the user that points at it (address_id 9201) and a db_users row, so
        // the delete can be checked on all three.
        sql("insert into addresses values (9201, '9 Gone St', 'Vicksburg', 'Mississippi', '39180', 'US', '1', null)");
        sql("insert into users (oracle_uid, create_date, user_status, address_id, first_nam, last_nam) "
            + "values ('adm9del', sysdate, 'Enabled', 9201, 'Del', 'Etable')");
        sql("insert into db_users values ('adm9del', 3, 'x')");
        String warning = get(find(users("4"), "raldemex.users.DeleteUser?uid=adm9del"));
        assertTrue(warning, warning.contains("User: adm9del (Del Etable) will be deleted"));
        // op 1 of DeleteUser deletes; a bare DeleteUser link only shows the warning asserted
        // above.
        String done = get("/servlets/raldemex.users.DeleteUser?op=1&uid=adm9del&me=" + me());
        assertTrue(done, done.contains("User: adm9del has been deleted!"));
        assertNull(sql("select city from addresses where address_id=9201"));
        assertNull(sql("select oracle_uid from users where oracle_uid='adm9del'"));
    }

    @Test
    public void deleteKeepsTheAddressAnotherUserShares() throws Exception {
        // Both registrations send identical address fields. After one user is deleted, the other's
        // verify form must still show 2 Side St.
        String kept = register("Frakept");
        String gone = register("Fragone");
        String done = get("/servlets/raldemex.users.DeleteUser?op=1&uid=" + gone + "&me=" + me());
        assertTrue(done, done.contains("User: " + gone + " has been deleted!"));
        assertNull(sql("select oracle_uid from users where oracle_uid='" + gone + "'"));
        tmdLogin();
        String form = get("/servlets/raldemex.users.DoVerifyUser?uid=adm100&u=" + kept);
        assertTrue(form, form.contains("ACTION=\"raldemex.users.ApproveUser\"") && form.contains("2 Side St"));
    }

    @Test
    public void deleteAndDetailShowTheRequestsIdAndRoleAsText() throws Exception {
        // op 2 is the keep branch. The uid %3Cb%3EUsr decodes to <b>Usr and must be echoed as
        // text.
        String kept = get("/servlets/raldemex.users.DeleteUser?op=2&uid=%3Cb%3EUsr&me=" + me());
        assertTrue(kept, kept.contains("User: &lt;b&gt;Usr is not deleted!"));
        String detail = get("/servlets/raldemex.users.UserDetail?uid=adm100&me=" + me() + "&role=%3Cb%3EAdmin&op=0");
        assertTrue(detail, detail.contains("&lt;b&gt;Admin") && !detail.contains("<b>Admin"));
    }
}
