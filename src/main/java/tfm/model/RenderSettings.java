/*
 * Settings object with private fields and accessors: a PairRecord data source, a PairRef drawing
 * context, an Angle style source and two nullable display flags. isShowGrid and isShowGuides
 * return boxed Booleans that stay null until set, so a caller must handle null before unboxing.
 */
package tfm.model;

import com.tf.drawing.AutoShape;

import app.drawing.schema.Angle;

public class RenderSettings extends ModelBase
{
	/**
	 * Evaluates to 60000; it is static and not final, so an assignment changes it for every
	 * instance.
	 */
	public static int defaultTimeout = 60 * 1000;

	private PairRecord dataSource = null;
	private PairRef drawingContext = null;
	private Angle styleSource = null;
	private Boolean showGrid = null;
	private Boolean showGuides = null;
	
	private AutoShape colorProvider = null;

	public PairRecord getDataSource()
	{
		return dataSource;
	}

	public void setShowGrid(Boolean showGrid)
	{
		this.showGrid = showGrid;
	}

	public void setDataSource(PairRecord dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setDrawingContext(PairRef drawingContext)
	{
		this.drawingContext = drawingContext;
	}

	public void setStyleSource(Angle styleSource)
	{
		this.styleSource = styleSource;
	}

	public PairRef getDrawingContext()
	{
		return drawingContext;
	}

	public void setShowGuides(Boolean showGuides)
	{
		this.showGuides = showGuides;
	}

	public Angle getStyleSource()
	{
		return styleSource;
	}

	public Boolean isShowGrid()
	{
		return showGrid;
	}

	public Boolean isShowGuides()
	{
		return showGuides;
	}
}
