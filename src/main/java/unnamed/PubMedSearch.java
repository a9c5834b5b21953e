package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * PubMed search. For the given records (literature citations) find
 * the matching PubMed records.
 * <br>
 */
public class PubMedSearch implements Runnable {

    /** PubMed IDs */
    private ArrayList pmids = new ArrayList();

    /** Matching records found. */
    public ArrayList results = new ArrayList();

    /** Records to search for. */
    private ArrayList records;

    /** Hash table of major topics. */
    Map majorTopics;
    /** Hash table of minor topics. */
    Map minorTopics;

    /** Current record being searched for. */
    private GraphNode currentRecord;

    /** Results output header */
    private String resultHeader;

    /** Finished status. */
    private static volatile boolean finished = false;

    /**
     * @return Whether finished the search.
     */
    public static boolean isFinished() {
        // The flag is static, so all instances share it. It is cleared when a search starts
        // and set to true when that search ends.
        return finished;
    }

    /**
     * Build up a PubMedSearch class with records to search. Attach this to a
     * listener (Thread) and run() to start asynchronously contact the PubMed
     * server.
     *
     * @param lit Records to search for in PubMed.
     */
    public PubMedSearch(ArrayList lit) {
        // The caller's list is kept by reference, not copied. Each element must be a GraphNode,
        // or the cast in run() throws ClassCastException.
        records = lit;
        majorTopics = new HashMap();
        minorTopics = new HashMap();
        currentRecord = null;
        resultHeader = "<h3>PubMed Search Results</h3><hr>";
    }

    /**
     * Perform the PubMed search(s) for the records provided.
     * Updates the node fields of the records (journal articles) in the array
     * of graph nodes/entities.
     */
    @Override
    public void run() {
        finished = false;
        // database names; only the first one is searched
        String[] dbNames = { "pubmed", "pmc" };
        int size = records.size();
        int n = 0;
        System.err.println("PubMed(338): Searching for " + size
                               + " records in PubMed ..."
                          );
        // Prints progress at each tenth of the records using integer division. With 25 records,
        // 25*1/10 = 2, so "10% completed." prints at i = 2 and the next line at i = 5. With fewer
        // than 10 records, the first message prints at i = 0.
        int percent = 1;
        for (int i = 0; i < size; i++) {
            GraphNode record = (GraphNode)records.get(i);
            GraphNode node = record;
            PubMedSearch search = this;
            String[] queries = { "", "" };
            search.currentRecord = node;
            if (node.fromPhrase) {
                // use the query text "as is"
                queries[0] = node.getLabel();
                // Keeps the text before the first comma and drops the 7-character "@PHRASE"
                // prefix. For example, "@PHRASEheart failure,x" becomes "heart failure".
                if (queries[0].startsWith("@PHRASE"))
                    queries[0] = queries[0].split(",")[0].substring(7);
            } else {
                ArticleRecord art = node.article;
                String pages = art.beginPage;
                if (pages == null) {
                    // The query must hold at least five comma-separated fields in this order:
                    // authors, year, source, volume, begin page. With fewer fields, the indexing
                    // throws ArrayIndexOutOfBoundsException.
                    String[] parts = node.getLabel().split(",");
                    if (art.authors == null || art.authors.length() == 0)
                        art.setAuthors(parts[0]);
                    art.setYear(parts[1].trim());
                    // This placeholder stays only until a matching citation replaces the title.
                    art.title = "...";
                    art.setSource(parts[2]);
                    art.volume = parts[3].trim();
                    art.setBeginPage(parts[4]);
                    node.article = art;

                    System.err.println("PubMed(255): "
                                           + node.article.authors);
                    pages = art.beginPage;
                }
                // take the numeric part of the begin page
                if (pages.startsWith("P"))
                    pages = pages.substring(1);
                if (pages.indexOf("-") > 0)
                    pages = pages.substring(0, pages.indexOf("-"));
                String vol = art.volume;
                // "V12" becomes "12". The volume must not be null here.
                if (vol.startsWith("V"))
                    vol = vol.substring(1);
                // map journal abbreviations to PubMed journal names
                String journal = art.source.trim();
                
                // The lookup uses the whole trimmed source as the key. The prefix tests below only
                // decide whether the lookup happens at all.
                Map journmap = new TreeMap();
                journmap.put("B MED LIBR ASSOC", "Bull Med Libr Assoc");
                journmap.put("J AM MED INFORM ASSN", "J Am Med Inform Assoc");
                journmap.put("J AM MED INFORMATICS", "J Am Med Inform Assoc");
                journmap.put("JAMA-J AM MED ASSOC", "JAMA");
                journmap.put("METHOD INFORM MED", "Methods Inf Med");
                journmap.put("P AMIA ANN FALL S", "Proc AMIA Symp");
                journmap.put("P AMIA ANN S", "Proc AMIA Symp");
                journmap.put("P AMIA S", "Proc AMIA Symp");
                journmap.put("P AMIA S NOV", "Proc AMIA Symp");
                journmap.put("P NATL ACAD SCI USA", "Proc Natl Acad Sci U S A");
                if (journal.startsWith("B MED LIBR ASSOC")
                        || journal.startsWith("J AM MED INFORM ASSN")
                        || journal.startsWith("J AM MED INFORMATICS")
                        || journal.startsWith("JAMA-J AM MED ASSOC")
                        || journal.startsWith("METHOD INFORM MED")
                        || journal.startsWith("P AMIA")
                        || journal.startsWith("P NATL ACAD SCI USA")
                   ) {
                    journal = (String)journmap.getOrDefault(journal, journal);
                }
                
                // The regex is a character class, so it splits on a single comma, a single
                // whitespace character or a '+'. sa[0] is the text before the first of these, e.g.
                // "Lee" from "Lee AB, Kim C".
                String[] sa = art.authors.split("[,\\s+]");
                // For example: "Lee[au] 2001[dp] JAMA[ta] 123[PG] 12[VI]".
                queries[0] = sa[0] + "[au] " + art.year + "[dp] " + journal
                             + "[ta] " + pages + "[PG]"
                        ;
                if (!art.source.trim().startsWith("P AMIA")) {
                    // the volume is not added for AMIA proceedings
                    queries[0] += " " + vol + "[VI]";
                }
                queries[1] = sa[0] + "[au] " + art.year + "[dp] " + journal
                             + "[Journal] " + pages + "[PG]"
                             ;
            }
            //---------------------------------------------------------------
            // launch the search
            // return the fetched PubMed ID
            String[] id_str = null;

            // Any failure in the search counts as no match. n counts only the records for which
            // some ID came back.
            try {
                if ((id_str = this.searchIds(queries[0], dbNames[0])) != null) {
                    n++;
                }
            } catch (Exception e) {
                // treated as no match
            }
            //---------------------------------------------------------------
            // fetch the citation by ID
            if (id_str != null) {
                ArticleRecord art = node.article;
                // Only the first ID is used, even when the search returns several.
                String pubmedID = id_str[0];
                String db = dbNames[0];

                // get the citation info (major & minor topics)
                Citation cite = fetchCitation(pubmedID);

                // If fetching fails, these become empty sets and the title becomes "Not found".
                // The fetch always returns a Citation, never null.
                node.majorTopics = cite.majorTopics;
                node.minorTopics = cite.minorTopics;
                art.title = cite.title;
                // The publication types stay null when the record has no PublicationTypeList.
                art.callback = cite.publicationTypes;
                art.pubMonth = cite.pmid;
                node.article = art;

                //------------------------------------------------------------
                // create the citation display result
                {
                    String id = id_str[0];
                    String authors = node.label;
                    String ref;
                    String title = art.title;
                    // The author line needs a comma after its first character. The link text is
                    // the first word before the comma plus the trimmed second part. A title longer
                    // than 25 characters is cut to 25 characters followed by "...".
                    if (authors.indexOf(",") > 0) {
                        String[] parts = authors.split(",");
                        String first = parts[0].split("\\s+")[0];
                        String middle = parts[1].trim();
                        if (title.length() > 25)
                            title = title.substring(0, 25) + "...";
                        ref = "<a href="
                              + "http://www.ncbi.nlm.nih.gov/pubmed/"
                              + id
                              + ">" + first + " (" + middle + ") " + title
                              + "</a>";

                    } else {
                        // no list of authors found
                        ref = "<a href="
                              + "http://www.ncbi.nlm.nih.gov/pubmed/"
                              + id
                              + ">" + "[" + id + "] " + authors + "</a>";
                    }
                    node.linkHtml = ref;
                }

            }

            // Every record is added in input order, whether or not it matched.
            results.add(node);
            // next record
            if (i == size*percent/10) {
                System.err.println("PubMed(383): "
                                      + (percent*10) + "% completed."
                                  );
                percent++;
            }
        }
        // This is set only after the loop has processed every record.
        finished = true;
        System.err.println("PubMed(389): Found " + n + " matches of the "
                              + size + " records."
                          );
    }

    /**
     * Search by citation. Use this method to obtain the PubMed identifiers.
     * These can be used subsequently to retrieve the MEDLINE records for
     * individual articles.
     *
     * @param query PubMed (MEDLINE) search query containing the citation
     * information.
     *
     * @param dbName Name of database to query.
     * <br>
     * @return The PubMed identifiers found; null if none.
     */
    @SuppressWarnings("unchecked")
    private String[] searchIds(String query, String dbName)
            throws URISyntaxException {

        // maximum to show
        final int SHOW_AMOUNT = 10;

        // offset of the first record to show (0-based)
        final int FIRST_SHOW = 0;

        // This stays null unless some response line contains an <Id> element.
        String id_str[] = null;
        String queryString = "";
        String urlString = "";
        try {
            // indicate database
            queryString = "db=" + dbName + "&term=" + URLEncoder.encode(query, "UTF-8");
            // indicate max rows returned
            queryString += "&dispmax=" + SHOW_AMOUNT;
            // indicate offset of first row returned
            queryString += "&dispstart=" + FIRST_SHOW;
            // use XML as the output mode
            queryString += "&mode=xml";
            urlString = System.getProperty("eutils.url", "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/")
                        + "esearch.fcgi?" + queryString;
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch is not reached in practice.
            System.err.println(e.getMessage());
        }
        InputStream inStream = null;
        try {
            // fetch the xml
            inStream = new URI(urlString).toURL().openStream();
            InputStreamReader isr = new InputStreamReader(inStream);
            BufferedReader br = new BufferedReader(isr);

            String line;
            // Only the first line with an <Id> sets id_str. The returned array therefore holds the IDs
            // from the first such line, while pmids collects the IDs from every line.
            while ((line = br.readLine()) != null) {
                line = line.trim();
                Matcher matcher;
                Pattern pattern;
                // match and extract the ID
                pattern = Pattern.compile("<Id>(.*?)</Id>");
                // find() is called once per line, so only the first <Id> element on a line is
                // read.
                if ((matcher = pattern.matcher(line)).find()) {
                    // get the ID
                    String[] ids = matcher.group(1).split("\\s+");
                    if (id_str == null)
                        id_str = ids;
                    pmids.addAll(Arrays.asList(ids));
                }
            }
        } catch (UnknownHostException e) {
            System.err.println(e.getMessage());
        } catch (ConnectException e) {
            System.err.println(e.getMessage());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    System.err.println(e.getMessage());
                }
            }
        }
        // cleanup
        pmids.trimToSize();
        // The pause runs after every request, whether it succeeded or failed.
        pause();
        return id_str;
    }

    /**
     * Delay for a little bit between requests to the public utilities.
     */
    public static void pause() {
        try {
            // 333 ms between requests keeps the rate to about three requests per second.
            Thread.sleep(333);
        } catch (Exception e) {
            System.err.println("PubMed(541): " + e.getMessage());
        }
    }

    /**
     * Fetches the MEDLINE XML for one PubMed ID and collects its title, publication types and MeSH
     * topics. It also adds the topics to this instance's topic counters. On any failure it returns
     * the citation with title "Not found" and empty topic sets.
     */
    private Citation fetchCitation(String id_str) {
        Citation cite = new Citation(id_str);
        // set the default title to 'Not found'
        cite.title = "Not found";
        // use the DOM parser
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        dbFactory.setNamespaceAware(false);
        
        try {
            // do not resolve external general entities
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            String queryString = "db=PubMed&id=" + id_str + "&report=xml&mode=text";
            String urlString = System.getProperty("eutils.url", "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/")
                               + "efetch.fcgi?" + queryString;
            
            // parse XML
            org.w3c.dom.Document doc;
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // add XML error handler
            dBuilder.setErrorHandler(new XmlErrorHandler());
            doc = dBuilder.parse(new URI(urlString).toURL().openStream());
            org.w3c.dom.Element root = doc.getDocumentElement();
            NodeList rtNodeList = root.getChildNodes();

            // The walk goes PubmedArticle, then MedlineCitation, then Article and MeshHeadingList.
            // Every PubmedArticle in the response writes into the same Citation.
            for (int j = 0; j < rtNodeList.getLength(); j++) {
                Node node = rtNodeList.item(j);
                if (node.getNodeName().equals("PubmedArticle")) {
                    Citation citetmp = cite;
                    Node nodetmp = node;
                    PubMedSearch searchertmp = this;
                    NodeList node_nodes = nodetmp.getChildNodes();

                    for (int count = 0; count < node_nodes.getLength(); count++) {
                        Node node1 = node_nodes.item(count);
                        if (node1.getNodeName().equals("MedlineCitation")) {
                            Citation citeTmp = citetmp;
                            Node nodeTmp = node1;
                            PubMedSearch searcherTmp = searchertmp;
                            NodeList node_node = nodeTmp.getChildNodes();

                            for (int z = 0; z < node_node.getLength(); z++) {
                                Node node2 = node_node.item(z);
                                if (node2.getNodeName().equals("Article")) {
                                    Citation citeT = citeTmp;
                                    Node nodeT = node2;
                                    NodeList node_n = nodeT.getChildNodes();

                                    for (int i = 0; i < node_n.getLength(); i++) {
                                        Node node2_1 = node_n.item(i);
                                        if (node2_1.getNodeName().equals("ArticleTitle")) {
                                            citeT.title = getNodeText(node2_1)
                                                          .replaceAll("\\n", " ")
                                                              ;
                                        }
                                        if (node2_1.getNodeName().equals("PublicationTypeList")) {
                                            Node node2_2 = node2_1;
                                            // A new list is made for each PublicationTypeList.
                                            // Since "Journal Article" is skipped, the list can end
                                            // up empty.
                                            WordList wordlist = new WordList();
                                            NodeList node_nodelist = node2_2.getChildNodes();
                                            for (int k = 0; k < node_nodelist.getLength(); k++) {
                                                Node node2_3 = node_nodelist.item(k);
                                                if (node2_3.getNodeName().equals("PublicationType")) {
                                                    String tmp = getNodeText(node2_3);
                                                    if (!tmp.equals("Journal Article")) {
                                                        // add if not just 'journal article'
                                                        wordlist.add(tmp);
                                                    }
                                                }
                                            }
                                            citeT.publicationTypes = wordlist;
                                        }
                                    }
                                    citeTmp = citeT;
                                }

                                if (node2.getNodeName().equals("MeshHeadingList")) {
                                    Citation citemp1 = citeTmp;
                                    Node ntmp = node2;
                                    PubMedSearch pmtmp = searcherTmp;
                                    NodeList node_node_nodes = ntmp.getChildNodes();
                                    for (int j1 = 0; j1 < node_node_nodes.getLength(); j1++) {
                                        Node node2_3 = node_node_nodes.item(j1);
                                        if (node2_3.getNodeName().equals("MeshHeading")) {
                                            Citation citemp = citemp1;
                                            Node node2_3tmp = node2_3;
                                            PubMedSearch tmp = pmtmp;
                                            // These are reset for each MeshHeading, so no text or
                                            // category carries over between headings.
                                            String descText = "";   // descriptor text
                                            String qualText = "";   // qualifier text
                                            String categoryDesc = "";   // category of descriptor
                                            String categoryQual = "";   // category of qualifier

                                            NodeList nList = node2_3tmp.getChildNodes();
                                            for (int l = 0; l < nList.getLength(); l++) {
                                                Node node2_3i = nList.item(l);

                                                if (node2_3i.getNodeName().equals("DescriptorName")) {
                                                    descText = getNodeText(node2_3i);
                                                    categoryDesc = getMajorTopicAttr(node2_3i);
                                                }
                                                if (node2_3i.getNodeName().equals("QualifierName")) {
                                                    qualText = getNodeText(node2_3i);
                                                    categoryQual = getMajorTopicAttr(node2_3i);
                                                }
                                                // One topic per qualifier, or one at the last child of a
                                                // heading that has no qualifier.
                                                if (!node2_3i.getNodeName().equals("QualifierName")
                                                        && (qualText.length() > 0 || l < nList.getLength() - 1))
                                                    continue;
                                                String topic = descText;
                                                if (qualText.length() > 0) {
                                                    topic += "/";
                                                    // major topic(s)
                                                    if (categoryDesc.equals("Y") || categoryQual.equals("Y")) {
                                                        // flag with an asterisk
                                                        topic += "*";
                                                    }
                                                    topic += qualText;
                                                }
                                                if (topic.length() > 0) {
                                                    // A heading counts as major when either its
                                                    // descriptor or its qualifier has MajorTopicYN="Y".
                                                    if (categoryDesc.equals("Y") || categoryQual.equals("Y")) {
                                                        // major subject
                                                        // add to list
                                                        citemp.majorTopics.add(topic);
                                                        // update counter of major topic occurrences
                                                        TermCount tc = new TermCount(topic, 1);
                                                        // add to existing frequency of term
                                                        if (tmp.majorTopics.containsKey(topic)) {
                                                            // The count accumulates across every citation
                                                            // fetched by this instance, keyed by the topic text.
                                                            // A topic already counted twice is stored with count
                                                            // 3.
                                                            tc.addCount(((TermCount)tmp.majorTopics.get(topic)).count);
                                                        }
                                                        tmp.majorTopics.put(topic, tc);
                                                    } else {
                                                        // minor subject
                                                        // add to list
                                                        citemp.minorTopics.add(topic);
                                                        // update counter of minor topic occurrences
                                                        TermCount tc = new TermCount(topic, 1);
                                                        // add to existing frequency of term
                                                        if (tmp.minorTopics.containsKey(topic)) {
                                                            tc.addCount(((TermCount)tmp.minorTopics.get(topic)).count);
                                                        }
                                                        tmp.minorTopics.put(topic, tc);
                                                    }
                                                }
                                            }
                                            citemp1 = citemp;
                                        }
                                    }
                                    citeTmp = citemp1;
                                }

                            }
                            citetmp = citeTmp;
                            // only the first MedlineCitation is used
                            break;
                        }
                    }
                    cite = citetmp;
                }
            }

        } catch (org.xml.sax.SAXException sae) {
            System.err.println("PubMed(622): " + sae.getMessage());
        } catch (javax.xml.parsers.ParserConfigurationException pce) {
            System.err.println("PubMed(623): " + pce.getMessage());
        } catch (IOException ioe) {
            System.err.println("PubMed(624): " + ioe.getMessage());
        } catch (java.net.URISyntaxException ex) {
            Logger.getLogger(PubMedSearch.class.getName())
                  .log(Level.SEVERE, null, ex)
                      ;
        }
        // delay before the next request
        pause();
        return cite;
    }

    /**
     * Get the MEDLINE citation text
     *
     * @param node Node for which the text is wanted.
     * <br>
     * @return Node text.
     */
    private static String getNodeText(Node node) {
        // Only the first child's value is read. Text split across several child nodes is cut
        // short, and a node with no children gives null.
        Node fNode = node.getFirstChild();
        if (fNode != null) {
            return fNode.getNodeValue().replaceAll("\\n", " ");
        }
        return null;
    }

    /**
     * Gets the 'MajorTopicYN' attribute of a MEDLINE record.
     *
     * @param node A MEDLINE record node.
     * <br>
     * @return String value of the attribute; null if the node has none.
     */
    private static String getMajorTopicAttr(Node node) {
        // Per the DOM, getAttributes() returns null for nodes that are not elements, so such nodes
        // give null here.
        NamedNodeMap nMap = node.getAttributes();
        if (nMap != null) {
            for (int i = 0 ; i < nMap.getLength(); i++) {
                // get attribute name-value pairs
                Node attr = nMap.item(i);
                if (attr.getNodeName().equals("MajorTopicYN")) {
                    // we have the topic category ('Y' is for major, 'N' not)
                    return attr.getNodeValue();
                } else {
                    // for now, handle just this one
                    continue;
                }
            }
        }
        // null if there is no such attribute
        return null;
    }

}
