package unnamed;

/**
 * Abstract Ticker base, so loading any subclass runs the static bootstrap first.
 */
public abstract class BootstrappedBase implements Ticker {

    // runs the bootstrap once when the class is loaded; a SecurityException is ignored
    static {
        try {
            SecurityBootstrap.bootstrap();
        }
        catch (SecurityException ignore) { }
    }

}
