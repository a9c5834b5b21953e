package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

 final class FirstCheckBoxRenderer extends DefaultTableCellRenderer
   {
    private ClusterFrame panel;
    private JCheckBox checkBox;
	
    FirstCheckBoxRenderer(ClusterFrame panel, JCheckBox checkBox)
      {
        super();
        this.panel = panel;
        this.checkBox = checkBox;
      }
	
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
      {
        // The box is ticked only if the value's text is "true", ignoring case. A null value
        // throws.
        boolean visible = (Boolean.valueOf(value.toString())).booleanValue();
        checkBox.setSelected(visible);
        // This runs on every paint of a cell, so only a row the user has selected marks its node as selected.
        if (isSelected)
            panel.setNodeSelected(row); 
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        return checkBox;
      }

   }
