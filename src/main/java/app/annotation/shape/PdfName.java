/*
 * A PDF name stored without its leading slash; withSlash and toString add it back, and matches
 * accepts names given with or without one.
 */
package app.annotation.shape;

public class PdfName extends PdfString {

    PdfName(Object value) {
        super(value);
        if (text.charAt(0) == '/')
            text = text.substring(1);
    }

    boolean matches(String name) {
        // Null gives false before any character is read.
        if (name == null)
            return false;
        else {
            String test = name.charAt(0) != '/' ? name : name.substring(1);
            return text.equals(test);
        }
    }

    public String withSlash() { return "/" + getString(); }

    @Override
    public int hashCode() { return text.hashCode(); }

    @Override
    public String toString() { return withSlash(); }
}
