package tq.respanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import tq.TQServerConnection.TQServerConnection;
import tq.utils.RES;
import tq.utils.TQOptionPane;

/**
 * The results panel. Three overlays are shown one at a time: 0 the students, 1 the lesson parts
 * of one student in one course, 2 the keys of one lesson part. Each has a row of controls and a
 * table; a double click on a row drills down to the overlay below, Back returns.
 */
public class TQResultPanel extends JPanel
{
    /** The panel most recently made; the edit menu acts on it. */
    static TQResultPanel CurrPanel;
    static String ResourcesFolder;

    TQServerConnection TQServer;
    String ResourceBase;
    String[] Products;
    String[] Courses;
    /** The panel this one was opened from; null for the administrator's panel. */
    TQResultPanel TopLevel;
    /** How many of Level1..Level3 are in use. */
    int NumberOfLevels;
    /** Licence figures given by a caller; the program itself grants none. */
    boolean PBUAutoAssign;
    int PBUCount;
    int PBUMax;

    int CurrOverlay;
    /** 2 while a query box has focus, 1 for a table. */
    int LastSelectedItem;
    boolean AllowEditing;
    /** 1 select by columns, 2 by rows, 3 by cells. */
    int SelectionMode = 2;
    long ThisDownTime;
    long LastDownTime;
    /** The column index of the last header click. */
    int column;

    //--- Per overlay ---
    TQTableDef[] TableDefs = new TQTableDef[3];
    /** The TabData row each overlay was drilled down from. */
    int[] DrillRow = new int[3];
    String[][] ColumnName = new String[3][0];
    String[][] DisplayName = new String[3][0];
    String[][][] TabData = new String[3][0][];
    int[] NumColumns = new int[3];
    int[] NumDisplayedColumns = new int[3];
    int[] NumDisplayedRows = new int[3];
    Integer[][] SortedRow = new Integer[3][0];
    int[][] DisplayIndexToColumnIndex = new int[3][0];
    int[][] ColumnIndexToDisplayIndex = new int[3][0];
    int[][] ColumnWidth = new int[3][0];
    boolean[][] IsEditable = new boolean[3][0];
    /** Sort columns at [1..3], -1 unused; direction 1 is descending. */
    int[][] ColumnSort = {{0, -1, -1, -1}, {0, -1, -1, -1}, {0, -1, -1, -1}};
    int[][] ColumnSortDirection = new int[3][4];
    AnalysisTable[] DisplayTable = new AnalysisTable[3];
    JPopupMenu[] RightButtonTableMenu = new JPopupMenu[3];
    JPopupMenu[] RightButtonTableHeaderMenu = new JPopupMenu[1];

    //--- Controls ---
    CardLayout Overlays = new CardLayout();
    JButton BackButton = new JButton();
    JButton BackButton1 = new JButton();
    JButton BackButton2 = new JButton();
    JComboBox ShowStudentQueries = new JComboBox();
    JComboBox ShowLessonQueries = new JComboBox();
    JComboBox ShowKeyQueries = new JComboBox();
    JButton QueryButton = new JButton();
    JButton QueryButton1 = new JButton();
    JButton QueryButton2 = new JButton();
    JButton ShowStudentFields = new JButton();
    JButton ShowLessonFields = new JButton();
    JButton ShowKeyFields = new JButton();
    JComboBox ShowLessonCombo = new JComboBox();

    //--- Menus ---
    JMenu EditMenu = new JMenu();
    int editcut = 0;
    int editcopy = 1;
    int editpaste = 2;
    JMenuItem PrintMenuItem = new JMenuItem();
    JMenuItem ChartMenuItem = new JMenuItem();
    JCheckBoxMenuItem EditMenuItem = new JCheckBoxMenuItem();
    JMenuItem DeleteMenuItem = new JMenuItem();
    JMenuItem VisibilityMenuItem = new JMenuItem();
    JMenuItem SetPBUMenuItem = new JMenuItem();
    JRadioButtonMenuItem SelectByColumnMenuItem = new JRadioButtonMenuItem();
    JRadioButtonMenuItem SelectByRowMenuItem = new JRadioButtonMenuItem();
    JRadioButtonMenuItem SelectByCellMenuItem = new JRadioButtonMenuItem();
    ButtonGroup SelectGroup;
    JMenuItem ColumnSelectMenuItem = new JMenuItem();
    JMenuItem SortSelectMenuItem = new JMenuItem();

    /** Notes whether a query box or a table was used last, for the edit menu. */
    FocusAdapter FocusWatcher = new FocusAdapter()
    {
        public void focusGained(FocusEvent e)
        {
            LastSelectedItem = (e.getComponent() instanceof JTable) ? 1 : 2;
        }
    };

    public TQResultPanel(TQServerConnection TQServer, String ResourceBase, String[] Products, String[] Courses)
    {
        CurrPanel = this;
        ResourcesFolder = ResourceBase;
        this.TQServer = TQServer;
        this.ResourceBase = ResourceBase;
        this.Products = Products;
        this.Courses = Courses;

        for (int k = 0; k < Products.length; k++)
            ShowLessonCombo.addItem(Products[k] + " " + Courses[k]);
        setLayout(Overlays);
        add(Overlay(0, BackButton, ShowStudentQueries, QueryButton, ShowStudentFields), "0");
        add(Overlay(1, BackButton1, ShowLessonQueries, QueryButton1, ShowLessonFields), "1");
        add(Overlay(2, BackButton2, ShowKeyQueries, QueryButton2, ShowKeyFields), "2");
        ((JPanel) ShowLessonFields.getParent()).add(ShowLessonCombo);

        // Overlay 0 has nothing above it.
        BackButton.setEnabled(false);
        BackButton.addActionListener(new BackButtonListener(this));
        BackButton1.addActionListener(new BackButton1Listener(this));
        BackButton2.addActionListener(new BackButton2Listener(this));
        QueryButton.addActionListener(new QueryButtonListener(this));
        QueryButton1.addActionListener(new QueryButton1Listener(this));
        QueryButton2.addActionListener(new QueryButton2Listener(this));
        ShowStudentFields.addActionListener(new ShowStudentFieldsListener(this));
        ShowLessonFields.addActionListener(new ShowLessonFieldsListener(this));
        ShowKeyFields.addActionListener(new ShowKeyFieldsListener(this));
        ShowLessonCombo.addActionListener(new ShowLessonComboListener(this));

        // The columns that link a row to the overlay below.
        TableDefs[0] = TableDef(new String[0], new String[] {"LoginID"});
        TableDefs[1] = TableDef(new String[] {"LoginID"}, new String[] {"LoginID", "LessonID", "PartID"});
        TableDefs[2] = TableDef(new String[] {"LoginID", "LessonID", "PartID"}, new String[0]);

        EditMenu.setText(RES.s("Edit"));
        String[] EditNames = {"Cut", "Copy", "Paste"};  // at editcut, editcopy, editpaste
        for (int i = 0; i < EditNames.length; i++)
        {
            JMenuItem item = new JMenuItem(RES.s(EditNames[i]));
            item.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    EditMenu_actionPerformed(e);
                }
            });
            EditMenu.add(item);
        }
        EditMenu.addMenuListener(new EditMenuListener(this));

        if (LoadOverlay(0))
            RebuildTable();
    }

    private static TQTableDef TableDef(String[] KeysAbove, String[] KeysBelow)
    {
        TQTableDef def = new TQTableDef();
        def.NumKeysAbove = KeysAbove.length;
        def.KeyAboveThis = KeysAbove;
        def.KeyAboveOther = new String[KeysAbove.length];
        def.NumKeysBelow = KeysBelow.length;
        def.KeyBelowThis = KeysBelow;
        def.KeyBelowThisIndex = new int[KeysBelow.length];
        return def;
    }

    /** One overlay: its controls above its table. */
    private JPanel Overlay(int o, JButton Back, JComboBox Queries, JButton Query, JButton Fields)
    {
        JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Back.setText(RES.s("Back"));
        controls.add(Back);
        controls.add(new JLabel(RES.s("Condition:")));
        Queries.setEditable(true);
        Queries.setPreferredSize(new Dimension(300, Queries.getPreferredSize().height));
        Queries.getEditor().getEditorComponent().addFocusListener(FocusWatcher);
        controls.add(Queries);
        Query.setText(RES.s("Query"));
        controls.add(Query);
        Fields.setText(RES.s("Fields"));
        controls.add(Fields);

        DisplayTable[o] = new AnalysisTable(new ResultTableModel(this));
        DisplayTable[o].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        DisplayTable[o].addMouseListener(new TableMouseAdapter(this, DisplayTable[o]));
        DisplayTable[o].addFocusListener(FocusWatcher);
        JTableHeader header = DisplayTable[o].getTableHeader();
        header.addMouseListener(new HeaderMouseAdapter(this, header, DisplayTable[o]));

        JPanel overlay = new JPanel(new BorderLayout());
        overlay.add(controls, BorderLayout.NORTH);
        overlay.add(new JScrollPane(DisplayTable[o]), BorderLayout.CENTER);
        return overlay;
    }

    JComboBox QueryBox(int o)
    {
        return (o == 0) ? ShowStudentQueries : (o == 1) ? ShowLessonQueries : ShowKeyQueries;
    }

    /**
     * Reads overlay o from the server: its table, limited to the row drilled into above and to
     * the query box's condition. On failure the server's message is shown and nothing changes.
     */
    boolean LoadOverlay(int o)
    {
        if (o == CurrOverlay)
            SynchWithTable();
        TQTableDef def = TableDefs[o];
        int k = ShowLessonCombo.getSelectedIndex();
        def.TableName = (o == 0) ? "TQAccounts" : Products[k] + Courses[k] + ((o == 1) ? "LessonPartSummary" : "KeySummary");
        String where = "";
        for (int i = 0; i < def.NumKeysAbove; i++)
            where += " AND " + def.KeyAboveThis[i] + "=?";
        String condition = String.valueOf(QueryBox(o).getEditor().getItem()).trim();
        if (condition.length() > 0)
            where += " AND (" + condition + ")";
        String SQLString = "SELECT * FROM " + def.TableName + ((where.length() > 0) ? " WHERE" + where.substring(4) : "");

        ArrayList Rows = new ArrayList();
        ArrayList Names = new ArrayList();
        StringBuffer e = new StringBuffer(500);
        if (TQServer.SQLStatement(SQLString, def.KeyAboveOther, Rows, Names, e) < 0)
        {
            TQOptionPane.showError(e.toString(), RES.s("TQResultPanel"));
            return false;
        }

        String[] Columns = (String[]) Names.toArray(new String[0]);
        if (!Arrays.equals(Columns, ColumnName[o]))
        {
            // A new set of columns: show them all, in order, unsorted.
            int n = Columns.length;
            ColumnName[o] = Columns;
            NumColumns[o] = n;
            NumDisplayedColumns[o] = n;
            DisplayName[o] = new String[n];
            DisplayIndexToColumnIndex[o] = new int[n];
            ColumnIndexToDisplayIndex[o] = new int[n];
            ColumnWidth[o] = new int[n];
            IsEditable[o] = new boolean[n];
            for (int c = 0; c < n; c++)
            {
                DisplayName[o][c] = RES.s(Columns[c]);
                DisplayIndexToColumnIndex[o][c] = c;
                ColumnIndexToDisplayIndex[o][c] = c;
                ColumnWidth[o][c] = 75;
                IsEditable[o][c] = (o == 0);
            }
            ColumnSort[o][1] = ColumnSort[o][2] = ColumnSort[o][3] = -1;
        }
        TabData[o] = new String[Rows.size()][];
        SortedRow[o] = new Integer[Rows.size()];
        for (int r = 0; r < Rows.size(); r++)
        {
            String[] Row = (String[]) Rows.get(r);
            for (int c = 0; c < Row.length; c++)
                if (Row[c] == null)
                    Row[c] = "";
            TabData[o][r] = Row;
            SortedRow[o][r] = Integer.valueOf(r);
        }
        NumDisplayedRows[o] = Rows.size();
        for (int i = 0; i < def.NumKeysBelow; i++)
            def.KeyBelowThisIndex[i] = ColumnOf(o, def.KeyBelowThis[i]);
        SortTheRows(o);
        return true;
    }

    /** The index of the named column of overlay o, or -1. */
    int ColumnOf(int o, String Name)
    {
        for (int c = 0; c < NumColumns[o]; c++)
            if (ColumnName[o][c].equalsIgnoreCase(Name))
                return c;
        return -1;
    }

    /** The value of the named column in row r (a TabData row) of overlay o. */
    String Value(int o, int r, String Name)
    {
        return TabData[o][r][ColumnOf(o, Name)];
    }

    static double Number(String s)
    {
        try
        {
            return Double.parseDouble(s);
        }
        catch (NumberFormatException e)
        {
            return Double.NaN;
        }
    }

    /** Shows the overlay below with the rows that belong to the given table row. */
    public void DrillDown(int row)
    {
        if (row < 0)
        {
            TQOptionPane.showError(RES.s("Please select a row first."), RES.s("TQResultPanel"));
            return;
        }
        int o = CurrOverlay;
        DrillRow[o] = SortedRow[o][row].intValue();
        for (int i = 0; i < TableDefs[o].NumKeysBelow; i++)
            TableDefs[o + 1].KeyAboveOther[i] = TabData[o][DrillRow[o]][TableDefs[o].KeyBelowThisIndex[i]];
        if (LoadOverlay(o + 1))
        {
            ShowOverlay(o + 1);
            RebuildTable();
        }
    }

    /** Shows overlay o as it was left. */
    void ShowOverlay(int o)
    {
        SynchWithTable();
        CurrOverlay = o;
        Overlays.show(this, String.valueOf(o));
    }

    /** Orders SortedRow[o] by the sort columns: numbers by value, text by text. */
    public void SortTheRows(int o)
    {
        String[] Keys = new String[TabData[o].length];
        Arrays.fill(Keys, "");
        for (int k = 1; k <= 3; k++)
        {
            int c = ColumnSort[o][k];
            if (c < 0)
                continue;
            boolean numeric = true;
            for (int r = 0; r < Keys.length; r++)
                if ((TabData[o][r][c].length() > 0) && Double.isNaN(Number(TabData[o][r][c])))
                    numeric = false;
            for (int r = 0; r < Keys.length; r++)
                Keys[r] += SortKey(TabData[o][r][c], numeric, ColumnSortDirection[o][k] == 1);
        }
        ArrayList Rows = new ArrayList(Arrays.asList(SortedRow[o]));
        QSortAlgorithm.sort(Rows, Keys);
        SortedRow[o] = (Integer[]) Rows.toArray(new Integer[0]);
    }

    /**
     * A key whose text order is the wanted order of the values: a number becomes fixed-width hex
     * of its ordered bits; descending inverts each character; the end mark keeps a shorter value
     * from sorting with a longer one.
     */
    static String SortKey(String s, boolean numeric, boolean descending)
    {
        if (numeric && (s.length() > 0))
        {
            long bits = Double.doubleToLongBits(Number(s));
            s = String.format("%016x", (bits < 0) ? ~bits : bits ^ Long.MIN_VALUE);
        }
        StringBuilder key = new StringBuilder(s);
        if (descending)
            for (int i = 0; i < key.length(); i++)
                key.setCharAt(i, (char) (0xFFFF - key.charAt(i)));
        return key.append(descending ? '\uFFFF' : '\u0000').toString();
    }

    /** Refreshes the current table's columns, widths and rows. */
    public void RebuildTable()
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    RebuildTable();
                }
            });
            return;
        }
        int o = CurrOverlay;
        ((AbstractTableModel) DisplayTable[o].getModel()).fireTableStructureChanged();
        TableColumnModel cm = DisplayTable[o].getColumnModel();
        for (int v = 0; v < cm.getColumnCount(); v++)
            cm.getColumn(v).setPreferredWidth(ColumnWidth[o][DisplayIndexToColumnIndex[o][v]]);
    }

    /** Copies the current table's column widths and order back into the panel's arrays. */
    public void SynchWithTable()
    {
        int o = CurrOverlay;
        TableColumnModel cm = DisplayTable[o].getColumnModel();
        int[] Order = new int[cm.getColumnCount()];
        for (int v = 0; v < Order.length; v++)
        {
            TableColumn tc = cm.getColumn(v);
            Order[v] = DisplayIndexToColumnIndex[o][tc.getModelIndex()];
            ColumnWidth[o][Order[v]] = tc.getWidth();
            tc.setModelIndex(v);
        }
        for (int v = 0; v < Order.length; v++)
        {
            DisplayIndexToColumnIndex[o][v] = Order[v];
            ColumnIndexToDisplayIndex[o][Order[v]] = v;
        }
    }

    /** Doubles single quotes, for a value inside a quoted SQL string. */
    static String addQuotes(String s)
    {
        return s.replace("'", "''");
    }

    /** A local path as URL text: \ becomes / and spaces %20. */
    static String FixCharsForHTTP(String s)
    {
        return s.replace('\\', '/').replace(" ", "%20");
    }

    String CourseName()
    {
        return (String) ShowLessonCombo.getSelectedItem();
    }

    String StudentName()
    {
        return (CurrOverlay == 0) ? RES.s("all students") : Value(0, DrillRow[0], "FullName");
    }

    /** The login IDs of the selected students, or null with a message when none is selected. */
    String[] SelectedStudents()
    {
        int[] Rows = DisplayTable[0].getSelectedRows();
        if (Rows.length == 0)
        {
            TQOptionPane.showError(RES.s("Please select a row first."), RES.s("TQResultPanel"));
            return null;
        }
        String[] LoginIDs = new String[Rows.length];
        for (int i = 0; i < Rows.length; i++)
            LoginIDs[i] = TabData[0][SortedRow[0][Rows[i]].intValue()][0];
        return LoginIDs;
    }

    /** Runs one statement with its values bound; false with a message when it fails. */
    boolean Update(String SQLString, Object[] Values)
    {
        StringBuffer e = new StringBuffer(500);
        if (TQServer.SQLStatement(SQLString, Values, new ArrayList(), new ArrayList(), e) >= 0)
            return true;
        TQOptionPane.showError(RES.s("Unable to update table:\n") + SQLString + "\n(" + e + ")", RES.s("TQResultPanel"));
        return false;
    }

    //--- Buttons ---

    public void BackButton_actionPerformed(ActionEvent e)
    {
        // Overlay 0 has nothing above it; its Back button is disabled.
    }

    public void BackButton1_actionPerformed(ActionEvent e)
    {
        ShowOverlay(0);
    }

    public void BackButton2_actionPerformed(ActionEvent e)
    {
        ShowOverlay(1);
    }

    public void QueryButton_actionPerformed(ActionEvent e)
    {
        if (LoadOverlay(0))
            RebuildTable();
    }

    public void QueryButton1_actionPerformed(ActionEvent e)
    {
        if (LoadOverlay(1))
            RebuildTable();
    }

    public void QueryButton2_actionPerformed(ActionEvent e)
    {
        if (LoadOverlay(2))
            RebuildTable();
    }

    public void ShowLessonCombo_actionPerformed(ActionEvent e)
    {
        if (LoadOverlay(1))
            RebuildTable();
    }

    public void ShowStudentFields_actionPerformed(ActionEvent e)
    {
        ColumnSelectMenuItem_actionPerformed(e);
    }

    public void ShowLessonFields_actionPerformed(ActionEvent e)
    {
        ColumnSelectMenuItem_actionPerformed(e);
    }

    public void ShowKeyFields_actionPerformed(ActionEvent e)
    {
        ColumnSelectMenuItem_actionPerformed(e);
    }

    //--- Header popup ---

    public void ColumnSelectMenuItem_actionPerformed(ActionEvent e)
    {
        SynchWithTable();
        ColumnSelection cs = new ColumnSelection(JOptionPane.getFrameForComponent(this), true, this, CurrOverlay, NumColumns[CurrOverlay]);
        cs.pack();
        cs.setLocationRelativeTo(this);
        cs.setVisible(true);
        if (cs.Changed)
            RebuildTable();
    }

    public void SortSelectMenuItem_actionPerformed(ActionEvent e)
    {
        int o = CurrOverlay;
        JPanel choices = new JPanel(new GridLayout(3, 3, 5, 5));
        JComboBox[] Columns = new JComboBox[4];
        JCheckBox[] Descending = new JCheckBox[4];
        for (int k = 1; k <= 3; k++)
        {
            Columns[k] = new JComboBox();
            Columns[k].addItem(RES.s("(none)"));
            for (int c = 0; c < NumColumns[o]; c++)
                Columns[k].addItem(DisplayName[o][c]);
            Columns[k].setSelectedIndex(ColumnSort[o][k] + 1);
            Descending[k] = new JCheckBox(RES.s("Descending"), ColumnSortDirection[o][k] == 1);
            choices.add(new JLabel(RES.s((k == 1) ? "Sort by" : "then by")));
            choices.add(Columns[k]);
            choices.add(Descending[k]);
        }
        if (JOptionPane.showConfirmDialog(this, choices, RES.s("Sort by Columns"), JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        for (int k = 1; k <= 3; k++)
        {
            ColumnSort[o][k] = Columns[k].getSelectedIndex() - 1;
            ColumnSortDirection[o][k] = Descending[k].isSelected() ? 1 : 0;
        }
        SortTheRows(o);
        RebuildTable();
    }

    //--- Table popup ---

    public void PrintMenuItem_actionPerformed(ActionEvent e)
    {
        DisplayTable[CurrOverlay].setup(CourseName(), StudentName(), ResourceBase);
        DisplayTable[CurrOverlay].DoPrint(JOptionPane.getFrameForComponent(this), false);
    }

    /** A chart of the keys shown (letter, speed, errors) against the student's goal. */
    public void ChartMenuItem_actionPerformed(ActionEvent e)
    {
        if (CurrOverlay != 2)
        {
            TQOptionPane.showError(RES.s("Charts are available for the keys of a lesson part only."), RES.s("TQResultPanel"));
            return;
        }
        int n = NumDisplayedRows[2];
        String[] Letters = new String[n];
        double[][] Speed = new double[1][n];
        double[][] Errors = new double[1][n];
        for (int i = 0; i < n; i++)
        {
            int r = SortedRow[2][i].intValue();
            Letters[i] = Value(2, r, "Letter");
            Speed[0][i] = Number(Value(2, r, "Speed"));
            Errors[0][i] = Number(Value(2, r, "Errors"));
        }
        final String Course = CourseName();
        final String Lesson = Value(1, DrillRow[1], "Lesson") + " - " + Value(1, DrillRow[1], "Part");
        final String Student = StudentName();
        final KeyPlot plot = new KeyPlot(Student, true, (int) Number(Value(0, DrillRow[0], "Goal")), Letters, Speed, Errors, getBackground(), 0);
        if (plot.getComponentCount() == 0)
            return;  // no keys: KeyPlot has said so
        final JFrame frame = new JFrame(RES.s("Chart"));
        JButton print = new JButton(RES.s("Print"));
        print.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                plot.setup(Course, Lesson, Student, ResourceBase);
                plot.DoPrint(frame, false);
            }
        });
        frame.getContentPane().add(plot, BorderLayout.CENTER);
        frame.getContentPane().add(print, BorderLayout.SOUTH);
        frame.setSize(700, 600);
        frame.setLocationRelativeTo(this);
        frame.setVisible(true);
    }

    public void EditMenuItem_actionPerformed(ActionEvent e)
    {
        AllowEditing = !AllowEditing;
    }

    /** Deletes the selected students and all their results, after asking. */
    public void DeleteMenuItem_actionPerformed(ActionEvent e)
    {
        String[] LoginIDs = SelectedStudents();
        if ((LoginIDs == null) || (JOptionPane.showConfirmDialog(this, RES.s("Delete the selected students and all their results?"),
                RES.s("TQResultPanel"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION))
            return;
        ArrayList Tables = new ArrayList(Arrays.asList("TQAdminPreferences", "TQClientPreferences", "TQQueries", "TQDisplayedColumns"));
        for (int k = 0; k < Products.length; k++)
        {
            Tables.add(Products[k] + Courses[k] + "Summary");
            Tables.add(Products[k] + Courses[k] + "LessonPartSummary");
            Tables.add(Products[k] + Courses[k] + "KeySummary");
        }
        Tables.add("TQAccounts");
        for (int i = 0; i < LoginIDs.length; i++)
        {
            if (LoginIDs[i].equalsIgnoreCase("ADMINISTRATOR"))
            {
                TQOptionPane.showError(RES.s("The login name ADMINISTRATOR cannot be deleted"), RES.s("TQResultPanel"));
                continue;
            }
            for (int t = 0; t < Tables.size(); t++)
                if (!Update("DELETE FROM " + Tables.get(t) + " WHERE LoginID=?", new Object[] {LoginIDs[i]}))
                    break;
        }
        if (LoadOverlay(0))
            RebuildTable();
    }

    /** Shows or hides each course for the selected students. */
    public void VisibilityMenuItem_actionPerformed(ActionEvent e)
    {
        String[] LoginIDs = SelectedStudents();
        if (LoginIDs == null)
            return;
        JPanel ticks = new JPanel(new GridLayout(0, 1));
        JCheckBox[] Visible = new JCheckBox[Products.length];
        ArrayList Rows = new ArrayList();
        for (int k = 0; k < Products.length; k++)
        {
            TQServer.SQLStatement("SELECT Visible FROM " + Products[k] + Courses[k] + "Summary WHERE LoginID=?",
                                  new Object[] {LoginIDs[0]}, Rows, new ArrayList(), new StringBuffer());
            Visible[k] = new JCheckBox((String) ShowLessonCombo.getItemAt(k), Rows.isEmpty() || !"N".equals(((String[]) Rows.get(0))[0]));
            ticks.add(Visible[k]);
        }
        if (JOptionPane.showConfirmDialog(this, ticks, RES.s("Course Visibility"), JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        for (int k = 0; k < Products.length; k++)
            for (int i = 0; i < LoginIDs.length; i++)
                if (!Update("UPDATE " + Products[k] + Courses[k] + "Summary SET Visible=? WHERE LoginID=?",
                            new Object[] {Visible[k].isSelected() ? "Y" : "N", LoginIDs[i]}))
                    return;
    }

    /** Gives a PBU licence to each selected student without one, while licences are left. */
    public void SetPBUMenuItem_actionPerformed(ActionEvent e)
    {
        int[] Rows = DisplayTable[0].getSelectedRows();
        int PBU = ColumnOf(0, "PBU");
        for (int i = 0; (i < Rows.length) && (PBUCount < PBUMax); i++)
        {
            String[] Row = TabData[0][SortedRow[0][Rows[i]].intValue()];
            if (Row[PBU].equals("Y"))
                continue;
            if (!Update("UPDATE TQAccounts SET PBU=? WHERE LoginID=?", new Object[] {"Y", Row[0]}))
                break;
            Row[PBU] = "Y";
            PBUCount++;
        }
        DisplayTable[0].repaint();
    }

    public void SelectByColumnMenuItem_actionPerformed(ActionEvent e)
    {
        SetSelectionMode(1);
    }

    public void SelectByRowMenuItem_actionPerformed(ActionEvent e)
    {
        SetSelectionMode(2);
    }

    public void SelectByCellMenuItem_actionPerformed(ActionEvent e)
    {
        SetSelectionMode(3);
    }

    void SetSelectionMode(int Mode)
    {
        SelectionMode = Mode;
        for (int o = 0; o < DisplayTable.length; o++)
        {
            DisplayTable[o].setColumnSelectionAllowed(Mode != 2);
            DisplayTable[o].setRowSelectionAllowed(Mode != 1);
        }
    }

    //--- Edit menu ---

    /** Cut, copy or paste on the query box in use, the cell being edited, or the selected cells. */
    void EditMenu_actionPerformed(ActionEvent e)
    {
        Action action = (e.getSource() == EditMenu.getItem(editcut)) ? TransferHandler.getCutAction()
                      : (e.getSource() == EditMenu.getItem(editcopy)) ? TransferHandler.getCopyAction()
                      : TransferHandler.getPasteAction();
        JComponent target = DisplayTable[CurrOverlay];
        if (LastSelectedItem == 2)
            target = (JComponent) QueryBox(CurrOverlay).getEditor().getEditorComponent();
        else if (DisplayTable[CurrOverlay].isEditing())
            target = (JComponent) DisplayTable[CurrOverlay].getEditorComponent();
        action.actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.NAME)));
    }

    /**
     * The start: reads tq.properties (or the file named by the first argument), connects and
     * logs on to the server, and shows the panel in a window whose menu bar holds the edit menu.
     */
    public static void main(String[] args) throws Exception
    {
        String PropertiesFile = (args.length > 0) ? args[0] : "tq.properties";
        Properties Settings = new Properties();
        try (InputStream in = new FileInputStream(PropertiesFile))
        {
            Settings.load(in);
        }
        JFrame LogoPanel = new JFrame();
        JLabel StatusLine = new JLabel();
        JButton LogoButton = new JButton(RES.s("Cancel"));
        TQServerConnection TQServer = new TQServerConnection(LogoPanel, StatusLine, LogoButton, null,
                                                             new File(PropertiesFile).toURI().toURL(), false, null, 0);
        StringBuffer es = new StringBuffer();
        if (!TQServer.init(es) || !TQServer.LocateServer(es) || (TQServer.Logon(null, null, es, null, false) == null))
        {
            TQOptionPane.showError(es.toString(), RES.s("TQResultPanel"));
            System.exit(1);
        }
        String ResourceBase = new File(Settings.getProperty("resources", "resources")).toURI().toURL().toString();
        TQResultPanel panel = new TQResultPanel(TQServer, ResourceBase,
                                                Settings.getProperty("products", "").split(","),
                                                Settings.getProperty("courses", "").split(","));
        panel.NumberOfLevels = Integer.parseInt(Settings.getProperty("levels", "0").trim());

        JFrame frame = new JFrame(RES.s("Results"));
        JMenuBar bar = new JMenuBar();
        bar.add(panel.EditMenu);
        frame.setJMenuBar(bar);
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(900, 600);
        frame.setVisible(true);
    }
}
