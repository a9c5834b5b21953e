/*
 * Reads the combo box's selected index and rewrites the same thirteen graph panel settings in
 * every case: an overlay mode and four shapes through setters, seven show flags as fields, and
 * pajekTimeEnabled; then it repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

 /**
  * Enables the one display option picked in the combo box and turns the others off.
  */
  
 final class ToolComboListener implements ActionListener
   {
    private ClusterFrame panel;
    
    ToolComboListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        // The event source must be a JComboBox; the case numbers follow the order of its entries.
        JComboBox jcmbType = (JComboBox) e.getSource();
        int typeIndex = jcmbType.getSelectedIndex();
          
        // Because each case writes every setting, the outcome depends on the index alone: picking
        // index 2 after index 0 turns showNodes off and showEdges on, with no leftover from the
        // earlier choice.
        switch (typeIndex)
          {
            case 0:
 
              // Index 0 shows nodes only; overlay mode and all four shapes are off.
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = true;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              // The four shape setters are called in the same order in every case, with at most
              // one of them receiving true.
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              // Every case except 12 sets pajekTimeEnabled to true, so moving away from index 12
              // switches it back on.
              panel.graphPanel.pajekTimeEnabled = true;
              
              break;
 
            case 1:
 
              // Overlay mode is cleared here as in every case but 8, so leaving index 8 turns it
              // off again.
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              // Index 1 turns no show flag on; the only setting enabled is the circle shape
              // through setCircleShape(true).
              panel.graphPanel.setCircleShape(true);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
                          
              break;
                
            case 2:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              // Index 2 shows edges alone; nodes, drawn at index 0, are switched off here.
              panel.graphPanel.showEdges = true;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
                 
              break;
                
            case 3:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              // Index 3 shows labels alone, so choosing it after index 2 hides the edges.
              panel.graphPanel.showLabels = true;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
              
              break;
                          
            case 4:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              // Index 4 shows the grid alone; the grid and axes are separate flags, so index 5
              // does not keep it.
              panel.graphPanel.showGrid = true;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
                            
              break;
              
            case 5:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              // Index 5 shows the axes alone and clears the showGrid set by index 4.
              panel.graphPanel.showAxes = true;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
                   
              break;
              
            case 6:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              // Index 6 shows the legend alone.
              panel.graphPanel.showLegend = true;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
              
              break;
              
            case 7:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              // Index 7 shows the title alone, the last of the cases that each turn on one show
              // flag (0 and 2 through 7).
              panel.graphPanel.showTitle = true;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
              
              break;
              
            case 8:
 
              // Index 8 is the only case that turns overlay mode on; every show flag and shape is
              // off with it.
              panel.graphPanel.setOverlayMode(true);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
              break;
              
            case 9:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              // Indexes 9 to 11 each enable one shape, as index 1 does for the circle: 9 the
              // triangle, 10 the square, 11 the diamond.
              panel.graphPanel.setTriangleShape(true);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
              break;
              
            case 10:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              // Index 10 enables only the square shape.
              panel.graphPanel.setSquareShape(true);
              panel.graphPanel.setDiamondShape(false);
              panel.graphPanel.pajekTimeEnabled = true;
              break;
              
            case 11:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              // Index 11 enables only the diamond shape.
              panel.graphPanel.setDiamondShape(true);
              panel.graphPanel.pajekTimeEnabled = true;
              break;
              
            case 12:
 
              panel.graphPanel.setOverlayMode(false);
              panel.graphPanel.showNodes = false;
              panel.graphPanel.showEdges = false;
              panel.graphPanel.showLabels = false;
              panel.graphPanel.showGrid = false;
              panel.graphPanel.showAxes = false;
              panel.graphPanel.showLegend = false;
              panel.graphPanel.showTitle = false;
              panel.graphPanel.setCircleShape(false);
              panel.graphPanel.setTriangleShape(false);
              panel.graphPanel.setSquareShape(false);
              panel.graphPanel.setDiamondShape(false);
              // Index 12 switches everything off, including pajekTimeEnabled, which no other case
              // clears, so the panel is left with no display option enabled.
              panel.graphPanel.pajekTimeEnabled = false;
              
              break;
                              
            default:
              
              // Other indexes, such as -1 when nothing is selected, change no setting, but the
              // repaint below still runs.
              break;            
          }
	
        // Repaints once after the switch so the settings written above take effect together; this
        // also runs for unmatched indexes.
        panel.graphPanel.repaint();
      }
   }
