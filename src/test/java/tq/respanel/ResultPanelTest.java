/*
 * Exercises the results panel's three stacked overlays, students, lesson parts and keys, the way a
 * user drives them: queries typed in the combo editor, double-clicks to drill down, Back buttons
 * to climb, header clicks to sort, and the column and edit menus. Each test starts a new panel and
 * reads it back by column name, so ColumnIndexToDisplayIndex and DisplayIndexToColumnIndex must
 * stay inverse for those lookups to land. Header clicks are followed by a sleep before idle,
 * because their effect is not seen until then.
 */
package tq.respanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.junit.Test;

/** The jobs of the results panel, started as main starts it. */
public class ResultPanelTest extends PanelDriver
{
    @Test
    public void startShowsEveryAccount() throws Exception
    {
        TQResultPanel p = start();
        // Overlay 0 is the students table; with nothing above it to return to, Back is disabled.
        assertEquals(0, p.CurrOverlay);
        assertEquals(5, p.DisplayTable[0].getRowCount());
        // 18 columns are shown by default; the column selection tests count on the same 18 after
        // reordering.
        assertEquals(18, p.DisplayTable[0].getColumnCount());
        assertTrue(shown(p, "LoginID").containsAll(Arrays.asList("ADMINISTRATOR", "ALICE", "BOB", "CAROL", "DAVE")));
        assertFalse(p.BackButton.isEnabled());
    }

    @Test
    public void queryShowsMatchingRowsAndAWrongOneKeepsThem() throws Exception
    {
        TQResultPanel p = start();
        // The text in the combo's editor is the condition Query applies; Level1='Year 9' matches
        // only ALICE and BOB.
        setText((JComponent) p.ShowStudentQueries.getEditor().getEditorComponent(), "Level1='Year 9'");
        press(p, "Query");
        // Sorted before comparing because the query's row order is not fixed.
        assertEquals(Arrays.asList("ALICE", "BOB"), shown(p, "LoginID").stream().sorted().toList());

        setText((JComponent) p.ShowStudentQueries.getEditor().getEditorComponent(), "NoSuchColumn=1");
        press(p.BackButton.getParent(), "Query");
        // A bad condition reports the database error naming the column and leaves the previous two
        // rows in place instead of clearing the table.
        assertTrue(message("TQResultPanel").contains("NoSuchColumn"));
        assertEquals(2, p.DisplayTable[0].getRowCount());
    }

    @Test
    public void drillDownToPartsAndKeys() throws Exception
    {
        TQResultPanel p = start();
        doubleClickCell(p.DisplayTable[0], rowOf(p, "LoginID", "ALICE"));
        // Overlay 1 lists ALICE's three lesson parts, each row carrying her LoginID.
        assertEquals(1, p.CurrOverlay);
        assertEquals(Arrays.asList("ALICE", "ALICE", "ALICE"), shown(p, "LoginID"));

        doubleClickCell(p.DisplayTable[1], rowOf(p, "Part", "Right Hand"));
        assertEquals(2, p.CurrOverlay);
        // Her Right Hand part holds keys j and k, sorted here as row order is not fixed.
        assertEquals(Arrays.asList("j", "k"), shown(p, "Letter").stream().sorted().toList());

        doubleClickCell(p.DisplayTable[2], 0);
        // The keys overlay is the bottom of the stack, so drilling further only warns.
        assertTrue(message("TQResultPanel").startsWith("There is no table below this one."));
    }

    @Test
    public void drillDownWithNoRowSelectedSaysSo() throws Exception
    {
        TQResultPanel p = start();
        // Posted with invokeLater rather than waited for, so the test thread is free to read and
        // close the message; with nothing selected getSelectedRow gives DrillDown -1.
        SwingUtilities.invokeLater(() -> p.DrillDown(p.DisplayTable[0].getSelectedRow()));
        assertEquals("Please select a row first.", message("TQResultPanel"));
        assertEquals(0, p.CurrOverlay);
    }

    @Test
    public void backReturnsToTheOverlayAsItWasLeft() throws Exception
    {
        TQResultPanel p = start();
        doubleClickCell(p.DisplayTable[0], rowOf(p, "LoginID", "ALICE"));
        // ColumnOf gives the model index of WPM in overlay 1, and ColumnIndexToDisplayIndex turns
        // it into the view position the header click needs.
        clickHeader(p.DisplayTable[1], p.ColumnIndexToDisplayIndex[1][p.ColumnOf(1, "WPM")], 1, false);
        Thread.sleep(1000);
        idle();
        // One click sorts ascending, and this order must survive going down to the keys and coming
        // Back.
        assertEquals(Arrays.asList("24", "27", "31"), shown(p, "WPM"));
        // Row 0 after sorting is the 24 WPM part.
        doubleClickCell(p.DisplayTable[1], 0);
        assertEquals(2, p.CurrOverlay);

        // Each overlay has its own Back button; BackButton2 is the one on the keys overlay.
        press(p.BackButton2.getParent(), "Back");
        assertEquals(1, p.CurrOverlay);
        assertEquals(Arrays.asList("24", "27", "31"), shown(p, "WPM"));
        assertTrue(p.DisplayTable[1].isShowing());
        press(p.BackButton1.getParent(), "Back");
        assertEquals(0, p.CurrOverlay);
        assertEquals(5, p.DisplayTable[0].getRowCount());
    }

    @Test
    public void anotherCourseReloadsTheSameStudent() throws Exception
    {
        TQResultPanel p = start();
        doubleClickCell(p.DisplayTable[0], rowOf(p, "LoginID", "CAROL"));
        // CAROL has no rows in the first course, so her parts table starts empty.
        assertEquals(0, p.DisplayTable[1].getRowCount());
        // Choosing SKE Test in the lesson combo reloads overlay 1 for the same student without
        // drilling again, giving her one Test 3 row.
        edt(() -> p.ShowLessonCombo.setSelectedItem("SKE Test"));
        idle();
        assertEquals(Arrays.asList("Test 3"), shown(p, "Lesson"));
        assertEquals(Arrays.asList("CAROL"), shown(p, "LoginID"));
    }

    @Test
    public void headerClicksSortByValueThenReverse() throws Exception
    {
        TQResultPanel p = start();
        doubleClickCell(p.DisplayTable[0], rowOf(p, "LoginID", "ALICE"));
        doubleClickCell(p.DisplayTable[1], rowOf(p, "Part", "Left Hand"));
        int speed = p.ColumnIndexToDisplayIndex[2][p.ColumnOf(2, "Speed")];
        clickHeader(p.DisplayTable[2], speed, 1, false);
        Thread.sleep(1000);
        idle();
        // Speeds compare as numbers: as strings "100.0" would sort first and "9.5" last.
        assertEquals(Arrays.asList("9.5", "22.5", "26.0", "35.0", "100.0"), shown(p, "Speed"));
        // A second click on the same header reverses the order.
        clickHeader(p.DisplayTable[2], speed, 1, false);
        Thread.sleep(1000);
        idle();
        assertEquals(Arrays.asList("100.0", "35.0", "26.0", "22.5", "9.5"), shown(p, "Speed"));

        // Sorting an empty list with no key columns must return and leave the list empty.
        ArrayList none = new ArrayList();
        QSortAlgorithm.sort(none, new String[0]);
        assertTrue(none.isEmpty());
    }

    /** Notes a repaint asked for off the event thread, which Swing forbids. */
    static class OffEventThread extends RepaintManager
    {
        /**
         * volatile because it is set on whichever thread asks for a repaint and read by the test
         * thread.
         */
        volatile boolean seen;

        public void addDirtyRegion(JComponent c, int x, int y, int w, int h)
        {
            // Once true, |= keeps it true; every call still reaches the default manager so
            // painting goes on.
            seen |= !SwingUtilities.isEventDispatchThread();
            super.addDirtyRegion(c, x, y, w, h);
        }
    }

    @Test
    public void sortByColumnsDialogSortsByThreeColumns() throws Exception
    {
        TQResultPanel p = start();
        OffEventThread check = new OffEventThread();
        // The checking manager is installed only around the right-click that builds the header
        // menu; setting null afterwards leaves later repaints to a default manager.
        RepaintManager.setCurrentManager(check);
        clickHeader(p.DisplayTable[0], 0, 1, true);
        Thread.sleep(1000);
        idle();
        RepaintManager.setCurrentManager(null);
        assertFalse("header menu made off the event thread", check.seen);
        press(p.RightButtonTableHeaderMenu[0], "Sort by Columns");
        java.awt.Window dialog = window("Sort by Columns");
        // The dialog's three combos are taken in order as the first, second and third sort keys.
        java.util.List<javax.swing.JComboBox> boxes = all(dialog, javax.swing.JComboBox.class);
        edt(() -> {
            boxes.get(0).setSelectedItem("Level2");
            boxes.get(1).setSelectedItem("Level1");
            boxes.get(2).setSelectedItem("LoginID");
        });
        // The first Descending box found belongs to the first key, so only Level2 is reversed.
        javax.swing.JCheckBox firstDescending = find(dialog, javax.swing.JCheckBox.class, "Descending");
        edt(() -> firstDescending.setSelected(true));
        press(dialog, "OK");
        idle();
        assertEquals(Arrays.asList("DAVE", "BOB", "CAROL", "ALICE", "ADMINISTRATOR"), shown(p, "LoginID"));
    }

    @Test
    public void doubleClickOnAHeaderFitsTheColumn() throws Exception
    {
        TQResultPanel p = start();
        int email = p.ColumnIndexToDisplayIndex[0][p.ColumnOf(0, "Email")];
        // A single then a double click on the Email header; the 700 ms sleep gives the panel time
        // to act on them.
        clickHeader(p.DisplayTable[0], email, 1, false);
        clickHeader(p.DisplayTable[0], email, 2, false);
        Thread.sleep(700);
        idle();
        JTable t = p.DisplayTable[0];
        int widest = edt(() -> t.getGraphics().getFontMetrics().stringWidth("alice@example.org"));
        TableColumn column = t.getColumnModel().getColumn(email);
        // The fitted width is the widest text plus 5 pixels of padding: a 100-pixel string gives
        // 105.
        assertEquals(widest + 5, column.getWidth());
        // The width is also kept in ColumnWidth, indexed by model column rather than view
        // position.
        assertEquals(widest + 5, p.ColumnWidth[0][p.ColumnOf(0, "Email")]);
    }

    @Test
    public void columnSelectionChangesTheTableOnlyOnOk() throws Exception
    {
        TQResultPanel p = start();
        // The same edits are made three times and closed by Cancel, Escape and OK; only OK may
        // apply them, so after the first two LoginID still leads.
        for (String end : new String[] {"Cancel", "Esc", "OK"})
        {
            press(p.BackButton.getParent(), "Fields");
            ColumnSelection cs = (ColumnSelection) window("Column Selection");
            edt(() -> cs.ShowDisplayedList.setSelectedIndex(1));
            press(cs.DontDisplayButton);                      // FullName out
            edt(() -> cs.ShowDisplayedList.setSelectedIndex(0));
            press(cs.DownButton);                             // Level1, LoginID, ...
            edt(() -> cs.ShowFieldList.setSelectedValue("FullName", false));
            press(cs.DoDisplayButton);                        // Level1, LoginID, FullName, ...
            press(cs.UpButton);                               // Level1, FullName, LoginID, ...
            if (end.equals("Esc"))
                edt(() -> cs.ShowDisplayedList.dispatchEvent(new KeyEvent(cs.ShowDisplayedList, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE)));
            else
                press(cs, end);
            idle();
            assertFalse(cs.isShowing());
            if (!end.equals("OK"))
                assertEquals("LoginID", p.DisplayTable[0].getColumnName(0));
        }
        // FullName was taken out and put back, so the count stays 18 while the order now starts
        // Level1, FullName, LoginID, Level2.
        assertEquals(18, p.DisplayTable[0].getColumnCount());
        assertEquals(Arrays.asList("Level1", "FullName", "LoginID", "Level2"),
                     Arrays.asList(p.DisplayTable[0].getColumnName(0), p.DisplayTable[0].getColumnName(1),
                                   p.DisplayTable[0].getColumnName(2), p.DisplayTable[0].getColumnName(3)));
    }

    @Test
    public void columnSelectionTakesTheEmptyRowsBelowItsListsForNoSelection() throws Exception
    {
        TQResultPanel p = start();
        press(p.BackButton.getParent(), "Fields");
        ColumnSelection cs = (ColumnSelection) window("Column Selection");
        edt(() -> cs.ShowDisplayedList.setSelectedIndex(1));
        press(cs.DontDisplayButton);                          // FullName out: visible row 17 is empty
        // Index 17 is the empty row below the last field, so Up, Down and Don't Display must each
        // do nothing with it rather than fail.
        for (JButton button : new JButton[] {cs.UpButton, cs.DownButton, cs.DontDisplayButton})
            edt(() -> {
                cs.ShowDisplayedList.setSelectedIndex(17);
                button.doClick();
            });
        edt(() -> {
            cs.ShowFieldList.setSelectedIndex(1);             // below FullName, the only field left
            cs.DoDisplayButton.doClick();
            cs.ShowFieldList.setSelectedIndex(0);
            cs.DoDisplayButton.doClick();                     // FullName back, at the end
        });
        press(cs, "OK");
        JTable t = p.DisplayTable[0];
        assertEquals(18, t.getColumnCount());
        // FullName ends up last at 17 and Password moves up to 16, while the leading columns keep
        // their places.
        assertEquals(Arrays.asList("LoginID", "Level1", "Password", "FullName"),
                     Arrays.asList(t.getColumnName(0), t.getColumnName(1), t.getColumnName(16), t.getColumnName(17)));
        // Every view position maps to a model column and back to itself, so the two arrays stay
        // inverse permutations after the edits.
        for (int v = 0; v < 18; v++)
            assertEquals(v, p.ColumnIndexToDisplayIndex[0][p.DisplayIndexToColumnIndex[0][v]]);
    }

    @Test
    public void selectionModesChangeWhatAClickSelects() throws Exception
    {
        TQResultPanel p = start();
        popup(p, 0, "Select by columns");
        // Each item sets the JTable's row and column selection flags; cell mode allows both at
        // once.
        assertTrue(p.DisplayTable[0].getColumnSelectionAllowed());
        assertFalse(p.DisplayTable[0].getRowSelectionAllowed());
        popup(p, 0, "Select by cells");
        assertTrue(p.DisplayTable[0].getCellSelectionEnabled());
        popup(p, 0, "Select by rows");
        assertFalse(p.DisplayTable[0].getColumnSelectionAllowed());
        assertTrue(p.DisplayTable[0].getRowSelectionAllowed());
    }

    @Test
    public void editMenuCopiesCellsAndCutsAndPastesQueries() throws Exception
    {
        TQResultPanel p = start();
        JTable t = p.DisplayTable[0];
        clickCell(t, rowOf(p, "LoginID", "BOB"), 1, false);
        edt(() -> t.requestFocusInWindow());
        idle();
        // LastSelectedItem tells the edit menu which part had focus last: 1 for the table, 2 for
        // the query box.
        assertEquals(1, p.LastSelectedItem);
        openEditMenu(p);
        assertTrue(p.EditMenu.getItem(p.editcopy).isEnabled());
        // For the table, Paste is offered only once a cell is being edited, as the end of this
        // test shows.
        assertFalse(p.EditMenu.getItem(p.editpaste).isEnabled());
        press(p.EditMenu, "Copy");
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Copy puts the selected row on the clipboard tab-separated in display order: LoginID,
        // FullName, Level1.
        assertTrue(copied.startsWith("BOB\tBob Baker\tYear 9"));

        javax.swing.text.JTextComponent box = (javax.swing.text.JTextComponent) p.ShowStudentQueries.getEditor().getEditorComponent();
        setText(box, "Goal>20");
        edt(() -> box.requestFocusInWindow());
        idle();
        assertEquals(2, p.LastSelectedItem);
        edt(() -> box.selectAll());
        openEditMenu(p);
        assertTrue(p.EditMenu.getItem(p.editcut).isEnabled());
        press(p.EditMenu, "Cut");
        // Cut takes the selected query text out of the box, and Paste puts it back from the
        // clipboard.
        assertEquals("", box.getText());
        openEditMenu(p);
        press(p.EditMenu, "Paste");
        assertEquals("Goal>20", box.getText());

        // A cell being edited with no text selected: nothing to cut or copy.
        popup(p, 0, "Allow Editing");
        edt(() -> t.requestFocusInWindow());
        idle();
        edt(() -> t.editCellAt(0, 1));
        openEditMenu(p);
        assertFalse(p.EditMenu.getItem(p.editcut).isEnabled());
        assertFalse(p.EditMenu.getItem(p.editcopy).isEnabled());
        assertTrue(p.EditMenu.getItem(p.editpaste).isEnabled());
    }

    /** Opens the edit menu, which decides what it offers. */
    static void openEditMenu(TQResultPanel p) throws Exception
    {
        edt(() -> {
            // Turning the menu off and then on fires its selection change, which is when it
            // decides what it offers; setSelected(true) alone changes nothing if it is already
            // selected.
            p.EditMenu.setSelected(false);
            p.EditMenu.setSelected(true);
        });
    }
}
