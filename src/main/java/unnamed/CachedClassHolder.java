/*
 * Loads a class by name and turns a missing class into a NoClassDefFoundError. cachedClass is a
 * slot where callers keep the loaded class.
 */
package unnamed;

final class CachedClassHolder
{
    static Class cachedClass;
    
    static Class forName(final String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                // The ClassNotFoundException is kept as the cause, so the original lookup failure
                // still appears in stack traces.
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * The cast to T is unchecked, so the Throwable leaves unchanged and callers need no catch or
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
