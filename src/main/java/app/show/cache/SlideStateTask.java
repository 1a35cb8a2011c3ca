/*
 * Applies a value-change event on the UI thread. Type 4 detaches the provider, so counts come from
 * the session; type 3 sets the count to slideIndex + 1 and notifies that slide.
 */
package app.show.cache;

class SlideStateTask implements Runnable {

    final BitmapSlideProvider owner;
    final int eventType, slideIndex;

    SlideStateTask(BitmapSlideProvider owner, int eventType, int slideIndex) {
        this.owner = owner;
        this.eventType = eventType;
        this.slideIndex = slideIndex;
    }

    @Override
    public void run() {
        switch (eventType) {
            case 4:
                owner.attached = false;
                break;

            case 3:
                owner.slideCount = slideIndex + 1;
                owner.notifyDrawableChanged(1, slideIndex);
                break;
        }
    }

}
