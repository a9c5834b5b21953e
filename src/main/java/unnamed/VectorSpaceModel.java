package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Vector space model with tf-idf weighting and cosine similarity of cluster labels.
 */
public final class VectorSpaceModel {

    // Description of each cluster for labeling.
    String[] clusterLabels;

    // Terms used for labeling.
    public String[] terms;

    // Occurrence ratio of each term in each cluster label.
    private Matrix similarity;

    private boolean ready = true;

    // Tf-idf weights of each term in each cluster label.
    Matrix weights;

    /**
     * Constructor.
     */
    public VectorSpaceModel(String[] readableClusters, String[] t) {

        // Initialize.
        clusterLabels = readableClusters;
        terms = t;

        // term sum x cluster sum = size of similarity matrix
        similarity = new Matrix(terms.length, clusterLabels.length);
        // Both matrices are terms by clusters. weights must exist before computeWeights runs,
        // because the weigher writes into it.
        weights = new Matrix(terms.length, clusterLabels.length);

        // compute
        computeWeights();
    }

    /**
     * Constructor taking the label list of each cluster.
     */
    public VectorSpaceModel(Map readableClusters, String[] t) {

        // clusterLabels
        clusterLabels = new String[readableClusters.size()];
        // Keys are looked up as Integer 0 to size-1. A missing key or null list leaves that label
        // null, which occurrenceRatio scores as 0.
        for (int i = 0; i < readableClusters.size(); i++) {
            ArrayList labels = (ArrayList) readableClusters.get(i);
            if (labels == null) {
                continue;
            }
            StringBuilder label = new StringBuilder();
            for (int j = 0; j < labels.size(); j++) {
                label.append((String) labels.get(j));
                if (j < labels.size() - 1) {
                    label.append(", ");
                }
            }
            clusterLabels[i] = label.toString();
        }
        
        // terms
        terms = t;

        // term sum x cluster sum = size of similarity matrix
        similarity = new Matrix(terms.length, clusterLabels.length);
        weights = new Matrix(terms.length, clusterLabels.length);

        // compute
        computeWeights();

    }

    /**
     * Determine the ratio of term existence within the document label.
     */
    private static float occurrenceRatio(String term, String label) {
        // Returns how many times the term occurs in the label: the characters removed by deleting
        // every match, divided by the term length. Example: gene in gene network, gene expression
        // removes 8 characters, and 8/4 = 2. Null or empty input gives 0.
        float occurrenceRatio = 0;
        // Check parameters.
        if ((term == null) || ((label == null) || (term.length() == 0) || (label.length() == 0))) {
            return occurrenceRatio;
        }

        // Remove question marks and brackets from the term.
        term = term.replaceAll("\\?", "");
        term = term.replaceAll("[\\(\\)]", "");
        if (term.contains("*")) {
            term = term.replaceAll("\\*", "#");
        }

        try {
            // Count the characters of the label taken by the term.
            int startLength = label.length();
            int endLength = label.replace(term, "").length();
            occurrenceRatio = (float) (startLength - endLength) / term.length();
        } catch (Exception e) {
            System.err.println("VSM(196): " + term);
            if (AppSettings.debugLogging) {
                e.printStackTrace();
            }
        }

        return occurrenceRatio;
    }

    /**
     * Compute weight.
     */
    private void computeWeights() {
        // Get terms and clusters as int values.
        int termLength = terms.length;
        int clusterLength = clusterLabels.length;

        // Term Counts will be parsed by TfIdfWeighter.
        Map termCounts = new HashMap();

        // Process all terms with respect to all clusters.
        for (int i = 0; i < termLength; i++) {
            // Number of cluster labels the term occurs in.
            float termDocCount = 0;
            // Term to process with all clusters.
            String term = terms[i];
            // Counts labels with a positive ratio. It is kept as a float because TfIdfWeighter
            // reads the map values back as Float.
            for (int j = 0; j < clusterLength; j++) {
                float ratio = occurrenceRatio(term, clusterLabels[j]);
                similarity.set(i, j, ratio);
                // If the term exists in the cluster label, increment TDC.
                if (ratio > 0) {
                    termDocCount++;
                }
            }
            // Save the TDC for the TF-IDF.
            termCounts.put(term, termDocCount);
        }

        // Weigh the similarity matrix with tf-idf.
        Weigher weigher = new TfIdfWeighter(this, termCounts);

        // Apply the weights.
        similarity.forEachNonZero(weigher);
    }

    /**
     * Label each cluster with its five top weighted terms.
     */
    public final String[] labelClusters() {

        int termLength = terms.length;
        int xyClusterCount = clusterLabels.length;

        String[] clusterNames = new String[xyClusterCount];

        // With no terms, a dialog is shown and null is returned, so callers must handle null.
        if (terms.length == 0) {
            JOptionPane.showMessageDialog(null, "No terms found. If you wish"
              + " to label clusters with terms from abstracts, make sure"
              + " Export Abstract  is set to on using the Edit Project" + " function.");
            return null;
        }

        DecimalFormat df = new DecimalFormat("##.##");

        // For each cluster.
        for (int i = 0; i < xyClusterCount; i++) {
            // Create containers for processing.
            float[] scores = new float[termLength];
            ScoredLabel[] scoredLabels = new ScoredLabel[termLength];

            // For each term.
            for (int j = 0; j < termLength; j++) {
                // Rows of weights are terms and columns are clusters.
                scores[j] = (float) weights.get(j, i);
                scoredLabels[j] = new ScoredLabel(terms[j], scores[j]);
            }

            // Sorted by score, highest first. If it throws, only the highest positive score is
            // swapped to the front and the rest keep term order.
            try {
                // Sort the scored labels.
                Arrays.sort(scoredLabels, new DescendingScoreComparator());
            } catch (Exception e) {
                // If sorting fails, move the top scoring label to the front.
                int max = -1;
                float currentMax = 0;
                for (int j = 0; j < scoredLabels.length; j++) {
                    if (scoredLabels[j] != null) {
                        if (scoredLabels[j].score > currentMax) {
                            max = j;
                            currentMax = scoredLabels[j].score;
                        }
                    }
                }
                if (max >= 0) {
                    ScoredLabel temp = scoredLabels[0];
                    scoredLabels[0] = scoredLabels[max];
                    scoredLabels[max] = temp;
                }
                System.err.println("VSM(331): " + e.getMessage() + " Fixed.");
            }

            // Label the cluster.
            clusterNames[i] = "";
            // Apply labels to cluster.  Get top 5 scoring labels.
            int topFiveNoFive = Math.min(5, termLength);
            // At most five labels, each written as (score) label; zero and negative scores are
            // left out. Example: (3.32) gene; (2.1) network.
            for (int j = 0; j < topFiveNoFive; j++) {
                if (scoredLabels[j] == null) {
                    continue;
                }
                if (scoredLabels[j].score > 0) {
                    if (clusterNames[i].length() > 0) {
                        clusterNames[i] += "; ";
                    }
                    clusterNames[i] += "(" + df.format(scoredLabels[j].score) + ") ";
                    clusterNames[i] += scoredLabels[j].label;
                }
            }
        }
        return clusterNames;
    }

    /**
     * Top scoring terms used for labeling clusters.
     */
    public final String[] topTerms(int number) {

        if (terms.length == 0) {
            JOptionPane
              .showMessageDialog(null,
                                 "VSM(553): No terms found. If you wish to label clusters with terms from abstracts, make sure Export Abstract  is set to on using the Edit Project "
                                   + "function.");
            return null;
        }

        // Each term contributes only the first weight the collector visits; all collected labels
        // are then sorted with DescendingScoreComparator.
        List matrixValues = new ArrayList();
        HashSet existance = new HashSet();
        TermCollector termCollector = new TermCollector(this, existance, matrixValues);
        weights.forEachNonZero(termCollector);

        Collections.sort(matrixValues, new DescendingScoreComparator());

        ScoredLabel[] scoredLabels = new ScoredLabel[matrixValues.size()];
        matrixValues.toArray(scoredLabels);
        
        // number must not be negative. The result has min(number, distinct terms) entries.
        String[] results = new String[Math.min(number, scoredLabels.length)];
        for (int i = 0; i < results.length; i++) {
            results[i] = scoredLabels[i].label;
        }
        return results;
    }

    /**
     * Compute the Cosine Similarity for the two input clusters' labels.
     */
    public final float cosineSimilarity(int cluster1, int cluster2) {
        
        float dividend = 0;
        float c1Squared = 0;
        float c2Squared = 0;
        
        int termLength = terms.length;
        
        for (int i = 0; i < termLength; i++) {
            float c1Value = (float) weights.get(i, cluster1);
            float c2Value = (float) weights.get(i, cluster2);
            dividend += (c1Value * c2Value);
            c1Squared += (c1Value * c1Value);
            c2Squared += (c2Value * c2Value);
        }
        
        // If either vector is all zeros this is 0/0, and the result is NaN.
        return (float) (dividend / (Math.sqrt(c1Squared) * Math.sqrt(c2Squared)));
    }
}
