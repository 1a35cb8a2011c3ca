/*
 * The renderer calls this when the transition animation ends. It marks the controller as finishing
 * with animation, then steps again in the stored direction, so goForward or goBackward now starts
 * the slide transition.
 */
package app.slides;

import app.transition.AnimationCallback;

class AnimationEndListener extends AnimationCallback {

    final TransitionController controller;

    AnimationEndListener(TransitionController c) {
        super();
        controller = c;
    }

    @Override
    public void onEnd() {
        try {
            controller.finishing = true;
            controller.withAnimation = true;

            if (controller.forward) {
                controller.goForward();
            } else {
                controller.goBackward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
