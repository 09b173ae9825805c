/*
 * Passes the student overlay's Fields button to its panel, which opens the same column selection
 * dialog as the header menu.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class ShowStudentFieldsListener implements ActionListener {
    private final TQResultPanel panel;

  ShowStudentFieldsListener(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.ShowStudentFields_actionPerformed(e); }      
        }
