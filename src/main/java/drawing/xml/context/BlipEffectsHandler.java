/*
 * Parses one blip effect element and turns its single child effect into model data. createChild
 * picks a dedicated parser for the effect name and links it to this handler. When that child ends,
 * childEnded either writes picture settings into the two format contexts or appends the child's
 * model value to the RunValue held in value. begin has to run before any child ends, because it
 * creates value and, in PICTURE context, both contexts that childEnded writes into.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.AnchorPair;
import tfm.model.ArtBlipHolder;
import tfm.model.GrayscaleEffect;
import tfm.model.BaseEntity;
import tfm.model.BodyRef;
import tfm.model.ColorHolder;
import tfm.model.ColorMapping;
import tfm.model.ColorPair;
import tfm.model.ContentRef;
import tfm.model.ElementMarker;
import tfm.model.ExtRecord;
import tfm.model.LinkPair;
import tfm.model.PathRef;
import tfm.model.RefList;
import tfm.model.RunValue;
import tfm.model.ShapeRef;
import tfm.model.StyleRef;
import tfm.model.ValueRef;

/**
 * Handles exactly one blip effect element. In PICTURE context the effect is folded into
 * blipContext and fillContext. Otherwise the effect's model object is appended to the RunValue.
 */
public class BlipEffectsHandler extends NamedElementHandler {
	/**
	 * Receives the biLevel and grayscale flags, the brightness and contrast from lum, and the
	 * merged duotone settings; no other effect touches it.
	 */
	private BlipFormatContext blipContext = null;
	/**
	 * Only alphaModFix writes here, setting alpha; every other effect leaves this context as begin
	 * created it.
	 */
	private FillFormatContext fillContext = null;
	/**
	 * Set only when a recognized name is matched, so an unknown element before the real effect
	 * does not use up the single slot.
	 */
	private boolean childCreated = false;

	public BlipEffectsHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void begin(String uri, Attributes atts) {
		super.begin(uri, atts);

		// Each begin replaces value, so effects recorded under an earlier begin are not carried
		// over.
		value = new RunValue();
		// The format contexts exist only in PICTURE context, so the getters return null elsewhere.
		if (getContext().getType() == ContextType.PICTURE) {
			blipContext = new BlipFormatContext();
			fillContext = new FillFormatContext();
		}
	}

	@Override
	public void childEnded(String uri, ElementFrame childFrame) {
		// Names missing from the chosen branch are ignored here, but they still reach
		// super.childEnded below.
		if (getContext().getType() == ContextType.PICTURE) {
			if (uri.compareTo("alphaModFix") == 0) {
				// The cast relies on AlphaModFixContext producing a ShapeRef, the same type the
				// non-picture branch appends.
				ShapeRef shapeRef = (ShapeRef) childFrame.getValue();
				// The alpha comes from the amount parsed by the alphaModFix child.
				fillContext.alpha = Double.valueOf(shapeRef.shape.getValue().getPercent());
			} else if (uri.compareTo("biLevel") == 0) {
				// biLevel and grayscl only set flags here. Their child values are not read.
				blipContext.biLevel = true;
			} else if (uri.compareTo("duotone") == 0) {
				if (getContext().getType() == ContextType.PICTURE) {
					// The frame itself is cast, not its value, because the duotone settings are
					// read from the DuotoneContext through getBlipFormat and then merged into
					// blipContext.
					DuotoneContext blipHandler = (DuotoneContext) childFrame;
					blipContext.mergeFrom(blipHandler.getBlipFormat());
				} else {
					((RunValue) value).setValue((RefList) childFrame.getValue());
				}
			} else if (uri.compareTo("grayscl") == 0) {
				blipContext.setGrayscale(Boolean.valueOf(true));
			} else if (uri.compareTo("lum") == 0) {
				// The cast relies on LuminanceContext producing an AnchorPair, whose from and to
				// hold the brightness and contrast amounts.
				AnchorPair anchorPair = (AnchorPair) childFrame.getValue();
				// "from" and "to" are each optional. A missing one leaves the current brightness
				// or contrast unchanged.
				if (anchorPair.from != null) {
					// Maps the amount linearly onto 0..100 and truncates. -1 gives 0, 0 gives 50,
					// 0.5 gives 75, and 0.255 gives 62 (62.75 truncated).
					double lumBrightness = com.tf.drawing.util.ImageAdjustments.toBrightness((int) ((anchorPair.from.getValue().getAmount() + 1.0f) / 2.0f * 100.0f));
					blipContext.brightness = lumBrightness;
				}
				if (anchorPair.to != null) {
					// Uses the same mapping as brightness, so -0.5 gives 25 and 1 gives 100;
					// amounts outside -1..1 are not clamped, so 2 gives 150 and -1.5 gives -25.
					double lumContrast = com.tf.drawing.util.ImageAdjustments.toContrast((int) ((anchorPair.to.getValue().getAmount() + 1.0f) / 2.0f * 100.0f));
					blipContext.contrast = lumContrast;
				}
			}
		} else {
			// Effects are appended in the order their elements end. alphaCeiling, alphaFloor and
			// grayscl add a fresh object instead of the child's value.
			if (uri.compareTo("alphaBiLevel") == 0) {
				((RunValue) value).setValue((ExtRecord) childFrame.getValue());
			} else if (uri.compareTo("alphaCeiling") == 0) {
				((RunValue) value).setValue(new BaseEntity());
			} else if (uri.compareTo("alphaFloor") == 0) {
				((RunValue) value).setValue(new ElementMarker());
			} else if (uri.compareTo("alphaInv") == 0) {
				((RunValue) value).setValue((ColorHolder) childFrame.getValue());
			} else if (uri.compareTo("alphaMod") == 0) {
				((RunValue) value).setValue((ArtBlipHolder) childFrame.getValue());
			} else if (uri.compareTo("alphaModFix") == 0) {
				((RunValue) value).setValue((ShapeRef) childFrame.getValue());
			} else if (uri.compareTo("alphaRepl") == 0) {
				((RunValue) value).setValue((StyleRef) childFrame.getValue());
			} else if (uri.compareTo("biLevel") == 0) {
				((RunValue) value).setValue((PathRef) childFrame.getValue());
			} else if (uri.compareTo("blur") == 0) {
				((RunValue) value).setValue((BodyRef) childFrame.getValue());
			} else if (uri.compareTo("clrChange") == 0) {
				((RunValue) value).setValue((ColorPair) childFrame.getValue());
			} else if (uri.compareTo("clrRepl") == 0) {
				((RunValue) value).setValue((ValueRef) childFrame.getValue());
			} else if (uri.compareTo("duotone") == 0) {
				((RunValue) value).setValue((RefList) childFrame.getValue());
			} else if (uri.compareTo("fillOverlay") == 0) {
				((RunValue) value).setValue((ContentRef) childFrame.getValue());
			} else if (uri.compareTo("grayscl") == 0) {
				((RunValue) value).setValue(new GrayscaleEffect());
			} else if (uri.compareTo("hsl") == 0) {
				((RunValue) value).setValue((LinkPair) childFrame.getValue());
			} else if (uri.compareTo("lum") == 0) {
				((RunValue) value).setValue((AnchorPair) childFrame.getValue());
			} else if (uri.compareTo("tint") == 0) {
				((RunValue) value).setValue((ColorMapping) childFrame.getValue());
			}
		}

		// The base handler is notified only after the effect has been recorded.
		super.childEnded(uri, childFrame);
	}

	@Override
	public ElementFrame createChild(String localName) {
		// Stays null unless a name below matches and no child has been accepted yet.
		ElementFrame child = null;
		// One flag covers every effect name, so an instance accepts a single child in total.
		// BlipHandler creates a new instance per effect.
		if (!childCreated) {
			// These names mirror the ones handled in childEnded; a name added here also needs a
			// branch there, otherwise the child's value is silently dropped.
			if (localName.compareTo("alphaBiLevel") == 0) {
				AlphaBiLevelContext thresholdContext = new AlphaBiLevelContext(getContext());
				child = thresholdContext;
				thresholdContext.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("alphaCeiling") == 0) {
				// alphaCeiling, alphaFloor and grayscl all reuse EffectStyleItemParser, and
				// childEnded never reads its value for any of them.
				EffectStyleItemParser effectStyleItemParser = new EffectStyleItemParser(getContext());
				child = effectStyleItemParser;
				effectStyleItemParser.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("alphaFloor") == 0) {
				EffectStyleItemParser effectStyleItemParser = new EffectStyleItemParser(getContext());
				child = effectStyleItemParser;
				effectStyleItemParser.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("alphaInv") == 0) {
				AlphaInverseContext colorContainerParser = new AlphaInverseContext(getContext());
				child = colorContainerParser;
				colorContainerParser.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("alphaMod") == 0) {
				ContentHolder contentHolder = new ContentHolder(getContext());
				child = contentHolder;
				contentHolder.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("alphaModFix") == 0) {
				// childEnded reads this child's value as a ShapeRef in both context branches, so
				// the parser type here and that cast must change together.
				AlphaModFixContext amountContext = new AlphaModFixContext(getContext());
				child = amountContext;
				amountContext.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("alphaRepl") == 0) {
				AlphaReplaceContext angleContext = new AlphaReplaceContext(getContext());
				child = angleContext;
				angleContext.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("biLevel") == 0) {
				BiLevelContext biLevelContext = new BiLevelContext(getContext());
				child = biLevelContext;
				biLevelContext.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("blur") == 0) {
				BlurHandler blurHandler = new BlurHandler(getContext());
				child = blurHandler;
				blurHandler.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("clrChange") == 0) {
				ColorChangeHandler colorChangeHandler = new ColorChangeHandler(getContext());
				child = colorChangeHandler;
				colorChangeHandler.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("clrRepl") == 0) {
				ColorReplaceContext colorListHandler = new ColorReplaceContext(getContext());
				child = colorListHandler;
				colorListHandler.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("duotone") == 0) {
				// Must stay a DuotoneContext, because in PICTURE context childEnded casts the
				// frame itself to that type to call getBlipFormat.
				DuotoneContext blipFormatParser = new DuotoneContext(getContext());
				child = blipFormatParser;
				blipFormatParser.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("fillOverlay") == 0) {
				FillOverlayParser fillOverlayParser = new FillOverlayParser(getContext());
				child = fillOverlayParser;
				fillOverlayParser.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("grayscl") == 0) {
				EffectStyleItemParser effectStyleItemParser = new EffectStyleItemParser(getContext());
				child = effectStyleItemParser;
				effectStyleItemParser.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("hsl") == 0) {
				HslModifierContext hslModifierContext = new HslModifierContext(getContext());
				child = hslModifierContext;
				hslModifierContext.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("lum") == 0) {
				// Its value must be an AnchorPair in both branches of childEnded.
				LuminanceContext luminanceContext = new LuminanceContext(getContext());
				child = luminanceContext;
				luminanceContext.attachChild(this);

				childCreated = true;
			} else if (localName.compareTo("tint") == 0) {
				TintEffectContext hueEffect = new TintEffectContext(getContext());
				child = hueEffect;
				hueEffect.attachChild(this);

				childCreated = true;
			}
		}
		// Null for unknown names and for anything after the first child.
		return child;
    }

	/**
	 * Null outside PICTURE context; inside it, the value holds only what the one accepted child
	 * wrote, and a new begin replaces it with a fresh instance.
	 */
	public BlipFormatContext getBlipContext() {
		return blipContext;
	}

	/**
	 * Like getBlipContext, this is null outside PICTURE context and is replaced with a fresh
	 * instance on each begin.
	 */
	public FillFormatContext getFillContext() {
		return fillContext;
	}
}
