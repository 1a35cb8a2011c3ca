/*
 * Declares what a picture formatting context supplies: blip, effect, fill, line and background
 * fill formats looked up by an integer index, a color scheme that can be read and replaced, string
 * resolution for a theme font type, a tree root, a parent context and a size setter.
 */
package tfm.theme;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;

import tfm.model.ScopePair;

public interface PictureContext {

	public BlipFormatContext getBlipFormat(int idx);

	public ColorScheme getColorScheme();

	public EffectFormatContext getEffectFormat(int idx);

	public FillFormatContext getFillFormat(int idx);

	public LineFormatContext getLineFormat(int idx);

	public FillFormatContext getBackgroundFill(int idx);

	public String resolveString(ThemeFontType context, String value);

	public ScopePair getTreeRoot();

	public PictureContext getParentContext();

	/**
	 * Width comes before height.
	 */
	public void setSize(int width, int height);
	public void setColorScheme(ColorScheme scheme);
}
