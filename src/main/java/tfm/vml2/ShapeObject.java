/*
 * Common base for VML shape elements. The constructor reads the shape's fill, line and blip
 * formats into a ShapeAttrs and appends child elements. buildXml later writes the opening tag,
 * those children in the order they were added, and the closing tag. Subclasses supply the element
 * name and three hooks: extra attributes, trailing opening-tag text and markup after the children.
 */
package tfm.vml2;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;

import tfm.markup.VmlElement;

public abstract class ShapeObject extends GroupElement {

	protected VmlElement elementName;
	protected ShapeAttrs properties = new ShapeAttrs();
	/**
	 * Kept in insertion order, which is also the output order; each addChild grows the array by
	 * one slot.
	 */
	public XmlSerializable[] childElements;

	/**
	 * With fullContent false, the core attributes, the properties and the overlap flags are left
	 * out, but hook output and children are still written.
	 */
	public String buildXml(boolean fullContent) {
		StringBuffer buf = new StringBuffer();
		buf.append("<" + elementName);

		if (fullContent) {
			buf.append(getCoreAttributes().toAttributeString());
			buf.append(getProperties().toAttributes());
			// these are only written when disabled
			if (!allowOverlap) {
				buf.append(" o:allowoverlap=\"f\"");
			} 
			if (!allowInCell) {
				buf.append(" o:allowincell=\"f\"");
			}
		}

		// A null hook result writes nothing, and a non-null one is preceded by a space.
		if (initialize() != null) {
			buf.append(" " + initialize());
		}
		if (getOpenTagSuffix() != null) {
			buf.append(" " + getOpenTagSuffix());
		}
		buf.append(">");
		XmlSerializable[] childData = childElements;

		// Needs childElements to be set, meaning at least one child was added; children whose
		// toXml returns null are skipped.
		for (int i = 0; i < childData.length; i++) {
			String childBuf = childData[i].toXml();
			if (childBuf != null) {
				buf.append("" + childBuf);
			}
		}
		if (getChildrenSuffix() != null) {
			buf.append(getChildrenSuffix());
		}
		buf.append("</" + elementName + ">");

		return buf.toString();
	}
	
	
	/**
	 * applyFormats and the child factories run before any subclass field initializer or
	 * constructor body, so overrides cannot rely on subclass state, and elementName is still unset
	 * here.
	 */
	public ShapeObject(Shape shape) {
		super(shape);

		applyFormats();

		// Shape type definitions skip the shadow and formula children here; ShapeTypeDef adds its
		// own formulas afterwards.
		if (!(this instanceof ShapeTypeDef)) {
			addChild(createBaseChild(shape));
			addChild(new FormulaAttributes(shape));
		}

		// Image data is added for shape type 75 or when the fill has a blip index above zero; it
		// comes after the fill, stroke, shadow and formula children.
		if (shape.getShapeType() == 75 || shape.getFillFormat().getBlipIndex() > 0) {
			addChild(new ImageData(shape));
		}

	}

	protected XmlSerializable createBaseChild(Shape shape) {
		return new ShadowFormat(shape);
	}

	protected XmlSerializable createOutlineChild(Shape shape) {
		return new StrokeAttrs(shape);
	}
	
	@Override
	protected String describeAttributes() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.describeAttributes() + "\n");
		buf.append(properties + "\n");
		buf.append("ShapeElement................\n");
		if (childElements == null) {
			buf.append("null");
		} else {
			for (int i = 0; i < childElements.length; i++) {
				buf.append(i + " = " + childElements[i] + "\n");
			}
		}
		buf.append("............................");

		return buf.toString();
	}

	@Override
	public String toXml() {
		return buildXml(true);
	}

	/**
	 * Returns the first StrokeAttrs child, or null. A child from an overridden createOutlineChild
	 * is found only if it is a StrokeAttrs.
	 */
	public StrokeAttrs getOutlineChild() {
		
		StrokeAttrs sp;
		
		if (childElements != null) {
			for (int i = 0; i < childElements.length; i++) {
				if (childElements[i] instanceof StrokeAttrs) {
					sp = (StrokeAttrs) childElements[i];
					return sp;
				}
			}
		}
		return null;
	}

	public FillAttributes getFillChild() {
		FillAttributes fill;
		
		if (childElements != null) {
			for (int i = 0; i < childElements.length; i++) {
				if (childElements[i] instanceof FillAttributes) {
					fill = (FillAttributes) childElements[i];
					return fill;
				}
			}
		}
		return null;
	}

	public ImageData getImageChild() {
		ImageData idata;
		if (childElements != null) {
			for (int i = 0; i < childElements.length; i++) {
				if (childElements[i] instanceof ImageData) {
					idata = (ImageData) childElements[i];
					return idata;
				}
			}
		}
		return null;
	}

	public void addChild(XmlSerializable element) {
		if (element == null) {
			return;
		}
		if (childElements == null) {
			childElements = new XmlSerializable[1];
			childElements[0] = element;
		} else {
			XmlSerializable[] newElements = new XmlSerializable[childElements.length + 1];
			System.arraycopy(childElements, 0, newElements, 0, childElements.length);
			newElements[childElements.length] = element;
			this.childElements = newElements;
		}

	}

	public ShapeAttrs getProperties() {
		return properties;
	}

	protected abstract String getOpenTagSuffix();

	protected abstract String getChildrenSuffix();

	protected abstract String initialize();

	// Applies the fill, line and blip formats of the shape.
	// Note: This method can be overridden to add specific formats
	protected void applyFormats() {

		// Starts from the FILLED property but is forced to false below when the fill format is not
		// filled.
		properties.setFilled(shape.getBooleanProperty(Shape.FILLED));

		// Get fill properties
		FillFormat fillFormat = shape.getFillFormat();

		// Get Opacity - transparency
		if (fillFormat.isDefined(FillFormat.OPACITY) == true) {
			properties.setOpacity(fillFormat.getOpacity());
		}

		// Check if filled
		if (fillFormat.isFilled() == true) {

			// The fill colour and FillAttributes child are set only for filled shapes, and the
			// colour only when it is explicitly defined.
			if (fillFormat.isDefined(FillFormat.COLOR) == true) {
				properties.fillColor = fillFormat.getColor().toColor(shape);
			}
			addChild(new FillAttributes(shape));
		} else {
			properties.setFilled(false);
		}

		// Get Line color and weight
		LineFormat lineFormat = shape.getLineFormat();

		if (lineFormat.isStroked()) {

			if (lineFormat.isDefined(LineFormat.COLOR) == true) {
				properties.strokeColor = lineFormat.getColor().toColor(shape);
			}

			if (lineFormat.isDefined(LineFormat.WEIGHT) == true) {
				properties.setStrokeWeight(lineFormat.getWeight());
			}

			addChild(createOutlineChild(shape));
		} else {
			properties.setStroked(false);
		}

		BlipFormat blipFormat = shape.getBlipFormat();
		// The chroma key is copied only when it is defined and differs from its default value.
		if (blipFormat.isDefined_ObjectProperty(BlipFormat.CHROMA_KEY)
				&& !blipFormat.getObjectDefaultValue(BlipFormat.CHROMA_KEY).equals(shape.getBlipFormat().getChromaKey())) {
			properties.chromaKey = blipFormat.getChromaKey();
		}
	}

	@Override
	public String toString() {
		return "[ShapeObject:" + describeAttributes() + "]";
	}
}
