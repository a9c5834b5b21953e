package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public final class CsvParser {

  private Reader reader;

  private CsvScanner scanner;


  private String currentToken;

  private int lastLine;

  private int currentLine = -1;

  public CsvParser(Reader reader) {
    this.reader = reader;
    scanner = new CsvScanner(reader);
  }

  public final String[] readRecord() throws IOException {

    int matchingLine = -1;
    Vector vect = new Vector();
    if (currentToken != null) {
      vect.add(currentToken);
      matchingLine = lastLine;
    }

    while ((currentToken = scanner.nextToken()) != null) {
      if (matchingLine == -1 || scanner.lineNumber == matchingLine) {
        vect.add(currentToken);
        matchingLine = scanner.lineNumber;
      } else {
        break;
      }
    }

    if (vect.size() == 0) { return null; }
    currentLine = matchingLine;
    lastLine = scanner.lineNumber;
    String[] tokens = new String[vect.size()];
    vect.copyInto(tokens);
    return tokens;
  }

  private String[][] readAll() throws IOException {

    Vector vect = new Vector();
    String[] record;
    while ((record = readRecord()) != null) {
      vect.add(record);
    }

    if (vect.size() == 0) {
      return null;
    } else {
      String[][] arr = new String[vect.size()][];
      vect.copyInto(arr);
      return arr;
    }
  }

  public static String[][] parse(Reader reader) throws IOException {

    CsvParser csvParser = new CsvParser(reader);
    return csvParser.readAll();
  }
}
