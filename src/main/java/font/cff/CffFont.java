/*
 * Parses a CFF font from a byte array and draws its glyph charstrings into android.graphics.Path
 * outlines. fromBytes and fromString construct an instance and run load. load reads the header and
 * the name, top dict, string and global subr indexes, then the top dict, the font or private
 * dicts, charstrings, FD select, charset and encoding, and finally builds the per-glyph name and
 * lookup tables. loadGlyph later picks a local subroutine index for a glyph and runs buildPath,
 * which interprets the charstring and recurses through buildNestedPath for subroutine calls and
 * two-glyph composites. readOperand decodes numbers and operators for both dictionaries and
 * charstrings onto one shared operand stack. That stack, the current point and the hint state are
 * instance fields, so every decode on an instance overwrites the same state.
 */
package font.cff;

import android.graphics.Path;

import java.util.Arrays;

/**
 * Holds the parsed CFF tables and the charstring interpreter state; instances come only from
 * fromBytes or fromString, and both run load before handing one out.
 */
public class CffFont extends FontData
{
    /**
     * Text for real-number nibbles 0 through 14: digits, the decimal point, 'e' for the exponent
     * (nibble 0xc also gets a '-' appended after it), a space and a minus sign; nibble 0xf ends
     * the number, so it has no entry.
     */
    private static final char[] REAL_NIBBLE_CHARS = {
        '0','1','2','3','4','5','6','7','8','9','.','e','e',' ','-'
    };

    /**
     * Shared operand stack for dictionary parsing and charstring drawing; its Operand objects are
     * created in load, and readOperand pushes operators too, as entries with valid set to false.
     */
    private Operand[] stack;
    /**
     * Count of live entries; it stops rising at 49, so further pushes keep overwriting slot 49.
     */
    private int stackCount;

    /**
     * Hints seen so far in the current glyph; this count sizes the mask bytes that hint-mask
     * operators skip.
     */
    private int hintCount;
    /**
     * True until the first stack-clearing operator of a glyph, which is the one point where an
     * optional leading width operand is stripped.
     */
    private boolean widthPending;
    /**
     * Whether a subpath has been started with moveTo; drawing operators start one lazily, and move
     * or end operators close it.
     */
    private boolean pathOpen;
    /**
     * Current point in charstring units; each delta is added as a float and truncated back to int.
     */
    private int currentX, currentY;
    /**
     * Start of the current subpath, used to draw a closing line before the next move or the end of
     * the glyph.
     */
    private int subpathStartX, subpathStartY;

    private String fontName;
    /**
     * INDEX structures read one after another during load; charStringsIndex holds one charstring
     * per glyph and sets glyphCount.
     */
    private CffIndex nameIndex, topDictIndex, stringIndex, globalSubrIndex;
    private CffIndex charStringsIndex;
    private TopDict topDict;
    /**
     * Added to a global subroutine operand to get the entry index; load picks it from the global
     * subr count.
     */
    private int globalSubrBias;
    /**
     * Depth of nested buildPath calls, raised and lowered by buildNestedPath to bound recursion.
     */
    private int nestingDepth;

    /**
     * Code-to-name table; it stays null for fonts where load skips the encoding.
     */
    private String[] encodingNames;
    /**
     * One entry per font dict, or a single entry, holding the local subr offset and any font
     * matrix.
     */
    private FontMatrixHolder[] fdInfos;
    private int fdCount;
    /**
     * Font dict index per glyph; it is set only when the first top-dict operator is 3102, and
     * loadGlyph uses its presence to choose the dict.
     */
    private int[] fdSelect;
    /**
     * String ID per glyph; custom charsets leave glyph 0 at ID 0.
     */
    private int[] charset;

    /**
     * Only stores the data and clears the tables; the Operand slots and all parsing come from
     * load, so the object can't decode anything until load returns true.
     */
    private CffFont(byte[] data, int offset)
    {
        super(data, offset);
        // At most 49 operands are counted; operators may read up to one
        // segment (six operands) past the last one, so spare slots follow.
        stack = new Operand[49 + 6];
        fontName = null;
        encodingNames = null;
        fdInfos = null;
        fdSelect = null;
        charset = null;
    }

    // Reads one operand or operator at pos onto the stack and returns the position after it.
    private int readOperand(int pos, boolean isCharString) throws EndOfDataException
    {
        // Bounds are checked against limit, the end of the font data, not against the end of any
        // charstring run.
        if (pos < 0 || pos >= limit)
        {
            throw new EndOfDataException();
        }

        int i, j1;
        // v is the lead byte, and its range selects the encoding form below.
        int v = (data[offset + pos]) & 0xff;
        pos++;

        // The value goes into the slot at stackCount before it is counted, so when the stack is
        // full the write lands in slot 49 again.
        Operand op = stack[stackCount];
        op.valid = true;
        op.real = false;
        // Byte 28: a signed big-endian 16-bit integer follows; for example FF FE gives 0xFFFE,
        // whose sign bit extends it to -2.
        if (v == 28)
        {
            if (pos < 0 || pos + 1 >= limit)
            {
                throw new EndOfDataException();
            }
            int w = ((data[offset + pos]) & 0xff);
            j1 = pos + 1;
            w = (w << 8) | ((data[offset + j1]) & 0xff);
            pos = j1 + 1;
            if ((w & 0x8000) != 0)
            {
                w = w | 0xFFFF0000;
            }
            op.value = w;
        }
        else if (isCharString || v != 29)
        {
            // Only dictionaries give bytes 29 and 30 number meanings; with isCharString set they
            // fall through to the operator branches below.
            if (isCharString || v != 30)
            {
                // One-byte form: 32..246 maps to -107..107, so 139 becomes 0.
                if (v >= 32 && v <= 246)
                {
                    v = v - 139;
                    op.value = v;
                }
                else if (v >= 247 && v <= 250)
                {
                    // Two-byte positive form: (v - 247) * 256 + 108 + next byte, so 247 00 is 108
                    // and 250 FF is 3*256 + 108 + 255 = 1131.
                    v = v - 247;
                    op.value = 108 + (v << 8);
                    if (pos < 0 || pos >= limit)
                    {
                        throw new EndOfDataException();
                    }
                    op.value += ((data[offset + pos]) & 0xff);
                    pos++;
                }
                else if (v >= 251 && v <= 254)
                {
                    // Two-byte negative form mirroring the one above: 251 00 is -108 and 254 FF is
                    // -1131.
                    v = v - 251;
                    op.value = -(108 + (v << 8));
                    if (pos < 0 || pos >= limit)
                    {
                        throw new EndOfDataException();
                    }
                    op.value -= ((data[offset + pos]) & 0xff);
                    pos++;
                }
                else if (isCharString && v == 255)
                {
                    // Charstring-only fixed-point value: four bytes as a signed 32-bit integer
                    // divided by 65536, so 00 01 80 00 reads as 1.5.
                    if (pos < 0 || pos + 3 >= limit)
                    {
                        throw new EndOfDataException();
                    }
                    int f = ((data[offset + pos]) & 0xff);
                    int j2 = pos + 1;
                    f = (f << 8) | ((data[offset + j2]) & 0xff);
                    j2++;
                    f = (f << 8) | ((data[offset + j2]) & 0xff);
                    j2++;
                    f = (f << 8) | ((data[offset + j2]) & 0xff);
                    pos = j2 + 1;
                    op.value = (float)((float)f / 65536.0);
                    op.real = true;
                }
                else if (v == 12)
                {
                    // Escape byte 12: the next byte is added to 0xc00, so 12 30 becomes 3102; the
                    // entry is an operator and is marked not valid.
                    op.valid = false;
                    if (pos < 0 || pos >= limit)
                    {
                        throw new EndOfDataException();
                    }
                    op.opcode = 0xc00 + (((data[offset + pos]) & 0xff));
                    pos++;
                }
                else
                {
                    // Any other byte is a one-byte operator code.
                    op.valid = false;
                    op.opcode = v;
                }
            }
            else
            {
                // Byte 30 in a dictionary: a real number packed two nibbles per byte, turned into
                // text and parsed; for example 1A 5F yields "1.5".
                StringBuffer szval = new StringBuffer();
                int j = pos;
                do
                {
                    if (j < 0 || j >= limit)
                    {
                        throw new EndOfDataException();
                    }
                    i = ((data[offset + j]) & 0xff);
                    j++;
                    int n1 = i >> 4;
                    int n2 = i & 0x0f;
                    // A 0xf nibble ends the number whether it is the high or the low half of the
                    // byte.
                    if (n1 == 0xf)
                    {
                        break;
                    }
                    szval.append(REAL_NIBBLE_CHARS[n1]);
                    if (n1 == 0xc)
                    {
                        szval.append('-');
                    }
                    if (n2 == 0xf)
                    {
                        break;
                    }
                    szval.append(REAL_NIBBLE_CHARS[n2]);
                    if (n2 == 0xc)
                    {
                        szval.append('-');
                    }
                }
                while (szval.length() < 64);
                pos = j;

                try
                {
                    op.value = Float.parseFloat(szval.toString());
                }
                catch (NumberFormatException ex)
                {
                    // Text that doesn't parse as a float gives 0 rather than an error.
                    op.value = 0.0F;
                }
                op.real = true;
            }
        }
        else
        {
            // Byte 29 in a dictionary: a big-endian 32-bit integer follows.
            if (pos < 0 || pos + 3 >= limit)
            {
                throw new EndOfDataException();
            }
            i = ((data[offset + pos]) & 0xff);
            pos++;
            i = ((i << 8) | (((data[offset + pos]) & 0xff)));
            pos++;
            i = ((i << 8) | (((data[offset + pos]) & 0xff)));
            pos++;
            i = ((i << 8) | (((data[offset + pos]) & 0xff)));
            pos++;
            op.value = i;
        }

        // Operators are counted like operands, so callers find the operator at stack[stackCount -
        // 1] with its operands below it from slot 0.
        if (stackCount < 49)
        {
            stackCount++;
        }
        return pos;
    }

    /**
     * Interprets the charstring bytes at pos, with end given as a length that is turned into an
     * absolute end below, and appends outline segments to a Path. newGlyph starts from fresh state
     * and a new Path. Otherwise segments go into basePath: subr true keeps the caller's stack and
     * current point for a subroutine, and subr false restarts them at (bx, by) for a composite
     * component. Returns null when a new glyph draws nothing.
     */
    private Path buildPath(int pos, int end, CffIndex subrs,
                           boolean newGlyph, boolean subr,
                           Path basePath, int bx, int by)
    {
        Path p;
        if (newGlyph)
        {
            stackCount = 0;
            hintCount = 0;
            widthPending = true;
            pathOpen = false;
            currentX = 0;
            currentY = 0;
            subpathStartX = 0;
            subpathStartY = 0;
            p = new Path();
        }
        else
        {
            p = basePath;
            // A subroutine shares the caller's stack, hint count and current point; only a
            // composite component restarts them, at its offset.
            if (!subr)
            {
                stackCount = 0;
                hintCount = 0;
                pathOpen = false;
                currentX = bx;
                currentY = by;
                subpathStartX = currentX;
                subpathStartY = currentY;
            }
        }

        // An out-of-range charstring yields an empty run.
        int stop = pos + end;
        // Example: pos 100 with length 20 gives stop 120, which becomes end when it fits within
        // limit; otherwise end equals pos and the loop never runs.
        if (pos >= 0 && stop <= limit)
        {
            end = stop;
        }
        else
        {
            end = pos;
        }

        int i;
        while (pos < end)
        {
            i = ((data[offset + pos]) & 0xff);
            // Fast path for one-byte operands, same mapping as in readOperand: value = byte - 139.
            if (i >= 32 && i <= 246)
            {
                pos++;
                Operand op = stack[stackCount];
                i = i - 139;
                op.value = i;
                if (stackCount < 49)
                {
                    stackCount++;
                }
                continue;
            }
            else if (i < 32 && i != 28)
            {
                // Bytes below 32 other than 28 are operators; 28 starts a 16-bit operand and is
                // left to readOperand at the bottom of the loop.
                pos++;
                if (i == 12)
                {
                    // An escape byte at the very end of the run stops decoding.
                    if (pos >= end)
                    {
                        break;
                    }
                    i = (((data[offset + pos]) & 0xff) + 0xc00);
                    pos++;
                }
                switch (i)
                {
                case 16: // '\020'
                    stackCount = 0;
                    break;

                // These escaped operators only consume their operands here; none of them draws.
                case 3096:
                case 3093:
                case 3082:
                case 3081:
                case 3095:
                case 3100:
                case 3080:
                case 3085:
                case 3086:
                case 3102:
                case 3076:
                case 3101:
                case 3099:
                case 3084:
                case 3094:
                case 3098:
                case 3083:
                case 3077:
                case 3075:
                case 3092:
                case 3087:
                    stackCount = 0;
                    break;

                // At the first clearing operator, any operand present is taken as the width.
                case 15: // '\017'
                    if (widthPending)
                    {
                        removeBottomOperand(stackCount > 0);
                        widthPending = false;
                    }
                    stackCount = 0;
                    break;

                // Stem hints: each pair of operands is one hint, and an odd count means a leading
                // width; 5 operands give one width and 2 hints.
                case 1: // '\001'
                case 3: // '\003'
                case 18: // '\022'
                case 23: // '\027'
                    if (widthPending)
                    {
                        removeBottomOperand((stackCount & 1) != 0);
                        widthPending = false;
                    }
                    hintCount += stackCount / 2;
                    stackCount = 0;
                    break;

                // Hint-mask operators first count any stem pairs still on the stack as hints, then
                // skip one mask byte per 8 hints, rounded up: 5 hints skip 1 byte, 9 skip 2.
                case 19: // '\023'
                case 20: // '\024'
                    if (widthPending)
                    {
                        removeBottomOperand((stackCount & 1) != 0);
                        widthPending = false;
                    }
                    hintCount += stackCount / 2;
                    stackCount = 0;
                    pos += (hintCount + 7) / 8;
                    break;

                // Local subroutine call: the top operand plus a bias picked from the local subr
                // count (107 under 1240, 1131 under 33900, else 32768) gives the entry, so -107
                // selects entry 0 in a small set.
                case 10: // '\n'
                    if (stackCount < 1)
                    {
                        break;
                    }

                    int idx10 = (int)stack[stackCount - 1].value;
                    // The index is popped before the call, so the subroutine sees only the
                    // operands beneath it.
                    stackCount--;
                    if (subrs.count < 1240)
                    {
                        idx10 += 107;
                    }
                    else if (subrs.count < 33900)
                    {
                        idx10 += 1131;
                    }
                    else
                    {
                        idx10 += 32768;
                    }
                    // A bad index or range is skipped, and decoding carries on after the call.
                    try
                    {
                        ByteRange br10 = readIndexRange(subrs, idx10);
                        buildNestedPath(br10, subrs, true, p, 0, 0);
                    }
                    catch (Exception ex10)
                    {
                    }
                    break;

                // End of glyph: one or five operands mean a width is present; an open subpath is
                // then closed back to its start if the point has moved away.
                case 14: // '\016'
                    if (widthPending)
                    {
                        removeBottomOperand(stackCount == 1 || stackCount == 5);
                        widthPending = false;
                    }
                    if (pathOpen)
                    {
                        if (currentX != subpathStartX || currentY != subpathStartY)
                        {
                            p.lineTo(subpathStartX, subpathStartY);
                        }
                        pathOpen = false;
                    }
                    // Four operands: draw a base glyph and an offset accent glyph.
                    if (stackCount == 4)
                    {
                        try
                        {
                            // All four operands are copied out before drawing, because each nested
                            // call clears and refills the shared stack.
                            int adx = (int)stack[stackCount - 4].value;
                            int ady = (int)stack[stackCount - 3].value;
                            int baseCode = (int)stack[stackCount - 2].value;
                            int accentCode = (int)stack[stackCount - 1].value;
                            // Codes map to glyphs by name through findCharsetIndex; a code with no
                            // glyph gives -1, which readIndexRange rejects, and the catch then
                            // skips the rest of the composite.
                            int baseGlyph = findCharsetIndex(baseCode);
                            ByteRange baseRange = readIndexRange(charStringsIndex, baseGlyph);
                            buildNestedPath(baseRange, subrs, false, p, 0, 0);
                            int accentGlyph = findCharsetIndex(accentCode);
                            ByteRange accentRange = readIndexRange(charStringsIndex, accentGlyph);
                            // The accent runs as a component whose start point is (adx, ady),
                            // drawn after the base into the same Path.
                            buildNestedPath(accentRange, subrs, false, p, adx, ady);
                        }
                        catch (Exception ex14)
                        {
                        }
                    }
                    stackCount = 0;
                    break;

                // Curves then a line: every six operands before the final two make one curve and
                // the last pair is a line, so 8 operands give one curve and one line.
                case 24: // '\030'
                {
                    if (stackCount >= 8 && (stackCount - 2) % 6 != 0)
                    {
                    }
                    // The subpath is opened at the current point only here, when the last move or
                    // close left it closed.
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    int k = 0;
                    for (; k < stackCount - 2; k += 6)
                    {
                        currentX = (int)((float)currentX + stack[k].value);
                        currentY = (int)((float)currentY + stack[k + 1].value);
                        float c1x = (float)currentX;
                        float c1y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 2].value);
                        currentY = (int)((float)currentY + stack[k + 3].value);
                        float c2x = (float)currentX;
                        float c2y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 4].value);
                        currentY = (int)((float)currentY + stack[k + 5].value);
                        p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                    }
                    // After the loop, k indexes the final pair.
                    currentX = (int)((float)currentX + stack[k].value);
                    currentY = (int)((float)currentY + stack[k + 1].value);
                    p.lineTo(currentX, currentY);
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Lines then a curve: pairs before the last six are lines, and the last six make
                // one curve, so 8 operands give one line and one curve.
                case 25: // '\031'
                {
                    if (stackCount >= 8 && (stackCount - 6) % 2 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    int k = 0;
                    for (; k < stackCount - 6; k += 2)
                    {
                        currentX = (int)((float)currentX + stack[k].value);
                        currentY = (int)((float)currentY + stack[k + 1].value);
                        p.lineTo(currentX, currentY);
                    }
                    currentX = (int)((float)currentX + stack[k].value);
                    currentY = (int)((float)currentY + stack[k + 1].value);
                    float c1x = (float)currentX;
                    float c1y = (float)currentY;
                    currentX = (int)((float)currentX + stack[k + 2].value);
                    currentY = (int)((float)currentY + stack[k + 3].value);
                    float c2x = (float)currentX;
                    float c2y = (float)currentY;
                    currentX = (int)((float)currentX + stack[k + 4].value);
                    currentY = (int)(stack[k + 5].value + (float)currentY);
                    p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Curves that start and end vertically: each group of four is a y delta, a dx/dy
                // pair and a y delta. An odd count makes the first curve take five operands,
                // adding an initial x delta.
                case 26: // '\032'
                {
                    if (stackCount >= 4 && stackCount % 4 != 0 && (stackCount - 1) % 4 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    int k = 0;
                    if (stackCount % 2 == 1)
                    {
                        currentX = (int)((float)currentX + stack[k].value);
                        currentY = (int)((float)currentY + stack[k + 1].value);
                        float c1x = (float)currentX;
                        float c1y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 2].value);
                        currentY = (int)((float)currentY + stack[k + 3].value);
                        float c2x = (float)currentX;
                        float c2y = (float)currentY;
                        currentY = (int)(stack[k + 4].value + (float)currentY);
                        p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        // k skips past the five operands already used.
                        k = 5;
                    }
                    while (k < stackCount)
                    {
                        currentY = (int)(stack[k].value + (float)currentY);
                        float c1x = (float)currentX;
                        float c1y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 1].value);
                        currentY = (int)((float)currentY + stack[k + 2].value);
                        float c2x = (float)currentX;
                        float c2y = (float)currentY;
                        currentY = (int)(stack[k + 3].value + (float)currentY);
                        p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        k += 4;
                    }
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Horizontal counterpart of the case above: groups are an x delta, a dx/dy pair
                // and an x delta, and an odd count gives the first curve a leading y delta.
                case 27: // '\033'
                {
                    if (stackCount >= 4 && stackCount % 4 != 0 && (stackCount - 1) % 4 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    int k = 0;
                    if (stackCount % 2 == 1)
                    {
                        currentY = (int)(stack[k].value + (float)currentY);
                        currentX = (int)((float)currentX + stack[k + 1].value);
                        float c1x = (float)currentX;
                        float c1y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 2].value);
                        currentY = (int)((float)currentY + stack[k + 3].value);
                        float c2x = (float)currentX;
                        float c2y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 4].value);
                        p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        k = 5;
                    }
                    while (k < stackCount)
                    {
                        currentX = (int)((float)currentX + stack[k].value);
                        float c1x = (float)currentX;
                        float c1y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 1].value);
                        currentY = (int)((float)currentY + stack[k + 2].value);
                        float c2x = (float)currentX;
                        float c2y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 3].value);
                        p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        k += 4;
                    }
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Curves alternating in direction: groups at k divisible by 8 start vertical and
                // end horizontal, the others the reverse. When exactly five operands remain, the
                // fifth adds the last curve's delta along the other axis; 9 operands give a
                // vertical-start curve from 0..3 and then a horizontal-start curve from 4..8.
                case 30: // '\036'
                {
                    if (stackCount >= 4 && stackCount % 4 != 0 && (stackCount - 1) % 4 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    int k = 0;
                    label0:
                    do
                    {
// Leaving this block draws a regular four-operand curve and advances k; reaching the final five
// draws the extended curve and leaves the loop.
label1:
                        {
                            if (k >= stackCount)
                            {
                                break label0;
                            }
                            if (k != stackCount - 5)
                            {
                                break label1;
                            }
                            if (k % 8 == 0)
                            {
                                currentY = (int)(stack[k].value + (float)currentY);
                                float c1x = (float)currentX;
                                float c1y = (float)currentY;
                                currentX = (int)((float)currentX + stack[k + 1].value);
                                currentY = (int)((float)currentY + stack[k + 2].value);
                                float c2x = (float)currentX;
                                float c2y = (float)currentY;
                                currentX = (int)((float)currentX + stack[k + 3].value);
                                currentY = (int)(stack[k + 4].value + (float)currentY);
                                p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                            } else
                            {
                                currentX = (int)((float)currentX + stack[k].value);
                                float c1x = (float)currentX;
                                float c1y = (float)currentY;
                                currentX = (int)((float)currentX + stack[k + 1].value);
                                currentY = (int)((float)currentY + stack[k + 2].value);
                                float c2x = (float)currentX;
                                float c2y = (float)currentY;
                                currentY = (int)(stack[k + 3].value + (float)currentY);
                                currentX = (int)(stack[k + 4].value + (float)currentX);
                                p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                            }
                            break label0;
                        }
                        if (k % 8 == 0)
                        {
                            currentY = (int)((float)currentY + stack[k].value);
                            float c1x = (float)currentX;
                            float c1y = (float)currentY;
                            currentX = (int)((float)currentX + stack[k + 1].value);
                            currentY = (int)((float)currentY + stack[k + 2].value);
                            float c2x = (float)currentX;
                            float c2y = (float)currentY;
                            currentX = (int)((float)currentX + stack[k + 3].value);
                            p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        }
                        else
                        {
                            currentX = (int)((float)currentX + stack[k].value);
                            float c1x = (float)currentX;
                            float c1y = (float)currentY;
                            currentX = (int)((float)currentX + stack[k + 1].value);
                            currentY = (int)((float)currentY + stack[k + 2].value);
                            float c2x = (float)currentX;
                            float c2y = (float)currentY;
                            currentY = (int)((float)currentY + stack[k + 3].value);
                            p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        }
                        k += 4;
                    } while (true);
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Same alternation as the case above but beginning horizontal: groups at k
                // divisible by 8 start horizontal and end vertical.
                case 31: // '\037'
                {
                    if (stackCount >= 4 && stackCount % 4 != 0 && (stackCount - 1) % 4 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    int k = 0;
label2:
                    do
                    {
label3:
                        {
                            if (k >= stackCount)
                            {
                                break label2;
                            }
                            if (k != stackCount - 5)
                            {
                                break label3;
                            }
                            if (k % 8 == 0)
                            {
                                currentX = (int)((float)currentX + stack[k].value);
                                float c1x = (float)currentX;
                                float c1y = (float)currentY;
                                currentX = (int)((float)currentX + stack[k + 1].value);
                                currentY = (int)((float)currentY + stack[k + 2].value);
                                float c2x = (float)currentX;
                                float c2y = (float)currentY;
                                currentY = (int)(stack[k + 3].value + (float)currentY);
                                currentX = (int)(stack[k + 4].value + (float)currentX);
                                p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                            } else
                            {
                                currentY = (int)(stack[k].value + (float)currentY);
                                float c1x = (float)currentX;
                                float c1y = (float)currentY;
                                currentX = (int)((float)currentX + stack[k + 1].value);
                                currentY = (int)((float)currentY + stack[k + 2].value);
                                float c2x = (float)currentX;
                                float c2y = (float)currentY;
                                currentX = (int)((float)currentX + stack[k + 3].value);
                                currentY = (int)(stack[k + 4].value + (float)currentY);
                                p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                            }
                            break label2;
                        }
                        if (k % 8 == 0)
                        {
                            currentX = (int)((float)currentX + stack[k].value);
                            float c1x = (float)currentX;
                            float c1y = (float)currentY;
                            currentX = (int)((float)currentX + stack[k + 1].value);
                            currentY = (int)((float)currentY + stack[k + 2].value);
                            float c2x = (float)currentX;
                            float c2y = (float)currentY;
                            currentY = (int)(stack[k + 3].value + (float)currentY);
                            p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        }
                        else
                        {
                            currentY = (int)((float)currentY + stack[k].value);
                            float c1x = (float)currentX;
                            float c1y = (float)currentY;
                            currentX = (int)((float)currentX + stack[k + 1].value);
                            currentY = (int)((float)currentY + stack[k + 2].value);
                            float c2x = (float)currentX;
                            float c2y = (float)currentY;
                            currentX = (int)((float)currentX + stack[k + 3].value);
                            p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                        }
                        k += 4;
                    } while (true);
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Each group of six deltas makes one curve, so 12 operands give two curves.
                case 8: // '\b'
                {
                    if (stackCount >= 6 && stackCount % 6 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    for (int k = 0; k < stackCount; k += 6)
                    {
                        currentX = (int)((float)currentX + stack[k].value);
                        currentY = (int)((float)currentY + stack[k + 1].value);
                        float c1x = (float)currentX;
                        float c1y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 2].value);
                        currentY = (int)((float)currentY + stack[k + 3].value);
                        float c2x = (float)currentX;
                        float c2y = (float)currentY;
                        currentX = (int)((float)currentX + stack[k + 4].value);
                        currentY = (int)((float)currentY + stack[k + 5].value);
                        p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                    }
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Unknown operators drop their operands.
                default:
                    stackCount = 0;
                    break;

                // Vertical move: two operands mean a width. The open subpath is closed first, and
                // the moved point becomes the new subpath start; the next drawing operator issues
                // the moveTo.
                case 4: // '\004'
                    if (widthPending)
                    {
                        removeBottomOperand(stackCount == 2);
                        widthPending = false;
                    }
                    if (pathOpen)
                    {
                        if (currentX != subpathStartX || currentY != subpathStartY)
                        {
                            p.lineTo(subpathStartX, subpathStartY);
                        }
                        pathOpen = false;
                    }
                    if (stackCount != 1)
                    {
                    }
                    currentY = (int)(stack[0].value + (float)currentY);
                    subpathStartX = currentX;
                    subpathStartY = currentY;
                    stackCount = 0;
                    break;

                // Move by a dx/dy pair; three operands mean a width.
                case 21: // '\025'
                    if (widthPending)
                    {
                        removeBottomOperand(stackCount == 3);
                        widthPending = false;
                    }
                    if (pathOpen)
                    {
                        if (currentX != subpathStartX || currentY != subpathStartY)
                        {
                            p.lineTo(subpathStartX, subpathStartY);
                        }
                        pathOpen = false;
                    }
                    if (stackCount != 2)
                    {
                    }
                    currentX = (int)((float)currentX + stack[0].value);
                    currentY = (int)((float)currentY + stack[1].value);
                    subpathStartX = currentX;
                    subpathStartY = currentY;
                    stackCount = 0;
                    break;

                // Horizontal move; two operands mean a width.
                case 22: // '\026'
                    if (widthPending)
                    {
                        removeBottomOperand(stackCount == 2);
                        widthPending = false;
                    }
                    if (pathOpen)
                    {
                        if (currentX != subpathStartX || currentY != subpathStartY)
                        {
                            p.lineTo(subpathStartX, subpathStartY);
                        }
                        pathOpen = false;
                    }
                    if (stackCount != 1)
                    {
                    }
                    currentX = (int)((float)currentX + stack[0].value);
                    subpathStartX = currentX;
                    subpathStartY = currentY;
                    stackCount = 0;
                    break;

                // Each operand pair is one line, so 6 operands give three lines.
                case 5: // '\005'
                    if (stackCount >= 2 && stackCount % 2 != 0)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    for (int k = 0; k < stackCount; k += 2)
                    {
                        currentX = (int)((float)currentX + stack[k].value);
                        currentY = (int)((float)currentY + stack[k + 1].value);
                        p.lineTo(currentX, currentY);
                    }
                    stackCount = 0;
                    pathOpen = true;
                    break;

                // Alternating lines starting with x: even positions move x and odd positions move
                // y, so 30 40 50 moves x by 30, y by 40, then x by 50. Zero deltas add no segment.
                case 6: // '\006'
                    if (stackCount < 1)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    for (int k = 0; k < stackCount; k++)
                    {
                        if ((k & 1) == 0)
                        {
                            float w = stack[k].value;
                            if (w != 0.0F)
                            {
                                currentX = (int)((float)currentX + w);
                                p.lineTo(currentX, currentY);
                            }
                        }
                        else
                        {
                            float w = stack[k].value;
                            if (w != 0.0F)
                            {
                                currentY = (int)((float)currentY + w);
                                p.lineTo(currentX, currentY);
                            }
                        }
                    }
                    stackCount = 0;
                    pathOpen = true;
                    break;

                // Same alternation, starting with y.
                case 7: // '\007'
                    if (stackCount < 1)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    for (int k = 0; k < stackCount; k++)
                    {
                        if ((k & 1) == 0)
                        {
                            float w = stack[k].value;
                            if (w != 0.0F)
                            {
                                currentY = (int)((float)currentY + w);
                                p.lineTo(currentX, currentY);
                            }
                        }
                        else
                        {
                            float w = stack[k].value;
                            if (w != 0.0F)
                            {
                                currentX = (int)((float)currentX + w);
                                p.lineTo(currentX, currentY);
                            }
                        }
                    }
                    stackCount = 0;
                    pathOpen = true;
                    break;

                // Two curves from seven operands, each with flat ends; the second curve's y delta
                // is minus stack[2], so a rise of 20 in the first curve is undone by the second.
                case 0xc22:
                {
                    if (stackCount != 7)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    currentX = (int)((float)currentX + stack[0].value);
                    float c1x = (float)currentX;
                    float c1y = (float)currentY;
                    currentX = (int)((float)currentX + stack[1].value);
                    currentY = (int)((float)currentY + stack[2].value);
                    float c2x = (float)currentX;
                    float c2y = (float)currentY;
                    currentX = (int)((float)currentX + stack[3].value);
                    p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                    currentX = (int)((float)currentX + stack[4].value);
                    float c3x = (float)currentX;
                    float c3y = (float)currentY;
                    currentX = (int)((float)currentX + stack[5].value);
                    currentY = (int)((float)currentY - stack[2].value);
                    float c4x = (float)currentX;
                    float c4y = (float)currentY;
                    currentX = (int)((float)currentX + stack[6].value);
                    p.cubicTo(c3x, c3y, c4x, c4y, (float)currentX, (float)currentY);
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Two curves from eleven operands. The last delta goes along whichever axis the
                // first five delta pairs covered farther, and the other axis returns to its start:
                // with sx 100 and sy 10, x gets stack[10] and y drops by 10.
                case 3109:
                {
                    if (stackCount != 11)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    currentX = (int)((float)currentX + stack[0].value);
                    currentY = (int)((float)currentY + stack[1].value);
                    float c1x = (float)currentX;
                    float c1y = (float)currentY;
                    currentX = (int)((float)currentX + stack[2].value);
                    currentY = (int)((float)currentY + stack[3].value);
                    float c2x = (float)currentX;
                    float c2y = (float)currentY;
                    currentX = (int)((float)currentX + stack[4].value);
                    currentY = (int)((float)currentY + stack[5].value);
                    p.cubicTo(c1x, c1y, c2x, c2y, (float)currentX, (float)currentY);
                    currentX = (int)((float)currentX + stack[6].value);
                    currentY = (int)((float)currentY + stack[7].value);
                    float c3x = (float)currentX;
                    float c3y = (float)currentY;
                    currentX = (int)((float)currentX + stack[8].value);
                    currentY = (int)((float)currentY + stack[9].value);
                    float c4x = (float)currentX;
                    float c4y = (float)currentY;
                    float sx = stack[0].value + stack[2].value + stack[4].value + stack[6].value + stack[8].value;
                    float sy = stack[1].value + stack[3].value + stack[5].value + stack[7].value + stack[9].value;
                    if (Math.abs(sx) > Math.abs(sy))
                    {
                        currentX = (int)((float)currentX + stack[10].value);
                        currentY = (int)((float)currentY - sy);
                    }
                    else
                    {
                        currentX = (int)((float)currentX - sx);
                        currentY = (int)((float)currentY + stack[10].value);
                    }
                    p.cubicTo(c3x, c3y, c4x, c4y, (float)currentX, (float)currentY);
                    stackCount = 0;
                    pathOpen = true;
                }
                break;

                // Two full curves, six deltas each, taken from the first twelve operands.
                case 3107:
                    if (stackCount != 13)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    currentX = (int)((float)currentX + stack[0].value);
                    currentY = (int)((float)currentY + stack[1].value);
                    float c1x2 = (float)currentX;
                    float c1y2 = (float)currentY;
                    currentX = (int)((float)currentX + stack[2].value);
                    currentY = (int)((float)currentY + stack[3].value);
                    float c2x2 = (float)currentX;
                    float c2y2 = (float)currentY;
                    currentX = (int)((float)currentX + stack[4].value);
                    currentY = (int)((float)currentY + stack[5].value);
                    p.cubicTo(c1x2, c1y2, c2x2, c2y2, (float)currentX, (float)currentY);
                    currentX = (int)((float)currentX + stack[6].value);
                    currentY = (int)((float)currentY + stack[7].value);
                    float c3x2 = (float)currentX;
                    float c3y2 = (float)currentY;
                    currentX = (int)((float)currentX + stack[8].value);
                    currentY = (int)((float)currentY + stack[9].value);
                    float c4x2 = (float)currentX;
                    float c4y2 = (float)currentY;
                    currentX = (int)((float)currentX + stack[10].value);
                    currentY = (int)((float)currentY + stack[11].value);
                    p.cubicTo(c3x2, c3y2, c4x2, c4y2, (float)currentX, (float)currentY);
                    stackCount = 0;
                    pathOpen = true;
                    break;

                // Two curves from nine operands; the final y delta is minus stack[1] + stack[3] +
                // stack[7], so the end point returns to the starting y.
                case 3108:
                    if (stackCount != 9)
                    {
                    }
                    if (!pathOpen)
                    {
                        p.moveTo(currentX, currentY);
                        pathOpen = true;
                    }
                    currentX = (int)((float)currentX + stack[0].value);
                    currentY = (int)((float)currentY + stack[1].value);
                    float c1x3 = (float)currentX;
                    float c1y3 = (float)currentY;
                    currentX = (int)((float)currentX + stack[2].value);
                    currentY = (int)((float)currentY + stack[3].value);
                    float c2x3 = (float)currentX;
                    float c2y3 = (float)currentY;
                    currentX = (int)((float)currentX + stack[4].value);
                    p.cubicTo(c1x3, c1y3, c2x3, c2y3, (float)currentX, (float)currentY);
                    currentX = (int)((float)currentX + stack[5].value);
                    float c3x3 = (float)currentX;
                    float c3y3 = (float)currentY;
                    currentX = (int)((float)currentX + stack[6].value);
                    currentY = (int)((float)currentY + stack[7].value);
                    float c4x3 = (float)currentX;
                    float c4y3 = (float)currentY;
                    currentX = (int)((float)currentX + stack[8].value);
                    currentY = (int)((float)currentY - (stack[1].value + stack[3].value + stack[7].value));
                    p.cubicTo(c3x3, c3y3, c4x3, c4y3, (float)currentX, (float)currentY);
                    stackCount = 0;
                    pathOpen = true;
                    break;

                // Global subroutine call: the same pop and bias rule as the local call, using
                // globalSubrBias and the global index.
                case 29: // '\035'
                    if (stackCount >= 1)
                    {
                        int idx29 = globalSubrBias + (int)stack[stackCount - 1].value;
                        stackCount--;
                        try
                        {
                            ByteRange br29 = readIndexRange(globalSubrIndex, idx29);
                            buildNestedPath(br29, subrs, true, p, 0, 0);
                        }
                        catch (EndOfDataException ex29)
                        {
                        }
                    }
                    break;

                // No action: a subroutine's run ends where its byte range ends.
                case 11: // '\013'
                    break;
                }

                // After an operator the loop restarts, so operators never reach the operand
                // handling below.
                continue;
            }

            // Two-byte operands are decoded inline so their second byte is checked against the run
            // end; a missing second byte stops decoding.
            if (i >= 247 && i <= 250)
            {
                pos++;
                Operand op = stack[stackCount];
                i = i - 247;
                i = 108 + (i << 8);
                if (pos < end)
                {
                    op.value = i + ((data[offset + pos]) & 0xff);
                    pos++;
                    if (stackCount < 49)
                    {
                        stackCount++;
                    }
                }
                else
                {
                    break;
                }

            }
            else if (i >= 251 && i <= 254)
            {
                pos++;
                Operand op = stack[stackCount];
                i = i - 251;
                i = -(108 + (i << 8));
                if (pos < end)
                {
                    op.value = i - ((data[offset + pos]) & 0xff);
                    pos++;
                    if (stackCount < 49)
                    {
                        stackCount++;
                    }
                }
                else
                {
                    break;
                }

            }
            else
            {
                // The remaining operand forms, bytes 28 and 255, go through readOperand, which
                // checks against limit; a read past it stops decoding.
                try
                {
                    pos = readOperand(pos, true);
                }
                catch (EndOfDataException ex)
                {
                    break;
                }
            }
        }

        // A glyph with no segments gives null rather than an empty Path; nested calls draw into
        // the caller's Path, and buildNestedPath ignores their return value.
        if (newGlyph && p.isEmpty())
        {
            p = null;
        }
        return p;
    }

    // Subroutines nest at most ten deep; the seac form of endchar adds one level.
    private void buildNestedPath(ByteRange range, CffIndex subrs, boolean subr,
                                 Path p, int bx, int by)
    {
        // Checked before the increment, so a call runs while the depth so far is 0 through 10;
        // deeper calls return without drawing.
        if (nestingDepth > 10)
        {
            return;
        }
        nestingDepth++;
        try
        {
            // range.limit is a length, which buildPath adds to range.offset.
            buildPath(range.offset, range.limit, subrs, false, subr, p, bx, by);
        }
        finally
        {
            // Restored in finally so an exception from buildPath doesn't leave the depth raised.
            nestingDepth--;
        }
    }

    /**
     * Builds and loads a font from data at offset; returns null when any table fails to parse or
     * the top dict has no charstrings offset.
     */
    public static CffFont fromBytes(byte[] data, int offset)
    {
        CffFont font = new CffFont(data, offset);
        if (!font.load())
        {
            return null;
        } else
        {
            return font;
        }
    }

    /**
     * Returns entry i of an INDEX as a start position plus a length stored in limit. The entry's
     * two offsets are read at offset + 3 + offSize * i and offSize * (i + 1), each relative to
     * dataStart. Both ends must lie within the index data, and the end can't precede the start.
     * Example: offSize 1 with stored offsets 1 and 5 gives start dataStart + 1 and length 4.
     */
    private ByteRange readIndexRange(CffIndex index, int i) throws EndOfDataException
    {
        ByteRange br = new ByteRange();
        if (i < 0 || i >= index.count)
        {
            throw new EndOfDataException();
        }
        int s = readUnsigned(index.offset + 3 + index.offSize * i, index.offSize);
        s += index.dataStart;
        int e = readUnsigned(index.offset + 3 + (i + 1) * index.offSize, index.offSize);
        e += index.dataStart;
        if (s < index.dataStart || s > index.end || e <= index.dataStart || e > index.end || e < s)
        {
            throw new EndOfDataException();
        } else
        {
            br.offset = s;
            br.limit = e - s;
            return br;
        }
    }
    /**
     * When flag is true, drops stack[0] by copying each later entry's fields down one slot, so
     * [width, dx, dy] becomes [dx, dy]; the Operand objects themselves keep their slots.
     */
    private void removeBottomOperand(boolean flag)
    {
        if (flag)
        {
            for (int i = 1; i < stackCount; i++)
            {
                Operand prev = stack[i - 1];
                Operand cur = stack[i];
                prev.valid = cur.valid;
                prev.real = cur.real;
                prev.value = cur.value;
                prev.opcode = cur.opcode;
            }

            stackCount --;
        }
    }
    /**
     * Reads the named file through FontData.readFile and loads it, returning null if no data comes
     * back or load fails.
     */
    public static CffFont fromString(String s)
    {
        CffFont result = null;
        byte [] data = FontData.readFile(s);
        if (null != data)
        {
            CffFont cff = new CffFont(data, data.length);
            if (cff.load())
                result = cff;
        }
        return result;
    }
    /**
     * Parses one font dict between fdStart and fdStart + fdLength for its private dict size and
     * offset and an optional six-value matrix, then reads that private dict's subrs offset.
     * Parsing stops at the private-dict operator, so entries after it aren't seen.
     */
    private FontMatrixHolder readFdInfo(int fdStart, int fdLength) throws EndOfDataException
    {
        double[] priv = new double[6];
        boolean hasFontMatrix = false;
        int priPos = 0;
        int priSize = 0;
        stackCount = 0;

        int pos = fdStart;
        int end = fdStart + fdLength;
        while (pos < end)
        {
            pos = readOperand(pos, false);
            // readOperand leaves the operator on top with valid false, and its operands sit below
            // it from slot 0.
            if (!stack[stackCount - 1].valid)
            {
                if (stack[stackCount - 1].opcode == 18)
                {
                    // The operator takes a slot, so fewer than 3 entries means fewer than the two
                    // operands needed.
                    if (stackCount < 3)
                    {
                        throw new EndOfDataException();
                    }
                    priSize = (int)stack[0].value;
                    priPos = (int)stack[1].value;
                    break;
                }
                else if (stack[stackCount - 1].opcode == 3079)
                {
                    priv[0] = (double)stack[0].value;
                    priv[1] = (double)stack[1].value;
                    priv[2] = (double)stack[2].value;
                    priv[3] = (double)stack[3].value;
                    priv[4] = (double)stack[4].value;
                    priv[5] = (double)stack[5].value;
                    hasFontMatrix = true;
                }
                stackCount = 0;
            }
        }

        // A private dict with zero offset or size gives a holder whose subrsOffset is 0.
        FontMatrixHolder result = readSubrsOffset(priPos, priSize);
        if (hasFontMatrix)
        {
            result.matrix[0] = priv[0];
            result.matrix[1] = priv[1];
            result.matrix[2] = priv[2];
            result.matrix[3] = priv[3];
            result.matrix[4] = priv[4];
            result.matrix[5] = priv[5];
        }
        return result;
    }
    /**
     * Parses the whole font once, in a fixed order, and sets unitsPerEm and the glyph tables.
     * Returns false if any read fails or the top dict has no charstrings offset.
     */
    private boolean load()
    {
        // Every slot needs its Operand before any parsing, since readOperand writes into existing
        // slots.
        for (int i = 0; i < stack.length; i++)
        {
            stack[i] = new Operand();
        }

        if (limit > 0 && data[0] != 1)
        {
            offset++;
            limit--;
        }

        try
        {
            // The byte at position 2 gives where the name index starts; each later index starts at
            // the previous one's end.
            int pos = readUnsignedByte(2);
            nameIndex = readIndex(pos);
            topDictIndex = readIndex(nameIndex.end);
            stringIndex = readIndex(topDictIndex.end);
            globalSubrIndex = readIndex(stringIndex.end);

            // Example: 500 global subrs give bias 107, so operand -107 calls entry 0 and 392 calls
            // the last entry, 499.
            if (globalSubrIndex.count < 1240)
            {
                globalSubrBias = 107;
            }
            else if (globalSubrIndex.count < 33900)
            {
                globalSubrBias = 1131;
            }
            else
            {
                globalSubrBias = 32768;
            }

            // Only the first name entry is used.
            ByteRange nameRange = readIndexRange(nameIndex, 0);
            fontName = readRangeText(nameRange);

            parseTopDict();

            // When the first top-dict operator is 3102, local subrs come from font dicts;
            // otherwise they come from the top dict's private dict.
            if (topDict.charStringType == 3102)
            {
                if (topDict.fdArrayOffset == 0)
                {
                    fdCount = 1;
                    fdInfos = new FontMatrixHolder[1];
                    // With no font-dict array, a single holder without a private dict is used, so
                    // glyphs decode without local subrs.
                    fdInfos[0] = readSubrsOffset(0, 0);
                }
                else
                {
                    // fdCount follows the font-dict index count, and each entry is parsed for its
                    // private dict and matrix.
                    CffIndex fdIndex = readIndex(topDict.fdArrayOffset);
                    fdCount = fdIndex.count;
                    fdInfos = new FontMatrixHolder[fdCount];
                    for (int i = 0; i < fdCount; i++)
                    {
                        ByteRange fdDictRange = readIndexRange(fdIndex, i);
                        fdInfos[i] = readFdInfo(fdDictRange.offset, fdDictRange.limit);
                    }
                }
            }
            else
            {
                fdInfos = new FontMatrixHolder[1];
                fdInfos[0] = readSubrsOffset(topDict.privateOffset, topDict.privateSize);
            }

            if (topDict.charStringsOffset <= 0)
            {
                return false;
            }

            charStringsIndex = readIndex(topDict.charStringsOffset);
            // glyphCount comes from the charstrings entry count and sizes every per-glyph array,
            // so it is set before FD select, charset and encoding are read.
            glyphCount = charStringsIndex.count;

            if (topDict.charStringType == 3102)
            {
                readFdSelect();
            }

            // Charset is read before encoding because custom encodings take glyph names from
            // charset[g]; encoding is skipped when the first top-dict operator is 3092 or 3102.
            readCharset();

            if (topDict.charStringType != 3092 && topDict.charStringType != 3102)
            {
                readEncoding();
            }
        }
        catch (EndOfDataException ex)
        {
            return false;
        }

        // unitsPerEm is the reciprocal of the matrix's first entry: the default 0.001 gives 1000
        // and 0.0005 gives 2000, and a zero or negative entry falls back to 1000.
        if (topDict.fontMatrix[0] > 0.0)
        {
            unitsPerEm = (float)(1.0 / topDict.fontMatrix[0]);
        }
        else
        {
            unitsPerEm = 1000.0F;
        }

        initGlyphArrays();
        return true;
    }

    /**
     * Scans a private dict for operator 19 and stores privateOffset plus its operand, which makes
     * the subrs offset absolute; a private dict at 5000 with operand 300 gives 5300.
     */
    private FontMatrixHolder readSubrsOffset(int privateOffset, int privateSize) throws EndOfDataException
    {
        FontMatrixHolder result = new FontMatrixHolder();
        result.subrsOffset = 0;
        if (privateOffset != 0 && privateSize != 0)
        {
            stackCount = 0;
            int pos = privateOffset;
            int end = privateOffset + privateSize;
            while (pos < end)
            {
                pos = readOperand(pos, false);
                if (!stack[stackCount - 1].valid)
                {
                    // Pops the operator so stack[0] is its first operand.
                    stackCount--;
                    switch (stack[stackCount].opcode) {
                    case 19:
                        result.subrsOffset = privateOffset + (int)stack[0].value;
                        break;
                    default:
                        break;
                    }

                    stackCount = 0;
                }
            }
        }
        return result;
    }

    /**
     * Reads the first top dict into topDict, starting from defaults (a 0.001 scale matrix and zero
     * offsets) and overwriting them with each operator's operands. charStringType records the code
     * of the first operator met, whatever it is.
     */
    private void parseTopDict() throws EndOfDataException
    {
        topDict = new TopDict();
        topDict.charStringType = -1;
        topDict.fontMatrix[0] = 0.001;
        topDict.fontMatrix[1] = 0.0;
        topDict.fontMatrix[2] = 0.0;
        topDict.fontMatrix[3] = 0.001;
        topDict.fontMatrix[4] = 0.0;
        topDict.fontMatrix[5] = 0.0;
        topDict.fontBBox[0] = 0.0;
        topDict.fontBBox[1] = 0.0;
        topDict.fontBBox[2] = 0.0;
        topDict.fontBBox[3] = 0.0;
        topDict.charsetOffset = 0;
        topDict.encodingOffset = 0;
        topDict.charStringsOffset = 0;
        topDict.privateSize = 0;
        topDict.privateOffset = 0;
        topDict.fdArrayOffset = 0;
        topDict.fdSelectOffset = 0;

        // Only top dict entry 0 is read.
        ByteRange topDictRange = readIndexRange(topDictIndex, 0);
        int pos = topDictRange.offset;
        int end = topDictRange.offset + topDictRange.limit;
        stackCount = 0;

        while (pos < end)
        {
            pos = readOperand(pos, false);
            if (!stack[stackCount - 1].valid)
            {
                stackCount --;
                if (topDict.charStringType < 0)
                {
                    topDict.charStringType = stack[stackCount].opcode;
                }
                switch (stack[stackCount].opcode)
                {
                case 5:
                    topDict.fontBBox[0] = stack[0].value;
                    topDict.fontBBox[1] = stack[1].value;
                    topDict.fontBBox[2] = stack[2].value;
                    topDict.fontBBox[3] = stack[3].value;
                    break;

                case 15:
                    topDict.charsetOffset = (int)stack[0].value;
                    break;

                case 16:
                    topDict.encodingOffset = (int)stack[0].value;
                    break;

                case 17:
                    topDict.charStringsOffset = (int)stack[0].value;
                    break;

                // Two operands: the size first, then the offset.
                case 18:
                    topDict.privateSize = (int)stack[0].value;
                    topDict.privateOffset = (int)stack[1].value;
                    break;

                case 3079:
                    topDict.fontMatrix[0] = (double)stack[0].value;
                    topDict.fontMatrix[1] = (double)stack[1].value;
                    topDict.fontMatrix[2] = (double)stack[2].value;
                    topDict.fontMatrix[3] = (double)stack[3].value;
                    topDict.fontMatrix[4] = (double)stack[4].value;
                    topDict.fontMatrix[5] = (double)stack[5].value;
                    break;

                case 3108:
                    topDict.fdArrayOffset = (int)stack[0].value;
                    break;

                case 3109:
                    topDict.fdSelectOffset = (int)stack[0].value;
                    break;

                default:
                    break;
                }

                stackCount = 0;
            }
        }
    }

    /**
     * Fills fdSelect with a font-dict index per glyph; no offset or an unknown format maps every
     * glyph to dict 0.
     */
    private void readFdSelect() throws EndOfDataException
    {
        int i;
        fdSelect = new int[glyphCount];
        if (topDict.fdSelectOffset == 0)
        {
            for (i = 0; i < glyphCount; i++)
            {
                fdSelect[i] = 0;
            }
        }
        else
        {
            int pos = topDict.fdSelectOffset;
            int format = readUnsignedByte(pos);
            pos++;
            // Format 0: one byte per glyph.
            if (format == 0)
            {
                checkRange(pos, glyphCount);
                for (i = 0; i < glyphCount; i++)
                    fdSelect[i] = readUnsignedByte(pos + i);
            }
            else if (format == 3)
            {
                // Format 3: a range count, the first glyph, then for each range a dict index and
                // the next range's first glyph, the last of which ends the table. Example: first
                // 0, then (0, 10) and (1, 25) with 25 glyphs puts glyphs 0..9 in dict 0 and 10..24
                // in dict 1.
                int nranges = readUnsignedShort(pos);
                pos += 2;
                int first = readUnsignedShort(pos);
                pos += 2;
                for (int r = 1; r <= nranges; r++)
                {
                    int fdindex = readUnsignedByte(pos);
                    pos++;
                    int nextfirst = readUnsignedShort(pos);
                    pos += 2;
                    // A range can't run backwards or past glyphCount, which keeps fdSelect[g] in
                    // bounds.
                    if (first > nextfirst || nextfirst > glyphCount)
                    {
                        throw new EndOfDataException();
                    }
                    for (int g = first; g < nextfirst; g++)
                    {
                        fdSelect[g] = fdindex;
                    }
                    first = nextfirst;
                }
            }
            else
            {
                for (i = 0; i < glyphCount; i++)
                {
                    fdSelect[i] = 0;
                }
            }
        }
    }

    /**
     * Builds a code-to-glyph-name table. Offsets 0 and 1 select predefined tables; otherwise a
     * custom table is read, and codes it doesn't set stay null.
     */
    private void readEncoding() throws EndOfDataException
    {
        if (topDict.encodingOffset == 0)
        {
            encodingNames = StandardEncodings.STANDARD;
            return;
        }
        if (topDict.encodingOffset == 1)
        {
            encodingNames = StandardEncodings.EXPERT;
            return;
        }

        encodingNames = new String[256];
        for (int i = 0; i < 256; i++)
        {
            encodingNames[i] = null;
        }

        int pos = topDict.encodingOffset;
        int format = readUnsignedByte(pos);
        pos++;
        // Format 0: a count, then one code per glyph starting at glyph 1; the count plus one is
        // capped at glyphCount so charset stays in range.
        if ((format & 0x7f) == 0)
        {
            int nCodes = readUnsignedByte(pos) + 1;
            pos++;
            if (nCodes > glyphCount)
                nCodes = glyphCount;
            for (int g = 1; g < nCodes; g++)
            {
                int code = readUnsignedByte(pos);
                pos++;
                encodingNames[code] = getString(charset[g]);
            }
        }
        else if ((format & 0x7f) == 1)
        {
            // Format 1: ranges of a first code and an extra count, so first 65 with count 2 names
            // codes 65, 66 and 67 from glyphs g, g + 1 and g + 2.
            int nRanges = readUnsignedByte(pos);
            pos++;
            int g = 1;
            for (int r = 0; r < nRanges; r++)
            {
                int first = readUnsignedByte(pos);
                pos++;
                int nLeft = readUnsignedByte(pos);
                pos++;
                for (int n = 0; n <= nLeft && g < glyphCount; n++)
                {
                    // Codes past 255 are skipped but still use up a glyph.
                    if (first < 256)
                    {
                        encodingNames[first] = getString(charset[g]);
                    }
                    g++;
                    first++;
                }
            }
        }

        // High bit of the format: supplements follow, each a code and a string ID, and they can
        // rename codes already set.
        if ((format & 0x80) != 0)
        {
            int nSups = readUnsignedByte(pos);
            pos++;
            for (int i = 0; i < nSups; i++)
            {
                int code = readUnsignedByte(pos);
                pos++;
                int nameIndex = readUnsignedShort(pos);
                pos += 2;
                encodingNames[code] = getString(nameIndex);
            }
        }
    }

    /**
     * Fills charset with a string ID per glyph. Offsets 0, 1 and 2 copy predefined arrays, cut or
     * zero-padded to glyphCount. Custom formats list glyphs from 1, so glyph 0 keeps ID 0, and an
     * unknown format leaves every ID 0.
     */
    private void readCharset() throws EndOfDataException
    {
        charset = new int[glyphCount];
        int g;

        if (topDict.charsetOffset == 0)
        {
            charset = Arrays.copyOf(StandardEncodings.ISO_ADOBE, glyphCount);
            return;
        }

        if (topDict.charsetOffset == 1)
        {
            charset = Arrays.copyOf(StandardEncodings.EXPERT_CHARSET, glyphCount);
            return;
        }

        if (topDict.charsetOffset == 2)
        {
            charset = Arrays.copyOf(StandardEncodings.EXPERT_SUBSET, glyphCount);
            return;
        }

        for (g = 0; g < glyphCount; g++)
        {
            charset[g] = 0;
        }

        int pos = topDict.charsetOffset;
        int format = readUnsignedByte(pos);
        pos++;

        // Format 0: one two-byte ID per glyph.
        if (format == 0)
        {
            for (g = 1; g < glyphCount; g++)
            {
                charset[g] = readUnsignedShort(pos);
                pos += 2;
            }
        }
        else if (format == 1)
        {
            // Format 1: ranges of a first ID and a one-byte extra count; first 100 with count 3
            // gives glyphs g..g + 3 the IDs 100..103.
            g = 1;
            while (g < glyphCount)
            {
                int first = readUnsignedShort(pos);
                pos += 2;
                int nLeft = readUnsignedByte(pos);
                pos++;
                for (int i = 0; i <= nLeft && g < glyphCount; i++)
                {
                    charset[g] = first;
                    g++;
                    first++;
                }
            }
        }
        else if (format == 2)
        {
            // Format 2: same as format 1 but with a two-byte count.
            g = 1;
            while (g < glyphCount)
            {
                int first = readUnsignedShort(pos);
                pos += 2;
                int nLeft = readUnsignedShort(pos);
                pos += 2;
                for (int i = 0; i <= nLeft && g < glyphCount; i++)
                {
                    charset[g] = first;
                    g++;
                    first++;
                }
            }
        }
    }

    /**
     * Reads an INDEX header at start: a two-byte count and, for a non-empty index, a one-byte
     * offSize of 1 to 4 followed by count + 1 offsets.
     */
    private CffIndex readIndex(int start) throws EndOfDataException
    {
        CffIndex index = new CffIndex();
        index.offset = start;
        index.count = readUnsignedShort(start);
        // An empty index is just its count; its data starts and ends right after it.
        if (index.count == 0)
        {
            index.offSize = 0;
            index.end = start + 2;
            index.dataStart = start + 2;
        }
        else
        {
            index.offSize = readUnsignedByte(start + 2);
            if (index.offSize < 1 || index.offSize > 4)
            {
                throw new EndOfDataException();
            }
            // dataStart is the byte before the first data byte, since stored offsets start at 1.
            // Example: count 2 with offSize 1 puts the offsets at start + 3..5, the data at start
            // + 6, and dataStart at start + 5.
            index.dataStart = start + 3 + (index.count + 1) * index.offSize - 1;
            if (index.dataStart < 0 || index.dataStart >= limit)
            {
                throw new EndOfDataException();
            }
            // The last offset marks the end of the data, which is also where the next structure
            // begins.
            index.end = index.dataStart + readUnsigned(
                start + 3 + index.count * index.offSize,
                index.offSize);
            if (index.end < index.dataStart || index.end > limit)
            {
                throw new EndOfDataException();
            }
        }
        return index;
    }

    /**
     * String IDs below 391 come from the built-in table; higher IDs index the font's string index,
     * so ID 400 reads entry 9.
     */
    private String getString(int sid) throws EndOfDataException
    {
        if (sid < 391)
        {
            return StandardEncodings.STRINGS[sid];
        }
        return readRangeText(readIndexRange(stringIndex, sid - 391));
    }

    /**
     * Name from the first name-index entry, read during load.
     */
    public String getFontName()
    {
        return fontName;
    }

    /**
     * Builds a string from range.limit bytes starting at range.offset, appending one readByte
     * result per byte.
     */
    String readRangeText(ByteRange range) throws EndOfDataException
    {
        StringBuffer sb = new StringBuffer(range.limit);
        for (int i = 0; i < range.limit; i++)
        {
            sb.append(readByte(range.offset + i));
        }
        return sb.toString();
    }

    /**
     * Decodes one glyph into glyphPaths. Local subrs come from the glyph's font dict when fdSelect
     * exists, otherwise from dict 0, and any failure there gives an empty index. Out-of-range
     * glyphs are ignored, and the glyph is marked loaded even when its charstring range can't be
     * read, which leaves its path unset.
     */
    @Override
    public void loadGlyph(int glyph)
    {
        if (glyph < 0 || glyph >= glyphCount)
        {
            return;
        }

        CffIndex localSubrs;
        try
        {
            if (fdSelect != null)
            {
                int fd = fdSelect[glyph];
                // A dict index beyond fdInfos is rejected, and the catch then uses an empty local
                // subr index.
                if (fd < 0 || fd >= fdInfos.length)
                {
                    throw new EndOfDataException();
                }
                // A zero subrs offset means no local subrs, so an empty index is used instead.
                if (fdInfos[fd].subrsOffset != 0)
                    localSubrs = readIndex(fdInfos[fd].subrsOffset);
                else
                    localSubrs = new CffIndex();
            }
            else
            {
                if (fdInfos[0].subrsOffset != 0)
                    localSubrs = readIndex(fdInfos[0].subrsOffset);
                else
                    localSubrs = new CffIndex();
            }
        }
        catch (EndOfDataException ex)
        {
            localSubrs = new CffIndex();
        }

        try
        {
            ByteRange charRange = readIndexRange(charStringsIndex, glyph);
            // newGlyph true gives fresh interpreter state and a new Path, or null if nothing is
            // drawn.
            Path p = buildPath(charRange.offset, charRange.limit, localSubrs, true, false, null, 0, 0);
            glyphPaths[glyph] = p;
        }
        catch (EndOfDataException ex)
        {
        }
        glyphLoaded[glyph] = true;
    }

    public String[] getEncoding()
    {
        return encodingNames;
    }

    /**
     * Sets up per-glyph names, a lookup from charset string ID to glyph index, and empty path and
     * loaded caches. Names start at glyph 1, so glyphNames[0] stays null, as does any name that
     * can't be read. The lookup has length max(255, largest ID) + 1, e.g. 401 when the largest ID
     * is 400; unmapped IDs give 0, and when two glyphs share an ID the later one wins. Calling it
     * again clears the path caches.
     */
    public void initGlyphArrays()
    {
        glyphNames = new String[glyphCount];
        for (int i = 1; i < glyphCount; i++)
        {
            try
            {
                glyphNames[i] = getString(charset[i]);
            }

            catch (EndOfDataException ex) { }
        }

        int maxUnicode = 255;

        for (int i = 1; i < glyphCount; i++)
        {
            if (charset[i] > maxUnicode)
                maxUnicode = charset[i];
        }

        maxUnicode++;
        glyphIndexMap = new int[maxUnicode];

        for (int i = 1; i < glyphCount; i++)
        {
            glyphIndexMap[charset[i]] = i;
        }

        glyphPaths = new Path[glyphCount];
        glyphLoaded = new boolean[glyphCount];
    }

    /**
     * Maps a code in the standard encoding to a glyph index by name: the code's standard name is
     * compared with each glyph's charset name in order, and the first match wins. Codes outside
     * the table, no match or a string read failure return -1. It needs glyphNames from
     * initGlyphArrays for the glyph count.
     */
    public int findCharsetIndex(int stringIndex)
    {
        if (stringIndex < 0 || stringIndex >= StandardEncodings.STANDARD.length)
        {
            return -1;
        }
        String name = StandardEncodings.STANDARD[stringIndex];

        try
        {
            for (int i = 0; i < glyphNames.length; i++)
            {
                if (name.compareTo(getString(charset[i])) == 0)
                    return i;
            }
        }

        catch (EndOfDataException ex) { }
        return -1;
    }
}
