/*
 * Routes image conversion through one static converter. setInstance stores the implementation,
 * replacing any earlier one with a debug log, and convert passes each image to that instance's
 * doConvert, throwing IllegalStateException until setInstance has run.
 */
package tfm.imaging;

import com.tf.base.LogCategory;
import com.tf.base.LogUtil;

import office.docio.RoBinary;

abstract public class ImageConverter
{
	//----------------------------------------------------------------------------------------------------------------
	// Static methods
	//----------------------------------------------------------------------------------------------------------------

	private static ImageConverter instance = null;

	public static RoBinary convert(RoBinary image)
	{
		if(instance == null)
		{
			throw new IllegalStateException("ImageConverter not yet.");
		}

		// Uses whichever instance was set last; setInstance(null) makes later calls throw again.
		return instance.doConvert(image);
	}

	public static void setInstance(ImageConverter imageConverter)
	{
		if(instance != null)
		{
			LogUtil.debug(LogCategory.DRAWING, "duplicated ImageConverter.");
		}

		instance = imageConverter;
	}

	//----------------------------------------------------------------------------------------------------------------
	// Abstract methods
	//----------------------------------------------------------------------------------------------------------------

	abstract protected RoBinary doConvert(RoBinary image);
}
