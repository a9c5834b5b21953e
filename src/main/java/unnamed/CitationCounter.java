/*
 * Collects descriptive text for each patent number and counts how often each patent is cited, then
 * writes two report files. addRecords fills both maps, and the two write methods only read them,
 * so they produce rows only after addRecords has run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A table that counts the citations of each patent found in this dataset.
 */
public final class CitationCounter
{
	/**
	 * Maps each cited patent number to its citation count; the TreeMap keeps keys in ascending
	 * string order, which is the row order of the cited-patents file.
	 */
	private Map citationCounts = new TreeMap();
	/**
	 * Maps each patent number to "year<TAB>title<TAB>novelty text"; a number seen again in a later
	 * record overwrites the earlier entry.
	 */
	private Map sourceInfo = new HashMap();
	
	public final void writeYearFile()
	{
		AuHelper house = new AuHelper("Derwent-Patents-Year.csv");
		// HashMap iteration order, so rows come out in no fixed order.
		Iterator records = sourceInfo.keySet().iterator();
		String number;
		while(records.hasNext())
		{
			number = (String) records.next();
			house.write(number + "," + (String) sourceInfo.get(number) + "\n");
		}
		house.close();
	}
	
	public final void writeCitedFile()
	{
		AuHelper house = new AuHelper("Derwent-CitedPatents.csv");
		
		Iterator citedPatents = citationCounts.keySet().iterator();
		String number;
		String year;
		Integer count;
		while(citedPatents.hasNext())
		{
			number = (String) citedPatents.next();
			// Cited patents with no entry get two tabs, so the year, title and text columns are
			// empty but still present.
			if(sourceInfo.containsKey(number))
				year = (String) sourceInfo.get(number);
			else
				year = "\t\t";
			count = (Integer) citationCounts.get(number);
			// Only patents cited at least five times are written: a count of 4 is skipped, a count
			// of 5 is kept.
			if(count.intValue() >= 5)
				house.write(number + "\t" + count.intValue() + "\t" + year + "\n");
		}
		house.close();
	}
	
	public final void addRecords(ArrayList records)
	{
		Iterator iter = records.iterator();
		PatentRecord record;
		while(iter.hasNext())
		{
			record = (PatentRecord) iter.next();
			ArrayList<String> patentList = record.patentNumbers;
			Address addy = record.patentInfo;
			String year;
			// Without patentInfo the year is the first four characters of accession, so accession
			// then needs at least four characters.
			if(addy != null)
				year = addy.year;
			else
				year = record.accession.substring(0, 4);
			String abstractText;
			Iterator nos = patentList.iterator();
			while(nos.hasNext())
			{
				String number = (String) nos.next();
				
				if(record.abstractText != null)
					abstractText = record.abstractText.noveltyText;
				else
					abstractText = "";
				if(abstractText == null)
					abstractText = "";
				
				String info = year + "\t" + record.title + "\t" + abstractText;

				sourceInfo.put(number, info);
			}
			
			ArrayList<PatentRef> citations;
			Integer count;
			
			citations = record.citedPatents;
			if(citations != null)
			{
				Iterator citedPatents = citations.iterator();
				while(citedPatents.hasNext())
				{
					String citedPatent = ((PatentRef) citedPatents.next()).patentNumber;
					// Every listing counts, so a patent cited by three records, or twice in one
					// record, gains one per listing.
					if(citationCounts.containsKey(citedPatent))
						count = ((Integer) citationCounts.get(citedPatent)).intValue() + 1;
					else
						count = 1;
					citationCounts.put(citedPatent, count);
				}
			}
		}
	}
}
