/*
 * Declares a single callback that switches an implementor's hidden state on or off.
 */
package app.convert2;

public interface Hideable
{
   public void setHidden(boolean yesno);
}
