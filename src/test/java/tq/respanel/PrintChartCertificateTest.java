/*
 * Drives the results panel through printing and the windows hung off it, painting each Printable
 * onto an in-memory page and checking which horizontal bands got ink instead of comparing pixels
 * exactly. page paints one page index on the event thread, and inked scans the area inside the
 * margins of a band for dark pixels. The certificate tests build a one-course product by hand with
 * product and read the report back through report as text with its whitespace collapsed, so a
 * phrase matches however the pane wraps it.
 */
package tq.respanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;

import org.junit.Test;

import tq.utils.CourseUnit;
import tq.utils.ProductUnit;

/** Printing, key charts, help and the certificate. */
public class PrintChartCertificateTest extends PanelDriver
{
    /** Prints one page onto a white letter-sized image; null when there is no such page. */
    static BufferedImage page(Printable printable, int index) throws Exception
    {
        // A 612 by 792 image is a letter page at 72 points per inch, the size a default PageFormat
        // lays out with one-inch margins, which is why callers measure bands from 72.
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // TYPE_INT_RGB starts all black, so the page is filled white first; otherwise inked would
        // find ink everywhere.
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        // print runs on the event thread, as Swing painting must; its return code, not the image,
        // tells whether the index exists.
        int result = edt(() -> printable.print(g, new PageFormat(), index));
        return (result == Printable.PAGE_EXISTS) ? image : null;
    }

    /** True when something dark is drawn in the band of rows y0..y1. */
    static boolean inked(BufferedImage image, int y0, int y1)
    {
        // Only the low byte, the blue channel, is tested: black text gives 0 there and white paper
        // 255, so 128 splits them. Columns 72 to 540 lie inside one-inch margins of a 612-point
        // page.
        for (int y = y0; y < y1; y++)
            for (int x = 72; x < 540; x++)
                if ((image.getRGB(x, y) & 0xFF) < 128)
                    return true;
        return false;
    }

    @Test
    public void aTablePrintsItsTitleRowsAndDateOnOnePage() throws Exception
    {
        TQResultPanel p = start();
        AnalysisTable table = p.DisplayTable[0];
        table.setup("TQ Touch", "all students", p.ResourceBase);
        BufferedImage first = page(table, 0);
        assertNotNull(first);
        // Bands are measured from the top margin: title at 112 to 142, rows from 152, and the date
        // in the 28 points above 720, the bottom margin of the 792-point page.
        assertTrue("title", inked(first, 72 + 40, 72 + 70));
        assertTrue("rows", inked(first, 72 + 80, 72 + 160));
        assertTrue("date", inked(first, 72 + 620, 72 + 648));
        // All five accounts fit on one page, so index 1 is not a page and page gives null.
        assertEquals(null, page(table, 1));

        // The print command finds no printer here: Java says so in a message box, and the
        // screen is double buffered again once it closes.
        popup(p, 0, "Print");
        assertEquals("No print service found.", message("Message"));
        assertTrue(RepaintManager.currentManager(table).isDoubleBufferingEnabled());

        // A full page: the rows stop a line above the footer.
        rows(p, "INSERT INTO TQAccounts (LoginID) SELECT 'S' || X FROM SYSTEM_RANGE(1, 200)");
        press(p.BackButton.getParent(), "Query");
        // A black background makes every painted row dark, so white in the band proves no row was
        // drawn there, not just that text missed column 306.
        edt(() -> table.setBackground(Color.black));
        BufferedImage full = page(table, 0);
        for (int y = 72 + 648 - 2 * full.createGraphics().getFontMetrics().getHeight(); y < 72 + 648; y++)
            assertEquals("row at " + y, 0xFFFFFF, full.getRGB(306, y) & 0xFFFFFF);
    }

    @Test
    public void chartOfTheKeysShownPrints() throws Exception
    {
        TQResultPanel p = start();
        popup(p, 0, "Chart");
        // With the students overlay shown there are no keys to chart, so the command only explains
        // itself.
        assertEquals("Charts are available for the keys of a lesson part only.", message("TQResultPanel"));

        // Drilling to ALICE and then her Left Hand part brings up the keys overlay that the chart
        // is made from.
        doubleClickCell(p.DisplayTable[0], rowOf(p, "LoginID", "ALICE"));
        doubleClickCell(p.DisplayTable[1], rowOf(p, "Part", "Left Hand"));
        popup(p, 0, "Chart");
        JFrame chart = (JFrame) window("Chart");
        KeyPlot plot = find(chart, KeyPlot.class, null);
        assertEquals(3, plot.getComponentCount());
        plot.setup("TQ Touch", "Home Row - Left Hand", "Alice Archer", p.ResourceBase);
        // The plot must put ink between 172 and 472, and the chart must fit on page 0.
        BufferedImage image = page(plot, 0);
        assertNotNull(image);
        assertTrue(inked(image, 72 + 100, 72 + 400));
        assertEquals(null, page(plot, 1));
    }

    @Test
    public void helpOpensAtColumnSelection() throws Exception
    {
        TQResultPanel p = start();
        press(p.BackButton.getParent(), "Fields");
        ColumnSelection cs = (ColumnSelection) window("Column Selection");
        press(cs, "Help");
        Window help = window("Results Help");
        assertTrue(help.isShowing());
        press(cs, "Cancel");
    }

    /**
     * Uses one string as the short name, display name and location of both the product and its
     * course; changing the course location to one with no lesson files makes createReport return
     * false below.
     */
    static ProductUnit product(String shortName, String courseName)
    {
        CourseUnit course = new CourseUnit();
        course.sShortName = courseName;
        course.sDisplayName = courseName;
        course.sLocation = courseName;
        ProductUnit product = new ProductUnit();
        product.sShortName = shortName;
        product.sDisplayName = shortName;
        product.sLocation = shortName;
        product.alCourses.add(course);
        return product;
    }

    /** The report's text as shown. */
    static String report(Certificate certificate) throws Exception
    {
        javax.swing.text.Document shown = find(certificate, JTextPane.class, null).getDocument();
        // Collapsing each whitespace run to one space lets phrases match even when the pane splits
        // them across lines or tabs.
        return shown.getText(0, shown.getLength()).replaceAll("\\s+", " ");
    }

    @Test
    public void certificateReportsWhatEachStudentHasDone() throws Exception
    {
        TQResultPanel p = start();
        ProductUnit tq = product("TQ", "Touch");
        CourseUnit touch = (CourseUnit) tq.alCourses.get(0);

        // Each student gets a new Certificate, so text from one report never shows in the next.
        Certificate alice = edt(() -> new Certificate(new JFrame(), p.ResourceBase, false));
        // createReport returns true only when there is something to certify: ALICE has finished
        // everything, BOB only Left Hand, and DAVE gets false.
        assertTrue(edt(() -> alice.createReport(p.TQServer, "ALICE", tq, touch, null)));
        assertTrue(report(alice).contains("All lessons have been completed!"));
        assertTrue(report(alice).contains("Alice Archer"));

        Certificate bob = edt(() -> new Certificate(new JFrame(), p.ResourceBase, false));
        assertTrue(edt(() -> bob.createReport(p.TQServer, "BOB", tq, touch, null)));
        String text = report(bob);
        assertTrue(text.contains("The following lessons have been completed:"));
        assertTrue(text.contains("Home Row : Left Hand"));
        assertFalse(text.contains("Top Row"));

        Certificate dave = edt(() -> new Certificate(new JFrame(), p.ResourceBase, false));
        assertFalse(edt(() -> dave.createReport(p.TQServer, "DAVE", tq, touch, null)));

        // A course whose lesson files can't be read gives no certificate.
        touch.sLocation = "NoSuchCourse";
        Certificate unread = edt(() -> new Certificate(new JFrame(), p.ResourceBase, false));
        assertFalse(edt(() -> unread.createReport(p.TQServer, "BOB", tq, touch, null)));

        ProductUnit ske = product("SKE", "Test");
        Certificate carol = edt(() -> new Certificate(new JFrame(), p.ResourceBase, false));
        // The SKE report is refused for ALICE and given for CAROL, whose 42 shows in the text.
        assertFalse(edt(() -> carol.createSKEReport(p.TQServer, "ALICE", ske, (CourseUnit) ske.alCourses.get(0), null)));
        assertTrue(edt(() -> carol.createSKEReport(p.TQServer, "CAROL", ske, (CourseUnit) ske.alCourses.get(0), null)));
        assertTrue(report(carol).contains("42"));
    }

    @Test
    public void certificateShowsPrintsAndCloses() throws Exception
    {
        TQResultPanel p = start();
        ProductUnit tq = product("TQ", "Touch");
        Certificate alice = edt(() -> new Certificate(new JFrame(), p.ResourceBase, false));
        // Making the report, packing and showing happen in one event-thread task, so the dialog is
        // laid out with the report before it appears and is then printed as shown.
        edt(() -> {
            alice.createReport(p.TQServer, "ALICE", tq, (CourseUnit) tq.alCourses.get(0), null);
            alice.pack();
            alice.setVisible(true);
        });
        idle();
        BufferedImage image = page(alice, 0);
        assertNotNull(image);
        // Anything dark inside the margins counts here, from 72 down to 720.
        assertTrue(inked(image, 72, 720));
        assertEquals(null, page(alice, 1));
        press(alice, "Exit");
        assertFalse(alice.isShowing());
    }
}
