/*
 * Handles a left click on a series label. It opens a color chooser seeded with the label's palette
 * color and, if a color is picked, stores it and makes the slider rebuild and repaint. It then
 * repaints each registered component and notifies each registered action listener.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

final class SwatchClickListener
extends MouseAdapter
{
  private final SeriesLabel label;
  
   SwatchClickListener(SeriesLabel _label)
  {
    label = _label;
  }

  public final void mouseClicked(MouseEvent event)
  {
    if ((event.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
    {
      YearSlider selector = SeriesLabel.ownerOf(label);
      
      Color original = (Color)YearSlider.paletteOf(selector).get(SeriesLabel.indexOf(label));
      Color color = JColorChooser.showDialog(
	  selector,"Select new Color",
	  original);
      // showDialog returns null when the dialog is cancelled, which leaves everything unchanged.
      if (color != null)
      {
	// update the palette entry of this label
	YearSlider.paletteOf(selector).set(SeriesLabel.indexOf(label), color);
	// Without this reset the existing labels would keep their old foreground color.
	YearSlider.resetCachedWidth(selector);
	selector.repaint();
	    
	// update all modules connected to this one
	    
	if (YearSlider.componentsOf(selector).size() > 0)
	{
	  for (int i = 0; i < YearSlider.componentsOf(selector).size(); ++i)
	    ((Component)YearSlider.componentsOf(selector).get(i)).repaint();
	}
	if (YearSlider.listenersOf(selector).size() > 0)
	{
	  for (int i = 0; i < YearSlider.listenersOf(selector).size(); ++i)
	    ((ActionListener)YearSlider.listenersOf(selector).get(i)).
	    actionPerformed(new ActionEvent(this,0,""));
	}
      }
    }
  }
}
