/*
 * Holds the properties of one document section and writes them out as a single w:sectPr element.
 * Flag-like settings (type, noEndnote, titlePg, formProt, rtlGutter, bidi) live in a name-keyed
 * table, so a missing key means the setting is not written at all. Page size, margins, columns and
 * the other parts are public fields, and each one writes itself when it is non-null. addHeader and
 * addFooter keep headers and footers to one entry per type. writeProps emits every child in a
 * fixed order and then calls release, so an instance holds no data after it has been written and
 * must not be written twice.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import java.util.Hashtable;
import java.util.Vector;
import app.convert2.Renderable;
import tfm.elements.Annotation;
import tfm.xml.XmlWriter;

/**
 * Section Properties. Spreadsheet, Presentaion 에서 Page Setup 에 해당하는 역할을
 * 한다.
 * 
 */
public class W_sectPr implements Cloneable, Renderable {

    /**
     * Maps a property name to a boxed Integer (type) or Boolean (the flags). The getters return
     * null for a key that was never put, and each write method then emits nothing.
     */
    private Hashtable props = new Hashtable();
    /**
     * HeaderFooter entries in insertion order, written in that order inside w:sectPr. addHeader
     * replaces an entry of the same type rather than adding a second one.
     */
    private Vector headers = new Vector();
    /**
     * Follows the same rules as headers, but for footers.
     */
    private Vector footers = new Vector();

    public FootnotePr footnotePr = null;
    public EndnotePr endnotePr = null;
    public W_pgSz pgSz = null;
    public W_pgMar pgMar = null;
    public W_paperSrc paperSrc = null;
    public W_pgBorders pgBorders = null;
    public W_lnNumType lnNumType = null;
    public W_pgNumType pgNumType = null;
    public W_cols cols = null;
    public W_vAlign vAlign = null;
    public W_textFlow textFlow = null;
    public W_docGrid docGrid = null;
    /**
     * PageNumberField entries, written right after the footers, each through its own writeProps.
     */
    private Vector pageNumFields = new Vector();
    /**
     * When true, writeProps brackets the element with StartFragment and EndFragment markers; clone
     * copies this flag.
     */
    private boolean fragment = false;
    /**
     * Written last inside w:sectPr, after docGrid.
     */
    public Annotation extension = null;

    /**
     * Page size and margins always start as fresh objects, so a new section writes both unless a
     * caller sets them to null.
     */
    public W_sectPr() {
        pgSz = new W_pgSz();
        pgMar = new W_pgMar();
    }

    /**
     * Empties and nulls the collections and drops every part reference. It runs as the last step
     * of writeProps, after which any method that touches props or the vectors would throw
     * NullPointerException.
     */
    private void release() {
        props.clear();
        props = null;
        headers.clear();
        headers = null;
        footers.clear();
        footers = null;
        footnotePr = null;
        endnotePr = null;
        pgSz = null;
        pgMar = null;
        paperSrc = null;
        pgBorders = null;
        lnNumType = null;
        cols = null;
        vAlign = null;
        textFlow = null;
        docGrid = null;
        pageNumFields.clear();
        pageNumFields = null;
        extension = null;
    }

    /**
     * Returns null when setType was never called, and writeType then writes no w:type.
     */
    public Integer getType() {
        return (Integer) props.get("type");
    }

    public void setType(int type) {
        // 0: next-page, 1: next-column, 2: continuous, 3: even-page, 4: odd-page
        if (Assertions.ENABLED) {
            // Only codes 0 to 4 pass. The check runs only when Assertions.ENABLED is set;
            // otherwise any int is stored and later reaches the default branch of writeType.
            Assertions.check(type == 0 
                    || type == 1 
                    || type == 2 
                    || type == 4
                    || type == 3, 
                                "invalid sectPr type(" + Integer.toString(type) + ")", true);
        }

        props.put("type", new Integer(type));
    }

    public Boolean getNoEndnote() {
        return (Boolean) props.get("noEndnote");
    }

    /**
     * @param ne
     *            noEndnote 의 값.
     */
    public void setNoEndnote(boolean ne) {
        props.put("noEndnote", new Boolean(ne));
    }

    public Boolean getTitlePg() {
        return (Boolean) props.get("titlePg");
    }

    public void setTitlePg(boolean val) {
        props.put("titlePg", new Boolean(val));
    }

    public Boolean getFormProt() {
        return (Boolean) props.get("formProt");
    }

    /**
     * 머리말 설정
     * 
     * @param h
     *            머리말
     */
    public void addHeader(HeaderFooter h) {
        // A header of the same type is removed and the new one is appended, so replacing changes
        // the order: [type 1, type 4] plus a new type 1 gives [type 4, new type 1]. The assertion
        // below tests the removed entry, so it reports every such replacement.
        for (int i = 0; i < headers.size(); ++i) {
            HeaderFooter _head = (HeaderFooter) headers.elementAt(i);

            if (_head.getHfType() == h.getHfType()) {
                headers.removeElementAt(i);
            }

            if (Assertions.ENABLED) {
                Assertions.check(_head.getHfType() != h.getHfType(), "같은 타입의 머리말이 이미 등록되어 있습니다. 나중 것으로 덮어씁니다.",
                                    true);
            }
        }

        headers.addElement(h);
    }

    /**
     * Returns the live vector, so any change made through it changes what writeProps writes.
     */
    public Vector getHeaders() {
        return headers;
    }

    /**
     * 꼬리말 설정
     * 
     * @param f
     *            꼬리말
     */
    public void addFooter(HeaderFooter f) {
        // Works like addHeader: a footer of the same type is removed and the new one goes to the
        // end.
        for (int i = 0; i < footers.size(); ++i) {
            HeaderFooter _foot = (HeaderFooter) footers.elementAt(i);

            if (_foot.getHfType() == f.getHfType()) {
                footers.removeElementAt(i);
            }

            if (Assertions.ENABLED) {
                Assertions.check(_foot.getHfType() != f.getHfType(), "같은 타입 꼬리말이 이미 등록되어 있습니다. 나중 것으로 덮어씁니다.",
                                    true);
            }
        }

        footers.addElement(f);
    }

    public Vector getFooters() {
        return footers;
    }

    /**
     * Section Proerty 를 복사한다.
     * 
     * @return 생성된 Object
     */
    @Override
    public Object clone() {
        // The new section's constructor creates a default page size and margins. These are
        // replaced below only when this object has its own, so a source with a null pgSz or pgMar
        // gives a copy with defaults, not null.
        W_sectPr sectPr = new W_sectPr();

        // A shallow copy is enough here because the stored values are immutable Integer and
        // Boolean objects.
        sectPr.props = (Hashtable) props.clone();
        // Headers, footers and page number fields stay: writing one releases its paragraphs.
        sectPr.footnotePr = footnotePr;
        sectPr.endnotePr = endnotePr;
        sectPr.extension = extension;
        sectPr.fragment = fragment;

        if (pgSz != null) {
            sectPr.pgSz = (W_pgSz) pgSz.clone();
        }

        if (pgMar != null) {
            sectPr.pgMar = (W_pgMar) pgMar.clone();
        }

        if (paperSrc != null) {
            sectPr.paperSrc = (W_paperSrc) paperSrc.clone();
        }

        if (pgBorders != null) {
            sectPr.pgBorders = (W_pgBorders) pgBorders.clone();
        }

        if (lnNumType != null) {
            sectPr.lnNumType = (W_lnNumType) lnNumType.clone();
        }

        if (pgNumType != null) {
            sectPr.pgNumType = (W_pgNumType) pgNumType.clone();
        }

        if (cols != null) {
            sectPr.cols = (W_cols) cols.clone();
        }

        if (vAlign != null) {
            sectPr.vAlign = (W_vAlign) vAlign.clone();
        }

        if (textFlow != null) {
            sectPr.textFlow = (W_textFlow) textFlow.clone();
        }

        if (docGrid != null) {
            sectPr.docGrid = (W_docGrid) docGrid.clone();
        }

        return sectPr;
    }

    /**
     * Writes nothing when no type was set.
     */
    public void writeType(XmlWriter xml) {
        if (getType() != null) {
            switch (getType()) {
                case 1:

                    // 뜻 : 현재 섹션을 다음 컬럼에서 시작합니다.
                    xml.startElement("w:type");
                    xml.attribute("w:val", "next-column");
                    xml.endElement();
                    break;

                case 2:

                    // 뜻 : 현재 섹션을 이전 섹션의 페이지에서 시작합니다.
                    xml.startElement("w:type");
                    xml.attribute("w:val", "continuous");
                    xml.endElement();
                    break;

                case 3:

                    // 뜻 : 다음 섹션을 짝수 번호의 페이지에서 시작합니다.
                    xml.startElement("w:type");
                    xml.attribute("w:val", "even-page");
                    xml.endElement();
                    break;

                case 4:

                    // 뜻 : 다음 섹션을 홀수 번호의 페이지에서 시작합니다.
                    xml.startElement("w:type");
                    xml.attribute("w:val", "odd-page");
                    xml.endElement();
                    break;

                case 0:

                    // 뜻 : 다음 섹션을 다음 페이지에서 시작합니다.
                    xml.startElement("w:type");
                    xml.attribute("w:val", "next-page");
                    xml.endElement();
                    break;

                default:

                    // Any stored code outside 0 to 4 writes no w:type, and this check fails when
                    // reached.
                    Assertions.check(false, true);

                    break;
            }
        }
    }

    /**
     * The same three-state output is used by every flag writer in this class: unset writes
     * nothing, true writes an empty element, and false writes the element with w:val set to off.
     */
    public void writeNoEndnote(XmlWriter xml) {
        if (getNoEndnote() != null) {
            if (getNoEndnote()) {
                xml.emptyElement("w:noEndnote");
            } else {
                xml.startElement("w:noEndnote");
                xml.attribute("w:val", "off");
                xml.endElement();
            }
        }
    }

    public void writeTitlePg(XmlWriter xml) {
        if (getTitlePg() != null) {
            if (getTitlePg()) {
                xml.emptyElement("w:titlePg");
            } else {
                xml.startElement("w:titlePg");
                xml.attribute("w:val", "off");
                xml.endElement();
            }
        }
    }

    public void writeFormProt(XmlWriter xml) {
        if (getFormProt() != null) {
            if (getFormProt()) {
                xml.emptyElement("w:formProt");
            } else {
                xml.startElement("w:formProt");
                xml.attribute("w:val", "off");
                xml.endElement();
            }
        }
    }

    public void setRtlGutter(boolean rtlGutter) {
        props.put("rtlGutter", new Boolean(rtlGutter));
    }

    public Boolean getRtlGutter() {
        return (Boolean) props.get("rtlGutter");
    }

    public void writeRtlGutter(XmlWriter xml) {
        if (getRtlGutter() != null) {
            if (getRtlGutter()) {
                xml.emptyElement("w:rtlGutter");
            } else {
                xml.startElement("w:rtlGutter");
                xml.attribute("w:val", "off");
                xml.endElement();
            }
        }
    }

    public void setBidi(boolean val) {
        props.put("bidi", new Boolean(val));
    }

    public Boolean getBidi() {
        return (Boolean) props.get("bidi");
    }

    public void writeBidi(XmlWriter xml) {
        if (getBidi() != null) {
            if (getBidi()) {
                xml.emptyElement("w:bidi");
            } else {
                xml.startElement("w:bidi");
                xml.attribute("w:val", "off");
                xml.endElement();
            }
        }
    }

    /**
     * With assertions on, each header and footer type is treated as a bit set and counted once per
     * bit, so a type 3 entry counts as both odd and even. More than one entry for any bit fails
     * the check.
     */
    @Override
    public void writeProps(WordDocumentWriter ctx, XmlWriter xml) {
        // 머리말/꼬리말 타입 비트 : 1 = odd, 2 = even, 4 = first
        if (Assertions.ENABLED) {
            int hCnt_d = 0; // _d : dafult header
            int hCnt_f = 0; // _f : first header
            int hCnt_v = 0; // _v : even header

            for (int i = 0; i < headers.size(); ++i) {
                HeaderFooter _head = (HeaderFooter) headers.elementAt(i);

                if ((_head.getHfType() & 2) == 2) {
                    ++hCnt_v;
                }

                if ((_head.getHfType() & 4) == 4) {
                    ++hCnt_f;
                }

                if ((_head.getHfType() & 1) == 1) {
                    ++hCnt_d;
                }
            }

            Assertions.check(hCnt_f <= 1, "머리말에서 TYPE_FIRST가 중복되어 등록되어 있습니다.", true);
            Assertions.check(hCnt_v <= 1, "머리말에서 TYPE_EVEN가 중복되어 등록되어 있습니다.", true);
            Assertions.check(hCnt_d <= 1, "머리말에서 TYPE_ODD가 중복되어 등록되어 있습니다.", true);

            int footerCnt_d = 0; // _d : dafult footer
            int footerCnt_f = 0; // _f : first footer
            int footerCnt_v = 0; // _v : even footer

            for (int i = 0; i < footers.size(); ++i) {
                HeaderFooter _head = (HeaderFooter) footers.elementAt(i);

                if ((_head.getHfType() & 2) == 2) {
                    ++footerCnt_v;
                }

                if ((_head.getHfType() & 4) == 4) {
                    ++footerCnt_f;
                }

                if ((_head.getHfType() & 1) == 1) {
                    ++footerCnt_d;
                }
            }

            Assertions.check(footerCnt_f <= 1, "꼬리말에서 TYPE_FIRST가 중복되어 등록되어 있습니다.", true);
            Assertions.check(footerCnt_v <= 1, "꼬리말에서 TYPE_EVEN가 중복되어 등록되어 있습니다.", true);
            Assertions.check(footerCnt_d <= 1, "꼬리말에서 TYPE_ODD가 중복되어 등록되어 있습니다.", true);
        }

        // The fragment markers surround the whole element and sit outside w:sectPr.
        if (fragment) {
            xml.marker("StartFragment");
        }

        // START : sectPr
        xml.startElement("w:sectPr");

        if (Assertions.ENABLED) {
            Assertions.check(headers.size() <= 3, true);
        }

        // Headers, then footers, then page number fields are written first, each in stored order.
        // The remaining parts follow in the fixed sequence below, and absent ones are skipped.
        if (headers.size() > 0) {
            for (int i = 0; i < headers.size(); ++i) {
                HeaderFooter _head = (HeaderFooter) headers.elementAt(i);
                _head.writeProps(ctx, xml);
            }
        }

        if (Assertions.ENABLED) {
            Assertions.check(footers.size() <= 3, true);
        }

        if (footers.size() > 0) {
            for (int i = 0; i < footers.size(); ++i) {
                HeaderFooter _foot = (HeaderFooter) footers.elementAt(i);
                _foot.writeProps(ctx, xml);
            }
        }

        // 현재 페이지에 있는 (Header, Footer)(Field)들의 FldChar 정보를 적는다.
        if (Assertions.ENABLED) {
            Assertions.check(pageNumFields.size() <= 4, "Page number fields exceeds 4...", true);
        }

        if (pageNumFields.size() > 0) {
            for (int i = 0; i < pageNumFields.size(); ++i) {
                PageNumberField field = (PageNumberField) pageNumFields.elementAt(i);
                field.writeProps(ctx, xml);
            }
        }

        if (footnotePr != null) {
            footnotePr.writeProps(ctx, xml);
        }

        if (endnotePr != null) {
            endnotePr.writeProps(ctx, xml);
        }

        // w:type sits between the note properties and the page size, so moving this call changes
        // the child order in the output.
        writeType(xml);

        if (pgSz != null) {
            pgSz.writeProps(ctx, xml);
        }

        if (pgMar != null) {
            pgMar.writeProps(ctx, xml);
        }

        if (paperSrc != null) {
            paperSrc.writeProps(ctx, xml);
        }

        if (pgBorders != null) {
            pgBorders.writeProps(ctx, xml);
        }

        if (lnNumType != null) {
            lnNumType.writeProps(ctx, xml);
        }

        if (pgNumType != null) {
            pgNumType.writeProps(ctx, xml);
        }

        if (cols != null) {
            cols.writeProps(ctx, xml);
        }

        // formProt, noEndnote, titlePg, bidi and rtlGutter come from props and are interleaved
        // with the part objects, so their positions here set the element order.
        writeFormProt(xml);

        if (vAlign != null) {
            vAlign.writeProps(ctx, xml);
        }

        writeNoEndnote(xml);
        writeTitlePg(xml);

        if (textFlow != null) {
            textFlow.writeProps(ctx, xml);
        }

        writeBidi(xml);
        writeRtlGutter(xml);

        if (docGrid != null) {
            docGrid.writeProps(ctx, xml);
        }

        if (extension != null) {
            extension.writeProps(ctx, xml);
        }

        // End : sectPr
        xml.endElement();

        if (fragment) {
            xml.marker("EndFragment");
        }

        // Clears everything once writing is done. The instance holds no data afterwards, and a
        // second writeProps call would fail on the nulled vectors.
        release();
    }

}
