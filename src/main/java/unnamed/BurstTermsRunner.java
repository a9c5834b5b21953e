/*
 * Runs burst-term detection for a DispatchLaterListener, driving the CiteSpace controller it
 * holds. It shows a wait cursor, checks that the burst threshold field parses as a number, asks
 * whether candidate terms come from noun phrases or plain text, and calls the matching CiteSpace
 * method. A non-negative count is logged, default yearly intervals are built if none exist, and a
 * dialog points to the manual. A negative count logs a failure message instead.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * 
 * A separate process to produce burst terms.
 * 
 * 
 */
public final class BurstTermsRunner implements Runnable {
    /**
     * Supplies the citeSpace controller whose frame, fields and methods run() uses.
     */
    private DispatchLaterListener listener;

    /**
     * 
     * Creates the runner for the given listener.
     */
    BurstTermsRunner(DispatchLaterListener listener) {
        this.listener = listener;
    }

    /**
     * 
     * The concrete implementation used to run the threaded process.
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        listener.citeSpace
                .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The parsed value is discarded. A non-numeric threshold is reported here and ends run
        // before the dialog appears, with the default cursor restored.
        try {
            Double.parseDouble(listener.citeSpace.mainFrame.burstThresholdField.getText());
        } catch (NumberFormatException e) {
            listener.citeSpace
                    .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(null,
                    "The burst threshold must be a number.");
            return;
        }

        int result;
        Object[] options = { "noun phrases", "plain text" };
        // Only the first button returns 0. Closing the dialog returns -1, which falls to the else
        // branch, so it runs the plain-text source.
        int n = JOptionPane.showOptionDialog(null,
                "Two types of candidate terms are available. \n"
                + "Noun phrases are identified with part-of-speech tagging.\n"
                + "Plain text terms are identified by a sliding-window term selector.\n"
                + "Which source would you use?",
                "Choose Sources of Candidate Terms",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options,
                options[0]);
        if (n == 0) {
            result = listener.citeSpace.burstTermsFromNounPhrases();
        } else {
            result = listener.citeSpace.burstTermsFromPlainText();
        }

        // The cursor is restored before either outcome is reported.
        listener.citeSpace
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // Zero detected terms still counts as success; only a negative result is treated as
        // failure.
        if (result >= 0) {
            listener.citeSpace.mainFrame.logArea
                    .append(result + " burst terms detected.\n");

            CiteSpace app = listener.citeSpace;

            String projectName = app.mainFrame.networkPanel.currentProject.title;

            // Intervals are built only when none exist, one single-year Interval per year. For
            // example, 2000 to 2002 gives [2000,2000], [2001,2001] and [2002,2002]; a start after
            // the end leaves the list empty.
            if (app.intervals == null) {
                app.intervals = new ArrayList<Interval>();
                int startyear = TimeSlicerPanel.getStartYear();
                int endyear = TimeSlicerPanel.getEndYear();

                for (int y = startyear; y <= endyear; y++) {
                    app.intervals.add(new Interval(y, y));
                }
            }

            JOptionPane
            .showMessageDialog(null,
                    "Please follow the procedure described in the CiteSpace Manual sections 5.1.6.1 and 5.1.6.2.");
        } else {
            listener.citeSpace.mainFrame.logArea
            .append("Unable to generate burst terms. Please make sure that the project configurations are up to date and try again.\n");
        }
    }

}
