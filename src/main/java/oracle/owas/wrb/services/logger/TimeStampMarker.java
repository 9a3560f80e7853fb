/*
 * Sends timestamp marks to a native marker through one context created at class load and shared by
 * every instance. mark passes a kind and an id straight through.
 */
package oracle.owas.wrb.services.logger;

import oracle.owas.wrb.WRB;
import oracle.owas.wrb.WRBNotRunningException;

/**
* WRB Time-Stamper.
*/
public class TimeStampMarker
{
  /**
   * These kinds differ only in the top hex digit of the int.
   */
  public final static int SIMPLE_TIMESTAMP             = 0x00000000;
  public final static int START_TIMESTAMP              = 0x10000000;
  public final static int STOP_TIMESTAMP               = 0x20000000;
  public final static int STOP_START_TIMESTAMP         = 0x30000000;

  private static long tsMarkerContext;
  
  static
  {
    long wrbContext = 0;
    try
    {
      wrbContext = WRB.getWRBContext();
    }
    catch (WRBNotRunningException ex)
    {
    }
    tsMarkerContext = nInit(wrbContext);
  }
  
  public TimeStampMarker()
  {
  }

  public void mark(int kind, int id)
  {
    nMark(tsMarkerContext, kind, id);
  }

  private static native long nInit(long wrbContext);
  
  private native void nMark(long tsMarkerContext, int kind, int id);

}
