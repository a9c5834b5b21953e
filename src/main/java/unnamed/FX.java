package unnamed;

import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;

public class FX implements PrivilegedAction {
    public static Constructor selfConstructor;
    private String propertyName;
    private static Class stringClass;
    private static Class selfClass;

    public FX() {
    }

    public FX(String propertyName) {
        this.propertyName = propertyName;
    }

    static {
        // Any failure here, including a class lookup error, leaves selfConstructor null.
        try {
            if (selfClass == null)
                selfClass = classForName("unnamed.FX");
            if (stringClass == null)
                stringClass = classForName("java.lang.String");
            selfConstructor = selfClass.getConstructor(new Class[]{stringClass});
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the named system property, or null when reading it throws, such as with a
     * SecurityException.
     */
    public Object run() {
        try {
            return System.getProperty(propertyName);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError with the same message.
     */
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
