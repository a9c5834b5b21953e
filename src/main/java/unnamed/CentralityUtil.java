/*
 * Computes per-node centrality scores for a square weighted matrix treated as an undirected graph:
 * betweenness, degree counts and a rescaled principal eigenvector. It also compares two matrices
 * by the KL divergence of their normalized betweenness vectors. The betweenness pass keeps its
 * breadth-first scratch data in static fields, so those fields are shared by every call. The
 * betweenness and spectral methods both depend on nodeLimit, which makes them return placeholder
 * vectors for large graphs.
 */
package unnamed;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Stack;
import java.util.function.BiConsumer;

public final class CentralityUtil {
	/**
	 * Graphs with more rows than this get a placeholder vector from betweenness and spectral
	 * centrality; -1 removes the cap.
	 */
	public static int nodeLimit = 750;
	/**
	 * Scratch state for one source in the betweenness pass: shortest-path counts, BFS distances
	 * (-1 marks unvisited), accumulated dependencies, predecessor lists, the FIFO queue and the
	 * visit order; all are reallocated for every source.
	 */
	private static float[] pathCounts;
	private static float[] distances;
	private static float[] dependencies;
	private static LinkedList queue;
	private static ArrayList predecessors;
	private static Stack order;

	public static void setNodeLimit(int limit) {
		nodeLimit = limit;
	}

	/**
	 * Returns -2 when the row counts differ, -1 when a probability sum is zero (which only an
	 * empty matrix can give after smoothing), otherwise KL(p||q) with p from m1's betweenness and
	 * q from m2's.
	 */
	public static double klDivergence(Matrix m1, Matrix m2) {
		if (m1.rows() != m2.rows()) {
			return -2.0D;
		} else {
			// The WeightAdder adds each value that m1 reports into the same cell of m2, so m2 is
			// modified in place before its betweenness is taken.
			m1.forEachNonZero(new WeightAdder(m2));
			double[] b1 = betweennessCentrality(m1);
			double[] b2 = betweennessCentrality(m2);
			// Zero scores become 1e-6 so that neither p nor q has a zero term, which would give
			// log(0) or a division by zero below.
			double smoothing_delta = Math.pow(10.0D, -6.0D);
			double p_sum = 0.0D;
			double q_sum = 0.0D;
			int dim = b1.length;

			for (int i = 0; i < dim; ++i) {
				if (b1[i] == 0.0D) {
					b1[i] = smoothing_delta;
				}

				p_sum += b1[i];
				if (b2[i] == 0.0D) {
					b2[i] = smoothing_delta;
				}

				q_sum += b2[i];
			}

			if (p_sum != 0.0D && q_sum != 0.0D) {
				double div = 0.0D;
				double[] p = new double[dim];
				double[] q = new double[dim];

				for (int i = 0; i < dim; ++i) {
					p[i] = b1[i] / p_sum;
					q[i] = b2[i] / q_sum;
					div += p[i] * Math.log(p[i] / q[i]);
				}

				return div;
			} else {
				return -1.0D;
			}
		}
	}

	/**
	 * Counts, for each row, the off-diagonal entries the matrix reports as positive, via
	 * DegreeCounter writing into the array.
	 */
	public static int[] degrees(Matrix m) {
		int dim = m.rows();
		int[] deg = new int[dim];

		for (int i = 0; i < dim; i++) {
			deg[i] = 0;
		}

		m.forEachNonZero(new DegreeCounter(deg));
		return deg;
	}

	/**
	 * Runs one breadth-first search per source, then walks nodes back in reverse visit order to
	 * accumulate pair dependencies, summing them per node. Cost grows with dim cubed because the
	 * neighbours are found by scanning a whole row.
	 */
	public static double[] betweennessCentrality(Matrix m) {
		int dim = m.rows();
		double[] result = new double[dim];
		Map betw_cent = new HashMap();

		int j;
		for (j = 0; j < dim; j++) {
			betw_cent.put(j, 0.0D);
		}

		// The result array is still all zeros here, so oversized graphs get zero centrality.
		if (nodeLimit != -1 && dim > nodeLimit) {
			return result;
		} else {
			System.err.println("Centrality: Computing betweenness centrality of " + dim + " nodes:");
			long t0 = System.currentTimeMillis();

			for (int source = 0; source < dim; source++) {
				int target;
				pathCounts = new float[dim];
				distances = new float[dim];
				dependencies = new float[dim];
				predecessors = new ArrayList(dim);

				for (target = 0; target < dim; ++target) {
					pathCounts[target] = 0.0F;
					distances[target] = -1.0F;
					dependencies[target] = 0.0F;
					predecessors.add(new LinkedList());
				}

				float dist;
				pathCounts[source] = 1.0F;
				distances[source] = 0.0F;
				order = new Stack();
				queue = new LinkedList();
				queue.addLast(source);

				while (!queue.isEmpty()) {
					int v = (Integer) queue.removeFirst();
					order.push(v);

					for (int w = 0; w < dim; ++w) {
						// A positive weight in either direction counts as an edge, so the graph is
						// treated as undirected and the weight only decides presence.
						if (m.get(w, v) > 0.0D || m.get(v, w) > 0.0D) {
							if (distances[w] < 0.0F) {
								queue.addLast(w);
								float[] arr = distances;
								arr[w] = arr[v] + 1.0F;
							}

							// Only edges that go exactly one level deeper lie on shortest paths;
							// they add v's path count to w and record v as a predecessor.
							if (distances[w] == distances[v] + 1.0F) {
								pathCounts[w] += pathCounts[v];
								LinkedList plist = (LinkedList) predecessors.get(w);
								plist.addLast(v);
								predecessors.set(w, plist);
							}
						}
					}
				}

				while (!order.isEmpty()) {
					int w = (Integer) order.pop();
					Iterator it = ((LinkedList) predecessors.get(w)).iterator();

					while (it.hasNext()) {
						int v = (Integer) it.next();
						// Dependency share: if w has 2 shortest paths, one arriving through v, and
						// dependencies[w] is 1, then v gains (1+1)*1/2 = 1.
						dist = (1.0F + dependencies[w]) * pathCounts[v] / pathCounts[w];
						dependencies[v] += dist;
					}

					if (w != source) {
						dist = dependencies[w];
						if (betw_cent.containsKey(w)) {
							dist = (float) (dist + (Double) betw_cent.get(w));
						}

						betw_cent.put(w, (double) dist);
					}
				}

				// Progress goes to stderr: a count every 100 sources, a line break every 1000, and
				// the total followed by "!" at the end.
				if (source == dim - 1) {
					System.err.print(source + 1 + "!\n");
				} else {
					if (source % 100 == 0 && source > 0) {
						System.err.print(source + "..");
					}

					if (source % 1000 == 0 && source > 0) {
						System.err.print("\n");
					}
				}
			}

			// normalize by the number of node pairs excluding the node itself
			double norm = (dim - 1) * (dim - 2);
			// For the path 0-1-2, node 1 collects 1 from source 0 and 1 from source 2, so it sums
			// to 2; the norm is 2*1 = 2, giving 1.0. When dim is 1 or 2 the norm is 0 and the raw
			// sums are kept.
			if (norm != 0.0D) {
				betw_cent.forEach((BiConsumer<Integer, Double>) (key, val) -> betw_cent.put(key, val / norm));
			}

			for (int i = 0; i < dim; i++) {
				result[i] = (Double) betw_cent.get(i);
			}

			// Elapsed time is truncated to whole seconds before it is formatted.
			int runtime = (int) ((float) (System.currentTimeMillis() - t0) / 1000.0F);
			System.err.println("Centrality: Time taken " + Utilities.formatDuration(runtime));
			return result;
		}
	}

	/**
	 * Builds a dense symmetric copy from the upper triangle of source, and can round weights up.
	 * It takes the eigenvector of the largest positive eigenvalue, turns its sign so that the
	 * entries sum to a non-negative value, and rescales the vector linearly.
	 */
	public static double[] spectralCentrality(Matrix source, boolean use_integer_weights) {
		int dim = source.rows();
		DoubleMatrix1D result = new DenseDoubleMatrix1D(dim);
		if (nodeLimit != -1 && dim > nodeLimit) {
			for (int i = 0; i < dim; ++i) {
				result.set(i, 0.0D);
			}

			return result.toArray();
		} else {
			DoubleMatrix2D m = new DenseDoubleMatrix2D(dim, dim);

			// Only entries above the diagonal are read, and each is mirrored, so the lower
			// triangle of source and its diagonal are ignored.
			for (int i = 0; i < dim; ++i) {
				m.setQuick(i, i, 0.0D);

				for (int j = i + 1; j < dim; ++j) {
					double weight = source.get(i, j);
					if (use_integer_weights) {
						weight = Math.ceil(weight);
					}

					m.setQuick(i, j, weight);
					m.setQuick(j, i, weight);
				}
			}

			EigenvalueDecomposition eig_solver = new EigenvalueDecomposition(m);
			DoubleMatrix1D eig_values = eig_solver.getRealEigenvalues();
			DoubleMatrix2D eig_vectors = eig_solver.getV();
			// Double.MIN_VALUE is the smallest positive double, so only a positive eigenvalue can
			// be chosen; if none exists, the index stays -1 and every entry stays 0.
			double max_eig_value = Double.MIN_VALUE;
			int principal_eig_vector_index = -1;

			int i;
			double eig_value;
			for (i = 0; i < dim; ++i) {
				eig_value = eig_values.get(i);
				if (eig_value > max_eig_value) {
					max_eig_value = eig_value;
					principal_eig_vector_index = i;
				}
			}

			// The solver may return the principal eigenvector negated; its entries are taken with a
			// non-negative sum.
			double sign = principal_eig_vector_index >= 0 && eig_vectors.viewColumn(principal_eig_vector_index).zSum() < 0.0D ? -1.0D : 1.0D;
			for (i = 0; i < dim; ++i) {
				if (principal_eig_vector_index >= 0) {
					eig_value = eig_vectors.getQuick(i, principal_eig_vector_index);
					result.set(i, sign * eig_value);
				}
			}

			double[] v = result.toArray();
			double v_max = 0.0D;
			double v_min = 1.0D;
			double[] a = v;
			int a_length = v.length;

			for (i = 0; i < a_length; ++i) {
				eig_value = a[i];
				if (eig_value > v_max) {
					v_max = eig_value;
				}

				if (eig_value < v_min) {
					v_min = eig_value;
				}
			}

			// linear rescale so that the maximum maps to 1.0
			double targetMax = 0.92D;
			// With v = {0.2, 0.5}: k = 0.92/0.3 ≈ 3.07 and c ≈ -0.53, so 0.5 maps to 1.0 and 0.2
			// maps to 0.08. If all entries are equal, k is 0 and every score becomes c = 1.0.
			double k = v_max > v_min ? targetMax / (v_max - v_min) : 0.0D;
			double c = 1.0D - k * v_max;
			double[] final_result = new double[v.length];

			for (i = 0; i < v.length; ++i) {
				final_result[i] = k * v[i] + c;
			}

			return final_result;
		}
	}
}
