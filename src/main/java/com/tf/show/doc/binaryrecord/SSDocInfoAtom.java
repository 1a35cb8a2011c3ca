package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class SSDocInfoAtom extends MAtom {

    public SSDocInfoAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public SSDocInfoAtom(MHeader header) {
        super(header);
    }
    public int endSlide;
    public int flags;
    public long penColor;
    public int reserved;
    public int restartTime;
    public String showName;
    public int startSlide;
    private boolean valid;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** The flags: 0 auto advance, 1 skip builds, 2 slide range, 3 named show, 4 browse, 5 kiosk, 6 skip narration, 7 loop. */
    private boolean flag(int bit) {
        return (flags & (1 << bit)) != 0;
    }

    public boolean hasNoTimings() {
        return !flag(0);
    }

    public boolean isAnimationHidden() {
        return flag(1);
    }

    public boolean hasSlideRange() {
        return flag(2);
    }

    public boolean hasCustomShow() {
        return flag(3);
    }

    public boolean isBrowseMode() {
        return flag(4);
    }

    public boolean isKioskMode() {
        return flag(5);
    }

    public boolean isNarrationDisabled() {
        return flag(6);
    }

    public boolean isLoopUntilEsc() {
        return flag(7);
    }

    public int getStartSlide() {
        return startSlide;
    }

    public int getEndSlide() {
        return endSlide;
    }

    public String getCustomShowName() {
        return showName == null ? "" : showName.replace("\u0000", "");
    }

    public long getPenColor() {
        return penColor;
    }

    /** Whether the show gives a pen colour. */
    public boolean getPenFlag() {
        return penColor != 0;
    }
}
