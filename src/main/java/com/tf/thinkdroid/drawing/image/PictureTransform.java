/*
 * Converts a TransformFormat into fixed picture-transform values: angles in degrees, scale, crop
 * and inset in percent, and lengths through UnitConverter, tagged with a caller-supplied type. The
 * constructor does all conversion once, and the getters return those converted values rather than
 * raw TransformFormat units. equals and hashCode give value semantics over the transform fields
 * plus a group of image-frame fields, with the hash cached in the inherited cachedHash field.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.TransformFormat;

import app.drawing.schema.Percentage;

/**
 * This class has the transformation, crop informations.
 */
public class PictureTransform extends StyleWithProperties {
	
	/**
	 * Degrees after division by 60000, so 1800000 becomes 30.0.
	 */
	private float spinAngle;

	/**
	 * Stored as given and checked first by both equals and hashCode, so transforms with different
	 * types never compare equal.
	 */
	private int type;
	/**
	 * Integer form of the transform color from ColorUtils.toInt, compared as a plain int rather
	 * than as a Color.
	 */
	private int colorIndex;
	private float rotationAngle;
	private float positionX;
	private float scaleX;
	private float scaleY;

	private float cropTop;
	private float cropRight;
	private float skewAngleX;
	private float dimmingLevel;
	private float insetLeft;
	private float tiltAngle;

	private float insetBottom;
	
	/**
	 * Image-frame group: only equalsImageFrame compares these, and hashCode hashes them after all
	 * transform fields.
	 */
	private int imageLeft;
	private int imageTop;
	private int imageWidth;
	private double imageRatio;
	private int imageHeight;
	private int cropFlags;
	private int wrapMode;
	private int blendMode;
	private int tileMode;
	private int alignMode;

	/**
	 * Angle fields are divided by 60000, so 5400000 becomes 90.0. Scale, crop and inset fields are
	 * divided by Percentage.UNITS_PER_PERCENT. positionX and dimmingLevel go through
	 * UnitConverter.convertLength.
	 */
	public PictureTransform(int type, TransformFormat transform) {
		super();
		this.type = type;
		
		// Holding the divisor in a float makes every division below floating-point, so fractional
		// percentages are kept rather than truncated.
		float unitMultiplier = Percentage.UNITS_PER_PERCENT;
		
		// transform is dereferenced with no null check, so callers must pass a non-null
		// TransformFormat.
		colorIndex = com.tf.drawing.util.ColorUtils.toInt(transform.getColor());
		rotationAngle = transform.getRotationAngle() / 60000.0f;
		positionX = com.tf.drawing.util.UnitConverter.convertLength(transform.getPositionX());
		scaleX = transform.getScaleX() / unitMultiplier;
		scaleY = transform.getScaleY() / unitMultiplier;
		cropTop = transform.getCropTop() / unitMultiplier;
		cropRight = transform.getCropRight() / unitMultiplier;
		// Negative raw values keep their sign: -2700000 / 60000.0f gives -45.0.
		skewAngleX = transform.getSkewAngleX() / 60000.0f;
		dimmingLevel = com.tf.drawing.util.UnitConverter
				.convertLength(transform.getDimmingLevel());
		insetLeft = transform.getInsetLeft() / unitMultiplier;
		tiltAngle = transform.getTiltAngle() / 60000.0f;
		insetBottom = transform.getInsetBottom() / unitMultiplier;
		spinAngle = transform.getSpinAngle() / 60000.0f;
	}

	/**
	 * imageRatio is compared by its bit pattern, so NaN matches NaN and 0.0 differs from -0.0.
	 */
	public static boolean equalsImageFrame(PictureTransform f1, PictureTransform f2) {
		
		// The && chain stops at the first differing field and returns false.
		return f1.imageLeft == f2.imageLeft
				&& f1.imageTop == f2.imageTop
				&& f1.imageWidth == f2.imageWidth
				&& Double.doubleToLongBits(f1.imageRatio) == Double.doubleToLongBits(f2.imageRatio)
				&& f1.imageHeight == f2.imageHeight
				&& f1.cropFlags == f2.cropFlags
				&& f1.wrapMode == f2.wrapMode
				&& f1.blendMode == f2.blendMode
				&& f1.tileMode == f2.tileMode
				&& f1.alignMode == f2.alignMode;
	}
	
	 @Override
	public int hashCode() {
		// A cached value of 0 means not yet computed. The fields are never changed after
		// construction, so the cached value stays correct.
		if(cachedHash != 0) {return cachedHash;}
		// Hashes exactly the fields that equals compares. A field added to one must be added to
		// the other, or equal objects could hash differently.
		int hash = hash(23, type);
		hash = hash(hash, colorIndex);
		hash = hash(hash, rotationAngle);
		hash = hash(hash, positionX);
		hash = hash(hash, scaleX);
		hash = hash(hash, scaleY );
		hash = hash(hash, cropTop);
		hash = hash(hash, cropRight);
		hash = hash(hash, skewAngleX);
		hash = hash(hash, dimmingLevel);
		hash = hash(hash, insetLeft);
		hash = hash(hash, tiltAngle);
		hash = hash(hash, insetBottom);
		hash = hash(hash, spinAngle);
	
		// Hashed in one block, matching the fields that equalsImageFrame compares.
		hash = hash(hash, imageLeft);
		hash = hash(hash, imageTop);
		hash = hash(hash, imageWidth);
		hash = hash(hash, imageRatio);
		hash = hash(hash, imageHeight);
		hash = hash(hash, cropFlags);
		hash = hash(hash, wrapMode);
		hash = hash(hash, blendMode);
		hash = hash(hash, tileMode);
		hash = hash(hash, alignMode);
		this.cachedHash = hash;
		return cachedHash;
	}

	/**
	 * Converted by UnitConverter.convertLength in the constructor, not the raw TransformFormat
	 * value.
	 */
	public float getPositionX() {
		return positionX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getCropTop() {
		return cropTop;
	}
	
	public float getCropRight() {
		return cropRight;
	}

	public float getSkewAngleX() {
		return skewAngleX;
	}

	public float getDimmingLevel() {
		return dimmingLevel;
	}

	public float getInsetLeft() {
		return insetLeft;
	}

	public float getTiltAngle() {
		return tiltAngle;
	}

	public float getInsetBottom() {
		return insetBottom;
	}

	public float getSpinAngle() {
		return spinAngle;
	}

	/**
	 * The int made by ColorUtils.toInt, not a Color object.
	 */
	public int getColorIndex() {
		return colorIndex;
	}

	public float getRotationAngle() {
		return rotationAngle;
	}
	
	@Override
	public boolean equals(Object obj) {
		// The float fields are compared by bit pattern. colorIndex is compared as an int.
		PictureTransform ttsf = obj instanceof PictureTransform ? (PictureTransform)obj : null;
		
		// ttsf is null for any object that is not a PictureTransform, including null, so this test
		// returns false before any field is read. The cheap int type test runs next, and the
		// ten-field image-frame comparison runs last.
		if(ttsf == null || ttsf.type!=type || 
		  Float.floatToIntBits(ttsf.rotationAngle) != Float.floatToIntBits(rotationAngle) ||
		  Float.floatToIntBits(ttsf.positionX) != Float.floatToIntBits(positionX) ||
		  Float.floatToIntBits(ttsf.scaleY) != Float.floatToIntBits(scaleY) ||
		  Float.floatToIntBits(ttsf.dimmingLevel) != Float.floatToIntBits(dimmingLevel) ||
		  Float.floatToIntBits(ttsf.cropTop) != Float.floatToIntBits(cropTop) ||
		  ttsf.colorIndex != colorIndex ||
		  Float.floatToIntBits(ttsf.scaleX) != Float.floatToIntBits(scaleX) ||
		  Float.floatToIntBits(ttsf.skewAngleX) != Float.floatToIntBits(skewAngleX) ||
		  Float.floatToIntBits(ttsf.insetLeft) != Float.floatToIntBits(insetLeft) ||
		  Float.floatToIntBits(ttsf.tiltAngle) != Float.floatToIntBits(tiltAngle) ||
		  Float.floatToIntBits(ttsf.insetBottom) != Float.floatToIntBits(insetBottom) ||
		  Float.floatToIntBits(ttsf.cropRight) != Float.floatToIntBits(cropRight) ||
		  Float.floatToIntBits(ttsf.spinAngle) != Float.floatToIntBits(spinAngle) ||
		  !equalsImageFrame(this, ttsf) ){
			return false;
		}
		
		// Reached only when type, colorIndex, all twelve float fields and the image frame all
		// match.
		return true;
	}
	

}
