/*
 * Wraps an image source implementation loaded by class name at runtime and forwards every call to
 * it unchanged.
 */
package tfm.imagecache;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.AdjustParams;

import office.docio.RoBinary;

public class MetaPictureBoardProxy implements ImageSource {

    ImageSource board;
    public MetaPictureBoardProxy(RoBinary dataCodeSeg, int maxMemory) 
            throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // Construction fails with the declared checked exceptions if the class is missing or lacks
        // an accessible no-argument constructor; the new board is loaded with the data right away.
        board = (ImageSource)Class.forName("com.tf.common.imageutil.mf.TFMetaPictureBoard").newInstance();
        board.load(dataCodeSeg, maxMemory);
    }

    @Override
    public void flush() {
        board.flush();
    }

    @Override
    public Drawable getBufferedImage(int width, int height, AdjustParams aParam) {
        return board.getBufferedImage(width, height, aParam);
    }

    @Override
    public int getOrgHeight() {
        return board.getOrgHeight();
    }

    @Override
    public int getOrgWidth() {
        return board.getOrgWidth();
    }

    @Override
    public void load(RoBinary dataCodeSeg, int maxMemory) {
        board.load(dataCodeSeg, maxMemory);
    }
}
