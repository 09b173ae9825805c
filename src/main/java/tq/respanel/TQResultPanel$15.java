package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class TQResultPanel$15 implements ActionListener {
    private final TQResultPanel panel;

  TQResultPanel$15(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.BackButton1_actionPerformed(e); }      
        };
