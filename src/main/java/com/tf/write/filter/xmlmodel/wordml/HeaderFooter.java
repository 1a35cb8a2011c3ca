package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import tfm.bordersxml.ParaBorderGroup;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class defines a header or a footer.
 *
 */
public class HeaderFooter implements Renderable {

    /**
     * bit set of the pages this header or footer applies to: 1 odd, 2 even, 4 first
     */
    private int hfType;

    /**
     * the children of this header or footer
     */
    private Vector children = new Vector();

    /**
     * is Header true, else a footer
     */
    private boolean header = true;

    /**
     * Indicates if there is an open pBdrGroup, i.e. a pBdrGroup that has not yet been closed
     */
    private ParaBorderGroup openBdrGroup = null;

    public HeaderFooter(boolean header) {
        this.header = header;
    }

    /**
     * Sets the hfType among the following values: 1 (odd pages), 2 (even pages),
     * 4 (first page).
     * 
     * @param hfType
     */
    public void setHfType(int hfType) {
        // The value is only checked when assertions are enabled; it is stored either way.
        if (Assertions.enabled)
            switch (hfType) {
            case 1:
            case 2:
            case 4: {
                break;
            }
            default: {
                if (Assertions.enabled) {
                    Assertions.check(false, true);
                }
            }
            }
        this.hfType = hfType;
    }

    @Override
    public void writeProps(WordDocumentWriter context, XmlWriter writer) {

        boolean positionOK = true;

        // switch the view mode while writing, restored at the end
        int tempViewtype = context.viewMode;
        context.viewMode = 1;

        if (Assertions.enabled) {
            Assertions.check(!isBdrGroupOpen(), "The last pBdrGroup is not closed...", true);
        }

        if (getHeader())
            writer.startElement("w:hdr");
        else
            writer.startElement("w:ftr");

        
        // Each set bit adds a w:type attribute. setHfType expects one bit, giving exactly one
        // w:type; the initial 0 writes none.
        if ((getHfType() & 1) == 1) {
            writer.writeAttribute("w:type", "odd");
        }
        if ((getHfType() & 2) == 2) {
            writer.writeAttribute("w:type", "even");
        }
        if ((getHfType() & 4) == 4) {
            writer.writeAttribute("w:type", "first");
        }

        // checks that field begin/separate/end characters are properly nested
        if (Assertions.enabled) {
            // open1 is true between a field begin (0) and its end (2). A separate (1) or
            // instruction text must fall inside an open field, and begins must not nest. Only the
            // last content of each run counts. A field still open after the last child fails.
            boolean open1 = false;
            ChildWriter elt;

            for (int i = 0; i < children.size(); i++) {
                Enumeration runs;
                elt = (ChildWriter) children.elementAt(i);
                if (elt instanceof Paragraph2) {
                    runs = ((Paragraph2) elt).getRuns();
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
            Assertions.verify(!open1 && positionOK);
        }

        // Children are written in insertion order, under the temporary view mode.
        for (int i = 0; i < children.size(); i++) {
            ChildWriter elt = (ChildWriter) children.elementAt(i);
            elt.writeProps(context, writer);
        }

        writer.endElement(); // w:hdr / w:ftr
        // The caller's view mode must be restored only after every child has been written.
        context.viewMode = tempViewtype;
    }

    /**
     * Border groups must not be passed here; other elements go into the open group if there is
     * one, else into children.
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
     * Gets all child elements of this header or footer.
     * 
     * @return children
     */
    public Vector getChildren() {
        return (children);
    }

    /**
     * Gets the value if this is a header.
     * 
     * @return header
     */
    public boolean getHeader() {
        return (header);
    }

    /**
     * Gets the pages this header or footer applies to.
     * @return hfType
     */
    public int getHfType() {
        return (hfType);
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
}
