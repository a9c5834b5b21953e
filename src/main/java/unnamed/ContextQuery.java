/*
 * Builds a SQL WHERE condition from regex filters on subject, predicate, object, context, citer
 * title and section title. Each non-empty filter is joined with " and ", and "" is returned when
 * all are empty. The title patterns are lowercased, and they are matched against LOWER of the
 * columns.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Data structure for a query of citation context
 * 
 * 
 *
 */
public final class ContextQuery {
	private String subjectRegex="";
	private String predicateRegex="";
	private String objectRegex="";
	public String contextRegex="";
	private String citerTitleRegex="";
	private String sectionTitleRegex="";

	public final String toWhereClause() {
		ArrayList terms = new ArrayList();
		if (!subjectRegex.equals("")) terms.add("subject regexp "+quoteLiteral(subjectRegex));
		if (!predicateRegex.equals("")) terms.add("predicate regexp "+quoteLiteral(predicateRegex));
		if (!objectRegex.equals("")) terms.add("object regexp "+quoteLiteral(objectRegex));
		if (!contextRegex.equals("")) terms.add("context regexp "+quoteLiteral(contextRegex));
		if (!citerTitleRegex.equals("")) terms.add("LOWER(citer_title) regexp "+quoteLiteral(citerTitleRegex.toLowerCase()));
		if (!sectionTitleRegex.equals("")) terms.add("LOWER(citer_section_title) regexp "+quoteLiteral(sectionTitleRegex.toLowerCase()));
		int n = terms.size();
		if (n==0) return "";
		StringBuilder b = new StringBuilder();
		for (int i=0;i<n;i++) {
			b.append((String)terms.get(i));
			if (i<n-1) b.append(" and ");
		}
		return b.toString();
	}

	private static String quoteLiteral(String s) {
		// Doubles backslashes and single quotes and turns NUL into \0, e.g. o'brien becomes
		// 'o''brien'.
		return "'" + s.replace("\\", "\\\\").replace("'", "''").replace("\0", "\\0") + "'";
	}
}
