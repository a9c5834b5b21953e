package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListedClusterNetwork extends ClusterNetwork {
	public ListedClusterNetwork(ListedCluster[] clusters, ArrayList labels) {
		super(clusters, labels);
	}

	public ListedClusterNetwork(ListedCluster[] clusters, ArrayList labels, List groups) {
		super(clusters, labels, groups);
	}

	/**
	 * Gives one entry per network slot: that cluster's groups, or an empty list where the slot is
	 * null, so indexes stay aligned with networks.
	 */
	private List collectGroupLists() {
		int dim = networks.length;
		List result = new ArrayList(dim);

		for (int i = 0; i < dim; ++i) {
			if (networks[i] == null) {
				result.add(new ArrayList());
			} else {
				result.add(((ListedCluster) networks[i]).groups);
			}
		}

		return result;
	}

	/**
	 * For each merged node label, ArticleRecord.mergeRecords combines the group lists of all
	 * networks; labels for which it returns null are dropped, and the rest get their year
	 * statistics computed.
	 */
	public final ArrayList toGroups() {
		int dim = nodeLabels.size();
		Object[] labels_array = nodeLabels.toArray();
		ArrayList result = new ArrayList(dim);

		for (int i = 0; i < dim; i++) {
			ArticleRecord art_data = ArticleRecord.mergeRecords(networkCount, (String) labels_array[i], collectGroupLists());
			if (art_data != null) {
				art_data.computeYearStats();
				result.add(art_data);
			}
		}

		return result;
	}

	/**
	 * Merges with the given threshold and wraps the resulting matrix and labels, together with the
	 * supplied groups, keeping the node index of the merge.
	 */
	public final ListedCluster clusterWithGroups(float threshold, ArrayList groups) {
		NetworkData net_data = merge(threshold);
		ListedCluster cluster = new ListedCluster(net_data.matrix, net_data.labels, groups);
		cluster.nodeIndex = net_data.nodeIndex;
		return cluster;
	}
}
