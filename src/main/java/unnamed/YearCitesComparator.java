/*
 * Orders nodes by their article's parsed value, ascending, and then by citation count, descending;
 * both nodes need an article.
 */
package unnamed;

import java.util.Comparator;

public final class YearCitesComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        GraphNode n1 = (GraphNode) o1;
        GraphNode n2 = (GraphNode) o2;
        ArticleRecord refCountA = n1.article;
        ArticleRecord refCountB = n2.article;

        Float floatA = refCountA.getParsedValue();
        Float floatB = refCountB.getParsedValue();

        // Counts are truncated to int first, so 4.9 and 4.2 citations tie.
        Integer intA = (int) refCountA.citations;
        Integer intB = (int) refCountB.citations;

        //1st level is sorting by the parsed value
        int flag1 = floatA.compareTo(floatB);

        //2nd level is citation frequency sorting
        int flag2 = intB.compareTo(intA);

        if (flag1 != 0) {
            return flag1;
        } else {
            return flag2;
        }
    }
}
