/*
 * Reads article records with the WosParser, from a directory or from a single file, and keeps
 * those published between startYear and endYear inclusive. It groups them by year in ascending
 * order, making one interval for each year that has records. Either each year yields its own
 * network, or all kept records form one network. Nodes are linked by the Jaccard overlap of their
 * cited references, either per article or, in keyword mode, per source label over the union of its
 * articles' references. Optional MST or Pathfinder pruning follows, then ClusterNetwork merges the
 * networks and the result is shown.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Builds merged networks of citing articles, linked by bibliographic coupling.
 */
public final class CouplingNetworkBuilder {
	private boolean useKeywords;
	/**
	 * 1 selects single-linkage (MST) pruning, 2 selects Pathfinder, and any other value leaves the
	 * similarity network unpruned.
	 */
	private int algorithm;
	/**
	 * Set to 1 in the constructor, which selects the tab-separated composite labels in
	 * buildCouplingNetwork.
	 */
	private int labelStyle;
	private int maxPerCluster;
	private NetworkData[] clusters;
	private WosParser loader;
	/**
	 * Source label mapped to the summed timesCited of its articles; only buildKeywordNetwork fills
	 * it, and it keeps adding across all per-year calls.
	 */
	private HashMap keywordCounts;

	public CouplingNetworkBuilder(
			String projectDirectory,
			String dataDirectory,
			int startYear,
			int endYear,
			int maxNodeCount,
			int algorithm,
			boolean aggregateIntoClusters,
			boolean useKeywords) {

		this.algorithm = algorithm;
		this.maxPerCluster = maxNodeCount;
		this.useKeywords = useKeywords;
		labelStyle = 1;

		loader = new WosParser(dataDirectory, false);
		ArrayList article_records;
		File dataFile = new File(dataDirectory);
		if (dataFile.isDirectory()) {
			article_records = loader.readRecords();
		} else {
			article_records = loader.readFile(dataFile);
		}

		ArrayList<Interval> intervals = new ArrayList<>();
		ArrayList inRange = new ArrayList();
		int publicationYear;
		// The TreeMap keeps the years sorted, so the intervals and the cluster array follow
		// ascending year order.
		Map recordsByYear = new TreeMap<>();
		for (WosRecord record : (ArrayList<WosRecord>) article_records) {
			publicationYear = record.publicationDate.getYear();
			if (publicationYear >= startYear && publicationYear <= endYear) {
				ArrayList yearList = new ArrayList();
				if (recordsByYear.containsKey(publicationYear)) {
					yearList = (ArrayList) recordsByYear.get(publicationYear);
				}
				yearList.add(record);
				inRange.add(record);
				recordsByYear.put(publicationYear, yearList);
			}
		}

		for (Iterator it = recordsByYear.keySet().iterator(); it.hasNext(); ) {
			int year = (Integer) it.next();
			intervals.add(new Interval(year, year));
		}

		keywordCounts = new HashMap();
		// In per-year mode the clusters line up one to one with the intervals, each capped at
		// maxNodeCount.
		if (aggregateIntoClusters) {
			clusters = new NetworkData[recordsByYear.keySet().size()];
			int clusterIndex = 0;

			Iterator it;
			if (this.useKeywords) {
				for (it = recordsByYear.keySet().iterator(); it.hasNext(); clusters[clusterIndex++] =
						buildKeywordNetwork((ArrayList) recordsByYear.get((Integer) it.next()), maxNodeCount)) {
					;
				}
			} else {
				for (it = recordsByYear.keySet().iterator(); it.hasNext(); clusters[clusterIndex++] =
						buildCouplingNetwork((ArrayList) recordsByYear.get((Integer) it.next()), maxNodeCount)) {
					;
				}
			}
		} else {
			clusters = new NetworkData[1];
			if (this.useKeywords) {
				// This uses the year-filtered list. The node cap scales
				// with the number of non-empty years, e.g. 50 per year over 4 years gives 200.
				clusters[0] = buildKeywordNetwork(inRange, maxNodeCount * intervals.size());
			} else {
				clusters[0] = buildCouplingNetwork(inRange, maxNodeCount * intervals.size());
			}
		}

		ClusterNetwork day_cluster = new ClusterNetwork(clusters, intervals);
		// Edges are merged before the networks are combined; merge keeps what passes the 1.0E-5
		// threshold.
		day_cluster.mergeEdges();
		NetworkData weekData = day_cluster.merge(1.0E-5F);
		ArrayList labels = new ArrayList();

		for (Object o : day_cluster.nodeLabels) labels.add((String) o);

		weekData.title = "CiteSpace: Merged Networks of Citing Articles by Bibliographic Coupling";
		weekData.projectDirectory = projectDirectory;
		weekData.dataDirectory = dataDirectory;
		weekData.yearSlices = startYear;
		weekData.windowSize = endYear;
		String pruneMethod = "None";
		// Values other than 1 and 2 keep the label "None", matching the unpruned path in the
		// builders.
		switch (this.algorithm) {
			case 1:
				pruneMethod = "MST";
				break;
			case 2:
				pruneMethod = "Pathfinder";
		}

		weekData.pruningMethod = pruneMethod;
		weekData.timeSlices = intervals;
		weekData.sliceCount = maxNodeCount;
		weekData.frequencies = keywordCounts;
		weekData.showNetwork();
	}

	/**
	 * Sorts the given list in place with RecordComparator and keeps the first maxNodes records as
	 * nodes. It links each pair whose reference lists share raw lines, then prunes as the
	 * algorithm field selects.
	 */
	@SuppressWarnings("DuplicatedCode")
	private NetworkData buildCouplingNetwork(ArrayList r, int maxNodes) {
		ArrayList records;
		Collections.sort(records = r, new RecordComparator());
		int sliceCount;

		int nodeCount = Math.min(records.size(), maxNodes);
		ArrayList labels = new ArrayList();
		Matrix matrix = new Matrix(nodeCount, nodeCount);

		for (int k = 0; k < nodeCount; ++k) {
			WosRecord record_i = (WosRecord) records.get(k);
			if (this.labelStyle == 0) {
				labels.add(((Reference2) record_i).volume);
			} else {
				ArrayList authorList = record_i.authors;
				String sh_auth_name = "-";
				if (authorList != null && authorList.size() > 0) sh_auth_name = ((RecordAuthor) record_i.authors.get(0)).toShortName();

				String jname = ((Reference2) record_i).issue;
				// indexOf > 0 matches "U.S." anywhere after the first character; the issue text
				// without dots then replaces the author, and the journal becomes "US Supreme
				// Court".
				if (jname.indexOf("U.S.") > 0) {
					sh_auth_name = jname.replaceAll("\\.", "");
					jname = "US Supreme Court";
				} else jname = record_i.abbreviatedJournal;

				jname = sh_auth_name + "," + record_i.publicationDate.getYear() + "," + jname + "," + record_i.getVolume() + "," +
						record_i.pageCount + ",DOI " + record_i.doi2;

				String kwa = "";
				String kwp = "";
				ArrayList kw = record_i.authorKeywords;
				int i;
				int k_list_l;
				if (kw != null) {
					StringBuilder sbuf = new StringBuilder();
					k_list_l = kw.size();

					for (i = 0; i < k_list_l; i++) {
						sbuf.append((String) kw.get(i));
						if (i < k_list_l - 1) {
							sbuf.append(";");
						}
					}
					kwa = sbuf.toString();
				}

				kw = record_i.keywordsPlus;
				if (kw != null) {
					StringBuilder sbuf = new StringBuilder();

					k_list_l = kw.size();
					for (i = 0; i < k_list_l; ++i) {
						sbuf.append((String) kw.get(i));
						if (i < k_list_l - 1) {
							sbuf.append(";");
						}
					}

					kwp = sbuf.toString();
				}

				// Label columns are separated by tabs: descriptor, times cited, volume, author
				// keywords and keywords plus, each keyword list joined with ';'.
				labels.add(jname + "\t" + record_i.timesCited + "\t" + ((Reference2) record_i).volume + "\t" + kwa + "\t" + kwp);
			}

			for (int j = k + 1; j < nodeCount; ++j) {
				WosRecord record_j = (WosRecord) records.get(j);
				double nodeDistance;
				ArrayList a_i = record_i.references;
				ArrayList a_j = record_j.references;
				Set b1;
				// A missing or empty reference list on either side gives a similarity of 0, so
				// that pair gets no edge.
				if (a_i != null && a_j != null && a_i.size() != 0 && a_j.size() != 0) {
					b1 = new HashSet();
					Set b2 = new HashSet();

					CitedReference ref;
					for (Iterator it = a_i.iterator(); it.hasNext(); b1.add((ref).rawLine)) {
						ref = (CitedReference) it.next();
					}

					for (Iterator it = a_j.iterator(); it.hasNext(); b2.add((ref).rawLine)) {
						ref = (CitedReference) it.next();
					}

					// Jaccard similarity of the two reference sets
					b2.retainAll(b1);
					sliceCount = b2.size();
					// With 4 and 6 references sharing 2 raw lines, the value is 2/(4+6-2) = 0.25.
					// The denominator uses the list sizes, so duplicate lines within one list
					// enlarge it.
					nodeDistance = ((double) sliceCount / (double) (a_i.size() + a_j.size() - sliceCount));
				} else {
					nodeDistance = 0.0D;
				}


				if (nodeDistance > 0.0D) {
					matrix.set(k, j, nodeDistance);
					matrix.set(j, k, nodeDistance);
				}
			}
		}

		NetworkData result = new NetworkData(matrix, labels);
		SingleLinkageClusterer slc;
		// Pathfinder runs on its own thread and is joined at once; if the join is interrupted, the
		// unpruned network built above is returned.
		switch (this.algorithm) {
			case 1:
				slc = new SingleLinkageClusterer(matrix);
				result = new NetworkData(slc.buildLinkage(), labels);
				break;
			case 2:
				PathfinderThread pfinder = new PathfinderThread(matrix);
				Thread thread = new Thread(pfinder, "0");
				thread.start();

				try {
					thread.join();
					Matrix algo_mtx = pfinder.resultMatrix;
					result = new NetworkData(algo_mtx, labels);
				} catch (InterruptedException ignored) {
				}
		}

		return result;
	}

	/**
	 * Unions the cited reference lines of articles that share a source label, after sorting the
	 * list in place. Each label becomes one node, and each pair of labels is linked by the Jaccard
	 * overlap of their reference sets.
	 */
	@SuppressWarnings("unchecked")
	private NetworkData buildKeywordNetwork(ArrayList r, int maxNodes) {
		Collections.sort(r, new RecordComparator());
		ArrayList<WosRecord> articles = r;

		Map articleRefMap = new HashMap<>();
		HashSet generalRefSet = new HashSet<>();

		int nodeCount = 0;
		for (WosRecord article : articles) {
			int citationCount;
			article.getYear();
			String sourceLabel = article.getSourceLabel();

			citationCount = article.timesCited;
			// Articles with the same source label add to one shared reference set, so a label's
			// node covers all of its articles.
			if (articleRefMap.containsKey(sourceLabel)) {
				generalRefSet = (HashSet) articleRefMap.get(sourceLabel);
			} else {
				generalRefSet = new HashSet<>();
			}

			ArrayList references = article.references;
			// Articles without a reference list are skipped before counting, so they neither add
			// citations nor use up the maxNodes cap.
			if (references == null) {
				continue;
			}

			for (Object o : references) {
				CitedReference ref = (CitedReference) o;
				String refLabel = ref.rawLine;
				if (refLabel != null) {
					generalRefSet.add(refLabel);
				}
			}

			articleRefMap.put(sourceLabel, generalRefSet);
			int cit = 0;
			if (keywordCounts.containsKey(sourceLabel)) {
				cit = (Integer) keywordCounts.get(sourceLabel);
			}

			keywordCounts.put(sourceLabel, cit + citationCount);
			++nodeCount;
			// The check comes after counting, so up to maxNodes articles are taken, e.g. 10
			// for a cap of 10.
			if (nodeCount >= maxNodes) {
				break;
			}
		}

		// The node order follows the HashMap's key iteration, not the sorted article order.
		Set labelSet = articleRefMap.keySet();
		int totalArticles = labelSet.size();
		ArrayList labels = new ArrayList<>();
		Matrix matrix = new Matrix(totalArticles, totalArticles);
		String[] rec_array = new String[totalArticles];
		labelSet.toArray(rec_array);
		int j;

		for (int i = 0; i < totalArticles; ++i) {
			String record1 = rec_array[i];
			labels.add(record1);
			HashSet rec_a = (HashSet) articleRefMap.get(record1);
			int a = rec_a.size();

			for (j = i + 1; j < totalArticles; ++j) {
				String record2 = rec_array[j];
				HashSet rec_b = (HashSet) articleRefMap.get(record2);
				int b = rec_b.size();
				HashSet common = new HashSet(rec_b);
				common.retainAll(rec_a);
				int inter_set = common.size();
				// If both sets are empty, this is 0/0 = NaN, which fails the test below, so no
				// edge is set.
				double distance = (double) inter_set / (double) (a + b - inter_set);
				if (distance > 0.0D) {
					matrix.set(i, j, distance);
					matrix.set(j, i, distance);
				}
			}
		}

		NetworkData result = new NetworkData(matrix, labels);

		switch (algorithm) {
			case 1:
				SingleLinkageClusterer slc = new SingleLinkageClusterer(matrix);
				result = new NetworkData(slc.buildLinkage(), labels);
				break;
			case 2:
				PathfinderThread pfinder = new PathfinderThread(matrix);
				Thread thread = new Thread(pfinder, "0");
				thread.start();

				try {
					thread.join();
					Matrix algo_mtx = pfinder.resultMatrix;
					result = new NetworkData(algo_mtx, labels);
				} catch (InterruptedException ignored) {
				}
		}

		return result;
	}
}
