package tq.respanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import tq.utils.RES;

//===================================================================================================================
// Interpret a mouse press on the table header after a half second delay. If the mouse has been released by then,
// nothing is done. Otherwise a plain press sorts by the clicked column (inverting the order if it is already the
// primary sort column), and a press with the meta modifier shows the header popup menu.
//===================================================================================================================
public class ClickThread extends Thread
{

    JTable this_table;
    JTableHeader this_header;
    int this_modifier;
    TQResultPanel this_panel;
    Component this_component;
    int this_x;
    int this_y;

    public ClickThread(JTable table, JTableHeader header, int modifier, TQResultPanel respanel,
                        Component comp, int x, int y)
    {
        this_table      = table;
        this_header     = header;
        this_modifier   = modifier;
        this_panel      = respanel;
        this_component  = comp;
        this_x          = x;
        this_y          = y;
    }


    public void run()
    {
    if (!SwingUtilities.isEventDispatchThread())
    {
    // wait a half second so the user can doubleclick
    try {
            // The 500 ms wait leaves time for a double-click before the press is acted on.
            sleep(500);
        } catch (InterruptedException e) {}
    // The rest runs on the event thread, where the table's data and menus may be changed.
    SwingUtilities.invokeLater(this);
    return;
    }

        //if the mouse has been released in this time, there is nothing to do
        if (this_panel.ThisDownTime == 0) {
            // A ThisDownTime of 0 is taken to mean the button was released during the wait.
            return;
        }

        //Plain press: sort by this column
        if  (((this_modifier&InputEvent.META_DOWN_MASK)==0))
        {
            //Already the primary sort column: flip the sort direction
            if (this_panel.ColumnSort[this_panel.CurrOverlay][1] == this_panel.column)
            {
                // Index 1 holds the primary sort column. A direction of 0 is ascending and 1 is
                // the inverse.
                if (this_panel.ColumnSortDirection[this_panel.CurrOverlay][1] == 0)  {
                    this_panel.ColumnSortDirection[this_panel.CurrOverlay][1] = 1;
                }
                else
                {
                    this_panel.ColumnSortDirection[this_panel.CurrOverlay][1] = 0;
                }
            }

            //Sort the rows in ascending order relative to this column
            else
            {
                this_panel.ColumnSort[this_panel.CurrOverlay][1] = this_panel.column;          //Set up for primary sort
                this_panel.ColumnSortDirection[this_panel.CurrOverlay][1] = 0;
                // A value of -1 marks an unused key. The old secondary and tertiary keys are
                // cleared so they are not combined with the new primary column.
                this_panel.ColumnSort[this_panel.CurrOverlay][2] = -1;          //Wipe out secondary and tertiary sort
                this_panel.ColumnSort[this_panel.CurrOverlay][3] = -1;
            }
            // The rows must be sorted before the display is rebuilt from them.
            this_panel.SortTheRows(this_panel.CurrOverlay);    //sort the data rows
            this_panel.RebuildTable();    //rebuild the table display
        }

        //Press with the meta modifier on the header: display a popup.
        else if  (((this_modifier&InputEvent.META_DOWN_MASK)!=0))
        {

            //This generates the Header Popups if they don't exist
            if (this_panel.RightButtonTableHeaderMenu[0] == null)  {

                // The menu is built only once, guarded by the null check. If it were built again,
                // each item would gain another listener and run its action several times.
                this_panel.ColumnSelectMenuItem.setText(RES.s("Select Columns for Display"));
                this_panel.ColumnSelectMenuItem.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e)
                    {
                        this_panel.ColumnSelectMenuItem_actionPerformed(e);
                    }
                });

                this_panel.SortSelectMenuItem.setText(RES.s("Sort by Columns"));
                this_panel.SortSelectMenuItem.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e)
                    {
                        this_panel.SortSelectMenuItem_actionPerformed(e);
                    }
                });

                this_panel.RightButtonTableHeaderMenu[0] = new JPopupMenu();
                this_panel.RightButtonTableHeaderMenu[0].add(this_panel.ColumnSelectMenuItem);
                this_panel.RightButtonTableHeaderMenu[0].add(this_panel.SortSelectMenuItem);
            }
            // x and y are in the coordinates of the pressed component.
            this_panel.RightButtonTableHeaderMenu[0].show(this_component, this_x, this_y );
        }
    }
}
