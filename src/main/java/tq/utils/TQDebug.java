package tq.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The program's log. */
public class TQDebug
{
    public static final Logger TQLogger = Logger.getLogger("tq");

    public static void printStackTrace(Throwable t)
    {
        TQLogger.log(Level.SEVERE, t.toString(), t);
    }
}
