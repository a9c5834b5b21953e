package unnamed;

import citespace.main.CiteSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleRecord {
    public float citations;
    public int maxCount;
    private MonthCodec floatParser = new MonthCodec();
    public String key;
    public String authors;
    public String year;
    private float parsedValue;
    public String title;
    public String source;
    public String volume;
    public String beginPage;
    public Stack logStack;
    public float scoreOne;
    public float scoreTwo;
    public Map citingByYear;
    public int weight;
    public String timesCited;
    public String abstractText;
    public WordList callback;
    public String doi;
    public String url;
    public int sequence;
    public float normalized;
    public int factor;
    private String endPage;
    private ArrayList references;
    private ArrayList extraLines;
    private ArrayList rawReferences;
    private String affiliation;
    public String address;
    private String editors;
    public String uniqueId;
    public String type;
    public String keywords;
    public String keywordsPlus;
    public String researchArea;
    private String alternateId;
    public String funding;
    private String reprintAddress;
    private String pages;
    private String pubDate;
    private ArrayList authorList;
    public String pubMonth;
    public String note;
    public int refCount;
    public double weightedOffset;
    private double baseOffset1;
    private double baseOffset2;
    private double baseOffset3;
    private double meanOffset;

    public ArticleRecord() {
        this.affiliation = "";
        this.alternateId = "";
    }

    public ArticleRecord(String year, int citations, String key, String authors, String title, String source, String volume, String beginPage) {
        this.year = year;
        this.citations = (float) citations;
        this.normalized = this.citations;
        this.maxCount = 0;
        this.key = key;
        this.authors = authors;
        this.editors = "";
        this.alternateId = "";
        this.url = "";
        this.title = title;
        this.source = source;
        this.abstractText = "";
        this.keywords = "";
        this.keywordsPlus = "";
        this.funding = "";
        this.pubDate = "";
        this.address = "";
        this.affiliation = "";
        if (volume.startsWith("V")) {
            this.volume = volume.substring(1);
        } else {
            this.volume = volume;
        }

        if (beginPage.startsWith("P")) {
            this.beginPage = beginPage.substring(1);
        } else {
            this.beginPage = beginPage;
        }

        this.refCount = 0;
        this.timesCited = String.valueOf(citations);
        this.doi = "";
        this.type = "";
        this.logStack = null;
        this.authorList = null;
        this.citingByYear = new TreeMap();
        this.baseOffset1 = -1.0D;
        this.baseOffset2 = -1.0D;
        this.baseOffset3 = -1.0D;
        this.meanOffset = -1.0D;
        this.medianOffset = -1.0D;
        this.weightedOffset = -1.0D;
        this.factor = 1;
        this.weight = 1;
    }

    public final int countAbstractWords() {
        return this.abstractText == null ? 0 : this.abstractText.split("[\\s+,;\\.!]").length;
    }

    public final void setAuthorList(ArrayList aAuthorList) {
        this.authorList = new ArrayList();
        this.authorList.addAll(aAuthorList);
    }

    public final ArrayList getAuthorList() {
        return this.authorList;
    }

    public final int getAuthorCount() {
        return this.authorList == null ? 1 : this.authorList.size();
    }

    public final void setWeight(int aWeight) {
        this.weight = aWeight;
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setFactor(int aFactor) {
        this.factor = aFactor;
    }

    public final int getFactor() {
        return this.factor;
    }

    public final void setCallback(WordList aCallback) {
        this.callback = aCallback;
    }

    public final void setResearchArea(String aResearchArea) {
        this.researchArea = aResearchArea;
    }

    public final void setSequence(int aSequence) {
        this.sequence = aSequence;
    }

    public final void setTimesCited(String aTimesCited) {
        this.timesCited = aTimesCited;
    }

    public final int countAllCites() {
        int sum = 0;

        Float key;
        Set citings;
        for (Iterator it = this.citingByYear.keySet().iterator(); it.hasNext(); sum += citings.size()) {
            key = (Float) it.next();
            citings = (Set) this.citingByYear.get(key);
        }

        return sum;
    }

    public final void setTimesCited(float aTimesCited) {
        this.timesCited = String.valueOf(aTimesCited);
    }

    public final int parseTimesCited() {
        if (this.timesCited.equals("0")) {
            return 0;
        } else {
            try {
                return Integer.parseInt(this.timesCited);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public final void addLogEntry(String aLogEntry) {
        if (this.logStack == null) {
            this.logStack = new Stack();
        }

        TimeStamp ts = new TimeStamp();
        this.logStack.push(ts.dateText + " " + ts.getTimeString() + "\n" + aLogEntry);
    }

    public final String drainLog() {
        if (this.logStack == null) {
            return "";
        } else {
            String headEntry;
            for (headEntry = ""; !this.logStack.isEmpty(); headEntry = headEntry + (String) this.logStack.pop()) {
            }

            return headEntry;
        }
    }

    public final void setRefCount(int aRefCount) {
        this.refCount = aRefCount;
    }

    public final void setScoreOne(float aScore) {
        this.scoreOne = aScore;
    }

    public final void setScoreTwo(float aScore) {
        this.scoreTwo = aScore;
    }

    public final int parseTimesCitedRobust() {
        int cites;
        try {
            cites = Integer.parseInt(this.timesCited);
        } catch (NumberFormatException e) {
            cites = (int) Double.parseDouble(this.timesCited);
        }

        return cites;
    }

    // Offsets of the citing years relative to the publication year (mid-year when only the year is known).
    public final void computeYearStats() {
        List citeList = new ArrayList();

        for (Iterator it = this.citingByYear.keySet().iterator(); it.hasNext(); ) {
            Float fc = (Float) it.next();
            if (fc != null) {
                Set citers = (Set) this.citingByYear.get(fc);

                for (int i = 0; i < citers.size(); ++i) {
                    citeList.add(fc);
                }
            }
        }

        Float[] list = new Float[citeList.size()];

        int index;
        for (index = 0; index < citeList.size(); ++index) {
            list[index] = (Float) citeList.get(index);
        }

        double[] darray = Statistics.toDoubles(list);
        float pubYear = Float.parseFloat(this.year);
        if (this.year.length() == 4) {
            pubYear += 0.5F;
        }

        this.meanOffset = Statistics.mean(darray) - (double) pubYear;
        this.medianOffset = Statistics.median(darray) - (double) pubYear;
        this.weightedOffset = Statistics.medianKey(this.citingByYear) - (double) pubYear;
    }

    public final String getKey() {
        if (this.key == null) {
            this.buildKey();
        }

        return this.key;
    }

    public final void recountCitations() {
        this.citations = 0.0F;
        if (this.citingByYear == null) {
            return;
        }

        for (Iterator it = this.citingByYear.keySet().iterator(); it.hasNext(); ) {
            Float fyear = (Float) it.next();
            Set set = (Set) this.citingByYear.get(fyear);
            this.citations += set.size();
        }

    }

    public final float getCitations() {
        return this.citations;
    }

    public final String getBeginPage() {
        return this.beginPage;
    }

    public final String getDoi() {
        return this.doi != null && this.doi.length() > 0 ? this.doi : "";
    }

    public final void setDoi(String aDoi) {
        this.doi = aDoi;
    }

    public final void setAddress(String aAddress) {
        if (aAddress != null) {
            this.address = aAddress;
        }

    }

    public final void setEditors(String aEditors) {
        this.editors = aEditors;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final String getKeywordsPlus() {
        return this.keywordsPlus;
    }

    public final void setType(String aType) {
        this.type = aType;
    }

    public final void setAuthors(String aAuthor) {
        this.authors = aAuthor.trim();
    }

    public final void setYear(String aYear) {
        this.year = aYear.trim();
    }

    public final void setTitle(String aTitle) {
        this.title = aTitle;
    }

    public final void setFunding(String aFunding) {
        this.funding = aFunding;
    }

    public final void setReprintAddress(String reprintAddress) {
        this.reprintAddress = reprintAddress;
    }

    public final void setSource(String aSource) {
        this.source = aSource.trim();
    }

    public final void setBeginPage(String aBeginPage) {
        this.beginPage = aBeginPage.trim();
    }

    public final void setKeywords(String aKeywords) {
        this.keywords = aKeywords;
    }

    public final void setKeywordsPlus(String aPlus) {
        this.keywordsPlus = aPlus;
    }

    public final int countReferences() {
        return this.keywords == null ? 0 : this.keywords.split(";").length;
    }

    public final int getSequence() {
        return this.sequence;
    }

    public final void addCiting(Float pubYear, String idLabel) {
        Set citations;
        if (this.citingByYear.containsKey(pubYear)) {
            citations = (Set) this.citingByYear.get(pubYear);
        } else {
            citations = new HashSet();
        }

        citations.add(idLabel);
        this.citingByYear.put(pubYear, citations);
        this.recountCitations();
    }

    public final float getParsedValue() {
        this.parsedValue = this.floatParser.parseTime(this.year);
        return this.parsedValue;
    }

    public final void parseValue(String aYear) {
        this.parsedValue = this.floatParser.parseTime(aYear);
    }

    public final void setParsedValue(float aValue) {
        this.parsedValue = aValue;
    }

    public final String formatYear(boolean graphForm) {
        if (graphForm) {
            return this.year;
        } else {
            String[] frags = this.year.split("-");
            if (frags.length == 1) {
                return frags[0];
            } else {
                System.err.println("Article(625): invalid PY: " + this.year);
                return "";
            }
        }
    }

    @Override
    public final String toString() {
        return this.authors + ", " + this.year + ", " + this.title + ", " + this.source + ", V" + this.volume + ", P" + this.beginPage;
    }

    public final String buildShortCitation() {
        if (this.authors.startsWith("@PHRASE")) {
            return this.authors.substring(7);
        } else {
            String citeSig;
            if (this.authors.contains(",")) {
                this.authors = this.authors.replaceAll(",", "");
                String[] bits = this.authors.split("\\s+");
                int N = bits.length;
                StringBuilder sb;
                (sb = new StringBuilder()).append(bits[0] + " ");
                if (N > 1) {
                    for (int i = 1; i < N; ++i) {
                        sb.append(bits[i].substring(0, 1));
                    }
                }

                this.authors = sb.toString();
            }

            citeSig = this.authors + ", " + this.year + ", " + this.source + ", V" + this.volume + ", P" + this.beginPage;
            if (this.doi != null && this.doi.length() > 0) {
                citeSig = citeSig + " DOI " + this.doi;
            }

            return citeSig;
        }
    }

    public final String joinFields(String separator) {
        return "" + this.authors + separator + this.year + separator + this.title + separator + this.source + separator + this.volume + separator + this.beginPage;
    }

    public final void updateMaxCount() {
        Iterator it = this.citingByYear.keySet().iterator();

        while (it.hasNext()) {
            Float fy = (Float) it.next();
            Set set = (Set) this.citingByYear.get(fy);
            int count;
            if ((count = set.size()) > this.maxCount) {
                this.maxCount = count;
            }
        }

    }

    public final ArrayList collectCitingStrings() {
        Iterator it = this.citingByYear.keySet().iterator();
        ArrayList resultset = new ArrayList();

        while (it.hasNext()) {
            Float fy = (Float) it.next();
            Set set = (Set) this.citingByYear.get(fy);
            Iterator labels = set.iterator();

            while (labels.hasNext()) {
                String label = (String) labels.next();
                resultset.add(label);
            }
        }

        return resultset;
    }

    private String[] getStringsForYear(Float fyear) {
        if (!this.citingByYear.containsKey(fyear)) {
            return null;
        } else {
            Set set = (Set) this.citingByYear.get(fyear);
            String[] strs = new String[set.size()];
            Iterator it = set.iterator();

            for (int i = 0; it.hasNext(); ++i) {
                String label = (String) it.next();
                strs[i] = label;
            }

            return strs;
        }
    }

    private double medianOffset;

    public final String[] getStringsInRange(Interval interval) {
        Set bucket = new HashSet();
        float fy;
        if (TimeSlicerPanel.sliceByYears) {
            for (int i = interval.beginYear; i <= interval.endYear; ++i) {
                fy = (float) i;
                if (this.citingByYear.containsKey(fy)) {
                    Set set = (Set) this.citingByYear.get(fy);
                    bucket.addAll(set);
                }
            }
        } else {
            String intervalLabel = interval.label;
            fy = (new TimeSlicerPanel()).parseMonthTime(intervalLabel);
            if (this.citingByYear.containsKey(fy)) {
                Set set = (Set) this.citingByYear.get(fy);
                bucket.addAll(set);
            }
        }

        if (bucket.isEmpty()) {
            return null;
        } else {
            String[] strs = new String[bucket.size()];
            Iterator it = bucket.iterator();

            for (int i = 0; it.hasNext(); ++i) {
                String str = (String) it.next();
                strs[i] = str;
            }

            return strs;
        }
    }

    private static String escapeXml(String text) {
        return text.replaceAll("&", "&amp;").replaceAll(">", "&gt;").replaceAll("<", "&lt;").replaceAll("%", "&#37;");
    }

    public final String toXmlDocument(int idx) {
        StringBuilder sb = new StringBuilder();
        if (this.uniqueId == null) {
            this.uniqueId = this.key;
        }

        sb.append("<document id=\"" + idx + "\">\n");
        sb.append("<title>" + escapeXml(this.title) + "</title>\n");
        sb.append("<url>http://dx.doi.org/" + escapeXml(this.doi) + "</url>\n");
        sb.append("<snippet>" + escapeXml(this.abstractText) + "\n" + escapeXml(this.uniqueId) + "\n</snippet>\n");
        sb.append("</document>\n");
        return sb.toString();
    }

    public final String toRecordText(boolean toHTML) {
        StringBuilder sb = new StringBuilder();
        String SEP = "\n";
        if (toHTML) {
            SEP = "<br>\n";
        }

        String AU = "AU ";
        String SO = "SO ";
        String TC = "TC ";
        String UT = "UT ";
        String TI = "TI ";
        String AB = "AB ";
        String PY = "PY ";
        String TAB = "   ";
        if (this.type.equals("Grant") && toHTML) {
            AU = "<b>Investigator</b> ";
            TAB = "<b>Co-PI</b> ";
            TI = "<b>Title</b> ";
            SO = "<b>Program</b> ";
            TC = "<b>Amount</b> $";
            UT = "<b>ID</b> ";
            AB = "<b>Abstract</b> ";
            PY = "<b>Awarded in</b> ";
        }

        int N;
        sb.append("PT J").append(SEP);
        if (this.authors.endsWith("_") && (N = this.authors.length()) > 1) {
            this.authors = this.authors.substring(0, N - 1);
        }

        sb.append(AU).append(this.authors.replaceFirst("(?<=\\w)\\s+(?=\\w)", ", ")).append(SEP);
        int i;
        String author;
        if (this.authorList != null && this.authorList.size() > 1) {
            if (toHTML) {
                TAB = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                SEP = "<br>";
            }

            for (i = 1; i < this.authorList.size(); ++i) {
                author = (String) this.authorList.get(i);
                if (author.endsWith("_") && (N = author.length()) > 1) {
                    author = author.substring(0, N - 1);
                }

                author = author.replaceAll("_", ", ");
                sb.append(TAB).append(author).append(SEP);
            }
        }

        if (this.editors != null && this.editors.length() > 0) {
            sb.append("ED ").append(this.editors).append(SEP);
        }

        sb.append(TI).append(this.title).append(SEP);
        sb.append(SO).append(this.source).append(SEP);
        if (this.keywords != null && this.keywords.length() > 0) {
            sb.append("DE ").append(this.keywords).append(SEP);
        }

        if (this.keywordsPlus != null && this.keywordsPlus.length() > 0) {
            sb.append("ID ").append(this.keywordsPlus).append(SEP);
        }

        if (this.abstractText != null && this.abstractText.length() > 0) {
            sb.append(AB).append(this.abstractText).append(SEP);
        }

        if (this.address != null && !this.address.isBlank()) {
            sb.append("C1 ").append(this.address.replaceAll("\\t", TAB + SEP)).append(SEP);
        }

        if (this.reprintAddress != null && !this.reprintAddress.isBlank()) {
            sb.append("RP ").append(this.reprintAddress).append(SEP);
        }

        if (this.funding != null && this.funding.length() > 0) {
            sb.append("FU ").append(this.funding).append(SEP);
        }

        CiteSpace.analysisType.equals("CO-DESC");
        if (this.rawReferences != null && !this.rawReferences.isEmpty()) {
            this.references = this.rawReferences;
        }

        if (this.references != null && !this.references.isEmpty()) {
            sb.append("CR ");
            String citeSeparator = "   ";
            String line;
            if (toHTML) {
                citeSeparator = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                SEP = "<br>";
            }

            this.refCount = this.references.size();
            int N2 = this.references.size();
            boolean firstRef = false;

            for (i = 0; i < N2; ++i) {
                line = (String) this.references.get(i);
                String citeStr;
                if (!line.startsWith("@")) {
                    if (line.endsWith("_") && (N = line.length()) > 1) {
                        citeStr = line.substring(0, N - 1);
                    } else {
                        citeStr = line;
                    }

                    if (citeStr.contains("_")) {
                        citeStr = citeStr.replace("_", ", ");
                    }

                    if (!firstRef) {
                        sb.append(citeStr);
                        firstRef = true;
                    } else {
                        sb.append(citeSeparator + citeStr);
                    }

                    sb.append(SEP);
                }
            }
        }

        sb.append("NR ").append(this.refCount).append(SEP);
        sb.append(TC).append(this.timesCited).append(SEP);
        sb.append("Z9 0").append(SEP);
        if (this.scoreOne > 0.0F || this.scoreTwo > 0.0F) {
            sb.append("U1 ").append(this.scoreOne).append(SEP);
            sb.append("U2 ").append(this.scoreTwo).append(SEP);
        }

        sb.append("J9 ").append(this.source.replaceAll("\\.", "")).append(SEP);
        sb.append("PD ").append(this.pubDate).append(SEP);
        sb.append(PY).append(this.year.substring(0, 4)).append(SEP);
        sb.append("VL ").append(this.volume).append(SEP);
        sb.append("BP ").append(this.beginPage).append(SEP);
        if (this.endPage == null) {
            this.endPage = "";
        }

        sb.append("EP ").append(this.endPage).append(SEP);
        if (this.doi.length() > 0) {
            sb.append("DI ").append(this.doi).append(SEP);
        }

        if (this.pages == null) {
            this.pages = "";
        }

        sb.append("PG ").append(this.pages).append(SEP);
        if (this.researchArea != null && this.researchArea.length() > 0) {
            sb.append("SC ").append(this.researchArea).append(SEP);
        }

        sb.append(UT).append(this.uniqueId).append(SEP);
        if (this.url.length() > 0 && toHTML) {
            if (this.url.endsWith(".")) {
                this.url = this.url.substring(0, this.url.length() - 1);
            }

            if (this.url.endsWith(")")) {
                this.url = this.url.replaceAll("\\)", "");
            }

            sb.append("URL <a href=").append(this.url).append(">").append(this.url).append("</a>").append(SEP);
        }

        if (this.pubMonth != null) {
            sb.append("PM ").append(this.pubMonth).append(SEP);
        }

        if (this.extraLines != null && !this.extraLines.isEmpty()) {
            sb.append("XX ");
            N = this.extraLines.size();

            for (i = 0; i < N; ++i) {
                sb.append((String) this.extraLines.get(i));
                if (i < N - 1) {
                    sb.append(SEP).append("   ");
                }
            }

            sb.append(SEP);
        }

        sb.append("ER").append(SEP);
        return sb.toString();
    }

    public final void setAbstract(String aAbstract) {
        if (aAbstract == null) {
            this.abstractText = "";
        } else {
            this.abstractText = aAbstract;
            int idx;
            if ((idx = aAbstract.indexOf("http:")) > 0) {
                String[] parts = aAbstract.substring(idx).split("\\s+");
                this.url = parts[0];
                if (this.url.endsWith(")") || this.url.endsWith(".")) {
                    this.url = this.url.substring(0, this.url.length() - 1);
                }
            }

        }
    }

    public final void setUniqueId(String pk) {
        this.uniqueId = pk;
    }

    public final String getAbstract() {
        return this.abstractText;
    }

    public static ArticleRecord mergeRecords(int N, String articleKey, List slots) {
        int total = 0;
        ArticleRecord first = null;

        for (int i = 0; i < N; ++i) {
            ArrayList slot;
            if ((slot = (ArrayList) slots.get(i)) != null) {
                Iterator it = slot.iterator();

                while (it.hasNext()) {
                    ArticleRecord rec = (ArticleRecord) it.next();
                    if (rec.getKey().equals(articleKey)) {
                        total += (int) rec.citations;
                        if (first == null) {
                            first = rec;
                        } else if (rec.citingByYear != null) {
                            Map set = first.citingByYear;
                            set.putAll(rec.citingByYear);
                            first.citingByYear = set;
                        }
                    }
                }
            }
        }

        if (first != null) {
            first.citations = (float) total;
        }

        return first;
    }

    public static float[] extractScores(ArrayList records) {
        int N = records.size();
        float[] scores = new float[N];

        for (int i = 0; i < N; ++i) {
            ArticleRecord rec;
            if ((rec = (ArticleRecord) records.get(i)) != null) {
                scores[i] = (float) rec.parseTimesCitedRobust();
                if (scores[i] < rec.citations) {
                    scores[i] = rec.citations;
                }
            } else {
                scores[i] = 0.0F;
            }
        }

        return scores;
    }

    public final String getAffiliation() {
        return this.affiliation;
    }

    public final void setAffiliation(String aAffiliation) {
        this.affiliation = aAffiliation;
    }

    private void buildKey() {
        this.key = this.authors + this.year + this.volume + this.beginPage;
    }

    public final void setKey(String pk) {
        this.key = pk;
    }

    public static boolean sharesCitationInYear(ArrayList records, int indexA, int indexB, String citeStr, Float fyear) {
        int N = records.size();
        if (indexA < N && indexB < N) {
            ArticleRecord ra = (ArticleRecord) records.get(indexA);
            ArticleRecord rb = (ArticleRecord) records.get(indexB);
            Set aset = new HashSet();
            Set bset = new HashSet();
            String[] labels = ra.getStringsForYear(fyear);
            if (labels == null) {
                return false;
            } else {
                aset.addAll(Arrays.asList(labels));
                if (!aset.contains(citeStr)) {
                    return false;
                } else {
                    labels = rb.getStringsForYear(fyear);
                    if (labels != null) {
                        bset.addAll(Arrays.asList(labels));
                        if (bset.contains(citeStr)) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public final void normalizeCitations(float maxValue) {
        this.normalized = this.citations / maxValue;
        this.citations /= maxValue;
    }

    public final void setPubMonth(String aMonth) {
        this.pubMonth = aMonth;
    }

    public final String getPubMonth() {
        return this.pubMonth != null ? this.pubMonth : "";
    }

    public final void setReferences(ArrayList refs) {
        Collections.sort(refs);
        this.references = new ArrayList();
        this.references.addAll(refs);
    }

    public final String getEndPage() {
        return this.endPage;
    }

    public final void setEndPage(String EPAGE) {
        this.endPage = EPAGE;
    }

    public final String getPages() {
        return this.pages;
    }

    public final void setPages(String p) {
        this.pages = p;
    }

    public final void setExtraLines(ArrayList aStack) {
        this.extraLines = aStack;
    }

    public final ArrayList getExtraLines() {
        return this.extraLines;
    }

    public final void setNote(String aText) {
        this.note = aText;
    }

    public final void setPubDate(String aPD) {
        this.pubDate = aPD;
    }

    public final void setAlternateId(String aText) {
        this.alternateId = aText;
    }

    public final String getAlternateId() {
        return this.alternateId;
    }

    public final ArrayList getRawReferences() {
        return this.rawReferences;
    }

    public final void setRawReferences(ArrayList refs) {
        this.rawReferences = refs;
    }

    public final JSONObject toJsonObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("localCites", this.citations);
        obj.put("Key", this.key);
        obj.put("AU", this.authors);
        obj.put("PY", this.year);
        obj.put("SO", this.source);
        obj.put("VL", this.volume);
        obj.put("BP", this.beginPage);
        obj.put("TC", this.timesCited);
        obj.put("DOI", this.doi);
        obj.put("DE", this.keywords);
        Iterator it;
        if (!this.citingByYear.isEmpty()) {
            JSONObject links = new JSONObject();
            Iterator years = this.citingByYear.keySet().iterator();

            while (years.hasNext()) {
                Float fyear = (Float) years.next();
                Set citers = (Set) this.citingByYear.get(fyear);
                JSONArray pairs = new JSONArray();
                it = citers.iterator();

                while (it.hasNext()) {
                    String citerId = (String) it.next();
                    pairs.put(citerId);
                }

                links.put(String.valueOf(fyear), pairs);
            }

            obj.put("yearCited", links);
        }

        return obj;
    }
}
