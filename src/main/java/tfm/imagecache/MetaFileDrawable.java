/*
 * Drawable for a metafile that renders lazily. The first draw fits a size from the bounds and the
 * source's original size, asks the ImageSource for a rendered drawable, then releases the source
 * and keeps only the result. Later draws replay that result's picture into the current bounds.
 */
package tfm.imagecache;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.tf.common.imageutil.AdjustParams;

import java.awt.Dimension;

import office.docio.RoBinary;
import app.imageformat.ImageFormatDetector;

public class MetaFileDrawable extends Drawable {
	
	private int maxWidth;
	private int maxHeight;
	
	ImageSource source;
	
	Drawable rendered;
	
	private boolean renderEnabled = true;
	
	private boolean rendering = false;

	Rect drawBounds;
	
	public MetaFileDrawable(RoBinary binary) {
		super();
		try{
			int type = ImageFormatDetector.detectFormat(binary);
			source = new MetaPictureBoardProxy(binary, type);
		}catch(Throwable t){
			Log.e("TFMetaFileDrawable","Error creating PictureBoard for MetaFile");
			t.printStackTrace();
		}
	}

	/**
	 * Applies the max size, keeps the second pair no larger than the first, then derives one side
	 * from the first pair's aspect ratio. For example 800x400 against 300x300 gives 300x150, and
	 * 800x400 against 1000x1000 gives 800x400. A non-positive result falls back to 300x300.
	 */
	public final Dimension fitSize( int imageWidth, int imageHeight, int diviceWidth, int diviceHeight) {
		
		float ratio = (float)imageWidth / imageHeight;
		
		//apply max size
		if (maxWidth > 0){
			diviceWidth = Math.min(diviceWidth, maxWidth);
		}
		if (maxHeight > 0){
			diviceHeight = Math.min(diviceHeight, maxHeight);
		}
		
		//No need to enlarge the rendering size bigger than the original image
		if(imageWidth <= diviceWidth){
			diviceWidth = imageWidth;
		}
		if(imageHeight <= diviceHeight){
			diviceHeight = imageHeight;
		}
		
		// fit base on aspect ratio
		if (ratio >= 1) {
			diviceHeight = (int) (diviceWidth / ratio);
		} else {
			diviceWidth = (int) (diviceHeight * ratio);
		}
		
		
		if(diviceWidth <= 0 || diviceHeight <= 0){
			diviceWidth = 300;
			diviceHeight = 300;
		}
		return new Dimension(diviceWidth, diviceHeight);

	}
	
	public void setMaxSize(int width, int height){
		maxWidth = width;
		maxHeight = height;
	}

	@Override
	public void draw(Canvas canvas) {
		
		final Rect bounds = this.copyBounds();
		
		// The rendering flag blocks re-entry while a render runs, and an OutOfMemoryError turns
		// rendering off for good; any other failure leaves source in place so the next draw tries
		// again.
		if (source != null && renderEnabled && !rendering && rendered == null) {
			
			drawBounds = bounds;
			rendering = true;
			Dimension boardSize = fitSize(bounds.width(), bounds.height(), source.getOrgWidth(), source.getOrgHeight());
			AdjustParams adjustParams = new AdjustParams();
			try {
				Drawable result = source.getBufferedImage( boardSize.width, boardSize.height, adjustParams);
				source.flush();
				source = null;
				rendered = result;
			}catch(Throwable t){
				if (t instanceof OutOfMemoryError) {
					renderEnabled = false;
				}
				t.printStackTrace();
			}
			rendering = false;
		}
		
		if (rendered != null) {
			// The cast requires getBufferedImage to have returned a PictureDrawable.
			canvas.drawPicture(((PictureDrawable) rendered).getPicture(), bounds);
		}

	}

	@Override
	public int getIntrinsicHeight() {
		// Before rendering, this is the source's original height; after it, the rendered
		// drawable's height; with neither, -1.
		int result = -1;
		if (rendered != null) {
			result = rendered.getIntrinsicHeight();
		} else {
			if (source == null) {
				result = -1;
			} else {
				result = source.getOrgHeight();
			}
		}
		return result;
	}

	@Override
	public int getIntrinsicWidth() {
		int result = -1;
		if (rendered != null) {
			result = rendered.getIntrinsicWidth();
		} else {
			if (source == null) {
				result = -1;
			} else {
				result = source.getOrgWidth();
			}
		}
		return result;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

}
