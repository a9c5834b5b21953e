package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A line graph for numerical values.
 */
public final class SeriesPlotPanel extends JPanel
{
    private boolean showValues; // if true, numerical values will be shown along the line graph
    private ArrayList dataLines;
    private DecimalFormat valueFormat;
    private int labelInterval; // display labels for every k ticks
 
    /**
     * Each entry must have the form label\tvalue. More than 20 entries trigger two prompts: one
     * for whether to show values, one for the label spacing.
     */
    public SeriesPlotPanel(String[] dataLines)
    {
        super();

        showValues = true; // by default, values will be shown
        labelInterval = 1; // by default, show labels for every bar
        
        // if there are more than 20 data points, ask whether to display the numerical value for each data point
        if( dataLines.length > 20 ) {
            String answer = JOptionPane.showInputDialog(null, "Show data values? Y/N");
            if ( answer != null && answer.toLowerCase().startsWith("y") ) {
                showValues = true;
            }
            else {
                showValues = false;
            }
            
            labelInterval = 1;
            answer = JOptionPane.showInputDialog(null, "Show labels every k ticks: 1 for consecutive");
            // A non-numeric answer falls back to 1, which labels every point.
            try {
                labelInterval = Integer.parseInt( answer );
                if ( labelInterval == 0 ) {
                    labelInterval = 1;
                }
            }
            catch (Exception e) {
                labelInterval = 1;
            }
        }
        
        this.dataLines = new ArrayList();
        this.dataLines.addAll( Arrays.asList( dataLines )); // each String has the form label\tvalue
        this.setPreferredSize(new Dimension(500, 300));

        this.setOpaque(true);
        this.setBackground(Color.WHITE);
    }

    /**
     * The data strings are parsed again on every repaint.
     */
    @Override
    public final void paint(Graphics g )
    {
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;
        
        g2.setColor(Color.blue);
        g2.setBackground(Color.white );
        
        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING, 
            RenderingHints.VALUE_ANTIALIAS_ON); 
        
        g2.setRenderingHint(
            RenderingHints.KEY_INTERPOLATION, 
            RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);   

        int numDataPoints = this.dataLines.size();
        
        int panelWidth = getWidth();
        int panelHeight = getHeight();
        float yMax = 0; // maximum value in the data set
        String [] labels = new String[numDataPoints];
        float [] values = new float[numDataPoints];
        
        // One malformed entry (no tab, or a non-numeric value) stops the whole paint, leaving only
        // the white background.
        try {
            
            for (int i = 0; i < numDataPoints; ++i) {
                String datum = (String) dataLines.get(i);
                String [] parts = datum.split("\t");
                labels[i] = parts[0];
                values[i] = Float.parseFloat(parts[1]);

                // yMax starts at 0, so the scale below uses the largest positive value. With
                // height 300 the scale is 250/yMax, which puts yMax at y=30 and zero on the
                // baseline at y=280.
                yMax = (values[i] > yMax ? values[i] : yMax);
            }
        }
        catch(Exception e) {
            System.err.println("DefaultPlot(91): " + e.getMessage());
            return;
        }

        // scale parameter for the data points, bottom 20 is for margin
        float barScale = (panelHeight - 50) / yMax;

        // The width is split into n+1 equal slots and point i sits at x*(i+1). With width 500 and
        // 4 points, x=100 and the points fall at 100, 200, 300 and 400.
        int x = (int) ((float) panelWidth / (numDataPoints + 1)); // location of the first data point at the X-axis

        // draw the X-axis
        g2.setColor(new Color(100, 100, 100, 80 ));
        // The axis runs from the first point to 30 px past the last one.
        g2.drawLine(x, panelHeight - 20, x * numDataPoints + 30, panelHeight - 20);
        
        // Values are drawn with two decimals.
        valueFormat = new DecimalFormat("####.00");

        for (int i = 0; i < numDataPoints; ++i) {
            // draw a faded line segment
            g2.setColor(new Color(100, 100, 200, 80));
            g2.drawLine( 
                    x * (i + 1), 
                    panelHeight - 20 - (int) (values[i] * barScale), 
                    x * (i + 1), 
                    panelHeight - 20);
            
            // Set the data point as a solid dot
            g2.setColor(new Color(255, 20, 20, 150));
            g2.fillOval(
                    x * (i + 1) - 2,
                    panelHeight - 20 - (int) (values[i] * barScale) - 2,
                    5,
                    5 );

            // Draw a line (from point i to i+1)
            if ( i < numDataPoints -1 ) {
                g2.drawLine(
                        x * (i + 1),
                        panelHeight - 20 - (int) (values[i] * barScale),
                        x * (i+1+1),
                        panelHeight - 20 - (int)(values[i+1] * barScale));
            }

            g2.setColor(new Color(20, 20, 255, 255));
            // labelInterval thins out both values and labels. With 3, only points 0, 3, 6, … get
            // text, but every point still gets its dot and segment.
            if (this.showValues && (i % this.labelInterval == 0) ) {
                // Display the value of the data point above it
                g2.drawString(
                        String.valueOf( valueFormat.format(values[i]) ),
                        x * (i + 1) + 2,
                        panelHeight - 20 - (int) (values[i] * barScale) - 2 );
            }
            
            if ( (i % this.labelInterval == 0) ) {
                // Display the label
                g2.drawString(labels[i], x * (i + 1), panelHeight - 8);
            }
        }
    } // paint()

}
