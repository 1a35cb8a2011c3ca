/*
 * Declares a package-private class with no fields or methods.
 */
package tfm.chart;

class EmptyState {
}
