/*
 * Starts the slide animation on the activity's thread. It then cleans up after an effect-free
 * transition, records the start, and advances if the transition is already pending.
 */
package app.slides;

class StartAnimationTask implements Runnable {

    final TransitionController controller;

    StartAnimationTask(TransitionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.startAnimation();
        controller.cleanupAfterStart();
        controller.animationStarted = true;
        controller.advanceIfReady();
    }
}
