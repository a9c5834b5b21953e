package unnamed;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

final class ImageSaver {

	/**
	 * Saves an image into the specified directory
	 * @param inputImage the image to save
	 * @param inputDirectory the destination directory
	 * @return the saved image's filename
	 */
	public static String saveImage(final SerializableImage inputImage, final File inputDirectory) throws IOException {
		if (!(inputDirectory.exists())) {
			inputDirectory.mkdirs();
		}
		final String name = inputDirectory.getAbsolutePath() + File.separatorChar + System.currentTimeMillis() + ".jpeg";
		ImageIO.write(inputImage.image, "jpeg", new File(name));
		return name;
	}
}
