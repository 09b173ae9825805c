/*
 * Handles mouse clicks on a TQResultPanel's result table. A right click, or a click with the meta
 * key, builds a popup menu for the current overlay level and shows it at the pointer. A double
 * click over a column drills down to the next level for the selected row. The menu items are
 * fields of the panel, so every rebuild reuses the same item objects. Their listeners call back
 * into the panel through this adapter's panel field. The panel's CurrOverlay indexes the per-level
 * menu array and decides which items appear and whether drilling down is allowed.
 */
package tq.respanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import tq.utils.RES;
import tq.utils.TQOptionPane;

class TableMouseAdapter extends MouseAdapter
{

  /**
   * Table whose column model and selection are read on each click.
   */
  final private JTable tableView;
  /**
   * Package-visible so the menu item listeners can reach the panel's handler methods through
   * adapter.panel.
   */
  final TQResultPanel panel;

  //Table mouse listener
  TableMouseAdapter(TQResultPanel panel, JTable tableView)
  {
    this.panel = panel;
    this.tableView = tableView;
  }

  //--------------------------------------------------------------------------------
  //Click event handler for result table
  //--------------------------------------------------------------------------------

  public void mouseClicked(MouseEvent e)
  {
    TableColumnModel columnModel = tableView.getColumnModel();
    // Maps the pointer's x to a view column and then to the model index, so reordered columns
    // still map to the right data. Both calls give -1 when x lies past every column.
    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    int column = tableView.convertColumnIndexToModel(viewColumn);
    // The row comes from the table's current selection, not from the pointer position, and is -1
    // when nothing is selected.
    int row = tableView.getSelectedRow();

    //Check if we are dealing with right mouse click (or a click with the meta key)
    if (SwingUtilities.isRightMouseButton(e) || ((e.getModifiersEx() & MouseEvent.META_DOWN_MASK) != 0)) {
      // Drops any menu built on an earlier click for this overlay, so the menu for levels 0 to 2
      // is rebuilt on each right click and reflects the panel's current flags.
      if (panel.RightButtonTableMenu[panel.CurrOverlay] != null)
        panel.RightButtonTableMenu[panel.CurrOverlay] = null;

      switch (panel.CurrOverlay) {
        case 0:
        case 1:
        case 2:
          //Refresh menu
          if (panel.RightButtonTableMenu[panel.CurrOverlay] == null) {
            //Add select by submenu
            if (panel.SelectGroup == null) {
              // The select items get their text, initial check and listener only once. SelectGroup
              // is set below and stays non-null, so later rebuilds skip this block and add no
              // second listener. SelectionMode 1, 2 or 3 picks which item starts checked.
              panel.SelectByColumnMenuItem.setText(RES.s("Select by columns"));
              if(panel.SelectionMode==1)
                panel.SelectByColumnMenuItem.setSelected(true);
              panel.SelectByColumnMenuItem.addActionListener(new SelectByColumnListener(this));
              panel.SelectByRowMenuItem.setText(RES.s("Select by rows"));
              if(panel.SelectionMode==2)
                panel.SelectByRowMenuItem.setSelected(true);
              panel.SelectByRowMenuItem.addActionListener(new SelectByRowListener(this));
              panel.SelectByCellMenuItem.setText(RES.s("Select by cells"));
              if(panel.SelectionMode==3)
                panel.SelectByCellMenuItem.setSelected(true);
              panel.SelectByCellMenuItem.addActionListener(new SelectByCellListener(this));
              // The button group keeps at most one of the three select items checked at a time.
              panel.SelectGroup=new ButtonGroup();
              panel.SelectGroup.add(panel.SelectByColumnMenuItem);
              panel.SelectGroup.add(panel.SelectByRowMenuItem);
              panel.SelectGroup.add(panel.SelectByCellMenuItem);
            }
            //Create new menu
            panel.RightButtonTableMenu[panel.CurrOverlay] = new JPopupMenu();
            // Print and the later items survive across rebuilds, so a listener is attached only
            // when the item has none. Otherwise each right click would add another, and one menu
            // choice would run the handler several times.
            if(panel.PrintMenuItem.getActionListeners().length==0)
              panel.PrintMenuItem.addActionListener(new PrintListener(this));
            panel.PrintMenuItem.setText(RES.s("Print"));
            panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.PrintMenuItem);
            if(panel.ChartMenuItem.getActionListeners().length==0)
              panel.ChartMenuItem.addActionListener(new ChartListener(this));
            panel.ChartMenuItem.setText(RES.s("Chart"));
            panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.ChartMenuItem);
            // The editing, deletion, visibility and PBU items appear only on overlay 0, and only
            // when TopLevel is null.
            if((panel.TopLevel==null)&&(panel.CurrOverlay==0)) {
              //Allow editing
              if(panel.EditMenuItem.getActionListeners().length==0)
                panel.EditMenuItem.addActionListener(new EditListener(this));
              panel.EditMenuItem.setText(RES.s("Allow Editing"));
              panel.EditMenuItem.setFont(panel.PrintMenuItem.getFont());
              // The check state is reset from AllowEditing each time the menu is rebuilt.
              if (panel.AllowEditing)
                panel.EditMenuItem.setSelected(true);
              else
                panel.EditMenuItem.setSelected(false);
              panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.EditMenuItem);
              //Delete students
              if(panel.DeleteMenuItem.getActionListeners().length==0)
                panel.DeleteMenuItem.addActionListener(new DeleteListener(this));
              panel.DeleteMenuItem.setText(RES.s("Delete Student(s)"));
              panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.DeleteMenuItem);
              //Course visibility
              if(panel.VisibilityMenuItem.getActionListeners().length==0)
                panel.VisibilityMenuItem.addActionListener(new VisibilityListener(this));
              panel.VisibilityMenuItem.setText(RES.s("Course Visibility"));
              panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.VisibilityMenuItem);
              //Set PBU menu
              if ((panel.PBUAutoAssign == false) && (panel.PBUCount < panel.PBUMax)) {
                // Shown only when PBU auto-assign is off and licences remain: PBUCount 4 with
                // PBUMax 5 shows it, while 5 with 5 hides it.
                if(panel.SetPBUMenuItem.getActionListeners().length==0)
                  panel.SetPBUMenuItem.addActionListener(new SetPBUListener(this));
                panel.SetPBUMenuItem.setText(RES.s("Assign PBU Licence"));
                panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.SetPBUMenuItem);
              }
            } //End allow editing
            // The separator places the three select items after the action items.
            panel.RightButtonTableMenu[panel.CurrOverlay].addSeparator();
            //Add select by submenu
            panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.SelectByColumnMenuItem);
            panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.SelectByRowMenuItem);
            panel.RightButtonTableMenu[panel.CurrOverlay].add(panel.SelectByCellMenuItem);
          }
          break;
        default:
          break;
      } //end switch

      // Shows the popup at the click point, in the coordinates of the component that received the
      // click.
      panel.RightButtonTableMenu[panel.CurrOverlay].show(e.getComponent(), e.getX(), e.getY());
    } //end right click test

    // Drilling down needs a double click with the pointer over some column, i.e. a model index
    // other than -1.
    if ((e.getClickCount() == 2) && (column != -1)) {
      // Overlay 2 is the deepest level handled here, so the user gets an error and no drill down.
      if (panel.CurrOverlay >= 2) {
        TQOptionPane.showError(RES.s("There is no table below this one.\n")+
                               RES.s("Additional functions are available via the right mouse button."),
                               RES.s("TQResultPanel"));
        return;
      }
      //Drill down to next level
      panel.DrillDown(row);
    }
  } //end mouse click function
} //end table mouse listener class
