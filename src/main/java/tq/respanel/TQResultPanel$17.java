package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class TQResultPanel$17 implements ActionListener {
    private final TQResultPanel panel;

  TQResultPanel$17(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.ShowStudentFields_actionPerformed(e); }      
        };
