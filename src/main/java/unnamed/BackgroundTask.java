package unnamed;

/**
 * Work done on a thread of its own: start() runs call() there. The thread is kept in threadVar
 * so that it can be interrupted and cleared.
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
  }

  /** The work. */
  public abstract Object call();

  public void start() {
    Thread t = threadVar.getThread();
    if (t != null) {
      t.start();
    }
  }
}
