/*
 * Sits at the base of the frame chain. When a frame named theme or pic reports, it stores the
 * theme value or picture context in package fields of its ThemeHandler; other names are ignored.
 */
package xml.core;

import tfm.model.ShapeProperties;
import tfm.context.PictureContext;

public class RootFrame extends ElementFrame 
{
	private ThemeHandler owner = null;
	
	public RootFrame(ThemeHandler owner)
	{
		super(null);
		this.owner = owner;
	}
	
	@Override
	public void childEnded(String child, ElementFrame w) 
	{
		if(child.compareTo("theme") == 0)
		{
			owner.theme = (ShapeProperties)w.getValue();
		}
		if(child.compareTo("pic") == 0)
		{
			owner.picture = ((PictureContext)w).getPictureContext(); 
		}
	}
}
