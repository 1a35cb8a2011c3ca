package com.tf.spreadsheet.doc.format;

/**
 * The parts of a number shown as a fraction: the integer part (when the format shows one), the
 * numerator and the denominator, each as digits. A fixed denominator is used when given, else
 * the closest fraction whose denominator has at most denominatorPlaces digits.
 */
class PropertyLookupState {
    char[] integerDigits;
    char[] numeratorDigits;
    char[] denominatorDigits;
    private final double fractionValue;

    PropertyLookupState(double value, boolean withInteger, boolean exact, int denominatorPlaces, int fixedDenominator) {
        double abs = Math.abs(value);
        long whole = withInteger ? (long) Math.floor(abs) : 0;
        double frac = abs - whole;
        long num;
        long den;
        if (fixedDenominator > 0) {
            den = fixedDenominator;
            num = Math.round(frac * den);
        } else {
            long maxDen = 1;
            for (int i = 0; i < Math.max(1, denominatorPlaces); i++) {
                maxDen *= 10;
            }
            maxDen -= 1;
            long[] best = bestFraction(frac, maxDen);
            num = best[0];
            den = best[1];
        }
        if (withInteger && num == den) {
            whole++;
            num = 0;
        }
        integerDigits = (withInteger && (whole != 0 || num == 0)) ? Long.toString(whole).toCharArray() : new char[0];
        numeratorDigits = num == 0 && withInteger ? new char[0] : Long.toString(num).toCharArray();
        denominatorDigits = Long.toString(den).toCharArray();
        fractionValue = whole + (den == 0 ? 0 : (double) num / den);
    }

    /** The fraction num/den nearest to x with den <= maxDen (continued fractions). */
    private static long[] bestFraction(double x, long maxDen) {
        if (x <= 0) {
            return new long[] {0, 1};
        }
        long h0 = 0, h1 = 1, k0 = 1, k1 = 0;
        double r = x;
        for (int i = 0; i < 64; i++) {
            long a = (long) Math.floor(r);
            long h2 = a * h1 + h0;
            long k2 = a * k1 + k0;
            if (k2 > maxDen) {
                long t = (maxDen - k0) / k1;
                long hs = t * h1 + h0;
                long ks = t * k1 + k0;
                if (ks > 0 && Math.abs(x - (double) hs / ks) < Math.abs(x - (double) h1 / k1)) {
                    return new long[] {hs, ks};
                }
                break;
            }
            h0 = h1; h1 = h2; k0 = k1; k1 = k2;
            double f = r - a;
            if (f < 1e-12) {
                break;
            }
            r = 1 / f;
        }
        return k1 == 0 ? new long[] {0, 1} : new long[] {h1, k1};
    }

    /** The value the fraction shows. */
    double getValue() {
        return fractionValue;
    }
}
