package unnamed;

import java.util.ArrayList;

/**
 * Raw jpeg image format
 */
public final class RawMovieTrack extends BaseDescriptor {

  private MovieTrackState[] tracks = new MovieTrackState[1];

  /**
   * Creates a track for the given frames
   */
  RawMovieTrack(final int width, final int height, final int frameRate, final ArrayList frames) {
    super();
    tracks[0] = new MovieTrackState(width, height, frameRate, frames);
  }

  /**
   * Describes movie format
   *
   * @return string
   */
  @Override
  public final String describe() {
    return "raw";
  }
}
