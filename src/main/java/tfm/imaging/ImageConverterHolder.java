/*
 * Keeps one static holder; setInstance replaces any earlier holder and logs a debug message when
 * one was set.
 */
package tfm.imaging;

import com.tf.base.LogCategory;
import com.tf.base.LogUtil;

abstract public class ImageConverterHolder
{
	private static ImageConverterHolder instance;

	public static void setInstance(ImageConverterHolder i)
	{
		if (instance != null)
		{
			LogUtil.debug(LogCategory.DRAWING, "duplicated ImageConverter.");
		}

		instance = i;
	}
}
