/*
 * NetworkData that also carries a list of groups, which ListedClusterNetwork collects across its
 * networks.
 */
package unnamed;

import java.util.ArrayList;

public final class ListedCluster extends NetworkData {
	public ArrayList groups;

	public ListedCluster(Matrix m, ArrayList labels, ArrayList groups) {
		super(m, labels);
		this.groups = groups;
	}
}
