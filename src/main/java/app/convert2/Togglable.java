/*
 * Declares a single callback that turns an implementor's enabled state on or off.
 */
package app.convert2;

public interface Togglable
{
   public void setEnabled(boolean yesno);
}
