package tfm.context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An abstract class to store properties.
 */
public abstract class PropertyStore {
    /** A container to store properties. */
    protected HashMap properties = new HashMap();

    /**
     * A newly built Property never equals the old one, because Property keeps identity equality,
     * so the event fires. Passing the same instance again is treated as no change and fires
     * nothing.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Gets all property names.
     *
     * @return It returns all property names.
     */
    public Iterator getPropertyNames() {
        // The iterator walks the live key set. Adding a new key while iterating makes it throw
        // ConcurrentModificationException.
        return properties.keySet().iterator();
    }

    /**
     * It returns a property by property name.
     *
     * @param key It means a property name.
     * @return It returns a property.
     */
    public Property getProperty(String key) {
        return (Property) properties.get(key);
    }

    /**
     * Sets a property.
     *
     * @param key It means a property name.
     * @param newValue It means a value of a property.
     */
    public void setProperty(String key, Property newValue) {
        // When the key is new, the old value is null, and listeners see null as the old value.
        Object oldValue = properties.get(key);
        properties.put(key, newValue);

        PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, newValue);
        changeSupport.firePropertyChange(event);
    }

    /**
     * It returns a value of boolean property.
     *
     * @param key It means a key of property.
     * @param defaultValue Default value.
     * @return A value of boolean property.
     */
    public boolean getBooleanProperty(String key, boolean defaultValue) {
        Property b = getProperty(key);
        if (b != null) {
            Boolean wrapper;
            Object value = b.getValue();
            // The value must be a String or a Boolean, or the cast throws ClassCastException. A
            // String is parsed ignoring case, and anything other than "true" gives false.
            if (value instanceof String) {
                wrapper = Boolean.parseBoolean((String) value);
            }
            else {
                wrapper = (Boolean) b.getValue();
            }

            // A Property holding null keeps the default.
            if (wrapper != null) {
                defaultValue = wrapper.booleanValue();
            }
        }

        return defaultValue;
    }


    /**
     * It returns a value of integer property.
     *
     * @param key It means a key of property.
     * @return It returns an integer value.
     */
    public int getIntProperty(String key) {
        // -1 stands for both an absent property and a null value, so a stored -1 cannot be told
        // apart from a missing one.
        int returnValue = -1;
        Property b = getProperty(key);
        if (b != null) {
            Integer wrapper;
            Object value = b.getValue();
            if (value instanceof String) {
                // A non-numeric String throws NumberFormatException. Any other non-Integer value
                // throws ClassCastException.
                wrapper = Integer.parseInt((String) value);
            }
            else {
                wrapper = (Integer) b.getValue();
            }

            if (wrapper != null) {
                returnValue = wrapper.intValue();
            }
        }
        return returnValue;
    }

    /**
     * Returns a boolean property or default value, <code>false</code>.
     * If the property is created as a string value, then it converts the string to a boolean value.
     * @param key A key of the property
     * @return A boolean value or default value, <code>false</code>.
     */
    public boolean getBooleanPropertyOrFalse(String key) {
        boolean returnValue = false;
        Property b = getProperty(key);
        if (b != null) {
            Boolean wrapper;
            Object value = b.getValue();
            if (value instanceof String) {
                wrapper = Boolean.parseBoolean((String) value);
            }
            else {
                wrapper = (Boolean) b.getValue();
            }

            if (wrapper != null) {
                returnValue = wrapper.booleanValue();
            }
        }
        return returnValue;
    }

    /**
     * Returns a string property or <code>null</code>.
     * @param key  A key of the property
     * @return A string value or <code>null</code>.
     */
    public String getStringProperty(String key) {
        Property property = getProperty(key);
        if (property != null) {
            // A non-String value throws ClassCastException instead of returning null.
            return (String) property.getValue();
        }

        return null;
    }

}
