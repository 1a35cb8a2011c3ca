package tfm.relations;

/** The relationship types and content types of the package parts that the readers name. */
public final class RelationTypes {

	/** A diagram's drawing part: the shapes the diagram is drawn with. */
	public static final String DIAGRAM_DRAWING = "http://schemas.microsoft.com/office/2007/relationships/diagramDrawing";
	public static final String DIAGRAM_DRAWING_PART = "application/vnd.ms-office.drawingml.diagramDrawing+xml";

	private RelationTypes() {
	}
}
