package unnamed;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.lang.reflect.Method;

/**
 * Link access for the "internetexplorer" policy, using the com.ms.security policy engine.
 */
public final class InternetExplorerLinkAccess implements PolicyLinkAccess {
    public static InternetExplorerLinkAccess instance;
    private static Class ownerClass;
    private static Method dummyMethodRef;

    static {
        ownerClass = null;
        dummyMethodRef = null;
        instance = new InternetExplorerLinkAccess();
        ownerClass = instance.getClass();
        try {
            dummyMethodRef = ownerClass.getDeclaredMethod("dummyMethod", null);
        } catch (Exception e) {
        }
    }

    private InternetExplorerLinkAccess() {
    }

    private static void dummyMethod() {
    }

    public final String getPolicyName() {
        return "internetexplorer";
    }

    /**
     * Like the default policy, this fills slot 0 only and ignores index.
     */
    public final void fillCallerFrame(Method[] methods, Class[] classes, Object[][] objects, int index) {
        methods[0] = dummyMethodRef;
        classes[0] = ownerClass;
        objects[0] = null;
    }

    public final void loadNativeLibrary(String libName) {
        try {
            try {
                // A failed permission assertion is swallowed. The load is still attempted and
                // fails on its own if the privilege is missing.
                PolicyEngine.assertPermission(PermissionID.SYSTEM);
            } catch (Throwable e) {
            }
            System.loadLibrary(libName);
        } catch (Exception e) {
            throw new UnsatisfiedLinkError(new StringBuffer("Unable to get link privilege to ").append(libName).toString());
        } catch (Error e) {
            throw new UnsatisfiedLinkError(new StringBuffer("Unable to get link privilege to ").append(libName).toString());
        }
    }
}
