/*
 * Swing panel that draws a list of scored terms as a scatter plot. x comes from primary, y from
 * secondary, the disc radius from tertiary, and the gray level from the time parsed out of each
 * label. The constructor stores fixed axis and color ranges. showFrame puts the panel in its own
 * window, and paintComponent maps data to pixels from the current panel size on each paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;

public final class ScatterPlotPanel
  extends BaseGraphPanel
{
  private ArrayList points;
private int width, height;
private float xMin, xMax, yMin, yMax, colorMin, colorMax;
  private String title;
  private MonthCodec colorScale;
  public ScatterPlotPanel(ArrayList points,String title, float xMin, float xMax, float yMin, float yMax,float colorMin,float colorMax)
  {
    this.points=points;
    this.title = title;

    width=800;
    height=600;

    this.xMin = xMin;
    this.xMax = xMax;
    this.yMin = yMin;
    this.yMax = yMax;
    this.colorMin = colorMin;
    this.colorMax = colorMax;

    setBackground(Color.white);

    colorScale=new MonthCodec();
  }

  public final void showFrame()
  {
    JFrame frame =new JFrame(title);

    frame.getContentPane().add(this);
    frame.setSize(width, height);

    frame.setLocationRelativeTo(frame);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setVisible(true);
  }
  @Override
  public final void paintComponent(Graphics g)
  {
    panelWidth=getWidth();
    panelHeight=getHeight();

    g.setColor(Color.white);
    g.fillRect(0, 0, panelWidth, panelHeight);

    g.setColor(Color.lightGray);
    g.drawLine(10, 10, panelWidth-10, 10);
    g.drawLine(10, 10, 10, panelHeight-10);
    g.drawLine(panelWidth-10, 10, panelWidth-10, panelHeight-10);
    g.drawLine(10, panelHeight-10, panelWidth-10, panelHeight-10);

    g.drawString("centrality variation: high",12,25);
    g.drawString("low <<< modularity variation >>> high",panelWidth/2-30,panelHeight-20);
    g.drawString("centrality variation: low",12,panelHeight-20);

    g.setColor(Color.BLACK);

    // Pads each data range by 10 on both sides and scales it to the panel. With width 800, xMin 0
    // and xMax 60, sx is 10 and tx is 100, so x = 0 lands at 100 px and x = 60 at 700.
    float sx = panelWidth/(xMax-xMin+20);
    float tx = -sx*(xMin-10);
    // sy is negative, so larger secondary values sit higher: yMax + 10 maps to the top edge and
    // yMin - 10 to the bottom.
    float sy = panelHeight/(yMin-yMax-20);
    float ty = -sy*(yMax+10);

    DecimalFormat format=new DecimalFormat("##.###");

    TermScore r;
    g.setFont(new Font("Arial",Font.PLAIN,10));

    for(Iterator citer = points.iterator(); citer.hasNext();)
    {
      r=(TermScore)citer.next();
      // The radius is half of tertiary, truncated; a tertiary below 2 leaves only the dark center
      // dot.
      int size=(int)(r.tertiary/2);
      int x=(int)(sx*r.primary+tx);
      int y=(int)(sy*r.secondary+ty);
      float gray = 0.5f;
      // Gray runs from black at colorMin to white at colorMax, and parsed times must stay in that
      // range because Color rejects components outside 0 to 1. An empty color range falls back to
      // mid gray.
      if (colorMax > colorMin)
        gray = (colorScale.parseTime(r.label) - colorMin) / (colorMax - colorMin);
      g.setColor(new Color(gray, gray, gray));
      g.fillOval(x-size, y-size, 2*size, 2*size);
      g.setColor(Color.darkGray);
      g.fillOval(x-1, y-1, 2, 2);
      g.setColor(Color.black);
      // The label goes at the disc's lower right, and secondary is shown divided by 100.
      g.drawString(format.format(r.primary)+", "+format.format(r.secondary/100)+ " "+r.category, x+size,y+size);

    }
    // Calling repaint here queues another paint, so the panel keeps redrawing while it is shown.
    repaint();
  }

}
