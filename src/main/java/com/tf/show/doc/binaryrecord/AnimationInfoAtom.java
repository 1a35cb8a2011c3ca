package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * How a shape is animated in a PowerPoint 97 slide (4081): dim colour, flags (bit 2 automatic, bit 14
 * hide after), sound, delay, its place in the build order and the build, effect and direction.
 */
public class AnimationInfoAtom extends MAtom {

    public AnimationInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public AnimationInfoAtom(MHeader header) {
        super(header);
    }

    public long dimColor;
    public long flags;
    public long soundId;
    public int delay;
    public int order;
    public int slideCount;
    public int buildType;
    public int effect;
    public int direction;
    public int afterEffect;
    public int subEffect;
    public int oleVerb;

    public void set(long dimColor, long flags, long soundId, int delay, int order, int slideCount, int buildType,
            int effect, int direction, int afterEffect, int subEffect, int oleVerb, int unused) {
        this.dimColor = dimColor;
        this.flags = flags;
        this.soundId = soundId;
        this.delay = delay;
        this.order = order;
        this.slideCount = slideCount;
        this.buildType = buildType;
        this.effect = effect;
        this.direction = direction;
        this.afterEffect = afterEffect;
        this.subEffect = subEffect;
        this.oleVerb = oleVerb;
    }

    /** The shape appears by itself after the delay, not on a click. */
    public boolean isAutomatic() {
        return (flags & 0x04) != 0;
    }
}
