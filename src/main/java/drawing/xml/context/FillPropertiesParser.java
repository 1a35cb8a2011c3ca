/*
 * Parses a fill-properties element holding one fill choice: noFill, solidFill, gradFill, blipFill,
 * pattFill or grpFill. createChild builds a handler for the first recognised child, and childEnded
 * turns that child's result into output. When the context type is PICTURE, the result is merged
 * into a BlipFormatContext and a FillFormatContext read through the two getters. Otherwise it goes
 * into the FillChoiceHolder kept as value. grpFill affects output only outside picture mode.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import tfm.model.GroupFill;
import tfm.model.CellSpec;
import tfm.model.CommentRecord;
import tfm.model.EmptyMarker;
import tfm.model.FillChoiceHolder;
import tfm.model.StatementState;
import tfm.model.ValueHolder;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

public class FillPropertiesParser extends NamedElementHandler
{
    /**
     * Both format objects are created together in begin in picture mode and are null otherwise; of
     * all the children, only blipFill writes to blipFormat.
     */
    private BlipFormatContext blipFormat = null;
    private com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext fillFormat = null;
    private boolean created = false;

    public FillPropertiesParser(ParseContext ctx)
    {
        super(ctx);
    }

    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        // Made in both modes, but nothing is stored in it in picture mode.
        value = new FillChoiceHolder();
        if (getContext().getType() == ContextType.PICTURE) {
            this.blipFormat = new BlipFormatContext();
            this.fillFormat = new com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext();
        }
    }

    public void childEnded(String name, ElementFrame child)
    {
        if (getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("noFill") == 0) {
                // noFill sets rotateWithShape to true on the fill format; the child handler's own
                // value is never read here.
                this.fillFormat.rotateWithShape = Boolean.valueOf(true);
            } else if (name.compareTo("solidFill") == 0) {
                SolidFillContext colorChoiceHolderParser = (SolidFillContext) child;
                this.fillFormat.foregroundColor = colorChoiceHolderParser.getColorContext().getColor();
                // getAlpha is divided by 255.0 to give a double; for example, an alpha of 51
                // yields 0.2 and 255 yields 1.0.
                this.fillFormat.alpha = (colorChoiceHolderParser.getColorContext().getAlpha() / 255.0D);
            } else if (name.compareTo("gradFill") == 0) {
                com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext fillContext = ((GradientFillContext) child).getFillFormat();
                // The gradient child's fill format is passed to mergeFrom on the one owned here,
                // so this handler keeps a single FillFormatContext whichever child supplied the
                // data.
                this.fillFormat.mergeFrom(fillContext);
            } else if (name.compareTo("blipFill") == 0) {
                BlipFillHandler blipFillHandler = (BlipFillHandler) child;
                this.fillFormat.mergeFrom(blipFillHandler.getFillContext());

                // The blip child supplies both a fill part and a blip part; after its blip part is
                // merged, source on the blip format is set to null.
                this.blipFormat.mergeFrom(blipFillHandler.getBlipContext());
                this.blipFormat.source = null;
            } else if (name.compareTo("pattFill") == 0) {
                com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext fillContext = ((PatternFillContext) child).getFillContext();
                // When the pattern child left fillMode null, the value comes from the source's
                // getPatternIndex(10). This writes into the child's own context before the merge,
                // so the context passed to mergeFrom has a non-null fillMode.
                fillContext.fillMode = (fillContext.fillMode == null ? Integer.valueOf(getContext().getSource().getPatternIndex(10)) : fillContext.fillMode);

                this.fillFormat.mergeFrom(fillContext);
            }
        } else if (name.compareTo("noFill") == 0) {
            ((FillChoiceHolder) value).setValue(new EmptyMarker());
        } else if (name.compareTo("solidFill") == 0) {
            ((FillChoiceHolder) value).setValue((ValueHolder) child.getValue());
        } else if (name.compareTo("gradFill") == 0) {
            ((FillChoiceHolder) value).setValue((StatementState) child.getValue());
        } else if (name.compareTo("blipFill") == 0) {
            ((FillChoiceHolder) value).setValue((CellSpec) child.getValue());
        } else if (name.compareTo("pattFill") == 0) {
            ((FillChoiceHolder) value).setValue((CommentRecord) child.getValue());
        } else if (name.compareTo("grpFill") == 0) {
            ((FillChoiceHolder) value).setValue(new GroupFill());
        }

        super.childEnded(name, child);
    }

    public ElementFrame createChild(String name)
    {
        ElementFrame child = null;
        // only the first child element is handled
        if (this.created) {
            // Any element after the first accepted child gets no handler, even another fill
            // choice.
            return null;
        }
        if (name.compareTo("noFill") == 0) {
            // noFill and grpFill both get the generic EffectStyleItemParser. childEnded never
            // reads its value and builds an EmptyMarker or a GroupFill instead.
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
        if (name.compareTo("blipFill") == 0) {
            child = new BlipFillHandler(getContext());
            ((BlipFillHandler) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("pattFill") == 0) {
            child = new PatternFillContext(getContext());
            ((PatternFillContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("grpFill") == 0) {
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        return null;
    }

    public BlipFormatContext getBlipFormatContext()
    {
        return this.blipFormat;
    }

    /**
     * Null outside picture mode; in picture mode it holds whatever the single handled child merged
     * in.
     */
    public com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext getFillFormatContext()
    {
        return this.fillFormat;
    }
}
