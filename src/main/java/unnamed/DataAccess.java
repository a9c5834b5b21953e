/*
 * Reads citation contexts and their stored E, H and T uncertainty scores for one project from the
 * MySQL contexts and citance_timeseries tables, and attaches them to chart and graph structures.
 * The constructor prepares five SELECT statements on one connection. loadTimeSeries reconnects on
 * every call, closing the connection it replaces; the other public methods reconnect only when
 * their own statement is null. getYearlyStats returns yearly aggregates and loadTimeSeries groups
 * context records under the selected reference. loadContexts and applyUncertainty fill fields of
 * the GraphNode list they are given and return that same list.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Retrieve citation contexts and their uncertainty scores from MySQL.
 *
 */
public final class DataAccess implements Serializable {

	/**
	 * Fixed serialization id, so serialized instances stay compatible as long as this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 20200913002L;

	private MysqlDatabase db;
	private PreparedStatement timeSeriesStatement;
	private PreparedStatement contextsStatement;
	private PreparedStatement aggregateStatement;
	private PreparedStatement sumStatement;
	private PreparedStatement contextsByRefStatement;
	/**
	 * Rebuilt on each loadTimeSeries call. It holds a single list keyed by the refId argument, or
	 * by null when no reference is selected.
	 */
	private Map timeSeriesMap;
	private String projectName;

	public DataAccess(String projectName) {
		this.projectName = projectName;

		connectToDatabase();
	}

	/**
	 * The new connection replaces db before the statements are prepared. The previous connection
	 * is closed only after all five statements are prepared, so if a prepare fails, the old
	 * connection stays open and db points at the new one.
	 */
	private boolean connectToDatabase() {
		String timeSeriesSQL = "SELECT ref_id, year, E, H, T FROM citance_timeseries";
		String contextsSQL = "SELECT citer_id, ref_id, citer_year, context, "
				+ "E_entropy, H_entropy, T_entropy, type "
				+ "FROM contexts WHERE project =? AND ref=? AND "
				+ "(E_entropy>0 OR H_entropy>0 OR T_entropy>0) ORDER BY citer_year";
		// Groups rows by citer_year and returns, per group: log10 of the number of distinct citing
		// ids, the mean, standard deviation and sum of E_entropy scaled by 100, and the distinct
		// citer count. When CiterYearUpdater filled citer_year, the values look like "2010-JA", so
		// each group is one year and tag.
		String aggregateSQL = "SELECT citer_year, log10(count(distinct(citer_id))) as "
				+ "log_papers,avg(E_entropy*100) as meanE, stddev(E_entropy*100) "
				+ "as stdE, sum(E_entropy*100) as sumE, count(distinct(citer_id)) as "
				+ "papers FROM contexts WHERE project=? AND ref_id=? GROUP BY "
				+ "citer_year";
		// Only rows with E_entropy above zero enter the sums, so the H and T sums also leave out
		// rows whose E is zero.
		String sumSQL = "SELECT ref, sum(E_entropy) as E, sum(H_entropy) as H, "
				+ "sum(T_entropy) as T FROM contexts "
				+ "WHERE project=? AND E_entropy>0 GROUP BY ref";
		String contextsByRefSQL =
				"SELECT citer_id, citer_year as year, ref_id, context "
						+ "FROM contexts WHERE project=? AND ref=?";

		System.err
				.println("CitationContextUncertainty(122): Connecting to DB ...");
		MysqlDatabase previous = db;
		try {
			db = new MysqlDatabase("wos");

			timeSeriesStatement = db.connection.prepareStatement(timeSeriesSQL);
			contextsStatement = db.connection.prepareStatement(contextsSQL);
			aggregateStatement = db.connection.prepareStatement(aggregateSQL);
			sumStatement = db.connection.prepareStatement(sumSQL);
			contextsByRefStatement = db.connection.prepareStatement(contextsByRefSQL);
			if (previous != null && previous != db && previous.connection != null) {
				try {
					previous.connection.close();
				} catch (SQLException closeError) {
					System.err.println("CitationContextUncertainty: " + closeError.getMessage());
				}
			}
			System.err.println(
					"CitationContextUncertainty(139): Successfully connected to MySQL:"
							+ db.databaseName);
			return true;
		} catch (Exception e) {
			System.err
					.println(
							"CitationContextUncertainty(142): Failed to connect to MySQL:"
									+ (db == null ? "wos" : db.databaseName) + ": " + e.getMessage());
			return false;
		}

	}

	/**
	 * Returns one SummaryStats per citer_year. It never returns null. After an SQL error it holds the
	 * rows read so far.
	 */
	public final ArrayList getYearlyStats(String refId) {

		String citerYear;
		double logPapers;
		double meanE;
		double stdE;
		double sumE;
		double papers;

		ArrayList vector = new ArrayList();
		// The statement is prepared here only if the constructor's connection failed; if this
		// second attempt also fails, the empty list is returned.
		if (aggregateStatement == null && !connectToDatabase()) {
			return vector;
		}
		try {
			aggregateStatement.setString(1, projectName);
			aggregateStatement.setString(2, refId);
			ResultSet rs = aggregateStatement.executeQuery();
			while (rs.next()) {
				citerYear = rs.getString("citer_year");
				logPapers = rs.getDouble("log_papers");
				meanE = rs.getDouble("meanE");
				stdE = rs.getDouble("stdE");
				sumE = rs.getDouble("sumE");
				papers = rs.getDouble("papers");
				SummaryStats n = new SummaryStats();
				// The SummaryStats fields hold other values: mean holds log_papers, max holds meanE,
				// median holds stdE, stdDev holds sumE and min holds papers.
				n.label = citerYear;
				n.mean = logPapers;
				n.max = meanE;
				n.median = stdE;
				n.stdDev = sumE;
				n.min = papers;
				vector.add(n);
			}
		} catch (SQLException e) {
			System.err.println("CitationContextUncertainty(172): " + e.getMessage());
		}
		return vector;
	}

	/**
	 * Always reconnects first. It returns null, after showing a dialog, only when that reconnect
	 * fails; an SQL error partway through returns the records built so far.
	 */
	public final Map loadTimeSeries(String refId) {
		timeSeriesMap = new HashMap();
		if (!connectToDatabase()) {
			JOptionPane.showMessageDialog(null, "Unable to connect to MySQL on localhost.");
			return null;
		}

		ResultSet rs;
		String citerId;
		String citerYear;
		String context;
		String type;

		String refIdOfContext;
		float Eentropy;
		float Hentropy;
		float Tentropy;
		try {
			// With no reference, the whole citance_timeseries table is read using its year, E, H
			// and T columns. Otherwise the argument is matched against the contexts.ref column,
			// and rows arrive in citer_year order.
			if (refId == null) { // no ref is selected
				rs = timeSeriesStatement.executeQuery();
			} else {
				contextsStatement.setString(1, projectName);
				contextsStatement.setString(2, refId);
				rs = contextsStatement.executeQuery();
			}

			int currentRow = 1;
			Set contextList = new HashSet();
			System.err.println(
					"CitationContextUncertainty(196): Retrieve time series of citation contexts:");
			while (rs.next()) {
				boolean byRef = refId != null;
				citerId = byRef ? rs.getString("citer_id") : null;
				citerYear = rs.getString(byRef ? "citer_year" : "year");
				context = byRef ? rs.getString("context") : null;
				refIdOfContext = rs.getString("ref_id");
				type = byRef ? rs.getString("type") : null;
				// For a selected reference, a context text already seen is skipped, so only the
				// first row for each distinct text is kept. Without a reference every row is kept,
				// and citerId, context and type stay null.
				if (!byRef || !contextList.contains(context)) {
					contextList.add(context);

					// retrieve the measures of the time series
					Eentropy = rs.getFloat(byRef ? "E_entropy" : "E");
					Hentropy = rs.getFloat(byRef ? "H_entropy" : "H");
					Tentropy = rs.getFloat(byRef ? "T_entropy" : "T");
					ClusterRecord r = new ClusterRecord();
					// Every record is placed in the same list under refId; when no reference is
					// selected that key is null, which HashMap accepts.
					r.key = refId;
					r.description = citerId;
					r.details = context;
					r.category = refIdOfContext;

					// the measures are saved at the database level, not computed here
					r.name = citerYear;
					r.weight = Eentropy;
					r.score = Hentropy;
					r.threshold = Tentropy;
					r.notes = type;
					ArrayList citances = new ArrayList();
					// The list is looked up again for each row and put back afterwards, so it
					// keeps growing in row order.
					if (timeSeriesMap.containsKey(refId)) {
						citances = (ArrayList) timeSeriesMap.get(refId);
					}
					citances.add(r);
					timeSeriesMap.put(refId, citances);

					// currentRow starts at 1 and counts only kept rows, so "100.." is printed
					// after the hundredth record.
					if (currentRow % 100 == 0) {
						System.err.print(currentRow + "..");
					}
					if (currentRow % 1000 == 0) {
						System.err.print("\n");
					}
					currentRow++;
				}
			}
			// Both tests reduce to currentRow not being a multiple of 100; in that case the
			// progress line is ended here.
			if (!(currentRow % 100 == 0) && !(currentRow % 1000 == 0)) {
				System.err.print("\n");
			}

		} catch (SQLException e) {
			System.err.println("CitationContextUncertainty(239): " + e.getMessage());
		}

		// Beeps on every path that reaches this point, including after an SQL error.
		Toolkit.getDefaultToolkit().beep();
		return timeSeriesMap;
	}

	// augment each node with its citation contexts
	// nodes index by the position
	public final ArrayList loadContexts(ArrayList nodes) {

		// For each node, node.id is matched against contexts.ref, and each returned row becomes a
		// ClusterRecord holding year, citer id and context. On a failed reconnect or an SQL error,
		// the list is returned with only the nodes updated so far.
		if (contextsByRefStatement == null && !connectToDatabase()) {
			return nodes;
		}
		try {
			GraphNode node;
			String id;
			int size = nodes.size();
			System.err.println("CitationContextUncertainty(258): "
					+ "Retrieve citation contexts for " + size + " nodes:");
			System.err.print("\t");
			for (int i = 0; i < size; i++) {
				node = (GraphNode) nodes.get(i);
				id = node.id;
				contextsByRefStatement.setString(1, projectName);
				contextsByRefStatement.setString(2, id);
				ResultSet rs = contextsByRefStatement.executeQuery();

				ArrayList citances = new ArrayList();
				while (rs.next()) {
					String year = rs.getString("year");
					String citerId = rs.getString("citer_id");
					rs.getString("ref_id");
					String context = rs.getString("context");

					ClusterRecord r = new ClusterRecord();
					r.key = id;
					r.name = year;
					r.description = citerId;
					r.details = context;
					citances.add(r);
				}
				// citances is replaced only when at least one row is found, so a node without
				// contexts keeps its earlier value.
				if (!citances.isEmpty()) {
					node.citances = citances;
				}
				nodes.set(i, node);
				// The last index prints its full count: 25 nodes print "10.20.25" and then "!".
				// Other indexes print every tenth count and break the line every hundredth.
				if (i == size - 1) {
					System.err.print(i + 1);
				} else {
					if ((i + 1) % 10 == 0) {
						System.err.print((i + 1) + ".");
					}
					if ((i + 1) % 100 == 0) {
						System.err.print("\n\t");
					}
				}
			}
			System.err.println("!");

		} catch (SQLException e) {
			System.err.println("CitatoinContextUncertainty(303): " + e.getMessage());
		}

		return nodes;
	}

	// augment each node with its uncertainty scores
	// nodes index by the position
	public final ArrayList applyUncertainty(ArrayList nodes) {

		// Unlike loadContexts, this method empties the list on a failed reconnect, on an SQL
		// error, or when no summed E is positive, so the caller sees an empty list in each of
		// those cases.
		if (sumStatement == null && !connectToDatabase()) {
			nodes.clear();
			return nodes;
		}
		try {
			GraphNode node;
			int size = nodes.size();
			System.err.println("CitationContextUncertainty(320): "
					+ "Retrieve (non-zero) uncertainty scores of " + size + " nodes:");
			System.err.print("\t");

			// for each node, retrieve ref's sums of the three
			// uncertainty measures Es
			String ref;
			double sumEs;
			double sumHs;
			double sumTs;
			// Maps each node id to its list position. With duplicate ids the later position wins,
			// so only that node receives scores.
			Map nodeIndex = new HashMap();
			for (int i = 0; i < size; i++) {
				node = (GraphNode) nodes.get(i);
				nodeIndex.put(node.id, i);
			}
			sumStatement.setString(1, projectName);
			ResultSet rs = sumStatement.executeQuery();
			int currentRow = 0;
			int zeroEs = 0;
			// One row per ref. A ref without a matching node is skipped, and a node without a row
			// keeps its earlier scores.
			while (rs.next()) {
				ref = rs.getString("ref");
				sumEs = rs.getDouble("E");
				sumHs = rs.getDouble("H");
				sumTs = rs.getDouble("T");

				// zeroEs counts the rows whose E sum is positive; the check after the loop clears
				// the list when it stays at 0.
				if (sumEs > 0) {
					zeroEs++;
				}

				// apply the sums of Es to the mapped nodes
				int index;
				GraphNode mapped;
				if (nodeIndex.containsKey(ref)) {
					index = (int) nodeIndex.get(ref);
					// Each sum is scaled by 1 - e^(-sum), which maps any non-negative sum into [0,
					// 1), so E falls in [0, 1000) and H and T in [0, 100). Example: sumEs = 1
					// gives 1000 * (1 - 0.3679) ≈ 632.1, and sumHs = 0 gives 0.
					mapped = (GraphNode) nodes.get(index);
					// scale the sums into bounded scores
					mapped.uncertaintyE = 1000 * (1 - (1 / Math.exp(sumEs)));
					mapped.uncertaintyH = 100 * (1 - (1 / Math.exp(sumHs)));
					mapped.uncertaintyT = 100 * (1 - (1 / Math.exp(sumTs)));
					nodes.set(index, mapped);
				}

				if (currentRow == size - 1) {
					System.err.print(currentRow + 1);
				} else {
					if ((currentRow + 1) % 10 == 0) {
						System.err.print((currentRow + 1) + ".");
					}
					if ((currentRow + 1) % 100 == 0) {
						System.err.print("\n\t");
					}
				}
				currentRow++;
			}
			// The hint names the project name because sumSQL filters on it, and a mismatch returns
			// no rows at all.
			if (zeroEs > 0) {
				System.err.println("!");
			} else {
				System.err.println(
						"No nonzero E values! Make sure the project name is the same as in MySQL.");
				nodes.clear();
			}

		} catch (SQLException e) {
			System.err.println("CitatoinContextUncertainty(375): " + e.getMessage());
			nodes.clear();
		}
		return nodes;
	}

}
