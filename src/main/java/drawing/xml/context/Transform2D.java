/*
 * Turns a 2D transform element into RenderSettings and can then convert them into a picture
 * ShapeTransform. begin reads rot through Angle and the flipH and flipV flags through isTrue.
 * createChild parses at most one off child with OffsetContext and one ext child with
 * ExtentContext, and childEnded stores their values as data source and drawing context.
 * createPictureContext reads only those stored settings, so it must be called after begin, and it
 * is most complete once both children have ended.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import java.awt.Rectangle;

import org.xml.sax.Attributes;

import tfm.model.PairRecord;
import tfm.model.PairRef;
import tfm.model.RenderSettings;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.Angle;

public class Transform2D extends ElementFrame {

	// Data flags
	private boolean offParsed = false;
	private boolean extParsed = false;

	public Transform2D(ParseContext ctx) {

		super(ctx);

	}

	// SAX override
	@Override
	public void begin(String name, Attributes attr) {

		super.begin(name, attr);
		// Every later read of this.value, including in createPictureContext, casts it to this
		// RenderSettings.
		this.value = new RenderSettings();

		// Value - rot
		if (attr.getValue("rot") != null)
			((RenderSettings) this.value).setStyleSource(Angle.parse(attr.getValue("rot")));

        // Value - flipH
        if (attr.getValue("flipH") != null)
            ((RenderSettings) this.value).setShowGrid(isTrue(attr.getValue("flipH")));

        // Value - flipV
        if (attr.getValue("flipV") != null)
            ((RenderSettings) this.value).setShowGuides(isTrue(attr.getValue("flipV")));

	}

	// SAX override
	@Override
	public void childEnded(String name, ElementFrame ctx) {

		//off
		if (name.compareTo("off") == 0)
			((RenderSettings) this.value).setDataSource((PairRecord) ctx.getValue());

		//ext
		if (name.compareTo("ext") == 0)
			((RenderSettings) this.value).setDrawingContext((PairRef) ctx.getValue());

	}

	// SAX override
	@Override
	public ElementFrame createChild(String name) {

		ElementFrame c = null;

		// Only the first off and the first ext get frames; repeats and other names get null.
		if (name.compareTo("off") == 0 && !this.offParsed) {

			c = new OffsetContext(this.getContext());
			c.attachChild(this);
			this.offParsed = true;

		} else if (name.compareTo("ext") == 0 && !this.extParsed) {

			c = new ExtentContext(this.getContext());
			c.attachChild(this);
			this.extParsed = true;

		}

		return c;
	}

	/**
	 * Settings left null leave the matching ShapeTransform fields as constructed.
	 */
	public com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeTransform createPictureContext() {

		com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeTransform a3DRotationContext = new com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeTransform();

		// rot
		if (((RenderSettings) this.value).getStyleSource() != null)
			a3DRotationContext.setRotation(((RenderSettings) this.value).getStyleSource().getAngleValue());

        // flipH
        if (((RenderSettings) this.value).isShowGrid() != null)
            a3DRotationContext.flipHorizontal = ((RenderSettings) this.value).isShowGrid();

        // flipV
        if (((RenderSettings) this.value).isShowGuides() != null)
            a3DRotationContext.flipVertical = ((RenderSettings) this.value).isShowGuides();
 
		// anchor
		FloatRectangularBounds bounds = new FloatRectangularBounds();
		// off supplies X from the first value of its pair and Y from the second, both as floats.
		if (((RenderSettings) this.value).getDataSource() != null) {

			if (bounds == null)
				bounds = new FloatRectangularBounds();

			//off
			bounds.setX(((RenderSettings) this.value).getDataSource().getFirst().getFloatValue());
			bounds.setY(((RenderSettings) this.value).getDataSource().getSecond().getFloatValue());

		}

		// ext
		if (((RenderSettings) this.value).getDrawingContext() != null) {

			if (bounds == null)
				bounds = new FloatRectangularBounds();

			// ext sets the float width and height on bounds. It also builds a PathTransformer over
			// a rectangle at 0,0 sized by the raw values via intValue; for example, raw 914400 by
			// 457200 gives Rectangle(0, 0, 914400, 457200).
			bounds.setWidth(((RenderSettings) this.value).getDrawingContext().getWidth().getFloatValue());
			bounds.setHeight(((RenderSettings) this.value).getDrawingContext().getHeight().getFloatValue());
			a3DRotationContext.transformer = new com.tf.drawing.PathTransformer(new Rectangle(0, 0, ((RenderSettings) this.value).getDrawingContext().getWidth().getRawValue().intValue(), ((RenderSettings) this.value).getDrawingContext().getHeight().getRawValue().intValue()));

		}

		// bounds is always attached; with neither off nor ext it is the freshly constructed
		// FloatRectangularBounds.
		a3DRotationContext.bounds = bounds;
		
		return a3DRotationContext;
	}

}
