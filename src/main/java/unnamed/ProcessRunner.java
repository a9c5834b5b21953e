package unnamed;

import citespace.main.CiteSpace;

/**
 * 
 * ProcessRunner runs in its own thread.
 * 
 * @see citespace.main.CiteSpace
 * 
 * 
 */
public final class ProcessRunner implements Runnable {

    // reference to CiteSpace
    private CiteSpace s;

    /**
     * 
     * Constructs an object of type ProcessRunner.
     * 
     * @param s
     *            the reference to the main algorithm controller class
     *            CiteSpace.
     */
    public ProcessRunner(CiteSpace s) {
        this.s = s;
    }

    /**
     * 
     * Enables the Stop button, runs the analysis and disables the button
     * again afterwards.
     */
    @Override
    public final void run() {
        // The button stays enabled while the analysis runs and is disabled once runAnalysis
        // returns.
        s.mainFrame.stopButton
                .setEnabled(true);
        // An Exception from the analysis is caught and reported on the error stream. The
        // button is still disabled afterwards.
        try {
            s.runAnalysis();
        } catch (Exception e) {
            if (AppSettings.debugLogging) {
                System.err.println("CiteSpace(3012): " + e.getMessage());
            } else {
                System.err.println("Analysis failed: " + e);
            }
        }
        s.mainFrame.stopButton
                .setEnabled(false);
    }

}
