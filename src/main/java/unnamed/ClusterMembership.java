/*
 * Maps each node to the index of its cluster and answers whether two distinct nodes lie in
 * different clusters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ClusterMembership
{
	private Matrix graph;
	private int[][] clusters;
	private Map clusterTable;
	
	public ClusterMembership(Matrix graph, int[][] clusters)
	{
		this.graph = graph;
		this.clusters = clusters;
		
		int cj, nc;
		
		nc = clusters.length;
		clusterTable = new HashMap();
		
		for(cj = 0; cj < nc; cj++)
		{
			for(int node : clusters[cj])
			{
				// A node listed in several clusters keeps the first cluster index seen, because
				// later ones are skipped.
				if(!clusterTable.containsKey(node))
					clusterTable.put(node, cj);
			}
		}
	}
	
	public final boolean isInterCluster(int a, int b)
	{
		if(a == b)
			return false;
		
		if(clusterTable.containsKey(a)
			&& clusterTable.containsKey(b))
		{
			if(((Integer) clusterTable.get(a)).intValue()
				!= ((Integer) clusterTable.get(b)).intValue())
			{
				return true;
			}
		}
		
		return false;
	}
}
