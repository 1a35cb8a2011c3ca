package tfm.actionbar;

import java.util.Set;

/**
 * A basic interface for key-value storage.
 */
public interface PropertyStore {
    /**
     * Returns a property value by key.
     * Returns null if the key not found.
     */
    public Object get(String key);

    /**
     * Returns the set of keys available to access properties by issuing 'get'.
     */
    public Set keys();

    /**
     * Sets a property value for a given key.
     */
    public void put(String key, Object value);
    
    /**
     * Returns the value as an int. In PropertyMap a missing key gives 0.
     */
    public int getInt(String key);
}
