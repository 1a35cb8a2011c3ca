/*
 * Defines the base of a drawing device: a set of hooks that receive graphics-state updates and
 * text, path, shading and image events, nearly all of which do nothing here, so a subclass
 * overrides only what it renders. It keeps a default transform with its inverse, a save-depth
 * counter, and a RenderListener through which progress is reported and cancellation is polled.
 * When asked to skip data, the image hooks read the image bytes off the stream so that the stream
 * ends up past the image. updateAll replays the state updates in one fixed order, and each
 * subclass must supply isPrepared and isActive.
 */
package com.tf.thinkdroid.pdf.pdf;

import app.pdf.draw.ImageElement;
import app.pdf.draw.RenderListener;

abstract class ContentHandler {
    /**
     * Both limits are public and static, so one setting is shared by every device; isAxisAligned
     * accepts a scale whose magnitude is at most largeLimit.
     */
    static public int smallLimit = 25;
    static public int largeLimit = 1600;
    public PdfPageRenderer output;
    /**
     * rendering listener
     */
    public RenderListener target;

    /**
     * The default transform, stored as six affine coefficients [a b c d e f] and filled by
     * setDefaultCTM; getMatrix hands out this array itself, so a caller that writes to it changes
     * the stored transform.
     */
    private float[] matrix = new float[6];
    /**
     * Inverse of matrix, recomputed on every call to setDefaultCTM.
     */
    private float[] inverseMatrix = new float[6];
    /**
     * Counts nested saves; incSaveDepth raises it and resetSaveDepth sets it back to zero.
     */
    private int saveDepth;

    void setCTMFixed(GfxState state, float m11,
					float m12, float m21, float m22,
					float dx, float dy) {
	
}

    void incSaveDepth() {
	++saveDepth;
    }
    /**
     * Sets the depth to zero; n and state are not read here.
     */
    void resetSaveDepth(int n, GfxState state) {
	saveDepth = 0;
    }
    /**
     * Base answers for the capability and lifecycle hooks: not simplified, cacheable, and no work
     * on flush, begin or end.
     */
    boolean isSimplified() { return false; }
    boolean isCacheable() { return true; }

    void onFlush() { }
    void onBegin() { }
    void onEnd() { }

    float[] getMatrix() {
	return matrix;
    }
    /**
     * Copies the first six values of mat, so mat must hold at least six, and then inverts the
     * affine map.
     */
    void setDefaultCTM(float[] mat) {
	for (int i=0; i<6; ++i) {
	    matrix[i] = mat[i];
	}
	// det holds the reciprocal of the determinant ad - bc. For a singular matrix the float
	// division does not throw; the entries become infinite or NaN instead. Example: [2 0 0 2 10
	// 20] gives det 0.25 and inverse [0.5 0 0 0.5 -5 -10].
	float det = 1/(matrix[0]*matrix[3]-matrix[1]*matrix[2]);
	inverseMatrix[0] = matrix[3]*det;
	inverseMatrix[1] = -matrix[1]*det;
	inverseMatrix[2] = -matrix[2]*det;
	inverseMatrix[3] = matrix[0]*det;
	// The inverse translation is -(e,f) carried through the inverted 2x2 part, which is what these
	// two products expand to.
	inverseMatrix[4] = (matrix[2]*matrix[5]-matrix[3]*matrix[4])*det;
	inverseMatrix[5] = (matrix[1]*matrix[4]-matrix[0]*matrix[5])*det;
    }
    // Return true if the integer CTM has no rotation or skew and at
    // least one of its scales lies within largeLimit.
    boolean isAxisAligned(GfxState state) {
	// Indexes 0 and 3 of the integer transform hold the scales, and 1 and 2 hold the rotation or
	// skew terms.
	int[] ctm = state.getCtmInt();
	return ((ctm[3] <= largeLimit && ctm[3] >= -largeLimit ||
		 ctm[0] <= largeLimit && ctm[0] >= -largeLimit) &&
		ctm[1] == 0 && ctm[2] == 0);
    }

    boolean isDone() { return false; }

    /**
     * The transparency, pattern, text-state and operator hooks below are empty in the base device.
     */
    void paintTransparencyGroup(GfxState state, float[] x) {}
    void onStateA(GfxState state, float x, float y) {}
    void updateCTM(GfxState state, float x1, float y1, float x2, float y2, float x3, float y3) { }
    void onStateA(GfxState state, float x1, float y1, float x2, float y2, float x3, float y3,
			  char shading, int tilingType, char paintType) { }
    void onStateA(GfxState state, float x1, float y1, float x2, float y2, float x3, float y3,
			      char shading, int tilingType, char paintType, float xRep[]) { }

    void onStateB(GfxState state) { }
    void onStateBFlag(GfxState gfxState, boolean flag) { }
    void onStateC(GfxState state) { }
    void onStateCFlag(GfxState gfxState, boolean flag) { }
    void onStateDFlag(GfxState gfxState, boolean flag) { }
    void updateLineDash(GfxState state) { }
    void updateFlatness(GfxState state) { }
    void updateLineJoin(GfxState state) { }
    void updateLineCap(GfxState state) { }
    void updateMiterLimit(GfxState state) { }
    void updateLineWidth(GfxState state) { }
    void updateStrokeAdjust(GfxState state) { }
    void updateFillColorSpace(GfxState state) { }
    void updateStrokeColorSpace(GfxState state) { }
    void updateFillColor(GfxState state) { }
    void updateStrokeColor(GfxState state) { }
    void updateBlendMode(GfxState state) { }
    void updateFillOpacity(GfxState gfxState) { }
    void updateStrokeOpacity(GfxState state) { }
    void updateFillOverprint(GfxState state) { }
    void updateStrokeOverprint(GfxState state) { }
    void updateTransfer(GfxState state) { }
    void updateFont(GfxState state) { }
    void onStateW(GfxState state) { }
    void onStateX(GfxState state) { }
    void onStateY(GfxState state) { }
    void onStateZ(GfxState state) { }
	 void drawGlyphRun(GfxState state, char[] chars, char[] chars1, float[] fs, float f, int wmode) { }
    void beginString(GfxState state, String strings) {}
    void onStateA(GfxState state, GfxItem background) {}
    void beginTransparencyGroup(GfxState state, float[] background, GfxColorSpace csSpace, boolean hasBackground, boolean matteExists, boolean isKnockout) {}
    void setSoftMask(GfxState state, float[] matte, boolean extGStateActive, Function softMaskFunc, GfxColor softMaskBackdoorColor) {}
    void onStateA(GfxState state, boolean isolated) {}
    void drawFormRef(PDFRef ref) {}
    void drawPostScript(PdfStream psStream, PdfStream level1Stream) {}
    void onOpA(GfxState state) { }
    void onOpB(GfxState state) { }
    void onOpC(GfxState state) { }
    void onOpD(GfxState state) { }
    void onOpE(GfxState state) { }
    void onOpF(GfxState state) { }
    void onOpG(GfxState state) { }
    void onOpH(GfxState state) { }
    void onOpI(GfxState state) { }
    void onOpJ(GfxState state) { }
    void onOpK(GfxState state) { }
    void onOpL(GfxState state) { }
    void onOpM(GfxState state) { }
    
    /**
     * The base device draws no shadings itself and returns false for each kind.
     */
    boolean axialShadedFill(GfxState state, GfxAxialShading shading) { return false; }
    boolean radialShadedFill(GfxState state, GfxRadialShading shading) { return false; }
    boolean functionShadedFill(GfxState state, GfxFunctionShading shading) { return false; }
    boolean isTextClip() { return false; }
    /**
     * Cancellation is polled through target; with no target set, the work is never cancelled.
     */
    boolean isCancelled() { return target != null ? target.isCancelled() : false; }
    /**
     * Every image is accepted by default, whatever its size, format or mask.
     */
    boolean isImageSupported(Stream str, int cmap, int cmapParam, int nComps, boolean hasAlpha, boolean isImageMask, int x0, int x1, int y0, int y1, boolean minSize, Annotation annot) { return true; }
    /**
     * Routes through drawImage with no mask colors and skipData false, so the mask stream and its
     * size are ignored here, and an override of drawImage also receives masked images.
     */
    ImageElement drawMaskedImage(GfxState state, Object tag, PdfStream imgStr, int width, int height, CachedPage colorMap, PdfStream maskStr, int maskWidth, int maskHeight, boolean maskFlag, boolean minSize) {
	return drawImage(state, tag, imgStr, width, height, colorMap, null, false, minSize);
    }
    // When skipData is set, the image data is read and discarded.
    ImageElement drawImage(GfxState state, Object tag, PdfStream imgStr, int width, int height, CachedPage colorMap, int maskColors[], boolean skipData, boolean minSize) {
	// Skipping still has to consume the bytes: the stream is reset, read for exactly one image's
	// worth of packed rows, then closed. colorMap must be non-null here.
	if (skipData) {
	    imgStr.reset();
	    // Each row is padded to whole bytes. Example: 3 components of 8 bits at width 10 give
	    // (240+7)/8 = 30 bytes per row, so a height of 4 reads 120 bytes.
	    int size = height * ((colorMap.getNumComps()*width*colorMap.getBits()+7)/8);
	    for (int i=0; i < size; ++i) {
		imgStr.read();
	    }
	    imgStr.close();
	}
	// The base device builds no image element, so callers get null whether or not data was
	// skipped.
	return null;
    }
    /**
     * Progress goes to target only when one is set; otherwise it is dropped.
     */
    void reportProgress(int messageId, int value) {
	if (this.target != null)
	    this.target.reportProgress(messageId, value);
    }
    ImageElement drawImageMask(GfxState state, Object tag, PdfStream str, int width, int height, boolean isMask, boolean skipData, boolean minSize) {
	if (skipData) {
	    str.reset();
	    // A mask has one bit per pixel, so each row takes (width+7)/8 bytes; width 10 gives 2
	    // bytes per row.
	    int len = height * ((width + 7)/ 8);
	    for (int i=0; i< len; ++i) {
		str.read();
	    }
	    str.close();
	}
	return null;
        
    }
    ImageElement drawSoftMaskedImage(RenderListener target, GfxState state, Object tag, PdfStream str, int width, int height, CachedPage colorMap, PdfStream maskStr, int maskWidth, int maskHeight, CachedPage maskCache, boolean inlineImg) {
	return null;
    }
    // The rest of the device interface, with what a device that does not override them does.
    // upsideDown is true when the device's y axis points down.
    boolean upsideDown() { return true; }
    boolean useDrawChar() { return false; }
    boolean useShadedFills() { return false; }
    boolean useDrawForm() { return false; }
    boolean useDirectTJ() { return false; }
    boolean isDrawingEnabled() { return true; }
    boolean hasPendingText(GfxState state) { return false; }
    void startPage(int pageNum, GfxState state) { }
    void endPage() { }
    void saveState(GfxState state) { }
    void restoreState(GfxState state) { }
    void updateTextMat(GfxState state) { }
    void updateCharSpace(GfxState state) { }
    void updateRender(GfxState state) { }
    void updateRise(GfxState state) { }
    void updateWordSpace(GfxState state) { }
    void updateHorizScaling(GfxState state) { }
    void updateTextPos(GfxState state) { }
    void beginStringOp(GfxState state) { }
    void endStringOp(GfxState state) { }
    void endString(GfxState state) { }
    void endTextObject(GfxState state) { }
    void drawChar(GfxState state, float x, float y, float dx, float dy, float originX, float originY, char code, int nBytes, char u) { }
    void drawType3Char(GfxState state, float x, float y, float dx, float dy, float originX, float originY, char code, int nBytes, char u, float[] mat) { }
    void setType3CharWidth(GfxState state, float wx, float wy) { }
    void setType3CacheDevice(GfxState state, float wx, float wy, float llx, float lly, float urx, float ury) { }
    void stroke(GfxState state) { }
    void strokeWithColor(GfxState state, RgbColor color) { }
    void fill(GfxState state, boolean winding) { }
    void eoFill(GfxState state, boolean winding) { }
    void fillStroke(GfxState state, boolean winding) { }
    void eoFillStroke(GfxState state, boolean winding) { }
    void clip(GfxState state) { }
    void eoClip(GfxState state) { }
    void clipToStrokePath(GfxState state) { }
    void endTransparencyGroup(GfxState state) { }
    void clearSoftMask(GfxState state) { }
    void flush() { }
    void flushText() { }
    /**
     * Behaves the same as reportProgress, under the device-interface name.
     */
    void setProgress(int messageId, int value) { reportProgress(messageId, value); }
    /**
     * Subclasses must report whether they are ready and whether they are in use; the base class
     * gives no default.
     */
    abstract boolean isPrepared();
    abstract boolean isActive();
   /**
    * Pushes each tracked state field to the device in one fixed order. The fill color space comes
    * before the fill color and the stroke color space before the stroke color, so each color is
    * applied after its space. Text matrix and spacing updates are not part of this sequence.
    */
   void updateAll(GfxState state) { 
        updateLineDash(state);
        updateFlatness(state);
        updateLineJoin(state);
        updateLineCap(state);
        updateMiterLimit(state);
        updateLineWidth(state);
        updateStrokeAdjust(state);
        updateFillColorSpace(state);
        updateFillColor(state);
        updateStrokeColorSpace(state);
        updateStrokeColor(state);
        updateBlendMode(state);
        updateFillOpacity(state);
        updateStrokeOpacity(state);
        updateFillOverprint(state);
        updateStrokeOverprint(state);
        updateTransfer(state);
        updateFont(state);
        return; 
    }
}
