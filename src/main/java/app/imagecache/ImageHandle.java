package app.imagecache;

import com.tf.common.imageutil.AdjustParams;

import office.docio.RoBinary;

public abstract class ImageHandle {
	protected int type;
	private RoBinary source;
	private boolean initialized = false;

	public abstract Object getImage(int width, int height, AdjustParams param);
	
	public ImageHandle(RoBinary source, int type) {
		this.source = source;
		this.type = type;

	}

	public abstract int computeSize(int width, int height);

	public abstract void release();

	public abstract void paint(Object g, int x, int y, int width, int height, AdjustParams matrix);

	/**
	 * @return decoded image instance. Decoded image type can be varied by image
	 *         format of source. Caller of this method is responsible to handle
	 *         proper type of given instance
	 */
	public abstract Object getData();

	public abstract int getWidth();

	public abstract int getHeight();
	
	public int getType(){
		return type;
	}
	
	public RoBinary getSource(){
		return source;
	}
	
	public boolean isInitialized(){
		return initialized;
	}
}
