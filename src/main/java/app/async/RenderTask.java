/*
 * Holds one index queued in RenderQueue; schedule never queues -1.
 */
package app.async;

class RenderTask {
    int index = -1;

    RenderTask(int index) {
        this.index = index;
    }
}
