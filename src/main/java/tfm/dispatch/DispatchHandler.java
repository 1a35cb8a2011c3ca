/*
 * Receives tasks, callbacks and a flush-or-not release signal from the dispatcher.
 */
package tfm.dispatch;

public interface DispatchHandler
{
   public void handle(Task e);
   public void handle(Callback e);
   public void handle(boolean flush);
}
