/*
 * Runs the activity's after-refresh step. ProviderCallback posts it after each render result.
 */
package app.show.refresh;

class AfterRefreshRunnable implements Runnable {
  final ProviderCallback listener;
  
  AfterRefreshRunnable(ProviderCallback listener) {
    this.listener = listener;
  }
  
  @Override
  public void run() {
    listener.provider.activity.doAfterSlideViewRefreshed();
  }
}
