/*
 * Loads a class by name for azA's type lookup. azA keeps the result in cachedClass, and a missing
 * class surfaces as NoClassDefFoundError.
 */
package unnamed;

final class ChangeLevelsClassHolder
{
    static Class cachedClass;
    
    static Class forName(final String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t) {
            // Errors and unchecked exceptions pass through unchanged, and a checked one is thrown
            // as is by the generic trick below.
            throw rethrow(t);
        }
    }
    
    /**
     * The return type exists only so callers can write "throw rethrow(t)"; the method itself
     * always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
