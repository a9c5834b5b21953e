package unnamed;

/**
 * The node types chosen for the analysis, one flag per node-type button of NetworkConfigPanel:
 * cited references (dca), cited authors (aca), cited journals (jca), authors (coa), institutions
 * (org), countries (collaboratingCountries), terms (cot), keywords (coDesc), sources, subject
 * categories, grants, claims and articles (paperMode). Reference co-citation is the starting choice.
 */
public final class CitationTypeFlags {
	public boolean aca, claim, coDesc, coa, collaboratingCountries, cot, grants, jca, org, paperMode,
			sources, subjectCategories;
	public boolean dca = true;

	public final void reset() {
		aca = claim = coDesc = coa = collaboratingCountries = cot = dca = grants = jca = org = paperMode = sources = subjectCategories = false;
	}
}
