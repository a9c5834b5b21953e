/*
 * Interface for anything that can supply an EntryList through getEntries().
 */
package unnamed;

public interface Source {

    EntryList getEntries();
}
