/*
 * Forwards each action event to ChartMenuItem_actionPerformed on the panel reached through the
 * table mouse adapter given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChartListener implements ActionListener {
  private final TableMouseAdapter adapter;
  ChartListener(TableMouseAdapter adapter) {
    this.adapter = adapter;
  }
  public void actionPerformed(ActionEvent e) {
    adapter.panel.ChartMenuItem_actionPerformed(e);
  }
}
