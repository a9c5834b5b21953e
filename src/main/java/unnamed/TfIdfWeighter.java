package unnamed;

import java.util.Map;

/**
 * A weighter that adds tf-idf weighting to a vector space model.
 * <p>
 * description: 如何计算tf-idf
 */
final class TfIdfWeighter implements Weigher {

    private Map termCounts;
    private VectorSpaceModel owner;

    TfIdfWeighter(VectorSpaceModel owner, Map termCounts) {
        this.owner = owner;
        this.termCounts = termCounts;
    }

    /**
     * Weigh a single matrix value.
     * <br>=> the matrix value itself is kept, the tf-idf weight is stored in the owner's weights.
     */
    @Override
    public final double weigh(int row, int column, double value) {
        // Logarithmic term frequency.
        float tf = (float) (1 + Math.log(value) / Math.log(2));

        // Number of labels the term occurs in.
        String term = owner.terms[row];
        // The matrix value is returned unchanged, so similarity keeps occurrence ratios and the
        // weight goes into owner.weights. tf = 1 + log2(value), so a ratio of 4 gives 3.
        float termFrequency = 0;
        if (termCounts.containsKey(term)) {
            termFrequency = (Float) termCounts.get(term);
        }

        // 1st condition
        if (termFrequency == 0) {
            // A term found in no label gets weight 0.
            owner.weights.set(row, column, termFrequency);
            // 2nd condition
        } else {
            // computing idf
            float idf = 0.f;

            // idf = 1 + log2((labels + 1) / labels containing the term). Example: 9 labels with
            // the term in 2 give 1 + log2(5), about 3.32.
            float idfTerm = owner.clusterLabels.length + 1;

            // compute inverse term frequency
            idf = (float) (1 + Math.log(idfTerm / termFrequency) / Math.log(2));

            owner.weights.set(row, column, tf * idf);
        }

        // We finished processing this value.  Return for other processing.
        return value;
    }

}
