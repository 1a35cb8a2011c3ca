package app.layout;

import com.tf.thinkdroid.write.viewer.TextboxShapeView;
import com.tf.write.model.ModelElement;

import java.util.ArrayList;

/**
 * This controller is used for the embedded item layout.
 */
public interface LayoutController {

    /**
     * Refreshes the layout.
     **/
    void refresh();

    /**
     * @param node
     *            - modelElement.
     * @return viewItem - that showes the modelElement.
     **/
    public TextboxShapeView getViewerItem(ModelElement node);
    /**
     * Returns the embedded items at the specified region.
     * 
     * @return items collection.
     **/
    public ArrayList getItemsInRange(int startpos, int len, int splited);


    /**
     * @param resolve
     *            - if true the selection start and end pos will be resolved.
     * @return selection or null.
     **/
    public ClipRegions getSelection(boolean resolve);
    /**
     * Check whether the given viewItem exists.
     * @param viewItem - the item to look for.
     *
     * @return true if given viewItem exists.
     */
    public boolean containsItem(TextboxShapeView viewItem);
}
