/*
 * Controls recording through static state that it shares with CaptureThread: the recording flag,
 * the saved frame paths, the output name and the listeners. start sizes the capture area, names
 * the output and launches the capture thread. stop clears the flag, waits for at least one saved
 * frame, writes the frames into a movie with MovieWriter and deletes the frame folder. Calling
 * stop while not recording returns null.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.media.MediaLocator;

/**
 * Screen Recorder class
 */
 public final class ScreenRecorder {

  /**
   * Read by CaptureThread's loop; CaptureThread also clears it when capture fails.
   */
  static boolean recording = false;
  /**
   * Paths of the saved frames in capture order; each start replaces it with a new list.
   */
  static List savedFiles;
  static String outputName ="output.mov";
  private static CaptureThread captureThread;

  /**
   * Every entry is called once per frame on the capture thread.
   */
  static List listeners = new ArrayList();

  /**
   * Stops recording and writes captured images into a multimedia
   *
   * @return generated multimedia's filename
   */
  public static String stop() {
    String fileName = null;
    if (recording) {
      recording = false;
      if (captureThread.isAlive()) {
        new Date().getTime();
        // Waits until at least one frame exists, so the movie is never written from an empty list.
        while (savedFiles.isEmpty()) {
          try {
            Thread.sleep(ScreenSettings.getFrameRate());
          } catch (InterruptedException e) {
          }
        }
        // Interrupting the sleep makes CaptureThread catch the exception and end.
        captureThread.interrupt();
      }
      // A snapshot, so any frames the capture thread adds afterwards do not change the list being
      // written.
      List filesList = new ArrayList(savedFiles);
      fileName = null;

      MovieWriter v = new MovieWriter();
      if (!ScreenSettings.getOutputDirectory().exists()) {
        ScreenSettings.getOutputDirectory().mkdirs();
      }
      MediaLocator out = MovieWriter.createSpec(ScreenSettings.getOutputDirectory().getPath()
          + File.separatorChar + outputName);
      // The rate argument converts the pause into frames per second: a 50 ms pause gives 20, and
      // 100 ms gives 10.
      boolean fileSaved = v.writeMovie(ScreenSettings.getScreenWidth(),
          ScreenSettings.getScreenHeight(), 1000 / ScreenSettings.getFrameRate(),
          filesList, out);
      // The returned name stays null if writing the movie failed.
      if (fileSaved) {
        fileName = ScreenSettings.getOutputDirectory().getAbsolutePath()
            + File.separatorChar + outputName;
      }

      ScreenSettings.isCropped();
      // Deletes the per-recording frame folder that CaptureThread wrote to, such as "demo" for
      // "demo.mov".
      deleteRecursively(new File(ScreenSettings.getFrameDirectory().getAbsolutePath() + File.separatorChar + outputName.replace(".mov", "") ));
    }
    return fileName;
  }

  /**
   * Starts recording screen activity
   *
   * @param fileName name of the generated file
   */
  public static void start(String fileName) {
    // A call made while already recording is ignored.
    if (!recording) {
      if (!ScreenSettings.getFrameDirectory().exists()) {
        ScreenSettings.getFrameDirectory().mkdirs();
      }
      if (ScreenSettings.isFitToScreen()) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ScreenSettings.setScreenWidth((int) screenSize.getWidth());
        ScreenSettings.setScreenHeight((int) screenSize.getHeight());
        ScreenSettings.refreshScreenSize();
      } else {
        // Shrinks the area so that it ends at the screen edge; with cropX 0, a width of 3000 and a
        // 1920-wide screen, the width becomes 1920.
        if (ScreenSettings.getCropX() + ScreenSettings.getScreenWidth() > Toolkit
            .getDefaultToolkit().getScreenSize().getWidth()) {
          ScreenSettings.setScreenWidth((int) (Toolkit
              .getDefaultToolkit().getScreenSize().getWidth() - ScreenSettings
              .getCropX()));
        }
        if (ScreenSettings.getCropY() + ScreenSettings.getScreenHeight() > Toolkit
            .getDefaultToolkit().getScreenSize().getHeight()) {
          ScreenSettings.setScreenHeight((int) (Toolkit
              .getDefaultToolkit().getScreenSize().getHeight() - ScreenSettings
              .getCropY()));
        }
      }
      outputName = fileName;
      // Adds the extension when it is missing, so "demo" becomes "demo.mov".
      if (!fileName

          .endsWith(".mov")) {
        outputName = outputName + ".mov";
      }
      recording = true;
      savedFiles = new ArrayList();
      new Date().getTime();
      captureThread = new CaptureThread();
      captureThread.start();
    }
  }

  /**
   * Deletes a file, or a directory together with its contents
   *
   * @param file directory or file to delete
   * @return success status
   */
  private static boolean deleteRecursively(File file) {
    // Clears the contents depth first, because a directory that still holds files can't be
    // deleted. The result comes from the last delete alone, so a missing file gives false.
    if (file.exists()) {
      File[] subfiles = file.listFiles();
      if (subfiles != null)
        for (int i = 0; i < subfiles.length; i++) {
          if (subfiles[i].isDirectory()) {
            deleteRecursively(subfiles[i]);
          } else {
            subfiles[i].delete();
          }
        }
    }
    return (file.delete());
  }
}
