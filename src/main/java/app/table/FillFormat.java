/*
 * Describes a table cell fill and converts it to and from the drawing layer's FillFormat.
 * toMsoFill and fromMso translate fill types to numeric codes, and alpha on a 0 to 255 scale to
 * opacity from 0.0 to 1.0 and back. fromPicture builds a picture fill from a blip's index. An
 * unset alpha reads as 255 and an unset texture index as -1.
 */
package app.table;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import tfm.gradient.GradientFill;

public class FillFormat {

    /**
     * A new format starts as TableStyleFill, which toMsoFill writes as unfilled; fromMso keeps it
     * when the drawing fill code is not one it knows.
     */
    private FillType fillType = FillType.TableStyleFill;
    private MSOColor foreground;
    private MSOColor background;
    private Integer alpha;
    private Integer textureIndex;
    private GradientFill gradient; 
    private Integer rotation;

	public static com.tf.drawing.FillFormat  toMsoFill(FillFormat format) {
		com.tf.drawing.FillFormat fillFormat = new com.tf.drawing.FillFormat();
		fillFormat.setForegroundColor(format.getForeground());
		fillFormat.setBackgroundColor(format.getBackground());		
		// Divides as double, so an unset alpha of 255 becomes opacity 1.0 and 128 becomes about
		// 0.502.
		fillFormat.setOpacity((double)format.getAlpha() / 255);
		switch (format.getFillType()) {
		case SolidFill:
			fillFormat.setFillType(0);
			break;
		// Pattern, texture and picture fills all pass the same texture index, which is -1 when
		// unset.
		case PatternFill:
			fillFormat.setFillType(1);
			fillFormat.setTextureIndex(format.getTextureIndex());
			break;
		case TextureFill:
			fillFormat.setFillType(2);
			fillFormat.setTextureIndex(format.getTextureIndex());
			break;
		case PictureFill:
			fillFormat.setFillType(3);
			fillFormat.setTextureIndex(format.getTextureIndex());
			break;
		case GradientFill:
			fillFormat.setFillType(10);
			fillFormat.setGradient(format.getGradient());
			break;
		// Both kinds end up unfilled, so converting the result back with fromMso yields NoFill
		// rather than TableStyleFill.
		case NoFill:
		case TableStyleFill:
			fillFormat.setFilled(false);
			break;
		}
		return fillFormat;
	}
	
	/**
	 * Stores the blip's index in the texture index slot, which toMsoFill passes on for a picture
	 * fill.
	 */
	public static FillFormat fromPicture(BlipFormat blip) {
		FillFormat format = new FillFormat();
		format.setFillType(FillType.PictureFill);
		format.setTextureIndex(blip.getBlipIndex());
		return format;
	}
    
	/**
	 * Returns null for null input.
	 */
	public static FillFormat fromMso(com.tf.drawing.FillFormat fillFormat) {
		if (fillFormat == null) {
			return null;
		}
		FillFormat format = new FillFormat();
		// An unfilled source gives NoFill with no colors, alpha or texture copied.
		if (!fillFormat.isFilled()) {
			format.setFillType(FillType.NoFill);
			return format;
		}
		format.setForeground(fillFormat.getForegroundColor());
		format.setBackground(fillFormat.getBackgroundColor());
		// Casting truncates, so opacity 0.5 gives alpha 127, and toMsoFill turns that back into
		// about 0.498.
		format.setAlpha((int)(fillFormat.getOpacity() * 255));
		format.setRotation((int) (fillFormat.getRotation()* 255));
		format.setTextureIndex(fillFormat.getTextureIndex());
		// Codes 0, 1, 2, 3 and 10 invert the mapping in toMsoFill; any other code leaves the
		// default TableStyleFill, and only the gradient case copies the gradient.
		switch (fillFormat.getFillType()) {
		case 0:
			format.setFillType(FillType.SolidFill);
			break;
		case 1:
			format.setFillType(FillType.PatternFill);
			break;
		case 2:
			format.setFillType(FillType.TextureFill);
			break;
		case 3:
			format.setFillType(FillType.PictureFill);
			break;
		case 10:
			format.setFillType(FillType.GradientFill);
			format.setGradient(fillFormat.getGradient());
		}
		return format;
	}

	public FillType getFillType() {
		return fillType;
	}

	public void setFillType(FillType fillType) {
		this.fillType = fillType;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void setForeground(MSOColor color) {
		foreground = color;
	}
	
	public void setGradient(GradientFill gradientFill) {
		this.gradient = gradientFill;
	}

	public MSOColor getForeground() {
		return foreground;
	}

	public void setBackground(MSOColor color) {
		background = color;
	}
	
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public MSOColor getBackground() {
		return background;
	}

	public void setTextureIndex(int index) {
		textureIndex = index;
	}
	
	public int getAlpha() {
		return (alpha == null) ? 255 : alpha;
	}
	
	public int getTextureIndex() {
		return (textureIndex == null) ? -1 : textureIndex;		
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof FillFormat) {
			FillFormat that = (FillFormat) o;
			// Each field uses three clauses: it matches when both sides are null, or when both are
			// set and equal, while a null on one side alone makes the result false.
			return (fillType != null || that.fillType == null) 
			&& (fillType == null || that.fillType != null)
			&& (fillType == null || fillType.equals(that.fillType))
			&& (foreground != null || that.foreground == null) 
			&& (foreground == null || that.foreground != null)
			&& (foreground == null || foreground.equals(that.foreground))
			&& (background != null || that.background == null)
			&& (background == null || that.background != null)
			&& (background == null || background.equals(that.background))
			&& (alpha != null || that.alpha == null)
			&& (alpha == null || that.alpha != null)
			&& (alpha == null || alpha.equals(that.alpha))
			&& (textureIndex != null || that.textureIndex == null) 
			&& (textureIndex == null || that.textureIndex != null)
			&& (textureIndex == null || textureIndex.equals(that.textureIndex)) 
			&& (gradient != null || that.gradient == null)
			&& (gradient == null || that.gradient != null)
			&& (gradient == null || gradient.equals(that.gradient));
		} else {
			return false;
		}
	}

	public GradientFill getGradient() {
		return gradient;
	}

	public FillFormat copy() {
		FillFormat format = new FillFormat();
		// valueOf on the name yields the same constant and throws NullPointerException if fillType
		// is null; colors and gradient are shared by reference, not duplicated.
		format.fillType = FillType.valueOf(fillType.name());
		format.foreground = foreground;
		format.background = background;
		format.alpha = alpha;
		format.textureIndex = textureIndex;
		format.gradient = gradient;		  
		return format;
	}
}
