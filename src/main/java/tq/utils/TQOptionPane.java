package tq.utils;

import javax.swing.JOptionPane;

/** Message boxes of the program. */
public class TQOptionPane
{
    public static void showError(String message, String title)
    {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
    }
}
