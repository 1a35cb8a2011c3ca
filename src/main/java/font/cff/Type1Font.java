/*
 * Reads a Type 1 font, in text or segmented binary form, and turns its glyph programs into android
 * Path outlines. parseFont walks the clear-text header line by line for the font name, the first
 * FontMatrix number and the encoding, then decrypts everything after the eexec marker and hands it
 * to parsePrivateDict. That method collects lenIV, the Subrs and the CharStrings, decrypting each
 * entry again on its own, and initGlyphs then sizes the glyph arrays. loadGlyph runs buildPath,
 * which interprets charstring operators over fields shared between calls (operand stack, current
 * point, flex state). Glyphs must therefore be built one at a time, and only after parseFont,
 * since glyphCount is 0 before it.
 */
package font.cff;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.GlyphNameTable;

public class Type1Font extends FontData {

    /** maximum nesting of subroutine and accent calls in a charstring */
    private static final int MAX_CALL_DEPTH = 10;

    /**
     * Holds at most 8 entries: readOperand keeps numbers only while fewer than 7 are stacked, and
     * always pushes an operator so the dispatch can see it.
     */
    private Operand[] stack;
    private int stackDepth;
    private int callDepth;

    /**
     * Move operators only record the point; the moveTo is issued at the first drawing operator.
     * Several moves in a row therefore give one moveTo at the final point.
     */
    private boolean pathOpen;
    /**
     * currentX/Y is the absolute point in font units, advanced by each relative operand. startX/Y
     * is where the current subpath began; closepath, endchar and each new move draw back to it.
     */
    private int currentX, currentY;
    private int startX, startY;
    /**
     * Set by callothersubr with a number below 3, except the five-operand 0 case, which clears it.
     * While it is set, moves neither close the subpath nor change its start.
     */
    private boolean flexActive;
    /**
     * Decrypted subroutines by index, filled by parsePrivateDict. An entry stays null when it was
     * never listed or its data was not longer than lenIV.
     */
    private byte[][] subrs;
    private String fontName;
    private String[] encoding;
    /**
     * Decrypted charstrings in the order the CharStrings dictionary lists them. That order is the
     * glyph index, and glyphNames holds the matching names.
     */
    private byte[][] charStrings;
    /**
     * Set only at the end of a parseFont that read a first byte, so getFontName and getEncoding
     * parse at most once after that.
     */
    private boolean parsed;

    /** parser position state */
    private int position;
    /**
     * Together with position, this is readToken's cursor. parseFont sets both before each call,
     * and readToken never reads at or past tokenLimit.
     */
    private int tokenLimit;

    /**
     * Keeps the caller's array by reference. Nothing is parsed until parseFont runs.
     */
    Type1Font(byte[] data, int length) {
        super(data, length);

        stack = new Operand[8];
        fontName = null;
        encoding = null;
        charStrings = null;
        parsed = false;
    }

    /**
     * Interprets one charstring into path. isNotSubr starts a fresh glyph: a new Path, an empty
     * stack, the point at the origin and call depth reset. isJustSubr keeps all of the caller's
     * state, as callsubr needs. With both false, as seac uses it, the stack and flags are reset
     * but path is kept, and the point starts at firstXOffset, firstYOffset.
     */
    private Path buildPath(byte[] subroutine, int subrlen,
            byte[][] subrs, boolean isNotSubr, boolean isJustSubr,
            Path path, int firstXOffset, int firstYOffset) {
        int bytesRead, newIndex, glyph;
        int arg1, arg2, arg3, arg4, arg5, arg6;

        if (isNotSubr) {
            path = new Path();
            callDepth = 0;
            stackDepth = 0;
            pathOpen = false;
            currentX = 0;
            currentY = 0;
            startX = currentX;
            startY = currentY;
            flexActive = false;
        }
        else
        if (!isJustSubr) {
            stackDepth = 0;
            pathOpen = false;
            currentX = firstXOffset;
            currentY = firstYOffset;
            startX = currentX;
            startY = currentY;
            flexActive = false;
        }

        // The loop ends when subrlen bytes are consumed, not at endchar or return, so any bytes
        // after those operators still run.
        bytesRead = 0;

        while (bytesRead < subrlen) {
            try {
                bytesRead = readOperand(subroutine, bytesRead, subrlen);
            } catch (EndOfDataException e) {
                break;
            }

            // the last operand tells us whether we're an operand or operator.
            if (stack[stackDepth - 1].valid)
                continue;
            // it's an operator: pop it and dispatch on it
            stackDepth--;
            // The operands sit below the operator, from stack[0] up, so most cases read them by
            // fixed slot and then clear the stack.
            switch (stack[stackDepth].opcode) {
            case 0x0001: // hstem
                // Hints do not shape the outline, so their operands are simply dropped.
                stackDepth = 0;
                break;

            case 0x0003: // vstem
                stackDepth = 0;
                break;

            case 0x0004: // vmoveto
                // A move ends the open subpath: it draws back to the start unless already there,
                // then marks the subpath closed so the next drawing operator issues a fresh
                // moveTo. During flex this is skipped, so the flex points do not split the
                // contour.
                if (pathOpen && !flexActive) {
                    if ((currentX != startX) || (currentY != startY)) {
                        path.lineTo(startX, startY);
                    }

                    pathOpen = false;
                }
                if (stackDepth != 1) {
                }
                currentY += stack[0].value;
                // Flex moves update only the current point and leave the subpath start where it
                // was.
                if (!flexActive) {
                    startX = currentX;
                    startY = currentY;
                }
                stackDepth = 0;
                break;

            case 0x0005: // rlineto
                if (stackDepth != 2) {
                }
                // This is the first drawing operator after a move, so the pending moveTo to the
                // current point is issued now.
                if (!pathOpen) {
                    path.moveTo(currentX, currentY);
                    pathOpen = true;
                }

                currentX += stack[0].value;
                currentY += stack[1].value;
                path.lineTo(currentX, currentY);
                stackDepth = 0;
                break;

            case 0x0006: // hlineto
                if (stackDepth != 1) {
                }
                if (!pathOpen) {
                    path.moveTo(currentX, currentY);
                    pathOpen = true;
                }

                // A zero length moves nothing, so no degenerate segment is added.
                if (stack[0].value != 0) {
                    currentX += stack[0].value;
                    path.lineTo(currentX, currentY);
                }
                stackDepth = 0;
                break;

            case 0x0007: // vlineto
                if (stackDepth != 1) {
                }
                if (!pathOpen) {
                    path.moveTo(currentX, currentY);
                    pathOpen = true;
                }

                if (stack[0].value != 0) {
                    currentY += stack[0].value;
                    path.lineTo(currentX, currentY);
                }
                stackDepth = 0;
                break;

            case 0x0008: // rrcurveto
                if (stackDepth != 6) {
                }
                if (!pathOpen) {
                    path.moveTo(currentX, currentY);
                    pathOpen = true;
                }

                // Each control point is relative to the one before. From (0,0), operands 10 0 20
                // 10 0 20 give (10,0), (30,10) and the end point (30,30).
                currentX += stack[0].value;
                currentY += stack[1].value;
                arg1 = currentX;
                arg2 = currentY;
                currentX += stack[2].value;
                currentY += stack[3].value;
                arg3 = currentX;
                arg4 = currentY;
                currentX += stack[4].value;
                currentY += stack[5].value;
                path.cubicTo(arg1, arg2, arg3, arg4, currentX, currentY);
                stackDepth = 0;
                break;


            case 0x0009: // closepath
                // Closing is a straight line back to startX, startY rather than Path.close, drawn
                // only when the point differs from it.
                if (pathOpen) {
                    if ((currentX != startX) || (currentY != startY))
                        path.lineTo(startX, startY);

                    pathOpen = false;
                }
                stackDepth = 0;
                break;

            case 0x000a: // callsubr
                if (stackDepth >= 1) {
                    // The subroutine number is the top operand. It is consumed even when the call
                    // is skipped for a bad index, missing data or too deep nesting.
                    newIndex = (int) stack[stackDepth - 1].value;
                    stackDepth--;
                    if ((subrs != null) && (newIndex >= 0) && (newIndex < subrs.length)
                            && (subrs[newIndex] != null) && (callDepth < MAX_CALL_DEPTH)) {
                        callDepth++;
                        try {
                            // The subroutine keeps drawing on the same path, point and stack.
                            // finally restores the depth even if the call throws.
                            buildPath(subrs[newIndex], subrs[newIndex].length,
                                    subrs, false, true, path, 0, 0);
                        } finally {
                            callDepth--;
                        }
                    }
                }
                break;

            case 0x000b: // return
                // Nothing to do: the called buildPath returns once its bytes are used up.
                break;

            case 0x000d: // hsbw
                // Only the first operand moves the point; the second is ignored.
                currentX += stack[0].value;
                stackDepth = 0;
                break;

            case 0x000e: // endchar
                // Closes the open subpath as closepath does, but does not stop the loop.
                if (pathOpen) {
                    if ((currentX != startX) || (currentY != startY))
                        path.lineTo(startX, startY);

                    pathOpen = false;
                }
                stackDepth = 0;
                break;

            case 0x0015: // rmoveto
                if (pathOpen && !flexActive) {
                    if ((currentX != startX) || (currentY != startY))
                        path.lineTo(startX, startY);

                    pathOpen = false;
                }
                if (stackDepth != 2) {
                }
                currentX += stack[0].value;
                currentY += stack[1].value;
                if (!flexActive) {
                    startX = currentX;
                    startY = currentY;
                }
                stackDepth = 0;
                break;

            case 0x0016: // hmoveto
                if (pathOpen && !flexActive) {
                    if ((currentX != startX) || (currentY != startY))
                        path.lineTo(startX, startY);

                    pathOpen = false;
                }
                if (stackDepth != 1) {
                }
                currentX += stack[0].value;
                if (!flexActive) {
                    startX = currentX;
                    startY = currentY;
                }
                stackDepth = 0;
                break;

            case 0x001e: // vhcurveto
                if (stackDepth != 4) {
                }
                if (!pathOpen) {
                    path.moveTo(currentX, currentY);
                    pathOpen = true;
                }

                // The curve leaves vertically and ends horizontally, taking the operands in order
                // dy1, then dx2 dy2, then dx3.
                currentY += stack[0].value;
                arg1 = currentX;
                arg2 = currentY;
                currentX += stack[1].value;
                currentY += stack[2].value;
                arg3 = currentX;
                arg4 = currentY;
                currentX += stack[3].value;
                path.cubicTo(arg1, arg2, arg3, arg4, currentX, currentY);
                stackDepth = 0;
                break;

            case 0x001f: // hvcurveto
                if (stackDepth != 4) {
                }
                if (!pathOpen) {
                    path.moveTo(currentX, currentY);
                    pathOpen = true;
                }

                // This mirrors vhcurveto: the curve leaves horizontally and ends vertically,
                // taking dx1, then dx2 dy2, then dy3.
                currentX += stack[0].value;
                arg1 = currentX;
                arg2 = currentY;
                currentX += stack[1].value;
                currentY += stack[2].value;
                arg3 = currentX;
                arg4 = currentY;
                currentY += stack[3].value;
                path.cubicTo(arg1, arg2, arg3, arg4, currentX, currentY);
                stackDepth = 0;
                break;

            /* Escaped operators (12 x) */

            case 0x0c00: // dotsection
                stackDepth = 0;
                break;

            case 0x0c01: // vstem3
            case 0x0c02: // hstem3
                stackDepth = 0;
                break;

            case 0x0c06: // seac
                if (stackDepth != 5) {
                }

                // The operands and the current point are copied into locals first, because each
                // nested buildPath resets stackDepth and moves currentX.
                arg1 = currentX;
                arg2 = (int) stack[stackDepth - 5].value; // asb
                arg3 = (int) stack[stackDepth - 4].value; // adx
                arg4 = (int) stack[stackDepth - 3].value; // ady
                arg5 = (int) stack[stackDepth - 2].value; // bchar
                arg6 = (int) stack[stackDepth - 1].value; // achar
                if (callDepth < MAX_CALL_DEPTH) {
                    callDepth++;
                    try {
                        // The base glyph is drawn at the origin. The accent starts at x = arg1 +
                        // adx - asb and y = ady: with arg1 50, asb 30, adx 200 and ady 10 it
                        // starts at (220, 10). Both codes go through the standard encoding names
                        // into glyphNames; index 0 and unfound names (-1) are skipped.
                        glyph = glyphIndex(arg5);
                        if ((glyph > 0) && (glyph < charStrings.length) && (charStrings[glyph] != null)) {
                            buildPath(charStrings[glyph], charStrings[glyph].length,
                                    subrs, false, false, path, 0, 0);
                        }
                        glyph = glyphIndex(arg6);
                        if ((glyph > 0) && (glyph < charStrings.length) && (charStrings[glyph] != null)) {
                            buildPath(charStrings[glyph], charStrings[glyph].length,
                                    subrs, false, false, path, (arg1 + arg3) - arg2, arg4);
                        }
                    } finally {
                        callDepth--;
                    }
                }
                stackDepth = 0;

                break;

            case 0x0c07: // sbw
                currentX += stack[0].value;
                currentY += stack[1].value;
                stackDepth = 0;
                break;

            case 0x0c0c: // div
                if (stackDepth >= 2) {
                    // Dividing by zero gives 0 instead of throwing. The quotient replaces the
                    // lower operand and the divisor is dropped.
                    if (stack[stackDepth - 1].value != 0) {
                        stack[stackDepth - 2].value = stack[stackDepth - 2].value / stack[stackDepth - 1].value;
                    } else {
                        stack[stackDepth - 2].value = 0;
                    }
                    stackDepth--;
                }
                break;

            case 0x0c10: // callothersubr
                // The top operand selects the othersubr. Number 0 with at least five operands ends
                // flex: the number is dropped, the current point is written into two of the
                // remaining slots, and one straight line is drawn to the point the flex moves
                // reached.
                if (stackDepth >= 5) {
                    if (stack[stackDepth - 1].value == 0) {
                        stackDepth--;
                        // set args back on the stack
                        stack[stackDepth - 4].value = currentX;
                        stack[stackDepth - 3].value = currentY;
                        path.lineTo(currentX, currentY);
                        flexActive = false;
                        break;
                    }
                }
                // Any other number below 3 drops the number and the entry beneath it and turns
                // flex on. Larger numbers drop just those two entries and leave the rest stacked.
                if ((stackDepth >= 2) && (stack[stackDepth - 1].value < 3)) {
                    stackDepth = stackDepth - 2;
                    flexActive = true;
                    break;
                }
                stackDepth = stackDepth - 2;
                break;

            case 0x0c11: // pop
                // Only discards the top entry; no value is brought back.
                stackDepth = stackDepth - 1;
                break;

            case 0x0c21: // setcurrentpoint
                // This is absolute, unlike every other change to the point here.
                currentX = (int) stack[0].value;
                currentY = (int) stack[1].value;
                stackDepth = 0;
                break;

            default:
                // Unknown operators clear the stack, so stale operands never reach the next
                // operator.
                stackDepth = 0;
                break;
            } // end switch
        } // end while

        // An empty top-level outline becomes null, and loadGlyph stores it as is.
        return ((isNotSubr) && path.isEmpty()) ? null : path;
    }

    /**
     * Wraps b without copying it; d is the number of bytes that may be read.
     */
    public static Type1Font create(byte[] b, int d) {
        return new Type1Font(b, d);
    }

    public static Type1Font fromString(String key) {
        // Reads the whole file at path key. A missing or unreadable file gives null instead of a
        // font.
        byte[] bytes = readFile(key);
        return (bytes == null) ? null : new Type1Font(bytes, bytes.length);
    }

    /**
     * Decodes one token at offset and returns the offset after it. A byte below 32 is an operator,
     * and 12 takes a second byte. 32 to 246 is the byte minus 139, so 139 gives 0. 247 to 250 and
     * 251 to 254 each take one more byte, for 108 to 1131 and -108 to -1131; 247 0 gives 108. 255
     * takes a four-byte int.
     */
    private int readOperand(byte[] b, int offset, int e) throws EndOfDataException {
        int opcode;
        int x1, x2, x3, x4;
        Operand operand;

        opcode = b[offset++] & 0xff;
        operand = new Operand();
        operand.valid = true;

        if (opcode < 32) {
            operand.valid = false;
            operand.opcode = opcode;

            if (opcode == 12) {
                // Escaped operators become 0x0c00 plus the second byte, matching the case labels
                // in buildPath.
                operand.opcode = 0x0c00 + (b[offset++] & 0xff);
            }
        } else
        if (opcode <= 246) {
            operand.value = opcode - 139;
        } else
        if (opcode <= 250) {
            operand.value = ((opcode - 247) << 8) + 108 + (b[offset++] & 0xff);
        } else
        if (opcode <= 254) {
            operand.value = -((opcode - 251) << 8) - (b[offset++] & 0xff) - 108;
        } else {
            // 32-bit big-endian number
            x1 = (b[offset++] & 0xff) << 8;
            x2 = (b[offset++] & 0xff);
            x3 = (b[offset++] & 0xff);
            x4 = (b[offset++] & 0xff);
            // Reassembles bytes b1 b2 b3 b4 as b1<<24 | b2<<16 | b3<<8 | b4; a set top bit makes
            // the value negative.
            operand.value = (((x1 | x2) << 8) | x3) << 8 | x4;
        }

        // Numbers past the seventh are dropped, so stack index 7 is only ever filled by an
        // operator.
        if ((stackDepth < 7) || !operand.valid) {
            stack[stackDepth++] = operand;
        }

        return offset;
    }

    /**
     * Returns the first byte of the next non-empty line, or e. Whole runs of CR and LF are
     * skipped, and with them any blank lines.
     */
    int skipLine(byte[] s, int p, int e) {
        /** skip to end of line and begin of next line */
        for (; p < e; p++) {
            if ((s[p] == 13) || (s[p] == 10)) {
                break;
            }
        }
        for (; p < e; p++) {
            if ((s[p] != 13) && (s[p] != 10)) {
                break;
            }
        }
        return p;
    }

    public String getFontName() {
        if (!parsed) {
            parseFont();
        }
        return fontName;
    }

    @Override
    public void loadGlyph(int g) {
        Path path;
        // Any exception, such as a negative g or a failure inside buildPath, is swallowed, and
        // glyphLoaded[g] then stays false. A glyph whose charstring is null is still marked
        // loaded, with no path.
        try {
            if (g < glyphCount) {
                if ((charStrings != null) && (charStrings[g] != null)) {
                    path = buildPath(charStrings[g], charStrings[g].length,
                            subrs, true, false, null, 0, 0);
                    glyphPaths[g] = path;
                }

                glyphLoaded[g] = true;
            }
        } catch (Exception ex) {}
    }

    /**
     * Compares s byte by byte from index i. Running off the end of data counts as no match, so
     * this never throws.
     */
    boolean matchesAt(int i, String s) {
        try {
            for (int j = 0; j < s.length(); j++) {
                if (readChar(i + j) != s.charAt(j)) {
                    return false;
                }
            }
            return true;
        } catch (EndOfDataException e) {
            return false;
        }
    }

    /**
     * Each cipher byte is XORed with the high byte of the running key r, and r then advances from
     * that cipher byte. The first lenIV plain bytes are dropped, so 10 bytes with lenIV 4 give 6.
     * A length not above lenIV gives null.
     */
    byte[] decrypt(byte[] data, int position, int length, int lenIV) {
        byte[] result;
        int r = 4330;
        int c1 = 52845;
        int c2 = 22719;
        int ri = -lenIV;
        int c3;
        if (length > lenIV) {
            result = new byte[length - lenIV];
            for (c3 = 0; c3 < length; c3++) {
                int ci = data[position + c3] & 0xff;
                if (ri >= 0) {
                    result[ri] = (byte) (ci ^ (r >> 8));
                }
                ri = ri + 1;
                // The key must advance over the dropped bytes too, which is why r is updated on
                // every byte, even while ri is negative.
                r = ((ci + r) * c1 + c2) & 0xffff;
            }
        }
        else {
            result = null;
        }
        return result;
    }

    /**
     * Skips spaces and tabs only; a line end stops it.
     */
    int skipSpaces(byte[] data, int position, int e) {
        for (; position < e; position++) {
            if ((data[position] != 0x20) && (data[position] != 0x09)) {
                break;
            }
        }
        return position;
    }

    /**
     * Scans the decrypted private part line by line. % lines are skipped; /lenIV, /Subrs and
     * /CharStrings are handled; any other line is abandoned at its first unknown slash token.
     * Parsing stops after the CharStrings entries, at an end token once CharStrings exist, at the
     * end of data, or on a rejected number.
     */
    void parsePrivateDict(byte[] data, int length) {
        // The decrypted block starts with 4 random bytes, which are skipped.
        int position = 4;
        boolean done = false;
        int lenIV = 4;
        // lenIV is the number of random bytes in front of each encrypted
        // subroutine and CharString; each one is decrypted as it is read.
        while (!done) {
            if (data[position] == (int)'%') {
                // Comment
                position = skipLine(data, position, length);
                if (position == length) done = true;
            } else
            if ((charStrings != null) && (data[position] == (int)'e') && (data[position+1] == (int)'n')&& (data[position+2] == (int)'d')) {
                done = true;
            } else {
                boolean bad = false;
                int tl;
                while (((tl = tokenLength(data, position, length)) > 0) && !bad && !done) {
                    if (data[position] == (int)'/') {
                        if ((data[position+1] == (int)'l') &&
                            (data[position+2] == (int)'e') &&
                            (data[position+3] == (int)'n') &&
                            (data[position+4] == (int)'I') &&
                            (data[position+5] == (int)'V')) {
                            // tl counts the slash, so position + tl + 1 is one byte past the name;
                            // skipSpaces then reaches the value.
                            position = skipSpaces(data, position + tl + 1, length);
                            tl = tokenLength(data, position, length);
                            if (tl > 0) {
                                lenIV = parseNumber(data, position, tl);
                                // A value outside 0 to 4, or one with any non-digit such as a
                                // minus sign, ends the whole parse.
                                if ((lenIV == -32001) || (lenIV < 0) || (lenIV > 4)) {
                                    done = true;
                                }
                            }
                            // bad ends the token loop for this line, and the outer loop moves on
                            // to the next line.
                            bad = true;
                        } else
                        if ((data[position+1] == (int)'S') &&
                            (data[position+2] == (int)'u') &&
                            (data[position+3] == (int)'b') &&
                            (data[position+4] == (int)'r') &&
                            (data[position+5] == (int)'s')) {
                            position = skipSpaces(data, position + tl + 1, length);
                            tl = tokenLength(data, position, length);
                            if (tl > 0) {
                                int count = parseNumber(data, position, tl);
                                if ((count == -32001) || (count < 0)) {
                                    done = true;
                                } else {
                                    // Each entry follows on its own line as dup, an index, a
                                    // length and one more token, then one separator byte and that
                                    // many binary bytes.
                                    subrs = new byte[count][];
                                    position = skipLine(data, position, length);
                                    int subr;
                                    for (subr = 0; (subr < count) && !bad; subr++) {
                                        tl = tokenLength(data, position, length);
                                        // A line not starting with dup stops reading subroutines,
                                        // and later entries stay null.
                                        if ((tl != 3) || (data[position] != (int)'d') ||
                                                         (data[position+1] != (int)'u') ||
                                                         (data[position+2] != (int)'p')) {
                                            bad = true;

                                        } else {
                                            // make a subr
                                            position = skipSpaces(data, position + tl, length);
                                            tl = tokenLength(data, position, length);
                                            int index = parseNumber(data, position, tl);
                                            position = skipSpaces(data, position + tl, length);
                                            tl = tokenLength(data, position, length);
                                            int len = parseNumber(data, position, tl);
                                            if ((len == -32001) || (len < 0)) {
                                                done = true;
                                            } else {
                                                // skip the spaces and the token after the length,
                                                // then one more space
                                                position = skipSpaces(data, position + tl, length);
                                                // The token after the length is skipped however it
                                                // is spelled, then exactly one separator byte. In
                                                // "dup 5 23 RD ", for example, the 23 data bytes
                                                // start right after the space following RD.
                                                position = position + tokenLength(data, position, length);
                                                position = position + 1;
                                                // An index at or past count is read but not stored.
                                                if (index < count) {
                                                   subrs[index] = decrypt(data, position, len, lenIV);
                                                }
                                                // skip the data and line after
                                                position = skipLine(data, position + len, length);
                                                if (position == length) {
                                                    bad = true;
                                                    done = true;
                                                }
                                            } // len is not a break
                                        } // numbers not a break
                                    } // for loop count
                                } // count not a break
                            } // not a terminal token
                            bad = true;
                        } else
                        if ((data[position+1] == (int)'C') &&
                            (data[position+2] == (int)'h') &&
                            (data[position+3] == (int)'a') &&
                            (data[position+4] == (int)'r') &&
                            (data[position+5] == (int)'S') &&
                            (data[position+6] == (int)'t') &&
                            (data[position+7] == (int)'r') &&
                            (data[position+8] == (int)'i') &&
                            (data[position+9] == (int)'n') &&
                            (data[position+10] == (int)'g') &&
                            (data[position+11] == (int)'s')) {
                            // After the increment, position + tl lies one byte past the end of the
                            // name.
                            tl++; // includes the '/'
                            position = skipSpaces(data, position + tl, length);
                            tl = tokenLength(data, position, length);
                            int count = parseNumber(data, position, tl);
                            // More than 1000 entries, or a count that is not a plain number, ends
                            // the parse with no charstrings.
                            if ((count == -32001) || (count < 0) || (count > 1000)) {
                                done = true;
                            } else {
                                charStrings = new byte[count][];
                                // the glyph name of each charstring is kept here
                                glyphNames = new String[count];
                                position = skipLine(data, position, length);
                                if (position == length) done = true;
                                int chr;
                                for (chr = 0; (chr < count) && !done; chr++) {
                                    // glyph name
                                    if (data[position] != (int)'/') {
                                        // ERROR
                                        done = true;
                                    } else {
                                        // The name is taken without its slash, up to the next
                                        // space or line end.
                                        tl = tokenLength(data, position+1, length);
                                        glyphNames[chr] = bytesToString(data, position+1, tl);
                                        position = skipSpaces(data, position + tl + 1, length);
                                        tl = tokenLength(data, position, length);
                                        int len = parseNumber(data, position, tl);
                                        if ((len == -32001) || (len < 0)) {
                                            done = true;
                                        } else {
                                            // save the data for the character
                                            // skip the spaces and the token after the length,
                                            // then one more space
                                            position = skipSpaces(data, position+tl, length);
                                            position = position + tokenLength(data, position, length);
                                            position = position + 1;
                                            charStrings[chr] = decrypt(data, position, len, lenIV);
                                            // skip the data and line after
                                            position = skipLine(data, position + len, length);
                                            if (position == length) {
                                                done = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // This is reached whether or not every entry was read, so nothing
                            // after the CharStrings dictionary is parsed.
                            done = true; // we have now found all we need to find

                        } else {
                            // some other /something
                            bad = true;
                        }
                    } // code above was for slash tokens
                    if (!bad) {
                        // Tokens that are not slash names, such as values and operators, are
                        // stepped over here.
                        position = skipSpaces(data, position + tl, length);
                    }
                } // while loop
                // Whatever stopped the token loop, parsing goes on at the next line; reaching the
                // end of data stops it.
                position = skipLine(data, position, length);
                if (position == length) done = true;
            } // comment not a break
        } // while loop
    }

    /**
     * Parses the font on first use. The result may be the shared StandardEncodings.STANDARD array,
     * so changing it changes that table.
     */
    public String[] getEncoding() {
        if (!parsed) {
            parseFont();
        }
        return encoding;
    }

    /**
     * Measures from position to the first space, tab, CR or LF, or to e. It returns 0 when
     * position already sits on one of those.
     */
    int tokenLength(byte[] data, int position, int e) {
        int h;
        for (h = position; h < e; h++) {
            if ((data[h] == 0x20) || (data[h] == 0x09) || (data[h] == 0x0d) || (data[h] == 0x0a)) {
                break;
            }
        }
        return h - position;
    }

    public void parseFont() {
        int firstLine = 0, nextLine, line;
        boolean isBinary = false;

        // Stays 0 until a FontMatrix is read. 0 doubles as the not-found flag for the loop and is
        // replaced by 1000 at the end.
        unitsPerEm = 0.0f;

        try {
            // A first byte of 128 marks the segmented binary form, and its 6-byte segment header
            // is skipped. Empty data returns at once without setting parsed.
            if (readChar(0) == 128) {
                isBinary = true;
                firstLine = 6;
            }
        } catch (EndOfDataException e) {
            return;
        }

        line = 1;
        nextLine = firstLine;
        // Stops after 100 lines, at the end of data, or once the name, scale, encoding and
        // charstrings are all known.
        while ((line++ <= 100) && (nextLine < limit)
                && ((fontName == null) || (unitsPerEm == 0.0f) || (encoding == null) || (charStrings == null))) {
            if ((fontName == null) && matchesAt(firstLine, "/FontName")) {
                int start, end;
                // Starts after the 9 characters of /FontName and looks for the next slash, which
                // may be on a later line. The name runs to the next whitespace, so /FontName
                // /Times-Roman def gives Times-Roman.
                start = firstLine + 9;
                try {
                    while (readChar(start) != '/') {
                        start++;
                    }
                    start++;
                    end = start;
                    while (true) {
                        char c = readChar(end);
                        if ((c == ' ') || (c == '\t') || (c == '\n') || (c == '\r')) {
                            break;
                        } else {
                            end++;
                        }
                    }
                    fontName = readString(start, end - start);
                } catch (EndOfDataException e) {
                    // If the data ends before any whitespace, the name is left unset, and later
                    // /FontName lines are tried again.
                    fontName = null;
                }
                nextLine = nextLine(firstLine);
            } else
            if ((unitsPerEm == 0.0f) && matchesAt(firstLine, "/FontMatrix")) {
                nextLine = nextLine(firstLine);
                try {
                    // 11 is the length of /FontMatrix. readToken drops the bracket, so [0.001 0 0
                    // 0.001 0 0] yields 0.001 and unitsPerEm 1000. A non-number or non-positive
                    // first value leaves it 0.
                    position = firstLine + 11;
                    tokenLimit = nextLine;
                    String token = readToken();
                    double value = Double.parseDouble(token);
                    if (value > 0) {
                        unitsPerEm = (float) (1.0 / value);
                    }
                } catch (Exception e) {
                }
            } else
            if ((encoding == null) && matchesAt(firstLine, "/Encoding StandardEncoding def")) {
                encoding = StandardEncodings.STANDARD;
                // The same line is scanned again on the next turn; the encoding branches no longer
                // match, so it falls through to the plain line skip.
                nextLine = firstLine;
            } else
            if ((encoding == null) && matchesAt(firstLine, "/Encoding 256 array")) {
                int line2 = 0, nextLine2;
                encoding = new String[256];
                for (int j = 0; j < 256; j++) {
                    encoding[j] = null;
                }
                nextLine = nextLine(firstLine);
                // Reads at most 300 lines, each bounded by the start of the next line.
                while ((line2++ < 300) && (nextLine < limit)) {
                    nextLine2 = nextLine(nextLine);
                    if (nextLine2 >= limit) {
                        break;
                    }
                    try {
                        position = nextLine;
                        tokenLimit = nextLine2;
                        String token = readToken();
                        if ((token != null) && token.equals("dup")) {
                            String s = readToken();
                            int ch;
                            // The 8# prefix marks octal, so 8#101 reads as 65; other values are
                            // decimal.
                            if ((s.length() > 2) && (s.charAt(0) == '8') && (s.charAt(1) == '#')) {
                                ch = Integer.parseInt(s.substring(2), 8);
                            } else {
                                ch = Integer.parseInt(s);
                            }
                            // Codes of 256 and above are ignored, and the name is stored without
                            // its slash.
                            if (ch < 256) {
                                String name = readToken();
                                if ((name != null) && name.startsWith("/")) {
                                    encoding[ch] = name.substring(1);
                                }
                            }
                        } else {
                            // For a line not starting with dup, the second token decides: def, as
                            // in readonly def, ends the table.
                            token = readToken();
                            if ((token != null) && token.equals("def")) {
                                break;
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                    // A line whose number does not parse is skipped, and the scan goes on.
                    nextLine = nextLine2;
                }
            } else
            if (matchesAt(firstLine, "currentfile eexec")) {
                // Skips the 17 characters of the marker plus one line-end byte. The binary form
                // also skips 6 further bytes, the size of the segment header skipped at the file
                // start.
                int b2count = isBinary ? 24 : 18;
                byte[] b2 = new byte[limit - (firstLine + b2count)];
                int ch;
                int c1 = 52845;
                int c2 = 22719;
                // This is the same cipher as decrypt with a different starting key; every
                // remaining byte of the data is decrypted into b2.
                int r = 55665;
                int count = 0;
                int i = 0;
                int index = firstLine + b2count;
                while (count < b2.length) {
                    try {
                        ch = readChar(index);
                    } catch (EndOfDataException e) {
                        // an incomplete encrypted section is dropped
                        i = 0;
                        break;
                    }
                    index++;
                    b2[i++] = (byte) (ch ^ (r >> 8));
                    r = ((ch + r) * c1 + c2) & 0xffff;
                    count++;
                }
                    /* Decode and parse the private dictionary */
                if (i > 0) {
                    parsePrivateDict(b2, i);
                }
                // index has reached limit, so the line loop ends after this.
                nextLine = index;
            } else {
                nextLine = nextLine(firstLine);
            }
            firstLine = nextLine;
        }
        if (unitsPerEm == 0.0f) {
            // Without a usable FontMatrix the font gets 1000 units per em, the value a 0.001 scale
            // gives.
            unitsPerEm = 1000.0f;
        }
        // Without charstrings the glyph arrays stay unset and glyphCount stays 0, so loadGlyph
        // does nothing.
        if (charStrings != null) {
            initGlyphs();
        }

        parsed = true;
    }

    /**
     * Accepts unsigned decimals only. Any non-digit, including a sign or decimal point, returns
     * the sentinel -32001, which callers test for; a length of 0 returns 0.
     */
    int parseNumber(byte[] data, int position, int length) {
        int result = 0;
        int e = position + length;
        while (position < e) {
             if ((data[position] < (int)'0') || (data[position] > (int)'9')) {
                  return -32001;
             }
             result = result * 10 + (data[position] - (int)'0');
             position++;
        }
        return result;
    }

    /**
     * Skips leading spaces and tabs, then collects characters up to whitespace. Brackets are left
     * out, and a slash after the first character ends the token, so [0.001 gives 0.001 and /A/B
     * gives /A. Returns null when only blanks remain before tokenLimit or the data ends; position
     * is left at the byte that ended the token.
     */
    String readToken() {
        try {
            while (position < tokenLimit) {
                char c = readChar(position);
                if ((c != ' ') && (c != '\t')) {
                    break;
                }
                position++;
            }
            if (position >= tokenLimit) {
                return null;
            }
            int startPos = position;
            StringBuffer sb = new StringBuffer();
            while (position < tokenLimit) {
                char c = readChar(position);
                if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
                    if ((c != '[') && (c != ']') && ((c != '/') || (position == startPos))) {
                        sb.append(c);
                    } else if (c == '/') {
                        break;
                    }
                    position++;
                } else {
                    break;
                }
            }
            return sb.toString();
        } catch (EndOfDataException e) {
            return null;
        }
    }

    /**
     * Each byte becomes the char with the same code, 0 to 255, with no charset decoding.
     */
    String bytesToString(byte[] data, int position, int length) {
        StringBuffer sb = new StringBuffer(length);
        int h, ch;
        for (h = 0; h < length; h++) {
            ch = data[position + h] & 0xff;
            sb.append((char) ch);
        }
        return sb.toString();
    }

    /**
     * glyphIndexMap is at least 256 long, so any byte code can index it. Entries 0 to glyphCount-1
     * map to themselves and the rest stay 0, so with 100 glyphs, codes 100 to 255 all land on
     * glyph 0.
     */
    public void initGlyphs() {
        int n;
        glyphCount = charStrings.length;

        n = (glyphCount < 256) ? 256 : glyphCount;
        glyphIndexMap = new int[n];

        glyphPaths = new Path[glyphCount];
        glyphLoaded = new boolean[glyphCount];

        for (int i = 0; i < glyphCount; i++) {
           glyphIndexMap[i] = i;
        }
    }

    /**
     * Returns the index just past the next line end, treating CR, LF and CRLF each as one break;
     * at the end of data it returns limit.
     */
    int nextLine(int i) {
        while (i < limit) {
            if ((data[offset + i] == 10) || (data[offset + i] == 13)) {
                break;
            } else {
                i++;
            }
        }

        if ((i < limit) && (data[offset + i] == 13)) {
            i++;
        }

        if ((i < limit) && (data[offset + i] == 10)) {
            i++;
        }

        return i;
    }

    /**
     * n is a code in the standard encoding; it is turned into its glyph name and searched for in
     * glyphNames. The first match wins, and a code with no name or no matching glyph gives -1.
     */
    public int glyphIndex(int n) {
        String name;
        name = GlyphNameTable.names[n];
        if (name != null) {
            for (int i = 0; i < glyphNames.length; i++) {
                if (name.equals(glyphNames[i])) {
                   return i;
                }
            }
        }
        return -1;
    }
}
