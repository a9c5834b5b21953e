/*
 * Scores each citing record of a time slice by how much the links it brings would change a network
 * built from earlier slices. The argument constructor collects options through dialogs, then runs
 * runYearlyAnalysis or runMonthlyAnalysis. Each pass walks the slices in ascending order. For
 * every slice it merges and clusters a base matrix from the earlier slices, then overlays each
 * citer's links on a copy. It compares modularity, inter-cluster weight and a divergence between
 * the two matrices, and writes a CSV row, optional HTML link rows and a ResultRow per citer. Pairs
 * absent from the base are written back into earlier slice matrices, so later slices build on
 * them.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * All of the work runs inside the argument constructor, so creating the object runs the whole
 * analysis and all its dialogs. The no-argument constructor only prepares viewpointRecords and
 * patentScores.
 */
public class StructuralVariationAnalyzer
{
	/**
	 * Interval objects in time order. The first and last name the output files and bound the loop
	 * range, and the size of this list caps the sliding window.
	 */
	private ArrayList slices;
	/**
	 * One network per slice, parallel to slices. Each is cast to NetworkData for its matrix, and
	 * those matrices are overwritten when novel links are carried back after a slice is processed.
	 */
	private ListedCluster[] networks;
	/**
	 * Per-slice TreeMaps from citer key to ArticleRecord. They are read only to copy countAllCites
	 * into the citer record's citations field.
	 */
	private List baseCiters;
	/**
	 * Per-slice TreeMaps from citer key to ArticleRecord. The citers of a slice are visited in the
	 * map's key order.
	 */
	private List citersByYear;
	private String outputDir;
	boolean writeHtml;
	/**
	 * Shared by both passes. An entry is reused whenever the same citer key recurs, so its
	 * citingArticles list keeps growing across pairs and slices.
	 */
	public Map viewpointRecords;	//pairwise linkage details for each citer
	private float spanWeight;
	private boolean useAllCiters;
	/**
	 * Stays false unless the debug options dialog picks the database option. It is reset to false
	 * when no connection exists and the user chooses to proceed anyway.
	 */
	boolean useDatabase;
	MySqlDatabase database;
	/**
	 * Set to false only when Cancel is picked in the options dialog, in which case the constructor
	 * returns before any analysis.
	 */
	public boolean proceed;
	/**
	 * Turns the monthly viewpoint label into a number that feeds the time range of the scatter
	 * plot.
	 */
	private MonthCodec patentScores;

	/**
	 * The yearly pass resets every one of these counters at the start of each citer and copies
	 * them into the CSV row and the ResultRow. The monthly pass shadows them with locals of the
	 * same names.
	 */
	int existingIncrementalLinks = 0;
	int incrementalLinks = 0;
	int existingTransformativeLinks = 0;
	int transformativeLinks = 0;
	int novelBetweenClusterLinks = 0;
	int novelBetweenClusterWeight = 0;
	int novelWithinClusterLinks = 0;
	int novelWithinClusterWeight = 0;
	int globalTransformativeLinks = 0;
	private float classNovelty = 0f;
	private int clusterCount = 0;
	/**
	 * Starts at -1 for each citer but is set to 0 just before the yearly CSV write, so the
	 * class_level_novelty column always holds 0 there.
	 */
	private float centralityDivergence = -1f;

	/**
	 * Maps a "larger_smaller" id pair to an Integer co-citation count. It is replaced by a fresh
	 * map for each citer while the database is connected, so cached counts live for one citer
	 * only.
	 */
	Map linkStrengthCache;
	/**
	 * Used only by the yearly pass. The monthly pass writes through a local BufferedWriter
	 * instead.
	 */
	private BufferedWriter csvWriter = null;

	BufferedWriter htmlWriter = null;
	/**
	 * Static switch read only by the yearly pass. It replaces the copy-and-mark step with cosine
	 * weights and a CooccurrenceEdgeVisitor.
	 */
	public static boolean weightedMode = false;

	private TimeSlicerPanel settings = new TimeSlicerPanel();

	/**
	 * Runs no analysis and leaves slices, networks and the writers null.
	 */
	public StructuralVariationAnalyzer(){
		viewpointRecords = new HashMap();
		proceed = true;
		this.patentScores = new MonthCodec();
	}

	/**
	 * Runs the full analysis synchronously. It returns early on Cancel in the options dialog, and
	 * also when the database is missing and the confirm dialog is answered with anything but Yes
	 * (option 0); in that second case proceed stays true.
	 */
	public StructuralVariationAnalyzer(ArrayList slices, ListedCluster[] networks, List baseCiters, List citersByYear,
			String outputDir, float spanWeight)
	{
		this.proceed = true;
		this.patentScores = new MonthCodec();
		this.viewpointRecords = new HashMap();
		this.useAllCiters = true;
		this.outputDir = outputDir;
		this.useDatabase = false;  //whether to query the local database
		this.slices = slices;
		this.networks = networks;
		this.baseCiters = baseCiters;
		this.citersByYear = citersByYear;
		this.spanWeight = spanWeight;
		this.writeHtml = true;
		// prompt options
		if( AppSettings.debugLogging ){
			// Shown only when AppSettings.debugLogging is set. Choosing Continue or closing the
			// dialog keeps useDatabase false.
			Object[] options = {"Continue", "Check a Local Patent Database", "Cancel"};
			int n = JOptionPane.showOptionDialog(null, "Choose continue\n\n", "Options for Patent Analysis with a Local Patent DB", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if( n==1 )  this.useDatabase = true;
			if( n==2 )  { this.proceed = false; return; }
		}
		if( this.useDatabase ){
			database = new MySqlDatabase("comets");
			// prepareCocitationStatement runs only on a live connection, which has to happen
			// before any cocitationCount call in the passes.
			if( !database.isConnected() ){
				int res = JOptionPane.showConfirmDialog(null, "A required MySQL connection is not found.\nYes: Proceed anyway\nNo: set up the connection and try again.");
				if( res==0 )  {
					this.useDatabase = false;
				}else{
					return;
				}
			}
			else
				database.prepareCocitationStatement();
		}
		//prompt for parameters
		int sw = 1;
		// The default width is 1 when slicing by years and 3 otherwise.
		if (!TimeSlicerPanel.sliceByYears)
			sw = 3;
		String s = JOptionPane.showInputDialog("Choose the Width of Sliding Windows:\n" +
				"0 - Do not use sliding windows\n" +
				"n - Year: n=1, 2, ...; Month: 3, 6, ...:",
				String.valueOf(sw));
		// Cancel returns null, and Integer.parseInt(null) throws NumberFormatException. So Cancel,
		// like any non-numeric input, gives a width of 2.
		try
		{
			sw = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			sw = 2;
		}

		// The window is capped at one less than the number of slices.
		if (sw >= slices.size())
		{
			System.err.println("SVA(168): the chosen sliding window span is too big. Reset to the maximum allowed span.");
			// For example, 6 slices with a requested width of 8 gives 5, leaving at least one
			// slice after a full window.
			sw = slices.size() - 1;
		}

		long begin = System.currentTimeMillis();
		int slidingWindow = sw;

		// The static TimeSlicerPanel.sliceByYears flag picks the pass. Only the yearly pass
		// supports weightedMode and the cited-by gate on citers.
		if( TimeSlicerPanel.sliceByYears)
			this.runYearlyAnalysis(slidingWindow);
		else
			this.runMonthlyAnalysis(slidingWindow);
		long time = System.currentTimeMillis() - begin;

		System.err.println("SVA(180): Time taken to completion: " + time / 1000f + " seconds");
	}

	/**
	 * Writes one CSV row per citer of each year after the first. The base network for a year is
	 * either every earlier slice or the slidingWindow slices just before it. Novel pairs found in
	 * a year are pushed back into earlier slice matrices before the next year starts.
	 */
	private void runYearlyAnalysis(int slidingWindow){
		FileWriter outputStream = null;
		FileWriter htmlWriter2 = null;
		try {
			// The labels of the first and last slices name both output files, and their beginYear
			// and endYear bound the year loop.
			Interval interval1 = (Interval)this.slices.get(0);
			Interval interval2 = (Interval)this.slices.get(this.slices.size() - 1);
			boolean byYear = interval1.byYear;
			int baseYear = interval1.beginYear;
			int endYear = interval2.endYear;
			if (!byYear) {
			}

			System.err.println("\nSVA(261): ******** Experiment: SVA: Brokerage Detection ********");
			File outputFile = new File(this.outputDir + File.separator + "SVA_" + interval1.label +
					"_" + interval2.label + ".csv");

			// An existing file of the same name is overwritten.
			outputStream = new FileWriter(outputFile);
			this.csvWriter = new BufferedWriter(outputStream);

			// The header has 38 comma-separated names, and the row written per citer fills them
			// purely by position. Adding or removing a value means changing both strings in step.
			this.csvWriter.write("ViewPointYear," +
					"ID, M_before, M_after, ModularityChange, L_before, L_after, ClusterLinkage," +
					"ClusterLinkageWeightedByCR_NR, CentralityDivergence," +
					"globalCites, localCites, local_existing_transformative_links," +
					" local_existing_incremental_links, local_transformative_links, local_incremental_links," +
					" local_novel_between_cluster_pairwise_degree_centralities, local_novel_within_cluster_pairwise_degree_centralities," +
					" local_existing_between_cluster_pairwise_degree_centralities," +
					" local_existing_within_cluster_pairwise_degree_centralities, global_transformative_links," +
					" class_level_novelty, CR_in_scope, NR," +
					" CR_in_scope_over_NR, Title, AuthorCount, InstitutionCount, CountryCount, KeywordCount, SCCount," +
					"F_AuthorCnt3, F_OrgCnt3, F_CountryCnt3, F_SCCnt3," +
					"AbstractWordCount, PaperLength," +
					"Reference" + "\n");

			File htmlFile = new File(this.outputDir + File.separator + "SVA_" + interval1.label + "_" + interval2.label + ".html");
			if (this.writeHtml)
			{
				htmlWriter2 = new FileWriter(htmlFile);
				this.htmlWriter = new BufferedWriter(htmlWriter2);

				this.htmlWriter.write("<html><header><title>Structural Variation Details</title></header><body>");
				this.htmlWriter.write("<table border=\"1\" ><tr valign=\"top\"><td>Citer</td><td>Old Link Strength</td><td>New Link Strength</td>" +
						"<td>Source1</td><td>Source2</td></tr>");
			}

			// Answering "1" sets articleSelection to 0, which is the value that turns on the
			// filter further down. Any other answer keeps 1 and writes every citer. Cancel closes
			// the writers and the database and returns before any year.
			int articleSelection = 1;
			String s = JOptionPane.showInputDialog("Choose the type of citing papers to be saved to SVA_" +
					interval1.label + "_" + interval2.label + ".csv:\n     0 -- all papers regardless\n     1 -- only papers that have non-zero structural variations\n", "0");
			if (s == null) {
				this.csvWriter.close();
				if (this.writeHtml) this.htmlWriter.close();
				if (this.useDatabase && this.database.isConnected()) this.database.closeResources();
				return;
			}
			if (s.equals("1")) articleSelection = 0;

			ArrayList<TermScore> terms = new ArrayList<TermScore>();
			// These track the axis ranges for the optional plot. The modularity and KL minimums
			// start at 800 and the maximums at 0, while the time range starts at 3000..1000 so the
			// first value replaces both ends.
			float maxModularityPtg = 0;
			float maxKl = 0;
			float minModularityPtg = 8*100;
			float minKl = 8*100;
			float minYear = 3000;
			float maxYear = 1000;

			if (slidingWindow > 0) System.err.println("SVA(316): Using a sliding window of " + slidingWindow + " year(s) to form the base network.");

			// Starts one year after the base year because the first year has no earlier slices to
			// form a base network.
			for (int year = baseYear + 1; year <= endYear; year++)
			{
				int selectedYear = year;
				//determine the position of "selected year" in the array
				int yearIndex = 0;
				// yearIndex counts the slices that begin before the selected year, which is also
				// the number of earlier networks. For example, slices beginning 2000..2005 and
				// selected year 2003 give 3, so networks 0..2 qualify.
				for (Iterator it = this.slices.iterator(); it.hasNext();)
				{
					Interval interval = (Interval)it.next();
					if (interval.beginYear < selectedYear) yearIndex++;
				}

				ListedCluster[] listedNet;
				// A width of 0 means cumulative mode: every earlier slice forms the base.
				if (slidingWindow == 0)
				{
					System.err.println("SVA(340): citation image of first " + yearIndex + " slices out of the total of " + this.networks.length + " time slices.");
					listedNet = new ListedCluster[yearIndex];
					System.arraycopy(this.networks, 0, listedNet, 0, yearIndex);
				}
				else
				{
					// Years with fewer earlier slices than the window are skipped. The window is
					// filled newest first: yearIndex 5 with width 2 gives networks [4] and then
					// [3].
					if (yearIndex < slidingWindow) continue;
					listedNet = new ListedCluster[slidingWindow];
					System.err.print("SVA(346): Sliding Window: ");
					for (int i = 0; i < slidingWindow; i++)
					{
						listedNet[i] = this.networks[(yearIndex - i - 1)];
						System.err.print("[" + (yearIndex - i - 1) + "]");
					}
					System.err.print("\n");
				}
				ListedClusterNetwork listedClusterNetwork = new ListedClusterNetwork(listedNet, this.slices);

				listedClusterNetwork.mergeEdges();

				// Row i of the clustered matrix is later read as allGroups.get(i), so every index
				// lookup below depends on this group order.
				ArrayList allGroups = listedClusterNetwork.toGroups();

				NetworkData clusteredResult = (NetworkData) listedClusterNetwork.clusterWithGroups(0f, allGroups);

				Matrix m = clusteredResult.matrix;

				// A year with an empty base matrix produces no rows and no carried-back links.
				if (m.columns() != 0) {
					// ForwardEdgeCounter fills one count per matrix row from the non-zero cells.
					// Each classified pair later adds the product of the two rows' counts to a
					// weight sum.
					int[] edgeCounter = new int[m.rows()];
					ForwardEdgeCounter linksCounter = new ForwardEdgeCounter(edgeCounter);

					m.forEachNonZero(linksCounter);

					EdgeClusterer edgeClusterer = new EdgeClusterer(m);
					edgeClusterer.cluster();
					int[][] clusters = edgeClusterer.clusters;
					// When clustering yields no clusters, the whole year is skipped.
					if (clusters != null) {
						ClusterMembership determineer = new ClusterMembership(m, clusters);

						System.err.println("SVA(429): # of clusters: " + clusters.length);

						boolean baseNetworkContainsCiterTimeSlices = this.useAllCiters;
						// This value is only logged. Each citer recomputes modularity from m
						// because the database check can add links to m during the citer loop.
						float qBefore = NetworkMetrics.modularity(m, clusters);
						// The Interval.indexOfYear position is used to index both citersByYear and
						// baseCiters.
						int yearIndexTemp = Interval.indexOfYear(this.slices, selectedYear);
						int citersCount_year = ((TreeMap) this.citersByYear.get(yearIndexTemp)).size();

						System.err.println("SVA(434):  Year " + selectedYear + ": " + citersCount_year + " citers; Q(" + m.columns() + "x" + m.columns() + ")=" + qBefore);

						// Dropped so that the cache is recreated per citer below, and only while a
						// database connection is live.
						linkStrengthCache = null;  //prepare for the new round of queries

						// Three lookups are built: node key to its reference set, reference to the
						// set of node keys that cite it, and node key to matrix row. The first and
						// third maps receive the same keys. If a key repeats in allGroups, its
						// later row index wins.
						Map citerToReferenceMap = new TreeMap();
						Map referenceToCiterMap = new TreeMap();  //invert the citerToReferenceMap
						Map generalNodeToMatrixidxMap = new TreeMap();

						int baseSize = allGroups.size();
						for (int i = 0; i < baseSize; i++) {
							ArticleRecord articleRec = (ArticleRecord) allGroups.get(i);
							String citer = articleRec.getKey();
							generalNodeToMatrixidxMap.put(citer, Integer.valueOf(i));

							List references = articleRec.collectCitingStrings();
							Set referenceSet = new HashSet();
							for (Iterator it2 = references.iterator(); it2.hasNext();) {
								String reference = (String) it2.next();
								referenceSet.add(reference);

								Set citerSet = new HashSet();
								if (referenceToCiterMap.containsKey(reference)) {
									citerSet = (Set) referenceToCiterMap.get(reference);
								}
								citerSet.add(citer);
								referenceToCiterMap.put(reference, citerSet);
							}
							citerToReferenceMap.put(citer, referenceSet);
						}

						//matrix index -> cluster index
						Map referenceToMatrixidMap = new HashMap();
						// A matrix index listed in several clusters maps to the last one. Indices
						// that belong to no cluster stay absent and add no cluster hit.
						int numClusters = clusters.length;
						for (int i = 0; i < numClusters; i++) {
							int[] members = clusters[i];
							int memberCount = members.length;
							for (int j = 0; j < memberCount; j++) {
								referenceToMatrixidMap.put(Integer.valueOf(members[j]), Integer.valueOf(i));
							}
						}

						// Maps a first node key to the list of second node keys for pairs that
						// were zero in m. It gathers entries over every citer of the year,
						// duplicates included, and is drained by the carry-back step.
						Map pendingLinksCiters = new TreeMap();

						Iterator citerIter = ((TreeMap)this.citersByYear.get(yearIndexTemp)).keySet().iterator();
						int processedCiterCount = 0;

						while (citerIter.hasNext())
						{
							processedCiterCount++;
							// One hit counter per cluster, rebuilt for each citer.
							float[] clusterHits = new float[numClusters];

							String citer = (String)citerIter.next();

							ArticleRecord articleRec = (ArticleRecord)((TreeMap)this.citersByYear.get(yearIndexTemp)).get(citer);
							if (this.useDatabase)
							{
								if (this.database.isConnected()) this.linkStrengthCache = new HashMap();
							}

							//retrieve the number of citations received by the citer
							ArticleRecord articleRec2 = (ArticleRecord)((TreeMap)this.baseCiters.get(yearIndexTemp)).get(citer);
							// The citations field is updated only when baseCiters holds the same
							// key for this slice.
							if (articleRec2 != null)
								articleRec.citations = articleRec2.countAllCites();

							// A fresh matrix of the same size as m. The non-weighted branch first
							// copies m into it and then marks the citer's pairs.
							Matrix m2 = new Matrix(m.columns(), m.columns());
							this.existingIncrementalLinks = 0;
							this.incrementalLinks = 0;
							this.existingTransformativeLinks = 0;
							this.transformativeLinks = 0;
							this.novelBetweenClusterLinks = 0;
							this.novelBetweenClusterWeight = 0;
							this.novelWithinClusterLinks = 0;
							this.novelWithinClusterWeight = 0;
							this.globalTransformativeLinks = 0;
							this.classNovelty = 0;
							this.clusterCount = 0;
							this.centralityDivergence = -1.0F;

							Set componentNodeMatrixIds = new HashSet();

							// With replicates at 1 the count equals the column count. links is
							// computed in integer arithmetic as n(n-1)/2, so 5 nodes give 10, and
							// it is only printed in the progress log.
							int replicates = 1;
							int expandedNodeCount = m.columns();
							expandedNodeCount = expandedNodeCount - replicates + 1;
							float links = expandedNodeCount * (expandedNodeCount - 1) / 2;

							// Progress is logged on every tenth citer.
							if( processedCiterCount % 10 == 0)
								System.err.println("SVA(541): Year " + selectedYear + "\tciters:\t" + citersCount_year +
										"\t" + processedCiterCount + "\t\tlinks:\t" + links + "\t" + 0 );

							//identify articles that have been cited by the current citer
							if (referenceToCiterMap.containsKey(citer)) {
								// These are the node keys whose reference sets contain this
								// citer's string. A citer found in no reference set gets no CSV
								// row, no plot point and no ResultRow update from this pass.
								Set citedArticles = (Set) referenceToCiterMap.get(citer);
								List citedArticlesList = new ArrayList();

								for (Iterator it2 = citedArticles.iterator(); it2.hasNext();) {
									String s2 = (String) it2.next();
									citedArticlesList.add(s2);
								}

								// Each citing node that has a matrix row belonging to a cluster
								// adds 1 to that cluster. For example, three nodes in clusters 0,
								// 0 and 2 give hits [2, 0, 1].
								int citedArticleCount = citedArticlesList.size();
								for (int countid = 0; countid < citedArticleCount; countid++) {

									String citedArticle = (String) citedArticlesList.get(countid);

									if( !generalNodeToMatrixidxMap.containsKey(citedArticle) ) continue;

									int baseIdx2 = ((Integer) generalNodeToMatrixidxMap.get(citedArticle)).intValue();

									if (citerToReferenceMap.containsKey(citedArticle) && referenceToMatrixidMap.containsKey(Integer.valueOf(baseIdx2)))
									{
										int clusterHit = ((Integer) referenceToMatrixidMap.get(Integer.valueOf(baseIdx2))).intValue();
										clusterHits[clusterHit] = clusterHits[clusterHit] + 1.0F;
									}
								}

								// In weighted mode m2 is not copied from m; it holds only the
								// cosine entries set here. The counters are then updated by the
								// visitor, not by the classification code below.
								if( weightedMode){
									for (int countid = 0; countid < citedArticleCount; countid++) {

										String citedArticle = (String) citedArticlesList.get(countid);

										if( !generalNodeToMatrixidxMap.containsKey(citedArticle) ) continue;
										int baseIdx = ((Integer) generalNodeToMatrixidxMap.get(citedArticle)).intValue();
										Set cited1 = null;
										float degree1;

										// degree1 is the size of the first node's reference set.
										// Pairs are visited only once, with countid2 greater than
										// countid.
										if ((citerToReferenceMap.containsKey(citedArticle)) && ((degree1 = (cited1 = (Set) citerToReferenceMap.get(citedArticle)).size()) != 0.0F))
										{
											for (int countid2 = countid + 1; countid2 < citedArticleCount; countid2++) {

												String citedArticle2 = (String) citedArticlesList.get(countid2);

												if( !generalNodeToMatrixidxMap.containsKey(citedArticle2) ) continue;
												int baseIdx3 = ((Integer) generalNodeToMatrixidxMap.get(citedArticle2)).intValue();
												Set cited2 = null;
												float degree2;

												//copy, so that the intersection leaves the stored set intact
												if ((citerToReferenceMap.containsKey(citedArticle2)) && ((degree2 = (cited2 = new HashSet((Set) citerToReferenceMap.get(citedArticle2))).size()) != 0.0F))
												{
													//cosine similarity of the two citer sets
													cited2.retainAll(cited1);
													// Shared references over the square root of the
													// product of the set sizes. For example, sizes 4 and
													// 9 sharing 3 references give 3/6 = 0.5.
													float weightedDegreeCentrality = (float) ((float) cited2.size() / Math.sqrt(degree1 * degree2));
													m2.set(baseIdx, baseIdx3, weightedDegreeCentrality);
													m2.set(baseIdx3, baseIdx, weightedDegreeCentrality);
												}
											}
										}
									}

									// The analyzer itself is passed in, so the visitor can update
									// the shared counter fields and caches while it walks the
									// non-zero cells of m2.
									CooccurrenceEdgeVisitor visitor = new CooccurrenceEdgeVisitor(this,
											m, determineer, componentNodeMatrixIds, edgeCounter,
											allGroups, articleRec, citer, clusterHits, numClusters, citedArticleCount, pendingLinksCiters);

									m2.forEachNonZero(visitor);
								}
								if (!weightedMode) {
									// Copies the diagonal and mirrors the upper triangle of m into
									// m2, then marks the pairs attributed to this citer.
									for (int row = 0; row < expandedNodeCount; row++)
									{
										m2.set(row, row, m.get(row, row));
										for (int col = row + 1; col < expandedNodeCount; col++) {

											m2.set(row, col, m.get(row, col));
											m2.set(col, row, m.get(row, col));

											// This call, given the citer and its parsed value,
											// decides whether the pair (row, col) counts as a link
											// this citer introduces.
											if (ArticleRecord.sharesCitationInYear(allGroups, row, col, citer,
													Float.valueOf(articleRec.getParsedValue())))
											{
												boolean interClusterLinkage = determineer.isInterCluster(row, col);

												componentNodeMatrixIds.add( row );
												componentNodeMatrixIds.add( col );

												// Four cases, by whether m is zero and whether the
												// pair crosses clusters. Zero and crossing adds to
												// existingTransformativeLinks and
												// novelBetweenClusterLinks. Zero and same cluster
												// adds to transformativeLinks and
												// novelBetweenClusterWeight. Non-zero and crossing
												// adds to existingIncrementalLinks and
												// novelWithinClusterLinks. Otherwise
												// incrementalLinks and novelWithinClusterWeight
												// grow. Each count rises by 1, and each sum by the
												// product of edge counts, for example 3 × 2 = 6.
												if (m.get(row, col) == 0) {

													if (interClusterLinkage)
													{
														this.existingTransformativeLinks += 1;
														this.novelBetweenClusterLinks += edgeCounter[ row ] * edgeCounter[ col ];

														if( this.useDatabase )
														{
															if (this.database.isConnected())
															{
																//query the database for the pair
																int cocitationsAsOc = 0;

																ArticleRecord firstArticle = (ArticleRecord) allGroups.get(row);
																ArticleRecord secondArticle = (ArticleRecord) allGroups.get(col);
																if (firstArticle != null & secondArticle != null)
																{
																	// The first two characters of each source are
																	// dropped to form the id, so every source here needs
																	// at least two characters.
																	String firstPMID = firstArticle.source.substring(2);
																	String secondPMID = secondArticle.source.substring(2);
																	String pair = firstPMID + "_" + secondPMID;
																	//place the larger article id in front
																	if (firstPMID.compareTo(secondPMID) < 0)
																		pair = secondPMID + "_" + firstPMID;

																	//use the cached copy or retrieve the cocitation count from the database
																	if (this.linkStrengthCache.containsKey(pair))
																		cocitationsAsOc = ((Integer) this.linkStrengthCache.get(pair)).intValue();
																	else
																	{
																		// articleRec.year has to parse as an int. A
																		// NumberFormatException is not caught by this method
																		// and ends the analysis.
																		cocitationsAsOc = this.database.cocitationCount(firstPMID, secondPMID, Integer.parseInt(articleRec.year));

																		//cache the query result
																		this.linkStrengthCache.put(pair, Integer.valueOf(cocitationsAsOc));
																	}
																	// A zero count is tallied as global. A non-zero
																	// count writes 1 into the base matrix m, so the HTML
																	// shows an old strength of 1, no pending entry is
																	// made, and later citers of the same year see the
																	// pair as existing.
																	if (cocitationsAsOc == 0)
																		this.globalTransformativeLinks += 1;
																	else
																	{
																		//identified a global cooccurrence
																		m.set(row, col, 1.0D);
																		m.set(col, row, 1.0D);
																	}
																}
															}
														}

													} else {
														this.transformativeLinks += 1;
														this.novelBetweenClusterWeight += edgeCounter[ row ] * edgeCounter[ col ];
													}
												} else if (interClusterLinkage) {
													this.existingIncrementalLinks += 1;
													this.novelWithinClusterLinks += edgeCounter[ row ] * edgeCounter[ col ];
												} else {
													this.incrementalLinks += 1;
													this.novelWithinClusterWeight += edgeCounter[ row ] * edgeCounter[ col ];
												}

												// Any existing weight other than 1 is overwritten
												// with 1 in m2. So m2 can differ from m even when
												// every pair already existed.
												m2.set(row, col, 1.0D);
												m2.set(col, row, 1.0D);

												ArticleRecord firstArticle = (ArticleRecord) allGroups.get(row);
												ArticleRecord secondArticle = (ArticleRecord) allGroups.get(col);

												if (this.writeHtml) {

													String s2 = firstArticle.getKey();
													String s3 = secondArticle.getKey();

													// replace removes every occurrence of the marker,
													// not only the leading one.
													if (s2.startsWith("@PHRASE")) s2 = s2.replace("@PHRASE", "");

													if (s3.startsWith("@PHRASE")) s3 = s3.replace("@PHRASE", "");

													ResultRow rRow = null;

													// The ResultRow is fetched or created per citer.
													// After each link its counters are overwritten with
													// the current running values, and accumulateEntropy
													// is called once per link with the current
													// clusterHits.
													if( this.viewpointRecords.containsKey(citer) )
														rRow = (ResultRow)this.viewpointRecords.get(citer);
													else{
														rRow = new ResultRow(citer, articleRec.year);
														rRow.frequency = articleRec.parseTimesCitedRobust(); //total citations
													}
													ArrayList links2 = rRow.citingArticles;
													Link citingLink = new Link(s2, s3, (float)m.get(row, col), (float)m2.get(row, col) );

													links2.add(citingLink);
													rRow.citingArticles = links2;
													rRow.withinClusterNodes = this.existingTransformativeLinks;
													rRow.withinClusterEdges = this.transformativeLinks;
													rRow.betweenClusterNodes = this.existingIncrementalLinks;
													rRow.betweenClusterEdges = this.incrementalLinks;
													rRow.accumulateEntropy(clusterHits, numClusters, citedArticleCount);
													viewpointRecords.put(citer, rRow);

													String sD = hyperlinkDoi(s2, ", DOI");
													String sD2 = hyperlinkDoi(s3, ", DOI");

													// The citer cell is linked using the ", 10.10" mark,
													// while the two source cells use ", DOI".
													this.htmlWriter.write("<tr valign=\"top\"><td>" + hyperlinkDoi(citer, ", 10.10") + "</td><td>" + m.get(row, col) + "</td><td>" +
															m2.get(row, col) + "</td><td>" + sD + "</td><td>" + sD2 + "</td></tr>\n");
												}

												// Checked after the database step, so only pairs
												// still zero in m are queued for carry-back. Each is
												// keyed by the first node's key.
												if (m.get(row, col) == 0.0D) {
													List pendingCitersList = new ArrayList();

													if (pendingLinksCiters.containsKey(firstArticle.getKey()))
														pendingCitersList = (ArrayList) pendingLinksCiters.get(firstArticle.getKey());
													pendingCitersList.add(secondArticle.getKey());

													pendingLinksCiters.put(firstArticle.getKey(), pendingCitersList);
												}
											}
										}
									}
								}

								boolean noLinksAdded = false;

								// When m2 equals m, the after-values below are taken equal to the
								// before-values, and the second modularity and weight computations
								// are skipped.
								if (m.equals(m2)) {
									noLinksAdded = true;
								}

								baseNetworkContainsCiterTimeSlices = this.useAllCiters;
								// Recomputed per citer because earlier database hits may have
								// added links to m.
								float qBefore2 = NetworkMetrics.modularity(m, clusters);
								float qAfter = qBefore2;

								if (!noLinksAdded) {
									baseNetworkContainsCiterTimeSlices = this.useAllCiters;
									qAfter = NetworkMetrics.modularity(m2, clusters);
								}
								float modularityChangePtg = 0.0f;

								if (qBefore2 != 0.0f) {
									// For example, 0.5 before and 0.45 after gives 10. A zero
									// before-value leaves the change at 0.
									modularityChangePtg = 100.0f * (qBefore2 - qAfter) / qBefore2;
								}

								// A rise in modularity is reported as 0. For example, 0.5 to 0.55
								// gives -10, which becomes 0.
								if (modularityChangePtg < 0.0F) {
									modularityChangePtg = 0.0f;
								}
								float clusterLinkages = 0.0f;
								// The change stays 0 when nothing was added or the before-weight
								// is 0. Otherwise, for example, 20 before and 25 after gives 25.
								float interClusterWeightBefore2 = NetworkMetrics.interClusterWeight(m, clusters);
								float interClusterWeightAfter;
								if (noLinksAdded) {
									interClusterWeightAfter = interClusterWeightBefore2;
								} else {
									interClusterWeightAfter = NetworkMetrics.interClusterWeight(m2, clusters);
									if (interClusterWeightBefore2 > 0.0f) {
										clusterLinkages = 100.0f * (interClusterWeightAfter - interClusterWeightBefore2) / interClusterWeightBefore2;
									}
								}

								double klDivergence = CentralityUtil.klDivergence(m, m2);

								DecimalFormat N4DecimalDigits = new DecimalFormat("##.####");

								//skip citers without structural variation if only those are to be saved
								if (!(modularityChangePtg > 0f) && !(klDivergence > 0.0) && articleSelection == 0) continue;

								float deltaClusterLinkage = clusterLinkages;
								float novelty = modularityChangePtg;
								// The divergence is scaled by 800 for the plot's second axis.
								float novelNonlocalityPtg = (float)klDivergence * 800;
								// The year must parse as a float. It feeds the time range of the
								// plot.
								float impactPower = Float.parseFloat(articleRec.year);

								// timesCited has to be numeric, since it is parsed with
								// Float.parseFloat for the point.
								terms.add(new TermScore(novelty, novelNonlocalityPtg,
										Float.parseFloat(articleRec.timesCited),
										articleRec.year,
										articleRec.buildShortCitation()
								));

								if (novelty < minModularityPtg) {
									minModularityPtg = novelty;
								}
								if (novelNonlocalityPtg < minKl) {
									minKl = novelNonlocalityPtg;
								}
								if (novelty > maxModularityPtg) {
									maxModularityPtg = novelty;
								}
								if (novelNonlocalityPtg > maxKl) {
									maxKl = novelNonlocalityPtg;
								}
								if (impactPower < minYear) {
									minYear = impactPower;
								}
								if (impactPower > maxYear) {
									maxYear = impactPower;
								}

								//update ResultRow perCiter
								ResultRow rRow = null;

								// Updated only for written rows, so citers skipped by the filter
								// keep whatever link-level values they already had.
								if( this.viewpointRecords.containsKey(citer) )
									rRow = (ResultRow)this.viewpointRecords.get(citer);
								else{
									rRow = new ResultRow(citer, articleRec.year);
									rRow.frequency = articleRec.parseTimesCitedRobust(); //total citations
								}
								rRow.deltaClusterLinkage = deltaClusterLinkage;
								rRow.deltaModularity = modularityChangePtg;
								rRow.deltaCentrality = (float)klDivergence;
								rRow.withinClusterNodes = this.existingTransformativeLinks;
								rRow.withinClusterEdges = this.transformativeLinks;
								rRow.betweenClusterNodes = this.existingIncrementalLinks;
								rRow.betweenClusterEdges = this.incrementalLinks;
								viewpointRecords.put(citer, rRow);

								//counts are capped at 3 and zero counts raised to 1
								int authorRef2 = articleRec.getAuthorCount();
								if( authorRef2>=3 ) authorRef2 = 3;
								int countryRef2 = articleRec.factor;
								if( countryRef2>=3 ) countryRef2 = 3;
								if( countryRef2==0 ) countryRef2=1;
								int instRef2 = articleRec.weight;
								if( instRef2>=3 ) instRef2 = 3;
								if( instRef2==0 )instRef2=1;
								int keywordCount = articleRec.sequence;
								if( keywordCount>=3 ) keywordCount=3;
								if( keywordCount==0 ) keywordCount=1;

								this.centralityDivergence = 0.0F;

								// The 38 values are written by position to match the header.
								// Commas are stripped from the title and turned into tabs in the
								// citer key, so neither can split a field. A space precedes the
								// divergence value.
								this.csvWriter.write(selectedYear + "," +
										articleRec.uniqueId + "," + N4DecimalDigits.format(qBefore2)+ "," + N4DecimalDigits.format(qAfter)+
										"," + N4DecimalDigits.format(modularityChangePtg)+ "," + N4DecimalDigits.format(interClusterWeightBefore2)+
										"," + N4DecimalDigits.format(interClusterWeightAfter)+ "," + N4DecimalDigits.format(clusterLinkages)+
										"," + N4DecimalDigits.format(deltaClusterLinkage)+ ", " + N4DecimalDigits.format(klDivergence)+
										"," + articleRec.parseTimesCited() + "," + articleRec.citations + "," + this.existingIncrementalLinks + "," +
										this.incrementalLinks + "," +
										this.existingTransformativeLinks + "," + this.transformativeLinks +
										"," + this.novelBetweenClusterLinks + "," + this.novelBetweenClusterWeight +
										"," + this.novelWithinClusterLinks + "," + this.novelWithinClusterWeight +
										"," + this.globalTransformativeLinks + "," +
										this.centralityDivergence +
										"," + componentNodeMatrixIds.size() + "," + articleRec.refCount + ",1," +
										articleRec.title.replaceAll(",", "") + "," +
										articleRec.getAuthorCount() + "," + articleRec.factor + "," +
										articleRec.weight + "," +
										articleRec.countReferences() + "," +
										articleRec.sequence +
										"," + authorRef2 +
										"," + countryRef2 +
										"," + instRef2 +
										"," + keywordCount +
										"," + articleRec.countAbstractWords() + "," + articleRec.beginPage + "," + citer.replaceAll(",", "\t") +"\n");
							} //end of has-citedArticles

						} //end of iteration over citers
						// Both files are flushed after each year, so completed years reach disk
						// even if a later year fails.
						Toolkit.getDefaultToolkit().beep();
						this.csvWriter.flush();

						outputStream.flush();
						if (this.writeHtml) {
							this.htmlWriter.flush();
							htmlWriter2.flush();
						}

						//carry the novel links over into the earlier time slices
						for (int year2 = 0; year2 < yearIndex; year2++)
						{
							// Every earlier slice is visited, including those outside the window.
							// A node key's pending pairs are written into the first slice that
							// contains that key, and then the key is removed. Partners missing
							// from that slice are dropped. Because this.networks is modified, the
							// next year's base network already includes these pairs.
							ArrayList groups = this.networks[year2].groups;
							Matrix sliceMatrix = ((NetworkData) this.networks[year2]).matrix;
							int size2 = groups.size();
							for (int i = 0; i < size2; i++) {
								String citer = ((ArticleRecord) groups.get(i)).getKey();
								if (pendingLinksCiters.containsKey(citer)) {
									List references = (List) pendingLinksCiters.get(citer);

									for (Iterator it2 = references.iterator(); it2.hasNext();) {
										String reference = (String) it2.next();

										for (int j = 0; j < size2; j++) {
											// The check i != j keeps a node from being linked to
											// itself.
											if (reference.equals(((ArticleRecord) groups.get(j)).getKey()) & i != j) {
												sliceMatrix.set(i, j, 1.0D);
												sliceMatrix.set(j, i, 1.0D);
											}
										}
									}

									pendingLinksCiters.remove(citer);
								}
							}
							((NetworkData) this.networks[year2]).matrix = sliceMatrix;
						}
					}
				}
			} // end of the outer for-loop (for each year analysis)

			// The connection stays open across all years and is closed only once the loop ends.
			if (this.useDatabase) {
				if (this.database.isConnected()) {
					this.database.closeResources();
				}
			}

			// The plot is drawn only on an explicit "Y"; it uses the points and ranges gathered
			// over all years.
			s = JOptionPane.showInputDialog("Plot citers by structural variation?(Y/N)", "N");
			if ((s != null) && (s.equalsIgnoreCase("Y"))) {
				String labelStr = "Transformative Potential by Structural Variation: ";

				if (slidingWindow > 0)
					labelStr = labelStr + " Across " + slidingWindow + "-Year Sliding Windows";
				else {
					labelStr = labelStr + " Across the Entire History";
				}
				ScatterPlotPanel panel = new ScatterPlotPanel(terms, labelStr, minModularityPtg, maxModularityPtg, minKl, maxKl, minYear, maxYear);

				panel.showFrame();
			}

			this.csvWriter.flush();
			outputStream.flush();

			this.csvWriter.close();
			outputStream.close();
			if( this.writeHtml ){
				// The footer is written only here, so the HTML table is complete only when the run
				// reaches this point.
				this.htmlWriter.write("</table></body></html>");
				this.htmlWriter.flush();
				htmlWriter2.flush();
				this.htmlWriter.close();
				htmlWriter2.close();

				// The browser opens only on "Y", and only after the HTML file has been closed.
				s = JOptionPane.showInputDialog("Show novel links added by citers?(Y/N)", "N");
				if ((s != null) && (s.equalsIgnoreCase("Y")))
					BrowserLauncher.openUrl(htmlFile.getAbsolutePath()); //open in the html browser
			}
		} catch (FileNotFoundException fnfe) {
			// I/O failures are printed and end the pass. Any writes not yet flushed are lost.
			System.err.println("SVA(1171): " + fnfe.getMessage());
		} catch (IOException ioe) {
			System.err.println("SVA(1173): " + ioe.getMessage());
		} finally {
			// The CSV FileWriter is closed again here so that it is released on every exit path.
			// Exceptions raised while closing are only logged.
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				Logger.getLogger(StructuralVariationAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
			} catch (Exception e) {
				System.err.println("SVA(1182): " + e.getMessage());
			}
		}
	}

	/**
	 * Follows the yearly pass with these changes. Slices are addressed by interval id, and edges
	 * are counted with BackwardEdgeCounter. Every citer is processed, with no cited-by gate and no
	 * weighted mode. Counters are locals. The modularity change is not clamped. The plot runs only
	 * when sliceByYears is set.
	 */
	private void runMonthlyAnalysis(int slidingWindow){
		FileWriter outputStream = null;
		FileWriter htmlWriter2 = null;
		BufferedWriter htmlFbw = null;
		try {
			Interval interval1 = (Interval)this.slices.get(0);
			Interval interval2 = (Interval)this.slices.get(this.slices.size() - 1);

			System.err.println("\nSVA(1218): ******** Experiment: SVA: Brokerage Detection ********");
			File outputFile = new File(this.outputDir + File.separator + "SVA_" + interval1.label +
					"_" + interval2.label + ".csv");

			outputStream = new FileWriter(outputFile);
			// A local writer is used here; the csvWriter field is left untouched.
			BufferedWriter fbw = new BufferedWriter(outputStream);

			// Same 38 columns as the yearly header, except that the first column is named
			// ViewPoint.
			fbw.write("ViewPoint," +
					"ID, M_before, M_after, ModularityChange, L_before, L_after, ClusterLinkage," +
					"ClusterLinkageWeightedByCR_NR, CentralityDivergence," +
					"globalCites, localCites, local_existing_transformative_links," +
					" local_existing_incremental_links, local_transformative_links, local_incremental_links," +
					" local_novel_between_cluster_pairwise_degree_centralities, local_novel_within_cluster_pairwise_degree_centralities," +
					" local_existing_between_cluster_pairwise_degree_centralities," +
					" local_existing_within_cluster_pairwise_degree_centralities, global_transformative_links," +
					" class_level_novelty, CR_in_scope, NR," +
					" CR_in_scope_over_NR, Title, AuthorCount, InstitutionCount, CountryCount, KeywordCount, SCCount," +
					"F_AuthorCnt3, F_OrgCnt3, F_CountryCnt3, F_SCCnt3," +
					"AbstractWordCount, PaperLength," +
					"Reference" + "\n");

			File htmlFile = new File(this.outputDir + File.separator + "SVA_" + interval1.label + "_" + interval2.label + ".html");
			if (this.writeHtml)
			{
				htmlWriter2 = new FileWriter(htmlFile);
				htmlFbw = new BufferedWriter(htmlWriter2);

				htmlFbw.write("<html><header><title>Structural Variation Details</title></header><body>");
				htmlFbw.write("<table border=\"1\" ><tr valign=\"top\"><td>Citer</td><td>Old Link Strength</td><td>New Link Strength</td>" +
						"<td>Source1</td><td>Source2</td></tr>");
			}

			int articleSelection = 1;
			String s = JOptionPane.showInputDialog("Choose the type of citing papers to be saved to SVA_" +
					interval1.label + "_" + interval2.label + ".csv:\n     0 -- all papers regardless\n     1 -- only papers that have non-zero structural variations\n", "0");
			if (s == null) {
				fbw.close();
				if (this.writeHtml) htmlFbw.close();
				if (this.useDatabase && this.database.isConnected()) this.database.closeResources();
				return;
			}
			if (s.equals("1")) articleSelection = 0;

			ArrayList<TermScore> terms = new ArrayList<TermScore>();
			float maxModularityPtg = 0;
			float maxKl = 0;
			float minModularityPtg = 8*100;
			float minKl = 8*100;
			float minYear = 3000;
			float maxYear = 1000;

			if (slidingWindow > 0) System.err.println("SVA(1268): Using a sliding window of " + slidingWindow + " months to form the base network.");

			// Interval ids bound the loop. The selected id is then used directly as a position in
			// slices, citersByYear and baseCiters, so the code relies on each id matching its list
			// position.
			int minYearIndex = interval1.id;
			int maxYearIndex = interval2.id;

			for (int year = minYearIndex + 1; year <= maxYearIndex; year++)
			{
				int selectedYear = year;
				//determine the position of "selected year" in the array
				int yearIndex = 0;
				for (Iterator it = this.slices.iterator(); it.hasNext();)
				{
					Interval interval = (Interval)it.next();
					// yearIndex counts the slices whose id is below the selected one.
					if (interval.id < selectedYear) yearIndex++;
				}

				ListedCluster[] listedNet;
				if (slidingWindow == 0)
				{
					System.err.println("BrokerageDetection(1289): citation image of first " + yearIndex + " slices out of the total of " + this.networks.length + " time slices.");
					listedNet = new ListedCluster[yearIndex];
					System.arraycopy(this.networks, 0, listedNet, 0, yearIndex);
				}
				else
				{
					if (yearIndex < slidingWindow) continue;
					listedNet = new ListedCluster[slidingWindow];
					System.err.print("BrokerageDetection(1294): Sliding Window: ");
					for (int i = 0; i < slidingWindow; i++)
					{
						listedNet[i] = this.networks[(yearIndex - i - 1)];
						System.err.print("[" + (yearIndex - i - 1) + "]");
					}
					System.err.print("\n");
				}
				ListedClusterNetwork listedClusterNetwork = new ListedClusterNetwork(listedNet, this.slices);

				listedClusterNetwork.mergeEdges();

				ArrayList allGroups = listedClusterNetwork.toGroups();

				NetworkData clusteredResult = (NetworkData) listedClusterNetwork.clusterWithGroups(0f, allGroups);

				Matrix m = clusteredResult.matrix;

				if (m.columns() != 0) {
					int[] edgeCounter = new int[m.rows()];
					// Row edge counts here come from BackwardEdgeCounter, not the forward counter
					// used by the yearly pass.
					BackwardEdgeCounter linksCounter = new BackwardEdgeCounter(edgeCounter);

					m.forEachNonZero(linksCounter);

					EdgeClusterer edgeClusterer = new EdgeClusterer(m);
					edgeClusterer.cluster();
					int[][] clusters = edgeClusterer.clusters;
					if (clusters != null) {
						ClusterMembership determineer = new ClusterMembership(m, clusters);

						System.err.println("SVA(1365): # of clusters: " + clusters.length);

						boolean baseNetworkContainsCiterTimeSlices = this.useAllCiters;
						float qBefore = NetworkMetrics.modularity(m, clusters);
						int citersCount_year = ((TreeMap) this.citersByYear.get(selectedYear)).size();

						System.err.println("SVA(1369): " + ((Interval) this.slices.get(selectedYear)).label + ": " + citersCount_year + " citers; Q(" + m.columns() + "x" + m.columns() + ")=" + qBefore);

						// Stays null unless a database connection is live; it is then recreated
						// for each citer below.
						Map cocitationCache = null;
						Map pendingLinksCiters = new TreeMap();

						Iterator citerIter = ((TreeMap)this.citersByYear.get(selectedYear)).keySet().iterator();
						int processedCiterCount = 0;

						// Every citer of the slice is processed, whether or not any base node
						// cites it.
						while (citerIter.hasNext())
						{
							processedCiterCount++;

							String citer = (String)citerIter.next();

							ArticleRecord articleRec = (ArticleRecord)((TreeMap)this.citersByYear.get(selectedYear)).get(citer);
							if (this.useDatabase)
							{
								if (this.database.isConnected()) cocitationCache = new HashMap();
							}

							//retrieve the number of citations received by the citer
							ArticleRecord articleRec2 = (ArticleRecord)((TreeMap)this.baseCiters.get(selectedYear)).get(citer);
							if (articleRec2 != null)
								articleRec.citations = articleRec2.countAllCites();

							Matrix m2 = new Matrix(m.columns(), m.columns());
							// These locals shadow the fields, so the fields keep their yearly
							// values, and other code reading them sees nothing from this pass.
							int existingIncrementalLinks = 0;
							int incrementalLinks = 0;
							int existingTransformativeLinks = 0;
							int transformativeLinks = 0;
							int novelBetweenClusterLinks = 0;
							int novelBetweenClusterWeight = 0;
							int novelWithinClusterLinks = 0;
							int novelWithinClusterWeight = 0;
							int globalTransformativeLinks = 0;

							Set componentNodeMatrixIds = new HashSet();

							int replicates = 1;
							int expandedNodeCount = m.columns();
							expandedNodeCount = expandedNodeCount - replicates + 1;
							float links = expandedNodeCount * (expandedNodeCount - 1) / 2;

							if( processedCiterCount % 10 == 0)
								System.err.println("SVA(1443): Viewpoint " + ((Interval)this.slices.get(selectedYear)).label + "\tciters:\t" + citersCount_year +
										"\t" + processedCiterCount + "\t\tlinks:\t" + links + "\t" + 0 );

							// Copies m into m2 and marks the citer's pairs exactly as the
							// non-weighted yearly branch does.
							for (int row = 0; row < expandedNodeCount; row++)
							{
								m2.set(row, row, m.get(row, row));
								for (int col = row + 1; col < expandedNodeCount; col++) {

									m2.set(row, col, m.get(row, col));
									m2.set(col, row, m.get(row, col));

									if (ArticleRecord.sharesCitationInYear(allGroups, row, col, citer,
											Float.valueOf(articleRec.getParsedValue())))
									{
										boolean interClusterLinkage = determineer.isInterCluster(row, col);

										componentNodeMatrixIds.add( row );
										componentNodeMatrixIds.add( col );

										if (m.get(row, col) == 0) {

											if (interClusterLinkage)
											{
												existingTransformativeLinks += 1;
												novelBetweenClusterLinks += edgeCounter[ row ] * edgeCounter[ col ];

												if( this.useDatabase )
												{
													if (this.database.isConnected())
													{
														//query the database for the pair
														int cocitationsAsOc = 0;

														ArticleRecord firstArticle = (ArticleRecord) allGroups.get(row);
														ArticleRecord secondArticle = (ArticleRecord) allGroups.get(col);
														if (firstArticle != null & secondArticle != null)
														{
															String firstPMID = firstArticle.source.substring(2);
															String secondPMID = secondArticle.source.substring(2);
															String pair = firstPMID + "_" + secondPMID;
															//place the larger article id in front
															if (firstPMID.compareTo(secondPMID) < 0)
																pair = secondPMID + "_" + firstPMID;

															//use the cached copy or retrieve the cocitation count from the database
															if (cocitationCache.containsKey(pair))
																cocitationsAsOc = ((Integer) cocitationCache.get(pair)).intValue();
															else
															{
																cocitationsAsOc = this.database.cocitationCount(firstPMID, secondPMID, Integer.parseInt(articleRec.year));

																//cache the query result
																cocitationCache.put(pair, Integer.valueOf(cocitationsAsOc));
															}
															if (cocitationsAsOc == 0)
																globalTransformativeLinks += 1;
															else
															{
																//identified a global cooccurrence
																m.set(row, col, 1.0D);
																m.set(col, row, 1.0D);
															}
														}
													}
												}

											} else {
												transformativeLinks += 1;
												novelBetweenClusterWeight += edgeCounter[ row ] * edgeCounter[ col ];
											}
										} else if (interClusterLinkage) {
											existingIncrementalLinks += 1;
											novelWithinClusterLinks += edgeCounter[ row ] * edgeCounter[ col ];
										} else {
											incrementalLinks += 1;
											novelWithinClusterWeight += edgeCounter[ row ] * edgeCounter[ col ];
										}

										m2.set(row, col, 1.0D);
										m2.set(col, row, 1.0D);

										ArticleRecord firstArticle = (ArticleRecord) allGroups.get(row);
										ArticleRecord secondArticle = (ArticleRecord) allGroups.get(col);

										if (this.writeHtml) {

											String s2 = firstArticle.getKey();
											String s3 = secondArticle.getKey();

											if (s2.startsWith("@PHRASE")) s2 = s2.replace("@PHRASE", "");

											if (s3.startsWith("@PHRASE")) s3 = s3.replace("@PHRASE", "");

											ResultRow rRow = null;

											if( this.viewpointRecords.containsKey(citer) )
												rRow = (ResultRow)this.viewpointRecords.get(citer);
											else{
												// The record's year is formatted according to the
												// slicing flag, so viewpoint labels can be finer
												// than a year.
												rRow = new ResultRow(citer, articleRec.formatYear( !TimeSlicerPanel.sliceByYears ));
												rRow.frequency = articleRec.parseTimesCitedRobust(); //total citations
											}
											ArrayList links2 = rRow.citingArticles;
											Link citingLink = new Link(s2, s3, (float)m.get(row, col), (float)m2.get(row, col) );

											links2.add(citingLink);
											rRow.citingArticles = links2;
											// Only the within-cluster fields are updated here, and
											// accumulateEntropy is not called in this pass.
											rRow.withinClusterNodes = existingTransformativeLinks;
											rRow.withinClusterEdges = transformativeLinks;
											viewpointRecords.put(citer, rRow);

											String sD = hyperlinkDoi(s2, ", DOI");
											String sD2 = hyperlinkDoi(s3, ", DOI");

											htmlFbw.write("<tr valign=\"top\"><td>" + hyperlinkDoi(citer, ", 10.10") + "</td><td>" + m.get(row, col) + "</td><td>" +
													m2.get(row, col) + "</td><td>" + sD + "</td><td>" + sD2 + "</td></tr>\n");
										}

										if (m.get(row, col) == 0.0D) {
											List pendingCitersList = new ArrayList();

											if (pendingLinksCiters.containsKey(firstArticle.getKey()))
												pendingCitersList = (ArrayList) pendingLinksCiters.get(firstArticle.getKey());
											pendingCitersList.add(secondArticle.getKey());

											pendingLinksCiters.put(firstArticle.getKey(), pendingCitersList);
										}
									}
								}
							}

							boolean noLinksAdded = false;

							if (m.equals(m2)) {
								noLinksAdded = true;
							}

							baseNetworkContainsCiterTimeSlices = this.useAllCiters;
							float qBefore2 = NetworkMetrics.modularity(m, clusters);
							float qAfter = qBefore2;

							if (!noLinksAdded) {
								baseNetworkContainsCiterTimeSlices = this.useAllCiters;
								qAfter = NetworkMetrics.modularity(m2, clusters);
							}
							// Starts as qAfter, so a zero before-value reports qAfter itself.
							// Unlike the yearly pass, negative changes are kept and reach the CSV
							// and the plot ranges.
							float modularityChangePtg = qAfter;

							if (qBefore2 != 0.0f) {
								modularityChangePtg = 100.0f * (qBefore2 - qAfter) / qBefore2;
							}

							float interClusterWeightBefore2 = NetworkMetrics.interClusterWeight(m, clusters);
							float interClusterWeightAfter = interClusterWeightBefore2;
							if (!noLinksAdded) {
								interClusterWeightAfter = NetworkMetrics.interClusterWeight(m2, clusters);
							}
							// Starts as the after-weight, so a zero before-weight reports that
							// weight. With no added links and a positive before-weight, the change
							// is 0.
							float clusterLinkages = interClusterWeightAfter;
							if (interClusterWeightBefore2 > 0.0f) {
								clusterLinkages = 100.0f * (interClusterWeightAfter - interClusterWeightBefore2) / interClusterWeightBefore2;
							}

							double klDivergence = CentralityUtil.klDivergence(m, m2);

							DecimalFormat N4DecimalDigits = new DecimalFormat("##.####");

							//skip citers without structural variation if only those are to be saved
							if (!(modularityChangePtg > 0f) && !(klDivergence > 0.0) && articleSelection == 0) continue;

							float deltaClusterLinkage = clusterLinkages;
							float novelty = modularityChangePtg;
							float novelNonlocalityPtg = (float)klDivergence * 800;
							String viewpointLabel = articleRec.formatYear( !TimeSlicerPanel.sliceByYears );
							// patentScores converts the label into a number for the plot's time
							// range.
							float impactPower = this.patentScores.parseTime(viewpointLabel);

							terms.add(new TermScore(novelty, novelNonlocalityPtg,
									Float.parseFloat(articleRec.timesCited),
									viewpointLabel,
									articleRec.buildShortCitation()
							));

							if (novelty < minModularityPtg) {
								minModularityPtg = novelty;
							}
							if (novelNonlocalityPtg < minKl) {
								minKl = novelNonlocalityPtg;
							}
							if (novelty > maxModularityPtg) {
								maxModularityPtg = novelty;
							}
							if (novelNonlocalityPtg > maxKl) {
								maxKl = novelNonlocalityPtg;
							}
							if (impactPower < minYear) {
								minYear = impactPower;
							}
							if (impactPower > maxYear) {
								maxYear = impactPower;
							}

							//update ResultRow perCiter
							ResultRow rRow = null;

							if( this.viewpointRecords.containsKey(citer) )
								rRow = (ResultRow)this.viewpointRecords.get(citer);
							else{
								rRow = new ResultRow(citer, articleRec.formatYear( !TimeSlicerPanel.sliceByYears ));
								rRow.frequency = articleRec.parseTimesCitedRobust(); //total citations
							}
							rRow.deltaClusterLinkage = deltaClusterLinkage;
							rRow.deltaModularity = modularityChangePtg;
							rRow.deltaCentrality = (float)klDivergence;
							rRow.withinClusterNodes = existingTransformativeLinks;
							rRow.withinClusterEdges = transformativeLinks;
							viewpointRecords.put(citer, rRow);

							//counts are capped at 3 and zero counts raised to 1
							int authorRef2 = articleRec.getAuthorCount();
							if( authorRef2>=3 ) authorRef2 = 3;
							int countryRef2 = articleRec.factor;
							if( countryRef2>=3 ) countryRef2 = 3;
							if( countryRef2==0 ) countryRef2=1;
							int instRef2 = articleRec.weight;
							if( instRef2>=3 ) instRef2 = 3;
							if( instRef2==0 )instRef2=1;
							int keywordCount = articleRec.sequence;
							if( keywordCount>=3 ) keywordCount=3;
							if( keywordCount==0 ) keywordCount=1;

							// The first column holds the slice label, and class_level_novelty is
							// written as the constant 0.0.
							fbw.write(((Interval) this.slices.get(selectedYear)).label + "," +
									articleRec.uniqueId + "," + N4DecimalDigits.format(qBefore2)+ "," + N4DecimalDigits.format(qAfter)+
									"," + N4DecimalDigits.format(modularityChangePtg)+ "," + N4DecimalDigits.format(interClusterWeightBefore2)+
									"," + N4DecimalDigits.format(interClusterWeightAfter)+ "," + N4DecimalDigits.format(clusterLinkages)+
									"," + N4DecimalDigits.format(deltaClusterLinkage)+ ", " + N4DecimalDigits.format(klDivergence)+
									"," + articleRec.parseTimesCited() + "," + articleRec.citations + "," + existingIncrementalLinks + "," +
									incrementalLinks + "," +
									existingTransformativeLinks + "," + transformativeLinks +
									"," + novelBetweenClusterLinks + "," + novelBetweenClusterWeight +
									"," + novelWithinClusterLinks + "," + novelWithinClusterWeight +
									"," + globalTransformativeLinks + "," + 0.0F +
									"," + componentNodeMatrixIds.size() + "," + articleRec.refCount + ",1," +
									articleRec.title.replaceAll(",", "") + "," +
									articleRec.getAuthorCount() + "," + articleRec.factor + "," +
									articleRec.weight + "," +
									articleRec.countReferences() + "," +
									articleRec.sequence +
									"," + authorRef2 +
									"," + countryRef2 +
									"," + instRef2 +
									"," + keywordCount +
									"," + articleRec.countAbstractWords() + "," + articleRec.beginPage + "," + citer.replaceAll(",", "\t") +"\n");
						} //end of iteration over citers
						fbw.flush();

						outputStream.flush();
						if (this.writeHtml) {
							htmlFbw.flush();
							htmlWriter2.flush();
						}

						//carry the novel links over into the earlier time slices
						for (int year2 = 0; year2 < yearIndex; year2++)
						{
							ArrayList groups = this.networks[year2].groups;
							Matrix sliceMatrix = ((NetworkData) this.networks[year2]).matrix;
							int size2 = groups.size();
							for (int i = 0; i < size2; i++) {
								String citer = ((ArticleRecord) groups.get(i)).getKey();
								if (pendingLinksCiters.containsKey(citer)) {
									List references = (List) pendingLinksCiters.get(citer);

									for (Iterator it2 = references.iterator(); it2.hasNext();) {
										String reference = (String) it2.next();

										for (int j = 0; j < size2; j++) {
											if (reference.equals(((ArticleRecord) groups.get(j)).getKey()) & i != j) {
												sliceMatrix.set(i, j, 1.0D);
												sliceMatrix.set(j, i, 1.0D);
											}
										}
									}

									pendingLinksCiters.remove(citer);
								}
							}
							((NetworkData) this.networks[year2]).matrix = sliceMatrix;
						}
					}
				}
			} // end of the outer for-loop (for each slice analysis)

			System.err.println("SVA(1807): Completed.");
			Toolkit.getDefaultToolkit().beep();

			if (this.useDatabase) {
				if (this.database.isConnected()) {
					this.database.closeResources();
				}
			}

			// The plot prompt appears only when sliceByYears is set, even though this pass is
			// chosen when it is not.
			if (TimeSlicerPanel.sliceByYears) {
				s = JOptionPane.showInputDialog("Plot citers by structural variation?(Y/N)", "N");
				if ((s != null) && (s.equalsIgnoreCase("Y"))) {
					String labelStr = "Transformative Potential by Structural Variation: ";

					if (slidingWindow > 0)
						labelStr = labelStr + " Across " + slidingWindow + "-Year Sliding Windows";
					else {
						labelStr = labelStr + " Across the Entire History";
					}
					ScatterPlotPanel panel = new ScatterPlotPanel(terms, labelStr, minModularityPtg, maxModularityPtg, minKl, maxKl, minYear, maxYear);

					panel.showFrame();
				}
			}

			fbw.flush();
			outputStream.flush();

			fbw.close();
			outputStream.close();
			if( this.writeHtml ){
				// As in the yearly pass, the footer is written only on normal completion.
				htmlFbw.write("</table></body></html>");
				htmlFbw.flush();
				htmlWriter2.flush();
				htmlFbw.close();
				htmlWriter2.close();

				s = JOptionPane.showInputDialog("Show novel links added by citers?(Y/N)", "N");
				if ((s != null) && (s.equalsIgnoreCase("Y")))
					BrowserLauncher.openUrl(htmlFile.getAbsolutePath()); //open in the html browser
			}
		}catch (FileNotFoundException fnfe){
			System.err.println("SVA(1852): " + fnfe.getMessage());
		}catch (IOException ioe){
			System.err.println("SVA(1854): " + ioe.getMessage());
		}finally {
			// Closes the CSV FileWriter on every exit path. Failures while closing are logged, not
			// thrown.
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException ex)
			{
				Logger.getLogger(StructuralVariationAnalyzer.class.getName()).log(Level.SEVERE, null, ex);
			}
			catch (Exception e){
				System.err.println("SVA(1863): " + e.getMessage());
			}
		}
	}

	/**
	 * Returns the body HTML-escaped. When doiMark occurs after the first character, the text from
	 * the mark on is replaced by ", " and an anchor to the DOI resolver. For example, "X, 2001, J
	 * ABC, DOI 10.1234/ab" becomes the escaped "X, 2001, J ABC, " plus a link for "10.1234/ab".
	 */
	public static String hyperlinkDoi(String body, String doiMark){
		String linkedDoi, ret = escapeHtml(body);
		int p0 = body.indexOf(doiMark);
		// A mark at position 0 or no mark at all leaves plain escaped text.
		if( p0>0 ){
			// For ", 10.10" the DOI starts right after ", ". Any other mark skips six characters:
			// for ", DOI" that is the mark plus one separator character, so the word DOI is not
			// shown.
			int startIndex = (doiMark.equals(", 10.10") ? p0+2 : p0+6);

			String doi = escapeHtml(body.substring( startIndex ));

			linkedDoi = "<a href=\"http://dx.doi.org/"+ doi +"\">"+ doi +"</a>";
			// The kept prefix runs through the ", " of the mark, and the DOI is escaped the same
			// way in both the href and the link text.
			ret = escapeHtml(body.substring( 0, p0 + 2)) + linkedDoi;
		}
		return ret;
	}

	/**
	 * Replaces the five characters that are special in HTML text and attribute values. All other
	 * characters pass through unchanged.
	 */
	private static String escapeHtml(String text){
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
