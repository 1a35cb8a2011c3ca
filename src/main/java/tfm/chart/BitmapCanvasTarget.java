/*
 * Backs a raster buffer with Android bitmaps: allocate creates ARGB_4444 bitmaps, and copyOf wraps
 * one in a Canvas that draws into it. setPixel and setMarker draw on the scratch Canvas returned
 * by getScratch.
 */
package tfm.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.view.RasterBuffer;

class BitmapCanvasTarget extends RasterBuffer {

    /**
     * Holds the color set by fillWith, which setPixel uses for every point it draws.
     */
    private Paint paint = new Paint();
    
    protected Bitmap newBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
    }

    protected Canvas createCanvas(Bitmap bmp) {
        return new Canvas(bmp);
    }

    protected int getBitmapHeight(Bitmap bmp) {
        return bmp.getHeight();
    }

    protected int getBitmapWidth(Bitmap bmp) {
        return bmp.getWidth();
    }

    @Override
    protected Object allocate(int width, int height) {
        return newBitmap(width, height);
    }
    
    @Override
    protected Object copyOf(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        return createCanvas(bitmap);
    }
    
    @Override
    public void fillWith(int color) {
        paint.setColor(color);
    }

    @Override
    protected int heightOf(Object obj) {
        Bitmap bmp = (Bitmap) obj;
        return getBitmapHeight(bmp);
    }

    @Override
    protected int widthOf(Object obj) {
        Bitmap bmp = (Bitmap) obj;
        return getBitmapWidth(bmp);
    }
    
    @Override
    public void setMarker(int marker) {
        // Fills the whole scratch canvas with the marker color; the fillWith color plays no part
        // here.
        Canvas c = (Canvas) getScratch();
        c.drawColor(marker);
    }
    
    @Override
    public void setPixel(int x, int y) {
        Canvas c = (Canvas) getScratch();
        // Draws one point at (x, y) in the fillWith color; the scratch object must be a Canvas,
        // such as the ones copyOf makes.
        c.drawPoint(x, y, paint);
    }
}
