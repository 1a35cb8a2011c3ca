package text.lex;

import java.io.IOException;
import java.io.PrintStream;
import text.token.Token;

/**
 * Every field below is instance state shared by nextToken and the matchers it calls, so one
 * instance lexes one stream at a time; reset swaps in another stream and goes back to
 * initialLexState.
 */
public class Lexer implements TokenConstants {
    /**
     * Each charSet table is a 256-bit set held in four longs and read as table[loGroup] & loBit,
     * where loGroup is the character's low byte shifted right by 6 and loBit is 1L shifted by the
     * low six bits; the inMask helpers choose which table applies from the character's high byte.
     */
    static final long[] charSetB2 = {
        0x100000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetC = {
        0x100000000000L, 0x1000L, 0x0L, 0x0L
    };
    static final long[] charSetD = {
        0x200000000L, 0x2L, 0x0L, 0x0L
    };
    static final long[] charSetF = {
        0x4000000000000L, 0x40000L, 0x0L, 0x0L
    };
    static final long[] charSetG = {
        0x2000000000L, 0x20L, 0x0L, 0x0L
    };
    static final long[] charSetH = {
        0x400000000000L, 0x4000L, 0x0L, 0x0L
    };
    static final long[] charSetI = {
        0x8000000000L, 0x80L, 0x0L, 0x0L
    };
    static final long[] charSetJ = {
        0x8000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetK = {
        0x8L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetL = {
        0x10000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetM = {
        0x80000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetN = {
        0x20L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetO = {
        0x8000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetP = {
        0x2000000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetQ = {
        0x1000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetR = {
        0x2000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetS = {
        0x800L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetT = {
        0x4000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetU = {
        0x1L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetV = {
        0x200000000000L, 0x2000L, 0x0L, 0x0L
    };
    static final long[] charSetW = {
        0x1000000000L, 0x10L, 0x0L, 0x0L
    };
    static final long[] charSetX = {
        0x200000000000000L, 0x2000000L, 0x0L, 0x0L
    };
    static final long[] charSetY = {
        0x10000000000L, 0x100L, 0x0L, 0x0L
    };
    static final long[] charSetZ = {
        0x8000000000000L, 0x80000L, 0x0L, 0x0L
    };
    static final long[] charSetUpA = {
        0x10L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpB = {
        0x0L, 0x0L, 0x0L, 0x2000000000L
    };
    static final long[] charSetUpC = {
        0x20000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpD = {
        0x0L, 0x0L, 0x0L, 0x8000000000000000L
    };
    static final long[] charSetUpE = {
        0x0L, 0x100L, 0x0L, 0x0L
    };
    static final long[] charSetUpF = {
        0x400L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpG = {
        0x4000000L, 0x0L, 0x0L, 0x0L
    };
    /**
     * Unlike the other tables, charSetUpH is indexed by the high byte: the default branches of
     * inMaskUpG, inMaskUpR, inMaskUpS and inMaskLoAh test charSetUpH[hiGroup] & hiBit, so it
     * decides membership for every high byte that has no case of its own, whatever the low byte
     * is.
     */
    static final long[] charSetUpH = {
        0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0x7fffffffffffffffL
    };
    /**
     * Read only when the high byte is 0, which in the matchers means codes 128 to 255; their low
     * byte is at least 128, so loGroup is 2 or 3 and the first two words are never consulted.
     */
    static final long[] charSetUpI = {
        0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    static final long[] charSetUpJ = {
        0x45f7decff801fffaL, 0xfffffffffdf7decfL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    static final long[] charSetUpK = {
        0x3fe0000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpL = {
        0x8000000000000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpM = {
        0x1000000000000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpN = {
        0x4L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpO = {
        0x800000000000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpP = {
        0x7fffffe03ff0000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpQ = {
        0x2000000000000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetUpR = {
        0x400000000L, 0x4L, 0x0L, 0x0L
    };
    static final long[] charSetUpS = {
        0x20000000000000L, 0x200000L, 0x0L, 0x0L
    };
    static final long[] charSetUpT = {
        0xffffffffffffdfffL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    static final long[] charSetUpU = {
        0xdfffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    static final long[] charSetUpV = {
        0x800000000L, 0x8L, 0x0L, 0x0L
    };
    static final long[] charSetUpW = {
        0x80000000000L, 0x800L, 0x0L, 0x0L
    };
    static final long[] charSetUpX = {
        0x10000000000000L, 0x100000L, 0x0L, 0x0L
    };
    static final long[] charSetUpY = {
        0x80000000000000L, 0x800000L, 0x0L, 0x0L
    };
    static final long[] charSetUpZ = {
        0x20000000000L, 0x200L, 0x0L, 0x0L
    };
    static final long[] charSetLoAa = {
        0x800000000000L, 0x8000L, 0x0L, 0x0L
    };
    static final long[] charSetLoAb = {
        0x40000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetLoAc = {
        0x2800L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetLoAd = {
        0x3ff0000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetLoAe = {
        0x70000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetLoAf = {
        0x10000000L, 0x0L, 0x0L, 0x0L
    };
    static final long[] charSetLoAg = {
        0x1000000000000L, 0x10000L, 0x0L, 0x0L
    };
    static final long[] charSetLoAh = {
        0xfffffffffffffffbL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * Flat list of follow-on states addressed by inclusive index ranges: (0, 2) gives 121, 122 and
     * 131, (16, 32) gives the seventeen states opened by '[', (33, 35) gives 137, 138 and 142, and
     * (40, 41) gives 3 and 4 for matchStringBody.
     */
    static final int[] stateTargets = {
        121, 122, 131, 122, 123, 125, 130, 129, 124, 125,
        130, 129, 132, 125, 130, 129, 53, 57, 62, 66,
        68, 70, 72, 78, 83, 88, 94, 102, 106, 112,
        119, 133, 134, 137, 138, 142, 55, 56, 127, 128,
        3, 4,
    };
    /**
     * Fixed image per kind, indexed by matchedKind; buildToken uses a non-null entry as it is and
     * otherwise takes the text from reader.getImage(). The 73 entries cover kinds 0 to 72, and
     * only kind 0, the token made at end of input, and kind 1 have fixed text.
     */
    public static final String[] tokenImages = {
        "", "\n",
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null,
    };
    /**
     * Indexed by lexState, in the same order as the switch in nextToken, so a 5 in nextLexStates
     * means WithinString.
     */
    public static final String[] lexStateNames = {
        "DEFAULT",
        "WithinDBNum",
        "ForceSpace",
        "FillChar",
        "WithinChar",
        "WithinString",
    };
    /**
     * Lexical state to enter after a match of each kind, where -1 means stay. Kind 20 enters
     * WithinDBNum, 63 ForceSpace, 65 FillChar, 67 WithinChar and 69 WithinString, while 21, 64,
     * 66, 68 and 72 return to DEFAULT.
     */
    public static final int[] nextLexStates = {
        -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, 1, 0, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, 2,
        0, 3, 0, 4, 0, 5, -1, -1,
        0,
    };
    /**
     * Kinds that nextToken returns as regular tokens, one bit per kind at word kind >> 6, bit kind
     * & 63. Kind 34 is word 0, bit 34, which is set, so a kind-34 match goes to the caller; word 1
     * is zero, so no kind from 64 up is returned this way.
     */
    static final long[] acceptMaskA = {
        0x4002003fff8007ffL, 0x0L
    };
    /**
     * Kinds consumed without being returned, after which nextToken starts a fresh token. Kind 20
     * is set here (word 0, bit 20) but not in acceptMaskC, so it leaves no token at all and only
     * switches to WithinDBNum. Kinds 70 and 71 (word 1, bits 6 and 7) are in neither this mask nor
     * acceptMaskA, so they take the merge path.
     */
    static final long[] acceptMaskB = {
        0x80007fc00071f800L, 0x13fL
    };
    /**
     * Subset of acceptMaskB whose matches are still built and chained as special tokens. Word 1
     * sets bits 0, 2, 4 and 8, which are kinds 64, 66, 68 and 72: the single character read in
     * ForceSpace, FillChar or WithinChar, and the closing match of WithinString.
     */
    static final long[] acceptMaskC = {
        0x7fc00061f800L, 0x115L
    };
    static final long[] acceptMaskD = {
        0x0L, 0xc0L
    };
    /**
     * Kind of the best match so far. Integer.MAX_VALUE means none, and nextToken treats that as a
     * lexical error.
     */
    int matchedKind;
    /**
     * Text gathered for kinds 21, 71 and 72 across consecutive matches; nextToken sets it to null
     * at each token start, and setTokenImage or trimQuotes create it on first use.
     */
    StringBuffer stringBuf;
    /**
     * Count of characters from earlier merged matches that are not yet copied into stringBuf;
     * trimQuotes adds to it, and the copies in setTokenImage and trimQuotes consume it.
     */
    int tokenStart;
    /**
     * Length of the latest match, curLength + 1, set just before its characters are counted for a
     * copy into stringBuf.
     */
    int matchLength;
    /**
     * The matchers overwrite this as they read ahead, so after one returns it holds the last
     * character read, which may lie past the end of the match.
     */
    protected char curChar;
    /**
     * Write index into stateStack for the next step's states; each matcher starts it at its half
     * size (144, 6 or 2) so the first pushes land in the upper half.
     */
    int stateCount;
    /**
     * Step counter compared with seenGeneration, raised once per character by every matcher and
     * rewound by resetSeen before it can reach Integer.MAX_VALUE.
     */
    int generation;
    /**
     * Zero-based index of the last character of the best match, so the match spans curLength + 1
     * characters.
     */
    int curLength;
    public PrintStream debugStream = System.out;
    /**
     * Per state, the generation in which it was last queued; 144 entries cover the states of
     * matchMainDfa, the largest machine here.
     */
    private final int[] seenGeneration = new int[144];
    /**
     * Two halves of 144 slots: the states active for the current character are read from one half
     * while the states for the next character are written into the other, and the halves trade
     * roles at each step.
     */
    private final int[] stateStack = new int[144 * 2];
    /**
     * Current lexical state, used by the dispatch in nextToken and updated from nextLexStates
     * after a match.
     */
    int lexState = 0;
    int initialLexState = 0;
    protected CharStream reader;
    /**
     * resetSeen is not called here: seenGeneration starts all zero and generation at 0, and every
     * matcher raises generation before its first push, so no state looks already queued.
     */
    public Lexer(CharStream reader) {
this.reader = reader;
    }
    /**
     * Every inMask helper receives (hi, hiGroup, loGroup, hiBit, loBit) in that order, whatever
     * its parameter names say, so index holds loGroup and mask holds loBit. A helper with a single
     * case answers true only for characters with that high byte whose low byte is set in its
     * table.
     */
    private static final boolean inMaskUpA(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 138:
            found = (charSetUpC[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Used only by state 39 of matchMainDfa, for high byte 180.
     */
    private static final boolean inMaskUpB(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 180:
            found = (charSetUpD[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Used only by state 41 of matchMainDfa, where it completes kind 33.
     */
    private static final boolean inMaskUpC(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 83:
            found = (charSetUpE[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpD(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 78:
            found = (charSetS[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpE(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 78:
            found = (charSetUpF[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpF(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpG[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Three-way test: high byte 0 uses charSetUpI, high byte 255 uses charSetUpJ, and any other
     * high byte is judged as a whole by charSetUpH, with the low byte ignored.
     */
    private static final boolean inMaskUpG(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 0:
            found = (charSetUpI[index] & mask) != 0L;
            break;
        case 255:
            found = (charSetUpJ[index] & mask) != 0L;
            break;
        default:
            found = (charSetUpH[group] & lowMask) != 0L;
            break;
        }
        return found;
    }
    /**
     * Shared by state 47 of matchMainDfa (kind 62) and state 0 of matchAltDfa, so editing
     * charSetUpK changes both.
     */
    private static final boolean inMaskUpH(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpK[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpI(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpL[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpJ(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpM[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Shared by matchStringBody for kinds 71 and 72 and by the kind-69 tests of matchMainDfa, all
     * through charSetUpN.
     */
    private static final boolean inMaskUpK(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpN[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpL(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpO[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpM(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpA[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpN(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpP[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Shared by every state that closes a bracketed kind (56, 65, 67, 69, 71, 77, 82 and so on up
     * to 129) and by state 1 of matchAltDfa, so editing charSetUpQ changes all of them at once.
     */
    private static final boolean inMaskUpO(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpQ[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpP(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpR[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpQ(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpS[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Same three-way shape as inMaskUpG, with charSetUpT for high byte 255; used by state 63 to
     * open the loop of 64 and 65.
     */
    private static final boolean inMaskUpR(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 0:
            found = (charSetUpI[index] & mask) != 0L;
            break;
        case 255:
            found = (charSetUpT[index] & mask) != 0L;
            break;
        default:
            found = (charSetUpH[group] & lowMask) != 0L;
            break;
        }
        return found;
    }
    /**
     * Same three-way shape again, with charSetUpU for high byte 255; used by the self-loop of
     * state 64.
     */
    private static final boolean inMaskUpS(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 0:
            found = (charSetUpI[index] & mask) != 0L;
            break;
        case 255:
            found = (charSetUpU[index] & mask) != 0L;
            break;
        default:
            found = (charSetUpH[group] & lowMask) != 0L;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpT(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpV[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpU(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpW[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpV(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpX[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpW(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpY[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpX(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpZ[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpY(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAa[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskUpZ(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAb[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Records a match of the given kind ending at zero-based index length and returns length + 1,
     * the count of characters read. matchLineStart passes 0, so a lone newline is a one-character
     * kind-1 match with nothing to push back.
     */
    private final int recordMatch(int length, int kind) {
        this.matchedKind = kind;
        this.curLength = length;
        return length + 1;
    }
    /**
     * Queues state for the next step unless it was already queued in this generation, which stops
     * self-looping states such as 27 or 128 from piling up copies when several active states lead
     * to them.
     */
    private final void pushStateIfNew(int state) {
        if (seenGeneration[state] != generation) {
            stateStack[stateCount++] = state;
            seenGeneration[state] = generation;
        }
    }
    /**
     * Used only by the start state for kind 2, for high byte 255.
     */
    private static final boolean inMaskLoA(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetB2[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Reads the same table as inMaskUpA but for high byte 255, so charSetUpC serves two different
     * high bytes; used by state 120.
     */
    private static final boolean inMaskLoAa(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpC[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoAb(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAc[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoAc(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAd[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoAd(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetUpF[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoAe(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAe[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoAf(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAf[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoAg(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetLoAg[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Three-way test used only by matchStringBody to decide kind 70 for characters from 128 up.
     */
    private static final boolean inMaskLoAh(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 0:
            found = (charSetUpI[index] & mask) != 0L;
            break;
        case 255:
            found = (charSetLoAh[index] & mask) != 0L;
            break;
        default:
            found = (charSetUpH[group] & lowMask) != 0L;
            break;
        }
        return found;
    }
    /**
     * Copies stateTargets[from] through stateTargets[to], both inclusive, with no seen check, so a
     * target already queued in this step is queued again. The do-while always runs once, so from
     * must not exceed to.
     */
    private final void pushStateRange(int from, int to) {
        do {
            stateStack[stateCount++] = stateTargets[from];
        } while(from++ != to);
    }
    private static final boolean inMaskLoB(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetC[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Queues two states with the seen check, as used by the self-loops that offer both continue
     * and close, such as 55 with 56 and 64 with 65.
     */
    private final void pushStatePair(int first, int second) {
        pushStateIfNew(first);
        pushStateIfNew(second);
    }
    private static final boolean inMaskLoC(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetD[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Same inclusive index range as pushStateRange, but each target goes through pushStateIfNew;
     * (3, 7) queues 122, 123, 125, 130 and 129, skipping any already queued in this step.
     */
    private final void pushStateRangeUnique(int from, int to) {
        do {
            pushStateIfNew(stateTargets[from]);
        } while(from++ != to);
    }
    private static final boolean inMaskLoD(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetF[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Entry point for DEFAULT: a newline alone is kind 1 of length 1 and the machine does not run;
     * any other first character starts matchMainDfa in state 0 with nothing counted yet.
     */
    private final int matchLineStart() {
        int len;
        switch(curChar) {
        case 10:
            len = recordMatch(0, 1); break;
        default:
            len = matchMainDfa(0, 0); break;
        }
        return len;
    }
    private static final boolean inMaskLoE(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetG[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Entry point for WithinString despite its name: it starts matchStringBody in state 0.
     */
    private final int matchDefault() {
        return matchStringBody(0, 0);
    }
    // Runs the state machine of the default lexical state and returns the number of characters read.
    private final int matchMainDfa(int startState, int length) {
        int minKind;
        // The start state sits alone in slot 0 of the lower half, bounded by base 0 and top 1,
        // while stateCount 144 sends the first pushes to the upper half.
        stateCount = 144;
        stateStack[0] = startState;
        // minKind gathers the lowest kind accepted by any active state for the current character,
        // which is how a lower number wins when two kinds end at the same length.
        minKind = Integer.MAX_VALUE;
        int base = 0;
        int top = base + 1;
        for(;;) {
            // A fresh generation per character lets pushStateIfNew tell states queued in this step
            // from those queued earlier; the rewind keeps the counter from wrapping.
            if (++generation == Integer.MAX_VALUE) resetSeen();
            // Codes 0 to 63 are tested against one mask word in which bit n stands for code n.
            // Each case pops one active state, checks the character, and records a kind, queues
            // follow-on states, or does both.
            if (curChar < 64) {
                long bit = 1L << curChar;
                do {
                    switch(stateStack[--top]) {
                    // Start state, first chain: one class records kind 38, another kind 62, and
                    // '"', '*', ':' and space record kinds 69, 65, 34 and 15.
                    case 0:
                        if ((0xf801fbfaffffffffL & bit) != 0L) {
                            if (minKind > 38) minKind = 38;
                        } else if ((0x3fe000000000000L & bit) != 0L) {
                            if (minKind > 62) minKind = 62;
                        } else if (curChar == 34) {
                            if (minKind > 69) minKind = 69;
                        } else if (curChar == 42) {
                            if (minKind > 65) minKind = 65;
                        } else if (curChar == ':') {
                            if (minKind > 34) minKind = 34;
                        } else if (curChar == 32) {
                            if (minKind > 15) minKind = 15;
                        }
                        // Second chain, independent of the first, for the single punctuation kinds
                        // 4 to 14; one character can record a kind in each chain, and minKind
                        // keeps the lower.
                        if (curChar == '.') {
                            if (minKind > 14) minKind = 14;
                        } else if (curChar == '+') {
                            if (minKind > 13) minKind = 13;
                        } else if (curChar == '-') {
                            if (minKind > 12) minKind = 12;
                        } else if (curChar == ',') {
                            if (minKind > 11) minKind = 11;
                        } else if (curChar == '/') {
                            if (minKind > 9) minKind = 9;
                        } else if (curChar == '%') {
                            if (minKind > 8) minKind = 8;
                        } else if (curChar == '0') {
                            if (minKind > 6) minKind = 6;
                        } else if (curChar == '#') {
                            if (minKind > 5) minKind = 5;
                        } else if (curChar == ';') {
                            if (minKind > 4) minKind = 4;
                        } else if (curChar == '?') {
                            if (minKind > 7) minKind = 7;
                        }
                        break;
                    case 15:
                        if (curChar == ';' && minKind > 4) minKind = 4;
                        break;
                    case 16:
                        if (curChar == '#' && minKind > 5) minKind = 5;
                        break;
                    case 17:
                        if (curChar == '0' && minKind > 6) minKind = 6;
                        break;
                    case 18:
                        if (curChar == '?' && minKind > 7) minKind = 7;
                        break;
                    case 19:
                        if (curChar == '%' && minKind > 8) minKind = 8;
                        break;
                    case 20:
                        if (curChar == '/' && minKind > 9) minKind = 9;
                        break;
                    case 22:
                        if (curChar == ',' && minKind > 11) minKind = 11;
                        break;
                    case 23:
                        if (curChar == '-' && minKind > 12) minKind = 12;
                        break;
                    case 24:
                        if (curChar == '+' && minKind > 13) minKind = 13;
                        break;
                    case 25:
                        if (curChar == '.' && minKind > 14) minKind = 14;
                        break;
                    case 26:
                        if (curChar == ' ' && minKind > 15) minKind = 15;
                        break;
                    // States 39 and 38, reached only with wide characters, lead here; a '/' then
                    // moves on to 36, and the wide chain 36, 35, 34 finishes kind 33.
                    case 37:
                        if (curChar == '/') stateStack[stateCount++] = 36;
                        break;
                    case 45:
                        if (curChar == ':' && minKind > 34) minKind = 34;
                        break;
                    case 46:
                        if ((0xf801fbfaffffffffL & bit) != 0L && minKind > 38) minKind = 38;
                        break;
                    case 47:
                        if ((0x3fe000000000000L & bit) != 0L && minKind > 62) minKind = 62;
                        break;
                    case 49:
                        if (curChar == 42 && minKind > 65) minKind = 65;
                        break;
                    case 51:
                        if (curChar == '"' && minKind > 69) minKind = 69;
                        break;
                    // Bracketed form opened by '[': '$' leads to 54, a following '-' to the loop
                    // of 55 and 56, and 56 closes kind 16 on ']'.
                    case 53:
                        if (curChar == '$') stateStack[stateCount++] = 54;
                        break;
                    case 54:
                        if (curChar == '-') pushStatePair(55, 56);
                        break;
                    case 55:
                        if ((0x3ff000000000000L & bit) != 0L) pushStatePair(55, 56);
                        break;
                    // After '$', state 63 takes one character outside its excluded set and opens
                    // the loop of 64 and 65; below code 64, state 64 continues on any character,
                    // and 65 closes kind 22 on ']'.
                    case 62:
                        if (curChar == '$') stateStack[stateCount++] = 63;
                        break;
                    case 63:
                        if ((~0x200000000000L & bit) != 0L) pushStatePair(64, 65);
                        break;
                    case 64:
                        pushStatePair(64, 65);
                        break;
                    // Three openings of the numeric part that uses stateTargets 0 to 2: 119 with
                    // 120 need '>' then '=', 134 needs '<' followed by '>' (state 135) or '='
                    // (state 120), and 133 needs one character of its small class.
                    case 119:
                        if (curChar == '>') pushStateIfNew(120);
                        break;
                    case 120:
                        if (curChar == '=') pushStateRangeUnique(0, 2);
                        break;
                    // 121 takes one character of its class and fans out to 122 and 131. 122 loops
                    // on its class and offers 123 ('.'), 125 ('*'), 130, and 129, which closes
                    // kind 49 on ']'; 123 with 124 do the same after a '.', and 131 with 132 cover
                    // a number that starts with '.'.
                    case 121:
                        if ((0x280000000000L & bit) != 0L) pushStatePair(122, 131);
                        break;
                    case 122:
                        if ((0x3ff000000000000L & bit) != 0L) pushStateRangeUnique(3, 7);
                        break;
                    case 123:
                        if (curChar == '.') pushStateRangeUnique(8, 11);
                        break;
                    case 124:
                        if ((0x3ff000000000000L & bit) != 0L) pushStateRangeUnique(8, 11);
                        break;
                    case 125:
                        // Two '*' characters (states 125 then 126) lead to 127 and 128, the
                        // trailing part that 128 loops on until 129 closes the match.
                        if (curChar == '*') stateStack[stateCount++] = 126;
                        break;
                    case 126:
                        if (curChar == '*') pushStatePair(127, 128);
                        break;
                    case 127:
                        if ((0x280000000000L & bit) != 0L) pushStateIfNew(128);
                        break;
                    case 128:
                        if ((0x3ff000000000000L & bit) != 0L) pushStatePair(128, 129);
                        break;
                    case 131:
                        if (curChar == '.') pushStateIfNew(132);
                        break;
                    case 132:
                        if ((0x3ff000000000000L & bit) != 0L) pushStateRangeUnique(12, 15);
                        break;
                    case 133:
                        if ((0x7000000000000000L & bit) != 0L) pushStateRangeUnique(0, 2);
                        break;
                    case 134:
                        if (curChar == '<') pushStatePair(135, 120);
                        break;
                    case 135:
                        if (curChar == '>') pushStateRangeUnique(0, 2);
                        break;
                    // After a kind-28 character, states 138 to 141 and 142 to 143 extend the match
                    // through a '/' to kinds 31 and 32.
                    case 139:
                        if (curChar == '/') stateStack[stateCount++] = 140;
                        break;
                    case 142:
                        if (curChar == '/') stateStack[stateCount++] = 143;
                        break;
                    }
                } while(top != base);
            } else if (curChar < 128) {
                // Codes 64 to 127 reuse one mask word, with bit n standing for code 64 + n, which
                // is why the shift is curChar & 077.
                long bit = 1L << (curChar & 077);
                do {
                    switch(stateStack[--top]) {
                    // Start state for codes 64 to 127: each class in the first chain records its
                    // kind and, for kinds 23 to 29, queues its self-looping state (27 to 32), so a
                    // run of such characters stays one token; '[' queues all seventeen bracketed
                    // forms.
                    case 0:
                        if ((0xfdf7decf45f7decfL & bit) != 0L) {
                            if (minKind > 38) minKind = 38;
                        } else if ((0x2000000020L & bit) != 0L) {
                            if (minKind > 29) minKind = 29;
                            pushStateIfNew(32);
                        } else if ((0x8000000080000L & bit) != 0L) {
                            if (minKind > 27) minKind = 27;
                            pushStateIfNew(31);
                        } else if ((0x10000000100L & bit) != 0L) {
                            if (minKind > 26) minKind = 26;
                            pushStateIfNew(30);
                        } else if ((0x200000002000000L & bit) != 0L) {
                            if (minKind > 25) minKind = 25;
                            pushStateIfNew(29);
                        } else if ((0x1000000010L & bit) != 0L) {
                            if (minKind > 24) minKind = 24;
                            pushStateIfNew(28);
                        } else if ((0x200000002000L & bit) != 0L) {
                            if (minKind > 23) minKind = 23;
                            pushStateIfNew(27);
                        } else if (curChar == '[') {
                            pushStateRangeUnique(16, 32);
                        } else if (curChar == '\\') {
                            if (minKind > 67) minKind = 67;
                        } else if (curChar == '_') {
                            if (minKind > 63) minKind = 63;
                        }
                        // Second chain, independent of the first: kind 28 also opens 137, 138 and
                        // 142, kind 30 queues its loop state 33, and 'E' and '@' record kinds 10
                        // and 2 directly.
                        if ((0x200000002L & bit) != 0L) {
                            if (minKind > 28) minKind = 28;
                            pushStateRangeUnique(33, 35);
                        } else if ((0x8000000080L & bit) != 0L) {
                            if (minKind > 30) minKind = 30;
                            pushStateIfNew(33);
                        } else if (curChar == 'E') {
                            if (minKind > 10) minKind = 10;
                        } else if (curChar == '@') {
                            if (minKind > 2) minKind = 2;
                        }
                        // The kind-30 class also starts the chain 6, 5, 4, 3, 2, 1, where each
                        // state checks one class and state 1 records kind 3.
                        if ((0x8000000080L & bit) != 0L) stateStack[stateCount++] = 6;
                        break;
                    case 1:
                        if ((0x100000001000L & bit) != 0L && minKind > 3) minKind = 3;
                        break;
                    case 2:
                        if ((0x200000002L & bit) != 0L) stateStack[stateCount++] = 1;
                        break;
                    case 3:
                        if ((0x4000000040000L & bit) != 0L) stateStack[stateCount++] = 2;
                        break;
                    case 4:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 3;
                        break;
                    case 5:
                        if ((0x400000004000L & bit) != 0L) stateStack[stateCount++] = 4;
                        break;
                    case 6:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 5;
                        break;
                    case 7:
                        if ((0x8000000080L & bit) != 0L) stateStack[stateCount++] = 6;
                        break;
                    case 21:
                        if (curChar == 'E' && minKind > 10) minKind = 10;
                        break;
                    // States 27 to 33 re-queue themselves through pushStateIfNew, so each further
                    // character of the same class extends the match and records its kind again;
                    // three such characters leave curLength at 2.
                    case 27:
                        if ((0x200000002000L & bit) != 0L) {
                            if (minKind > 23) minKind = 23;
                            pushStateIfNew(27);
                        }
                        break;
                    case 28:
                        if ((0x1000000010L & bit) != 0L) {
                            if (minKind > 24) minKind = 24;
                            pushStateIfNew(28);
                        }
                        break;
                    case 29:
                        if ((0x200000002000000L & bit) != 0L) {
                            if (minKind > 25) minKind = 25;
                            pushStateIfNew(29);
                        }
                        break;
                    case 30:
                        if ((0x10000000100L & bit) != 0L) {
                            if (minKind > 26) minKind = 26;
                            pushStateIfNew(30);
                        }
                        break;
                    case 31:
                        if ((0x8000000080000L & bit) != 0L) {
                            if (minKind > 27) minKind = 27;
                            pushStateIfNew(31);
                        }
                        break;
                    case 32:
                        if ((0x2000000020L & bit) != 0L) {
                            if (minKind > 29) minKind = 29;
                            pushStateIfNew(32);
                        }
                        break;
                    case 33:
                        if ((0x8000000080L & bit) != 0L) {
                            if (minKind > 30) minKind = 30;
                            pushStateIfNew(33);
                        }
                        break;
                    case 46:
                        if ((0xfdf7decf45f7decfL & bit) != 0L && minKind > 38) minKind = 38;
                        break;
                    case 48:
                        if (curChar == '_' && minKind > 63) minKind = 63;
                        break;
                    case 50:
                        if (curChar == '\\' && minKind > 67) minKind = 67;
                        break;
                    case 52:
                        if (curChar == '[') pushStateRangeUnique(16, 32);
                        break;
                    // Body of the '$-' form: each class character queues 55 and 56 again, so the
                    // form either continues or closes on ']'.
                    case 55:
                        if ((0x7fffffeL & bit) != 0L) pushStateRange(36, 37);
                        break;
                    case 56:
                        if (curChar == ']' && minKind > 16) minKind = 16;
                        break;
                    // Chain 57 to 61 checks one class per character and records kind 20 at the
                    // fifth; kind 20 then switches the lexer into WithinDBNum.
                    case 57:
                        if ((0x1000000010L & bit) != 0L) stateStack[stateCount++] = 58;
                        break;
                    case 58:
                        if ((0x400000004L & bit) != 0L) stateStack[stateCount++] = 59;
                        break;
                    case 59:
                        if ((0x400000004000L & bit) != 0L) stateStack[stateCount++] = 60;
                        break;
                    case 60:
                        if ((0x20000000200000L & bit) != 0L) stateStack[stateCount++] = 61;
                        break;
                    case 61:
                        if ((0x200000002000L & bit) != 0L && minKind > 20) minKind = 20;
                        break;
                    case 63:
                        pushStatePair(64, 65);
                        break;
                    case 64:
                        if ((~0x20000000L & bit) != 0L) pushStatePair(64, 65);
                        break;
                    case 65:
                        if (curChar == ']' && minKind > 22) minKind = 22;
                        break;
                    case 66:
                        if ((0x10000000100L & bit) != 0L) pushStatePair(66, 67);
                        break;
                    case 67:
                        if (curChar == ']' && minKind > 35) minKind = 35;
                        break;
                    case 68:
                        if ((0x200000002000L & bit) != 0L) pushStatePair(68, 69);
                        break;
                    case 69:
                        if (curChar == ']' && minKind > 36) minKind = 36;
                        break;
                    case 70:
                        if ((0x8000000080000L & bit) != 0L) pushStatePair(70, 71);
                        break;
                    case 71:
                        if (curChar == ']' && minKind > 37) minKind = 37;
                        break;
                    // Chains 72 to 77, 78 to 82, 83 to 87, 88 to 93, 94 to 101, 102 to 105, 106 to
                    // 111 and 112 to 118 each spell a fixed sequence, one class per state, and
                    // close on ']' with kinds 39 to 46 in that order.
                    case 72:
                        if ((0x400000004L & bit) != 0L) stateStack[stateCount++] = 73;
                        break;
                    case 73:
                        if ((0x100000001000L & bit) != 0L) stateStack[stateCount++] = 74;
                        break;
                    case 74:
                        if ((0x200000002L & bit) != 0L) stateStack[stateCount++] = 75;
                        break;
                    case 75:
                        if ((0x800000008L & bit) != 0L) stateStack[stateCount++] = 76;
                        break;
                    case 76:
                        if ((0x80000000800L & bit) != 0L) stateStack[stateCount++] = 77;
                        break;
                    case 77:
                        if (curChar == ']' && minKind > 39) minKind = 39;
                        break;
                    case 78:
                        if ((0x400000004L & bit) != 0L) stateStack[stateCount++] = 79;
                        break;
                    case 79:
                        if ((0x100000001000L & bit) != 0L) stateStack[stateCount++] = 80;
                        break;
                    case 80:
                        if ((0x20000000200000L & bit) != 0L) stateStack[stateCount++] = 81;
                        break;
                    case 81:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 82;
                        break;
                    case 82:
                        if (curChar == ']' && minKind > 40) minKind = 40;
                        break;
                    case 83:
                        if ((0x800000008L & bit) != 0L) stateStack[stateCount++] = 84;
                        break;
                    case 84:
                        if ((0x200000002000000L & bit) != 0L) stateStack[stateCount++] = 85;
                        break;
                    case 85:
                        if ((0x200000002L & bit) != 0L) stateStack[stateCount++] = 86;
                        break;
                    case 86:
                        if ((0x400000004000L & bit) != 0L) stateStack[stateCount++] = 87;
                        break;
                    case 87:
                        if (curChar == ']' && minKind > 41) minKind = 41;
                        break;
                    case 88:
                        if ((0x8000000080L & bit) != 0L) stateStack[stateCount++] = 89;
                        break;
                    case 89:
                        if ((0x4000000040000L & bit) != 0L) stateStack[stateCount++] = 90;
                        break;
                    case 90:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 91;
                        break;
                    case 91:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 92;
                        break;
                    case 92:
                        if ((0x400000004000L & bit) != 0L) stateStack[stateCount++] = 93;
                        break;
                    case 93:
                        if (curChar == ']' && minKind > 42) minKind = 42;
                        break;
                    case 94:
                        if ((0x200000002000L & bit) != 0L) stateStack[stateCount++] = 95;
                        break;
                    case 95:
                        if ((0x200000002L & bit) != 0L) stateStack[stateCount++] = 96;
                        break;
                    case 96:
                        if ((0x8000000080L & bit) != 0L) stateStack[stateCount++] = 97;
                        break;
                    case 97:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 98;
                        break;
                    case 98:
                        if ((0x400000004000L & bit) != 0L) stateStack[stateCount++] = 99;
                        break;
                    case 99:
                        if ((0x10000000100000L & bit) != 0L) stateStack[stateCount++] = 100;
                        break;
                    case 100:
                        if ((0x200000002L & bit) != 0L) stateStack[stateCount++] = 101;
                        break;
                    case 101:
                        if (curChar == ']' && minKind > 43) minKind = 43;
                        break;
                    case 102:
                        if ((0x4000000040000L & bit) != 0L) stateStack[stateCount++] = 103;
                        break;
                    case 103:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 104;
                        break;
                    case 104:
                        if ((0x1000000010L & bit) != 0L) stateStack[stateCount++] = 105;
                        break;
                    case 105:
                        if (curChar == ']' && minKind > 44) minKind = 44;
                        break;
                    case 106:
                        if ((0x80000000800000L & bit) != 0L) stateStack[stateCount++] = 107;
                        break;
                    case 107:
                        if ((0x10000000100L & bit) != 0L) stateStack[stateCount++] = 108;
                        break;
                    case 108:
                        if ((0x20000000200L & bit) != 0L) stateStack[stateCount++] = 109;
                        break;
                    case 109:
                        if ((0x10000000100000L & bit) != 0L) stateStack[stateCount++] = 110;
                        break;
                    case 110:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 111;
                        break;
                    case 111:
                        if (curChar == ']' && minKind > 45) minKind = 45;
                        break;
                    case 112:
                        if ((0x200000002000000L & bit) != 0L) stateStack[stateCount++] = 113;
                        break;
                    case 113:
                        if ((0x2000000020L & bit) != 0L) stateStack[stateCount++] = 114;
                        break;
                    case 114:
                        if ((0x100000001000L & bit) != 0L) stateStack[stateCount++] = 115;
                        break;
                    case 115:
                        if ((0x100000001000L & bit) != 0L) stateStack[stateCount++] = 116;
                        break;
                    case 116:
                        if ((0x800000008000L & bit) != 0L) stateStack[stateCount++] = 117;
                        break;
                    case 117:
                        if ((0x80000000800000L & bit) != 0L) stateStack[stateCount++] = 118;
                        break;
                    case 118:
                        if (curChar == ']' && minKind > 46) minKind = 46;
                        break;
                    case 129:
                        if (curChar == ']' && minKind > 49) minKind = 49;
                        break;
                    case 130:
                        if ((0x2000000020L & bit) != 0L) pushStateRange(38, 39);
                        break;
                    case 136:
                        if ((0x200000002L & bit) != 0L) {
                            if (minKind > 28) minKind = 28;
                            pushStateRangeUnique(33, 35);
                        }
                        break;
                    // 137 re-queues itself, so a run of its class stays kind 28 and each character
                    // extends the match.
                    case 137:
                        if ((0x200000002L & bit) != 0L) {
                            if (minKind > 28) minKind = 28;
                            pushStateIfNew(137);
                        }
                        break;
                    case 138:
                        if ((0x200000002000L & bit) != 0L) stateStack[stateCount++] = 139;
                        break;
                    case 140:
                        if ((0x1000000010000L & bit) != 0L) stateStack[stateCount++] = 141;
                        break;
                    case 141:
                        if ((0x200000002000L & bit) != 0L && minKind > 31) minKind = 31;
                        break;
                    case 143:
                        if ((0x1000000010000L & bit) != 0L && minKind > 32) minKind = 32;
                        break;
                    }
                } while(top != base);
            } else {
                // Codes from 128 up are split into high and low bytes. For 0x4E2D, hi is 78,
                // hiGroup 1, hiBit 1L << 14, loGroup 0 and loBit 1L << 45, and each state asks an
                // inMask helper instead of testing a mask inline.
                int hi = curChar >> 8;
                int hiGroup = hi >> 6;
                long hiBit = 1L << (hi & 077);
                int loGroup = (curChar & 0xff) >> 6;
                long loBit = 1L << (curChar & 077);
                do {
                    switch(stateStack[--top]) {
                    // Wide start state: it tests the classes of the narrower branches through
                    // helpers, but not as an else chain, so one character may record several kinds
                    // and minKind keeps the lowest.
                    case 0:
                        if (inMaskLoA(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 2) minKind = 2;
                        if (inMaskLoG(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 13;
                        if (inMaskLoH(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 4) minKind = 4;
                        if (inMaskLoI(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 5) minKind = 5;
                        if (inMaskLoJ(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 6) minKind = 6;
                        if (inMaskLoK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 7) minKind = 7;
                        if (inMaskLoL(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 8) minKind = 8;
                        if (inMaskLoM(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 9) minKind = 9;
                        if (inMaskLoN(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 10) minKind = 10;
                        if (inMaskLoO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 11) minKind = 11;
                        if (inMaskLoP(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 12) minKind = 12;
                        if (inMaskLoQ(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 13) minKind = 13;
                        if (inMaskLoR(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 14) minKind = 14;
                        if (inMaskLoS(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 15) minKind = 15;
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 23) minKind = 23;
                            pushStateIfNew(27);
                        }
                        if (inMaskLoU(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 24) minKind = 24;
                            pushStateIfNew(28);
                        }
                        if (inMaskLoV(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 25) minKind = 25;
                            pushStateIfNew(29);
                        }
                        if (inMaskLoW(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 26) minKind = 26;
                            pushStateIfNew(30);
                        }
                        if (inMaskLoX(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 27) minKind = 27;
                            pushStateIfNew(31);
                        }
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 29) minKind = 29;
                            pushStateIfNew(32);
                        }
                        if (inMaskLoG(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 30) minKind = 30;
                            pushStateIfNew(33);
                        }
                        // 39 and 43 begin two wide chains, 39, 38, 37 and 43, 42, 41, both ending
                        // in kind 33; the first passes through a '/' and then states 36, 35 and
                        // 34.
                        if (inMaskUpA(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 39;
                        if (inMaskUpE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 43;
                        // Wide counterparts of the single-class kinds 34 to 69, each a separate
                        // test.
                        if (inMaskUpF(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 34) minKind = 34;
                        if (inMaskUpG(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 38) minKind = 38;
                        if (inMaskUpH(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 62) minKind = 62;
                        if (inMaskUpI(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 63) minKind = 63;
                        if (inMaskUpI(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 65) minKind = 65;
                        if (inMaskUpJ(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 67) minKind = 67;
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 69) minKind = 69;
                        // Same fan-out to the seventeen bracketed forms that '[' gives below code
                        // 128.
                        if (inMaskUpL(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(16, 32);
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 28) minKind = 28;
                            pushStateRangeUnique(33, 35);
                        }
                        break;
                    // Chain 13 to 8 mirrors the chain 6 to 1 for wide characters and also ends
                    // with kind 3.
                    case 8:
                        if (inMaskLoB(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 3) minKind = 3;
                        break;
                    case 9:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 8;
                        break;
                    case 10:
                        if (inMaskLoD(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 9;
                        break;
                    case 11:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 10;
                        break;
                    case 12:
                        if (inMaskLoF(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 11;
                        break;
                    case 13:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 12;
                        break;
                    case 14:
                        if (inMaskLoG(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 13;
                        break;
                    case 15:
                        if (inMaskLoH(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 4) minKind = 4;
                        break;
                    case 16:
                        if (inMaskLoI(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 5) minKind = 5;
                        break;
                    case 17:
                        if (inMaskLoJ(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 6) minKind = 6;
                        break;
                    case 18:
                        if (inMaskLoK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 7) minKind = 7;
                        break;
                    case 19:
                        if (inMaskLoL(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 8) minKind = 8;
                        break;
                    case 20:
                        if (inMaskLoM(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 9) minKind = 9;
                        break;
                    case 21:
                        if (inMaskLoN(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 10) minKind = 10;
                        break;
                    case 22:
                        if (inMaskLoO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 11) minKind = 11;
                        break;
                    case 23:
                        if (inMaskLoP(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 12) minKind = 12;
                        break;
                    case 24:
                        if (inMaskLoQ(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 13) minKind = 13;
                        break;
                    case 25:
                        if (inMaskLoR(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 14) minKind = 14;
                        break;
                    case 26:
                        if (inMaskLoS(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 15) minKind = 15;
                        break;
                    case 27:
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 23) minKind = 23;
                            pushStateIfNew(27);
                        }
                        break;
                    case 28:
                        if (inMaskLoU(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 24) minKind = 24;
                            pushStateIfNew(28);
                        }
                        break;
                    case 29:
                        if (inMaskLoV(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 25) minKind = 25;
                            pushStateIfNew(29);
                        }
                        break;
                    case 30:
                        if (inMaskLoW(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 26) minKind = 26;
                            pushStateIfNew(30);
                        }
                        break;
                    case 31:
                        if (inMaskLoX(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 27) minKind = 27;
                            pushStateIfNew(31);
                        }
                        break;
                    case 32:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 29) minKind = 29;
                            pushStateIfNew(32);
                        }
                        break;
                    case 33:
                        if (inMaskLoG(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 30) minKind = 30;
                            pushStateIfNew(33);
                        }
                        break;
                    case 34:
                        if (inMaskLoY(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 33) minKind = 33;
                        break;
                    case 35:
                        if (inMaskLoZ(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 34;
                        break;
                    case 36:
                        if (inMaskUpA(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 35;
                        break;
                    case 38:
                        if (inMaskLoY(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 37;
                        break;
                    case 39:
                        if (inMaskUpB(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 38;
                        break;
                    case 40:
                        if (inMaskUpA(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 39;
                        break;
                    case 41:
                        if (inMaskUpC(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 33) minKind = 33;
                        break;
                    case 42:
                        if (inMaskUpD(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 41;
                        break;
                    case 43:
                        if (inMaskLoM(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 42;
                        break;
                    case 44:
                        if (inMaskUpE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 43;
                        break;
                    case 45:
                        if (inMaskUpF(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 34) minKind = 34;
                        break;
                    case 46:
                        if (inMaskUpG(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 38) minKind = 38;
                        break;
                    case 47:
                        if (inMaskUpH(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 62) minKind = 62;
                        break;
                    case 48:
                        if (inMaskUpI(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 63) minKind = 63;
                        break;
                    case 49:
                        if (inMaskUpI(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 65) minKind = 65;
                        break;
                    case 50:
                        if (inMaskUpJ(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 67) minKind = 67;
                        break;
                    case 51:
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 69) minKind = 69;
                        break;
                    case 52:
                        if (inMaskUpL(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(16, 32);
                        break;
                    case 53:
                        if (inMaskUpM(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 54;
                        break;
                    case 54:
                        if (inMaskLoP(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(55, 56);
                        break;
                    case 55:
                        if (inMaskUpN(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(55, 56);
                        break;
                    case 56:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 16) minKind = 16;
                        break;
                    case 57:
                        if (inMaskLoU(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 58;
                        break;
                    case 58:
                        if (inMaskUpP(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 59;
                        break;
                    case 59:
                        if (inMaskLoF(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 60;
                        break;
                    case 60:
                        if (inMaskUpQ(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 61;
                        break;
                    case 61:
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 20) minKind = 20;
                        break;
                    case 62:
                        if (inMaskUpM(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 63;
                        break;
                    case 63:
                        if (inMaskUpR(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(64, 65);
                        break;
                    case 64:
                        if (inMaskUpS(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(64, 65);
                        break;
                    case 65:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 22) minKind = 22;
                        break;
                    case 66:
                        if (inMaskLoW(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(66, 67);
                        break;
                    case 67:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 35) minKind = 35;
                        break;
                    case 68:
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(68, 69);
                        break;
                    case 69:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 36) minKind = 36;
                        break;
                    case 70:
                        if (inMaskLoX(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(70, 71);
                        break;
                    case 71:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 37) minKind = 37;
                        break;
                    case 72:
                        if (inMaskUpP(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 73;
                        break;
                    case 73:
                        if (inMaskLoB(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 74;
                        break;
                    case 74:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 75;
                        break;
                    case 75:
                        if (inMaskUpT(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 76;
                        break;
                    case 76:
                        if (inMaskUpU(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 77;
                        break;
                    case 77:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 39) minKind = 39;
                        break;
                    case 78:
                        if (inMaskUpP(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 79;
                        break;
                    case 79:
                        if (inMaskLoB(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 80;
                        break;
                    case 80:
                        if (inMaskUpQ(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 81;
                        break;
                    case 81:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 82;
                        break;
                    case 82:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 40) minKind = 40;
                        break;
                    case 83:
                        if (inMaskUpT(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 84;
                        break;
                    case 84:
                        if (inMaskLoV(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 85;
                        break;
                    case 85:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 86;
                        break;
                    case 86:
                        if (inMaskLoF(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 87;
                        break;
                    case 87:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 41) minKind = 41;
                        break;
                    case 88:
                        if (inMaskLoG(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 89;
                        break;
                    case 89:
                        if (inMaskLoD(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 90;
                        break;
                    case 90:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 91;
                        break;
                    case 91:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 92;
                        break;
                    case 92:
                        if (inMaskLoF(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 93;
                        break;
                    case 93:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 42) minKind = 42;
                        break;
                    case 94:
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 95;
                        break;
                    case 95:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 96;
                        break;
                    case 96:
                        if (inMaskLoG(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 97;
                        break;
                    case 97:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 98;
                        break;
                    case 98:
                        if (inMaskLoF(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 99;
                        break;
                    case 99:
                        if (inMaskUpV(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 100;
                        break;
                    case 100:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 101;
                        break;
                    case 101:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 43) minKind = 43;
                        break;
                    case 102:
                        if (inMaskLoD(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 103;
                        break;
                    case 103:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 104;
                        break;
                    case 104:
                        if (inMaskLoU(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 105;
                        break;
                    case 105:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 44) minKind = 44;
                        break;
                    case 106:
                        if (inMaskUpW(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 107;
                        break;
                    case 107:
                        if (inMaskLoW(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 108;
                        break;
                    case 108:
                        if (inMaskUpX(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 109;
                        break;
                    case 109:
                        if (inMaskUpV(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 110;
                        break;
                    case 110:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 111;
                        break;
                    case 111:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 45) minKind = 45;
                        break;
                    case 112:
                        if (inMaskLoV(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 113;
                        break;
                    case 113:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 114;
                        break;
                    case 114:
                        if (inMaskLoB(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 115;
                        break;
                    case 115:
                        if (inMaskLoB(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 116;
                        break;
                    case 116:
                        if (inMaskUpY(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 117;
                        break;
                    case 117:
                        if (inMaskUpW(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 118;
                        break;
                    case 118:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 46) minKind = 46;
                        break;
                    case 119:
                        if (inMaskUpZ(hi, hiGroup, loGroup, hiBit, loBit)) pushStateIfNew(120);
                        break;
                    case 120:
                        if (inMaskLoAa(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(0, 2);
                        break;
                    case 121:
                        if (inMaskLoAb(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(122, 131);
                        break;
                    case 122:
                        if (inMaskLoAc(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(3, 7);
                        break;
                    case 124:
                        if (inMaskLoAc(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(8, 11);
                        break;
                    case 125:
                        if (inMaskLoAd(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 126;
                        break;
                    case 126:
                        if (inMaskLoAd(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(127, 128);
                        break;
                    case 127:
                        if (inMaskLoAb(hi, hiGroup, loGroup, hiBit, loBit)) pushStateIfNew(128);
                        break;
                    case 128:
                        if (inMaskLoAc(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(128, 129);
                        break;
                    case 129:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 49) minKind = 49;
                        break;
                    case 130:
                        if (inMaskLoE(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(127, 128);
                        break;
                    case 132:
                        if (inMaskLoAc(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(12, 15);
                        break;
                    case 133:
                        if (inMaskLoAe(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(0, 2);
                        break;
                    case 134:
                        if (inMaskLoAf(hi, hiGroup, loGroup, hiBit, loBit)) pushStatePair(135, 120);
                        break;
                    case 135:
                        if (inMaskUpZ(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRangeUnique(0, 2);
                        break;
                    case 136:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 28) minKind = 28;
                            pushStateRangeUnique(33, 35);
                        }
                        break;
                    case 137:
                        if (inMaskLoC(hi, hiGroup, loGroup, hiBit, loBit)) {
                            if (minKind > 28) minKind = 28;
                            pushStateIfNew(137);
                        }
                        break;
                    case 138:
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 139;
                        break;
                    case 139:
                        if (inMaskLoM(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 140;
                        break;
                    case 140:
                        if (inMaskLoAg(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 141;
                        break;
                    case 141:
                        if (inMaskLoT(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 31) minKind = 31;
                        break;
                    case 142:
                        if (inMaskLoM(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 143;
                        break;
                    case 143:
                        if (inMaskLoAg(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 32) minKind = 32;
                        break;
                    }
                } while(top != base);
            }
            // When some state accepted this character, the match now ends at index length; length
            // only grows, so a later acceptance replaces an earlier one and the longest match
            // wins.
            if (minKind != Integer.MAX_VALUE) {
                matchedKind = minKind;
                curLength = length;
                minKind = Integer.MAX_VALUE;
            }
            // length now counts the characters read, which is the value the method returns.
            ++length;
            // Swaps the halves: the states just written become the read range, and the old read
            // half becomes the write target. With base 0 and two states written at 144 and 145,
            // this gives top 146, base 144 and stateCount 0; if nothing was written, top equals
            // base and the method returns.
            if ((top = stateCount) == (base = 144 - (stateCount = base))) return length;
            // A failed read ends matching with the characters read so far, and nextToken pushes
            // back whatever lies past curLength.
            try { curChar = reader.readChar(); } catch(IOException e) { return length; }
        }
    }
    private static final boolean inMaskLoF(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetH[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Used for WithinChar: it reports one character read and sets no kind, so nextToken supplies
     * kind 68, with curLength 0 making the match exactly that character.
     */
    private final int matchFixedOne() {
        return 1;
    }
    // Runs the state machine of the WithinString lexical state.
    private final int matchStringBody(int startState, int length) {
        int minKind;
        // Same two-half scheme as matchMainDfa with halves of 6 slots, so only stateStack[0] to
        // stateStack[11] are touched.
        stateCount = 6;
        stateStack[0] = startState;
        minKind = Integer.MAX_VALUE;
        int base = 0;
        int top = base + 1;
        for(;;) {
            if (++generation == Integer.MAX_VALUE) resetSeen();
            if (curChar < 64) {
                long bit = 1L << curChar;
                do {
                    switch(stateStack[--top]) {
                    case 0:
                        // In the start state a character outside the excluded set is kind 70. A
                        // '"' queues states 3 and 4 through stateTargets 40 and 41 and also
                        // records kind 72; a second '"' right after it reaches state 3 and kind
                        // 71, which, being longer, replaces the 72.
                        if ((~0x0000000400000400L & bit) != 0L) {
                            if (minKind > 70) minKind = 70;
                        } else if (curChar == '"') {
                            pushStateRange(40, 41);
                        }
                        if (curChar == '\"') {
                            if (minKind > 72) minKind = 72;
                        }
                        break;
                    case 1:
                        if (curChar == '\"') {
                            if (minKind > 72) minKind = 72;
                        }
                        break;
                    case 3:
                        if (curChar == '\"') {
                            if (minKind > 71) minKind = 71;
                        }
                        break;
                    case 2:
                        if (curChar == '\"') {
                            pushStateRange(40, 41);
                        }
                        break;
                    }
                } while(top != base);
            } else if (curChar < 128) {
                // Every code from 64 to 127 read in the start state is kind 70.
                long bit = 1L << (curChar & 077);
                do {
                    switch(stateStack[--top]) {
                    case 0:
                        minKind = 70;
                        break;
                    }
                } while(top != base);
            } else {
                // Wide characters: inMaskLoAh decides kind 70, and inMaskUpK both records kind 72
                // and queues states 3 and 4.
                int hi = curChar >> 8;
                int hiGroup = hi >> 6;
                long hiBit = 1L << (hi & 077);
                int loGroup = (curChar & 0xff) >> 6;
                long loBit = 1L << (curChar & 077);
                do {
                    switch(stateStack[--top]) {
                    case 0:
                        if (inMaskLoAh(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 70) minKind = 70;
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 72) minKind = 72;
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRange(40, 41);
                        break;
                    case 4:
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 71) minKind = 71;
                        break;
                    case 1:
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 72) minKind = 72;
                        break;
                    case 5:
                        if (inMaskUpK(hi, hiGroup, loGroup, hiBit, loBit)) pushStateRange(40, 41);
                        break;
                    }
                } while(top != base);
            }
            // Same bookkeeping and half swap as matchMainDfa, with 6 in place of 144.
            if (minKind != Integer.MAX_VALUE) {
                matchedKind = minKind;
                curLength = length;
                minKind = Integer.MAX_VALUE;
            }
            ++length;
            if ((top = stateCount) == (base = 6 - (stateCount = base))) return length;
            try { curChar = reader.readChar(); } catch(IOException e) { return length; }
        }
    }
    private static final boolean inMaskLoG(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetI[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Entry point for WithinDBNum: it starts matchAltDfa in state 0.
     */
    private final int matchAltStart() {
        return matchAltDfa(0, 0);
    }
    // Runs the state machine of the WithinDBNum lexical state: a digit followed by ']'.
    private final int matchAltDfa(int startState, int length) {
        int minKind;
        // Halves of 2 slots suffice because state 0 queues only state 1 and state 1 queues
        // nothing.
        stateCount = 2;
        stateStack[0] = startState;
        minKind = Integer.MAX_VALUE;
        int base = 0;
        int top = base + 1;
        for(;;) {
            if (++generation == Integer.MAX_VALUE) resetSeen();
            if (curChar < 64) {
                long bit = 1L << curChar;
                do {
                    switch(stateStack[--top]) {
                    case 0:
                        // State 0 moves to state 1 on a character of its class but records no
                        // kind, so if the next character is not ']', matchedKind stays unset and
                        // nextToken throws a LexicalError.
                        if ((0x3fe000000000000L & bit) != 0L) stateStack[stateCount++] = 1;
                        break;
                    }
                } while(top != base);
            } else if (curChar < 128) {
                long bit = 1L << (curChar & 077);
                do {
                    switch(stateStack[--top]) {
                    case 1:
                        // ']' after state 1 is kind 21, whose text setTokenImage copies into
                        // stringBuf; nextLexStates then returns to DEFAULT.
                        if (curChar == ']') minKind = 21;
                        break;
                    }
                } while(top != base);
            } else {
                int hi = curChar >> 8;
                int hiGroup = hi >> 6;
                long hiBit = 1L << (hi & 077);
                int loGroup = (curChar & 0xff) >> 6;
                long loBit = 1L << (curChar & 077);
                do {
                    switch(stateStack[--top]) {
                    case 0:
                        if (inMaskUpH(hi, hiGroup, loGroup, hiBit, loBit)) stateStack[stateCount++] = 1;
                        break;
                    case 1:
                        if (inMaskUpO(hi, hiGroup, loGroup, hiBit, loBit) && minKind > 21) minKind = 21;
                        break;
                    }
                } while(top != base);
            }
            if (minKind != Integer.MAX_VALUE) {
                matchedKind = minKind;
                curLength = length;
                minKind = Integer.MAX_VALUE;
            }
            ++length;
            if ((top = stateCount) == (base = 2 - (stateCount = base))) return length;
            try { curChar = reader.readChar(); } catch(IOException e) { return length; }
        }
    }
    /**
     * Used for FillChar: one character, no kind recorded, so nextToken assigns kind 66.
     */
    private final int matchFixedTwo() {
        return 1;
    }
    private static final boolean inMaskLoH(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetJ[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Used for ForceSpace: one character, no kind recorded, so nextToken assigns kind 64.
     */
    private final int matchFixedThree() {
        return 1;
    }
    private static final boolean inMaskLoI(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetK[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Sets generation to Integer.MIN_VALUE + 1 and every state to Integer.MIN_VALUE; the next step
     * raises generation to MIN_VALUE + 2, so no state looks already queued, and the counter has
     * the whole int range to climb again.
     */
    private final void resetSeen() {
        generation = Integer.MIN_VALUE + 1;
        int i = 144;
        while (i-- > 0) seenGeneration[i] = Integer.MIN_VALUE;
    }
    private static final boolean inMaskLoJ(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetL[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoK(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetM[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoL(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetN[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoM(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetO[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoN(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetP[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoO(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetQ[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoP(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetR[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoQ(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetS[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoR(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetT[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoS(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetU[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoT(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetV[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoU(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetW[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoV(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetX[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoW(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetY[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoX(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 255:
            found = (charSetZ[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Used by states 34 (kind 33) and 38, both for high byte 183.
     */
    private static final boolean inMaskLoY(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 183:
            found = (charSetUpA[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    private static final boolean inMaskLoZ(int hi, int group, int index, long lowMask, long mask) {
        boolean found;
        switch(hi) {
        case 181:
            found = (charSetUpB[index] & mask) != 0L;
            break;
        default:
            found = false;
            break;
        }
        return found;
    }
    /**
     * Builds a token for matchedKind over the reader's current token span. The image is the fixed
     * text from tokenImages when one exists, so the kind-0 and kind-1 tokens never ask the reader
     * for their image.
     */
    protected Token buildToken() {
        Token t;
        t = Token.newToken(matchedKind);
        t.kind = matchedKind;
        String im = tokenImages[matchedKind];
        t.image = (im == null) ? reader.getImage() : im;
        t.endColumn = reader.getEndColumn();
        t.beginColumn = reader.getBeginColumn();
        t.beginLine = reader.getBeginLine();
        t.endLine = reader.getBufferPosition();
        return t;
    }
    /**
     * Rebinds to a new stream and returns to initialLexState. resetSeen clears the queued marks
     * left by the previous stream, so no state can look already queued.
     */
    public void reset(CharStream reader) {
        stateCount = 0;
        curLength = 0;
        lexState = initialLexState;
        this.reader = reader;
        resetSeen();
    }
    /**
     * Only kinds 21 and 72 get an image from stringBuf: the current match length is added to
     * tokenStart, that count goes to reader.getSuffix, and its text is appended. Both kinds are in
     * acceptMaskC, so nextToken passes them a built token; the null passed for skipped kinds only
     * reaches the default branch.
     */
    void setTokenImage(Token token) {
        switch(matchedKind) {
        case 21:
            if (stringBuf == null) {
                // The first copy creates the buffer and later ones append, so text already copied
                // for a kind-71 match in the same token stays in front.
                stringBuf = new StringBuffer(new String(reader.getSuffix(tokenStart + (matchLength = curLength + 1))));
            } else {
                stringBuf.append(reader.getSuffix(tokenStart + (matchLength = curLength + 1)));
            }
            // Drops the final character, the one that closed the kind-21 or kind-72 match.
            token.image
= stringBuf.substring(0, stringBuf.length() - 1);
            break;
        case 72:
            if (stringBuf == null) {
                stringBuf = new StringBuffer(new String(reader.getSuffix(tokenStart + (matchLength = curLength + 1))));
            } else {
                stringBuf.append(reader.getSuffix(tokenStart + (matchLength = curLength + 1)));
            }
            token.image = stringBuf.substring(0, stringBuf.length() - 1);
            break;
        default:
            break;
        }
    }
    /**
     * Runs for each match whose kind is in neither acceptMaskA nor acceptMaskB; of the kinds the
     * matchers produce, only 70 and 71 qualify. Each adds its length to tokenStart so the next
     * copy includes it; a kind-70 match of 3 characters followed by a kind-71 match of 2 takes
     * tokenStart to 3, then 5.
     */
    void trimQuotes() {
        matchLength = curLength + 1;
        tokenStart += matchLength;
        switch(matchedKind) {
        case 71:
            if (stringBuf == null) {
                // tokenStart already includes this match, so the copy covers every merged
                // character since the last copy, five in the example above.
                stringBuf = new StringBuffer(new String(reader.getSuffix(tokenStart)));
            } else {
                stringBuf.append(reader.getSuffix(tokenStart));
            }
            // Restarted because everything counted so far is now in stringBuf.
            tokenStart = 0;
            // Kind 71 is only recorded on the second character read by matchStringBody, so its
            // match is two characters long, and these two deletions remove exactly that match from
            // the copied text.
            stringBuf.deleteCharAt(stringBuf.length() - 1);
            stringBuf.deleteCharAt(stringBuf.length() - 1);
            break;
        default:
            break;
        }
    }
    /**
     * Returns the next regular token. Each pass of tokenLoop starts a fresh token at the reader,
     * and special tokens gathered on the way are linked through ref and attached as child of the
     * token finally returned, including the kind-0 token made at end of input.
     */
    public Token nextToken() {
        Token tok;
        Token ref;
        String errImage;
        int toPut;
        ref = null;
        tokenLoop:
        for ( toPut = 0, errImage = null; ; ) {
            try {
                // A failed beginToken means input is exhausted, so a kind-0 token is returned
                // instead of an exception.
                curChar = reader.beginToken();
            } catch(IOException e) {
                matchedKind = 0;
                tok = buildToken();
                tok.child = ref;
                return tok;
            }
            // Clears the merged-text state so nothing carries over from the previous token.
            stringBuf = null;
            tokenStart = 0;
            do {
                // Each case resets matchedKind and curLength first, because the matchers only
                // write them when a state accepts.
                switch(lexState) {
                case 0:
                    matchedKind = Integer.MAX_VALUE;
                    curLength = 0;
                    toPut = matchLineStart();
                    break;
                case 1:
                    matchedKind = Integer.MAX_VALUE;
                    curLength = 0;
                    toPut = matchAltStart();
                    break;
                // In ForceSpace, FillChar and WithinChar the matcher reads one character and
                // records nothing, so a fixed kind of 64, 66 or 68 is assigned here.
                case 2:
                    matchedKind = Integer.MAX_VALUE;
                    curLength = 0;
                    toPut = matchFixedThree();
                    if (curLength == 0 && matchedKind > 64) {
                        matchedKind = 64;
                    }
                    break;
                case 3:
                    matchedKind = Integer.MAX_VALUE;
                    curLength = 0;
                    toPut = matchFixedTwo();
                    if (curLength == 0 && matchedKind > 66) {
                        matchedKind = 66;
                    }
                    break;
                case 4:
                    matchedKind = Integer.MAX_VALUE;
                    curLength = 0;
                    toPut = matchFixedOne();
                    if (curLength == 0 && matchedKind > 68) {
                        matchedKind = 68;
                    }
                    break;
                // WithinString: matchDefault runs matchStringBody.
                case 5:
                    matchedKind = Integer.MAX_VALUE;
                    curLength = 0;
                    toPut = matchDefault();
                    break;
                }
                if (matchedKind != Integer.MAX_VALUE) {
                    // toPut counts the characters read and curLength + 1 the characters matched;
                    // reading 3 characters for a 2-character match gives backup(1), so the extra
                    // character begins the next token.
                    if ((curLength + 1) < toPut) {
                        reader.backup(toPut - curLength - 1);
                    }
                    // Regular kinds: build the token, attach the pending special tokens, switch
                    // state, and break out to the return.
                    if ((acceptMaskA[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                        tok = buildToken();
                        tok.child = ref;
                        if (nextLexStates[matchedKind] != -1) {
                            lexState = nextLexStates[matchedKind];
                        }
                        break;
                    } else if ((acceptMaskB[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                        if ((acceptMaskC[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                            Token check;
                            check = buildToken();
                            // ref is the newest special token. Each new one points back to the
                            // previous one through child, and the previous one points
                            // forward through next. The token finally returned gets the newest
                            // special token in its child.
                            if (ref == null) {
                                ref = check;
                            } else {
                                check.child = ref;
                                ref.next = check;
                                ref = check;
                            }
                            setTokenImage(check);
                        } else {
                            // Skipped kinds leave no token; this call only reaches the default
                            // branch of setTokenImage.
                            setTokenImage((Token)null);
                        }
                        if (nextLexStates[matchedKind] != -1) {
                            lexState = nextLexStates[matchedKind];
                        }
                        continue tokenLoop;
                    } else {
                        // Remaining kinds merge with the next match: the next character is read
                        // and the do loop runs the matcher of the possibly new lexical state,
                        // still inside the same token, because beginToken is not called again.
                        trimQuotes();
                        if (nextLexStates[matchedKind] != -1) {
                            lexState = nextLexStates[matchedKind];
                        }
                        matchedKind = Integer.MAX_VALUE;
                        toPut = 0;
                        // If the read fails, control falls through to the error report below, so
                        // input that ends inside a merged match raises a LexicalError.
                        try { curChar = reader.readChar(); toPut = 0; continue; } catch (IOException e) { }
                    }
                }
                // Reached when no kind matched or input ended during a merge. The line and column
                // come from the reader and are adjusted below if input has ended.
                boolean eofSeen = false;
                int l = reader.getBeginLine();
                int c = reader.getBufferPosition();
                // Probes one more character to learn whether input has ended; if it has, the
                // column moves past curChar, or to column 0 of the next line when curChar is '\n'
                // or '\r'.
                try { reader.readChar(); reader.backup(1); } catch (IOException e1) {
                    eofSeen = true;
                    // With at most one character read, the error image is the empty string;
                    // otherwise it is the reader's current image.
                    if (toPut <= 1) errImage = "";
                    else errImage = reader.getImage();
                    if (curChar == '\n' || curChar == '\r') {
                        c = 0;
                        l++;
                    } else c++;
                }
                if (!eofSeen) {
                    reader.backup(1);
                    if (toPut <= 1) errImage = "";
                    else errImage = reader.getImage();
                }
                // Every path that reaches this point throws, so the do loop ends only through the
                // break taken for a regular token.
                throw new LexicalError(eofSeen, lexState, l, c, errImage, curChar, 0);
            } while(true);
            // Reached only through that break, after a regular token has been built.
            return tok;
        }
    }
}
