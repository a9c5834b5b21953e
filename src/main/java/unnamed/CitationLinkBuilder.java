/*
 * Turns a list of graph nodes into citation links for one named source and hands the result to the
 * client frame and the browser. All the work happens in the constructor. Each node's label is
 * split on commas, and the branch whose name equals sourceCite either appends an anchor or
 * replaces the string with a URL, mostly built from the node's ArticleRecord. After the loop, the
 * whole string is shown through client.showTextAndList as a one-element array and passed once more
 * to BrowserLauncher.openUrl.
 */
package unnamed;

import java.util.ArrayList;

final public class CitationLinkBuilder
{
	public
	CitationLinkBuilder(ArrayList nodes, String sourceCite, ClusterFrame client)
	{
		String citeString = "";
		ArticleRecord ac;

		for(int i = 0; i < nodes.size(); i++)
		{
			GraphNode gN = (GraphNode)nodes.get(i);
			String[] info = gN.label.split(",");
			// Each label needs at least three comma-separated fields, or an
			// ArrayIndexOutOfBoundsException is thrown. The trimmed third field is the id used by
			// the label-based link branch.
			String citeID = info[2].trim();

			if(sourceCite.equals("Google Scholar") == true)
			{
				ac = gN.article;

				// Nodes without an article are skipped in every branch except the one that builds
				// its link from the label alone.
				if(ac != null)
				{
					// Runs of whitespace become '+' so the authors can sit inside a query string.
					String pre = ac.authors.replaceAll("\\s+","+");
					String pre2 = ac.source.replaceAll("\\s+","+");
					String amazonString = "http://scholar.google.com/scholar?as_q=&num=1&as_sauthors=%22" + pre + "%22&as_ylo=" + ac.year + "&as_yhi=" + ac.year + "&newwindow=1";
					citeString += "<a href=" + amazonString + ">" + ac.authors + " (" + ac.year + ")</>";
					// This branch opens the browser with the accumulated text for every node, in
					// addition to the single call after the loop.
					BrowserLauncher.openUrl(citeString);
				}
			}

			if(sourceCite.equals("Google Patents") == true)
			{
				ac = gN.article;

				if(ac != null)
				{
					String patentName = ac.source;
					int idx = -1;

					if(patentName.startsWith("US") == false)patentName = "US" + patentName;

					// Here citeString is replaced rather than appended, so only the last node's
					// URL survives to the end.
					citeString = "http://www.google.com/patents/" + patentName;

					// The fixed prefix is 30 characters, so a length of 32 means the source was
					// empty and only "US" was added. In that case the key is used from "http:"
					// onward, but only when "http:" does not start the key (idx > 0).
					if(citeString.length() == 32)
					{
					   idx = ac.getKey().indexOf("http:");
					   if(idx > 0)citeString = ac.getKey().substring(idx);
					}
					BrowserLauncher.openUrl(citeString);
				}
			}

			if(sourceCite.equals("CiteSeer") == true)
			{
				ac = gN.article;

				if(ac != null)
				{
					String pre = ac.authors.replaceAll("\\s+","+");
					String pre2 = ac.source.replaceAll("\\s+","+");
					String amazonString = "http://citeseer.ist.psu.edu/cs?cs=1&q=" + pre + "&co=Citations&cm=50&cf=Any&ao=Citations&am=20&af=Any";

					citeString += "<a href=" + amazonString + ">" + ac.authors + " (" + ac.year + ")</>";
				}
			}

			if(sourceCite.equals("ACM DL") == true)
			{
				String acmString = "http://portal.acm.org/citation.cfm?id=" + citeID;

				// When the id contains this marker, the first seven characters of the first label
				// field are dropped from the link text.
				if(citeID.indexOf("@PHRASE") >= 0)
					citeString += "<a href=" + acmString + ">" + info[0].substring(7) + " (" + info[1].trim() + ")</a>";
				else
					citeString += "<a href=" + acmString + ">" + info[0] + " (" + info[1].trim() + ")</a>";
			}

			if(sourceCite.equals("Amazon") == true)
			{
				ac = gN.article;

				if(ac != null)
				{
					String pre = ac.authors.replaceAll("\\s+","+");
					String pre2 = ac.source.replaceAll("\\s+","+");
					String amazonString = "www.amazon.com/exec/obidos/search-handle-url/ref=br_ss_hs/104-9155957-2842348?platform=gurupa&url=index%3Dstripbooks%3Arelevance-above%26dispatch%3Dsearch%26results-process%3Dbin&field-keywords=" + pre;

					citeString += "<a href=" + amazonString + ">" + ac.authors + " (" + ac.year + ")</>";
				}
			}

			if(sourceCite.equals("Cross Ref") == true)
			{
				ac = gN.article;

				if(ac != null)
				{
					String pre = ac.authors.replaceAll("\\s+","+");
					String pre2 = ac.source.replaceAll("\\s+","+");
					String amazonString = "www.google.com/cobrand?restrict=crossref&filter=0&cof=AWPID%3AYOUR_PARTNER_ID&q=" + pre + "&sa=Search";

					citeString += "<a href=" + amazonString + ">" + ac.authors + " (" + ac.year + ")</>";
				}
			}
		}

		// The display call takes an array, so the single accumulated string is wrapped in one.
		String[] s = new String[1];
		s[0] = citeString;

		client.showTextAndList(sourceCite, s);
		BrowserLauncher.openUrl(citeString);
	}
}
