/*
 * Turns chart references found while parsing a drawing into chart images. The constructor loads a
 * chart image maker by reflection; if that fails, the handler does nothing. Callers first set the
 * part's relationships and the current anchor, then feed it parse events. For each chart element,
 * the r:id attribute is resolved through those relationships to a part name. That name is passed
 * to the maker along with the output package, the anchor and the image target.
 */
package chartimage;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.PlatformInfo;
import com.tf.io.PackageFile;

import java.lang.reflect.Constructor;
import java.net.URI;

import org.xml.sax.Attributes;

import office.docio.DocumentSession;
import tfm.theme.AnchorInfo;

public class ChartHandler implements NSHandler 
{
	private CT_Relationships partRelations;
	private AnchorInfo anchorInfo;
	private ChartImageMaker chartMaker;
	private PackageFile output;
	private ImageTarget imageTarget;


	public ChartHandler(PackageFile output, ImageTarget imageTarget, DocumentSession session)
	{
		// isDalvik picks the Android maker. Either class needs a public constructor taking a
		// DocumentSession, or the catch below leaves chartMaker null.
		String chartImageMakerClassName = (PlatformInfo.isDalvik()) ? "com.tf.thinkdroid.calcchart.view.filter.xlsx.AndroidChartImageMaker" :
			"com.tf.cvchart.view.filter.xlsx.ChartImageMaker";
		
		try
		{
			Class clazz = Class.forName(chartImageMakerClassName);
			Constructor constructor = clazz.getConstructor(DocumentSession.class);	        	
			this.chartMaker = (ChartImageMaker)constructor.newInstance(session);
		}
		catch(Throwable e)
		{
			// there is no chart library;
			CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
		}		

		this.output = output;
		this.imageTarget = imageTarget;
	}
	
	public ChartImageMaker getChartMaker()
	{
		return chartMaker;
	}
	
	
	public void setRelationships(CT_Relationships relations)
	{
		this.partRelations = relations;
	}
	
	
	public void setAnchor(AnchorInfo anchorInfo)
	{
		this.anchorInfo = anchorInfo;
	}
	
	
	@Override
	public void charactersForNsHandler(char[] ac, int i, int j) 
	{

	}


	@Override
	public void end(String uri, String name) 
	{

	}


	@Override
	public void start(String uri, String name, Attributes attributes) 
	{
		// Without a maker, because the class or its constructor failed to load, chart elements are
		// skipped and parsing carries on.
		if(chartMaker == null)
		{
			return;
		}
		
		if(name.equals("chart"))
		{
			String relationId = attributes.getValue("r:id");
			// setRelationships must be called before the first chart element, because
			// partRelations is dereferenced here; the anchor used is whatever setAnchor stored
			// last.
			CT_Relationship relation = partRelations.getByID(relationId);
			URI u = relation.toPartName(	partRelations);
			chartMaker.makeChartImage(output, u.toString(), this.anchorInfo, imageTarget);
		}
	}

}
