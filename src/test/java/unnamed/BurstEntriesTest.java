package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/**
 * Burst detection from two of its entries (run under Xvfb, with MariaDB on localhost): the
 * citation bursts of the network's nodes, and the database window. In ten years of ten records a
 * year, "graphene" is in one record a year, but in eight in 2005-2007; "network" and "citation"
 * are in five records every year; the titles of the graphene records name it. The main window's
 * burst terms are off in the Basic edition, so that test calls what the Advanced edition's button
 * runs.
 */
class BurstEntriesTest {
	static final String DB = "burst_entries_test";

	@TempDir
	Path home;
	private RunFixture fx;
	private CiteSpace cs;

	static int graphene(int year) {
		return year >= 2005 && year <= 2007 ? 8 : 1;
	}

	@BeforeEach
	void setUp() throws Exception {
		fx = new RunFixture(home);
	}

	@AfterEach
	void tearDown() throws Exception {
		fx.close();
	}

	/** The main window on a project of the hundred records and their keywords; one slice a year. */
	private void openProject() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int y = 2001; y <= 2010; y++) {
			for (int i = 0; i < 10; i++) {
				boolean g = i >= 10 - graphene(y);
				String word = i % 2 == 0 ? "network" : "citation";
				sb.append("PT J\nAU Writer, Q\nTI ").append(g ? "Graphene sheets" : "Paper").append("\nSO TEST JOURNAL\nDE ").append(word)
						.append(g ? "; graphene" : "").append("\nPY ").append(y).append("\nUT WOS:").append(y * 100 + i).append("\nER\n\n");
			}
		}
		fx.records(sb);
		cs = fx.open("Bursts", 2001, 2010);
	}

	@Test
	void theNetworkRunGivesTheBurstingNodeItsBurst() throws Exception {
		openProject();
		SwingUtilities.invokeAndWait(() -> {
			cs.mainFrame.keywordButton.doClick();
			cs.mainFrame.documentCocitationButton.doClick();
		});
		ClusterFrame cf = fx.run();
		GraphNode bursting = null, flat = null;
		for (Object o : cf.graphPanel.nodes) {
			GraphNode n = (GraphNode) o;
			if (n.label.equals("graphene")) bursting = n;
			if (n.label.equals("network")) flat = n;
		}
		assertEquals("2005", bursting.articleStats.beginYear);
		assertEquals("2007", bursting.articleStats.endYear);
		assertNull(flat.articleStats);
		assertTrue(Files.readString(home.resolve("project/CitationBurstHistory.tsv")).contains("graphene\t"));
	}

	@Test
	void burstTermsOfTheTitlesFindTheBurstingTermWithItsYears() throws Exception {
		openProject();
		int[] found = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			cs.mainFrame.burstThresholdField.setText("0");
			found[0] = cs.burstTermsFromPlainText();
		});
		BurstRecord graphene = CiteSpace.termList.entries.get("graphene");
		assertEquals("2005", graphene.beginYear);
		assertEquals("2007", graphene.endYear);
		assertNull(CiteSpace.termList.entries.get("paper"));
		assertEquals(CiteSpace.termList.entries.size(), found[0]);
	}

	@Test
	void kleinbergOnADatabaseTableWritesTheBurstHistory() throws Exception {
		ConverterFixture.write(home.resolve(".citespace"), "mysql.ini", "host\tlocalhost\nuser\tdbuser\npass\tdbpass\n");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/", "dbuser", "dbpass"); Statement s = c.createStatement()) {
			s.executeUpdate("CREATE DATABASE IF NOT EXISTS " + DB);
			s.executeUpdate("USE " + DB);
			s.executeUpdate("DROP TABLE IF EXISTS mesh");
			s.executeUpdate("CREATE TABLE mesh (descriptor VARCHAR(255), year INT)");
			PreparedStatement insert = c.prepareStatement("INSERT INTO mesh VALUES (?, ?)");
			for (int y = 2001; y <= 2010; y++) {
				for (String[] term : new String[][] { { "graphene", "" + graphene(y) }, { "network", "5" }, { "citation", "5" } }) {
					for (int k = 0; k < Integer.parseInt(term[1]); k++) {
						insert.setString(1, term[0]);
						insert.setInt(2, y);
						insert.executeUpdate();
					}
				}
			}
		}
		try {
			assertEquals("2001", kleinberg("descriptor").firstYearField.getText());
			String history = Files.readString(home.resolve(".citespace/db/CitationBurstHistory.tsv"));
			// label, total, -, strength, first year, begin, end, span
			String[] lines = history.split("\n");
			assertEquals(2, lines.length, history);
			String[] row = lines[1].split("\t");
			assertEquals(List.of("graphene, 2001", "31", "2001", "2005", "2007", "3"),
					List.of(row[0], row[1], row[4], row[5], row[6], row[7]));

			// an entity column the table lacks: the run stops at the failed CREATE TABLE and
			// writes no detector input file
			Path input = home.resolve(".citespace/db/burst.in." + DB + ".txt");
			Files.delete(input);
			kleinberg("no_such_column");
			assertFalse(Files.exists(input), "detector input written after the failed CREATE TABLE");
		} finally {
			ConverterFixture.inputs.clear();
			try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/", "dbuser", "dbpass"); Statement s = c.createStatement()) {
				s.executeUpdate("DROP DATABASE IF EXISTS " + DB);
			}
		}
	}

	/** Opens the MySQL burst detection on the mesh table with the given entity column and runs Kleinberg's detector. */
	static BurstDetectionOnMySQL kleinberg(String entity) throws Exception {
		// the database's name, "refresh previous results", then "set the time range automatically"
		ConverterFixture.inputs.addAll(List.of(DB, "Yes", "Yes"));
		BurstDetectionOnMySQL[] w = new BurstDetectionOnMySQL[1];
		SwingUtilities.invokeAndWait(() -> {
			w[0] = new BurstDetectionOnMySQL();
			List<Component> fields = components(w[0].rangeFrame, JTextField.class);
			((JTextField) fields.get(1)).setText("mesh");
			((JTextField) fields.get(2)).setText(entity);
			button(w[0].rangeFrame, "Next").doClick();
			button(w[0].parameterFrame, "Burst Detection (Kleinberg)").doClick();
		});
		return w[0];
	}

	static List<Component> components(Container c, Class<?> type) {
		List<Component> out = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) out.add(k);
			if (k instanceof Container) out.addAll(components((Container) k, type));
		}
		return out;
	}

	static AbstractButton button(Container c, String text) {
		for (Component k : components(c, AbstractButton.class)) if (((AbstractButton) k).getText().equals(text)) return (AbstractButton) k;
		throw new IllegalStateException(text);
	}
}
