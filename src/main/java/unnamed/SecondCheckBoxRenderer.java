package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

 final class SecondCheckBoxRenderer extends DefaultTableCellRenderer
   {
    private JCheckBox checkBox;
    private ClusterFrame panel;
	
    SecondCheckBoxRenderer(ClusterFrame panel, JCheckBox checkBox)
      {
        super();
        this.panel = panel;
        this.checkBox = checkBox;
      }
	
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
      {
        // The box is ticked only if the value's text is "true", ignoring case. A null value
        // throws.
        boolean visible = Boolean.valueOf(value.toString()).booleanValue();
        checkBox.setSelected(visible);
        // This runs on every paint of a cell, so only a row the user has selected selects its reference.
        if (isSelected)
            panel.selectReference(row); 
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        return checkBox;
      }
   }
