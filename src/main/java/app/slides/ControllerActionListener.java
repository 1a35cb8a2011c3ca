/*
 * Bridges a finished slide transition to the overlays: it binds each hyperlink and external-object
 * handler in the owner's handler map to the owner's current slide, and only then lets it take
 * touches. The event argument is never read, so callers may pass null.
 */
package app.slides;

import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.app.ActionListener;

class ControllerActionListener implements ActionListener {
    final SlideShowController owner;

    ControllerActionListener(SlideShowController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        for (int i = 0; i < this.owner.handlers.size(); i++) {
            SlideViewHandler controller = (SlideViewHandler) this.owner.handlers.get(this.owner.handlers.keyAt(i));
            if (controller instanceof HyperlinkOverlay) {
                controller.bind(this.owner.getSlideIndex());
                controller.attachTouch();
            } else if (controller instanceof ExternalObjectController) {
                controller.bind(this.owner.getSlideIndex());
                controller.attachTouch();
            }
        }
    }
}
