package unnamed;

import java.util.ArrayList;

public final class ConceptTreeLink
{
    String source;
    String target;

    public ConceptTreeLink(final String source, final String target)
    {
        this.source = source;
        this.target = target;
    }

    /*
     * Moves a link ahead of any earlier link whose source is its target.
     * Stops when no swaps are made or the swap count stays the same five times.
     */
    public static ArrayList sortLinks(ArrayList list)
    {
        // Never reset, so five rounds in total whose swap count repeats the previous one stop
        // sorting, ending cycles like A→B, B→A.
        int noChangeCounter = 0;
        int noChangeMax = 5;
        int countSwaps = 1;
        int countSwapsOld = 1;
        while ((countSwaps > 0) && noChangeCounter < noChangeMax)
        {
            countSwaps = 0;

            for (int i = 0; i < list.size(); i++)
            {
                // Not re-read after a swap, so later comparisons use the link now at j.
                ConceptTreeLink iLink2 = (ConceptTreeLink) list.get(i);
                for (int j = i + 1; j < list.size(); j++)
                {

                    ConceptTreeLink jLink2 = (ConceptTreeLink) list.get(j);

                    String jTS = jLink2.target;
                    String jSS = jLink2.source;

                    String iTS = iLink2.target;
                    String iSS = iLink2.source;

                    // Only j's target matching i's source moves j ahead; a null target throws.
                    int verdict = jTS.equals(iSS) ? 1 : jSS.equals(iTS) ? -1
                            : 0;
                    if (verdict == 1)
                    {
                        // swap
                        list.set(j, list.set(i, jLink2));
                        countSwaps++;
                        continue;
                    }

                }

            }

            System.err.println("Link(103): Swaps made=" + countSwaps + "\t"
                    + "previous swaps=" + countSwapsOld + "\tnochange="
                    + noChangeCounter);
            if (countSwapsOld == countSwaps)
            {
                noChangeCounter++;
            }
            countSwapsOld = countSwaps;
        }

        return list;
    }

}
