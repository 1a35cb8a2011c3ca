/*
 * Carries the arguments for one SimpleFormatter.layoutPage call, and run passes them on, on
 * whichever thread calls run.
 */
package app.layout;

import com.tf.write.model.ModelElement;

class SimpleFormatThread extends Thread {
    private ModelElement element;
    private boolean reset;
    final SimpleFormatter owner;
    private float zoom;
    
    public SimpleFormatThread(SimpleFormatter owner, float offset, ModelElement rootElement, boolean checkChanges) {
        this.owner = owner;
        
        setDaemon(true);
        
        
        // zoom holds the offset argument and reset holds the checkChanges flag.
        this.zoom = offset;
        this.element = rootElement;
        this.reset = checkChanges;
    }
    
    @Override
    public void run() {
        owner.layoutPage(zoom, element, reset);
    }
}
