package tfm.units;

/**
 * Units of angles of the XML format.
 */
public final class AngleUnits {

    /** Angles are written in 60000ths of a degree. */
    public static final int PER_DEGREE = 60000;

    private AngleUnits() {
    }
}
