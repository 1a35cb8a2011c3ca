package tfm.listener;

/**
 * Told when the first, middle or last visible item of a scrolled list changes; the flag tells
 * whether the list's size changed too.
 */
public interface VisibleIndexChangeListener {

    void onItemInserted(int oldFirstIndex, int newFirstIndex, boolean sizeChanged);

    void onItemRemoved(int oldCenterIndex, int newCenterIndex, boolean sizeChanged);

    void onItemMoved(int oldLastIndex, int newLastIndex, boolean sizeChanged);
}
