/*
 * Forwards each action event unchanged to the panel's QueryButton_actionPerformed handler, using
 * the panel given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QueryButtonListener implements ActionListener {
  private final TQResultPanel panel;
  QueryButtonListener(TQResultPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent e) {
    panel.QueryButton_actionPerformed(e);
  }
}
