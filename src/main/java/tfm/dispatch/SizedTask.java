/*
 * A task that also reports a width and height in pixels or units.
 */
package tfm.dispatch;

public interface SizedTask extends Task
{
   public int getWidth();
   public int getHeight();
}
