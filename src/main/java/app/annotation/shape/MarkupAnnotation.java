/*
 * Holds the fields that markup annotations share: author, creation date, opacity, reply type and
 * target, and intent, all read from the annotation dictionary in the constructor. The intent then
 * picks the subtype code, and subclasses that report isBoxed also load an appearance form from
 * /AP. The reply type decides whether the annotation stands alone, and a /Replace intent borrows
 * its bounds from a sibling that the context finds.
 */
package app.annotation.shape;

import app.pdf.draw.IntRect;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.util.Vector;

class MarkupAnnotation extends Annotation {

    protected int intentType;
    protected int replyType;
    protected PDFRef replyTo;
    protected Vector replies;
    protected String author;
    protected long creationDate;
    protected AppearanceBuilder resolver;
    protected AppearanceSelector appearance;

    protected MarkupAnnotation(int pageIndex, PDFDict dict, PDFRef pageRef, int pageNum, int rotate, AnnotationCache cache) {
        super(pageIndex, dict, pageRef, pageNum, rotate, cache);
        // readMarkupFields must run first because getSubtypeCode reads intentType. Subclass fields
        // are not yet set when these overridable calls run. The shown overrides ignore the pageIndex
        // passed as bs_style.
        readMarkupFields(dict);
        subtypeCode = getSubtypeCode(pageIndex);
        resolver = AppearanceBuilder.create(this);
        if (isBoxed()) {
            appearance = new AppearanceSelector(this);
            appearance.load(dict);
        }
    }

    /**
     * /Group gives 1, /R gives 2 and any other name gives 0.
     */
    private int parseReplyType(String replyType) {
        if (replyType.equals("/Group"))
            return 1;
        return replyType.equals("/R") ? 2 : 0;
    }

    /**
     * Maps the parsed subtype to a code. Subtype 14 with intent 4 (/Replace) gives 6 instead of 5,
     * and unlisted subtypes give 0. The argument is not read here.
     */
    protected int getSubtypeCode(int bs_style) {
        switch (subtype) {
            case 13:
                return 17;

            case 14:
                return intentType != 4 ? 5 : 6;

            case 17:
                return 19;

            case 18:
                return 20;
        }
        return 0;
    }

    @Override
    public void setReplies(Vector replies) {
        this.replies = replies;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Subclasses override this, and the call from readMarkupFields dispatches to the override;
     * unknown names give 0.
     */
    protected int parseIntent(String intent) {
        if (intent.equals("/Replace"))
            return 4;
        if (intent.equals("/StrikeOutTextEdit"))
            return 8;
        if (intent.equals("/PolygonCloud"))
            return 7;
        if (intent.equals("/PolyLineDimension") || intent.equals("/PolygonDimension"))
            return 6;
        else
            return 0;
    }

    protected void readMarkupFields(PDFDict dict) {
        Object author = dict.getResolved("/T");
        if (author instanceof PDFString)
            this.author = ((PDFString) author).getText();
        Object cDate = dict.getResolved("/CreationDate");
        if (cDate instanceof PDFString) {
            try {
                creationDate = parseDate(((PDFString) cDate).getText());
            } catch (RuntimeException e) {
                // A date that cannot be read leaves creationDate at 0.
            }
        }
        // /CA is scaled to a percentage and truncated, so 0.755 becomes 75.
        Object opacity = dict.getResolved("/CA");
        if (opacity instanceof Number)
            this.opacity = (int) (((Number) opacity).doubleValue() * 100D);
        // An explicit /RT wins; without a string /RT, an /IRT that resolves to a dictionary counts
        // as reply type 2.
        Object replyType = dict.getResolved("/RT");
        if (replyType instanceof String)
            this.replyType = parseReplyType((String) replyType);
        else
        if (dict.getResolved("/IRT") instanceof PDFDict)
            this.replyType = 2;
        Object intent = dict.getResolved("/IT");
        if (intent instanceof String)
            intentType = parseIntent((String) intent);
        // The raw /IRT reference is kept only for intent 8, /StrikeOutTextEdit.
        if (intentType == 8) {
            Object replyToRef = dict.getRaw("/IRT");
            if (replyToRef instanceof PDFRef)
                this.replyTo = (PDFRef) replyToRef;
        }
    }

    /**
     * Any reply type other than 0 makes the annotation non-standalone, whatever the superclass
     * says.
     */
    @Override
    public boolean isStandalone() {
        return replyType == 0 && super.isStandalone();
    }

    /**
     * A /Replace markup takes the bounds of the sibling that the context finds, and without one it
     * falls back to its own.
     */
    @Override
    public IntRect getBounds() {
        if (intentType == 4) {
            Annotation sibling = context.findSibling(this);
            if (sibling != null)
                return sibling.getBounds();
        }
        return super.getBounds();
    }

    @Override
    public Vector getBoundingBoxes() {
        Vector boxes = new Vector(1);
        boxes.addElement(getBounds());
        return boxes;
    }

    @Override
    public PDFRef getReplyTo() {
        return replyTo;
    }

    @Override
    public int getReplyType() {
        return replyType;
    }
}
