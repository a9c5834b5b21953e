package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: writes export files, reads converted output, points a tab at its folders, closes dialogs. */
final class ConverterFixture {
	private static Thread closer;
	/** The file the closer picks in a file chooser; null cancels the chooser. */
	static volatile File answer;
	/** The answers, in order, of the input dialogs; when none is left, the closer disposes them. */
	static final java.util.Queue<String> inputs = new java.util.concurrent.ConcurrentLinkedQueue<>();
	/** The answer (JOptionPane.YES_OPTION, an option's text, ...) the closer gives the next confirm dialog; null disposes it. */
	static volatile Object confirm;
	/** The messages of the option panes the closer has disposed, in order. */
	static final List<String> messages = new CopyOnWriteArrayList<>();

	/** Starts, once, a daemon thread that disposes the message dialogs the converters show and answers choosers. */
	static synchronized void closeDialogs() {
		if (closer != null) return;
		closer = new Thread(() -> {
			while (true) {
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
				for (Window w : Window.getWindows()) {
					if (!(w instanceof JDialog && w.isVisible())) continue;
					Component c = ((JDialog) w).getContentPane().getComponentCount() > 0 ? ((JDialog) w).getContentPane().getComponent(0) : null;
					File f = answer;
					if (c instanceof JFileChooser && f != null)
						SwingUtilities.invokeLater(() -> { ((JFileChooser) c).setSelectedFiles(new File[] { f }); ((JFileChooser) c).approveSelection(); });
					else if (c instanceof JOptionPane && ((JOptionPane) c).getWantsInput() && !inputs.isEmpty())
						SwingUtilities.invokeLater(() -> {
							JOptionPane p = (JOptionPane) c;
							if (p.getValue() != JOptionPane.UNINITIALIZED_VALUE || inputs.isEmpty()) return;
							p.setInputValue(inputs.poll());
							p.setValue(JOptionPane.OK_OPTION);
						});
					else if (c instanceof JOptionPane && !((JOptionPane) c).getWantsInput() && ((JOptionPane) c).getOptionType() != JOptionPane.DEFAULT_OPTION && confirm != null) {
						Object yes = confirm;
						confirm = null;
						SwingUtilities.invokeLater(() -> ((JOptionPane) c).setValue(yes));
					} else {
						if (c instanceof JOptionPane) messages.add(String.valueOf(((JOptionPane) c).getMessage()));
						w.dispose();
					}
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	static Path write(Path dir, String name, String text) throws IOException {
		Files.createDirectories(dir);
		return Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8);
	}

	/** All files of a folder, in name order, as one text. */
	static String readAll(Path dir) throws IOException {
		StringBuilder sb = new StringBuilder();
		try (Stream<Path> s = Files.list(dir).sorted()) {
			for (Path p : (Iterable<Path>) s::iterator)
				sb.append(Files.readString(p, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/** Number of records (ER lines) in WoS text. */
	static int records(String wos) {
		return wos.split("(?m)^ER\\s*$", -1).length - 1;
	}

	/** Sets a private field, as the tab's own widgets would. */
	static void set(Object o, String name, Object value) throws ReflectiveOperationException {
		Class<?> c = o.getClass();
		Field f = null;
		for (; f == null; c = c.getSuperclass()) {
			try { f = c.getDeclaredField(name); } catch (NoSuchFieldException e) { if (c == Object.class) throw e; }
		}
		f.setAccessible(true);
		f.set(o, value);
	}

	/** Sets the input and output folders of a tab's DataDirectoryChooser field "directoryPanel". */
	static void dirs(Object tab, Path in, Path out) throws ReflectiveOperationException {
		DataDirectoryChooser d = new DataDirectoryChooser();
		d.setInputDirectory(in.toFile());
		d.setOutputDirectory(out.toFile());
		set(tab, "directoryPanel", d);
		out.toFile().mkdirs();
	}
}
