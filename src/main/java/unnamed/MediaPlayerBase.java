package unnamed;

/**
 * Reads mediaplayer.version during class initialization, before the security bootstrap below runs.
 */
public abstract class MediaPlayerBase extends BootstrappedBase implements Outline {
    public static String version = PropertyLookup.lookup("mediaplayer.version");

    static {
        // A SecurityException from the bootstrap is swallowed so class loading still succeeds.
        try {
            SecurityBootstrap.initialize();
        } catch (SecurityException e) {
        }
    }
}
