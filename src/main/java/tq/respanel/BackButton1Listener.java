/*
 * Passes the Back button of the lesson-part overlay to its panel, which then shows the student
 * overlay.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class BackButton1Listener implements ActionListener {
    private final TQResultPanel panel;

  BackButton1Listener(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.BackButton1_actionPerformed(e); }      
        }
