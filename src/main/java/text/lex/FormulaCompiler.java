/*
 * Compiles a format string made of sections into one byte array: a header with flags, a section
 * count and one offset per section, followed by a body of marker bytes, counts, placeholders and
 * literal text. compile decides by syntactic lookahead whether the input has the conditional
 * layout, then descends through the section, number, scientific, fraction and date/time methods.
 * Each of these writes into the shared body stream and backpatches its own small header once its
 * counts are known. Tokens come from the Lexer as a linked chain that starts at head, and
 * lookaheadKind caches the kind of head.next until expectToken consumes it. On a mismatch,
 * failMarks, the expectation masks and a replay of the recorded lookahead attempts build the
 * expected-kind list carried by the thrown ParseException.
 */
package text.lex;

import com.tf.spreadsheet.doc.util.CharConverter;
import java.util.Enumeration;
import java.util.Vector;
import text.token.ParseException;
import text.token.Token;

/**
 * Parses format tokens and compiles them into a byte sequence.
 */
public class FormulaCompiler implements TokenConstants {

  /**
   * Bits for token kinds 0 to 31 that are expected at each choice point: entry i belongs to
   * failMarks[i], and bit b marks kind b.
   */
  private static int[] expectMask0;

  /**
   * Same layout for kinds 32 to 63: bit b of entry i marks kind b + 32.
   */
  private static int[] expectMask1;

  /**
   * Bits for kinds 64 and up; every entry is zero, so this mask never adds a kind.
   */
  private static int[] expectMask2;

  /**
   * Scan position for the lookahead methods; it walks the token chain ahead of head without
   * consuming anything.
   */
  private Token cursor;

  /**
   * Furthest token the current lookahead has reached. matchToken charges the budget only while
   * cursor sits on this mark, so walking tokens again that were already seen costs nothing.
   */
  private Token cursorMark;

  /**
   * Number of new tokens the current lookahead may still take. When a match uses the last one,
   * lookaheadSignal ends the lookahead as a success.
   */
  private int budget;

  /**
   * Path of expected kinds about to be stored in expectedPaths, either a copy of pathBuffer or a
   * one-kind path.
   */
  private int[] currentPath;

  /**
   * Count of valid entries at the front of pathBuffer.
   */
  private int pathLength;

  /**
   * Set to head.next by each lookaheadType call; it is null when that call had to fetch the token
   * from the Lexer.
   */
  public Token lastNode;

  /**
   * Set when a kind-8 token is compiled in the current number or fraction; a second one raises
   * ParseException through compileKind8.
   */
  private boolean hasPrefix;

  /**
   * Set when a kind-11 special appears while the first digit group is still open; it becomes a
   * flag bit in the number, scientific or fraction header.
   */
  private boolean hasTrailer;

  /**
   * Placeholder counts for the first, second and third digit groups of the item being compiled;
   * all three are written into its header.
   */
  private int firstCount;

  private int secondCount;

  private int thirdCount;

  /**
   * Integer formed from the joined images of a literal denominator; it fills the short at the end
   * of the fraction header.
   */
  private int literalValue;

  /**
   * Set by compileExponent when the token after the exponent token carries a kind-13 special
   * first, and cleared for kind 12.
   */
  private boolean isBooleanType;

  /**
   * True only when the exponent token's image is exactly "E"; this sets the third flag of the
   * scientific header.
   */
  private boolean isErrorType;

  /**
   * Fraction flag: true when the denominator is made of placeholders, false when it is a literal
   * number.
   */
  private boolean hasDefault;

  /**
   * Most recent date/time element of the current section. compileKind23 reads it to choose its
   * code, and compileDateTime sets it to null at the start of each date/time section.
   */
  private Token lastToken;

  /**
   * Receives every section's bytes in order; each section's start position is kept in one of the
   * offset fields.
   */
  private CodePageByteStream body;

  /**
   * Filled only at the end of compile, with flags, the section count and the offsets.
   */
  private CodePageByteStream header;

  /**
   * Marks that a color special (kinds 39 to 46) has already been written in the current section;
   * emitSpecial raises ParseException on a second one, and parseSection and parseTextSection clear
   * it.
   */
  private boolean sawSeparator;

  /**
   * Number of sections compiled; it decides the header length and how many offsets are written.
   */
  private byte segmentCount;

  /**
   * Body positions where the first to fourth sections start; compile adds the header size so they
   * become positions in the final array.
   */
  private short firstOffset;

  private short secondOffset;

  private short thirdOffset;

  private short fourthOffset;

  /**
   * First date/time flag; it starts true for each date/time section and only compileOpCode clears
   * it.
   */
  private boolean usesDefaultFlag;

  /**
   * Length of the last run of kind-6 tokens closed by compileBlockLoop; it is the second byte of
   * the date/time header.
   */
  private byte groupSize;

  /**
   * Second date/time flag, set by kinds 24, 25, 28, 29 and 30 and by kind 23 outside its time
   * context.
   */
  private boolean hasRange;

  /**
   * Third date/time flag, set by kinds 26, 27, 31 to 33 and 35 to 37, by a kind-6 run and by kind
   * 23 in its time context.
   */
  private boolean hasExtra;

  /**
   * Set once the conditional layout has been parsed; it sets the first bit of the overall header
   * flags.
   */
  private boolean needsFlag;

  /**
   * Set by compileKind2; it sets the second bit of the overall header flags.
   */
  private boolean usesFlagBit;

  /**
   * When true, peekNode counts from the lookahead cursor instead of head.
   */
  public boolean useCursor;

  /**
   * For each of 36 choice points, the tokenIndex at which its default branch was last taken.
   * buildParseException uses only the slots equal to the current tokenIndex, and -1 means never.
   */
  private final int[] failMarks;

  /**
   * One chain per syntactic lookahead (0 conditional, 1 number, 2 date/time, 3 scientific, 4
   * fraction). Each chain records where each attempt started and how far it reached, so the
   * attempt can be replayed when an error is reported.
   */
  private final ChainNode[] choiceSlots;

  /**
   * True only inside rescanChoices; it makes matchToken record each expected kind together with
   * its position.
   */
  private boolean rescanning;

  /**
   * Tokens consumed since choiceSlots was last pruned; pruning happens once this passes 100.
   */
  private int stepCount;

  /**
   * One ParseError allocated up front and thrown by matchToken to stop a lookahead whose budget
   * ran out while matching.
   */
  private final ParseError lookaheadSignal;

  /**
   * Distinct sequences of expected token kinds gathered for the next ParseException.
   */
  private Vector expectedPaths;

  /**
   * Kind that expectToken wanted when it failed, or -1 when there is none.
   */
  private int pendingToken;

  /**
   * Kinds expected at positions 1 to 100 after head during a rescan; recordExpected drops
   * positions of 100 or more.
   */
  private int[] pathBuffer;

  /**
   * Token source; each nextToken call supplies the token that is linked after the current end of
   * the chain.
   */
  public Lexer allocator;

  /**
   * Last consumed token, so head.next is the lookahead; before anything is consumed it is an empty
   * Token.
   */
  public Token head;

  /**
   * Cached kind of head.next, or -1 when it must be read again through lookaheadType.
   */
  private int lookaheadKind;

  /**
   * Count of tokens consumed so far; it stamps failMarks and bounds the choice nodes.
   */
  private int tokenIndex;

  static {
    initExpectMask0();
    initExpectMask1();
    initExpectMask2();
  }

  /**
   * Starts with empty streams, an empty Token as head and usesDefaultFlag set; the output state is
   * cleared again by compile.
   */
  public FormulaCompiler(CharStream chars) {
    body = new CodePageByteStream(128);
    header = new CodePageByteStream(10);
    sawSeparator = false;
    segmentCount = 0;
    firstOffset = 0;
    secondOffset = 0;
    thirdOffset = 0;
    fourthOffset = 0;
    usesDefaultFlag = true;
    groupSize = 0;
    hasRange = false;
    hasExtra = false;
    needsFlag = false;
    usesFlagBit = false;
    useCursor = false;
    // 36 slots, one per entry of each expectMask array, and 5 choice chains, one per try method's
    // slot number.
    failMarks = new int[36];
    choiceSlots = new ChainNode[5];
    rescanning = false;
    stepCount = 0;
    lookaheadSignal = new ParseError();
    expectedPaths = new Vector<>();
    pendingToken = -1;
    // 100 entries match the position limit checked in recordExpected.
    pathBuffer = new int[100];
    allocator = new Lexer(chars);
    head = new Token();
    lookaheadKind = -1;
    tokenIndex = 0;
    // Setting every mark to -1 keeps any slot from matching the starting tokenIndex of 0.
    for (int slot = 0; slot < 36; slot++)
      failMarks[slot] = -1;
    for (int index = 0; index < choiceSlots.length; index++)
      choiceSlots[index] = new ChainNode();
  }

  /**
   * Writes byte 0x0A; the number compilers write it where a kind-14 special moves from the first
   * digit group to the second.
   */
  private void writeNewline() {
    body.write((byte) 0x0A);
  }

  /**
   * Looks ahead past tokens of kind 34 and 9 and returns the first other token.
   */
  private Token peekSignificant() {
    int index = 1;
    while (true) {
      int nextIndex = index + 1;
      Token token;
      try {
        // peekNode fetches tokens as needed, so this may pull new tokens from the Lexer; any
        // exception while peeking turns into a null result.
        token = peekNode(index);
        if (token != null) {
          if (token.kind != 34 && token.kind != 9) {
            return token;
          }
          index = nextIndex;
          continue;
        }
      } catch (Exception ex) {
        token = null;
      }
      return token;
    }
  }

  // The scan methods below return true when the lookahead does not match.

  private final boolean scanKind29() {
    return matchToken(29);
  }

  private final boolean scanKind6() {
    return matchToken(6);
  }

  private final boolean alwaysFalse() {
    return false;
  }

  private final boolean scanKind6Run() {
    // One or more kind-6 tokens: the first must match, then the loop keeps going until a token
    // fails and puts cursor back before that token.
    boolean result;
    if (scanKind6()) {
      result = true;
    } else {
      Token save;
      do {
        save = cursor;
      } while (!scanKind6());
      cursor = save;
      result = false;
    }
    return result;
  }

  private final boolean scanKind10() {
    return matchToken(10);
  }

  /**
   * Tries kinds 5, 7, 6 and 62 in turn from the same start, resetting cursor after each failure;
   * the result is true only when none of them matches.
   */
  private final boolean scanDigitToken() {
    Token save = cursor;
    if (matchToken(5)) {
      cursor = save;
      if (matchToken(7)) {
        cursor = save;
        if (matchToken(6)) {
          cursor = save;
          if (matchToken(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Same four kinds as scanDigitToken, tried in the order 5, 6, 7, 62.
   */
  private final boolean scanDecimalDigit() {
    Token save = cursor;
    if (matchToken(5)) {
      cursor = save;
      if (matchToken(6)) {
        cursor = save;
        if (matchToken(7)) {
          cursor = save;
          if (matchToken(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private final boolean scanKind23() {
    return matchToken(23);
  }

  private final boolean scanLeadingKind8() {
    return scanKind8();
  }

  /**
   * Any one of kinds 31, 32 or 33, the kinds that compileOpCode accepts.
   */
  private final boolean scanKind31To33() {
    Token save = cursor;
    if (matchToken(31)) {
      cursor = save;
      if (matchToken(32)) {
        cursor = save;
        if (matchToken(33)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Optional kind 8, one or more digit tokens, then optional kind 8. A missing optional part only
   * resets cursor and never fails the pattern, which mirrors compileNumber.
   */
  private final boolean scanDecimalPattern() {
    Token save = cursor;
    if (scanLeadingKind8()) {
      cursor = save;
    }
    boolean result;
    if (scanDecimalDigit()) {
      result = true;
    } else {
      Token runStart;
      do {
        runStart = cursor;
      } while (!scanDecimalDigit());
      cursor = runStart;
      Token tailStart = cursor;
      if (scanTrailingKind8()) {
        cursor = tailStart;
      }
      result = false;
    }
    return result;
  }

  private final boolean scanKind34() {
    return matchToken(34);
  }

  /**
   * Kind 6 or 62, the tokens allowed after the first kind-62 token of a literal denominator.
   */
  private final boolean scanKind6Or62() {
    Token save = cursor;
    if (matchToken(6)) {
      cursor = save;
      if (matchToken(62)) {
        return true;
      }
    }
    return false;
  }

  private final boolean scanFraction() {
    return scanFractionBody();
  }

  private final boolean scanKind26() {
    return matchToken(26);
  }

  private final boolean scanScientific() {
    return scanScientificBody();
  }

  private final boolean scanKind6Group() {
    return scanKind6Run();
  }

  /**
   * One token of kind 5, 7 or 6, then any number of tokens accepted by scanDigitToken; the loop
   * stops at the first token that does not match, with cursor restored before it.
   */
  private final boolean scanDigitTail() {
    Token save = cursor;
    if (matchToken(5)) {
      cursor = save;
      if (matchToken(7)) {
        cursor = save;
        if (matchToken(6)) {
          return true;
        }
      }
    }
    boolean result;
    while (true) {
      Token loopStart = cursor;
      if (scanDigitToken()) {
        cursor = loopStart;
        result = false;
        break;
      }
    }
    return result;
  }

  /**
   * Maps the comparison operator at the given position to its code.
   */
  private byte comparisonCode(String text, int offset, int length) {
    int code = 0;
    // One-character operators: '>' gives 3 and '<' gives 2, while '=' and any other character give
    // 0.
    if (length == 1) {
      char first = text.charAt(offset);
      if (first != '=') {
        if (first == '>') {
          code = 3;
        } else if (first == '<') {
          code = 2;
        }
      }
    } else {
      // Two characters: "<>" gives 1, ">=" gives 5 and "<=" gives 4; any other pair gives 0.
      char first = text.charAt(offset);
      char second = text.charAt(offset + 1);
      if (first == '<' && second == '>') {
        code = 1;
      } else if (first == '>' && second == '=') {
        code = 5;
      } else if (first == '<' && second == '=') {
        code = 4;
      }
    }
    return (byte) code;
  }

  /**
   * Builds expected-kind paths during a rescan. A kind at the position right after the current
   * path extends it. Any other position first saves the current path into expectedPaths unless an
   * equal one is already stored, then cuts the path to position entries with kind as the last one.
   */
  private void recordExpected(int kind, int position) {
    // Positions of 100 or more lie outside pathBuffer and are dropped without saving anything.
    if (position < 100) {
      if (position == pathLength + 1) {
        pathBuffer[pathLength++] = kind;
      } else if (pathLength != 0) {
        currentPath = new int[pathLength];
        for (int index = 0; index < pathLength; index++) {
          currentPath[index] = pathBuffer[index];
        }
        Enumeration enumeration = expectedPaths.elements();
        int found = 0;
        // Linear search for a stored path with the same length and the same kinds; found ends at 1
        // only on a full match.
        search: while (enumeration.hasMoreElements()) {
          int[] path = (int[]) enumeration.nextElement();
          if (path.length == currentPath.length) {
            int index = 0;
            while (true) {
              if (index < currentPath.length) {
                if (path[index] == currentPath[index]) {
                  index++;
                  continue;
                }
                found = 0;
              } else {
                found = 1;
              }
              if (found != 0) {
                break search;
              }
              break;
            }
          }
        }
        if (found == 0) {
          expectedPaths.addElement(currentPath);
        }
        // Example: with path [4, 49] and a call (9, 2), [4, 49] is saved and the path becomes [4,
        // 9]. A call with position 0 only saves, which is how buildParseException flushes the last
        // path.
        if (position != 0) {
          int[] buffer = pathBuffer;
          pathLength = position;
          buffer[position - 1] = kind;
        }
        return;
      }
    }
  }

  /**
   * Kind 5 is written as 7 and kind 6 as 8; every other kind, including 7 and 62, is written as 9.
   */
  private void writePlaceholder(Token token) {
    int kind = token.kind;
    int code = kind == 5 ? 7 : kind == 6 ? 8 : 9;
    body.write((byte) code);
  }

  private final boolean scanKind3InPair() {
    return scanKind3();
  }

  /**
   * Kind 3 or kind 2, the two bodies allowed for a text section.
   */
  private final boolean scanKind3Or2() {
    Token save = cursor;
    if (scanKind3InPair()) {
      cursor = save;
      if (scanKind2InPair()) {
        return true;
      }
    }
    return false;
  }

  private final boolean scanDateTime() {
    return scanDateTimeTokens();
  }

  private final boolean scanNumber() {
    return scanNumberBody();
  }

  private final boolean scanKind9() {
    return matchToken(9);
  }

  private final boolean scanKind25() {
    return matchToken(25);
  }

  /**
   * One or more digit tokens, kind 10, then one or more digit tokens; the result is true when any
   * of the three parts fails.
   */
  private final boolean scanScientificBody() {
    boolean result = true;
    if (!scanScientificLeadDigit()) {
      Token save;
      do {
        save = cursor;
      } while (!scanScientificLeadDigit());
      cursor = save;
      if (!scanKind10() && !scanScientificTail()) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Optional kind 3 or 2; it always reports a match and resets cursor when neither kind is there.
   */
  private final boolean scanOptionalKind3Or2() {
    Token save = cursor;
    if (scanKind3Or2()) {
      cursor = save;
    }
    return false;
  }

  private final boolean scanKind2Choice() {
    return scanKind2();
  }

  private final boolean scanDateTimeChoice() {
    return scanDateTimeTokens();
  }

  private final boolean scanNumberChoice() {
    return scanNumberBody();
  }

  /**
   * A section body tried from one start: kind 3, a number pattern, date/time elements, then kind
   * 2.
   */
  private final boolean scanSectionChoice() {
    Token save = cursor;
    if (scanKind3Choice()) {
      cursor = save;
      if (scanNumberChoice()) {
        cursor = save;
        if (scanDateTimeChoice()) {
          cursor = save;
          if (scanKind2Choice()) {
            return true;
          }
        }
      }
    }
    return false;
  }

  private final boolean scanKind3Choice() {
    return scanKind3();
  }

  /**
   * Digit tokens, kind 9, then a denominator shape; || stops at the first part that fails, so true
   * means this is not a fraction.
   */
  private final boolean scanFractionBody() {
    return scanFractionDigits() || scanKind9() || scanLiteralDigits();
  }

  /**
   * Optional section; it never fails, so the || chains that call it keep going with the following
   * parts.
   */
  private final boolean scanOptionalSection() {
    Token save = cursor;
    if (scanSectionChoice()) {
      cursor = save;
    }
    return false;
  }

  private final boolean scanKind24() {
    return matchToken(24);
  }

  /**
   * Kind 4 followed by an optional kind 3 or 2, the tail that ends in a text section.
   */
  private final boolean scanSeparatorFollowing() {
    return matchToken(4) || scanOptionalKind3Or2() || alwaysFalse();
  }

  /**
   * Kind 4 and an optional section, then optionally another kind 4 with an optional kind 3 or 2.
   */
  private final boolean scanSeparatorOrSection() {
    boolean result = true;
    if (!matchToken(4) && !scanOptionalSection() && !alwaysFalse()) {
      Token save = cursor;
      if (scanSeparatorFollowing()) {
        cursor = save;
      }
      result = false;
    }
    return result;
  }

  private final boolean scanKind8() {
    return matchToken(8);
  }

  private final boolean scanSeparatorTrailing() {
    return matchToken(4) || scanOptionalKind3Or2() || alwaysFalse();
  }

  private final boolean scanSeparatorNext() {
    return matchToken(4) || scanOptionalKind3Or2() || alwaysFalse();
  }

  private final boolean scanKind28() {
    return matchToken(28);
  }

  private final boolean scanKind49() {
    return matchToken(49);
  }

  private final boolean scanScientificTailDigit() {
    Token save = cursor;
    if (matchToken(5)) {
      cursor = save;
      if (matchToken(6)) {
        cursor = save;
        if (matchToken(7)) {
          cursor = save;
          if (matchToken(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Optional section followed by the optional scanSeparatorOrSection tail; this is the second
   * choice after the opening condition.
   */
  private final boolean scanSectionThenSeparator() {
    boolean result = true;
    if (!scanOptionalSection() && !alwaysFalse()) {
      Token save = cursor;
      if (scanSeparatorOrSection()) {
        cursor = save;
      }
      result = false;
    }
    return result;
  }

  private final boolean scanTrailingKind8() {
    return scanKind8();
  }

  private final boolean scanKind9Choice() {
    return scanKind9();
  }

  private final boolean scanKind35To37Choice() {
    return scanKind35To37();
  }

  private final boolean scanDecimalChoice() {
    return scanDecimalPattern();
  }

  private final boolean scanKind34Choice() {
    return scanKind34();
  }

  private final boolean scanFractionChoice() {
    return scanFractionBody();
  }

  private final boolean scanKind26Choice() {
    return scanKind26();
  }

  private final boolean scanKind31To33Choice() {
    return scanKind31To33();
  }

  private final boolean scanKind30Choice() {
    return scanKind30();
  }

  /**
   * Scientific first, then fraction, then decimal, the same order parseNumberSection uses when it
   * picks a compiler.
   */
  private final boolean scanNumberBody() {
    Token save = cursor;
    if (scanScientificChoice()) {
      cursor = save;
      if (scanFractionChoice()) {
        cursor = save;
        if (scanDecimalChoice()) {
          return true;
        }
      }
    }
    return false;
  }

  private final boolean scanScientificChoice() {
    return scanScientificBody();
  }

  private final boolean scanKind29Choice() {
    return scanKind29();
  }

  private final boolean scanKind27Choice() {
    return scanKind27();
  }

  private final boolean scanKind25Choice() {
    return scanKind25();
  }

  private final boolean scanKind24Choice() {
    return scanKind24();
  }

  private final boolean scanConditional() {
    return scanConditionalBody();
  }

  private final boolean scanKind23Choice() {
    return scanKind23();
  }

  private final boolean scanKind27() {
    return matchToken(27);
  }

  private final boolean scanKind28Choice() {
    return scanKind28();
  }

  /**
   * One date/time element: kind 28, 23, 24, 25, 26, 27, 29, 30, 31 to 33, 34, 9, 35 to 37, or a
   * run of kind 6. These are the kinds that compileDateTime dispatches on.
   */
  private final boolean scanDateTimeToken() {
    Token save = cursor;
    if (scanKind28Choice()) {
      cursor = save;
      if (scanKind23Choice()) {
        cursor = save;
        if (scanKind24Choice()) {
          cursor = save;
          if (scanKind25Choice()) {
            cursor = save;
            if (scanKind26Choice()) {
              cursor = save;
              if (scanKind27Choice()) {
                cursor = save;
                if (scanKind29Choice()) {
                  cursor = save;
                  if (scanKind30Choice()) {
                    cursor = save;
                    if (scanKind31To33Choice()) {
                      cursor = save;
                      if (scanKind34Choice()) {
                        cursor = save;
                        if (scanKind9Choice()) {
                          cursor = save;
                          if (scanKind35To37Choice()) {
                            cursor = save;
                            if (scanKind6Group()) {
                              return true;
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

  private final boolean scanKind3() {
    return matchToken(3);
  }

  /**
   * One or more date/time elements, with cursor restored before the first token that is not one.
   */
  private final boolean scanDateTimeTokens() {
    boolean result;
    if (scanDateTimeToken()) {
      result = true;
    } else {
      Token save;
      do {
        save = cursor;
      } while (!scanDateTimeToken());
      cursor = save;
      result = false;
    }
    return result;
  }

  /**
   * Either a kind-62 token followed by any run of 6 or 62, or a digit tail; these are the literal
   * and placeholder shapes that compileDenominator accepts.
   */
  private final boolean scanLiteralDigits() {
    Token save = cursor;
    if (scanKind62Lead()) {
      cursor = save;
      if (scanDigitTail()) {
        return true;
      }
    }
    return false;
  }

  /**
   * A kind-62 token, then any number of kinds 6 or 62.
   */
  private final boolean scanKind62Lead() {
    boolean result;
    if (matchToken(62)) {
      result = true;
    } else {
      Token save;
      do {
        save = cursor;
      } while (!scanKind6Or62());
      cursor = save;
      result = false;
    }
    return result;
  }

  private final boolean scanKind2() {
    return matchToken(2);
  }

  private final boolean scanKind2InPair() {
    return scanKind2();
  }

  private final boolean scanScientificLeadDigit() {
    Token save = cursor;
    if (matchToken(5)) {
      cursor = save;
      if (matchToken(6)) {
        cursor = save;
        if (matchToken(7)) {
          cursor = save;
          if (matchToken(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Parses the numeric value of a condition; '*' is read as an exponent marker.
   */
  private double parseConditionValue(String text, int offset, int length) {
    int index = 0;
    char[] chars = new char[length];
    text.getChars(offset, offset + length, chars, 0);
    // Example: "1*+5" becomes "1e5 " and parses to 100000.0. The character right after '*' is
    // dropped by shifting the rest left, and the freed last slot becomes a space, which
    // Double.parseDouble trims. Characters are passed through CharConverter.convert before the '*'
    // test or while shifting.
    while (index < length) {
      chars[index] = CharConverter.convert(chars[index]);
      if (chars[index] != '*') {
        index++;
        continue;
      }
      chars[index] = 'e';
      index += 2;
      for (; index < length; index++) {
        chars[index - 1] = CharConverter.convert(chars[index]);
      }
      chars[length - 1] = ' ';
      break;
    }
    // Text that is not a valid number makes Double.parseDouble throw NumberFormatException, not
    // ParseException.
    return Double.parseDouble(new String(chars));
  }

  /**
   * Encodes the length of a run of kind-6 tokens: 1, 2 or 3 give 25, 26 or 27, and any other count
   * raises ParseException.
   */
  private void writeSpecialOp(int count) throws ParseException {
    int code;
    switch (count) {
    case 1:
      code = 25;
      break;
    case 2:
      code = 26;
      break;
    case 3:
      code = 27;
      break;
    default:
      throw new ParseException();
    }
    body.write((byte) code);
  }

  /**
   * Records a lookahead attempt in its slot's chain, reusing the first node whose kind is not
   * beyond tokenIndex or appending a new node when there is none.
   */
  private final void enqueueChoice(int slot, int lookahead) {
    ChainNode node;
    for (node = choiceSlots[slot]; node.kind > tokenIndex; node = node.next) {
      if (node.next == null) {
        node = node.next = new ChainNode();
        break;
      }
    }
    // kind becomes the index of the furthest token reached: tokenIndex plus the tokens charged to
    // the budget. Example: at tokenIndex 3 with limit Integer.MAX_VALUE and 2 tokens charged it is
    // 5; the int arithmetic wraps midway, but the result is exact.
    node.kind = tokenIndex + lookahead - budget;
    node.token = head;
    node.lookahead = lookahead;
  }

  /**
   * Emits the specials attached to a token that opens a kind-6 group, following next links and
   * skipping kind 14. The last special in the chain must be kind 14, so an opener with no specials
   * or another ending raises ParseException.
   */
  private void writeBlock(Token token) throws ParseException {
    reverseSpecials(token);
    Token special = token.child;
    Token last = null;
    Token next;
    for (; special != null; special = next) {
      if (special.kind != 14) {
        emitSpecial(special);
      }
      next = special.next;
      last = special;
    }
    if (last == null || last.kind != 14) {
      throw new ParseException();
    }
  }

  /**
   * Kind 49, optional section, kind 4 and optional section, then optionally kind 4 with an
   * optional kind 3 or 2; this is the layout where a second condition follows the first.
   */
  private final boolean scanConditionOrSeparator() {
    boolean result = true;
    if (!scanKind49() && !scanOptionalSection() && !alwaysFalse() && !matchToken(4) && !scanOptionalSection() && !alwaysFalse()) {
      Token save = cursor;
      if (scanSeparatorNext()) {
        cursor = save;
      }
      result = false;
    }
    return result;
  }

  /**
   * Optional section, kind 4, kind 49, optional section, kind 4, optional section, then optionally
   * kind 4 with kind 3 or 2. This matches the first case of parseConditionalSections, where the
   * second section carries the condition.
   */
  private final boolean scanConditionTail() {
    boolean result = true;
    if (!scanOptionalSection() && !alwaysFalse() && !matchToken(4) && !scanKind49() && !scanOptionalSection() && !alwaysFalse()
        && !matchToken(4) && !scanOptionalSection() && !alwaysFalse()) {
      Token save = cursor;
      if (scanSeparatorTrailing()) {
        cursor = save;
      }
      result = false;
    }
    return result;
  }

  private final boolean scanScientificTail() {
    boolean result;
    if (scanScientificTailDigit()) {
      result = true;
    } else {
      Token save;
      do {
        save = cursor;
      } while (!scanScientificTailDigit());
      cursor = save;
      result = false;
    }
    return result;
  }

  private final boolean scanKind30() {
    return matchToken(30);
  }

  private final boolean scanKind35To37() {
    Token save = cursor;
    if (matchToken(35)) {
      cursor = save;
      if (matchToken(36)) {
        cursor = save;
        if (matchToken(37)) {
          return true;
        }
      }
    }
    return false;
  }

  private final boolean scanFractionDigit() {
    Token save = cursor;
    if (matchToken(5)) {
      cursor = save;
      if (matchToken(6)) {
        cursor = save;
        if (matchToken(7)) {
          cursor = save;
          if (matchToken(62)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Kind 49, optional section and kind 4, then either scanConditionOrSeparator or
   * scanSectionThenSeparator; this matches the kind-49 case of parseConditionalSections.
   */
  private final boolean scanConditionHead() {
    boolean result = true;
    if (!scanKind49() && !scanOptionalSection() && !alwaysFalse() && !matchToken(4)) {
      Token save = cursor;
      if (scanConditionOrSeparator()) {
        cursor = save;
        if (scanSectionThenSeparator()) {
          return result;
        }
      }
      result = false;
    }
    return result;
  }

  private final boolean scanFractionDigits() {
    boolean result;
    if (scanFractionDigit()) {
      result = true;
    } else {
      Token save;
      do {
        save = cursor;
      } while (!scanFractionDigit());
      cursor = save;
      result = false;
    }
    return result;
  }

  /**
   * A conditional layout either opens with a condition or carries the condition in its second
   * section.
   */
  private final boolean scanConditionalBody() {
    Token save = cursor;
    if (scanConditionHead()) {
      cursor = save;
      if (scanConditionTail()) {
        return true;
      }
    }
    return false;
  }

  private static void initExpectMask0() {
    expectMask0 = new int[] { 16, 16, 16, 16, 16, 16, 0, 16, -8387588, 8, 4, -8387604, 12, 12, 480, 256, 224, 224, 256, 224,
        224, 224, 224, 64, 64, 224, 224, 224, 224, 224, 224, -8388032, -8388032, Integer.MIN_VALUE, 64, 0 };
  }

  private static void initExpectMask1() {
    expectMask1 = new int[] { 0, 0, 0, 0, 0, 0, 131072, 0, 1073872959, 0, 0, 1073741887, 0, 0, 1073741824, 0, 1073741824,
        1073741824, 0, 1073741824, 1073741824, 1073741824, 1073741824, 1073741824, 1073741824, 0, 1073741824,
        1073741824, 1073741824, 1073741824, 1073741824, 63, 63, 3, 0, 56 };
  }

  private static void initExpectMask2() {
    expectMask2 = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0 };
  }

  /**
   * Returns the kind of head.next, pulling that token from the Lexer when the chain ends at head.
   * The kind is cached in lookaheadKind, so the repeated switch expressions do not read the chain
   * again until expectToken clears it.
   */
  private final int lookaheadType() {
    int kind;
    if ((lastNode = head.next) == null) {
      kind = (head.next = allocator.nextToken()).kind;
      lookaheadKind = kind;
    } else {
      kind = lastNode.kind;
      lookaheadKind = kind;
    }
    return kind;
  }

  /**
   * Replays the recorded lookahead attempts to collect the expected tokens.
   */
  private final void rescanChoices() {
    rescanning = true;
    for (int slot = 0; slot < 5; slot++) {
      ChainNode node = choiceSlots[slot];
      do {
        // Only attempts that reached past the current tokenIndex are replayed, since only they
        // touched the token where parsing stopped. The budget and start token are restored so the
        // replay walks the same tokens.
        if (node.kind > tokenIndex) {
          budget = node.lookahead;
          cursorMark = cursor = node.token;
          // The slot numbers match the enqueueChoice calls in tryWithChoice, tryStatement2,
          // tryPhrase, tryRangeRef and tryFactor.
          switch (slot) {
          case 0:
            scanConditional();
            break;
          case 1:
            scanNumber();
            break;
          case 2:
            scanDateTime();
            break;
          case 3:
            scanScientific();
            break;
          case 4:
            scanFraction();
            break;
          default:
            break;
          }
        }
        node = node.next;
      } while (node != null);
    }
    rescanning = false;
  }

  /**
   * Maps color kinds 39 to 46 to java.awt.Color constants and returns getRGB, a packed ARGB int
   * with full alpha; any other kind gives black.
   */
  private int colorCode(int kind) {
    java.awt.Color color;
    switch (kind) {
    case 39:
      color = java.awt.Color.black;
      break;
    case 40:
      color = java.awt.Color.blue;
      break;
    case 41:
      color = java.awt.Color.cyan;
      break;
    case 42:
      color = java.awt.Color.green;
      break;
    case 43:
      color = java.awt.Color.magenta;
      break;
    case 44:
      color = java.awt.Color.red;
      break;
    case 45:
      color = java.awt.Color.white;
      break;
    case 46:
      color = java.awt.Color.yellow;
      break;
    default:
      color = java.awt.Color.black;
      break;
    }
    return color.getRGB();
  }

  /**
   * Emits specials by child links; a kind-11 special here raises ParseException instead of being
   * emitted or skipped.
   */
  private void emitSpecialsStrict(Token token) throws ParseException {
    reverseSpecials(token);
    for (Token special = token.child; special != null; special = special.child) {
      if (special.kind == 11) {
        throw new ParseException();
      }
      emitSpecial(special);
    }
  }

  /**
   * Reverses the special chain, then emits every special reachable through next links from
   * token.child.
   */
  private void emitSequence(Token token) throws ParseException {
    reverseSpecials(token);
    for (Token special = token.child; special != null; special = special.next) {
      emitSpecial(special);
    }
  }

  /**
   * Runs the conditional-layout scan from head with the given budget and returns true when it
   * matches. A thrown lookaheadSignal means the budget ran out while every token so far matched,
   * which also counts as a match. The finally block records the attempt in slot 0 whatever the
   * outcome.
   */
  private final boolean tryWithChoice(int limit) {
    boolean result = true;
    budget = limit;
    cursorMark = cursor = head;
    try {
      if (scanConditional()) {
        result = false;
      }
    } catch (ParseError e) {
      return result;
    } finally {
      enqueueChoice(0, limit);
    }
    return result;
  }

  private void emitSpecial(Token token) throws ParseException {
    int kind = token.kind;
    // Color kinds 39 to 46 become byte 40 followed by the RGB int. Kinds 15 and 68 and any kind
    // without its own case become a literal character.
    if (kind != 39 && kind != 40 && kind != 41 && kind != 42 && kind != 43 && kind != 44 && kind != 45 && kind != 46) {
      if (kind != 68 && kind != 15) {
        if (kind == 64) {
          emitKind64(token);
        } else if (kind == 66) {
          emitKind66(token);
        } else if (kind == 72) {
          emitKind72(token);
        } else if (kind == 16) {
          emitQuoted(token);
        } else if (kind == 22) {
          emitKind22(token);
        } else if (kind == 21) {
          emitKind21(token);
        } else {
          emitLiteralChar(token);
        }
      } else {
        emitLiteralChar(token);
      }
    } else {
      // The flag is cleared at the start of each section, so only one color is allowed per
      // section.
      if (sawSeparator) {
        throw new ParseException();
      }
      sawSeparator = true;
      body.write((byte) 40);
      int code = colorCode(kind);
      body.write(code);
    }
  }

  /**
   * Number-pattern lookahead used by parseSection, recorded in slot 1, with the same success rules
   * as tryWithChoice.
   */
  private final boolean tryStatement2(int limit) {
    budget = limit;
    cursorMark = cursor = head;
    try {
      return !scanNumber();
    } catch (ParseError e) {
      return true;
    } finally {
      enqueueChoice(1, limit);
    }
  }

  /**
   * Byte 47, then the image parsed as a decimal integer and cast to a byte, so 200 is written as
   * -56; a non-numeric image throws NumberFormatException.
   */
  private void emitKind21(Token token) {
    body.write((byte) 47);
    int value = Integer.parseInt(token.image);
    body.write((byte) value);
  }

  /**
   * Date/time lookahead used by parseSection, recorded in slot 2; true means the elements match.
   */
  private final boolean tryPhrase(int limit) {
    boolean result = true;
    budget = limit;
    cursorMark = cursor = head;
    try {
      if (scanDateTime()) {
        result = false;
      }
    } catch (ParseError e) {
      return result;
    } finally {
      enqueueChoice(2, limit);
    }
    return result;
  }

  /**
   * Byte 44, then the image without its first and last characters; a four-character image writes
   * its two middle characters.
   */
  private void emitQuoted(Token token) {
    body.write((byte) 44);
    String image = token.image;
    body.writeString(image.substring(1, image.length() - 1));
  }

  /**
   * Runs the scientific-pattern lookahead and records it in slot 3; parseNumberSection uses it to
   * choose compileScientific.
   */
  private final boolean tryRangeRef(int limit) {
    boolean result = true;
    budget = limit;
    cursorMark = cursor = head;
    try {
      if (scanScientific()) {
        result = false;
      }
    } catch (ParseError e) {
      return result;
    } finally {
      enqueueChoice(3, limit);
    }
    return result;
  }

  private void emitKind22(Token token) {
    int index = 2;
    body.write((byte) 45);
    String image = token.image;
    // 45 is '-'
    int dash = image.indexOf(45, 1);
    if (dash == -1) {
      body.write((byte) 0);
      body.writeString(image.substring(2, image.length() - 1));
    } else {
      body.write((byte) (dash - 2));
      for (; index < dash; index++) {
        body.write(image.charAt(index));
      }
      dash++;
      body.writeString(image.substring(dash, image.length() - 1));
    }
  }

  /**
   * Fraction-pattern lookahead, recorded in slot 4; tried only after the scientific one fails.
   */
  private final boolean tryFactor(int limit) {
    boolean result = true;
    budget = limit;
    cursorMark = cursor = head;
    try {
      if (scanFraction()) {
        result = false;
      }
    } catch (ParseError e) {
      return result;
    } finally {
      enqueueChoice(4, limit);
    }
    return result;
  }

  /**
   * Consumes the next token, fetching it if needed, and returns it when its kind matches. On a
   * mismatch head is put back and pendingToken is set before buildParseException is thrown.
   * Default branches call this with -1 and throw ParseException themselves; a pending -1 adds no
   * kind, since buildParseException skips negative values.
   */
  private final Token expectToken(int kind) throws ParseException {
    int slot = 0;
    Token previous = head;
    if (previous.next != null) {
      head = head.next;
    } else {
      head = head.next = allocator.nextToken();
    }
    // Any consumption makes the cached lookahead kind stale.
    lookaheadKind = -1;
    if (head.kind != kind) {
      head = previous;
      pendingToken = kind;
      throw buildParseException();
    }
    tokenIndex++;
    // Every 100 consumed tokens, choice nodes whose reach ended before tokenIndex drop their
    // token, so the consumed part of the chain is no longer held. Such nodes are never replayed,
    // because rescanChoices needs kind above tokenIndex.
    if (++stepCount > 100) {
      stepCount = 0;
      for (; slot < choiceSlots.length; slot++) {
        for (ChainNode node = choiceSlots[slot]; node != null; node = node.next) {
          if (node.kind < tokenIndex) {
            node.token = null;
          }
        }
      }
    }
    return head;
  }

  private void emitKind66(Token token) {
    body.write((byte) 42);
    body.write(token.image.charAt(0));
  }

  /**
   * Writes 77 whatever the image is; unlike most date/time elements it does not update lastToken.
   */
  private void emitKind34(Token token) {
    body.write((byte) 77);
  }

  /**
   * Advances the scan position and returns true when the token there is not of the given kind.
   */
  private final boolean matchToken(int kind) {
    boolean mismatch = false;
    // At the frontier each step costs one unit of budget and extends the chain from the Lexer when
    // it ends; behind the frontier the step is free.
    if (cursor == cursorMark) {
      budget--;
      if (cursor.next == null) {
        Token current = cursor;
        Token fetched = allocator.nextToken();
        current.next = fetched;
        cursor = fetched;
        cursorMark = fetched;
      } else {
        cursorMark = cursor = cursor.next;
      }
    } else {
      cursor = cursor.next;
    }
    // During a rescan the distance from head to cursor gives the position for recordExpected; a
    // cursor not reachable from head records nothing.
    if (rescanning) {
      Token scan = head;
      int position = 0;
      for (; scan != null && scan != cursor; scan = scan.next) {
        position++;
      }
      if (scan != null) {
        recordExpected(kind, position);
      }
    }
    if (cursor.kind != kind) {
      mismatch = true;
    } else if (budget == 0 && cursor == cursorMark) {
      throw lookaheadSignal;
    }
    return mismatch;
  }

  private void emitKind72(Token token) {
    body.write((byte) 43);
    body.writeString(token.image);
  }

  private void emitLiteralChar(Token token) {
    body.write((byte) 39);
    body.write(token.image.charAt(0));
  }

  private void emitKind64(Token token) {
    body.write((byte) 41);
    body.write(token.image.charAt(0));
  }

  /**
   * Reverses the chain of special tokens attached to the given token.
   */
  private void reverseSpecials(Token token) {
    // Only child links are reversed; the next links of the specials are left as they were.
    Token special = token.child;
    Token reversed = null;
    Token following;
    for (; special != null; special = following) {
      following = special.child;
      special.child = reversed;
      reversed = special;
    }
    token.child = reversed;
  }

  /**
   * Kind 27: byte 23 for a one-character image, 24 otherwise; it also sets hasExtra.
   */
  public final void compileRangeEnd() throws ParseException {
    int markKind = 24;
    Token token = expectToken(27);
    emitSequence(token);
    switch (token.image.length()) {
    case 1:
      markKind = 23;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasExtra = true;
  }

  /**
   * Kind 26: byte 19 for a one-character image, 20 otherwise; it also sets hasExtra.
   */
  public final void compileRangeStart() throws ParseException {
    int markKind = 20;
    Token token = expectToken(26);
    emitSequence(token);
    switch (token.image.length()) {
    case 1:
      markKind = 19;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasExtra = true;
  }

  /**
   * Kind 31, 32 or 33 becomes byte 17, 18 or 80. It also clears usesDefaultFlag, so the section's
   * first date/time flag ends off.
   */
  public final void compileOpCode() throws ParseException {
    Token token;
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 31:
      token = expectToken(31);
      break;
    case 32:
      token = expectToken(32);
      break;
    case 33:
      token = expectToken(33);
      break;
    default:
      failMarks[33] = tokenIndex;
      expectToken(-1);
      throw new ParseException();
    }
    emitSequence(token);
    int kind = token.kind;
    int markKind = kind == 31 ? 17 : kind == 32 ? 18 : kind == 33 ? 80 : 0;
    lastToken = token;
    body.write((byte) markKind);
    usesDefaultFlag = false;
    hasExtra = true;
  }

  /**
   * Consumes a run of kind-6 tokens in groups. The first token opens a group through writeBlock, a
   * token without specials extends it, and a token with specials closes it with writeSpecialOp and
   * opens the next. Example: 6, 6, 6-with-specials, 6 writes block, 26, block, 26, and groupSize
   * ends as 2.
   */
  public final void compileBlockLoop() throws ParseException {
    int groupCount = 0;
    while (true) {
      Token token = expectToken(6);
      if (groupCount == 0) {
        writeBlock(token);
        groupCount = 1;
      } else if (token.child == null) {
        groupCount++;
      } else {
        writeSpecialOp(groupCount);
        groupSize = (byte) groupCount;
        writeBlock(token);
        groupCount = 1;
      }
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 6:
        continue;
      default:
        failMarks[34] = tokenIndex;
        // Closes the final group: its length code is written, becomes groupSize and sets hasExtra.
        if (groupCount != 0) {
          writeSpecialOp(groupCount);
          groupSize = (byte) groupCount;
          lastToken = token;
          hasExtra = true;
        }
        return;
      }
    }
  }

  /**
   * Kinds 35, 36 and 37 become 14, 15 and 16, followed by the image length minus two, so a
   * five-character image writes 3.
   */
  public final void compileNamed() throws ParseException {
    int markKind = 0;
    Token token;
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 35:
      token = expectToken(35);
      break;
    case 36:
      token = expectToken(36);
      break;
    case 37:
      token = expectToken(37);
      break;
    default:
      failMarks[35] = tokenIndex;
      expectToken(-1);
      throw new ParseException();
    }
    emitSequence(token);
    switch (token.kind) {
    case 35:
      markKind = 14;
      break;
    case 36:
      markKind = 15;
      break;
    case 37:
      markKind = 16;
      break;
    default:
      break;
    }
    int repeatCount = token.image.length() - 2;
    body.write((byte) markKind);
    body.write((byte) repeatCount);
    lastToken = token;
    hasExtra = true;
  }

  /**
   * Collects expected kinds from three sources: the kind expectToken wanted, the mask bits of each
   * failMarks slot stamped at the current tokenIndex, and paths replayed from lookahead attempts.
   * Single kinds become one-element paths, and the rescan adds longer ones.
   */
  public ParseException buildParseException() {
    expectedPaths.removeAllElements();
    // 73 entries cover kinds 0 to 72; bits from expectMask2 would map to 64 and up, and that mask
    // is all zero.
    boolean[] expected = new boolean[73];
    for (int kind = 0; kind < 73; kind++) {
      expected[kind] = false;
    }
    if (pendingToken >= 0) {
      expected[pendingToken] = true;
      pendingToken = -1;
    }
    for (int slot = 0; slot < 36; slot++) {
      // A slot counts only if its default branch was taken at the token where parsing stopped.
      if (failMarks[slot] == tokenIndex) {
        for (int bit = 0; bit < 32; bit++) {
          if ((expectMask0[slot] & 1 << bit) != 0) {
            expected[bit] = true;
          }
          if ((expectMask1[slot] & 1 << bit) != 0) {
            expected[bit + 32] = true;
          }
          if ((expectMask2[slot] & 1 << bit) != 0) {
            expected[bit + 64] = true;
          }
        }
      }
    }
    for (int kind = 0; kind < 73; kind++) {
      if (expected[kind]) {
        currentPath = new int[1];
        currentPath[0] = kind;
        expectedPaths.addElement(currentPath);
      }
    }
    // The path must start empty so the first kind recorded at position 1 begins a new path.
    pathLength = 0;
    rescanChoices();
    // Position 0 saves the path still held in pathBuffer without starting another.
    recordExpected(0, 0);
    int[][] paths = new int[expectedPaths.size()][];
    for (int index = 0; index < expectedPaths.size(); index++) {
      paths[index] = (int[]) expectedPaths.elementAt(index);
    }
    return new ParseException(head, paths, TOKEN_IMAGE);
  }

  /**
   * Walks distance links from head, or from cursor when useCursor is set, fetching tokens from the
   * Lexer and linking them in as needed; distance 0 returns the start token.
   */
  public final Token peekNode(int distance) {
    Token token = useCursor ? cursor : head;
    int step = 0;
    while (step < distance) {
      Token next;
      if (token.next != null) {
        next = token.next;
      } else {
        next = allocator.nextToken();
        token.next = next;
      }
      step++;
      token = next;
    }
    return token;
  }

  /**
   * Points the Lexer at new input and clears the token chain, error stamps and lookahead records;
   * the output streams and section flags are cleared by compile instead.
   */
  public void reset(CharStream chars) {
    int index = 0;
    allocator.reset(chars);
    head = new Token();
    lookaheadKind = -1;
    tokenIndex = 0;
    for (int slot = 0; slot < 36; slot++)
      failMarks[slot] = -1;
    for (; index < choiceSlots.length; index++)
      choiceSlots[index] = new ChainNode();
  }

  /**
   * Consumes kind 10 and writes 11. The token after it must carry a kind-13 or kind-12 special
   * first, which sets or clears isBooleanType.
   */
  public final void compileExponent(boolean firstPart) throws ParseException {
    Token token = expectToken(10);
    if (firstPart) {
      Token special = token.child;
      // Only the first special is checked, and only while the first digit group is open; a kind 14
      // there writes the newline marker.
      if (special != null && special.kind == 14) {
        writeNewline();
      }
    }
    body.write((byte) 11);
    if (token.image.equals("E")) {
      isErrorType = true;
    } else {
      isErrorType = false;
    }
    Token following = peekNode(1);
    Token sign = following.child;
    if (sign == null) {
      throw new ParseException();
    }
    int kind = sign.kind;
    if (kind == 13) {
      isBooleanType = true;
    } else {
      if (kind != 12) {
        throw new ParseException();
      }
      isBooleanType = false;
    }
    // Specials chained after that first one are emitted except kind 11; all are then detached so
    // the digit loop after them does not emit them again.
    for (Token special = sign.child; special != null; special = special.child) {
      if (special.kind != 11) {
        emitSpecial(special);
      }
    }
    following.child = null;
  }

  /**
   * Clears the output streams and the header flags, parses either layout, consumes the closing
   * kind-1 token with its specials, then joins header and body into one array.
   */
  public final byte[] compile() throws ParseException {
    body.clear();
    header.clear();
    segmentCount = 0;
    sawSeparator = false;
    needsFlag = false;
    usesFlagBit = false;
    // The conditional lookahead runs with no practical limit, so it judges the whole layout before
    // any bytes are written.
    if (tryWithChoice(Integer.MAX_VALUE)) {
      parseConditionalSections();
    } else {
      parseSections();
    }
    emitSequence(expectToken(1));
    // The header is one flags byte, one count byte and two bytes per section offset: two sections
    // make 6 bytes, and body offsets 0 and 12 become 6 and 18.
    int headerSize = segmentCount * 2 + 2;
    int bodySize = body.getPos();
    int totalSize = bodySize + headerSize;
    byte flags;
    if (needsFlag) {
      flags = CodePageByteStream.withFirstFlag((byte) 0);
    } else {
      flags = 0;
    }
    byte allFlags = usesFlagBit ? CodePageByteStream.withSecondFlag(flags) : flags;
    header.write(allFlags);
    header.write(segmentCount);
    header.write((short) (firstOffset + headerSize));
    // Offsets are written only for sections that exist, so the header length matches headerSize.
    if (segmentCount != 1) {
      header.write((short) (secondOffset + headerSize));
      if (segmentCount != 2) {
        header.write((short) (thirdOffset + headerSize));
        if (segmentCount != 3) {
          header.write((short) (fourthOffset + headerSize));
        }
      }
    }
    byte[] bytes = new byte[totalSize];
    // With at most four sections headerSize is at most 10, the number the header stream was
    // created with.
    System.arraycopy(header.getByteArray(), 0, bytes, 0, headerSize);
    System.arraycopy(body.getByteArray(), 0, bytes, headerSize, bodySize);
    return bytes;
  }

  /**
   * Plain layout: up to four sections separated by kind 4, with the fourth compiled as a text
   * section. Before each separator is consumed, the specials attached to it are emitted into the
   * previous section and detached, and the next section's offset is taken after them.
   */
  public final void parseSections() throws ParseException {
    firstOffset = (short) body.getPos();
    parseSection();
    segmentCount++;
    // Stopping after one, two or three sections is valid; the default branches only stamp
    // failMarks.
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 4: {
      Token second = peekNode(1);
      if (second != null) {
        emitSequence(second);
        second.child = null;
      }
      secondOffset = (short) body.getPos();
      expectToken(4);
      parseSection();
      segmentCount++;
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 4: {
        Token third = peekNode(1);
        if (third != null) {
          emitSequence(third);
          third.child = null;
        }
        thirdOffset = (short) body.getPos();
        expectToken(4);
        parseSection();
        segmentCount++;
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 4: {
          Token fourth = peekNode(1);
          if (fourth != null) {
            emitSequence(fourth);
            fourth.child = null;
          }
          fourthOffset = (short) body.getPos();
          expectToken(4);
          parseTextSection();
          segmentCount++;
          return;
        }
        default:
          failMarks[0] = tokenIndex;
          return;
        }
      }
      default:
        failMarks[1] = tokenIndex;
        return;
      }
    }
    default:
      failMarks[2] = tokenIndex;
      break;
    }
  }

  /**
   * Emits the specials attached to the lookahead token at the end of a section, detaches them so
   * they are not emitted twice, and counts the section.
   */
  public final void finishSection() throws ParseException {
    Token next = peekNode(1);
    if (next != null) {
      emitSequence(next);
      next.child = null;
    }
    segmentCount++;
  }

  /**
   * Conditional layout. When it starts with a section kind, the second section carries the
   * condition; when it starts with kind 49, the first one does, and a kind 49 after the separator
   * adds a second condition. At least two sections follow, and a fourth text section is possible.
   */
  public final void parseConditionalSections() throws ParseException {
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    // Kind 4 is listed so the first section may be empty; parseSection then writes nothing for it.
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 62: {
      firstOffset = (short) body.getPos();
      parseSection();
      finishSection();
      expectToken(4);
      secondOffset = (short) body.getPos();
      parseCondition();
      parseSection();
      finishSection();
      expectToken(4);
      thirdOffset = (short) body.getPos();
      parseSection();
      finishSection();
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 4: {
        fourthOffset = (short) body.getPos();
        expectToken(4);
        parseTextSection();
        finishSection();
        break;
      }
      default:
        failMarks[7] = tokenIndex;
        break;
      }
      break;
    }
    case 49: {
      firstOffset = (short) body.getPos();
      parseCondition();
      parseSection();
      finishSection();
      expectToken(4);
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 49: {
        secondOffset = (short) body.getPos();
        parseCondition();
        parseSection();
        finishSection();
        expectToken(4);
        thirdOffset = (short) body.getPos();
        parseSection();
        finishSection();
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 4: {
          fourthOffset = (short) body.getPos();
          expectToken(4);
          parseTextSection();
          finishSection();
          break;
        }
        default:
          failMarks[3] = tokenIndex;
          break;
        }
        break;
      }
      default:
        failMarks[6] = tokenIndex;
        // Without a second condition the remaining sections follow the plain pattern: section,
        // then optionally a section and a text section.
        secondOffset = (short) body.getPos();
        parseSection();
        finishSection();
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 4: {
          thirdOffset = (short) body.getPos();
          expectToken(4);
          parseSection();
          finishSection();
          switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
          case 4: {
            fourthOffset = (short) body.getPos();
            expectToken(4);
            parseTextSection();
            finishSection();
            break;
          }
          default:
            failMarks[4] = tokenIndex;
            break;
          }
          break;
        }
        default:
          failMarks[5] = tokenIndex;
          break;
        }
        break;
      }
      break;
    }
    default: {
      failMarks[8] = tokenIndex;
      expectToken(-1);
      throw new ParseException();
    }
    }
    // Reached only after a complete layout; it makes compile set the first header flag.
    needsFlag = true;
  }

  /**
   * The operator starts at index 1 and is two characters long when index 2 holds '>' or '='; the
   * value runs up to the last character. Example: "[<=10]" gives code 4 and value "10", and "[>5]"
   * gives code 3 and value "5".
   */
  public final void parseCondition() throws ParseException {
    Token token = expectToken(49);
    String image = token.image;
    char third = image.charAt(2);
    byte operator;
    double value;
    if (third != '>' && third != '=') {
      operator = comparisonCode(image, 1, 1);
      value = parseConditionValue(image, 2, image.length() - 3);
    } else {
      operator = comparisonCode(image, 1, 2);
      value = parseConditionValue(image, 3, image.length() - 4);
    }
    // Byte 6, the operator code, then the value through the body stream's double overload; any
    // specials attached to the condition token follow.
    body.write((byte) 6);
    body.write(operator);
    body.write(value);
    if (token.child != null) {
      emitSequence(token);
      token.child = null;
    }
  }

  public final void parseSection() throws ParseException {
    // Each section starts with no color written.
    sawSeparator = false;
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 2:
    case 3:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 62:
      // Kind 3 is handled first. Otherwise the number lookahead wins over the date/time lookahead,
      // and kind 2 is the last choice.
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 3:
        compileKind3();
        return;
      default:
        failMarks[9] = tokenIndex;
        if (tryStatement2(Integer.MAX_VALUE)) {
          parseNumberSection();
          return;
        }
        if (tryPhrase(Integer.MAX_VALUE)) {
          compileDateTime();
          return;
        }
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 2:
          compileKind2();
          return;
        default: {
          failMarks[10] = tokenIndex;
          expectToken(-1);
          throw new ParseException();
        }
        }
      }
    // Any other kind, such as the separator, leaves the section empty.
    default:
      failMarks[11] = tokenIndex;
      break;
    }
  }

  /**
   * Last section of a four-section layout: kind 2, kind 3 or nothing.
   */
  public final void parseTextSection() throws ParseException {
    sawSeparator = false;
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 2:
    case 3:
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 2:
        compileKind2();
        return;
      case 3:
        compileKind3();
        return;
      default: {
        failMarks[12] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
    default:
      failMarks[13] = tokenIndex;
      break;
    }
  }

  /**
   * Byte 1 and usesFlagBit, which sets the second flag of the overall header.
   */
  public final void compileKind2() throws ParseException {
    emitSequence(expectToken(2));
    body.write((byte) 1);
    usesFlagBit = true;
  }

  /**
   * Byte 0 after the specials of the kind-3 token; it needs no flag.
   */
  public final void compileKind3() throws ParseException {
    emitSequence(expectToken(3));
    body.write((byte) 0);
  }

  /**
   * Scientific is tried before fraction. The plain number needs no lookahead, because the kinds
   * left (5 to 8 and 62) can only start it.
   */
  public final void parseNumberSection() throws ParseException {
    if (tryRangeRef(Integer.MAX_VALUE)) {
      compileScientific();
    } else if (tryFactor(Integer.MAX_VALUE)) {
      compileFraction();
    } else {
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 62:
        compileNumber();
        break;
      default: {
        failMarks[14] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
    }
  }

  /**
   * Writes 2 and reserves four header bytes at headerPos. They are filled once the digits are
   * known with flags, the count of leading kind-11 specials on the following token, and the two
   * group counts.
   */
  public final void compileNumber() throws ParseException {
    byte flags = 0;
    body.write((byte) 2);
    int headerPos = body.getPos();
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((byte) 0);
    firstCount = 0;
    secondCount = 0;
    hasPrefix = false;
    hasTrailer = false;
    int firstPart;
    // A leading kind 8 is optional; either way the first group starts open.
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 8:
      compileKind8();
      firstPart = 1;
      break;
    default:
      failMarks[15] = tokenIndex;
      firstPart = 1;
      break;
    }
    while (true) {
      Token token;
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
        token = expectToken(5);
        break;
      case 6:
        token = expectToken(6);
        break;
      case 7:
        token = expectToken(7);
        break;
      case 62:
        token = expectToken(62);
        break;
      default: {
        failMarks[16] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
      reverseSpecials(token);
      // Example: four kind-6 tokens with a kind-14 special on the third write 100, 8, 8, 0x0A,
      // 101, 8, 8, giving firstCount 2 and secondCount 2.
      if (firstPart != 0) {
        for (Token special = token.child; special != null; special = special.child) {
          int kind = special.kind;
          if (kind == 11) {
            if (firstPart != 0) {
              hasTrailer = true;
            }
          } else if (kind == 14) {
            writeNewline();
            firstPart = 0;
          } else {
            emitSpecial(special);
          }
        }
        // A kind-62 token is written as a literal character and is not counted as a placeholder.
        if (token.kind == 62) {
          emitLiteralChar(token);
        } else {
          if (firstPart != 0) {
            if (firstCount == 0) {
              body.write((byte) 100);
            }
            firstCount++;
          } else {
            if (secondCount == 0) {
              body.write((byte) 101);
            }
            secondCount++;
          }
          writePlaceholder(token);
        }
      } else {
        for (Token special = token.child; special != null; special = special.child) {
          if (special.kind != 11) {
            emitSpecial(special);
          }
        }
        if (token.kind == 62) {
          emitLiteralChar(token);
        } else {
          if (secondCount == 0) {
            body.write((byte) 101);
          }
          writePlaceholder(token);
          secondCount++;
        }
      }
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
      case 6:
      case 7:
      case 62:
        continue;
      default: {
        failMarks[17] = tokenIndex;
        // Specials on the token after the digits: a leading run of kind 11 is only counted, and
        // the rest are emitted. Two kind-11 specials followed by one other give commaCount 2 and
        // one emitted special.
        Token following = peekNode(1);
        reverseSpecials(following);
        Token special = following.child;
        int commaCount = 0;
        for (; special != null && special.kind == 11; special = special.next) {
          commaCount++;
        }
        for (; special != null; special = special.next) {
          emitSpecial(special);
        }
        following.child = null;
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 8:
          compileKind8();
          break;
        default:
          failMarks[18] = tokenIndex;
          break;
        }
        int endPos = body.getPos();
        // Backpatch: the first flag marks a kind-8 token and the second a kind-11 special in the
        // first group; position returns to endPos so later writes append.
        body.setPos(headerPos);
        if (hasPrefix) {
          flags = CodePageByteStream.withFirstFlag((byte) 0);
        }
        if (hasTrailer) {
          flags = CodePageByteStream.withSecondFlag(flags);
        }
        body.write(flags);
        body.write((byte) commaCount);
        body.write((byte) firstCount);
        body.write((byte) secondCount);
        body.setPos(endPos);
        return;
      }
      }
    }
  }

  /**
   * Writes the kind-8 token as a literal character; hasPrefix allows only one per number, before
   * or after the digits.
   */
  public final void compileKind8() throws ParseException {
    emitLiteralChar(expectToken(8));
    if (hasPrefix) {
      throw new ParseException();
    }
    hasPrefix = true;
  }

  /**
   * Writes 3 and four header bytes filled later: flags, then the counts before the newline marker,
   * after it, and in the exponent. Digits are gathered as in compileNumber until a non-digit,
   * which must be the exponent token.
   */
  public final void compileScientific() throws ParseException {
    byte flags = 0;
    body.write((byte) 3);
    int headerPos = body.getPos();
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((byte) 0);
    firstCount = 0;
    secondCount = 0;
    thirdCount = 0;
    hasTrailer = false;
    isBooleanType = false;
    isErrorType = false;
    boolean firstPart = true;
    while (true) {
      Token token;
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
        token = expectToken(5);
        break;
      case 6:
        token = expectToken(6);
        break;
      case 7:
        token = expectToken(7);
        break;
      case 62:
        token = expectToken(62);
        break;
      default: {
        failMarks[19] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
      reverseSpecials(token);
      if (firstPart) {
        for (Token special = token.child; special != null; special = special.child) {
          int kind = special.kind;
          if (kind == 11) {
            if (firstPart) {
              hasTrailer = true;
            }
          } else if (kind == 14) {
            writeNewline();
            firstPart = false;
          } else {
            emitSpecial(special);
          }
        }
        if (token.kind == 62) {
          emitLiteralChar(token);
        } else {
          if (firstPart) {
            if (firstCount == 0) {
              body.write((byte) 100);
            }
            firstCount++;
          } else {
            if (secondCount == 0) {
              body.write((byte) 101);
            }
            secondCount++;
          }
          writePlaceholder(token);
        }
      } else {
        for (Token special = token.child; special != null; special = special.child) {
          if (special.kind != 11) {
            emitSpecial(special);
          }
        }
        if (token.kind == 62) {
          emitLiteralChar(token);
        } else {
          if (secondCount == 0) {
            body.write((byte) 101);
          }
          writePlaceholder(token);
          secondCount++;
        }
      }
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
      case 6:
      case 7:
      case 62:
        continue;
      default: {
        failMarks[20] = tokenIndex;
        compileExponent(firstPart);
        compileExponentDigits();
        int endPos = body.getPos();
        body.setPos(headerPos);
        // Flag bits here: first for a kind-11 special in the first group, second for
        // isBooleanType, third for an exponent image "E".
        if (hasTrailer) {
          flags = CodePageByteStream.withFirstFlag((byte) 0);
        }
        if (isBooleanType) {
          flags = CodePageByteStream.withSecondFlag(flags);
        }
        if (isErrorType) {
          flags = CodePageByteStream.withThirdFlag(flags);
        }
        body.write(flags);
        body.write((byte) firstCount);
        body.write((byte) secondCount);
        body.write((byte) thirdCount);
        body.setPos(endPos);
        return;
      }
      }
    }
  }

  /**
   * At least one digit token is required. Placeholders count in thirdCount after a single marker
   * 102, and kind-62 tokens are literal characters.
   */
  public final void compileExponentDigits() throws ParseException {
    while (true) {
      Token token;
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
        token = expectToken(5);
        break;
      case 6:
        token = expectToken(6);
        break;
      case 7:
        token = expectToken(7);
        break;
      case 62:
        token = expectToken(62);
        break;
      default: {
        failMarks[21] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
      reverseSpecials(token);
      for (Token special = token.child; special != null; special = special.child) {
        if (special.kind != 11) {
          emitSpecial(special);
        }
      }
      if (token.kind == 62) {
        emitLiteralChar(token);
      } else {
        if (thirdCount == 0) {
          body.write((byte) 102);
        }
        thirdCount++;
        writePlaceholder(token);
      }
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
      case 6:
      case 7:
      case 62:
        continue;
      default:
        failMarks[22] = tokenIndex;
        return;
      }
    }
  }

  /**
   * Writes 4 and reserves six header bytes: flags, three counts and a short for literalValue.
   * Numerator, kind 9 and denominator must follow in that order.
   */
  public final void compileFraction() throws ParseException {
    byte flags = 0;
    body.write((byte) 4);
    int headerPos = body.getPos();
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((byte) 0);
    body.write((short) 0);
    firstCount = 0;
    secondCount = 0;
    thirdCount = 0;
    hasPrefix = false;
    hasTrailer = false;
    hasDefault = true;
    compileNumerator();
    compileKind9();
    compileDenominator();
    int endPos = body.getPos();
    body.setPos(headerPos);
    if (hasPrefix) {
      flags = CodePageByteStream.withFirstFlag((byte) 0);
    }
    if (hasTrailer) {
      flags = CodePageByteStream.withSecondFlag(flags);
    }
    // hasDefault ends false only when compileDenominator read a literal number.
    if (hasDefault) {
      flags = CodePageByteStream.withThirdFlag(flags);
    }
    body.write(flags);
    body.write((byte) firstCount);
    body.write((byte) secondCount);
    body.write((byte) thirdCount);
    body.write((short) literalValue);
    body.setPos(endPos);
  }

  /**
   * Two shapes. Placeholders start with kind 5, 6 or 7 and each is counted and written through
   * writePlaceholder, so a kind 62 there also becomes 9. A literal starts with kind 62 and takes
   * kinds 6 and 62, written as 9s while their images are joined into literalValue.
   */
  public final void compileDenominator() throws ParseException {
    StringBuffer buffer = new StringBuffer(3);
    switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
    case 5:
    case 6:
    case 7: {
      Token token;
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
        token = expectToken(5);
        break;
      case 6:
        token = expectToken(6);
        break;
      case 7:
        token = expectToken(7);
        break;
      default: {
        failMarks[25] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
      emitSpecialsStrict(token);
      // Marker 104 comes before the first denominator byte in both shapes.
      if (thirdCount == 0) {
        body.write((byte) 104);
      }
      thirdCount++;
      writePlaceholder(token);
      while (true) {
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 5:
        case 6:
        case 7:
        case 62: {
          Token next;
          switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
          case 5:
            next = expectToken(5);
            break;
          case 6:
            next = expectToken(6);
            break;
          case 7:
            next = expectToken(7);
            break;
          case 62:
            next = expectToken(62);
            break;
          default: {
            failMarks[27] = tokenIndex;
            expectToken(-1);
            throw new ParseException();
          }
          }
          emitSpecialsStrict(next);
          thirdCount++;
          writePlaceholder(next);
          continue;
        }
        default:
          failMarks[26] = tokenIndex;
          hasDefault = true;
          return;
        }
      }
    }
    case 62: {
      Token token = expectToken(62);
      emitSpecialsStrict(token);
      if (thirdCount == 0) {
        body.write((byte) 104);
      }
      body.write((byte) 9);
      buffer.append(token.image);
      thirdCount++;
      while (true) {
        switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
        case 6:
        case 62: {
          Token next;
          switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
          case 6:
            next = expectToken(6);
            break;
          case 62:
            next = expectToken(62);
            break;
          default: {
            failMarks[24] = tokenIndex;
            expectToken(-1);
            throw new ParseException();
          }
          }
          emitSpecialsStrict(next);
          body.write((byte) 9);
          buffer.append(next.image);
          thirdCount++;
          continue;
        }
        default:
          failMarks[23] = tokenIndex;
          hasDefault = false;
          // The joined images must form a decimal integer: images "1" and "6" give 16, and
          // anything else throws NumberFormatException.
          literalValue = Integer.parseInt(buffer.toString());
          return;
        }
      }
    }
    default: {
      failMarks[28] = tokenIndex;
      expectToken(-1);
      throw new ParseException();
    }
    }
  }

  /**
   * Gathers numerator digits in up to two groups. The split comes from a kind-15 special or a
   * kind-68 special whose converted first character is a space; that special is still emitted, and
   * later placeholders count in secondCount after marker 103.
   */
  public final void compileNumerator() throws ParseException {
    int firstPart = 1;
    int markerPos = 0;
    while (true) {
      Token token;
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
        token = expectToken(5);
        break;
      case 6:
        token = expectToken(6);
        break;
      case 7:
        token = expectToken(7);
        break;
      case 62:
        token = expectToken(62);
        break;
      default: {
        failMarks[29] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
      reverseSpecials(token);
      if (firstPart != 0) {
        for (Token special = token.child; special != null; special = special.child) {
          int kind = special.kind;
          if (kind == 11) {
            if (firstPart != 0) {
              hasTrailer = true;
            }
          } else if (kind != 15 && (kind != 68 || CharConverter.convert(special.image.charAt(0)) != ' ')) {
            emitSpecial(special);
          } else {
            emitSpecial(special);
            firstPart = 0;
          }
        }
        if (token.kind == 62) {
          emitLiteralChar(token);
        } else {
          if (firstPart != 0) {
            if (firstCount == 0) {
              // markerPos keeps where the first group's marker 100 sits, so it can be rewritten if
              // no second group appears.
              markerPos = body.getPos();
              body.write((byte) 100);
            }
            firstCount++;
          } else {
            if (secondCount == 0) {
              body.write((byte) 103);
            }
            secondCount++;
          }
          writePlaceholder(token);
        }
      } else {
        for (Token special = token.child; special != null; special = special.child) {
          // After the split a kind-11 special is not allowed.
          if (special.kind == 11) {
            throw new ParseException();
          }
          emitSpecial(special);
        }
        if (token.kind == 62) {
          emitLiteralChar(token);
        } else {
          if (secondCount == 0) {
            body.write((byte) 103);
          }
          writePlaceholder(token);
          secondCount++;
        }
      }
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 5:
      case 6:
      case 7:
      case 62:
        continue;
      default:
        failMarks[30] = tokenIndex;
        // Without a second group, the first group becomes the numerator.
        if (secondCount == 0 && firstCount != 0) {
          // Example: three placeholders and no split make the counts 0 and 3, and byte 100 at
          // markerPos becomes 103.
          secondCount = firstCount;
          firstCount = 0;
          int endPos = body.getPos();
          body.setPos(markerPos);
          body.write((byte) 103);
          body.setPos(endPos);
        }
        return;
      }
    }
  }

  /**
   * Emits the specials of the kind-9 token and byte 12; used both between fraction parts and as a
   * date/time element.
   */
  public final void compileKind9() throws ParseException {
    emitSequence(expectToken(9));
    body.write((byte) 12);
  }

  /**
   * Writes 5 and two header bytes, flags and groupSize, filled after the loop. At least one
   * element is required, and the loop continues while the lookahead is a date/time kind.
   */
  public final void compileDateTime() throws ParseException {
    byte flags = 0;
    body.write((byte) 5);
    int headerPos = body.getPos();
    body.write((byte) 0);
    body.write((byte) 0);
    usesDefaultFlag = true;
    groupSize = 0;
    // Clearing lastToken stops compileKind23 from seeing an element of the previous section.
    lastToken = null;
    hasRange = false;
    hasExtra = false;
    while (true) {
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 6:
        compileBlockLoop();
        break;
      case 9:
        compileKind9();
        break;
      case 23:
        compileKind23();
        break;
      case 24:
        compileKind24();
        break;
      case 25:
        compileKind25();
        break;
      case 26:
        compileRangeStart();
        break;
      case 27:
        compileRangeEnd();
        break;
      case 28:
        compileKind28();
        break;
      case 29:
        compileKind29();
        break;
      case 30:
        compileKind30();
        break;
      case 31:
      case 32:
      case 33:
        compileOpCode();
        break;
      case 34:
        compileKind34();
        break;
      case 35:
      case 36:
      case 37:
        compileNamed();
        break;
      default: {
        failMarks[31] = tokenIndex;
        expectToken(-1);
        throw new ParseException();
      }
      }
      switch (lookaheadKind == -1 ? lookaheadType() : lookaheadKind) {
      case 6:
      case 9:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
        continue;
      default: {
        failMarks[32] = tokenIndex;
        int endPos = body.getPos();
        body.setPos(headerPos);
        // Flag bits: first unless kind 31 to 33 appeared, second for hasRange, third for hasExtra.
        if (usesDefaultFlag) {
          flags = CodePageByteStream.withFirstFlag((byte) 0);
        }
        if (hasRange) {
          flags = CodePageByteStream.withSecondFlag(flags);
        }
        if (hasExtra) {
          flags = CodePageByteStream.withThirdFlag(flags);
        }
        body.write(flags);
        body.write(groupSize);
        body.setPos(endPos);
        return;
      }
      }
    }
  }

  public final void compileKind34() throws ParseException {
    emitKind34(expectToken(34));
  }

  /**
   * Kind 23 is coded as part of a time when it follows kind 27, 26 or 35 or precedes kind 27.
   */
  public final void compileKind23() throws ParseException {
    int markKind = 22;
    Token token = expectToken(23);
    Token next = peekSignificant();
    // compileKind9 and compileKind34 do not set lastToken, and peekSignificant skips kinds 34 and
    // 9, so those tokens are ignored by this check in both directions.
    if (lastToken != null && (lastToken.kind == 27 || lastToken.kind == 26 || lastToken.kind == 35) || next != null && next.kind == 27) {
      // In the time context a one-character image gives 21 and longer images give 22; this branch
      // sets hasExtra.
      switch (token.image.length()) {
      case 1:
        markKind = 21;
        break;
      default:
        break;
      }
      hasExtra = true;
      emitSequence(token);
    } else {
      // Otherwise lengths 1 to 5 give 34 to 38 and longer images give 37; this branch sets
      // hasRange.
      switch (token.image.length()) {
      case 1:
        markKind = 34;
        break;
      case 2:
        markKind = 35;
        break;
      case 3:
        markKind = 36;
        break;
      case 4:
        markKind = 37;
        break;
      case 5:
        markKind = 38;
        break;
      default:
        markKind = 37;
        break;
      }
      hasRange = true;
      emitSequence(token);
    }
    lastToken = token;
    body.write((byte) markKind);
  }

  /**
   * Kind 29: byte 72 for one character, 73 otherwise; it sets hasRange.
   */
  public final void compileKind29() throws ParseException {
    int markKind = 73;
    Token token = expectToken(29);
    emitSequence(token);
    switch (token.image.length()) {
    case 1:
      markKind = 72;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasRange = true;
  }

  /**
   * Kind 30: byte 74 for one character, 76 for three, 75 otherwise; it sets hasRange.
   */
  public final void compileKind30() throws ParseException {
    int markKind = 75;
    Token token = expectToken(30);
    emitSequence(token);
    switch (token.image.length()) {
    case 1:
      markKind = 74;
      break;
    case 3:
      markKind = 76;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasRange = true;
  }

  /**
   * Kind 28: byte 70 for three characters, 71 otherwise; it sets hasRange.
   */
  public final void compileKind28() throws ParseException {
    int markKind = 71;
    Token token = expectToken(28);
    emitSequence(token);
    switch (token.image.length()) {
    case 3:
      markKind = 70;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasRange = true;
  }

  /**
   * Kind 24: lengths 1, 2 and 3 give 30, 31 and 32, and other lengths give 33; it sets hasRange.
   */
  public final void compileKind24() throws ParseException {
    int markKind = 33;
    Token token = expectToken(24);
    emitSequence(token);
    switch (token.image.length()) {
    case 1:
      markKind = 30;
      break;
    case 2:
      markKind = 31;
      break;
    case 3:
      markKind = 32;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasRange = true;
  }

  /**
   * Kind 25: byte 28 for one or two characters, 29 otherwise; it sets hasRange.
   */
  public final void compileKind25() throws ParseException {
    int markKind = 29;
    Token token = expectToken(25);
    emitSequence(token);
    switch (token.image.length()) {
    case 1:
    case 2:
      markKind = 28;
      break;
    default:
      break;
    }
    lastToken = token;
    body.write((byte) markKind);
    hasRange = true;
  }
}
