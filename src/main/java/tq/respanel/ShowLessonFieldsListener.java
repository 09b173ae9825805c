/*
 * Passes the lesson-part overlay's Fields button to its panel, which opens the same column
 * selection dialog as the header menu.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class ShowLessonFieldsListener implements ActionListener {
    private final TQResultPanel panel;

  ShowLessonFieldsListener(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.ShowLessonFields_actionPerformed(e); }      
        }
