/*
 * Interface declaring count(); initializing it sets initialized, which builds a MaxLongKey with
 * Long.MAX_VALUE and then holds true.
 */
package unnamed;

public interface Ticker {

    public static boolean initialized = initialize();

    static boolean initialize() {

        new MaxLongKey(Long.MAX_VALUE);

        return true;
    }

    int count();

}
