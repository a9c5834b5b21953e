package unnamed;

/**
 * A location estimate (mean, median) of a sample.
 */
interface Estimator {
  double estimate(double[] values);
}
