/*
 * Renders each header cell of a printed table as a plain centred label in an etched border. The
 * one label instance is reconfigured and returned for every column, so its text and font are set
 * again on each call.
 */
package tq.respanel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** Table header renderer used while printing: the column's plain name, centred, in a box. */
class AnalysisHeaderRenderer extends JLabel implements TableCellRenderer
{
    AnalysisHeaderRenderer()
    {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorder(BorderFactory.createEtchedBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        // The screen header is HTML with a sort arrow image; only its text is printed.
        setText(String.valueOf(value).replaceAll("<[^>]*>", ""));
        // The font is read from the live header on each call, so the printed header matches the
        // screen one.
        setFont(table.getTableHeader().getFont());
        return this;
    }
}
