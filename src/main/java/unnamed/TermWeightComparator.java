/*
 * Orders ClusterRecord objects by the float MonthCodec.parseTime derives from each record's name,
 * smaller values first, with equal values as ties.
 */
package unnamed;

import java.util.Comparator;

public final class TermWeightComparator implements Comparator
{
    @Override
    public final int compare(Object o1, Object o2)
    {
	ClusterRecord first = (ClusterRecord) o1;
	ClusterRecord second = (ClusterRecord) o2;

        MonthCodec codec = new MonthCodec();

        String firstName = first.name;
        String secondName = second.name;

        float firstTime = codec.parseTime(firstName);
        float secondTime = codec.parseTime(secondName);

        // Example: parsed times 3.0 and 5.0 give -1, which places the first record earlier.
        if (firstTime > secondTime)
            {
                return 1;
            }
        else if (firstTime == secondTime)
            {
                return 0;
            }
        else
            {
                return -1;
            }
    }
}
