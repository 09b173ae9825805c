package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TQResultPanel$19 implements ActionListener {
    private final TQResultPanel panel;

  TQResultPanel$19(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.ShowKeyFields_actionPerformed(e); }      
        };
