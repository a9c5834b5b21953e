/*
 * Loads a class by name for azO's type lookup. azO's initializer stores the result in cachedClass
 * and reuses it while that field is non-null.
 */
package unnamed;

final class AttributeClassHolder
{
    static Class cachedClass;
    
    static Class forName(final String className) {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                // A missing class becomes a NoClassDefFoundError with the lookup failure as its
                // cause.
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown without a throws
     * clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
