/*
 * Checks the students table's commands that change the database: cell edits, renames, deletes,
 * per-course visibility and PBU licence grants. Each test reads the result twice, from the table
 * through shown and from the database through value and rows, because an account's LoginID is
 * repeated in every course summary, key summary and preference table and a change must reach them
 * all. edit and select do what a user's typing and Ctrl-clicks do, and select returns the row the
 * popup is opened over.
 */
package tq.respanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import tq.utils.ManagePassword;

/** The students table's own commands: editing, deleting, course visibility and PBU licences. */
public class StudentAdminTest extends PanelDriver
{
    /** Types a value into the cell of the student's row in the named column, later. */
    static void edit(TQResultPanel p, String LoginID, String column, String value) throws Exception
    {
        JTable t = p.DisplayTable[0];
        int row = rowOf(p, "LoginID", LoginID);
        int col = p.ColumnIndexToDisplayIndex[0][p.ColumnOf(0, column)];
        // The cell is selected first, so the edited row is also the selected one, as when a user
        // types into it.
        edt(() -> t.changeSelection(row, col, false, false));
        // Posted rather than waited for, because a refused edit shows a message that the test
        // reads and closes afterwards.
        SwingUtilities.invokeLater(() -> t.setValueAt(value, row, col));
        idle();
    }

    /** Selects the rows of these students, as a user does with Ctrl; returns the first row. */
    static int select(TQResultPanel p, String... LoginIDs) throws Exception
    {
        int[] rows = new int[LoginIDs.length];
        for (int i = 0; i < rows.length; i++)
            rows[i] = rowOf(p, "LoginID", LoginIDs[i]);
        edt(() -> {
            p.DisplayTable[0].clearSelection();
            for (int row : rows)
                p.DisplayTable[0].addRowSelectionInterval(row, row);
        });
        return rows[0];
    }

    @Test
    public void editingWritesEveryCopyOfTheAccount() throws Exception
    {
        TQResultPanel p = start();
        edit(p, "BOB", "FullName", "Robert Baker");
        // Editing is off at the start, so the typed name is dropped and the database keeps Bob
        // Baker.
        assertEquals("Bob Baker", value(p, "SELECT FullName FROM TQAccounts WHERE LoginID='BOB'"));

        popup(p, 0, "Allow Editing");
        assertTrue(p.AllowEditing);
        assertTrue(p.DisplayTable[0].isCellEditable(0, 1));
        edit(p, "BOB", "FullName", "Robert Baker");
        assertEquals("Robert Baker", value(p, "SELECT FullName FROM TQAccounts WHERE LoginID='BOB'"));
        // The new full name is copied into the SKE summary as well as the accounts table.
        assertEquals("Robert Baker", value(p, "SELECT FullName FROM SKETestSummary WHERE LoginID='BOB'"));
        edit(p, "BOB", "Level2", "(none)");
        // "(none)" in a level column is stored as NULL, not as text.
        assertNull(value(p, "SELECT Level2 FROM TQTouchSummary WHERE LoginID='BOB'"));

        // Only the edited student gets the new login name, whoever else is selected.
        int bob = select(p, "BOB", "ALICE", "ADMINISTRATOR");
        // Column 0 is LoginID in the default layout; the lowercase robby is stored upper-cased as
        // ROBBY.
        SwingUtilities.invokeLater(() -> p.DisplayTable[0].setValueAt("robby", bob, 0));
        idle();
        assertEquals(Arrays.asList("ADMINISTRATOR", "ALICE", "CAROL", "DAVE", "ROBBY"), shown(p, "LoginID").stream().sorted().toList());
        // ALICE keeps her three part rows, so the rename touched only BOB's rows.
        assertEquals(3, rows(p, "SELECT * FROM TQTouchLessonPartSummary WHERE LoginID='ALICE'").size());
        assertEquals("ROBBY", shown(p, "LoginID").get(rowOf(p, "FullName", "Robert Baker")));
        assertEquals(1, rows(p, "SELECT * FROM TQAccounts WHERE LoginID='ROBBY'").size());
        assertEquals(1, rows(p, "SELECT * FROM TQTouchLessonPartSummary WHERE LoginID='ROBBY'").size());
        assertEquals(2, rows(p, "SELECT * FROM TQTouchKeySummary WHERE LoginID='ROBBY'").size());
        assertEquals(1, rows(p, "SELECT * FROM TQClientPreferences WHERE LoginID='ROBBY'").size());
        assertEquals(0, rows(p, "SELECT * FROM TQTouchSummary WHERE LoginID='BOB'").size());

        popup(p, 0, "Allow Editing");
        assertFalse(p.AllowEditing);
        assertFalse(p.DisplayTable[0].isCellEditable(0, 1));
    }

    @Test
    public void editingRefusesWhatTheAccountRulesForbid() throws Exception
    {
        TQResultPanel p = start();
        popup(p, 0, "Allow Editing");
        edit(p, "ALICE", "LoginID", "carol");
        // Login names compare without case: carol clashes with CAROL.
        assertEquals("The login name CAROL is in use and can't be duplicated.\n", message("TQResultPanel"));
        edit(p, "ADMINISTRATOR", "LoginID", "BOSS");
        assertEquals("The login name ADMINISTRATOR cannot be changed", message("TQResultPanel"));
        assertEquals(Arrays.asList("ADMINISTRATOR", "ALICE", "BOB", "CAROL", "DAVE"), shown(p, "LoginID").stream().sorted().toList());

        // 300 characters is too long to store; the write fails in three tables, each with its own
        // message naming the student, and Level1 stays Year 9.
        edit(p, "BOB", "Level1", "x".repeat(300));
        for (int table = 0; table < 3; table++)
            assertTrue(message("TQResultPanel").contains("for student BOB."));
        assertEquals("Year 9", value(p, "SELECT Level1 FROM TQAccounts WHERE LoginID='BOB'"));

        edit(p, "ALICE", "Password", "s\u00e9same");
        // A non-ASCII password is refused before anything is written, so the stored value stays
        // NULL.
        assertEquals("Passwords must be plain text.", message("TQResultPanel"));
        assertNull(value(p, "SELECT Password FROM TQAccounts WHERE LoginID='ALICE'"));
        edit(p, "ALICE", "Password", "sesame");
        String stored = value(p, "SELECT Password FROM TQAccounts WHERE LoginID='ALICE'");
        // Only ManagePassword's encoding is stored, not the password as typed.
        assertEquals(new ManagePassword().Encode("sesame"), stored);
        assertFalse(stored.contains("sesame"));
    }

    @Test
    public void deleteRemovesStudentsEverywhereButNotTheAdministrator() throws Exception
    {
        TQResultPanel p = start();
        popup(p, select(p, "ALICE", "ADMINISTRATOR"), "Delete Student(s)");
        press(window("TQResultPanel"), "No");
        // Answering No deletes nothing, so all five rows remain.
        assertEquals(5, p.DisplayTable[0].getRowCount());

        popup(p, select(p, "ALICE", "ADMINISTRATOR"), "Delete Student(s)");
        press(window("TQResultPanel"), "Yes");
        // The administrator is skipped with a message, while ALICE is removed from every table
        // listed below.
        assertEquals("The login name ADMINISTRATOR cannot be deleted", message("TQResultPanel"));
        idle();
        assertEquals(Arrays.asList("ADMINISTRATOR", "BOB", "CAROL", "DAVE"), shown(p, "LoginID").stream().sorted().toList());
        for (String table : new String[] {"TQAccounts", "TQTouchSummary", "TQTouchLessonPartSummary", "TQTouchKeySummary",
                                          "SKETestSummary", "TQClientPreferences"})
            assertEquals(table, 0, rows(p, "SELECT * FROM " + table + " WHERE LoginID='ALICE'").size());
        // The administrator's preferences are kept.
        assertEquals(1, rows(p, "SELECT * FROM TQAdminPreferences WHERE LoginID='ADMINISTRATOR'").size());
    }

    @Test
    public void courseVisibilityWritesEachCourseOfTheSelectedStudents() throws Exception
    {
        TQResultPanel p = start();
        popup(p, select(p, "BOB", "DAVE"), "Course Visibility");
        java.awt.Window dialog = window("Course Visibility");
        JCheckBox ske = find(dialog, JCheckBox.class, "SKE Test");
        // The box starts ticked because both students' SKE Test rows are visible.
        assertTrue(ske.isSelected());
        edt(() -> ske.setSelected(false));
        press(dialog, "OK");
        for (String student : new String[] {"BOB", "DAVE"})
        {
            // Unticking writes N to the SKE summary of each selected student only; TQ Touch stays
            // Y, and so does ALICE, who was not selected.
            assertEquals("N", value(p, "SELECT Visible FROM SKETestSummary WHERE LoginID=?", student));
            assertEquals("Y", value(p, "SELECT Visible FROM TQTouchSummary WHERE LoginID=?", student));
        }
        assertEquals("Y", value(p, "SELECT Visible FROM SKETestSummary WHERE LoginID='ALICE'"));

        popup(p, select(p, "BOB"), "Course Visibility");
        // Reopening the dialog shows the stored N as an unticked box.
        assertFalse(find(window("Course Visibility"), JCheckBox.class, "SKE Test").isSelected());
        press(window("Course Visibility"), "Cancel");
    }

    @Test
    public void pbuLicencesAreGivenOnlyWhileSomeAreLeft() throws Exception
    {
        TQResultPanel p = start();
        clickCell(p.DisplayTable[0], 0, 1, true);
        // Before PBUMax is raised, the table menu has no Assign PBU Licence item.
        assertEquals(null, find(p.RightButtonTableMenu[0], JMenuItem.class, "Assign PBU Licence"));
        edt(() -> p.RightButtonTableMenu[0].setVisible(false));

        // Two licences are left: four students are selected but only two are granted, and three
        // accounts then hold PBU, so one held it already.
        p.PBUMax = 2;
        p.PBUCount = 0;
        popup(p, select(p, "ALICE", "BOB", "CAROL", "DAVE"), "Assign PBU Licence");
        assertEquals(2, p.PBUCount);
        assertEquals(3, rows(p, "SELECT * FROM TQAccounts WHERE PBU='Y'").size());
        assertEquals(3, shown(p, "PBU").stream().filter("Y"::equals).count());

        clickCell(p.DisplayTable[0], 0, 1, true);
        // With PBUCount now equal to PBUMax, the item is gone again.
        assertEquals(null, find(p.RightButtonTableMenu[0], JMenuItem.class, "Assign PBU Licence"));
    }
}
