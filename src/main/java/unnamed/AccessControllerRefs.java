package unnamed;

import java.lang.reflect.Method;

public final class AccessControllerRefs {
    public static Class accessControllerClass;
    private static Class accessControlContextClass;
    private static Class permissionClass;
    private static Class privilegedActionClass;
    public static Method doPrivilegedMethod;

    static {
        // Probes for the java.security access-control API. The first missing class or method ends
        // the block, and the error is swallowed.
        try {
            accessControllerClass = Class.forName("java.security.AccessController");
            accessControlContextClass = Class.forName("java.security.AccessControlContext");
            permissionClass = Class.forName("java.security.Permission");
            privilegedActionClass = Class.forName("java.security.PrivilegedAction");
            accessControllerClass.getMethod("checkPermission", new Class[]{permissionClass});
            // Set before the last two probes, so it can be non-null even if they fail. The
            // unassigned getMethod calls only check presence.
            doPrivilegedMethod = accessControllerClass.getMethod("doPrivileged", new Class[]{privilegedActionClass});
            accessControllerClass.getMethod("getContext", null);
            accessControllerClass.getMethod("doPrivileged", new Class[]{privilegedActionClass, accessControlContextClass});
        } catch (Throwable e) {
        }
    }
}
