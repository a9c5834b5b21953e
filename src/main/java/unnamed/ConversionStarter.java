/*
 * Puts a new conversion config built from the entries and target into shared static state, clears
 * the session, then applies the held settings.
 */
package unnamed;

import java.util.ArrayList;

public final class ConversionStarter
{
  private ConversionSettings cs = new ConversionSettings();
  
  public ConversionStarter(ArrayList entries, String target)
  {
    SharedState.config = new ConversionConfig(entries, target);
    SharedState.session = null;
    cs.apply();
  }
}
