/*
 * Turns the numbered shape properties read from RTF drawing objects into settings on the drawing
 * model, and gathers the document's shapes and inline pictures so they can be numbered and written
 * out as one drawing group. The static setter methods each take a ShapeProperty key and its text
 * value, convert the value through the inherited ShapeValueConverter helpers, apply it to one
 * format object and return whether the key was handled. Gradient fills are built up over several
 * calls: static fields collect type, angle, focus and stops until the key 1164 call assembles
 * them, so that state is shared by every instance and the 1164 key has to come after the others.
 * An instance owns the DggContainerWriter and hands out shape IDs from separate body and header
 * ranges. Once every shape is registered, addShapesToDgContainer attaches them all and writes the
 * container.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.GroupShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DggContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeChildren;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.AutoShape;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.vml.util.TableStyleLookup;
import com.tf.drawing.util.UnitConverter;
import com.tf.write.filter.LangIdKeys;
import com.tf.write.filter.drawing.DggContainerWriter;
import com.tf.write.filter.drawing.DgContainerWriter;
import com.tf.write.filter.drawing.PictureHolder;
import com.tf.write.filter.rtf.drawing.SPArray;
import com.tf.write.filter.rtf.drawing.ShapeProperty;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import app.convert2.Labeled;
import office.docio.DocumentSession;
import tfm.gradient.GradientFill;
import tfm.gradient.GradientUtil;

public class ShapeManager extends ShapeValueConverter implements ShapeConstant {

	/**
	 * Gradient state gathered by setFillFormatProperty between keys: -1 means key 1143 gave no
	 * shade type, and 2 or 0 come from fill types 5 and 6. Being static, it is shared by all
	 * ShapeManager instances and threads.
	 */
	private static int shadeType = -1;
	/**
	 * Stops parsed from key 1159; null means none were given, and key 1164 then builds two stops
	 * from the fore and back colours.
	 */
	private static List gradientColorList = null;
	/**
	 * Value from key 1153; key 1164 uses its truncated int and whether it is zero.
	 */
	private static double angle = 0;
	/**
	 * Value from key 1154; 0, 50 and -50 each select a distinct stop ordering in key 1164.
	 */
	private static int fillFocus = 0;
	/**
	 * Edges from keys 1155-1158, used in key 1164 only when the shade type is 2, where they are
	 * mirrored into the gradient's focus bounds.
	 */
	private static RatioBounds focusBounds = new RatioBounds(0, 0, 0, 0);
	/**
	 * True once key 1164 has run or flushGradient has forced it; any later key other than 1164
	 * clears it, so flushGradient can tell whether the current fill still needs finishing.
	 */
	private static boolean gradientFlushed = false;

	/**
	 * Body IDs start in 1025..2047 and header IDs in 2049..3071; when either range runs out, it
	 * takes the next block of 1024 from nextShapeIdRangeFirst, which both share.
	 */
	private long bodyShapeId = 1025L;
	private long bodyShapeIdLimit = 2047L;
	private long hdrShapeId = 2049L;
	private long hdrShapeIdLimit = 3071L;
	private long nextShapeIdRangeFirst = 3073L;

	/**
	 * Writer for the drawing group; it holds the blip store and the two drawing containers, index
	 * 0 and 1.
	 */
	private DggContainerWriter dggContainer;
	private Hashtable drawingHashtable;
	/**
	 * Inline pictures keyed by their Shape; they get their IDs only in addShapesToDgContainer.
	 */
	private Hashtable bodyInlinePictures; // Shape, PictureHolder
	private Hashtable hdrInlinePictures; // Shape, PictureHolder
	/**
	 * Labels kept in step with each shape's ID; addShape and addShapesToDgContainer relabel them
	 * whenever an ID is assigned.
	 */
	private Hashtable shapeId2XmlObject; // Shape, Labeled
	/**
	 * Anchored shapes keyed by anchor index; addShapesToDgContainer attaches them in ascending
	 * index order.
	 */
	private Hashtable mainDocShapes; // index, Shape
	private Hashtable headerShapes; // index, Shape

	/**
	 * Creates drawing containers 0 and 1 up front, so getDgContainer and the empty-container
	 * checks in addShapesToDgContainer find both.
	 */
	public ShapeManager(DocumentSession docsession) {
		this.dggContainer = new DggContainerWriter(docsession);
		dggContainer.setDgContainer(0, new DgContainerWriter(dggContainer));
		dggContainer.setDgContainer(1, new DgContainerWriter(dggContainer));

		this.drawingHashtable = new Hashtable();
		this.bodyInlinePictures = new Hashtable();
		this.hdrInlinePictures = new Hashtable();
		this.shapeId2XmlObject = new Hashtable();
		this.mainDocShapes = new Hashtable();
		this.headerShapes = new Hashtable();
	}

	/**
	 * Returns the fill's GradientFill, creating and attaching an empty one first if none exists,
	 * so callers can set stops or bounds without a null check.
	 */
	public static GradientFill ensureGradientProperty(FillFormat oe) {
		GradientFill gp = oe.getGradientFill();
		if (gp == null) {
			gp = new GradientFill();
			oe.setGradientFill(gp);
		}
		return gp;
	}

	/**
	 * Called with null or with a non-gradient fill, it only clears the gathered gradient state.
	 */
	public static void flushGradient(FillFormat f) {
		// a gradient fill that has not been completed yet is finished here
		if (f != null && f.getType() == 10 && !gradientFlushed) {

			// Hands SP_fFilled to setFillFormatProperty with no text value; in that method's 1164
			// branch a null value marks the fill as filled.
			setFillFormatProperty(f, ShapeProperty.SP_fFilled, null);
			// Set here as well, so the flag holds even when the property's key is not 1164, which
			// setFillFormatProperty would have cleared.
			gradientFlushed = true;
		}
		// Runs whether or not anything was flushed, so the next fill starts from empty gradient
		// state.
		initTempVariables();
	}

	/**
	 * Resets the gathered gradient values but not gradientFlushed; focusBounds gets a new object,
	 * so any earlier reference to the old one is not changed by later 1155-1158 keys.
	 */
	public static void initTempVariables() {
		shadeType = -1;
		gradientColorList = null;
		angle = 0;
		fillFocus = 0;
		focusBounds = new RatioBounds(0, 0, 0, 0);
	}

	/**
	 * Prefixes the ID with "i" for core shapes and "s" otherwise; for example 1025 with core true
	 * gives "i1025".
	 */
	public static final String makeXmlShapeID(long id, boolean core) {
		return (core ? "i" : "s") + id;
	}

	/**
	 * Handles only key 1119, whose value has the form first;second;hex, and stores the decoded
	 * bytes as the shape's adjust handles; any other key returns false.
	 */
	public static final boolean setAdjustHandle(ImportShapeCapsule ic,
			ShapeProperty sp, String value) {
		int key = sp.getKey();
		boolean succeeded = true;
		if (key == 1119) {

			String[] array = value.split(";");
			// Fewer than three parts cannot be decoded, so the key is reported as not handled.
			if (array.length < 3)
				return false;
			int length0 = Integer.parseInt(array[0]);
			int length1 = Integer.parseInt(array[1]);
			String value2 = array[2];

			// The byte count is the product of the two numbers plus a 6-byte header, computed as
			// long so large inputs do not overflow int; for example 2;8;... needs 22 bytes, so at
			// least 44 hex digits.
			long count = (long) length0 * length1 + 6;
			// Negative counts or too few hex digits return false before any digit is parsed, so no
			// substring runs past the end.
			if (length0 < 0 || length1 < 0 || count * 2 > value2.length())
				return false;

			// Sized from the whole hex string, so entries past count stay 0 when extra digits are
			// present.
			int[] result = new int[value2.length() / 2];
			// Each pair of hex digits becomes one value 0..255; a non-hex pair throws
			// NumberFormatException from Integer.parseInt, which is not caught here.
			for (int j = 0, i = 0; i < count * 2; j++, i += 2) {

				result[j] = Integer.parseInt(value2.substring(i, i + 2), 16);
			}
			// The capsule's shape must be an AutoShape, or the cast throws ClassCastException.
			AutoShape hs = (AutoShape) ic.getShape();
			hs.setAdjustHandles(TableStyleLookup.adjustHandlesOf(new MsoBytesArray(
					341, result)));
		} else
			succeeded = false;
		return succeeded;
	}

	/**
	 * Maps picture keys to the BlipFormat; each handled key returns true, and any other returns
	 * false with nothing changed.
	 */
	public static final boolean setBlipFormatProperty(BlipFormat bf,
			ShapeProperty sp, String value) {
		boolean succeded = false;
		int key = sp.getKey();
		switch (key) {
		case 317: {
			bf.setGrayscale(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 318: {
			bf.setTiled(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1089: {
			// Crop starts as the full image, 0,0 to 1,1, so setting one edge leaves the other
			// three uncropped.
			if(!bf.isDefined_ObjectProperty(BlipFormat.CROP)) {
				bf.setCrop(new RatioBounds(0, 0, 1, 1));
			}
			bf.getCrop().setTop(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1090: {
			if(!bf.isDefined_ObjectProperty(BlipFormat.CROP)) {
				bf.setCrop(new RatioBounds(0, 0, 1, 1));
			}
			// Bottom is stored as a far-edge coordinate, so a parsed fraction of 0.25 gives bottom
			// 0.75; right, below, works the same way.
			bf.getCrop().setBottom(1 - getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1091: {
			if(!bf.isDefined_ObjectProperty(BlipFormat.CROP)) {
				bf.setCrop(new RatioBounds(0, 0, 1, 1));
			}
			bf.getCrop().setLeft(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1092: {
			if(!bf.isDefined_ObjectProperty(BlipFormat.CROP)) {
				bf.setCrop(new RatioBounds(0, 0, 1, 1));
			}
			bf.getCrop().setRight(1 - getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1096: {
			// components come as b, g, r
			int[] argb = MSOColor.toComponents(getIntValue(sp, value));
			// Reorders the components into the red, green, blue order the Color constructor takes.
			bf.setColor(new Color(argb[2], argb[1], argb[0]));
			succeded = true;
			break;
		}
		case 1097: {
			bf.setBrightness(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1098: {
			bf.setContrast(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		}
		return succeded;
	}

	/**
	 * Each of the four keys sets one value of the child bounds and then recomputes a size from
	 * getMaxX or getMaxY; any other key returns false.
	 */
	public static final boolean setChildBoundsProperty(RectangularBounds cb,ShapeProperty sp, String value){
		boolean succeded=false;
		int key = sp.getKey();
		switch(key){
		case 1137:
			cb.setHeight(getIntValue(sp, value));
			cb.setHeight(cb.getMaxY()-cb.getHeight());
			succeded = true;
			break;
		case 1138:
			cb.setX(getIntValue(sp, value));
			cb.setWidth(cb.getMaxX() - cb.getWidth());
			succeded = true;
			break;
		case 1139:
			cb.setWidth(getIntValue(sp, value));
			cb.setWidth(cb.getMaxX()-cb.getWidth());
			succeded = true;
			break;
		case 1141:
			cb.setY(getIntValue(sp, value));
			cb.setHeight(cb.getMaxY()-cb.getHeight());
			succeded = true;
			break;
		}
		return succeded;
	}

	/**
	 * Keys 1110-1113 set the capsule's geometry left, top, right and bottom; any other key returns
	 * false.
	 */
	public static final boolean setCoordinateSpaceProperty(
			ImportShapeCapsule ic, ShapeProperty sp, String value) {
		boolean succeded = true;
		int key = sp.getKey();
		switch (key) {
		case 1110:
			ic.setGeoLeft(getIntValue(sp, value));
			break;
		case 1111:
			ic.setGeoTop(getIntValue(sp, value));
			break;
		case 1112:
			ic.setGeoRight(getIntValue(sp, value));
			break;
		case 1113:
			ic.setGeoBottom(getIntValue(sp, value));
			break;
		default:
			succeded = false;
		}
		return succeded;
	}
	/**
	 * Keys 1333-1336 fill the x, y, width and height of the bounds rectangle, creating an empty
	 * one on first use, so they can arrive in any order.
	 */
	public static final boolean setExtraFormatProperty(ExtraFormat ef,ShapeProperty sp, String value){
		boolean succeded = true;
		int key = sp.getKey();

		switch(key){
		case 1304:
			// Stores the inverse of the parsed boolean, so a true value leaves the format
			// unlocked.
			ef.setLocked(!getBooleanValue(sp,value));
		break;
		case 1333:{
			Rectangle r = ef.getBounds();
			if(r == null){
				r = new Rectangle();
				ef.setBounds(r);
			}
			r.x = getIntValue(sp, value);
			break;
			}
		case 1334:
		{
			Rectangle r = ef.getBounds();
			if(r == null){
				r = new Rectangle();
				ef.setBounds(r);
			}
			r.y = getIntValue(sp, value);
			break;
			}
		case 1335:
		{
			Rectangle r = ef.getBounds();
			if(r == null){
				r = new Rectangle();
				ef.setBounds(r);
			}
			r.width = getIntValue(sp, value);
			break;
		}
		case 1336:{
			Rectangle r = ef.getBounds();
			if(r == null){
				r = new Rectangle();
				ef.setBounds(r);
			}
			r.height = getIntValue(sp, value);
			}
		break;
		default:
			succeded = false;
		}
		return succeded;
	}

	/**
	 * Applies one fill key and returns whether it was recognised; gradient keys also record values
	 * in the static fields so that key 1164 can assemble the gradient later.
	 */
	public static final boolean setFillFormatProperty(FillFormat fi,
			ShapeProperty sp, String value) {
		boolean succeded = false;
		int key = sp.getKey();

		// Any key other than 1164 clears the flushed mark, so a later flushGradient will finish
		// this fill.
		if(gradientFlushed && key != 1164){
			gradientFlushed = false;
		}
		switch (key) {
		case 1143: {
			int type = getIntValue(sp, value);
			// Fill types 4, 5, 6 and 7 all become gradient type 10, with 5 and 6 also picking
			// shade type 2 or 0; other types pass through unchanged.
			switch (type) {
			case 4:
			case 7:
				type = 10;
				break;
			case 5:
				shadeType = 2;
				type = 10;
				break;
			case 6:
				shadeType = 0;
				type = 10;
				break;
			}
			// Makes sure a GradientFill exists for any later gradient key.
			if (type == 10)
				ensureGradientProperty(fi);
			fi.setType(type);
			succeded = true;
			break;
		}
		case 1144: {
			fi.setForeColor(getMSOColor(sp, value));
			succeded = true;
			break;
		}
		case 1145: {
			fi.setForeOpacity(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1146: {
			fi.setBackColor(getMSOColor(sp, value));
			succeded = true;
			break;
		}
		case 1147: {
			fi.setBackOpacity(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1153: {
			// Kept in the static field as well, because key 1164 recomputes the scale from it.
			angle = getDivBy65536Value(sp, value);
			GradientFill gp = fi.getGradientFill();
			if (gp == null)
				gp = new GradientFill();
			gp.setScale(angle);
			fi.setGradientFill(gp);
			succeded = true;
			break;
		}
		case 1154: {
			fillFocus = getIntValue(sp, value);
			succeded = true;
			break;
		}
		case 1155: {
			// Edges collect in the shared focusBounds and are read only by key 1164 for shade type
			// 2.
			focusBounds.setLeft(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1156: {
			focusBounds.setTop(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1157: {
			focusBounds.setRight(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1158: {
			focusBounds.setBottom(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1159: {
			// Each array element is a colour and a position, and the position is divided by 65536,
			// so 32768 places a stop at 0.5.
			SPArray complexShadeColor = new SPArray(value);
			// A fresh list replaces any stops from an earlier 1159 key.
			gradientColorList = new ArrayList();
			for (int i = 0; i < complexShadeColor.getSize(); i++) {
				int[] colVal = (int[]) ((int[]) complexShadeColor.get(i));
				gradientColorList.add(new GradientStop(new MSOColor(colVal[0]), colVal[1] / 65536.0));
			}
			ensureGradientProperty(fi).setStops(gradientColorList);
			succeded = true;
			break;
		}
		case 1164: {
			// completes the gradient from the values collected so far
			if (fi.getType() == 10) {
				GradientFill gp = ensureGradientProperty(fi);
				// A shade type from key 1143 selects a centred or focus-bounded gradient; without
				// one, the angle-based path below uses angle and fillFocus.
				if (shadeType != -1) {
					gp.setIndex(shadeType);
					if(shadeType == 0){
						// Shade type 0 centres the focus at 0.5 on every edge, whatever keys
						// 1155-1158 set.
						gp.setFocusBounds(new RatioBounds(0.5,0.5,0.5,0.5));
						if(gradientColorList != null){
							gp.setStops(gradientColorList);
							// With focus 0 the gathered stops are reversed in place after being
							// set.
							if(fillFocus == 0)
								GradientUtil.reverseStops(gradientColorList);
						} else{
							List stops = new ArrayList();
							// Without gathered stops, focus 0 runs from fore colour to back
							// colour, and any other focus the reverse.
							if(fillFocus == 0){
								stops.add(new GradientStop(fi.getForeColor(), 0D));
								stops.add(new GradientStop(fi.getBackColor(), 1D));
							} else{
								stops.add(new GradientStop(fi.getBackColor(), 0D));
								stops.add(new GradientStop(fi.getForeColor(), 1D));
							}
							gp.setStops(stops);
						}
					}
					else{
						// Shade type 2 uses the gathered edges, mirrored, and defaults to back
						// colour at 0 and fore colour at 1.
						gp.setFocusBounds(GradientUtil.mirrorBounds(focusBounds));
						if(gradientColorList != null){
							gp.setStops(gradientColorList);
						} else{
							List stops = new ArrayList();
							stops.add(new GradientStop(fi.getBackColor(), 0D));
							stops.add(new GradientStop(fi.getForeColor(), 1D));
							gp.setStops(stops);
						}
					}
				} else {
					// The scale is recomputed from the truncated angle and the focus, replacing
					// the value key 1153 set.
					gp.setRotateWithShape(true);
					gp.setScale(GradientUtil.mirrorAngle((int)angle, fillFocus));
					if (gradientColorList != null) {
						// Focus 50 and -50 mirror the stops after a reversal that depends on the
						// angle: 50 reverses when the angle is not zero, -50 when it is.
						if (fillFocus == 50) {
							if (angle != 0)
								GradientUtil.reverseStops(gradientColorList);
							gp.setStops(GradientUtil.mirrorStops(gradientColorList));
						} else if (fillFocus == -50) {
							if (angle == 0)
								GradientUtil.reverseStops(gradientColorList);
							gp.setStops(GradientUtil.mirrorStops(gradientColorList));
						} else
							gp.setStops(gradientColorList);
					} else
						gp.setStops(GradientUtil.createStops(fi, fillFocus, (int)angle));
				}

				// Tint low and high are applied last, over whichever stops were chosen above.
				gp.setStops(GradientUtil.applyTint(gp.getStops(), fi.getTintLow(), fi.getTintHigh(), null));
			}
			// Marked even for non-gradient fills, so flushGradient will not rebuild this fill.
			gradientFlushed = true;
			
			boolean fillValue = false;
			// A missing value counts as filled; otherwise the text is parsed as a boolean.
			if (value != null) {
				fillValue = getBooleanValue(sp, value);
			} else {			
				if (value == null) {
					fillValue = true;
				}
			}
			fi.setFilled(fillValue);
			
			succeded = true;
			break;
		}
		default:
			// Unknown fill keys are logged as a warning and return false.
			CategoryLog.warn(LogCategory.WRITE, "오브젝트속성이 누락되고 있습니다 ");
		}
		return succeded;
	}
	
	/**
	 * Handles only key 1117: packs the formula array into bytes behind a 6-byte header and stores
	 * the decoded formulas on the shape, which must be an AutoShape.
	 */
	public static final boolean setFormulas(ImportShapeCapsule ic, ShapeProperty sp, String value){
		boolean succeded = false;
		int key = sp.getKey();
		
		if(key == 1117){
			SPArray formulas = new SPArray(value);
			Object[] array = formulas.getArray();
			// One slot per byte, the header plus getByteLength bytes per formula; for example 3
			// formulas of 8 bytes give 30 slots.
			int[] result = new int[array.length * formulas.getByteLength() + 6];
			
			// The header holds the count twice and then the element size, each as two
			// little-endian bytes, for example 3,0,3,0,8,0.
			result[0] = array.length & 0xFF;
			result[1] = (array.length >> 8) & 0xFF;
			result[2] = array.length & 0xFF;
			result[3] = (array.length >> 8) & 0xFF;
			result[4] = formulas.getByteLength() & 0xFF;
			result[5] = (formulas.getByteLength() >> 8) & 0xFF;
			int index = 6;
			for(int i = 0; i < array.length; i++){
				int[] vals = (int[])array[i];
			
				// Each formula's two ints follow, four bytes each with the low byte first.
				result[index++] = (vals[0] & 0xFF ) -1;
				result[index++] = (vals[0] >> 8) & 0xFF; 
				result[index++] = (vals[0] >> 16) & 0xFF;
				result[index++] = (vals[0] >> 24) & 0xFF;
				
				result[index++] = vals[1] & 0xFF;
				result[index++] = (vals[1] >> 8) & 0xFF;
				result[index++] = (vals[1] >> 16) & 0xFF;
				result[index++] = (vals[1] >> 24) & 0xFF;
			}
			AutoShape hs = (AutoShape) ic.getShape();
			hs.setFormulas(TableStyleLookup.formulasOf(new MsoBytesArray(342, result)));	
			succeded = true;
		}
		return succeded;
	}

	/**
	 * Keys 1066-1081 set the GeoTextFormat; text and font keep the raw value, insets take parsed
	 * fractions, and any other key returns false.
	 */
	public static final boolean setGeoTextFormatProperty(GeoTextFormat ge,
			ShapeProperty sp, String value) {
		boolean succeded = true;
		int key = sp.getKey();
		switch (key) {
		case 1066:
			ge.setText(value);
			break;
		case 1067:
			ge.setTextCode(getIntValue(sp, value));
			break;
		case 1068:
			ge.setLeftInset(getDivBy65536Value(sp, value));
			break;
		case 1069:
			ge.setRightInset(getDivBy65536Value(sp, value));
			break;
		case 1070:
			ge.setFont(value);
			break;
		case 1072:
			ge.setWordWrap(getBooleanValue(sp, value));
			break;
		case 1073:
			ge.setAutoFit(getBooleanValue(sp, value));
			break;
		case 1080:
			ge.setRotate(getBooleanValue(sp, value));
			break;
		case 1081:
			ge.setFitShape(getBooleanValue(sp, value));
			break;
		default:
			succeded = false;
		}
		return succeded;
	}

	/**
	 * Keys 1307-1309 set glow colour, radius and opacity; any other key returns false.
	 */
	public static final boolean setGlowFormatProperty(GlowFormat gf,
			ShapeProperty sp, String value) {
		boolean succeded = true;
		int key = sp.getKey();
		switch (key) {
		case 1307:{
			gf.setColor(getMSOColor(sp, value));
			break;
			}
		case 1308:
			gf.setRadius(getIntValue(sp, value));
			break;
		case 1309:
			gf.setOpacity(getDivBy65536Value(sp, value));
			break;
		default:
			succeded = false;
		}
		return succeded;
	}

	/**
	 * Works like setChildBoundsProperty, for keys 1133-1136 on the group bounds.
	 */
	public static final boolean setGroupBoundsProperty(RectangularBounds gb, ShapeProperty sp, String value){
		boolean succeded=false ;
		int key = sp.getKey();
		switch(key){
		case 1133:
			gb.setHeight(getIntValue(sp, value));
			gb.setHeight(gb.getMaxY()-gb.getHeight());
			succeded = true;
			break;
		case 1134:
			gb.setX(getIntValue(sp, value));
			gb.setWidth(gb.getMaxX() - gb.getWidth());
			succeded = true;
			break;
		case 1135:
			gb.setWidth(getIntValue(sp, value));
			gb.setWidth(gb.getMaxX()-gb.getWidth());
			succeded = true;
			break;
		case 1136:
			gb.setY(getIntValue(sp, value));
			gb.setHeight(gb.getMaxY()-gb.getHeight());
			succeded = true;
			break;
		}
		return succeded;
	}

	/**
	 * Keys 1311-1315 set inner shadow blur, direction, distance, colour and opacity; any other key
	 * returns false.
	 */
	public static final boolean setInnerShadowFormatProperty(InnerShadowFormat inner,ShapeProperty sp, String value){
		boolean succeded = true;
		int key = sp.getKey();
		switch(key){
		case 1311:
			inner.setBlur((long)getIntValue(sp,value));
			break;
		case 1312:
			inner.setDirection(getIntValue(sp,value));
			break;
		case 1313:
			inner.setDistance(getIntValue(sp,value));
			break;
		case 1314:{
			inner.setColor(getMSOColor(sp,value));
			break;
			}
		case 1315:
			inner.setOpacity(getDivBy65536Value(sp, value));
			break;
		default: 
			succeded = false;
		}
		return succeded;
	}
	
	
	/**
	 * Sets one line attribute per key; any key not listed returns false and leaves the format
	 * unchanged.
	 */
	public static final boolean setLineFormatProperty(LineFormat li,
			ShapeProperty sp, String value) {
		boolean succeded = true;

		int key = sp.getKey();
		switch (key) {
		case 1179: {
			li.setForeColor(getMSOColor(sp, value));
			break;
		}
		case 1180: {
			li.setBackColor(getMSOColor(sp, value));
			break;
		}
		case 1181: {
			li.setFillType(getIntValue(sp, value));
			break;
		}
		case 1186: {
			// EMU to points
			li.setWidth((double)getIntValue(sp, value) / 12700D);
			break;
		}
		case 1187: {
			li.setCompound(getIntValue(sp, value));
			break;
		}
		case 1188: {
			li.setDashStyle(getIntValue(sp, value));
			break;
		}
		case 1189: {
			li.setStartArrowhead(getIntValue(sp, value));
			break;
		}
		case 1190: {
			li.setEndArrowhead(getIntValue(sp, value));
			break;
		}
		case 1191: {
			li.setStartArrowWidth(getIntValue(sp, value));
			break;
		}
		case 1192: {
			li.setStartArrowLength(getIntValue(sp, value));
			break;
		}
		case 1193: {
			li.setEndArrowWidth(getIntValue(sp, value));
			break;
		}
		case 1194: {
			li.setEndArrowLength(getIntValue(sp, value));
			break;
		}
		case 1195: {
			li.setFilled(getBooleanValue(sp, value));
			break;
		}
		case 1199: {
			li.setJoinStyle(getIntValue(sp, value));
			break;
		}
		case 1203: {
			li.setEndCap(getIntValue(sp, value));
			break;
		}
		case 1204: {
			li.setMiterLimit(getDivBy65536Value(sp, value));
			break;
		}
		default:
			succeded = false;
		}
		return succeded;
	}

	/**
	 * Stores vertices (325) or segment info (326); a NumberFormatException thrown while parsing is
	 * swallowed and the call returns false.
	 */
	public static final boolean setPathProperty(ImportShapeCapsule ic,
			ShapeProperty sp, String value) {
		boolean succeded = false;
		int key = sp.getKey();
		try {
			switch (key) {
			case 325: {
				// arcs keep their vertices as a point array in the preserved properties
				if(ic.getShape().getShapeType() == 19){
					SPArray array = new SPArray(value);
					// The first two ints of each element become x and y.
					Point[] points = new Point[array.getSize()];
					for(int i=0; i<array.getSize(); i++){
						int[] pt = (int[])array.get(i);
						points[i] = new Point(pt[0], pt[1]);
					}
					ic.getPreservedProperties().append
					(Integer.valueOf(sp.getKey()).intValue(), 
							new MsoPointArray(sp.getKey(), points));
				} else{
					ic.setPVertices(new SPArray(value));
				}
				succeded = true;
				break;
			}
			case 326: {
				if(ic.getShape().getShapeType() == 19){
					if(com.tf.write.filter.Assertions.enabled)
						com.tf.write.filter.Assertions.report("Arc도형의 경우 pSegmentInfo정보를 그냥 유지시켜주어야 한다!!!", ShapeManager.class.getName());
				} 
					// Segment info is set on the capsule for every shape type, 19 included.
					ic.setPSegmentInfo(new SPArray(value));
					succeded = true;
				break;
			}
			default:
				succeded = false;
			}
		} catch (java.lang.NumberFormatException e) {
		}
		return succeded;
	}

	/**
	 * Keys 1000-1005 set alignment, relative-to and flow values; any other key returns false.
	 */
	public static final boolean setPositionFormatProperty(PositionFormat pi,
			ShapeProperty sp, String value) {
		boolean succeded = true;
		int key = sp.getKey();
		switch (key) {
		case 1000:
			pi.setHorizontalAlign(getIntValue(sp, value));
			break;
		case 1001:
			pi.setHorizontalRelative(getIntValue(sp, value));
			break;
		case 1002:
			pi.setVerticalAlign(getIntValue(sp, value));
			break;
		case 1003:
			pi.setVerticalRelative(getIntValue(sp, value));
			break;
		case 1004:
			pi.setHorizontalFlow(getBooleanValue(sp, value));
			break;
		case 1005:
			pi.setVerticalFlow(getBooleanValue(sp, value));
			break;
		default:
			succeded = false;
		}
		return succeded;
	}

	/**
	 * Accepts every key: the parsed int goes under the key's number and the result is always true.
	 */
	public static final boolean setPreservedProperties(SparseArray pp,
			ShapeProperty sp, String value) {
		pp.put(sp.getKey(), getIntValue(sp, value));
		return true;
	}

	/**
	 * Keys 1317-1330 set reflection values, with 1318 keeping the raw text as the blip name; any
	 * other key returns false.
	 */
	public static final boolean setReflectionFormatProperty(ReflectionFormat ref,ShapeProperty sp, String value){
		boolean succeded = true;
		int key= sp.getKey();
		switch(key){
		case 1317:
			ref.setSize((long)getIntValue(sp, value));
			break;
		case 1318:
			ref.setBlipName(value);
			break;
		case 1319:
			ref.setAlpha(getIntValue(sp, value));
			break;
		case 1320:
			ref.setOffset((long)getIntValue(sp, value));
			break;
		case 1321:
			ref.setDistance(getIntValue(sp, value));
			break;
		case 1322:
			ref.setDirection(getIntValue(sp, value));
			break;
		case 1323:
			ref.setFadeDirection(getIntValue(sp, value));
			break;
		case 1324:
			ref.setScaleX(getIntValue(sp, value));
			break;
		case 1325:
			ref.setScaleY(getIntValue(sp, value));
			break;
		case 1326:
			ref.setRotating(getBooleanValue(sp, value));
			break;
		case 1327:
			ref.setSkewX(getIntValue(sp, value));
			break;
		case 1328:
			ref.setSkewY(getIntValue(sp, value));
			break;
		case 1329:
			ref.setAlignment(getIntValue(sp, value));
			break;
		case 1330:
			ref.setTransparency(getIntValue(sp, value));
			break;
		default:
			succeded = false;
		}
		return succeded;
	}
	
	/**
	 * Shadow colours go through getMSOColor, offsets and blur are ints, and scale, skew, origin
	 * and matrix are fractions; key 1220 and unknown keys return false.
	 */
	public static final boolean setShadowFormatProperty(ShadowFormat sh, ShapeProperty sp, String value) {
		boolean succeded = true;
		int key = sp.getKey();
		switch (key) {
		case 1206:
			sh.setType(getIntValue(sp, value));
			break;
		case 1207:
			sh.setForeColor(getMSOColor(sp, value));
			break;
		case 1208:
			sh.setBackColor(getMSOColor(sp, value));
			break;
		case 1209:
			sh.setOpacity(getDivBy65536Value(sp, value));
			break;
		case 1210:
			sh.setOffsetX(getIntValue(sp, value));
			break;
		case 1211:
			sh.setOffsetY(getIntValue(sp, value));
			break;
		case 1212:
			sh.setBlurX(getIntValue(sp, value));
			break;
		case 1213:
			sh.setBlurY(getIntValue(sp, value));
			break;
		case 1214:
			sh.setScaleX(getDivBy65536Value(sp, value));
			break;
		case 1215:
			sh.setSkewY(getDivBy65536Value(sp, value));
			break;
		case 1216:
			sh.setSkewX(getDivBy65536Value(sp, value));
			break;
		case 1217:
			sh.setScaleY(getDivBy65536Value(sp, value));
			break;
		case 1218:
			sh.setOriginX(getDivBy65536Value(sp, value));
			break;

		case 1219:
			sh.setOriginY(getDivBy65536Value(sp, value));
			break;
		case 1221:
			sh.setMatrixX(getDivBy65536Value(sp, value));
			break;
		case 1222:
			sh.setMatrixY(getDivBy65536Value(sp, value));
			break;
		case 1223:
			sh.setRotateWithShape(getBooleanValue(sp, value));
			break;

		default:
			succeded = false;
		}
		return succeded;
	}

	/**
	 * Sets general shape attributes and returns false for any key not listed.
	 */
	public static final boolean setShapeProperty(Shape fs, ShapeProperty sp,
			String value) {
		boolean succeded = false;
		int key = sp.getKey();

		switch (key) {
		case 0: {
			// Key 0 sets the shape type, which setPathProperty later reads to treat type 19
			// differently.
			fs.setShapeType(getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1008: {
			fs.setRotation(getDivBy65536Value(sp, value));
			succeded = true;
			break;
		}
		case 1009: {
			fs.setFlipV(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1010: {
			fs.setFlipH(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1013: {
			// The first two ints of each array element become one wrap polygon point.
			SPArray polyPoint = new SPArray(value);
			java.awt.Point[] ptArray = new Point[polyPoint.getSize()];
			for(int i = 0 ; i < polyPoint.getSize() ; i++ ){
				int[] pt = (int[])polyPoint.get(i);
				ptArray[i] = new Point(pt[0], pt[1]);
			}
			fs.setWrapPolygonVertices(ptArray);
			succeded = true;
			break;
		}
		case 1014: {
			// The four wrap distances are written straight into the object getWrapDistance
			// returns, each converted with UnitConverter.toPoints.
			fs.getWrapDistance().left = UnitConverter.toPoints(getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1015: {
			fs.getWrapDistance().top = UnitConverter.toPoints(getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1016: {
			fs.getWrapDistance().right = UnitConverter.toPoints(getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1017: {
			fs.getWrapDistance().bottom = UnitConverter.toPoints(getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1018: {
			fs.setBehindDocument(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1020: {
			fs.setHidden(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1043: {
			fs.setLockAspectRatio(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1049: {
			fs.setLockAgainstGrouping(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1120: {
			// Keys 1120-1129 fill adjust values 0-9 in order, so key 1125 sets index 5.
			fs.setAdjustValue(0, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1121: {
			fs.setAdjustValue(1, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1122: {
			fs.setAdjustValue(2, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1123: {
			fs.setAdjustValue(3, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1124: {
			fs.setAdjustValue(4, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1125: {
			fs.setAdjustValue(5, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1126: {
			fs.setAdjustValue(6, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1127: {
			fs.setAdjustValue(7, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1128: {
			fs.setAdjustValue(8, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1129: {
			fs.setAdjustValue(9, getIntValue(sp, value));
			succeded = true;
			break;
		}
		case 1131: {
			// Keys 1131 and 1132 set the same flags as 1010 and 1009, so whichever arrives last
			// wins.
			fs.setFlipH(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		case 1132: {
			fs.setFlipV(getBooleanValue(sp, value));
			succeded = true;
			break;
		}
		default:
			break;
		}
		return succeded;
	}

	/**
	 * Only key 1332, the soft-edge radius, is handled.
	 */
	public static final boolean setSoftEdgesFormatProperty(SoftEdgesFormat soft,ShapeProperty sp, String value){
		boolean succeded = true;
		int key = sp.getKey();
		switch(key){
		case 1332:
			soft.setRadius(getIntValue(sp, value));
			break;
		default:
			succeded = false;
		}
		return succeded;
	}
	/**
	 * Sets text box attributes; the four insets are converted with UnitConverter.toPoints, and
	 * unknown keys return false.
	 */
	public static final boolean setTextFormatProperty(TextFormat ti,ShapeProperty sp, String value){
		boolean succeded = false;
		int key = sp.getKey();

		switch(key){

		case 1039:
			ti.setTextId(getIntValue(sp, value));
			succeded = true;
			break;
		case 1051:
			ti.setLeft(UnitConverter.toPoints(getIntValue(sp, value)));
			succeded = true;
			break;
		case 1052:
			ti.setTop(UnitConverter.toPoints(getIntValue(sp, value)));
			succeded = true;
			break;
		case 1053:
			ti.setRight(UnitConverter.toPoints(getIntValue(sp, value)));
			succeded = true;
			break;
		case 1054:
			ti.setBottom(UnitConverter.toPoints(getIntValue(sp, value)));
			succeded = true;
			break;
		case 1055:
			ti.setWrapMode(getIntValue(sp, value));
			succeded = true;
			break;
		case 1056:
			ti.setAnchor(getIntValue(sp, value));
			succeded = true;
			break;
		case 1057:
			ti.setTextFlow(getIntValue(sp, value));
			succeded = true;
			break;
		case 1061:
			ti.setTextDirection(getIntValue(sp, value));
			succeded = true;
			break;
		 case 1064:
			 // True maps to auto-fit mode 2 and false to 0; no other mode comes from this key.
			 if(getBooleanValue(sp,value)==true){
				 int auto =2;
				 ti.setAutoFit(auto);
			 }
			 else{
				 int auto = 0;
				 ti.setAutoFit(auto);
			 }
			 succeded = true;
				break;
		}
		return succeded;
	}

	/**
	 * Adds the image to the group's blip store and returns the position the store reports, which
	 * existBlip can check later.
	 */
	public final int addBlip(ImageSizeProbe ip) {
		return dggContainer.getBlipStore().add(ip);
	}

	/**
	 * Labels the handler with the shape's current ID and records it, keyed by the Shape object, so
	 * later ID assignments relabel it.
	 */
	public final void addObjectElt(Shape ds, Labeled shapeXmlHandler) {

		shapeXmlHandler.setLabel(Long.toString(ds.getShapeID()));
		shapeId2XmlObject.put(ds, shapeXmlHandler);
	}

	/**
	 * Inline pictures are kept apart from anchored shapes and get their IDs only in
	 * addShapesToDgContainer; adding the same shape twice replaces its holder.
	 */
	public final void addPicture(Shape shape, PictureHolder pictureHolder,
			boolean isMainDocument) {

		if (isMainDocument) {
			bodyInlinePictures.put(shape, pictureHolder);
		} else {
			hdrInlinePictures.put(shape, pictureHolder);
		}
	}

	/**
	 * Registers an anchored shape under a free position in the body or header table, giving it an
	 * ID first if it has none.
	 */
	public final void addShape(Shape shape, int anchorPosition,
			boolean isMainDocument) {

		// ID 0 means unassigned; any other ID is kept as given.
		if (shape.getShapeID() == 0L)
			shape.setShapeID(generateShapeId(isMainDocument));

		// Keeps a label registered earlier through addObjectElt matching the ID.
		if (shapeId2XmlObject.containsKey(shape)) {
			((Labeled) shapeId2XmlObject.get(shape)).setLabel(Long
					.toString(shape.getShapeID()));
		}

		if (isMainDocument) {
			// a negative or already used position moves to the next free index
			int offset = 0;
			// Tries the table size plus 0, then plus 1, and so on; for example, with three shapes
			// stored, a position of -1 becomes 3, or 4 if 3 is found.
			while (anchorPosition < 0
					|| mainDocShapes.containsKey(LangIdKeys.keyOf(anchorPosition))) {
				anchorPosition = mainDocShapes.size() + offset;
				offset++;
			}
			mainDocShapes.put(anchorPosition, shape);
		} else {
			int offset = 0;
			// Header shapes are probed the same way against headerShapes.
			while (anchorPosition < 0
					|| headerShapes.containsKey(LangIdKeys.keyOf(anchorPosition))) {
				anchorPosition = headerShapes.size() + offset;
				offset++;
			}
			headerShapes.put(new Integer(anchorPosition), shape);
		}
	}

	/**
	 * Numbers and attaches every collected shape and then writes the drawing group, so shapes
	 * added after this call are not written by it.
	 */
	public final void addShapesToDgContainer() {

		Enumeration bodyEnum = bodyInlinePictures.keys();
		while (bodyEnum.hasMoreElements()) {
			Shape shape = (Shape) bodyEnum.nextElement();
			PictureHolder pictureHolder = (PictureHolder) bodyInlinePictures
					.get(shape);

			// Inline pictures always get a new ID here, even if one was set earlier, and the label
			// and picture holder take the same ID; Hashtable key order is unspecified, so which
			// picture gets which ID is not fixed.
			long shapeID = generateShapeId(true);
			if (shapeId2XmlObject.containsKey(shape)) {
				((Labeled) shapeId2XmlObject.get(shape)).setLabel(Long
						.toString(shapeID));
			}

			shape.setShapeID(shapeID);
			pictureHolder.setId(Long.toString(shapeID));
			// Each shape goes into its own container's children; body and header pictures are
			// handled alike apart from the ID range.
			shape.getContainer().getChildren().add(shape);
		}
		Enumeration hdrEnum = hdrInlinePictures.keys();
		while (hdrEnum.hasMoreElements()) {
			Shape shape = (Shape) hdrEnum.nextElement();
			PictureHolder pictureHolder = (PictureHolder) hdrInlinePictures
					.get(shape);

			long shapeID = generateShapeId(false);
			if (shapeId2XmlObject.containsKey(shape)) {
				((Labeled) shapeId2XmlObject.get(shape)).setLabel(Long
						.toString(shapeID));
			}

			shape.setShapeID(shapeID);
			pictureHolder.setId(Long.toString(shapeID));
			shape.getContainer().getChildren().add(shape);
		}

		// Walks indexes from 0 upward, counting found shapes in j until every stored shape is
		// attached, so gaps in the indexes are skipped and order follows the index.
		for (int i = 0, j = 0; j < mainDocShapes.size(); i++) {
			Shape shape = (Shape) mainDocShapes.get(i);
			if (shape != null) {
				shape.getContainer().getChildren().add(shape);
				j++;
			}
		}
		for (int i = 0, j = 0; j < headerShapes.size(); i++) {
			// Header shapes are attached the same way.
			Shape shape = (Shape) headerShapes.get(new Integer(i));
			if (shape != null) {
				shape.getContainer().getChildren().add(shape);
				j++;
			}
		}

		// An empty container still gets a last shape ID: 0x401 is 1025, the first body ID, and
		// 0x800 is 2048, one below the first header ID.
		if (dggContainer.getDgContainerWriter(0).getChildren().size() == 0) {
			dggContainer.getDgContainerWriter(0).setLastShapeId(0x401);
		}
		if (dggContainer.getDgContainerWriter(1).getChildren().size() == 0) {
			dggContainer.getDgContainerWriter(1).setLastShapeId(0x800);
		}

		// Written last, once both containers hold all their shapes.
		dggContainer.write();
	}

	/**
	 * True when the blip store has an entry at that position.
	 */
	public final boolean existBlip(int loc) {
		return dggContainer.getBlipStore().get(loc) != null;
	}

	/**
	 * Returns the next ID from the body or header counter, skipping any ID already held by a
	 * stored shape or by a child in the same table, nested groups included.
	 */
	public final long generateShapeId(boolean isBody) {
		long generated;
		boolean unique;

		if (isBody) {
			do {
				generated = bodyShapeId++;

				// A used-up range moves the counter to the next shared block: after body ID 2047
				// the counter becomes 3073 and the limit 4096, and the next block starts at 4097.
				if (bodyShapeId > bodyShapeIdLimit) {
					bodyShapeId = nextShapeIdRangeFirst;
					nextShapeIdRangeFirst += 1024;
					bodyShapeIdLimit = nextShapeIdRangeFirst - 1;
				}

				// Only the matching table is searched; inline pictures and shapes in the other
				// table are not compared.
				unique = true;
				Enumeration shapeEnum = mainDocShapes.elements();
				while (shapeEnum.hasMoreElements()) {
					Shape shape = (Shape) shapeEnum.nextElement();
					if (haveSameId(shape, generated)) {
						unique = false;
						break;
					}
				}
			} while (!unique);

		} else {
			do {
				// Header IDs run the same way, starting at 2049.
				generated = hdrShapeId++;

				if (hdrShapeId > hdrShapeIdLimit) {
					hdrShapeId = nextShapeIdRangeFirst;
					nextShapeIdRangeFirst += 1024;
					hdrShapeIdLimit = nextShapeIdRangeFirst - 1;
				}

				unique = true;
				Enumeration shapeEnum = headerShapes.elements();
				while (shapeEnum.hasMoreElements()) {
					Shape shape = (Shape) shapeEnum.nextElement();
					if (haveSameId(shape, generated)) {
						unique = false;
						break;
					}
				}
			} while (!unique);
		}

		return generated;
	}

	public final DggContainer getDGGContainer() {
		return dggContainer;
	}

	/**
	 * Index 0 or 1 selects one of the two containers created in the constructor.
	 */
	public final DrawingContainer getDgContainer(int sectionIdx) {
		return dggContainer.getDgContainer(sectionIdx);
	}

	/**
	 * Returns the table itself, so changes callers make are seen here.
	 */
	public final Hashtable getDrawingHashtable() {
		return drawingHashtable;
	}

	/**
	 * Compares the shape's own ID, then its children's, recursing into nested groups; a shape that
	 * is not a group matches only its own ID.
	 */
	public final boolean haveSameId(Shape shape, long id) {
		if (shape.getShapeID() == id) {
			return true;
		} else if (shape instanceof GroupShape) {

			ShapeChildren children = ((GroupShape) shape).getChildren();
			for (int i = 0, s = children.size(); i < s; i++) {
				Shape child = children.get(i);
				if (child.getShapeID() == id) {
					return true;
				} else if (child instanceof GroupShape) {
					if (haveSameId(child, id)) {
						return true;
					}
				}
			}
		} else {
			return false;
		}
		return false;

	}

}
