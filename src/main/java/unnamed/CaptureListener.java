package unnamed;

import java.util.EventListener;

/**
 * Listens to the frames that the screen recorder captures.
 */
public interface CaptureListener extends EventListener {

	/** Called with each frame, before it is saved. */
	void frameCaptured(FrameEvent event);
}
