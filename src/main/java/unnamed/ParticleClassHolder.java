/*
 * Loads a class by name for ayy's type lookup. ayy keeps the result in cachedClass, and a missing
 * class surfaces as NoClassDefFoundError.
 */
package unnamed;

final class ParticleClassHolder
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
            // Both the wrapping Error and any other failure leave here unchanged.
            throw rethrow(t);
        }
    }
    
    /**
     * The unchecked cast to T throws any Throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
