/*
 * Weigher that adds each matrix value linking nodes of different clusters into the shared static
 * NetworkMetrics.interClusterSum and returns every value unchanged.
 */
package unnamed;

import java.util.Map;

final class InterClusterVisitor implements Weigher
{
    private Map clusterTable;
    
    InterClusterVisitor(Map table)
    {
        clusterTable = table;
    }
    
    @Override
    public final double weigh(int row, int col, double value)
    {
        // Only cells with row < col count, so each symmetric pair adds once; a node missing from
        // the table adds nothing.
        if(row >= col)
            return value;
        
        if(clusterTable.containsKey(row) && clusterTable.containsKey(col))
        {
            if(((Integer) clusterTable.get(row)).intValue()
                == ((Integer) clusterTable.get(col)).intValue())
            {
                // same cluster
                return value;
            }
            
            NetworkMetrics.interClusterSum += value;
        }
        
        return value;
    }
}
