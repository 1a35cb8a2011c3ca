/*
 * Declares a no-argument callback that a dispatch handler receives and invokes.
 */
package tfm.dispatch;

public interface Callback
{
   public void call();
}
