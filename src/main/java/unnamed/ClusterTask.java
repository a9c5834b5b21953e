/*
 * Runs as a background task that shows the selected article's record in the view's annotation
 * window, runs that window on a thread of its own, and hides the window once that thread ends; any
 * exception is printed and call returns null.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

final class ClusterTask extends BackgroundTask {

  private GraphView owner;

  ClusterTask(GraphView view) {
    this.owner = view;
  }

  @Override
  public final SpringLayoutListener call() {
    try {
      GraphView view = this.owner;
      ArticleRecord record = view.selection.article;

      view.annotationWindow.showRecord(record);
      view.annotationWindow.setVisible(true);

      Thread t;
      try {
        t = new Thread(view.annotationWindow);
        t.start();
        // join blocks this task until the window's run method returns, so the window is hidden
        // only afterwards.
        t.join();

        ArticleRecord rec2 = view.annotationWindow.record;

        view.annotationWindow.setVisible(false);
      } catch (InterruptedException ex) {
        Logger.getLogger(AnnotationWindow.class.getName())
                  .log(Level.SEVERE, null, ex);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }
} // ClusterTask ends here
