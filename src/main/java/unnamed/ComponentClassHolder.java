/*
 * Loads a class by name for ayw's type lookup. ayw keeps the result in cachedClass, and a missing
 * class surfaces as NoClassDefFoundError.
 */
package unnamed;

final class ComponentClassHolder
{
    static Class cachedClass;
    
    static Class forName(final String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                // Wrapping keeps the ClassNotFoundException as the cause while making the failure
                // an unchecked Error.
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Through the unchecked cast to T, a checked Throwable escapes a method that declares no
     * checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
