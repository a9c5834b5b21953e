/*
 * Selects PMIDs cited in a given year from the project's ref2pmid.tsv and totals sentence-level
 * entropy scores for each through PredicationUncertainty. It then saves the totals as a per-year
 * list. loadRefs fills refsByPmid and sets the output path, computeUncertainties reads refsByPmid,
 * and exportList writes what it is given to that path, so loadRefs must run first or nothing is
 * written.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public final class UncertaintyReferences {

	/**
	 * Maps each PMID to a TermCount whose word is the full reference key; a PMID seen twice keeps
	 * the last key read.
	 */
	public Map	refsByPmid;
	private String projectDir;
	private String refFilePath;
	private String outputPath;
	
	public UncertaintyReferences() {
		this.projectDir = "D:\\Data\\Dimensions\\DSL+Semmed\\Autism\\CitersN928\\project";
		this.initialize();
	}
	
	public UncertaintyReferences(String inProjectDir) {
		this.projectDir = inProjectDir;
		this.initialize();
	}
	
	private void initialize() {
		this.refsByPmid = new HashMap();
		this.refFilePath = this.projectDir + File.separator + "ref2pmid.tsv";
	}
	
	public final boolean refFileExists() {
		if ( this.refFilePath == null) {
			return false;
		}
		File f = new File(this.refFilePath);
		return f.exists();
	}
	
	/**
	 * refsByPmid is never cleared, so calls for different years accumulate. After the not-found
	 * dialog the method returns without opening the file.
	 */
	public final void loadRefs(String inYear) {
		
		File refFile = new File(this.refFilePath);
		
		if (! this.refFileExists()) {
			JOptionPane.showMessageDialog(null, "File Not Found: " + refFile.getAbsolutePath() + ". Abort!");
			return;
		}
		
		// The output file name follows the year of the latest load.
		this.outputPath = this.projectDir + File.separator + "uncertainties_references_" + inYear + ".list";
		
		try {
			FileReader fileReader = new FileReader( refFile );
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			
			String line;
			
			while (( line = bufferedReader.readLine()) != null) {
				String[] tokens = line.split("\\t");
				if (tokens.length != 2) continue;
				String key = tokens[0];
				String pmid = tokens[1];
				
				tokens = key.split(", ");
				// Keeps a row when the second ", "-separated part of the key equals the year, e.g.
				// key "A, 2015, B" with year 2015; keys with fewer parts are ignored.
				if (tokens.length >= 2 && tokens[1].equals(inYear) ) {
					TermCount wcount = new TermCount();
					wcount.word = key;
					this.refsByPmid.put(pmid, wcount);
				}
			}
			
			bufferedReader.close();
			fileReader.close();
			
			System.err.println("CitedRefUncertainty(100): " + this.refsByPmid.size() + " pmid's retained for year " + inYear);
		} catch (IOException e) {
			System.err.println("CitedRefUncertainty(103): " + e.getMessage());
		}

	}
	
	/**
	 * Returns null after a dialog if the database is unreachable. Otherwise each PMID's sentences
	 * are summed for the E, H and T scores, and only PMIDs with a positive combined total are
	 * listed as word, E, H and T joined by tabs, in HashMap order.
	 */
	public final ArrayList computeUncertainties() {
		PredicationUncertainty bu = new PredicationUncertainty();
		bu.loadResources();
		
		if (! bu.connectDb() ) {
			JOptionPane.showMessageDialog(null, "Unable to connect to MySQL on localhost.");
			return null;
		}
		
		ArrayList list = new ArrayList();
		
		Set pmids = this.refsByPmid.keySet();
		for (Iterator itPmid = pmids.iterator(); itPmid.hasNext();) {
			String pmid = (String)itPmid.next();
			
			TermCount tcount = (TermCount)this.refsByPmid.get(pmid);
			
			ArrayList sentenceIds = bu.getSentenceIds(pmid);
			
			double eNormal = 0;
			double nNormal = 0;
			double overallEntropy = 0;
			
			for (Iterator itSid = sentenceIds.iterator(); itSid.hasNext();) {
				String sid = (String)itSid.next();
				
				double enposEiter = bu.getSentenceEntropy(sid, "E");
				double enposHiter = bu.getSentenceEntropy(sid, "H");
				double overallEiter = bu.getSentenceEntropy(sid, "T");
				
				eNormal += enposEiter;
				nNormal += enposHiter;
				overallEntropy += overallEiter;
			}
			
			// The E total is stored on the TermCount even when the PMID is left out of the list.
			tcount.weight = eNormal;
			
			if (eNormal + nNormal + overallEntropy > 0) {
				list.add(tcount.word + "\t" + eNormal + "\t" + nNormal + "\t" + overallEntropy);
			}
		}
		
		return list;
	}
	
	public final void exportList(ArrayList list) {
		if (this.outputPath == null) {
			return;
		}
		File saveFile = new File(this.outputPath);
		
		try {
			FileWriter fw = new FileWriter(saveFile);
			BufferedWriter bw = new BufferedWriter(fw);
			for(Iterator it=list.iterator(); it.hasNext(); ) {
				String line = (String)it.next();
				// Every line, key included, is upper-cased on output.
				bw.write(line.toUpperCase() + "\n");
			}
			
			bw.flush();
			fw.flush();
			bw.close();
			fw.close();
			
			System.err.println("CitedRefUncertainty(162): Saved to file: " + saveFile.getAbsolutePath());
		} catch (IOException e) {
			System.err.println("CitedRefUncertainty(164): Unable to save " + saveFile.getAbsolutePath() + ": " + e.getMessage());
		}
	}
}
