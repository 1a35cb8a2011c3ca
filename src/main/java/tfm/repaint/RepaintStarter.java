/*
 * Runs on the UI thread to create the owner's RepaintTask, store it on the owner and start it.
 */
package tfm.repaint;

class RepaintStarter implements Runnable
{
  final RepaintDispatcher owner;

  RepaintStarter(RepaintDispatcher owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    owner.task = new RepaintTask(owner);
    owner.task.execute(new Void[0]);
  }
}
