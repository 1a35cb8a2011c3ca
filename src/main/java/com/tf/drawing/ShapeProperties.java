/*
 * Holds the whole property set of one drawing shape in five typed arrays (boolean, int, long,
 * double, object), with one bit mask per array that records which keys this shape defines itself;
 * the get*DefaultValue methods supply per-key defaults. Public setters compare the new value with
 * the own value, store it through the setOwn* primitives, and notify ModelListeners through a
 * shared ModelChangeSupport, while the setOwn* and removeOwn* methods change state silently.
 * Format-valued keys can be merged into an existing format by updateFormatProperty instead of
 * being replaced, and the effect setters edit one EffectList held under a single key. Bulk merges
 * (putAll, putAllFrom) collect the replaced values into one combined change event.
 */
package com.tf.drawing;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.util.ShapeTypeChecks;

import java.awt.Insets;
import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tfm.model.Shape3DProperties;
import tfm.model.Scene3DProperties;
import drawing.path.CoordinatePair;
import drawing.path.TextBoxRegion;

public class ShapeProperties extends com.tf.drawing.FormatProperties implements com.tf.drawing.Shape
{

	/**
	 * Name that getName returns for every instance of this class.
	 */
	static public final String SHAPE_PROPERTY = "ShapeProperty";

	/**
	 * Owning container, written only by setContainer and read by getContainer, isChild and copy.
	 * It is not one of the property arrays, so copyFormat does not carry it over.
	 */
	protected com.tf.drawing.DrawingContainer parent;

	/**
	 * Bit set of the boolean keys this shape defines itself: a key counts as defined when its mask
	 * bit is set here. Clearing the bit is enough to undefine a key, because the stored array slot
	 * is never consulted through isDefined_*.
	 */
	protected int shape_boolean_StateMask = 0;

	/**
	 * Defined bits for int keys and adjust values, held in a short. The compound |= in
	 * setOwnIntProperty narrows back to 16 bits, so an int key whose mask lies above bit 15 could
	 * never be marked as defined.
	 */
	protected short shape_int_StateMask = 0;

	/**
	 * Defined bits for long keys, held in a byte, so only eight distinct mask bits fit; the
	 * narrowing |= drops any higher bit.
	 */
	protected byte shape_long_StateMask = 0;

	/**
	 * Defined bits for double keys, also a byte with room for eight distinct mask bits.
	 */
	protected byte shape_double_StateMask = 0;

	/**
	 * Defined bits for object keys. Unlike the other masks, setOwnObjectProperty also clears a bit
	 * when null is stored, so a set bit always means a non-null slot.
	 */
	protected long shape_object_StateMask = 0;

	/**
	 * Listener registry shared by every firing path in this class. It is transient, so registered
	 * listeners are not written out when the shape is serialized.
	 */
	protected transient ModelChangeSupport changeSupport = new ModelChangeSupport();

	private static final long serialVersionUID = -1737361345138270340L;

	/**
	 * TextInset의 default값은 좌,우 0.1inch(180 twips)
	 */
	private static final java.awt.Insets defaultInset = new java.awt.Insets(0, 180, 0, 180);
	/**
	 * The default formats are single static instances shared by every shape, so they must never be
	 * edited in place. getOwnEffectList and updateFormatProperty check isConstant and replace such
	 * a format rather than modify it.
	 */
	private static final FillFormat defaultFillFormat = new FillFormat(true);
	private static final LineFormat defaultLineFormat = new LineFormat(true);
	private static final EffectList defaultEffectList = new EffectList(true);
	private static final BlipFormat defaultBlipFormat = new BlipFormat(true);
	private static final TextFormat defaultTextFormat = new TextFormat(true);
	private static final GeoTextFormat defaultGeoTextFormat = new GeoTextFormat(true);
	private static final ExtraFormat defaultExtraFormat = new ExtraFormat(true);
	private static final PositionFormat defaultPositionFormat = new PositionFormat(true);

	/**
	 * Sizes each value array to its key table so that a key's index addresses its slot. All masks
	 * start at 0, so a new shape defines no keys of its own.
	 */
	public ShapeProperties()
	{
		super();
		booleanProps = new boolean[BOOLEAN_KEYS.length];
		intProps = new int[INT_KEYS.length];
		longProps = new long[LONG_KEYS.length];
		doubleProps = new double[DOUBLE_KEYS.length];
		objectProps = new Object[OBJECT_KEYS.length];
	}

	/**
	 * Returns an EffectList that belongs to this shape and may be changed in place. If the own
	 * value is absent or constant, a fresh empty non-constant list is stored under EFFECT_LIST and
	 * returned. That new list starts empty and is not a copy of the constant list it replaces.
	 */
	private com.tf.drawing.EffectList getOwnEffectList()
	{
		EffectList effectList = (EffectList) this.getOwnValue(EFFECT_LIST);
		if (effectList != null && !effectList.isConstant)
		{
			return effectList;
		}
		effectList = new com.tf.drawing.EffectList(false);
		this.put(EFFECT_LIST, effectList);
		return effectList;
	}

	/**
	 * Fires an EFFECT_LIST event carrying the snapshot taken before the edit, and only when
	 * EffectList.equals reports that the current effective list differs from it, so an edit that
	 * changes nothing notifies no one.
	 */
	private void fireEffectListChange(com.tf.drawing.EffectList oldList)
	{
		if (!oldList.equals(this.getEffectList()))
		{
			changeSupport.fireChange(new ModelChangeEvent(this, EFFECT_LIST, oldList));
		}
	}

	public void addModelListener(ModelListener l)
	{
		changeSupport.addListener(l);
	}

	@Override
	public void addModelListener(PropertyKey key, ModelListener l)
	{
		changeSupport.addListener(key, l);
	}

	/**
	 * Copies the format through the inherited copyFormat and then reattaches the same container,
	 * because the container is not held in any property array.
	 */
	@Override
	public com.tf.drawing.Shape copy()
	{
		Shape newShape = (Shape) super.copyFormat();
		newShape.setContainer(this.getContainer());
		return newShape;
	}

	/**
	 * Builds on the inherited copy and then transfers only the keys this shape defines itself,
	 * family by family, so undefined keys stay undefined in the copy and keep falling back to
	 * defaults.
	 */
	@Override
	protected FormatProperties copyFormat(FormatProperties copiedProperties)
	{
		ShapeProperties newShapeProperties = (ShapeProperties) super.copyFormat(copiedProperties);

		int length = BOOLEAN_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_BooleanProperty(BOOLEAN_KEYS[i]))
			{
				newShapeProperties.setOwnBooleanProperty(BOOLEAN_KEYS[i], this.getOwnBooleanProperty(BOOLEAN_KEYS[i]));
			}
		}

		length = INT_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_IntProperty(INT_KEYS[i]))
			{
				newShapeProperties.setOwnIntProperty(INT_KEYS[i], this.getOwnIntProperty(INT_KEYS[i]));
			}
		}

		length = DOUBLE_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_DoubleProperty(DOUBLE_KEYS[i]))
			{
				newShapeProperties.setOwnDoubleProperty(DOUBLE_KEYS[i], this.getOwnDoubleProperty(DOUBLE_KEYS[i]));
			}
		}

		length = LONG_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_LongProperty(LONG_KEYS[i]))
			{
				newShapeProperties.setOwnLongProperty(LONG_KEYS[i], this.getOwnLongProperty(LONG_KEYS[i]));
			}
		}

		length = OBJECT_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_ObjectProperty(OBJECT_KEYS[i]))
			{
				Object object = this.getOwnObjectProperty(OBJECT_KEYS[i]);
				// For object keys that ShapeTypeChecks.isArrowType accepts, the value is cast to
				// FormatProperties and copied, so the copy never shares a mutable format with this
				// shape.
				if (com.tf.drawing.util.ShapeTypeChecks.isArrowType(OBJECT_KEYS[i]))
				{
					newShapeProperties.setOwnObjectProperty(OBJECT_KEYS[i],
							((com.tf.drawing.FormatProperties) object).copyFormat());
				}
				else
				{
					// Other object values are cloned when they implement DeepCloneable; anything
					// else, such as arrays or Insets, is shared by reference between the original
					// and the copy.
					if (object instanceof DeepCloneable)
					{
						newShapeProperties
								.setOwnObjectProperty(OBJECT_KEYS[i], ((DeepCloneable) object).clone());
					}
					else
					{
						newShapeProperties.setOwnObjectProperty(OBJECT_KEYS[i], object);
					}
				}
			}
		}

		return newShapeProperties;
	}

	/**
	 * Two shapes are equal only when they are the same instance, so shapes with identical
	 * properties still compare unequal; hashCode stays consistent with this because one instance
	 * always has one shape ID.
	 */
	@Override
	public boolean equals(Object object)
	{
		return this == object;
	}

	protected void fireModelChange(ModelChangeEvent pe)
	{
		changeSupport.fireChange(pe);
	}

	@Override
	public int getAdjustValue(int index)
	{
		return getIntProperty(com.tf.drawing.Shape.ADJUST_KEYS[index]);
	}

	public com.tf.drawing.AttachedRule getAttachedRule()
	{
		return (com.tf.drawing.AttachedRule) this.getObjectProperty(com.tf.drawing.Shape.ATTACHED_RULE);
	}

	@Override
	public com.tf.drawing.BlipFormat getBlipFormat()
	{
		return (BlipFormat) this.getObjectProperty(BLIP_FORMAT);
	}

	/**
	 * Keys are matched by mask alone, tested in order, and anything unmatched yields false.
	 * LOCK_ASPECT_RATIO and ARROW_OK have empty branches, so they also yield false; the other
	 * listed flags, for example FILL_OK or HAS_TEXT, default to true.
	 */
	@Override
	public boolean getBooleanDefaultValue(com.tf.drawing.PropertyKey key)
	{
		boolean value = false;
		if (key.mask == LOCK_ASPECT_RATIO.mask)
		{
		}
		else if (key.mask == ROTATE_OK.mask)
		{
			value = true;
		}
		else if (key.mask == ARROW_OK.mask)
		{
		}
		else if (key.mask == FILL_OK.mask)
		{
			value = true;
		}
		else if (key.mask == STROKE_OK.mask)
		{
			value = true;
		}
		else if (key.mask == SHADOW_OK.mask)
		{
			value = true;
		}
		else if (key.mask == USER_DRAWN.mask)
		{
			value = true;
		}
		else if (key.mask == HAS_TEXT.mask)
		{
			value = true;
		}
		else if (key.mask == PRESERVE_ASPECT.mask)
		{
			value = true;
		}
		else if (key.mask == PRESERVE_LINES.mask)
		{
			value = true;
		}
		return value;
	}

	@Override
	public int getIntDefaultValue(com.tf.drawing.PropertyKey key)
	{
		int value = 0;
		// Only SHAPE_TYPE and CONNECT_TYPE have a default of 1; every other int key, adjust values
		// included, defaults to 0.
		if (key.mask == SHAPE_TYPE.mask)
		{
			value = 1;
		}
		else if (key.mask == CONNECT_TYPE.mask)
		{
			value = 1;
		}
		return value;
	}

	/**
	 * Returns shared constants rather than fresh objects, so callers that get a default must not
	 * modify it. Keys not listed here default to null.
	 */
	@Override
	public java.lang.Object getObjectDefaultValue(com.tf.drawing.PropertyKey key)
	{
		Object value = null;
		if (key.mask == CONNECT_ANGLES.mask)
		{
			value = com.tf.drawing.DefaultValues.DEFAULT_CONNECT_ANGLES;
		}
		else if (key.mask == WRAP_DISTANCE.mask)
		{
			value = defaultInset;
		}
		else if (key.mask == CONNECT_LOCATION.mask)
		{
			value = com.tf.drawing.DefaultValues.DEFAULT_CONNECT_LOCATION;
		}
		else if (key.mask == COORDINATE_SPACE.mask)
		{
			value = PathTransformer.DEFAULT;
		}
		else if (key.mask == TEXTBOX_RECT.mask)
		{
			value = TextBoxRegion.DEFAULT;
		}
		else if (key.mask == FILL_FORMAT.mask)
		{
			value = defaultFillFormat;
		}
		else if (key.mask == LINE_FORMAT.mask)
		{
			value = defaultLineFormat;
		}
		else if (key.mask == EFFECT_LIST.mask)
		{
			value = defaultEffectList;
		}
		else if (key.mask == BLIP_FORMAT.mask)
		{
			value = defaultBlipFormat;
		}
		else if (key.mask == TEXT_FORMAT.mask)
		{
			value = defaultTextFormat;
		}
		else if (key.mask == GEO_TEXT_FORMAT.mask)
		{
			value = defaultGeoTextFormat;
		}
		else if (key.mask == EXTRA_FORMAT.mask)
		{
			value = defaultExtraFormat;
		}
		else if (key.mask == POSITION_FORMAT.mask)
		{
			value = defaultPositionFormat;
		}
		return value;
	}

	@Override
	public IClientBounds getBounds()
	{
		return (IClientBounds) this.getObjectProperty(BOUNDS);
	}

	@Override
	public IClientData getClientData()
	{
		return (IClientData) this.getObjectProperty(CLIENT_DATA);
	}

	@Override
	public IClientTextbox getClientTextbox()
	{
		return (IClientTextbox) this.getObjectProperty(CLIENT_TEXTBOX);
	}

	public int[] getConnectAngles()
	{
		return (int[]) this.getObjectProperty(com.tf.drawing.Shape.CONNECT_ANGLES);
	}

	public CoordinatePair[] getConnectLocation()
	{
		return (CoordinatePair[]) this
				.getObjectProperty(com.tf.drawing.Shape.CONNECT_LOCATION);
	}

	public int getConnectType()
	{
		return this.getIntProperty(com.tf.drawing.Shape.CONNECT_TYPE);
	}

	@Override
	public com.tf.drawing.DrawingContainer getContainer()
	{
		return parent;
	}

	@Override
	public PathTransformer getCoordinateSpace()
	{
		return (PathTransformer) this.getObjectProperty(COORDINATE_SPACE);
	}

	@Deprecated
	public com.tf.drawing.EffectList getEffectList()
	{
		return (com.tf.drawing.EffectList) this.getObjectProperty(com.tf.drawing.Shape.EFFECT_LIST);
	}

	@Override
	public com.tf.drawing.ExtraFormat getExtraFormat()
	{
		return (ExtraFormat) this.getObjectProperty(EXTRA_FORMAT);
	}

	public boolean getFHdr()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.F_HDR);
	}

	@Override
	public FillFormat getFillFormat()
	{
		return (FillFormat) this.getObjectProperty(com.tf.drawing.Shape.FILL_FORMAT);
	}

	@Override
	public GeoTextFormat getGeoTextFormat()
	{
		return (GeoTextFormat) this.getObjectProperty(com.tf.drawing.Shape.GEO_TEXT_FORMAT);
	}

	@Override
	public com.tf.drawing.GlowFormat getGlowFormat()
	{
		return this.getEffectList().getGlow();
	}

	public long getIdKey()
	{
		return this.getLongProperty(com.tf.drawing.Shape.ID_KEY);
	}

	@Override
	public com.tf.drawing.InnerShadowFormat getInnerShadowFormat()
	{
		return this.getEffectList().getInnerShadow();
	}

	/**
	 * Gathers only the keys this shape defines itself, across all five families; default values
	 * contribute nothing. A new HashSet is built on each call, so changing it does not affect this
	 * shape.
	 */
	@Override
	public java.util.Set getKeySet()
	{
		java.util.Set keySet = new java.util.HashSet();

		int length = BOOLEAN_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_BooleanProperty(BOOLEAN_KEYS[i]))
			{
				keySet.add(BOOLEAN_KEYS[i]);
			}
		}

		length = INT_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_IntProperty(INT_KEYS[i]))
			{
				keySet.add(INT_KEYS[i]);
			}
		}

		length = DOUBLE_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_DoubleProperty(DOUBLE_KEYS[i]))
			{
				keySet.add(DOUBLE_KEYS[i]);
			}
		}

		length = LONG_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_LongProperty(LONG_KEYS[i]))
			{
				keySet.add(LONG_KEYS[i]);
			}
		}

		length = OBJECT_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (this.isDefined_ObjectProperty(OBJECT_KEYS[i]))
			{
				keySet.add(OBJECT_KEYS[i]);
			}
		}

		return keySet;
	}

	@Override
	public LineFormat getLineFormat()
	{
		return (LineFormat) this.getObjectProperty(com.tf.drawing.Shape.LINE_FORMAT);
	}

	public String getName()
	{
		return SHAPE_PROPERTY;
	}

	@Override
	public com.tf.drawing.OuterShadowFormat getOuterShadowFormat()
	{
		return this.getEffectList().getOuterShadow();
	}

	/**
	 * Reads intProps with index itself as the slot, not ADJUST_KEYS[index].index, and does not
	 * check the defined bit, so it returns whatever the slot holds even after the value was
	 * removed.
	 */
	public int getOwnAdjustValue(int index)
	{
		return this.intProps[index];
	}

	@Override
	public com.tf.drawing.PositionFormat getPositionFormat()
	{
		return (com.tf.drawing.PositionFormat) this.getObjectProperty(com.tf.drawing.Shape.POSITION_FORMAT);

	}

	public com.tf.common.util.algo.SparseArray getPreservedProperties()
	{
		return (com.tf.common.util.algo.SparseArray) this.getObjectProperty(PRESERVED_PROPERTIES);
	}

	@Override
	public com.tf.drawing.ReflectionFormat getReflectionFormat()
	{
		return this.getEffectList().getReflection();
	}

	@Override
	public double getRotation()
	{
		return this.getDoubleProperty(com.tf.drawing.Shape.ROTATION);
	}

	public Scene3DFormat getScene3DFormat()
	{
		return (Scene3DFormat) this.getObjectProperty(com.tf.drawing.Shape.SCENE3D_FORMAT);
	}

	public Scene3DProperties getScene3d()
	{
		return (Scene3DProperties) this.getObjectProperty(SCENE3D);
	}

	public Shape3DFormat getShape3DFormat()
	{
		return (Shape3DFormat) this.getObjectProperty(SHAPE3D_FORMAT);
	}

	@Override
	public long getShapeID()
	{
		return this.getLongProperty(com.tf.drawing.Shape.SHAPE_ID);
	}

	@Override
	public int getShapeType()
	{
		return this.getIntProperty(com.tf.drawing.Shape.SHAPE_TYPE);
	}

	@Override
	public com.tf.drawing.SoftEdgesFormat getSoftEdgesFormat()
	{
		return this.getEffectList().getSoftEdges();
	}

	public Shape3DProperties getSp3d()
	{
		return (Shape3DProperties) this.getObjectProperty(SP3D);
	}

	public long getSpIdKey()
	{
		return this.getLongProperty(com.tf.drawing.Shape.SP_ID_KEY);
	}

	@Override
	public TextFormat getTextFormat()
	{
		return (TextFormat) this.getObjectProperty(com.tf.drawing.Shape.TEXT_FORMAT);
	}

	@Override
	public TextBoxRegion getTextboxRect()
	{
		return (TextBoxRegion) this.getObjectProperty(TEXTBOX_RECT);
	}

	@Override
	public java.awt.Insets getWrapDistance()
	{
		return (java.awt.Insets) this.getObjectProperty(com.tf.drawing.Shape.WRAP_DISTANCE);
	}

	@Override
	public java.awt.Point[] getWrapPolygonVertices()
	{
		return (java.awt.Point[]) this
				.getObjectProperty(com.tf.drawing.Shape.WRAP_POLYGON_VERTICES);
	}

	@Override
	public int getZKey()
	{
		return this.getIntProperty(com.tf.drawing.Shape.Z_KEY);
	}

	@Override
	public int hashCode()
	{
		// The hash comes from the boxed shape ID; Long.hashCode folds the high word into the low
		// one, so ID 5 hashes to 5 and ID 0x1_0000_0001 hashes to 0. Changing the shape ID changes
		// the hash, which matters while the shape is a key in a hash-based collection.
		long l = this.getShapeID();
		Long longObj = new Long(l);
		return longObj.hashCode();
	}

	public boolean isAdjustable()
	{
		return true;
	}

	@Override
	public boolean isArrowOK()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.ARROW_OK);
	}

	@Override
	public boolean isBehindDocument()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.BEHIND_DOCUMENT);
	}

	/**
	 * 해당 도형이 그룹 도형에 속해 있는지의 여부를 반환한다.
	 * 
	 * @return 그룹 도형 자식 여부
	 */
	@Override
	public boolean isChild()
	{

		return this.getContainer() instanceof com.tf.drawing.GroupShape;

	}

	/**
	 * Tests the int mask with the adjust key's mask, the same bit that setOwnAdjustValue sets.
	 */
	public boolean isDefined_AdjustValue(int index)
	{
		return (this.shape_int_StateMask & com.tf.drawing.Shape.ADJUST_KEYS[index].mask) != 0;
	}

	@Override
	public boolean isDefined_BooleanProperty(com.tf.drawing.PropertyKey key)
	{
		return (this.shape_boolean_StateMask & key.mask) != 0;
	}

	@Override
	public boolean isDefined_DoubleProperty(com.tf.drawing.PropertyKey key)
	{
		return (this.shape_double_StateMask & key.mask) != 0;
	}

	@Override
	public boolean isDefined_IntProperty(com.tf.drawing.PropertyKey key)
	{
		return (this.shape_int_StateMask & key.mask) != 0;
	}

	@Override
	public boolean isDefined_LongProperty(com.tf.drawing.PropertyKey key)
	{
		return (this.shape_long_StateMask & key.mask) != 0;
	}

	@Override
	public boolean isDefined_ObjectProperty(com.tf.drawing.PropertyKey key)
	{
		return (this.shape_object_StateMask & key.mask) != 0;
	}

	public boolean isDiagram()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.DIAGRAM);
	}

	@Override
	public boolean isFillOK()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.FILL_OK);
	}

	@Override
	public boolean isFlipH()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.FLIP_H);
	}

	@Override
	public boolean isFlipV()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.FLIP_V);
	}

	@Override
	public boolean isHidden()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.HIDDEN);
	}

	@Override
	public boolean isInkType()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.INK_TYPE);
	}

	public boolean isLockAgainstGrouping()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.LOCK_AGAINST_GROUPING);
	}

	public boolean isLockAspectRatio()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.LOCK_ASPECT_RATIO);
	}

	@Override
	public boolean isRotateOK()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.ROTATE_OK);
	}

	@Override
	public boolean isSelected()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.SELECTED);
	}

	@Override
	public boolean isShadowOK()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.SHADOW_OK);
	}

	@Override
	public boolean isStrokeOK()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.STROKE_OK);
	}

	@Override
	public boolean isUserDrawn()
	{
		return this.getBooleanProperty(com.tf.drawing.Shape.USER_DRAWN);
	}

	/**
	 * Applies each map entry through putProperty, whose keys must be PropertyKey objects or the
	 * cast throws ClassCastException. Only entries that report a change add their previous own
	 * value to oldProperties, and listeners get one combined event instead of one per key.
	 */
	public void putAll(Map t)
	{
		Shape shape = this;
		HashMap oldProperties = new HashMap();
		for (Iterator iter = t.keySet().iterator(); iter.hasNext();)
		{
			PropertyKey key = (PropertyKey) iter.next();
			ModelChangeEvent pe;
			// putProperty returns null when the value equals the current own value, so unchanged
			// entries are neither recorded nor announced.
			if ((pe = putProperty(key, t.get(key))) != null)
			{
				oldProperties.put(key, pe.getOldValue());
			}
		}

		// If no entry changed, no event is fired at all.
		if (!oldProperties.isEmpty())
		{
			ModelChangeEvent pe = new ModelChangeEvent(shape, oldProperties);
			changeSupport.fireChange(pe);
		}
	}

	/**
	 * Merges another property set into this one and records what it overwrote in a scratch
	 * instance of the same runtime class, then announces the whole merge as one event.
	 */
	@Override
	public void putAllFrom(FormatProperties properties)
	{
		// collects the replaced values for the change event
		FormatProperties oldProperties;
		try
		{
			// Reflection needs an accessible no-argument constructor on the runtime class; if
			// creation fails, the error is logged and the merge is skipped completely, leaving
			// this shape unchanged.
			oldProperties = (FormatProperties) this.getClass().newInstance();
		}
		catch (Exception e)
		{
			CategoryLog.error(LogCategory.DRAWING, e.getMessage(), e);
			return;
		}
		// The returned recorder is the same object passed in, now holding the previous values of
		// the keys that changed.
		FormatProperties replaced = putAllProperty(oldProperties, properties);
		if (!replaced.isEmpty())
		{
			ModelChangeEvent pe = new ModelChangeEvent(this, replaced);
			changeSupport.fireChange(pe);
		}
	}

	/**
	 * Parameter key is the recorder and value is the source; both must be ShapeProperties or the
	 * casts fail. For each key the source defines: if this shape also defines it with a different
	 * value, the old value goes into the recorder and the source value replaces it; if this shape
	 * did not define it, the key is left undefined in the recorder and the source value is stored.
	 * For example, with FLIP_H true here and false in the source, the recorder gets FLIP_H true
	 * and this shape ends with false.
	 */
	protected com.tf.drawing.FormatProperties putAllProperty(FormatProperties key, FormatProperties value)
	{
		ShapeProperties properties = (ShapeProperties) key;
		ShapeProperties source = (ShapeProperties) value;

		int length = BOOLEAN_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (source.isDefined_BooleanProperty(BOOLEAN_KEYS[i]))
			{
				if (this.isDefined_BooleanProperty(BOOLEAN_KEYS[i]))
				{
					// Equal values are skipped, so a key both sides define identically is neither
					// recorded nor rewritten.
					if (this.getOwnBooleanProperty(BOOLEAN_KEYS[i]) != source
							.getOwnBooleanProperty(BOOLEAN_KEYS[i]))
					{
						properties.setOwnBooleanProperty(BOOLEAN_KEYS[i], this.getOwnBooleanProperty(BOOLEAN_KEYS[i]));
						this.setOwnBooleanProperty(BOOLEAN_KEYS[i], source.getOwnBooleanProperty(BOOLEAN_KEYS[i]));
					}
				}
				else
				{
					// Marks the key as not previously defined in the recorder instead of storing a
					// value.
					properties.removeOwnBooleanProperty(BOOLEAN_KEYS[i]);
					this.setOwnBooleanProperty(BOOLEAN_KEYS[i], source.getOwnBooleanProperty(BOOLEAN_KEYS[i]));
				}
			}
		}

		length = INT_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (source.isDefined_IntProperty(INT_KEYS[i]))
			{
				if (this.isDefined_IntProperty(INT_KEYS[i]))
				{
					if (this.getOwnIntProperty(INT_KEYS[i]) != source.getOwnIntProperty(INT_KEYS[i]))
					{
						properties.setOwnIntProperty(INT_KEYS[i], this.getOwnIntProperty(INT_KEYS[i]));
						this.setOwnIntProperty(INT_KEYS[i], source.getOwnIntProperty(INT_KEYS[i]));
					}
				}
				else
				{
					properties.removeOwnIntProperty(INT_KEYS[i]);
					this.setOwnIntProperty(INT_KEYS[i], source.getOwnIntProperty(INT_KEYS[i]));
				}
			}
		}

		length = LONG_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (source.isDefined_LongProperty(LONG_KEYS[i]))
			{
				if (this.isDefined_LongProperty(LONG_KEYS[i]))
				{
					if (this.getOwnLongProperty(LONG_KEYS[i]) != source.getOwnLongProperty(LONG_KEYS[i]))
					{
						properties.setOwnLongProperty(LONG_KEYS[i], this.getOwnLongProperty(LONG_KEYS[i]));
						this.setOwnLongProperty(LONG_KEYS[i], source.getOwnLongProperty(LONG_KEYS[i]));
					}
				}
				else
				{
					properties.removeOwnLongProperty(LONG_KEYS[i]);
					this.setOwnLongProperty(LONG_KEYS[i], source.getOwnLongProperty(LONG_KEYS[i]));
				}
			}
		}

		length = DOUBLE_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			if (source.isDefined_DoubleProperty(DOUBLE_KEYS[i]))
			{
				if (this.isDefined_DoubleProperty(DOUBLE_KEYS[i]))
				{
					if (this.getOwnDoubleProperty(DOUBLE_KEYS[i]) != source.getOwnDoubleProperty(DOUBLE_KEYS[i]))
					{
						properties.setOwnDoubleProperty(DOUBLE_KEYS[i], this.getOwnDoubleProperty(DOUBLE_KEYS[i]));
						this.setOwnDoubleProperty(DOUBLE_KEYS[i], source.getOwnDoubleProperty(DOUBLE_KEYS[i]));
					}
				}
				else
				{
					properties.removeOwnDoubleProperty(DOUBLE_KEYS[i]);
					this.setOwnDoubleProperty(DOUBLE_KEYS[i], source.getOwnDoubleProperty(DOUBLE_KEYS[i]));
				}
			}
		}

		length = OBJECT_KEYS.length;
		for (int i = 0; i < length; i++)
		{
			// Unlike the primitive families, which write silently through setOwn*, object values
			// go through setObjectProperty, which fires its own per-key events and, for keys that
			// isArrowType accepts, merges through updateFormatProperty.
			if (source.isDefined_ObjectProperty(OBJECT_KEYS[i]))
			{
				if (this.isDefined_ObjectProperty(OBJECT_KEYS[i]))
				{
					// A defined object key always holds a non-null value, as setOwnObjectProperty
					// clears the bit on null, so calling equals on the own value cannot throw
					// here.
					if (!this.getOwnObjectProperty(OBJECT_KEYS[i]).equals(
							source.getOwnObjectProperty(OBJECT_KEYS[i])))
					{
						Object oldObject = this.getOwnObjectProperty(OBJECT_KEYS[i]);
						// A FormatProperties value is recorded as a copy, so later in-place edits
						// of this shape's format cannot change what the recorder holds.
						properties.setOwnObjectProperty(OBJECT_KEYS[i], oldObject instanceof FormatProperties
								? ((FormatProperties) oldObject).copyFormat() : oldObject);
						Object object = source.getOwnObjectProperty(OBJECT_KEYS[i]);
						// The incoming value is copied or cloned when it can be, so this shape
						// does not end up sharing a mutable format with the source.
						if (object instanceof FormatProperties)
						{
							this.setObjectProperty(OBJECT_KEYS[i], ((FormatProperties) object).copyFormat());
						}
						else if (object instanceof DeepCloneable)
						{
							this.setObjectProperty(OBJECT_KEYS[i], (((DeepCloneable) object).clone()));
						}
						else
						{
							this.setObjectProperty(OBJECT_KEYS[i], object);
						}
					}
				}
				else
				{
					// Clears the key in the recorder so that the recorder shows it was undefined
					// before the merge.
					properties.removeOwnObjectProperty(OBJECT_KEYS[i]);
					Object object = source.getOwnObjectProperty(OBJECT_KEYS[i]);
					if (object instanceof FormatProperties)
					{
						this.setObjectProperty(OBJECT_KEYS[i], ((FormatProperties) object).copyFormat());
					}
					else if (object instanceof DeepCloneable)
					{
						this.setObjectProperty(OBJECT_KEYS[i], (((DeepCloneable) object).clone()));
					}
					else
					{
						this.setObjectProperty(OBJECT_KEYS[i], object);
					}
				}
			}
		}



		return properties;
	}

	/**
	 * Dispatches on the key's type code: 0 object, 1 boolean, 2 int, 3 long, 4 double. A
	 * non-object value must be the matching wrapper; a null there throws NullPointerException on
	 * unboxing, and any other type code throws IllegalStateException. No event is fired.
	 */
	public void putOwnValue(com.tf.drawing.PropertyKey key, Object value)
	{
		switch (key.type)
		{
			case 0:
				this.setOwnObjectProperty(key, value);
				break;
			case 1:
				this.setOwnBooleanProperty(key, ((Boolean) value).booleanValue());
				break;
			case 2:
				this.setOwnIntProperty(key, ((Integer) value).intValue());
				break;
			case 3:
				this.setOwnLongProperty(key, ((Long) value).longValue());
				break;
			case 4:
				this.setOwnDoubleProperty(key, ((Double) value).doubleValue());
				break;
			default:
				throw new IllegalStateException("Wrong Key. Please check again.");
		}
	}

	/**
	 * Sets one value and returns the change event without firing it, leaving firing to the caller
	 * such as putAll. For keys that isArrowType accepts, a non-null, non-empty format is merged
	 * through updateFormatProperty, whose result may be null when the format is rejected.
	 */
	protected ModelChangeEvent putProperty(com.tf.drawing.PropertyKey key, Object value)
	{
		Shape shape = this;
		if (ShapeTypeChecks.isArrowType(key))
		{
			FormatProperties format = ((com.tf.drawing.FormatProperties) value);
			if (format != null && !format.isEmpty())
			{
				return updateFormatProperty(key, format);
			}
		}

		// 以前の値を得る
		Object oldValue = getOwnValue(key);

		// 新しい値を設定
		// データがnullの場合はremove
		if (value == null)
		{
			// A null value removes the key; an event is still returned with the previous own
			// value, which may itself be null.
			remove(key);
		}
		else if (value.equals(oldValue))
		{
			// Returning null signals "no change" to putAll, which then leaves the key out of its
			// combined event.
			return null;
		}
		else
		{
			this.put(key, value);
		}

		// The event carries the previous own value, not any default.
		return new ModelChangeEvent(shape, key, oldValue);
	}

	public void removeAdjustValue(int index)
	{
		this.removeIntProperty(com.tf.drawing.Shape.ADJUST_KEYS[index]);
	}

	@Override
	public void removeAllModelListener()
	{
		changeSupport.removeAllListeners();
	}

	/**
	 * Boolean 값을 삭제한다. 
	 * 
	 * @param key 삭제 대상 property key 
	 */
	@Override
	public void removeBooleanProperty(com.tf.drawing.PropertyKey key)
	{
		// Only a defined key is removed and announced. Clearing the bit undefines the key but
		// leaves the old value in booleanProps, which is harmless because the bit is what marks a
		// key as defined.
		if (this.isDefined_BooleanProperty(key))
		{
			Boolean oldValue = getOwnBooleanProperty(key);
			this.shape_boolean_StateMask &= ~key.mask;
			changeSupport.fireChange(new ModelChangeEvent(this, key, oldValue));
		}
	}

	/**
	 * Double 값을 삭제한다. 
	 * 
	 * @param key 삭제 대상 property key 
	 */
	@Override
	public void removeDoubleProperty(com.tf.drawing.PropertyKey key)
	{
		if (this.isDefined_DoubleProperty(key))
		{
			Double oldValue = getOwnDoubleProperty(key);
			this.shape_double_StateMask &= ~key.mask;
			changeSupport.fireChange(new ModelChangeEvent(this, key, oldValue));
		}
	}

	/**
	 * Int 값을 삭제한다. 
	 * 
	 * @param key 삭제 대상 property key 
	 */
	@Override
	public void removeIntProperty(com.tf.drawing.PropertyKey key)
	{
		if (this.isDefined_IntProperty(key))
		{
			Integer oldValue = getOwnIntProperty(key);
			this.shape_int_StateMask &= ~key.mask;
			changeSupport.fireChange(new ModelChangeEvent(this, key, oldValue));
		}
	}

	/**
	 * Long 값을 삭제한다. 
	 * 
	 * @param key 삭제 대상 property key 
	 */
	@Override
	public void removeLongProperty(com.tf.drawing.PropertyKey key)
	{
		if (this.isDefined_LongProperty(key))
		{
			Long oldValue = getOwnLongProperty(key);
			this.shape_long_StateMask &= ~key.mask;
			changeSupport.fireChange(new ModelChangeEvent(this, key, oldValue));
		}
	}

	public void removeModelListener(ModelListener l)
	{
		changeSupport.removeListener(l);
	}

	@Override
	public void removeModelListener(PropertyKey key, ModelListener l)
	{
		changeSupport.removeListener(key, l);
	}

	@Override
	public void removeObjectProperty(com.tf.drawing.PropertyKey key)
	{
		// Storing null clears both the slot and the defined bit, and the event carries the removed
		// value.
		if (this.isDefined_ObjectProperty(key))
		{
			Object oldValue = getOwnObjectProperty(key);
			setOwnObjectProperty(key, null);
			changeSupport.fireChange(new ModelChangeEvent(this, key, oldValue));
		}
	}

	/**
	 * Silent counterpart of removeAdjustValue: it clears the bit only and fires nothing.
	 */
	public void removeOwnAdjustValue(int index)
	{
		this.shape_int_StateMask &= ~com.tf.drawing.Shape.ADJUST_KEYS[index].mask;
	}

	public void removeOwnBooleanProperty(com.tf.drawing.PropertyKey key)
	{
		this.shape_boolean_StateMask &= ~key.mask;
	}

	public void removeOwnDoubleProperty(com.tf.drawing.PropertyKey key)
	{
		this.shape_double_StateMask &= ~key.mask;
	}

	public void removeOwnIntProperty(com.tf.drawing.PropertyKey key)
	{
		this.shape_int_StateMask &= ~key.mask;
	}

	public void removeOwnLongProperty(com.tf.drawing.PropertyKey key)
	{
		this.shape_long_StateMask &= ~key.mask;
	}

	/**
	 * Object 값을 삭제한다. 
	 * 
	 * @param key 삭제 대상 property key 
	 */
	public void removeOwnObjectProperty(com.tf.drawing.PropertyKey key)
	{
		// Storing null also clears the object mask bit in setOwnObjectProperty.
		setOwnObjectProperty(key, null);
	}

	/**
	 * Uses the same type codes as putOwnValue and, like it, fires no event.
	 */
	public void removeOwnValue(com.tf.drawing.PropertyKey key)
	{
		switch (key.type)
		{
			case 0:
				this.removeOwnObjectProperty(key);
				break;
			case 1:
				this.removeOwnBooleanProperty(key);
				break;
			case 2:
				this.removeOwnIntProperty(key);
				break;
			case 3:
				this.removeOwnLongProperty(key);
				break;
			case 4:
				this.removeOwnDoubleProperty(key);
				break;
			default:
				throw new IllegalStateException("Wrong Key. Please check again.");
		}
	}

	@Override
	public void setAdjustValue(int index, int newValue)
	{
		// Goes through setIntProperty, so setting the value it already holds fires nothing.
		setIntProperty(com.tf.drawing.Shape.ADJUST_KEYS[index], newValue);
	}

	public void setArrowOK(boolean arrowOK)
	{
		setBooleanProperty(ARROW_OK, arrowOK);
	}

	public void setAttachedRule(com.tf.drawing.AttachedRule attachedRule)
	{
		this.setObjectProperty(com.tf.drawing.Shape.ATTACHED_RULE, attachedRule);
	}

	@Override
	public void setBehindDocument(boolean behindDoc)
	{
		setBooleanProperty(com.tf.drawing.Shape.BEHIND_DOCUMENT, behindDoc);
	}

	@Override
	public void setBlipFormat(BlipFormat pictureFormat)
	{
		setObjectProperty(BLIP_FORMAT, pictureFormat);
	}

	@Override
	public void setBooleanProperty(com.tf.drawing.PropertyKey key, boolean newValue)
	{
		// 기존 값과 동일한 값을 설정하면 어떤 처리도 되지 않도록 한다.
		Boolean oldValue = null;
		// An undefined key always counts as a change: the value is stored and an event with old
		// value null is fired, even when the new value equals the default.
		if (this.isDefined_BooleanProperty(key))
		{
			if (getOwnBooleanProperty(key) == newValue)
			{
				return;
			}
			else
			{
				oldValue = getOwnBooleanProperty(key);
				setOwnBooleanProperty(key, newValue);
			}
		}
		else
		{
			setOwnBooleanProperty(key, newValue);
		}

		// Listeners get the previous own value, or null if the key was not defined before.
		ModelChangeEvent pce = new ModelChangeEvent(this, key, oldValue);
		changeSupport.fireChange(pce);
	}

	@Override
	public void setBounds(IClientBounds bounds)
	{
		setObjectProperty(BOUNDS, bounds);
	}

	@Override
	public void setClientData(IClientData clientData)
	{
		setObjectProperty(CLIENT_DATA, clientData);
	}

	@Override
	public void setClientTextbox(IClientTextbox clientTextBox)
	{
		setObjectProperty(CLIENT_TEXTBOX, clientTextBox);
	}

	public void setConnectAngles(int[] values)
	{
		this.setObjectProperty(com.tf.drawing.Shape.CONNECT_ANGLES, values);
	}

	public void setConnectLocation(CoordinatePair[] coordinates)
	{
		this.setObjectProperty(com.tf.drawing.Shape.CONNECT_LOCATION, coordinates);
	}

	public void setConnectType(int connectType)
	{
		this.setIntProperty(com.tf.drawing.Shape.CONNECT_TYPE, connectType);
	}

	@Override
	public void setContainer(DrawingContainer container)
	{
		// Only stores the reference; the container is not told about this shape and no event is
		// fired.
		parent = container;
	}

	@Override
	public void setCoordinateSpace(PathTransformer transformer)
	{
		this.setObjectProperty(COORDINATE_SPACE, transformer);
	}

	public void setDiagram(boolean diagram)
	{
		setBooleanProperty(com.tf.drawing.Shape.DIAGRAM, diagram);
	}

	@Override
	public void setDoubleProperty(com.tf.drawing.PropertyKey key, double newValue)
	{
		// 기존 값과 동일한 값을 설정하면 어떤 처리도 되지 않도록 한다.
		Double oldValue = null;
		if (isDefined_DoubleProperty(key))
		{
			if (getOwnDoubleProperty(key) == newValue)
			{
				return;
			}
			else
			{
				oldValue = getOwnDoubleProperty(key);
				setOwnDoubleProperty(key, newValue);
			}
		}
		else
		{
			setOwnDoubleProperty(key, newValue);
		}

		ModelChangeEvent pce = new ModelChangeEvent(this, key, oldValue);
		changeSupport.fireChange(pce);
	}

	@Override
	@Deprecated
	public void setEffectList(com.tf.drawing.EffectList eList)
	{
		// Null removes the own effect list and fires a removal event only if one was defined.
		if (eList == null)
		{
			removeObjectProperty(EFFECT_LIST);
			return;
		}
		// A non-null list is merged into the existing own list key by key, or replaces it when
		// there is none or it is constant; the caller's list object is never stored itself.
		ModelChangeEvent pe = updateFormatProperty(EFFECT_LIST, eList);
		if (pe != null)
		{
			changeSupport.fireChange(pe);
		}
	}

	@Override
	public void setExtraFormat(ExtraFormat extraFormat)
	{
		this.setObjectProperty(EXTRA_FORMAT, extraFormat);
	}

	@Override
	public void setFHdr(boolean header)
	{
		setBooleanProperty(F_HDR, header);
	}

	@Override
	public void setFillFormat(FillFormat fillFormat)
	{
		setObjectProperty(FILL_FORMAT, fillFormat);
	}

	public void setFillOK(boolean fillOK)
	{
		setBooleanProperty(FILL_OK, fillOK);
	}

	@Override
	public void setFlipH(boolean flip)
	{
		setBooleanProperty(FLIP_H, flip);
	}

	@Override
	public void setFlipV(boolean flip)
	{
		setBooleanProperty(FLIP_V, flip);
	}

	@Override
	public void setGeoTextFormat(GeoTextFormat glow)
	{
		this.setObjectProperty(GEO_TEXT_FORMAT, glow);
	}

	@Override
	public void setGlowFormat(com.tf.drawing.GlowFormat glow)
	{
		// Glowはほかのshadow属性などと一緒に EffectList という property に置く
		com.tf.drawing.EffectList oldList = (com.tf.drawing.EffectList) this.getEffectList().copyFormat();
		// getOwnEffectList may return the very object that getEffectList supplied above, so the
		// copy taken before the edit is the only record of the old state; comparing with the live
		// list would always find no change.
		com.tf.drawing.EffectList eList = this.getOwnEffectList();
		if (glow == null)
		{
			eList.remove(EffectList.GLOW);
		}
		else
		{
			eList.put(glow);
		}
		// The event is fired only if the effective list now differs from the snapshot, so removing
		// a glow that was never set notifies no one.
		fireEffectListChange(oldList);
	}

	@Override
	public void setHidden(boolean hidden)
	{
		setBooleanProperty(HIDDEN, hidden);
	}

	@Override
	public void setIdKey(long idKey)
	{
		setLongProperty(com.tf.drawing.Shape.ID_KEY, idKey);
	}

	@Override
	public void setInkType(boolean ink)
	{
		setBooleanProperty(com.tf.drawing.Shape.INK_TYPE, ink);
	}

	@Override
	public void setInnerShadowFormat(com.tf.drawing.InnerShadowFormat shadow)
	{
		// Shadowはほかのshadow属性などと一緒に EffectList という property に置く
		com.tf.drawing.EffectList oldList = (com.tf.drawing.EffectList) this.getEffectList().copyFormat();
		// As with the glow, the inner shadow is stored in this shape's own mutable effect list and
		// compared with the pre-edit snapshot afterwards.
		com.tf.drawing.EffectList eList = this.getOwnEffectList();
		if (shadow == null)
		{
			eList.remove(EffectList.INNER_SHADOW);
		}
		else
		{
			eList.put(shadow);
		}
		fireEffectListChange(oldList);
	}

	@Override
	public void setIntProperty(com.tf.drawing.PropertyKey key, int newValue)
	{
		// 기존 값과 동일한 값을 설정하면 어떤 처리도 되지 않도록 한다.
		Integer oldValue = null;
		// Same logic as setBooleanProperty: equal own values return early, and a first definition
		// fires with old value null.
		if (isDefined_IntProperty(key))
		{
			if (getOwnIntProperty(key) == newValue)
			{
				return;
			}
			else
			{
				oldValue = getOwnIntProperty(key);
				setOwnIntProperty(key, newValue);
			}
		}
		else
		{
			setOwnIntProperty(key, newValue);
		}

		ModelChangeEvent pce = new ModelChangeEvent(this, key, oldValue);
		changeSupport.fireChange(pce);
	}

	@Override
	public void setLineFormat(LineFormat line)
	{
		setObjectProperty(LINE_FORMAT, line);
	}

	@Override
	public void setLockAgainstGrouping(boolean lockAgainstGrouping)
	{
		setBooleanProperty(LOCK_AGAINST_GROUPING, lockAgainstGrouping);
	}

	@Override
	public void setLockAspectRatio(boolean lockAspectRatio)
	{
		setBooleanProperty(LOCK_ASPECT_RATIO, lockAspectRatio);
	}

	@Override
	public void setLongProperty(com.tf.drawing.PropertyKey key, long newValue)
	{
		// 기존 값과 동일한 값을 설정하면 어떤 처리도 되지 않도록 한다.
		Long oldValue = null;
		// Same early return and event rule as the other primitive setters, here for long keys such
		// as SHAPE_ID.
		if (this.isDefined_LongProperty(key))
		{
			if (getOwnLongProperty(key) == newValue)
			{
				return;
			}
			else
			{
				oldValue = getOwnLongProperty(key);
				setOwnLongProperty(key, newValue);
			}
		}
		else
		{
			setOwnLongProperty(key, newValue);
		}

		ModelChangeEvent pce = new ModelChangeEvent(this, key, oldValue);
		changeSupport.fireChange(pce);
	}

	@Override
	public void setObjectProperty(com.tf.drawing.PropertyKey key, Object newValue)
	{
		// 기존 값과 동일한 값을 설정하면 어떤 처리도 되지 않도록 한다.
		Object oldValue = null;
		// Only a defined key can return early or be merged; setting an undefined key always stores
		// the value and fires with old value null, even for a null value.
		if (isDefined_ObjectProperty(key))
		{
			// For an arrow-type key with a non-null value, the value is merged into the existing
			// format instead of replacing it, and an event is fired only if updateFormatProperty
			// accepted it.
			if (ShapeTypeChecks.isArrowType(key) && newValue != null)
			{
				ModelChangeEvent pe = updateFormatProperty(key, ((com.tf.drawing.FormatProperties) newValue));
				if (pe != null)
				{
					changeSupport.fireChange(pe);
				}
				return;
			}
			else if (getOwnObjectProperty(key).equals(newValue))
			{
				// Equality is checked with the own value's equals, so an equal but distinct object
				// is not stored and no event is fired.
				return;
			}
			else
			{
				// A null newValue reaches this branch too, clearing the key and firing with the
				// removed value.
				oldValue = getOwnObjectProperty(key);
				setOwnObjectProperty(key, newValue);
			}
		}
		else
		{
			setOwnObjectProperty(key, newValue);
		}

		ModelChangeEvent pce = new ModelChangeEvent(this, key, oldValue);
		changeSupport.fireChange(pce);
	}

	@Override
	public void setOuterShadowFormat(com.tf.drawing.OuterShadowFormat shadow)
	{
		// Shadowはほかのshadow属性などと一緒に EffectList という property に置く
		com.tf.drawing.EffectList oldList = (com.tf.drawing.EffectList) this.getEffectList().copyFormat();
		// The outer shadow takes the same snapshot, edit and compare path, so listeners see one
		// EFFECT_LIST event carrying the whole old list.
		com.tf.drawing.EffectList eList = this.getOwnEffectList();
		if (shadow == null)
		{
			eList.remove(EffectList.OUTER_SHADOW);
		}
		else
		{
			eList.put(shadow);
		}
		fireEffectListChange(oldList);
	}

	public void setOwnAdjustValue(int index, int value)
	{
		// Marks the adjust key as defined but writes intProps at index itself rather than
		// ADJUST_KEYS[index].index, pairing with getOwnAdjustValue.
		this.shape_int_StateMask |= com.tf.drawing.Shape.ADJUST_KEYS[index].mask;
		this.intProps[index] = value;
	}

	public void setOwnBooleanProperty(com.tf.drawing.PropertyKey key, boolean propValue)
	{
		this.shape_boolean_StateMask |= key.mask;
		booleanProps[key.index] = propValue;
	}

	public void setOwnDoubleProperty(com.tf.drawing.PropertyKey key, double propValue)
	{
		this.shape_double_StateMask |= key.mask;
		doubleProps[key.index] = propValue;
	}

	public void setOwnIntProperty(com.tf.drawing.PropertyKey key, int propValue)
	{
		this.shape_int_StateMask |= key.mask;
		intProps[key.index] = propValue;
	}

	public void setOwnLongProperty(com.tf.drawing.PropertyKey key, long propValue)
	{
		this.shape_long_StateMask |= key.mask;
		longProps[key.index] = propValue;
	}

	public void setOwnObjectProperty(com.tf.drawing.PropertyKey key, Object propValue)
	{
		// Null and non-null are handled together here: a non-null value sets the bit and null
		// clears it, which keeps "defined" equivalent to "non-null slot" for object keys.
		if (propValue != null)
		{
			this.shape_object_StateMask |= key.mask;
		}
		else
		{
			this.shape_object_StateMask &= ~key.mask;
		}
		objectProps[key.index] = propValue;
	}

	@Override
	public void setPositionFormat(PositionFormat pf)
	{
		this.setObjectProperty(POSITION_FORMAT, pf);
	}

	@Override
	public void setPreservedProperties(com.tf.common.util.algo.SparseArray properties)
	{
		this.setObjectProperty(com.tf.drawing.Shape.PRESERVED_PROPERTIES, properties);
	}

	@Override
	public void setReflectionFormat(com.tf.drawing.ReflectionFormat reflection)
	{
		com.tf.drawing.EffectList oldList = (com.tf.drawing.EffectList) this.getEffectList().copyFormat();
		// The reflection setter uses the same path: snapshot the effective list, edit this shape's
		// own list, then fire only if the list changed.
		com.tf.drawing.EffectList eList = this.getOwnEffectList();
		if (reflection == null)
		{
			eList.remove(EffectList.REFLECTION);
		}
		else
		{
			eList.put(reflection);
		}
		fireEffectListChange(oldList);
	}

	public void setRotateOK(boolean rotateOK)
	{
		setBooleanProperty(ROTATE_OK, rotateOK);
	}

	@Override
	public void setRotation(double rotation)
	{
		setDoubleProperty(com.tf.drawing.Shape.ROTATION, rotation);
	}

	@Override
	public void setScene3DFormat(Scene3DFormat scene3d)
	{
		this.setObjectProperty(com.tf.drawing.Shape.SCENE3D_FORMAT, scene3d);
	}

	public void setScene3d(Scene3DProperties props3d)
	{
		this.setObjectProperty(SCENE3D, props3d);
	}

	@Override
	public void setSelected(boolean selected)
	{
		setBooleanProperty(com.tf.drawing.Shape.SELECTED, selected);
	}

	public void setShadowOK(boolean shadowOK)
	{
		setBooleanProperty(SHADOW_OK, shadowOK);
	}

	@Override
	public void setShape3DFormat(Shape3DFormat shape3d)
	{
		this.setObjectProperty(SHAPE3D_FORMAT, shape3d);
	}

	@Override
	public void setShapeID(long shapeID)
	{
		setLongProperty(com.tf.drawing.Shape.SHAPE_ID, shapeID);
	}

	@Override
	public void setShapeType(int shapeType)
	{
		this.setIntProperty(com.tf.drawing.Shape.SHAPE_TYPE, shapeType);
	}

	@Override
	public void setSoftEdgesFormat(com.tf.drawing.SoftEdgesFormat softEdges)
	{
		com.tf.drawing.EffectList oldList = (com.tf.drawing.EffectList) this.getEffectList().copyFormat();
		// The soft edges setter follows that path as well; a null argument removes only the soft
		// edges entry and keeps the other effects.
		com.tf.drawing.EffectList eList = this.getOwnEffectList();
		if (softEdges == null)
		{
			eList.remove(EffectList.SOFT_EDGES);
		}
		else
		{
			eList.put(softEdges);
		}
		fireEffectListChange(oldList);
	}

	public void setSp3d(Shape3DProperties sp3d)
	{
		this.setObjectProperty(SP3D, sp3d);
	}

	@Override
	public void setSpIdKey(long idKey)
	{
		setLongProperty(com.tf.drawing.Shape.SP_ID_KEY, idKey);
	}

	public void setStrokeOK(boolean strokeOK)
	{
		setBooleanProperty(STROKE_OK, strokeOK);
	}

	public void setTextBoxRect(TextBoxRegion rect)
	{
		this.setObjectProperty(TEXTBOX_RECT, rect);
	}

	@Override
	public void setTextFormat(TextFormat textFormat)
	{
		setObjectProperty(TEXT_FORMAT, textFormat);
	}

	public void setUserDrawn(boolean userDrawn)
	{
		setBooleanProperty(com.tf.drawing.Shape.USER_DRAWN, userDrawn);
	}

	@Override
	public void setWrapDistance(Insets distance)
	{
		this.setObjectProperty(com.tf.drawing.Shape.WRAP_DISTANCE, distance);
	}

	@Override
	public void setWrapPolygonVertices(Point[] wrapPolygonVertices)
	{
		this.setObjectProperty(com.tf.drawing.Shape.WRAP_POLYGON_VERTICES, wrapPolygonVertices);
	}

	@Override
	public void setZKey(int depth)
	{
		setIntProperty(com.tf.drawing.Shape.Z_KEY, depth);
	}

	/**
	 * Validates and merges a format for one key and returns the change event, or null when the
	 * format is rejected; it never fires the event itself. The incoming format is only read and
	 * copied, never stored or modified.
	 */
	protected ModelChangeEvent updateFormatProperty(PropertyKey key, FormatProperties format)
	{
		Shape shape = this;
		ModelChangeEvent pe = null;

		// 無効な値
		if (key.mask == FILL_FORMAT.mask && !this.isFillOK())
		{
			// A fill format is ignored entirely while isFillOK is false.
			return pe;
		}
		// A text format is rejected only when this shape defines its own shape type and
		// ShapeTypeChecks.isOtherType rejects it; with no own shape type the check is skipped.
		if (key.mask == TEXT_FORMAT.mask && this.isDefined_IntProperty(SHAPE_TYPE)
				&& !ShapeTypeChecks.isOtherType(this.getShapeType()))
		{
			return pe;
		}

		// Validation comes before this copy, so a rejected format is never copied; the edits below
		// change only the copy.
		com.tf.drawing.FormatProperties newFormat = format.copyFormat();

		// line attributes 設定時の　矢印と Polygon 判定
		if (key.equals(LINE_FORMAT))
		{
			// Line formats are dropped when strokes are not allowed, before any arrowhead or
			// polygon adjustment.
			if (!this.isStrokeOK())
			{
				return pe;
			}
			// When ShapeTypeChecks.isArrowOK rejects this shape, arrowheads are removed from the
			// copy before it is stored or merged.
			if (!ShapeTypeChecks.isArrowOK(shape))
			{
				((com.tf.drawing.LineFormat) newFormat).removeArrowheads();
			}
			// POLYGON_ONLY is kept only for shape types that ShapeTypeChecks.isPolygonType
			// accepts.
			if (!ShapeTypeChecks.isPolygonType(getShapeType()))
			{
				((com.tf.drawing.LineFormat) newFormat).removeIntProperty(LineFormat.POLYGON_ONLY);
			}
		}

		com.tf.drawing.FormatProperties oldFormat = ((com.tf.drawing.FormatProperties) this
				.getOwnObjectProperty(key));

		// With no own format, or only a constant one, the copy is stored outright and the event's
		// old value is null, so the shared constant is never edited.
		if (oldFormat == null || oldFormat.isConstant)
		{
			setOwnObjectProperty(key, newFormat);
			pe = new ModelChangeEvent(shape, key, null);
		}
		else
		{
			// The snapshot is taken before the loop because oldFormat is edited in place below and
			// would otherwise no longer show its previous state.
			com.tf.drawing.FormatProperties prop = oldFormat.copyFormat();

			// Only keys defined in the incoming format are written, so keys the old format alone
			// defines survive. For example, old {colour, width} merged with new {width} keeps
			// colour and overwrites width.
			for (Iterator iter = newFormat.getKeySet().iterator(); iter.hasNext();)
			{
				PropertyKey temp = (PropertyKey) iter.next();
				oldFormat.put(temp, newFormat.get(temp));

				// Additional properties are copied only where the incoming format defines them, in
				// the same key-by-key way.
				if (newFormat.isAdditionalPropertyDefined(temp))
				{
					oldFormat.putAdditionalProperty(temp, newFormat.getAdditionalProperty(temp));
				}
			}
			// The event carries the pre-merge snapshot and is returned even if every merged value
			// matched, since no equality check is made on this path.
			pe = new ModelChangeEvent(shape, key, prop);
		}

		return pe;
	}
}
