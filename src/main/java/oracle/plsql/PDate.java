/*
 * Date PL/SQL value kept as seven bytes: century and year each offset by 100, then month, day,
 * hour, minute and second each offset by 1. setValue(Date) encodes the bytes, getDate decodes them
 * into a Date, and the package methods copy the seven bytes to and from native buffers.
 */
package oracle.plsql;

import java.util.Date;

public class PDate extends PValue
{
  private byte[] value = {
      53, 88, 1, 1, 1, 1, 1
  };
  private static final int SIZE = 7;
  private static final int MAX_BYTE_VALUE = 256;

  public PDate()
  {
  }

  public PDate(Date date)
  {
    setValue(date);
  }

  public Date dateValue()
  {
    Date tmp = null;

    if (!isNull())
      tmp = new Date();

    getDate(tmp);
    return tmp;
  }

  public void getDate(Date tmp)
  {
    checkNull();

    int century = value[0];
    int year = value[1];
    // Stored values above 127 come back negative as bytes, and adding 256 restores them. Year 99
    // is stored as 199, read as -57, and -57 plus 256 gives 199.
    if (century < 0)
      century += MAX_BYTE_VALUE;
    century -= 100;
    if (year < 0)
      year += MAX_BYTE_VALUE;
    year -= 100;

    // For 2024 the bytes are 120 and 124, giving 20*100+24=2024, stored as 124 in Date's
    // years-since-1900 form.
    // Reset the day first so that changing year or month cannot roll over
    tmp.setDate(1);
    tmp.setYear(century * 100 + year - 1900);
    tmp.setMonth(value[2] - 1);
    tmp.setDate(value[3]);
    tmp.setHours(value[4] - 1);
    tmp.setMinutes(value[5] - 1);
    tmp.setSeconds(value[6] - 1);
  }

  int getValue(byte[] buffer, int offset)
  {
    System.arraycopy(value, 0, buffer, offset, SIZE);
    return SIZE;
  }

  void setValue(byte[] buffer, int offset, int size)
  {
    System.arraycopy(buffer, offset, value, 0, SIZE);
  }

  public void setValue(Date value)
  {
    setNotNull();

    this.value[0] = (byte) ((value.getYear() + 1900) / 100 + 100);
    this.value[1] = (byte) ((value.getYear() + 1900) % 100 + 100);
    this.value[2] = (byte) (value.getMonth() + 1);
    this.value[3] = (byte) value.getDate();
    // At 13:05:09 the last three bytes are 14, 6 and 10.
    this.value[4] = (byte) (value.getHours() + 1);
    this.value[5] = (byte) (value.getMinutes() + 1);
    this.value[6] = (byte) (value.getSeconds() + 1);
  }

  int size()
  {
    return SIZE;
  }

  /* Object Methods */

  public synchronized Object clone()
  {
    PDate v = (PDate) super.clone();

    // clone the data...
    if (v.value != null)
    {
      v.value = new byte[SIZE];
      // Gives the clone its own seven bytes instead of sharing the array.
      System.arraycopy(value, 0, v.value, 0, SIZE);
    }
    return v;
  }

  public void copy(PDate value)
  {
    super.copy(value);
    System.arraycopy(value.value, 0, this.value, 0, value.value.length);
  }

  public String toString()
  {
    try
    {
      return dateValue().toString();
    }
    catch (NullValueException e)
    {
      return super.toString();
    }
  }
}
