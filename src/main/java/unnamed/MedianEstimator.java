package unnamed;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

/**
 * The median of a sample; the caller's array is left unsorted.
 */
final class MedianEstimator implements Estimator {
  @Override
  public double estimate(double[] values) {
    DoubleArrayList sorted = new DoubleArrayList(values.clone());
    sorted.sort();
    return Descriptive.median(sorted);
  }
}
