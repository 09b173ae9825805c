/*
 * Forwards each action event to DeleteMenuItem_actionPerformed on the panel reached through the
 * table mouse adapter given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteListener implements ActionListener {
  private final TableMouseAdapter adapter;
  DeleteListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.DeleteMenuItem_actionPerformed(e);
  }
}
