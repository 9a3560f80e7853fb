/*
 * Holds integer codes for database and PL/SQL datatypes and turns a code into a readable name.
 */
package oracle.plsql;

public class DataType
{
  /**
   * The codes are sparse, so a value between the listed ones is not a type here and prints as
   * UNKNOWN.
   */
  public static final int NONE = 0;
  public static final int VARCHAR2 = 1;
  public static final int NUMBER = 2;
  public static final int BINARY_INTEGER = 3;
  public static final int LONG = 8;
  public static final int ROWID = 11;
  public static final int DATE = 12;
  public static final int RAW = 23;
  public static final int LONG_RAW = 24;
  public static final int CHAR = 96;
  public static final int MSLABEL = 106;

  // PL/SQL Specific Datatypes
  public static final int RECORD = 250;
  public static final int TABLE = 251;
  public static final int BOOLEAN = 252;

  public DataType()
  {
  }

  /**
   * Returns the type name for a code. BINARY_INTEGER and LONG_RAW get a space instead of an
   * underscore, and any code not listed, such as 4 or a negative value, gives UNKNOWN.
   */
  public static String toString(int datatype)
  {
    switch (datatype)
    {
      case DataType.NONE:
        return "NONE";
      case DataType.VARCHAR2:
        return "VARCHAR2";
      case DataType.NUMBER:
        return "NUMBER";
      case DataType.BINARY_INTEGER:
        return "BINARY INTEGER";
      case DataType.LONG:
        return "LONG";
      case DataType.ROWID:
        return "ROWID";
      case DataType.DATE:
        return "DATE";
      case DataType.RAW:
        return "RAW";
      case DataType.LONG_RAW:
        return "LONG RAW";
      case DataType.CHAR:
        return "CHAR";
      case DataType.MSLABEL:
        return "MSLABEL";

      // PL/SQL Specific Datatypes
      case DataType.RECORD:
        return "RECORD";
      case DataType.TABLE:
        return "TABLE";
      case DataType.BOOLEAN:
        return "BOOLEAN";
      default:
        return "UNKNOWN";
    }
  }
}
