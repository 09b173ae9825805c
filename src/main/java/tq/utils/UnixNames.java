package tq.utils;

import java.io.File;

/** Differences between the systems the program runs on. */
public class UnixNames
{
    public static final boolean bMacOS = System.getProperty("os.name").toLowerCase().startsWith("mac");

    /** The path with each \ turned into the local separator. */
    public static String localString(String path)
    {
        return path.replace('\\', File.separatorChar);
    }
}
