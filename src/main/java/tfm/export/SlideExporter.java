/*
 * Abstract background task that renders slides into a white RGB_565 bitmap and writes each one to
 * outputDir as a PNG, or as a JPEG when format is 2. A subclass calls createCanvas to get a canvas
 * for a slide, draws on it, calls saveSlide and then recycle to free the bitmap. The bitmap and
 * canvas fields are shared between these calls, so each slide works on the latest ones.
 */
package tfm.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tfm.color3.Toolkit;
import tfm.task.CallbackTask;

public abstract class SlideExporter extends CallbackTask {

	public static final int DEFAULT_MODE;
	
	static {
		DEFAULT_MODE = Toolkit.getMode();
	}
	
	//input
	protected int format = 1;
	//output
	private String outputDir;
	private String filePrefix = "image";
	
	private Bitmap bitmap;
	private Canvas canvas = null;
	
	public SlideExporter() {
		
	}
	
	/**
	 * Creates a canvas for a slide
	 * @return
	 */
	protected Canvas createCanvas(float pageWidth, float pageHeight,
			int bitmapWidth, int bitmapHeight, float paddingX, float paddingY,
			float scale) {
		
		// When format is 32 no bitmap is made, and the canvas kept from an earlier call is
		// returned; that canvas is null until one has been made.
		if (format != 32) {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
			// a white page, as the slide views render on: a fresh bitmap is black, and it would
			// show through the seams of a background filled in triangles
			bitmap.eraseColor(Color.WHITE);
			canvas = new Canvas(bitmap);
		}
		return canvas;
	}
	
	/**
	 * Recycles this instance
	 */
	protected void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	/**
	 * Sets the output directory
	 * @param outputDir
	 */
	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}

	protected boolean saveSlide(int index, boolean last) {
		
		// With no bitmap there is nothing to write, and the slide still counts as saved.
		if (bitmap != null) {
			String suffix = "png";
	        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	        if (format == 2) {
	        	suffix = "jpg";
	            compressFormat = Bitmap.CompressFormat.JPEG;
	        }
	        
			// For example index 3 with format 2 gives image3.jpg in outputDir, and any other
			// format gives image3.png.
			File file = new File(outputDir, filePrefix + index + "." + suffix);
			
			FileOutputStream fos = null;
            try {
            	fos = new FileOutputStream(file);
                if (!bitmap.compress(compressFormat, 100, fos)) {
                	Log.d(SlideExporter.class.getName(),"Failed on slide[" + index + "]: Failed to compress the bitmap.");
                	return false;
                }
            } catch (Exception e) {
            	Log.d(SlideExporter.class.getName(),"Failed on slide[" + index + "]: Caused by...", e);
                return false;
            } finally {
            	if (fos != null) {
			        try {
			        	fos.close();
			        } catch (IOException e) {
				        Log.d(SlideExporter.class.getName(),"Failed to close a stream: " + file, e);
				    }
            	}
            }
        }
		
		return true;
	}
}
