/*
 * Holds a name, a label and an item list, and gathers ReportBuilder objects into a private list
 * through add.
 */
package unnamed;

import java.util.ArrayList;

public final class ObservationGroup {

  String name;
  String label;

  ArrayList items;
  private ArrayList entries;

  public ObservationGroup() {
    this.entries = new ArrayList<ReportBuilder>();
  }

  public final void add(ReportBuilder rep) {
    this.entries.add(rep);
  }
} // ObservationGroup ends here
