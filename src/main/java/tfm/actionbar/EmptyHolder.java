/*
 * Declares an empty package-private class with no fields or behavior.
 */
package tfm.actionbar;

class EmptyHolder {
}
