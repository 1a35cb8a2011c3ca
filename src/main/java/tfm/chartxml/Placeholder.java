/*
 * Declares an empty package-private class with no members.
 */
package tfm.chartxml;

class Placeholder {
}
