/*
 * Renders a range of the document's pages to PNG files as a background task. doInBackground reads
 * positional parameters (activity, destination directory, scale, start page, end page) and sets
 * any of the wrong type to null. renderPages then draws each page into an RGB_565 bitmap and
 * compresses it to page_<index>.png. The result is the number of files written, or the exception
 * object. Progress goes out after every page, null pages included, as {page, start, end}, and
 * cancellation is checked before each page.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.util.UnitConverter;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

import tfm.task.CallbackTask;

/**
 * Writes document's pages into image files.
 */
public class PageImageWriter extends CallbackTask {

    /**
     * Returns 0 when there is no root layout or no pages; a per-page failure is logged and counted
     * out but does not stop the loop.
     */
    private int renderPages(WriteActivity activity, String dstPath, Float scale, Integer startPage,
            Integer endPage) {
        PageSectionLayout root = activity.getRootView().getRootPage();
        
        if (root == null) {
            CategoryLog.logInfo(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Failed: No document.");
            return 0;
        }
        int pageCount = root.getItemCount();
        if (pageCount <= 0) {
            CategoryLog.logInfo(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Failed: No page.");
            return 0;
        }
        
        // A null or non-positive scale becomes 1. A start or end outside the pages falls back to
        // the first or last page: with 10 pages, start 12 and no end, pages 0 to 9 are rendered. A
        // start past the end renders nothing.
        scale = (scale == null || scale <= 0) ? 1.f : scale;
        if (startPage == null || startPage < 0 || startPage >= pageCount) {
        	startPage = 0;
        }
        if (endPage == null || endPage < 0 || endPage >= pageCount) {
        	endPage = pageCount - 1;
        }
        
        int rendered = 0;
        // An unbounded clip keeps draw from skipping any part of the page.
        Rectangle clipRect = new Rectangle();
        clipRect.x = 0;
        clipRect.y = 0;
        clipRect.width = Integer.MAX_VALUE;
        clipRect.height = Integer.MAX_VALUE;
        
        for (int pageIndex = startPage; pageIndex <= endPage; pageIndex++) {
        	if (isCancelled()) {
        		// The exception escapes renderPages, and doInBackground catches it and returns it
        		// as the result.
        		throw new CancellationException();
        	}
        	
            ViewNode page = root.getItemAt(pageIndex);
            if (page == null) {
                CategoryLog.log(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Failed on page[" + pageIndex
                        + "]: Null page.");
                publishProgress(new Integer[] {pageIndex, startPage, endPage});
                continue;
            }
            
            // The bitmap size is the page size converted to points, multiplied by scale.
            int width = (int) (UnitConverter.toPoints(page.getWidth()) * scale);
            int height = (int) (UnitConverter.toPoints(page.getHeight()) * scale);
            CategoryLog.log(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Creating a bitmap size of: " + 
            		width + "x" + height);
            
            Bitmap img = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(img);
            // The canvas is scaled by the same factor so the page drawn at unscaled coordinates
            // fills the bitmap.
            canvas.scale(scale, scale);
            
            CanvasPainter r = CanvasPainter.create(canvas, 0xff_a9_f3_fc, 0, 0, scale, true, false, false, false);
            
            FileOutputStream fos = null;
            File dstFile = null; 
            try {
                dstFile = new File(dstPath, "page_" + pageIndex + ".png");
                fos = new FileOutputStream(dstFile);
                // Drawing at the negative page position puts the page's top-left corner at the
                // bitmap's origin.
                page.draw(r, clipRect, -page.getPosX(), -page.getPosY());
                boolean succeed = img.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (succeed) {
                	rendered ++;
                } else {
                	CategoryLog.log(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Failed on page["
                			+ pageIndex + "]: Failed to compress the bitmap.");
                }
            } catch (Exception e) {
            	// Any failure while writing one page is logged, and its file is not counted.
            	CategoryLog.logError(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] " +
            			"Failed on page[" + pageIndex + "]: Caused by...", e);
            } finally {
            	if (fos != null) {
            		try {
            			fos.close();
            		} catch (IOException e) {
            			CategoryLog.log(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Failed to close a stream: " + dstFile, e);
            		}
            	}
            }
            
            // The bitmap's pixels are freed after each page, before the next one is made.
            img.recycle();
            publishProgress(new Integer[] {pageIndex, startPage, endPage});
        }
        
        CategoryLog.logInfo(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Finished successfully.");
        return rendered;
    }

    /**
     * Only the activity and the destination directory are required. Later parameters are read only
     * when the earlier ones are present.
     */
    @Override
    protected Object doInBackground(Object... params) {
    	CategoryLog.log(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Task started with parameters: "
    			+ Arrays.toString(params));
    	
    	// Obtain parameters.
    	WriteActivity activity = null;
    	String dstPath = null;
    	Float scale = null;
    	Integer startPage = null;
    	Integer endPage = null;
    	if (params.length > 0) {
    		Object o0 = params[0];
    		activity = o0 instanceof WriteActivity ? (WriteActivity) o0 : null;
    		if (params.length > 1) {
    			Object o1 = params[1];
    			dstPath = o1 instanceof String ? (String) o1 : null;
    			if (params.length > 2) {
    				Object o2 = params[2];
    				scale = o2 instanceof Float ? (Float) o2 : null;
    				if (params.length > 3) {
    					Object o3 = params[3];
    					startPage = o3 instanceof Integer ? (Integer) o3 : null;
    					if (params.length > 4) {
    						Object o4 = params[4];
    						endPage = o4 instanceof Integer ? (Integer) o4 : null;
    					}
    				}
    			}
    		}
    	}
    	
    	// Set result.
        Object result = null;
        // Missing required parameters give an IllegalArgumentException as the result rather than a
        // thrown one.
        if (activity == null || dstPath == null) {
        	result = new IllegalArgumentException(
                   "Activity and destination directory should be provided.");
        } else {
        	try {
        		result = renderPages(activity, dstPath, scale, startPage, endPage);
        	} catch (Exception e) {
        		result = e;
        	}
        }
        
        CategoryLog.log(LogCategory.WRITE, "[PAGE_IMAGE_WRITING] Task finished with result: " + result);
        return result;
    }

}
