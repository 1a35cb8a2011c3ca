/*
 * Decodes an image binary on first use into the decoded field and paints it either directly or
 * through a scaled copy. The type code chooses the decode path in ensureLoaded, and gzip types are
 * first inflated into a temporary file. Size, paint and image requests load on demand, isLoaded
 * tests the field, and release disposes and clears it, so the next request decodes again.
 * Subclasses supply decoding, raw painting, scaling and scaled painting.
 */
package app.imagecache;

import com.tf.common.imageutil.AdjustParams;
import com.tf.common.imageutil.mf.DecodedImage;
import com.tf.common.imageutil.mf.MetafileImage;
import com.tf.common.imageutil.mf.PictureImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import office.docio.DocumentSession;
import office.docio.RoBinary;

public abstract class AbstractImageLoader extends ImageHandle {
	/**
	 * Null until a load succeeds, and set back to null on decode failure or release.
	 */
	protected DecodedImage decoded;

	public AbstractImageLoader(RoBinary source, int type) {
		super(source, type);
	}
	
	/**
	 * Inflates a gzip binary into the session's default temp path when one is given, otherwise
	 * into a new temp file with the default suffix; if copying fails, the file is deleted and the
	 * exception propagates.
	 */
	public static RoBinary decompressToFile(RoBinary roTmpBinary, DocumentSession session) throws IOException {
		InputStream is = roTmpBinary.createInputStream();
		GZIPInputStream inflater = null;
		FileOutputStream fos = null;
		File tmpFile = null;
		boolean copied = false;
		try {
			inflater = new GZIPInputStream(is);

			String tmpName = (session != null) ? session.getDefaultTempPath() : null;
			tmpFile = (tmpName != null) ? new File(tmpName) : File.createTempFile("img", null);
			fos = new FileOutputStream(tmpFile);
			
			copyStream(inflater, fos);
			copied = true;
		} finally {
			// The GZIPInputStream constructor reads the header and may throw, so the raw stream is
			// closed directly when no inflater exists; closing the inflater closes it as well.
			try {
				if (inflater != null) {
					inflater.close();
				} else {
					is.close();
				}
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					if (!copied && tmpFile != null) {
						tmpFile.delete();
					}
				}
			}
		}
		
		return RoBinary.createFileRoBinary(tmpFile.getAbsolutePath());
	}
	
	/**
	 * Copies 40960 bytes at a time until read reports end of stream; neither stream is closed
	 * here.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		int nSize = 40960;
		byte[] buffer = new byte[nSize];
		int nReadCount = 0;
		while(true) {
			nReadCount = is.read(buffer);
			if(nReadCount < 0) {
				break;
			}
			os.write(buffer, 0, nReadCount);
		}
	}
	
	
	private void loadFromSource(){
		try {
			// Type 5 decodes its raw stream with the flag set; every other type reaching here
			// passes false.
			if(type == 5) {
				decoded = decodeImageWithFlag(getSource().createInputStream(), true);
			} else {
				// type 11 is gzip-compressed and has to be inflated first
				RoBinary source = (type == 11) ? decompressToFile(getSource(), null) : getSource(); 
				decoded = decodeImageWithFlag(source.createInputStream(), false);
			}
			
		}catch(Exception ex){
			// A failure in inflation or decoding leaves decoded null, so callers see an unloaded
			// image rather than an exception.
			ex.printStackTrace();
			decoded = null;
		}
	}
	
	private void loadFromSourceSimple(){
		try {
			// type 12 is gzip-compressed and has to be inflated first
			RoBinary source = (type == 12) ? decompressToFile(getSource(), null) : getSource(); 
			decoded = decodeImage(source.createInputStream());
		}catch(Exception ex){
			ex.printStackTrace();
			decoded = null;
		}
	}
	
	protected abstract MetafileImage decodeImage(InputStream is);

	protected abstract PictureImage decodeImageWithFlag(InputStream is, boolean lzw);


	@Override
	public synchronized Object getImage(int width, int height, AdjustParams param) {
			return createScaledImage(	width, height,param);

	}

	@Override
	public synchronized void release() {
		if (isLoaded()){
			decoded.dispose();
			decoded = null;
		}
	}
	
	protected abstract void paintRaw(Object g, int x, int y, int width, int height);

	
	@Override
	public void paint(Object g, int x, int y, int width, int height, AdjustParams param) {		
		// An empty or negative area draws nothing, and no load is attempted.
		if (width <= 0 || height <= 0)
			return;

		if (!isLoaded()) {
			ensureLoaded();
		}

		// Still null after loading means decoding failed or the type has no decoder.
		if (!isLoaded()) {
			return;
		}

		// A null or default adjustment paints the decoded image directly; any other marks it
		// adjusted and draws a newly scaled copy.
		if (param!= null&&!param.isDefault()) {

			decoded.setAdjusted(true);

			paintScaled(g, createScaledImage(width, height, param), x, y, width, height);

		} else {
			
			decoded.setAdjusted(false);

			paintRaw(g, x, y, width, height);
		}
	}

	protected abstract void paintScaled(Object g, Object scaledImage, int x, int y, int dw, int dh);
	
	protected abstract Object scaleBuffer(int ax,int ay,int sourceWidth,int sourceHeight,int destWidth,int destHeight);

	protected Object createScaledImage(int width, int height, AdjustParams param) {
		Object dst = null;
		if (!isLoaded()) {
			ensureLoaded();
		}

			// Zoom is scale minus translation: scaleX 2, translateX 0.5 and width 300 give ax 1.5,
			// sourceWidth 200 and xp -100.
			double ax = param.getScaleX() - param.getTranslateX();
			double ay = param.getScaleY() - param.getTranslateY();

			int sourceWidth = (int) (width / ax);
			int sourceHeight = (int) (height / ay);

			int xp = -(int) (sourceWidth * param.getTranslateX());
			int yp = -(int) (sourceHeight * param.getTranslateY());
			dst = scaleBuffer(xp, yp, sourceWidth, sourceHeight, width, height);
			return dst;


	}


	
	
	public synchronized boolean isLoaded() {
		return decoded != null;
	}


	@Override
	public Object getData() {
		return decoded != null ? decoded.getData() : null;
	}

	@Override
	public int getWidth() {
		if (!isLoaded()) {
			ensureLoaded();
		}

		return decoded != null ? decoded.getSize().getWidth() : -1;
	}

	@Override
	public int getHeight() {
		if (!isLoaded()) {
			ensureLoaded();
		}

		return decoded != null ? decoded.getSize().getHeight() : -1;
	}
	
	/**
	 * Unlisted type codes leave the image unloaded, so width and height return -1 and paint draws
	 * nothing.
	 */
	public void ensureLoaded(){
		switch(type){
			// formats decoded through decodeImageWithFlag
			case 2:
			case 5:
			case 11:
				loadFromSource();
				break;
			// formats decoded through decodeImage
			case 7:
			case 12:
				loadFromSourceSimple();
				break;
			default:
				break;
		}
	}
}
