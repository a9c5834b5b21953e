/*
 * Plain serializable record with six text fields and three numeric fields, all public and with no
 * methods.
 */
package unnamed;

import java.io.Serializable;

public final class ClusterRecord implements Serializable {
  private static final long serialVersionUID = 20200913001L;
  public String key;
  public String name;
  public String description;
  public String category;
  public String details;
  public String notes;
  public double score;
  public double weight;
  public double threshold;
}
