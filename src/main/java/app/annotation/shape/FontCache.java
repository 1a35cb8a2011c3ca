/*
 * Keeps FontBase objects in the order added and finds one either by name, size, color mode and
 * alias or by metrics id; each lookup returns the first match or null.
 */
package app.annotation.shape;

import java.util.ArrayList;
import java.util.Iterator;

import app.pdf.draw.FontMetrics;

class FontCache {
    protected ArrayList fonts = new ArrayList();

    FontBase findFont(String name, float size, int mode, String alias) {
        Iterator i = fonts.iterator();
        while (i.hasNext()) {
            FontBase f = (FontBase)i.next();
            FontMetrics fm = f.getMetrics();
            // The requested size is scaled and rounded for comparison with the em size: size 12
            // gives 49.999998 + 0.5, truncated to 50.
            if (f.getEmSize() == (int) (4.1666665f * size + 0.5f))
                if (fm.color == mode)
                    if (name.equals(f.getFontName()) || name.equals(f.getFontKey()))
                        if (!fm.font.isComposite() || f.getFontKey().contains(alias))
                            return f;
        }
        return null;
    }

    FontBase findFontByDescriptor(FontMetrics metrics) {
        Iterator i = fonts.iterator();
        while (i.hasNext()) {
            FontBase f = (FontBase)i.next();
            if (f.metrics.id == metrics.id) // same descriptor
                return f;
        }
        return null;
    }

    void addFont(FontBase font) { fonts.add(font); }
}
