/*
 * Forwards each action event unchanged to the panel's ShowLessonCombo_actionPerformed handler,
 * using the panel given at construction.
 */
package tq.respanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowLessonComboListener implements ActionListener {
  private final TQResultPanel panel;
  ShowLessonComboListener(TQResultPanel panel) {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent e) {
    panel.ShowLessonCombo_actionPerformed(e);
  }
}
