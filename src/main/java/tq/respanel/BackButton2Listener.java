/*
 * Passes the Back button of the key overlay to its panel, which then shows the lesson-part
 * overlay.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class BackButton2Listener implements ActionListener {
    private final TQResultPanel panel;

  BackButton2Listener(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.BackButton2_actionPerformed(e); }      
        }
