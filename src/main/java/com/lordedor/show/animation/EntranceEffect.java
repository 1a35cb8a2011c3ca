package com.lordedor.show.animation;

/** The effect bringing a shape in: it shows more of it as its progress goes on. */
public class EntranceEffect extends ShapeEffect {

    @Override
    protected float visibility(ShapeAnimation animation) {
        return (float) animation.getProgress();
    }
}
