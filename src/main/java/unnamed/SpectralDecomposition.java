package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;

import Jama.SingularValueDecomposition;

/**
 * Latent semantic analysis of text records (ReportBuilder): a term by record matrix of tf-idf
 * weights and its singular value decomposition. The records are the rows of leftMatrix, the
 * terms the rows of rightMatrix, so termMatrix' = leftMatrix * diag(singularValues) * rightMatrix'.
 */
public final class SpectralDecomposition {
	/** Term by record tf-idf weights. */
	public Jama.Matrix termMatrix;
	/** Record by dimension singular vectors. */
	public Jama.Matrix leftMatrix;
	/** Term by dimension singular vectors. */
	public Jama.Matrix rightMatrix;
	/** Records in the kept dimensions, scaled by the singular values, each row of unit length. */
	public Jama.Matrix projection;
	public double[] singularValues;
	/** The idf weight of each term. */
	public double[] weights;
	public int rank;
	private String[] terms;
	private String[] labels;

	/**
	 * Terms are runs of minGram to maxGram words of letters or digits that occur more than
	 * minCount times in all records together.
	 */
	public SpectralDecomposition(ArrayList records, int minCount, int minGram, int maxGram) {
		int docs = records.size();
		labels = new String[docs];
		Map[] counts = new Map[docs];
		Map totals = new LinkedHashMap();
		for (int d = 0; d < docs; d++) {
			ReportBuilder record = (ReportBuilder) records.get(d);
			labels[d] = record.source;
			counts[d] = new LinkedHashMap();
			String[] words = record.text.split("[^\\p{L}\\p{N}]+");
			for (int n = minGram; n <= maxGram; n++) {
				for (int w = 0; w + n <= words.length; w++) {
					if (words[w].isEmpty()) continue;
					String term = String.join(" ", Arrays.copyOfRange(words, w, w + n));
					counts[d].merge(term, 1, (a, b) -> (Integer) a + (Integer) b);
					totals.merge(term, 1, (a, b) -> (Integer) a + (Integer) b);
				}
			}
		}
		totals.values().removeIf(c -> (Integer) c <= minCount);
		terms = (String[]) totals.keySet().toArray(new String[0]);

		termMatrix = new Jama.Matrix(terms.length, docs);
		weights = new double[terms.length];
		for (int t = 0; t < terms.length; t++) {
			int df = 0;
			for (int d = 0; d < docs; d++) if (counts[d].containsKey(terms[t])) df++;
			weights[t] = Math.log((double) docs / df) + 1;
			for (int d = 0; d < docs; d++) {
				Integer tf = (Integer) counts[d].get(terms[t]);
				if (tf != null) termMatrix.set(t, d, tf * weights[t]);
			}
		}
		if (terms.length == 0 || docs == 0) {
			leftMatrix = new Jama.Matrix(docs, 0);
			rightMatrix = new Jama.Matrix(terms.length, 0);
			singularValues = new double[0];
			return;
		}

		// Jama decomposes matrices with at least as many rows as columns.
		if (terms.length >= docs) {
			SingularValueDecomposition svd = termMatrix.svd();
			leftMatrix = svd.getV();
			rightMatrix = svd.getU();
			singularValues = svd.getSingularValues();
			rank = svd.rank();
		} else {
			SingularValueDecomposition svd = termMatrix.transpose().svd();
			leftMatrix = svd.getU();
			rightMatrix = svd.getV();
			singularValues = svd.getSingularValues();
			rank = svd.rank();
		}
		truncate(singularValues.length);
	}

	/**
	 * The n terms with the largest loadings on dimension dim, by absolute value or, without
	 * absolute, the largest positive ones.
	 */
	public String topTerms(int n, int dim, boolean absolute) {
		Integer[] order = new Integer[terms.length];
		for (int t = 0; t < order.length; t++) order[t] = t;
		Comparator<Integer> byLoading = Comparator.comparingDouble(t -> absolute ? Math.abs(rightMatrix.get(t, dim)) : rightMatrix.get(t, dim));
		Arrays.sort(order, byLoading.reversed());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n && i < order.length; i++) {
			sb.append(terms[order[i]]).append(" (").append((float) rightMatrix.get(order[i], dim)).append(")\t");
		}
		return sb.toString().trim();
	}

	/** Keeps the first k dimensions, the ones of the largest singular values. */
	public void truncate(int k) {
		k = Math.min(k, singularValues.length);
		leftMatrix = leftMatrix.getMatrix(0, leftMatrix.getRowDimension() - 1, 0, k - 1);
		rightMatrix = rightMatrix.getMatrix(0, rightMatrix.getRowDimension() - 1, 0, k - 1);
		singularValues = Arrays.copyOf(singularValues, k);
		projection = unitRows(leftMatrix);
	}

	/** Opens a plot of the records in points and the terms on dimensions dim and dim + 1. */
	public void plot(Jama.Matrix points, int dim, String title) {
		if (dim + 1 >= points.getColumnDimension()) return;
		PlotPanel panel = new PlotPanel(points, unitRows(rightMatrix), terms, labels, dim, null);
		JFrame frame = new JFrame("LSA " + title);
		frame.getContentPane().add(panel.buildPanel());
		frame.setSize(panel.getWidth(), panel.getHeight());
		frame.setVisible(true);
	}

	/** The rows of m scaled by the singular values and then to unit length. */
	private Jama.Matrix unitRows(Jama.Matrix m) {
		Jama.Matrix r = new Jama.Matrix(m.getRowDimension(), m.getColumnDimension());
		for (int i = 0; i < m.getRowDimension(); i++) {
			double norm = 0;
			for (int j = 0; j < m.getColumnDimension(); j++) norm += Math.pow(m.get(i, j) * singularValues[j], 2);
			for (int j = 0; j < m.getColumnDimension(); j++) r.set(i, j, norm == 0 ? 0 : m.get(i, j) * singularValues[j] / Math.sqrt(norm));
		}
		return r;
	}
}
