package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.ListConstants;
import com.tf.write.filter.Assertions;
import tfm.bordersxml.ParaBorderGroup;
import tfm.xml.XmlWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A footnote written as w:footnote. While a paragraph border group is open, added elements go into
 * that group instead of children.
 */
public class Footnote implements NoteElement {

    protected Vector children = new Vector();

    protected Integer type = null;

    private Boolean suppressRef = null;

    private ParaBorderGroup openBdrGroup = null;

    public Vector getChildren() {
        return (children);
    }

    /**
     * Sets the type of this footnote, a value from 0 to 3.
     * 
     * @param type
     */
    public void setType(int type) {
        // The 0 to 3 range is only checked when assertions are enabled; any int is stored, and
        // writeProps writes no w:type for values outside it.
        if (Assertions.enabled) {
            switch (type) {
            case 0:
            case 1:
            case 2:
            case 3: {
                break;
            }
            default: {
                Assertions.check(false, true);
            }
            }
        }
        // A null type, the initial value, writes no w:type attribute.
        this.type = new Integer(type);
    }

    @Override
    public void writeProps(WordDocumentWriter context, XmlWriter writer) {
        boolean positionOK = true;

        if (Assertions.enabled) {
            Assertions.check(!isBdrGroupOpen(), "The last pBdrGroup is not closed...", true);
        }

        writer.startElement("w:footnote");
        Integer typeID = getType();
        if (typeID != null)
            switch (typeID.intValue()) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // The case list keeps this typeNames index within 0 to 3.
                writer.writeAttribute("w:type", ListConstants.typeNames[getType().intValue()]);
                break;
            }
            default:
                Assertions.check(false, true);
            }

        // A null suppressRef writes nothing; otherwise "on" or "off" is written.
        if (getSuppressRef() != null) {
            if (getSuppressRef().booleanValue())
                writer.writeAttribute("w:suppressRef", "on");
            else
                writer.writeAttribute("w:suppressRef", "off");
        }
        
        // checks that field begin/separate/end characters are properly nested
        if (Assertions.enabled) {
            // open1 is true between a field begin (0) and its end (2). A separate (1) or
            // instruction text needs an open field, and a begin must not follow an unclosed begin.
            // Only the last content of each run is looked at. Begin, instrText, separate, end
            // passes; begin, begin fails.
            boolean open1 = false;
            ChildWriter elt;
        
            for (int i = 0; i < children.size(); i++) {
                elt = (ChildWriter) children.elementAt(i);
                if (elt instanceof Paragraph2) {
                    Enumeration runs = ((Paragraph2) elt).getRuns();
                    while (runs.hasMoreElements()) {
                        CompositeWriter contentElement = (CompositeWriter) runs.nextElement();
                        if (contentElement instanceof Run) {
                            Run run = (Run) contentElement;
                            if (run.getLastContent() instanceof FldChar) {
                                FldChar fldEl = (FldChar) run.getLastContent();
                                if (fldEl.getFldCharType().intValue() == 0) {
                                    if (Assertions.enabled) {
                                        Assertions.verify(open1 == false);
                                    }
                                    open1 = true;
                                } else if (fldEl.getFldCharType().intValue() == 2) {
                                    if (Assertions.enabled) {
                                        Assertions.verify(open1 == true);
                                    }
                                    open1 = false;
                                } else if (fldEl.getFldCharType().intValue() == 1) {
                                    if (Assertions.enabled) {
                                        Assertions.verify(open1 == true);
                                    }
                                }
                            }
                        } else if (contentElement instanceof FieldInstrText) {
                            if (Assertions.enabled) {
                                Assertions.verify(open1 == true);
                            }
                        }
                    }
                }
            }
            // A field left open at the end of the footnote fails; positionOK is always true.
            Assertions.verify(!open1 && positionOK);
        }
        
        // Children are written in insertion order; none gives an empty w:footnote.
        if (children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                ChildWriter elt = (ChildWriter) children.elementAt(i);
                elt.writeProps(context, writer);
                    }
            }

        writer.endElement(); // w:footnote
    }

    /**
     * Border groups must not be passed here; other elements go into the open group if there is
     * one.
     */
    public void addElement(ChildWriter elt) {
        if (Assertions.enabled)
            Assertions.check(!(elt instanceof ParaBorderGroup),
                    "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
        if (isBdrGroupOpen())
            openBdrGroup.addChild(elt);
        else
            children.addElement(elt);
    }

    /**
     * Sets the value indicating whether the footnote or endnote reference mark should be
     * suppressed (true) for this footnote or endnote, or is not suppressed.
     * 
     * @param suppressed
     */
    public void setSuppressRef(boolean suppressed) {
        suppressRef = new Boolean(suppressed);
    }

    /**
     * @return the integer denoting the type of the footnote
     */
    public Integer getType() {
        return type;
    }

    /**
     * finish the current pBdrGroup so that subsequent content is added to the parent p.
     * 
     * @return true if a pBdrGroup was open
     */
    public boolean endBdrGroup() {
        // Returns false, changing nothing, when no group is open.
        boolean ok = false;
        if (Assertions.enabled)
            Assertions.check(isBdrGroupOpen(), "No pBdrGroup is opened", true);
        if (isBdrGroupOpen()) {
            openBdrGroup = null;
            ok = true;
        }
        return (ok);
    }

    /**
     * @return a boolean indicating whether a parent is open (i.e. has not been finished)
     */
    public boolean isBdrGroupOpen() {
        return (openBdrGroup != null);
    }

    /**
     * Retrieves the value indicating whether the footnote or endnote reference mark should be
     * suppressed (true) for this footnote or endnote, or is not suppressed.
     * 
     * @return the suppression flag, or null if not set
     */
    public Boolean getSuppressRef() {
        return suppressRef;
    }
}
