/*
 * Abstract factory for objects that turn an annotation into drawable shapes for a rectangle and
 * rotation.
 */
package app.annotation.shape;

import app.pdf.draw.IntRect;

import java.util.Vector;

public abstract class AppearanceBuilder {
    Annotation target;

    AppearanceBuilder(Annotation annot) {
        this.target = annot;
    }

    /**
     * First match wins; any other annotation type gets null, so callers must check the result.
     */
    static AppearanceBuilder create(Annotation annot) {
        if (annot instanceof FreeTextAnnotation)
            return new TextLayoutEngine(annot);
        if (annot instanceof InsetBox)
            return new TextAppearance(annot);
        return null;
    }

    public abstract Vector buildShapes(IntRect rect, int rotation, boolean interiorFill);
}
