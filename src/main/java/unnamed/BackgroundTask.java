package unnamed;

import javax.swing.SwingUtilities;

/**
 * Work done on a thread of its own: start() runs call() there, then refreshView() on the event
 * thread. The thread is kept in threadVar so that it can be interrupted and cleared.
 */
public abstract class BackgroundTask {
  final ThreadVar threadVar;

  static final class ThreadVar {
    private Thread thread;

    ThreadVar(Thread t) {
      thread = t;
    }

    synchronized Thread getThread() {
      return thread;
    }

    synchronized void clear() {
      thread = null;
    }
  }

  public BackgroundTask() {
    threadVar = new ThreadVar(new Thread(this::work));
  }

  private void work() {
    try {
      call();
    } finally {
      threadVar.clear();
    }
    SwingUtilities.invokeLater(this::refreshView);
  }

  /** The work. */
  public abstract Object call();

  /** Shows the result of the work; runs on the event thread after call(). */
  public void refreshView() {
  }

  public void start() {
    Thread t = threadVar.getThread();
    if (t != null) {
      t.start();
    }
  }
}
