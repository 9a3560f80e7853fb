/*
 * Stand-in for Oracle's oracle.sql.BLOB: the BLOB column of the current row of an (updatable)
 * H2 result set. What is written to its output stream replaces the column's value in that row
 * when the stream is closed.
 */
package oracle.sql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BLOB {

    private final ResultSet row;
    private final int column;
    private final Blob value;

    public BLOB(ResultSet row, int column, Blob value) {
        this.row = row;
        this.column = column;
        this.value = value;
    }

    public long length() throws SQLException {
        return value.length();
    }

    /**
     * Fixed here; Oracle's BLOB reports the chunk size of the stored LOB.
     */
    public int getChunkSize() {
        return 8132;
    }

    public OutputStream getBinaryOutputStream() {
        return new ByteArrayOutputStream() {
            public void close() throws IOException {
                try {
                    row.updateBytes(column, toByteArray());
                    row.updateRow();
                } catch (SQLException e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
