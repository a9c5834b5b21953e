package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/**
 * The MySQL tab on the local MariaDB server (login dbuser/dbpass in ~/.citespace/mysql.ini), opened as the
 * Quick Start launcher opens it and used through its menus and buttons on one small imported project.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DatabaseViewTest {
	static final String URL = "jdbc:mysql://localhost/", USER = "dbuser", PASS = "dbpass";
	static final String[] TAGGED = { "Graph_NN mining_NN of_IN citation_NN networks_NNS",
			"Citation_NN networks_NNS in_IN science_NN", "Mining_NN text_NN of_IN abstracts_NNS",
			"Citation_NN networks_NNS grow_VBP ._.", "Graph_NN mining_NN finds_VBZ clusters_NNS in_IN citation_NN networks_NNS ._.",
			"Science_NN maps_NNS show_VBP citation_NN networks_NNS ._.", "Text_NN mining_NN reads_VBZ abstracts_NNS ._." };
	static final String WOS = "FN Test\nVR 1.0\n"
			+ "PT J\nAU Smith, J\n   Doe, A\nAF Smith, John\n   Doe, Anna\nTI Graph mining of citation networks\nSO JOURNAL OF TESTS\n"
			+ "DT Article\nDE citation networks; graph mining\nAB Citation networks grow. Graph mining finds clusters in citation networks.\n"
			+ "C1 [Smith, John] Univ A, Dept X, Boston, MA 02115 USA.\nCR Brown A, 1999, J TEST, V1, P10\n   Green B, 2000, J TEST, V2, P20\n"
			+ "NR 2\nTC 5\nPY 2001\nVL 10\nBP 1\nEP 9\nUT WOS:000000000000001\nER\n\n"
			+ "PT J\nAU Smith, J\nAF Smith, John\nTI Citation networks in science\nSO JOURNAL OF TESTS\nDT Article\n"
			+ "AB Science maps show citation networks.\nC1 [Smith, John] Univ A, Dept X, Boston, MA 02115 USA.\n"
			+ "CR Brown A, 1999, J TEST, V1, P10\nNR 1\nTC 3\nPY 2001\nVL 10\nBP 11\nEP 19\nUT WOS:000000000000002\nER\n\n"
			+ "PT J\nAU Lee, K\n   Smith, J\nAF Lee, Kim\n   Smith, John\nTI Mining text of abstracts\nSO OTHER JOURNAL\nDT Review\n"
			+ "AB Text mining reads abstracts.\nC1 [Lee, Kim] Univ B, Seoul, South Korea.\nNR 0\nTC 0\nPY 2003\nVL 3\nBP 5\nEP 7\n"
			+ "UT WOS:000000000000003\nER\n\nEF\n";

	@TempDir
	static Path home;
	String savedHome, project = "dbviewtest" + System.currentTimeMillis() % 100000;
	boolean hadDatabase;
	DatabaseView view;

	@BeforeAll
	void importProject() throws Exception {
		savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		login("dbpass");
		File train = write(home, "train.txt", (String.join("\n", TAGGED) + "\n").repeat(20)).toFile();
		File model = home.resolve(".citespace/resources/wsj3t0-18-left3words/train-wsj-0-18.holder").toFile();
		model.getParentFile().mkdirs();
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", train.getPath(), "-tagSeparator", "_", "-model", model.getPath() });
		try (Connection c = DriverManager.getConnection(URL, USER, PASS); ResultSet rs = c.createStatement().executeQuery("SHOW DATABASES LIKE 'wos'")) {
			hadDatabase = rs.next();
		}
		Path data = write(home.resolve("data"), "download_1.txt", WOS).getParent();
		closeDialogs();
		view = open();
		click(view, JMenuItem.class, "Connect to MySQL");
		SwingUtilities.invokeAndWait(() -> {
			field(view, t -> "Project name".equals(t.getToolTipText())).setText(project);
			field(view, t -> home.toString().equals(t.getText())).setText(data.toString());
		});
		messages.clear();
		click(view, JButton.class, "Import");
		for (int i = 0; i < 300 && messages.stream().noneMatch(m -> m.startsWith("Records Uploaded: ")); i++) Thread.sleep(100);
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Records Uploaded: 3\n")), messages::toString);
	}

	@AfterAll
	void dropProject() throws Exception {
		System.setProperty("user.home", savedHome);
		if (view != null) SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(view).dispose());
		try (Connection c = DriverManager.getConnection(URL, USER, PASS); Statement s = c.createStatement()) {
			if (!hadDatabase) {
				s.executeUpdate("DROP DATABASE IF EXISTS wos");
				return;
			}
			List<String> tables = new ArrayList<>();
			try (ResultSet rs = s.executeQuery("SELECT table_name FROM information_schema.columns WHERE table_schema='wos' AND column_name='project'")) {
				while (rs.next()) tables.add(rs.getString(1));
			}
			for (String t : tables) try (PreparedStatement p = c.prepareStatement("DELETE FROM wos.`" + t + "` WHERE project=?")) {
				p.setString(1, project);
				p.executeUpdate();
			}
		}
	}

	@Test
	void countsRecordsAndRecordsByYear() throws Exception {
		click(view, JMenuItem.class, "Count Records");
		String counts = view.resultArea.getText();
		for (String line : new String[] { "articles: \t3\t", "authors:  \t5\t", "refs:     \t3\t", "keywords: \t2\t", "institutions:  \t3\t" })
			assertTrue(counts.contains(line + "\n"), () -> line + " in\n" + counts);
		click(view, JMenuItem.class, "Distribution of Records by Year");
		assertEquals("2001\t2\t\n2003\t1\t\n", view.resultArea.getText());
	}

	@Test
	void predefinedAndTypedQueries() throws Exception {
		click(view, JMenuItem.class, "Most Productive Authors");
		assertEquals("3\tSmith, John\t\n1\tDoe, Anna\t\n1\tLee, Kim\t\n", view.resultArea.getText());
		assertEquals("Mining text of abstracts\t\n", query("SELECT title FROM articles WHERE project='" + project + "' AND year=2003"));
		// bibliographic coupling counts the references two citing articles share: records 1 and 2 share Brown A, 1999
		SwingUtilities.invokeAndWait(() -> view.queryCombo.setSelectedIndex(19));
		assertEquals("* Document x Document Bibliographic Coupling", view.queryCombo.getSelectedItem());
		click(view, JButton.class, "Execute Query");
		assertEquals("1\tWOS:000000000000001\tWOS:000000000000002\t\n", view.resultArea.getText());
	}

	@Test
	void exportsTheSelectedRecordsAsWos() throws Exception {
		Path out = home.resolve("export");
		answer = out.toFile();
		try {
			SwingUtilities.invokeAndWait(() -> view.queryArea.setText("SELECT uid FROM articles WHERE project='" + project + "' AND year=2001"));
			click(view, JMenuItem.class, "Export the Selected Set");
		} finally {
			answer = null;
		}
		String wos = Files.readString(out.resolve("download_" + project + "_2_of_2.txt"));
		assertEquals(2, records(wos), wos);
		for (String part : new String[] { "AU Smith, John\n   Doe, Anna\n", "TI Graph mining of citation networks\n", "DE citation networks; graph mining\n",
				"CR Brown A, 1999, J TEST, V1, P10\n   Green B, 2000, J TEST, V2, P20\n", "NR 2\nTC 5\n", "UT WOS:000000000000001\n",
				"TI Citation networks in science\n", "PY 2001\n", "UT WOS:000000000000002\n" })
			assertTrue(wos.contains(part), () -> part + " in\n" + wos);
		assertFalse(wos.contains("Mining text of abstracts"), wos);
	}

	@Test
	void extractsNounPhrasesFromTitlesAndAbstracts() throws Exception {
		click(view, JMenuItem.class, "Extract Phrases from Titles/Abstracts");
		String sql = "SELECT type, phrase, count(*), sum(freq) FROM phrases WHERE project='" + project + "' GROUP BY type, phrase ORDER BY type, phrase";
		assertEquals("1\tcitation networks\t2\t2\t\n1\tgraph mining\t1\t1\t\n1\tmining text\t1\t1\t\n"
				+ "2\tcitation networks\t3\t3\t\n2\tgraph mining\t1\t1\t\n2\tscience maps\t1\t1\t\n2\ttext mining\t1\t1\t\n", query(sql));
		// content similarity counts the noun phrases two articles share: records 1 and 2 both have citation networks,
		// in 3 title and abstract rows of record 1 and 2 of record 2; record 3 shares none
		SwingUtilities.invokeAndWait(() -> view.queryCombo.setSelectedIndex(20));
		assertEquals("* Document x Document Content Similarity", view.queryCombo.getSelectedItem());
		click(view, JButton.class, "Execute Query");
		assertEquals("6\tWOS:000000000000001\tWOS:000000000000002\t\n", view.resultArea.getText());
	}

	@Test
	void wrongPasswordGivesTheLoginMessage() throws Exception {
		login("wrong");
		DatabaseView other = open();
		try {
			messages.clear();
			click(other, JMenuItem.class, "Connect to MySQL");
			String ini = home.resolve(".citespace").resolve("mysql.ini").toString();
			assertTrue(messages.get(0).startsWith("A problem encountered when attempting to connect your MySQL at localhost.\n"), messages::toString);
			assertTrue(messages.get(0).contains("username and password in " + ini + " are correct.\nhost: localhost\nuser: dbuser\npass: wrong"), messages::toString);
			assertTrue(messages.contains("Start your MySQL server and try again."), messages::toString);
		} finally {
			login("dbpass");
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(other).dispose());
		}
	}

	void login(String pass) throws Exception {
		write(home.resolve(".citespace"), "mysql.ini", "host\tlocalhost\nuser\t" + USER + "\npass\t" + pass + "\n");
	}

	/** Types a query in the query area and presses Execute Query. */
	String query(String sql) throws Exception {
		SwingUtilities.invokeAndWait(() -> view.queryArea.setText(sql));
		click(view, JButton.class, "Execute Query");
		return view.resultArea.getText();
	}

	/** The MySQL tab that the Quick Start launcher's button opens in its own window (the main window's Data menu opens the launcher). */
	static DatabaseView open() throws Exception {
		Object[] found = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			LauncherFrame launcher = new LauncherFrame();
			((JButton) find(launcher.getContentPane(), c -> c instanceof JButton && ((JButton) c).getText().endsWith(".DatabaseView"))).doClick(0);
			launcher.dispose();
			for (Window w : Window.getWindows())
				if (w instanceof JFrame && w.isVisible() && "Database Control Panel".equals(((JFrame) w).getTitle())
						&& ((JFrame) w).getContentPane().getComponent(0) instanceof DatabaseView)
					found[0] = ((JFrame) w).getContentPane().getComponent(0);
		});
		return (DatabaseView) found[0];
	}

	static void click(Container root, Class<? extends AbstractButton> type, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton b = (AbstractButton) find(root, c -> type.isInstance(c) && text.equals(((AbstractButton) c).getText()));
			assertTrue(b.isEnabled(), text);
			b.doClick(0);
		});
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
	}

	static JTextField field(Container root, Predicate<JTextField> p) {
		return (JTextField) find(root, c -> c instanceof JTextField && p.test((JTextField) c));
	}

	/** Depth first, menus included; null when nothing matches. */
	static Component find(Container root, Predicate<Component> p) {
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (p.test(c)) return c;
			if (c instanceof Container) {
				Component r = find((Container) c, p);
				if (r != null) return r;
			}
		}
		return null;
	}
}
