package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.media.Buffer;
import javax.media.ConfigureCompleteEvent;
import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

/**
 * Stand-in for the movie writer that came with the media framework's samples (no jar serves it):
 * hands a list of JPEG frame files to the framework's processor, which multiplexes them into a
 * QuickTime movie written by the framework's data sink.
 */
public final class MovieWriter implements ControllerListener, DataSinkListener {

	private int state;
	private boolean failed, sinkDone;

	/** A path that already starts with "file:" is taken as the URL; any other is a local file path. */
	static MediaLocator createSpec(String path) {
		return new MediaLocator(path.startsWith("file:") ? path : "file:" + new File(path).getAbsolutePath());
	}

	public boolean writeMovie(int width, int height, int frameRate, List files, MediaLocator out) {
		try {
			Processor p = Manager.createProcessor(new FrameSource(width, height, frameRate, files));
			p.addControllerListener(this);
			p.configure();
			if (!waitForState(Processor.Configured)) {
				return false;
			}
			p.setContentDescriptor(new ContentDescriptor(FileTypeDescriptor.QUICKTIME));
			TrackControl[] tracks = p.getTrackControls();
			Format[] formats = tracks[0].getSupportedFormats();
			if (formats == null || formats.length == 0) {
				return false;
			}
			tracks[0].setFormat(formats[0]);
			p.realize();
			if (!waitForState(Controller.Realized)) {
				return false;
			}
			DataSink sink = Manager.createDataSink(p.getDataOutput(), out);
			sink.addDataSinkListener(this);
			sink.open();
			p.start();
			sink.start();
			synchronized (this) {
				while (!sinkDone) {
					wait();
				}
			}
			sink.close();
			p.close();
			return !failed;
		} catch (Exception e) {
			return false;
		}
	}

	private synchronized boolean waitForState(int target) throws InterruptedException {
		while (state < target && !failed) {
			wait();
		}
		return !failed;
	}

	public synchronized void controllerUpdate(ControllerEvent e) {
		if (e instanceof ConfigureCompleteEvent || e instanceof RealizeCompleteEvent) {
			state = e.getSourceController().getState();
		} else if (e instanceof ResourceUnavailableEvent) {
			failed = true;
		} else if (e instanceof EndOfMediaEvent) {
			e.getSourceController().stop();
			e.getSourceController().close();
		}
		notifyAll();
	}

	public synchronized void dataSinkUpdate(DataSinkEvent e) {
		if (e instanceof EndOfStreamEvent || e instanceof DataSinkErrorEvent) {
			failed |= e instanceof DataSinkErrorEvent;
			sinkDone = true;
			notifyAll();
		}
	}

	/** The frame files as one pull stream of JPEG buffers. */
	private static final class FrameSource extends PullBufferDataSource implements PullBufferStream {

		private final List files;
		private final VideoFormat format;
		private int next;

		FrameSource(int width, int height, int frameRate, List files) {
			this.files = files;
			this.format = new VideoFormat(VideoFormat.JPEG, new Dimension(width, height), Format.NOT_SPECIFIED,
					Format.byteArray, frameRate);
		}

		public PullBufferStream[] getStreams() {
			return new PullBufferStream[] { this };
		}

		public boolean willReadBlock() {
			return false;
		}

		public void read(Buffer buf) throws IOException {
			if (next >= files.size()) {
				buf.setEOM(true);
				buf.setOffset(0);
				buf.setLength(0);
				return;
			}
			byte[] data = Files.readAllBytes(new File(String.valueOf(files.get(next++))).toPath());
			buf.setData(data);
			buf.setOffset(0);
			buf.setLength(data.length);
			buf.setFormat(format);
			buf.setFlags(buf.getFlags() | Buffer.FLAG_KEY_FRAME);
		}

		public Format getFormat() {
			return format;
		}

		public ContentDescriptor getContentDescriptor() {
			return new ContentDescriptor(ContentDescriptor.RAW);
		}

		public long getContentLength() {
			return LENGTH_UNKNOWN;
		}

		public boolean endOfStream() {
			return next >= files.size();
		}

		public Object[] getControls() {
			return new Object[0];
		}

		public Object getControl(String type) {
			return null;
		}

		public String getContentType() {
			return ContentDescriptor.RAW;
		}

		public void connect() {
		}

		public void disconnect() {
		}

		public void start() {
		}

		public void stop() {
		}

		public Time getDuration() {
			return DURATION_UNKNOWN;
		}
	}
}
