package unnamed;

/**
 * Abstract subtype of opencsv's CsvException that adds no members.
 */
public abstract class AbstractSession extends com.opencsv.exceptions.CsvException {
}
