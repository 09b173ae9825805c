package tq.utils;

import java.text.DateFormat;
import java.util.Date;

/** Today's date, and a date as display text. */
public class DateUtility
{
    public Date Today()
    {
        return new Date();
    }

    public static String Format(Date date)
    {
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }
}
