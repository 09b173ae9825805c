package tq.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * User-visible text. A string is looked up in the bundle tq.utils.TQStrings; where no
 * translation exists the string itself is shown.
 */
public class RES
{
    public static String s(String text)
    {
        try
        {
            return ResourceBundle.getBundle("tq.utils.TQStrings").getString(text);
        }
        catch (MissingResourceException e)
        {
            return text;
        }
    }
}
