package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class TQResultPanel$11 implements ActionListener
    {
      private final TableMouseAdapter owner;

      TQResultPanel$11(TableMouseAdapter owner)
      {
        this.owner = owner;
      }

    public void actionPerformed(ActionEvent e)
        {
        owner.panel.SetPBUMenuItem_actionPerformed(e);
        };
    }
