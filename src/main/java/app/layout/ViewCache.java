/*
 * Keeps one shared list of view nodes behind static methods, created lazily by the first addItem;
 * every caller sees the same contents.
 */
package app.layout;

import com.tf.thinkdroid.write.viewer.ViewNode;

import java.util.ArrayList;

public class ViewCache {
    
    private static ArrayList items;
    
    /**
     * Returns the number of cached items.
     * 
     * @return Count.
     */
    public static int count() {
        return items != null ? items.size() : 0;
    }
    
    public static ViewNode getItem(int index) {
        // Unlike count, this throws before any addItem, and for any index outside 0 to count()
        // minus 1.
        return (ViewNode)items.get(index);
    }
    
    public static void addItem(ViewNode item) {
        if( items == null ) {
            items = new ArrayList();
        }
        items.add(item);
    }

    public static void clearItems() {
        if( items != null )
            items.clear();
    }

    public static void removeItem(int index) {
        items.remove(index);
    }

    public static void clear() {
        clearItems();
    }
}
