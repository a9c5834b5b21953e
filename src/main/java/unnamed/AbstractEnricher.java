/*
 * Fills in missing abstracts for publications, working either on a project's rows in the MySQL
 * "articles" table (enrichDatabase) or on WOS-format download files in a folder (enrichFolder).
 * Both paths follow the same steps. Publication ids are matched to PMIDs through
 * DimensionsCitationFetcher, abstracts are fetched for those PMIDs through SearchPanel, and the
 * abstracts are then written back as row updates or as rewritten text files. matchPmids must run
 * before any write step, because it fills the two maps that turn PMIDs back into ids. Those maps
 * and report only grow, across every call on the same instance.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Fetch abstracts to replace empty abs fields (i.e., AB) in WOS download files 
 * 
 * 
 */
public final class AbstractEnricher {
	/**
	 * pmidToUid maps PMID to id and uidToPmid maps id to PMID; matchPmids fills both.
	 */
	private Map pmidToUid;
	private Map uidToPmid;
	/**
	 * Collects one summary line per match, fetch and update step; nothing in the class clears it,
	 * so repeated calls append to it.
	 */
	public String report = "";

	public AbstractEnricher () {
		pmidToUid = new HashMap();
		uidToPmid = new HashMap();
	}
	
	public final void enrichDatabase(String project) {
		ArrayList uids = loadPublicationIds(project);
		// Ids come from the project's MySQL rows; when none match a PMID, nothing is fetched and
		// no row is touched.
		ArrayList pmids = matchPmids(uids);
		if (!pmids.isEmpty()) {
			Map abstracts = fetchAbstracts(pmids);
			updateAbstracts (abstracts, project);
		}
	}
	
	/**
	 * Diagnostic that looks up five fixed DOIs through a freshly reset CrossRefClient and prints
	 * the two DOI fields of each returned record to standard error.
	 */
	public final static void printSampleAbstracts() {
		CrossRefClient client = new CrossRefClient();
		client.resetState();
		
		ArrayList dois = new ArrayList();
		dois.add("10.1007/springerreference_65220");
		dois.add("10.1002/(SICI)1097-4571(1999)50:9<799::AID-ASI9>3.0.CO;2-G");
		dois.add("10.1002/(SICI)1097-0274(199909)36:1+<1::AID-AJIM2>3.0.CO;2-0");
		dois.add("10.1002/1521-4028(200203)42:1<55::aid-jobm55>3.0.co;2-#");
		dois.add("10.1002/(SICI)1099-1778(199910/12)10:4<215::AID-VIS209>3.0.CO;2-W");
		
		for (String doi:(ArrayList<String>)dois) {
			WosRecord p = client.getArticle(doi);
			System.err.println("EnrichAbstract(87): "+p.doi2+"\n"+p.doi);
		}
	}
	
	/**
	 * Batch create WOS file with optional abstract
	 * 
	 * @param dir
	 */
	public final void enrichFolder (String dir) {				
		try {
			File outputDir;
			File dir0 = new File(dir);
			System.err.println(dir0.getAbsolutePath());
			Map recordMap = readDownloadRecords(dir0);
			System.err.println("EnrichAbstract(107): "+recordMap.size());
			
			ArrayList uids = new ArrayList();
			for (Object key : recordMap.keySet()) {
				String uid = (String)key;
				// Drops the first 11 characters of each UT value, the length of the "Dimensions:"
				// prefix, so the ids have the same form as those updateAbstracts prefixes again.
				uids.add(uid.substring(11));
			}

			ArrayList pmids = matchPmids(uids);	
			int pmids_n = pmids.size();
			
			System.err.println("EnrichAbstract(117): Fetching abstracts of "+pmids_n+" pmids ...");
			
			if (pmids_n>0) {
				Map abstracts = fetchAbstracts(pmids);
				// Integer percentage, e.g. 37 abstracts for 50 PMIDs gives 3700/50 = 74%.
				System.err.println("EnrichAbstract(121): Found "+abstracts.size()+" pmids with abstracts ("+abstracts.size()*100/pmids_n+"%)");
				
				outputDir = new File(dir0.getAbsolutePath()+File.separator+"with_abs");
				if (!outputDir.exists()) {
					if (!outputDir.mkdirs()) {
						System.err.println("EnrichAbstract(129): Failed to create "+outputDir.getAbsolutePath());
						Toolkit.getDefaultToolkit().beep();
						return;
					}
				}
				
				int size = recordMap.size();
				// E.g. 40 PMIDs and 120 records give download_pmids40_n120.txt, written under
				// with_abs rather than beside the input files.
				File outFile1 = new File(outputDir.getAbsolutePath()+File.separator+"download_pmids"+pmids_n+"_n"+size+".txt");
				FileOutputStream fos1 = new FileOutputStream(outFile1);
				OutputStreamWriter osw1 = new OutputStreamWriter(fos1, StandardCharsets.UTF_8);
				BufferedWriter w1 = new BufferedWriter(osw1);
				BufferedWriter w2 = null;
				try {
				File outFile2 = new File(outputDir.getAbsolutePath()+File.separator+"pmid_without_abstracts.txt");
				FileOutputStream fos2 =  new FileOutputStream(outFile2);
		        OutputStreamWriter osw2 = new OutputStreamWriter(fos2);
		        w2 = new BufferedWriter(osw2);
				
				int k = 0;
				System.err.println("EnrichAbstract(148): Saving "+size+" records:");
				for (Object key : recordMap.keySet()) {
					String text = (String)recordMap.get(key);
					k++;
					if (k % 10 == 0) System.err.print(k+"..");
					if (k % 100 == 0) System.err.print("\n");
					String uid = (String)key;
					String id = uid.substring(11);			
					if (uidToPmid.containsKey(id)) {
						// From here on uid holds the PMID, so pmid_without_abstracts.txt lists
						// PMIDs whose abstract was not found, not publication ids.
						uid = (String)uidToPmid.get(id);
						if (abstracts.containsKey(uid)) {
							String abs = (String)abstracts.get(uid);
							// Only an empty "AB " line is filled; records with abstract text
							// already there, or with no AB line, are written unchanged.
							if (text.indexOf("AB \n")>0) {
								text = text.replace("AB \n", "AB "+abs+"\n");
							}
						} else {
							w2.write(uid+"\n");
						}
					}
					
					// Every record read is written, enriched or not.
					w1.write(text+"\n");
				}
				w1.flush();osw1.flush();fos1.flush();
				
				w2.flush();osw2.flush();fos2.flush();
				} finally {
					w1.close();
					if (w2 != null) w2.close();
				}
				Toolkit.getDefaultToolkit().beep();
				JOptionPane.showMessageDialog(null,
						"The abstract enrichment completed!",
						"Abstract Enrichment",
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				System.err.println("EnrichAbstract(190): No pmids found.");
				Toolkit.getDefaultToolkit().beep();
			}
		} catch (IOException ioe) {
			System.err.println("EnrichAbstract(194): "+ioe.getMessage());
		}
	}
	
	/**
	 * Read download files to memory for batch process on abstract enrichment
	 * 
	 * @param dir
	 * @return
	 */
	private static Map readDownloadRecords (File dir) {
		Map recordMap = new HashMap();
		File[] files = dir.listFiles();
		// listFiles gives null when dir cannot be listed as a directory; an empty map is returned
		// then.
		if (files == null) return recordMap;
		for (File file : files) {
			try {
				if (!file.getName().startsWith("download")) continue;
				FileInputStream fis1 = new FileInputStream(file);
				BufferedReader r1 = new BufferedReader(new InputStreamReader(fis1, "UTF-8"));
				try {
				String line;
				String record = "";
				String uid = "";
				// A PT J line starts a new record, and each later non-blank line is appended to
				// it; the UT line supplies the key and the ER line stores the record, so a
				// repeated UT keeps the later record.
				while ((line=r1.readLine())!=null) {
					if (line.length()==0) continue;
					if (line.startsWith("PT J")) {
						record = line+"\n";
						continue;
					}
					record += line+"\n";
					if (line.startsWith("UT ")) {
						uid = line.substring(3);
					} else if (line.startsWith("ER")) {
						recordMap.put(uid, record);
					}
				}
				} finally {
					r1.close();fis1.close();
				}
			} catch (IOException ioe) {
				// A failure in one file is logged, and the remaining files are still read.
				System.err.println("EnrichAbstract(220): "+ioe.getMessage());
			}
		}
		return recordMap;
	}

	/**
	 * Load the publication IDs from mysql database
	 * 
	 * @param project
	 */
	private static ArrayList loadPublicationIds(String project) {
		// The id is the text after the first ':' in uid, e.g. "123456" from "Dimensions:123456".
		String sql = "SELECT substring(uid, locate(':', uid)+1, length(uid)-length("
				+ "11)) as id FROM articles WHERE project=?";
		ArrayList ids = new ArrayList();
		try {
			ResultSet res;
			Database db = new MysqlDatabase("wos");
			try {
			PreparedStatement ps = db.connection.prepareStatement(sql);
			ps.setString(1, project);
			res = ps.executeQuery();
			while (res.next()) {
				String id = res.getString("id");
				ids.add(id);
			}
			} finally {
				db.close();
			}
		} catch (Exception e) {
			System.err.println("EnrichAbstract(246): "+e.getMessage());
		}
		System.err.println("EnrichAbstract(248): Publication IDs on MySQL project="+project+": "+ids.size());
		return ids;
	}
	
	/**
	 * Fetch PMIDs for the input publication IDs
	 * 
	 * @param ids
	 */
	private ArrayList matchPmids (ArrayList ids) {
		DimensionsCitationFetcher fetcher = new DimensionsCitationFetcher();
		Map matchedIds = fetcher.fetchPmidsByIds(ids);
		// The guard avoids division by zero; 80 matches out of 200 ids reports 40%.
		if (ids.size()>0) 
			report += "Matched PMIDs: "+matchedIds.size()+"("+(matchedIds.size()*100/ids.size())+"%)\n";
		ArrayList pmids = new ArrayList();
		for (Object key:matchedIds.keySet()) {
			String uid = (String)key;
			String pmid = (String)matchedIds.get(uid);
			pmids.add(pmid);
			// A PMID shared by two ids is listed twice, and pmidToUid keeps the later id.
			pmidToUid.put(pmid, uid);
			uidToPmid.put(uid, pmid);
		}
		return pmids;
	}
	
	/**
	 * Fetch abstracts for the PMIDs
	 * 
	 * @param pmids
	 */
	private Map fetchAbstracts (ArrayList pmids) {
		HashMap abstractMap = new HashMap();
		
		// This early return keeps pmids.size() nonzero for the percentage below.
		if (pmids.isEmpty()) return abstractMap;
		
		new SearchPanel(null);
		// The result is keyed by PMID, since both callers look abstracts up by PMID.
		Map abstracts = SearchPanel.fetchAbstracts(pmids);
		report += "Abstracts Found: "+abstracts.size()+"("+(abstracts.size()*100/pmids.size())+"%)\n";
		return abstracts;
	}
	
	/**
	 * Update abstracts in Mysql database
	 * 
	 * @param abstracts
	 * @param project
	 */
	private void updateAbstracts (Map abstracts, String project) {
		String sql_update = "update articles set abstract=? where project=? and uid=?";
		try {
			Database db = new MysqlDatabase("wos");
			try {
			PreparedStatement stmt = db.connection.prepareStatement(sql_update);
			try {
			long updated = 0;
			for (Object key: abstracts.keySet()) {
				String abs = (String)abstracts.get(key);
				// Each PMID key is mapped back to its id, which gets the "Dimensions:" prefix held
				// in the uid column.
				key = (String)pmidToUid.get(key);
				stmt.setString(1, abs);
				stmt.setString(2, project);
				stmt.setString(3, "Dimensions:"+key);
				long n = stmt.executeUpdate();
				updated += n;
			}
			// A single commit follows all updates; a SQLException midway skips both the commit and
			// the report line.
			db.commit();
			report += "Updated: "+updated+"\n";
			} finally {
				stmt.close();
			}
			} finally {
				db.close();
			}
		} catch (SQLException sqle) {
			System.err.println("EnrichAbstract(287): "+sqle.getMessage());
		}
	}
}
