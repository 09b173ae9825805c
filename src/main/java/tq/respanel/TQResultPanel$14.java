package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TQResultPanel$14 implements ActionListener {
  
  private final TQResultPanel panel;

  TQResultPanel$14(TQResultPanel panel) {
    this.panel=panel;
  }

 	public void actionPerformed(ActionEvent e)
            { panel.BackButton_actionPerformed(e); }      
        };
