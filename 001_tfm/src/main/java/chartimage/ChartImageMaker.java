package chartimage;

import com.tf.io.DocumentStore;

import tfm.theme.AnchorInfo;

/**
 * Implementations are loaded by class name and need a public DocumentSession constructor.
 */
public interface ChartImageMaker 
{
	public void makeChartImage(DocumentStore output, String path, AnchorInfo anchorInfo, ImageTarget imageTarget);
}
