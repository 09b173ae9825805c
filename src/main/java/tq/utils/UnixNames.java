package tq.utils;

import java.io.File;

/** Differences between the systems the program runs on. */
public class UnixNames
{
    /** True where printing goes through CUPS, with PrinterJob's own dialog: every system but Windows. */
    public static final boolean bMacOS = !System.getProperty("os.name").toLowerCase().startsWith("windows");

    /** The path with each \ turned into the local separator. */
    public static String localString(String path)
    {
        return path.replace('\\', File.separatorChar);
    }
}
