/*
 * Forwards each action event to SelectByRowMenuItem_actionPerformed on the panel reached through
 * the table mouse adapter it was built with.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectByRowListener implements ActionListener {
  private final TableMouseAdapter adapter;
  SelectByRowListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.SelectByRowMenuItem_actionPerformed(e);
  }
}
