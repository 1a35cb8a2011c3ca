package tfm.theme;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;

import tfm.model.ScopePair;

/**
 * A named theme of a presentation: its formats and colour scheme as a theme gives them, and its
 * name. The theme's own names for the lookups stand for those of PictureContext.
 */
public interface PropertyLookupState extends PictureContext, Cloneable {

	String getColorString(ThemeFontType color, String schemeName);

	void setColorAt(int idx, int rgb);

	void setName(String value);

	String getName();

	Object clone();

	FillFormatContext getFillFormatByIndex(int idx);

	ScopePair getDefaults();

	PictureContext duplicate();

	@Override
	default FillFormatContext getBackgroundFill(int idx) {
		return getFillFormatByIndex(idx);
	}

	@Override
	default String resolveString(ThemeFontType context, String value) {
		return getColorString(context, value);
	}

	@Override
	default ScopePair getTreeRoot() {
		return getDefaults();
	}

	@Override
	default PictureContext getParentContext() {
		return duplicate();
	}

	@Override
	default void setSize(int width, int height) {
		setColorAt(width, height);
	}
}
