/*
 * Scores each citation context of a project by matching three weighted cue-word tables against its
 * text. The epistemic table gives E, the CoNLL table gives H and the transition table gives T, and
 * the sums are stored as E_entropy, H_entropy and T_entropy. The constructor connects and loads
 * the tables from classpath resources. runTask lists the references that still have unscored
 * contexts. For each one, scoreReference reads all its contexts, reuses stored scores where ready
 * is set, and passes the rest to computeScores. computeScores sums the cue weights found by
 * matchCues and writes the results back with ready=1.
 */
package unnamed;

import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Compute uncertainty scores of citation contexts.
 *
 */
public final class UncertaintyComputer extends ProgressTask {

	private MysqlDatabase db;
	private PreparedStatement contextStatement;
	private PreparedStatement updateStatement;
	private PreparedStatement refStatement;
	private Map conllCues; // cue term -> TermCount
	/**
	 * Like conllCues, each table maps a term, which is used as a regular expression, to the
	 * TermCount whose weight is added per match.
	 */
	private Map epistemicCues;
	private Map transitionCues;
	private String projectName;

	public UncertaintyComputer(String projectName) {
		this.projectName = projectName;

		connectToDatabase();

		UncertaintyComputer s = this;
		// The tables are loaded after the connection attempt, so they are set even when connecting
		// failed.
		URL conllURL = getClass().getResource(
				"/resources/datasets/uncertainty/CoNLL2010.tsv");
		URL epiURL = s.getClass().getResource(
				"/resources/datasets/uncertainty/EpistemicCueWords.tsv");
		URL transURL = s.getClass().getResource(
				"/resources/datasets/uncertainty/TransitionCueWords.tsv");

		s.conllCues = TableLoader.loadTableFromUrl(conllURL);
		s.epistemicCues = TableLoader.loadTableFromUrl(epiURL);
		s.transitionCues = TableLoader.loadTableFromUrl(transURL);

	}

	private boolean connectToDatabase() {
		String contextSQL =
				"SELECT context, E_entropy, H_entropy, T_entropy, ready FROM "
						+ "contexts WHERE ref_id=? AND project=?";
		// Rows are matched by context text, not by id, so every row of the project with the same
		// text receives the same rounded scores and ready=1, including rows of other references.
		String updateSQL = "UPDATE contexts set E_entropy=ROUND(?, 4),"
				+ "H_entropy=ROUND(?, 4), T_entropy=ROUND(?, 4), ready=? "
				+ "WHERE context=? AND project=?";
		String refSQL = "SELECT ref_id, context from contexts WHERE context = ? AND "
				+ "project=?";

		System.err.println(
				"ComputeUncertainties(88): Connecting to MySQL DB:" + "wos" + " ...");
		try {
			db = new MysqlDatabase("wos");

			contextStatement = db.connection.prepareStatement(contextSQL);
			updateStatement = db.connection.prepareStatement(updateSQL);
			refStatement = db.connection.prepareStatement(refSQL);
			return true;
		} catch (Exception e) {
			System.err
					.println("ComputeUncertainties(98): Failed to connect to the "
							+ "database as " + "wos" + ": " + e.getMessage());
			return false;
		}

	}

	/**
	 * Each record's three scores are reset to zero and rebuilt from its text, so earlier values in
	 * weight, score and threshold are discarded.
	 */
	private ArrayList computeScores(ArrayList contexts) {
		double uncertaintyE;
		double uncertaintyH;
		double uncertaintyT;
		String context;

		ArrayList yearValues = new ArrayList();
		for (Iterator iterator = contexts.iterator(); iterator.hasNext();) {
			ClusterRecord r = (ClusterRecord) iterator.next();
			uncertaintyE = 0;
			uncertaintyH = 0;
			uncertaintyT = 0;
			context = r.details;

			// get epistemic modality cue words
			UncertaintyComputer s = this;
			ArrayList list = matchCues(s.epistemicCues, context);
			// Each match adds its TermCount weight once per occurrence: a cue weighted 0.5 that
			// occurs twice adds 1.0.
			if (!list.isEmpty()) {
				TermCount t1;
				for (Iterator iterator1 =
						list.iterator(); iterator1.hasNext(); uncertaintyE += t1.weight) {
					t1 = (TermCount) iterator1.next();
				}

			}
			r.weight = uncertaintyE;

			// get uncertainty cue words from CoNLL2010 shared task
			ArrayList list1 = matchCues(s.conllCues, context);
			if (!list1.isEmpty()) {
				TermCount t1;
				for (Iterator iterator1 =
						list1.iterator(); iterator1.hasNext(); uncertaintyH += t1.weight) {
					t1 = (TermCount) iterator1.next();
				}

			}
			r.score = uncertaintyH;

			// get transition cue words
			ArrayList list2 = matchCues(s.transitionCues, context);
			if (!list2.isEmpty()) {
				for (Iterator iterator1 =
						list2.iterator(); iterator1.hasNext(); uncertaintyT +=
								((TermCount) iterator1.next()).weight) {
				}
			}
			r.threshold = uncertaintyT;
			yearValues.add(r);
		}
		UncertaintyComputer s = this;

		// save the computed scores and mark the contexts as ready
		try {
			// All updates share one commit after the loop. An SQL error is logged, and the records
			// are still returned with their computed scores.
			for (Iterator iterator2 = yearValues.iterator(); iterator2
					.hasNext();) {
				ClusterRecord r1 = (ClusterRecord) iterator2.next();
				uncertaintyE = r1.weight;
				uncertaintyH = r1.score;
				uncertaintyT = r1.threshold;
				context = r1.details;
				s.updateStatement.setDouble(1, uncertaintyE);
				s.updateStatement.setDouble(2, uncertaintyH);
				s.updateStatement.setDouble(3, uncertaintyT);
				s.updateStatement.setInt(4, 1);
				s.updateStatement.setString(5, context);
				s.updateStatement.setString(6, s.projectName);
				s.updateStatement.executeUpdate();
			}

			s.db.connection.commit();
		} catch (SQLException e) {
			System.err.println("ComputeUncertainties(141): " + e.getMessage());
		}

		return yearValues;
	}

	/**
	 * Sums each score over all contexts of the reference, whether stored or newly computed, and
	 * returns them as "E\tH\tT". On any exception, the sums built up to that point are returned.
	 */
	private String scoreReference(String refId) {
		ClusterRecord r;

		double e = 0;
		double h = 0;
		double t = 0;
		String context;
		double uncertaintyE;
		double uncertaintyH;
		double uncertaintyT;

		try {

			// retrieve all contexts of the reference, and run the
			// uncertainty scorers on those not yet scored
			ArrayList everList = new ArrayList();
			ArrayList contextList = new ArrayList();
			contextStatement.setString(1, refId);
			contextStatement.setString(2, projectName);
			ResultSet rs = contextStatement.executeQuery();
			while (rs.next()) {
				r = new ClusterRecord();
				context = rs.getString("context");
				r.details = context;

				// use the U score saved in MySQL, if it is available (ready=1)
				if (rs.getInt("ready") > 0) {
					uncertaintyE = rs.getDouble("E_entropy");
					uncertaintyH = rs.getDouble("H_entropy");
					uncertaintyT = rs.getDouble("T_entropy");
					r.weight = uncertaintyE;
					r.score = uncertaintyH;
					r.threshold = uncertaintyT;
					everList.add(r);
				} else {
					contextList.add(r);
				}
			}

			// add contexts to everList.
			if (!contextList.isEmpty()) {
				// Only contexts whose ready value is not above zero are scored and written back,
				// so stored scores are never recomputed here.
				everList.addAll(computeScores(contextList));
			}

			// get the uncertainty scores of ref
			for (Iterator iterator2 = everList.iterator(); iterator2
					.hasNext();) {
				r = (ClusterRecord) iterator2.next();
				// use all uncertainty scores, not just for one citer year
				// article
				e += r.weight;
				h += r.score;
				t += r.threshold;
			}

		} catch (Exception e1) {
			System.err.println("ComputeUncertainties(193): " + e1.getMessage());
		}
		return e + "\t" + h + "\t" + t;
	}

	private static ArrayList matchCues(Map dict,
			String context) {
		ArrayList list = new ArrayList();
		TermCount tCount;
		// Example: for the context "may be, may not" (15 chars) and the term "may", removing the
		// matches leaves 9 chars, and (15 - 9) / 3 = 2, so the TermCount is added twice.
		for (Iterator iterator = dict.keySet().iterator(); iterator.hasNext();) {
			String term = (String) iterator.next();

			// count the term's occurrences; the term is used as a regular expression
			int count = (context.length() - context.replaceAll(term, "")
					.length()) / term.length();
			tCount = (TermCount) dict.get(term);
			for (int i = 0; i < count; i++)
				list.add(tCount);
		}
		return list;
	}

	// Main task. Executed in background thread.
	@Override
	public final Void runTask() {
		long startTime = System.currentTimeMillis();
		setProgress(0);

		try {
			String q;
			ResultSet rs;
			String refId;

			// --------------------------Compute uncertainties ------------------------

			// for all references in contexts
			q = "SELECT distinct(ref_id) FROM contexts WHERE project=? AND ready=0";
			// Lists only references with at least one context where ready=0, so a later run skips
			// references whose contexts were all scored.
			PreparedStatement qq = db.connection.prepareStatement(q);
			qq.setString(1, projectName);
			rs = qq.executeQuery();

			ArrayList orderedRefs = new ArrayList();
			while (rs.next()) {
				orderedRefs.add(rs.getString("ref_id"));
			}
			rs.close();
			qq.close();

			int currentRow = 0;
			int total = orderedRefs.size();
			System.err.println("ComputeUncertainties(296): "
					+ "Calculating " + total + " references' uncertainty scores:");
			System.err.print("\t");
			for (Iterator iterator = orderedRefs.iterator(); iterator.hasNext();) {
				refId = (String) iterator.next();
				scoreReference(refId);

				// recording progress
				setProgress(Math.min(currentRow * 100 / total, 100));

				// Progress uses the count before this reference, so 25 references report at most
				// 24*100/25 = 96. currentRow is not advanced on the last reference, and it prints
				// "10.20." and then "25!".
				if (currentRow == total - 1) {
					System.err.print(currentRow + 1 + "!\n");
				} else {
					if (currentRow % 10 == 0 && currentRow > 0) {
						System.err.print(currentRow + ".");
					}
					if (currentRow % 100 == 0 && currentRow > 0) {
						System.err.print("\n\t");
					}
					currentRow++;
				}
			}

		} catch (Exception e) {
			// Any exception, including one from a missing connection, ends the loop and is logged;
			// the elapsed time is still printed.
			System.err.println("ComputeUncertainties(315): " + e.getMessage());
		}

		long endTime = System.currentTimeMillis();
		long estimatedTime = endTime - startTime;
		// Integer division happens before the cast, so 2500 ms prints 2.0.
		System.err.println("ComputeUncertainties(320): Completed! Time taken: "
				+ (float) (estimatedTime / 1000) + " seconds.\n");
		return null;
	}

	// Main task. Executed in background thread.
	@Override
	public final Object doInBackground() {
		return runTask();
	}

}
