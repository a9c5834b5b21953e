/*
 * Turns a menu title into the matching behaviour on a ClusterFrame and its graph panel. The
 * constructor keeps the title in actionName and binds a shortcut key. actionPerformed then
 * compares actionName against each known title in turn, and the branch that matches changes fields
 * on panel.graphPanel or calls methods on panel, usually followed by a repaint. Colour entries
 * open a fresh JColorChooser window whose change listener applies each pick as it happens. The
 * recording entries switch panel.recordAction and panel.panAction between enabled and disabled.
 * Any exception from a branch is caught at the end and printed to standard error.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * An action class for building menus, listening to menu actions, and act
 * accordingly.
 */

final class MenuAction extends AbstractAction {
	/** The underlining panel. */
	final ClusterFrame panel;
	/** Action name. */
	private String actionName;
	/** Source of the words used to label clusters. */
	private int labelSource;

	/**
	 * Creates a menu action with the specified parameters.
	 *
	 * @param panel the frame the action works on.
	 * @param title the title of the menu item on which an action listener
	 *     will be attached.
	 * @param icon the icon image (can be null).
	 * @param description the tooltip text.
	 * @param key the accelerator key.
	 */
	public MenuAction(final ClusterFrame panel,
			final String title,
			final Icon icon,
			final String description,
			final char key) {
		super(title, icon);
		this.panel = panel;
		// Dispatch in actionPerformed compares this exact string, so renaming a menu title changes
		// which branch runs, or leaves it with none.
		actionName = title;
		// The key is combined with the platform's menu shortcut modifier, which is Ctrl on most
		// systems and Command on macOS.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(key,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		putValue(SHORT_DESCRIPTION, description);
	}

	/**
	 * Performs an action when click for a menu item takes place.
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		
		// A single try covers every branch. A branch that throws partway through keeps whatever it
		// changed before the throw, and the user sees no dialog.
		try {
			
			// Screen settings are configured before ScreenRecorder.start is called. Recordings go
			// to projectHome, which is also the folder scanned below for earlier videos.
			if ( actionName.equals("Record") ) {
				ScreenSettings.raiseFrameRate();
				ScreenSettings.setFitToScreen();
				ScreenSettings.setOutputDirectory(new File(ClusterFrame.appState.projectHome));
				ScreenSettings.resetSettings();
				File folder = new File(ClusterFrame.appState.projectHome);
				// listFiles() returns null when the work directory does not exist. The loop then
				// throws, and the outer catch logs it before the Record and pan actions are
				// switched.
				File[] listOfFiles = folder.listFiles();
				
				ArrayList<File> videos = new ArrayList<File>();
				// The suffix test is "mov" with no dot, so any name that starts with "video" and
				// ends in those three letters is counted.
				for (File file : listOfFiles) {
					String filename = file.getName();
					if ( filename.startsWith("video") && filename.endsWith("mov") ) {
						videos.add(file);
					}
				 }
				// The new file is numbered from how many video*.mov files already exist, skipping
				// numbers whose file is present. With video0.mov and video1.mov present, k is 2
				// and the recording is named "video2".
				int k = videos.size();
				// This loop handles gaps in the numbering. With video0.mov and video2.mov present,
				// the count is 2, video2.mov exists, and k moves on to 3.
				while (new File(folder, "video" + k + ".mov").exists()) {
					k++;
				}
				ScreenRecorder.start("video" + k);
				// The Record and pan actions are switched only after start returns without
				// throwing.
				panel.recordAction.setEnabled(false);
				panel.panAction.setEnabled(true);
			}
			
			// Record is re-enabled and pan disabled before the recorder stops. The dialog shows
			// the projectHome path as its message text.
			if ( actionName.equals("Stop Record") ) {
				panel.recordAction.setEnabled(true);
				panel.panAction.setEnabled(false);
				ScreenRecorder.stop();
				JOptionPane.showMessageDialog(null, ClusterFrame.appState.projectHome, "Video Created", JOptionPane.INFORMATION_MESSAGE);
			}
			
			// Each export branch passes dataSource.outputFile to graphPanel as the base for the
			// output, then repaints.
			if (actionName.equals("Save As PNG") || actionName.equals("存为PNG")) {
				panel.graphPanel.savePng(panel.dataSource.outputFile);
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("Save As PDF")) {
				panel.graphPanel.savePdf(panel.dataSource.outputFile);
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("View As SVG")) {
			    panel.graphPanel.saveSvg(panel.dataSource.outputFile);
			    panel.graphPanel.repaint();
			    return;
			}

			// The snapshot path is outputFile with ".viz.json" appended. A failed snapshot is
			// reported in a dialog but does not stop the image save that follows.
			if (actionName.equals("Save Visualization")) {
				try {
					new NetworkSnapshot(panel.graphPanel).save(new File(panel.dataSource.outputFile + ".viz.json"));
				} catch (IOException e) {
					JOptionPane.showMessageDialog(panel, "Cannot save the visualization: " + e.getMessage());
				}
				panel.graphPanel.saveImage(panel.hasSelection);
				// paintImmediately repaints the whole panel synchronously instead of queueing a
				// repaint.
				panel.graphPanel.paintImmediately(0, 0,
						panel.graphPanel.getWidth(),
						panel.graphPanel.getHeight());
				return;
			}

			if (actionName.equals("Start") || actionName.equals("开始")) {
				panel.refreshGraph();
				return;
			}

			if (actionName.equals("Stop") || actionName.equals("停止")) {
				// Reset comes before revalidate and repaint, so layout and painting use the
				// cleared state.
				panel.graphPanel.reset();
				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}

			// Each colour entry follows the same pattern. A new chooser replaces
			// panel.colorChooser, and a listener on its selection model applies every colour
			// change live. DISPOSE_ON_CLOSE closes only that chooser window.
			if (actionName.equals("Background Color") || actionName.equals("背景颜色")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new GraphBackgroundColorChangeListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select a Background Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Black Background")) {
				// After the background changes, label darkening runs only when viewMode is 3, and
				// node darkening only in VIEW_CLUSTER.
				panel.setGraphBackground(Color.black);
				if (panel.graphPanel.viewMode == 3) {
					panel.graphPanel.darkenLabels();
				}
				if (panel.graphPanel.viewMode == GraphView.VIEW_CLUSTER) {
					panel.graphPanel.darkenNodes();
				}
				return;
			}
			if (actionName.equals("White Background")) {
				panel.setGraphBackground(Color.white);
				// When viewMode is 3, a white background also sets a grey panel background, fixed
				// labels, dashed lines on, label shadow off, label size 10 and a light guiding
				// line colour with alpha 112 of 255.
				if (panel.graphPanel.viewMode == 3) {
					panel.graphPanel.backgroundColor = new Color(0x66,0x66,0x66,255);
					panel.graphPanel.fixedLabels = true;
					panel.graphPanel.dashedLines = true;
					panel.graphPanel.labelShadow = false;
					panel.graphPanel.setLabelSize(10);
					panel.graphPanel.guidingLineColor = new Color(0xe1,0xe1,0xe1,112);
					panel.graphPanel.revalidate();
					panel.graphPanel.repaint();
				}
				if (panel.graphPanel.viewMode == GraphView.VIEW_CLUSTER) {
					panel.graphPanel.lightenNodes();
				}
				return;
			}
			// The listener class differs per colour entry and decides which element the chosen
			// colour goes to.
			if (actionName.equals("Dashed Lines: Set Color")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new AxisColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Choose Dashed Line Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Solid Lines: Set Color")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new TextColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Choose Solid Line Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			// Toggles flip one boolean on graphPanel and repaint. Nothing else is recomputed.
			if (actionName.equals("Dashed Lines: Show/Hide")) {
				panel.graphPanel.dashedLines = !panel.graphPanel.dashedLines;
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("Show/Hide Solid Lines")) {
				panel.graphPanel.solidLinesVisible = !panel.graphPanel.solidLinesVisible;
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("Overlay Labels: Show/Hide")) {
				panel.graphPanel.toggleOverlays();
				panel.graphPanel.repaint();
			}
			
			// Clusters are computed with runClustering(0), then labelled with source 0. When
			// dataType is "CNKI", a notice is shown and source 1 is used instead. The dataType
			// null check avoids a NullPointerException here.
			if ( actionName.equals("Find Clusters") ) {
				panel.runClustering(0);
				if ( CiteSpace.dataType != null && CiteSpace.dataType.equals("CNKI") ) {
					JOptionPane.showMessageDialog(null, "Labeling with title words is not available for your data type.\nClusters will be labeled using keywords (K) instead.");
					panel.runColumnClustering(1);
					return;
				}
				panel.runColumnClustering(0);
				return;
			}
			
			// The advanced entry only reruns clustering with argument 1 and does not relabel.
			if ( actionName.equals("1. Clustering (Advanced)") ) {
				panel.runClustering(1);
				return;
			}
			if ( actionName.equals("Label: Use Reference Titles") ) {
				// This branch reruns clustering before labelling with source 6, and it leaves
				// graphPanel.labelMode unchanged.
				panel.runClustering(0);
				panel.runColumnClustering(6);
				return;
			}
			
			
			
			if (actionName.equals("Label: Use Titles")) {
				
				int titleAttribute = 0;
				
				if ( CiteSpace.dataType != null && CiteSpace.dataType.equals("CNKI") ) {
					JOptionPane.showMessageDialog(null, "Labeling with title words is not available for your data type.\nClusters will be labeled using keywords (K) instead.");
					titleAttribute = 1;
				}
				
				// labelMode is set to the same number given to runColumnClustering, so the panel's
				// mode matches the source actually used, including the fallback to 1.
				panel.graphPanel.labelMode = titleAttribute;
				panel.runColumnClustering(titleAttribute);
				return;
			}
			
			if (actionName.equals("Label: T+K+A")) {
				
				// Source 5 is used for this entry, and the same fallback to 1 applies for "CNKI"
				// data.
				int abstractGroup = 5;
				
				if ( CiteSpace.dataType != null && CiteSpace.dataType.equals("CNKI") ) {
					JOptionPane.showMessageDialog(null, "Labeling with title words is not available for your data type.\nClusters will be labeled using keywords (K) instead.");
					abstractGroup = 1;
				}
				
				panel.graphPanel.labelMode = abstractGroup;
				panel.runColumnClustering(abstractGroup);
				return;
			}
			
			// Among the label entries, keywords use 1 and fields of study use 3. Both set
			// labelMode to match.
			if ( actionName.equals("Label: Use Keywords") ) {
				panel.graphPanel.labelMode = 1;
				panel.runColumnClustering(1);
				return;
			}
			
			if ( actionName.equals("Label: Use Fields of Study") ) {
				panel.graphPanel.labelMode = 3;
				panel.runColumnClustering(3);
				return;
			}
			
			if (actionName.equals("Label: Use Abstracts")) {
				// Source 4 falls back to 1 for two data types. This check calls equals on dataType
				// directly, without the null test used above.
				int abstractGroup = 4;
				if ( CiteSpace.dataType.equals("CNKI") || CiteSpace.dataType.equals("CSSCI") ) {
					JOptionPane.showMessageDialog(null, "Labeling with words in abstracts is not available for your data type.\nClusters will be labeled using keywords (K) instead.");
					abstractGroup = 1;
				}
				panel.graphPanel.labelMode = abstractGroup;
				panel.runColumnClustering(abstractGroup);
				return;
			}
			// Per-year labelling is refused for the two listed data types before any prompt is
			// shown.
			if ( actionName.equals("Label Clusters Year by Year") ) {
				if (CiteSpace.dataType.equals("CNKI") || CiteSpace.dataType.equals("CSSCI") ) {
					JOptionPane.showMessageDialog(null, "This function is currently not available for CNKI or CSSCI data.");
					return;
				}
				// The prompt opens with the current lsiDimensions value as its default text.
				final String dimensionsInString = JOptionPane.showInputDialog(null, "How many dimensions of the latent semantic space do you like to display?", panel.graphPanel.lsiDimensions);
				int lsiDimensions = 2;
				try {
					// Cancel returns null, and parseInt(null) throws NumberFormatException, so
					// Cancel also shows the "Invalid value" notice and gives 2. For example, input
					// "abc" also gives 2.
					lsiDimensions = Integer.parseInt(dimensionsInString);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Invalid value. Use 2 instead.");
					lsiDimensions = 2;
				}
				panel.graphPanel.lsiDimensions = lsiDimensions;
				
				final String termsInString = JOptionPane.showInputDialog(null, "How many terms per dimension to display", panel.graphPanel.termsPerDimension);
				// Cancel (null) or non-numeric input keeps the current number of terms.
				int termsPerDimension = panel.graphPanel.termsPerDimension;
				try {
					termsPerDimension = Integer.parseInt(termsInString);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Invalid value. Use " + termsPerDimension + " instead.");
				}
				panel.graphPanel.termsPerDimension = termsPerDimension;
				
				// A wait cursor is shown while layout options for 3 are applied and the summary
				// tab opens. It is restored only if neither call throws.
				panel.graphPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				panel.setLayoutOptions(panel.graphPanel.getLayoutOptions(3));
				panel.showSummaryTab();
				panel.graphPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				// A relayout and repaint run only when viewMode is 3.
				if (panel.graphPanel.viewMode == 3) {
					panel.graphPanel.revalidate();
					panel.graphPanel.repaint();
				}
				
				return;
			}
			if (actionName.equals("Show Terms by LSI")) {
				// Each "Show Terms" entry picks one ClusterInfo label kind, then calls
				// applyLabelMode(0) so the labels are redrawn with that kind.
				panel.graphPanel.setLabelType(ClusterInfo.KIND_L1);
				panel.graphPanel.applyLabelMode(0);
				return;
			}
			if (actionName.equals("Show Terms by LLR")) {
				panel.graphPanel.setLabelType(ClusterInfo.KIND_L2);
				panel.graphPanel.applyLabelMode(0);
				return;
			}
			if (actionName.equals("Show Terms by MI")) {
				panel.graphPanel.setLabelType(ClusterInfo.KIND_L3);
				panel.graphPanel.applyLabelMode(0);
				return;
			}
			if (actionName.equals("Show User Defined Labels")) {
				// Labels are loaded before the type is switched, so applyLabelMode finds them
				// ready.
				panel.graphPanel.loadUserLabels();
				panel.graphPanel.setLabelType(ClusterInfo.KIND_L4);
				panel.graphPanel.applyLabelMode(0);
				return;
			}
			if (actionName.equals("Show GPT Defined Labels")) {
				// Same order as the user-label branch: load first, then set the kind, then apply.
				panel.graphPanel.loadGptLabels();
				panel.graphPanel.setLabelType(ClusterInfo.KIND_L5);
				panel.graphPanel.applyLabelMode(0);
				return;
			}
			if (actionName.equals("Show All Lables")) {
				// KIND_OTHER is the kind chosen for the "Show All Lables" title.
				panel.graphPanel.setLabelType(ClusterInfo.KIND_OTHER);
				panel.graphPanel.applyLabelMode(0);
				return;
			}
			if (actionName.equals("Term Labels")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new LineColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select Term Label Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				// Unlike the background and line choosers, these windows open centred on the
				// panel.
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Similarity Labels")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new NodeColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select Similarity Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Article Labels")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new ArticleLabelFillColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select Article Label Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Overlay Labels")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new MarkColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select Overlay Label Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Node: Uniformed/Proportional")) {
				// The current proportionalSize value is read and setProportional is given its
				// negation.
				final boolean proportionalNodes = panel.graphPanel.proportionalSize;
				panel.graphPanel.setProportional(!proportionalNodes);
				return;
			}
			// Cluster labels are switched on before the chooser opens, so colour picks are visible
			// right away.
			if (actionName.equals("Cluster Labels")) {
				panel.graphPanel.showClusterLabels = true;

				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new EdgeColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select Cluster Label Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Cluster: Uniformed/Proportional")) {
				// This toggle sets the field directly instead of calling setProportional. It also
				// resets the size range to 0–16 and mirrors those bounds in the two font fields.
				final boolean proportionalSize = panel.graphPanel.proportionalSize;
				panel.graphPanel.proportionalSize = !proportionalSize;
				panel.graphPanel.minSize = 0;
				panel.graphPanel.maxSize = 16;
				
				panel.minFontField.setValue(0);
				panel.maxFontField.setValue(16);
				
				panel.graphPanel.repaint();
			}
			if (actionName.equals("Label Shadow: Show/Hide")) {
				// Only the shadow flag flips here; its colour is set by the next entry.
				panel.graphPanel.labelShadow = !panel.graphPanel.labelShadow;
				panel.graphPanel.repaint();
				return;
			}

			if (actionName.equals("Label Shadow Color")) {
				panel.colorChooser = new JColorChooser();
				// This listener receives the action itself rather than the panel. Passing null to
				// setLocationRelativeTo centres the window on the screen.
				panel.colorChooser.getSelectionModel().addChangeListener(new ColorHolderListener(this));
				final JFrame frame = new JFrame("CiteSpace - Select the Label Shadow Color");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				return;
			}
			if (actionName.equals("Spotlight")) {
				// The spotlight flag flips, and the panel is repainted synchronously.
				panel.graphPanel.spotlight = !panel.graphPanel.spotlight;
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				return;
			}
			if (actionName.equals("Legend")) {
				// Steps colorScheme to the next name in colormapNames and wraps around. With names
				// [a, b, c] and current c, i is 2, i + 1 is 3, which is not less than 3, so the
				// scheme becomes a. If no name matches, the scheme stays the same and is
				// reapplied.
				final int len = ClusterFrame.colormapNames.length;
				for (int i = 0; i < len; i++) {
					final String name = ClusterFrame.colormapNames[i];
					if (ClusterFrame.colorScheme.equals(name)) {
						if (i + 1 < len) {
							ClusterFrame.colorScheme = ClusterFrame.colormapNames[i + 1];
						} else {
							ClusterFrame.colorScheme = ClusterFrame.colormapNames[0]; 
						}
						break;
					}
				}
				panel.setColorScheme(ClusterFrame.colorScheme);
				return;
			}
			if (actionName.equals("Tree Ring History")) {
				// Tree-ring mode turns ring mode off, hides links, uses label size 5 and node
				// alpha 0.8, and asks for both the current and full updates.
				panel.graphPanel.setLayout(1);
				panel.graphPanel.ringMode = false;
				panel.graphPanel.treeRingMode = true;
				panel.graphPanel.setLinks(false);
				panel.graphPanel.setLabelSize(5);
				panel.graphPanel.nodeAlpha = 0.8f;
				panel.linkRankCombo.setSelectedIndex(0);
				
				panel.graphPanel.updateCurrent = true;
				panel.graphPanel.updateAll = true;
				
				// Spacing is 30, or 3 when viewMode is 3. The same value goes into the graph, the
				// threshold field and the spacing scroll so the three stay consistent.
				int ringSpacing = 30;
				if (panel.graphPanel.viewMode == 3) {
					ringSpacing = 3;
				}
				panel.graphPanel.setRingSpacing(ringSpacing);
				panel.linkThresholdField.setValue(ringSpacing);
				panel.spacingScroll.setValue(ringSpacing);

				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("Centrality")) {	
				// Each ranking entry below pairs a layout number with a linkRankCombo index.
				// Changing one of the pair without the other makes the combo disagree with the
				// layout.
				panel.graphPanel.setLayout(3);
				panel.graphPanel.centralityMode = true;

				panel.linkRankCombo.setSelectedIndex(4);

				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();

				return;
			}
			
			if ( actionName.equals("Eigenvector Centrality") ) {
				Object[] options = {"Weighted", "Unweighted"};
				// The title shows the current unweighted flag, and "Unweighted" is the default
				// button. Only choosing "Weighted" returns 0. Closing the dialog returns -1, which
				// also selects unweighted.
				int n = JOptionPane.showOptionDialog(null, "Use weighted or unweighted links to compute eigenvector centrality?", "Eigenvector Centrality: Unweighted (" + panel.graphPanel.unweighted + ")", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if ( n == 0 ) {
					panel.graphPanel.unweighted = false;
				} else {
					panel.graphPanel.unweighted = true;
				}
				
				// Eigenvector scores are computed before layout 4 is set, so the layout uses fresh
				// values.
				panel.graphPanel.computeEigen();
				panel.graphPanel.setLayout(4);
				panel.linkRankCombo.setSelectedIndex(5);
				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("Sigma")) {
				panel.graphPanel.setLayout(5);
				panel.linkRankCombo.setSelectedIndex(7);
				
				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}

			if (actionName.equals("PageRank Scores")) {	
				// These layout-only entries repaint synchronously and leave linkRankCombo
				// unchanged.
				panel.graphPanel.setLayout(2);
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				return;
			}
			if (actionName.equals("WOS U1")) {	
				panel.graphPanel.setLayout(7);	
				panel.linkRankCombo.setSelectedIndex(2);
				
				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("WOS U2")) {	
				panel.graphPanel.setLayout(8);	
				
				panel.linkRankCombo.setSelectedIndex(3);
				
				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}
			if (actionName.equals("WOS TC")) {	
				panel.graphPanel.setLayout(6);	
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				
				return;
			}
			
			if (actionName.equals("Epistemic")) {
				panel.graphPanel.setLayout(9);
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				return;
			}
			if (actionName.equals("Hedging")) {
				panel.graphPanel.setLayout(10);
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				return;
			}
			if (actionName.equals("Transitional")) {
				panel.graphPanel.setLayout(11);
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				return;
			}
			
			if (actionName.equals("Cluster View")) {
				// When cluster view is already active, only viewMode is set. Otherwise, first-time
				// setup runs once, and clusterViewActive is set only at its end.
				if (panel.graphPanel.clusterViewActive) {
					panel.graphPanel.viewMode = GraphView.VIEW_CLUSTER;
				} else {
					panel.graphPanel.viewMode = GraphView.VIEW_CLUSTER;
					// Clusters are recomputed only when none exist, so switching back keeps the
					// existing clustering.
					if (!panel.graphPanel.hasClusters()) {
						panel.graphPanel.recomputeClusters();
					}
					ClusterFrame.antialias = true;
					panel.graphPanel.clusterMode = true;
					panel.graphPanel.setDisplayMode(panel.displayMode);
					panel.graphPanel.clusterLayout = true;
					// Automatic refresh is turned off before the reset, and both scroll bars are
					// placed at half the panel's current width and height.
					panel.graphPanel.setRefreshEnabled(false);

					panel.graphPanel.reset();
					panel.graphPanel.horizontalScroll.setValue(panel.graphPanel.getWidth() / 2);
					panel.graphPanel.verticalScroll.setValue(panel.graphPanel.getHeight() / 2);
					
					panel.graphPanel.clusterViewActive = true;

				}
				return;
			}
			
			if (actionName.equals("Timeline View")) {
				// Timeline and timezone entries leave viewMode for graphPanel's own show methods,
				// while landscape and circular set it here first.
				panel.graphPanel.showTimeline();
				return;
			}
			
			if (actionName.equals("Landscape View")) {
				panel.graphPanel.viewMode = GraphView.VIEW_LANDSCAPE;
				panel.graphPanel.showLandscape();
				return;
			}
			
			if (actionName.equals("Circular View")) {
				panel.graphPanel.viewMode = GraphView.VIEW_CIRCULAR;
				panel.graphPanel.showCircular();
				return;
			}
			
			if (actionName.equals("Timezone View")) {
				panel.graphPanel.showTimezone();
				return;
			}
			
			if (actionName.equals("Uniform Size")) {
				// The branch decides on the value before the flip. Turning uniform size on uses
				// layout 0 and label size 10, mirrored in linkFontSizeBar. Turning it off uses
				// layout 1.
				final boolean uniformSize = panel.graphPanel.uniformSize;
				panel.graphPanel.uniformSize = !uniformSize;
				if (!uniformSize) {
					panel.graphPanel.setLayout(0);
					panel.graphPanel.setLabelSize(10);
					panel.linkFontSizeBar.setValue(10);
				} else {
					panel.graphPanel.setLayout(1);
				}
				
				panel.graphPanel.repaint();
				
				return;
			}
			
			if (actionName.equals("Cluster Membership")) {
				final boolean clusterMembershipStored = panel.graphPanel.clusterMembership;
				// clusterMembership is the requested new state and is the opposite of the stored
				// flag.
				final boolean clusterMembership = !clusterMembershipStored;

				if (clusterMembership) {
					// cluster membership on if there are clusters.
					if (panel.graphPanel.canShowMembership()) {
						int fontSize = 5;
						if (panel.graphPanel.viewMode == 3 || panel.graphPanel.compactLabels) {
							fontSize = 6;
						}
						panel.graphPanel.clusterMembership = true;
						panel.graphPanel.ringMode = true;
						panel.graphPanel.setClusterMatrix(panel.clusterMatrix);
						panel.graphPanel.refreshClusters();
						panel.graphPanel.setLabelSize(fontSize);
						panel.heightField.setValue(fontSize);
						panel.linkFontSizeBar.setValue(fontSize);
					} else {
						// When membership cannot be shown, the rings are cleared, nodes become
						// fully opaque, and the label size goes back to 10.
						panel.graphPanel.ringMode = false;
						panel.graphPanel.nodeAlpha = 1.0f;
						panel.graphPanel.setLabelSize(10);
						panel.heightField.setValue(10);
						panel.linkFontSizeBar.setValue(10);
					}
				} else {
					// turn off cluster membership
					panel.graphPanel.ringMode = false;
					final int lastLayout = panel.graphPanel.lastLayout;

					panel.graphPanel.lastLayout = lastLayout;
					
					final int n = panel.graphPanel.weights.length;
					float maxWeight = Float.NEGATIVE_INFINITY;
					float minWeight = Float.POSITIVE_INFINITY;
					for (float weight : panel.graphPanel.weights) {
						if ( weight > maxWeight ) {
							maxWeight = weight;
						}
						if ( weight < minWeight ) {
							minWeight = weight;
						}
					}
					
					float[] degrees = new float[n];
					for (int i = 0; i < n; i++) {
						degrees[i] = (panel.graphPanel.weights[i] - minWeight) * maxWeight / (maxWeight - minWeight);
					}
					// Switching membership off sets label size 5 in the graph and both controls.
					panel.graphPanel.setLabelSize(5);
					panel.heightField.setValue(5);
					panel.linkFontSizeBar.setValue(5);
				}
				// This runs on both paths; the flag stays false when canShowMembership() refused
				// and only the ring mode and label size were reset.
				panel.graphPanel.clusterMembership = clusterMembership && panel.graphPanel.clusterMembership;
				// Both update flags are raised before relayout so the next paint redraws every
				// element.
				panel.graphPanel.updateAll = true;
				panel.graphPanel.updateCurrent = true;

				
				panel.graphPanel.revalidate();
				panel.graphPanel.repaint();
				return;
			}
			
			if (actionName.equals("All in One")) {
				// The wait cursor is switched back to the default near the end of the confirmed
				// path.
				panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String sourceText = "";
				
				String sourceText1 = "\n  Choose one of the following sources to label clusters:\n" +
						"    T: Title words\n" +
						"    K: Keywords (WoS: since 1990)\n" +
						"    S: Subject Categories\n" +
						"    R: Title words of references (Scopus, S2AG)\n";
				
				String sourceText2 = "\n  Choose one of the following sources to label clusters:\n" +
						"    T: Title words\n" +
						"    K: Keywords (WoS: since 1990)\n" +
						"    R: Title words of references (Scopus, S2AG)\n";
				
				// For "CNKI" and "CSCD" data, the prompt text stays empty. For the two types named
				// next, the prompt omits the S option.
				if (!CiteSpace.dataType.equals("CNKI") && !CiteSpace.dataType.equals("CSCD")) {
					if (CiteSpace.dataType.equals("Scopus") || CiteSpace.dataType.equals("MAG")) {
						sourceText = sourceText2;
					} else {
						sourceText = sourceText1;
					}
				}
				
				AllInOneDialog dialog = new AllInOneDialog(sourceText);
				// dialog.confirmed is read as soon as setVisible returns.
				dialog.setVisible(true);
				
				if (dialog.confirmed) {

					// The input is upper-cased, so "s" and "S" both select 3.
					String label = dialog.sourceField.getText().toUpperCase();

					if (label == null) {
						label = "K";
					}

					// Clustering runs only when there is no cluster matrix yet, so labelling
					// always has clusters to work on.
					if (panel.clusterMatrix == null) {
						panel.runClustering(0);
					}

					labelSource = 0;

					// S gives 3, K gives 1, and R gives 6 for the two listed data types. Any other
					// input, including empty text, gives 0.
					switch (label) {
					case "S":
						labelSource = 3;
						break;
					case "K":
						labelSource = 1;
						break;
					case "R":{
						if (CiteSpace.dataType != null && (CiteSpace.dataType.equals("Scopus") || CiteSpace.dataType.equals("MAG"))) {
							labelSource = 6;
						} else {
							// For other data types, R falls back to 0 after a notice.
							JOptionPane.showMessageDialog(null, "This option requires Scopus or S2AG data. Use Title words instead.", "Warning", JOptionPane.INFORMATION_MESSAGE);
							labelSource = 0;
						}
						break;
					}
					default:
						labelSource = 0;
						break;
					}

					panel.runColumnClustering(labelSource);

					int viewMode = panel.graphPanel.viewMode;

					// autoLoadEnabled acts only once and is cleared below. Its label and ring
					// setup is skipped when viewMode is 3 or 4, and it runs while holding
					// graphPanel's monitor.
					if (ClusterFrame.autoLoadEnabled) {
						
						if ( viewMode != 4 && viewMode != 3 ) {
							synchronized(panel.graphPanel) {
								panel.graphPanel.setLabelLevel(1, labelSource);
								panel.graphPanel.ringMode = true;
								panel.graphPanel.clusterMembership = true;
								panel.graphPanel.setClusterMatrix(panel.clusterMatrix);
								panel.graphPanel.refreshClusters();
								panel.graphPanel.showClusterLabels = true;
								panel.graphPanel.minimizeOverlaps();
	
								ClusterFrame.autoRefreshCheck.setSelected(true);
								panel.hasChanges = true;
								panel.graphPanel.refreshPending = true;
	
								panel.graphPanel.repaint();
							}
						}
						
						ClusterFrame.autoLoadEnabled = false;
					} else {
						// Without auto-load, labels are only prepared, and layout is flagged as
						// pending with labelsApplied reset.
						panel.graphPanel.prepareLabels();
						panel.graphPanel.pendingLayout = true;
						panel.graphPanel.labelsApplied = false;
					}
					
					// The setup from here on runs on every confirmed path. It turns on links,
					// rings, membership and cluster labels with label size 10 in both controls,
					// and marks the frame as changed so auto-refresh picks it up.
					panel.graphPanel.ringMode = true;
					
					panel.graphPanel.setLinks(true);
					panel.linkRankCombo.setSelectedIndex(1);
					panel.graphPanel.clusterMembership = true;
					panel.graphPanel.setClusterMatrix(panel.clusterMatrix);
					panel.graphPanel.refreshClusters();
					panel.graphPanel.setLabelSize(10);
					panel.heightField.setValue(10);
					panel.linkFontSizeBar.setValue(10);
					
					panel.clusterLabelsBox.setSelected(true);
					panel.graphPanel.showClusterLabels = true;
					panel.graphPanel.minimizeOverlaps();

					ClusterFrame.autoRefreshCheck.setSelected(true);
					panel.hasChanges = true;
					panel.graphPanel.refreshPending = true;
					
					// The cache is turned off so the next paint does not reuse a stale image.
					panel.graphPanel.useCache = false;

					panel.clusterMoveModeItem.setSelected(false);
					panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					if ( viewMode != 4 || viewMode != 3 ) {
						int zoomScrollValue = ((ZoomablePanel) panel.graphPanel).zoomScroll.getValue();
						int zoom = (int) (zoomScrollValue * 1.0d);
						((ZoomablePanel) panel.graphPanel).zoomScroll.setValue(zoom);
					}
					// Cluster mode and the display mode are applied last, after labels and
					// membership are in place.
					panel.graphPanel.clusterMode = true;
					panel.graphPanel.setDisplayMode(panel.displayMode);

					
					panel.repaint();
				}

				return;
			}
			
			if (actionName.equals("Node Fill Color")) {
				panel.colorChooser = new JColorChooser();
				// Fill and outline choosers follow the same pattern. The fill branch repaints the
				// graph synchronously, while the outline branch only queues a repaint of the
				// frame.
				panel.colorChooser.getSelectionModel().addChangeListener(new SetBackgroundColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select the Fill Color for Nodes");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
				return;
			}
			
			if (actionName.equals("Node Outline Color")) {
				panel.colorChooser = new JColorChooser();
				panel.colorChooser.getSelectionModel().addChangeListener(new SetHighlightColorListener(panel));
				final JFrame frame = new JFrame("CiteSpace - Select an Outline Color for Nodes");
				frame.getContentPane().add(panel.colorChooser);
				frame.pack();
				frame.setLocationRelativeTo(panel);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				frame.setVisible(true);
				panel.repaint();
				return;
			}
			
			// These entries delegate directly to graphPanel and set no flags here.
			if (actionName.equals("Cluster Labels: Minimize overlaps")) {
				panel.graphPanel.minimizeOverlaps();
				return;
			}
			
			if (actionName.equals("Toggle Line Shape")) {
				panel.graphPanel.straightLines = !panel.graphPanel.straightLines;
				panel.graphPanel.repaint();
				return;
			}
			
			if (actionName.equals("Rotate")) {
				panel.graphPanel.rotate();
				return;
			}
			
			if (actionName.equals("Expand")) {
				panel.graphPanel.expand();
				return;
			}
			
			if (actionName.equals("Shrink")) {
				panel.graphPanel.shrink();
				return;
			}
			
			if (actionName.equals("Refresh Clusters")) {
				panel.graphPanel.refreshClusters();
				return;
			}
		} catch(Exception ex) {
			// The message may be null. The action name is printed with it so the failing entry can
			// be identified.
			System.err.println("Spring(10446): " + ex.getMessage() + "\t" + actionName);
		}
		
		
	}
}
