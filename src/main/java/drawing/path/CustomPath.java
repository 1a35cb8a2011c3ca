package drawing.path;

import com.tf.base.LogCategory;
import com.tf.drawing.Guide;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.AutoShape;
import com.tf.drawing.util.PathUtils;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A concrete <code>ShapePath</code> implementation 
 * that generates a <code>GeneralPath</code> from
 * the path segments supplied by a <code>SegmentSource</code>.
 */
public class CustomPath extends ShapePath {
	
	private SegmentSource source;
	
public CustomPath(String path) {
	setSource(new PathDataParser(path));
}
	
public CustomPath(SegmentSource source) {
	setSource(source);
}
	
/**
 * Only an AutoShape gets its own path. Any other shape, or a logged exception, yields the
 * rectangle of bounds.
 */
private GeneralPath buildPath(Shape sp, Rectangle bounds, int trueMask) {
	GeneralPath path;

	try {
		if(sp instanceof AutoShape) {
			AutoShape autoShape = (AutoShape)sp;
			path = buildPathMasked(autoShape, trueMask, bounds);
			
			path = sp.getCoordinateSpace().transformPath(path, bounds);
			
			return path;
		} 
	} catch(Exception ex) {
		com.tf.base.CategoryLog.error(LogCategory.DRAWING, ex.getMessage(), ex);
	}
	
	// Fall back to a path outlining the bounds...
	return new GeneralPath(bounds);
}

/**
 * Adds a segment to the list. When the list is still empty and the
 * segment is not of type 0, a type 0 segment built from the end points
 * of the segment is added before it.
 * 
 * @param processedSegmentList the list of segments of the current subpath.
 * @param pathCommand a parsed path data command.
 */
private void appendSegment(ArrayList processedSegmentList, PathCommand pathCommand) {	
    if (!processedSegmentList.isEmpty() || pathCommand.getType() == 0) {
		processedSegmentList.add(pathCommand);
	} else {
		PathGeometry moveToCommand = new PathGeometry();
		moveToCommand.setType(0);
		
		Guide[] pathCommandPoints = PathUtils.getSegmentEndPoints(pathCommand);
		
		moveToCommand.setOperands(pathCommandPoints);
		
		processedSegmentList.add(moveToCommand);
		processedSegmentList.add(pathCommand);
	}
}

/**
 * A fresh variable map is shared by every PathGeometry in this call, so values do not carry over
 * between subpaths.
 */
private static final void applySegments(PathCommand[] segments, GeneralPath path, AutoShape autoShape, Rectangle bounds) {
	HashMap varMap = new HashMap();

	for (int i = 0; i < segments.length; i++) {
		if (segments[i] instanceof PathGeometry) {
			((PathGeometry)segments[i]).setVariables(varMap);
		}
		segments[i].appendTo(path, autoShape, bounds);
	}
}

@Override
public GeneralPath getPath(Shape sp, Rectangle bounds) {
	// Mask 0x3 keeps subpaths flagged 1 or 2.
	return buildPath(sp, bounds, 0x3);
}
/**
 * Returns an instance of <code>GeneralPath</code> containing
 * the outline for this <code>Shape.</code>
 * @param autoShape the specified shape.
 * @param outlineMask a bitmask that determines which subpaths of this 
 * <code>CustomPath</code> should be added to the returned <code>GeneralPath</code>.
 * Subpaths are flagged 1 by default, 4 after a type 8 segment and 2 after
 * a type 9 segment.
 * @param shapeBounds the position and size of the shape.
 * @return an instance of <code>GeneralPath</code> that outlines the shape.
 */
public GeneralPath buildPathMasked(AutoShape autoShape, int outlineMask, Rectangle shapeBounds) {
	PathCommand[] segments = source.getSegments();
	
	GeneralPath path = new GeneralPath();
	ArrayList processedSegmentList = new ArrayList();
	int maskFlag = 1;
	
	for (int i = 0; i < segments.length; i++) {
		PathCommand pathCommand = segments[i];
		
		// The segment is listed before the switch, so a type 4 command is drawn as part of the
		// subpath it closes.
		appendSegment(processedSegmentList, pathCommand);
	
		switch (pathCommand.getType())
		{
			case 4:
				
			    if ((maskFlag & outlineMask) != 0) {
					// Every listed segment must be a PathGeometry, or toArray throws
					// ArrayStoreException.
					PathCommand[] subpathCommands = (PathCommand[])processedSegmentList.toArray(new PathGeometry[processedSegmentList.size()]);

					applySegments(subpathCommands, path, autoShape, shapeBounds);
				}
			
				// Reset subpath attributes...
				processedSegmentList.clear();
				// Each new subpath starts with flag 1 until a type 8 or 9 segment changes it.
				maskFlag = 1;
				
				break;
			case 8:
				maskFlag = 4;
				break;
			case 9:
				maskFlag = 2;
				break;
				
				default: // Do nothing...
		}
	}
	
	// A trailing subpath with no closing type 4 is still drawn, under its last flag.
	if (!processedSegmentList.isEmpty() && (maskFlag & outlineMask) != 0) 
	{
		PathCommand[] subpathCommands = (PathCommand[])processedSegmentList.toArray(new PathGeometry[processedSegmentList.size()]);

		applySegments(subpathCommands, path, autoShape, shapeBounds);
	}
	 
	return path;
}

/**
 * Returns an instance of <code>GeneralPath</code> containing
 * the subpaths flagged 1 or 2 for this <code>Shape.</code>
 * @param autoShape a specified <code>AutoShape.</code>
 * @param bounds a rectangle specifying the position and size 
 * of the shape.
 * @return an instance of <code>GeneralPath</code> that outlines the shape.
 */
public GeneralPath buildFullPath(AutoShape autoShape, Rectangle bounds) {
	return buildPathMasked(autoShape, 0x3, bounds);
}

public SegmentSource getSource() {
	return source;
}

public void setSource(SegmentSource source) {
	this.source = source;
}

/**
 * Builds a path from the subpaths flagged 4 of a shape object.
 * If the path can't be generated, a path outlining the bounds
 * is returned.
 * @param sp the <code>Shape</code> object from which to extract
 * path data.
 * @param bounds the rectangle that indicates the position and size 
 * of the shape.
 * @return a <code>GeneralPath</code> object containing path data for 
 * the specified <code>Shape</code>.
 */
@Override
public GeneralPath getSecondaryPath(Shape sp, Rectangle bounds) {
	return buildPath (sp, bounds, 0x4);
}

/**
 * Splits at each type 4 with no mask, implicit move or variable map. Segments after the last type
 * 4 are not returned.
 */
public GeneralPath[] buildSubpaths(AutoShape autoShape, Rectangle bounds) {
	PathCommand[] segments = source.getSegments();
	
	ArrayList subpathList = new ArrayList();
	GeneralPath path = new GeneralPath();
	
	for (int i = 0; i < segments.length; i++)
	{
		PathCommand command = segments[i];
		
		command.appendTo(path, autoShape, bounds);
		
		if (command.getType() == 4)
		{
			subpathList.add(path);
			path = new GeneralPath();
		}
	}
	
	GeneralPath[] subpaths = new GeneralPath[subpathList.size()];
	subpathList.toArray(subpaths);
	
	return subpaths;
}

@Override
public GeneralPath getPrimaryPath(Shape sp, Rectangle bounds) {
	// Mask 0x1 keeps only subpaths with the default flag.
	return buildPath (sp, bounds, 0x1);
}

@Override
public String toString() {
	return source.toString();
}

}
