/*
 * Builds and shows a tabbed window for one graph node: the history plot with its control panel,
 * the plot's record view, and optional HTML of neighboring nodes. For MAG data it then loads the
 * node's context sentences through DataAccess and adds four sentence tables from
 * buildSentenceTable plus a moving-average chart. For CLAIM analyses it loads cached or fetched
 * claim sentences, can add area and bar charts from buildChart, and adds sentence tables built
 * from predication contexts. The weightE, weightH and weightT fields scale the per-record values
 * that buildChart aggregates, and buildChart also writes each chart as a PNG under outputDir. All
 * the work happens in the constructor, which sizes the frame from the plot dimensions and makes it
 * visible as its last steps.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.Year;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A composite frame that includes a visual overview and a table of data matching
 * the visual overview.
 */
public final class CitationHistoryFrame extends JFrame
{
    private JTabbedPane tabs; // tabbed data view
    private CitationHistoryPlot historyPanel; // the tab of the main visual overview
    /**
     * Passed unchanged to the CitationHistoryPlot built in the constructor; nothing else in this
     * class reads it.
     */
    private ArrayList records;
    /**
     * The node whose history is shown; its label drives the title, the data loads and the chart
     * titles, and its sentences or claimSentences fields receive loaded data.
     */
    private GraphNode node;
    /**
     * Target directory for the PNG files written by buildChart, which replaces null with the
     * user's home directory on first use.
     */
    private String outputDir;
    private String databaseName;
    /**
     * HTML for the Neighboring Nodes tab; isBlank is called on it, so it must not be null, and a
     * blank string omits the tab.
     */
    private String neighboringNodes;
    
    /**
     * Set only on the MAG path, where it loads the node's context sentences.
     */
    private DataAccess dataAccess;
    
    /**
     * buildChart multiplies each record's weight, score and threshold by weightE, weightH and
     * weightT and prints them in the y-axis label; with the defaults a weight of 0.004 becomes 4
     * and a score of 0.3 becomes 3.
     */
    private int weightE, weightT, weightH; // weights for the various categories of contexts.
    
    /**
     * Sets only the title and the weights; it builds no tabs and neither sizes nor shows the
     * frame.
     */
    public CitationHistoryFrame()
    {
        super("CiteSpace: History (Context-Sensitive, i.e. Publications or Citations)");
        this.weightE = 1000;
        this.weightH = 10;
        this.weightT = 10;
    }
    
    /**
     * Builds every tab and displays the frame in one pass, so a caller needs only to construct it;
     * a failed data load returns early, before the tabs are added and before the frame is sized or
     * shown.
     */
    public CitationHistoryFrame(ArrayList records, GraphNode node, String outputDir, String databaseName, String neighboringNodes)
    {
        // The title drops every "@PHRASE" marker from the node label, e.g. "gene@PHRASE" appears
        // as "gene".
        super(
                "CiteSpace: " + CiteSpace.analysisType
                + ": " + databaseName
                + ": " + node.label.replaceAll( "@PHRASE", "" ));
        
        this.records = records;
        this.node = node;
        this.outputDir = outputDir;
        this.databaseName = databaseName;
        this.neighboringNodes = neighboringNodes;

        // Same defaults as the no-argument constructor; they must be set before buildChart runs
        // further down.
        this.weightE = 1000;
        this.weightH = 10;
        this.weightT = 10;
        
        // Built first because the tab labels read its phraseCount and the layout reuses its
        // controlPanel, splitPane, plotWidth and plotHeight.
        historyPanel = new CitationHistoryPlot( records, node, outputDir );

        // the main view
        JPanel viewPanel = new JPanel();
        viewPanel.setLayout( new BorderLayout() );
        viewPanel.add( this.historyPanel.controlPanel, BorderLayout.NORTH );
        viewPanel.add( this.historyPanel, BorderLayout.CENTER );

        // The option checks run in sequence without else, so when several flags are set the last
        // matching one wins, jca taking precedence over all; with no flag set the first tab is
        // named after the analysis type.
        String tabLabel1 = CiteSpace.analysisType;
        String tabLabel2 = "Citing Articles";
        if( CiteSpace.analysisOptions.aca ) {
            tabLabel1 = "Author Citation History";
            tabLabel2 = "The Author Cited in " + this.historyPanel.phraseCount + " Records";
        }

        if( CiteSpace.analysisOptions.dca ) {
            tabLabel1 = "Citation History";
            tabLabel2 = "The Reference Cited in " + this.historyPanel.phraseCount + " Records";
        }
        if( CiteSpace.analysisOptions.coa ) {
            tabLabel1 = "Collaboration History";
            tabLabel2 = "The Author Collaborated in " + this.historyPanel.phraseCount + " Records";
        }

        if( CiteSpace.analysisOptions.cot ) {
            tabLabel1 = "The History of Appearance";
            tabLabel2 = "The Term Appeared in " + this.historyPanel.phraseCount + " Records";
        }

        if( CiteSpace.analysisOptions.coDesc ) {
            tabLabel1 = "The History of Appearance";
            tabLabel2 = "The Keyword Appeared in " + this.historyPanel.phraseCount + " Records";
        }

        if( CiteSpace.analysisOptions.collaboratingCountries ) {
            tabLabel1 = "The History of Appearance";
            tabLabel2 = "Articles Published in this Country in " + this.historyPanel.phraseCount + " Records";
        }

        if( CiteSpace.analysisOptions.org ) {
            tabLabel1 = "The History of Appearance";
            tabLabel2 = "Articles Published in this Institution in " + this.historyPanel.phraseCount + " Records";
        }

        if ( CiteSpace.analysisOptions.jca ) {
            tabLabel1 =  "The History of Journal Citations";
            tabLabel2 = "The Journal Cited in " + this.historyPanel.phraseCount + " Records";
        }
        
        this.tabs = new JTabbedPane();
        // put the historyPanel into a scrollable frame
        this.tabs.addTab( tabLabel1, new JScrollPane( viewPanel ) );
        
        // The second tab reuses the plot's own split pane as its content.
        this.tabs.addTab( tabLabel2, this.historyPanel.splitPane );
        // Links in the neighbor HTML open through PubMedLinkListener; resetting the caret to 0
        // after setText keeps the view scrolled to the top.
        if ( !this.neighboringNodes.isBlank() ) {
            JEditorPane neighboringNodeView = new JEditorPane();
            neighboringNodeView.setContentType("text/html");
            neighboringNodeView.setEditable(false);
            neighboringNodeView.addHyperlinkListener(new PubMedLinkListener());
            neighboringNodeView.setText(this.neighboringNodes); 
            neighboringNodeView.setCaretPosition(0);
            JScrollPane neighborListPane = new JScrollPane( neighboringNodeView );
            this.tabs.addTab( "Neighboring Nodes", neighborListPane );
        }
        
        // MAG data only: sentences come first from loadContexts and may then be replaced by the
        // time series for the same label.
        if ( CiteSpace.dataType.equals("MAG") ) {        
            // load the sentences of the node
            ArrayList nodeContexts = new ArrayList();
            // loadContexts takes a list, so the single node is wrapped, and the sentences are read
            // from element 0 of the result and cached on the node.
            nodeContexts.add(this.node);
            this.dataAccess = new DataAccess( this.databaseName );
            ArrayList<GraphNode> finalContexts = this.dataAccess.loadContexts(nodeContexts);
            ArrayList sentences = finalContexts.get(0).sentences;
            this.node.sentences = sentences;
                
            // A second DataAccess loads a map keyed by node label; null is treated as a failed
            // connection, which shows a dialog and returns before the tabs are added to the frame.
            Map<String, ArrayList<ClusterRecord>> ctxtTimeseries = new DataAccess( this.databaseName ).loadTimeSeries( this.node.label );
            if ( ctxtTimeseries == null ) {
                JOptionPane.showMessageDialog(null, "Unable to retrieve data from MySQL@localhost.");
                return;
            }
            
            // When the map holds the label, its list replaces the contexts loaded above; otherwise
            // the earlier sentences stay.
            if ( ctxtTimeseries.containsKey(this.node.label)) {
                sentences = ctxtTimeseries.get(this.node.label);
                this.node.sentences = sentences;
            }
            
            // check if there is any data at all.
            if ( sentences != null) {

                // Four views of the same list: E, H and T each drop rows whose value for that
                // thread is zero, while ALL keeps every row and shows the harmonic mean.
                if ( !sentences.isEmpty() ) {
                    JEditorPane sentenceViewE = buildSentenceTable(sentences, "E");
                    this.tabs.addTab("Sentences (E)", new JScrollPane(sentenceViewE));
                    
                    JEditorPane sentenceViewH = buildSentenceTable(sentences, "H");
                    this.tabs.addTab("Sentences (H)", new JScrollPane(sentenceViewH));
                    
                    JEditorPane sentenceViewT = buildSentenceTable(sentences, "T");
                    this.tabs.addTab("Sentences (T)", new JScrollPane(sentenceViewT));

                    JEditorPane sentenceViewA = buildSentenceTable(sentences, "ALL");
                    this.tabs.addTab("Sentences (E,H,T)", new JScrollPane(sentenceViewA));
                }
                
                // Draw the moving average(s).
                if ( !sentences.isEmpty() ) {
                    // buildSentenceTable sorts the list in place with TermWeightComparator, so
                    // element 0 here is the first record after that sort; its category names the
                    // term whose deviation chart is read for this database.
                    String term = ((ClusterRecord) sentences.get(0)).category;
                    JFreeChart series = DeviationChart.createChartPanel( 
                            DeviationChart.buildDeviationChartFromFile(term, this.databaseName ),
                            term );
                    
                    ChartPanel viewPanel2 = new ChartPanel(series);
                    viewPanel2.setPreferredSize(new Dimension(560, 367));
                    this.tabs.addTab("Moving Average(E)", new JScrollPane(viewPanel2));
                }
            }
        }
        
        // CLAIM analyses cache claim sentences on the node, so they are fetched only while
        // claimSentences is null; a null map from loadTimeseries shows a dialog and returns before
        // the frame is shown, while a map without the label leaves claimSentences null.
        if (CiteSpace.analysisType.equals("CLAIM")) {
            ArrayList sentences = node.claimSentences;
            if ( sentences == null ) {
                PredicationUncertainty predicationUncertainty = new PredicationUncertainty();
                Map<String, ArrayList<ClusterRecord>> ctrLambdas = predicationUncertainty.loadTimeseries(node.label);
                if ( ctrLambdas != null) {
                    if ( ctrLambdas.containsKey(node.label)) {
                        sentences = ctrLambdas.get(node.label);
                        node.claimSentences = sentences;
                    }
                }
                else {
                    JOptionPane.showMessageDialog(null, "Unable to connect to MySQL localhost.");
                    return;
                }
            }
            
            // Both charts are skipped while claimSentences is null; each buildChart call also
            // writes a PNG to the same file name, so the bar chart image replaces the area chart
            // image.
            if ( node.claimSentences != null ) {
                // build the chart(s)
                ChartPanel viewPanel2 = buildChart( node.label, "area chart", node.claimSentences );
                this.tabs.addTab("Area Chart: E|H|T", viewPanel2);

                ChartPanel viewPanel3 = buildChart(node.label, "bar chart", node.claimSentences );
                this.tabs.addTab("Bar Chart: E|H|T", viewPanel3);
            }

            // Predication contexts are looked up by label; isEmpty is called on the result, so it
            // must not be null.
            SemmedPredicationSearch predicationSearch = new SemmedPredicationSearch();
            predicationSearch.outputDir = this.outputDir;
            ArrayList predications = predicationSearch.getPredicationContexts( node.label );
            
            // check if there is any data at all.
            if ( !predications.isEmpty() ) {
                JEditorPane sentenceViewE = buildSentenceTable(predications, "E");
                this.tabs.addTab("Sentences (E)", new JScrollPane(sentenceViewE));
                
                JEditorPane sentenceViewH = buildSentenceTable(predications, "H");
                this.tabs.addTab("Sentences (H)", new JScrollPane(sentenceViewH));
                
                JEditorPane sentenceViewT = buildSentenceTable(predications, "T");
                this.tabs.addTab("Sentences (T)", new JScrollPane(sentenceViewT));

                JEditorPane sentenceViewA = buildSentenceTable(predications, "ALL");
                this.tabs.addTab("Sentences (E,H,T)", new JScrollPane(sentenceViewA));
            }
            
            
            // The deviation chart is built whenever the analysis is CLAIM, but its tab is added
            // only when there are predications.
            JFreeChart series = DeviationChart.createChartPanel( DeviationChart.buildDeviationChart( node.label ), node.label );
            ChartPanel viewPanel2 = new ChartPanel(series);
            viewPanel2.setPreferredSize(new Dimension(560, 367));
            if ( !predications.isEmpty() ) {
                this.tabs.addTab("Moving Average(E)", new JScrollPane(viewPanel2));
            }
            
        }

        
        this.add(tabs);
        
        // The frame is 100 pixels larger than the plot in each direction, e.g. a 900×500 plot
        // gives a 1000×600 window.
        this.setSize(this.historyPanel.plotWidth + 100, this.historyPanel.plotHeight + 100);
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        // Dispose rather than exit, so closing this window leaves the rest of the application
        // running.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Returns one read-only HTML pane listing the records as table rows; threadPath "E", "H" or
     * "T" shows that value with a bar and skips rows where it is zero, and "ALL" shows the
     * harmonic mean of the three for every row. The caller's list is sorted in place, so its order
     * changes for the caller too.
     */
    private static JEditorPane buildSentenceTable( final ArrayList sentences, final String threadPath ) {
        Collections.sort( sentences, new TermWeightComparator());
        
        String color = "#00cccc";    
        final String PUBMED_URL_PREFIX = "https://pubmed.ncbi.nlm.nih.gov/";
        String type = "PMID";
        String urlPrefix = PUBMED_URL_PREFIX;
        // For MAG data the id column header and link prefix switch from PubMed ids to MAG ids.
        if (CiteSpace.dataType.equals("MAG")) {
            type = "MAG ID";
            urlPrefix = "https://academic.microsoft.com/paper/";
        }
        
        // one JEditorPane is sufficient to display all the sentences
        JEditorPane sentenceView = new JEditorPane();
        sentenceView.setContentType("text/html");
        sentenceView.setEditable(false);
        sentenceView.addHyperlinkListener( new PubMedLinkListener() );

        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html>");
        sb.append("<body>");
        sb.append("<table>");
        // Header columns are publication time, id, the numeric value, its bar, the sentence text
        // and the sentence type; the value and bar headers depend on threadPath, and any other
        // threadPath adds neither.
        sb.append( "<tr bgcolor=" + color + "><th>Publication Time</th><th>" + type + "</th>");
        if ( threadPath.equals("E")) {
            sb.append( "<th>E</th>" + "<th>" + "<div style='background:#ff8000;float:left'><b>E</b></div>" + "</th>");
            
        }

        if ( threadPath.equals("H")) {
            sb.append( "<th>H</th>" + "<th>" + "<div style='background:#33cc33;float:left'><b>H</b></div>" + "</th>");
            
        }

        if ( threadPath.equals("T")) {
            sb.append( "<th>T</th>" + "<th>" + "<div style='background:#0099ff;float:left'><b>T</b></div>" + "</th>");
            
        }

        if ( threadPath.equals("ALL")) {
            sb.append( "<th>Harmonic(E,H,T)</th>" + "<th>" + "<div style='background:#e6ccff; float:left'><b>E,H,T</b></div>" + "</th>");
            
        }
        
        sb.append("<th>Sentence</th><th>Type</th></tr>");
        // Rows alternate starting with the light blue color2, since isEven starts true.
        String color2 = "<tr bgcolor=#e6ffff>"; // bright blue
        String color1 = "<tr>";
        
        boolean isEven = true; // alternating colors.
        
        // At most four decimals and no forced leading zero, e.g. 0.123456 prints as .1235 and 2.0
        // as 2.
        DecimalFormat formatter = new DecimalFormat( "###.####");
        for( Object obj: sentences ){

            ClusterRecord sentence = (ClusterRecord) obj;
            // ClusterRecord fields are reused: name holds the publication time, description the
            // id, and weight, score and threshold hold E, H and T.
            String publicationTime = sentence.name;
            String pmid = sentence.description;
            double weightE = sentence.weight;
            double weightH = sentence.score;
            double weightT = sentence.threshold;
            
            // harmonic mean of E, H and T
            double entropy2 = weightE * weightH
                    + weightE * weightT
                    + weightH * weightT;
            
            double entropy3 = 0.0;
            if ( entropy2 > 0 ) {
                entropy3 = 3 * weightE * weightH * weightT / entropy2;
            }
            
                /*
                * In the style of 
                * <td>Cell 1 goes here<div style='display:inline-block;height:8px; font-size:0; width:80px; background:red;'></div></td>
                */
            if ( threadPath.equals("E") && weightE == 0.0 ) continue;
            if ( threadPath.equals("H") && weightH == 0.0 ) continue;
            if ( threadPath.equals("T") && weightT == 0.0 ) continue;
            
            String sentenceType = sentence.notes;
            // Double quotes are stripped and the listed hedging words are wrapped in red bold;
            // replaceAll is case-sensitive and matches them anywhere in the text, including inside
            // longer words.
            String details = sentence.details
                            // emphasize negations
                            .replaceAll( "\"", "" )
                            .replaceAll( "unknown", "<b style=color:red;>unknown</b>" )
                            .replaceAll( "unclear", "<b style=color:red;>unclear</b>" )
                            .replaceAll( "inconsistent", "<b style=color:red;>inconsistent</b>" )
                            .replaceAll( "Inconsistent", "<b style=color:red;>Inconsistent</b>" )
                            .replaceAll( "contradict", "<b style=color:red;>contradict</b>" )
                            .replaceAll( "Contradict", "<b style=color:red;>Contradict</b>" )
                            .replaceAll( "unusual", "<b style=color:red;>unusual</b>" )
                            .replaceAll( "rare", "<b style=color:red;>rare</b>" )
                            .replaceAll( "inconclusive", "<b style=color:red;>inconclusive</b>" )
                            .replaceAll( "controversial", "<b style=color:red;>controversial</b>" )
                            .replaceAll( "Controversial", "<b style=color:red;>Controversial</b>" )
                            .replaceAll( "controversies", "<b style=color:red;>controversies</b>" )
                            .replaceAll( "Controversies", "<b style=color:red;>Controversies</b>" )
                            .replaceAll( "uncertainty", "<b style=color:red;>uncertainty</b>" )
                            .replaceAll( "Uncertainty", "<b style=color:red;>Uncertainty</b>" )
                            .replaceAll( "insufficient", "<b style=color:red;>insufficient</b>" )   
                        .replaceAll( "inadequate", "<b style=color:red;>inadequate</b>" )    
                            .replaceAll( "On the contrary", "<b style=color:red;>On the contrary</b>" );
                        
            if ( isEven ) {
                sb.append(color2); 
            }
            else {
                sb.append(color1);
            }
            
            isEven = !isEven;
            // The id becomes both the link target and its text. PubMedLinkListener handles
            // clicks.
            sb.append("<td>" + publicationTime + "</td>" + "<td>" + "<a href=" + "\"" + urlPrefix + pmid + "\">" + pmid + "</a>" + "</td>");
            
            // Bar widths use different scales per thread: E×300, H×10, T×10 and the harmonic mean
            // ×100 pixels, e.g. E=0.5 gives a 150px bar and H=4 a 40px bar.
            if ( threadPath.equals("E")) {
                sb.append( "<td style=\"text-align:right\">" + formatter.format(weightE) + "</td>"
                        + "<td>" + "<div style='display: inline-block;height:8px; font-size:0; width:" + weightE*300 + "px; background:#ff8000; float:left'></div>" + "</td>");
            
            }

            if ( threadPath.equals("H")) {
                sb.append( "<td style=\"text-align:right\">" + formatter.format(weightH) + "</td>"
                        + "<td>" + "<div style='display: inline-block;height:8px; font-size:0; width:" + weightH*10 + "px; background:#33cc33; float:left'></div>" + "</td>");
            
            }

            if ( threadPath.equals("T")) {
                sb.append( "<td style=\"text-align:right\">" + formatter.format(weightT) + "</td>"
                        + "<td>" + "<div style='display: inline-block;height:8px; font-size:0; width:" + weightT*10 + "px; background:#0099ff; float:left'></div>" + "</td>");
            
            }

            if ( threadPath.equals("ALL")) {
                sb.append( "<td style=\"text-align:right\">" + formatter.format(entropy3) + "</td>"
                        + "<td>" + "<div style='display: inline-block;height:8px; font-size:0; width:" + entropy3*100 + "px; background:#cc00ff; float:left'></div>" + "</td>");
            
            }
            
            // details is inserted as HTML, so the red highlighting tags added above render in the
            // pane.
            sb.append("<td>" + details + "</td>" 
                        + "<td>" + sentenceType + "</td>"
                        + "</tr>");
        }
        
        sb.append("</table></body></html>");
        // Resetting the caret after setText keeps the view scrolled to the first row.
        sentenceView.setText( sb.toString() );      
        sentenceView.setCaretPosition(0);
        
        return sentenceView;
    }
    
    /**
     * Builds a chart of the weighted E, H and T values of the sentences by year
     * and saves it as a PNG image.
     * @param label the chart title
     * @param chartType "line chart", "bar chart" or "area chart"
     * @param sentences the sentence records
     * @return the chart panel
     */
    private ChartPanel buildChart( String label, String chartType, ArrayList sentences ){
        JFreeChart series = null;
        if( chartType.equals("line chart") ) {
            // Define chartData
            TimeSeriesCollection chartData = new TimeSeriesCollection();
            TimeSeries epistemicSeries = new TimeSeries("Epistemic");
            TimeSeries hedgingSeries = new TimeSeries("Hedging");
            TimeSeries transitionSeries = new TimeSeries("Transitional");
            
            if ( sentences != null && !sentences.isEmpty() ) {
                Map<Integer, Double> EcollectionsByYear = new TreeMap<>();
                Map<Integer, Double> HcollectionsByYear = new TreeMap<>();
                Map<Integer, Double> ToccurrencesByYear = new TreeMap<>();
                
                for( Object obj: sentences ) {
                    ClusterRecord record = (ClusterRecord) obj;
                    double E;
                    double T;
                    double H;
                    
                    // Scaling with the default weights: weight 0.002, threshold 0.5 and score 0.3
                    // give E=2, T=5 and H=3.
                    E = record.weight * this.weightE;
                    T = record.threshold * this.weightT;
                    H = record.score * this.weightH;
                    
                    // The record name must be an integer string here; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int year = Integer.parseInt(record.name);
                    // skip records without a plausible year
                    if ( year < 1900 ) continue; 
                    // skip records without any weight; otherwise aggregate the weights by year.
                    if ( E + T + H <= 0 ) continue;

                    // Running per-year sums: two 2010 records with E of 2 and 3 leave 5 under
                    // 2010. TreeMap keeps the years ascending for the series below.
                    if ( EcollectionsByYear.containsKey(year) ) {
                        E += EcollectionsByYear.get(year);
                    }
                    EcollectionsByYear.put(year, E);

                    if ( ToccurrencesByYear.containsKey(year) ) {
                        T += ToccurrencesByYear.get(year);
                    }
                    ToccurrencesByYear.put(year, T);

                    if ( HcollectionsByYear.containsKey(year) ) {
                        H += HcollectionsByYear.get(year);
                    }
                    HcollectionsByYear.put(year, H);
                }

                for(Object obj: EcollectionsByYear.keySet()) {
                    int year = (Integer) obj;
                    epistemicSeries.add(new Year(year), EcollectionsByYear.get(year));
                }

                for(Object obj: HcollectionsByYear.keySet()) {
                    int year = (Integer) obj;
                    hedgingSeries.add(new Year(year), HcollectionsByYear.get(year));
                }

                for(Object obj: ToccurrencesByYear.keySet()) {
                    int year = (Integer) obj;
                    transitionSeries.add(new Year(year), ToccurrencesByYear.get(year));
                }

                // The time series are added in E, T, H order, unlike the area chart's E, H, T.
                chartData.addSeries( epistemicSeries );
                chartData.addSeries( transitionSeries );
                chartData.addSeries( hedgingSeries );
                
            }

            String title = label;
            String x = "Year";
            // With default weights the axis reads 1000xE + 10xH + 10xT.
            String y = this.weightE + "xE + " + this.weightH + "xH + " + this.weightT + "xT";

            
            series = ChartFactory.createTimeSeriesChart(title, x, y, chartData);
            
        }

        if( chartType.equals("bar chart") ) {
            // Define chartData
            DefaultCategoryDataset chartData = new DefaultCategoryDataset();
            
            // Each qualifying record adds its three values under its own name, and values for
            // the same name are summed. Without sentences the dataset becomes null.
            if ( sentences != null && !sentences.isEmpty() ) {
                for( Object obj: sentences ) {
                    ClusterRecord record = (ClusterRecord) obj;
                    double E = record.weight * this.weightE;
                    double T = record.threshold * this.weightT;
                    double H = record.score * this.weightH;
                    
                    // skip records without any weight
                    if ( E + T + H > 0 ) {
                        // A known column means all three rows already hold values for this name,
                        // since this loop always adds the three together, so getValue finds a
                        // value for each.
                        if ( chartData.getColumnIndex( record.name ) >= 0 ) {
                            E += chartData.getValue( "Epistemic", record.name ).doubleValue();
                            H += chartData.getValue( "Hedging", record.name ).doubleValue();
                            T += chartData.getValue( "Transition", record.name ).doubleValue();
                        }
                        // Categories are the raw name strings in first-seen order, with no year
                        // filter or parsing, unlike the line and area charts.
                        chartData.addValue( E, "Epistemic", record.name );
                        chartData.addValue( H, "Hedging", record.name );
                        chartData.addValue( T, "Transition", record.name );
                    }
                }
            }
            else {
                chartData = null;
            }

            String title = label;
            String x = "Year";
            String y = this.weightE + "xE + " + this.weightH + "xH + " + this.weightT + "xT";

            series = ChartFactory.createBarChart(title, x, y, chartData );
        }
        
        if( chartType.equals("area chart") ) {
            // Define chartData
            XYSeriesCollection chartData = new XYSeriesCollection();
            XYSeries epistemicSeries = new XYSeries("Epistemic");
            XYSeries hedgingSeries = new XYSeries("Hedging");
            XYSeries transitionSeries = new XYSeries("Transitional");
            
            if ( sentences != null && !sentences.isEmpty() ) {
                Map<Integer, Double> EcollectionsByYear = new TreeMap<>();
                Map<Integer, Double> HcollectionsByYear = new TreeMap<>();
                Map<Integer, Double> ToccurrencesByYear = new TreeMap<>();
                
                for( Object obj: sentences ) {
                    ClusterRecord record = (ClusterRecord) obj;
                    double E;
                    double T;
                    double H;
                    
                    E = record.weight * this.weightE;
                    T = record.threshold * this.weightT;
                    H = record.score * this.weightH;
                    int year = Integer.parseInt(record.name);
                    // skip records without a plausible year
                    if ( year < 1900 ) continue; 
                    // skip records without any weight; otherwise aggregate the weights by year.
                    if ( E + T + H <= 0 ) continue;

                    if ( EcollectionsByYear.containsKey(year) ) {
                        E += EcollectionsByYear.get(year);
                    }
                    EcollectionsByYear.put(year, E);

                    if ( ToccurrencesByYear.containsKey(year) ) {
                        T += ToccurrencesByYear.get(year);
                    }
                    ToccurrencesByYear.put(year, T);

                    if ( HcollectionsByYear.containsKey(year) ) {
                        H += HcollectionsByYear.get(year);
                    }
                    HcollectionsByYear.put(year, H);
                }

                for(Object obj: EcollectionsByYear.keySet()) {
                    int year = (Integer) obj;
                    epistemicSeries.add(year, EcollectionsByYear.get(year));
                }

                for(Object obj: HcollectionsByYear.keySet()) {
                    int year = (Integer) obj;
                    hedgingSeries.add(year, HcollectionsByYear.get(year));
                }

                for(Object obj: ToccurrencesByYear.keySet()) {
                    int year = (Integer) obj;
                    transitionSeries.add(year, ToccurrencesByYear.get(year));
                }

                // Series order E, H, T fixes indices 0, 1, 2 used for the red, green and blue
                // paints below.
                chartData.addSeries( epistemicSeries );
                chartData.addSeries( hedgingSeries );
                chartData.addSeries( transitionSeries );
                
            }

            String title = label;
            String x = "Year";
            String y = this.weightE + "xE + " + this.weightH + "xH + " + this.weightT + "xT";

            series = ChartFactory.createXYAreaChart(title, x, y, chartData );
        }
        
        // This background applies to every chart type before the type-specific
        // styling.
        series.getPlot().setBackgroundPaint(new Color(204, 153, 255));

        
        if( chartType.equals("area chart")) {
            XYItemRenderer areaPaints = series.getXYPlot().getRenderer();
            areaPaints.setSeriesPaint(0, Color.red);
            areaPaints.setSeriesPaint(1, Color.green);
            areaPaints.setSeriesPaint(2, Color.blue);
            // years without grouping
            ((NumberAxis) series.getXYPlot().getDomainAxis()).setNumberFormatOverride(new DecimalFormat("0"));
        }
        
        if( chartType.equals("bar chart")) {
            CategoryPlot plot2 = series.getCategoryPlot();
            
            // The bar plot repeats the shared background, then whitens outline and gridlines.
            plot2.setBackgroundPaint(new Color(204, 153, 255));
            plot2.setOutlinePaint(Color.WHITE);
            plot2.setRangeGridlinePaint(Color.WHITE);
            
            BarRenderer renderer = (BarRenderer) plot2.getRenderer();
            
            // gradient paints for the three series
            GradientPaint gpf1 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f, new Color(64, 0, 0));
            GradientPaint gpf2 = new GradientPaint(0.0f, 0.0f, Color.green, 0.0f, 0.0f, new Color(0,64,0));
            GradientPaint gpf3 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, new Color(0,0,64));
            // Series 0, 1 and 2 are Epistemic, Hedging and Transition, the row order in which
            // addValue first saw them.
            renderer.setSeriesPaint(0, gpf1);
            renderer.setSeriesPaint(1, gpf2);
            renderer.setSeriesPaint(2, gpf3);

            // Category labels are rotated up by π/6, i.e. 30 degrees.
            plot2.getDomainAxis().setCategoryLabelPositions( CategoryLabelPositions.createUpRotationLabelPositions( Math.PI / 6 ) );
            
        }
        
        // default to the user's home directory
        if ( this.outputDir == null ) {
            // The assignment persists in the field, so later charts from the same frame go to the
            // same directory.
            this.outputDir = System.getProperty("user.home");
        }
        
        // The label is used verbatim in the file name and the name does not depend on chartType,
        // so each call for the same label replaces the previous image.
        File file = new File( this.outputDir + File.separator + "Claim_Uncertainty_" + label + ".png");  
        try {
            // A write failure is only logged; the panel is still built and returned.
            ChartUtils.saveChartAsPNG( file, series, 850, 480);
            String msg = "The chart is saved as " + file.getAbsolutePath() + ".";
            System.err.println( "CitationHistoryFrame(728): " + msg );
        } 
        catch(IOException e) {  
            System.err.println( "CitationHistoryFrame(730): " + e.getMessage());
        }  

        ChartPanel viewPanel = new ChartPanel(series);
        viewPanel.setPreferredSize(new Dimension(850, 480));

        return viewPanel;
    }
}
