package tfm.shapes;

public class UnitConverter {
    private UnitConverter() {
    }

    /**
     * converts units between inches (0), centimeters (1), twips (2), EMU (3) and points (4).
     * 
     * @param value
     *            unit value to convert
     * @param fromUnit
     *            unit of the given value
     * @param toUnit
     *            unit of the result
     */
    public static final double convertUnits(double value, int fromUnit, int toUnit) {
        // Equal unit codes return the value untouched, unknown codes included.
        double dResult = value;
        if (fromUnit != toUnit) {
            // Despite its name, the intermediate is in twips (points times 20), so unit 2 needs no
            // case. For example, 1 inch becomes 1440 twips, then 72 points.
            double pointVal = value;
            switch (fromUnit) {
            case 1: // centimeter
                // 1 cm becomes about 566.75 twips, the figure the reverse case divides by, so a
                // centimeter round trip returns the input.
                pointVal = pointVal * 20.0 * 72.0 * 0.39357682619647355;
                break;
            case 0: // inch
                pointVal = pointVal * 20.0 * 72.0;
                break;
            case 3: // EMU
                // 12700 EMU become 20 twips, i.e. one point.
                pointVal = pointVal * 20.0 / 12700.0;
                break;
            case 4: // point
                pointVal *= 20.0;
                break;
            }
            switch (toUnit) {
            case 1:
                pointVal = pointVal / 566.7506297229219;
                break;
            case 0:
                pointVal = pointVal / 1440.0;
                break;
            case 3: // EMU
                pointVal = pointVal * 12700.0 / 20.0;
                break;
            case 4: // point
                pointVal /= 20.0;
                break;
            }
            dResult = pointVal;
        }
        return dResult;
    }

    /**
     * converts units between inches (0), centimeters (1), twips (2), EMU (3) and points (4).
     * @param value
     *            unit value to convert
     * @param fromUnit
     *            unit of the given value
     * @param toUnit
     *            unit of the result
     */
    public static final float convertUnitsFloat(float value, int fromUnit, int toUnit) {
        float dResult = value;
        if (fromUnit != toUnit) {
            float pointVal = value;
            switch (fromUnit) {
            case 1: // centimeter
                // The float constants are shortened, so results can differ from convertUnits in
                // the last digits.
                pointVal = pointVal * 20.0F * 72.0F * 0.3935768F;
                break;
            case 0: // inch
                pointVal = pointVal * 20.0F * 72.0F;
                break;
            case 3: // EMU
                pointVal = pointVal * 20.0F / 12700.0F;
                break;
            case 4: // point
                pointVal *= 20.0F;
                break;
            }
            switch (toUnit) {
            case 1:
                pointVal = pointVal / 566.7506F;
                break;
            case 0:
                pointVal = pointVal / 1440.0F;
                break;
            case 3: // EMU
                pointVal = pointVal * 12700.0F / 20.0F;
                break;
            case 4: // point
                pointVal /= 20.0F;
                break;
            }
            dResult = pointVal;
        }
        return dResult;
    }

    /**
     * Points in the binary presentation format's master units (576 to the inch, 8 to the point);
     * e.g. 720 gives 5760. scaleFromTenths reverses this.
     */
    public static final int scaleToTenths(int points) {
        return points * 8;
    }

    public static final int convertUnitsInt(int value, int fromUnit, int toUnit) {
        // Math.round rounds halves toward positive infinity, e.g. 2.5 to 3 and -2.5 to -2.
        return (int) Math.round(convertUnits((double) value, fromUnit, toUnit));
    }

    /** Master units of the binary presentation format in points, rounded; e.g. 5760 gives 720. */
    public static final int scaleFromTenths(long masterUnits) {
        return (int) Math.round(masterUnits / 8.0);
    }

}
