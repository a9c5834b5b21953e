/*
 * Adds up three numeric columns per key and per query label from tab-separated list files in a
 * project directory, then averages them over a chosen set of keys. Both loaders pass every file
 * through readFile, which adds each line's values onto whatever is already stored for that key and
 * label. Loading reference files and claim files for the same label therefore sums them together.
 * summarize reads the shared countsByKey map after loading and returns one tab-separated row.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reads per-query uncertainty scores from files and summarizes them over a set of keys.
 */
public final class ClusterUncertainty {

	/**
	 * Maps each key to a map from query label to a tab-joined string of three running totals.
	 */
	private Map countsByKey;
	private String projectDir;
	
	public ClusterUncertainty() {
		this.countsByKey = new HashMap();
		// Falls back to a fixed project directory when none is given.
		this.projectDir = "D:\\Data\\Dimensions\\DSL+Semmed\\Autism\\CitersN928\\project";
	}
	
	public ClusterUncertainty(String inProjectDir) {
		this.countsByKey = new HashMap();
		this.projectDir = inProjectDir;
	}
	
	public final void loadRefFiles(ArrayList inQueryList) {
		for (Iterator it = inQueryList.iterator(); it.hasNext();) {
			SearchQuery q_i = (SearchQuery)it.next();
			// Reads ref2pmid_<label>.list from the project directory; a missing file is reported
			// and skipped.
			File filei = new File(this.projectDir + File.separator + "ref2pmid_" + q_i.label + ".list");
			
			this.readFile(filei, q_i);
		}
	}
	
	public final void loadClaimFiles(ArrayList inQueryList) {
		for (Iterator it = inQueryList.iterator(); it.hasNext();) {
			SearchQuery q_i = (SearchQuery)it.next();
			File filei = new File(this.projectDir + File.separator + "uncertainties_claims_" + q_i.label + ".list");
			
			this.readFile(filei, q_i);
		}
	}
	
	/*
	 *  Input data format: a key followed by three tab-separated values per line.
	 */
	private void readFile(File inFile, SearchQuery inQuery) {
		
		if (! inFile.exists() ) {
			System.err.println("ClusterUncertainty(56): File not found: " + inFile.getAbsolutePath());
			return;
		}
		
		String sLabel = inQuery.label;
		
		try {
			FileReader fileReader = new FileReader( inFile );
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			
			String line;
			
			while (( line = bufferedReader.readLine()) != null) {
				String[] tokens = line.split("\\t");
				
				String key = tokens[0];
				
				// Lines without exactly four tab-separated fields are skipped, blank lines
				// included.
				if (tokens.length != 4) continue;
				String sent_count = tokens[1];
				String sentc = tokens[2];
				String sentt = tokens[3];
				
				Map countSummary = new HashMap();
				if (this.countsByKey.containsKey(key)) {
					countSummary = (Map)this.countsByKey.get(key);
				}
				
				String[] typeCentral = null;
				if (countSummary.containsKey(sLabel)) {
					typeCentral = ((String)countSummary.get(sLabel)).split("\t");
				}
				// Totals are re-parsed and re-formatted on each addition, e.g. stored totals 2, 1,
				// 0 plus line values 3, 0.5, 1 become 5.0, 1.5, 1.0, while a first entry keeps its
				// raw text; non-numeric text throws NumberFormatException, which the IOException
				// handler does not catch.
				if (typeCentral != null) {
					sent_count = String.valueOf(Double.parseDouble(sent_count) + Double.parseDouble(typeCentral[0]));
					sentc = String.valueOf(Double.parseDouble(sentc) + Double.parseDouble(typeCentral[1]));
					sentt = String.valueOf(Double.parseDouble(sentt) + Double.parseDouble(typeCentral[2]));
				}
				
				countSummary.put(sLabel, sent_count + "\t" + sentc + "\t" + sentt);
				
				this.countsByKey.put(key, countSummary);
			}
			
			bufferedReader.close();
			fileReader.close();
		} catch (IOException e) {
			System.err.println("ClusterUncertainty(99): " + e.getMessage());
		}
	}
	
	public final String summarize(ArrayList inKeys, ArrayList inQueryList) {
		int labelCount = inQueryList.size();
		Map queryIdByLabel = new HashMap();
		for (Iterator it = inQueryList.iterator(); it.hasNext();) {
			SearchQuery q_i = (SearchQuery)it.next();
			// Query ids are used as array indexes below, so they must lie in 0..size-1, and every
			// label stored in countsByKey must belong to a query here or unboxing a null id
			// throws.
			queryIdByLabel.put(q_i.label, q_i.id);
		}
		
		double[] sumNmlized0 = new double[labelCount];
		double[] sumNmlized1 = new double[labelCount];
		double[] sumNmlized2 = new double[labelCount];
		for (int i=0; i<sumNmlized0.length; i++) {
			sumNmlized0[i]=0.0; sumNmlized1[i]=0.0; sumNmlized2[i]=0.0;
		}
		
		// summation
		for (Iterator it = inKeys.iterator(); it.hasNext();) {
			String key = (String)it.next();
			if (this.countsByKey.containsKey(key)) {
				Map countSummary = (Map)this.countsByKey.get(key);
				Set queries = countSummary.keySet();
				for (Iterator itQ = queries.iterator(); itQ.hasNext();) {
					String label = (String)itQ.next();
					int qID = ((Integer)queryIdByLabel.get(label)).intValue();
					String entries = (String)countSummary.get(label);
					String[] fields = entries.split("\t");
					if (fields.length != 3) continue;
					double senti_weighted = Double.parseDouble(fields[0]);
					double sent_c = Double.parseDouble(fields[1]);
					double sent_t = Double.parseDouble(fields[2]);
					sumNmlized0[qID]+=senti_weighted;
					sumNmlized1[qID]+=sent_c;
					sumNmlized2[qID]+=sent_t;
				}
			}
		}
		
		// normalization
		int keyCount = inKeys.size();
		// Divides by the number of requested keys, including keys with no loaded data, so those
		// keys pull the averages toward zero; with no keys the sums, all zero, stay unchanged.
		for (int i=0; i<sumNmlized0.length; i++) {
			if (keyCount>0) {
				sumNmlized0[i]/=keyCount; sumNmlized1[i]/=keyCount; sumNmlized2[i]/=keyCount;
			}
		}
		
		// Emits all first-column averages in query-id order, then all second-column, then all
		// third, each loop body running once before break; e.g. two queries with sums [6,6],
		// [2,3], [2,0] over two keys give 3.0, 3.0, 1.0, 1.5, 1.0, 0.0 separated by tabs.
		StringBuilder sb = new StringBuilder();
		double[] values; int len; int idx;
		for (values = sumNmlized0; true; ) {
			for(idx=0, len=values.length; idx<len; ++idx) {
				double v = values[idx];
				if (sb.length() > 0) sb.append("\t");
				sb.append(v);
			}
			break;
		}
		for (values = sumNmlized1; true; ) {
			for(idx=0, len=values.length; idx<len; ++idx) {
				double v1 = values[idx];
				if (sb.length() > 0) sb.append("\t");
				sb.append(v1);
			}
			break;
		}
		for (values = sumNmlized2; true; ) {
			for(idx=0, len=values.length; idx<len; ++idx) {
				double v2 = values[idx];
				if (sb.length() > 0) sb.append("\t");
				sb.append(v2);
			}
			break;
		}
		return sb.toString();
	}
	
}
