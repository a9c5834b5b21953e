/*
 * Holds one burst of a term: the span from begin to end, a count, a strength and a direction.
 * StrengthComparator orders bursts by the strength field.
 */
package unnamed;

import java.util.Locale;

public final class Burst {

    private final Object term; 
    final int begin; 
    final int end; 

    final double strength; 
    final int count; 

    final BurstDirection direction;

    public Burst(Object term, int begin, int end, int count, double strength, BurstDirection direction) {
        this.term = term;
        this.begin = begin;
        this.end = end;
        this.count = count;
        this.strength = strength;
        this.direction = direction;
    }

    @Override
    public final String toString() {
        // Locale.ENGLISH keeps a dot as the decimal mark in the strength; direction is not
        // printed.
        return String.format(Locale.ENGLISH, "Burst [%s, %s...%s %d@%f]", term, begin, end, count, strength);
    }
}
