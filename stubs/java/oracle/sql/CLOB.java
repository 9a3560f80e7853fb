/*
 * Stand-in for Oracle's oracle.sql.CLOB: the CLOB value of a column, read as characters.
 */
package oracle.sql;

import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

public class CLOB {

    private final Clob value;

    public CLOB(Clob value) {
        this.value = value;
    }

    public Reader getCharacterStream() throws SQLException {
        return value.getCharacterStream();
    }
}
