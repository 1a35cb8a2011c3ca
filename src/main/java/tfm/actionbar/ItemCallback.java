package tfm.actionbar;

/**
 * Reports a changed item property with its old and new values, plus the item's type and id.
 */
public interface ItemCallback {

    /**
     * Called when a property of an actionbar item changes.
     */
    public void onItemChanged(int type, int id, String key, Object oldValue, Object newValue);

}
