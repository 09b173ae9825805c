package tq.respanel;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;

import tq.utils.TQDebug;

//====================================================================================================================================
//Runs the help system as a separate thread, opening the application help set at the given help ID.
//====================================================================================================================================


public class DoHelp extends Thread
{
    //--- Name used to find the help set, and its label ---
    static final String helpsetName = "TQAdminHelp";
    static final String helpsetLabel = "Typequick - Help";

    HelpBroker mainHB;
    HelpSet mainHS;

    //--- This is the initial window ID as defined in the help IDs --
    String ID;

    //--- This is the parent window the help is activated from ---
    Window Parent;

    public DoHelp(Window fp_Parent, String fp_ID)
    {
        this.Parent = fp_Parent;
        this.ID = fp_ID;
    }

    //--- Run the help system as a separate thread
    public void run()
    {
        //--- Initialize the help set---
        try
        {
            //--- Find the help set with the class loader of the result panel
            ClassLoader cl = TQResultPanel.class.getClassLoader();

            // The help set is searched for with the result panel's class loader. If it cannot be
            // found or loaded, the failure is logged and no help is shown.
            URL url = HelpSet.findHelpSet(cl, helpsetName);

            //--- This is the main helpset for the entire application, not the help set for each panel.
            this.mainHS = new HelpSet(cl, url);
        }
        catch (Exception ee)
        {
            TQDebug.TQLogger.info("Help Set "+ helpsetName +" not found");
            return;
        }
        catch (ExceptionInInitializerError ex)
        {
            TQDebug.TQLogger.severe("Help initialization error:");
            return;
        }

        DefaultHelpBroker hb = new DefaultHelpBroker(this.mainHS);

        try
        {
            hb.setActivationWindow(this.Parent);
            hb.setCurrentID(this.ID);
            hb.setDisplayed(true);
            hb.setCurrentID(this.ID);

            // If this window is not a JFrame, the cast below throws and the inner catch keeps the
            // default icon.
            Window w = hb.getWindowPresentation().getHelpWindow();

            //--- Set the help window icon
            URL urlIconName = null;
            Image imageIcon = null;
            try
            {
                urlIconName = new URL(TQResultPanel.FixCharsForHTTP(TQResultPanel.ResourcesFolder+"images\\help32.gif"));
                imageIcon = Toolkit.getDefaultToolkit().createImage(urlIconName);
                if (imageIcon != null)
                    ((JFrame)w).setIconImage(imageIcon);
            }
            catch (Exception e)  //If we fail, use default help icon...
            {
            }
        }
        catch (BadIDException ex)
        {
            // Raised when the ID is not in the help set's map.
            TQDebug.TQLogger.severe("Help ID missing:"+this.ID);
        }
    }
}
