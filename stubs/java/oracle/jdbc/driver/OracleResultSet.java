/*
 * Stand-in for Oracle's oracle.jdbc.driver.OracleResultSet: a result set that also gives its
 * LOB columns as oracle.sql.BLOB and CLOB. The result sets of OracleDriver's connections are these.
 */
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet {

    BLOB getBLOB(int column) throws SQLException;

    CLOB getCLOB(int column) throws SQLException;
}
