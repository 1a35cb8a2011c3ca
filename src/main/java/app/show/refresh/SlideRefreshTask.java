/*
 * Runs the activity's after-refresh step for the provider reached through the given callback.
 */
package app.show.refresh;

class SlideRefreshTask implements Runnable {

    final ProviderCallback provider;

    SlideRefreshTask(ProviderCallback provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.provider.activity.doAfterSlideViewRefreshed();
    }

}
