/*
 * Posted once a transition and the slide animation have both finished. It hides the transition
 * surface, then notifies the controller's completion listener if one is set.
 */
package app.slides;

class AdvanceTask implements Runnable {

    final TransitionController controller;

    AdvanceTask(TransitionController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateTransitionVisibility(false);
        if (controller.completionListener != null) {
            controller.completionListener.actionPerformed(null);
        }
    }
}
