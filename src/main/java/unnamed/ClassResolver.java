package unnamed;

/**
 * Loads classes by name, reporting a missing class as an error.
 */
final class ClassResolver {

	static Class cachedClass;
	
    /**
     * Rethrows a missing class as NoClassDefFoundError, keeping the ClassNotFoundException as its
     * cause.
     */
    static Class loadClass(String name) {
    	try {
    		return Class.forName(name);
    	} catch (ClassNotFoundException e) {
    		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    	}
    }
}
