/*
 * Forwards each action event to PrintMenuItem_actionPerformed on the panel reached through the
 * table mouse adapter given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintListener implements ActionListener {
  private final TableMouseAdapter adapter;
  PrintListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.PrintMenuItem_actionPerformed(e);
  }
}
