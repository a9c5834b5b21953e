/*
 * Holds one track's frame list and size, with a VideoTrack built for JPEG frames of that size at
 * the given frame rate.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

final class MovieTrackState {
	private ArrayList frames;
	
	private int width;
	
	private int height;
	
	private VideoTrack encoder;
	
	private int frameIndex=0;
	
	private boolean closed=false;
	
	public MovieTrackState(int width, int height, int frameRate, ArrayList frames) {
		super();
		this.width=width;
		this.height=height;
		this.frames=frames;
		
		encoder=new VideoTrack("jpeg", new Dimension(width,height), -1, CaseInsensitiveKey.bytesClass, frameRate);
	}
}
