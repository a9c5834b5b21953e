package unnamed;

import java.util.ArrayList;

/**
 * Load citation context data into a concept tree of predicates
 * 
 * 
 */
public final class CitationContextLoader {
	public ConceptTreeViewer predicates;
	private SvoDatabase index;
	private ArrayList results;
	
	public CitationContextLoader () {
		predicates = new ConceptTreeViewer(4,"Predicates", "p");
		index = new SvoDatabase("consyn");
		index.connect();
	}

	/**
	 * Add the contexts of a project to the predicates tree
	 * 
	 * @param limit
	 * @param project
	 * @param query
	 */
	public final void addContextsToPredicates (int limit, String project, ContextQuery query) {
		results = index.getContexts(limit, project, query);
		for (Object result : results) {
			CitationRecord obj = (CitationRecord)result;
			String sentence = obj.sentence;
			String doi = obj.doi;
			if (!sentence.endsWith(".")) sentence += ".";
			// sourceAndTitle must contain '#'; without it, parts[1] throws.
			String[] parts = obj.sourceAndTitle.split("#");
			String source = parts[0];
			String ref = parts[1];
			String html = "<h3>SOURCE: "+source	
					+"</h3><h3>TITLE: <a href=http://dx.doi.org/"+doi+">"+ref
					+"</a></h3>"+sentence;
			for (Object x : obj.contexts) {
				SvoTriple triple = (SvoTriple)x;
				// Lowercased so triples that differ only in case give the same path.
				String s = triple.subject.toLowerCase();
				String p = triple.predicate.toLowerCase();
				String o = triple.object.toLowerCase();
				predicates.addPath(s, p, o, 1, doi, html);
			}
		}
	}
}
