/*
 * Forwards each action event unchanged to the panel's QueryButton2_actionPerformed handler, using
 * the panel given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QueryButton2Listener implements ActionListener {
  private final TQResultPanel panel;
  QueryButton2Listener(TQResultPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent e) {
    panel.QueryButton2_actionPerformed(e);
  }
}
