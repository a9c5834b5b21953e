/*
 * Orders File objects by their names read as integers, so folder "2" precedes "10". If either name
 * is not an integer, it prints a warning to standard error, puts integer names ahead of others,
 * and orders two non-integer names with String.compareTo.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FolderNameComparator implements Comparator {

  FolderNameComparator() {
  }

  private static int compareFolderNames(File f1, File f2) {
    String s1, s2;
    try {
      s1 = f1.getName();
      s2 = f2.getName();
      // The sign of the difference gives the order: names "3" and "12" yield -9, so folder 3 sorts
      // first.
      return Integer.parseInt(s1) - Integer.parseInt(s2);
    }
    catch (NumberFormatException e) {
      System.err.println("GraphPanel(15813); The clusters folder should not contain files other than cluster folders.");
      // Non-numeric names sort after numeric ones, and by name among themselves.
      boolean n1 = isInteger(f1.getName()), n2 = isInteger(f2.getName());
      if (n1 != n2) {
        return n1 ? -1 : 1;
      }
      return f1.getName().compareTo(f2.getName());
    }
  }

  private static boolean isInteger(String s) {
    try {
      Integer.parseInt(s);
      return true;
    }
    catch (NumberFormatException e) {
      return false;
    }
  }

  @Override
  public final int compare(Object o1, Object o2) {
    return compareFolderNames((File) o1, (File) o2);
  }
}
