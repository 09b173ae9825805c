package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class TQResultPanel$16 implements ActionListener {
    private final TQResultPanel panel;

  TQResultPanel$16(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.BackButton2_actionPerformed(e); }      
        };
