package com.lordedor.show.animation;

/** The effect taking a shape out: it shows less of it as its progress goes on. */
public class ExitEffect extends ShapeEffect {

    @Override
    protected float visibility(ShapeAnimation animation) {
        return 1f - (float) animation.getProgress();
    }
}
