/*
 * Chooses the frame that handles each element inside shape properties and keeps the open frames on
 * a stack. A top-level element gets a frame picked by its tag, or the default frame for unknown
 * tags, and the shared ShapeFormatHandler is attached to it. A nested element is handled by
 * whatever child frame the innermost open frame returns for its tag, with the default frame as
 * fallback. A noFill tag also acts on the reader as soon as it starts.
 */
package tfm.chartxml;

import com.tf.drawing.FillFormat;

import org.xml.sax.Attributes;

import drawing.xml.context.BlipFillHandler;
import drawing.xml.context.BodyPropsHandler;
import drawing.xml.context.SolidFillContext;
import drawing.xml.context.EffectContainerContext;
import drawing.xml.context.EffectPropertiesParser;
import drawing.xml.context.ExtentContext;
import drawing.xml.context.GradientFillContext;
import drawing.xml.context.GraphicContext;
import drawing.xml.context.LineContext;
import drawing.xml.context.Paragraph;
import drawing.xml.context.PatternFillContext;
import drawing.xml.context.Scene3DHandler;
import tfm.drawingml.Shape3DContext;
import drawing.xml.context.TextListStyle;
import xml.core.ContextType;
import xml.core.ElementFrame;
import tfm.frame.FrameHandler;
import xml.core.ParseContext;
import tfm.holder.ElementHolder;
import tfm.theme.ColorContext;

public class ShapeStyleParser extends FrameHandler {

	/**
	 * ShapeFormatHandler reads this when building run fonts.
	 */
	ColorContext styleProvider = null;
	private ParseContext ctxFactory = null;
	private ParseContext holderFactory = null;
	private ElementFrame childFactory = null;
	private ElementFrame defaultHandler = null;
	ChartXmlReader sheetCtx = null;

	public ShapeStyleParser(ParseContext ctx, ElementFrame frame,
			ColorContext provier, ChartXmlReader sheetCtx_) {
		super(ctx, frame);

		this.defaultHandler = frame;
		this.ctxFactory = ctx;
		this.sheetCtx = sheetCtx_;
		// The bodyPr and p frames use this holder-based context, which wraps the reader and its
		// workbook. The other frames use ctxFactory.
		this.holderFactory = new ParseContext(
				ContextType.ELEMENT_HOLDER,
				new ElementHolder(sheetCtx, sheetCtx.spreadsheetDoc.getWorkbook()));
		this.childFactory = new ShapeFormatHandler(this);

		this.styleProvider = provier;
		// A null frame falls back to a DefaultElementFrame, so unmatched tags still get a frame.
		if (frame != null) {
			this.defaultHandler = frame;
		} else {
			this.defaultHandler = new DefaultElementFrame(ctx);
		}

	}

	@Override
	public void start(String uri, String tag, Attributes attrs) {

		ElementFrame h = null;

		// An empty frame stack means the tag is a direct child of the shape properties.
		if (frames.size() == 0) {
			char fc = tag.charAt(0);
			// Tags whose first character sorts below l are matched in the first group. A compareTo
			// result of 0 means the strings are equal.
			if (fc < 'l') {
				if (tag.compareTo("blipFill") == 0)
					h = new BlipFillHandler(ctxFactory);
				else if (tag.compareTo("bodyPr") == 0)
					h = new BodyPropsHandler(holderFactory);

				else if (tag.compareTo("effectDag") == 0)
					h = new EffectContainerContext(ctxFactory);
				else if (tag.compareTo("effectLst") == 0)
					h = new EffectPropertiesParser(ctxFactory);
				else if (tag.compareTo("extLst") == 0)
					h = new ExtentContext(ctxFactory);

				else if (tag.compareTo("gradFill") == 0)
					h = new GradientFillContext(ctxFactory);
				else if (tag.compareTo("graphic") == 0)
					h = new GraphicContext(ctxFactory, defaultHandler);
				else if (tag.compareTo("grpFill") == 0)
					h = defaultHandler;
			} else {
				if (tag.compareTo("lstStyle") == 0)
					h = new TextListStyle(ctxFactory);
				else if (tag.compareTo("ln") == 0)
					h = new LineContext(ctxFactory);
				else if (tag.compareTo("noFill") == 0) {
					// noFill is handled by the default frame. Unless series titles are enabled, it
					// also puts an unfilled FillFormat on the color base, and it sets series
					// labels in every case.
					h = defaultHandler;
					if (!sheetCtx.isSeriesTitleEnabled()) {
						FillFormat fill = new FillFormat();
						fill.setFilled(false);
						sheetCtx.getColorBase().setFillFormat(fill);
					}
					sheetCtx.setSeriesLabels(true);
				} else if (tag.compareTo("p") == 0) {
					h = new Paragraph(holderFactory);
				} else if (tag.compareTo("pattFill") == 0)
					h = new PatternFillContext(ctxFactory);
				else if (tag.compareTo("scene3d") == 0)
					h = new Scene3DHandler(ctxFactory);
				else if (tag.compareTo("solidFill") == 0)
					h = new SolidFillContext(ctxFactory);
				else if (tag.compareTo("sp3d") == 0)
					h = new Shape3DContext(ctxFactory);

			}

			if (h == null)
				h = defaultHandler;
			// The shared ShapeFormatHandler is attached to every top-level frame, including the
			// default frame.
			h.attachChild(childFactory);
		} else {
			// For a nested tag, the innermost open frame supplies the child frame. When it has
			// none, the default frame takes the element.
			h = ((ElementFrame) frames.lastElement()).findChild(tag);
			if (h == null)
				h = defaultHandler;

		}
		h.begin(tag, attrs);
		frames.push(h);
	}

}
