/*
 * Holds one analysis project: its folders, data source, description, a time span kept in a
 * Signature, and a CiteSpaceConfig of network settings. The constructor sets up a template project
 * under the user's home and creates its folders; loadDemo, the setters and copySettings then
 * repoint it. The year and data-source setters write through to the Signature so the two stay in
 * step. The filter loaders read their files from projectHome, so projectHome must be set before
 * they are called.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public final class Project {
	public String title = "Untitled";
	public String projectHome;
	public String dataHome;
	public String dataSource;
	private String timeStamp;
	String description;
	CiteSpaceConfig settings;

	public Signature parameters;
	public String language = "English";

	boolean soFilterLoaded = false;
	boolean scFilterLoaded = false;
	public String soFilter;
	public String scFilter;

	public Project() {
		// Both paths sit under user.home/.citespace/Examples/Template and are joined with
		// File.separator, so they work on any platform.
		projectHome = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "Examples" + File.separator + "Template" + File.separator + "project";
		dataHome = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "Examples" + File.separator + "Template" + File.separator + "data";
		File p = new File(projectHome);
		File d = new File(dataHome);

		// mkdirs also creates missing parent folders. Its boolean result is ignored, so a folder
		// that cannot be made shows up only when it is used later.
		if (!p.exists()) {
			p.mkdirs();
		}

		if (!d.exists()) {
			d.mkdirs();
		}

		dataSource = "WoS";

		description = "This is a template. Please edit before use.";
		settings = new CiteSpaceConfig(System.getProperty("user.home") + File.separator + ".citespace");
		// Settings are read from the .citespace folder itself, not from projectHome.
		// normalizeCitations is then forced to false, overriding whatever load() read.
		settings.load();

		settings.normalizeCitations = false;

		parameters = new Signature();
		// The stamp comes from the new Signature; toString reads parameters.timeStamp directly,
		// not this copy.
		timeStamp = parameters.timeStamp;

		soFilter = "";
		scFilter = "";

	}
	
	public final void setBeginYear(int year) {
		parameters.beginYear = year;
	}

	public final void setEndYear(int year) {
		parameters.endYear = year;
	}

	public final void loadDemo() {

		title = "Demo 1: Terrorism (1996-2003)";
		projectHome = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "Examples" + File.separator + "WoS" + File.separator + "Terrorism1990-2003" + File.separator + "project";
		dataHome = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "Examples" + File.separator + "WoS" + File.separator + "Terrorism1990-2003" + File.separator + "data";
		description = "This is a demo project on Terrorism research (1990-2003).";
		this.setDataSource("WoS");
		language = "English";
		this.setBeginYear(1996);
		this.setEndYear(2003);

	}

	public final String getProjectHome() {
		return projectHome;
	}

	public final Signature getParameters() {
		return parameters;
	}

	public final void setProjectHome(String home) {
		this.projectHome = home;
		settings.directory = home;
	}

	public final void setDataSource(String source) {
		this.dataSource = source;
		this.parameters.dataSource = this.dataSource;
	}

	/**
	 * Replaces settings with a config rooted at projectHome, first loading what is stored there
	 * and then overlaying every entry of config. Because of this order, config's values win
	 * wherever both have a key.
	 */
	public final void copySettings(CiteSpaceConfig config) {
		settings = new CiteSpaceConfig(projectHome);
		settings.load();
		settings.loadFromMap(config.toMap());
	}

	final void setAllowDuplicates(boolean b) {
		// Sets normalizeCitations directly, the same flag the constructor clears.
		settings.normalizeCitations = b;
	}

	/**
	 * Joins the filter file's lines into one upper-case, semicolon-separated string: lines
	 * "#journals", " Nature" and "science " give "NATURE;SCIENCE". Only lines whose very first
	 * character is "#" are skipped, because the test runs before trim.
	 */
	public final void loadSoFilter() {

		File file = new File(this.projectHome + File.separator + "citespace_so_filter.txt");
		try {
			List<String> lines = Files.readAllLines(Paths.get(file.toURI()), StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			for (String line : lines) {
				if (!line.startsWith("#")) {
					// A separator is added only once something is stored, so no leading ";"
					// appears. A blank line after content adds an empty item: lines "A", "", "B"
					// give "A;;B".
					if (!sb.isEmpty()) {
						sb.append(";");
					}
					sb.append(line.trim().toUpperCase());
				}
			}
			soFilter = sb.toString();
			soFilterLoaded = true;
		} catch (Exception ex) {
			// A missing or unreadable file only prints a message and clears the flag. soFilter
			// keeps its earlier value, which is "" if nothing was ever loaded.
			System.err.println("Project(240): " + ex.getMessage());
			soFilterLoaded = false;
		}
	}

	/**
	 * Same rules as loadSoFilter, reading citespace_sc_filter.txt into scFilter and setting
	 * scFilterLoaded.
	 */
	final void loadScFilter() {
		File file = new File(this.projectHome + File.separator + "citespace_sc_filter.txt");
		try {
			List<String> lines = Files.readAllLines(Paths.get(file.toURI()), StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			for (String line : lines) {
				if (!line.startsWith("#")) {
					if (!sb.isEmpty()) {
						sb.append(";");
					}
					sb.append(line.trim().toUpperCase());
				}
			}
			scFilter = sb.toString();
			scFilterLoaded = true;
		} catch (Exception ex) {
			System.err.println("Project(240): " + ex.getMessage());
			scFilterLoaded = false;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Title:" + title + "\n");
		sb.append("TimeStamp:" + parameters.timeStamp + "\n");
		sb.append("ProjectHome:" + projectHome + "\n");
		sb.append("DataHome:" + dataHome + "\n");
		sb.append("DataSource:" + dataSource + "\n");
		sb.append("Language:" + language + "\n");
		sb.append("Description:" + description + "\n");
		sb.append("Begin:" + parameters.beginYear + "\n");
		sb.append("End:" + parameters.endYear + "\n");
		sb.append("LinkRetainingFactor:" + settings.maxLinksToRetain + "\n");
		sb.append("MaxLinksPerNode:" + settings.maxLinksPerNode + "\n");
		sb.append("LookBackYears:" + settings.lookBackTime + "\n");
		sb.append("MinimumThresholdValue:" + settings.minimumThresholdValue + "\n");
		sb.append("LinkWeightModificationRate:" + settings.linkWeightModificationRate + "\n");
		return sb.toString();
	}

	/**
	 * Gives a one-line summary; with data source WoS and settings 3, 10, 5 and 1 it reads
	 * "Source=WoS; LRF=3; L/N=10; LBY=5; e=1".
	 */
	final String toParameterSummary() {
		StringBuilder sb = new StringBuilder();
		sb.append("Source=" + dataSource + "; ");
		sb.append("LRF=" + settings.maxLinksToRetain + "; ");
		sb.append("L/N=" + settings.maxLinksPerNode + "; ");
		sb.append("LBY=" + settings.lookBackTime + "; ");
		sb.append("e=" + settings.minimumThresholdValue);

		return sb.toString();
	}

}
