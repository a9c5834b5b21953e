/*
 * Weigher callback that stores each entry it receives in the adaptor's nested weights map, keyed
 * by both indices as strings, with the weight multiplied by 100.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

final class WeightSetterListener implements Weigher {

	private LinLogLayoutAdaptor o;

	WeightSetterListener(LinLogLayoutAdaptor o) {
		this.o = o;
	}

	@Override
	public final double weigh(int i1, int i2, double weight) {
		String i1b = String.valueOf(i1);
		String i2b = String.valueOf(i2);
		double weight2 = 100 * weight;
		if (o.weights.get(i1b) == null) {
			o.weights.put(i1b, new HashMap());
		}
		((Map) o.weights.get(i1b)).put(i2b, weight2);
		// The weight is returned unscaled and only the stored copy is multiplied, so 0.25 is
		// stored as 25.0 but comes back as 0.25.
		return weight;
	}
}
