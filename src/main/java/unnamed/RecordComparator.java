package unnamed;

import java.util.Comparator;

/**
 * Orders WosRecord objects by timesCited, highest first. Ties and nulls compare equal, so a
 * stable sort keeps their input order.
 */
public final class RecordComparator implements Comparator {
    
    /*
    * Compares its two arguments for order.
    * Records with more citations come first.
     */
    @Override
    final public int compare(Object object1, Object object2) {
        
        // cast
        WosRecord first = (WosRecord) object1;
        WosRecord second = (WosRecord) object2;
        
        // sorts in descending order
        if (first == null || second == null) {
            return 0;
        }
        
        if (first.timesCited < second.timesCited) {
            return 1;
        }
        
        if (first.timesCited == second.timesCited) {
            return 0;
        }
        
        return -1;
        
    } // end comparator
    
} // end class
