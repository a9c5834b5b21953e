package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * The plot panel with zoomable features.
 */
public final class PlotPanel 
extends ZoomablePanel {

	/** The first time series. */
	private Jama.Matrix firstSeries;

	/** The second time series. */
	private Jama.Matrix secondSeries;

	/** The name of points in the second data set. */
	private String[] secondLabels;

	/** The name of points in the first data set. */
	private String[] firstLabels;

	/** The plot width. */
	private int plotWidth;

	/** The plot height. */
	private int plotHeight;

	/** The font size. */
	int fontSize;

	/** The length of the passage for display. */
	int passageLength;

	/** The term length. */
	int termLength;

	/** The slider for the control of font size. */
	JSlider fontSizeSlider;

	/** The slider for the control of the length of passages. */
	JSlider passageLengthSlider;

	/** The slider for the control of the length of words or phrases. */
	JSlider termLengthSlider;

	/** A button to save the plot to PNG. */
	private JButton saveButton;

	/** Indicate whether the plot is still under drawing. */
	private boolean busy;

	/** The image for saving the plot. */
	private BufferedImage plotImage;
	
	/**
	 * The zoom level.
	 */
	private int zoomLevel;
	
	/** The interval between ticks on the plot. */
	private int tickStep = 10;

	/** The start year of the current time interval. */
	private int startYear;
	
    /**
     * True exactly when markerSymbols was non-null; then the first two characters of every
     * first-series label are stripped before drawing.
     */
    private boolean hasMarkers;
    
    private String[] markers;
	
	public PlotPanel(
			Jama.Matrix firstMatrix, 
			Jama.Matrix secondMatrix,
			String[] secondNames,
			String[] firstLabels,
			int startYear,
			String[] markerSymbols
			) {
		
		this.markers = markerSymbols;
		
		if( markerSymbols == null ) {
			hasMarkers = false;
		}
		else {
			hasMarkers = true;

		}
		
		/** Indicate whether the plot is still under drawing. */
		busy = false;

		/** The image for saving the plot. */
		plotImage = null;
		
		/** The zoom level. */
		zoomLevel = 1;
		
		this.startYear = startYear;
		
		secondLabels = secondNames;
		
		this.firstLabels = firstLabels;
		
		firstSeries = firstMatrix;
		
		secondSeries = secondMatrix;
		
		// The plot area is 1200 by 900 pixels inside a 50-pixel margin on each side, hence the
		// extra 100 in the size.
		plotWidth = 1200;
		
		plotHeight = 900;
		
		setSize(plotWidth + 100, plotHeight + 100);
		
		setVisible(true);
		
		fontSize = 6;
		
		passageLength = 20;		
		
		termLength = 20;
	}
	
	/**
	 * Fixed at plot width plus margins, whatever the zoom level or layout.
	 */
	@Override
	public final int getWidth() {
		
		return plotWidth + 100;
	}
	
	@Override
	public final int getHeight() {
		
		return plotHeight + 100;
	}
	
	@Override
	public final void paintComponent(final Graphics g){

		super.paintComponent(g);

		setBackground(Color.white);

		paintPlot(g, zoomLevel);

	}
	
	/**
	 * Every unzoomed coordinate is multiplied by zoomLevel, so savePlot can reuse this drawing at
	 * zoom 1.
	 */
	private void paintPlot(final Graphics g, final int zoomLevel) {

	
		g.setColor(Color.lightGray);
		
		// Horizontal axis at the vertical centre of the plot area.
		g.drawLine(   50*zoomLevel, 
				(50+plotHeight/2)*zoomLevel, 
				(50+plotWidth)*zoomLevel,
				(50+plotHeight/2)*zoomLevel);
		
		g.drawLine(
				(50+plotWidth/2)*zoomLevel, 
				50*zoomLevel, 
				(50+plotWidth/2)*zoomLevel, 
				(50+plotHeight)*zoomLevel);

		// Stars are drawn before pluses, so pluses end up on top where they overlap.
		drawStarSeries(g, 
				this.firstSeries, 
				Color.red, 
				this.firstLabels, 
				zoomLevel);
       
		drawPlusSeries(g, 
				this.secondSeries, 
				Color.blue, 
				this.secondLabels, 
				zoomLevel
				);
       
	}
	
	/**
	 * Renders at zoom 1 into an off-screen image and writes a PNG relative to the working
	 * directory; startYear 3 gives lsa_plot3-4.png.
	 */
	public final void savePlot() {
		
		this.zoomLevel = 1;
		
		plotImage = (BufferedImage) createImage(getWidth() * zoomLevel, getHeight() * zoomLevel);
		
		Graphics g = plotImage.getGraphics();
		
		g.setColor(Color.white);
		
		// paintPlot paints no background of its own, so the white fill has to come first.
		g.fillRect(0, 0, getWidth() * zoomLevel, getHeight() * zoomLevel);

		paintPlot(g, zoomLevel );
		
		File file = new File("lsa_plot" + startYear + "-" + (startYear+1) + ".png");
		
		try {
			
			ImageIO.write(plotImage, "png", file );

			repaint();
			
			JOptionPane.showMessageDialog(null, "The plot is saved to " + file.getAbsolutePath() + ".");
		
		}
		catch(IOException e) {
			JOptionPane.showMessageDialog(null, "The plot could not be saved to " + file.getAbsolutePath() + ": " + e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
			
		}
		
		this.zoomLevel = 1;

		repaint();

	}
	
	/**
	 * Draw the labels of a series as star marks at the positions given by two
	 * consecutive dimensions of the series.
	 * 
	 * @param g
	 *            the graphics to draw on.
	 * @param series
	 *            the series to draw.
	 * @param color
	 *            the color of the marks.
	 * @param labels
	 *            the labels of the points.
	 * @param zoomLevel
	 *            the zoom level.
	 */
	private void drawStarSeries(final Graphics g, 
			final Jama.Matrix series, 
			final Color color,
			final String[] labels, 
			final int zoomLevel
			) {
		
		int x1;
		int y1;
		
		for(int i=0; i<series.getRowDimension(); i++) {
			
			// Columns startYear and startYear+1 give the x and y of row i; labels needs at least
			// series.getRowDimension() entries.
			double x = series.get(i, startYear);
			double y = series.get(i, startYear+1);
			
			// Maps -1..1 onto the plot area: x=0 gives 650, x=1 gives 1250; y=1 gives 50, y=-1
			// gives 950, so larger y is drawn higher.
			x1 = (int) (x * plotWidth / 2.0 + plotWidth/2 + 50.0);
			y1 = plotHeight - (int)(y * plotHeight / 2.0) - plotHeight/2 + 50;
	
			
			Graphics2D g2 = (Graphics2D) g;
			
			String label = labels[i];
			
			// labels starting with the first marker keep the series color, the others are green
			if( hasMarkers ) {

				// startsWith runs before the null check below, so with markers every label must be
				// non-null and at least two characters long.
				if( label.startsWith( markers[0]) ) {
       	   		   
					 g2.setColor(color);
       	   		   
				}
				else {
       	   		   
					 g2.setColor(Color.GREEN);
				}
				label = label.substring(2);
				
			}
			else {
				g2.setColor(color);
			}
	
			g2.setFont(new Font("SansSerif", Font.BOLD, fontSize));
			
			// The 0.6 alpha stays set on the shared Graphics after this method returns.
			g2.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 
					0.6f));

			if( label != null ) {
				// At passageLength 20 a 25-character label becomes its first 18 characters plus
				// "..."; at 1 only the star is drawn.
				if( label.length() > this.passageLength ) {
					
					if( this.passageLength == 1 ) {
						
						label = "";
					}
					else {						
						label = label.substring(0, this.passageLength-2) + "...";
					}
				}	
				
				g2.drawString("* " + label, x1*zoomLevel, y1*zoomLevel);
			}
			
       	}
	
	}

	public final JPanel buildPanel() {
		
        JLabel zoomOutLabel;
        
        JLabel zoomInLabel;
		
        JPanel zoomPanel; 
		
		/** The top level panel. */
        JPanel topPanel = new JPanel();
        
        topPanel.setLayout(new BorderLayout());
        
        topPanel.add(this, BorderLayout.CENTER);
        
        zoomPanel = new JPanel();
        
        zoomPanel.setLayout(new FlowLayout());
        
        zoomOutLabel = new JLabel("Zoom -");
              
        zoomInLabel = new JLabel("Zoom +");
              
        // If loading an icon throws, the text labels created just above stay in place.
        try {
              	  
        	URL surl = this.getClass().getResource("/resources/zoomin.png");
              	  
        	zoomInLabel = new JLabel( new ImageIcon( surl ) );
              	  
        	surl = this.getClass().getResource("/resources/zoomout.png");
              
        	zoomOutLabel = new JLabel( new ImageIcon( surl ) );
              	  
        }
        catch(Exception e) {
        	  
        	System.err.println("Exception: ZoomablePanel: " + e.getMessage());

        }
        	
        
        // Range 1 to 50; the listener copies each change into fontSize and repaints.
        fontSizeSlider = new JSlider(JSlider.HORIZONTAL, 1, 50, this.fontSize);
        fontSizeSlider.setValue(fontSize);
        fontSizeSlider.setMajorTickSpacing(10);
        fontSizeSlider.setMinorTickSpacing(1);
        fontSizeSlider.setPaintTicks(true);
        fontSizeSlider.setPaintLabels(false);
        fontSizeSlider.addChangeListener(new FontSizeListener(this));
        
        // The minimum of 1 is why the label drawing special-cases a length of 1.
        passageLengthSlider = new JSlider(JSlider.HORIZONTAL, 1, 100, this.passageLength);
        passageLengthSlider.setValue(passageLength);
        passageLengthSlider.setMajorTickSpacing(10);
        passageLengthSlider.setMinorTickSpacing(2);
        passageLengthSlider.setPaintTicks(true);
        passageLengthSlider.setPaintLabels(false);
        passageLengthSlider.addChangeListener(new PassageLengthListener(this));
        
        termLengthSlider = new JSlider(JSlider.HORIZONTAL, 1, 100, this.termLength);
        termLengthSlider.setValue(termLength);
        termLengthSlider.setMajorTickSpacing(10);
        termLengthSlider.setMinorTickSpacing(2);
        termLengthSlider.setPaintTicks(true);
        termLengthSlider.setPaintLabels(false);
        termLengthSlider.addChangeListener(new TermLengthListener(this));
        
		
        saveButton = new JButton("Save");
        saveButton.setToolTipText("Save to PNG");  
        saveButton.addActionListener(new SavePlotImageListener(this));
        
        zoomInLabel.setToolTipText("Zoom In");
        zoomOutLabel.setToolTipText("Zoom Out");
        
        zoomPanel.add(zoomOutLabel);
        // zoomScroll and the two scroll bars are inherited from ZoomablePanel.
        zoomPanel.add(super.zoomScroll);
        zoomPanel.add(zoomInLabel);
        zoomPanel.add(new JLabel("Fontsize:"));
        zoomPanel.add(fontSizeSlider);
        zoomPanel.add(new JLabel("Term Length:"));
        zoomPanel.add(termLengthSlider);
        zoomPanel.add(new JLabel("Passage Length:"));
        zoomPanel.add(passageLengthSlider);
        
        zoomPanel.add(saveButton);
        
        topPanel.add(zoomPanel, BorderLayout.NORTH);
        
        topPanel.add(super.horizontalScroll,BorderLayout.SOUTH);
        topPanel.add(super.verticalScroll,BorderLayout.EAST);
        topPanel.setSize(this.getWidth(), this.getHeight());
         
        return topPanel;

	}
	
	/**
	 * Draw the labels of a series as plus marks at the positions given by two
	 * consecutive dimensions of the series.
	 * 
	 * @param g
	 *            the graphics to draw on.
	 * @param series
	 *            the series to draw.
	 * @param color
	 *            the color of the marks.
	 * @param labels
	 *            the labels of the points.
	 * @param zoomLevel
	 *            the zoom level.
	 */
	private void drawPlusSeries(final Graphics g,
			final Jama.Matrix series, 
			final Color color,
			final String[] labels, 
			final int zoomLevel) {
		
		
		
		// Same columns and mapping as drawStarSeries, but markers are ignored and termLength does
		// the truncating.
		for(int i=0; i<series.getRowDimension(); i++) {
			
			double x = series.get(i, startYear);
			double y = series.get(i, startYear+1);
			
			int x1 = (int) (x * plotWidth / 2.0 + plotWidth/2 + 50.0);
			
			int y1 = plotHeight - (int)(y * plotHeight / 2.0) - plotHeight/2 + 50;
	
			
			Graphics2D g2 = (Graphics2D) g;
			
       	    g2.setColor(color);

			g2.setFont(new Font("SansSerif", Font.BOLD, fontSize));
			
			g2.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 
					0.6f));
			
			String label = labels[i];

			// Labels must be non-null here; termLength 20 keeps 18 characters plus "...".
			if( label.length() > termLength ) {		
				if( this.termLength == 1 ) {
					label = "";
				}
				else {						
					label = labels[i].substring(0, this.termLength-2) + "...";
				}
			}	
			g2.drawString("+" + label, x1*zoomLevel, y1*zoomLevel);
       	}
	
	}
	
}
