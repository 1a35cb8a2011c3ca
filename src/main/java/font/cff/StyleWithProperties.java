/*
 * Groups five integer fields in a package-private class without methods.
 */
package font.cff;

class StyleWithProperties {
	int nextStyle;
	int styleName;
	int styleNumber;
	int styleType;
	int paragraphStyle;
}
