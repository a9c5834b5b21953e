/*
 * Downloads a zip archive chosen by configure and unpacks it under .citespace in the user's home
 * directory, showing a small window with a progress bar meanwhile. configure must be called before
 * the worker is executed, because it sets the URL, expected entry count and frame. doInBackground
 * then runs install off the event thread; its setProgress calls arrive at propertyChange as
 * progress events that move the bar, and done closes the window. Demo archives unpack into an
 * Examples subfolder, the configuration kit straight into .citespace. zipFiles is a separate
 * static helper that packs given files into a new archive.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

/**
 * Extract and install the helper files into the user's home directory.
 * 
 * 
 */
public final class ResourceInstaller extends SwingWorker implements
		PropertyChangeListener {

	/** The download location of the zip file. */
	private String downloadUrl;

	/** The title of the GUI frame. */
	private String title;
	
	/**
	 * Base of every install path, read once when the object is created.
	 */
	private String userHome = System.getProperty("user.home");
	
	/** The directory to be installed. */
	private File installDir = new File(userHome + File.separator + ".citespace");

	/**
	 * Built by configure, shown by install, hidden and disposed by done.
	 */
	private JFrame frame;
	private JPanel panel;

	/** The progress bar. */
	private JProgressBar progressBar;

	/** The most recent percentage. */
	private int percent;

	/** The number of entries in the zip file that have been processed. */
	private int entriesDone = 0;

	/** The number of entries in the zip file. */
	private int totalEntries = 1;

	/**
	 * Default constructor.
	 */
	public ResourceInstaller() {
		// The 0 to 100 range matches the values SwingWorker's setProgress accepts.
		this.progressBar = new JProgressBar(0, 100);
		this.progressBar.setValue(0);
		this.progressBar.setStringPainted(true);
		this.progressBar.setForeground(Color.blue);
		this.progressBar.setVisible(true);

		// Registers this object for its own property events, so progress updates reach the bar.
		addPropertyChangeListener(this);
	}

	/**
	 * Defines the convenient download URL.
	 * 
	 * @param type the type of the download
	 */
	public final void configure(String type) {

		// totalEntries is a fixed estimate of each archive's entry count, used only to turn
		// entries read into a percentage; the base URL can be replaced with the downloads.url
		// system property, and unknown types get the configuration kit with 147.
		switch (type) {
		case "WOS":
			this.downloadUrl = System.getProperty("downloads.url", "https://downloads.example") + "/citespace/current/install/WoS.zip";
			this.title = "  Downloading " + type + " Demo Files  ";
			this.totalEntries = 355;
			break;
		case "CNKI":
			this.downloadUrl = System.getProperty("downloads.url", "https://downloads.example") + "/citespace/current/install/CNKI.zip";
			this.title = "  Downloading " + type + " Demo Files  ";
			this.totalEntries = 2414;
			break;
		case "RESOURCES":
			this.downloadUrl = System.getProperty("downloads.url", "https://downloads.example") + "/citespace/current/install/configurationkit.zip";
			this.totalEntries = 4;
			this.title = "  Initializing CiteSpace  ";
			break;
		default:
			this.downloadUrl = System.getProperty("downloads.url", "https://downloads.example") + "/citespace/current/install/configurationkit.zip";
			this.totalEntries = 147;
			this.title = "  Initializing CiteSpace  ";
		}

		ResourceInstaller GUI = this;

		GUI.frame = new JFrame(GUI.title);

		// Closing the progress window ends the whole application.
		GUI.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		GUI.panel = new JPanel();
		GUI.panel.setLayout(new GridLayout(2, 1));
		GUI.panel.setOpaque(true); // content panes must be opaque

		JLabel label = new JLabel(GUI.title, SwingConstants.CENTER);
		label.setFont(new Font("Calibri", Font.BOLD, 18));
		label.setOpaque(true);
		label.setForeground(Color.white);
		label.setBackground(new Color(204, 0, 255));

		GUI.panel.add(label);
		GUI.panel.add(GUI.progressBar);

		GUI.frame.setContentPane(GUI.panel);

		GUI.frame.setLocationRelativeTo(null);
	}

	/**
	 * Install the network resource.
	 * 
	 * @return nothing
	 */
	private Void install() {

		// Must precede pack, because decorations can't be changed once the frame is displayable.
		frame.setUndecorated(true);
		
		this.frame.pack();
		this.frame.setVisible(true);

		setProgress(0);

		FileOutputStream output;
		this.entriesDone = 0;
		String destination = this.userHome + File.separator + ".citespace";

		try {

			File installFolder = new File(destination);
			if (!installFolder.exists()) {
				// Create the new directory
				if (!installFolder.mkdir()) {
					// A failed mkdir only shows a warning; the download still goes ahead.
					JOptionPane.showMessageDialog(null, "Fail to create a new directory: "
							+ installFolder.getAbsolutePath());
				}
			}

			// Creation of the example folder for the demo files.
			if (!this.downloadUrl.equals(System.getProperty("downloads.url", "https://downloads.example") + "/citespace/current/install/configurationkit.zip")) {
				// Any archive other than the configuration kit is a demo set and goes into an
				// Examples subfolder.
				destination = this.userHome + File.separator
						+ ".citespace" + File.separator + "Examples";

				installFolder = new File(destination);
				if (!installFolder.exists()) {
					// Create the new directory
					if (!installFolder.mkdir()) {
						JOptionPane.showMessageDialog(null, "Fail to create a new directory: "
								+ installFolder.getAbsolutePath());
					}
				}
			}

			URL downloadModel = new URI(this.downloadUrl).toURL();
			
			try (ZipInputStream reader = new ZipInputStream(
					downloadModel.openStream())) {
			final int BUFFER = 1024;

			byte[] buffer = new byte[BUFFER];

			ZipEntry entry;

			Set<String> directoryList = new TreeSet<String>();

			while ((entry = reader.getNextEntry()) != null) {

				String w = entry.getName();
				this.entriesDone++;

				// An entry whose name resolves outside the destination, such as one starting with
				// ../, is skipped without writing anything.
				if (!isWithin(new File(destination), new File(destination + File.separator + w))) {
					reader.closeEntry();
				} else if (entry.isDirectory()) {
					this.installDir = new File(destination + File.separator + w);
					// create folder if needed
					if (!this.installDir.exists()) {
						if (!this.installDir.mkdirs()) {
							System.err
									.println("Failed to create a new directory: "
											+ this.installDir.getAbsolutePath());
							// A directory that can't be created stops the whole install; done
							// still runs and closes the window.
							return null;
						}
					}
					directoryList.add(this.installDir.getAbsolutePath());
				} else {

					File target = new File(destination + File.separator
							+ w);
					if (target.getParent() == null && target.isDirectory()) {
						break;
					}
					File parentDir = target.getParentFile();
					// Parents are created here as well, since a file entry may come before or
					// without its directory entry.
					if (parentDir != null && !parentDir.exists()) {
						parentDir.mkdirs();
					}
					output = new FileOutputStream(target);

					try {
						int len = 0;
						// read returns -1 at the end of the current entry, which ends the copy for
						// this file.
						while ((len = reader.read(buffer, 0, BUFFER)) >= 0) {
							output.write(buffer, 0, len);
						}
					} finally {
						// Close this entry
						output.close();
					}
					reader.closeEntry();
				}

				// Percentage from entries seen so far: 71 of 355 WOS entries gives 7100 / 355 =
				// 20; the min keeps it within setProgress's 0 to 100 range if the archive holds
				// more entries than expected.
				this.percent = (this.entriesDone * 100) / this.totalEntries;
				// update progress bar
				setProgress(Math.min(this.percent, 100));
			}
			}
		} catch (Exception e) {
			// Any failure, including network errors, can leave a partial install, so the message
			// tells the user how to reset it.
			JOptionPane.showMessageDialog(
							null,
							"CiteSpace is not fully initialized. You can still use CiteSpace, but you should \n"
									+ "complete the following manually:\n"
									+ "1. Remove the folder "
									+ System.getProperty("user.home")
									+ File.separator + ".citespace\n"
									+ "2. Restart CiteSpace");

			if (AppSettings.debugLogging) {
				e.printStackTrace();
			}

		}

		return null;
	}

	/**
	 * Tells whether the target file lies inside the base directory.
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		// Canonical paths resolve .. and symbolic links before comparing; the separator is
		// appended so a sibling such as .citespace2 doesn't count as inside .citespace.
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	/**
	 * Zips the given list of files to a single zip file.
	 * 
	 * @param fileNames
	 *            filenames including paths
	 * @param zipFileName
	 *            the output full path filename
	 */
	public static void zipFiles(String[] fileNames, String zipFileName) {
		// Each file is stored under its given path as the entry name. An IOException stops at that
		// file and prints a message, and try-with-resources closes the streams, leaving the
		// archive with the files written before it.
		byte[] buff = new byte[1024];
		try {
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName))) {
				for (int i = 0; i < fileNames.length; i++) {
					try (FileInputStream fin = new FileInputStream(fileNames[i])) {
						out.putNextEntry(new ZipEntry(fileNames[i]));
						int len;
						while ((len = fin.read(buff)) > 0) {
							out.write(buff, 0, len);
						}
						out.closeEntry();
					}
				}
			}
		} catch (IOException e) {
			System.err.println("Failed to create zip file: " + zipFileName
					+ " (" + e.getMessage() + ")");
		}
	}

	/**
	 * Invoked when task's progress property changes.
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		// Only progress events move the bar; SwingWorker also fires state events to this listener.
		if ("progress" == evt.getPropertyName()) {
			int progress = (Integer) evt.getNewValue();
			this.progressBar.setValue(progress);
		}
	}

	/**
	 * Executed on the event dispatching thread.
	 */
	@Override
	public final void done() {
		// Runs after install returns, whether it finished, failed or stopped early.
		Toolkit.getDefaultToolkit().beep();
		this.frame.setVisible(false);
		this.frame.dispose();
	}

	/**
	 * Executed on a background thread.
	 */
	@Override
	public final Object doInBackground() {
		return install();
	}
}
