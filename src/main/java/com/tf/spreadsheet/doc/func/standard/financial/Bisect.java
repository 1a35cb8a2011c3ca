/*
 * Finds a root of a LinearFunction by bisection. Settings are changed through the setters before
 * use. getInitialRange then looks for a bracket where the sign changes, and getSolution narrows
 * that bracket down. Failures are signalled with NonComputableException.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

/**
 * Finds a root of a function: first a bracket where the sign changes, searched outward from the
 * guess within min..max, then bisection down to the error bound.
 */
public class Bisect {
    /** No root was found. */
    public static class NonComputableException extends Exception {
        public NonComputableException(String message) {
            super(message);
        }
    }

    private final LinearFunction function;
    /**
     * Defaults: search within -1..1 from a guess of 0.1, stop below a width of 1e-10, and allow
     * 100 trials.
     */
    private double min = -1;
    private double max = 1;
    private double guess = 0.1;
    private double minError = 1e-10;
    private int trial = 100;

    public Bisect(LinearFunction function) {
        this.function = function;
    }

    public void setMin(double min) { this.min = min; }
    public void setMax(double max) { this.max = max; }
    public void setGuess(double guess) { this.guess = guess; }
    public void setMinError(double minError) { this.minError = minError; }
    public void setTrial(int trial) { this.trial = trial; }

    /** A bracket {a, b} within min..max where the function changes sign. */
    public double[] getInitialRange() throws NonComputableException {
        // The guess is clamped into min..max, and the step is a 200th of the range, so 400 steps
        // reach both ends even from one end.
        double g = Math.max(min, Math.min(max, guess));
        double step = (max - min) / 200;
        double a = g;
        double fa = function.func(a);
        // Steps alternate upward and downward from the guess, and the first point whose sign
        // differs from the guess's gives a bracket one step wide. With the defaults the step is
        // 0.01, so the first points tried are 0.11 and 0.09.
        for (int i = 1; i <= 400; i++) {
            double hi = g + step * i;
            double lo = g - step * i;
            if (hi <= max) {
                double fh = function.func(hi);
                if (sign(fh) != sign(fa)) {
                    return new double[] {hi - step, hi};
                }
            }
            if (lo >= min) {
                double fl = function.func(lo);
                if (sign(fl) != sign(fa)) {
                    return new double[] {lo, lo + step};
                }
            }
            // The loop stops once both directions have left min..max.
            if (hi > max && lo < min) {
                break;
            }
        }
        // As a last resort, the endpoints min and max are tried as a bracket.
        double fmin = function.func(min);
        double fmax = function.func(max);
        if (sign(fmin) != sign(fmax)) {
            return new double[] {min, max};
        }
        throw new NonComputableException("no sign change");
    }

    /**
     * NaN compares false both ways, so it gets sign 0, like zero.
     */
    private static int sign(double d) {
        return d < 0 ? -1 : (d > 0 ? 1 : 0);
    }

    /** The root within a..b. */
    public double getSolution(double a, double b) throws NonComputableException {
        double fa = function.func(a);
        double fb = function.func(b);
        if (fa == 0) {
            return a;
        }
        if (fb == 0) {
            return b;
        }
        // NaN at either end has no usable sign and is rejected.
        if (sign(fa) == sign(fb) || Double.isNaN(fa) || Double.isNaN(fb)) {
            throw new NonComputableException("no bracket");
        }
        // At least 200 halvings are allowed, whatever trial says.
        int steps = Math.max(trial, 200);
        for (int i = 0; i < steps; i++) {
            double m = (a + b) / 2;
            double fm = function.func(m);
            // The search stops when the midpoint is an exact root or when half the bracket is
            // below minError.
            if (fm == 0 || Math.abs(b - a) / 2 < minError) {
                return m;
            }
            // The end with fa's sign moves to the midpoint, so the sign change stays inside a..b.
            if (sign(fm) == sign(fa)) {
                a = m;
                fa = fm;
            } else {
                b = m;
            }
        }
        // When the steps run out, the middle of the last bracket is returned rather than an error.
        return (a + b) / 2;
    }
}
