package unnamed;

import java.security.PrivilegedAction;

/**
 * Implements PrivilegedAction so the load can be passed to AccessController.doPrivileged. run
 * always returns null.
 */
final class LibraryLoadAction implements PrivilegedAction {
    private final String libraryName;
    private final com.sun.media.JDK12Security owner;

    LibraryLoadAction(com.sun.media.JDK12Security owner, String libraryName) {
        this.owner = owner;
        this.libraryName = libraryName;
    }

    public final Object run() {
        System.loadLibrary(libraryName);
        return null;
    }
}
