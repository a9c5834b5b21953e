package unnamed;

import java.util.EventObject;

/**
 * A screen frame captured by the recorder.
 */
public final class FrameEvent extends EventObject {

	public final SerializableImage image;

	public FrameEvent(Object source, SerializableImage image) {
		super(source);
		this.image = image;
	}
}
