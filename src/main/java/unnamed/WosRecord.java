package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Extends the generic Article class to support host-specific fields, such as the control
 * fields in the tab-delimited text format.  Follows the existing field tags where possible.
 * The inherited Reference2 fields hold: volume the title (TI), issue the source (SO), journal the
 * accession number (UT), doi the abstract (AB, set through setDoi) and extra the project name;
 * volume2, issue2 and doi2 below hold VL, IS and DI.
 */

public final class WosRecord extends Article{

    private static Set stopwords = null;
    private static Map aliasDictionary = null;

    public ArrayList authorKeywords;
    public ArrayList keywordsPlus = null;
    private ArrayList tabFields;
    public ArrayList references = new ArrayList();
    public int referenceCount = 0;
    public int timesCited = 0; // filled from citationStats on export when still 0
    public String authorKeywordsText = "";

    public String language = "";
    public String editors = "";
    public String documentType = "Article";
    public String publicationType = "";
    public String affiliations = "";
    public String affiliationsC3 = "";
    public String funding = ""; // FU
    public ArrayList pendingItems = new ArrayList();
    public String emailAddresses = "";
    String dataCitationLabel = "";
    public String usageCountA = "";
    public String usageCountB = "";
    String publisherName = "";
    String publisherCity = "";
    String publisherAddress = "";
    public String issn = "";
    public String eissn = "";
    public String abbreviatedJournal = "";
    public String isoJournalAbbrev;
    public String reprintAddress = "";
    public String publicationDateText = ""; //PD such as JAN-FEB
    public String volume2 = "0";
    public String issue2 = "";
    public String beginPage = "";
    public String endPage = "";
    public String doi2 = "";
    String earlyAccessDate = "";
    public String pageCount = "0";
    public String year;
    public String wosSubjectCategories = "";
    public String scienceCategories = "";
    public String docDeliveryNumber = "";
    private String accession = "";
    public String pubmedId = "";
    public String meetingAbstract;
    public String xxLine;
    public String yyLine = "";
    public String zzLine = "";
    public ArrayList citationStats; //XX lines
    public ArrayList citedReferences = new ArrayList();
    public int rawRefCount = 0; //all references, valid or not
    public int validRefCount = 0; //included in the process
    public TreeMap malformedRefs = new TreeMap(); //record any reference that could not be parsed correctly
    private int emptyRefCount = 0;
    private PluralRemoval normalizer = new PluralRemoval();

    public String citedRefsRaw = "";

    public HashMap termCounts;

    private String referenceLinesText = "";

    private String meetingAbstractText = "";
    public String referenceLines; //DA line
    public ArrayList authorsAF; //full names (AF)
    public ArrayList authorsAU; //short names (AU)

    private transient boolean loaded = false;

    public WosRecord() {
        authors = new ArrayList();
        authorsAU = new ArrayList();
        authorsAF = new ArrayList(); 
    }

    public final RecordAuthor getFirstAuthor() {
        RecordAuthor firstAuthor = new RecordAuthor(); 
        if (!authorsAF.isEmpty())
            firstAuthor = (RecordAuthor) authorsAF.get(0); 
        else if (!authorsAU.isEmpty())
            firstAuthor = (RecordAuthor) authorsAU.get(0); 
        else if (!authors.isEmpty()) 
            firstAuthor = (RecordAuthor) authors.get(0);
        return firstAuthor;
    }

    @Override
    public final void addAuthor(RecordAuthor author2) {
        if (authors==null)
            authors = new ArrayList();
        authors.add(author2);
    }

    public final void addKeywords(ArrayList keywords) {
        if (keywords==null)
            return;
        if (authorKeywords==null)
            authorKeywords = new ArrayList();
        for (String kw: (ArrayList<String>) keywords)
            authorKeywords.add(kw);
        StringBuilder buf = new StringBuilder();
        for (String keyword : (ArrayList<String>) authorKeywords) {
            if (buf.length()>0) {
                buf.append("; ");
            }
            buf.append(keyword);
        }
        authorKeywordsText = buf.toString();
    }

    public final void addKeyword(String keyword) {
        if (authorKeywords==null)
            authorKeywords = new ArrayList();
        authorKeywords.add(keyword);
    }

    public final void setKeywords(String keywords) {
        if (keywords == null) {
            return ;
        }
        authorKeywordsText = keywords;
        String[] terms = keywords.toLowerCase().split(";\\s");
        authorKeywords = new ArrayList();
        for (String term : terms) {
            authorKeywords.add(normalizer.removePlural(term));
        }
    }

    public final void setKeywordsPlus(String keywordsPlus) {
        if (keywordsPlus==null)
            return;
        String[] terms = keywordsPlus.toLowerCase().split("\\;");
        this.keywordsPlus = new ArrayList();
        for (String term : terms) {
            term = term.trim();
            if (!term.isBlank()) {
                this.keywordsPlus.add(normalizer.removePlural(term));
            }
        }
    }

    public final void setTabFields(String text) {
        String[] fields = text.split("\\t");
        tabFields = new ArrayList();
        tabFields.addAll(Arrays.asList(fields));
    }

    public final void parseReferences(String text) {
        if (text==null)
            return;
        String[] refs = text.split("\t");
        references = new ArrayList();
        for (int i=0; i<refs.length; i++) {
            String ref = refs[i].trim();
            if (ref.contains(", DOI [")) { //DOI given in brackets
                String[] tokens = ref.split("[\\[\\]]");
                if (tokens.length == 2) {
                    // keep only the part of the DOI before any comma
                    if (tokens[1].contains(",")) {
                        ref = tokens[0] + tokens[1].substring(0, tokens[1].indexOf(","));
                    }
                    else
                        ref = tokens[0] + tokens[1];
                        
                }
            }
            ref = ref.replaceAll(", DOI DOI", ", DOI");

            // the DOI itself is in the next field
            if (ref.endsWith(", DOI") && i + 1 < refs.length) {
                ref += " " + refs[i+1].trim();
                i ++;
            }
            CitedReference citedReference;

            if (CitedReference.indexingEnabled) {
                citedReference = new CitedReference(ref, doi2);
            }
            else {
                citedReference = new CitedReference(ref);
            }
            references.add(citedReference);
        }
    }

    public final void addReferences(ArrayList newReferences) {
        if (references==null)
            references = new ArrayList();
        references.addAll(newReferences);
    }

    public final void parseCitedReferences(String text) {
        if (text==null)
            return;
        String[] fields = text.split("\t");
        references = new ArrayList();
        rawRefCount = fields.length;
        malformedRefs = new TreeMap();
        for (String field : fields) {
            CitedReference citedRef = new CitedReference();
            try {
                citedRef.parseFields(field);
            }
            catch (Exception ex) {
                if (AppSettings.debugLogging) {
                    System.err.println("WOSRec(522): " + ex.getMessage());
                    System.err.println("WOSRec(523): Malformed reference: " + field);
                }
            }
            if (citedRef.validate()) {
                references.add(citedRef);
                validRefCount ++;
            }
            else {
                int freq = 0;
                if (malformedRefs.containsKey(field)) {
                    freq = (Integer)malformedRefs.get(field);
                }
                malformedRefs.put(field, ++freq);
            }
        }
    }

    public final void setReferenceCount(String text) {
        try {
            referenceCount = Integer.parseInt(text);
        }
        catch (Exception ex) {
            referenceCount = 0;
        }
    }

    public final void setPublicationInfo(String text) {
        if (publicationDate==null)
            publicationDate = new PublicationDate(text);
    }

    public final void setTimesCited(String text) {
        try {
            timesCited = Integer.parseInt(text);
        }
        catch (Exception ex) {
            timesCited = 0;
        }
    }

    public final String getVolume() {
        if (this.volume2 != null) {
            return this.volume2;
        }
        return "0";
    }

    public final String getIssue() {
        if (this.issue2 != null) {
            return this.issue2;
        }
        return "0";
    }

    public final void setBeginPage(String page) {
        if (page == null) page = "";
        this.beginPage = page;
    }

    public final void setEndPage(String endPage) {
        if (endPage == null) endPage = "";
        this.endPage = endPage;
    }

    public final void setAccession(String accession) {
        journal = accession;
        this.accession = accession;
    }

    public final Map extractNounPhrases(int n, int minFreq) {
        if (doi.isEmpty()) {
            return null;
        }
        return extractSentencePhrases(doi, n, minFreq);
    }

    public static Map extractNounPhrases(String abstractText, int n, int minFreq) {
        TermExtractor extractor = new TermExtractor(n, minFreq, "NN([SP]?)");

        String[] sentences = abstractText.replaceAll("''", "\"").replaceAll("/", "|")
                .split("[\\!\\;\\.\\?\\:\\(\\)\\\"\\[\\]](\\s)*");
        for (String sentence : sentences) {
            sentence = sentence.replaceAll(",", "");
            if (sentence.length() < 5) {
                continue;
            }
            try{
                if (sentence.contains(" - ")) {
                    String[] phrases = sentence.split(" - ");
                    for (String line : phrases) {
                        final String taggedText = PosTagger.tagString(line.trim()).replaceAll("%27", "");
                        extractor.extract(taggedText, stopwords, aliasDictionary);
                    }
                }
                else {
                    final String taggedText = PosTagger.tagString(sentence.trim()).replaceAll("%27", "");
                    extractor.extract(taggedText, stopwords, aliasDictionary);
                }
            }
            catch (Exception ex) {
                System.err.println("WOSRec(916): " + ex.getMessage());
            }
        }
        return extractor.terms;
    }

    private static Map extractSentencePhrases(String abstractText, int n, int minFreq) {
        TermExtractor extractor = new TermExtractor(n, minFreq, "NN([SP]?)");
        String text = abstractText.replaceAll("''", "\"").replaceAll("/", "|");
        Map selected = new TreeMap();
        String[] sentences = text.replaceAll("[\\(\\)\\\"\\[\\]]", "").split("[\\!\\.\\?]");
        for (int k=0; k<sentences.length; k++) {
            String sentence = sentences[k];
            if (sentence.length() < 20) {
                continue;
            }
            try{
                final String taggedText = PosTagger.tagString(sentence.trim()).replaceAll("%27", "");
                extractor.extract(taggedText, stopwords, aliasDictionary);
            }
            catch (Exception ex) {
                System.err.println("WOSRec(1023): " + ex.getMessage());
            }

            HashMap terms = new HashMap();
            terms.putAll(extractor.terms);
            selected.put(k, terms);
            extractor.clear();
        }
        return selected;
    }

    public final Map extractVerbs() {
        final String text = this.doi;
        int n = 0;
        int minFreq = 0;
        TermExtractor extractor = new TermExtractor(n, minFreq, "VBP");
        String[] sentences = text.replaceAll("''", "\"").replaceAll("'", "")
                .split("[\\!\\;\\.\\?\\:\\(\\)\\\"]");
        for (String sentence : sentences) {
            try{
                String taggedText = PosTagger.tagString(sentence);
                if (taggedText.indexOf("%27s")>=0) {
                    taggedText = taggedText.replaceAll("%27", "");
                }
                // extract only key verbs
                String lowered = taggedText.toLowerCase().replaceAll("[,:]/", "/");
                extractor.matcher = extractor.pattern.matcher(lowered);
                while (extractor.matcher.find()) {
                    String verb = extractor.matcher.group().replaceAll("/vbp", "").trim();
                    if (verb.length() > 2) {
                        int freq = 1;
                        if (extractor.terms.containsKey(verb)) {
                            freq = 1 + ((Integer) extractor.terms.get(verb)).intValue();
                        }
                        extractor.terms.put(verb, freq);
                    }
                }
            }
            catch (Exception ex) {
                System.err.println("WOSRec(1091): " + ex.getMessage());
            }
        }
        return extractor.terms;
    }

    private static String toInitials(String firstNames) {
        if (firstNames.isBlank()) {
            return "";
        }
        String[] fields = firstNames.split("[\\s+\\-]");
        StringBuilder buf = new StringBuilder();
        for (String field : fields) {
            if (!field.isEmpty()) {
                buf.append(field.charAt(0));
            }
        }
        String initials = buf.toString().toUpperCase();
        return initials;
    }

    /**
     * provides a human-readable label for the record based on the first
     * author, year, journal, volume, page, and DOI.
     * @return String
     */
    public final String getSourceLabel() {
        final StringBuilder sb = new StringBuilder();
        RecordAuthor authorSN = null;
        if (!authorsAU.isEmpty()) {
            authorSN = (RecordAuthor)authorsAU.get(0);
            sb.append(authorSN.lastName);
            sb.append(" ");
            sb.append(authorSN.initials);
        }
        else if (!authorsAF.isEmpty()) {
            authorSN = (RecordAuthor)authorsAF.get(0);
            sb.append(authorSN.lastName);
            sb.append(" ");
            sb.append(toInitials(authorSN.firstName));
        }
        else if (!authors.isEmpty()) {
            authorSN = (RecordAuthor)authors.get(0);
            sb.append(authorSN.lastName);
            sb.append(" ");
            sb.append(toInitials(authorSN.firstName));
        }
        else {
            sb.append("Unkown");
        }
        if (abbreviatedJournal.isBlank()) {
            abbreviatedJournal = super.issue;
        }
        String journal = abbreviatedJournal;
        String doiStr = "";
        if (doi2 != null && doi2.length() > 5) {
            doiStr = ", DOI " + doi2;
        }
        sb.append(", ").append(publicationDate.year).append(", ").append(journal);
        sb.append(", V").append(volume2).append(", P").append(beginPage).append(doiStr);
        return sb.toString();
    }

    public final String toWosText() {
        StringBuilder pb = new StringBuilder();
        try {
            if (publicationType == null
                    || publicationType.length() == 0) {
                publicationType = "J";
            }
            pb.append("PT ").append(publicationType).append("\n");
            ArrayList<RecordAuthor> aus = new ArrayList();
            if (authorsAU != null) {
                if (!authorsAU.isEmpty()) {
                    aus.addAll(authorsAU);
                }
                else if (authors != null && !authors.isEmpty()) {
                    aus.addAll(authors);
                }
            }
            if (aus.isEmpty()) {
                pb.append("AU Unknown, -\n");
            }
            else {
                StringBuilder sb = new StringBuilder();
                for (RecordAuthor au : aus) {
                    if (au != null) {
                        sb.append("   ").append(au.toDisplayName()).append("\n");
                    }
                }
                if (sb.length() >= 3) {
                    pb.append("AU ").append(sb.substring(3));
                }
                else {
                    pb.append("AU Unknown, -\n");
                }
            }
            aus.clear();
            if (authorsAF != null) {
                if (!authorsAF.isEmpty()) {
                    aus.addAll(authorsAF);
                }
                else if (authors != null && !authors.isEmpty()) {
                    aus.addAll(authors);
                }
            }
            if (aus.isEmpty()) {
                pb.append("AF Unknown, -\n");
            }
            else {
                StringBuilder sb = new StringBuilder();
                for (RecordAuthor au : aus) {
                    if (au != null) {
                        sb.append("   ").append(au.toSortKey()).append("\n");
                    }
                }
                if (sb.length() >= 3) {
                    pb.append("AF ").append(sb.substring(3));
                }
                else {
                    pb.append("AF Unknown, -\n");
                }
            }

            if (editors != null && editors.length() > 0) {
                pb.append("ED ").append(editors).append("\n");
            }
            pb.append("TI ").append(volume).append("\n");
            pb.append("SO ").append(issue).append("\n");

            if (language.length()>0) {
                pb.append("LA ").append(language).append("\n");
            }

            pb.append("DT ").append(documentType).append("\n");

            // priority order: authorKeywordsText -> authorKeywords  
            if (authorKeywordsText.length()>0) {
                pb.append("DE ").append(authorKeywordsText).append("\n");
            }
            else if (authorKeywords != null && !authorKeywords.isEmpty()) {
                pb.append("DE ").append(getKeywordsString()).append("\n");
            }

            if (keywordsPlus != null && !keywordsPlus.isEmpty()) {
                pb.append("ID ").append(getKeywordsPlusString()).append("\n");
            }

            if (!doi.isEmpty()) {
                pb.append("AB ").append(doi).append("\n");
            }
            String c1a = "";
            if (affiliations != null) {
                StringBuilder sb = new StringBuilder();
                // may be separated by ;   or   ;[
                if (affiliations.indexOf("]")>0) {
                    affiliations = affiliations.replaceAll("; \\[", "\n[");
                }
                else {
                    affiliations = affiliations.replaceAll("; ", "\n");
                }
                String[] affils = affiliations.split("[\n\t]");
                for (int i=0; i<affils.length; i++) {
                    if (affils[i].trim().length()>0) {
                        if (i>0) {
                            sb.append("   ");
                        }
                        sb.append(affils[i] + "\n");
                    }
                }
                c1a = sb.toString();
            }
            if (c1a.length()>0) {
                pb.append("C1 ").append(c1a);
            }
            if (!affiliationsC3.isBlank()) {
                pb.append("C3 ").append(affiliationsC3).append("\n");
            }
            if (!reprintAddress.isEmpty()) {
                pb.append("RP ").append(reprintAddress).append("\n");
            }
            if (!emailAddresses.isEmpty()) {
                pb.append("EM ").append(emailAddresses).append("\n");
            }
            if (!funding.isEmpty()) {
                pb.append("FU ").append(funding).append("\n");
            }
            if (citedReferences != null) {
                int n = citedReferences.size();
                if (n>0) {
                    pb.append("CR ");
                    for (int i=0; i<n; i++) {
                        if (i>0) {
                            pb.append("   ");
                        }
                        PatentRef pRef = (PatentRef)citedReferences.get(i);
                        pb.append(pRef.toString()).append("\n");
                    }
                }
            }
            if (references != null) {
                StringBuilder sb = new StringBuilder();
                int n = references.size();
                for (int i=0; i<n; i++) {
                    String refRaw = ((CitedReference)references.get(i)).toString();
                    if (refRaw != null && refRaw.length() != 0) {
                        sb.append("   " + refRaw + "\n");
                    }
                    else {
                        emptyRefCount ++;
                    }
                }
                String crText = sb.toString();
                if (crText.length() < 3) {
                    crText = "";
                }
                else {
                    crText = crText.substring(3);
                }
                if (citedReferences != null && !citedReferences.isEmpty()) {
                    pb.append(crText.isEmpty() ? "" : "   " + crText);
                }
                else if (!this.citedRefsRaw.isBlank()) {                
                    pb = pb.append("CR ");
                    String[] refLines = this.citedRefsRaw.split("\\n");
                    for (int i=0; i<refLines.length; i++) {
                        if (i>0) {
                            pb.append("   ");
                        }
                        pb.append(refLines[i]).append("\n");
                    }
                }
                else if (crText.length() > 0) {
                    pb.append("CR ").append(crText);
                }      
                
                if (!references.isEmpty()) {
                    pb.append("NR ").append(references.size()).append("\n");
                }
                else {
                    pb.append("NR ").append(referenceCount).append("\n");
                }
     
            }
            else {
                if (citedRefsRaw != null) {
                    pb.append("CR ")
                            .append(citedRefsRaw.replaceAll("\t", "\n   ")).append("\n");
                }
                pb.append("NR ").append(referenceCount).append("\n");
            }
            if (timesCited == 0 && citationStats != null && !citationStats.isEmpty()){
                timesCited = citationStats.size();
            }
            pb.append("TC ").append(timesCited).append("\n");

            if (!dataCitationLabel.isEmpty()) {
                pb.append("Z9 ").append(dataCitationLabel).append("\n");
            }
            if (!this.usageCountA.isEmpty()) {
                pb.append("U1 ").append(this.usageCountA).append("\n");
            }
            if (!usageCountB.isEmpty()) {
                pb.append("U2 ").append(usageCountB).append("\n");
            }
            if (!publisherName.isEmpty()) {
                pb.append("PU ").append(publisherName).append("\n");
                pb.append("PI ").append(publisherCity).append("\n");
                pb.append("PA ").append(publisherAddress).append("\n");
            }
            pb.append("SN ").append(issn).append("\n");
            pb.append("EI ").append(eissn).append("\n");
            pb.append("J9 ").append(abbreviatedJournal).append("\n");
            if (isoJournalAbbrev != null && isoJournalAbbrev.length()>0) {
                pb.append("JI ").append(isoJournalAbbrev).append("\n");
            }

            if (publicationDateText.length()>0) {
                pb.append("PD ").append(publicationDateText).append("\n");
            }
            else {
                String mmdd = publicationDate.toMonthDay();
                if (mmdd.length()>0) {
                    pb.append("PD ").append(mmdd).append("\n");
                }
            }
            pb.append("PY ").append(getYear()).append("\n");
            pb.append("VL ").append(getVolume()).append("\n");
            pb.append("IS ").append(getIssue()).append("\n");
            pb.append("BP ").append(beginPage).append("\n");
            pb.append("EP ").append(endPage).append("\n");
            pb.append("DI ").append(doi2).append("\n");
            if (!earlyAccessDate.isBlank()) {
                pb.append("EA ").append(earlyAccessDate).append("\n");
            }
            meetingAbstractText = meetingAbstractText;
            if (!meetingAbstractText.isEmpty()) {
                pb.append("MA ").append(meetingAbstractText).append("\n");
            }
            pb.append("PG ").append(pageCount).append("\n");

            if (!wosSubjectCategories.isEmpty()) {
                pb.append("WC ").append(wosSubjectCategories).append("\n");
            }
            if (!scienceCategories.isEmpty()) {
                pb.append("SC ").append(scienceCategories).append("\n");
            }
            if (!docDeliveryNumber.isEmpty()) {
                pb.append("GA ").append(docDeliveryNumber).append("\n");
            }
            pb.append("UT ").append(journal).append("\n");
            if (pubmedId != null && pubmedId.length()>0) {
                pb.append("PM ").append(getPubMedId()).append("\n");
            }

            if (xxLine != null && xxLine.length()>0) {
                pb.append("XX ").append(xxLine).append("\n");
            }
            else if (citationStats != null && !citationStats.isEmpty()) {
                StringBuilder ft = new StringBuilder();
                for (Object citationStat : citationStats) {
                    CitationLink link = (CitationLink) citationStat;
                    ft.append("   ").append(link.sourceLabel).append("\t").append(link.targetLabel)
                            .append("\t").append(Math.sqrt(link.weight * 1000.0f))
                            .append("\t").append(link.getLabel())
                            .append("\n");
                }
                String xxLine = ft.toString();
                pb.append("XX").append(xxLine.substring(2));
            }

            if (!yyLine.isEmpty()) {
                pb.append("YY ").append(yyLine).append("\n");
            }
            if (!zzLine.isEmpty()) {
                pb.append("ZZ ").append(zzLine);
            }
            if (!referenceLinesText.isEmpty()) {
                pb.append("RR ").append(referenceLinesText);
            }

            if (referenceLines != null) {
                pb.append("DA ").append(referenceLines).append("\n");
            }

            pb.append("ER\n");
        }
        catch (Exception ex) {
            System.err.println("WOSRec(1444): This record contains invalid components: " + accession + ": " + year);
            ex.printStackTrace();
            return "\n";
        }
        return pb.toString();
    }


    public final String getYear() {
        if (year == null) {
            return "";
        }
        return year;
    }

    public final String getKeywordsString() {
        if (authorKeywords==null || authorKeywords.isEmpty()) return "";
        StringBuilder kwb = new StringBuilder();
        int size = authorKeywords.size();
        for (int i = 0; i < size; i++) {
            String keyword = (String)authorKeywords.get(i);
            kwb.append(keyword);
            if (i <size - 1) {
                kwb.append("; ");
            }
        }
        return kwb.toString();
    }

    public final String getKeywordsPlusString() {
        if (keywordsPlus==null || keywordsPlus.isEmpty()) return "";
        StringBuilder kwb = new StringBuilder();
        int size = keywordsPlus.size();
        for (int i = 0; i < size; i++) {
            String keyword = (String)keywordsPlus.get(i);
            kwb.append(keyword);
            if (i <size - 1) {
                kwb.append("; ");
            }
        }
        return kwb.toString();
    }

    /**
     *
     * @return the number of empty references in the exported records, or -1 if nothing was exported
     */
	public static int exportRecords(ArrayList records, String path, String labelChunk) {
        int r_sum = 0;
        if (records == null || records.isEmpty()) {
            JOptionPane.showMessageDialog(null, "No records to export.");
            return -1;
        }

        File folder = new File(path);
        if (!folder.exists()) {
            boolean created = folder.mkdirs();
            if (!created) {
                JOptionPane.showMessageDialog(null, "Failed to create " + path
                        + ". Fix the problem and try again.");
                return -1;
            }
        }

        int n = records.size();
        String fileName = "download_" + labelChunk + "_n" + n + ".txt";
        File outputFile = new File(path + File.separator + fileName);
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));

            for (Object record : records) {
                WosRecord p = (WosRecord) record;
                String text = p.toWosText();
                bw.write(text + "\n");
                r_sum += p.emptyRefCount;
            }
            bw.flush();
            fos.flush();
            bw.close();
            fos.close();
            System.err.println("WOSRec(1674): " + records.size() + " records saved to " + outputFile.getAbsolutePath());
        }
        catch (IOException ex) {
            System.err.println("WOSRec(1676): " + ex.getMessage());
        }
        return r_sum;
    }

    public static Set loadStopwords() {
        File stopFile = new File(System.getProperty("user.home") + File.separator
                + "citespace" + File.separator
                + "stopwords_plus.txt");
        stopwords = null;
        if (stopFile.exists()) {
            stopwords = new HashSet();
            FileInputStream fis;
            try {
                fis = new FileInputStream(stopFile);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#")) {
                        continue;
                    }
                    line = line.trim().toLowerCase();
                    if (line.length()>0) {
                        stopwords.add(line);
                    }
                }
                br.close();
                fis.close();
                System.err.println("# stopwords_plus found: " + stopwords.size());
            }
            catch (IOException ex) {
                System.err.println("WOSRec(1726): " + ex.getMessage());
                stopwords = null;
            }
        }
        return stopwords;
    }

    public static Map loadAliasDictionary() {
        File aliasFile = new File(System.getProperty("user.home") + File.separator
                + "citespace" + File.separator
                + "alias_dictionary.txt");
        aliasDictionary = new HashMap();
        if (aliasFile.exists()) {
            FileInputStream fis;
            try {
                fis = new FileInputStream(aliasFile);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));

                String line;
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.toLowerCase().split("\\t");
                    if (fields.length != 2) {
                        continue;
                    }
                    String phrase = fields[1];
                    String alias = fields[0];
                    if (phrase.length()>0  && alias.length()>0) {
                        aliasDictionary.put(phrase, alias);
                    }
                }
                br.close();
                fis.close();
                System.err.println("# alias_dictionary entries found: " + aliasDictionary.size());
            }
            catch (IOException ex) {
                System.err.println("WOSRec(1760): " + ex.getMessage());
            }
        }
        return aliasDictionary;
    }

    public static WosRecord fromFields(String[] fields) {
        final int n = fields.length;
        NsfAward grant = new NsfAward();
        WosRecord wrec = new WosRecord();
        for (int i=0; i<n; i++) {
            String text = fields[i];
            switch (i) {
                case 2: grant.subject = text;
                break;
                case 3: grant.keywords = text;
                break;
                case 4: grant.phone = text;
                break;
                case 5: grant.parameters = text;
                break;
                // If case 7 was not empty, case 7 otherwise case 8
                case 7:
                    if (text.length() == 0 || text.equals("#####"))
                        text = fields[8];
                    try {
                        final int amount = (int) Float.parseFloat(text);
                        grant.estimatedTotalAmount = amount;
                    }
                    catch (NumberFormatException ex) {
                        grant.estimatedTotalAmount = 0;
                    }
                    break;
                case 9: 
                    grant.startDate = text.trim().split("\\s+")[0];
                    break;
                case 10: 
                    grant.expDate = text.trim().split("\\s+")[0];
                    break;
                case 11: grant.name = text;
                    break;
                case 15: grant.investigator = text;
                    break;
                case 16:
                    text = fields[12] + ":" + text;
                    grant.programNumber = text;
                    break;
                case 19: grant.program = text;
                    break;
                case 20: grant.programElementCode = text;
                    break;
                case 23: grant.address = text;
                    break;
                case 25: grant.city = text;
                    break;
                case 26: grant.state = text;
                    break;
                case 27: grant.zip = text;
                    break;
                case 31: grant.institution = text;
                    break;
                case 40: grant.url = text.replaceAll("[\n]", " ");
                    break;
                default: break;
            }
        }
        wrec = grant.toCitationRecord();
        wrec.pageCount = "1";
        return wrec;
    }

    public final String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("  <document>\n");
        sb.append("    <docID>" + escapeXml(journal) + "</docID>\n");
        sb.append("    <docDate>" + escapeXml(publicationDate.formatDate()) + "</docDate>\n");
        sb.append("    <docSource>" + escapeXml(getSourceLabel()) + "</docSource>\n");
        sb.append("    <docTitle>" + escapeXml(volume) + "</docTitle>\n");
        sb.append("  <docText>" + escapeXml(doi) + "</docText>\n");
        sb.append("    <journalTitle>" + escapeXml(issue) + "</journalTitle>\n");
        sb.append("    <year>" + publicationDate.year + "</year>\n");
        if (authorKeywords!=null) {
            for (Object authorKeyword : authorKeywords) {
                sb.append("    <indexterm>").append(escapeXml((String) authorKeyword)).append("</indexterm>\n");
            }
        }
        if (keywordsPlus!=null) {
            for (Object keywordsPlu : keywordsPlus) {
                sb.append("    <indexterm>").append(escapeXml((String) keywordsPlu)).append("</indexterm>\n");
            }
        }
        if (authors!=null) {
            for (Object author : authors) {
                RecordAuthor ci = (RecordAuthor) author;
                sb.append("    <author>").append(escapeXml(ci.toSortKey())).append("</author>\n");
            }
        }
        sb.append("  </document>\n");
        return sb.toString();
    }

    private static String escapeXml(String text) {
        return text.replaceAll("&", "&amp;").replaceAll(">", "&gt;")
                .replaceAll("<", "&lt;").replaceAll("%", "&#37;");
    }

    public final String toXmlDocument(int id) {
        StringBuilder sb = new StringBuilder();
        sb.append("<document id=\"" + id + "\">\n");
        sb.append("<title>" + escapeXml(volume) + "</title>\n");
        sb.append("<url>http://dx.doi.org/" + escapeXml(doi2) + "</url>\n");
        sb.append("<snippet>").append(escapeXml(doi)).append("\n")
                .append(escapeXml(journal)).append("\n") 
                .append("</snippet>\n");
        sb.append("</document>\n");
        return sb.toString();
    }

    public final CitedReference toReference() {
        CitedReference ref = new CitedReference();
        String firstAuthor = "";
        String refName = "";
        String doiLabel = "";
        if (authors != null && !authors.isEmpty()) {
            RecordAuthor au = (RecordAuthor) authors.get(0);
            if (au != null) {
                firstAuthor = au.toShortName();
                ref.setAuthor(firstAuthor);
            }
        }
        if (volume != null && volume.length() > 0) {
            refName = volume.replaceAll(",", "&#44;");
            ref.journal = refName;
        }
        ref.year = getYear();
        String venue = "";
        if (documentType.equals("book-chapter"))
            venue = refName;
        else
            venue = this.issue;
        ref.setSource(venue);
        ref.volume = getVolume();

        ref.page = beginPage;
        ref.doi = doi2;
        if (!doi2.isBlank()) {
            doiLabel = ", DOI " + doi2;
        }
        ref.rawLine = firstAuthor + ", " + getYear() + ", " + refName + "@"
                + this.issue + ", V" + getVolume() + ", P" + ref.page + doiLabel;

        // the id is the part after the first colon of the accession number
        String[] fields = accession.split(":");
        ref.id = fields[1].trim();
        return ref;
    }

    public final String getPubMedId() {
        if (pubmedId != null) {
            return pubmedId;
        }
        else
            return "";
    }

    /**
     * Builds the RR lines from the valid references.
     *
     * @param refs
     */
    public final void buildReferenceLines(ArrayList refs) {
        if (refs.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < refs.size(); i++) {
            CitedReference ref = (CitedReference) refs.get(i);
            if (sb.length() > 0) {
                sb.append("   ");
            }
            if (ref.validate()) {
                sb.append(ref.suffix + "\t" + ref.toString() + "\n");
            }
        }
        referenceLinesText = sb.toString();
    }

    /**
     * return a lower-case key for the record built from the first author, year,
     * title, journal, volume and page
     * @return record key
     */
    public final String getRecordKey() {
        final StringBuilder sb = new StringBuilder();
        RecordAuthor authorSN = null;
        if (!authorsAU.isEmpty()) {
            authorSN = (RecordAuthor)authorsAU.get(0);
        }
        else if (!authorsAF.isEmpty()) {
            authorSN = (RecordAuthor)authorsAF.get(0);
        }
        else if (!authors.isEmpty()) {
            authorSN = (RecordAuthor)authors.get(0);
        }
        if (authorSN == null) {
            sb.append("Unkown");
        }
        else {
            final String author = authorSN.lastName;
            if (!author.isBlank()) {
                sb.append(author);
            }        
            else {
                sb.append("Unkown");
            }
        }
        sb.append("#");
        sb.append(year);
        if (volume!=null && !volume.isBlank()) {
            sb.append("#");
            if (volume.length() > 7) {
                sb.append(volume.substring(0, 7));
            }
            else {
                sb.append(volume);
            }
        }

        if (issue!=null && !issue.isBlank()) {
            sb.append("#");
            if (issue.length() > 7) {
                sb.append(issue.substring(0, 7));
            }
            else {
                sb.append(issue);
            }
        }
        
        sb.append("#");
        sb.append(getVolume());
        sb.append("#");
        sb.append(beginPage);
        return sb.toString().toLowerCase();
    }

    public static String getExportHeader() {
        return "UT\tAU\tTI\tSO\tDE\tID\tAB\tC1\tFU\tCR\tNR\tTC\tPD\tPY\tVL\tIS\tBP\tEP\tDI\tWC\tSC";
    }

    public final String toTabLine() {
        StringBuilder buf = new StringBuilder();
        buf.append(this.accession + "\t");
        int n = authors.size();
        for (int i=0; i<n; i++) {
            buf.append(((RecordAuthor)authors.get(i)).toDisplayName());
            if (i<n-1) {
                buf.append("; ");
            }
            else {
                buf.append("\t");
            }
        }
        buf.append(this.volume + "\t");
        buf.append(this.issue + "\t");
        buf.append(this.authorKeywordsText + "\t");
        if (keywordsPlus!=null && !keywordsPlus.isEmpty()) {
            n = keywordsPlus.size();
            for (int i=0; i<n; i++) {
                buf.append((String)keywordsPlus.get(i));
                if (i<n-1) {
                    buf.append("; ");
                }
                else {
                    buf.append("\t");
                }
            }
        }
        else {
            buf.append("\t");
        }
        buf.append(this.doi + "\t");
        buf.append(this.affiliations.replaceAll("\t", "; ") + "\t");
        buf.append(this.funding.replaceAll("\t", "; ") + "\t");

        if (references != null) {
            n = references.size();
            for (int i=0; i<n; i++) {
                buf.append(((CitedReference)references.get(i)).toString());
                if (i<n-1) {
                    buf.append("; ");
                }
                else {
                    buf.append("\t");
                }
            }

        }
        buf.append(this.referenceCount + "\t");
        buf.append(this.timesCited + "\t");
        publicationDateText = publicationDate.toMonthDay();
        buf.append(publicationDateText + "\t");
        buf.append(this.year + "\t");
        buf.append(this.volume2 + "\t");
        buf.append(this.issue2 + "\t");
        buf.append(this.beginPage + "\t");
        buf.append(this.endPage + "\t");
        buf.append(this.doi2 + "\t");
        buf.append(this.wosSubjectCategories + "\t");
        buf.append(this.scienceCategories + "\t");
        return buf.toString();

    }

    public final void setSubjectCategories(ArrayList categories) {
        if (categories.isEmpty()) {
            return;
        }
        StringBuilder buf = new StringBuilder();
        for (String category : (ArrayList<String>) categories) {
            if (buf.length() > 0) {
                buf.append("; ");
            }
            buf.append(category);
        }
        this.wosSubjectCategories = buf.toString();
    }
}
