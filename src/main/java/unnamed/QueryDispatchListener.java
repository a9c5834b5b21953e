/*
 * Runs the query chosen in the combo box against the current project. Most entries build SQL with
 * SqlQueries and pass it to the view's runQuery, with the flag set to true for the pair and
 * article-list queries (17 to 24) and false for the others. Index 0 and any index above 24 do
 * nothing, and 11 and 16 call view methods directly.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QueryDispatchListener implements ActionListener {
    private DatabaseView view;
    
    QueryDispatchListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
		
		// Run the selected query.
		int index = view.queryCombo.getSelectedIndex();
		// Takes the current project name before building any query, so each query uses the latest
		// name.
		view.projectName = view.getProjectName();
		switch (index){
		case 0 : return;
		case 1: view.runQuery(SqlQueries.authorCountsQuery(view.projectName), false); break; //Author list
		case 2: view.runQuery(SqlQueries.filteredAuthorCountsQuery(view.projectName), false); break;
		case 3: view.runQuery(SqlQueries.institutionCountsQuery(view.projectName), false); break; 
		case 4: view.runQuery(SqlQueries.refAuthorCountsQuery(view.projectName), false); break; 
		case 5: view.runQuery(SqlQueries.refCountsQuery(view.projectName), false); break; 
		// connectOnDemand is passed only to the builders that accept it (6, 12, 17 and 24).
		case 6: view.runQuery(SqlQueries.articleSummaryQuery(view.projectName, DatabaseView.connectOnDemand), false); break; //Article Summary	
		case 7: view.runQuery(SqlQueries.keywordCountsQuery(view.projectName), false); break;
		case 8: view.runQuery(SqlQueries.keywordYearCountsQuery(view.projectName), false); break; //Keyword - year frequencies
		case 9: view.runQuery(SqlQueries.phraseCountsQuery(view.projectName), false); break;
		case 10: view.runQuery(SqlQueries.institutionPhraseCountsQuery(view.projectName), false); break;
		case 11: view.showYearDistribution(); break;
		case 12: view.runQuery(SqlQueries.countryAuthorCountsQuery(view.projectName, DatabaseView.connectOnDemand), false); break;
		case 13: view.runQuery(SqlQueries.refYearCountsQuery(view.projectName), false); break;
		case 14: view.runQuery(SqlQueries.countryCitationStatsQuery(view.projectName), false); break;
		// This statement has no project condition, so it deletes empty references from every
		// project.
		case 15: view.runQuery("DELETE FROM refs where ref=''", false); break; //Remove empty references
		case 16: view.removeProject(); break;
		case 17: view.runQuery(SqlQueries.coAuthorPairsQuery(view.projectName, DatabaseView.connectOnDemand), true); break; //Author coocurrence
		case 18: view.runQuery(SqlQueries.coCitedAuthorPairsQuery(view.projectName), true); break;
		case 19: view.runQuery(SqlQueries.coCitingPairsQuery(view.projectName), true); break;
		case 20: view.runQuery(SqlQueries.similarArticlesQuery(view.projectName), true); break;
		case 21: view.runQuery(SqlQueries.keywordPairsQuery(view.projectName), true); break;
		case 22: view.runQuery(SqlQueries.refPairsQuery(view.projectName), true); break;
		case 23: view.runQuery(SqlQueries.phrasePairsQuery(view.projectName), true); break;
		case 24: view.runQuery(SqlQueries.articleListQuery(view.projectName, DatabaseView.connectOnDemand), true); break; //List articles
		}
		
	}//actionPerformed
}
