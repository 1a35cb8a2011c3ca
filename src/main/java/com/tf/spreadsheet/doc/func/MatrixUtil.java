/*
 * Turns a square array argument into a double matrix and reduces it by Gaussian elimination,
 * swapping in the row with the largest pivot. getDeterminent multiplies the pivots and flips the
 * sign on each swap, while inverseMatrix runs Gauss-Jordan on the matrix and an identity side by
 * side. Both work on the new arrays toMatrix builds, so the argument itself is not modified.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.formula.DerefArray;

/**
 * Determinant and inverse of square matrices (Gaussian elimination with partial pivoting).
 */
public final class MatrixUtil {
    private MatrixUtil() {
    }

    private static double[][] toMatrix(DerefArray a) throws FunctionException {
        int n = a.getFirstCount();
        // An empty or non-square array gives error 2 (#VALUE!).
        if (n == 0 || n != a.getSecondCount()) {
            throw new FunctionException((byte) 2);
        }
        double[][] m = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                Object v = a.get(i, j);
                // Only numbers, logicals and empty entries pass, and any other entry gives error
                // 2; the number of an accepted entry is read through getDouble.
                if (!(v instanceof Number) && !(v instanceof Boolean) && v != null) {
                    throw new FunctionException((byte) 2);
                }
                m[i][j] = a.getDouble(i, j);
            }
        }
        return m;
    }

    public static double getDeterminent(DerefArray a) throws FunctionException {
        double[][] m = toMatrix(a);
        int n = m.length;
        double det = 1;
        for (int c = 0; c < n; c++) {
            int p = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(m[r][c]) > Math.abs(m[p][c])) {
                    p = r;
                }
            }
            // A zero pivot after choosing the largest in the column means the column is zero from
            // the diagonal down, so the determinant is 0. For [[1,2],[2,4]]: rows swap (det -1),
            // det becomes -2, the second row reduces to [0,0], and the next pivot is 0, giving 0.
            if (m[p][c] == 0) {
                return 0;
            }
            if (p != c) {
                double[] t = m[p];
                m[p] = m[c];
                m[c] = t;
                det = -det;
            }
            det *= m[c][c];
            for (int r = c + 1; r < n; r++) {
                double f = m[r][c] / m[c][c];
                for (int k = c; k < n; k++) {
                    m[r][k] -= f * m[c][k];
                }
            }
        }
        return det;
    }

    public static double[][] inverseMatrix(DerefArray a) throws FunctionException {
        double[][] m = toMatrix(a);
        int n = m.length;
        double[][] inv = new double[n][n];
        for (int i = 0; i < n; i++) {
            inv[i][i] = 1;
        }
        for (int c = 0; c < n; c++) {
            int p = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(m[r][c]) > Math.abs(m[p][c])) {
                    p = r;
                }
            }
            // Here a pivot below 1e-300 in magnitude counts as singular and gives error 5, where
            // the determinant tests for exact zero.
            if (Math.abs(m[p][c]) < 1e-300) {
                throw new FunctionException((byte) 5);
            }
            // The swap also runs when p equals c, where it changes nothing; inv swaps the same
            // rows so both sides stay aligned.
            double[] t = m[p]; m[p] = m[c]; m[c] = t;
            t = inv[p]; inv[p] = inv[c]; inv[c] = t;
            double d = m[c][c];
            for (int k = 0; k < n; k++) {
                m[c][k] /= d;
                inv[c][k] /= d;
            }
            // Eliminating both above and below the pivot leaves m as the identity and inv as the
            // inverse at the end; for example, [[2,0],[0,4]] only scales rows and gives
            // [[0.5,0],[0,0.25]].
            for (int r = 0; r < n; r++) {
                if (r != c) {
                    double f = m[r][c];
                    for (int k = 0; k < n; k++) {
                        m[r][k] -= f * m[c][k];
                        inv[r][k] -= f * inv[c][k];
                    }
                }
            }
        }
        return inv;
    }
}
