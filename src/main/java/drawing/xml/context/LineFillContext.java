/*
 * Reads the single fill child of a line element and records it in one of two forms, chosen by the
 * parse context's type. begin creates a LineChoiceHolder value and, for PICTURE contexts, a
 * LineFormatContext. createChild hands out a handler for the first noFill, solidFill, gradFill or
 * pattFill child and returns null for anything after it. childEnded then either copies the child
 * handler's parsed properties into the line format or stores the child's value on the holder. In
 * PICTURE mode callers read the outcome through getLineFormatContext once the child has ended.
 */
package drawing.xml.context;

import com.tf.drawing.GradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import java.util.List;

import org.xml.sax.Attributes;

import tfm.model.CommentRecord;
import tfm.model.EmptyMarker;
import tfm.model.LineChoiceHolder;
import tfm.model.StatementState;
import tfm.model.ValueHolder;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

/**
 * Parses a line's fill choice. In a PICTURE context the properties go into a LineFormatContext;
 * otherwise they go onto a LineChoiceHolder. No handler is created for blipFill or grpFill here.
 */
public class LineFillContext extends NamedElementHandler
{
    /**
     * Created in begin only for PICTURE; childEnded's PICTURE branch relies on that, so the
     * context type must not differ between begin and childEnded.
     */
    private LineFormatContext lineFormat = null;
    /**
     * Set by the first recognised child name and never cleared, so createChild returns null from
     * then on.
     */
    private boolean created = false;

    public LineFillContext(ParseContext ctx)
    {
        super(ctx);
    }

    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        value = new LineChoiceHolder();
        if (getContext().getType() == ContextType.PICTURE)
            this.lineFormat = new LineFormatContext();
    }

    public void childEnded(String name, ElementFrame child)
    {
        // This branch casts the child handler itself, so each name must keep the handler type
        // createChild makes for it.
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("noFill") == 0) {
                // noFill only hides the line; color and alpha are left as LineFormatContext set
                // them.
                lineFormat.hidden = Boolean.TRUE;
            } else if (name.compareTo("solidFill") == 0) {
                SolidFillContext colorChoiceHolderParser = (SolidFillContext) child;
                lineFormat.color = colorChoiceHolderParser.getColorContext().getColor();
                // Alpha is divided by 255, so 255 gives 1.0 and 51 gives 0.2.
                lineFormat.alpha = (colorChoiceHolderParser.getColorContext().getAlpha() / 255.0D);
            } else if (name.compareTo("gradFill") == 0) {
                GradientFillContext fillContext = (GradientFillContext) child;
                FillFormatContext fillFormat = fillContext.getFillFormat();

                // With three stops the line takes stop 0's color and keeps the same list object as
                // its stops. With one stop, or none, the else branch takes foregroundColor and
                // lineFormat.stops is not assigned.
                List stops = fillFormat.stops;
                // with several stops the line takes the first stop's color
                if (stops != null && stops.size() > 1) {
                    GradientStop stop = (GradientStop) stops.get(0);
                    lineFormat.color = new DrawingMLMSOColor(stop.getColor());
                    lineFormat.stops = stops;
                } else {
                    lineFormat.color = fillContext.getFillFormat().foregroundColor;
                }

                // The remaining gradient properties are copied whatever the stop count.
                lineFormat.angle = fillFormat.angle;
                lineFormat.visible = fillFormat.isVisible();
                lineFormat.gradientStyle = fillFormat.gradientStyle;
                lineFormat.fillBounds = fillFormat.fillBounds;
                lineFormat.tileBounds = fillFormat.tileBounds;
                lineFormat.tileAlign = fillFormat.tileAlign;

                lineFormat.enabled = fillFormat.isEnabled();
            } else if (name.compareTo("pattFill") == 0) {
                PatternFillContext pattContext = (PatternFillContext) child;
                FillFormatContext fillFormat = pattContext.getFillContext();

                lineFormat.color = fillFormat.foregroundColor;

                // The pattern's background color is kept as the line's compoundColor.
                lineFormat.compoundColor = fillFormat.backgroundColor;

                // A missing pattern fill mode falls back to the default from the source lookup.
                // The default is written only to the line format; the child's fillMode stays null.
                Integer patternStyle = fillFormat.fillMode == null ? Integer.valueOf(getContext().getSource().getPatternIndex(10)) : fillFormat.fillMode;

                // Unlike the fill properties parser, this does not write the default back into the
                // child's fill context.
                lineFormat.fillMode = patternStyle;
            }
        } else if (name.compareTo("noFill") == 0) {
            ((LineChoiceHolder) value).setValue(new EmptyMarker());
        } else if (name.compareTo("solidFill") == 0) {
            ((LineChoiceHolder) value).setValue((ValueHolder) child.getValue());
        } else if (name.compareTo("gradFill") == 0) {
            ((LineChoiceHolder) value).setValue((StatementState) child.getValue());
        } else if (name.compareTo("pattFill") == 0) {
            ((LineChoiceHolder) value).setValue((CommentRecord) child.getValue());
        }

        // Runs after the line format or holder is updated, for every name including unrecognised
        // ones.
        super.childEnded(name, child);
    }

    public ElementFrame createChild(String name)
    {
        ElementFrame child = null;
        // only the first child element is handled
        if (this.created)
            return null;
        if (name.compareTo("noFill") == 0) {
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("solidFill") == 0) {
            child = new SolidFillContext(getContext());
            ((SolidFillContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("gradFill") == 0) {
            child = new GradientFillContext(getContext());
            ((GradientFillContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("pattFill") == 0) {
            child = new PatternFillContext(getContext());
            ((PatternFillContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        // blipFill, grpFill and unknown names return null without setting created. So for blipFill
        // followed by solidFill, the solidFill still gets a handler.
        return null;
    }

    /**
     * Returns null unless the context type was PICTURE when begin ran.
     */
    public LineFormatContext getLineFormatContext()
    {
        return lineFormat;
    }
}
