/*
 * Declares an empty class with no fields or methods.
 */
package tfm.chartxml;

class EmptyMarker {
}
