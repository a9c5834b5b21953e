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

/**
 * A GUI client of the EM algorithm implementation.
 * 
 */
public final class EmFrame extends JFrame {
	GraphView app;

	// instances
	private ChartData data = null;
	private Vector rows;
	private int clusterCount;

	// GUIs
	private NodePanel clusteringPane;
	private JTextArea outputArea;
	private JTable table;
	DefaultTableModel tableModel;
	private JPanel visualizationPanel;

	private ScalePanel yearSlider;
	private GraphPanel graphPanel;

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
		this.clusteringPane = new NodePanel(this);
		this.outputArea = new JTextArea();
		this.visualizationPanel = new JPanel();
		this.visualizationPanel.setLayout(new BorderLayout());
		this.graphPanel = new GraphPanel();

		this.yearSlider = new ScalePanel();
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
			FileReader reader = new FileReader("weka.arff");
			this.data = new ChartData(reader);

			SearchStats stats = new SearchStats();
			stats.setData(this.data);

			AssignmentSearch search = new AssignmentSearch();
			search.stats = stats;

			// run EM
			ChartData data = this.data;
			AssignmentSearch search1 = search;

			esimate(data, search1);

			this.clusterCount = search.clusterCount;
			this.clusteringPane.logLikelihood = search.logLikelihood;
			this.clusteringPane.clusterCount = search.clusterCount;
			this.clusteringPane.resultArea.setText(search.output.toString());
			this.clusteringPane.resultArea.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			/**
			 * Post processing: cluster the instances.
			 */
			ChartData clusteredData = iterateInstances(stats);

			/**
			 * Post processing: fill the table with the clustered instances.
			 */
			postProcess();

			/**
			 * Visualize the clusters.
			 */
			visualize(clusteredData);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
	}

	private void esimate(ChartData data, AssignmentSearch search) throws Exception {
		double loglk = 0.0;
		int numClusters = search.stats.numberOfClusters();
		search.clusterCount = numClusters;
		int instanceWidth = (int) (Math.log(data.instances.size) / Math.log(10.0) + 1.0);
		double[] instancesPerCluster = new double[numClusters];
		search.bestCosts = new double[data.instances.size];
		ChartData working = data;
		boolean hasClass = data.classIndex >= 0;
		int unclustered = 0;

		// apply class filter
		if (hasClass) {
			if (working.getClassAttribute().isNumeric()) {
				throw new Exception("ClusterEvaluation: Class must be nominal!");
			}
			AttributeSelector af = new AttributeSelector();
			// don't use class, + 1 because java is 0 indexed
			af.setRange(String.valueOf(working.classIndex + 1));
			af.initialize();
			af.setInputFormat(working);
			working = InstanceFilter.filter(working, af);

		}
		for (int j = 0; j < working.instances.size; j++) {
			int cluster = -1;
			try {
				if (search.stats instanceof MixtureModel) {
					loglk += ((MixtureModel) search.stats).logLikelihood(working.instance(j));
					cluster = search.stats.classify(working.instance(j));
					search.bestCosts[j] = cluster;
				} else {
					cluster = search.stats.classify(working.instance(j));
					search.bestCosts[j] = cluster;
				}
			} catch (Exception e) {
				unclustered++;
			}
			if (cluster != -1) {
				instancesPerCluster[cluster] += 1.0;
			}
		}

		double total = MathUtils.sum(instancesPerCluster);
		double averageLoglk = loglk / total;
		search.logLikelihood = averageLoglk;
		search.output.append(search.stats.toString());
		search.output.append("Clustered Instances\n\n");
		int clusterWidth = (int) (Math.log(numClusters) / Math.log(10.0) + 1.0);
		for (int i = 0; i < numClusters; i++) {
			if (instancesPerCluster[i] > 0.0) {
				search.output.append(new StringBuffer().append(MathUtils.format(i, clusterWidth, 0)).append("      ")
						.append(MathUtils.format(instancesPerCluster[i], instanceWidth, 0)).append(" (")
						.append(MathUtils.format(instancesPerCluster[i] / total * 100.0, 3, 0))
						.append("%)\n").toString());
			}
		}
		if (unclustered > 0) {
			search.output.append("\nUnclustered instances : ".concat(String.valueOf(unclustered)));
		}
		if (search.stats instanceof MixtureModel) {
			search.output.append(new StringBuffer("\n\nLog likelihood: ").append(MathUtils.format(averageLoglk, 1, 5))
					.append("\n").toString());
		}

		// compare the clusters with the classes
		if (hasClass) {
			int numClasses = data.getClassAttribute().numValues();
			int[][] counts = new int[search.clusterCount][numClasses];
			int[] clusterTotals = new int[search.clusterCount];
			double[] best = new double[search.clusterCount + 1];
			double[] current = new double[search.clusterCount + 1];
			for (int i = 0; i < data.instances.size; i++) {
				int[] classCounts = counts[(int) search.bestCosts[i]];
				DataView instance;
				if ((instance = data.instance(i)).classIndex() < 0) {
					throw new ClassNotSetException("Class is not set!");
				}
				classCounts[(int) instance.value(instance.classIndex())]++;
				clusterTotals[(int) search.bestCosts[i]]++;
			}
			best[search.clusterCount] = Double.MAX_VALUE;
			search.mapClasses(0, counts, clusterTotals, current, best, 0);
			search.output.append(new StringBuffer("\n\nClass attribute: ").append(data.getClassAttribute().name)
					.append("\n").toString());
			search.output.append("Classes to Clusters:\n");

			// matrix of class counts per cluster
			StringBuffer matrix = new StringBuffer();
			int maxCount = 0;
			for (int i = 0; i < search.clusterCount; i++) {
				for (int k = 0; k < counts[i].length; k++) {
					if (counts[i][k] > maxCount) {
						maxCount = counts[i][k];
					}
				}
			}
			int cellWidth = 1 + Math.max((int) (Math.log(maxCount) / Math.log(10.0)),
					(int) (Math.log(search.clusterCount) / Math.log(10.0)));
			matrix.append("\n");
			for (int i = 0; i < search.clusterCount; i++) {
				if (clusterTotals[i] > 0) {
					matrix.append(" ").append(MathUtils.format(i, cellWidth, 0));
				}
			}
			matrix.append("  <-- assigned to cluster\n");
			for (int k = 0; k < counts[0].length; k++) {
				for (int i = 0; i < search.clusterCount; i++) {
					if (clusterTotals[i] > 0) {
						matrix.append(" ").append(MathUtils.format(counts[i][k], cellWidth, 0));
					}
				}
				matrix.append(" | ").append(data.getClassAttribute().value(k)).append("\n");
			}
			String matrixText = matrix.toString();
			search.output.append(matrixText).append("\n");

			int labelWidth = 1 + (int) (Math.log(search.clusterCount) / Math.log(10.0));
			for (int i = 0; i < search.clusterCount; i++) {
				if (clusterTotals[i] > 0) {
					search.output.append(new StringBuffer("Cluster ").append(MathUtils.format(i, labelWidth, 0)).toString());
					search.output.append(" <-- ");
					if (best[i] < 0.0) {
						search.output.append("No class\n");
					} else {
						search.output.append(data.getClassAttribute().value((int) best[i])).append("\n");
					}
				}
			}
			search.output.append(new StringBuffer("\nIncorrectly clustered instances :\t")
					.append(best[search.clusterCount]).append("\t")
					.append(MathUtils.format(best[search.clusterCount] / data.instances.size * 100.0, 8, 4))
					.append(" %\n").toString());

			// Set up cluster assignments
			search.classToCluster = new int[search.clusterCount];
			for (int i = 0; i < search.clusterCount; i++) {
				search.classToCluster[i] = (int) best[i];
			}
		}
	}

	private void visualize(ChartData clusteredData) throws Exception {
		clusteredData.setClassIndex(clusteredData.attributes.size - 1);

		this.yearSlider.model = clusteredData;

		// Select the year as the default x coordinate
		this.yearSlider.selectIndex(clusteredData.attribute("year").index);
		this.yearSlider.setVisible(true);

		// Graph
		PlotModel graphModel = new PlotModel(clusteredData);
		this.graphPanel.addModel(graphModel);

		int xIndex = clusteredData.attribute("year").index;
		graphPanel.xIndex = xIndex;
		for (int i = 0; i < graphPanel.plots.size; i++) {
			PlotModel plot = (PlotModel) graphPanel.plots.items[i];
			plot.xIndex = graphPanel.xIndex;
			plot.updateRanges();
		}

		graphPanel.reset();
		int cLast = graphPanel.lastRange;
		graphPanel.redraw = true;
		graphPanel.repaint();

		int yIndex = clusteredData.attribute("cluster").index;
		graphPanel.yIndex = yIndex;
		for (int i = 0; i < graphPanel.plots.size; i++) {
			PlotModel plot = (PlotModel) graphPanel.plots.items[i];
			plot.yIndex = graphPanel.yIndex;
			plot.updateRanges();
		}

		graphPanel.reset();
		int yLast = graphPanel.lastRange;
		graphPanel.redraw = true;
		graphPanel.repaint();

		int zIndex = clusteredData.attribute("cluster").index;
		graphPanel.zIndex = zIndex;
		for (int i = 0; i < graphPanel.plots.size; i++) {
			PlotModel plot = (PlotModel) graphPanel.plots.items[i];
			plot.zIndex = graphPanel.zIndex;
			plot.updateRanges();
		}

		graphPanel.reset();
		graphPanel.redraw = true;
		graphPanel.repaint();
	}

	private ChartData iterateInstances(SearchStats stats) throws Exception {
		InstanceIterator clusterer = new InstanceIterator();
		InstanceFilter iterator = clusterer;
		clusterer.searcher = stats;
		iterator.setInputFormat(this.data);
		for (int i = 0; i < this.data.instances.size; i++) {
			iterator.add(this.data.instance(i));
		}
		iterator.finish();
		ChartData output = iterator.getDataset();

		Vector dataset = new Vector();
		this.rows = dataset;
		DataView instance = null;
		while ((instance = iterator.next()) != null) {
			output.add(instance);
			String row = instance.toString();

			this.outputArea.append(row + "\n");
			dataset.add(row);
		}
		return output;
	}

	private void postProcess() {
		for (int i = 0; i < rows.size(); i++) {
			String[] node = ((String) rows.elementAt(i)).split(",");
			tableModel.addRow(node);
		}
	}

	public final void colorClusters() {
		Map colors = new HashMap();
		Color[] colorBar = { Color.blue, Color.red, Color.green, Color.cyan,
				Color.pink, Color.magenta, Color.orange, new Color(0xFF, 0, 0),
				new Color(0, 0xFF, 0), Color.white };

		if (this.clusterCount > colorBar.length) {
			return;
		}

		for (int i = 0; i < this.rows.size(); i++) {
			String node = ((String) rows.elementAt(i));
			String[] clusterData = node.split(",");

			colors.put(clusterData[0] + clusterData[1],
					colorBar[Integer.parseInt(clusterData[clusterData.length - 1].substring(7))]);
		}

		for (int i = 0; i < app.nodes.size(); i++) {
			GraphNode gNode = (GraphNode) app.nodes.get(i);
			ArticleRecord record = gNode.article;
			String authorAndYear = record.authors + record.year;
			Color clusterColor = (Color) colors.get(authorAndYear.replaceAll("\\s+", "-"));
			if (clusterColor != null) {
				gNode.color = clusterColor;
			} else {
				gNode.color = Color.lightGray;
			}
		}
		app.needsRedraw = true;
		app.paintImmediately(app.getBounds());
	}

}
