/*
 * A graphic object whose render draws nothing; it only keeps a visibility flag and a level, and
 * adds four bytes to its size estimate.
 */
package app.pdf.draw;

public class EmptyElement extends GraphicObject {
	public boolean visible;
	public int level;

	public EmptyElement(IntRect geom, boolean visible, int level) {
		super(geom, 0xFFFFFFFF, null, null, null);
		this.visible = visible;
		this.level = level;
	}

	@Override
	public int byteSize() {
		int sz = super.byteSize();
		return sz + 4;
	}

	@Override
	public void render(RenderContext target) {
	}
}
