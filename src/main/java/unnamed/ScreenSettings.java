package unnamed;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;

public final class ScreenSettings {
	
	private static int screenWidth=computeTotalWidth();
	
	private static int screenHeight=computeTotalHeight();
	
	private static boolean fitToScreen=true;
	
	private static int frameRate=50;
	
	private static File defaultDirectory;
	
	private static File frameDirectory = defaultDirectory = (System.getProperty("java.io.tmpdir")!=null)? new File(System.getProperty("java.io.tmpdir")):new File(".");
	
	private static File outputDirectory = defaultDirectory;
	
	/**
     * @return the screenWidth
     */
    public static int getScreenWidth() {
		return screenWidth;
	}
	public static void setScreenWidth(int screenWidth) {
		if ((ScreenSettings.screenWidth < 0) || (screenWidth > computeTotalWidth())) {
			return;
		}
		ScreenSettings.screenWidth = screenWidth;
		if (screenWidth < computeTotalWidth()) {
			fitToScreen = false;
		}
	}
	/**
	 * @return the screenHeight
	 */
	public static int getScreenHeight() {
		return screenHeight;
	}
	/**
	 * @param screenHeight the screenHeight to set
	 */
	public static void setScreenHeight(int screenHeight) {
		if (((ScreenSettings.screenHeight < 0)) || (screenHeight > computeTotalHeight())) {
			return;
		}
		ScreenSettings.screenHeight = screenHeight;
		if (screenHeight < computeTotalHeight()) {
			fitToScreen = false;
		}
	}
	
	/**
	 * Checks if crop settings are enabled; cropping is not supported
	 * @return always false
	 */
	public static boolean isCropped() {
		return false;
	}
	
	public static void resetSettings() {
	}
	
	/**
	 * @return the fitToScreen flag
	 */
	public static boolean isFitToScreen() {
		return fitToScreen;
	}
	/**
	 * Sets the fitToScreen flag
	 */
	public static void setFitToScreen() {
		fitToScreen = true;
	}
	/**
	 * @return the cropX
	 */
	public static int getCropX() {
		return 0;
	}
	/**
	 * @return the cropY
	 */
	public static int getCropY() {
		return 0;
	}
	/**
	 * Retrieves the Frame Rate
	 *
	 * @return the Frame Rate
	 */
	public static int getFrameRate() {
		return frameRate;
	}
	/**
	 * Raises the Frame Rate to 100.
	 */
	public static void raiseFrameRate() {
		frameRate = 100;
	}
	
	/**
	 * Returns the directory where captured frames are stored
	 *
	 * @return the frame directory
	 */
	public static File getFrameDirectory() {
		return frameDirectory;
	}
	/**
	 * Computes the total screen size of all devices; the results are not stored
	 */
	public static void refreshScreenSize(){
		computeTotalWidth();
		computeTotalHeight();
	}
	/**
	 * Returns the current video recording output directory
	 * @return file
	 */
	public static File getOutputDirectory(){
		return outputDirectory;
	}
	/**
	 * Set the current video recording output directory
	 * @param file output directory
	 */
	public static void setOutputDirectory (File file){
		ScreenSettings.outputDirectory = file;
	}
	/**
	 * Computes the Total Width
	 *
	 * @return the Total Width
	 */
	private static int computeTotalWidth() {
		int totalWidth = 0;
		GraphicsDevice[] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		Rectangle BOUNDS;
		BOUNDS = new Rectangle();
		for (GraphicsDevice gdc:gs) {
			BOUNDS = gdc.getDefaultConfiguration().getBounds();
			totalWidth= totalWidth+BOUNDS.width;
		}
		return totalWidth;
	}

	/**
	 * Computes the Total Height
	 *
	 * @return the Total Height
	 */
	private static int computeTotalHeight() {
		int totalHeight = 0;
		GraphicsDevice[] gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		Rectangle BOUNDS=new Rectangle();
		for (GraphicsDevice gdc:gs){
			BOUNDS = gdc.getDefaultConfiguration().getBounds();
			totalHeight= totalHeight+BOUNDS.height;
		}
		return totalHeight;
	}
}
