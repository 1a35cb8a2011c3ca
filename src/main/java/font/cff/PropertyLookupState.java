/*
 * Groups four integer fields in a package-private class with no behavior.
 */
package font.cff;

class PropertyLookupState {
	int valueTableLength;
	int entrySize;
	int definitionsStart;
	int dataTableStart;
}
