package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Statistics {
    
    public static double mean(double[] set) {
        
        double mean = 0;
        
        if (set != null) {
            
            int j = set.length;
            
            for (int i = 0; i < set.length; i++) {
                
                mean += set[i];
                
                if (set[i] == 0) {
                    j--;
                }
                
            }
            
            // Zeros add nothing to the sum and are also dropped from the divisor, so {2, 0, 4}
            // gives 6 / 2 = 3. An empty or all-zero array divides 0 by 0 and yields NaN, while a
            // null array returns 0.
            mean = mean / j;
            
        }
        
        return mean;
    }
    
    public static double[] toDoubles(Float[] list) {
        
        double[] dList = new double[list.length];
        for (int i = 0; i < list.length; i++) {
            // Unboxing a null element throws NullPointerException.
            dList[i] = (double) list[i];
            
        }
        return dList;
        
    }
    
    public static double median(double[] list) {
        
        if (list == null || list.length == 0) // empty set, no median value
        {
            return 0;
        }
        
        ArrayList newList = new ArrayList();
        for (double item : list) {
            newList.add(item);
        }
        
        // sort it out
        Collections.sort(newList, new DoubleComparator());
        
        // Integer midpoint: size 5 gives index 2, the middle element. Size 4 also gives 2, so the
        // even branch averages indexes 1 and 2.
        int middlePos = (int) (newList.size() / 2.0);
        
        double medianFound = 0;
        
        if (newList.size() % 2 != 0 || newList.size() < 2) {
            medianFound = (Double) newList.get(middlePos);
        } else {
            medianFound = ((Double) newList.get(middlePos - 1) + (Double) newList.get((middlePos + 1) - 1)) / 2;
        }
        
        return medianFound;
        
    }
    
    /**
     * Using a Map<Float,<Set>> locate the median.
     *
     */
    public static double medianKey(Map resultReferences) {
        
        double sum = 0;
        for (Iterator iter = new TreeSet(resultReferences.keySet()).iterator(); iter.hasNext();) {
            sum += ((Set) resultReferences.get((Float) iter.next())).size();
        }
        
        double tmp = sum;
        double median = 0;
        // walk the keys in order until half of the entries are passed
        for (Iterator iter = (new TreeSet(resultReferences.keySet())).iterator(); iter.hasNext();) {
            
            // Example: keys 1, 2 and 3 with sets of sizes 3, 2 and 5 give a sum of 10. tmp is at
            // least 5 before each step and falls to 7, 5 and 0, so the result is 3. An empty map
            // returns 0.
            if (tmp < (sum / 2.0)) {
                break;
            }
            
            Float k = (Float) iter.next();
            int v = ((Set) resultReferences.get(k)).size();
            tmp -= v;
            
            median = k;
            
        }
        
        return median;
        
    }
    
} // end Statistics
