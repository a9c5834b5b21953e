/*
 * Shows a small undecorated window with a message and a 0 to 100 progress bar while a SwingWorker
 * task runs, then beeps and disposes it when the task ends. The task registers itself as its own
 * property listener, so each setProgress call from the worker moves the bar on the event thread. A
 * caller calls show first, then execute, and can block with waitUntilDone while events keep
 * flowing. runTask is a timed demo meant to be replaced by a subclass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Uses the raw SwingWorker type, so doInBackground returns Object.
 */
public class ProgressTask extends SwingWorker implements PropertyChangeListener {

  private JProgressBar progressBar;
  private JPanel panel;
  private JFrame frame;
  private JLabel messageLabel;

  public ProgressTask() {
    this.progressBar = new JProgressBar(0, 100);
    progressBar.setValue(0);
    progressBar.setStringPainted(true);
    progressBar.setForeground(Color.blue);
    progressBar.setVisible(true);

    // SwingWorker notifies its listeners on the event thread, so propertyChange can touch the bar
    // directly.
    addPropertyChangeListener(this);
  }

  /**
   * Must run before the task finishes, because done hides and disposes the frame created here.
   */
  public final void show(String message) {
    frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    panel = new JPanel();
    // Two rows: the message label on top and the progress bar below.
    panel.setLayout(new GridLayout(2, 1));
    panel.setOpaque(true);
    messageLabel = new JLabel(message, JLabel.CENTER);
    messageLabel.setFont(new Font("Calibri", Font.BOLD, 18));
    messageLabel.setOpaque(true);
    messageLabel.setForeground(Color.white);
    messageLabel.setBackground(new Color(204, 0, 255));
    panel.add(messageLabel);
    panel.add(progressBar);

    frame.setContentPane(panel);

    frame.setUndecorated(true);
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
  /**
   * Invoked when task's progress property changes.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // SwingWorker also fires "state" changes, so only "progress" events move the bar.
    if (evt.getPropertyName().equals("progress")) {
      int progress = (Integer) evt.getNewValue();
      progressBar.setValue(progress);
    }
  }

  /**
   * Returns when the task is done. Meanwhile a secondary loop goes on dispatching events, so a
   * caller on the event thread leaves the windows and the progress bar painting.
   */
  public final void waitUntilDone() {
    SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    // The listener fires on any later property change, such as a progress update or the change of
    // state at the end, and exits the loop once the task reports done.
    addPropertyChangeListener(e -> {
      if (isDone()) loop.exit();
    });
    // Skipping enter when already done avoids waiting for an event that will not come.
    if (!isDone()) loop.enter();
  }

  /**
   * Overrides SwingWorker#done(). Invoked automatically when task completes.
   */
  @Override
  public void done() {
    Toolkit.getDefaultToolkit().beep();
    frame.setVisible(false);
    frame.dispose();
  }

  /**
   * Sleeps 50 ms for each of 100 steps, about five seconds in all, raising progress by one each
   * step.
   */
  public Void runTask() {
    // Demo purposes, just execute a task that has a progressbar.
    int progress = 0;
    long start = System.currentTimeMillis();

    setProgress(0);
    while (progress++ < 100) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        // cancelled: stop the loop
        Thread.currentThread().interrupt();
        // Restores the interrupt flag so the worker thread still sees the cancellation, and skips
        // the closing message.
        return null;
      }
      // The expression equals progress itself, which is at most 100 since the loop stops after the
      // value 100.
      setProgress(Math.min(progress * 100 / 100, 100));
    }

    long stop = System.currentTimeMillis();
    // The dialog is posted to the event thread because this method runs on the worker thread;
    // integer division turns 5043 ms into 5 seconds.
    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null,
      "Demo: Time taken: " + (stop - start) / 1000 + " seconds.\n" +
        "Please extend the class and overwrite the doInBackground() method.\n"));

    return null;
  }

  @Override
  public Object doInBackground() {
    return runTask();
  }

}
