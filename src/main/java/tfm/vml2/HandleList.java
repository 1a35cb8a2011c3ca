/*
 * Gathers the adjust handles of an AutoShape into AdjustHandle objects and serializes them as a
 * handles element, one child per line. addHandle creates the list lazily. A shape without handles
 * therefore leaves the list null, and toXml returns null instead of an empty element.
 */
package tfm.vml2;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Handle;
import com.tf.drawing.Shape;

import java.util.ArrayList;

import tfm.vmltags.TagNames;

/**
 * The handle list of a shape.
 */
public class HandleList implements XmlSerializable {

	private ArrayList handles;

	public HandleList(Shape shape) {
		collectHandles(shape);
	}

	/**
	 * Collects the handle information of the shape.
	 * 
	 * @param shape
	 */
	private void collectHandles(Shape shape) {
		if (shape instanceof AutoShape) {
			Handle[] adjustHandles;
			AdjustHandle h;
			Handle handle;
			AutoShape ashape;
			ashape = (AutoShape) shape;
			// Handles are read only when the shape defines ADJUST_HANDLES; other shapes and
			// non-AutoShapes add nothing.
			if (ashape.isDefined(Shape.ADJUST_HANDLES)) {
				adjustHandles = ashape.getAdjustHandles();
				for (int i = 0; i < adjustHandles.length; i++) {
					handle = adjustHandles[i];
					h = new AdjustHandle(handle);
					addHandle(h);					
				}
			}
		}
	}

	@Override
	public String toXml() {
		StringBuffer buff;
		AdjustHandle h;

		if (handles == null) {
			return null;
		}

		buff = new StringBuffer();
		buff.append("<" + TagNames.HANDLES + ">");
		for (int i = 0; i < handles.size(); i++) {
			h = (AdjustHandle) handles.get(i);
			buff.append("\n" + h.toXml());
		}
		buff.append("\n</" + TagNames.HANDLES + ">");

		return buff.toString();
	}

	public void addHandle(AdjustHandle handle) {
		// Null handles are ignored, so the list never holds null and the cast and toXml call in
		// toXml stay valid.
		if (handle == null)
			return;

		if (handles == null) {
			handles = new ArrayList();
		}
		handles.add(handle);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer buff;
		buff = new StringBuffer("[Handles:");
		if(handles != null){
			for(int i=0; i<handles.size(); i++){
				buff.append("\n" + handles.get(i));
			}
		}
		return buff.toString()+"]";
	}

}
