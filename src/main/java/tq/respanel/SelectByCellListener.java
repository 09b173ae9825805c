/*
 * Forwards each action event to SelectByCellMenuItem_actionPerformed on the panel reached through
 * the table mouse adapter it was built with.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectByCellListener implements ActionListener {
  private final TableMouseAdapter adapter;
  SelectByCellListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.SelectByCellMenuItem_actionPerformed(e);
  }
}
