/*
 * Builds and runs a dialog that edits which columns of one overlay of a TQResultPanel are shown,
 * and in what order. The constructor reads the parent's names, counts and mappings into two
 * working lists: available columns on the left and visible ones on the right. Each list is a
 * String array with a parallel index array, followed by a tail of null rows that show as blanks.
 * The Add, Remove, Move Up and Move Down handlers rewrite these arrays in place, keep the two
 * position/column maps inverse to each other, and push the arrays back into the JLists. OK copies
 * the count and maps into the parent only when Changed is set; OK, Cancel, Escape and closing the
 * window all end in dispose, which removes the Tab post-processor the constructor installed.
 */
package tq.respanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import tq.utils.RES;
import tq.utils.TQOptionPane;

/** Class ColumnSelection presents a dialog box to let the user select
 * which columns should be visible, and in what order.
 * DisplayIndexToColumnIndex[] carries a mapping between positions in the
 * visible list and the column indices of the parent panel. The changes
 * are copied back to the parent panel when confirmed with 'OK', and
 * abandoned otherwise.
 * <P>
 *
 * Internally, there are two sets of fields kept.<BR>
 * FieldData[] : the fields that can be added. Appears on the left hand side, titled "Available Fields"<BR>
 * DisplayedData[] : currently visible. Appears on the right hand side, titled "Visible Fields"<BR>
 *
 */
public class ColumnSelection extends JDialog implements KeyListener
{
    // Capacity of the column mapping arrays.
    int MAXCOLUMNS;
    /**
     * Set by every successful add, remove or move and never cleared, so it stays true even when
     * later moves restore the original order; OK only writes back to the parent when it is true.
     */
    public boolean Changed = false;
    Frame ParentFrame;
    
    // ColumnIndexToDisplayIndex is computed to give the inverse
    // mapping to a single [] representation of DisplayIndexToColumnIndex
    int ColumnIndexToDisplayIndex[];
    /**
     * Visible position -> parent column index. Only the first NumDisplayedList entries are
     * meaningful; removals leave old values in the entries past that count.
     */
    int DisplayIndexToColumnIndex[];
    
    // CurrOverlay tells us what set list we are showing.
    int CurrOverlay;
    
    // The parent panel tells us what list may be replaced
    // on the calling code if the user navigates with 'OK'
    // rather than abandoning with 'Cancel'.
    TQResultPanel ParentPanel;
    
    // DisplayedData[] represents the current order of the display
    // columns, represented in ShowDisplayedList.
    // NumDisplayedList is the number in active data - not
    // necessarily the size of the array, which might be long enough to
    // add more on demand.
    String DisplayedData[];
    int NumDisplayedList;
    
    // FieldData[] represents the names of the fields that can be added
    // to the display. FieldListIndices gives the current matching 'column index'
    String FieldData[];
    int FieldListIndices[]; // list position -> column index
    /**
     * Count of real entries in FieldData; from here to the end of the array the entries are null
     * and show as blank rows in ShowFieldList.
     */
    int NumFieldList;
    
    /**
     * Layout containers built by jbInit: jPanel1 holds the three columns, jPanel7 the available
     * list, jPanel4 the Add/Remove buttons, jPanel3 the visible list with jPanel8's Up/Down
     * buttons, and jPanel2 the OK/Cancel/Help row.
     */
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel25 = new JPanel();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    JButton CancelButton = new JButton();
    JButton HelpButton = new JButton();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JPanel jPanel5 = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JButton OKButton = new JButton();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel7 = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JButton DontDisplayButton = new JButton();
    GridBagLayout gridBagLayout8 = new GridBagLayout();
    GridBagLayout gridBagLayout9 = new GridBagLayout();
    JButton DoDisplayButton = new JButton();
    Border border3;
    Border border4;
    JButton DownButton = new JButton();
    JButton UpButton = new JButton();
    GridBagLayout gridBagLayout10 = new GridBagLayout();
    JList ShowFieldList;
    Border border5;
    Border border6;
    JScrollPane jScrollPane2 = new JScrollPane();
    JList ShowDisplayedList;
    GridBagLayout gridBagLayout11 = new GridBagLayout();
    GridBagLayout gridBagLayout12 = new GridBagLayout();
    GridBagLayout gridBagLayout13 = new GridBagLayout();

    /**
     * Added to the global keyboard focus manager in the constructor and removed in dispose, so it
     * acts only while this dialog exists.
     */
    OurPostProcessor PostProcessor = new OurPostProcessor();

    /** Unregisters the post-processor, which would otherwise keep the closed dialog alive. */
    public void dispose()
    {
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(PostProcessor);
        super.dispose();
    }

    /**
     * Gives the available list and the Add button their own Tab pairing: Tab in the list goes to
     * the Add button and Shift+Tab on that button comes back, whatever the container's default
     * traversal order is.
     */
    public class OurPostProcessor implements KeyEventPostProcessor
    {
        public boolean postProcessKeyEvent(java.awt.event.KeyEvent e)
        {
            // A Tab keystroke reaches post-processors as a typed event with no key code and the
            // tab character, so matching on both picks out exactly that event.
            if (e.getKeyCode() == e.VK_UNDEFINED && e.getKeyChar() == e.VK_TAB)
            {
                if (e.getComponent().equals(DoDisplayButton))
                {
                    // The modifier test is an exact match, so only Shift on its own counts; the
                    // focus-owner check skips events whose component has already lost focus.
                    if (FocusManager.getCurrentKeyboardFocusManager().getFocusOwner().equals(DoDisplayButton) && e.getModifiers() == e.SHIFT_MASK)
                    {
                        ShowFieldList.requestFocusInWindow();
                        return true;
                    }
                }
                else if (e.getComponent().equals(ShowFieldList))
                {
                    // Plain Tab with no modifiers at all; Ctrl+Tab or Shift+Tab fall through to
                    // normal traversal.
                    if (FocusManager.getCurrentKeyboardFocusManager().getFocusOwner().equals(ShowFieldList) && e.getModifiers() == 0)
                    {
                        DoDisplayButton.requestFocusInWindow();
                        return true;
                    }
                }
            }
            // Returning false leaves the event to the remaining post-processors and the default
            // handling; returning true above marks it handled.
            return false;
        }
    }
    
    // Key listener so we can cancel with ESC
        
    public void keyTyped(KeyEvent e){}
    public void keyPressed(KeyEvent e){}
    
    /**
     * Registered on both lists and on every button, so releasing Escape anywhere in the dialog
     * acts like pressing Cancel and abandons all edits.
     */
    public void keyReleased(KeyEvent e)
    {
        char c = e.getKeyChar();
        if (KeyEvent.VK_ESCAPE == c)
        {
            CancelButton_actionPerformed(new ActionEvent(CancelButton,0, ""));
        }
    }
    
    /**
     Creates ColumnSelection Object.
     @param frame Parent Frame
     @param modal Do we allow other things to be done.
     @param parent TQResultPanel (or subclass) that contains display tables we mess with
     @param overlay Which collection.
     @param maxcolumns Size of the column mapping arrays.
     */
    public ColumnSelection (Frame frame, boolean modal, TQResultPanel parent, int overlay, int maxcolumns)
    {
        // The dialog is owned by the frame; with modal true the caller is blocked while it is
        // shown.
        super(frame, modal);
        ParentPanel = parent;
        ParentFrame = frame;
        CurrOverlay = overlay;
        MAXCOLUMNS  = maxcolumns;
        
        // Move Tab focus between the available field list and the Add button
        java.awt.KeyboardFocusManager manager = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        manager.addKeyEventPostProcessor(PostProcessor);
        
        // make two new tables: selectable and displayed.  If the names aren't already
        // in the DisplayedData list, we need to add that.
        DisplayIndexToColumnIndex = new int[MAXCOLUMNS];
        ColumnIndexToDisplayIndex = new int[MAXCOLUMNS];
        
        // Each column is placed in at most one of the two lists, so their combined length never
        // exceeds NumColumns, the length of both list arrays. The mapping arrays are indexed up to
        // NumColumns, which requires MAXCOLUMNS to be at least that large.
        DisplayedData = new String [ ParentPanel.NumColumns[CurrOverlay]];
        int j;
        for (int i=0; i<ParentPanel.NumColumns[CurrOverlay]; ++i)
        {
            // Every column starts as hidden; the next loop marks the displayed ones. Later code
            // relies on -1 meaning not in the visible list.
            ColumnIndexToDisplayIndex[i] = -1; // i.e., invisible
        }
        // Fill the visible list in the table's view order.
        for (int i=0; i<ParentPanel.NumDisplayedColumns[CurrOverlay]; ++i)
        {
            // Positions follow the table's current on-screen order, which can differ from the
            // parent's stored order when the user has dragged columns. Example: the parent shows
            // columns 4 then 1, and the user has swapped them on screen; model column 0 is at view
            // position 1, so DisplayedData[1] is column 4's name and DisplayedData[0] column 1's.
            j = ParentPanel.DisplayTable[CurrOverlay].convertColumnIndexToView(i);
            DisplayedData[j] = ParentPanel.DisplayName[CurrOverlay][ParentPanel.DisplayIndexToColumnIndex[CurrOverlay][i]];
		ColumnIndexToDisplayIndex[ParentPanel.DisplayIndexToColumnIndex[CurrOverlay][i] ] = j;
		DisplayIndexToColumnIndex[j] = ParentPanel.DisplayIndexToColumnIndex[CurrOverlay][i];
        }
        // The visible list shows all NumColumns rows; those past this count are null and appear
        // empty.
        NumDisplayedList = ParentPanel.NumDisplayedColumns[CurrOverlay];
        ShowDisplayedList = new JList (DisplayedData);
        
        FieldData = new String [ParentPanel.NumColumns[CurrOverlay]];
        FieldListIndices = new int [ParentPanel.NumColumns[CurrOverlay]];
        // j now counts entries placed in the available list, so FieldData is packed from index 0
        // in ascending column-index order.
        for (int i=j=0; i<ParentPanel.NumColumns[CurrOverlay]; ++i)
        {
            if (ColumnIndexToDisplayIndex[i] == -1)
            {
                // Columns named level1, level2 or level3 (any case) are offered only when
                // NumberOfLevels reaches that level. Example: with NumberOfLevels 2, a hidden
                // "Level3" column appears in neither list, while "Level1" and "Level2" can be
                // added.
                if (ParentPanel.DisplayName[CurrOverlay][i].toLowerCase().compareTo("level1") != 0 || ParentPanel.NumberOfLevels >= 1) {
                    if (ParentPanel.DisplayName[CurrOverlay][i].toLowerCase().compareTo("level2") != 0 || ParentPanel.NumberOfLevels >= 2) {
                        if (ParentPanel.DisplayName[CurrOverlay][i].toLowerCase().compareTo("level3") != 0 || ParentPanel.NumberOfLevels >= 3) {
                            FieldData[j] = ParentPanel.DisplayName[CurrOverlay][i];
                            FieldListIndices[j] = i;
                            ++j;
                        }

                    }
                }
            }
        }
        // The remaining FieldData entries keep Java's default null, giving the blank tail rows.
        NumFieldList = j;
        ShowFieldList = new JList (FieldData);

        String rbase = ParentPanel.ResourceBase;
        // A bare path becomes a file: URL so the new URL calls below accept it; http: and file:
        // bases are used as they are.
        if (!rbase.toLowerCase().startsWith("http:") && !rbase.toLowerCase().startsWith("file:")) rbase = "file:"+rbase;
        try {
            DoDisplayButton.setIcon(new ImageIcon(new URL(rbase+"images/rightarrow.gif")));
            DontDisplayButton.setIcon(new ImageIcon(new URL(rbase+"images/leftarrow.gif")));
            UpButton.setIcon(new ImageIcon(new URL(rbase+"images/uparrow.gif")));
            DownButton.setIcon(new ImageIcon(new URL(rbase+"images/downarrow.gif")));
            // The icons are set before jbInit, so a malformed URL skips the whole layout and
            // setResizable as well.
            jbInit();
            setResizable (false);
        } catch(Exception ex) {
            // Any failure is only printed; the dialog object is still returned to the caller.
            ex.printStackTrace();
        }
    }
    
    /**
     * Wires the listeners and builds the GridBag layout: available list, then Add/Remove column,
     * then visible list with Up/Down, and the OK/Cancel/Help row beneath.
     */
    private void jbInit() throws Exception
    {
        // Key listeners here and on each button below feed keyReleased, so Escape works wherever
        // focus sits.
        ShowFieldList.addKeyListener(this);
        ShowDisplayedList.addKeyListener(this);
        
        border1 = new EtchedBorder(EtchedBorder.RAISED,new Color(255, 255, 235),new Color(135, 133, 115));
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,new Color(255, 255, 235), new Color(135, 133, 115)),RES.s("Available Fields"));
        border2 = new EtchedBorder(EtchedBorder.RAISED,new Color(255, 255, 235),new Color(135, 133, 115));
        titledBorder2 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,new Color(255, 255, 235), new Color(135, 133, 115)),RES.s("Visible Fields"));
        border3 = BorderFactory.createEmptyBorder();
        border4 = BorderFactory.createEmptyBorder();
        border5 = BorderFactory.createEmptyBorder();
        border6 = BorderFactory.createEmptyBorder();
        this.getContentPane().setLayout(gridBagLayout1);
        jPanel25.setLayout(gridBagLayout7);
        CancelButton.setText(RES.s("Cancel"));
		CancelButton.addKeyListener(this);
        CancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                CancelButton_actionPerformed(e);
            }
        });
        OKButton.setText(RES.s("OK"));
		OKButton.addKeyListener(this);
        HelpButton.setText(RES.s("Help"));
		HelpButton.addKeyListener(this);
        HelpButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                HelpButton_actionPerformed(e);
            }
        });
        jPanel5.setLayout(gridBagLayout6);
        jPanel6.setLayout(gridBagLayout5);
        jPanel2.setLayout(gridBagLayout4);
        
        OKButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                OKButton_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout2);
        jPanel7.setBorder(titledBorder1);
        jPanel7.setMinimumSize(new Dimension(100, 52));
        jPanel7.setLayout(gridBagLayout12);
        jPanel3.setBorder(titledBorder2);
        jPanel3.setLayout(gridBagLayout11);
        jPanel9.setLayout(gridBagLayout13);
        jPanel4.setLayout(gridBagLayout3);
        jPanel11.setLayout(gridBagLayout8);
        jPanel10.setLayout(gridBagLayout9);
        DoDisplayButton.setBorder(border3);
		DoDisplayButton.addKeyListener(this);
        DoDisplayButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DoDisplayButton_actionPerformed(e);
            }
        });
        DontDisplayButton.setBorder(border3);
		DontDisplayButton.addKeyListener(this);
        DontDisplayButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DontDisplayButton_actionPerformed(e);
            }
        });
        jPanel8.setLayout(gridBagLayout10);
        UpButton.setBorder(border3);
		UpButton.addKeyListener(this);
        UpButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                UpButton_actionPerformed(e);
            }
        });
        DownButton.setBorder(border3);
		DownButton.addKeyListener(this);
        DownButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                DownButton_actionPerformed(e);
            }
        });
        // Closing the window calls the overridden dispose, so the post-processor is removed on
        // that path too.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle(RES.s("Column Selection"));
        // jLabel1 to jLabel4 are declared at the end of the class, but field initializers run
        // before the constructor body, so they exist by the time jbInit runs.
        jLabel1.setText(RES.s("Add"));
        jLabel2.setText(RES.s("Remove"));
        jLabel3.setText(RES.s("Move Up"));
        jLabel4.setText(RES.s("Move Down"));
        jScrollPane1.setMinimumSize(new Dimension(100, 24));
        // The scroll panes are not given focus by request, so clicks and focus requests go to the
        // lists inside them.
        jScrollPane1.setRequestFocusEnabled(false);
        jScrollPane2.setRequestFocusEnabled(false);
        // jPanel1 spans grid rows 0 to 9 and takes all extra space; the button row is placed at
        // row 11 below it.
        this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 1, 10, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        jPanel1.add(jPanel7, new GridBagConstraints(0, 0, 5, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel7.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(ShowFieldList, null);
        jPanel1.add(jPanel4, new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(jPanel11, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The Add label sits above its button and both anchor south, while the Remove button sits
        // above its label anchored north, so the two buttons meet in the middle of the column.
        jPanel11.add(DoDisplayButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 1, 0));
        jPanel11.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(jPanel10, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel10.add(DontDisplayButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel10.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jPanel3, new GridBagConstraints(7, 0, 6, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(jPanel9, new GridBagConstraints(0, 0, 8, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(jPanel8, new GridBagConstraints(8, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel8.add(UpButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanel8.add(DownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanel8.add(jLabel3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel8.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel25.add(HelpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Grid x 0, 1, 2 put OK, Cancel and Help left to right.
        jPanel2.add(jPanel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanel5.add(OKButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jPanel6, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanel6.add(CancelButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(jPanel25, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.getContentPane().add(jPanel2, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel9.add(jScrollPane2, null);
        jScrollPane2.getViewport().add(ShowDisplayedList, null);
    }

    void OKButton_actionPerformed(ActionEvent e) // Save new values to parent object, then dispose.
    {
        // Without a change nothing is written, and the parent keeps its arrays as they were.
        if (Changed)
        {
            ParentPanel.NumDisplayedColumns[CurrOverlay] = NumDisplayedList;
            // Copies the first NumColumns entries of both maps, including the unused tail of the
            // position map; the parent is expected to read only NumDisplayedColumns positions.
            for (int i=0; i < ParentPanel.NumColumns[CurrOverlay]; ++i)
            {
                ParentPanel.DisplayIndexToColumnIndex[CurrOverlay][i] = DisplayIndexToColumnIndex[i];
                ParentPanel.ColumnIndexToDisplayIndex[CurrOverlay][i] = ColumnIndexToDisplayIndex[i];
            }
        }
        dispose();
    }

    void CancelButton_actionPerformed(ActionEvent e)
    {
        // Only close the dialog, without applying any change.
        dispose();
    }
    
    void HelpButton_actionPerformed(ActionEvent e) // Just launch a page.
    {
        // DoHelp receives this dialog and the "column_selection" key; the dialog stays open while
        // help runs.
        DoHelp dh = new DoHelp (this, "column_selection");
        dh.start();
    }

    void UpButton_actionPerformed (ActionEvent e) // Move highlighted displayed items up
    {
// This currently cannot move multiple item selections.
        
        // The empty rows below the visible entries count as no selection.
        if ((ShowDisplayedList.getSelectedIndex() != -1) && (ShowDisplayedList.getMaxSelectionIndex() < NumDisplayedList))
        {
            // Values are read before any array changes, because setListData below replaces the
            // list contents.
            int[] SelectedDisplayedIndices = ShowDisplayedList.getSelectedIndices();
            Object[] SelectedDisplayValues = ShowDisplayedList.getSelectedValues();
            // A multi-row selection is rejected with a message rather than moved.
            if (SelectedDisplayedIndices.length != 1)
            {
                TQOptionPane.showError(
                RES.s("Just one item at a time may be moved up or down.\n")+
                RES.s("Please change your selection."), RES.s("TQAdmin"));
            }
            else if (SelectedDisplayedIndices[0] == 0)
            {
                TQOptionPane.showError(
                RES.s("The top item can't be moved up any further.\n")+
                RES.s("Please change your selection."), RES.s("TQAdmin"));
            }
            else
            {
                // Swaps position b with b-1 in the names and in both maps. Example: positions 2
                // and 3 hold columns 7 and 4; selecting 3 leaves DisplayIndexToColumnIndex[2]=4,
                // [3]=7, ColumnIndexToDisplayIndex[4]=2 and [7]=3.
                int b = SelectedDisplayedIndices[0];
                DisplayedData[b] = DisplayedData[b-1];
                DisplayedData[b-1] = (String) SelectedDisplayValues[0];
                int temp = DisplayIndexToColumnIndex[b-1];
                int temp2 = DisplayIndexToColumnIndex[b];
                ColumnIndexToDisplayIndex[temp2] = b-1;
                ColumnIndexToDisplayIndex[temp] = b;
                DisplayIndexToColumnIndex[b-1] = temp2;
                DisplayIndexToColumnIndex[b] = temp;
                // Reloads the whole array, blank tail included, then moves the selection with the
                // item so repeated presses keep moving it.
                ShowDisplayedList.setListData(DisplayedData);
                int [] s = new int [1];
                s[0] = b-1;
                ShowDisplayedList.setSelectedIndices (s);
                ShowDisplayedList.ensureIndexIsVisible(b-1);
                Changed = true;
            }
        }
    }

    void DownButton_actionPerformed(ActionEvent e)  // Move highlighted displayed items down
    {
// This currently cannot move multiple item selections.
        
        if ((ShowDisplayedList.getSelectedIndex() != -1) && (ShowDisplayedList.getMaxSelectionIndex() < NumDisplayedList))
        {
            int[] SelectedDisplayedIndices = ShowDisplayedList.getSelectedIndices();
            Object[] SelectedDisplayValues = ShowDisplayedList.getSelectedValues();
            if (SelectedDisplayedIndices.length != 1)
            {
                TQOptionPane.showError(
                RES.s("Just one item at a time may be moved up or down.\n")+
                RES.s("Please change your selection."), RES.s("TQAdmin"));
            }
            else if (SelectedDisplayedIndices[0] == (NumDisplayedList-1))
            {
                // The last real entry is at NumDisplayedList-1, not at the end of the array,
                // because of the blank tail.
                TQOptionPane.showError(
                RES.s("The bottom item can't be moved down any further.\n")+
                RES.s("Please change your selection."), RES.s("TQAdmin"));
            }
            else
            {
                // Mirror of Move Up: swaps position b with b+1 in the names and both maps, then
                // selects the moved item at b+1.
                int b = SelectedDisplayedIndices[0];
                DisplayedData[b] = DisplayedData[b+1];
                DisplayedData[b+1] = (String) SelectedDisplayValues[0];
                int temp = DisplayIndexToColumnIndex[b+1];
                int temp2 = DisplayIndexToColumnIndex[b];
                ColumnIndexToDisplayIndex[temp2] = b+1;
                ColumnIndexToDisplayIndex[temp] = b;
                DisplayIndexToColumnIndex[b+1] = temp2;
                DisplayIndexToColumnIndex[b] = temp;
                ShowDisplayedList.setListData(DisplayedData);
                int [] s = new int [1];
                s[0] = b+1;
                ShowDisplayedList.setSelectedIndices (s);
                ShowDisplayedList.ensureIndexIsVisible(b+1);
                Changed = true;
            }
        }
    }

    void DoDisplayButton_actionPerformed(ActionEvent e)  // Move available, highlighted fields to the visible list
    {
        // The empty rows below the available entries count as no selection.
        if ((ShowFieldList.getSelectedIndex() != -1) && (ShowFieldList.getMaxSelectionIndex() < NumFieldList))
        {
            // Indices come back ascending, which the compaction loop further down relies on.
            int [] SelectedFieldIndices = ShowFieldList.getSelectedIndices();
            Object[] SelectedFieldValues = ShowFieldList.getSelectedValues();
            
            // New fields go just after the last selected visible entry (getSelectedIndices returns
            // ascending indices), or at the end when nothing, or an empty row, is selected there.
            int InsertAt=0;
            // Set before any array work; every path past the guard changes the visible list.
            Changed = true;
            int[] SelectedDisplayIndices = ShowDisplayedList.getSelectedIndices();
            if ((SelectedDisplayIndices.length <= 0) || (SelectedDisplayIndices[SelectedDisplayIndices.length-1] >= NumDisplayedList))
            {
                InsertAt = NumDisplayedList;
            }
            else
            {
                InsertAt = SelectedDisplayIndices[SelectedDisplayIndices.length-1]+1;
            }
            
            // Shift entries from the insert position onwards down to make room, copying their
            // values.  ColumnIndexToDisplayIndex is kept as the inverse mapping of
            // DisplayIndexToColumnIndex[].
            if (InsertAt < NumDisplayedList)
            {
                // Runs from the end backwards so no entry is overwritten before it is copied.
                // Example: visible [A,B,C] with B selected and two fields added gives InsertAt 2;
                // C moves from 2 to 4, the new fields fill 2 and 3, giving [A,B,X,Y,C] and a count
                // of 5.
                for (int i=NumDisplayedList-1, j=NumDisplayedList-1+SelectedFieldIndices.length;
                i>=InsertAt ; --i, --j)
                {
                    DisplayedData[j] = DisplayedData[i];
                    // Update the list mapping object
                    ColumnIndexToDisplayIndex[DisplayIndexToColumnIndex[i]] = j;
                    DisplayIndexToColumnIndex[j] = DisplayIndexToColumnIndex[i];
                }
            }
                
            // Insert the selected fields
            for (int i=0, j=InsertAt ; i< SelectedFieldIndices.length ; ++i, ++j)
            {
                DisplayedData[j] = (String) SelectedFieldValues[i];
                 // Update the list mapping object
                 // Note - SelectedFieldIndices is the relative place in FieldData,
                 // whereas FieldListIndices gives the column index.
                ColumnIndexToDisplayIndex[FieldListIndices[SelectedFieldIndices[i]]] = j;
                DisplayIndexToColumnIndex[j] = FieldListIndices[SelectedFieldIndices[i]];
            }
            // The count is raised only after the copies, because the shift loop above uses the old
            // count.
            NumDisplayedList += SelectedFieldIndices.length;
            ShowDisplayedList.setListData(DisplayedData);
        
            // Select the newly inserted entries in the visible list.
            int [] s = new int [SelectedFieldIndices.length];
            // Selects the inserted block, which is contiguous from InsertAt even when the chosen
            // fields were not adjacent in the available list.
            for (int i=0,j=InsertAt; i<SelectedFieldIndices.length; ++i,++j)
            {
                s[i] = j;
            }

            ShowDisplayedList.setSelectedIndices (s);
            ShowDisplayedList.ensureIndexIsVisible(InsertAt+SelectedFieldIndices.length-1);
           
            // Remove the moved fields from the available list.
            for (int i=0, j=0, k=0; i<NumFieldList; ++i)
            {
                // Packs the surviving entries toward the front; k walks the ascending selected
                // indices and skips each match. Example: with entries [P,Q,R,S] and Q and S
                // selected, the result is [P,R] and j ends at 2.
                if (k >= SelectedFieldIndices.length ||
                SelectedFieldIndices[k] != i)
                {
                    FieldData[j] = FieldData[i];
                    // Also, track the column index map
                    FieldListIndices[j++] = FieldListIndices[i];
                }
                else ++k;
            }
            // Clears the vacated tail rows so they show blank and stay outside the guard's range.
            for (int i=NumFieldList-SelectedFieldIndices.length; i<NumFieldList; ++i)
            {
                FieldData[i] = null;
            }
            ShowFieldList.setListData(FieldData);
           
            // The new selection keeps the place of the first moved entry, clamped to the last
            // remaining entry when that place is past the end.
            NumFieldList -= SelectedFieldIndices.length;
            int i = SelectedFieldIndices[0];
            if (i>=NumFieldList) i=NumFieldList-1;
            ShowFieldList.setSelectedIndex(i);
            ShowFieldList.ensureIndexIsVisible(i);
        }
    }

    void DontDisplayButton_actionPerformed(ActionEvent e)  // Move highlighted visible fields back to the available list.
    {
        // Same guard as the move buttons: a selection reaching into the blank tail is ignored.
        if ((ShowDisplayedList.getSelectedIndex() != -1) && (ShowDisplayedList.getMaxSelectionIndex() < NumDisplayedList))
        {
            int [] SelectedDisplayedIndices = ShowDisplayedList.getSelectedIndices();
            Object[] SelectedDisplayValues = ShowDisplayedList.getSelectedValues();
            // Removing every visible column is refused, which keeps NumDisplayedList at least 1
            // and the clamped index below non-negative.
            if (NumDisplayedList == SelectedDisplayedIndices.length)
            {
                TQOptionPane.showError(
                RES.s("At least one column must be left to display.\n")+
                RES.s("Please change your selection."), RES.s("TQAdmin"));
            }
            else
            {
                Changed = true;
                // Remove the unwanted ones by copying the rest of the list up across them ...
                for (int i=0, j=0, k=0; i<NumDisplayedList; ++i)
                {
                    // Packs the kept entries upward and updates their inverse map entries to the
                    // new positions; k steps through the ascending selected indices.
                    if (k >= SelectedDisplayedIndices.length ||
                    SelectedDisplayedIndices[k] != i)
                    {
                        DisplayedData[j] = DisplayedData[i];
                        // Update the list mapping object
                        ColumnIndexToDisplayIndex[DisplayIndexToColumnIndex[i]] = j;
                        DisplayIndexToColumnIndex[j] = DisplayIndexToColumnIndex[i];
                        ++j;
                    }
                    else
                    {
                        // Removed columns are marked hidden, which is what the rebuild of the
                        // available list below tests.
                        ColumnIndexToDisplayIndex[DisplayIndexToColumnIndex[i]] = -1;
                        ++k;
                    }
                }
                // Blanks the rows freed at the end, one for each removed entry.
                for (int i=NumDisplayedList-SelectedDisplayedIndices.length; i<NumDisplayedList; ++i)
                {
                    DisplayedData[i] = null;
                }
                ShowDisplayedList.setListData(DisplayedData);
                
                NumDisplayedList -= SelectedDisplayedIndices.length;
                // Keeps the selection near the first removed position, clamped to the new last
                // entry.
                int i = SelectedDisplayedIndices[0];
                if (i>=NumDisplayedList) i=NumDisplayedList-1;
                ShowDisplayedList.setSelectedIndex(i);
                ShowDisplayedList.ensureIndexIsVisible(i);
                
                // Add the new ones back to FieldData[]
                int j = 0;
                // Rebuilds the available list from scratch in column-index order, so removed
                // columns return to their natural place rather than being appended, and the
                // level1/level2/level3 filter from the constructor is applied again.
                for (i=0 ; i<ParentPanel.NumColumns[CurrOverlay]; ++i)
                {
                    if (ColumnIndexToDisplayIndex[i] == -1
                        && (ParentPanel.DisplayName[CurrOverlay][i].toLowerCase().compareTo("level1") != 0 || ParentPanel.NumberOfLevels >= 1)
                        && (ParentPanel.DisplayName[CurrOverlay][i].toLowerCase().compareTo("level2") != 0 || ParentPanel.NumberOfLevels >= 2)
                        && (ParentPanel.DisplayName[CurrOverlay][i].toLowerCase().compareTo("level3") != 0 || ParentPanel.NumberOfLevels >= 3))
                    {
                        FieldData[j] = ParentPanel.DisplayName[CurrOverlay][i];
                        FieldListIndices[j] = i;
                        ++j;
                    }
                }
                // The list only grows here, so the earlier null tail is overwritten as needed and
                // the rows past the new count stay null.
                NumFieldList = j;
                ShowFieldList.setListData(FieldData);
                
                // Select the removed entries in the available list.
                int [] s = new int [SelectedDisplayedIndices.length];
                // Finds each removed name in the rebuilt list by string comparison; when two
                // columns share a name, the later one is selected.
                for (i=0; i<SelectedDisplayedIndices.length; ++i)
                {
                    for (j=0; j < FieldData.length; ++j )
                    if (FieldData[j] != null && FieldData[j].compareTo((String)SelectedDisplayValues[i]) == 0)
                    {
                        s[i] = j;
                    }
                }

                ShowFieldList.setSelectedIndices (s);
                // Scrolls to the entry found for the last removed name.
                ShowFieldList.ensureIndexIsVisible(s[SelectedDisplayedIndices.length-1]);
            }
        }
    }
    
    
    /**
     * Empty entry point.
     * @param args The command line arguments
     */
    public static void main(String[] args)
    {
    }
    
        private JLabel jLabel1 = new JLabel();
        private JLabel jLabel2 = new JLabel();
        private JLabel jLabel3 = new JLabel();
        private JLabel jLabel4 = new JLabel();
}
