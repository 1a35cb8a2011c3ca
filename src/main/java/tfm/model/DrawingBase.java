package tfm.model;

import com.tf.drawing.AutoShape;

public class DrawingBase extends ModelBase {
	private RenderSettings settings = null;
	protected AutoShape autoShape = null;
	
	public AutoShape getAutoShape() {
		// With autoShape null, a new AutoShape is created and stored, so edits to it are kept.
		if (autoShape == null) {
			autoShape = new AutoShape();
		}
		return autoShape;
	}
	
	/**
	 * The visit overloads are no-ops here; subclasses override the ones they handle.
	 */
	public void visit(String str) {}
	
	public void visit(LineProperties shape) {}
	
	public void visit(ReferenceRecord reference) {}
		
	public void visit(Scene3DProperties adapter) {}
	
	public void visit(Shape3DProperties chart) {}
	
	public void setSettings(RenderSettings settings) {
		this.settings = settings;
	}
	
	public void visit(ColorTransformHolder transform) {}
	
	public void visit(FillChoiceHolder fill) {}
	
	public void visit(LineHolder line) {}			
}
