package unnamed;

import java.lang.reflect.Method;

/**
 * Link access for the "default" policy. All state is set once, in the static block.
 */
public final class DefaultLinkAccess implements PolicyLinkAccess {
    public static DefaultLinkAccess instance;
    private static ClassLoader loader;
    private static Class ownerClass;
    private static Method dummyMethodRef;

    static {
        loader = null;
        ownerClass = null;
        dummyMethodRef = null;
        instance = new DefaultLinkAccess();
        try {
            ownerClass = instance.getClass();
            loader = ownerClass.getClassLoader();
            // If this lookup fails, the exception is printed and dummyMethodRef stays null; loader
            // and ownerClass keep their values.
            dummyMethodRef = ownerClass.getMethod("dummyMethod", null);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    private DefaultLinkAccess() {
    }

    public final String getPolicyName() {
        return "default";
    }

    /**
     * Always fills slot 0 of each array; index is ignored.
     */
    public final void fillCallerFrame(Method[] methods, Class[] classes, Object[][] objects, int index) {
        methods[0] = dummyMethodRef;
        classes[0] = ownerClass;
        objects[0] = null;
    }

    public final void loadNativeLibrary(String libName) {
        // Loads only when this class came from the bootstrap loader (null); under any other loader
        // it throws UnsatisfiedLinkError.
        if (loader == null) {
            System.loadLibrary(libName);
        } else {
            throw new UnsatisfiedLinkError(new StringBuffer("Unable to get link privilege to ").append(libName).toString());
        }
    }
}
