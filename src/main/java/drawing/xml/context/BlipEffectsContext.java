/*
 * Builds a blip effect element's model value from its effect children. The flow is begin, then
 * createChild, then childEnded. begin creates the holder. createChild picks a handler class from
 * the child's element name and attaches this handler to it. childEnded maps the same name to one
 * setChoice call, storing either the child's value cast to a model type or a new marker object.
 * Apart from value, the only state shared between the methods is the created flag, so an instance
 * hands out at most one child handler in its lifetime.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.BaseEntity;
import tfm.model.ArtBlipHolder;
import tfm.model.AnchorPair;
import tfm.model.ChoiceNode;
import tfm.model.BodyRef;
import tfm.model.ChartStyle;
import tfm.model.ColorChoiceHolder;
import tfm.model.ColorHolder;
import tfm.model.ColorMapping;
import tfm.model.ColorPair;
import tfm.model.ColorRef;
import tfm.model.ElementMarker;
import tfm.model.ExtRecord;
import tfm.model.ImageRef;
import tfm.model.TransformEffect;
import tfm.model.LinkPair;
import tfm.model.NamedSequence;
import tfm.model.OwnerBinding;
import tfm.model.PathRef;
import tfm.model.RangePair;
import tfm.model.RefList;
import tfm.model.InnerShadowEffect;
import tfm.model.ContentRef;
import tfm.model.ShapeRef;
import tfm.model.SingleRef;
import tfm.model.StyleRef;
import tfm.model.OuterShadowEffect;
import tfm.model.TextNode;
import tfm.model.PresetShadowEffect;
import tfm.model.ValueRef;

import tfm.model.ContentHolder;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;

/**
 * Handler for a blip's effect element. It parses at most one recognised child element and records
 * it on a ColorChoiceHolder. Each name must pair with the same element in createChild and
 * childEnded, because the cast in childEnded assumes the value type that createChild's handler
 * produces.
 */
public class BlipEffectsContext extends NamedElementHandler
{
    /**
     * Set when the first recognised child handler is created. Nothing in this class clears it, so
     * every later child element gets no handler.
     */
    private boolean created = false;

    /**
     * Passes the parse context to the base class; every child handler built in createChild
     * receives whatever getContext() then returns.
     */
    public BlipEffectsContext(ParseContext ctx)
    {
        super(ctx);
    }

    /**
     * value is assigned after super.begin, so any value the base class leaves there is replaced by
     * the empty holder before children arrive.
     */
    public void begin(String name, Attributes attrs)
    {
        super.begin(name, attrs);

        // A fresh holder for each element; every cast in childEnded relies on value having this
        // type.
        value = new ColorChoiceHolder();
    }

    /**
     * Picks the setter by the ended child's name, then passes the child on to the base class. For
     * example, an ended blur child has its value cast to BodyRef and stored, while glow stores an
     * OwnerBinding. A null name throws NullPointerException at the first compareTo.
     */
    public void childEnded(String name, ElementFrame child)
    {
        // These are separate ifs rather than else-if, but the names are distinct, so at most one
        // setter runs per child. A child value of another type throws ClassCastException here.
        if (name.compareTo("cont") == 0) {
            ((ColorChoiceHolder) value).setChoice((NamedSequence) child.getValue());
        }
        if (name.compareTo("effect") == 0) {
            ((ColorChoiceHolder) value).setChoice((TextNode) child.getValue());
        }
        if (name.compareTo("alphaBiLevel") == 0) {
            ((ColorChoiceHolder) value).setChoice((ExtRecord) child.getValue());
        }
        // alphaCeiling, alphaFloor and grayscl ignore the child's value. A new marker object only
        // records that the element was present.
        if (name.compareTo("alphaCeiling") == 0) {
            ((ColorChoiceHolder) value).setChoice(new BaseEntity());
        }
        // alphaCeiling stores a BaseEntity and alphaFloor an ElementMarker, so the two
        // presence-only effects are told apart by the class of the stored object.
        if (name.compareTo("alphaFloor") == 0) {
            ((ColorChoiceHolder) value).setChoice(new ElementMarker());
        }
        if (name.compareTo("alphaInv") == 0) {
            ((ColorChoiceHolder) value).setChoice((ColorHolder) child.getValue());
        }
        // The value is cast to the model type ArtBlipHolder, while createChild builds the package
        // handler drawing.xml.context.ContentHolder for this name; the two are different classes.
        if (name.compareTo("alphaMod") == 0) {
            ((ColorChoiceHolder) value).setChoice((ArtBlipHolder) child.getValue());
        }
        if (name.compareTo("alphaModFix") == 0) {
            ((ColorChoiceHolder) value).setChoice((ShapeRef) child.getValue());
        }
        if (name.compareTo("alphaOutset") == 0) {
            ((ColorChoiceHolder) value).setChoice((ColorRef) child.getValue());
        }
        if (name.compareTo("alphaRepl") == 0) {
            ((ColorChoiceHolder) value).setChoice((StyleRef) child.getValue());
        }
        if (name.compareTo("biLevel") == 0) {
            ((ColorChoiceHolder) value).setChoice((PathRef) child.getValue());
        }
        if (name.compareTo("blend") == 0) {
            ((ColorChoiceHolder) value).setChoice((ImageRef) child.getValue());
        }
        if (name.compareTo("blur") == 0) {
            ((ColorChoiceHolder) value).setChoice((BodyRef) child.getValue());
        }
        if (name.compareTo("clrChange") == 0) {
            ((ColorChoiceHolder) value).setChoice((ColorPair) child.getValue());
        }
        if (name.compareTo("clrRepl") == 0) {
            ((ColorChoiceHolder) value).setChoice((ValueRef) child.getValue());
        }
        if (name.compareTo("duotone") == 0) {
            ((ColorChoiceHolder) value).setChoice((RefList) child.getValue());
        }
        // ContentHolder here is the imported tfm.model type, not the handler of the same simple
        // name in this package.
        if (name.compareTo("fill") == 0) {
            ((ColorChoiceHolder) value).setChoice((ContentHolder) child.getValue());
        }
        if (name.compareTo("fillOverlay") == 0) {
            ((ColorChoiceHolder) value).setChoice((ContentRef) child.getValue());
        }
        if (name.compareTo("glow") == 0) {
            ((ColorChoiceHolder) value).setChoice((OwnerBinding) child.getValue());
        }
        // grayscl is the third presence-only effect and records a ChoiceNode, a type no other name
        // uses.
        if (name.compareTo("grayscl") == 0) {
            ((ColorChoiceHolder) value).setChoice(new ChoiceNode());
        }
        if (name.compareTo("hsl") == 0) {
            ((ColorChoiceHolder) value).setChoice((LinkPair) child.getValue());
        }
        // innerShdw, outerShdw and prstShdw each cast to their own effect type, so a shadow value
        // cannot be stored under a different shadow name.
        if (name.compareTo("innerShdw") == 0) {
            ((ColorChoiceHolder) value).setChoice((InnerShadowEffect) child.getValue());
        }
        if (name.compareTo("lum") == 0) {
            ((ColorChoiceHolder) value).setChoice((AnchorPair) child.getValue());
        }
        if (name.compareTo("outerShdw") == 0) {
            ((ColorChoiceHolder) value).setChoice((OuterShadowEffect) child.getValue());
        }
        if (name.compareTo("prstShdw") == 0) {
            ((ColorChoiceHolder) value).setChoice((PresetShadowEffect) child.getValue());
        }
        if (name.compareTo("reflection") == 0) {
            ((ColorChoiceHolder) value).setChoice((ChartStyle) child.getValue());
        }
        if (name.compareTo("relOff") == 0) {
            ((ColorChoiceHolder) value).setChoice((RangePair) child.getValue());
        }
        if (name.compareTo("softEdge") == 0) {
            ((ColorChoiceHolder) value).setChoice((SingleRef) child.getValue());
        }
        if (name.compareTo("tint") == 0) {
            ((ColorChoiceHolder) value).setChoice((ColorMapping) child.getValue());
        }
        if (name.compareTo("xfrm") == 0) {
            ((ColorChoiceHolder) value).setChoice((TransformEffect) child.getValue());
        }

        // Runs for every name, including names that matched no setter, after the holder has been
        // updated.
        super.childEnded(name, child);
    }

    /**
     * Builds the handler for one child element name, or returns null when no handler should parse
     * it. The handler chosen for a name decides what type childEnded later receives for that name.
     */
    public ElementFrame createChild(String name)
    {
        // Every matching branch assigns and returns child, so reaching the final return means no
        // name matched and child is still null.
        ElementFrame child = null;
        // only the first child element is handled
        if (this.created) {
            // For children unknownX, blur and glow in that order, unknownX returns null below and
            // leaves created false. blur gets a BlurHandler and sets created. glow then stops here
            // with null.
            return null;
        }
        // Each recognised name creates its handler, attaches this as parent and sets created
        // before returning. Reordering those steps would let a second child through or leave the
        // handler unattached.
        if (name.compareTo("cont") == 0) {
            // The child's parse context is taken from getContext() each time, so each child
            // handler shares this handler's context.
            child = new EffectContainerContext(getContext());
            ((EffectContainerContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("effect") == 0) {
            child = new EffectReferenceContext(getContext());
            ((EffectReferenceContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaBiLevel") == 0) {
            child = new AlphaBiLevelContext(getContext());
            ((AlphaBiLevelContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        // alphaCeiling, alphaFloor and grayscl share EffectStyleItemParser, since childEnded never
        // reads what it produces for them.
        if (name.compareTo("alphaCeiling") == 0) {
            // alphaCeiling's handler is built only so the element is consumed; its value is never
            // read, and childEnded stores a new BaseEntity instead.
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaFloor") == 0) {
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaInv") == 0) {
            child = new AlphaInverseContext(getContext());
            ((AlphaInverseContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaMod") == 0) {
            // The fully qualified name is needed because the single-type import of
            // tfm.model.ContentHolder shadows this package's class of the same simple name.
            child = new drawing.xml.context.ContentHolder(getContext());
            ((drawing.xml.context.ContentHolder) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaModFix") == 0) {
            child = new AlphaModFixContext(getContext());
            ((AlphaModFixContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaOutset") == 0) {
            child = new AlphaOutsetContext(getContext());
            ((AlphaOutsetContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("alphaRepl") == 0) {
            child = new AlphaReplaceContext(getContext());
            ((AlphaReplaceContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("biLevel") == 0) {
            child = new BiLevelContext(getContext());
            ((BiLevelContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("blend") == 0) {
            child = new BlendContext(getContext());
            ((BlendContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("blur") == 0) {
            // blur is one of several names whose handler class is named Handler or Parser rather
            // than Context; what decides the pairing is the cast in childEnded, not the naming
            // pattern.
            child = new BlurHandler(getContext());
            ((BlurHandler) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("clrChange") == 0) {
            child = new ColorChangeHandler(getContext());
            ((ColorChangeHandler) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("clrRepl") == 0) {
            child = new ColorReplaceContext(getContext());
            ((ColorReplaceContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("duotone") == 0) {
            child = new DuotoneContext(getContext());
            ((DuotoneContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("fill") == 0) {
            child = new FillEffectContext(getContext());
            ((FillEffectContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("fillOverlay") == 0) {
            child = new FillOverlayParser(getContext());
            ((FillOverlayParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("glow") == 0) {
            child = new GlowContext(getContext());
            ((GlowContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("grayscl") == 0) {
            // grayscl reuses EffectStyleItemParser, like alphaCeiling and alphaFloor. Adding a
            // value-bearing effect here would also need a matching cast in childEnded.
            child = new EffectStyleItemParser(getContext());
            ((EffectStyleItemParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("hsl") == 0) {
            child = new HslModifierContext(getContext());
            ((HslModifierContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("innerShdw") == 0) {
            child = new InnerShadowContext(getContext());
            ((InnerShadowContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("lum") == 0) {
            child = new LuminanceContext(getContext());
            ((LuminanceContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("outerShdw") == 0) {
            child = new OuterShadowContext(getContext());
            ((OuterShadowContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("prstShdw") == 0) {
            child = new PresetShadowContext(getContext());
            ((PresetShadowContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("reflection") == 0) {
            child = new ReflectionEffectHandler(getContext());
            ((ReflectionEffectHandler) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("relOff") == 0) {
            child = new RelativeOffsetContext(getContext());
            ((RelativeOffsetContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("softEdge") == 0) {
            child = new SoftEdgesParser(getContext());
            ((SoftEdgesParser) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("tint") == 0) {
            child = new TintEffectContext(getContext());
            ((TintEffectContext) child).attachChild(this);
            this.created = true;
            return child;
        }
        if (name.compareTo("xfrm") == 0) {
            child = new TransformEffectContext(getContext());
            ((TransformEffectContext) child).attachChild(this);
            this.created = true;
            // The last recognised name; a new effect name needs a branch here and a matching if in
            // childEnded.
            return child;
        }
        // An unknown name returns null without setting created. An unrecognised element before a
        // known one therefore does not use up the single slot.
        return null;
    }
}
