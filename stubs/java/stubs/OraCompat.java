/*
 * Stand-in for what the Oracle server does and H2 in Oracle mode does not, for the SQL the
 * servlets send unchanged (schema.sql wires it in):
 *  - TO_DATE(text, format) that, like Oracle, also takes a month name where the format says
 *    MM ('05-Jan-2001' with 'dd-mm-yyyy'), and rejects dates that do not exist;
 *  - inserts, updates and deletes through the lookup views v_countries, v_states and
 *    v_surtitles, written through to the domain table (an INSTEAD OF trigger).
 */
package stubs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.h2.api.Trigger;

/**
 * Parses text dates for a TO_DATE function and, as an H2 trigger on the lookup views, turns each
 * row change into the matching delete, insert or update on the domain table, with the domain
 * chosen once in init from the view name.
 */
public class OraCompat implements Trigger {

    public static Timestamp toDate(String text, String format) throws SQLException {
        if (text == null || text.trim().length() == 0)
            return null;
        String[] values = text.trim().split("[^A-Za-z0-9]+");
        String[] fields = format.trim().toLowerCase().split("[^a-z]+");
        if (values.length != fields.length)
            throw new SQLException("ORA-01861: literal does not match format string");
        // A format without month or year gives January 1970 here, whereas Oracle's TO_DATE takes
        // the current month and year in that case.
        int day = 1, month = 0, year = 1970;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].startsWith("d"))
                day = number(values[i]);
            else if (fields[i].startsWith("y"))
                year = number(values[i]);
            else if (fields[i].startsWith("m"))
                month = month(values[i]);
            else
                throw new SQLException("ORA-01821: date format not recognized");
        }
        Calendar c = new GregorianCalendar(year, month, day);
        c.setLenient(false);
        try {
            return new Timestamp(c.getTimeInMillis());
        } catch (IllegalArgumentException e) {
            throw new SQLException("ORA-01839: date not valid for month specified");
        }
    }

    private static int number(String s) throws SQLException {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new SQLException("ORA-01858: a non-numeric character was found where a numeric was expected");
        }
    }

    private static int month(String s) throws SQLException {
        if (Character.isDigit(s.charAt(0)))
            return number(s) - 1;
        String[] names = new DateFormatSymbols(Locale.US).getShortMonths();
        for (int m = 0; m < 12; m++)
            if (s.length() >= 3 && names[m].equalsIgnoreCase(s.substring(0, 3)))
                return m;
        throw new SQLException("ORA-01843: not a valid month");
    }

    private String domain;

    public void init(Connection conn, String schemaName, String triggerName, String tableName,
                     boolean before, int type) {
        domain = tableName.equalsIgnoreCase("v_countries") ? "COUNTRIES"
            : tableName.equalsIgnoreCase("v_states") ? "STATES" : "SURTITLES";
    }

    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
        PreparedStatement ps;
        if (newRow == null) {
            ps = conn.prepareStatement("delete from domain where domain_name=? and char_code=?");
            ps.setString(1, domain);
            ps.setObject(2, oldRow[0]);
        } else if (oldRow == null) {
            ps = conn.prepareStatement("insert into domain select ?,?,?,coalesce(max(order_num),0)+1"
                                       + " from domain where domain_name=?");
            ps.setString(1, domain);
            ps.setObject(2, newRow[0]);
            ps.setObject(3, newRow[newRow.length - 1]);
            ps.setString(4, domain);
        } else {
            ps = conn.prepareStatement("update domain set char_code=?, expsn=?"
                                       + " where domain_name=? and char_code=?");
            ps.setObject(1, newRow[0]);
            ps.setObject(2, newRow[newRow.length - 1]);
            ps.setString(3, domain);
            ps.setObject(4, oldRow[0]);
        }
        ps.executeUpdate();
        ps.close();
    }

    public void close() {
    }

    public void remove() {
    }
}
