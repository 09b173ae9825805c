/*
 * Forwards each action event to SetPBUMenuItem_actionPerformed on the panel reached through the
 * table mouse adapter given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetPBUListener implements ActionListener {
  private final TableMouseAdapter adapter;
  SetPBUListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.SetPBUMenuItem_actionPerformed(e);
  }
}
