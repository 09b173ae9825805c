/*
 * Forwards each action event to SelectByColumnMenuItem_actionPerformed on the panel reached
 * through the table mouse adapter it was built with.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectByColumnListener implements ActionListener {
  private final TableMouseAdapter adapter;
  SelectByColumnListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.SelectByColumnMenuItem_actionPerformed(e);
  }
}
