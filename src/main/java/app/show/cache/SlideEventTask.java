/*
 * Carries one value-change event onto the handler thread and replays it through the provider's
 * handleMessage with the same three values.
 */
package app.show.cache;

class SlideEventTask implements Runnable {

    final PrefetchSlideProvider owner;
    final int what, arg1, arg2;

    SlideEventTask(PrefetchSlideProvider owner, int what, int arg1, int arg2) {
        this.owner = owner;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        owner.handleMessage(what, arg1, arg2);
    }

}
