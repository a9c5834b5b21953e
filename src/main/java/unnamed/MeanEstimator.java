package unnamed;

import cern.colt.list.DoubleArrayList;
import cern.jet.stat.Descriptive;

/**
 * The arithmetic mean of a sample.
 */
final class MeanEstimator implements Estimator {
  @Override
  public double estimate(double[] values) {
    return Descriptive.mean(new DoubleArrayList(values));
  }
}
