/*
 * Weigher that sorts each visited node pair into new or repeated links, and into cross-cluster or
 * same-cluster links as filter reports them. It updates running counters on the owning analyzer
 * and returns the weight unchanged. A new cross-cluster link can be checked against an external
 * co-citation count, which is cached on the owner and written back into graph as weight 1 when
 * nonzero. With HTML output on, each visit adds a link to the current paper's result row and
 * writes one table row. New links are recorded in neighbors as a list of target keys per source
 * key.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class CooccurrenceEdgeVisitor
    implements Weigher
{
      /**
       * Read for old weights and changed only by the co-citation branch.
       */
      private Matrix graph;
      private ClusterMembership filter;
      private Set seen;
      private int[] degrees;
      private ArrayList records;
      private ArticleRecord paper;
      /**
       * Key of the current paper; it names the paper's result row in owner.viewpointRecords and
       * fills the first HTML column.
       */
      private String key;
      private float[] vectors;
      private int index;
      private int order;
      private Map neighbors;
      private StructuralVariationAnalyzer owner;

      CooccurrenceEdgeVisitor(StructuralVariationAnalyzer owner,Matrix graph, ClusterMembership filter, Set seen, int[] degrees, ArrayList records, ArticleRecord paper, String key, float[] vectors, int index, int order, Map neighbors)
      {
        this.owner=owner;
        this.graph = graph;
        this.filter = filter;
        this.seen = seen;
        this.degrees = degrees;
        this.records = records;
        this.paper = paper;
        this.key = key;
        this.vectors = vectors;
        this.index = index;
        this.order = order;
        this.neighbors = neighbors;
      }

      @Override
      public final double weigh(int from, int to, double weight)
      {
        double oldWeight=graph.get(from,to);
        boolean interCluster=filter.isInterCluster(from,to);

        // A zero old weight marks a new link; the value stays in oldWeight, so the neighbors
        // update below still runs after the database branch sets the pair to 1.
        boolean isNew=oldWeight==0;

        seen.add(from);
        seen.add(to);
        if(isNew)// new link
        {
          if(interCluster)
          {
            owner.existingTransformativeLinks++;
            // Each of these counters adds the product of the two endpoint degrees; with degrees 3
            // and 4 the total grows by 12.
            owner.novelBetweenClusterLinks+=degrees[from]*degrees[to];

            if (owner.useDatabase && owner.database.isConnected())
            {
              ArticleRecord record1 = (ArticleRecord) records.get(from);
              ArticleRecord record2 = (ArticleRecord) records.get(to);
              if (record1 != null & record2 != null)
              {
                // substring(2) drops the first two characters of each source, so sources need at
                // least two characters.
                String doi1 = record1.source.substring(2);
                String doi2 = record2.source.substring(2);
                String doiCode = doi1 + "_" + doi2;

                // Orders the pair so that both directions share one cache key, with the larger
                // string first: sources b and a give b_a either way.
                if (doi1.compareTo(doi2) < 0)
                  doiCode = doi2 + "_" + doi1;

                int count=0;

                if (owner.linkStrengthCache.containsKey(doiCode))
                  count = (Integer) owner.linkStrengthCache.get(doiCode);
                else
                {
                  // Only cache misses reach the database; the paper year must parse as an integer,
                  // or NumberFormatException leaves weigh.
                  count =  owner.database.cocitationCount(doi1, doi2, Integer.parseInt(paper.year));
                  owner.linkStrengthCache.put(doiCode, count);
                }

                if (count == 0)
                  owner.globalTransformativeLinks++;
                else
                {
                  // Writing 1 in both directions makes later visits of this pair see a nonzero old
                  // weight and count it as repeated.
                  graph.set(from, to, 1);
                  graph.set(to, from, 1);
                }
              }
            }
          }
          else
          {
            owner.transformativeLinks++;
            owner.novelBetweenClusterWeight+=degrees[from]*degrees[to];
          }
        }
        else
        {
          if(interCluster)
          {
            owner.existingIncrementalLinks++;
            owner.novelWithinClusterLinks+=degrees[from]*degrees[to];
          }
          else
          {
            owner.incrementalLinks++;
            owner.novelWithinClusterWeight+=degrees[from]*degrees[to];
          }
        }

        ArticleRecord titleRecord1 = (ArticleRecord) records.get(from);
        ArticleRecord titleRecord2 = (ArticleRecord) records.get(to);

        ResultRow r;

        if(owner.writeHtml)
        {
          String id1=titleRecord1.getKey();
          String id2=titleRecord2.getKey();
          if (id1.startsWith("@PHRASE"))
            id1 = id1.replace("@PHRASE", "");
          if (id2.startsWith("@PHRASE"))
            id2 = id2.replace("@PHRASE", "");
          // Rows accumulate across visits for the same key; a new row takes its year, times cited
          // and type from paper.
          if(owner.viewpointRecords.containsKey(key))
          {
            r = (ResultRow) owner.viewpointRecords.get(key);
          }
          else
          {
            r = new ResultRow(key,paper.year);
            r.frequency=paper.parseTimesCitedRobust();
            r.type=paper.type;
          }
          ArrayList citingArticles=r.citingArticles;
          citingArticles.add(new Link(id1,id2,(float)oldWeight,(float)weight));
          r.citingArticles= citingArticles;
          // The row stores the owner's running totals as of this visit, not counts for this row
          // alone.
          r.withinClusterNodes=owner.existingTransformativeLinks;
          r.withinClusterEdges=owner.transformativeLinks;
          r.betweenClusterNodes=owner.existingIncrementalLinks;
          r.betweenClusterEdges=owner.incrementalLinks;

          r.accumulateEntropy(vectors, index, order);

          owner.viewpointRecords.put(key,r);
          String link1 = StructuralVariationAnalyzer.hyperlinkDoi(id1, ", DOI");
          String link2 = StructuralVariationAnalyzer.hyperlinkDoi(id2, ", DOI");

          // A failed write is rethrown unchecked; the counters and rows have already been updated.
          try
          {
            BufferedWriter htmlWriter = owner.htmlWriter;
            htmlWriter.write("<tr valign=\"top\"><td>"+StructuralVariationAnalyzer.hyperlinkDoi(key,", 10.10")+"</td><td>"+oldWeight+"</td><td>"+weight+"</td><td>"+link1+"</td><td>"+link2+"</td></tr>\n");
          }
          catch(IOException e)
          {
            throw new RuntimeException("Failed to write HTML report row", e);
          }
        }

        if (oldWeight == 0)
        {
          ArrayList citing;

          citing = new ArrayList();
          // Appends the target key to the source key's list and creates the list on first use; a
          // pair visited again while its weight is still zero is appended again.
          if (neighbors.containsKey(titleRecord1.getKey()))
          {
            citing = (ArrayList) neighbors.get(titleRecord1.getKey());
          }

          citing.add(titleRecord2.getKey());
          neighbors.put(titleRecord1.getKey(), citing);
        }
        return weight;
      }
    }
