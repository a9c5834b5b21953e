/*
 * Draws a legend strip for one attribute of a Weka Instances model; callers set model and then
 * call selectIndex. For a numeric attribute paintComponent draws a gradient bar with labelled min,
 * max and, room allowing, middle ticks. For any other attribute it adds one clickable SeriesLabel
 * per value, colored from the palette in one or two rows, and rebuilds them when the width differs
 * from cachedWidth. The labels' click listener reaches the palette, components and listeners lists
 * through the static accessors.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

import weka.core.Instances;
import weka.core.Utils;
import weka.gui.visualize.VisualizeUtils;

public final class YearSlider extends JPanel
{
  /**
   * Set by selectIndex; until then paintComponent paints only the background.
   */
  private boolean ready = false;
  private boolean numeric = false;

  private final int barHeight = 5;
  private double maxValue, minValue;
  private final int tickLength = 5;
  private FontMetrics fontMetrics = null;
  private Font font = null;
  /**
   * Pixel inset on each side: for numeric attributes the width of the wider of the min and max
   * strings, otherwise 0. It stays 0 if selectIndex ran before font metrics existed, which makes
   * paintComponent call selectIndex again.
   */
  private int margin = 0;
  private int decimals;

  /**
   * Width the labels were last laid out for; -9000 matches no real width, so storing it forces a
   * rebuild on the next paint.
   */
  private int cachedWidth = -9000;

  /**
   * Must be set before selectIndex, which reads it without a null check.
   */
  public Instances model = null;
  
  private int index;
  
  // color variables
  private ArrayList palette;
  /**
   * Each component here is repainted after a label's color is changed.
   */
  private ArrayList components = new ArrayList();
  /**
   * Each listener here receives an ActionEvent after a label's color is changed.
   */
  private ArrayList listeners = new ArrayList();
  /**
   * Palette entry k starts from baseColors[k % 10]; entries 10 and above are adjusted k / 10 * 2
   * times.
   */
  private Color[] baseColors =
      { Color.blue, Color.red, Color.green, Color.cyan, 
       Color.pink, new Color (255, 0, 255), Color.orange, 
       new Color (255, 0, 0), new Color (0, 255, 0), Color.white };
  
  /** Create a default selector.
   */
  public YearSlider()
  {
    palette = new ArrayList(10);
    
    // The list is empty here, so entries 0 to 9 are filled with dim_count 0, leaving the palette
    // equal to baseColors.
    for (int i = palette.size(); i < 10; ++i)
    {
      Color color = baseColors[i % 10];
      int dim_count = i / 10 * 2;
      for (int j = 0; j < dim_count; ++j) color = color.darker();
      palette.add(color);
    }    
  }
  
  /**
   * Creates the font once: 12-point monospaced, or 11-point if the panel is shorter than three
   * ascents; later calls only reapply it.
   */
  private void applyFont(Graphics g)
  {
    if (fontMetrics == null)
    {
      font = new Font("Monospaced",Font.PLAIN,12);
      fontMetrics = g.getFontMetrics(font);
      if (getHeight() < 3*fontMetrics.getAscent())
      {
	font = new Font("Monospaced",Font.PLAIN,11);
	fontMetrics = g.getFontMetrics(font);
      }
    }
    g.setFont(font);
  }
  
  /** Set the category for this selector using the category
   * index of the parent model as an input.
   * 
   * @param i an int corresponding to the current category
   * in the parent model
   */
  public final void selectIndex(int i)
  {
    // Does nothing for a model with no attributes; a null model throws here.
    if (model.numAttributes() > 0)
    {
      index = i;
      if (model.attribute(index).isNumeric())
      {
	numeric = true;
	// Locals shadow the fields; starting at the infinities lets the first non-missing value
	// replace both.
	double minValue = Double.POSITIVE_INFINITY,
	  maxValue = Double.NEGATIVE_INFINITY;
	for (int j = 0; j < model.numInstances(); ++j)
	{
	  if (!model.instance(j).isMissing(index))
	  {
	    double tmpValue;
	    if ((tmpValue = model.instance(j).value(index)) < minValue) minValue = tmpValue;
	    if (tmpValue > maxValue) maxValue = tmpValue;
	  }
	}
	// No instances or every value missing: the range collapses to 0 to 0.
	if (minValue == Double.POSITIVE_INFINITY)
	{
	  minValue = maxValue = 0.0;
	}
	this.minValue = minValue;
	this.maxValue = maxValue;

	// Field widths for the formatter. For example, 1234.5 gives leftMax 3 (floor of log10 1234)
	// and rightMax 5 (3 + 2), so the width is 9. Any rightMax above VisualizeUtils.MAX_PRECISION
	// falls back to 1.
	int digits = (int)(Math.abs(maxValue));
	double decimals = (Math.abs(maxValue) - digits);
	int leftMax = 0;
	if (digits > 0) leftMax = (int)(Math.log((double)digits)/Math.log(10.0));
	else leftMax = 1;
	int rightMax = 0;
	if (decimals > 0.0) rightMax = (int)Math.abs(Math.log(Math.abs(maxValue))/Math.log(10.0))+2;
	else rightMax = 1;
	if (rightMax > VisualizeUtils.MAX_PRECISION) rightMax = 1;
	this.decimals = rightMax;
	String maxString = Utils.doubleToString(maxValue,leftMax + 1 + rightMax,rightMax);
	// margin stays 0 here if no paint has created the font metrics yet.
	if (fontMetrics != null) margin = fontMetrics.stringWidth(maxString);
	int digits2 = (int)(Math.abs(minValue));
	double decimals2 = (Math.abs(minValue) - digits2);
	int leftMin = 0;
	if (digits2 > 0) leftMin = (int)(Math.log((double)digits2)/Math.log(10.0));
	else leftMin = 1;
	int rightMin = 0;
	if (decimals2 > 0.0) rightMin = (int)Math.abs(Math.log(Math.abs(minValue))/Math.log(10.0))+2;
	else rightMin = 1;
	if (rightMin > VisualizeUtils.MAX_PRECISION) rightMin = 1;
	this.decimals = rightMin;
	String minString = Utils.doubleToString(minValue,leftMin + 1 + rightMin,rightMin);
	// margin becomes the wider of the two strings, so the end labels, centered on the bar ends,
	// stay inside the panel.
	if (fontMetrics != null) if (fontMetrics.stringWidth(minString) > margin)
	  margin = fontMetrics.stringWidth(minString);
	

	ready = true;
	
	repaint();
	return;
      }
      else if (model.attribute(index).numValues() > palette.size())
      {
	if (model.attribute(index).isNominal())
	{
	  /* extend the palette if there are more entries than
	   * predefined colors */
	  for (int k = palette.size(); k < model.attribute(index).numValues(); ++k)
	  {
	    Color color = baseColors[k % 10];
	    int dim_count = k / 10 * 2;
	    for (int j = 0; j < dim_count; ++j) color = color.brighter();
	    palette.add(color);
	  }
	}
      }
      // Every non-numeric attribute ends here; resetting cachedWidth makes the next paint rebuild
      // the labels.
      numeric = false;
      margin = 0;
      ready = true;
      cachedWidth = -9000;
      repaint();
    }
  }

  @Override
  public final void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    if (ready)
    {
      if (numeric)
      {
	// Clearing cachedWidth and the child labels means a later switch to a non-numeric attribute
	// rebuilds its labels from scratch.
	cachedWidth = -9000;
	this.removeAll();
	applyFont(g);
	// Recomputes margin now that applyFont has created the font metrics.
	if (margin == 0) selectIndex(index);
	int width = getWidth();
	double shade = 15.0;
	// Red rises from 15 toward 255 across the bar while blue falls and green stays 150; for width
	// 400 and margin 50 there are 300 columns and shadeDelta is 0.8.
	double shadeDelta = 240.0/((double)width - margin*2.0);
	int ascent = fontMetrics.getAscent();
	for (int i = margin; i < width - margin; ++i)
	{
	  g.setColor(new Color((int)shade,150,(int)(255.0 - shade)));
	  g.drawLine(i,0,i,barHeight);
	  shade += shadeDelta;
	}
	int digits = (int)(Math.abs(maxValue));
	double decimals = (Math.abs(maxValue) - digits);
	int leftMax = 0;
	if (digits > 0) leftMax = (int)(Math.log((double)digits)/Math.log(10.0));
	else leftMax = 1;
	int rightMax = 0;
	if (decimals > 0.0) rightMax = (int)Math.abs(Math.log(Math.abs(maxValue))/Math.log(10.0))+2;
	else rightMax = 1;
	if (rightMax > VisualizeUtils.MAX_PRECISION) rightMax = 1;
	this.decimals = rightMax;
	String maxString = Utils.doubleToString(maxValue,leftMax + 1 + rightMax,rightMax);
	int maxLength = fontMetrics.stringWidth(maxString);
	// The axis and end labels appear only if the panel is wider than twice the max string, and the
	// middle tick only if wider than three times.
	if (width > 2*maxLength)
	{
	  g.setColor(Color.black);
	  g.drawLine(margin,10,
	      width - margin,10);
	  g.drawLine(width - margin,
	      10,width - margin,15);
	  g.drawString(maxString,width - margin - maxLength/2,ascent + 15);
	  g.drawLine(margin,10,margin,15);
	  int digits2 = (int)(Math.abs(minValue));
	  double decimals2 = (Math.abs(minValue) - digits2);
	  int leftMin = 0;
	  if (digits2 > 0) leftMin = (int)(Math.log((double)digits2)/Math.log(10.0));
	  else leftMin = 1;
	  int rightMin = 0;
	  if (decimals2 > 0.0) rightMin = (int)Math.abs(Math.log(Math.abs(minValue))/Math.log(10.0))+2;
	  else rightMin = 1;
	  if (rightMin > VisualizeUtils.MAX_PRECISION) rightMin = 1;
	  this.decimals = rightMin;
	  String minString = Utils.doubleToString(minValue,leftMin + 1 + rightMin,rightMin);
	  int minLength = fontMetrics.stringWidth(minString);
	  g.drawString(minString,margin - minLength/2,ascent + 15);
	  if (width > 3*maxLength)
	  {
	    double middle = minValue + (maxValue - minValue)/2;
	    g.drawLine(margin + (width - 2*margin)/2,10,margin + (width - 2*margin)/2,15);
	    int digits3 = (int)(Math.abs(middle));
	    double decimals3 = (Math.abs(middle) - digits3);
	    int leftMid = 0;
	    if (digits3 > 0) leftMid = (int)(Math.log((double)digits3)/Math.log(10.0));
	    else leftMid = 1;
	    int rightMid = 0;
	    if (decimals3 > 0.0) rightMid = (int)Math.abs(Math.log(Math.abs(middle))/Math.log(10.0))+2;
	    else rightMid = 1;
	    if (rightMid > VisualizeUtils.MAX_PRECISION) rightMid = 1;
	    this.decimals = rightMid;
	    String midString = Utils.doubleToString(middle,leftMid + 1 + rightMid,rightMid);
	    int midLength = fontMetrics.stringWidth(midString);
	    g.drawString(midString,margin + (width - 2*margin)/2 - midLength/2,
		ascent + 15);
	  }

	}
	return;
      }
      /* if we have a non-empty parent model and a parent model with series (and the
       * model's cells aren't cached)... */
      if (model != null && model.numInstances() > 0 && model.numAttributes() > 0 &&
	  cachedWidth != this.getWidth())
      {
	this.removeAll();
	cachedWidth = this.getWidth();

	applyFont(g);

	int labelCount = model.attribute(index).numValues();
	int longestLabelLength = 0;
	int longestLabelIndex = 0;
	int width = this.getWidth();
	int ascent = fontMetrics.getAscent();
	for (int i = 0; i < labelCount; ++i)
	  if (model.attribute(index).value(i).length() > longestLabelLength)
	  {
	    longestLabelLength = model.attribute(index).value(i).length();
	    longestLabelIndex = i;
	  }

	// The value with the most characters sets the slot width for all labels; with a monospaced
	// font it is also the widest.
	int requiredWidth = fontMetrics.stringWidth(model.attribute(index).value(longestLabelIndex));
	int rows;
	// One row if every label gets a slot of requiredWidth plus tickLength; width 300, margin 0 and
	// requiredWidth 45 give 300 / 50 = 6 slots.
	if ((width - 2*margin)/(requiredWidth + tickLength) >= labelCount)
	  rows = 1;
	else rows = 2;
	int xLocation = margin;
	int yLocation = ascent + 1;
	// With two rows the first takes labelCount / 2, rounded down, and the second the rest, so 7
	// labels split 3 and 4.
	int rowSize = rows == 1 ? (labelCount) : 
	  (labelCount)/2;
	for (int i = 0; i < rowSize; ++i)
	{
	  g.setColor((Color)palette.get(i % palette.size()));
	  // When slots would overflow the inner width, labels are trimmed and packed by their own
	  // width plus 2 pixels instead of spaced evenly.
	  if (rowSize*requiredWidth > width - (margin << 1))
	  {
	    String temp = model.attribute(index).value(i);
	    int oldRequiredWidth = fontMetrics.stringWidth(temp);
	    if (oldRequiredWidth > (width - (margin << 1))/rowSize)
	    {
	      // Characters to drop are estimated from the average character width: 80 pixels over 10
	      // characters is 8, and with a 50-pixel share (80 - 50) / 8 removes 3 characters.
	      int charSize = oldRequiredWidth/temp.length();
	      int charsRemoved = (oldRequiredWidth - 
		  (width - (margin << 1))/rowSize)/charSize;
	      if (charsRemoved <= 0) charsRemoved = 0;
	      temp = temp.substring(0,temp.length()-charsRemoved);
	      oldRequiredWidth = fontMetrics.stringWidth(temp);
	    }
	    SeriesLabel label = 
		new SeriesLabel(this,temp,i);
	    label.setFont(g.getFont());
	    label.setSize(fontMetrics.stringWidth(label.getText()),
		fontMetrics.getAscent() + 4);
	    this.add(label);
	    label.setLocation(xLocation,yLocation);
	    ArrayList tempColor = palette;
	    int tempInt = i % tempColor.size();
	    label.setForeground((Color)tempColor.get(tempInt));
	    xLocation += oldRequiredWidth + 2;
	  }
	  else
	  {
	    SeriesLabel label = 
		new SeriesLabel(this,model.attribute(index).value(i),i);
	    label.setFont(g.getFont());
	    label.setSize(fontMetrics.stringWidth(label.getText()),
		fontMetrics.getAscent() + 4);
	    this.add(label);
	    label.setLocation(xLocation,yLocation);
	    ArrayList tempColor = palette;
	    int tempInt = i % tempColor.size();
	    label.setForeground((Color)tempColor.get(tempInt));
	    xLocation += (width - (margin << 1))/rowSize;
	  }
	}
	xLocation = margin;
	// The second row sits one tick length plus one ascent lower; with a single row index2 equals
	// labelCount and this loop adds nothing.
	yLocation += tickLength + ascent;
	int index2 = rowSize;
	rowSize = labelCount - rowSize;
	for (int i = index2; i < labelCount; ++i)
	{
	  g.setColor((Color)palette.get(i % palette.size()));
	  if ((rowSize + 1)*requiredWidth > width - (margin << 1))
	  {
	    String temp = model.attribute(index).value(i);
	    int oldRequiredWidth = fontMetrics.stringWidth(temp);
	    if (oldRequiredWidth > (width - (margin << 1))/(rowSize + 1))
	    {
	      int charSize = oldRequiredWidth/temp.length();
	      int charsRemoved = (oldRequiredWidth - 
		  (width - (margin << 1))/rowSize)/charSize;
	      if (charsRemoved <= 0) charsRemoved = 0;
	      temp = temp.substring(0,temp.length()-charsRemoved);
	      oldRequiredWidth = fontMetrics.stringWidth(temp);
	    }
	    SeriesLabel label = 
		new SeriesLabel(this,temp,i);
	    label.setFont(g.getFont());
	    label.setSize(fontMetrics.stringWidth(label.getText()),
		fontMetrics.getAscent() + 4);
	    this.add(label);
	    label.setLocation(xLocation,yLocation);
	    ArrayList tempColor = palette;
	    int tempInt = i % tempColor.size();
	    label.setForeground((Color)tempColor.get(tempInt));
	    xLocation += oldRequiredWidth + 2;
	  }
	  else
	  {
	    SeriesLabel label = 
		new SeriesLabel(this,model.attribute(index).value(i),i);
	    label.setFont(g.getFont());
	    label.setSize(fontMetrics.stringWidth(label.getText()),
		fontMetrics.getAscent() + 4);
	    add(label);
	    label.setLocation(xLocation,yLocation);
	    ArrayList tempColor = palette;
	    int tempInt = i % tempColor.size();
	    label.setForeground((Color)tempColor.get(tempInt));
	    xLocation += (width - (margin << 1))/rowSize;
	  }
	}
      }
    }
  }

  /* accessors used by the labels' click listener */
  static ArrayList paletteOf(YearSlider slider)
  {
    // Returns the live list, so a color set through it is used at the next label rebuild.
    return slider.palette;
  }

  static int resetCachedWidth(YearSlider slider)
  {
    // Forces the next paint of a non-numeric attribute to rebuild its labels; the returned value
    // is that same sentinel.
    slider.cachedWidth = -9000;
    return -9000;
  }

  static ArrayList componentsOf(YearSlider slider)
  {
    return slider.components;
  }

  static ArrayList listenersOf(YearSlider slider)
  {
    return slider.listeners;
  }
}
