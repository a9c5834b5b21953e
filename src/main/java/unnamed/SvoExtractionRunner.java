/*
 * Launches a fixed jar with the java command on a background thread, sending its merged output and
 * error streams to tmp.txt in the working directory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class SvoExtractionRunner {
	public SvoExtractionRunner() {
		String[] commandLine = {"java", "-jar", "D:\\Dropbox\\Software\\Consyn\\ConsynSVOExtraction\\dist\\ConsynSVOExtraction.jar"};
		new Thread(() -> {
		try {
			ProcessBuilder pb = new ProcessBuilder(commandLine);
			pb.redirectErrorStream(true);
			File output = new File("tmp.txt");
			pb.redirectOutput(ProcessBuilder.Redirect.to(output));
			Process p = pb.start();
			// Only the worker thread waits here, so the constructor returns at once. The
			// completion message prints after the process exits, whatever its exit code.
			p.waitFor();
			System.err.println("SVOExtraction: Completed!");
		} catch (IOException | InterruptedException e) {
			System.err.println("SVOExtraction: " + e.getMessage());
		}
		}).start();
	}
}
