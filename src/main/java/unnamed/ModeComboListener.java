/*
 * Maps the combo box index to one of six mouse-mode settings on the graph panel, clearing the
 * other five, and always repaints afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

 /**
  * Switches the GraphView to the mouse mode picked in the combo box.
  */
  
 final class ModeComboListener implements ActionListener
   {
    private ClusterFrame panel;
    
    ModeComboListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        // The event source must be a JComboBox; the listener reads its selected index rather than
        // the selected item, so the case numbers follow the order of the box's entries.
        JComboBox jcmbType = (JComboBox) e.getSource();
        int typeIndex = jcmbType.getSelectedIndex();
            
        // Each case writes all six settings, so the result depends only on the index, never on the
        // previous mode; selection mode goes through a setter while the others are plain fields.
        switch (typeIndex)
          {
            case 0:
 
              // Index 0 leaves only pointerMode on.
              panel.graphPanel.pointerMode = true;
              panel.graphPanel.setSelectionMode(false);
              panel.graphPanel.zoomMode = false;
              panel.graphPanel.panMode = false;
              panel.graphPanel.rotateMode = false;
              panel.graphPanel.selectMode = false;
              
              break;
                      
            case 1:
 
              panel.graphPanel.pointerMode = false;
              // Index 1 turns selection mode on through setSelectionMode(true), with every field
              // flag off.
              panel.graphPanel.setSelectionMode(true);
              panel.graphPanel.zoomMode = false;
              panel.graphPanel.panMode = false;
              panel.graphPanel.rotateMode = false;
              panel.graphPanel.selectMode = false;
              
              break;
                      
            case 2:
 
              panel.graphPanel.pointerMode = false;
              panel.graphPanel.setSelectionMode(false);
              // Index 2 turns on zoomMode alone.
              panel.graphPanel.zoomMode = true;
              panel.graphPanel.panMode = false;
              panel.graphPanel.rotateMode = false;
              panel.graphPanel.selectMode = false;
              
              break;
                      
            case 3:
 
              panel.graphPanel.pointerMode = false;
              panel.graphPanel.setSelectionMode(false);
              panel.graphPanel.zoomMode = false;
              // Index 3 turns on panMode alone.
              panel.graphPanel.panMode = true;
              panel.graphPanel.rotateMode = false;
              panel.graphPanel.selectMode = false;              
              break;
                    
            case 4:
 
              panel.graphPanel.pointerMode = false;
              panel.graphPanel.setSelectionMode(false);
              panel.graphPanel.zoomMode = false;
              panel.graphPanel.panMode = false;
              // Index 4 turns on rotateMode alone.
              panel.graphPanel.rotateMode = true;
              panel.graphPanel.selectMode = false;
                            
              break;
                      
            case 5:
 
              panel.graphPanel.pointerMode = false;
              panel.graphPanel.setSelectionMode(false);
              panel.graphPanel.zoomMode = false;
              panel.graphPanel.panMode = false;
              panel.graphPanel.rotateMode = false;
              // Index 5 sets selectMode, a field distinct from the selection mode set through the
              // setter in case 1.
              panel.graphPanel.selectMode = true;
              
              break;
                      
            case 6:
 
              // Index 6 switches all six off, leaving no mouse mode active.
              panel.graphPanel.pointerMode = false;
              panel.graphPanel.setSelectionMode(false);
              panel.graphPanel.zoomMode = false;
              panel.graphPanel.panMode = false;
              panel.graphPanel.rotateMode = false;
              panel.graphPanel.selectMode = false;
              
              break;
                              
            default:
              
              // Any other index, such as -1 when the box has no selection, keeps the current
              // settings but still falls through to the repaint.
              break;            
          }
	
        panel.graphPanel.repaint();
      }
   }
