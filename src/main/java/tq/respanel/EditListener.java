/*
 * Forwards each action event to EditMenuItem_actionPerformed on the panel reached through the
 * table mouse adapter given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditListener implements ActionListener {
  private final TableMouseAdapter adapter;
  EditListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.EditMenuItem_actionPerformed(e);
  }
}
