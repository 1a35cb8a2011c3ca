/*
 * Parses a color-transform element whose one child names a transform such as tint, lumMod or
 * gamma. createChild picks a handler class by that name, and childEnded reads the handler's value
 * when the child ends. In PICTURE contexts the value becomes a ColorOperations entry added to a
 * ColorFormatContext, which getPictureContext returns. In any other context the value is stored
 * through the matching setter of the ColorTransformChain held in value. The two modes exclude each
 * other, so in PICTURE mode the chain stays empty and elsewhere the picture context stays null.
 * begin must run before childEnded.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ColorRecord;
import tfm.model.ColorSpecHolder;
import tfm.model.ColorTransformChain;
import tfm.model.ComplementTransform;
import tfm.model.EffectRef;
import tfm.model.FillRef;
import tfm.model.GammaTransform;
import tfm.model.GrayTransform;
import tfm.model.IdentRef;
import tfm.model.InverseGammaTransform;
import tfm.model.InverseTransform;
import tfm.model.LineRef;

public class ColorTransformContext extends NamedElementHandler {

	/**
	 * Created in begin only for PICTURE contexts; otherwise it stays null, and getPictureContext
	 * returns null.
	 */
	private ColorFormatContext pictureContext = null;
	/**
	 * Becomes true when the first recognized child is created and is never reset, so later
	 * children of any name get no handler.
	 */
	private boolean childCreated = false;
	
	public ColorTransformContext( ParseContext context ) {
		super(context);
	}
	@Override
	public void begin(String name, Attributes attrs) {
		super.begin(name, attrs);
		// A fresh chain for each begin; the non-PICTURE branch of childEnded casts value to
		// ColorTransformChain and would fail if begin had not run.
		value = new ColorTransformChain();
		if( getContext().getType() == ContextType.PICTURE )
			pictureContext = new ColorFormatContext();
	}
	/**
	 * Dispatches on the child's element name. Each cast below assumes the handler class that
	 * createChild chose for that name, so changing one mapping there means changing the matching
	 * cast here.
	 */
	@Override
	public void childEnded(String name, ElementFrame child) {
		// This check must agree with the one in begin, because the PICTURE branch dereferences
		// pictureContext and begin creates it only for PICTURE.
		if( getContext().getType() == ContextType.PICTURE ) {
		if( name.compareTo("tint") == 0 ) {
			// tint, shade and alpha children come from RatioValueContext and yield a LineRef; the
			// amount is the percent two value levels down, passed unchanged to the ColorOperations
			// factory.
			float amount = ((LineRef)child.getValue()).getValue().getValue().getPercent();
			pictureContext.addColorOperation(ColorOperations.tint(amount));
		}
		else if( name.compareTo("shade") == 0 ) {
			float amount = ((LineRef)child.getValue()).getValue().getValue().getPercent();
			pictureContext.addColorOperation(ColorOperations.shade(amount));
		}
		else if( name.compareTo("comp") == 0 ) {
			// comp, inv and gray take no amount, so the child's value is not read at all.
			pictureContext.addColorOperation(ColorOperations.complement());
		}
		else if( name.compareTo("inv") == 0 ) {
			pictureContext.addColorOperation(ColorOperations.inverse());
		}
		else if( name.compareTo("gray") == 0 ) {
			pictureContext.addColorOperation(ColorOperations.gray());
		}
		else if( name.compareTo("alpha") == 0 ) {
			float amount = ((LineRef)child.getValue()).getValue().getValue().getPercent();
			// Alpha-related operations go to addAlphaOperation, apart from the color operations
			// that the other names add.
			pictureContext.addAlphaOperation(ColorOperations.alpha(amount));
		}
		else if( name.compareTo("alphaOff") == 0 ) {
			// alphaOff reaches its color through getIdentifier, where the other alpha entries use
			// getValue.
			float amount = ((IdentRef)child.getValue()).getIdentifier().getValue().getPercent();
			pictureContext.addAlphaOperation(ColorOperations.alphaOffset(amount));
		}
		else if( name.compareTo("alphaMod") == 0 ) {
			// alphaMod and hueMod both come from ModulationValueContext and are read as an
			// EffectRef through the same two-level value path.
			float amount = ((EffectRef)child.getValue()).getValue().getValue().getPercent();
			pictureContext.addAlphaOperation(ColorOperations.alphaModulation(amount));
		}
		else if( name.compareTo("hue") == 0 ) {
			// hue and hueOff carry degrees instead of a percent, and the result of getDegrees is
			// cast to float for the factory.
			float amount = (float) ((FillRef)child.getValue()).getValue().getDegrees();
			pictureContext.addColorOperation(ColorOperations.hue(amount));
		}
		else if( name.compareTo("hueOff") == 0 ) {
			// hueOff reads its degrees from the color held by the ColorSpecHolder that
			// HueOffsetValueContext produces.
			float amount = (float) ((ColorSpecHolder)child.getValue()).getColor().getDegrees();
			pictureContext.addColorOperation(ColorOperations.hueOffset(amount));
		}
		else if( name.compareTo("hueMod") == 0 ) {
			// hueMod is read the same way as alphaMod, but it goes to addColorOperation instead of
			// the alpha list.
			float amount = ((EffectRef)child.getValue()).getValue().getValue().getPercent();
			pictureContext.addColorOperation(ColorOperations.hueModulation(amount));
		}
		else if( name.compareTo("sat") == 0 ) {
			// Each child from sat through blueMod comes from an AdjustValueContext whose value is
			// a ColorRecord, so all fifteen names read the percent the same way and differ only in
			// the factory method.
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.saturation(amount));
		}
		else if( name.compareTo("satOff") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.saturationOffset(amount));
		}
		else if( name.compareTo("satMod") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.saturationModulation(amount));
		}
		else if( name.compareTo("lum") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.luminance(amount));
		}
		else if( name.compareTo("lumOff") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.luminanceOffset(amount));
		}
		else if( name.compareTo("lumMod") == 0 ) {
			// Example: when a lumMod child ends, its ColorRecord percentage gives the amount, and
			// ColorOperations.luminanceModulation(amount) is added to pictureContext.
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.luminanceModulation(amount));
		}
		else if( name.compareTo("red") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.red(amount));
		}
		else if( name.compareTo("redOff") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.redOffset(amount));
		}
		else if( name.compareTo("redMod") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.redModulation(amount));
		}
		else if( name.compareTo("green") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.green(amount));
		}
		else if( name.compareTo("greenOff") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.greenOffset(amount));
		}
		else if( name.compareTo("greenMod") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.greenModulation(amount));
		}
		else if( name.compareTo("blue") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.blue(amount));
		}
		else if( name.compareTo("blueOff") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.blueOffset(amount));
		}
		else if( name.compareTo("blueMod") == 0 ) {
			float amount = ((ColorRecord)child.getValue()).getPercentage().getPercent();
			pictureContext.addColorOperation(ColorOperations.blueModulation(amount));
		}
		else if( name.compareTo("gamma") == 0 ) {
			// gamma and invGamma, like comp, add an operation with no amount. A name that matches
			// none of these branches adds nothing in PICTURE mode.
			pictureContext.addColorOperation(ColorOperations.gamma());
		}
		else if( name.compareTo("invGamma") == 0 ) {
			pictureContext.addColorOperation(ColorOperations.inverseGamma());
		}
		} else {
			// Outside PICTURE mode the child's value is stored in the chain without conversion.
			// comp, inv, gray, gamma and invGamma instead store a newly built transform object and
			// read nothing from the child, and unknown names are ignored.
			if( name.compareTo("tint") == 0 )
				((ColorTransformChain)value).setTint((LineRef)child.getValue());
			else if( name.compareTo("shade") == 0 )
				((ColorTransformChain)value).setShade((LineRef)child.getValue());
			else if( name.compareTo("comp") == 0 )
				((ColorTransformChain)value).setComplement(new ComplementTransform());
			else if( name.compareTo("inv") == 0 )
				((ColorTransformChain)value).setInverse(new InverseTransform());
			else if( name.compareTo("gray") == 0 )
				((ColorTransformChain)value).setGray(new GrayTransform());
			else if( name.compareTo("alpha") == 0 )
				((ColorTransformChain)value).setAlpha((LineRef)child.getValue());
			else if( name.compareTo("alphaOff") == 0 )
				((ColorTransformChain)value).setAlphaOff((IdentRef)child.getValue());
			else if( name.compareTo("alphaMod") == 0 )
				((ColorTransformChain)value).setAlphaMod((EffectRef)child.getValue());
			else if( name.compareTo("hue") == 0 )
				((ColorTransformChain)value).setHue((FillRef)child.getValue());
			else if( name.compareTo("hueOff") == 0 )
				((ColorTransformChain)value).setHueOff((ColorSpecHolder)child.getValue());
			else if( name.compareTo("hueMod") == 0 )
				((ColorTransformChain)value).setHueMod((EffectRef)child.getValue());
			else if( name.compareTo("sat") == 0 )
				((ColorTransformChain)value).setSaturation((ColorRecord)child.getValue());
			else if( name.compareTo("satOff") == 0 )
				((ColorTransformChain)value).setSatOff((ColorRecord)child.getValue());
			else if( name.compareTo("satMod") == 0 )
				((ColorTransformChain)value).setSatMod((ColorRecord)child.getValue());
			else if( name.compareTo("lum") == 0 )
				((ColorTransformChain)value).setLum((ColorRecord)child.getValue());
			else if( name.compareTo("lumOff") == 0 )
				((ColorTransformChain)value).setLumOff((ColorRecord)child.getValue());
			else if( name.compareTo("lumMod") == 0 )
				((ColorTransformChain)value).setLumMod((ColorRecord)child.getValue());
			else if( name.compareTo("red") == 0 )
				((ColorTransformChain)value).setRed((ColorRecord)child.getValue());
			else if( name.compareTo("redOff") == 0 )
				((ColorTransformChain)value).setRedOff((ColorRecord)child.getValue());
			else if( name.compareTo("redMod") == 0 )
				((ColorTransformChain)value).setRedMod((ColorRecord)child.getValue());
			else if( name.compareTo("green") == 0 )
				((ColorTransformChain)value).setGreen((ColorRecord)child.getValue());
			else if( name.compareTo("greenOff") == 0 )
				((ColorTransformChain)value).setGreenOff((ColorRecord)child.getValue());
			else if( name.compareTo("greenMod") == 0 )
				((ColorTransformChain)value).setGreenMod((ColorRecord)child.getValue());
			else if( name.compareTo("blue") == 0 )
				((ColorTransformChain)value).setBlue((ColorRecord)child.getValue());
			else if( name.compareTo("blueOff") == 0 )
				((ColorTransformChain)value).setBlueOff((ColorRecord)child.getValue());
			else if( name.compareTo("blueMod") == 0 )
				((ColorTransformChain)value).setBlueMod((ColorRecord)child.getValue());
			else if( name.compareTo("gamma") == 0 )
				((ColorTransformChain)value).setGamma(new GammaTransform());
			else if( name.compareTo("invGamma") == 0 )
				((ColorTransformChain)value).setInvGamma(new InverseGammaTransform());
		}
		// The child is passed on to NamedElementHandler only after this class has read its value,
		// in both modes.
		super.childEnded(name, child);
	}
	@Override
	public ElementFrame createChild(String name) {
		ElementFrame item = null;
		// Only the first recognized child gets a handler; after that, and for any name not listed
		// below, the method returns null.
		if( !childCreated ) {
			// Several names share a frame class. tint, shade and alpha use RatioValueContext,
			// alphaMod and hueMod use ModulationValueContext, and sat through blueMod use
			// AdjustValueContext. comp, inv, gray, gamma and invGamma use EffectStyleItemParser.
			// The casts in childEnded depend on this mapping.
			if( name.compareTo("tint") == 0 ) {
				// The flag is set only inside a matching branch, so an unrecognized child that
				// comes first does not use up the single slot.
				item = new RatioValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("shade") == 0 ) {
				item = new RatioValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("comp") == 0 ) {
				item = new EffectStyleItemParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("inv") == 0 ) {
				item = new EffectStyleItemParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("gray") == 0 ) {
				item = new EffectStyleItemParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("alpha") == 0 ) {
				item = new RatioValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("alphaOff") == 0 ) {
				// alphaOff has its own handler, and childEnded reads that handler's value as an
				// IdentRef.
				item = new AlphaOffsetValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("alphaMod") == 0 ) {
				item = new ModulationValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("hue") == 0 ) {
				// hue and hueOff use different handlers, read back as a FillRef and a
				// ColorSpecHolder.
				item = new HueValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("hueOff") == 0 ) {
				item = new HueOffsetValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("hueMod") == 0 ) {
				item = new ModulationValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("sat") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("satOff") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("satMod") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("lum") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("lumOff") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("lumMod") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("red") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("redOff") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("redMod") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("green") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("greenOff") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("greenMod") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("blue") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("blueOff") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("blueMod") == 0 ) {
				item = new AdjustValueContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("gamma") == 0 ) {
				item = new EffectStyleItemParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			else if( name.compareTo("invGamma") == 0 ) {
				item = new EffectStyleItemParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
		}
		return item;
	}
	/**
	 * Null unless begin ran in a PICTURE context; otherwise it holds the operations added in the
	 * order childEnded was called.
	 */
	public ColorFormatContext getPictureContext() { return pictureContext; }	
}
