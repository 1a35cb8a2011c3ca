/*
 * A transition listener whose end marks the controller pending, so the show advances once the
 * slide animation has also started.
 */
package app.slides;

import app.transition.TransitionListener;

class PendingAdvanceListener extends TransitionListener {

    final TransitionController controller;

    PendingAdvanceListener(TransitionController ctrl) {
        super();
        controller = ctrl;
    }

    @Override
    public void onEnd() {
        controller.markPending();
    }
}
