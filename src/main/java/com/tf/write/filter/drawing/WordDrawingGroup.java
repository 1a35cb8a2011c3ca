package com.tf.write.filter.drawing;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.BlipStore;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.DrawingGroup;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.drawing.ImageStore;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;

import office.docio.DocumentSession;

/**
 * The drawings of a Word 97 document: drawing 0 holds the shapes of the main text, drawing 1 those
 * of the headers and footers; their pictures are in one blip store.
 */
public class WordDrawingGroup extends DrawingGroup implements DrawingGroupContainer, DrawingContainer, DrawingDocument {
	private final DocumentSession session;
	private final WordDrawing[] drawings = new WordDrawing[2];
	private final WordBlipStore blipStore = new WordBlipStore();
	/** The pictures as the shapes' renderer reads them: the blip store's, by the same index. */
	private final ImageStore images = new ImageStore() {
		@Override
		public ImageSizeProbe getImageInfo(int index) {
			BlipStore.Entry entry = blipStore.getEntry(index);
			return entry == null ? null : new ImageSizeProbe(entry.getBinary(), entry.getFormat());
		}
	};
	private Object renderer;

	public WordDrawingGroup(DocumentSession session) {
		this.session = session;
		drawings[0] = new WordDrawing(this);
		drawings[1] = new WordDrawing(this);
	}

	public DocumentSession getDocumentSession() {
		return session;
	}

	@Override
	public WordBlipStore getBlipStore() {
		return blipStore;
	}

	@Override
	public WordDrawing getDrawing(int index) {
		return drawings[index == 1 ? 1 : 0];
	}

	public void setDrawing(int index, WordDrawing drawing) {
		drawings[index == 1 ? 1 : 0] = drawing;
	}

	/** The drawing at the index as the reader walks them. */
	public Object getChild(int index) {
		return getDrawing(index);
	}

	/** Called once every drawing is read; the shapes keep the order of their records. */
	public void complete() {
	}

	/** The shape with the id in the main text's drawing (mode 0) or the headers' (1). */
	public Shape getShape(int shapeId, int mode) {
		return getDrawing(mode).findShape(shapeId);
	}

	@Override
	public DrawingContainer getContainer(int index) {
		return getDrawing(index);
	}

	@Override
	public Object getRenderer() {
		return renderer;
	}

	public void setRenderer(Object renderer) {
		this.renderer = renderer;
	}

	@Override
	public ImageStore getImageStore() {
		return images;
	}

	@Override
	public ImageStore getImageContainer() {
		return getImageStore();
	}

	@Override
	public ShapeList getShapeList() {
		return getDrawing(0).getShapeList();
	}

	@Override
	public Shape createShape(int shapeType, boolean allocateId, boolean applyDefaults) {
		return getDrawing(0).createShape(shapeType, allocateId, applyDefaults);
	}
}
