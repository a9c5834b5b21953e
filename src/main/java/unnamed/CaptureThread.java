/*
 * Captures the screen on a background thread until ScreenRecorder.recording is cleared. Each pass
 * grabs the rectangle set in ScreenSettings, hands the frame to every listener in
 * ScreenRecorder.listeners, and saves it as a JPEG whose path is appended to
 * ScreenRecorder.savedFiles. The do-while takes at least one frame even if the flag is already
 * false.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.util.List;

public final class CaptureThread extends Thread {

  /**
   * Captures Robot's images
   */
  CaptureThread() {
    super();
  }

  /**
   * Starts screen capture until recording flag is false
   */
  @Override
  public final void run() {

    try {
      Robot robot = new Robot();
      do {
        SerializableImage inputImage = new SerializableImage(robot
            .createScreenCapture(new Rectangle(ScreenSettings.getCropX(),
                ScreenSettings.getCropY(), ScreenSettings
                .getScreenWidth(), ScreenSettings
                .getScreenHeight())));
        FrameEvent event = new FrameEvent(this, inputImage);
        for (CaptureListener listener : (List<CaptureListener>) ScreenRecorder.listeners) {
          listener.frameCaptured(event);
        }
        // Frames go into a per-recording folder named after outputName without ".mov", so
        // "demo.mov" saves under <frameDirectory>/demo/.
        ScreenRecorder
            .savedFiles
            .add(ImageSaver
                .saveImage(
                    inputImage,
                    new File(
                        ScreenSettings
                            .getFrameDirectory()
                            .getAbsolutePath()
                            + File.separatorChar
                            + ScreenRecorder.outputName
                            .replace(".mov",
                                ""))));
        // The frame rate setting is used as a pause in milliseconds; the default of 50 gives at
        // most about 20 frames per second.
        Thread.sleep(ScreenSettings.getFrameRate());
      } while (ScreenRecorder.recording);

    } catch (Exception e) {
      // This also ends the loop when ScreenRecorder.stop interrupts the sleep.
      ScreenRecorder.recording = false;
    }
  }
}
