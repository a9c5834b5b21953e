/*
 * Splits character input into CSV pieces with a table-driven automaton. Each nextToken call walks
 * states by character class, keeps the last accepting state for a longest match, and runs that
 * state's action. The action either returns text (possibly empty), switches the lexical state, or
 * skips the text and scans again. Line counts wait in pendingCount until the next record's first
 * token adds them to lineNumber. Input is read in chunks into a buffer that __refill shifts and
 * grows.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class CsvScanner {

  /** Maps input characters to character classes */
  private static final char[] CHAR_MAP;

  /** Maps DFA states to actions */
  private static final int[] ACTION_MAP;

  /** Start offset of each state's row in the transition table */
  private static final int[] ROW_BASE;

  /** Transition table */
  private static final int[] TRANSITIONS;

  private char[] charClass = CHAR_MAP;

  private static final String[] errorMessages = {
    "Unkown internal scanner error",
    "Error: could not match input",
    "Error: pushback value was too large"
  };

  /**
   * Bit 1 marks an accepting state; bit 8 marks one where scanning stops at once instead of trying
   * a longer match.
   */
  private static final int[] stateFlags;

  private Reader reader;

  private int currentState;

  private int lexicalState = 0;

  /**
   * Holds unread input; positions below are indexes into it and are moved whenever __refill shifts
   * its contents.
   */
  private char[] buffer = new char[16384];

  private int markedPos;

  private int endPos;

  private int currentPos;

  private int startPos;

  private int endRead;

  private boolean useQuotes = true;

  private boolean eof;

  private char delimiter = ',';

  private char quoteChar = '"';

  private String escapeChars = "";

  private String escapeValues = "";

  private String commentChars = "";

  /**
   * Starts at 1, so the first token of the first record raises lineNumber from 0 to 1; newline
   * actions then add 1 each, applied at the next record.
   */
  private int pendingCount = 1;

  int lineNumber = 0;

  // Unpacks the run-length encoded scanner tables
  static {
    String packedCharMap = "";
    char[] charMap = new char[65536];
    int offset = 0;
    int index = 0;
    while (offset < 30) {
      // Each pair is a repeat count followed by the value to store that many times.
      int count = packedCharMap.charAt(offset++);
      char value = packedCharMap.charAt(offset++);
      do {
        charMap[index++] = value;
      } while (--count > 0);
    }
    CHAR_MAP = charMap;

    int[] actionMap = new int[27];
    String packedActions = "";
    offset = 0;
    index = 0;
    while (offset < packedActions.length()) {
      int count = packedActions.charAt(offset++);
      char value = packedActions.charAt(offset++);
      do {
        actionMap[index++] = value;
      } while (--count > 0);
    }
    ACTION_MAP = actionMap;

    int[] rowBase = new int[27];
    String packedRowBase = "";
    offset = 0;
    index = 0;
    while (offset < packedRowBase.length()) {
      // Two chars make one int: the first gives the high 16 bits, the second the low 16.
      int high = packedRowBase.charAt(offset++) << 16;
      rowBase[index++] = high | packedRowBase.charAt(offset++);
    }
    ROW_BASE = rowBase;

    int[] transitions = new int[126];
    String packedTransitions = "";
    offset = 0;
    index = 0;
    while (offset < packedTransitions.length()) {
      int count = packedTransitions.charAt(offset++);
      // Stored values are one higher than the real ones, so a stored zero becomes -1, the
      // no-transition marker that nextToken tests for.
      int value = packedTransitions.charAt(offset++) - 1;
      do {
        transitions[index++] = value;
      } while (--count > 0);
    }
    TRANSITIONS = transitions;

    int[] flags = new int[27];
    String packedFlags = "";
    offset = 0;
    index = 0;
    while (offset < packedFlags.length()) {
      int count = packedFlags.charAt(offset++);
      char value = packedFlags.charAt(offset++);
      do {
        flags[index++] = value;
      } while (--count > 0);
    }
    stateFlags = flags;
  }

  /**
   * Drops the first and last characters, the surrounding quotes. After a backslash, a backslash or
   * quote is kept as is; any other character becomes its entry in escapeValues if it appears in
   * escapeChars, or else stays itself. For example "a\"b" becomes a"b.
   */
  private String unquote(String inString) {
    int index;
    // With no backslash present, stripping the quotes is enough.
    if ((index = inString.indexOf('\\')) == -1) {
      return inString.substring(1, inString.length() - 1);
    }
    StringBuffer stringbuffer = new StringBuffer(inString.length());
    for (int i = 1; i < inString.length() - 1; i++) {
      char thechar;
      if ((thechar = inString.charAt(i)) == '\\') {
        thechar = inString.charAt(++i);
        if (thechar != '\\' && thechar != '"') {
          if ((index = escapeChars.indexOf(thechar)) != -1) {
            stringbuffer.append(escapeValues.charAt(index));
          } else {
            stringbuffer.append(thechar);
          }
        } else {
          stringbuffer.append(thechar);
        }
      } else {
        stringbuffer.append(thechar);
      }
    }
    return stringbuffer.toString();
  }

  /**
   * CsvScanner chunked from a Reader
   * @param reader the reader that will be scanned
   */
  public CsvScanner(Reader reader) {
    super();
    this.reader = reader;
  }

  /**
   * Gets the text which was matched by the regular expression that lead to
   * the current action.
   *
   * @return the matched text
   */
  private String currentText() {
    return new String(buffer, startPos, markedPos - startPos);
  }

  /**
   * Refills the input buffer, growing it when needed.
   *
   * @return true when the end of input has been reached
   * @throws IOException if any I/O-Error occurs
   */
  private boolean __refill() throws IOException {
    // Moves the unfinished match to the front so the read below has room. For example, with
    // startPos 100 and a full 16384-char buffer, 16284 chars move down and up to 100 new ones can
    // be read.
    if (startPos > 0) {
      System.arraycopy(buffer, startPos, buffer, 0, endRead - startPos);
      endRead -= startPos;
      currentPos -= startPos;
      markedPos -= startPos;
      endPos -= startPos;
      startPos = 0;
    }
    // Reached only when one match fills the whole buffer; the size then doubles, e.g. 16384 to
    // 32768.
    if (currentPos >= buffer.length) {
      char[] newBuffer = new char[currentPos << 1];
      System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
      buffer = newBuffer;
    }
    int numRead = reader.read(buffer, endRead, buffer.length - endRead);
    // A negative count from read means end of input.
    if (numRead < 0) {
      return true;
    }
    endRead += numRead;
    return false;
  }

  /**
   * Resumes scanning until the next regular expression is matched,
   * the end of input is encountered or an I/O-Error occurs.
   *
   * @return      the next token
   * @throws IOException if any I/O-Error occurs
   */
  public final String nextToken() throws IOException {
    int currentInput;
    int action;

    // Fields are cached in locals; buffer and endRead must be reloaded after every __refill, which
    // may replace or shift the buffer.
    int endReadL = endRead;
    char[] bufferL = buffer;
    char[] charClassL = charClass;
    int[] nextStateL = TRANSITIONS;
    int[] rowBaseL = ROW_BASE;
    int[] stateFlagsL = stateFlags;

    // Last accepting state seen in this match, or -1 if none.
    int currentMark = -1;
    int currentPosL;
    int markedPosL;

    while (true) {
      // Each pass starts a new match where the last accepted one ended, in the current lexical
      // state.
      markedPosL = markedPos;

      startPos = markedPosL;
      currentPos = markedPosL;
      currentPosL = markedPosL;
      currentMark = -1;

      action = -1;

      currentState = lexicalState;

      while (true) {
        if (currentPosL < endReadL) {
          currentInput = bufferL[currentPosL++];
        } else {
          if (eof) {
            currentInput = -1;
            break;
          } else {
            currentPos = currentPosL;
            markedPos = markedPosL;
            boolean endOfInput = __refill();
            currentPosL = currentPos;
            markedPosL = markedPos;
            bufferL = buffer;
            endReadL = endRead;
            if (endOfInput) {
              currentInput = -1;
              break;
            } else {
              currentInput = bufferL[currentPosL++];
            }
          }
        }
        int nextState;
        // A state's row starts at ROW_BASE, and the character's class picks the column within it.
        if ((nextState = nextStateL[rowBaseL[currentState] + charClassL[currentInput]]) != -1) {
          currentState = nextState;
          final int zzAttributes = stateFlagsL[currentState];
          if ((zzAttributes & 1) == 1) {
            currentMark = currentState;
            // Remembering the position here keeps the longest accepted match even if later
            // characters lead to a dead end.
            markedPosL = currentPosL;
            if ((zzAttributes & 8) == 8) {
              break;
            }
          }
        } else {
          break;
        }
      }

      markedPos = markedPosL;
      // -1, meaning nothing matched, falls through to the default case.
      action = (currentMark < 0) ? currentMark : ACTION_MAP[currentMark];
      switch (action) {

        // These actions drop the matched text and scan again.
        case 22:
        case 25:
        case 15:
        case 14:
        case 23:
        case 1:
        case 26:
        case 16:
        case 19:
        case 18:
        case 17:
        case 20:
        case 21:
        case 24:
          { }
          break;
        case 6: {
            lineNumber += pendingCount;
            pendingCount = 0;
            lexicalState = 0;
            return currentText();
          }
        case 3: {
            lineNumber += pendingCount;
            pendingCount = 0;
            lexicalState = 1;
            break;
          }
        case 4: {
            pendingCount++;
            lexicalState = 0;
            break;
          }
        case 5: {
            lineNumber += pendingCount;
            pendingCount = 0;
            lexicalState = 1;
            return "";
          }
        case 11: {
            lexicalState = 1;
            break;
          }
        case 13: {
            lexicalState = 2;
            return unquote(currentText());
          }
        case 9: {
            lexicalState = 1;
            return "";
          }
        case 10: {
            lexicalState = 0;
            return currentText();
          }
        case 7: {
            lexicalState = 2;
            return currentText();
          }
        case 8: {
            pendingCount++;
            lexicalState = 0;
            return "";
          }
        case 12: {
            lineNumber += pendingCount;
            pendingCount = 0;
            lexicalState = 2;
            return unquote(currentText());
          }
        case 2: {
            lineNumber += pendingCount;
            pendingCount = 0;
            lexicalState = 2;
            String matchedStr = currentText();
            // If the first character is one of commentChars, the text is not returned and state 3
            // is entered instead.
            if (commentChars.indexOf(matchedStr.charAt(0)) == -1) {
              return matchedStr;
            } else {
              lexicalState = 3;
            }
            break;
          }
        default:
          // End of input with nothing consumed: eof stays set, so later calls stop at once.
          if (currentInput == -1 && startPos == currentPos) {
            eof = true;
            switch (lexicalState) {
              // In state 1 one more empty string is returned before returning to state 0, after
              // which the next call returns null.
              case 1: {
                  lexicalState = 0;
                  pendingCount++;
                  return "";
                }
              case 28:
                continue;
              default:
                return null;
            }
          } else {
            // Any other failed match is unrecoverable and ends scanning with an Error.
            String message;
            try {
              message = errorMessages[1];
            } catch (ArrayIndexOutOfBoundsException e) {
              message = errorMessages[0];
            }
            throw new Error(message);
          }
      }
    }
  }
}
