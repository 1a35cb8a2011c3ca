/*
 * Holds five booleans about which placeholders are shown and implements HeadersFooters over three
 * of them, with hasDateTime and hasTitle reading the same field. deepCopy copies all five into a
 * new PresetInfo.
 */
package com.tf.show.doc;

/**
 * Which placeholders of a slide are shown: the date (kept as the "title"), footer and slide
 * number.
 */
public class PresetInfo implements HeadersFooters {

    private boolean hasTitle;

    private boolean titleDefault;

    private boolean titleAligned;

    private boolean hasFooter;

    private boolean hasSlideNumber;

    public boolean hasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public boolean hasDateTime() {
        // Same field as hasTitle, so setHasTitle also decides this answer.
        return hasTitle;
    }

    public boolean isTitleDefault() {
        return titleDefault;
    }

    public void setTitleDefault(boolean titleDefault) {
        this.titleDefault = titleDefault;
    }

    public boolean isTitleAligned() {
        return titleAligned;
    }

    public void setTitleAligned(boolean titleAligned) {
        this.titleAligned = titleAligned;
    }

    @Override
    public boolean hasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public boolean hasSlideNumber() {
        return hasSlideNumber;
    }

    public void setHasSlideNumber(boolean hasSlideNumber) {
        this.hasSlideNumber = hasSlideNumber;
    }

    /** A copy holding the same settings. */
    public PresetInfo deepCopy() {
        // Always builds a plain PresetInfo, so the copy of a HeaderFooter loses its header flag,
        // texts and enabled state and is not a HeaderFooter.
        PresetInfo copy = new PresetInfo();
        copy.hasTitle = hasTitle;
        copy.titleDefault = titleDefault;
        copy.titleAligned = titleAligned;
        copy.hasFooter = hasFooter;
        copy.hasSlideNumber = hasSlideNumber;
        return copy;
    }
}
