/*
 * Contract for rendering one chart part of a package into an image target.
 */
package chartimage;

import com.tf.io.PackageFile;

import tfm.theme.AnchorInfo;

public interface ChartImageMaker 
{
	public void makeChartImage(PackageFile output, String path, AnchorInfo anchorInfo, ImageTarget imageTarget);
}
