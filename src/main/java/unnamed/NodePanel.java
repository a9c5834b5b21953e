/*
 * Builds a panel for choosing node attributes, with a results table and a text area, and writes
 * the chosen attributes of every graph node to a Weka ARFF file. The choices live in static flags
 * shared by all instances; the constructor resets them all to true and the item listeners change
 * them as buttons toggle. exportArff reads the flags at call time, walking host.app.nodes in order
 * and pairing node index i with column i of the matrix for term vectors.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

public final class NodePanel extends JPanel{

	EmFrame host;
	private Matrix matrix;
	JRadioButton timesCitedButton;
	JRadioButton centralityButton;
	JRadioButton yearButton;
	JRadioButton citingTermsButton;
	JRadioButton authorButton;
	JRadioButton sourceButton;
	JRadioButton halfLifeButton;
	JRadioButton termVectorButton;
	private JButton startButton;
	JTextArea resultArea;
	private JTable table;
	DefaultTableModel tableModel;
	double lastValue;
	int rowIndex;
	int vectorLength;
	
	static boolean timesCitedSelected;
	static boolean centralitySelected;
	static boolean yearSelected;
	static boolean citingTermsSelected;
	static boolean authorSelected;
	static boolean sourceSelected;
	static boolean halfLifeSelected;
	static boolean termVectorSelected;
	
	public NodePanel(EmFrame host){

		this.host = host;
		// The matrix reference is taken once here, so later replacing host.app.matrix does not
		// reach this panel.
		this.matrix = this.host.app.matrix;
		// The matrix size sets how many term-vector columns are
		// exported.
		this.vectorLength = matrix.rows();

		// Every flag starts true, overwriting choices made on any earlier panel.
		authorSelected = true;
		sourceSelected = true;
		termVectorSelected = true;
		yearSelected = true;
		timesCitedSelected = true;
		centralitySelected = true;
		citingTermsSelected = true;
		halfLifeSelected = true;

		rowIndex = 0;
		lastValue = 0;

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Node Attributes"));
		panel.setLayout(new GridLayout(1,6));

		timesCitedButton = new JRadioButton("Times Cited");
		timesCitedButton.setSelected(timesCitedSelected);
		timesCitedButton.addItemListener(new TimesCitedListener(this));

		centralityButton = new JRadioButton("Centrality");
		centralityButton.setSelected(centralitySelected);
		centralityButton.addItemListener(new CentralityListener(this));

		yearButton = new JRadioButton("Year Published");
		// Year Published is always written by exportArff, so its button is fixed as selected and
		// disabled; Author below is set up the same way.
		yearButton.setSelected(true);
		yearButton.setEnabled(false);
		yearButton.addItemListener(new YearListener(this));

		citingTermsButton = new JRadioButton("Citing Terms");
		citingTermsButton.setSelected(citingTermsSelected);
		citingTermsButton.setEnabled(false);
		citingTermsButton.addItemListener(new CitingTermsListener(this));

		termVectorButton = new JRadioButton("Term Vector");
		termVectorButton.setSelected(termVectorSelected);
		termVectorButton.setEnabled(true);
		termVectorButton.addItemListener(new TermVectorListener(this));

		authorButton = new JRadioButton("Author");
		authorButton.setSelected(true);
		authorButton.setEnabled(false);
		authorButton.addItemListener(new AuthorListener(this));

		sourceButton = new JRadioButton("Source");
		sourceButton.setSelected(sourceSelected);
		sourceButton.setEnabled(true);
		sourceButton.addItemListener(new FlagCheckListener(this));

		halfLifeButton = new JRadioButton("Half Life");
		halfLifeButton.setSelected(halfLifeSelected);
		halfLifeButton.addItemListener(new HalfLifeCheckListener(this));

		panel.add(authorButton);
		panel.add(yearButton);
		panel.add(sourceButton);
		panel.add(termVectorButton);
		panel.add(halfLifeButton);
		panel.add(timesCitedButton);
		panel.add(centralityButton);

		this.startButton = new JButton("Start EM");

		startButton.addActionListener(
				new RebuildTableListener(this));
		panel.add(startButton);

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.NORTH);


		JPanel makeShift = new JPanel();
		// The top half of the center area holds the table, the bottom half the results text.
		makeShift.setLayout(new GridLayout(2,1));


		this.tableModel = new DefaultTableModel();
		tableModel.addColumn("Author");
		tableModel.addColumn("Year");
		tableModel.addColumn("Source");
		tableModel.addColumn("Term Vector");
		tableModel.addColumn("Half Life");
		tableModel.addColumn("Times Cited");
		tableModel.addColumn("Centrality");
		tableModel.addColumn("Clusters");
		tableModel.addColumn("Log Likelihood");

		this.table = new JTable(tableModel);
		makeShift.add(new JScrollPane(table));

		this.resultArea = new JTextArea();

		JPanel makeShift2 = new JPanel();
		makeShift2.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "EM Results"));

		makeShift2.add(resultArea);
		makeShift.add(new JScrollPane(makeShift2));
		this.add(makeShift, BorderLayout.CENTER);
	}

	/**
	 * Builds one comma-separated data row per node, collects the distinct author and source
	 * strings of exported rows as sorted nominal values, then writes header and data to weka.arff
	 * in the working directory. Rows whose author string starts with "@" are skipped entirely. A
	 * write failure shows an error dialog.
	 */
	final void exportArff(){
		Set<String> authors = new TreeSet<String>();
		Set<String> sources = new TreeSet<String>();
		StringBuilder attrs = new StringBuilder("");
		StringBuilder authorAttr = new StringBuilder("");
		StringBuilder sourceAttr = new StringBuilder("");
		ArticleRecord record;
		GraphNode node;
		for(int i=0; i<host.app.nodes.size(); i++){
			node = (GraphNode) host.app.nodes.get(i);
			record = node.article; 
			String   author = record.authors;
			double   centrality = node.centrality;
			int      nodeIndex = i;
			
			Vector<String> vec = new Vector<String>();
			// Whitespace runs become hyphens, so "Smith J" is written as "Smith-J", matching the
			// nominal value recorded below.
			vec.add(record.authors.replaceAll("\\s+","-"));
		    vec.add(String.valueOf(record.year));
			if(sourceSelected){
				vec.add(record.source.replaceAll("\\s+","-"));
			}
			if(termVectorSelected){
				// Emits the node's column of the matrix, rows 0 to vectorLength-1, with the node's
				// own diagonal entry forced to "1"; for node 2 and vectorLength 4 that is
				// get(0,2), get(1,2), "1", get(3,2).
				int i_ = 0;
				while(i_<vectorLength){
					String currentTermFreq = String.valueOf(matrix.get(i_, nodeIndex));
					if(i_==nodeIndex){  /* If current vector position is the current node article */

						currentTermFreq="1";
					}
					vec.add(currentTermFreq);
					i_++;
				}
			}
			if(halfLifeSelected){
				vec.add(String.valueOf(record.weightedOffset));
			} 
			if(timesCitedSelected){
				vec.add(String.valueOf(record.citations));
			}
			if(centralitySelected){
				vec.add(new RoundedNumber(centrality).formatted);
			}
			
			StringBuffer buf = new StringBuffer("");
			// Joins the values with commas and no trailing comma; the list is never empty because
			// author and year are always added.
			for(int i_=0; i_<vec.size()-1; i_++){
				buf.append(vec.elementAt(i_)+",");
			}
			buf.append(vec.elementAt(vec.size()-1));
			String res = buf.toString();
			// Both sets are TreeSets, so duplicates collapse and the header lists values in sorted
			// order.
			if(!author.startsWith("@")){
                authors.add(author.replaceAll("\\s+","-"));
                sources.add(record.source.replaceAll("\\s+","-"));
                attrs.append(res+"\n");
            }
		}

		Iterator<String> iterator = authors.iterator();
		while(iterator.hasNext()){
               authorAttr.append(iterator.next()+",");
        }
		Iterator<String> iterator2 = sources.iterator();
		while(iterator2.hasNext()){
               sourceAttr.append(iterator2.next()+",");
        }
		try {
            File file = new File("weka.arff");
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            // Attribute order must match the value order built above: author, year, source, term
            // vector, half life, times cited, centrality, each only when its flag is on.
            bw.write("@relation citespace\n\n");
            // Drops the trailing comma. If no rows were exported the builder is empty and
            // the value list stays empty.
            bw.write("@attribute author {"+authorAttr.substring(0, Math.max(0, authorAttr.length()-1))+"}\n");
            bw.write("@attribute year real\n");
            if(sourceSelected)bw.write("@attribute source {"+sourceAttr.substring(0, Math.max(0, sourceAttr.length()-1))+"}\n");
            if(termVectorSelected){
            	 for(int i=0;i<vectorLength;i++){
                     // Term-vector attributes are named v0, v1 and so on, one per matrix row.
                     bw.write("@attribute v"+i+" real\n");
                 }
            }
            if(halfLifeSelected) bw.write("@attribute halflife real\n");
            if(timesCitedSelected) bw.write("@attribute freq real\n");
            if(centralitySelected) bw.write("@attribute centrality real\n");
            bw.write("\n@data\n");
            // Each row already ends with a newline.
            bw.write(attrs.toString()+"\n");
            bw.flush();
            fw.flush();
            bw.close();
            fw.close();
        } catch(IOException e){
            JOptionPane.showMessageDialog(this, "Could not write weka.arff: " + e.getMessage(),
                    "Export failed", JOptionPane.ERROR_MESSAGE);
        }
	}
}
