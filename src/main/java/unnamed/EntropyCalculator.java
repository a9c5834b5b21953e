/*
 * Measures how keyword counts spread across years and writes the results as two CSV tables and a
 * GraphML network of years. analyze drives the work: scanYearFiles takes each year from a file
 * name and sets the year range, countTermsInFile fills a table from term to per-year counts,
 * yearEntropy scores each year and records its total, exportNetwork compares every pair of years
 * through pairEntropy, and the two CSV writers score each term. The steps share state in fields
 * and must run in this order, because later steps index arrays sized by the year range and read
 * totals set by earlier ones.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class EntropyCalculator
{
    private String dataPath = "C:\\+DATA\\Terrorism II 1990-2006\\Project\\keywords";

    private File[] files;

    private String directory;

    /**
     * Maps each trimmed term to an int array of its counts per year, indexed by year − minYear; as
     * a TreeMap it yields terms alphabetically, which sets the row order of both CSV files.
     */
    private Map termCounts;

    /**
     * Total count of all terms in each year slot, written by yearEntropy and read by pairEntropy
     * and writeRelativeEntropyCsv.
     */
    private float[] yearTotals;

    /**
     * Sum of all year totals; only pairEntropy sets it, so writeRelativeEntropyCsv sees 0 here
     * unless exportNetwork ran first.
     */
    private float totalCount;

    /**
     * Year strings taken from file names; the TreeSet keeps four-digit years in ascending order,
     * which fixes the order of the chart points and network nodes.
     */
    private Set uniqueYears;

    private int yearCount;

    /**
     * Year range seen in file names; slot 0 of every count array is minYear, and a year in between
     * with no file still gets a slot.
     */
    private int maxYear, minYear;

    private Set positiveTerms;
    
    private Set relativePositiveTerms;

    /**
     * Year labels and their entropies in matching order, passed to the chart; years stays null
     * until computeEntropy finds at least one year.
     */
    private String[] years;

    private double[] entropies;

    private boolean verbose;
   
    public EntropyCalculator()
    {
        resetFields();
    }

    /**
     * A directory path leaves files null so scanYearFiles lists the directory; any other path is
     * read as a single input file, and its parent directory receives the output files.
     */
    public EntropyCalculator(String dir)
    {
        resetFields();

        File indexFile = new File(dir);
        if(indexFile.isDirectory())
        {
            directory = dir;
        }
        else
        {
            directory = indexFile.getAbsoluteFile().getParent();
            files = new File[] { indexFile };
        }
    }

    public final boolean hasEntropyResults()
    {
       // True only after computeEntropy has found at least one year, which showEntropyChart needs.
       return years != null;
    }

    public final void showEntropyChart()
    {
        new ScatterChartFrame("CiteSpace: Entropy (Right click for more options)",
                "Entropy Over Time", "Years", "Entropy",
                years, entropies);
    }

    /**
     * Order matters: computeEntropy sets the year range, the year totals and totalCount that both
     * CSV writers read.
     */
    public final void analyze()
    {
        computeEntropy();
        writeTermEntropyCsv();
        writeRelativeEntropyCsv();
    }

    private void resetFields()
    {
        totalCount = 0f;
        uniqueYears = new TreeSet();
        termCounts = new TreeMap();
        positiveTerms = new HashSet();
        relativePositiveTerms = new HashSet();
        verbose = false;
    }

    private void computeEntropy()
    {
        scanYearFiles();
        int fc = 0;

        System.err.println("Entropy(142): Processing " + files.length + " files ......");

        for(File file : files)
        {
            fc++;

            countTermsInFile(file);

            if(fc % 10 == 0)
                System.err.print(fc + "\t");

            if(fc % 100 == 0)
            {
                System.err.print("\n");
            }
        }

        // Normally one slot per year from minYear to maxYear; with no valid year the range stays
        // inverted (3000 down to 1000), so a single-slot array is made instead.
        if(maxYear - minYear + 1 > 0)
            yearTotals = new float[maxYear - minYear + 1];
        else
            yearTotals = new float[uniqueYears.size() + 1];

        System.err.println("\n# unique terms = " + termCounts.size());
        // Without any year there is nothing to score, so the network is not written and years
        // stays null.
        if(uniqueYears.size() == 0)
            return;

        System.err.println("Year\tEntropy");
        years = new String[uniqueYears.size()];
        entropies = new double[uniqueYears.size()];

        int index = 0;
        for(String y : (Set<String>) uniqueYears)
        {
            int year = Integer.parseInt(y);
            // yearEntropy also records this year's total in yearTotals, which exportNetwork needs
            // next.
            float ye = yearEntropy(year);

            years[index] = y;
            entropies[index] = ye;

            index++;
            System.err.println(y + "\t" + ye);
        }

        System.err.println("Year\tRelative Entropy");

        // The year strings go out in ascending order, and node ids follow that order from 1.
        exportNetwork(uniqueYears.toArray());
    }

    /**
     * Writes KL-net.gml in the data directory: one node per year and an edge for every ordered
     * pair of years, self pairs included, weighted by pairEntropy; the same weights are printed to
     * standard error as a matrix, row by row.
     */
    private void exportNetwork(Object[] years)
    {
        File gmlFile = new File(directory + File.separator + "KL-net.gml");
        int nodeIndex = 1;

        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n");
        xml.append("<key id=\"name\" for=\"node\" attr.name=\"name\" attr.type=\"string\"/>\n");
        xml.append("<key id=\"year\" for=\"node\" attr.name=\"year\" attr.type=\"string\"/>\n");

        xml.append("<key id=\"weight\" for=\"edge\" attr.name=\"weight\" attr.type=\"float\"/>\n");
        xml.append("<key id=\"year\" for=\"edge\" attr.name=\"year\" attr.type=\"string\"/>\n");
        xml.append("<graph edgedefault=\"undirected\">\n");

        for(nodeIndex = 1; nodeIndex <= years.length; nodeIndex++)
        {
            String year = (String) years[nodeIndex - 1];
            xml.append("<node id=\"" + nodeIndex + "\">\n");

            xml.append("  <data key=\"name\">" + year + "</data>\n");
            xml.append("  <data key=\"year\">" + year + "</data>\n");

            xml.append("</node>\n");
        }

        for(int i = 0; i < years.length; i++)
        {
            int yi = Integer.parseInt((String) years[i]);
            for(int j = 0; j < years.length; j++)
            {
                int yj = Integer.parseInt((String) years[j]);
                float wij = pairEntropy(yi, yj);
                float wji = pairEntropy(yi, yj);

                xml.append("<edge source=\"" + (i + 1)
                        + "\" target=\"" + (j + 1) + "\">\n");

                xml.append("  <data key=\"weight\">" + wij + "</data>\n");
                xml.append("  <data key=\"year\">" + (j + 1) + "</data>\n");

                xml.append("</edge>\n");

                System.err.print(wij + "\t");
            }
            System.err.print("\n");
        }

        xml.append("</graph>\n");
        xml.append("</graphml>\n");

        try
        {
            FileWriter writer = new FileWriter(gmlFile);
            BufferedWriter wr = new BufferedWriter(writer);

            wr.write(xml.toString());
            wr.flush();

            writer.flush();

            wr.close();
            writer.close();
            System.err.print("Network exported to file: " + gmlFile.getAbsolutePath() + "\n");

        }
        catch(IOException e)
        {
            // If the file cannot be written, the whole document is printed to standard error
            // instead.
            System.err.print(e.getMessage() + "\n");
            System.err.print(xml.toString() + "\n");
        }
    }

    //  write the per-term entropy values to a CSV file
    private void writeTermEntropyCsv()
    {
        // Each row is the term, its entropy, the count for every year from minYear to maxYear,
        // then the total; the header lists the same years, gaps included, because count arrays
        // have a slot for each year in the range.
        File csvFile = new File(directory + File.separator + "term-entropy.csv");
        try
        {
            FileWriter writer = new FileWriter(csvFile);
            BufferedWriter wr = new BufferedWriter(writer);
            String header = "TERM, Entropy, ";

            for(int y = minYear; y <= maxYear; y++)
            {
                header += y;
                if(y < maxYear)
                    header += ",";
            }

            wr.write(header + ",Subtotal\n");
            for(String term : (Set<String>) termCounts.keySet())
            {
                int[] counts = (int[]) termCounts.get(term);
                float sum = 0f, entropy, total = 0f;
                StringBuffer line = new StringBuffer();

                for(int c : counts)
                {
                    if(c > 0)
                    {
                        sum += c * Math.log(c) / Math.log(2); //log2
                        total += c;
                    }
                    line.append(c + ",");
                }

                // Shannon entropy in bits of the term's spread over years, H = log2(T) − Σ
                // c·log2(c)/T: counts [2, 2] give T = 4, Σ = 4, H = 2 − 1 = 1, while [4, 0] gives
                // 2 − 8/4 = 0, so a term seen in a single year scores 0 up to rounding.
                entropy = (float) (Math.log(total) / Math.log(2)) - sum / total;
                wr.write(term + "," + entropy + "," + line.toString() + total + "\n");
                if(entropy > 0)
                    positiveTerms.add(term);
            }

            wr.flush();
            writer.flush();

            wr.close();
            writer.close();
        }
        catch(IOException ioe)
        {
            System.err.print("Entropy(336):" + ioe.getMessage() + "\n");
            return;
        }
    }

    private void writeRelativeEntropyCsv()
    {
        float ytotal, entropy, w, KL, yearTotal;
        int[] counts;

        File csvFile = new File(directory + File.separator + "relative-term-entropy.csv");
        try
        {
            FileWriter writer = new FileWriter(csvFile);
            BufferedWriter wr = new BufferedWriter(writer);
            String header = "TERM, K-L, ";

            for(int y = minYear; y <= maxYear; y++)
            {
                header += y;
                if(y < maxYear)
                    header += ",";
            }

            wr.write(header + ",Subtotal\n");
            for(String term : (Set<String>) termCounts.keySet())
            {
                counts = (int[]) termCounts.get(term);
                ytotal = 0f;   KL = 0f;
                StringBuffer line = new StringBuffer();

                for(int c : counts)
                {
                    ytotal += c;
                    line.append(c + ",");
                }

                // Terms with fewer than two occurrences in all are left out of the file and of
                // relativePositiveTerms.
                if(ytotal < 2f)
                    continue;

                for(int p = 0; p < counts.length; p++)
                {
                    w = counts[p];
                    yearTotal = yearTotals[p];

                    // Each year adds q·[log2(w/yearTotal) − log2(ytotal/totalCount)] with q =
                    // w/ytotal, comparing the term's share of that year with its share overall;
                    // with year totals [50, 50], totalCount 100 and counts [4, 0] the result is
                    // log2(0.08/0.04) = 1.
                    if(w > 0)
                        KL += w * ((Math.log(w / yearTotal) / Math.log(2))
                            - (Math.log(ytotal / totalCount) / Math.log(2))) / ytotal;
                }

                entropy = KL;
                wr.write(term + "," + entropy + "," + line.toString() + ytotal + "\n");
                if(entropy > 0)
                    relativePositiveTerms.add(term);
            }

            wr.flush();
            writer.flush();

            wr.close();
            writer.close();
        }
        catch(IOException ioe)
        {
            System.err.print("Entropy(390):" + ioe.getMessage() + "\n");
            return;
        }
    }

    /**
        * Return true if the term has a positive entropy.
        *
        * @param term String
        * @return boolean
        */
   public final boolean isEntropyTerm(String term)
   {
       return positiveTerms.contains(term);
   }

   /**
    * Return true if the term has a positive relative entropy.
    *
    * @param term String
    * @return boolean
    */
   public final boolean isRelativeEntropyTerm(String term)
   {
       return relativePositiveTerms.contains(term);
   }

    //  compute entropy for individual
    //  years
    private float yearEntropy(int year)
    {
        float entropy, total = 0f;

        float wsum = 0f;
        int k = year - minYear;

        for(String term : (Set<String>) termCounts.keySet())
        {
            int[] wn = (int[]) termCounts.get(term);
            float freq = wn[k];

            total += freq;
            if(freq > 0)
            {
                wsum += freq * (Math.log(freq) / Math.log(2));
            }
        }

        // Entropy in bits of the distribution of terms within this year, by the same formula as
        // the per-term entropy; this is the only place yearTotals is filled.
        entropy = (float) (Math.log(total) / Math.log(2)) - wsum / total;
        yearTotals[k] = total;

        return entropy;
    }

    /**
     * Smoothed relative entropy in bits of year P's term distribution against year Q's: with t a
     * count and Y a year total, Σ (t_p/Y_p)·log2((t_p/Y_p)/(t_q/Y_q)), where the two logarithms
     * below are that ratio split in two. Adding 0.0001 to each count and 0.0018 to each total
     * keeps zero counts out of the logarithms, and a year compared with itself gives 0.
     */
    private float pairEntropy(int yearP, int yearQ)
    {
        float wsum = 0f;
        float ytp = 0f, ytq = 0f;
        float tp, tq, w;
        int[] counts = null;

        int p = yearP - minYear;
        int q = yearQ - minYear;

        for(String term : (Set<String>) termCounts.keySet())
        {
            counts = (int[]) termCounts.get(term);
            w = counts[p] + 0.0001f;

            tp = counts[p] + 0.0001f;
            tq = counts[q] + 0.0001f;

            ytp = yearTotals[p] + 0.0018f;
            ytq = yearTotals[q] + 0.0018f;

            if(w > 0)
                wsum +=  w * (Math.log(tp / tq) / Math.log(2)) / ytp
                        + w * (Math.log(ytq / ytp) / Math.log(2)) / ytp;
        }

        // As a side effect totalCount becomes the sum of all year totals, which
        // writeRelativeEntropyCsv needs; with no terms at all 0 is returned and totalCount is left
        // as it was.
        if(counts != null)
        {
            // the total is summed over all year totals
            ytq = 0f;
            for(int i = 0; i < counts.length; i++)
            {
                ytq += yearTotals[i];
            }

            totalCount = ytq;
        }
        else
        {
            return 0f;
        }

        return wsum;
    }

    private void scanYearFiles()
    {
        File rootFolder = new File(directory);
        // Only a directory path leaves files unset; DataFileFilter chooses which of its entries
        // are read.
        if(files == null)
            files = rootFolder.listFiles(new DataFileFilter());

        String year = null;
        int y1;
        // The range starts inverted so the first valid year sets both ends.
        minYear = 3000;
        maxYear = 1000;

        for(File file : files)
        {
            String fn = file.getName();
            if(fn.endsWith("_svo.txt"))
                continue;

            // Names starting with "download" carry the year in characters 8–11, so
            // "download2005.txt" gives 2005; names starting with "keywords_" need at least 21
            // characters and carry it in characters 17–20.
            if(fn.startsWith("download"))
                year = file.getName().substring(8, 12);
            if(fn.startsWith("keywords_") && fn.length() >= 21)
                year = file.getName().substring(17, 21);

            if(year != null)
            {
                try
                {
                    y1 = Integer.parseInt(year);
                    if(y1 > maxYear)
                        maxYear = y1;
                    if(y1 < minYear)
                        minYear = y1;

                    uniqueYears.add(year);
                }
                catch(NumberFormatException ne)
                {
                    // A name whose year slot is not a number is reported and left out of the
                    // range.
                    System.err.println("Entropy(511): Invalid year: " + year);
                }
            }

        }

        yearCount = uniqueYears.size();
        System.err.println("# unique years = " + yearCount + "\n");

        StringBuilder b = new StringBuilder();
        for(Iterator<String> it = uniqueYears.iterator(); it.hasNext(); )
        {
            b.append(it.next() + ", ");
        }

        String y = b.toString();
        if(y.length() >= 2)
            System.err.print(y.substring(0, y.length() - 2) + "\n");
    }

    /**
     * Count the occurrences of each term per year in the
     * source file.
     * @param source File
     */
    private void countTermsInFile(File source)
    {
        int year = -1;
        String sfn = source.getName();

        // Files ending in _svo.txt are skipped here as in scanYearFiles, so both passes leave out
        // the same files.
        if(sfn.endsWith("_svo.txt"))
            return;
        try
        {
            // The year comes from the file name by the same rule as scanYearFiles; a file that
            // matches neither pattern keeps year −1, and none of its terms are counted.
            if(sfn.startsWith("download"))
                year = Integer.parseInt(sfn.substring(8, 12));
            else if(sfn.startsWith("keywords_") && sfn.length() >= 21)
                year = Integer.parseInt(sfn.substring(17, 21));
        }
        catch(NumberFormatException e)
        {
            System.err.println("Entropy(705): " + e.getMessage());
            return;
        }

        try
        {
            FileReader sReader = new FileReader(source);
            BufferedReader bf = new BufferedReader(sReader);

            String line = bf.readLine();
            while(line != null)
            {
                // A counted line has exactly one "@", and the part after it is a comma-separated
                // term list, so "x@ war, peace ,us" counts "war" and "peace" once each.
                String[] sections = line.split("@");
                if(sections.length == 2)
                {
                    if(year != -1)
                    {
                        String[] identifiers = sections[1].split(",");
                        for(String nw : identifiers)
                        {
                            // Terms of two characters or fewer after trimming are ignored. The
                            // trimmed text is what gets stored as the key.
                            nw = nw.trim();
                            if(nw.trim().length() > 2)
                            {
                                //add to the counter table
                                //for existing word and year, increase by one
                                int[] counts = new int[maxYear - minYear + 1];

                                if(termCounts.containsKey(nw)) //already
                                    counts = (int[]) termCounts.get(nw);
                                else
                                {
                                    for(int i = 0; i < yearCount; i++)
                                        counts[i] = 0;
                                }

                                counts[year - minYear]++;
                                termCounts.put(nw, counts);
                            }
                        }
                    }
                }
                line = bf.readLine();
            }

            bf.close();
            sReader.close();

        }
        catch(IOException ioe)
        {
            System.err.print(ioe.getMessage());
        }
    }
}
