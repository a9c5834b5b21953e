/*
 * Scores each node of a square weighted matrix by solving a damped random-walk linear system over
 * the nodes reachable from it. The constructor turns the matrix into adjacency lists keyed by
 * decimal node numbers. Each nodeScore call adds the start node and everything reachable from it
 * to the shared nodes list, builds the system over that list, and reads off the start node's
 * entry. nodes is never cleared, so each later node's system also includes every node registered
 * before it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public final class RandomWalkScorer
{
    private Matrix graph;
    /**
     * Node i's entry lists every j with graph.get(j, i) > 0, that is, column i; a node with no
     * such j has no entry.
     */
    private Map outLinks;
    /**
     * Node i's entry lists every j with graph.get(i, j) > 0, that is, row i. Whenever j is in i's
     * outLinks list, graph.get(j, i) > 0 also puts i in j's inLinks list, so the divisor used in
     * the transition matrix always comes from an existing, non-empty list.
     */
    private Map inLinks;

    private double damping = 0.85;
    private List nodes = new ArrayList();

    public RandomWalkScorer(Matrix graph)
    {
        this.graph=graph;

        outLinks=new TreeMap();
        for(int i=0, n=this.graph.rows(); i<n; i++)
        {
            Vector outLink=new Vector();
            for(int j=0; j<n; j++)
                if(this.graph.get(j, i)>0) outLink.add(String.valueOf(j));
            if(outLink.size()>0) outLinks.put(String.valueOf(i), outLink);
        }

        inLinks=new TreeMap();
        for(int i=0, n=this.graph.rows(); i<n; i++)
        {
            Vector inLink=new Vector();
            for(int j=0; j<n; j++)
                if(this.graph.get(i, j)>0) inLink.add(String.valueOf(j));
            if(inLink.size()>0) inLinks.put(String.valueOf(i), inLink);
        }
    }

    public final double[] computeScores()
    {
        double[] scores=new double[graph.rows()];
        for(int i=0, n=scores.length; i<n; i++) scores[i]=nodeScore(String.valueOf(i));
        return scores;
    }

    private double nodeScore(String id)
    {
        registerNode(id);

        Jama.Matrix m=new Jama.Matrix(buildTransitionMatrix());
        double[][] matrix=new double[nodes.size()][1];
        for(int i=0;i<nodes.size();i++) { matrix[i][0]=1-damping; }
        Jama.Matrix matrix2=new Jama.Matrix(matrix);

        // Solves M x = (1 - damping) for every node. For nodes 0 and 1 where only graph.get(1, 0)
        // > 0, M is [[1, -0.85], [0, 1]], so x1 = 0.15 and x0 = 0.15 + 0.85 × 0.15 = 0.2775.
        matrix2=m.solve(matrix2);

        int count=0;
        int index=0;
        // Finds the start node's position in nodes, which gives the row to read from the solution.
        for(Iterator iter=nodes.iterator(); iter.hasNext(); )
        {
            String title=(String)iter.next();
            if(title.equals(id)) index=count;
            count++;
        }
        return matrix2.get(index, 0);
    }

    // 1 on the diagonal, -damping / in-degree of the target for each link
    private double[][] buildTransitionMatrix()
    {
        double[][]m=new double[nodes.size()][nodes.size()];
        for(int i=0;i<nodes.size();i++)
        {
            for(int j=0;j<nodes.size();j++)
            {
                String id1=(String)nodes.get(i),  id2=(String)nodes.get(j);
                m[i][j]= id1.equals(id2) ? 1: (linksFrom(id1)!=null && linksFrom(id1).contains(id2)) ?-damping/((Vector)inLinks.get(id2)).size():0;
            }
        }
        return m;
    }

    private void registerNode(String n)
    {
        // Depth-first: each successor not yet registered is registered recursively, so the list
        // holds nodes in discovery order and includes every node reachable through outLinks.
        if (!nodes.contains(n)) nodes.add(n);
            Vector next=linksFrom(n);
        if(next!=null)
            for(int i=0;i<next.size();i++)
                if(!nodes.contains((String)next.elementAt(i)))
                    registerNode((String)next.elementAt(i));
            }

    private Vector linksFrom(String n)
    {
        return(Vector)outLinks.get(n);
    }
}
