/*
 * Adds a readable and writable text label to anything that writes its properties.
 */
package app.convert2;

public interface Labeled extends Renderable
{
   public String getLabel();
   public void setLabel(String str);
}
