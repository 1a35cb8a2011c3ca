/*
 * Re-encodes any image binary Android can decode as PNG; DrawingInitalizer registers it as the
 * ImageConverter instance.
 */
package com.tf.thinkdroid.drawing.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import office.docio.RoBinary;
import tfm.imaging.ImageConverter;

public class PngBinaryConverter extends ImageConverter{

    @Override
    protected RoBinary doConvert(RoBinary src){
        RoBinary pngBinary = null;
        InputStream is = null;
        ByteArrayOutputStream pos = null;
        byte[] bytes = null;
        Bitmap pngBitmap = null;
        try {
            is = src.createInputStream();
            pngBitmap = BitmapFactory.decodeStream(is);
            if(pngBitmap != null ){
                pos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored.
                pngBitmap.compress(Bitmap.CompressFormat.PNG, 100, pos);
                bytes = pos.toByteArray();
            } else {
                // not decodable: the source is handed back unchanged
                return src;
            }
        } catch (Throwable e) {
            CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
        } finally {
            if (pos != null) {
                try {
                    pos.close();
                } catch (IOException e1) {
                    CategoryLog.d(LogCategory.DRAWING, e1.getMessage());
                }
            }
            // The decoded bitmap is only needed for encoding, so it is recycled in every path,
            // including the early return of src.
            if (pngBitmap != null) {
                pngBitmap.recycle();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    CategoryLog.d(LogCategory.DRAWING, e.getMessage());
                }
            }
        }
        if( bytes != null ){
            pngBinary = RoBinary.createByteArrayBinary(bytes);
        }

        return pngBinary;
    }
}
