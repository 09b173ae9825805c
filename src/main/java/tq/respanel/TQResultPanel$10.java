package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TQResultPanel$10 implements ActionListener
    {
      private final TableMouseAdapter owner;

      TQResultPanel$10(TableMouseAdapter owner)
      {
        this.owner = owner;
      }

    public void actionPerformed(ActionEvent e)
        { owner.panel.VisibilityMenuItem_actionPerformed(e); };   
    }
