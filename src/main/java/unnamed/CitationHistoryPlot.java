/*
 * Builds a Swing panel that plots how often a cited node is cited in each time slice and lists the
 * articles that cite it. The constructor loads burst data with loadBursts, counts the node's
 * citing strings per slice, gathers matching records from CiteSpace.recordsByYear, sorts them by
 * times cited and fills the list, split pane and control bar. paintComponent draws the grid, the
 * count line and the slice labels from the counts and scale fields set in the constructor, and it
 * recomputes burstStart and burstEnd from the node's burst statistics. A click on a list line
 * shows that record as HTML with links. exportCitations and savePlot write files into a nodes
 * folder under outputDir.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class CitationHistoryPlot extends JPanel implements MouseListener
{
	JPanel controlPanel;
    JSplitPane splitPane;
    private JTextArea citationArea;
    private JEditorPane detailPane;
    private JButton savePlotButton, exportButton;
    JSlider fontSizeSlider; 
    JTextField fontSizeField; 
    /**
     * Size of the legend font; paintComponent also uses it to place slice labels this many pixels
     * plus two below the axis.
     */
    int fontSize; 
    private int initialFontSize; 
	Font legendFont; // for graph legend area
	private GraphNode context;
	/**
	 * Interval objects in time order; every per-slice array below is indexed by position in this
	 * list.
	 */
	private ArrayList slices;
	private int[] citationCounts; 
	private String[] sliceLabels;
	
	/**
	 * Highest per-slice count; it fixes the vertical scale and the number of row lines.
	 */
	private int maxCount = 0;
	private int marginX;
	private int marginY;
	private int columnWidth;
	/**
	 * Pixels per citation, so a slice with n citations is drawn n * rowHeight above the bottom
	 * margin.
	 */
	private int rowHeight;
	
	public int plotWidth;
	public int plotHeight;
	
	public int phraseCount;
	
	private boolean dirty;
	private Set phrases; // keywords list
	/**
	 * The text area's own line-selection action, run on each click so the whole clicked line
	 * becomes the selection.
	 */
	private Action selectAction;
	private String outputDir; 
	/**
	 * Burst records keyed by article key, or null when no burst file could be read.
	 */
	private Map burstMap;
	
	/**
	 * Display key of each citing article mapped to its highlighted HTML; the keys match the third
	 * column of the list lines.
	 */
	private Map citingHtml; 
	/**
	 * Slice indices of the burst span, or -1 when the node has no burst; paintComponent may
	 * overwrite both.
	 */
	private int burstStart; 
	private int burstEnd; 
	private int focusYear; // publication year of the cited article 
	private float burstStrength; 
	private ArrayList citingArticles;
	
	/**
	 * Only the burst data, plot size and margins are set up for every node; all remaining state
	 * and widgets are built only when context.article is non-null.
	 */
	public CitationHistoryPlot(
		ArrayList slices, 
		GraphNode context, 
		String outputDir
		)
	{
		super.setBackground(Color.WHITE);
		this.context = context;
		this.slices = slices;
		this.outputDir = outputDir;
		int count = slices.size();

		// Lookups below check for null, because loadBursts returns null when there is no file or
		// the read fails.
		this.burstMap = loadBursts(slices, outputDir);
		// Kept as the strength when neither articleStats nor a burst record supplies one.
		this.burstStrength = 0.05f; 
		if(context.articleStats != null)
		{
			this.burstStrength = context.articleStats.burstStrength;
		}
		
    	// The plot takes 80% of the screen; on a 1920x1080 screen that gives 1536x864.
    	plotWidth = (int)(0.8 * this.getToolkit().getScreenSize().getWidth());
    	plotHeight = (int)(0.8 * this.getToolkit().getScreenSize().getHeight());
	    
		marginX = 50;
		marginY = 50;
		this.phrases = new TreeSet();
		this.citingHtml = new TreeMap();
		
		ArticleRecord record = context.article;
		this.citingArticles = new ArrayList();
		if(record != null)
		{
			// Throws NumberFormatException if the record's year is not a plain integer.
			this.focusYear = Integer.parseInt(record.year);
			int pos = 0;
			citationCounts = new int[count];
			sliceLabels = new String[count];
			maxCount = 0;

			
			// The record's begin and end times are turned into slice positions so paintComponent
			// can thicken the line over that span.
			if(burstMap != null && burstMap.containsKey(record.getKey()))
			{
				int count0 = 0;
				BurstRecord burst = (BurstRecord)burstMap.get(record.getKey());
				float beginTime = burst.beginTime;
				float endTime = burst.endTime;
				burstStart = Interval.indexOfYear(slices, (int)beginTime);
				burstEnd = Interval.indexOfYear(slices, (int)endTime);
				count0 = burst.count;
				this.burstStrength = burst.burstStrength;
			}
			else
			{
				burstStart = -1; // no burst exists
				burstEnd = -1; // no burst exists
			}

			String[] citations;
			
			for(int i=0; i<count; i++){			
				
				// A null result counts as zero citations; the TreeSet keeps each citing string
				// once, even when it occurs in several slices.
				if((citations = record.getStringsInRange((Interval)slices.get(i))) != null) 
				{
					citationCounts[pos] = citations.length;
					phrases.addAll(Arrays.asList(citations));
				}
				else
				{
					citationCounts[pos] = 0;
				}
				
				if (citationCounts[pos] > maxCount)
				{
					maxCount = citationCounts[pos];
				}
				sliceLabels[pos] = ((Interval)slices.get(i)).label;
				pos++;
			}

			// Spreads the slices across the width inside both margins, e.g. (1536 - 100) / 10
			// slices = 143 pixels.
			columnWidth = (int)((plotWidth - marginX*2)/(float)count);
			
			// E.g. (864 - 100) / 20 = 38 pixels per citation. When maxCount exceeds the usable
			// height the result truncates to 0, so the plot is made taller instead: maxCount 1000
			// gives plotHeight 1100 and rowHeight 1.
			rowHeight = (int)((plotHeight - marginY*2)/(float)maxCount);
			if(rowHeight == 0){
				plotHeight = maxCount + 100;
				rowHeight = (int)((plotHeight - marginY*2)/(float)maxCount);
			}
			
			phraseCount = phrases.size();
			
			// Collect the citing records of each cited phrase.
			Iterator it;
			// Each element maps a citing string to its record, so one string can yield a record
			// from every map that contains it.
			List records = CiteSpace.recordsByYear;
			ArticleRecord lastCiting; 
			if(records != null && !records.isEmpty())
			{
				TreeMap refMap;
				it = this.phrases.iterator();
				int size = records.size();
				while (it.hasNext()) 
				{
					String phrase = (String) it.next();		   
					for (int i = 0; i < size; i ++) 
					{
						refMap = (TreeMap)records.get(i);
						if (!refMap.containsKey(phrase)) continue;//next i
							
						lastCiting = (ArticleRecord)refMap.get(phrase);
						this.citingArticles.add(lastCiting);
					}
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null, "No additional information available.");
			}

			// The second dialog appears only when records were loaded but none matched, so the
			// user never sees both.
			if(citingArticles.isEmpty())
			{
				if(records != null && !records.isEmpty())
				{
					JOptionPane.showMessageDialog(null, "No additional information available.");
				}
			}
			else
			{
				Map citers = new HashMap();
				ArticleRecord lastRecord;
				String lastRecordKey;
				int pos0;
				String key;
				String[] temp;
				String queryTerm = this.context.getLabel();
				Iterator iterator = this.citingArticles.iterator();
				while(iterator.hasNext())
				{
					lastRecord = (ArticleRecord)iterator.next();
					key = lastRecord.getKey();
					// MEDLINE keys are shortened for display, e.g. "Smith J, 2010, MEDLINE PMID
					// 123, X" becomes "PubMed ( 2010) PMID:123"; the offset 14 is the length of
					// the marker.
					pos0 = key.indexOf(" MEDLINE PMID ");
					if(pos0 > 0)
					{
						temp = key.split(",");
						key = "PubMed (" + temp[1] + ") PMID:" + key.substring(pos0+14).split(",")[0];
					}

					// If two records share a display key, the later count and HTML replace the
					// earlier ones.
					citers.put(key, lastRecord.parseTimesCitedRobust());
					
					lastRecordKey = lastRecord.toRecordText(true);
					
					String hReferenceHTML;
					// For a label that starts with "*", the stars are stripped and "*" plus the
					// bare term is highlighted. Otherwise the label is matched literally. Every
					// occurrence is wrapped.
					if(queryTerm.startsWith("*"))
					{
						String bareTerm = queryTerm.replaceAll("\\*", "");
						hReferenceHTML = lastRecordKey.replace("*" + bareTerm, "<span style=\"background-color:#B0E0E6;\">*" + bareTerm + "</span>");
					}
					else
					{
						hReferenceHTML = lastRecordKey.replace(queryTerm, "<span style=\"background-color:#B0E0E6;\">" + queryTerm + "</span>");
					}
					
					this.citingHtml.put(key, hReferenceHTML); 
				}

				// The string set is no longer needed; phraseCount still keeps its size.
				this.phrases = null;
				Map<String, Integer> unsorted = citers;
				
				// Max to min
				Map<String, Integer> sortedk = 
				unsorted.entrySet()
				.stream()
				.sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
				(e1, e2) -> e2, LinkedHashMap::new));
							
						
				this.citationArea = new JTextArea(30, 50);
				citationArea.setEditable(false);
				citationArea.setToolTipText("Click on a line to show more detail. ");
				citationArea.append("#\tCitations\tCiting Article\n");

				
				int pos1 = 1;
				it = sortedk.keySet().iterator();
				int hits;
				while (it.hasNext()) 
				{
					key = (String)it.next();
					hits = sortedk.get(key);
					// Lines have the form "n.\tcount\tkey"; mouseClicked splits on tabs and uses
					// the third field to find the HTML.
					citationArea.append(pos1++ + "." + "\t" + hits + "\t" + key + "\n");
				}
				// Scrolls the list back to the first line after appending.
				citationArea.setCaretPosition(0);
			}

			// Finds the built-in line-selection action by name; selectAction stays null if there
			// is no list yet or no action has that name.
			final String name1 = "select-line";
			
			Action select0 = null;
			if (this.citationArea != null)
			{
				Action[] avaliable0 = this.citationArea.getActions();
				for (int i0 = 0; i0 < avaliable0.length; i0++)
				{
					if(name1.equals(avaliable0[i0].getValue(Action.NAME).toString()))
					{
						select0 = avaliable0[i0];
						break;//for i0
					}
				}
			}
			this.selectAction = select0;
						
			// An empty list is still created so the listener and split pane below always have a
			// component.
			if(this.citationArea == null) this.citationArea = new JTextArea(30, 50);
			
			citationArea.addMouseListener(this);

			this.detailPane = new JEditorPane();
			detailPane.setEditable(false);
			detailPane.setContentType("text/html");
			detailPane.addHyperlinkListener(new CitationDetailHyperlinkOpener());
			detailPane.setPreferredSize(new Dimension(20,15));	
			detailPane.setText("Click on an item on the list to open the corresponding DOI page, if it is available.");

			this.exportButton = new JButton("Export All Citing Articles");
			exportButton.setToolTipText("Save all citing articles to the project/nodes folder");
			exportButton.addActionListener(new ExportCitationsListener(this));
			
			savePlotButton = new JButton("Save Plot to File");
			savePlotButton.setToolTipText("Save the plot to an image file (png) in the project/nodes folder");
			savePlotButton.addActionListener(new SavePlotListener(this));
			
			JPanel pane = new JPanel();
			pane.setLayout(new BorderLayout());
			JScrollPane scrollPane = new JScrollPane(detailPane);
			pane.add(scrollPane, BorderLayout.CENTER);
			JPanel pane2 = new JPanel();
			pane2.add(exportButton);
			pane.add(pane2, BorderLayout.SOUTH);
						
			splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			splitPane.setOneTouchExpandable(true);
			// The list gets the top 35% of the plot height; the detail pane and export button
			// share the rest.
			splitPane.setDividerLocation((int)(plotHeight * 0.35));
			splitPane.add(new JScrollPane(citationArea), "top");
			splitPane.add(pane, "bottom");
						
			initialFontSize = 14;
			fontSize = initialFontSize;
			legendFont = new Font(Font.SANS_SERIF, Font.PLAIN, fontSize);
						
			// The slider runs from 0 to 30 and starts at 14; its listener changes the legend font.
			fontSizeSlider = new JSlider(JSlider.HORIZONTAL, 0, 30, fontSize);
			fontSizeSlider.setMinorTickSpacing(5);
			fontSizeSlider.setPaintTicks(true);
			fontSizeSlider.addChangeListener(new CitationHistoryFontSizeListener(this));		
			fontSizeField = new JTextField(2);
			fontSizeField.setEditable(false);
			fontSizeField.setText(String.valueOf(fontSize));
						
			controlPanel = new JPanel();
			controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			float strength = this.burstStrength; 
			String term;
			
			// These controls appear only for nodes with a term. exportCitations and savePlot also
			// read context.label to build file names.
			if((term = context.label) != null)
			{
				term = term.replaceAll("@PHRASE", "Term: ");
				controlPanel.add(new JLabel(term));
				
				JTextField textFieldBurst;
				textFieldBurst = new JTextField();
				// Shows the burst record's strength if one was found, otherwise the node
				// statistics' value or 0.05.
				textFieldBurst.setText("burst=" + strength);
				textFieldBurst.setEditable(false);
				controlPanel.add(textFieldBurst);
				
				controlPanel.add(this.savePlotButton);

				controlPanel.add(new JLabel("Legend Fontsize"));
				controlPanel.add(fontSizeField);
				controlPanel.add(fontSizeSlider);
			}
		}		
		
		this.dirty = false;
	} 
	
    /**
     * Exports all citing articles to a text file in the nodes folder.
     */
	final void exportCitations()
	{
		// Returns without writing or showing anything when there are no citing articles.
		if(this.citingArticles.isEmpty()) return;
		
		File dir = new File(this.outputDir + File.separator + "nodes");
		// Goes on only if the folder already exists or was just created.
		if(dir.exists() || dir.mkdirs()) // create new folder nodes under project root
		{}
		else
		{
			String msg = "Failed to create " + dir.getAbsolutePath() + ".";
			JOptionPane.showMessageDialog(null, msg, "Unable to Create Folder", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// Dots and slashes in the label become underscores, and the file name carries the count,
		// e.g. "a.b/c" with 12 records becomes download_a_b_c_n12.txt.
		String csvFilename = this.context.label.replaceAll("[./]", "_");
		int count = this.citingArticles.size();
		File apply = new File(this.outputDir + File.separator + "nodes" + File.separator + "download_" + csvFilename + "_n" + count + ".txt");
		final FileWriter fileWriter;
		final BufferedWriter bufferedWriter;

		try{
			fileWriter = new FileWriter(apply);
			bufferedWriter = new BufferedWriter(fileWriter);
			
			ArticleRecord record;
			String item;
			String html;
			Iterator it = this.citingArticles.iterator();
			while(it.hasNext())
			{
				record = (ArticleRecord)it.next();
				// Writes the plain record text, unlike the highlighted text built with the true
				// flag for display.
				item = record.toRecordText(false);
				html = item;
				
				bufferedWriter.write(html);
				bufferedWriter.write("\n");
			}

			// The buffered writer is flushed and closed before the success dialog, so the file is
			// complete when its path is shown.
			bufferedWriter.flush();
			fileWriter.flush();
			
			bufferedWriter.close();
			fileWriter.close();
			
			JOptionPane.showMessageDialog(null, "Successfully exported " + count + " citing articles:\n" + apply.getAbsolutePath() + ".", "Export Completed", JOptionPane.INFORMATION_MESSAGE);			
		}
		catch(IOException ex){
			System.err.println("CitationHistoryPlot(376: " + ex.getMessage());
			JOptionPane.showMessageDialog(null, "Failed to export citing articles:\n" + ex.getMessage(), "Export Failed", JOptionPane.WARNING_MESSAGE);
		} 
	}

	/**
	 * Renders the panel into an image of the plot size and writes it as a PNG named from the node
	 * label. Component.createImage returns null while the panel is not displayable, so this must
	 * run while the panel is on screen.
	 */
	final void savePlot()
	{
		File dir = new File(this.outputDir + File.separator + "nodes");
		if(dir.exists() || dir.mkdirs()) // create new folder nodes under project root
		{}
		else
		{
			String msg = "Failed to create " + dir.getAbsolutePath() + ".";
			JOptionPane.showMessageDialog(null, msg, "Unable to Create Folder", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		BufferedImage image = (BufferedImage)this.createImage(this.plotWidth, plotHeight);
		Graphics2D g2 = image.createGraphics();
		String imageFilename = this.context.label.replaceAll("[./]", "_");
		File plotFile = new File(this.outputDir + File.separator + "nodes" + File.separator + "plot_" + imageFilename + ".png");
		// paintAll draws this panel and its children into the image graphics, so the saved picture
		// matches what paintComponent draws.
		this.paintAll(g2);
		try{
			ImageIO.write(image, "png", plotFile);
			JOptionPane.showMessageDialog(null, "The graphics is saved as:\n" + plotFile.getAbsolutePath() + ".");
		}
		catch(IOException ex){
			System.err.println("CitationHistoryPlot(406): " + ex.getMessage());
		} 

		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Draws the chart. A slice with n citations sits at y = plotHeight - marginY - n * rowHeight,
	 * e.g. 864 - 50 - 3 * 38 = 700, and slice i sits at x = marginX + i * columnWidth.
	 */
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Works on a copy, so stroke, font and composite changes do not carry over to other
		// painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D)g.create();
		int count = slices.size();
		
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, plotWidth, plotHeight);			// Clear screen
		g2.setColor(Color.LIGHT_GRAY);
		
		AlphaComposite aComp = AlphaComposite.getInstance(
		  AlphaComposite.SRC_OVER, (float)1.0);	
		g2.setComposite(aComp);
			
		// One horizontal line for each citation level from 0 to maxCount.
		for (int i = 0; i <= maxCount; i++) {					// Draw row lines
		  int y0 = plotHeight - marginY - (i * rowHeight);
		  int x0 = marginX;
		  int x1 = plotWidth - marginX;
		  int y1 = y0;
		  g2.drawLine(x0, y0, x1, y1);
		}

		for (int i = 0; i <= count; i++) {					// Draw col lines
	      // Vertical lines are drawn only when the highest row line reaches the top margin or
	      // above it.
	      if (marginY >= plotHeight - marginY - maxCount*rowHeight)
	      {
	    	  int x0 = marginX + i*columnWidth;
	    	  int y0 = plotHeight - marginY;
	    	  int y1 = marginY;
	    	  g2.drawLine(x0, y0, x0, y1);
	      }
		}
		
	    BasicStroke tracker0 = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	    Font restore = g2.getFont();
	
	    g2.setStroke(tracker0);
	    	Interval item = null;
	    	
	    	// Without node burst statistics, the label loop below is skipped and the constructor's
	    	// burst indices stay in use.
	    	BurstRecord burst = this.context.articleStats;	    
	    	Interval head = (Interval)this.slices.get(0);
	    	Interval tail = (Interval)this.slices.get(this.slices.size()-1);
	    	
	    	String startLabel = head.label;
	    	String endLabel = tail.label; 
	    	if(burst != null)
	    	{
		    	startLabel = burst.beginYear;
		    	endLabel = burst.endYear;
	    	}
	    	
	    	// When the node has burst statistics, resets the burst slice range by matching labels,
	    	// which replaces the values from the constructor.
	    	for(int i=0; burst != null && i<this.slices.size(); i++)
	    	{
	    		item = (Interval)this.slices.get(i);
	    		if(item.matchesLabel(startLabel)){ // e.g. 1945-1960
	    			burstStart = i;
	    		}
	    		if(item.matchesLabel(endLabel)){
	    			burstEnd = i;
	    		}
	    	}
	    	    	
	    	
	    	// Never reset inside the loop: once the focus year's slice is reached, or slice 0 when
	    	// the focus year comes before it, every later segment is drawn in red, and earlier
	    	// slices get only their labels.
	    	boolean legendColor = false; 
	        // Stops one slice short because each pass draws the segment from point i to point i +
	        // 1; the last point is drawn after the loop.
	        for(int i = 0; i < count -1 ; i++)
	        {
		    	item = (Interval)slices.get(i);

		    	if(item.containsYear(this.focusYear)) 
		    	{
		    		legendColor = true; // color red
		    	}
		    	else if(i == 0 && this.focusYear < item.beginYear)
		    	{
		    		legendColor = true; // color red
		    	}
		        
		        if(legendColor) 
		        {
			        g2.setColor(Color.RED);
			        // Segments from burstStart up to, but not including, burstEnd are thickened by
			        // the truncated natural log of the strength, e.g. strength 20 gives ln 2.99,
			        // so a width of 2 + 5 = 7.
			        if(i >= burstStart && i < burstEnd)
			        {
			        	int strokeBoost = (int)Math.log(this.burstStrength);
				        g2.setStroke(new BasicStroke(strokeBoost+5)); // burst
			        }
			        else
			        {
				        g2.setStroke(tracker0); // non-burst
			        }
			        g2.drawLine(marginX + i * columnWidth, plotHeight - marginY - (citationCounts[i] * rowHeight), marginX + (i+1) * columnWidth, plotHeight - marginY - (citationCounts[i+1] * rowHeight));
				    
			        
			        g2.setColor(Color.RED.darker());
			        // The count is written 10 pixels above its point.
			        g2.drawString(String.valueOf(citationCounts[i]), marginX + i * columnWidth, plotHeight - marginY - (citationCounts[i] * rowHeight) - 10);
			        
			        g2.setStroke(tracker0);
			        g2.setColor(Color.WHITE);
			        // A white disc with a red ring, 10 pixels across and centered on the point; 10
			        // / 2 is integer 5.
			        g2.fillOval(marginX + i * columnWidth - 10 / 2, plotHeight - marginY - (citationCounts[i] * rowHeight) - 10 / 2, 10, 10);
			        g2.setColor(Color.RED);
			        g2.drawOval(marginX + i * columnWidth - 10 / 2, plotHeight - marginY - (citationCounts[i] * rowHeight) - 10 / 2, 10, 10);
		        }

		        g2.setColor(Color.darkGray);
		        
		        g2.setFont(this.legendFont);
		        g2.drawString(sliceLabels[i], marginX + i * columnWidth, plotHeight - marginY + fontSize+2);
		        g2.setFont(restore);
	        }
		    
	        // The last point is always drawn in red, whatever legendColor is, with its count 5
	        // pixels above it.
	        g2.setColor(Color.RED);
	        g2.drawString(String.valueOf(citationCounts[count-1]), marginX + ((count-1) * columnWidth), plotHeight - marginY - (citationCounts[count-1] * rowHeight) - 5); 
			
	        g2.setStroke(tracker0);
	        g2.setColor(Color.WHITE);
	        
	        g2.fillOval((marginX + ((count-1) * columnWidth)) - 10 / 2, (plotHeight - marginY - 
	            (citationCounts[count-1] * rowHeight)) - 10 / 2, 10, 10);
	        
	        g2.setColor(Color.RED);
	        
	        g2.drawOval((marginX + ((count-1) * columnWidth)) - 10 / 2, (plotHeight - marginY - 
	            (citationCounts[count-1] * rowHeight)) - 10 / 2, 10, 10);
	        
	        g2.setColor(Color.darkGray);
	        g2.setFont(this.legendFont);
	        g2.drawString(sliceLabels[count-1], marginX + ((count-1) * columnWidth), plotHeight - marginY+fontSize+2);
	        g2.setFont(restore);
	    
	    double scaleX = getToolkit().getScreenSize().getHeight();
	    scaleX = 0.7 * scaleX;
	    double scaleY = scaleX / (double)plotHeight;
	    if (scaleY < 1.0) {
	      AffineTransform tx = AffineTransform.getScaleInstance(scaleY, scaleY);
	      g2.transform(tx);
	    }
	    
	    if(this.dirty) {
	    
	    } 

	    g2.dispose();
	}
	
	/**
	 * Only a single left click is handled; the text of the line it selects decides what the detail
	 * pane shows.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) 
	{
	    if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) 
	    { 
	      if(this.selectAction != null) this.selectAction.actionPerformed(null);
	      
	      String value;
	      value = this.citationArea.getSelectedText();
	      if(value == null) return;
	      
	      String[] tokens;
	      tokens = value.split("\t");
	      // The header line's third field is "Citing Article", which is not a key, so a click
	      // there changes nothing.
	      String coord = tokens[2];
	      if(this.citingHtml.containsKey(coord))
	      {
	    	  StringBuilder strBuilder = new StringBuilder();
	    	  strBuilder.append("<html><body>" + (String)this.citingHtml.get(coord));
	    	  // The DOI starts 6 characters after ", DOI ", so the link target begins at "10.".
	    	  int pos = coord.lastIndexOf(", DOI 10.");
	    	  if(pos > 0)
	    	  {
				  String fullTextUrl = "http://dx.doi.org/" + coord.substring(pos+6);
				  strBuilder.append("<a href=" + fullTextUrl + ">Full Text</a><br>");
	    	  }
	    	  pos = coord.indexOf("PMID:"); 
	    	  if(pos > 0)
	    	  {
				  // For a display key such as "PubMed ( 2010) PMID:123", the part after the colon,
				  // "123", is the PMID.
				  String pmid = coord.split(":")[1];
				  String pLink = "http://www.ncbi.nlm.nih.gov/pubmed/" + pmid;
				  strBuilder.append("<a href=" + pLink + ">PMID:" + pmid + "</a>");
	    	  }
	          strBuilder.append("</body></html>");

	          this.detailPane.setText(strBuilder.toString());	  
	          this.detailPane.setCaretPosition(0);

	      }
	      
	    } 
	}
	  
	/**
	 * Only clicks matter here; the other MouseListener callbacks do nothing.
	 */
	@Override
	public final void mousePressed(MouseEvent e) 
	{
	}

	@Override
	public final void mouseReleased(MouseEvent e) 
	{
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	/**
	 * Reads a tab-separated burst table. outputDir may name the file itself; otherwise
	 * CitationBurstHistory.tsv inside it is used. Returns key-to-record entries, or null when
	 * there is no file or any row fails to parse.
	 */
	public static Map loadBursts(ArrayList slices, String outputDir)
	{
		Map bursts;
	
		// Throws if slices is empty.
		int last = slices.size()-1;
		Interval lastInterval = (Interval)slices.get(last);
		
	 	BufferedReader r;
    	FileReader fr = null;
    	String text;
      
    	File fileOfBursts = new File(outputDir);
    	File defaultFile = new File(outputDir + File.separator + "CitationBurstHistory.tsv");
		if(fileOfBursts.exists() && fileOfBursts.isFile())
		{
			defaultFile = fileOfBursts;
		}

    	if(defaultFile.exists()){
    		bursts = new HashMap();
    		try{
    			fr = new FileReader(defaultFile);
    			r = new BufferedReader(fr);
    			while((text = r.readLine()) != null)
    			{
    				// Skips the header row. The columns used are 0 key, 3 strength, 4 notes, 5
    				// begin, 6 end and 7 count.
    				if(!text.startsWith("keyword")){
    					String[] tokens;
    					tokens = text.split("\t");
    					String key = tokens[0];
    					float strength = Float.parseFloat(tokens[3]);
    					String notes = tokens[4]; 
    					int beginTime = Integer.parseInt(tokens[5]);
    					int count = Integer.parseInt(tokens[7]);
    							
    					// An end value that cannot be parsed defaults to the last slice's end year,
    					// or to the last slice index when not slicing by years, and larger values
    					// are clamped to it.
    					int endLimit = TimeSlicerPanel.sliceByYears ? lastInterval.endYear : last;
    					int endTime = endLimit; 
    					try{
    						endTime = Integer.parseInt(tokens[6]);
    					}catch(Exception ex)
    					{ /* be defensive */}
    					
    					if(endTime > endLimit){
    						endTime = endLimit; 
    					}
	    					// Rows with a negative begin value are left out.
	    					if(beginTime >= 0)
	    					{
		    					Interval beginSlice = (Interval)slices.get(0);
		    					Interval endSlice = (Interval)slices.get(slices.size()-1);
		    					int j = 0;
		    					Interval slice;
		    					int yearSpan;
		    					int m;
		    					int n;
		    					// When slicing by years, a year matches a slice labelled with that
		    					// year or one whose "m-n" range contains it; e.g. 1992 matches
		    					// "1991-1993". The first match wins, and with no match the first
		    					// or last slice is used.
		    					if(TimeSlicerPanel.sliceByYears)
		    					{
			    					for(j=0; j<slices.size(); j++){
			    						slice = (Interval)slices.get(j);
			    						String sliceLabel = slice.label;
			    						yearSpan = sliceLabel.split("-").length;
			    						if(yearSpan == 1){ // e.g, 1991
			    							if(sliceLabel.equals(String.valueOf(beginTime))){
			    								beginSlice = slice;
			    								break;
			    							}
			    						}
			    						else if(yearSpan == 2){ // e.g. 1991-1993
			    							m = Integer.parseInt(sliceLabel.split("-")[0]);
			    							n = Integer.parseInt(sliceLabel.split("-")[1]);
				    						if(beginTime >= m && beginTime <= n){
				    							beginSlice = slice;
				    							break;
				    						}
			    						}
			    					}
		      
			    					for(j=0; j<slices.size(); j++){
			    						slice = (Interval)slices.get(j);
			    						String sliceLabel = slice.label;
			    						yearSpan = sliceLabel.split("-").length;
			    						if(yearSpan == 1){
			    							if(sliceLabel.equals(String.valueOf(endTime))){
			    								endSlice = slice;
			    								break;
			    							}
			    						}
			    						else if(yearSpan == 2){ // e.g. 1991-1993
			    							m = Integer.parseInt(sliceLabel.split("-")[0]);
			    							n = Integer.parseInt(sliceLabel.split("-")[1]);
				    						if(endTime >= m && endTime <= n){
				    							endSlice = slice;
				    							break;
				    						}
			    						}
			    					}
		    					}
		    					else
		    					{
		    						// Here begin and end are slice indices; an index out of range
		    						// throws, and the handler below then drops the whole table.
		    						beginSlice = (Interval)slices.get(beginTime);
		    						endSlice = (Interval)slices.get(endTime);
		    					}
		    					
		    					String startLabel = beginSlice.label;
		    					String endLabel = endSlice.label;
		    					
		    					BurstRecord burst = new BurstRecord(
		    						key, 
		    						count, 
		    						startLabel, 
		    						endLabel, 
		    						strength
		    					);
								burst.note = notes;
		    	
		    					// A later row with the same key replaces an earlier one.
		    					bursts.put(key, burst);
	    					}
    				}
    			}
    			r.close();
    			fr.close();
    			return bursts;
    		}catch(Exception ex){
    			System.err.println("CitationHistoryPlot(729): " + ex.getMessage());
    			try{ if(fr != null) fr.close(); }catch(IOException closeEx){ /* ignore */ }
    		}
    	}
    	else
    	{
    		return null;
    	}
    	
    	return null;
	}
}
