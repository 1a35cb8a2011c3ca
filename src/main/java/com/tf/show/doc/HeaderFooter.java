/*
 * Extends PresetInfo with a header flag, header and footer texts, and an enabled switch. The date,
 * footer and slide-number flags live in the parent's fields, so isDateFlag and hasDateTime return
 * the same value. An instance starts empty, as a copy of another, or from a binary container's
 * headers-and-footers atom, whose flag bits the container constructor decodes.
 */
package com.tf.show.doc;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;

/**
 * The header and footer settings of a slide: which of the date, header, footer and slide number
 * placeholders it shows, with the footer and header text.
 */
public class HeaderFooter extends PresetInfo {

    /**
     * Starts true, so new and atom-read settings are enabled; only the copy constructor can set
     * another value.
     */
    private boolean enabled = true;

    private boolean headerFlag;

    private String footerText;

    private String headerText;

    public HeaderFooter() {
    }

    public HeaderFooter(HeaderFooter other) {
        // A null source leaves every field at its default, the same as the no-argument
        // constructor.
        if (other != null) {
            enabled = other.enabled;
            headerFlag = other.headerFlag;
            footerText = other.footerText;
            headerText = other.headerText;
            // These three flags go through setters because PresetInfo's fields are private;
            // titleDefault and titleAligned are not copied.
            setDateFlag(other.isDateFlag());
            setFooterFlag(other.isFooterFlag());
            setSlideNumberFlag(other.isSlideNumberFlag());
        }
    }

    /**
     * Reads the flags of the headers and footers atom (4058) of the container: 1 date, 8 slide
     * number, 0x10 header, 0x20 footer.
     */
    public HeaderFooter(MContainer container) {
        // A null container, or one without the atom, leaves all four flags false.
        MAtom atom = container != null ? container.getChildAtom(4058) : null;
        if (atom != null) {
            // The flags are an unsigned 16-bit value at byte offset 2 of the atom. For example,
            // 0x29 sets the date (0x1), slide number (0x8) and footer (0x20) flags and leaves the
            // header flag false.
            int flags = atom.readUInt2(2);
            setDateFlag((flags & 0x1) != 0);
            setSlideNumberFlag((flags & 0x8) != 0);
            setHeaderFlag((flags & 0x10) != 0);
            setFooterFlag((flags & 0x20) != 0);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDateFlag() {
        // The date flag is stored as PresetInfo's title flag.
        return hasTitle();
    }

    public void setDateFlag(boolean dateFlag) {
        setHasTitle(dateFlag);
    }

    public boolean isHeaderFlag() {
        return headerFlag;
    }

    public void setHeaderFlag(boolean headerFlag) {
        this.headerFlag = headerFlag;
    }

    public boolean isFooterFlag() {
        return hasFooter();
    }

    public void setFooterFlag(boolean footerFlag) {
        setHasFooter(footerFlag);
    }

    public boolean isSlideNumberFlag() {
        return hasSlideNumber();
    }

    public void setSlideNumberFlag(boolean slideNumberFlag) {
        setHasSlideNumber(slideNumberFlag);
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
