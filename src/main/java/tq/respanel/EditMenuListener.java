/*
 * Decides which of Cut, Copy and Paste are enabled each time the Edit menu opens. It looks at
 * where the user was last: a query box (LastSelectedItem 2), a table cell being edited, or the
 * table itself. Selected text is read through the editor component's input method requests, and
 * the system clipboard is probed for plain Unicode text. Items are found by position through the
 * panel's editcut, editcopy and editpaste indexes, so the menu's item order must match them.
 * Nothing is carried out here; the panel's EditMenu_actionPerformed runs the chosen item.
 */
package tq.respanel;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.text.AttributedCharacterIterator;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

    class EditMenuListener implements MenuListener
    {
    private final TQResultPanel panel; 

    EditMenuListener(TQResultPanel panel)
    {
    this.panel = panel;
    }
    
	/**
	 * State is read from TQResultPanel.CurrPanel, the most recently made panel, while the items
	 * switched belong to the panel given to the constructor. s collects the selected text, so an
	 * empty selection and no selection both end with cut and copy off.
	 */
	public void menuSelected(MenuEvent e)
        {
        // should we enable the copy, cut, paste buttons?
        // that depends on if anything in the table or text box is selected or if the
        // clipboard has something
        String s = "";
        AttributedCharacterIterator a = null;
        char c;

        if (TQResultPanel.CurrPanel.LastSelectedItem == 2)
            {
// if anything in a querybox has been selected and is highlighted, allow cut&copy
            switch (TQResultPanel.CurrPanel.CurrOverlay)
                {
                // The current overlay picks the query box: 0 students, 1 lesson parts, 2 keys. Any
                // other value leaves a null and disables cut and copy.
                case 0:
                a = TQResultPanel.CurrPanel.ShowStudentQueries.getEditor().getEditorComponent().getInputMethodRequests().getSelectedText(null);
                break;
                case 1:
                a = TQResultPanel.CurrPanel.ShowLessonQueries.getEditor().getEditorComponent().getInputMethodRequests().getSelectedText(null);
                break;
                case 2:
                a = TQResultPanel.CurrPanel.ShowKeyQueries.getEditor().getEditorComponent().getInputMethodRequests().getSelectedText(null);
                break;
                }
            if (a == null)
                {
                panel.EditMenu.getItem(panel.editcut).setEnabled(false);
                panel.EditMenu.getItem(panel.editcopy).setEnabled(false);
                }
            else
                {
                // Appends the selected characters one at a time until the iterator reports DONE;
                // only the length of the result is used.
                for (c=a.first(); c != AttributedCharacterIterator.DONE; c=a.next())
                    {
                    s += c;
                    }
                if (s.length() == 0)
                    {
                    panel.EditMenu.getItem(panel.editcut).setEnabled(false);
                    panel.EditMenu.getItem(panel.editcopy).setEnabled(false);
                    }
                else
                    {
                    panel.EditMenu.getItem(panel.editcut).setEnabled(true);
                    panel.EditMenu.getItem(panel.editcopy).setEnabled(true);
                    } 
                }
            // is there something to paste? if not, disable the paste button
            try
                {    
                // getTransferData throws when the clipboard holds no text in this flavor, so the
                // catch below is the usual way paste ends up disabled.
                Clipboard clp = Toolkit.getDefaultToolkit().getSystemClipboard();
                Object o = clp.getContents(this).getTransferData(new DataFlavor("text/plain; charset=unicode"));
                if (o == null)
                    panel.EditMenu.getItem(panel.editpaste).setEnabled(false);
                else
                    panel.EditMenu.getItem(panel.editpaste).setEnabled(true);
                }
            catch(Exception ee) { panel.EditMenu.getItem(panel.editpaste).setEnabled(false); }   // nothing to paste
            }
        else if (TQResultPanel.CurrPanel.DisplayTable[panel.CurrOverlay].isEditing())
            {
// there is an editable cell! highlight paste if clipboard has something
            try
                {    
                Clipboard clp = Toolkit.getDefaultToolkit().getSystemClipboard();
                Object o = clp.getContents(this).getTransferData(new DataFlavor("text/plain; charset=unicode"));
                if (o == null)
                    panel.EditMenu.getItem(panel.editpaste).setEnabled(false);
                else
                    {
                    panel.EditMenu.getItem(panel.editpaste).setEnabled(true);
                    }
                }
               catch(Exception ee) { panel.EditMenu.getItem(panel.editpaste).setEnabled(false); }   // nothing to paste
            // Text selected inside the cell editor decides cut and copy, as in the query box
            // branch; paste was already settled above from the clipboard.
            Component tce = TQResultPanel.CurrPanel.DisplayTable[panel.CurrOverlay].getEditorComponent();
            a = tce.getInputMethodRequests().getSelectedText(null);

            // a is null when no text is selected
            if (a != null)
            for (c=a.first(); c != AttributedCharacterIterator.DONE; c=a.next())
                {
                s += c;
                }
            if (s.length() > 0)
                {
                panel.EditMenu.getItem(panel.editcut).setEnabled(true);
                panel.EditMenu.getItem(panel.editcopy).setEnabled(true);
                }
            else
                {
                panel.EditMenu.getItem(panel.editcut).setEnabled(false);
                panel.EditMenu.getItem(panel.editcopy).setEnabled(false);
                }
            }
         else // is something in the table?
            {
            // nothing can be pasted into the table itself
            panel.EditMenu.getItem(panel.editpaste).setEnabled(false);
            // In the table itself only copying is offered: cut stays off even with columns
            // selected, and copy needs at least one selected column.
            int NumColumns = TQResultPanel.CurrPanel.DisplayTable[panel.CurrOverlay].getSelectedColumnCount();
            
            if (NumColumns <= 0)
                {
                panel.EditMenu.getItem(panel.editcut).setEnabled(false);
                panel.EditMenu.getItem(panel.editcopy).setEnabled(false);
                return;
                }
            panel.EditMenu.getItem(panel.editcut).setEnabled(false);
            panel.EditMenu.getItem(panel.editcopy).setEnabled(true);
            }
        }

	public void menuCanceled(MenuEvent e) {}
	public void menuDeselected(MenuEvent e) {}
    }
