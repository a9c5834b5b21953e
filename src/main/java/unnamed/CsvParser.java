package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.RFC4180ParserBuilder;
import com.opencsv.exceptions.CsvValidationException;

/**
 * Reads comma separated values: fields in double quotes may hold commas, line breaks and
 * doubled quotes; blank lines are skipped. Parsing is done by opencsv.
 */
public final class CsvParser {

  private CSVReader reader;

  public CsvParser(Reader reader) {
    this.reader = new CSVReaderBuilder(reader).withCSVParser(new RFC4180ParserBuilder().build()).build();
  }

  /** Returns the fields of the next record, or null at the end of the input. */
  public final String[] readRecord() throws IOException {
    try {
      String[] record;
      while ((record = reader.readNext()) != null && record.length == 1 && record[0].isEmpty()) {
      }
      return record;
    } catch (CsvValidationException e) {
      throw new IOException(e);
    }
  }

  /** Returns all records, or null when there are none. */
  public static String[][] parse(Reader reader) throws IOException {
    CsvParser csvParser = new CsvParser(reader);
    ArrayList<String[]> records = new ArrayList<String[]>();
    String[] record;
    while ((record = csvParser.readRecord()) != null) {
      records.add(record);
    }
    return records.isEmpty() ? null : records.toArray(new String[0][]);
  }
}
