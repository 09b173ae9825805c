/*
 * Forwards each action event unchanged to the panel's BackButton_actionPerformed handler, using
 * the panel given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackButtonListener implements ActionListener {
  private final TQResultPanel panel;
  BackButtonListener(TQResultPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent e) {
    panel.BackButton_actionPerformed(e);
  }
}
