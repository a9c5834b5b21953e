/*
 * Builds a Swing panel that sends DSL queries to the Dimensions API, expands citations, and runs
 * the download jobs from its inputs. The constructor creates a default output folder, an HTML help
 * pane, thirteen labelled parameter fields and the action buttons. Each button's listener calls
 * back into runSearch, runForwardExpansion or runBackwardExpansion. Each run method reads the
 * fields by index when the button is clicked, copies the values into a new
 * DimensionsCitationFetcher, runs it, and writes the fetcher's summary into the shared log area.
 * The field order set up in the constructor is therefore a contract that all three run methods
 * depend on.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public final class DimensionsPanel extends JPanel {
	/**
	 * Only runForwardExpansion reads this flag. While it is true, forward expansion stops with a
	 * dialog if citerIDs.txt is missing from the output folder. Nothing in this class sets it to
	 * false.
	 */
	private static boolean requireCiterIds=true;
	/**
	 * Default folder, created in the constructor. The run methods read the chooser's text field
	 * instead, so any later edit by the user takes effect.
	 */
	private File outputDir;
	private DataDirectoryChooser outputPanel;
	/**
	 * Package-visible so the button listeners can reset its text before a run. Each run method
	 * then replaces that text with the job summary.
	 */
	JTextArea logArea;
	private JButton downloadButton;
	private JButton forwardButton;
	private JButton backwardButton;
	private JButton helpButton;
	private JButton docsButton;
	private JButton dslButton;
	/**
	 * Thirteen inputs, indexed 0 to 12 in the same order as the labels array. The run methods read
	 * them by these fixed indices.
	 */
	private JTextField[] parameterFields;
	
	public DimensionsPanel() {
		// Resolves to the user's home folder plus .citespace/Examples/Dimensions, joined with the
		// platform separator.
		this.outputDir = new File(
				System.getProperty("user.home")+File.separator+ ".citespace" + 
				File.separator+"Examples"+File.separator+"Dimensions");
		// If mkdirs fails, only a dialog is shown. Construction continues and the chooser still
		// points at the folder that does not exist.
		if(!this.outputDir.exists()) {
			boolean success = this.outputDir.mkdirs();
			if(!success)
				JOptionPane.showMessageDialog(null, "Errors in creating the directory.");
		}
		
		// The chooser's outputField provides the output path that each run method uses.
		this.outputPanel = new DataDirectoryChooser();
		this.outputPanel.setOutputDirectory(this.outputDir);
		this.outputPanel.layoutPanels();

		Color c =new Color(247,224,141);
		this.outputPanel.setPanelsBackground(c);
				
		// Starts with two sample queries, the same text HelpListener restores. Setting the caret
		// to 0 keeps the view at the top of the text.
		this.logArea = new JTextArea(10,10);
		this.logArea.setEditable(false);
		this.logArea.setText("DSL Query Examples:\n");
		this.logArea.append(
				"search publications for \"A\" where times_cited>=50 and reference_ids is not empty"+
			    " return publications[basics+abstract+extras+reference_ids]");	
		this.logArea.append("\n");
		this.logArea.append("search patents in title_abstract_only for \"A\" or for \"B\" or "
				+ "for \"C\" where reference_ids is not empty and publication_ids is not empty "
				+ "and times_cited>=1 return patents[basics+extras+reference_ids+publication_ids+abstract+category_for]");
		this.logArea.setCaretPosition(0);
		
		// The system property dimensions.url overrides the default endpoint, but only when
		// CiteSpace.dimensionsEndpoint is still null. A value set earlier is kept, and field 0 is
		// filled from whichever value wins.
		String en = System.getProperty("dimensions.url", "https://app.dimensions.ai/");
		if(CiteSpace.dimensionsEndpoint==null)
			CiteSpace.dimensionsEndpoint=en;
		
		// Each listener built with this panel calls one of its run methods. The two link buttons
		// open fixed web pages instead.
		this.downloadButton = new JButton("Download the Query Result");
		this.downloadButton.setToolTipText("Search and save Dimensions records to files in the WoS format");
		this.downloadButton.addActionListener(new DownloadListener(this));
		
		this.forwardButton = new JButton("Forward Expansion");
		this.forwardButton.setToolTipText("Forward citation expansions; require citerIDs.txt");
		this.forwardButton.setEnabled(true);
		this.forwardButton.addActionListener(new ForwardListener(this));

		this.backwardButton = new JButton("Backward Expansion");
		this.backwardButton.setToolTipText("Backward citation expansions; require refIDs.txt");
		this.backwardButton.setEnabled(true);
		this.backwardButton.addActionListener(new BackwardListener(this));
		
		this.helpButton = new JButton("Help");
		this.helpButton.setToolTipText("Information");
		this.helpButton.setEnabled(true);
		this.helpButton.addActionListener(new HelpListener(this));
		
		this.docsButton = new JButton("Dimensions: Documentation");
		this.docsButton.setToolTipText("Open the webpage in a new browser");
		this.docsButton.addActionListener(new DocsLinkListener());

		this.dslButton = new JButton("Dimensions: DSL");
		this.dslButton.setToolTipText("Open the webpage in a new browser");
		this.dslButton.addActionListener(new DslLinkListener());
		
		// Static help HTML. Links in it are handled by the DimensionsHyperlinkOpener attached
		// below.
		StringBuilder infos = new StringBuilder();   

		infos.append("<html>");
		infos.append("<body style=\"margin:0; padding: 0; line-height: 0px\">");

		infos.append("<h1 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">Cascading Citation Expansion Using DSL <small>7/9/2022</small></h1>");
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding:0;\"><a href=https://docs.dimensions.ai/dsl/>DSL</a> &#9671; <a href=https://docs.dimensions.ai/dsl/>2.1.0</a> &#9671; <a href=https://app.dimensions.ai/>Endpoint</a> &#9671; <a href=https://app.dimensions.ai/auth/base/login?redirect=%2Fdsl>Login Page</a></p>");
		infos.append("<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0; padding: 0;\">Set up</h3>");
		
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">"
				+ "If you have a Dimensions API key KEY, set an environment variable <i>DimensionsAPI=KEY</i>."
				+ "</p>");
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">"
				+ "If you have a Dimensions user name and a password, set two environment variables <i>DimensionsUser=yourUserName</i> and <i>DimensionsPass=yourPassword</i>"
				+ "</p>");
		        
		infos.append("<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0; padding: 0;\">Example DSL Queries</h3>");
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">");
		infos.append("<ul style=\"margin-left: 70px; margin-top:0; margin-bottom:0; padding: 0;\">");
		infos.append("<li>search publications where category_for.name=\"1109 Neurosciences\" return publications[basics+abstract+extras+reference_ids] limit 10 skip 5</li>");
		infos.append("<li>search publications in title_abstract_only for \"CiteSpace\" return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("<li>search publications where id=\"pub.1047248881\" return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("<li>BMJ (2015-): search publications where journal.id=\"jour.1017377\" and year>=2015 and reference_ids is not empty return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("<li>search publications where doi in [\"10.1016/0014-5793(93)80398-E\",\"10.1083/jcb.119.2.301\"] return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("<li>search publications where research_orgs.name=\"Drexel University\" and year >= 1980 return publications [basics+abstract+extras+reference_ids]</li>");		
		infos.append("<li>search publications where journal.id=\"jour.1292498\" return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("<li>search publications for \"antibiotic resistance\" where (times_cited > 0) and (reference_ids is not empty) return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("<li>search publications where reference_ids=\"pub.1001131784\" and times_cited>=5 return publications[basics+abstract+extras+reference_ids] sort by times_cited</li>");
		infos.append("<li>search clinical_trials ... return clinical_trials</li>");
		infos.append("</ul>");
		infos.append("</p>");
		
		infos.append("<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0; padding: 0;\">More Examples</h3>");
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">"
				+ "The following query retrieves all articles with references and one or more citations in a journal, e.g. "
				+ "Scientometrics (ISSN: 0138-9130;1588-2861) or "
				+ "Frontiers in Research Metrics and Analytics (ISSN: 2504-0537) or "
				+ "jour.1292498"
				+ "</p>");
		
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">");
		infos.append("<ul style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">");
		infos.append("<li>search publications where issn in [\"0138-9130\",\"1588-2861\"] and times_cited>0 and reference_ids is not empty return publications[basics+abstract+extras+reference_ids]</li>");
		infos.append("</ul>");
		infos.append("</p>");
		
		infos.append("<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0; padding: 0;\">Field Mapping</h3>");
	
		infos.append("<p style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">"
				+ "Records retrieved from Dimensions will be automatically converted to the WoS format "
				+ "and saved in the Output Directory shown below. "
				+ "Use the Download Expansion button to retrieve expanded records. "
				+ "You will hear a beep once the process is completed."
				+ "</p>");
		infos.append("<p>In Project Properties, for publications, choose WoS as the Data Source. For patents, choose Dimensions as the Data Source</p>");
		// Lists how selected source fields map onto tags in the saved records, covering
		// publication and patent fields.
		infos.append("Some fields in a Dimensions record are mapped to a WoS field as follows:");
		infos.append("<table border=\"1\" style=\"margin-left: 60px;\">");
		infos.append("<tr><th>From Dimensions</th><th>To Web of Science</th></tr>");
		infos.append("<tr><td>id</td><td>UT</td></tr>");
		infos.append("<tr><td>altmetric</td><td>U1</td></tr>");
		infos.append("<tr><td>relative_citation_ratio</td><td>U2</td></tr>");
		
		infos.append("<tr><td>inventor_names</td><td>AU</td></tr>");
		infos.append("<tr><td>priority_year</td><td>PY</td></tr>");
		infos.append("<tr><td>category_for</td><td>SC</td></tr>");
		infos.append("<tr><td>cpc</td><td>WC</td></tr>");
		infos.append("<tr><td>assignees:country_name</td><td>SO</td></tr>");
		infos.append("</table>");
		infos.append("</p>");

		infos.append("</body></html>");
		
		JEditorPane helpText1 = new JEditorPane();
		helpText1.setContentType("text/html;charset=UTF-8");
		helpText1.setEditable(false);
		helpText1.setBackground(new Color(204, 236, 255));
		helpText1.setText(infos.toString());
		// Caret 0 makes the scroll pane open at the top of the help text.
		helpText1.setCaretPosition(0);
		helpText1.addHyperlinkListener(new DimensionsHyperlinkOpener());
		

		// The index comments mark the positions the run methods read. Inserting or reordering a
		// label shifts every later index and sends the wrong values into the jobs.
		String[] labels = {					
				"Dimensions Endpoint: ",  // 0
				"DSL Query: ", // 1
				"Limit (Pagesize): ", // 2
				"Starting Page (skip records/Pagesize): ",  // 3
				"Upper Limit of #Records to Retrieve: ",  // 4
				"Citer Citation Threshold: ",  // 5
				"Reference Citation Threshold: ", // 6
				"Offset (#Records to Skip): ", // 7
				"Batch Number to Start: ", // 8
	            "Sleep Time (ms): ", // 9				
	            "Retrieve Top K Citers/Paper (-1: Off): ", // 10
	            "Generations to Expand (Backward): ", // 11
	            "Generations to Expand (Forward): ", // 12
		};			
		
		// One row per label. Each loop pass adds a label and then its field, so the panel's
		// children alternate label, field.
		int numPairs = labels.length;

		parameterFields = new JTextField[numPairs];
		JPanel parameterPanel = new JPanel(new SpringLayout());
		JLabel l;
		for (int i = 0; i < numPairs; i++) {
			
			l = new JLabel(labels[i], JLabel.TRAILING);

			parameterPanel.add(l);
			
			parameterFields[i] =new JTextField(13);
			
			// Sets the default text for each index. Every index from 0 to 12 has a case.
			switch(i) {
			case 0: 
				// Shows the endpoint resolved above, which may come from the system property or an
				// earlier panel.
				parameterFields[i].setText(CiteSpace.dimensionsEndpoint);
				break;
			case 1:
				parameterFields[i].setText("search publications for \"CiteSpace\" where times_cited>=50 and reference_ids is not empty"
						+ " return publications[basics+abstract+extras+reference_ids]");
				break;
			case 2:	
				parameterFields[i].setText("500");
				break;
			case 3:
				parameterFields[i].setText("0");
				break;
			// The record cap is 50000 normally and 5000 when AppSettings.fastMode is on. The
			// label's tooltip tells users that -1 means unlimited.
			case 4:
				{
				String limit = "50000";
				if(AppSettings.fastMode)
					limit = "5000";
				
				parameterFields[i].setText(limit);
				l.setToolTipText("Unlimited: -1; evenly distributed across 200-record patches"); 
				break;
				}
			// The citation thresholds default to 3 for citers and 5 for references. Both are
			// passed into configureExpansion by every run method.
			case 5:
				parameterFields[i].setText("3");   
				l.setToolTipText("0, 5, 10, ...");
				break;
			case 6:
				parameterFields[i].setText("5");     
		        l.setToolTipText("0, 5, 10, ...");
				break;
			case 7:
				parameterFields[i].setText("0"); 
				break;
			case 8:
				parameterFields[i].setText("0"); 
				break;
			// The field is disabled, so the sleep time stays at 2000 ms. Every run method still
			// parses it and passes it to setRequestDelay.
			case 9:
				parameterFields[i].setText("2000"); 
				parameterFields[i].setEnabled(false);
				parameterFields[i].setToolTipText("Comply with the rate limit of Dimensions");
				break;
			case 10:
				parameterFields[i].setText("30"); 
				break;
			case 11:
				parameterFields[i].setText("1"); 
				break;
			case 12:
				parameterFields[i].setText("1"); 
				break;
			}
			
			// Linking the label to its field lets assistive tools and mnemonics target the field.
			l.setLabelFor(parameterFields[i]);
			parameterPanel.add(parameterFields[i]);
		}

		SpringGridLayout.makeCompactGrid(parameterPanel, numPairs, 6, 6, 6, 6);
		
		// Stacks the help pane, output chooser, parameter grid and button row top to bottom in the
		// order they are added.
		JPanel p=new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		docsButton.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
		
		JScrollPane html = new JScrollPane(helpText1);
		html.setPreferredSize(new Dimension(300, 200));
		p.add(html,p);

		p.add(outputPanel.outputPanel,p);
		p.add(parameterPanel,p);
		downloadButton.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
		this.forwardButton.setAlignmentX(JComponent.RIGHT_ALIGNMENT);
		JPanel p2=new JPanel();
		p2.add(this.downloadButton);
		p2.add(this.backwardButton);
		p2.add(this.forwardButton);
		p2.add(this.helpButton);
		p.add(p2,p);
		// The stack sits in the NORTH region; the log scroller in CENTER takes the remaining
		// height.
		setLayout(new BorderLayout());
		add(p,BorderLayout.NORTH);
		
		JScrollPane standardScroller = new JScrollPane(this.logArea);
		add(standardScroller, BorderLayout.CENTER);
	}
	
	/**
	 * Runs one query download with both expansion flags on. If the output folder is prepared, it
	 * downloads and shows the summary. Field 3 is read only here; fields 7 and 8 are not read
	 * here.
	 */
	final void runSearch() {
		// The wait cursor is set first and reset on every normal exit, including the early return
		// for patent queries.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		String apiEndpoint = this.parameterFields[0].getText();
		String dslQuery = this.parameterFields[1].getText();	
		
		// Outside debug logging, queries starting with "search patents in" are refused. For
		// example, "search patents in title_abstract_only for ..." stops here, while "search
		// patents for ..." does not match the prefix and continues.
		if(!AppSettings.debugLogging) {
			if(dslQuery.startsWith("search patents in")){
				JOptionPane.showMessageDialog(null, "Patent search (beta) is not yet released.");
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
		}
			
		// Integer.parseInt throws NumberFormatException on blank or non-numeric text. The
		// exception leaves this method before any job is created.
		int limit = Integer.parseInt(this.parameterFields[2].getText());
		int startPage = Integer.parseInt(this.parameterFields[3].getText());
		int maxTopRecords = Integer.parseInt(this.parameterFields[4].getText());
		int citerCitationThreshold = Integer.parseInt(this.parameterFields[5].getText());
		int referenceCitationThreshold = Integer.parseInt(this.parameterFields[6].getText());
		
		int requestDelayMs = Integer.parseInt(this.parameterFields[9].getText());
		
		int maxRecordsPerQuery = Integer.parseInt(this.parameterFields[10].getText());
		int backwardGenerations = Integer.parseInt(this.parameterFields[11].getText());
		int forwardGenerations = Integer.parseInt(this.parameterFields[12].getText());
		
		// Writes the static shared endpoint, which is now non-null, so panels built later show
		// this value. The expansion methods set apiBaseUrl on the job instead.
		CiteSpace.dimensionsEndpoint=apiEndpoint;
		DimensionsCitationFetcher job = new DimensionsCitationFetcher();
		job.maxTopRecords = maxTopRecords;
		// Both flags are true here. Forward expansion passes (true,false) and backward passes
		// (false,true), each with the same two thresholds.
		job.configureExpansion(true,true,citerCitationThreshold,referenceCitationThreshold);
		job.maxRecordsPerQuery = maxRecordsPerQuery;
		
		job.setRequestDelay(requestDelayMs);
		job.batchSize = limit;
		job.query = dslQuery;
		
		job.backwardGenerations = backwardGenerations;
		job.forwardGenerations = forwardGenerations;
		
		// The output path is the chooser's text at click time, not outputDir.
		job.outputDir = this.outputPanel.outputField.getText();
		// If prepareOutputDir returns false, nothing is downloaded and the log reports that the
		// operation was cancelled.
		boolean readyToProceed=job.prepareOutputDir();
		
		if(readyToProceed) {
			// Passes the query with page size, starting page and record cap. With the defaults
			// these are 500, 0 and 50000 (5000 in fast mode).
			job.downloadRecords(job.query,limit,startPage,job.maxTopRecords);
			this.logArea.setText(job.buildSummary()+"\n");
		}
		else
			this.logArea.setText("Operation cancelled.\n");
		this.logArea.setCaretPosition(0);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
		// The beep runs only when enabled globally, after the cursor has been reset.
		if(CiteSpace.beepEnabled)
			Toolkit.getDefaultToolkit().beep(); 
	}
	
	/**
	 * Forward expansion seeded by citerIDs.txt in the output folder, optionally also from
	 * refIDs.txt. It returns before the cursor changes if the required file is missing.
	 */
	final void runForwardExpansion() {
		String citerIDFile=this.outputPanel.outputField.getText() + File.separator + "citerIDs.txt";
		
		File f=new File(citerIDFile);
		// The existence check runs only while requireCiterIds is true.
		if(requireCiterIds) {
			if(!f.exists()) {
				JOptionPane.showMessageDialog(null, "citerIDs.txt (a single column IDs) is required.\nRun Step 1 or create it by other ways.");
				return;
			}
		}
		
		// The question is asked only when refIDs.txt exists; otherwise expandFromRefIDs stays
		// false.
		boolean refIDFileExists = new File(
				this.outputPanel.outputField.getText() + File.separator + "refIDs.txt").exists();
		boolean expandFromRefIDs=false;
		if(refIDFileExists) {
			String choice = JOptionPane.showInputDialog(null, 
	                "A refIDs.txt is found. Apply forward expansion on it as well? (Yes/No)", 
	                "No");
			// Cancel gives null and counts as No. Any answer starting with y or Y, such as "yes"
			// or "Yep", counts as Yes; the prefilled "No" does not.
			if (choice != null && choice.toUpperCase().startsWith("Y")) 
				expandFromRefIDs=true;
		}
		
		// The cursor changes only after the dialogs, so the early return above needs no reset.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
		String apiEndpoint = this.parameterFields[0].getText();
		String dslQuery = this.parameterFields[1].getText();		
		int limit = Integer.parseInt(this.parameterFields[2].getText());
		int maxTopRecords = Integer.parseInt(this.parameterFields[4].getText());
		int citerCitationThreshold = Integer.parseInt(this.parameterFields[5].getText());
		int referenceCitationThreshold = Integer.parseInt(this.parameterFields[6].getText());

		// Fields 7 and 8 are read only by the two expansion methods; runSearch ignores them.
		int sessionOffset = Integer.parseInt(this.parameterFields[7].getText());
		int batchStart = Integer.parseInt(this.parameterFields[8].getText());
		int requestDelayMs = Integer.parseInt(this.parameterFields[9].getText());
		
		int maxRecordsPerQuery = Integer.parseInt(this.parameterFields[10].getText());
		int backwardGenerations = Integer.parseInt(this.parameterFields[11].getText());
		int forwardGenerations = Integer.parseInt(this.parameterFields[12].getText());
		
		DimensionsCitationFetcher job = new DimensionsCitationFetcher();
		job.maxTopRecords = maxTopRecords;
		// The endpoint goes onto the job's apiBaseUrl and leaves the static
		// CiteSpace.dimensionsEndpoint unchanged.
		job.apiBaseUrl=apiEndpoint;
		job.configureExpansion(true,false,citerCitationThreshold,referenceCitationThreshold);
		job.batchSize = limit;
		job.setRequestDelay(requestDelayMs);
		job.query = dslQuery;
		job.outputDir = this.outputPanel.outputField.getText();
		job.maxRecordsPerQuery = maxRecordsPerQuery;
		job.backwardGenerations = backwardGenerations;
		job.forwardGenerations = forwardGenerations;
		
		// Returns the elapsed seconds. They are formatted by Utilities.formatDuration and written
		// after the summary.
		int seconds = job.runForwardExpansion(sessionOffset,batchStart, expandFromRefIDs);
		String formated = Utilities.formatDuration(seconds);
		
		this.logArea.setText(job.buildSummary()+"\n");
		this.logArea.append("Time taken: " + formated+"\n");
		this.logArea.setCaretPosition(0);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		
		if(CiteSpace.beepEnabled)
			Toolkit.getDefaultToolkit().beep();
	}
	
	

	/**
	 * Backward expansion seeded by refIDs.txt in the output folder. It mirrors runForwardExpansion
	 * but uses flags (false,true) and has no optional second seed file.
	 */
	final void runBackwardExpansion() {
		
		String refFile=this.outputPanel.outputField.getText() + File.separator + "refIDs.txt";
		File f=new File(refFile);
		// This check does not depend on requireCiterIds; a missing file always stops the run
		// before any field is parsed.
		if(!f.exists()) {
			JOptionPane.showMessageDialog(null, "refIDs.txt (a single column IDs, e.g. pub.1051676756) is required.\nRun Step 1 or create it by other ways.");
			return;
		}
	
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		String apiEndpoint = this.parameterFields[0].getText();
        String dslQuery = this.parameterFields[1].getText();   

		// Fields 2 and 3 are not read here, and no batch size is set on the job.
		int maxTopRecords = Integer.parseInt(this.parameterFields[4].getText());
		int citerCitationThreshold = Integer.parseInt(this.parameterFields[5].getText());
        int referenceCitationThreshold = Integer.parseInt(this.parameterFields[6].getText());
        
        int sessionOffset = Integer.parseInt(this.parameterFields[7].getText());
		int batchStart = Integer.parseInt(this.parameterFields[8].getText());
		int requestDelayMs = Integer.parseInt(this.parameterFields[9].getText());		
		int maxRecordsPerQuery = Integer.parseInt(this.parameterFields[10].getText());
		int backwardGenerations = Integer.parseInt(this.parameterFields[11].getText());
		int forwardGenerations = Integer.parseInt(this.parameterFields[12].getText());		
	
		DimensionsCitationFetcher job = new DimensionsCitationFetcher();
		job.maxTopRecords = maxTopRecords;
		job.apiBaseUrl=apiEndpoint;
		job.configureExpansion(false,true, citerCitationThreshold,referenceCitationThreshold);
		job.setRequestDelay(requestDelayMs);
		job.query = dslQuery;
		job.outputDir = this.outputPanel.outputField.getText();
		job.maxRecordsPerQuery = maxRecordsPerQuery;
		job.backwardGenerations = backwardGenerations;
		job.forwardGenerations = forwardGenerations;		
		
		// sessionOffset and batchStart come from fields 7 and 8. The returned seconds are only
		// used for the time line in the log.
		int seconds = job.runBackwardExpansion(sessionOffset,batchStart);
		String formated = Utilities.formatDuration(seconds);

		this.logArea.setText(job.buildSummary()+"\n");
		this.logArea.append("Time taken: " + formated+"\n");
		this.logArea.setCaretPosition(0);
		
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		
		if(CiteSpace.beepEnabled)
			Toolkit.getDefaultToolkit().beep();
	}
}
