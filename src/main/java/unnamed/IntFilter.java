package unnamed;

/**
 * 
 * IntFilter is a test on int values.
 * 
 * 
 */
public interface IntFilter {

    /**
     * Returns true when the value passes the implementation's test.
     */
    public boolean matches(int value);

}
