/*
 * Loads the page logo once per resource base and caches it in static fields. It waits on a
 * MediaTracker until the image has fully loaded, so printing gets a complete image.
 */
package tq.respanel;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import tq.utils.TQDebug;

/** The logo printed at the top of a page: images/logo.gif under the resource base, loaded once. */
class TQLogo
{
    private static Image Logo;
    private static String LogoBase;

    /** The logo, or null when it can't be loaded. */
    static Image getLogo(Component c, String ResourceBase)
    {
        // LogoBase is read only once Logo is set, so the first call never touches a null base. A
        // failed load returns null and leaves the earlier cache untouched.
        if ((Logo == null) || !LogoBase.equals(ResourceBase))
        {
            try
            {
                Image image = Toolkit.getDefaultToolkit().createImage(new URL(ResourceBase + "images/logo.gif"));
                MediaTracker tracker = new MediaTracker(c);
                tracker.addImage(image, 0);
                tracker.waitForID(0);
                if (tracker.isErrorID(0))
                    return null;
                Logo = image;
                LogoBase = ResourceBase;
            }
            catch (Exception e)
            {
                TQDebug.printStackTrace(e);
                return null;
            }
        }
        return Logo;
    }
}
