/*
 * Holds the graphics state used while drawing a PDF page: a float current transformation matrix
 * (ctm) with a rounded integer copy scaled by 100 (ctmInt), fill and stroke colors, line and text
 * parameters, the current path and point, and a device-space clip box. The constructor derives the
 * starting ctm from page size, page box and rotation, and concatCtm multiplies further transforms
 * into it. copy() clones the state and links the clone to its parent; restore() returns that
 * parent and hands it the path, current point and line start. Path and text calls move the current
 * point, and the device helpers map user or text coordinates through ctm or textMatrix.
 */
package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.IntRect;

/**
 * This class holds all the current graphics state parameters.  It
 * also provides a few utility functions, such as color space
 * conversion.
 */
public class GfxState implements Cloneable {

	/**
	 * If you add a new blend mode, make sure to update this table.
	 */
	private BlendModeEntry[] blendModeTable = { new BlendModeEntry("/Normal",
			GfxBlendNormal), new BlendModeEntry("/Compatible",
			GfxBlendCompatible), new BlendModeEntry("/Multiply",
			GfxBlendMultiply), new BlendModeEntry("/Screen", GfxBlendScreen),
			new BlendModeEntry("/Overlay", GfxBlendOverlay),
			new BlendModeEntry("/Darken", GfxBlendDarken), new BlendModeEntry(
					"/Lighten", GfxBlendLighten), new BlendModeEntry(
					"/ColorDodge", GfxBlendColorDodge), new BlendModeEntry(
					"/ColorBurn", GfxBlendColorBurn), new BlendModeEntry(
					"/HardLight", GfxBlendHardLight), new BlendModeEntry(
					"/SoftLight", GfxBlendSoftLight), new BlendModeEntry(
					"/Difference", GfxBlendDifference), new BlendModeEntry(
					"/Exclusion", GfxBlendExclusion), new BlendModeEntry("/Hue",
					GfxBlendHue), new BlendModeEntry("/Saturation",
					GfxBlendSaturation), new BlendModeEntry("/Color",
					GfxBlendColor),
			new BlendModeEntry("/Luminosity", GfxBlendLuminosity) };

	/**
	 * Both the constructor and concatCtm recompute it from ctm; copyClipBoxPadded and scaleLength
	 * read it instead of ctm.
	 */
	private int[] ctmInt = new int[N_TRANSFORM_MATRIX_VALUE]; // current transform matrix (x100)
	private float[] ctm = new float[N_TRANSFORM_MATRIX_VALUE];
	/**
	 * Filled once by the constructor from the starting ctm and copied by clone.
	 */
	private float[] initialCtm = new float[N_TRANSFORM_MATRIX_VALUE];
	private int pageWidth, pageHeight; // page size

	/**
	 * Only 90, 180 and 270 get their own matrix in the constructor; any other value takes the
	 * 0-degree branch.
	 */
	int rotation;

	/**
	 * The constructor divides these coordinates by 100 when building the ctm; boxWidth and
	 * boxHeight hold the rotated extent, taken from the y range for 90 and 270.
	 */
	private int boxX1, boxY1, // page box (MediaBox / CropBox)
			boxX2, boxY2, boxWidth, // page box size
					boxHeight;

	// color
	private GfxColorSpace fillColorSpace;
	private GfxColorSpace strokeColorSpace;
	private GfxColor fillColor;
	private GfxColor strokeColor;
	private GfxPattern fillPattern;
	private GfxPattern strokePattern;
	private int renderingIntent;

	// blend mode, alpha
	private double fillAlpha;
	private double strokeAlpha;

	// overprint
	private boolean fillOverprint;
	private boolean strokeOverprint;

	/**
	 * Four slots; clone deep-copies each non-null entry.
	 */
	Function[] transferFunctions = new Function[4];

	/**
	 * Defaults to 100; copyClipBoxPadded multiplies it by half of the larger ctmInt entry of each
	 * axis.
	 */
	private float clipPadding;

	// line parameters
	private float[] dashArray;
	private float dashPhase;
	private int lineCap;
	private int lineJoin;
	private int flatness;
	private float miterLimit;
	private boolean strokeAdjust;

	// text state
	private GfxFont font;
	private float fontSize;
	private float[] textMatrix = new float[N_TRANSFORM_MATRIX_VALUE];
	private float charSpacing;
	private float wordSpacing;
	private float horizScale;
	private float textRise;
	private float leading;
	private float lineWidth;
	private int renderMode;

	// path
	private GfxPath path;
	private float curX, curY; // current point in user space
	private float lineX, lineY; // start of current line (user space)

	// misc
	private GfxBBox clipBox;

	/**
	 * Set only by copy(); null means restore() has nothing to return to.
	 */
	private GfxState parentState;

	/**
	 * instantiation
	 * 
	 * @param pageWidth page width
	 * @param pageHeight page height
	 * @param box page box
	 * @param rotation page rotation value
	 * @param upsideDown page upside downed
	 */
	GfxState(int pageWidth, int pageHeight, PageBox box, int rotation,
			boolean upsideDown) {
		this.rotation = rotation;
		// store page box
		boxX1 = box.x1;
		boxY1 = box.y1;
		boxX2 = box.x2;
		boxY2 = box.y2;

		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;

		// Device pixels per point: a 144-pixel-wide page gives tSx = 2.
		float tSx = (pageWidth / 72.0f);
		float tSy = (pageHeight / 72.0f);

		// Each branch orients the axes and picks the translation that puts the box corner at the
		// device origin; upsideDown flips the sign of the y scale and swaps which box edge is
		// used. Unrotated with tSx = tSy = 2 and boxX1 = boxY1 = 0, ctm is [2, 0, 0, 2, 0, 0].
		if (this.rotation == 90) {
			this.ctm[0] = 0;
			this.ctm[1] = (upsideDown) ? tSy : -tSy;
			this.ctm[2] = tSx;
			this.ctm[3] = 0;
			this.ctm[4] = -boxY1 * tSx / 100;
			this.ctm[5] = (upsideDown) ? -boxX1 * tSy / 100 : boxX2 * tSy / 100;

			// A quarter turn swaps the axes, so device width comes from the y range of the box,
			// rounded by adding 0.5 before truncation.
			this.boxWidth = (int) ((boxY2 - boxY1) * tSx + 0.5);
			this.boxHeight = (int) ((boxX2 - boxX1) * tSy + 0.5);
		} else if (this.rotation == 180) {
			this.ctm[0] = -tSx;
			this.ctm[1] = 0;
			this.ctm[2] = 0;
			this.ctm[3] = (upsideDown) ? tSy : -tSy;
			this.ctm[4] = boxX2 * tSx / 100;
			this.ctm[5] = (upsideDown) ? -boxY1 * tSy / 100 : boxY2 * tSy / 100;

			boxWidth = (int) ((boxX2 - boxX1) * tSx + 0.5);
			boxHeight = (int) ((boxY2 - boxY1) * tSy + 0.5);
		} else if (this.rotation == 270) {
			this.ctm[0] = 0;
			this.ctm[1] = (upsideDown) ? -tSy : tSy;
			this.ctm[2] = -tSx;
			this.ctm[3] = 0;
			this.ctm[4] = boxY2 * tSx / 100;
			this.ctm[5] = (upsideDown) ? boxX2 * tSy / 100 : -boxX1 * tSy / 100;

			this.boxWidth = (int) ((boxY2 - boxY1) * tSx + 0.5);
			this.boxHeight = (int) ((boxX2 - boxX1) * tSy + 0.5);

		} else { // 0 degrees
			this.ctm[0] = tSx;
			this.ctm[1] = 0;
			this.ctm[2] = 0;
			this.ctm[3] = (upsideDown) ? -tSy : tSy;
			this.ctm[4] = -boxX1 * tSx / 100;
			this.ctm[5] = (upsideDown) ? boxY2 * tSy / 100 : -boxY1 * tSy / 100;
			this.boxWidth = (int) ((boxX2 - boxX1) * tSx + 0.5);
			this.boxHeight = (int) ((boxY2 - boxY1) * tSy + 0.5);
		}

		// keep a copy of the initial matrix
		this.initialCtm[0] = this.ctm[0];
		this.initialCtm[1] = this.ctm[1];
		this.initialCtm[2] = this.ctm[2];
		this.initialCtm[3] = this.ctm[3];
		this.initialCtm[4] = this.ctm[4];
		this.initialCtm[5] = this.ctm[5];

		// 음수로 넘어올 경우 처리를 한다.
		if (this.ctm[0] >= 0)
			this.ctmInt[0] = (int) (this.ctm[0] * 100 + 0.5);
		else
			this.ctmInt[0] = (int) (this.ctm[0] * 100 - 0.5);
		// Linear entries round half away from zero: -0.006 gives -0.6 - 0.5 = -1.1, cast to -1,
		// where adding 0.5 would give -0.1 and then 0.
		if (this.ctm[1] >= 0)
			this.ctmInt[1] = (int) (this.ctm[1] * 100 + 0.5);
		else
			this.ctmInt[1] = (int) (this.ctm[1] * 100 - 0.5);
		if (this.ctm[2] >= 0)
			this.ctmInt[2] = (int) (this.ctm[2] * 100 + 0.5);
		else
			this.ctmInt[2] = (int) (this.ctm[2] * 100 - 0.5);
		if (this.ctm[3] >= 0)
			this.ctmInt[3] = (int) (this.ctm[3] * 100 + 0.5);
		else
			this.ctmInt[3] = (int) (this.ctm[3] * 100 - 0.5);
		// Translations are only truncated toward zero, not rounded.
		this.ctmInt[4] = (int) (this.ctm[4] * 100);
		this.ctmInt[5] = (int) (this.ctm[5] * 100);

		// color
		// default color space is DeviceGray
		this.fillColorSpace = new GfxDeviceGrayColorSpace();
		this.strokeColorSpace = new GfxDeviceGrayColorSpace();
		this.fillColor = new GfxColor();
		this.strokeColor = new GfxColor();
		this.fillPattern = null;
		this.strokePattern = null;
		this.renderingIntent = 0;

		// blend mode, alpha
		this.fillAlpha = 1;
		this.strokeAlpha = 1;

		// overprint
		this.fillOverprint = false;
		this.strokeOverprint = false;

		// Null in every slot means no transfer function is applied from this state.
		this.transferFunctions[3] = this.transferFunctions[2] = this.transferFunctions[1] = this.transferFunctions[0] = null;

		this.clipPadding = 100;

		// line parameters
		this.dashArray = null;
		this.dashPhase = 0;
		this.lineCap = 1;
		this.lineJoin = 0;
		this.flatness = 0;
		this.miterLimit = 10;
		this.strokeAdjust = false;

		// text state
		this.font = null;
		this.fontSize = 0;

		// text state: text matrix
		this.textMatrix[0] = 1;
		this.textMatrix[1] = 0;
		this.textMatrix[2] = 0;
		this.textMatrix[3] = 1;
		this.textMatrix[4] = 0;
		this.textMatrix[5] = 0;

		this.charSpacing = 0;
		this.wordSpacing = 0;
		this.horizScale = 1;
		this.textRise = 0;
		this.lineWidth = 100;
		this.renderMode = 0;

		this.path = new GfxPath();
		this.curX = this.curY = 0;
		this.lineX = this.lineY = 0;

		// clip
		// the clipping rectangle fills the "as provided" drawing area
		this.clipBox = new GfxBBox(0, 0, boxWidth / 100.0f, boxHeight / 100.0f);

		// A freshly built state is the root of the save chain, so hasSavedState is false.
		this.parentState = null;
	}

	/**
	 * Leaves fields at their defaults; clone uses it and then assigns every field except
	 * parentState.
	 */
	GfxState() {
	}

	float getLineWidth() {
		return lineWidth;
	}

	int getRenderMode() {
		return renderMode;
	}

	GfxPath getPath() {
		return path;
	}

	float getCurX() {
		return curX;
	}

	float getCurY() {
		return curY;
	}

	GfxBBox getClipBox() {
		return clipBox;
	}

	/**
	 * Maps the device clip box back to user space by inverting the linear part and translation of
	 * ctm, transforming the four corners and tracking the smallest and largest x and y.
	 */
	GfxBBox getUserBBox() {
		float[] invertedctm = new float[N_TRANSFORM_MATRIX_VALUE];

		float tMax1 = 0;
		float tMin1 = 0;
		float tMin2 = 0;

		// compute inverse ctm
		float det = 1 / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
		invertedctm[0] = ctm[3] * det;
		invertedctm[1] = -ctm[1] * det;
		invertedctm[2] = -ctm[2] * det;
		invertedctm[3] = ctm[0] * det;
		invertedctm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
		invertedctm[5] = (ctm[1] * ctm[4] - ctm[0] * ctm[5]) * det;

		float tempClipBoxXmin = clipBox.xMin;
		float tempClipBoxXmax = clipBox.xMax;
		float tempClipBoxYmin = clipBox.yMin;
		float tempClipBoxYmax = clipBox.yMax;

		// transform clip box corners and take their bounds
		tMax1 = tempClipBoxXmin * invertedctm[0] + tempClipBoxYmin
				* invertedctm[2] + invertedctm[4];
		// The first two corners seed the minimum and maximum of each axis; the remaining two
		// corners only widen them.
		float tMax2New = tempClipBoxXmin * invertedctm[1] + tempClipBoxYmin
				* invertedctm[3] + invertedctm[5];
		float tMax1New = tempClipBoxXmin * invertedctm[0] + tempClipBoxYmax
				* invertedctm[2] + invertedctm[4];
		float tMin2New = tempClipBoxXmin * invertedctm[1] + tempClipBoxYmax
				* invertedctm[3] + invertedctm[5];
		if (tMax1New < tMax1) {
			tMin1 = tMax1New;
		} else if (tMax1New > tMax1) {
			tMin1 = tMax1;
			tMax1 = tMax1New;
		} else {
			tMin1 = tMax1;
		}
		if (tMin2New < tMax2New) {
			tMin2 = tMin2New;
		} else if (tMin2New > tMax2New) {
			tMin2 = tMax2New;
			tMax2New = tMin2New;
		} else {
			tMin2 = tMax2New;
		}
		tMax1New = tempClipBoxXmax * invertedctm[0] + tempClipBoxYmin
				* invertedctm[2] + invertedctm[4];
		tMin2New = tempClipBoxXmax * invertedctm[1] + tempClipBoxYmin
				* invertedctm[3] + invertedctm[5];
		if (tMax1New < tMin1) {
			tMin1 = tMax1New;
		} else if (tMax1New > tMax1) {
			tMax1 = tMax1New;
		}
		if (tMin2New < tMin2) {
			tMin2 = tMin2New;
		} else if (tMin2New > tMax2New) {
			tMax2New = tMin2New;
		}
		tMax1New = tempClipBoxXmax * invertedctm[0] + tempClipBoxYmax
				* invertedctm[2] + invertedctm[4];
		tMin2New = tempClipBoxXmax * invertedctm[1] + tempClipBoxYmax
				* invertedctm[3] + invertedctm[5];
		if (tMax1New < tMin1) {
			tMin1 = tMax1New;
		} else if (tMax1New > tMax1) {
			tMax1 = tMax1New;
		}
		if (tMin2New < tMin2) {
			tMin2 = tMin2New;
		} else if (tMin2New > tMax2New) {
			tMax2New = tMin2New;
		}

		return new GfxBBox(tMin1, tMin2, tMax1, tMax2New);
	}

	float getLineX() {
		return lineX;
	}

	float getLineY() {
		return lineY;
	}

	boolean isPathEmpty() {
		return path.hasContent();
	}

	boolean hasCurrentPoint() {
		return path.hasSegments();
	}

	/**
	 * Converts the stored line width through scaleLength, so it shares that method's x100 units.
	 */
	float getScaledStrokeWidth() {
		return scaleLength(lineWidth);
	}
	
	/**
	 * Length of the text y axis, scaled by font size and mapped through the ctm. fontSize 12,
	 * identity text matrix and ctm [2, 0, 0, 2]: t1 = 0, t2 = 12, t3 = 0, t4 = 24, giving 24;
	 * fractions are truncated.
	 */
	int getFontSizePixels() {
		float t1, t2, t3, t4;

		t1 = fontSize * textMatrix[2];
		t2 = fontSize * textMatrix[3];

		t3 = t1 * ctm[0] + t2 * ctm[2];
		t4 = t1 * ctm[1] + t2 * ctm[3];

		return (int) Math.sqrt(t3 * t3 + t4 * t4);
	}

	// text matrix combined with the ctm and scaled by the font size; the
	// first row is also scaled horizontally
	int[] getDeviceTextMatrix() {
		final int N_TEXT_MATIRX_VALUE = 4;

		int m[] = new int[N_TEXT_MATIRX_VALUE];

		// Each product is truncated to int here, before horizScale is applied.
		m[0] = (int) ((textMatrix[0] * ctm[0] + textMatrix[1] * ctm[2]) * fontSize);
		m[1] = (int) ((textMatrix[0] * ctm[1] + textMatrix[1] * ctm[3]) * fontSize);
		m[2] = (int) ((textMatrix[2] * ctm[0] + textMatrix[3] * ctm[2]) * fontSize);
		m[3] = (int) ((textMatrix[2] * ctm[1] + textMatrix[3] * ctm[3]) * fontSize);

		// The compound assignment converts back to int, truncating again: 25 * 0.5 stores 12.
		m[0] *= horizScale;
		m[1] *= horizScale;

		return m;
	}

	/**
	 * Closes the path before reading its last point, so calling this adds a close to the path.
	 */
	void updateCurrentPoint() {

		path.closePath();
		curX = path.getLastX();
		curY = path.getLastY();
	}

	void clearPath() {
		path.reset();
	}

	/**
	 * Clips to the device bounding rectangle of the path, not its exact shape. The box only
	 * shrinks; bounds lying outside it can leave a minimum above its maximum.
	 */
	void clipToPath() {
		updateCurrentPoint();

		// Bounds come from the path mapped through the float ctm.
		IntRect r = this.path.getIntBounds(this.ctm, 0);
		int x1 = r.left;
		int y1 = r.top;
		int x2 = r.left + r.width;
		int y2 = r.top + r.height;

		if (x1 > clipBox.xMin) {
			clipBox.xMin = (float) x1;
		}
		if (y1 > clipBox.yMin) {
			clipBox.yMin = (float) y1;
		}
		if (x2 < clipBox.xMax) {
			clipBox.xMax = (float) x2;
		}
		if (y2 < clipBox.yMax) {
			clipBox.yMax = (float) y2;
		}
	}

	/**
	 * Like clipToPath but widens the path bounds by a padding before intersecting, and leaves the
	 * path open. ctmInt[0] = 200, ctmInt[2] = 0 and clipPadding 100 widen each x side by 100 * 200
	 * / 2 = 10000.
	 */
	void copyClipBoxPadded() {
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;

		IntRect r = this.path.getIntBounds(this.ctm, 0);
		x1 = r.left;
		y1 = r.top;
		x2 = r.left + r.width;
		y2 = r.top + r.height;

		int absCtm_0 = Math.abs(ctmInt[0]);
		int absCtm_2 = Math.abs(ctmInt[2]);

		// The larger contribution to device x, from x or from y, sets the padding, so a rotated
		// ctm still pads by its scale.
		if (absCtm_0 > absCtm_2) {
			x1 = x1 - (int) (clipPadding * absCtm_0 / 2.0f);
			x2 = x2 + (int) (absCtm_0 * clipPadding / 2.0f);
		} else {
			x1 = x1 - (int) (clipPadding * absCtm_2 / 2.0f);
			x2 = x2 + (int) (clipPadding * absCtm_2 / 2.0f);
		}

		int absCtm_1 = Math.abs(ctmInt[1]);
		int absCtm_3 = Math.abs(ctmInt[3]);

		if (absCtm_1 > absCtm_3) {
			y1 = y1 - (int) (clipPadding * absCtm_1 / 2.0f);
			y2 = y2 + (int) (clipPadding * absCtm_1 / 2.0f);
		} else {
			y1 = y1 - (int) (clipPadding * absCtm_3 / 2.0f);
			y2 = y2 + (int) (clipPadding * absCtm_3 / 2.0f);
		}

		if (x1 > clipBox.xMin) {
			clipBox.xMin = (float) x1;
		}
		if (y1 > clipBox.yMin) {
			clipBox.yMin = (float) y1;
		}
		if (x2 < clipBox.xMax) {
			clipBox.xMax = (float) x2;
		}
		if (y2 < clipBox.yMax) {
			clipBox.yMax = (float) y2;
		}
	}

	/**
	 * The clone becomes the current state and keeps a link back to this one for restore().
	 */
	GfxState copy() {

		GfxState savedState = (GfxState) this.clone();
		savedState.parentState = this;

		return savedState;
	}

	/**
	 * Returns the saved parent, or this same object when there is none.
	 */
	GfxState restore() {

		GfxState restoredState = this;
		if (parentState != null) {
			restoredState = parentState;
			// The path, current point and line start are carried back so that a restore does not
			// discard them.
			restoredState.path = path;
			restoredState.curX = curX;
			restoredState.curY = curY;
			restoredState.lineX = lineX;
			restoredState.lineY = lineY;
		}

		return restoredState;
	}

	boolean hasSavedState() {
		return parentState != null;
	}

	/**
	 * Uses only ctm[0] and ctm[4], so it matches the x of toDevicePoint only when ctm[2] is zero.
	 */
	int toDeviceX(float x) {
		return (int) (ctm[0] * x + ctm[4]);
	}

	/**
	 * Full affine mapping from user space to device space, with each coordinate truncated to int.
	 */
	IntPoint toDevicePoint(float x, float y) {
		return new IntPoint((int) (ctm[0] * x + ctm[2] * y + ctm[4]),
				(int) (ctm[1] * x + ctm[3] * y + ctm[5]));
	}

	/**
	 * Accepts a single name or an array of names and returns a mode number from blendModeTable, or
	 * null when the object is not usable.
	 */
	Integer parseBlendMode(Object obj) {
		if (obj instanceof String && ((String) obj).startsWith("/")) {
			for (int i = 0; i < blendModeTable.length; ++i) {
				// == compares String references, so a match needs the same instance held in the
				// table, such as an interned name.
				if (obj == blendModeTable[i].name) {
					return new Integer(blendModeTable[i].mode);
				}
			}
		} else if (obj instanceof PDFArray) {
			// The first recognized name in the array wins; unknown names are skipped, a non-name
			// item returns null, and an array with no match, including an empty one, gives 0.
			for (int i = 0; i < ((PDFArray) obj).size(); ++i) {
				Object item = ((PDFArray) obj).get(i);
				if ((item instanceof String) && ((String) item).startsWith("/")) {
					for (int j = 0; j < blendModeTable.length; ++j) {
						if (item == blendModeTable[j].name) {
							return new Integer(blendModeTable[j].mode);
						}
					}
				} else {
					return null;
				}
			}
			return new Integer(0); // blend mode = normal
		}
		return null;
	}

	void setFillAlpha(double alpha) {
		this.fillAlpha = alpha;
	}

	// context

	void concatCtm(float a, float b, float c, float d, float e, float f) {
		// The old linear entries are saved first because ctm[0..3] are overwritten while the later
		// rows still need their earlier values.
		float t1, t2, t3, t4;
		int i;

		t1 = ctm[0];
		t2 = ctm[1];
		t3 = ctm[2];
		t4 = ctm[3];

		// Pre-multiplies the old ctm by [a b c d e f]. Old ctm [2, 0, 0, 2, 10, 20] with a
		// translation by (5, 5) gives ctm[4] = 5*2 + 10 = 20 and ctm[5] = 5*2 + 20 = 30.
		ctm[0] = a * t1 + b * t3;
		ctm[1] = a * t2 + b * t4;
		ctm[2] = c * t1 + d * t3;
		ctm[3] = c * t2 + d * t4;
		ctm[4] = e * t1 + f * t3 + ctm[4];
		ctm[5] = e * t2 + f * t4 + ctm[5];

		// Clamping to plus or minus 1e10 keeps the x100 int conversion below from overflowing
		// unboundedly on degenerate matrices.
		for (i = 0; i < N_TRANSFORM_MATRIX_VALUE; ++i) {
			if (ctm[i] > 1e10) {
				ctm[i] = 1e10f;
			} else if (ctm[i] < -1e10) {
				ctm[i] = -1e10f;
			}
		}

		// Resyncs ctmInt with the same rounding the constructor uses.
		if (ctm[0] >= 0)
			ctmInt[0] = (int) (ctm[0] * 100 + 0.5);
		else
			ctmInt[0] = (int) (ctm[0] * 100 - 0.5);
		if (ctm[1] >= 0)
			ctmInt[1] = (int) (ctm[1] * 100 + 0.5);
		else
			ctmInt[1] = (int) (ctm[1] * 100 - 0.5);
		if (ctm[2] >= 0)
			ctmInt[2] = (int) (ctm[2] * 100 + 0.5);
		else
			ctmInt[2] = (int) (ctm[2] * 100 - 0.5);
		if (ctm[3] >= 0)
			ctmInt[3] = (int) (ctm[3] * 100 + 0.5);
		else
			ctmInt[3] = (int) (ctm[3] * 100 - 0.5);
		ctmInt[4] = (int) (ctm[4] * 100);
		ctmInt[5] = (int) (ctm[5] * 100);
	}

	void setRenderingIntent(int intent) {
		this.renderingIntent = intent;
	}

	// color
	void setFillColor(GfxColor color) {
		// Writes into the held GfxColor through copyFrom instead of storing the caller's object.
		this.fillColor.copyFrom(color);
	}

	void setFillColorSpace(GfxColorSpace colorSpace) {
		this.fillColorSpace = colorSpace;
	}

	// text
	void setFont(GfxFont founft, float fontSize) {
		font = founft;
		this.fontSize = fontSize;
	}

	// path
	void setPath(GfxPath path) {
		this.path = path;
	}

	// color
	void setFillPattern(GfxPattern fillPattern) {
		this.fillPattern = fillPattern;
	}

	void setFillOverprint(boolean fillOverprint) {
		this.fillOverprint = fillOverprint;
	}

	// line parameters
	void setDash(float[] dash, float start) {
		dashArray = dash;
		dashPhase = start;
	}

	/**
	 * Copies exactly four entries, so the argument needs a length of at least 4 or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	void setTransferFunctions(Function[] transferFunctions) {
		for (int i = 0; i < 4; i++) {
			this.transferFunctions[i] = transferFunctions[i];
		}
	}

	/**
	 * Returns the live array; callers must not change it, or it no longer matches ctm.
	 */
	int[] getCtmInt() {
		return ctmInt;
	}

	/**
	 * Uses only ctm[3] and ctm[5], so it matches toDevicePoint's y only when ctm[1] is zero.
	 */
	int toDeviceY(float y) {
		return (int) (ctm[3] * y + ctm[5]);
	}

	/**
	 * Linear part only, with no translation, truncated to int; suited to offsets and sizes.
	 */
	IntPoint transformVector(float x, float y) {
		return new IntPoint((int) (ctm[0] * x + ctm[2] * y),
				(int) (ctm[1] * x + ctm[3] * y));
	}

	void setStrokeAlpha(double alpha) {
		this.strokeAlpha = alpha;
	}

	// text
	void setTextMatrix(float a, float b, float c, float d, float e, float f) {
		textMatrix[0] = a;
		textMatrix[1] = b;
		textMatrix[2] = c;
		textMatrix[3] = d;
		textMatrix[4] = e;
		textMatrix[5] = f;
	}

	// line parameters
	void setLineCap(int lineCap) {
		this.lineCap = lineCap;
	}

	// color
	void setStrokeColor(GfxColor color) {
		this.strokeColor.copyFrom(color);
	}

	void setStrokeColorSpace(GfxColorSpace colorSpace) {
		this.strokeColorSpace = colorSpace;
	}

	void setStrokePattern(GfxPattern strokePattern) {
		this.strokePattern = strokePattern;
	}

	void setStrokeOverprint(boolean strokeOverprint) {
		this.strokeOverprint = strokeOverprint;
	}

	/**
	 * Returns the live array; writing into it skips concatCtm, so ctmInt is not updated.
	 */
	float[] getCtm() {
		return ctm;
	}

	float textScaleX(float x) {
		return textMatrix[0] * x;
	}

	int getBoxWidth() {
		return boxWidth;
	}

	/**
	 * Full text-matrix mapping, including the translation in textMatrix[4] and [5].
	 */
	FloatPoint transformText(float x, float y) {
		return new FloatPoint(textMatrix[0] * x + textMatrix[2] * y
				+ textMatrix[4], textMatrix[1] * x + textMatrix[3] * y
				+ textMatrix[5]);
	}

	// path
	void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		// The current point follows the curve's end point.
		path.curveTo(x1, y1, x2, y2, x3, y3);
		curX = x3;
		curY = y3;
	}

	// line parameters
	void setLineJoin(int lineJoin) {
		this.lineJoin = lineJoin;
	}

	void setStrokeAdjust(boolean adjust) {
		this.strokeAdjust = adjust;
	}

	/**
	 * Deep-copies the matrices, colors, patterns, transfer functions, dash array, text matrix and
	 * clip box; the color spaces, font and path are shared with the source, and parentState stays
	 * null.
	 */
	@Override
	public Object clone() {
		GfxState gs = new GfxState();

		gs.pageWidth = pageWidth;
		gs.pageHeight = pageHeight;

		gs.ctmInt = ctmInt.clone();
		gs.ctm = ctm.clone();
		gs.initialCtm = initialCtm.clone();

		gs.boxX1 = boxX1;
		gs.boxY1 = boxY1;
		gs.boxX2 = boxX2;
		gs.boxY2 = boxY2;
		gs.boxWidth = boxWidth;
		gs.boxHeight = boxHeight;

		gs.rotation = rotation;

		gs.fillColorSpace = fillColorSpace;
		gs.strokeColorSpace = strokeColorSpace;
		gs.fillColor = (GfxColor) fillColor.clone();
		gs.strokeColor = (GfxColor) strokeColor.clone();

		if (fillPattern != null) {
			gs.fillPattern = (GfxPattern) fillPattern.clone();
		}

		if (strokePattern != null) {
			gs.strokePattern = (GfxPattern) strokePattern.clone();
		}

		gs.renderingIntent = renderingIntent;

		gs.fillAlpha = fillAlpha;
		gs.strokeAlpha = strokeAlpha;

		gs.fillOverprint = fillOverprint;
		gs.strokeOverprint = strokeOverprint;

		gs.transferFunctions = new Function[transferFunctions.length];
		for (int i = transferFunctions.length - 1; i >= 0; i--) {
			if (transferFunctions[i] != null) {
				gs.transferFunctions[i] = (Function) (transferFunctions[i])
						.clone();
			}
		}

		gs.clipPadding = clipPadding;

		if (dashArray != null) {
			gs.dashArray = dashArray.clone();
		}
		gs.dashPhase = dashPhase;
		gs.lineCap = lineCap;
		gs.lineJoin = lineJoin;
		gs.flatness = flatness;
		gs.miterLimit = miterLimit;
		gs.strokeAdjust = strokeAdjust;

		gs.font = font;

		gs.fontSize = fontSize;
		gs.textMatrix = textMatrix.clone();
		gs.charSpacing = charSpacing;
		gs.wordSpacing = wordSpacing;
		gs.horizScale = horizScale;
		gs.textRise = textRise;
		gs.leading = leading;
		gs.lineWidth = lineWidth;
		gs.renderMode = renderMode;

		// The path object is shared, so path edits made after copy() are also seen by the parent.
		gs.path = path;
		gs.curX = curX;
		gs.curY = curY;
		gs.lineX = lineX;
		gs.lineY = lineY;

		// Copied so that clipToPath on the clone cannot shrink the parent's clip box.
		gs.clipBox = (GfxBBox) clipBox.clone();

		return gs;
	}

	float textScaleY(float y) {
		return textMatrix[3] * y;
	}

	int getBoxHeight() {
		return boxHeight;
	}

	/**
	 * Text matrix without translation, used for relative moves.
	 */
	FloatPoint transformTextVector(float x, float y) {
		return new FloatPoint(
				(textMatrix[0] * x + textMatrix[2] * y), // x'
				(textMatrix[1] * x + textMatrix[3] * y)); // y'
	}

	void setFlatness(int flatness) {
		this.flatness = flatness;
	}

	float scaleLength(float length) {

		float t1, t2;

		t1 = (ctmInt[0] + ctmInt[2]) / 100.0f;
		t2 = (ctmInt[1] + ctmInt[3]) / 100.0f;

		// Scales length by the root mean square of the summed ctm columns, then divides by 100
		// after adding 50. ctm [2, 0, 0, 2] gives t1 = t2 = 2, so sqrt(4) = 2, and length 100
		// yields (200 + 50) / 100 = 2.5.
		return (float) ((Math.sqrt((t1 * t1 + t2 * t2) * 0.5) * length + 50.0) / 100.0);
	}

	int getRotation() {
		return rotation;
	}

	/**
	 * Starts a subpath and moves the current point there.
	 */
	void moveTo(float x, float y) {
		path.moveTo(x, y);
		curX = x;
		curY = y;
	}

	void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	GfxColor getFillColor() {
		return fillColor;
	}

	void setClipPadding(float clipPadding) {
		this.clipPadding = clipPadding;
	}

	void lineTo(float x, float y) {
		path.lineTo(x, y);
		curX = x;
		curY = y;
	}

	/**
	 * Converted through the fill color space on each call.
	 */
	RgbColor getFillRgb() {
		return fillColorSpace.toRgb(fillColor);
	}

	void setMiterLimit(float miterLimit) {
		this.miterLimit = miterLimit;
	}

	void setLineStart(float lineX, float lineY) {
		this.lineX = lineX;
		this.lineY = lineY;
	}

	RgbColor getStrokeRgb() {
		RgbColor s = strokeColorSpace.toRgb(strokeColor);

		return s;
	}

	void setCharSpacing(float charSpacing) {
		this.charSpacing = charSpacing;
	}

	/**
	 * Stores the untransformed position as the line start, while the current point is that
	 * position mapped through the full text matrix.
	 */
	void setTextPosition(float tx, float ty) {
		lineX = tx;
		lineY = ty;
		FloatPoint t = transformText(tx, ty);
		curX = t.x;
		curY = t.y;
	}

	GfxColorSpace getFillColorSpace() {
		return fillColorSpace;
	}

	void setWordSpacing(float wordSpacing) {
		this.wordSpacing = wordSpacing;
	}

	/**
	 * Adds the offset transformed without translation, so only the current point moves, not the
	 * line start.
	 */
	void moveTextBy(float tx, float ty) {
		FloatPoint t = transformTextVector(tx, ty);
		curX += t.x;
		curY += t.y;
	}

	GfxColorSpace getStrokeColorSpace() {

		return strokeColorSpace;
	}

	/**
	 * Takes a percentage: 100 becomes a factor of 1.0.
	 */
	void setHorizScale(float horiz) {
		horizScale = 0.01f * horiz;
	}

	void translateCurrent(float dx, float dy) {
		curX += dx;
		curY += dy;
	}

	GfxPattern getFillPattern() {

		return fillPattern;
	}

	void setTextRise(float rise) {
		textRise = rise;
	}

	GfxPattern getStrokePattern() {

		return strokePattern;
	}

	void setLineWidth(float width) {
		lineWidth = width;
	}

	int getRenderingIntent() {

		return renderingIntent;
	}

	double getFillAlpha() {

		return fillAlpha;
	}

	double getStrokeAlpha() {

		return strokeAlpha;
	}

	float[] getDashArray() {

		return dashArray;
	}

	float getDashPhase() {

		return dashPhase;
	}

	int getLineJoin() {

		return lineJoin;
	}

	int getFlatness() {

		return flatness;
	}

	GfxFont getFont() {

		return font;
	}

	float getFontSize() {

		return fontSize;
	}

	float[] getTextMatrix() {

		return textMatrix;
	}

	float getCharSpacing() {

		return charSpacing;
	}

	float getWordSpacing() {

		return wordSpacing;
	}

	float getHorizScale() {

		return horizScale;
	}

	float getLeading() {
		return leading;
	}

	void setLeading(float leading) {
		this.leading = leading;
	}

	float getTextRise() {

		return textRise;
	}

	private static final int N_TRANSFORM_MATRIX_VALUE = 6;
	/**
	 * Normal and Compatible share mode 0, so both names parse to the same value.
	 */
	private static final int GfxBlendNormal = 0;
	private static final int GfxBlendCompatible = 0;
	private static final int GfxBlendMultiply = 1;
	private static final int GfxBlendScreen = 2;
	private static final int GfxBlendOverlay = 3;
	private static final int GfxBlendDarken = 4;
	private static final int GfxBlendLighten = 5;
	private static final int GfxBlendColorDodge = 6;
	private static final int GfxBlendColorBurn = 7;
	private static final int GfxBlendHardLight = 8;
	private static final int GfxBlendSoftLight = 9;
	private static final int GfxBlendDifference = 10;
	private static final int GfxBlendExclusion = 11;
	private static final int GfxBlendHue = 12;
	private static final int GfxBlendSaturation = 13;
	private static final int GfxBlendColor = 14;
	private static final int GfxBlendLuminosity = 15;

}
