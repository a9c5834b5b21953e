/*
 * Case-insensitive key that also carries an optional video size, length and frame rate, where null
 * or -1 means unset. The constructor and copyFrom store copies of the Dimension, toString lists
 * only the values that are set, and equals adds size, length and frame rate to the superclass
 * comparison.
 */
package unnamed;

import java.awt.Dimension;

/**
 * Track key that also holds an optional video size, length and frame rate.
 */
public final class VideoTrack extends CaseInsensitiveKey {

	private Dimension size = null;

	/**
	 * A value of -1 means unset, and toString then leaves it out.
	 */
	private int length = -1;

	private float frameRate = -1;

	public VideoTrack(String text, Dimension size, int length, Class type, float frameRate) {

		this(text);

		if (size != null) {
			// Stores a copy, so later changes to the caller's Dimension do not alter this track.
			this.size = new Dimension(size);
		}
		this.length = length;
		this.type = type;
		this.frameRate = frameRate;

	}

	private VideoTrack(final String value) {
		super(value);
	}

	@Override
	public final Object clone() {
		// Builds a new track from the fields and then copyFrom carries over the rest of the
		// superclass state.
		final VideoTrack mte = new VideoTrack(super.text, size, length, type, frameRate);
		mte.copyFrom(this);
		return mte;
	}

	@Override
	public final void copyFrom(final CaseInsensitiveKey mte) {

		super.copyFrom(mte);
		final VideoTrack otherTrack = (VideoTrack) mte;

		// A null size in the source leaves this track's current size in place rather than clearing
		// it.
		if (otherTrack.size != null) {
			this.size = new Dimension(otherTrack.size);
		}

		this.length = otherTrack.length;
		this.frameRate = otherTrack.frameRate;
	}

	@Override
	public final String toString() {
		String changeMe = "";
		if (super.text != null) {
			changeMe += super.text.toUpperCase();
		} else {
			changeMe += "N/A";
		}
		if (size != null) {
			changeMe += (", " + size.width + "x" + size.height);
		}
		if (frameRate != -1) {
			// Truncates to one decimal place: 29.97 becomes 299 and then 29.9.
			changeMe += (", FrameRate=" + (int) (frameRate * 10) / 10f);
		}
		if (length != -1) {
			changeMe += (", Length=" + length);
		}
		if ((type != null) && (type != CaseInsensitiveKey.bytesClass)) {
			changeMe += (", " + type);
		}
		return (changeMe);
	}

	@Override
	public final boolean equals(final Object o) {
		if (o instanceof VideoTrack) {
			final VideoTrack other = (VideoTrack) o;
			// Two null sizes match, but a null size against a non-null one returns false.
			if ((this.size != null) && (other.size != null)) {
				if (!this.size.equals(other.size)) {
					return false;
				}
			} else if (this.size != other.size) {
				return false;
			}
			return (super.equals(o) && (this.length == other.length) && (this.frameRate == other.frameRate));
		}
		return (false);
	}
}
