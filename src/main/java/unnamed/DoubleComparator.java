/*
 * Orders Double values with Double.compare, for sorting collections of Double objects.
 */
package unnamed;

import java.util.Comparator;

public final class DoubleComparator implements Comparator {

   private static int compareValues(final Double double1, final Double double2) {
      try {
         return Double.compare(double1, double2);
      } catch (NumberFormatException nfe) {
         System.err.println("data.wos.isi: double comparison error: " + nfe.getMessage());
         return 0;
      }
   }

   @Override
   public final int compare(final Object o1, final Object o2) {
      // Arguments that are not Double objects fail this cast with ClassCastException.
      return compareValues((Double) o1, (Double) o2);
   }
}
