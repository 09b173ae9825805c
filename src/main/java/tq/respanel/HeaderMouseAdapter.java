/*
 * Handles clicks on a result table's header. Each click stores the clicked column in the panel's
 * column field, mapping the header position to a model index and then through
 * DisplayIndexToColumnIndex, and synchronises widths and order. A second click within 500 ms of
 * the previous one sizes the column to its widest value. Any other click is handed, with its
 * modifiers, to a new ClickThread.
 */
package tq.respanel;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

   class HeaderMouseAdapter extends MouseAdapter {

   private final JTable thisTable;
   private final JTableHeader thisHeader;

   private final TQResultPanel panel;
      
       HeaderMouseAdapter(TQResultPanel panel,JTableHeader thisHeader,JTable thisTable)
       {
           this.panel = panel;
           this.thisHeader=thisHeader;
           this.thisTable=thisTable;
       }
       
        public void mouseClicked(MouseEvent e) {
            final TableColumnModel cm = thisHeader.getColumnModel();
            int view_column = cm.getColumnIndexAtX(e.getX());
            if (view_column < 0)
                return;   // past the last column
            // The mapping is read before SynchWithTable renumbers the model indexes and rewrites
            // DisplayIndexToColumnIndex, so it matches the header as it stood at the click.
            int logical_column = thisTable.convertColumnIndexToModel(view_column);
            
            panel.column = panel.DisplayIndexToColumnIndex[panel.CurrOverlay][logical_column];
            panel.SynchWithTable();
            panel.LastDownTime = panel.ThisDownTime;
            panel.ThisDownTime = e.getWhen();
            
            if( e.getClickCount() >= 1 )
           {
                // Double clicks are timed from the panel's stored down times, not from
                // getClickCount. For example, clicks at 1000 and 1300 ms differ by 300 and size
                // the column. ThisDownTime is then reset to 0, so a third quick click counts as a
                // single one.
                if ((panel.ThisDownTime - panel.LastDownTime) < 500)
               {
                   // double click: size the column to fit its widest value
                   panel.ThisDownTime=0;
                   TableColumn tc = cm.getColumn(view_column);
                   int maxwidth=0;
                   int width=0;
                   int NumRows = thisTable.getRowCount();                     
                   Graphics g = thisTable.getGraphics();
                   FontMetrics fm = g.getFontMetrics();
                   for (int i=0;i< NumRows;i++)
                      {
                      width = fm.stringWidth((String) thisTable.getValueAt(i,view_column));
                      if (width > maxwidth)
                          maxwidth=width;
                      }
                  g.dispose();
                  // A widest value of 10 pixels or less leaves the column alone. Otherwise 5
                  // pixels of padding are added and kept in ColumnWidth, so RebuildTable restores
                  // the width.
                  if (maxwidth > 10)
                      {
                      tc.setWidth(maxwidth+5);
                      tc.setPreferredWidth(maxwidth+5);
                      panel.ColumnWidth[panel.CurrOverlay][panel.column] = maxwidth+5;
                      }
                  thisTable.tableChanged(new TableModelEvent(thisTable.getModel(),0,NumRows,view_column,TableModelEvent.UPDATE));
                  thisTable.repaint();
               }
            else
               {  // Create a separate thread to handle the click.
               // A right click, with or without the meta key, asks for the popup.
               ClickThread c = new ClickThread(thisTable,thisHeader,e.getModifiersEx() | (SwingUtilities.isRightMouseButton(e) ? MouseEvent.META_DOWN_MASK : 0),panel,e.getComponent(),e.getX(),e.getY());
               c.start();
               }
          }
        }
    }
