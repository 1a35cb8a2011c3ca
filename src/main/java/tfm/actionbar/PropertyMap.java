package tfm.actionbar;

import java.util.HashMap;
import java.util.Set;

/**
 * An implementation of PropertyStore based on HashMap.
 */
public class PropertyMap implements PropertyStore {
    protected HashMap data;

    /**
     * Constructs an initialized instance.
     */
    public PropertyMap(int id, int type) {
        // Every map starts with "id" and "type" stored as Integer, so getInt works on both.
        data = new HashMap();
        data.put("id", new Integer(id));
        data.put("type", new Integer(type));
    }

    /**
     * Returns a property value by key.
     * Returns null if the key not found.
     */
    @Override
    public Object get(String key) {
        return data.get(key);
    }

    /**
     * Returns the keys to be used to access a property by issuing 'get'.
     */
    @Override
    public Set keys() {
        return data.keySet();
    }

    /**
     * Sets a property value for a given key.
     */
    @Override
    public void put(String key, Object value) {
        // Accepts any key, including ones that overwrite "id" and "type".
        data.put(key, value);
    }
    
    @Override
    public int getInt(String key) {
        Integer _value = (Integer)data.get(key);
        // A missing key reads as 0. A value that is not an Integer throws ClassCastException.
        return _value == null ? 0: _value.intValue();
    }
}
