/*
 * Snapshots a drawing shape's picture formatting (fill and gradient, line, soft edges, inner
 * shadow, glow and blip effect flags) into plain fields so two pictures can be compared by value.
 * The constructor reads each format from the Shape once, and nothing in this class assigns the
 * fields afterwards, which is what lets hashCode cache its result. equals and hashCode work over
 * the same fields, handing the fill, line and inner-shadow parts to the static equals helpers.
 */
package com.tf.thinkdroid.drawing.image;

import java.awt.Color;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.Shape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.SoftEdgesFormat;
import tfm.gradient.GradientFill;

public class PictureStyle extends StyleWithProperties {

	private Color fillColor;

	private Color fillBackColor;

	/**
	 * Parallel arrays built together from the gradient stops, so index i of each describes one
	 * stop; both stay null when the fill has no gradient or no stop array.
	 */
	private Color gradientColors[];

	private float gradientPositions[];

	private int fillType; // gradient type

	private RatioBounds fillBounds;

	private RatioBounds fillOffsets;

	private int fillMode;

	private Color lineColor;

	private Color lineSecondaryColor;

	private int lineStyle;

	private int lineJoin;

	private double lineMiterLimit;

	private int lineHeadType;

	private int lineTailType;

	private int lineHeadWidth;

	private int lineTailWidth;

	private int lineHeadLength;

	private int lineTailLength;

	private int lineCompound;

	private boolean hasSoftEdges;

	private float softEdgeRadius;

	private boolean hasInnerShadow;

	private float innerShadowAngle;

	private float innerShadowDistance;

	private float innerShadowBlur;

	private Color innerShadowColor;

	
	private boolean hasGlow;
	
	private Color glowColor;
	
	private float glowRadius;
	
	/**
	 * Left at 0 when the shape has no blip format.
	 */
	private int blipEffectFlags;

	public PictureStyle(Shape shape) {
		super();

		// The fill format is used without a null check, unlike the line, soft-edge, shadow and
		// glow formats below, so getFillFormat must return non-null here.
		FillFormat fillFormat =  shape.getFillFormat();
		// Opacity is scaled by 255 and truncated to an int, so an opacity of 0.5 gives 127.
		fillColor = fillFormat.getForeColor().toColor(shape, (int) (fillFormat.getForeOpacity() * 255.0));
		fillBackColor = fillFormat.getBackColor().toColor(shape, (int) (fillFormat.getBackOpacity() * 255.0));
		if (fillFormat.getGradientFill() != null) {
			GradientFill gradientFill = fillFormat.getGradientFill();
			GradientStop[] fillColors = gradientFill.getStopArray();
			fillType = gradientFill.getType();
			fillBounds = gradientFill.getBounds();
			fillOffsets = gradientFill.getOffsets();
			fillMode = gradientFill.getMode();
			if (fillColors != null) {
				gradientColors = new Color[fillColors.length];
				gradientPositions = new float[fillColors.length];
				for (int i = 0; i < fillColors.length; i++) {
					// Stop colours are converted without an opacity argument, unlike the fill
					// colours above.
					gradientColors[i] = fillColors[i].getColor()
							.toColor(shape);
					gradientPositions[i] = (float) fillColors[i].getPosition();
				}
			}
		}

		LineFormat lineFormat =  shape.getLineFormat();
		if (lineFormat != null) {
			lineColor = lineFormat.getColor().toColor(shape,
					(int) (lineFormat.getOpacity() * 255.0));
			lineStyle = lineFormat.getStyle();
			lineJoin = lineFormat.getJoin();
			lineMiterLimit = lineFormat.getMiterLimit();
			lineHeadType = lineFormat.getHeadType();
			lineTailType = lineFormat.getTailType();
			lineHeadWidth = lineFormat.getHeadWidth();
			lineTailWidth = lineFormat.getTailWidth();
			lineHeadLength = lineFormat.getHeadLength();
			lineTailLength = lineFormat.getTailLength();
			lineCompound = lineFormat.getCompound();
			// The secondary line colour reuses the main line opacity.
			lineSecondaryColor = lineFormat.getSecondaryColor().toColor(shape,
					(int) (lineFormat.getOpacity() * 255.0));
		}

		SoftEdgesFormat softEdgesFormat = shape.getSoftEdgesFormat();
		if (softEdgesFormat != null) {
			hasSoftEdges = true;
			// Lengths pass through UnitConverter.convertLength before they are stored, so the
			// getters return converted values.
			softEdgeRadius = com.tf.drawing.util.UnitConverter.convertLength(softEdgesFormat
					.getRadius());
		}

		InnerShadowFormat innerShadowFormat = shape.getInnerShadowFormat();
		if (innerShadowFormat != null) {
			hasInnerShadow = true;
			// Divides the stored angle by 60000, so a stored 5400000 becomes 90.0.
			innerShadowAngle = innerShadowFormat.getAngle() / 60000.0f;
			innerShadowBlur = com.tf.drawing.util.UnitConverter.convertLength(innerShadowFormat
					.getBlur());
			innerShadowDistance = com.tf.drawing.util.UnitConverter
					.convertLength(innerShadowFormat.getDistance());
			innerShadowColor = innerShadowFormat.getColor().toColor(shape,
					(int) (innerShadowFormat.getOpacity() * 255.0));
		}


		GlowFormat glowFormat = shape.getGlowFormat();
		if (glowFormat != null) {
			hasGlow = true;
			glowColor = glowFormat.getColor().toColor(shape,
					(int) (glowFormat.getOpacity() * 255.0));
			glowRadius = com.tf.drawing.util.UnitConverter.convertLength(glowFormat
					.getRadius());
		}

		if(shape.getBlipFormat() != null) {
			blipEffectFlags = shape.getBlipFormat().getEffectFlags();
		}
		
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PictureStyle) {
			PictureStyle style = (PictureStyle) obj;

			// Glow colour and radius, the soft-edge radius and the inner-shadow details count only
			// when the feature is present; the presence flags themselves must always match.
			if (blipEffectFlags == style.blipEffectFlags
					&& equalsFillStyle(this, style)
					&& equalsLineStyle(this, style)
					&& hasGlow == style.hasGlow
					&& (!hasGlow || (equalsColor(glowColor, style.glowColor)
							&& Float.floatToIntBits(glowRadius) == Float
									.floatToIntBits(style.glowRadius)))
					&& hasSoftEdges == style.hasSoftEdges
					&& (Float.floatToIntBits(softEdgeRadius) == Float.floatToIntBits(style.softEdgeRadius) || !hasSoftEdges)					
					&& (equalsInnerShadow(this, style) )
				) {
					return true;
			}
		}
		return false;
	}
	
	
	@Override
	public int hashCode() {
		// A cached value of 0 means not yet computed, so a style whose hash really is 0 recomputes
		// it on each call; caching holds only because the fields never change after construction.
		if(cachedHash != 0) {return cachedHash;}
		
		// Hashes every field, including glow, soft-edge and shadow values that equals skips when
		// the feature is absent; absent features keep their default values, so equal styles still
		// hash equally.
		int hash = hash(23, fillColor);
		hash = hash(hash, fillBackColor);
		if (gradientColors != null) {
			// gradientPositions has the same length as gradientColors because both come from one
			// stop array.
			for (int i = 0; i < gradientColors.length; i++) {
				hash = hash(hash,gradientColors[i]);
				hash = hash(hash,gradientPositions[i]);
			}
		}
		hash = hash(hash, fillType);
		hash = hash(hash, fillMode);
		if (fillOffsets != null) {
			hash = hash(hash, fillOffsets.hashCode());
		}
		if(fillBounds != null) {hash = hash(hash, fillBounds.hashCode());}
		hash = hash(hash, lineColor);
		hash = hash(hash, lineSecondaryColor);
		hash = hash(hash, lineHeadType);
		hash = hash(hash, lineTailType);
		hash = hash(hash, lineHeadWidth);
		hash = hash(hash, lineCompound);
		hash = hash(hash, lineJoin);
		hash = hash(hash, lineTailWidth);
		hash = hash(hash, lineHeadLength);
		hash = hash(hash, lineTailLength);
		hash = hash(hash, lineMiterLimit);
		hash = hash(hash, lineStyle);
		hash = hash(hash, hasSoftEdges);
		hash = hash(hash, softEdgeRadius);
		hash = hash(hash, hasGlow);
		hash = hash(hash, glowColor);
		hash = hash(hash, glowRadius);
		hash = hash(hash, hasInnerShadow);
		hash = hash(hash, innerShadowColor);
		hash = hash(hash, innerShadowAngle);
		hash = hash(hash, innerShadowDistance);
		hash = hash(hash, innerShadowBlur);
		hash = hash(hash, blipEffectFlags);
		this.cachedHash = hash;
		
		return hash;
	}

	public static boolean equalsLineStyle(PictureStyle style1,
			PictureStyle style2) {

		// Colours go through equalsColor, and every other line property is compared by exact
		// value.
		return equalsColor(style1.lineColor, style2.lineColor)
				&& equalsColor(style1.lineSecondaryColor, 
						style2.lineSecondaryColor)
				&& style1.lineHeadType == style2.lineHeadType
				&& style1.lineStyle == style2.lineStyle
				&& style1.lineTailType == style2.lineTailType
				&& style1.lineHeadWidth == style2.lineHeadWidth
				&& style1.lineCompound == style2.lineCompound
				&& style1.lineJoin == style2.lineJoin
				&& style1.lineTailWidth == style2.lineTailWidth
				&& style1.lineHeadLength == style2.lineHeadLength
				&& style1.lineTailLength == style2.lineTailLength
				&& style1.lineMiterLimit == style2.lineMiterLimit;
	}

	public static boolean equalsFillStyle(PictureStyle style1,
			PictureStyle style2) {

		// Offsets and bounds match when they are equal or when both are null; a null on only one
		// side fails.
		return equalsColor(style1.fillColor, style2.fillColor)
				&& equalsColor(style1.fillBackColor,
						style2.fillBackColor)
				&& equalsColorArray(style1.gradientColors,
						style2.gradientColors)
				&& equalsFloatArray(style1.gradientPositions,
						style2.gradientPositions)
				&& style1.fillType == style2.fillType
				&& style1.fillMode == style2.fillMode
				&& ((style1.fillOffsets != null && style1.fillOffsets
						.equals(style2.fillOffsets)) || (style1.fillOffsets == null && style2.fillOffsets == null))
				&& ((style1.fillBounds != null && style1.fillBounds
						.equals(style2.fillBounds)) || (style1.fillBounds == null && style2.fillBounds == null));
	}

	private static boolean equalsColorArray(Color[] array1,
			Color[] array2) {
		// Two null arrays match, while one null or differing lengths do not. Elements of the first
		// array are dereferenced, so they must be non-null.
		if (array1 == null && array2 == null) {
			return true;
		}
		if (array1 != null && array2 != null && array1.length == array2.length) {
			for (int i = 0; i < array1.length; i++) {
				if (!array1[i].equals(array2[i])) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static boolean equalsFloatArray(float[] f, float[] s) {
		if (s != null && f.length == s.length) {
			for (int i = 0; i < f.length; i++) {

				// Compares bit patterns rather than using ==, so NaN matches NaN and 0.0 differs
				// from -0.0.
				if (Float.floatToIntBits(f[i]) != Float
						.floatToIntBits(s[i])) {
					return false;
				}
			}
			return true;
		}
		// Reached when s is null or the lengths differ; only two null arrays count as equal.
		return f == null && s == null;
	}
	
	public static boolean equalsInnerShadow(PictureStyle style1, PictureStyle style2) {
		
		// The flags must agree, and colour, angle, distance and blur are compared bitwise only
		// when style1 has a shadow.
		return 
			(style1.hasInnerShadow == style2.hasInnerShadow 
					&& ((equalsColor(style1.innerShadowColor, style2.innerShadowColor) && Float.floatToIntBits(style1.innerShadowAngle) == Float.floatToIntBits(style2.innerShadowAngle) 
							&& Float.floatToIntBits(style1.innerShadowDistance) == Float.floatToIntBits(style2.innerShadowDistance) 
							&& Float.floatToIntBits(style1.innerShadowBlur) == Float.floatToIntBits(style2.innerShadowBlur)) || !style1.hasInnerShadow));
	}

	public boolean hasInnerShadow() {
		return hasInnerShadow;
	}

	public Color getInnerShadowColor() {
		return innerShadowColor;
	}

	public float getInnerShadowAngle() {
		// In the divided units set by the constructor; 0 when there is no inner shadow.
		return innerShadowAngle;
	}

	public float getInnerShadowBlur() {
		return innerShadowBlur;
	}

	public float getInnerShadowDistance() {
		return innerShadowDistance;
	}

	public boolean hasGlow() {
		return hasGlow;
	}

	public Color getGlowColor() {
		return glowColor;
	}

	public float getGlowRadius() {
		// Converted by UnitConverter; 0 when the shape has no glow.
		return glowRadius;
	}

	public boolean hasSoftEdges() {
		return hasSoftEdges;
	}
	
	public float getSoftEdgeRadius() {
		return softEdgeRadius;
	}

}
