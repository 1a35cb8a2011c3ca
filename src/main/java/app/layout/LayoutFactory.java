package app.layout;

import com.tf.thinkdroid.write.viewer.ViewHost;

public class LayoutFactory {
    public static int MODE_NONE  = 0;
    public static int MODE_PRINT = 1;
    public static int MODE_DRAFT = 2;
    
    /**
     *  Creates a layout for the current mode.
     *  
     *  @param actView    the active viewer
     *  @return the created pager for doing the layout.
     */
    public static Pager createLayout(ViewHost actView) {
        Pager layout;
        
        // Mode is fixed to MODE_DRAFT here, so this always returns a PageFormatter. actView does
        // not affect the choice.
        int mode = MODE_DRAFT;
       
        if (mode == MODE_NONE) {
            layout = new SimpleFormatter();
        } else if (mode == MODE_DRAFT || mode == MODE_PRINT) {
            layout = new PageFormatter();
        } else {
            layout = new SimpleFormatter();
        }
        
        return layout;
    }
}
