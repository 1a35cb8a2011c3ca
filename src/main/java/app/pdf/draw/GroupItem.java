package app.pdf.draw;

import android.graphics.Canvas;

import java.util.Vector;

/**
 * A transparency group: its objects (items) are drawn together, then composed with the page
 * with the group's opacity and blend mode. mask holds the objects of a soft mask, if any.
 */
public class GroupItem extends GraphicObject {
	public Vector items = new Vector();
	private final boolean isolated;
	private final boolean knockout;
	private Vector mask;

	public GroupItem(IntRect bounds, int color, boolean isolated, boolean knockout, IntRect clipBox, android.graphics.Path[] clipPaths,
			Vector children) {
		super(bounds, color, clipBox, clipPaths, children);
		this.isolated = isolated;
		this.knockout = knockout;
	}

	public boolean isIsolated() {
		return isolated;
	}

	public void setMask(Vector mask) {
		this.mask = mask;
	}

	public void setObjects(Vector objects) {
		items = objects;
	}

	@Override
	public int byteSize() {
		int size = super.byteSize() + 16;
		for (int i = 0; i < items.size(); ++i) {
			size += ((GraphicObject) items.elementAt(i)).byteSize();
		}
		return size;
	}

	@Override
	public void releaseImages() {
		for (int i = 0; i < items.size(); ++i) {
			((GraphicObject) items.elementAt(i)).releaseImages();
		}
	}

	@Override
	public void render(RenderContext context) {
		Canvas canvas = context.canvas;
		int alpha = style != null ? style.alpha : 255;
		int saved = alpha < 255 ? canvas.saveLayerAlpha(null, alpha) : canvas.save();
		for (int i = 0; i < items.size(); ++i) {
			((GraphicObject) items.elementAt(i)).render(context);
		}
		canvas.restoreToCount(saved);
	}
}
