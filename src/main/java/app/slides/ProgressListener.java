/*
 * On the first frame after a reset, it plays the transition once, clears the animation request and
 * starts the slide animation through finishTransition. Later frames do nothing until firstFrame is
 * set again.
 */
package app.slides;

import app.gl.FrameListener;

class ProgressListener implements FrameListener {

    final TransitionController controller;

    ProgressListener(TransitionController ctrl) {
        controller = ctrl;
    }

    @Override
    public void onFrame(float progress) {
        if (controller.firstFrame) {
            controller.runTransition(controller.withAnimation);
            controller.withAnimation = false;
            controller.firstFrame = false;
            controller.finishTransition();
        }
    }

}
