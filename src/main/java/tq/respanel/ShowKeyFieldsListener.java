/*
 * Passes the key overlay's Fields button to its panel, which opens the same column selection
 * dialog as the header menu.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ShowKeyFieldsListener implements ActionListener {
    private final TQResultPanel panel;

  ShowKeyFieldsListener(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.ShowKeyFields_actionPerformed(e); }      
        }
