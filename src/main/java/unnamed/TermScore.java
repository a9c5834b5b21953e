/*
 * Plain holder of three float scores, a label and a category, all set once by the constructor and
 * readable within the package.
 */
package unnamed;

public final class TermScore
{
   public TermScore(float primary, float secondary, float tertiary, 
      String label, String category)
   {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.label = label;
      this.category = category;
   }
   
   float primary;
   
   float secondary;
   
   float tertiary;
   
   String label;
   
   String category;
}
