/*
 * Paints a table cell as one shared check box ticked from the cell's value, and reports each
 * painted row to the ClusterSummary owner.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class CheckBoxRenderer extends DefaultTableCellRenderer
{
    private JCheckBox checkBox = null;
    private ClusterSummary owner = null;

    CheckBoxRenderer(final ClusterSummary owner, final JCheckBox checkBox)
    {
        super();
        this.owner = owner;
        this.checkBox = checkBox;

    }

    /**
     * Only the text true, in any case, ticks the box: "TRUE" ticks, "1" does not; value must be
     * non-null.
     */
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        boolean selected = Boolean.valueOf(value.toString()).booleanValue();
        checkBox.setSelected(selected);
        owner.updateSelection(row);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        return checkBox;
    }
}
