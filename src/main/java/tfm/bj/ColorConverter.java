/*
 * Maps a fill value onto a FillFormatContext that the caller passes in and gets back. toFillFormat
 * picks a branch by the value's runtime class and sends gradient values to toGradient. toGradient
 * gathers the color stops, picks the fill type by how many stops there are, then applies linear or
 * path shading and the bounds. Colors are resolved through ColorResolver and bounds through
 * tfm.convert.ColorConverter. The context is written in place, so any field a branch does not
 * touch keeps whatever the caller set.
 */
package tfm.bj;

import com.tf.drawing.GradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tfm.model.CommentRecord;
import tfm.model.EmptyMarker;
import tfm.model.FillChoiceHolder;
import tfm.model.PathShade;
import tfm.model.LinearShade;
import tfm.model.StatementState;
import tfm.model.TypedBinding;
import tfm.model.ValueHolder;
import tfm.theme.ColorResolver;

/**
 * Turns a fill of a theme's format scheme, as read, into a fill format context the way the shape
 * readers build one: solid, gradient (linear or path) and pattern fills.
 */
public final class ColorConverter {

	/**
	 * No instances are made, because every member is static.
	 */
	private ColorConverter() {
	}

	/** Writes the fill into the context and returns the context. */
	public static FillFormatContext toFillFormat(FillChoiceHolder fill, FillFormatContext context) {
		// Only one branch runs, chosen by the value's class. A null value, or a value of any other
		// class, leaves the context unchanged.
		Object value = fill.getValue();
		if (value instanceof EmptyMarker) {
			// This branch sets only rotateWithShape, so the fill type and colors keep their
			// earlier values.
			context.rotateWithShape = Boolean.TRUE;
		} else if (value instanceof ValueHolder) {
			ColorFormatContext color = ColorResolver.resolveFillColor(((ValueHolder) value).getValue());
			context.fillType = 0;
			context.foregroundColor = color.toColor();
			// Alpha in the range 0 to 255 is scaled to 0 to 1; for example, 128 gives about 0.502.
			context.alpha = color.getAlpha() / 255.0;
		} else if (value instanceof StatementState) {
			toGradient((StatementState) value, context);
		} else if (value instanceof CommentRecord) {
			// Only the fill type is set here, and no colors are written.
			context.fillType = 1;
		}
		return context;
	}

	private static void toGradient(StatementState gradient, FillFormatContext context) {
		// Set first so that a single stop can override it below. With no stops it stays 10.
		context.fillType = 10;
		context.tileAlign = gradient.getDepth();
		context.setEnabled(gradient.isEnabled());
		List stops = new ArrayList();
		// A null body gives an empty stop list.
		if (gradient.getBody() != null) {
			for (Iterator it = gradient.getBody().itemIterator(); it.hasNext();) {
				TypedBinding stop = (TypedBinding) it.next();
				stops.add(new GradientStop(ColorResolver.resolveFillColor(stop.getNode()).toFullColor(),
						stop.getRange().getValue().getPosition()));
			}
		}
		// Two or more stops: the first stop gives the foreground color and the last gives the
		// background. One stop turns the fill into type 0 with that stop's color. With no stops,
		// neither the stops nor the colors are set.
		if (stops.size() > 1) {
			context.stops = stops;
			context.foregroundColor = (com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor) ((GradientStop) stops.get(0)).getColor();
			context.backgroundColor = (com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor) ((GradientStop) stops.get(stops.size() - 1)).getColor();
		} else if (stops.size() == 1) {
			context.fillType = 0;
			context.foregroundColor = (com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor) ((GradientStop) stops.get(0)).getColor();
		}
		// A null target leaves shade null, so neither shading branch runs.
		Object shade = gradient.getTarget() != null ? gradient.getTarget().getValue() : null;
		if (shade instanceof LinearShade) {
			LinearShade linear = (LinearShade) shade;
			if (linear.getState() != null) {
				context.angle = linear.getState().getAngle();
			}
			if (linear.getFlag() != null) {
				context.setScaled(linear.getFlag().booleanValue());
			}
		} else if (shade instanceof PathShade) {
			PathShade path = (PathShade) shade;
			context.gradientStyle = path.getIndex();
			if (path.getQuad() != null) {
				// Fully qualified because the simple name ColorConverter refers to this class.
				context.fillBounds = tfm.convert.ColorConverter.toBounds(path.getQuad());
			}
		}
		// Tile bounds are set whatever the shade type, including when there is no shade.
		if (gradient.getScope() != null) {
			context.tileBounds = tfm.convert.ColorConverter.toBounds(gradient.getScope());
		}
	}
}
