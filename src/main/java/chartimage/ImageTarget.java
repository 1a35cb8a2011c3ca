/*
 * Receives a rendered chart: it supplies a width and height and accepts the image.
 */
package chartimage;

import com.tf.common.imageutil.ImageSizeProbe;

public interface ImageTarget
{
	public int getWidth();
	public void setImage(ImageSizeProbe imageSize);
	public int getHeight();

}
