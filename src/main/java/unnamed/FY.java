package unnamed;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.security.PrivilegedAction;

public class FY implements PrivilegedAction {
    public static Constructor selfConstructor;
    private String filePath;
    private static Class stringClass;
    private static Class selfClass;

    static {
        // Any failure here leaves selfConstructor null.
        try {
            if (selfClass == null)
                selfClass = classForName("FY");
            if (stringClass == null)
                stringClass = classForName("java.lang.String");
            selfConstructor = selfClass.getConstructor(new Class[]{stringClass});
        } catch (Throwable e) {
        }
    }

    public Object run() {
        try {
            // The caller owns the returned stream and must close it. Returns null if opening
            // throws, for example for a missing file or denied access.
            return new FileInputStream(filePath);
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
