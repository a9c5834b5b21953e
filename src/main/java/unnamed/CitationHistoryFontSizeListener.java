package unnamed;

import java.awt.Font;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the size field and legend font matched to the slider, then repaints so slice labels use
 * the new size.
 */
final class CitationHistoryFontSizeListener implements ChangeListener 
{
	private CitationHistoryPlot panel;
	
	CitationHistoryFontSizeListener(CitationHistoryPlot panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent e) 
	{
		panel.fontSize = panel.fontSizeSlider.getValue();
		panel.fontSizeField.setText(String.valueOf(panel.fontSize));
		panel.legendFont = new Font(Font.SANS_SERIF, Font.PLAIN, panel.fontSize);
		panel.repaint();
	}
}
