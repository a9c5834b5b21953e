/*
 * Runs Weka's EM clusterer over the instances in weka.arff and shows the outcome in three tabs: a
 * text report in the clustering panel, a scatter plot with a year slider, and a table of clustered
 * rows. runEm drives the sequence: it builds the EM model and has esimate write cluster counts,
 * log likelihood and, when a class attribute is set, a classes-to-clusters matrix into an
 * AssignmentSearch log. It then appends a cluster attribute to every instance in iterateInstances.
 * The resulting text rows are kept in rows, which postProcess turns into table rows and
 * colorClusters later uses to recolour nodes of the linked GraphView, so colorClusters relies on
 * runEm having run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import weka.clusterers.DensityBasedClusterer;
import weka.clusterers.EM;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.UnassignedClassException;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.AddCluster;
import weka.filters.unsupervised.attribute.Remove;
import weka.gui.visualize.Plot2D;
import weka.gui.visualize.PlotData2D;

/**
 * A GUI client of the EM algorithm implementation.
 * 
 */
public final class EmFrame extends JFrame {
	/**
	 * Graph view whose nodes colorClusters recolours and repaints.
	 */
	GraphView app;

	// instances
	private Instances data = null;
	/**
	 * Comma-separated text of each clustered instance, one element per instance, filled by
	 * iterateInstances; its last field holds the cluster label.
	 */
	private Vector rows;
	/**
	 * Number of clusters the EM model reports; colorClusters does nothing when it exceeds the ten
	 * available colours.
	 */
	private int clusterCount;

	// GUIs
	private NodePanel clusteringPane;
	private JTextArea outputArea;
	private JTable table;
	DefaultTableModel tableModel;
	private JPanel visualizationPanel;

	private YearSlider yearSlider;
	private Plot2D graphPanel;

	/**
	 * Constructor. Initialize the EM frame.
	 * 
	 * @param app
	 *            link to the main GUI
	 */
	public EmFrame(GraphView app) {
		super("CiteSpace: Expectation Maximization");
		this.app = app;

		this.clusterCount = 0;

		this.tableModel = new DefaultTableModel();
		this.table = new JTable(tableModel);
		// The node panel is given this frame, and runEm later writes the report text, average log
		// likelihood and cluster count into it.
		this.clusteringPane = new NodePanel(this);
		this.outputArea = new JTextArea();
		this.visualizationPanel = new JPanel();
		this.visualizationPanel.setLayout(new BorderLayout());
		this.graphPanel = new Plot2D();

		this.yearSlider = new YearSlider();
		this.yearSlider.setVisible(true);

		this.visualizationPanel.add(this.graphPanel, BorderLayout.CENTER);
		this.visualizationPanel.add(this.yearSlider, BorderLayout.SOUTH);

		Container pane = this.getContentPane();
		JTabbedPane tab = new JTabbedPane();
		tab.addTab("Clustering", this.clusteringPane);
		tab.addTab("Visualization", this.visualizationPanel);
		tab.addTab("Clustered Instances", new JScrollPane(this.table));

		pane.add(tab);
		this.setSize(840, 640);
		this.setVisible(true);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Run the EM algorithm and display the result.
	 */
	@SuppressWarnings("resource")
	public final void runEm() {

		try {
			// Reads the ARFF file from the working directory; the finally block closes the reader
			// even when parsing fails.
			FileReader reader = new FileReader("weka.arff");
			try {
				this.data = new Instances(reader);
			} finally {
				reader.close();
			}

			EM stats = new EM();
			stats.buildClusterer(this.data);

			AssignmentSearch search = new AssignmentSearch();
			search.stats = stats;

			// run EM
			Instances data = this.data;

			// esimate fills search.size, search.bestCost and the text log; the lines below copy
			// those into the clustering panel.
			esimate(data, search);

			this.clusterCount = search.size;
			this.clusteringPane.lastValue = search.bestCost;
			this.clusteringPane.rowIndex = search.size;
			this.clusteringPane.resultArea.setText(search.log.toString());
			this.clusteringPane.resultArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			/**
			 * Post processing: cluster the instances.
			 */
			Instances clusteredData = iterateInstances(stats);

			/**
			 * Post processing: fill the table with the clustered instances.
			 */
			postProcess();

			/**
			 * Visualize the clusters.
			 */
			visualize(clusteredData);
		} catch (Exception e) {
			// Any failure while reading, building or post-processing ends the run with the
			// exception message in a dialog, and the remaining steps are skipped.
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	/**
	 * Evaluates the built clusterer on data and writes the whole report into search.log, also
	 * storing each instance's cluster in search.bestCosts and, with a class attribute, a class per
	 * cluster in search.assignment.
	 */
	private void esimate(Instances data, AssignmentSearch search) throws Exception {
		double loglk = 0.0;
		int numClusters = search.stats.numberOfClusters();
		search.size = numClusters;
		// Digit count for the count column: 250 instances give log10 250 ≈ 2.4, plus 1, cast to 3.
		int instanceWidth = (int) (Math.log(data.numInstances()) / Math.log(10.0) + 1.0);
		double[] instancesPerCluster = new double[numClusters];
		// bestCosts holds the cluster index of each instance, indexed like data, so the class
		// comparison below can look up row i directly.
		search.bestCosts = new double[data.numInstances()];
		Instances working = data;
		boolean hasClass = data.classIndex() >= 0;
		int unclustered = 0;

		// apply class filter
		if (hasClass) {
			if (working.classAttribute().isNumeric()) {
				throw new Exception("ClusterEvaluation: Class must be nominal!");
			}
			// Removes the class attribute so clusterInstance sees only the non-class attributes;
			// Remove takes 1-based indices, so class index 4 becomes "5".
			Remove af = new Remove();
			// don't use class, + 1 because java is 0 indexed
			af.setAttributeIndices(String.valueOf(working.classIndex() + 1));
			af.setInvertSelection(false);
			af.setInputFormat(working);
			working = Filter.useFilter(working, af);

		}
		for (int j = 0; j < working.numInstances(); j++) {
			int cluster = -1;
			try {
				if (search.stats instanceof DensityBasedClusterer) {
					loglk += ((DensityBasedClusterer) search.stats).logDensityForInstance(working.instance(j));
					cluster = search.stats.clusterInstance(working.instance(j));
					search.bestCosts[j] = cluster;
				} else {
					cluster = search.stats.clusterInstance(working.instance(j));
					search.bestCosts[j] = cluster;
				}
			} catch (Exception e) {
				// An instance the clusterer rejects is counted as unclustered and keeps cluster
				// -1, so it adds nothing to the per-cluster counts.
				unclustered++;
			}
			if (cluster != -1) {
				instancesPerCluster[cluster] += 1.0;
			}
		}

		double total = Utils.sum(instancesPerCluster);
		// Average log likelihood per counted instance; for example a sum of -600 over 200 counted
		// instances gives -3.0.
		double averageLoglk = loglk / total;
		search.bestCost = averageLoglk;
		search.log.append(search.stats.toString());
		search.log.append("Clustered Instances\n\n");
		int clusterWidth = (int) (Math.log(numClusters) / Math.log(10.0) + 1.0);
		for (int i = 0; i < numClusters; i++) {
			if (instancesPerCluster[i] > 0.0) {
				// Each non-empty cluster gets a row of index, count and share of the total; 50 of
				// 200 prints 25%.
				search.log.append(new StringBuffer().append(Utils.doubleToString(i, clusterWidth, 0)).append("      ")
						.append(Utils.doubleToString(instancesPerCluster[i], instanceWidth, 0)).append(" (")
						.append(Utils.doubleToString(instancesPerCluster[i] / total * 100.0, 3, 0))
						.append("%)\n").toString());
			}
		}
		if (unclustered > 0) {
			search.log.append("\nUnclustered instances : ".concat(String.valueOf(unclustered)));
		}
		if (search.stats instanceof DensityBasedClusterer) {
			search.log.append(new StringBuffer("\n\nLog likelihood: ").append(Utils.doubleToString(averageLoglk, 1, 5))
					.append("\n").toString());
		}

		// compare the clusters with the classes
		if (hasClass) {
			int numClasses = data.classAttribute().numValues();
			// counts[cluster][class] tallies how often each class falls in each cluster, using the
			// cluster stored for row i in bestCosts.
			int[][] counts = new int[search.size][numClasses];
			int[] clusterTotals = new int[search.size];
			double[] best = new double[search.size + 1];
			double[] current = new double[search.size + 1];
			for (int i = 0; i < data.numInstances(); i++) {
				int[] classCounts = counts[(int) search.bestCosts[i]];
				Instance instance;
				if ((instance = data.instance(i)).classIndex() < 0) {
					throw new UnassignedClassException("Class is not set!");
				}
				classCounts[(int) instance.value(instance.classIndex())]++;
				clusterTotals[(int) search.bestCosts[i]]++;
			}
			// The last slot of best is seeded with Double.MAX_VALUE before search; afterwards that
			// slot is reported as the number of incorrectly clustered instances, and slots 0 to
			// size-1 as the class per cluster, a negative value meaning none.
			best[search.size] = Double.MAX_VALUE;
			search.search(0, counts, clusterTotals, current, best, 0);
			search.log.append(new StringBuffer("\n\nClass attribute: ").append(data.classAttribute().name())
					.append("\n").toString());
			search.log.append("Classes to Clusters:\n");

			// matrix of class counts per cluster
			StringBuffer matrix = new StringBuffer();
			int maxCount = 0;
			for (int i = 0; i < search.size; i++) {
				for (int k = 0; k < counts[i].length; k++) {
					if (counts[i][k] > maxCount) {
						maxCount = counts[i][k];
					}
				}
			}
			// Width fits the larger of the biggest count and the highest cluster index: a maximum
			// count of 120 with 3 clusters gives 1 + max(2, 0) = 3.
			int cellWidth = 1 + Math.max((int) (Math.log(maxCount) / Math.log(10.0)),
					(int) (Math.log(search.size) / Math.log(10.0)));
			matrix.append("\n");
			// Empty clusters are left out of the header and of every row, so the columns stay
			// aligned.
			for (int i = 0; i < search.size; i++) {
				if (clusterTotals[i] > 0) {
					matrix.append(" ").append(Utils.doubleToString(i, cellWidth, 0));
				}
			}
			matrix.append("  <-- assigned to cluster\n");
			for (int k = 0; k < counts[0].length; k++) {
				for (int i = 0; i < search.size; i++) {
					if (clusterTotals[i] > 0) {
						matrix.append(" ").append(Utils.doubleToString(counts[i][k], cellWidth, 0));
					}
				}
				matrix.append(" | ").append(data.classAttribute().value(k)).append("\n");
			}
			String matrixText = matrix.toString();
			search.log.append(matrixText).append("\n");

			int labelWidth = 1 + (int) (Math.log(search.size) / Math.log(10.0));
			for (int i = 0; i < search.size; i++) {
				if (clusterTotals[i] > 0) {
					search.log.append(new StringBuffer("Cluster ").append(Utils.doubleToString(i, labelWidth, 0)).toString());
					search.log.append(" <-- ");
					if (best[i] < 0.0) {
						search.log.append("No class\n");
					} else {
						search.log.append(data.classAttribute().value((int) best[i])).append("\n");
					}
				}
			}
			// The share is taken over all instances: 12 incorrect of 200 prints 6.0000 %.
			search.log.append(new StringBuffer("\nIncorrectly clustered instances :\t")
					.append(best[search.size]).append("\t")
					.append(Utils.doubleToString(best[search.size] / data.numInstances() * 100.0, 8, 4))
					.append(" %\n").toString());

			// Set up cluster assignments
			search.assignment = new int[search.size];
			// assignment maps each cluster index to the class index chosen for it, truncated from
			// best to int.
			for (int i = 0; i < search.size; i++) {
				search.assignment[i] = (int) best[i];
			}
		}
	}

	/**
	 * Plots the clustered instances with year on the x axis and the cluster attribute on the y
	 * axis and as colour; the data must contain attributes named year and cluster.
	 */
	private void visualize(Instances clusteredData) throws Exception {
		// AddCluster appends the cluster attribute last, so making it the class index marks it as
		// the label for the plot and the slider.
		clusteredData.setClassIndex(clusteredData.numAttributes() - 1);

		this.yearSlider.model = clusteredData;

		// Select the year as the default x coordinate
		this.yearSlider.selectIndex(clusteredData.attribute("year").index());
		this.yearSlider.setVisible(true);

		// Graph
		PlotData2D graphModel = new PlotData2D(clusteredData);
		this.graphPanel.addPlot(graphModel);

		int xIndex = clusteredData.attribute("year").index();
		graphPanel.setXindex(xIndex);

		int yIndex = clusteredData.attribute("cluster").index();
		graphPanel.setYindex(yIndex);

		int zIndex = clusteredData.attribute("cluster").index();
		graphPanel.setCindex(zIndex);
	}

	/**
	 * Passes every instance of this.data through an AddCluster filter built on the already trained
	 * EM model. All instances are input before batchFinished, and output is drained afterwards
	 * until it returns null, adding each result to the output format and recording its text in
	 * outputArea and rows.
	 */
	private Instances iterateInstances(EM stats) throws Exception {
		AddCluster clusterer = new AddCluster();
		Filter iterator = clusterer;
		clusterer.setClusterer(stats);
		iterator.setInputFormat(this.data);
		for (int i = 0; i < this.data.numInstances(); i++) {
			iterator.input(this.data.instance(i));
		}
		iterator.batchFinished();
		Instances output = iterator.getOutputFormat();

		Vector dataset = new Vector();
		// rows is replaced on each call, so postProcess and colorClusters see only the latest
		// result.
		this.rows = dataset;
		Instance instance = null;
		while ((instance = iterator.output()) != null) {
			output.add(instance);
			String row = instance.toString();

			this.outputArea.append(row + "\n");
			dataset.add(row);
		}
		return output;
	}

	/**
	 * Splits each stored row on commas into table cells; needs iterateInstances to have set rows.
	 */
	private void postProcess() {
		for (int i = 0; i < rows.size(); i++) {
			String[] node = ((String) rows.elementAt(i)).split(",");
			tableModel.addRow(node);
		}
	}

	/**
	 * Builds a colour per clustered row keyed by its first two fields, then paints each graph node
	 * whose authors and year match that key.
	 */
	public final void colorClusters() {
		Map colors = new HashMap();
		Color[] colorBar = { Color.blue, Color.red, Color.green, Color.cyan,
				Color.pink, Color.magenta, Color.orange, new Color(0xFF, 0, 0),
				new Color(0, 0xFF, 0), Color.white };

		// With more than ten clusters there are not enough colours, so nodes keep their current
		// colours.
		if (this.clusterCount > colorBar.length) {
			return;
		}

		for (int i = 0; i < this.rows.size(); i++) {
			String node = ((String) rows.elementAt(i));
			String[] clusterData = node.split(",");

			// The colour index is the last field with its first seven characters dropped, minus
			// one, so a label ending in 3 picks colorBar[2].
			colors.put(clusterData[0] + clusterData[1],
					colorBar[Integer.parseInt(clusterData[clusterData.length - 1].substring(7)) - 1]);
		}

		for (int i = 0; i < app.nodes.size(); i++) {
			GraphNode gNode = (GraphNode) app.nodes.get(i);
			ArticleRecord record = gNode.article;
			String authorAndYear = record.authors + record.year;
			// The node key is authors followed by year with whitespace runs turned into hyphens to
			// match the row keys; nodes without a match turn light grey.
			Color clusterColor = (Color) colors.get(authorAndYear.replaceAll("\\s+", "-"));
			if (clusterColor != null) {
				gNode.color = clusterColor;
			} else {
				gNode.color = Color.lightGray;
			}
		}
		app.needsRedraw = true;
		// paintImmediately repaints the whole view at once instead of queuing a repaint.
		app.paintImmediately(0, 0, app.getWidth(), app.getHeight());
	}

}
