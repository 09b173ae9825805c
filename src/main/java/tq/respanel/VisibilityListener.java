/*
 * Forwards each action event to VisibilityMenuItem_actionPerformed on the panel reached through
 * the table mouse adapter given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VisibilityListener implements ActionListener {
  private final TableMouseAdapter adapter;
  VisibilityListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.VisibilityMenuItem_actionPerformed(e);
  }
}
