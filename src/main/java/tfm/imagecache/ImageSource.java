/*
 * Image contract used by MetaFileDrawable: report the original size, render into a drawable fitted
 * to a maximum size, then flush.
 */
package tfm.imagecache;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.AdjustParams;

import office.docio.RoBinary;

public interface ImageSource{
	
	void flush();
	
	Drawable getBufferedImage( int maxWidth, int maxHeight, AdjustParams adjustParams); 
	
	int getOrgHeight();
	
	int getOrgWidth();
	
	void load( RoBinary binary, int fileType);

}
