/*
 * Keeps typed properties in five arrays, one per storage type, indexed by key.index, beside one
 * long mask per type whose key.mask bits say which slots hold an own value. Each effective read
 * checks that bit and returns either the slot or the subclass's default, so unset keys never show
 * stale array contents. The boxed methods switch on key.type and delegate to the typed ones, and a
 * lazily made side map holds additional values outside the slots. copyFormat builds a fresh
 * instance by reflection and copies slots, masks and side map, deep-copying nested formats and
 * DeepCloneable values.
 */
package com.tf.drawing;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A set of typed properties addressed by {@link PropertyKey}. A value is either the format's own
 * (defined) value or the default that the subclass gives for the key. A constant format is a
 * shared default: it is copied before it is changed.
 */
public abstract class FormatProperties implements Serializable, DeepCloneable {

	private static final long serialVersionUID = 1L;

	protected boolean[] booleanProps;
	protected int[] intProps;
	protected long[] longProps;
	protected double[] doubleProps;
	protected Object[] objectProps;

	protected boolean isConstant;

	/** Defined bits per storage type, for the formats that use the generic storage. */
	protected long booleanMask, intMask, longMask, doubleMask, objectMask;

	/** Every key of this format; null for formats that keep their own key tables. */
	private PropertyKey[] keys;

	/**
	 * Stays null until putAdditionalProperty first runs; every reader checks for null.
	 */
	private Map<PropertyKey, Object> additional;

	/**
	 * Leaves keys and every array null: the getOwn and setOwn methods index the arrays directly,
	 * and getKeySet reports nothing while keys is null.
	 */
	protected FormatProperties() {
	}

	protected FormatProperties(PropertyKey[] keys, boolean isConstant) {
		this.keys = keys;
		this.isConstant = isConstant;
		int[] counts = new int[5];
		for (PropertyKey key : keys) {
			// Each array gets the highest index of its type plus one; for example FillFormat's int
			// keys use indexes 0 to 3, so intProps gets length 4, and two keys of one type with
			// the same index share a slot.
			counts[key.type] = Math.max(counts[key.type], key.index + 1);
		}
		objectProps = new Object[counts[PropertyKey.OBJECT]];
		booleanProps = new boolean[counts[PropertyKey.BOOLEAN]];
		intProps = new int[counts[PropertyKey.INT]];
		longProps = new long[counts[PropertyKey.LONG]];
		doubleProps = new double[counts[PropertyKey.DOUBLE]];
	}

	public boolean isConstant() {
		return isConstant;
	}

	// defaults

	public boolean getBooleanDefaultValue(PropertyKey key) {
		return false;
	}

	public int getIntDefaultValue(PropertyKey key) {
		return 0;
	}

	public long getLongDefaultValue(PropertyKey key) {
		return 0;
	}

	public double getDoubleDefaultValue(PropertyKey key) {
		return 0;
	}

	public Object getObjectDefaultValue(PropertyKey key) {
		return null;
	}

	// defined state

	public boolean isDefined_BooleanProperty(PropertyKey key) {
		// Only the key's bit is tested, never the slot, so a slot holding false or 0 may still
		// count as defined.
		return (booleanMask & key.mask) != 0;
	}

	public boolean isDefined_IntProperty(PropertyKey key) {
		return (intMask & key.mask) != 0;
	}

	public boolean isDefined_LongProperty(PropertyKey key) {
		return (longMask & key.mask) != 0;
	}

	public boolean isDefined_DoubleProperty(PropertyKey key) {
		return (doubleMask & key.mask) != 0;
	}

	public boolean isDefined_ObjectProperty(PropertyKey key) {
		return (objectMask & key.mask) != 0;
	}

	public boolean isDefined(PropertyKey key) {
		// Any type other than object, boolean, int and long is handled as double, here and in the
		// other switches.
		switch (key.type) {
		case PropertyKey.OBJECT:
			return isDefined_ObjectProperty(key);
		case PropertyKey.BOOLEAN:
			return isDefined_BooleanProperty(key);
		case PropertyKey.INT:
			return isDefined_IntProperty(key);
		case PropertyKey.LONG:
			return isDefined_LongProperty(key);
		default:
			return isDefined_DoubleProperty(key);
		}
	}

	// own values

	public boolean getOwnBooleanProperty(PropertyKey key) {
		// No defined check: after a remove this returns the last value set, since remove clears
		// only the bit, or the array default if the slot was never set.
		return booleanProps[key.index];
	}

	public int getOwnIntProperty(PropertyKey key) {
		return intProps[key.index];
	}

	public long getOwnLongProperty(PropertyKey key) {
		return longProps[key.index];
	}

	public double getOwnDoubleProperty(PropertyKey key) {
		return doubleProps[key.index];
	}

	public Object getOwnObjectProperty(PropertyKey key) {
		return objectProps[key.index];
	}

	public void setOwnBooleanProperty(PropertyKey key, boolean value) {
		booleanMask |= key.mask;
		booleanProps[key.index] = value;
	}

	public void setOwnIntProperty(PropertyKey key, int value) {
		intMask |= key.mask;
		intProps[key.index] = value;
	}

	public void setOwnLongProperty(PropertyKey key, long value) {
		longMask |= key.mask;
		longProps[key.index] = value;
	}

	public void setOwnDoubleProperty(PropertyKey key, double value) {
		doubleMask |= key.mask;
		doubleProps[key.index] = value;
	}

	public void setOwnObjectProperty(PropertyKey key, Object value) {
		// For objects null means undefined: storing null clears the bit and the slot, so the
		// default shows again, and removeOwnObjectProperty works by storing null.
		if (value != null) {
			objectMask |= key.mask;
		} else {
			objectMask &= ~key.mask;
		}
		objectProps[key.index] = value;
	}

	public void removeOwnBooleanProperty(PropertyKey key) {
		// Only the bit goes; the stale value stays in booleanProps, hidden by the defined check on
		// every effective read.
		booleanMask &= ~key.mask;
	}

	public void removeOwnIntProperty(PropertyKey key) {
		intMask &= ~key.mask;
	}

	public void removeOwnLongProperty(PropertyKey key) {
		longMask &= ~key.mask;
	}

	public void removeOwnDoubleProperty(PropertyKey key) {
		doubleMask &= ~key.mask;
	}

	public void removeOwnObjectProperty(PropertyKey key) {
		setOwnObjectProperty(key, null);
	}

	// effective values

	public boolean getBooleanProperty(PropertyKey key) {
		// Example: a FillFormat that never set FILLED has the bit off, so FillFormat's default
		// true comes back; after setBooleanProperty(FILLED, false) the bit is on and false is
		// returned.
		return isDefined_BooleanProperty(key) ? getOwnBooleanProperty(key) : getBooleanDefaultValue(key);
	}

	public int getIntProperty(PropertyKey key) {
		return isDefined_IntProperty(key) ? getOwnIntProperty(key) : getIntDefaultValue(key);
	}

	public long getLongProperty(PropertyKey key) {
		return isDefined_LongProperty(key) ? getOwnLongProperty(key) : getLongDefaultValue(key);
	}

	public double getDoubleProperty(PropertyKey key) {
		return isDefined_DoubleProperty(key) ? getOwnDoubleProperty(key) : getDoubleDefaultValue(key);
	}

	public Object getObjectProperty(PropertyKey key) {
		return isDefined_ObjectProperty(key) ? getOwnObjectProperty(key) : getObjectDefaultValue(key);
	}

	public void setBooleanProperty(PropertyKey key, boolean value) {
		setOwnBooleanProperty(key, value);
	}

	public void setIntProperty(PropertyKey key, int value) {
		setOwnIntProperty(key, value);
	}

	public void setLongProperty(PropertyKey key, long value) {
		setOwnLongProperty(key, value);
	}

	public void setDoubleProperty(PropertyKey key, double value) {
		setOwnDoubleProperty(key, value);
	}

	public void setObjectProperty(PropertyKey key, Object value) {
		setOwnObjectProperty(key, value);
	}

	public void removeBooleanProperty(PropertyKey key) {
		removeOwnBooleanProperty(key);
	}

	public void removeIntProperty(PropertyKey key) {
		removeOwnIntProperty(key);
	}

	public void removeLongProperty(PropertyKey key) {
		removeOwnLongProperty(key);
	}

	public void removeDoubleProperty(PropertyKey key) {
		removeOwnDoubleProperty(key);
	}

	public void removeObjectProperty(PropertyKey key) {
		removeOwnObjectProperty(key);
	}

	// boxed access

	/** The effective value of the key, boxed. */
	public Object get(PropertyKey key) {
		// Undefined keys give their boxed default here, so the result is null only for an object
		// key whose default is null; getOwnValue gives null instead.
		switch (key.type) {
		case PropertyKey.OBJECT:
			return getObjectProperty(key);
		case PropertyKey.BOOLEAN:
			return Boolean.valueOf(getBooleanProperty(key));
		case PropertyKey.INT:
			return Integer.valueOf(getIntProperty(key));
		case PropertyKey.LONG:
			return Long.valueOf(getLongProperty(key));
		default:
			return Double.valueOf(getDoubleProperty(key));
		}
	}

	/** The own value of the key, boxed, or null when it is not defined. */
	public Object getOwnValue(PropertyKey key) {
		// A defined object key never holds null, since storing null clears its bit, so null here
		// always means undefined.
		if (!isDefined(key)) {
			return null;
		}
		switch (key.type) {
		case PropertyKey.OBJECT:
			return getOwnObjectProperty(key);
		case PropertyKey.BOOLEAN:
			return Boolean.valueOf(getOwnBooleanProperty(key));
		case PropertyKey.INT:
			return Integer.valueOf(getOwnIntProperty(key));
		case PropertyKey.LONG:
			return Long.valueOf(getOwnLongProperty(key));
		default:
			return Double.valueOf(getOwnDoubleProperty(key));
		}
	}

	/**
	 * Casts by key.type: boolean keys need a Boolean and numeric keys take any Number, so putting
	 * Integer 5 under a double key stores 5.0; a wrong type throws ClassCastException, and null
	 * throws NullPointerException except for object keys, where it clears the key.
	 */
	public void putOwnValue(PropertyKey key, Object value) {
		switch (key.type) {
		case PropertyKey.OBJECT:
			setOwnObjectProperty(key, value);
			break;
		case PropertyKey.BOOLEAN:
			setOwnBooleanProperty(key, ((Boolean) value).booleanValue());
			break;
		case PropertyKey.INT:
			setOwnIntProperty(key, ((Number) value).intValue());
			break;
		case PropertyKey.LONG:
			setOwnLongProperty(key, ((Number) value).longValue());
			break;
		default:
			setOwnDoubleProperty(key, ((Number) value).doubleValue());
		}
	}

	public void removeOwnValue(PropertyKey key) {
		switch (key.type) {
		case PropertyKey.OBJECT:
			removeOwnObjectProperty(key);
			break;
		case PropertyKey.BOOLEAN:
			removeOwnBooleanProperty(key);
			break;
		case PropertyKey.INT:
			removeOwnIntProperty(key);
			break;
		case PropertyKey.LONG:
			removeOwnLongProperty(key);
			break;
		default:
			removeOwnDoubleProperty(key);
		}
	}

	public void put(PropertyKey key, Object value) {
		putOwnValue(key, value);
	}

	public void remove(PropertyKey key) {
		removeOwnValue(key);
	}

	/** The keys that hold an own value. */
	public Set getKeySet() {
		// Walks only the keys table, so values in the additional map are never part of the set.
		Set set = new HashSet();
		if (keys != null) {
			for (PropertyKey key : keys) {
				if (isDefined(key)) {
					set.add(key);
				}
			}
		}
		return set;
	}

	public boolean isEmpty() {
		return getKeySet().isEmpty() && (additional == null || additional.isEmpty());
	}

	/** Puts every own value of properties into this format. */
	public void putAllFrom(FormatProperties properties) {
		// Copies only what properties defines, so keys it leaves undefined keep their value here;
		// object values and side-map values go in by reference, not deep-copied as in copyFormat.
		for (Iterator it = properties.getKeySet().iterator(); it.hasNext();) {
			PropertyKey key = (PropertyKey) it.next();
			put(key, properties.getOwnValue(key));
		}
		if (properties.additional != null) {
			for (Map.Entry<PropertyKey, Object> e : properties.additional.entrySet()) {
				putAdditionalProperty(e.getKey(), e.getValue());
			}
		}
	}

	// additional properties: values kept beside the typed slots, for keys of other formats

	public boolean isAdditionalPropertyDefined(PropertyKey key) {
		// Uses containsKey, so a key stored with a null value counts as defined here although
		// getAdditionalProperty gives null for it, as for an absent key.
		return additional != null && additional.containsKey(key);
	}

	public Object getAdditionalProperty(PropertyKey key) {
		return additional == null ? null : additional.get(key);
	}

	public void putAdditionalProperty(PropertyKey key, Object value) {
		if (additional == null) {
			additional = new HashMap<PropertyKey, Object>();
		}
		additional.put(key, value);
	}

	public void removeAdditionalProperty(PropertyKey key) {
		if (additional != null) {
			additional.remove(key);
		}
	}

	// copies

	/** A changeable copy of this format: own values are copied, nested formats deeply. */
	public FormatProperties copyFormat() {
		FormatProperties copy;
		try {
			// The runtime class needs a declared no-argument constructor that reflection can call;
			// any failure is rethrown as IllegalStateException, and the new instance's storage is
			// then overwritten by copyFormat(copy).
			copy = getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return copyFormat(copy);
	}

	protected FormatProperties copyFormat(FormatProperties copy) {
		// The copy is changeable even when this format is a shared constant.
		copy.isConstant = false;
		copy.keys = keys;
		if (keys != null) {
			// The clones replace the arrays the copy's own constructor made, so lengths match this
			// format; when keys is null the copy keeps its own storage and masks.
			copy.booleanProps = booleanProps.clone();
			copy.intProps = intProps.clone();
			copy.longProps = longProps.clone();
			copy.doubleProps = doubleProps.clone();
			copy.objectProps = objectProps.clone();
			for (int i = 0; i < objectProps.length; i++) {
				// The array clone is shallow; this loop replaces each object with a deep copy.
				copy.objectProps[i] = copyValue(objectProps[i]);
			}
			copy.booleanMask = booleanMask;
			copy.intMask = intMask;
			copy.longMask = longMask;
			copy.doubleMask = doubleMask;
			copy.objectMask = objectMask;
		}
		if (additional != null) {
			copy.additional = new HashMap<PropertyKey, Object>(additional);
			for (Map.Entry<PropertyKey, Object> e : copy.additional.entrySet()) {
				e.setValue(copyValue(e.getValue()));
			}
		}
		return copy;
	}

	private static Object copyValue(Object value) {
		// A nested format becomes a changeable copy too; other DeepCloneable values use their
		// clone, and every other value is shared.
		if (value instanceof FormatProperties) {
			return ((FormatProperties) value).copyFormat();
		}
		if (value instanceof DeepCloneable) {
			return ((DeepCloneable) value).clone();
		}
		return value;
	}

	@Override
	public Object clone() {
		return copyFormat();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Classes must match exactly, so a format never equals an instance of a subclass.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		FormatProperties other = (FormatProperties) obj;
		Set mine = getKeySet();
		if (!mine.equals(other.getKeySet())) {
			return false;
		}
		for (Iterator it = mine.iterator(); it.hasNext();) {
			PropertyKey key = (PropertyKey) it.next();
			Object a = getOwnValue(key);
			Object b = other.getOwnValue(key);
			// Array values are compared by content through deepEquals, wrapping both so primitive
			// arrays work too; other values use equals.
			if (a == null ? b != null : !(a.getClass().isArray() ? Arrays.deepEquals(new Object[] { a }, new Object[] { b }) : a.equals(b))) {
				return false;
			}
		}
		return additional == null || additional.isEmpty() ? other.additional == null || other.additional.isEmpty()
				: additional.equals(other.additional);
	}

	@Override
	public int hashCode() {
		// Sums the class hash and the hashes of defined keys, leaving out values and the side map,
		// so formats differing only in values share a hash while equal formats still hash alike.
		int h = getClass().hashCode();
		for (Iterator it = getKeySet().iterator(); it.hasNext();) {
			h += it.next().hashCode();
		}
		return h;
	}
}
