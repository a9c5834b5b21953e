/*
 * Tallies records and collects distinct subjects, categories and other items for one project, then
 * reports the title, the time span and the qualified-record count. reset() empties every set and
 * zeroes the counters, so a single summary can be reused across runs. The per-set counts are
 * recomputed from the set sizes inside toString.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ProjectSummary {
	public int recordCount;
	public int qualifiedRecords;
	public int beginYear;
	public int endYear;
	private int minYear;
	private int maxYear;
	private int nodeCount;
	private int sourceCount;
	private int categoryCount;
	private int authorCount;
	private int journalCount;
	private int countryCount;
	private Set subjects;

	private String projectTitle;

	private Set authors;
	private Set journals;
	private Set countries;
	public Set nodes;
	private Set sources;
	private Set categories;

	public ProjectSummary(String title) {
		projectTitle = title;
		reset();
	}

	public final void reset() {
		recordCount = 0;
		qualifiedRecords = 0;
		// -1 marks a year not yet set; if setBeginYear and setEndYear are never called, toString
		// prints "Time Frame: -1--1".
		beginYear = -1;
		endYear = -1;
		minYear = -1;
		maxYear = -1;
		nodeCount = 0;
		sourceCount = 0;
		authorCount = 0;
		countryCount = 0;
		// These are raw HashSets, so a repeated item is stored once and items of any type are
		// accepted.
		subjects = new HashSet();
		authors = new HashSet();
		journals = new HashSet();
		countries = new HashSet();
		nodes = new HashSet();
		sources = new HashSet();
		categories = new HashSet();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Counts are refreshed from the sets on each call, so they match the sets only right after
		// toString runs.
		nodeCount = nodes.size();
		sourceCount = sources.size();
		categoryCount = categories.size();
		authorCount = authors.size();
		journalCount = journals.size();
		countryCount = countries.size();
		sb.append("Project Title: " + projectTitle + "\n\n");
		sb.append("    Time Frame: " + beginYear + "-" + endYear + "\n");
		sb.append("    Qualified Records: " + qualifiedRecords + "\n\n");

		return sb.toString();
	}

	public final void addRecord() {
		++recordCount;
	}

	public final void addSubject(String item) {
		subjects.add(item);
	}

	public final void addCategory(String item) {
		categories.add(item);
	}

	public final void setBeginYear(int year) {
		beginYear = year;
	}

	public final void setEndYear(int year) {
		endYear = year;
	}
}
