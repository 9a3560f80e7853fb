package oracle.rdbms;

/**
 * This class centralizes all the TimeStampID IDs for the JPL layer.
 */
public class TimeStampID
{
  //
  // Constants
  //
  private static final int BASE_ID=        290;      // The WRB Base ID of JavaPLSQL

  private static final int WRB_TIMESTAMP_ID( int id )
  {
    // IDs are offsets from BASE_ID, e.g. LOGON_BEGIN is 290 and EXEC_END is 293; each ID needs its
    // own offset.
    return BASE_ID + id;
  }

  public static final int LOGON_BEGIN    = WRB_TIMESTAMP_ID( 0);
  public static final int LOGON_END      = WRB_TIMESTAMP_ID( 1);
  public static final int EXEC_BEGIN     = WRB_TIMESTAMP_ID( 2);
  public static final int EXEC_END       = WRB_TIMESTAMP_ID( 3);
}
