package app.show.cache;

import java.util.EventObject;

/**
 * A change of a slide provider's drawables: type 1 one slide's drawable (its index), 2 every
 * drawable, 3 the drawables' size.
 */
public class DrawableChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final int type;

    private final int slideIndex;

    public DrawableChangeEvent(Object source, int type, int slideIndex) {
        super(source);
        this.type = type;
        this.slideIndex = slideIndex;
    }

    public int getType() {
        return type;
    }

    /** The slide whose drawable changed; -1 for all of them. */
    public int getSlideIndex() {
        return slideIndex;
    }
}
