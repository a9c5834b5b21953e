/*
 * Loads a class by name for azK's type lookup. azK keeps the result in cachedClass, and a missing
 * class surfaces as NoClassDefFoundError.
 */
package unnamed;

final class ComplexTypeClassHolder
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
            // The NoClassDefFoundError thrown just above is caught here too and leaves again
            // through rethrow unchanged.
            throw rethrow(t);
        }
    }
    
    /**
     * The cast to T is unchecked, so any Throwable is thrown without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
