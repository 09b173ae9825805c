package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

     class TQResultPanel$18 implements ActionListener {
    private final TQResultPanel panel;

  TQResultPanel$18(TQResultPanel panel) {
    this.panel=panel;
  }
 	public void actionPerformed(ActionEvent e)
            { panel.ShowLessonFields_actionPerformed(e); }      
        };
