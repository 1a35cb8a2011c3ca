/*
 * Holds the document's slide show settings as plain mutable state with defaults: presenter mode
 * over all slides, with narration, animation and timings on and looping and pen off. The Boolean
 * setters turn null into each field's default, so a missing value read from a file keeps that
 * default.
 */
package com.tf.show.doc;

import com.tf.drawing.MSOColor;

/**
 * The settings of the document's slide show: mode, range, looping, narration and pen colour.
 */
public class ShowStartupListener {

    private ShowMode mode = ShowMode.PRESENTER;

    private ShowRange range = ShowRange.ALL_SLIDES;

    private int startSlide = 1;

    /**
     * Defaults to -1 while startSlide defaults to 1; no setter here checks their order.
     */
    private int endSlide = -1;

    /**
     * Null until set.
     */
    private Integer customShowId;

    private boolean loop;

    private boolean narration = true;

    private boolean animation = true;

    private boolean useTimings = true;

    private MSOColor penColor;

    public ShowMode getMode() {
        return mode;
    }

    public void setMode(ShowMode mode) {
        this.mode = mode;
    }

    public ShowRange getRange() {
        return range;
    }

    public void setRange(ShowRange range) {
        this.range = range;
    }

    public int getStartSlide() {
        return startSlide;
    }

    public void setStartSlide(int startSlide) {
        this.startSlide = startSlide;
    }

    public int getEndSlide() {
        return endSlide;
    }

    public void setEndSlide(int endSlide) {
        this.endSlide = endSlide;
    }

    public Integer getCustomShowId() {
        return customShowId;
    }

    public void setCustomShowId(Integer customShowId) {
        this.customShowId = customShowId;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * A null loop gives false, the same as its default.
     */
    public void setLoop(Boolean loop) {
        this.loop = loop != null && loop.booleanValue();
    }

    public boolean isNarration() {
        return narration;
    }

    /**
     * A null narration gives true, so setNarration(null) keeps it on; animation and useTimings
     * work the same way.
     */
    public void setNarration(Boolean narration) {
        this.narration = narration == null || narration.booleanValue();
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(Boolean animation) {
        this.animation = animation == null || animation.booleanValue();
    }

    public boolean isUseTimings() {
        return useTimings;
    }

    public void setUseTimings(Boolean useTimings) {
        this.useTimings = useTimings == null || useTimings.booleanValue();
    }

    public MSOColor getPenColor() {
        return penColor;
    }

    public void setPenColor(MSOColor penColor) {
        this.penColor = penColor;
    }

    /**
     * Kept apart from penColor: setting a colour does not enable the pen.
     */
    private boolean penEnabled;

    public boolean isPenEnabled() {
        return penEnabled;
    }

    public void setPenEnabled(boolean penEnabled) {
        this.penEnabled = penEnabled;
    }
}
