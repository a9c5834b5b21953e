package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

/**
 * Class SerializableImage allows BufferedImage serialization
 */
public final class SerializableImage implements Serializable {

  private static final long serialVersionUID = 2843139292448505412L;

  public BufferedImage image;

  /**
   * Wraps the given image
   */
  public SerializableImage(final BufferedImage image) {
    super();
    this.image = image;
  }

  /**
   * Writes the image as JPEG bytes, or as PNG bytes when no JPEG writer takes it, as for an image
   * with an alpha channel
   *
   * @param out the output stream
   */
  private void writeObject(final ObjectOutputStream out) throws IOException {
    final ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
    if (!ImageIO.write(image, "jpg", byteOutputStream))
      ImageIO.write(image, "png", byteOutputStream);
    byteOutputStream.flush();
    final byte[] bytes = byteOutputStream.toByteArray();
    byteOutputStream.close();
    out.writeObject(bytes);
  }

  /**
   * Reads the object
   *
   * @param in the input stream
   */
  private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    image = ImageIO.read(new ByteArrayInputStream(
        (byte[]) in.readObject()));
  }
}
