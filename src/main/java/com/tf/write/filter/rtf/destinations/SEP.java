/*
 * Collects the section properties of an RTF document as it is read and stores them in a W_sectPr
 * model held in curSEP. The reader passes each section control word, identified by an integer key,
 * to one of the two handleControlWord overloads. These set values either directly on curSEP or on
 * child elements that the make_ helpers create and attach on first use. The cached child fields
 * mirror curSEP's children, so setSectPr and setDefaultProperties must bring them back in step
 * whenever curSEP is replaced. Some keys move the reader to another destination: header and footer
 * text goes to a shared Dst_Hdr, old revision properties go to Dst_OLDSPROPS, and key 10020 goes
 * to Dst_PGDSCTBL.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.hdrftr.Dst_Hdr;
import com.tf.write.filter.rtf.destinations.revision.Dst_OLDSPROPS;
import com.tf.write.filter.rtf.destinations.revision.RevisionInfo;
import com.tf.write.filter.rtf.util.DTTMUtil;
import com.tf.write.filter.rtf.util.KanjiConverter;
import com.tf.write.filter.xmlmodel.wordml.W_col;
import com.tf.write.filter.xmlmodel.wordml.W_cols;
import com.tf.write.filter.xmlmodel.wordml.W_docGrid;
import com.tf.write.filter.xmlmodel.wordml.W_lnNumType;
import com.tf.write.filter.xmlmodel.wordml.W_paperSrc;
import com.tf.write.filter.xmlmodel.wordml.W_pgBorders;
import com.tf.write.filter.xmlmodel.wordml.W_pgMar;
import com.tf.write.filter.xmlmodel.wordml.W_pgNumType;
import com.tf.write.filter.xmlmodel.wordml.W_pgSz;
import com.tf.write.filter.xmlmodel.wordml.W_sectPr;
import com.tf.write.filter.xmlmodel.wordml.W_textFlow;
import com.tf.write.filter.xmlmodel.wordml.W_vAlign;
import com.tf.write.filter.xmlmodel.wordml.EndnotePr;
import com.tf.write.filter.xmlmodel.wordml.FootnotePr;
import com.tf.write.filter.xmlmodel.wordml.HeaderFooter;
import com.tf.write.filter.xmlmodel.wordml.Paragraph2;
import com.tf.write.filter.xmlmodel.wordml.CreateDate;

import tfm.elements.FormattingMark;
import tfm.elements.SectionPropsBlock;
import tfm.bordersxml.SectionBlock;

/**
 * represents *property* of sections.
 * 
 */
public class SEP extends Destination {
    /**
     * Section block that gets an empty Paragraph2 when a section break of type 2 is set. It stays
     * null until setPreSect is called, and while it is null that step is skipped.
     */
    private SectionBlock preSect = null;

    /** current section properties */
    private W_sectPr curSEP = null;

    /** current col element - that can be child of the cols of curSEP */
    private W_col curCol = null;

    /** by section basis */
    private W_pgBorders cur_pgBorders = null;

    /** by section basis */
    private W_vAlign cur_vAlign = null;

    /** by section basis */
    private W_textFlow cur_textFlow = null;

    /** by section basis */
    private W_docGrid cur_docGrid = null;

    /** current pgNumType element - that can be child of curSEP */
    private W_pgNumType pgNumType = null;

    /** current footnotePr */
    private FootnotePr footnotePr = null;

    /** current endnotePr */
    private EndnotePr endnotePr = null;

    /** current paperSrc */
    private W_paperSrc paperSrc = null;

    /** common */
    private BRC brc = null;

    /** current header or footer destination */
    private Dst_Hdr dst_hdrftr = null;

    /**
     * True from construction until setDefaultProperties first runs. Nothing in this class sets it
     * back to true.
     */
    private boolean notYetSectd = true;

    /**
     * Author and creation date collected from keys 10036 and 10037. Key 750 reads them when it
     * builds a section-property change mark, and setDefaultProperties reinitialises them for each
     * new section.
     */
    private RevisionInfo sectFmtRevisionInfo;

    /**
     * @param reader
     * @param brc
     */
    public SEP(RTFReader reader, BRC brc) {
        // This constructor leaves curSEP null. newSectionProperties or setSectPr must run before
        // any control word or setDefaultProperties, because each of those dereferences curSEP.
        super(reader);
        // The BRC is shared with the caller. Page border keys point it at one border side, and
        // setBorderArt styles whatever side it currently holds.
        this.brc = brc;
        sectFmtRevisionInfo = new RevisionInfo();
    }

    /**
     * @param reader
     * @param brc
     * @param curSEP
     */
    public SEP(RTFReader reader, BRC brc, W_sectPr curSEP) {
        super(reader);
        this.brc = brc;
        // A null argument is replaced by an empty W_sectPr, so curSEP is never null after this
        // constructor. setSectPr also loads the cached children from whichever object is used.
        if (curSEP != null) {
            setSectPr(curSEP);
        } else {
            setSectPr(new W_sectPr());
        }
        sectFmtRevisionInfo = new RevisionInfo();
    }

    // /////// methods for accessing internal variables

    private W_pgMar cur_pgMar() {
        // Returns pgMar with no null check and never creates it. The margin keys and
        // setDefaultProperties rely on W_sectPr supplying it.
        return this.curSEP.pgMar;
    }

    private W_pgSz cur_pgSz() {
        // Like pgMar, pgSz is used as W_sectPr supplies it and is never created here.
        return this.curSEP.pgSz;
    }

    /** getCurCols() does not create cols; it may return null. */
    private W_cols getCurCols() {
        // Callers that need a column set either create a W_cols first (keys 256, 258, 260) or,
        // like key 623, fail when it is missing.
        return this.curSEP.cols;
    }

    /** if there is no lnNumType element, a new one will be created */
    private W_lnNumType makeLnNumType() {
        // lnNumType has no cached field: it is read from curSEP on every call, so it always
        // follows the current W_sectPr without any resync or reset.
        if (this.curSEP.lnNumType == null) {
            this.curSEP.lnNumType = new W_lnNumType();
        }
        return this.curSEP.lnNumType;
    }

    /** if there is no docGrid element, a new one will be created */
    private W_docGrid make_docGrid() {
        // The check is made on the cached field, not on curSEP.docGrid. If setSectPr and
        // setDefaultProperties did not keep the cache in step, writes would land on a previous
        // section's grid.
        if (cur_docGrid == null) {
            cur_docGrid = new W_docGrid();
            this.curSEP.docGrid = cur_docGrid; // lazy adding
        }
        return cur_docGrid;
    }

    /** if no Dst_Hdr is created, a new one will be created */
    private Dst_Hdr make_dst_hdrftr() {
        // One Dst_Hdr is created per SEP and reused for every header and footer. Each use only
        // swaps the HeaderFooter it fills, through set_hdr.
        if (this.dst_hdrftr == null) {
            this.dst_hdrftr = new Dst_Hdr(getReader());
        }
        return dst_hdrftr;
    }

    /** if there is no endnotePr element, a new one will be created */
    private EndnotePr make_endnotePr() {
        // Tests the cache, like the other make_ helpers. The new element is attached to curSEP
        // only when it is first created.
        if (this.endnotePr == null) {
            this.endnotePr = new EndnotePr();
            this.curSEP.endnotePr = endnotePr; // lazy adding
        }
        return endnotePr;
    }

    /** if there is no footnotePr element, a new one will be created */
    private FootnotePr make_footnotePr() {
        // Shared by every footnote key in both handlers, so successive keys in one section refine
        // a single FootnotePr.
        if (this.footnotePr == null) {
            this.footnotePr = new FootnotePr();
            this.curSEP.footnotePr = footnotePr; // lazy adding
        }
        return footnotePr;
    }

    /**
     * Creates a header or footer of the given type, switches the reader to the shared Dst_Hdr so
     * the text that follows fills it, and attaches it to curSEP. Each call adds a new HeaderFooter
     * even if one of the same type exists: two header keys of type 1 add two entries.
     */
    private void make_header(boolean isHeader, int hfType) {
        HeaderFooter hdrftr = new HeaderFooter(isHeader);
        hdrftr.setHfType(hfType);
        getReader().changeDestination(make_dst_hdrftr());
        this.dst_hdrftr.set_hdr(hdrftr);
        if (isHeader) {
            this.curSEP.addHeader(hdrftr);
        } else {
            this.curSEP.addFooter(hdrftr);
        }
    }

    /** if there is no paperSrc element, a new one will be created */
    private W_paperSrc make_paperSrc() {
        // Keys 110 and 111 share this element, so the first-page and other-page sources end up in
        // one paperSrc.
        if (this.paperSrc == null) {
            this.paperSrc = new W_paperSrc();
            this.curSEP.paperSrc = this.paperSrc; // lazy adding
        }
        return paperSrc;
    }

    /** if there is no pgBorders element, a new one will be created */
    private W_pgBorders make_pgBorders() {
        // Created only when a border side key or an option bit asks for it. zOrder 1 and
        // offsetFrom 0 are its defaults, and setPageBorderOption may override them.
        if (this.cur_pgBorders == null) {
            this.cur_pgBorders = new W_pgBorders();
            this.curSEP.pgBorders = this.cur_pgBorders; // lazy adding to
                                                        // curSEP

            // initialize with default properties
            this.cur_pgBorders.setZOrder(1);
            this.cur_pgBorders.setOffsetFrom(0);
        }
        return this.cur_pgBorders;
    }

    /** if there is no pgNumType element, a new one will be created */
    private W_pgNumType make_pgNumType() {
        // Both handlers go through here for format, chapter, style and start keys. Those values
        // therefore accumulate in one pgNumType per section.
        if (this.pgNumType == null) {
            this.pgNumType = new W_pgNumType();
            this.curSEP.pgNumType = this.pgNumType; // lazy adding
        }
        return this.pgNumType;
    }

    /** if there is no textFlow element, a new one will be created */
    private W_textFlow make_textFlow() {
        // Only key 1138 with a parameter from 1 to 5 reaches this. A parameter of 0 leaves
        // textFlow absent.
        if (this.cur_textFlow == null) {
            this.cur_textFlow = new W_textFlow();
            this.curSEP.textFlow = this.cur_textFlow; // lazy adding
        }
        return this.cur_textFlow;
    }

    /** if there is no vAlign element, a new one will be created */
    private W_vAlign make_vAlign() {
        // Four vAlign keys and key 10017 all write to this one element, so the last one seen in a
        // section wins.
        if (this.cur_vAlign == null) {
            this.cur_vAlign = new W_vAlign();
            this.curSEP.vAlign = this.cur_vAlign; // lazy adding
        }
        return this.cur_vAlign;
    }

    /**
     * Maps a border-art number to a style on the side brc currently points to. Numbers 1 to 164
     * become the number plus 25, so 1 gives 26 and 100 gives 125, while 165 has its own value. Any
     * other number, including 0 or a negative, leaves the style unchanged and returns false, which
     * the caller reports as an unhandled key.
     */
    private boolean setBorderArt(int i) {
        boolean success = true;
        switch (i) {
            case 1:
                this.brc.getBorder().setStyle(26);
                break;
            case 2:
                this.brc.getBorder().setStyle(27);
                break;
            case 3:
                this.brc.getBorder().setStyle(28);
                break;
            case 4:
                this.brc.getBorder().setStyle(29);
                break;
            case 5:
                this.brc.getBorder().setStyle(30);
                break;
            case 6:
                this.brc.getBorder().setStyle(31);
                break;
            case 7:
                this.brc.getBorder().setStyle(32);
                break;
            case 8:
                this.brc.getBorder().setStyle(33);
                break;
            case 9:
                this.brc.getBorder().setStyle(34);
                break;
            case 10:
                this.brc.getBorder().setStyle(35);
                break;
            case 11:
                this.brc.getBorder().setStyle(36);
                break;
            case 12:
                this.brc.getBorder().setStyle(37);
                break;
            case 13:
                this.brc.getBorder().setStyle(38);
                break;
            case 14:
                this.brc.getBorder().setStyle(39);
                break;
            case 15:
                this.brc.getBorder().setStyle(40);
                break;
            case 16:
                this.brc.getBorder().setStyle(41);
                break;
            case 17:
                this.brc.getBorder().setStyle(42);
                break;
            case 18:
                this.brc.getBorder().setStyle(43);
                break;
            case 19:
                this.brc.getBorder().setStyle(44);
                break;
            case 20:
                this.brc.getBorder().setStyle(45);
                break;
            case 21:
                this.brc.getBorder().setStyle(46);
                break;
            case 22:
                this.brc.getBorder().setStyle(47);
                break;
            case 23:
                this.brc.getBorder().setStyle(48);
                break;
            case 24:
                this.brc.getBorder().setStyle(49);
                break;
            case 25:
                this.brc.getBorder().setStyle(50);
                break;
            case 26:
                this.brc.getBorder().setStyle(51);
                break;
            case 27:
                this.brc.getBorder().setStyle(52);
                break;
            case 28:
                this.brc.getBorder().setStyle(53);
                break;
            case 29:
                this.brc.getBorder().setStyle(54);
                break;
            case 30:
                this.brc.getBorder().setStyle(55);
                break;
            case 31:
                this.brc.getBorder().setStyle(56);
                break;
            case 32:
                this.brc.getBorder().setStyle(57);
                break;
            case 33:
                this.brc.getBorder().setStyle(58);
                break;
            case 34:
                this.brc.getBorder().setStyle(59);
                break;
            case 35:
                this.brc.getBorder().setStyle(60);
                break;
            case 36:
                this.brc.getBorder().setStyle(61);
                break;
            case 37:
                this.brc.getBorder().setStyle(62);
                break;
            case 38:
                this.brc.getBorder().setStyle(63);
                break;
            case 39:
                this.brc.getBorder().setStyle(64);
                break;
            case 40:
                this.brc.getBorder().setStyle(65);
                break;
            case 41:
                this.brc.getBorder().setStyle(66);
                break;
            case 42:
                this.brc.getBorder().setStyle(67);
                break;
            case 43:
                this.brc.getBorder().setStyle(68);
                break;
            case 44:
                this.brc.getBorder().setStyle(69);
                break;
            case 45:
                this.brc.getBorder().setStyle(70);
                break;
            case 46:
                this.brc.getBorder().setStyle(71);
                break;
            case 47:
                this.brc.getBorder().setStyle(72);
                break;
            case 48:
                this.brc.getBorder().setStyle(73);
                break;
            case 49:
                this.brc.getBorder().setStyle(74);
                break;
            case 50:
                this.brc.getBorder().setStyle(75);
                break;
            case 51:
                this.brc.getBorder().setStyle(76);
                break;
            case 52:
                this.brc.getBorder().setStyle(77);
                break;
            case 53:
                this.brc.getBorder().setStyle(78);
                break;
            case 54:
                this.brc.getBorder().setStyle(79);
                break;
            case 55:
                this.brc.getBorder().setStyle(80);
                break;
            case 56:
                this.brc.getBorder().setStyle(81);
                break;
            case 57:
                this.brc.getBorder().setStyle(82);
                break;
            case 58:
                this.brc.getBorder().setStyle(83);
                break;
            case 59:
                this.brc.getBorder().setStyle(84);
                break;
            case 60:
                this.brc.getBorder().setStyle(85);
                break;
            case 61:
                this.brc.getBorder().setStyle(86);
                break;
            case 62:
                this.brc.getBorder().setStyle(87);
                break;
            case 63:
                this.brc.getBorder().setStyle(88);
                break;
            case 64:
                this.brc.getBorder().setStyle(89);
                break;
            case 65:
                this.brc.getBorder().setStyle(90);
                break;
            case 66:
                this.brc.getBorder().setStyle(91);
                break;
            case 67:
                this.brc.getBorder().setStyle(92);
                break;
            case 68:
                this.brc.getBorder().setStyle(93);
                break;
            case 69:
                this.brc.getBorder().setStyle(94);
                break;
            case 70:
                this.brc.getBorder().setStyle(95);
                break;
            case 71:
                this.brc.getBorder().setStyle(96);
                break;
            case 72:
                this.brc.getBorder().setStyle(97);
                break;
            case 73:
                this.brc.getBorder().setStyle(98);
                break;
            case 74:
                this.brc.getBorder().setStyle(99);
                break;
            case 75:
                this.brc.getBorder().setStyle(100);
                break;
            case 76:
                this.brc.getBorder().setStyle(101);
                break;
            case 77:
                this.brc.getBorder().setStyle(102);
                break;
            case 78:
                this.brc.getBorder().setStyle(103);
                break;
            case 79:
                this.brc.getBorder().setStyle(104);
                break;
            case 80:
                this.brc.getBorder().setStyle(105);
                break;
            case 81:
                this.brc.getBorder().setStyle(106);
                break;
            case 82:
                this.brc.getBorder().setStyle(107);
                break;
            case 83:
                this.brc.getBorder().setStyle(108);
                break;
            case 84:
                this.brc.getBorder().setStyle(109);
                break;
            case 85:
                this.brc.getBorder().setStyle(110);
                break;
            case 86:
                this.brc.getBorder().setStyle(111);
                break;
            case 87:
                this.brc.getBorder().setStyle(112);
                break;
            case 88:
                this.brc.getBorder().setStyle(113);
                break;
            case 89:
                this.brc.getBorder().setStyle(114);
                break;
            case 90:
                this.brc.getBorder().setStyle(115);
                break;
            case 91:
                this.brc.getBorder().setStyle(116);
                break;
            case 92:
                this.brc.getBorder().setStyle(117);
                break;
            case 93:
                this.brc.getBorder().setStyle(118);
                break;
            case 94:
                this.brc.getBorder().setStyle(119);
                break;
            case 95:
                this.brc.getBorder().setStyle(120);
                break;
            case 96:
                this.brc.getBorder().setStyle(121);
                break;
            case 97:
                this.brc.getBorder().setStyle(122);
                break;
            case 98:
                this.brc.getBorder().setStyle(123);
                break;
            case 99:
                this.brc.getBorder().setStyle(124);
                break;
            case 100:
                this.brc.getBorder().setStyle(125);
                break;
            case 101:
                this.brc.getBorder().setStyle(126);
                break;
            case 102:
                this.brc.getBorder().setStyle(127);
                break;
            case 103:
                this.brc.getBorder().setStyle(128);
                break;
            case 104:
                this.brc.getBorder().setStyle(129);
                break;
            case 105:
                this.brc.getBorder().setStyle(130);
                break;
            case 106:
                this.brc.getBorder().setStyle(131);
                break;
            case 107:
                this.brc.getBorder().setStyle(132);
                break;
            case 108:
                this.brc.getBorder().setStyle(133);
                break;
            case 109:
                this.brc.getBorder().setStyle(134);
                break;
            case 110:
                this.brc.getBorder().setStyle(135);
                break;
            case 111:
                this.brc.getBorder().setStyle(136);
                break;
            case 112:
                this.brc.getBorder().setStyle(137);
                break;
            case 113:
                this.brc.getBorder().setStyle(138);
                break;
            case 114:
                this.brc.getBorder().setStyle(139);
                break;
            case 115:
                this.brc.getBorder().setStyle(140);
                break;
            case 116:
                this.brc.getBorder().setStyle(141);
                break;
            case 117:
                this.brc.getBorder().setStyle(142);
                break;
            case 118:
                this.brc.getBorder().setStyle(143);
                break;
            case 119:
                this.brc.getBorder().setStyle(144);
                break;
            case 120:
                this.brc.getBorder().setStyle(145);
                break;
            case 121:
                this.brc.getBorder().setStyle(146);
                break;
            case 122:
                this.brc.getBorder().setStyle(147);
                break;
            case 123:
                this.brc.getBorder().setStyle(148);
                break;
            case 124:
                this.brc.getBorder().setStyle(149);
                break;
            case 125:
                this.brc.getBorder().setStyle(150);
                break;
            case 126:
                this.brc.getBorder().setStyle(151);
                break;
            case 127:
                this.brc.getBorder().setStyle(152);
                break;
            case 128:
                this.brc.getBorder().setStyle(153);
                break;
            case 129:
                this.brc.getBorder().setStyle(154);
                break;
            case 130:
                this.brc.getBorder().setStyle(155);
                break;
            case 131:
                this.brc.getBorder().setStyle(156);
                break;
            case 132:
                this.brc.getBorder().setStyle(157);
                break;
            case 133:
                this.brc.getBorder().setStyle(158);
                break;
            case 134:
                this.brc.getBorder().setStyle(159);
                break;
            case 135:
                this.brc.getBorder().setStyle(160);
                break;
            case 136:
                this.brc.getBorder().setStyle(161);
                break;
            case 137:
                this.brc.getBorder().setStyle(162);
                break;
            case 138:
                this.brc.getBorder().setStyle(163);
                break;
            case 139:
                this.brc.getBorder().setStyle(164);
                break;
            case 140:
                this.brc.getBorder().setStyle(165);
                break;
            case 141:
                this.brc.getBorder().setStyle(166);
                break;
            case 142:
                this.brc.getBorder().setStyle(167);
                break;
            case 143:
                this.brc.getBorder().setStyle(168);
                break;
            case 144:
                this.brc.getBorder().setStyle(169);
                break;
            case 145:
                this.brc.getBorder().setStyle(170);
                break;
            case 146:
                this.brc.getBorder().setStyle(171);
                break;
            case 147:
                this.brc.getBorder().setStyle(172);
                break;
            case 148:
                this.brc.getBorder().setStyle(173);
                break;
            case 149:
                this.brc.getBorder().setStyle(174);
                break;
            case 150:
                this.brc.getBorder().setStyle(175);
                break;
            case 151:
                this.brc.getBorder().setStyle(176);
                break;
            case 152:
                this.brc.getBorder().setStyle(177);
                break;
            case 153:
                this.brc.getBorder().setStyle(178);
                break;
            case 154:
                this.brc.getBorder().setStyle(179);
                break;
            case 155:
                this.brc.getBorder().setStyle(180);
                break;
            case 156:
                this.brc.getBorder().setStyle(181);
                break;
            case 157:
                this.brc.getBorder().setStyle(182);
                break;
            case 158:
                this.brc.getBorder().setStyle(183);
                break;
            case 159:
                this.brc.getBorder().setStyle(184);
                break;
            case 160:
                this.brc.getBorder().setStyle(185);
                break;
            case 161:
                this.brc.getBorder().setStyle(186);
                break;
            case 162:
                this.brc.getBorder().setStyle(187);
                break;
            case 163:
                this.brc.getBorder().setStyle(188);
                break;
            case 164:
                this.brc.getBorder().setStyle(189);
                break;
            case 165:
                // Unlike every case above, this value is not the number plus 25. Any arithmetic
                // form of this switch must treat 165 separately.
                this.brc.getBorder().setStyle(66535);
                break;
            default:
                // The border keeps whatever style it had before.
                success = false;
                break;

        }
        return success;
    }

    /**
     * Decodes the option bits independently. Bit 0x8 sets offsetFrom to 1, and bit 0x20 sets
     * zOrder to 0. The low two bits choose display 1 or 2 only when exactly one of them is set.
     * For example, i = 0x29 sets offsetFrom 1, zOrder 0 and display 1.
     */
    private void setPageBorderOption(int i) {
        if ((i & 0x8) != 0) {
            this.make_pgBorders().setOffsetFrom(1);
        }
        if ((i & 0x20) != 0) {
            this.make_pgBorders().setZOrder(0);
        }
        // With both low bits set, display is left as it is. i = 3 (or 0) does not even create
        // pgBorders.
        if ((i & 0x3) != 0x3) {
            if ((i & 0x1) != 0) {
                this.make_pgBorders().setDisplay(1);
            }
            if ((i & 0x2) != 0) {
                this.make_pgBorders().setDisplay(2);

            }
        }
    }

    /* public methods */

    /**
     * retrieve current section properties() element
     */
    public W_sectPr getCurSectPr() {
        // Null when the first constructor was used and no section has been started yet.
        return this.curSEP;
    }

    /**
     * handles control word w/o optional param
     */
    @Override
    public boolean handleControlWord(ControlWord cw) {
        // Handles keys without a parameter. It returns true for each listed key, including 781,
        // which has no effect. It returns false for unknown keys, and for key 623 when no column
        // set exists.
        boolean success = true;
        switch (cw.getKey()) {
            case 414:
                // Clears the endnote suppression flag on the current section.
                this.curSEP.setNoEndnote(false);
                break;

                /* footers */
            case 478:
                // Keys 478 and 481 both make a footer of type 1. The header keys 549 and 552 pair
                // up the same way.
                make_header(false, 1);
                break;
            case 479:
                make_header(false, 4);
                break;
            case 480:
                make_header(false, 2);
                break;
            case 481:
                make_header(false, 1);
                break;

                /* headers */
            case 549:
                make_header(true, 1);
                break;
            case 550:
                make_header(true, 4);
                break;
            case 551:
                make_header(true, 2);
                break;
            case 552:
                make_header(true, 1);
                break;

                /* line between columns */
            case 623:
                // A column separator needs an existing W_cols, which keys 256, 258 or 260 create.
                // Without one, the key is rejected instead of creating an empty column set.
                if (getCurCols() == null) {
                    if (Assertions.enabled) {
                        Assertions.check(false, true);
                    }
                    success = false;
                    break;
                }
                getCurCols().setSeparator(true);
                break;

                /* line numbering restart */
            case 624:
                // The three restart keys set restart values 2, 0 and 1. The last one in the
                // section wins.
                this.makeLnNumType().setRestart(2);
                break;
            case 626:
                this.makeLnNumType().setRestart(0);
                break;
            case 627:
                this.makeLnNumType().setRestart(1);
                break;

            case 656:
                // Sets pgSz orientation to 1. Width and height are left as keys 822 and 776 or the
                // DOP defaults supplied them.
                this.cur_pgSz().setOrient(1);
                break;

                /* previous section properties (revision) */
            case 750: {
                // Builds a revision mark for section formatting. A blank W_sectPr is handed to
                // Dst_OLDSPROPS, together with the current properties, so the following old
                // properties are read into it. The mark records an id from the reader plus the
                // collected author and date. It wraps the old properties in a SectionPropsBlock
                // and is stored as curSEP.extension.
                W_sectPr oldSectPr = new W_sectPr();
                Dst_OLDSPROPS oldsprops = new Dst_OLDSPROPS(getReader(), oldSectPr, this.curSEP);
                getReader().changeDestination(oldsprops);
                FormattingMark sectPrChange = new FormattingMark();
                sectPrChange.setId(getReader().generateAnnotationId());
                // Author and date are read at this moment. Only values set by keys 10036 and 10037
                // before this key reach the mark.
                sectPrChange.setAuthor(sectFmtRevisionInfo.getAuthor());
                sectPrChange.setCreateDate(new CreateDate(sectFmtRevisionInfo.getCreateDate()));
                SectionPropsBlock propsBlock = new SectionPropsBlock();
                propsBlock.setSectionProperties(oldSectPr);
                sectPrChange.setContainer(propsBlock);
                // Overwrites any earlier change mark on this section.
                this.curSEP.extension = sectPrChange;
                break;
            }

                /* page border */
            case 768:
                // Points brc at the bottom border. setBorderArt and any other styling done through
                // brc then apply to this side until another side key arrives.
                this.brc.setBorder(this.make_pgBorders().getBottom());
                break;
            case 771:
                this.brc.setBorder(this.make_pgBorders().getLeft());
                break;
            case 773:
                this.brc.setBorder(this.make_pgBorders().getRight());
                break;
            case 774:
                // Sets a document-wide flag in the DOP rather than a property of this section.
                getReader().getDstRTF().getDOP()
                        .set_alignBordersAndEdges(true);
                break;
            case 775:
                this.brc.setBorder(this.make_pgBorders().getTop());
                break;

                /* page number format */
            case 777:
                // Each format key creates pgNumType if needed and overwrites the previous format,
                // so the last key wins. 778 and 805 give the same value, as do 777 and 813.
                this.make_pgNumType().setFormat(1);
                break;
            case 778:
                this.make_pgNumType().setFormat(2);
                break;
            case 779:
                this.make_pgNumType().setFormat(25);
                break;
            case 780:
                this.make_pgNumType().setFormat(18);
                break;
            case 781:
                // Accepted but ignored: pgNumType is not created and the key still counts as
                // handled.
                break;
            case 782:
                // The format comes from KanjiConverter using the reader's current code page, so
                // the same key can give different formats under different code pages.
                make_pgNumType().setFormat(KanjiConverter.toXmlNumbering(0, getReader().getCodePage()));
                break;
            case 783:
                make_pgNumType().setFormat(KanjiConverter.toXmlNumbering(1, getReader().getCodePage()));
                break;
            case 784:
                make_pgNumType().setFormat(KanjiConverter.toXmlNumbering(3, getReader().getCodePage()));
                break;
            case 785:
                make_pgNumType().setFormat(KanjiConverter.toXmlNumbering(2, getReader().getCodePage()));
                break;
            case 786:
                make_pgNumType().setFormat(0);
                break;
            case 787:
                make_pgNumType().setFormat(14);
                break;
            case 788:
                make_pgNumType().setFormat(24);
                break;
            case 789:
                make_pgNumType().setFormat(26);
                break;
            case 790:
                make_pgNumType().setFormat(27);
                break;
            case 791:
                make_pgNumType().setFormat(29);
                break;
            case 792:
                make_pgNumType().setFormat(28);
                break;
            case 793:
                make_pgNumType().setFormat(49);
                break;
            case 794:
                make_pgNumType().setFormat(50);
                break;
            case 795:
                make_pgNumType().setFormat(51);
                break;
            case 796:
                make_pgNumType().setFormat(52);
                break;

                /* chapter separator */
            case 798:
                // Chapter separator keys only set chapSep. The chapter heading style comes
                // separately, from key 797 with a parameter.
                make_pgNumType().setChapSep(2);
                break;
            case 799:
                make_pgNumType().setChapSep(0);
                break;
            case 800:
                make_pgNumType().setChapSep(3);
                break;
            case 801:
                make_pgNumType().setChapSep(4);
                break;
            case 802:
                make_pgNumType().setChapSep(1);
                break;

            case 803:
                make_pgNumType().setFormat(57);
                break;
            case 804:
                make_pgNumType().setFormat(4);
                break;
            case 805:
                make_pgNumType().setFormat(2);
                break;
            case 806:
                // Fixes the starting page number at 1. Key 808 takes the start from its parameter
                // instead.
                make_pgNumType().setStart(1);
                break;
            case 809:
                make_pgNumType().setFormat(53);
                break;
            case 810:
                make_pgNumType().setFormat(54);
                break;
            case 811:
                make_pgNumType().setFormat(55);
                break;
            case 812:
                make_pgNumType().setFormat(3);
                break;
            case 813:
                make_pgNumType().setFormat(1);
                break;
            case 814:
                make_pgNumType().setFormat(56);
                break;
            case 817:
                make_pgNumType().setFormat(30);
                break;
            case 818:
                make_pgNumType().setFormat(31);
                break;
            case 819:
                make_pgNumType().setFormat(32);
                break;

            case 1004:
                this.curSEP.setRtlGutter(true);
                break;
            case 1008:
                this.curSEP.setBidi(true);
                break;

                /* endnotePr */
            case 1013:
                // Endnote and footnote keys use the same format values in the same order. For
                // example, 1013 and 1062 both set 4, and both use KanjiConverter for their
                // code-page-dependent formats.
                this.make_endnotePr().setNumFmt(4);
                break;
            case 1014:
                this.make_endnotePr().setNumFmt(0);
                break;
            case 1015:
                this.make_endnotePr().setNumFmt(3);
                break;
            case 1016:
                this.make_endnotePr().setNumFmt(9);
                break;
            case 1017:
                this.make_endnotePr().setNumFmt(25);
                break;
            case 1018:
                this.make_endnotePr().setNumFmt(18);
                break;
            case 1019:
                this.make_endnotePr().setNumFmt(14);
                break;
            case 1020:
                this.make_endnotePr().setNumFmt(KanjiConverter.toXmlNumbering(0, getReader().getCodePage()));
                break;
            case 1021:
                this.make_endnotePr().setNumFmt(KanjiConverter.toXmlNumbering(1, getReader().getCodePage()));
                break;
            case 1022:
                this.make_endnotePr().setNumFmt(KanjiConverter.toXmlNumbering(3, getReader().getCodePage()));
                break;
            case 1023:
                this.make_endnotePr().setNumFmt(KanjiConverter.toXmlNumbering(2, getReader().getCodePage()));
                break;
            case 1024:
                this.make_endnotePr().setNumFmt(24);
                break;
            case 1025:
                this.make_endnotePr().setNumFmt(26);
                break;
            case 1026:
                this.make_endnotePr().setNumFmt(27);
                break;
            case 1027:
                this.make_endnotePr().setNumFmt(29);
                break;
            case 1028:
                this.make_endnotePr().setNumFmt(28);
                break;
            case 1029:
                this.make_endnotePr().setNumFmt(2);
                break;
            case 1030:
                this.make_endnotePr().setNumFmt(1);
                break;
            case 1031:
                this.make_endnotePr().setNumFmt(30);
                break;
            case 1032:
                this.make_endnotePr().setNumFmt(31);
                break;
            case 1033:
                this.make_endnotePr().setNumFmt(32);
                break;
            case 1034:
                // Endnotes have two restart values here, while footnotes also accept restart value
                // 2 through key 1085.
                this.make_endnotePr().setRestart(1);
                break;
            case 1035:
                this.make_endnotePr().setRestart(0);
                break;

                /* section break */
            case 1041:
                // Each break key overwrites the section type, so only the last one in the section
                // takes effect.
                this.curSEP.setType(1);
                break;
            case 1042:
                this.curSEP.setType(3);
                break;
            case 1043:
                this.curSEP.setType(2);
                // Only for this type, and only when setPreSect has supplied a block, an empty
                // paragraph is also added to that block.
                if (this.preSect != null) {
                    this.preSect.addChild(new Paragraph2());
                }
                break;
            case 1044:
                this.curSEP.setType(4);
                break;
            case 1045:
                this.curSEP.setType(0);
                break;

            case 1058:
                // Grid type 3 is set here without a parameter. The other grid types come from the
                // parameter keys 1052, 1057 and 1059.
                this.make_docGrid().setType(3);
                break;

                /* footnotePr */
            case 1061:
                // Footnote position keys 1061 and 1087 set positions 0 and 1 on the same
                // FootnotePr.
                this.make_footnotePr().setPosition(0);
                break;
            case 1062:
                this.make_footnotePr().setNumFmt(4);
                break;
            case 1063:
                this.make_footnotePr().setNumFmt(0);
                break;
            case 1064:
                this.make_footnotePr().setNumFmt(3);
                break;
            case 1065:
                this.make_footnotePr().setNumFmt(9);
                break;
            case 1066:
                this.make_footnotePr().setNumFmt(25);
                break;
            case 1067:
                this.make_footnotePr().setNumFmt(18);
                break;
            case 1068:
                this.make_footnotePr().setNumFmt(14);
                break;
            case 1069:
                this.make_footnotePr().setNumFmt(KanjiConverter.toXmlNumbering(0, getReader().getCodePage()));
                break;
            case 1070:
                this.make_footnotePr().setNumFmt(KanjiConverter.toXmlNumbering(1, getReader().getCodePage()));
                break;
            case 1071:
                this.make_footnotePr().setNumFmt(KanjiConverter.toXmlNumbering(3, getReader().getCodePage()));
                break;
            case 1072:
                this.make_footnotePr().setNumFmt(KanjiConverter.toXmlNumbering(2, getReader().getCodePage()));
                break;
            case 1073:
                this.make_footnotePr().setNumFmt(24);
                break;
            case 1074:
                this.make_footnotePr().setNumFmt(26);
                break;
            case 1075:
                this.make_footnotePr().setNumFmt(27);
                break;
            case 1076:
                this.make_footnotePr().setNumFmt(29);
                break;
            case 1077:
                this.make_footnotePr().setNumFmt(28);
                break;
            case 1078:
                this.make_footnotePr().setNumFmt(2);
                break;
            case 1079:
                this.make_footnotePr().setNumFmt(1);
                break;
            case 1080:
                this.make_footnotePr().setNumFmt(30);
                break;
            case 1081:
                this.make_footnotePr().setNumFmt(31);
                break;
            case 1082:
                this.make_footnotePr().setNumFmt(32);
                break;
            case 1083:
                this.make_footnotePr().setRestart(1);
                break;
            case 1084:
                this.make_footnotePr().setRestart(0);
                break;
            case 1085:
                this.make_footnotePr().setRestart(2);
                break;
            case 1087:
                this.make_footnotePr().setPosition(1);
                break;

            case 1180:
                // Marks the section as having a distinct title page. Headers and footers
                // themselves come from the header and footer keys.
                this.curSEP.setTitlePg(true);
                break;

                /* vertical alignment of page */
            case 1358:
                // Key 10017 sets the same value as 1358.
                this.make_vAlign().setValue(2);
                break;
            case 1359:
                this.make_vAlign().setValue(1);
                break;
            case 1360:
                this.make_vAlign().setValue(3);
                break;
            case 1361:
                this.make_vAlign().setValue(0);
                break;
            case 10017:
                this.make_vAlign().setValue(2);
                break;

            case 10020:
                // This SEP is passed to the new destination so that it can reach the current
                // section properties.
                getReader().changeDestination(new Dst_PGDSCTBL(getReader(), this));
                break;
            default:
                success = false;
                break;

        }
        return success;
    }

    /**
     * handles control word with optional param
     */
    @Override
    public boolean handleControlWord(ControlWord cw, int i) {
        // Handles keys with an integer parameter. It returns false for unknown keys, for border
        // art outside 1 to 165, and for keys 259 and 262 when no column has been started by key
        // 256.
        boolean success = true;
        switch (cw.getKey()) {
                /* paper source */
            case 110:
                // Paper source trays for the first page and the other pages are stored as given,
                // with no range check.
                make_paperSrc().setFirst(i);
                break;
            case 111:
                make_paperSrc().setOther(i);
                break;

                /* border art */
            case 125:
                // The result of setBorderArt becomes the handler's result, so an unknown art
                // number is reported as unhandled.
                success = this.setBorderArt(i);
                break;

                /* column options */
            case 256: {
                // Starts column i, counted from 1. A new W_col becomes curCol, so later space and
                // width keys apply to it. The column set is created if this is the first column
                // key in the section.
                if (getCurCols() == null) {
                    this.curSEP.cols = new W_cols();
                }
                this.curCol = new W_col();
                W_cols curCols = getCurCols();
                // If fewer than i columns exist, the new column is appended to the end. For
                // example, with two columns and i = 3, it becomes the third.
                if (curCols.getColCount() < i) {
                    curCols.addCol(this.curCol);
                    break;
                }
                // Otherwise it replaces the existing column at index i - 1. With three columns and
                // i = 2, the second column is replaced.
                curCols.setCol(this.curCol, i - 1);
                break;
            }
            case 258:
                if (Assertions.enabled) {
                    // The positive check runs only when assertions are enabled. The value is
                    // stored either way.
                    Assertions.check(i > 0, "out of bounds...col num", true);
                }
                if (getCurCols() == null) {
                    this.curSEP.cols = new W_cols();
                }
                getCurCols().setNum(i);
                break;
            case 259:
                // Space and width apply to the column made by the most recent key 256, so that key
                // must come first.
                if (this.curCol == null) {
                    if (Assertions.enabled) {
                        Assertions.check(false, true);
                    }
                    success = false;
                    break;
                }
                this.curCol.setSpace(i);
                break;
            case 260:
                if (getCurCols() == null) {
                    this.curSEP.cols = new W_cols();
                }
                // Sets the spacing of the column set as a whole, as opposed to key 259, which sets
                // it on a single column.
                getCurCols().setSpace(i);
                break;
            case 262:
                if (this.curCol == null) {
                    if (Assertions.enabled) {
                        Assertions.check(false, true);
                    }
                    success = false;
                    break;
                }
                this.curCol.setWidth(i);
                // Giving any single column a width turns off equal widths for the whole set.
                this.getCurCols().setEqualWidth(false);
                break;

                /* header or footer distance from the edge of page */
            case 482:
                // Footer, gutter and header distances go straight into the margin element and
                // override the defaults that setDefaultProperties set.
                this.cur_pgMar().setFooter(i);
                break;
            case 548:
                this.cur_pgMar().setGutter(i);
                break;
            case 553:
                this.cur_pgMar().setHeader(i);
                break;

                /* line numbering */
            case 625:
                // Key 625 sets how often line numbers appear. Like the other line-numbering keys,
                // it creates lnNumType on demand.
                this.makeLnNumType().setCountBy(i);
                break;
            case 629:
                // Stored one lower than the parameter, so a start of 1 is written as 0.
                this.makeLnNumType().setStart(i - 1);
                break;
            case 630:
                // A zero distance is ignored and does not even create lnNumType.
                if (i != 0) {
                    this.makeLnNumType().setDistance(i);
                }
                break;

                /* margins */
            case 676:
                // Margin keys overwrite the DOP-derived values that setDefaultProperties put in
                // place.
                this.cur_pgMar().setBottom(i);
                break;
            case 678:
                this.cur_pgMar().setLeft(i);
                break;
            case 681:
                this.cur_pgMar().setRight(i);
                break;
            case 683:
                this.cur_pgMar().setTop(i);
                break;

                /* pgbrdropt */
            case 772:
                // The parameter is a bit set that setPageBorderOption decodes.
                this.setPageBorderOption(i);
                break;

            case 776:
                // Height and width overwrite the DOP paper size. The pgSz code set in
                // setDefaultProperties is not changed.
                this.cur_pgSz().setHeight(i);
                break;

                /* page number */
            case 797:
                // Chapter style and start number share the pgNumType created by the format keys.
                this.make_pgNumType().setChapStyle(i);
                break;
            case 808:
                this.make_pgNumType().setStart(i);
                break;

            case 822:
                this.cur_pgSz().setWidth(i);
                break;

            case 1036:
                // Endnote and footnote start numbers are stored as given, unlike the
                // line-numbering start, which is reduced by one.
                this.make_endnotePr().setStart(i);
                break;

                /* document grid */
            case 1052:
                // For key 1052, as for 1057 and 1059, the parameter is ignored and only the grid
                // type is set.
                this.make_docGrid().setType(0);
                break;
            case 1053:
                // Character spacing and line pitch are stored as given on the same lazily created
                // grid.
                this.make_docGrid().setCharSpace(i);
                break;
            case 1054:
                this.make_docGrid().setLinePitch(i);
                break;
            case 1057:
                this.make_docGrid().setType(1);
                break;
            case 1059:
                this.make_docGrid().setType(2);
                break;

            case 1086:
                this.make_footnotePr().setStart(i);
                break;

                /* text flow direction */
            case 1138:
                // Maps the parameter to a text flow value: 1 gives 1, 2 gives 0, 3 gives 2, 4
                // gives 3 and 5 gives 4. A parameter of 0 creates nothing.
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        this.make_textFlow().setValue(1);
                        break;
                    case 2:
                        this.make_textFlow().setValue(0);
                        break;
                    case 3:
                        this.make_textFlow().setValue(2);
                        break;
                    case 4:
                        this.make_textFlow().setValue(3);
                        break;
                    case 5:
                        this.make_textFlow().setValue(4);
                        break;
                    default:
                        // Reached only for values outside 0 to 5, where the checked condition
                        // holds. Nothing is set, and the key still counts as handled.
                        Assertions.check(i < 0 || i > 5,
                                "inappropriate parameter : " + i);
                        break;
                }
                break;

            case 10036:
                // Either revision key marks the section formatting as revised before storing its
                // part of the data.
                if(!sectFmtRevisionInfo.isRevised()){
                    sectFmtRevisionInfo.setRevised(true);
                }
                // The parameter is an index that the reader resolves to an author name.
                sectFmtRevisionInfo.setAuthor(getReader().getAuthor(i));
                break;
            case 10037:
                if(!sectFmtRevisionInfo.isRevised()){
                    sectFmtRevisionInfo.setRevised(true);
                }
                // The parameter is a packed date-time value, which DTTMUtil converts into the date
                // used by key 750.
                sectFmtRevisionInfo.setCreateDate(DTTMUtil.parseDTTM(i));
                break;

            default:
                success = false;
                break;
        }

        return success;
    }

    /** 
     * true until the default section properties have been set
     */
    public boolean isNotYetSectd() {
        // Lets callers tell whether setDefaultProperties has run at least once.
        return this.notYetSectd;
    }

    /**
     * creates new section properties, cloning the current ones if present.
     * 
     * @return
     */
    public W_sectPr newSectionProperties() {
        // Makes a new W_sectPr current: an empty one if there was none, otherwise a clone of the
        // current one. Only curSEP is replaced; the cached child fields keep their values.
        if (this.curSEP == null) {
            this.curSEP = new W_sectPr();
        } else {
            this.curSEP = (W_sectPr) this.curSEP.clone();
        }
        return this.curSEP;
    }

    /**
     * Starts a section with default properties. The caches are cleared, and a new W_sectPr is
     * built from the DOP page size and margins. Header and footer distances are fixed, the
     * document grid is added when the DOP asks for lines on the grid, and the previous section's
     * headers and footers are carried over.
     */
    public void setDefaultProperties() {
        // init the section properties
        this.pgNumType = null;
        // Clearing these caches makes the make_ helpers build new children for the new W_sectPr
        // instead of writing into the previous section's ones.
        this.curCol = null;
        this.cur_pgBorders = null;
        this.cur_vAlign = null;

        this.cur_textFlow = null;
        this.cur_docGrid = null;
        this.footnotePr = null;
        this.endnotePr = null;
        this.paperSrc = null;

        // preSep must not be null, because its headers and footers are read below. With the first
        // constructor, a section must therefore exist before this runs.
        W_sectPr preSep = this.curSEP; // for extracting headers and footers
        this.curSEP = new W_sectPr();

        DOP dop = getReader().getDstRTF().getDOP();

        // Page size code, width and height all come from the DOP, so later width or height keys
        // only adjust them.
        this.curSEP.pgSz.setCode(dop.get_psz());
        this.curSEP.pgSz.setWidth(dop.get_paperw());
        this.curSEP.pgSz.setHeight(dop.get_paperh());

        this.cur_pgMar().setTop(dop.get_margt());
        this.cur_pgMar().setLeft(dop.get_margl());
        this.cur_pgMar().setRight(dop.get_margr());
        this.cur_pgMar().setBottom(dop.get_margb());
        this.cur_pgMar().setGutter(dop.get_gutter());
        // Header and footer distances are always 720 here rather than DOP values. Keys 553 and 482
        // override them.
        this.cur_pgMar().setHeader(720);
        this.cur_pgMar().setFooter(720);

        if (dop.getLineOnGrid()) {
            // Goes through make_docGrid, so the cleared cache and curSEP.docGrid both point at the
            // new grid.
            this.make_docGrid().setType(2);
        }

        // carry over headers and footers of the previous section
        for (int i = 0; i < preSep.getHeaders().size(); i++) {
            // The previous section's HeaderFooter objects are handed to addHeader and addFooter as
            // they are. Header or footer keys in the new section then add further entries.
            this.curSEP
                    .addHeader((HeaderFooter) preSep.getHeaders()
                            .elementAt(i));
        }
        for (int i = 0; i < preSep.getFooters().size(); i++) {
            this.curSEP
                    .addFooter((HeaderFooter) preSep.getFooters()
                            .elementAt(i));
        }

        // Set only after the new curSEP is fully initialised.
        this.notYetSectd = false;
        // Reinitialises the revision info so the new section collects its own author and date.
        sectFmtRevisionInfo.init();
    }

    public void setPreSect(SectionBlock ps) {
        // Stores the block that gets an empty paragraph when key 1043 is seen. Passing null
        // disables that step.
        this.preSect = ps;
    }

    public void setSectPr(W_sectPr sp) {
        // Adopts sp and copies its existing children into the caches, so the make_ helpers extend
        // them rather than replace them. Missing children stay null and are created on first use.
        // curCol and lnNumType are not touched here.
        this.curSEP = sp;
        cur_pgBorders = sp.pgBorders; // by section basis
        cur_vAlign = sp.vAlign;
        cur_textFlow = sp.textFlow;
        cur_docGrid = sp.docGrid;

        pgNumType = sp.pgNumType;
        footnotePr = sp.footnotePr; // current footnotePr
        endnotePr = sp.endnotePr;
        paperSrc = sp.paperSrc;
    }
}
