/*
 * Converts a bibliographic CSV export into tagged-text records. The constructor has readCsvRecords
 * parse the file with opencsv into ScopusRecord objects and passes them to
 * ScopusRecord.convertAll. It then writes each resulting WosRecord's text on its own line to a new
 * file in the output directory and prints reference statistics. readCsvRecords maps header names,
 * English or Chinese, to column indexes and fills each record from whichever columns are present.
 * The first malformed line ends reading but keeps the rows already converted, and linkByKey
 * collects each kept record's link.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvMalformedLineException;
import com.opencsv.exceptions.CsvValidationException;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ScopusCsvConverter {

    // Maps a key built from volume, issue and start page to the record's link. The TreeMap keeps
    // keys sorted, and a later row with the same key replaces the earlier link.
    private Map linkByKey;

    public ScopusCsvConverter(File inputFile, File outputDir, int countMapped) {
        String inFile = inputFile.getAbsolutePath();
        this.linkByKey = new TreeMap();
        ArrayList records = ScopusRecord.convertAll(readCsvRecords(inFile));
        // The name carries countMapped plus one and the converted record count: countMapped 2 with
        // 150 records gives download_converted_3_n150.txt.
        String outputFile = outputDir + File.separator + "download_converted_" + (countMapped+1) + "_n" + records.size() + ".txt";

        try {
            // FileWriter here uses the platform default charset, unlike the UTF-8 reader used for
            // input.
            FileWriter fileWriter = new FileWriter(outputFile);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            for (Iterator iterator = records.iterator(); iterator.hasNext();) {
                WosRecord record = (WosRecord) iterator.next();
                bufferedWriter.write(record.toWosText() + "\n");
            }
            bufferedWriter.flush();
            fileWriter.flush();
            bufferedWriter.close();
            fileWriter.close();

            // The counters are static fields on ScopusRecord. The guard avoids dividing by zero,
            // and the float cast makes the percentage fractional: 800 valid of 1000 prints 80.0%.
            if (ScopusRecord.totalReferences > 0) {
                System.err.println("Total Scopus records: " + records.size());
                System.err.println("Total References: " + ScopusRecord.totalReferences);
                System.err.println("Valid References: " + ScopusRecord.validReferences + "(" + ((float) ScopusRecord.validReferences*100/ScopusRecord.totalReferences) + "%)");
            }
        } catch (IOException e) {
            // A write failure is logged and the constructor returns normally, possibly leaving a
            // partial file.
            System.err.println("ScopusCSVReader(69): " + e.getMessage());
        }
    }

    // Creates an instance without reading anything, so linkByKey stays null.
    public ScopusCsvConverter() {
    }

    /**
     * read Scopus metadata from a csv file.
     *
     * @param fileName the file to read.
     * @return a list containing recrods.
     */
    private ArrayList readCsvRecords(String fileName) {
        // Holds header name to column index after renaming; if two columns share a name, the later
        // index wins.
        Map fieldMap = new HashMap();
        ArrayList records = new ArrayList();
        // Counts data rows read after the header, skipped ones included, and feeds every log
        // message.
        int row = 0;
        CSVReader csvRowReader = null;
        try {
			if (false) {
				throw (CsvValidationException) null;
			}
            char separator = ',';
            char quote = '"';
            // A zero escape character turns escaping off, so backslashes stay literal and only the
            // quote character governs quoting.
            char escape = 0; // disable
            CSVParserBuilder settings = new CSVParserBuilder();
            settings.withSeparator(separator);
            settings.withQuoteChar(quote);
            settings.withEscapeChar(escape);
            CSVParser format = settings.build();
            // Input is decoded as UTF-8 whatever the platform default.
            Reader inputReader = new FileReader(fileName, StandardCharsets.UTF_8);
            CSVReaderBuilder lineReader = new CSVReaderBuilder(inputReader);
            csvRowReader = lineReader.withCSVParser(format).build();
            // read the header line
            String[] descriptors;
            if ((descriptors = csvRowReader.readNext()) != null) {
                for (int i = 0; i < descriptors.length; i++) {
                    if (descriptors[i].contains("\ufeff")) {
                        descriptors[i] = descriptors[i].replaceAll("\ufeff", "");
                    }
                    // Headers from a Chinese-language export are renamed to the English names the
                    // lookups below use, so both variants fill the same fields. Names not listed
                    // pass through unchanged.
                    if (descriptors[i].equals("作者")) {
                        descriptors[i] = "Authors";
                    }
                    if (descriptors[i].equals("文献标题")) {
                        descriptors[i] = "Title";
                    }
                    if (descriptors[i].equals("年份")) {
                        descriptors[i] = "Year";
                    }
                    if (descriptors[i].equals("来源出版物名称")) {
                        descriptors[i] = "Source title";
                    }
                    if (descriptors[i].equals("卷")) {
                        descriptors[i] = "Volume";
                    }
                    if (descriptors[i].equals("期")) {
                        descriptors[i] = "Issue";
                    }
                    if (descriptors[i].equals("起始页码")) {
                        descriptors[i] = "Page start";
                    }
                    if (descriptors[i].equals("结束页码")) {
                        descriptors[i] = "Page end";
                    }
                    if (descriptors[i].equals("施引文献")) {
                        descriptors[i] = "Cited by";
                    }
                    if (descriptors[i].equals("链接")) {
                        descriptors[i] = "Link";
                    }
                    if (descriptors[i].equals("带归属机构的作者")) {
                        descriptors[i] = "Authors with affiliations";
                    }
                    if (descriptors[i].equals("摘要")) {
                        descriptors[i] = "Abstract";
                    }
                    if (descriptors[i].equals("作者关键字")) {
                        descriptors[i] = "Author Keywords";
                    }
                    if (descriptors[i].equals("索引关键字")) {
                        descriptors[i] = "Index Keywords";
                    }
                    if (descriptors[i].equals("商标")) {
                        descriptors[i] = "Tradenames";
                    }
                    if (descriptors[i].equals("参考文献")) {
                        descriptors[i] = "References";
                    }
                    if (descriptors[i].equals("原始文献语言")) {
                        descriptors[i] = "Language of Original Document";
                    }
                    if (descriptors[i].equals("来源出版物名称缩写")) {
                        descriptors[i] = "Abbreviated Source Title";
                    }
                    if (descriptors[i].equals("文献类型")) {
                        descriptors[i] = "Document Type";
                    }
                    fieldMap.put(descriptors[i], i);
                }
            }
            // An empty file leaves descriptors null, and then no fields are expected.
            int numberOfFields = descriptors == null ? 0 : descriptors.length;
            // read the metadata for publications
            while ((descriptors = csvRowReader.readNext()) != null) {
                row++;
                // Rows shorter than the header are reported and skipped, which keeps every index
                // in fieldMap within the row. Longer rows are accepted and their extra columns
                // ignored.
                if (descriptors.length < numberOfFields) {
                    System.err.println("CSVReader(395): line " + row + " is not formatted properly. Expecting " + numberOfFields + " columns, found " + descriptors.length + ". Fix it and try again");
                    continue;
                }
                ScopusRecord record = new ScopusRecord();
                if (fieldMap.containsKey("Authors")) {
                    String authors = descriptors[(int) fieldMap.get("Authors")];
                    // Reshapes the Authors value before formatAuthors. Each ".; " separator
                    // becomes a tab and a comma goes before each space-letter-dot, so "Smith J.;
                    // Doe A.B." becomes "Smith, J." tab "Doe, A.B.".
                    String authorNames = authors.replaceAll("\\.;\\s", ".\t")
							.replaceAll("(\\s[A-Z]\\.)", ",$1");
                    record.formatAuthors(authorNames);
                }
                if (fieldMap.containsKey("Author full names")) {
                    String authorFullNames = descriptors[(int) fieldMap.get("Author full names")];
					// A blank full-names cell skips the whole row, so that record is never added
					// and later columns are not read.
					if (authorFullNames.isBlank()) {
						continue;
					}
                    // Rebuilds the list from full names, dropping quotes and everything from " ("
                    // onward: "Smith, John (123); Doe, Ann (456)" becomes "Smith, John; Doe, Ann".
                    // It runs after the Authors step and replaces that result whenever the rebuilt
                    // value is not blank.
                    String[] authorSegments = authorFullNames.split(";\\s");
                    StringBuilder authorNames = new StringBuilder();
					for (String segment : authorSegments) {
						segment = segment.replaceAll("\"", "");
						int pos = segment.indexOf(" (");
						if (pos > 0) {
							segment = segment.substring(0, pos);
						}
						if (!authorNames.isEmpty()) {
							authorNames.append("; ");
						}
						authorNames.append(segment);
					}
					String authors = authorNames.toString();
                    if (!authors.isBlank()) {
                        record.authors = authors;
						record.formatAuthors(authors);
					}
                }
                if (fieldMap.containsKey("Title")) {
                    String title = descriptors[(int) fieldMap.get("Title")];
                    record.title = title;
                }
                // Every remaining field, the addition to records and the link key sit inside this
                // branch. Without a Year column no row is kept, and each row logs a missing year
                // with its file line number, header counted.
                if (fieldMap.containsKey("Year")) {
                    Integer yearIndex = (Integer) fieldMap.get("Year");
                    if (yearIndex != null) {
                        record.year = descriptors[yearIndex];
                    }
                    if (fieldMap.containsKey("Source title")) {
                        String source = descriptors[(int) fieldMap.get("Source title")];
                        record.source = source;
                    }
                    if (fieldMap.containsKey("Volume")) {
                        String volume = descriptors[(int) fieldMap.get("Volume")];
                        record.volume = volume;
                    }
                    if (fieldMap.containsKey("Issue")) {
                        String issue = descriptors[(int) fieldMap.get("Issue")];
                        record.issue = issue;
                    }
                    if (fieldMap.containsKey("Page start")) {
                        String startPage = descriptors[(int) fieldMap.get("Page start")];
                        record.startPage = startPage;
                    }
                    if (fieldMap.containsKey("Page end")) {
                        String endPage = descriptors[(int) fieldMap.get("Page end")];
                        record.endPage = endPage;
                    }
                    if (fieldMap.containsKey("Page count")) {
                        String pageCount = descriptors[(int) fieldMap.get("Page count")];
                        record.pageCount = pageCount;
                    }
                    if (fieldMap.containsKey("Cited by")) {
                        String citedBy = descriptors[(int) fieldMap.get("Cited by")];
                        if (citedBy == null) {
                            citedBy = "0";
                        }
                        record.citedBy = citedBy;
                    }
                    if (fieldMap.containsKey("Link")) {
                        String url = descriptors[(int) fieldMap.get("Link")];
                        record.url = url;
                    }
                    if (fieldMap.containsKey("Authors with affiliations")) {
                        String affiliations = descriptors[(int) fieldMap.get("Authors with affiliations")];
                        affiliations = affiliations.replaceAll("\"","");
                        String[] affs = affiliations.split("; ");
                        StringBuilder includedAffiliations = new StringBuilder();
                        for (int i = 0; i < affs.length; i++) {
                            // Each "; "-separated entry is split on ".," and keeps only the part
                            // after it when exactly two pieces result, so "Smith J., Univ A, City"
                            // becomes "Univ A, City". Entries with no ".," or several are kept
                            // whole, and all entries are trimmed and rejoined.
                            String[] elements = affs[i].split("\\.,");
                            if (elements.length == 2) {
                                affs[i] = elements[1];
                            }
                            if (!includedAffiliations.isEmpty()) {
                                includedAffiliations.append("; ");
                            }
                            includedAffiliations.append(affs[i].trim());
                        }
                        record.affiliations = includedAffiliations.toString();
                    }
                    if (fieldMap.containsKey("Abstract")) {
                        String abstractText = descriptors[(int) fieldMap.get("Abstract")];
                        if (abstractText != null) {
                            abstractText = abstractText.replaceAll("\"","");
                            record.abstractText = abstractText;
                        }
                    }
                    if (fieldMap.containsKey("Author Keywords")) {
                        String indexTerms = descriptors[(int) fieldMap.get("Author Keywords")];
                        record.indexTerms = indexTerms;
                    }
                    if (fieldMap.containsKey("Index Keywords")) {
                        String keywords = descriptors[(int) fieldMap.get("Index Keywords")];
                        record.keywords = keywords;
                    }
                    if (fieldMap.containsKey("Tradenames")) {
                        String tradenames = descriptors[(int) fieldMap.get("Tradenames")];
                    }
                    if (fieldMap.containsKey("References")) {
                        // References longer than two characters lose their first and last
                        // character, so "(a; b)" becomes "a; b"; shorter values are not copied.
                        if (descriptors[(int) fieldMap.get("References")].length() > 2) {
                            String references = descriptors[(int) fieldMap.get("References")].substring(1, descriptors[(int) fieldMap.get("References")].length() - 1);
                            record.references = references;
                        }
                    }
                    if (fieldMap.containsKey("ISSN")) {
                        Integer index = (Integer) fieldMap.get("ISSN");
                        if (index < numberOfFields) {
                            record.issn = descriptors[index];
                        } else {
                            record.issn = "";
                        }
                    }
                    if (fieldMap.containsKey("DOI")) {
                        Integer index = (Integer) fieldMap.get("DOI");
                        if (index < numberOfFields) {
                            record.doi = descriptors[index];
                        } else {
                            record.doi = "";
                        }
                    }
                    if (fieldMap.containsKey("Language of Original Document")) {
                        Integer index = (Integer) fieldMap.get("Language of Original Document");
                        if (index < numberOfFields) {
                            record.language = descriptors[index];
                        } else {
                            record.language = "";
                        }
                    }
                    if (fieldMap.containsKey("Abbreviated Source Title")) {
                        Integer index = (Integer) fieldMap.get("Abbreviated Source Title");
                        if (index < numberOfFields) {
                            record.alternateSource = descriptors[index];
                        } else {
                            record.alternateSource = "";
                        }
                    }
                    if (fieldMap.containsKey("Document Type")) {
                        Integer index = (Integer) fieldMap.get("Document Type");
                        if (index < numberOfFields) {
                            record.docType = descriptors[index];
                        } else {
                            record.docType = "";
                        }
                    }
                    records.add(record);

                    // Plus signs in the issue become hyphens: volume 12, issue 3+4 and start page
                    // 101 give v_12_i_3-4_p_101. A missing Volume or Page start column shows as
                    // null in the key text.
                    String key = "v_" + record.volume + "_i_" + record.issue.replaceAll("\\+","-") + "_p_" + record.startPage;
                    linkByKey.put(key, record.url);
                } else {
                    System.err.println("CSV(372): Missing year in line " + (row + 1));
                }
            }
            System.err.println("CSVReader(577): Input records: " + row + "; Converted records: " + records.size());
            // An audible beep marks the end of reading when the application's beep flag is set.
            if (CiteSpace.beepEnabled) {
                Toolkit.getDefaultToolkit().beep();
            }
            // Normal return. On an invalid or malformed line or an I/O error, the catch blocks log
            // it, reading stops, and the records built so far are returned below. The finally
            // block closes the reader on both paths.
            return records;
		} catch (CsvValidationException | CsvMalformedLineException e) {
			System.err.println("MyCSVReader(584): " + e.getMessage());
		} catch (IOException e) {
            System.err.println("MyCSVReader(586): " + e.getMessage());
        } finally {
            if (csvRowReader != null) {
                try {
                    csvRowReader.close();
                } catch (IOException e) {
                    System.err.println("MyCSVReader(586): " + e.getMessage());
                }
            }
        }
        System.err.println("MyCSVReader(590): Error encountered at line " + row + "; Processed records: " + records.size());
		return records;
	}
}
