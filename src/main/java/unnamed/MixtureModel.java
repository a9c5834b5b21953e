package unnamed;

/**
 * A mixture model that combines weighted component log-likelihoods.
 */
public abstract class MixtureModel extends ProbabilisticModel {

    public abstract double[] getWeights();

    /**
     * Computes the unweighted loglikelihoods of the data points.
     * Weights for the posterior distribution are added after.
     */
    public abstract double[] computeLogLikelihoods(DataView instance);

    /**
     * Computes the weighted loglikelihood of the data.
     */
    public final double logLikelihood(DataView instance) {
        double memLiks[] = weightedLogLikelihoods(instance);
        // Find the max val
        double max = memLiks[ArrayMath.argMax(memLiks)];
        double sum = 0.0;
        for(int i = 0; i < memLiks.length; i++) {
            // Shifting by the maximum keeps exp from underflowing, e.g. -1000 and -1001 give -1000
            // + log(1 + e^-1) ≈ -999.69 instead of log(0).
            sum += Math.exp(memLiks[i] - max);
        }
        return max + Math.log(sum);
    }

    /**
     * Returns the posterior distribution of each data point.
     * Applies the softmax function of logLiks weighted priors.
     */
    public final double[] posteriors(DataView instance) {
        double memLiks[] = weightedLogLikelihoods(instance);
        // Uses the same weighted values as logLikelihood, so both reject a non-positive weight.
        return ArrayMath.softmax(memLiks);
    }

    /**
     * Calculates the weighted logliklihoods of each data point.
     * Computes the natural logarithm of the weight, and applies to each logLik.
     * @param instance the data to apply
     * @return the prepared logLiks
     */
    private double[] weightedLogLikelihoods(DataView instance) {
        double[] logLiks = computeLogLikelihoods(instance);
        double[] weights = getWeights();
        // Apply the weights to all data
        for(int i = 0; i < logLiks.length; i++) {
            // The negated test also rejects NaN weights. weights must have at least as many
            // entries as there are log-likelihoods.
            if(!(weights[i] > 0.0)) {
                throw new IllegalArgumentException("Cluster empty!");
            }
            // Adding log(weight) scores weight times likelihood. The array returned by
            // computeLogLikelihoods is modified in place.
            logLiks[i] += Math.log(weights[i]);
        }
        return logLiks;
    }
}
