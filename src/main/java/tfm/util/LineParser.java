package tfm.util;

/** Reads numbers from the text of settings files. */
public final class LineParser {
    private LineParser() {
    }

    /** The low 32 bits of a value parsed as a long, so "80000000" in hex becomes a negative int. */
    public static int toInt(long value) {
        return (int) value;
    }
}
