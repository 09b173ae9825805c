package tq.respanel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;

/** Starts the program as a user does and drives it through its windows. */
public abstract class PanelDriver
{
    private static int Databases;

    /** Runs main with the shipped tq.properties, on an in-memory database of the test's own. */
    static TQResultPanel start() throws Exception
    {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("tq.properties"))
        {
            settings.load(in);
        }
        settings.setProperty("url", settings.getProperty("url").replace("mem:tq;", "mem:test" + (++Databases) + ";"));
        File file = File.createTempFile("tq-test", ".properties");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file))
        {
            settings.store(out, null);
        }
        TQResultPanel.main(new String[] {file.getPath()});
        idle();
        return TQResultPanel.CurrPanel;
    }

    @After
    public void closeWindows() throws Exception
    {
        edt(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    static void edt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T edt(Callable<T> c) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<>();
        edt(() -> {
            try
            {
                result.set(c.call());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Waits until the event queue has run what was posted, even under a modal dialog. */
    static void idle() throws Exception
    {
        edt(() -> {});
        Thread.sleep(50);
        edt(() -> {});
    }

    /** The showing window with this title, waited for. */
    static Window window(String title) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && title.equals((w instanceof Frame) ? ((Frame) w).getTitle()
                                                   : (w instanceof JDialog) ? ((JDialog) w).getTitle() : null))
                    return w;
            Thread.sleep(50);
        }
        fail("no window " + title);
        return null;
    }

    static boolean showing(String title)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && (w instanceof JDialog) && title.equals(((JDialog) w).getTitle()))
                return true;
        return false;
    }

    /** The text of the message box with this title; it is then closed. */
    static String message(String title) throws Exception
    {
        Window w = window(title);
        JOptionPane pane = find(w, JOptionPane.class, null);
        String text = String.valueOf(pane.getMessage());
        press(w, "OK");
        return text;
    }

    /** The first component of the class inside c whose text (for buttons) is the given one. */
    static <T extends Component> T find(Container c, Class<T> type, String text)
    {
        for (T found : all(c, type))
            if ((text == null) || text.equals(((AbstractButton) found).getText()))
                return found;
        return null;
    }

    /** Every component of the class inside c, in order. */
    static <T extends Component> List<T> all(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : (c instanceof javax.swing.JMenu) ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    /** Presses the button with this text inside c, later, as a modal dialog may follow. */
    static void press(Container c, String text) throws Exception
    {
        AbstractButton button = find(c, AbstractButton.class, text);
        assertNotNull("no button " + text, button);
        press(button);
    }

    static void press(AbstractButton button) throws Exception
    {
        SwingUtilities.invokeLater(() -> button.doClick());
        idle();
    }

    /** A press, release and click of the mouse at x, y on c, as the toolkit sends them; no key is held. */
    static void click(Component c, Point p, int count, boolean right) throws Exception
    {
        int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        int button = right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        long when = System.currentTimeMillis();
        SwingUtilities.invokeLater(() -> {
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, mask, p.x, p.y, count, right, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, p.x, p.y, count, false, button));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, 0, p.x, p.y, count, false, button));
        });
        idle();
    }

    static void clickCell(JTable t, int row, int count, boolean right) throws Exception
    {
        Rectangle r = t.getCellRect(row, 0, true);
        click(t, new Point(r.x + 5, r.y + r.height / 2), count, right);
    }

    static void doubleClickCell(JTable t, int row) throws Exception
    {
        clickCell(t, row, 1, false);
        clickCell(t, row, 2, false);
    }

    static void clickHeader(JTable t, int column, int count, boolean right) throws Exception
    {
        Rectangle r = t.getTableHeader().getHeaderRect(column);
        click(t.getTableHeader(), new Point(r.x + r.width / 2, r.y + r.height / 2), count, right);
    }

    /** Picks the item with this text from the popup menu of the current table. */
    static void popup(TQResultPanel p, int row, String item) throws Exception
    {
        clickCell(p.DisplayTable[p.CurrOverlay], row, 1, true);
        JMenuItem menuItem = find(p.RightButtonTableMenu[p.CurrOverlay], JMenuItem.class, item);
        assertNotNull("no menu item " + item, menuItem);
        edt(() -> p.RightButtonTableMenu[p.CurrOverlay].setVisible(false));
        SwingUtilities.invokeLater(() -> menuItem.doClick());
        idle();
    }

    /** The values shown in the column whose header is the given name, top to bottom. */
    static List<String> shown(TQResultPanel p, String name) throws Exception
    {
        return edt(() -> {
            JTable t = p.DisplayTable[p.CurrOverlay];
            List<String> values = new ArrayList<>();
            for (int c = 0; c < t.getColumnCount(); c++)
                if (t.getColumnName(c).replaceAll("<[^>]*>", "").equals(name))
                    for (int r = 0; r < t.getRowCount(); r++)
                        values.add((String) t.getValueAt(r, c));
            return values;
        });
    }

    /** The view row showing this value in the named column. */
    static int rowOf(TQResultPanel p, String name, String value) throws Exception
    {
        return shown(p, name).indexOf(value);
    }

    /** The rows the server's database returns for a query, each a String[]. */
    static List<String[]> rows(TQResultPanel p, String sql, Object... values)
    {
        ArrayList rows = new ArrayList();
        StringBuffer e = new StringBuffer();
        if (p.TQServer.SQLStatement(sql, values, rows, new ArrayList(), e) < 0)
            fail(e.toString());
        return rows;
    }

    static String value(TQResultPanel p, String sql, Object... values)
    {
        return rows(p, sql, values).get(0)[0];
    }

    static void setText(JComponent box, String text) throws Exception
    {
        edt(() -> ((javax.swing.text.JTextComponent) box).setText(text));
    }
}
