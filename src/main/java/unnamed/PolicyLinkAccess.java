package unnamed;

import java.lang.reflect.Method;

/**
 * Each policy supplies its own native-library loading and caller frame.
 */
public abstract interface PolicyLinkAccess {
    public abstract String getPolicyName();

    public abstract void fillCallerFrame(Method[] methods, Class[] classes, Object[][] objects, int index);

    /**
     * Implementations throw UnsatisfiedLinkError when the policy cannot load the library.
     */
    public abstract void loadNativeLibrary(String libName);
}
