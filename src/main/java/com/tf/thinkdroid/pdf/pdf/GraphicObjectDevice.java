package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Path;

import app.annotation.shape.AnnotationCache;
import app.pdf.draw.DecodedImage;
import app.pdf.draw.GraphicObject;
import app.pdf.draw.GroupItem;
import app.pdf.draw.ImageElement;
import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;
import app.pdf.draw.PixelSize;
import app.pdf.draw.RenderListener;
import app.pdf.draw.TextLine;

import java.util.Enumeration;
import java.util.Vector;

public class GraphicObjectDevice extends ContentHandler {
    private int cachedMatrixA;
    private int cachedMatrixB;
    private int cachedMatrixC;
    private int cachedMatrixD;
    private int cachedRenderMode;
    private int cachedSize;
    private int textLinePos;
    private int textRunPos;
    private ClipState graphicsState;
    private GroupState groupState;
    private int pageHeight;
    private int pageWidth;
    private TextLine pendingItem;
    private Vector pendingGroup;
    private int scaledHeight;
    private int scaledWidth;
    private Vector objectList;
    private Vector outputList;
    private Vector secondaryList;
    private int textMode;
    private int textModeArg;
    private int lastCount;
    private int flushedCount;
    private PDFRef currentFont;
    private TextLine currentTextItem;
    PageRenderCache renderCache;

    GraphicObjectDevice(PdfPageRenderer renderer) {
        output = renderer;
    }

    private TextLine getPendingItem() {
        return pendingItem;
    }

    private void clearPendingItem() {
        pendingItem = null;
    }

    // Device-space bounding box of the unit square mapped through the image matrix.
    private ImageBounds computeImageBounds(int[] ctm) {
        int orientation;
        if (Math.abs((ctm[0] * ctm[3]) - (ctm[1] * ctm[2])) == 0) {
            ErrorLog.error(-1, "Singular CTM in drawImage");
            return null;
        }
        boolean flipped = Math.abs(ctm[1]) > Math.abs(ctm[0]);
        float scaleX;
        float scaleY;
        float skewXY;
        float skewYX;
        if (flipped) {
            scaleX = -ctm[1];
            scaleY = ((int) ((((long) ctm[0]) * ((long) ctm[3])) / ((long) ctm[1]))) - ctm[2];
            skewXY = (100 * ctm[3]) / scaleY;
            skewYX = ((-100) * ctm[0]) / ctm[1];
        } else {
            scaleX = (float) ctm[0];
            scaleY = ((int) ((((long) ctm[1]) * ((long) ctm[2])) / ((long) ctm[0]))) - ctm[3];
            skewXY = ((-100) * ctm[2]) / scaleY;
            skewYX = (100 * ctm[1]) / ctm[0];
        }
        float offsetX = ((float) (ctm[2] + ctm[4])) / 100.0f;
        float offsetY = ((float) (ctm[3] + ctm[5])) / 100.0f;
        float extentX = (Math.abs(scaleX) + 100.0f - 1.0f) / 100.0f;
        float signX = scaleX < 0.0f ? -1.0f : 1.0f;
        float extentY = (Math.abs(scaleY) + 100.0f - 1.0f) / 100.0f;
        float signY = scaleY < 0.0f ? -1.0f : 1.0f;
        float edgeXu = signX * (extentX - 1.0f);
        float edgeXv = skewYX * edgeXu / 100.0f;
        float edgeYu = skewXY * signY * (extentY - 1.0f) / 100.0f;
        float edgeYv = skewYX * edgeYu / 100.0f + (extentY - 1.0f) * signY;
        float diagU = signX * (extentX - 1.0f) + skewXY * signY * (extentY - 1.0f) / 100.0f;
        float diagV = skewYX * diagU / 100.0f + (extentY - 1.0f) * signY;
        float cornerX0;
        float cornerY0;
        float cornerX1;
        float cornerY1;
        float cornerX2;
        float cornerY2;
        float cornerX3;
        float cornerY3;
        if (flipped) {
            cornerX0 = offsetX + 0.0f;
            cornerY0 = offsetY - 0.0f;
            cornerX1 = offsetX + edgeXv;
            cornerY1 = offsetY - edgeXu;
            cornerX2 = offsetX + edgeYv;
            cornerY2 = offsetY - edgeYu;
            cornerX3 = offsetX + diagV;
            cornerY3 = offsetY - diagU;
        } else {
            cornerX0 = offsetX + 0.0f;
            cornerY0 = offsetY + 0.0f;
            cornerX1 = offsetX + edgeXu;
            cornerY1 = offsetY + edgeXv;
            cornerX2 = offsetX + edgeYu;
            cornerY2 = offsetY + edgeYv;
            cornerX3 = offsetX + diagU;
            cornerY3 = diagV + offsetY;
        }
        float minX = cornerX0 < cornerX1 ? cornerX0 < cornerX2 ? cornerX0 < cornerX3 ? cornerX0 : cornerX3 : cornerX2 < cornerX3 ? cornerX2 : cornerX3 : cornerX1 < cornerX2 ? cornerX1 < cornerX3 ? cornerX1 : cornerX3 : cornerX2 < cornerX3 ? cornerX2 : cornerX3;
        float maxX = cornerX0 > cornerX1 ? cornerX0 > cornerX2 ? cornerX0 > cornerX3 ? cornerX0 : cornerX3 : cornerX2 > cornerX3 ? cornerX2 : cornerX3 : cornerX1 > cornerX2 ? cornerX1 > cornerX3 ? cornerX1 : cornerX3 : cornerX2 > cornerX3 ? cornerX2 : cornerX3;
        float minY = cornerY0 < cornerY1 ? cornerY0 < cornerY2 ? cornerY0 < cornerY3 ? cornerY0 : cornerY3 : cornerY2 < cornerY3 ? cornerY2 : cornerY3 : cornerY1 < cornerY2 ? cornerY1 < cornerY3 ? cornerY1 : cornerY3 : cornerY2 < cornerY3 ? cornerY2 : cornerY3;
        float maxY = cornerY0 > cornerY1 ? cornerY0 > cornerY2 ? cornerY0 > cornerY3 ? cornerY0 : cornerY3 : cornerY2 > cornerY3 ? cornerY2 : cornerY3 : cornerY1 > cornerY2 ? cornerY1 > cornerY3 ? cornerY1 : cornerY3 : cornerY2 > cornerY3 ? cornerY2 : cornerY3;
        float left = (float) Math.ceil(minX);
        float top = (float) Math.ceil(minY);
        float right = (float) Math.floor(maxX);
        float bottom = (float) Math.floor(maxY);
        float rawWidth = (right - left) + 1.0f;
        float width = rawWidth < 1.0f ? 1.0f : rawWidth;
        float rawHeight = (bottom - top) + 1.0f;
        float height = rawHeight < 1.0f ? 1.0f : rawHeight;
        if (extentX <= 0.0f || extentY <= 0.0f) {
            return null;
        }
        if (ctm[0] == 0 && ctm[3] == 0) {
            orientation = (ctm[1] <= 0 || ctm[2] <= 0) ? (ctm[1] >= 0 || ctm[2] >= 0) ? 5 : 2 : 1;
        } else {
            orientation = (ctm[1] == 0 && ctm[2] == 0) ? (ctm[0] <= 0 || ctm[3] <= 0) ? (ctm[0] >= 0 || ctm[3] >= 0) ? 5 : 4 : 3 : 5;
        }
        return new ImageBounds((int) left, (int) top, (int) width, (int) height, cornerX0, cornerY0, orientation);
    }

    @Override
    void updateWordSpace(GfxState state) {
        if (state.getWordSpacing() != 0.0f) {
            this.graphicsState.flags |= 64;
        } else {
            this.graphicsState.flags &= -65;
        }
    }

    @Override
    void updateHorizScaling(GfxState state) {
        if (state.getHorizScale() != 1.0d) {
            this.graphicsState.flags |= 128;
        } else {
            this.graphicsState.flags &= -129;
        }
    }

    @Override
    void stroke(GfxState state) {
        strokeWithColor(state, state.getStrokeRgb());
    }

    @Override
    void clip(GfxState state) {
        GfxPath path = state.getPath();
        path.transform(state.getCtm());
        if (path.isRectangular()) {
            this.graphicsState.clipBounds.intersectWith(path.getIntBounds(state.getCtm(), 0.0f));
        } else if (path.isClipSafe()) {
            Path shape = new Path(path.getPath());
            this.graphicsState.addClipPath(shape, (short) 1);
        }
    }

    @Override
    void eoClip(GfxState state) {
        GfxPath path = state.getPath();
        path.transform(state.getCtm());
        if (path.isRectangular()) {
            this.graphicsState.clipBounds.intersectWith(path.getIntBounds(state.getCtm(), 0.0f));
        } else if (path.isClipSafe()) {
            Path shape = new Path(path.getPath());
            this.graphicsState.addClipPath(shape, (short) 5);
        }
    }

    @Override
    void clipToStrokePath(GfxState state) {
        GfxPath path = state.getPath();
        path.transform(state.getCtm());
        this.graphicsState.addClipPath(new Path(path.getPath()), (short) 2);
    }

    @Override
    void endString(GfxState state) {
        if (this.currentTextItem != null) {
            float[] ctm = state.getCtm();
            float x = state.getCurX();
            float y = state.getCurY();
            this.currentTextItem.setEndPoint((int) ((ctm[0] * x) + (ctm[2] * y) + ctm[4]), (int) ((x * ctm[1]) + (y * ctm[3]) + ctm[5]));
            IntRect immediateClip = intersectWithClip(this.currentTextItem.bounds);
            if (immediateClip != null) {
                if (immediateClip.width != 0 && immediateClip.height != 0) {
                    this.currentTextItem.setClipBox(copyClipBounds());
                } else {
                    clearPendingItem();
                }
            }
            Path[] paths = this.graphicsState.currentClipPaths();
            if (paths != null) {
                this.currentTextItem.setClipPaths(paths);
            }
            this.currentTextItem = null;
        }
    }

    @Override
    void endTransparencyGroup(GfxState state) {
        flushPending();
        resetLists(this.groupState.savedList);
        this.groupState.active = false;
    }

    @Override
    void clearSoftMask(GfxState state) {
        this.graphicsState.maskObjects = null;
    }

    void initRenderState(GfxState state) {
        this.objectList = new Vector(5, 5);
        resetLists(this.objectList);
        this.currentTextItem = null;
        this.pageWidth = state.getBoxWidth();
        this.pageHeight = state.getBoxHeight();
        this.scaledWidth = this.pageWidth / 100;
        this.scaledHeight = this.pageHeight / 100;
        this.graphicsState = new ClipState();
        this.graphicsState.clipBounds = new IntRect(0, 0, this.pageWidth, this.pageHeight);
    }

    int computeRotation(int m00, int m01, int m10, int m11) {
        int rotation = -1;
        if (m01 == 0 && m10 == 0) {
            if (m00 > 0 && m11 > 0) {
                rotation = 0;
            } else if (m00 < 0 && m11 < 0) {
                rotation = 180;
            }
        } else if (m00 == 0 && m11 == 0) {
            if (m01 > 0 && m10 < 0) {
                rotation = 90;
            } else if (m01 < 0 && m10 > 0) {
                rotation = 270;
            }
        }
        if (rotation == -1) {
            return 45;
        }
        return rotation;
    }

    int toRgbInt(RgbColor rgb) {
        return ((GfxColor.fixedToByte(rgb.red) & 255) << 16) | ((GfxColor.fixedToByte(rgb.green) & 255) << 8) | (GfxColor.fixedToByte(rgb.blue) & 255);
    }

    @Override
    ImageElement drawMaskedImage(GfxState state, Object streamObject, PdfStream image, int width, int height, CachedPage colorSpace, PdfStream alpha, int alphaWidth, int alphaHeight, boolean interpolate, boolean render) {
        int[] ctm = state.getCtmInt();
        ImageBounds bounds = computeImageBounds(ctm);
        if (bounds == null) {
            return null;
        }
        IntRect clip = intersectWithClip(bounds.rect);
        ImageElement imageElement = new ImageElement(bounds.rect, bounds.originX, bounds.originY, new PdfImageDecoder(image, width, height, colorSpace, null, false, interpolate, bounds.orientation, alpha, alphaWidth, alphaHeight), ctm, clip, this.graphicsState.currentClipPaths(), null);
        if (this.output != null && render) {
            this.output.drawElement(imageElement, this.target);
        }
        imageElement.setOpacity(state.getFillAlpha());
        imageElement.setBlendMode(state.getRenderingIntent());
        if (render) {
            addObject(imageElement);
        }
        return imageElement;
    }

    @Override
    ImageElement drawImage(GfxState state, Object streamObject, PdfStream image, int width, int height, CachedPage colorSpace, int[] colorKey, boolean interpolate, boolean render) {
        ImageElement imageElement = null;
        int[] ctm = state.getCtmInt();
        ImageBounds bounds = computeImageBounds(ctm);
        if (bounds == null) {
            super.drawImage(state, streamObject, image, width, height, colorSpace, colorKey, interpolate, render);
            imageElement = null;
        } else {
            IntRect clip = intersectWithClip(bounds.rect);
            if (clip == null || (clip.width > 0 && clip.height > 0)) {
                PdfImageDecoder decoder = new PdfImageDecoder(image, width, height, colorSpace, colorKey, false, false, bounds.orientation, null, 0, 0);
                imageElement = new ImageElement(bounds.rect, bounds.originX, bounds.originY, decoder, ctm, clip, this.graphicsState.currentClipPaths(), null);
                imageElement.setOpacity(state.getFillAlpha());
                imageElement.setBlendMode(state.getRenderingIntent());
                if (render) {
                    // single-row images are collected and merged into one bitmap
                    if (height <= 1 && imageElement.bounds.height <= 10) {
                        if (this.pendingGroup == null) {
                            this.pendingGroup = new Vector();
                        }
                        this.pendingGroup.addElement(imageElement);
                        if (this.pendingGroup.size() >= 250) {
                            flushPendingGroup();
                            this.pendingGroup = null;
                        }
                    } else {
                        if (this.output != null) {
                            this.output.drawElement(imageElement, this.target);
                        }
                        addObject(imageElement);
                    }
                }
            }
        }
        return imageElement;
    }

    @Override
    ImageElement drawImageMask(GfxState state, Object streamObject, PdfStream image, int width, int height, boolean invert, boolean interpolate, boolean render) {
        int[] ctm = state.getCtmInt();
        ImageBounds bounds = computeImageBounds(ctm);
        if (bounds == null) {
            super.drawImageMask(state, streamObject, image, width, height, invert, interpolate, render);
            return null;
        }
        IntRect clip = intersectWithClip(bounds.rect);
        byte[] rgbBuf = new byte[3];
        RgbColor fillRgb = state.getFillRgb();
        rgbBuf[0] = (byte) (GfxColor.fixedToByte(fillRgb.red) & 255);
        rgbBuf[1] = (byte) (GfxColor.fixedToByte(fillRgb.green) & 255);
        rgbBuf[2] = (byte) (GfxColor.fixedToByte(fillRgb.blue) & 255);
        int[] filter = {rgbBuf[0] & 255, rgbBuf[1] & 255, rgbBuf[2] & 255};
        if (isAxisAligned(state) && this.outputList != null && this.outputList.size() > 0) {
            GraphicObject last = (GraphicObject) this.outputList.lastElement();
            if (last instanceof ImageElement) {
                ImageElement imageElement = (ImageElement) last;
                PixelSize pattern = imageElement.getPattern();
                // extend the previous image when this one continues it
                if (imageElement.source != null
                        && ((pattern == null && imageElement.bounds.width == width && imageElement.bounds.height == height) || (pattern != null && pattern.matchesSize(width, height)))
                        && imageElement.bounds.isAdjacentTo(bounds.rect)
                        && imageElement.source.matches(image, width, height, null, filter, true, invert, bounds.orientation, null, 0, 0)
                        && imageElement.getClipPaths() == this.graphicsState.currentClipPaths()) {
                    if (clip != null) {
                        IntRect lastClipBox = imageElement.getClipBox();
                        if (lastClipBox != null) {
                            lastClipBox.unionWith(clip);
                        }
                    }
                    imageElement.bounds.unionWith(bounds.rect);
                    imageElement.flags |= 6;
                    if (pattern == null) {
                        imageElement.setExtent(width, height);
                        if (imageElement.source.getBitmap() == null) {
                            try {
                                DecodedImage jImage = imageElement.source.decodeImage(this.target, width, height, 1, 1, 0, 0);
                                imageElement.source.setImage(jImage);
                                if (jImage == null) {
                                    imageElement.flags |= 1;
                                }
                            } catch (Exception e) {
                                // leave the image undecoded
                            }
                        }
                    }
                    return null;
                }
            }
        }
        PdfImageDecoder decoder = new PdfImageDecoder(image, width, height, null, filter, true, invert, bounds.orientation, null, 0, 0);
        ImageElement imageElement2 = new ImageElement(bounds.rect, bounds.originX, bounds.originY, decoder, ctm, clip, this.graphicsState.currentClipPaths(), null);
        if (this.output != null && render) {
            this.output.drawElement(imageElement2, this.target);
        }
        imageElement2.setOpacity(state.getFillAlpha());
        imageElement2.setBlendMode(state.getRenderingIntent());
        if (state.getFillColorSpace().isNoneOnly()) {
            imageElement2.addFlag('\u0004');
        }
        if (render) {
            addObject(imageElement2);
        }
        return imageElement2;
    }

    @Override
    ImageElement drawSoftMaskedImage(RenderListener listener, GfxState state, Object streamObject, PdfStream image, int width, int height, CachedPage colorSpace, PdfStream maskImage, int maskWidth, int maskHeight, CachedPage maskColorSpace, boolean render) {
        ImageElement elm;
        int[] ctm = state.getCtmInt();
        ImageBounds bounds = computeImageBounds(ctm);
        if (bounds == null) {
            super.drawImage(state, streamObject, image, width, height, colorSpace, null, false, render);
            return null;
        }
        IntRect clip = intersectWithClip(bounds.rect);
        PdfImageDecoder src = new PdfImageDecoder(image, width, height, colorSpace, null, false, false, bounds.orientation, null, 0, 0);
        PdfImageDecoder mask = new PdfImageDecoder(maskImage, maskWidth, maskHeight, maskColorSpace, null, false, false, bounds.orientation, null, 0, 0);
        if (src != null && mask != null) {
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            if (srcWidth * srcHeight < 100000 && src.getWidth() == mask.getWidth() && src.getHeight() == mask.getHeight()) {
                // small image: bake the mask into the alpha channel
                DecodedImage srcImage = src.decodeImage(listener, bounds.rect.width, bounds.rect.height, 1, 1, 0, 0);
                DecodedImage maskDecoded;
                if (srcImage != null && (maskDecoded = mask.decodeImage(listener, bounds.rect.width, bounds.rect.height, 1, 1, 0, 0)) != null) {
                    Bitmap srcBitmap = srcImage.getBitmap();
                    Bitmap maskBitmap = maskDecoded.getBitmap();
                    int[] data = new int[srcWidth];
                    int[] alphaData = new int[srcWidth];
                    Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
                    for (int y = 0; y < srcHeight; y++) {
                        maskBitmap.getPixels(alphaData, 0, srcWidth, 0, y, srcWidth, 1);
                        srcBitmap.getPixels(data, 0, srcWidth, 0, y, srcWidth, 1);
                        for (int x = 0; x < srcWidth; x++) {
                            int alpha2 = alphaData[x] & 65280;
                            if (alpha2 != 65280) {
                                data[x] = (alpha2 << 16) | (16777215 & data[x]);
                            }
                        }
                        result.setPixels(data, 0, srcWidth, 0, y, srcWidth, 1);
                    }
                    src.setImage(new DecodedImage(result, Bitmap.CompressFormat.PNG, 100, srcWidth, srcHeight, 1, 1, true));
                    elm = new ImageElement(bounds.rect, bounds.originX, bounds.originY, src, ctm, clip, this.graphicsState.currentClipPaths(), null);
                    mask.releaseImage();
                } else {
                    elm = null;
                }
            } else {
                ImageElement maskElm = new ImageElement(bounds.rect, bounds.originX, bounds.originY, mask, ctm, null, null, null);
                if (this.output != null && render) {
                    this.output.drawElement(maskElm, listener);
                }
                Vector masks = new Vector();
                masks.add(maskElm);
                elm = new ImageElement(bounds.rect, bounds.originX, bounds.originY, src, ctm, clip, this.graphicsState.currentClipPaths(), masks);
                if (this.output != null && render) {
                    this.output.drawElement(elm, listener);
                }
            }
        } else {
            elm = null;
        }
        if (elm == null) {
            elm = new ImageElement(bounds.rect, bounds.originX, bounds.originY, null, ctm, null, null, null);
            if (this.output != null && render) {
                this.output.drawElement(elm, listener);
            }
            super.drawImage(state, streamObject, image, width, height, colorSpace, null, false, render);
        }
        elm.setOpacity(state.getFillAlpha());
        elm.setBlendMode(state.getRenderingIntent());
        if (render) {
            addObject(elm);
        }
        return elm;
    }

    IntRect intersectWithClip(IntRect rect) {
        IntRect clipped = null;
        if (this.graphicsState.clipBounds != null && !this.graphicsState.clipBounds.containsRect(rect)) {
            clipped = new IntRect(rect);
            clipped.intersectWith(this.graphicsState.clipBounds);
        }
        return clipped;
    }

    @Override
    void startPage(int pageNum, GfxState state) {
        super.startPage(pageNum, state);
        this.objectList = new Vector(250, 250);
        resetLists(this.objectList);
        this.secondaryList = new Vector();
        this.currentTextItem = null;
        this.textRunPos = 0;
        this.textLinePos = 0;
        this.pageWidth = state.getBoxWidth();
        this.pageHeight = state.getBoxHeight();
        this.scaledWidth = this.pageWidth / 100;
        this.scaledHeight = this.pageHeight / 100;
        this.graphicsState = new ClipState();
        this.graphicsState.clipBounds = new IntRect(0, 0, this.scaledWidth, this.scaledHeight);
        this.flushedCount = 0;
        this.lastCount = 0;
        this.cachedSize = 0;
    }

    @Override
    void updateCTM(GfxState state, float m11, float m12, float m21, float m22, float dx, float dy) {
        int[] ctm = state.getCtmInt();
        if (ctm[1] == 0 && ctm[2] == 0 && state.getRotation() == 0) {
            this.graphicsState.flags &= -2;
        } else {
            this.graphicsState.flags |= 1;
        }
    }

    @Override
    void drawChar(GfxState state, float x, float y, float dx, float dy, float originX, float originY, char charCode, int byteCount, char unicode) {
        int renderMode = state.getRenderMode();
        float textX = x - originX;
        float textY = y - originY;
        float[] ctm = state.getCtm();
        int deviceX = (int) (ctm[0] * textX + ctm[2] * textY + ctm[4]);
        int deviceY = (int) (ctm[1] * textX + ctm[3] * textY + ctm[5]);
        int deviceDx = (int) (ctm[0] * dx + ctm[2] * dy);
        int deviceDy = (int) (ctm[1] * dx + ctm[3] * dy);
        if (this.currentTextItem == null) {
            int color = toRgbInt(state.getFillRgb());
            GfxFont font = state.getFont();
            float fontSize = state.getFontSize();
            int deviceSize = state.getFontSizePixels();
            if (deviceSize < 1) {
                deviceSize = 1;
            }
            int[] textMatrix = state.getDeviceTextMatrix();
            int matrixA = textMatrix[0] * 100 / deviceSize;
            int matrixB = textMatrix[1] * 100 / deviceSize;
            int matrixC = -textMatrix[2] * 100 / deviceSize;
            int matrixD = -textMatrix[3] * 100 / deviceSize;
            int rotation = computeRotation(matrixA, matrixB, matrixC, matrixD);
            int direction = 0;
            if (deviceDx > 0) {
                if (deviceDy == 0) {
                    direction = 0;
                } else if (deviceDy > 0) {
                    direction = 315;
                } else {
                    direction = 45;
                }
            } else if (deviceDx == 0) {
                if (deviceDy > 0) {
                    direction = 90;
                } else if (deviceDy < 0) {
                    direction = 270;
                }
            } else if (deviceDy == 0) {
                direction = 180;
            } else if (deviceDy > 0) {
                direction = 225;
            } else {
                direction = 135;
            }
            TextLine pending = getPendingItem();
            // continue the pending line when style and position follow on
            if (pending != null && font.getRef().sameAs(this.currentFont) && deviceSize == pending.getFontSize()
                    && rotation == pending.metrics.rotation && direction == pending.direction
                    && matrixA == this.cachedMatrixA && matrixB == this.cachedMatrixB
                    && matrixC == this.cachedMatrixC && matrixD == this.cachedMatrixD
                    && renderMode == this.cachedRenderMode && color == pending.getColor() && pending.getClipBox() == null) {
                boolean insideClip = this.graphicsState.clipBounds == null || this.graphicsState.clipBounds.containsRect(pending.bounds);
                if (direction >= 90 && direction <= 270) {
                    if (direction == 90) {
                        if (deviceY > this.textRunPos && deviceX == this.textLinePos && insideClip) {
                            this.currentTextItem = pending;
                            this.textRunPos = deviceY;
                        }
                    } else if (direction == 270) {
                        if (deviceY < this.textRunPos && deviceX == this.textLinePos && insideClip) {
                            this.currentTextItem = pending;
                            this.textRunPos = deviceY;
                        }
                    } else if (deviceX < this.textRunPos && deviceY == this.textLinePos && insideClip) {
                        this.currentTextItem = pending;
                        this.textRunPos = deviceX;
                    }
                } else if (deviceX > this.textRunPos && deviceY == this.textLinePos && insideClip) {
                    this.currentTextItem = pending;
                    this.textRunPos = deviceX;
                }
            } else if (direction == 90 && pending != null && pending.charType == '\u0001' && unicode == '\u00a0') {
                return;
            }
            if (this.currentTextItem == null) {
                int ascent = (int) Math.max(font.getAscent(), font.fontBBox[3]);
                int descent = (int) Math.min(font.getDescent(), font.fontBBox[1]);
                if (ascent < 500 && font.fontSize < 500.0f && font.fontSize > 100.0f) {
                    ascent = (int) (ascent * 1000 / font.fontSize);
                    descent = (int) (descent * 1000 / font.fontSize);
                }
                float[] fontMatrix = state.getTextMatrix();
                float ascentHeight = ascent * fontSize / 1000.0f;
                float ascentX = fontMatrix[2] * ascentHeight;
                float ascentY = ascentHeight * fontMatrix[3];
                float descentHeight = descent * fontSize / 1000.0f;
                float descentX = fontMatrix[2] * descentHeight;
                float descentY = descentHeight * fontMatrix[3];
                int topX = (int) (ctm[0] * (textX + ascentX) + ctm[2] * (textY + ascentY) + ctm[4]);
                float topYPart = (ascentX + textX) * ctm[1];
                int topY = (int) ((ascentY + textY) * ctm[3] + topYPart + ctm[5]);
                int bottomX = (int) (ctm[0] * (textX + descentX) + ctm[2] * (textY + descentY) + ctm[4]);
                float bottomYPart = ctm[1] * (textX + descentX);
                int bottomY = (int) ((descentY + textY) * ctm[3] + bottomYPart + ctm[5]);
                IntRect box = new IntRect(Math.min(topX, bottomX), Math.min(topY, bottomY), Math.abs(topX - bottomX),
                        Math.abs(topY - bottomY));
                if (renderMode == 0) {
                    this.currentTextItem = new TextLine(box, color, true, false, 0, 0.0f, deviceSize, matrixA, matrixB, matrixC, matrixD, rotation, (char) direction, font, this.output);
                    if (state.getFillColorSpace().isNoneOnly()) {
                        this.currentTextItem.addFlag('\u0004');
                    }
                    if (state.getFillAlpha() < 1.0) {
                        this.currentTextItem.setOpacity(state.getFillAlpha());
                    }
                } else {
                    int mode = renderMode & 3;
                    boolean fill = mode == 0 || mode == 2;
                    boolean stroke = mode == 1 || mode == 2;
                    int strokeColor = toRgbInt(state.getStrokeRgb());
                    if ((renderMode & 4) != 0) {
                        fill = true;
                        strokeColor = 8355711;
                        color = 8355711;
                    }
                    this.currentTextItem = new TextLine(box, color, fill, stroke, strokeColor, state.getScaledStrokeWidth(), deviceSize, matrixA, matrixB, matrixC, matrixD, rotation, (char) direction, font, this.output);
                    if ((renderMode & 4) != 0) {
                        this.currentTextItem.addFlag('\u0002');
                    }
                    if (state.getFillColorSpace().isNoneOnly()) {
                        this.currentTextItem.addFlag('\u0004');
                    }
                    if (state.getStrokeColorSpace().isNoneOnly()) {
                        this.currentTextItem.addFlag('\b');
                    }
                    if (state.getFillAlpha() < 1.0) {
                        this.currentTextItem.setOpacity(state.getFillAlpha());
                    }
                }
                addObject(this.currentTextItem);
                this.currentFont = font.getRef();
                this.cachedMatrixA = matrixA;
                this.cachedMatrixB = matrixB;
                this.cachedMatrixC = matrixC;
                this.cachedMatrixD = matrixD;
                this.cachedRenderMode = renderMode;
                if (rotation != 0 && rotation != 180) {
                    this.textLinePos = deviceX;
                    this.textRunPos = deviceY;
                } else {
                    this.textLinePos = deviceY;
                    this.textRunPos = deviceX;
                }
            }
        }
        this.currentTextItem.addChar(unicode, charCode, deviceX, deviceY);
    }

    @Override
    void drawType3Char(GfxState state, float x, float y, float dx, float dy, float originX, float originY, char charCode, int byteCount, char unicode,
            float[] charMatrix) {
        if (state.getRenderMode() != 3) {
            IntPoint origin = state.toDevicePoint(x, y);
            IntPoint advance = state.transformVector(dx, dy);
            if (this.currentTextItem == null) {
                int color;
                if ((state.getRenderMode() & 3) == 1) {
                    color = toRgbInt(state.getStrokeRgb());
                } else {
                    color = toRgbInt(state.getFillRgb());
                }
                GfxFont font = state.getFont();
                float glyphHeight = font.fontBBox[3] - font.fontBBox[1];
                if (glyphHeight == 0.0f && font.fontMatrix[3] > 0.0f) {
                    glyphHeight = 1.0f / font.fontMatrix[3];
                }
                int size;
                int matrixA;
                int matrixB;
                int matrixC;
                int matrixD;
                if (Math.abs(charMatrix[3]) > Math.abs(charMatrix[2])) {
                    size = (int) Math.abs(glyphHeight * charMatrix[3]);
                    matrixA = 100;
                    matrixB = 0;
                    matrixC = 0;
                    matrixD = charMatrix[3] < 0.0f ? 100 : -100;
                } else {
                    size = (int) Math.abs(glyphHeight * charMatrix[2]);
                    matrixA = 0;
                    matrixB = charMatrix[2] > 0.0f ? 100 : -100;
                    matrixC = charMatrix[2] < 0.0f ? 100 : -100;
                    matrixD = 0;
                }
                int rotation = computeRotation(matrixA, matrixB, matrixC, matrixD);
                int direction = 0;
                if (advance.x > 0) {
                    direction = advance.y == 0 ? 0 : advance.y > 0 ? 315 : 45;
                } else if (advance.x == 0) {
                    if (advance.y > 0) {
                        direction = 90;
                    } else if (advance.y < 0) {
                        direction = 270;
                    }
                } else {
                    direction = advance.y == 0 ? 180 : advance.y > 0 ? 225 : 135;
                }
                TextLine pending = getPendingItem();
                if (pending != null && font.getRef().sameAs(this.currentFont) && size == pending.getFontSize() && color == pending.getColor()
                        && origin.x > this.textRunPos && origin.y == this.textLinePos) {
                    this.currentTextItem = pending;
                    this.textRunPos = origin.x;
                }
                if (this.currentTextItem == null) {
                    IntRect box = new IntRect(origin.x - size, origin.y - size, size * 2, size * 2);
                    this.currentTextItem = new TextLine(box, color, true, false, 0, 0.0f, size, matrixA, matrixB, matrixC, matrixD, rotation, (char) direction, font, this.output);
                    addObject(this.currentTextItem);
                    this.currentFont = font.getRef();
                    this.cachedMatrixA = matrixA;
                    this.cachedMatrixB = matrixB;
                    this.cachedMatrixC = matrixC;
                    this.cachedMatrixD = matrixD;
                    this.textLinePos = origin.y;
                    this.textRunPos = origin.x;
                }
            }
            this.currentTextItem.addChar(unicode, charCode, origin.x, origin.y);
        }
    }

    @Override
    void strokeWithColor(GfxState state, RgbColor color) {
        float[] ctm = state.getCtm();
        GfxPath gfxPath = state.getPath();
        Path path = gfxPath.getTransformedPath(ctm);
        if (path != null) {
            float lineWidth = state.getScaledStrokeWidth();
            IntRect wholeBounds = gfxPath.getIntBounds(ctm, lineWidth);
            IntRect clippedBounds = intersectWithClip(wholeBounds);
            if (clippedBounds == null || (clippedBounds.width > 0 && clippedBounds.height > 0)) {
                // a zero-length path with round caps is drawn as a dot
                if (state.getFlatness() == 1 && gfxPath.bounds.right == gfxPath.bounds.left && gfxPath.bounds.top == gfxPath.bounds.bottom) {
                    path.rewind();
                    path.addCircle(gfxPath.bounds.left, gfxPath.bounds.top, lineWidth / 2.0f, Path.Direction.CW);
                    PathShape pathShape = new PathShape(wholeBounds, toRgbInt(color), 0.0f, path, 1, 1, clippedBounds, this.graphicsState.currentClipPaths(), null);
                    pathShape.setOpacity(state.getFillAlpha());
                    pathShape.setBlendMode(state.getRenderingIntent());
                    if (state.getStrokeColorSpace().isNoneOnly()) {
                        pathShape.addFlag('\b');
                    }
                    addObject(pathShape);
                } else {
                    PathShape pathShape = new PathShape(wholeBounds, toRgbInt(color), lineWidth, path, 2, gfxPath.getSegmentCount(), clippedBounds, this.graphicsState.currentClipPaths(), null);
                    pathShape.setOpacity(state.getFillAlpha());
                    pathShape.setBlendMode(state.getRenderingIntent());
                    if (state.getDashArray() != null) {
                        float[] fArr = state.getDashArray();
                        float[] dashArray = new float[fArr.length];
                        for (int index = 0; index < fArr.length; index++) {
                            dashArray[index] = state.scaleLength(fArr[index]);
                        }
                        pathShape.setDash(dashArray, state.scaleLength(state.getDashPhase()));
                    }
                    if (state.getFlatness() != 0) {
                        pathShape.setLineCap(state.getFlatness());
                    }
                    if (state.getLineJoin() != 0) {
                        pathShape.setLineJoin(state.getLineJoin());
                    }
                    if (state.getStrokeColorSpace().isNoneOnly()) {
                        pathShape.addFlag('\b');
                    }
                    addObject(pathShape);
                }
            }
        }
    }

    @Override
    void beginString(GfxState state, String currentToken) {
        this.currentTextItem = null;
    }

    @Override
    void fill(GfxState state, boolean hdp) {
        float[] ctm = state.getCtm();
        GfxPath gfxPath = state.getPath();
        Path path = gfxPath.getTransformedPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.WINDING);
            IntRect wholeBounds = gfxPath.getIntBounds(ctm, 0.0f);
            IntRect clippedBounds = intersectWithClip(wholeBounds);
            if (clippedBounds == null || (clippedBounds.width > 0 && clippedBounds.height > 0)) {
                PathShape pathShape = new PathShape(wholeBounds, toRgbInt(state.getFillRgb()), 1.0f, path, 1, gfxPath.getSegmentCount(), clippedBounds, this.graphicsState.currentClipPaths(), this.graphicsState.maskObjects);
                pathShape.setOpacity(state.getFillAlpha());
                pathShape.setBlendMode(state.getRenderingIntent());
                if (!hdp) {
                    pathShape.setEvenOdd(true);
                }
                if (state.getFillColorSpace().isNoneOnly()) {
                    pathShape.addFlag('\u0004');
                }
                addObject(pathShape);
            }
        }
    }

    @Override
    void drawGlyphRun(GfxState state, char[] codes, char[] text, float[] positions, float baseline, int count) {
        IntPoint start = state.toDevicePoint(positions[0], baseline);
        int color = (state.getRenderMode() & 3) == 1 ? toRgbInt(state.getStrokeRgb()) : toRgbInt(state.getFillRgb());
        GfxFont font = state.getFont();
        float fontSize = state.getFontSize();
        int deviceSize = state.getFontSizePixels();
        if (deviceSize < 1) {
            deviceSize = 1;
        }
        int[] textMatrix = state.getDeviceTextMatrix();
        int matrixA = textMatrix[0] * 100 / deviceSize;
        int matrixB = textMatrix[1] * 100 / deviceSize;
        int matrixC = -textMatrix[2] * 100 / deviceSize;
        int matrixD = -textMatrix[3] * 100 / deviceSize;
        int rotation = computeRotation(matrixA, matrixB, matrixC, matrixD);
        float ascent = font.getAscent();
        float descent = font.getDescent();
        if (ascent < 500.0f && font.fontSize < 500.0f && font.fontSize > 100.0f) {
            ascent = ascent * 1000.0f / font.fontSize;
            descent = descent * 1000.0f / font.fontSize;
        }
        float ascentOffset = state.textScaleY(ascent * fontSize / 1000.0f);
        float descentOffset = state.textScaleY(descent * fontSize / 1000.0f);
        IntPoint maxCorner;
        IntPoint minCorner;
        if (rotation == 0) {
            minCorner = state.toDevicePoint(positions[0], baseline + ascentOffset);
            maxCorner = state.toDevicePoint(positions[count], descentOffset + baseline);
        } else {
            minCorner = state.toDevicePoint(positions[count], descentOffset + baseline);
            maxCorner = state.toDevicePoint(positions[0], baseline + ascentOffset);
        }
        if (minCorner.x >= maxCorner.x) {
            float minPos = positions[0];
            float maxPos = positions[0];
            for (int idx = 1; idx <= count; idx++) {
                if (positions[idx] < minPos) {
                    minPos = positions[idx];
                }
                if (positions[idx] > maxPos) {
                    maxPos = positions[idx];
                }
            }
            minCorner.x = state.toDevicePoint(minPos, baseline).x;
            maxCorner.x = state.toDevicePoint(deviceSize + maxPos, baseline).x;
        }
        IntRect box = new IntRect(minCorner.x, minCorner.y, maxCorner.x - minCorner.x + 1, maxCorner.y - minCorner.y + 1);
        this.currentTextItem = new TextLine(box, color, true, false, 0, 0.0f, deviceSize, matrixA, matrixB, matrixC, matrixD, rotation, '\0', font, this.output);
        addObject(this.currentTextItem);
        int[] coords = new int[count * 2];
        int deviceY = state.toDeviceY(baseline);
        int pos = 0;
        for (int idx = 0; idx < count; idx++) {
            coords[pos++] = state.toDeviceX(positions[idx]);
            coords[pos++] = deviceY;
        }
        this.currentTextItem.addChars(codes, text, coords, count);
        this.currentFont = font.getRef();
        this.cachedMatrixA = matrixA;
        this.cachedMatrixB = matrixB;
        this.cachedMatrixC = matrixC;
        this.cachedMatrixD = matrixD;
        this.textLinePos = start.y;
        this.textRunPos = maxCorner.x;
    }

    @Override
    void paintTransparencyGroup(GfxState state, float[] weights) {
        GroupState gs = this.groupState;
        if (gs.contents.size() > 0) {
            GroupItem group = gs.group;
            group.setMask(this.graphicsState.maskObjects);
            group.setOpacity(state.getFillAlpha());
            group.setBlendMode(state.getRenderingIntent());
            if (group.isIsolated() && group.getBlendMode() != 0 && AnnotationCache.isEnabled()) {
                group.setBlendMode(0);
            }
            group.setObjects(gs.contents);
            addObject(group);
        }
        this.groupState = this.groupState.parent;
    }

    @Override
    void beginTransparencyGroup(GfxState state, float[] n, GfxColorSpace colorSpace, boolean isolated, boolean knockout, boolean softMask) {
        GroupState gs = new GroupState();
        gs.savedList = getGroupList();
        gs.contents = new Vector(5);
        resetLists(gs.contents);
        gs.parent = this.groupState;
        this.groupState = gs;
        gs.active = true;
        IntRect clipBounds = copyClipBounds();
        if (!softMask) {
            gs.group = new GroupItem(clipBounds, 0, isolated, knockout, clipBounds, this.graphicsState.currentClipPaths(), null);
        }
    }

    @Override
    void setSoftMask(GfxState state, float[] ctm, boolean isolated, Function fillColor, GfxColor strokeColor) {
        if (this.groupState.contents.size() > 0) {
            this.graphicsState.maskObjects = this.groupState.contents;
        }
        this.groupState = this.groupState.parent;
    }

    /** Stops drawing the page: the render is aborted. */
    void abortRendering() {
        if (this.output != null) {
            this.output.pageAborted = true;
        }
    }

    public void setObjectList(Vector objectList) {
        this.objectList = objectList;
    }

    public void addObject(GraphicObject newObject) {
        Vector list = this.outputList;
        if (this.textMode == 1 && AnnotationCache.isEnabled()) {
            newObject.setZIndex(this.textModeArg);
            if (this.groupState == null || !this.groupState.active) {
                list = this.secondaryList;
            }
        }
        if (this.pendingItem != null) {
            list.addElement(this.pendingItem);
        }
        if (this.pendingGroup != null) {
            flushPendingGroup();
        }
        if (newObject instanceof TextLine) {
            this.pendingItem = (TextLine) newObject;
        } else {
            this.pendingItem = null;
            list.addElement(newObject);
        }
    }

    void setClipPaths(Path[] clipPaths) {
        this.graphicsState.clipPaths = clipPaths;
    }

    @Override
    boolean isPrepared() {
        return true;
    }

    /** True while a page is being drawn. */
    @Override
    boolean isActive() {
        return this.objectList != null;
    }

    public int sumObjectSizes(int start, int end) {
        int size = 0;
        for (int idx = start; idx <= end; idx++) {
            size = ((GraphicObject) this.objectList.elementAt(idx)).byteSize() + size;
        }
        return size;
    }

    @Override
    void saveState(GfxState state) {
        ClipState save = new ClipState();
        save.clipBounds = new IntRect(this.graphicsState.clipBounds);
        save.clipPaths = this.graphicsState.clipPaths;
        save.flags = this.graphicsState.flags;
        save.maskObjects = this.graphicsState.maskObjects;
        save.parent = this.graphicsState;
        this.graphicsState = save;
    }

    @Override
    void eoFill(GfxState state, boolean hdp) {
        float[] ctm = state.getCtm();
        GfxPath gfxPath = state.getPath();
        Path path = gfxPath.getTransformedPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.EVEN_ODD);
            IntRect wholeBounds = gfxPath.getIntBounds(ctm, 0.0f);
            IntRect clippedBounds = intersectWithClip(wholeBounds);
            if (clippedBounds == null || (clippedBounds.width > 0 && clippedBounds.height > 0)) {
                PathShape pathShape = new PathShape(wholeBounds, toRgbInt(state.getFillRgb()), 1.0f, path, 5, gfxPath.getSegmentCount(), clippedBounds, this.graphicsState.currentClipPaths(), this.graphicsState.maskObjects);
                pathShape.setOpacity(state.getFillAlpha());
                pathShape.setBlendMode(state.getRenderingIntent());
                if (!hdp) {
                    pathShape.setEvenOdd(true);
                }
                if (state.getFillColorSpace().isNoneOnly()) {
                    pathShape.addFlag('\u0004');
                }
                addObject(pathShape);
            }
        }
    }

    public void flushAndClear(Vector vector) {
        if (vector != null) {
            disposeVector(vector);
            vector.clear();
        }
    }

    void setClipBounds(IntRect intRect) {
        this.graphicsState.clipBounds = intRect;
    }

    @Override
    boolean useDrawChar() {
        return true;
    }

    void setTextMode(int mode, int zindex) {
        if (AnnotationCache.isEnabled()) {
            flushPending();
            this.textMode = mode;
            this.textModeArg = zindex;
        }
    }

    @Override
    void restoreState(GfxState state) {
        ClipState tempState = this.graphicsState;
        this.graphicsState = this.graphicsState.parent;
        tempState.parent = null;
        tempState.clipBounds = null;
        tempState.clipPaths = null;
        tempState.maskObjects = null;
    }

    @Override
    void fillStroke(GfxState state, boolean hdp) {
        float[] ctm = state.getCtm();
        GfxPath gfxPath = state.getPath();
        Path path = gfxPath.getTransformedPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.WINDING);
            float lineWidth = state.getScaledStrokeWidth();
            IntRect wholeBounds = gfxPath.getIntBounds(ctm, lineWidth);
            IntRect clippedBounds = intersectWithClip(wholeBounds);
            if (clippedBounds == null || (clippedBounds.width > 0 && clippedBounds.height > 0)) {
                PathShape pathShape = new PathShape(wholeBounds, toRgbInt(state.getFillRgb()), lineWidth, path, 3, gfxPath.getSegmentCount(), clippedBounds, this.graphicsState.currentClipPaths(), this.graphicsState.maskObjects);
                pathShape.setOpacity(state.getFillAlpha());
                pathShape.setBlendMode(state.getRenderingIntent());
                if (!hdp) {
                    pathShape.setEvenOdd(true);
                }
                if (state.getDashArray() != null) {
                    float[] fArr = state.getDashArray();
                    float[] dashArray = new float[fArr.length];
                    for (int index = 0; index < fArr.length; index++) {
                        dashArray[index] = state.scaleLength(fArr[index]);
                    }
                    pathShape.setDash(dashArray, state.scaleLength(state.getDashPhase()));
                }
                if (state.getFlatness() != 0) {
                    pathShape.setLineCap(state.getFlatness());
                }
                if (state.getFillColorSpace().isNoneOnly()) {
                    pathShape.addFlag('\u0004');
                }
                if (state.getStrokeColorSpace().isNoneOnly()) {
                    pathShape.addFlag('\b');
                }
                addObject(pathShape);
            }
        }
    }

    public void setSecondaryList(Vector vector) {
        this.secondaryList = vector;
    }

    @Override
    void eoFillStroke(GfxState state, boolean hdp) {
        float[] ctm = state.getCtm();
        GfxPath gfxPath = state.getPath();
        Path path = gfxPath.getTransformedPath(ctm);
        if (path != null) {
            path.setFillType(Path.FillType.EVEN_ODD);
            float lineWidth = state.getScaledStrokeWidth();
            IntRect wholeBounds = gfxPath.getIntBounds(ctm, lineWidth);
            IntRect clippedBounds = intersectWithClip(wholeBounds);
            if (clippedBounds == null || (clippedBounds.width > 0 && clippedBounds.height > 0)) {
                PathShape pathShape = new PathShape(wholeBounds, toRgbInt(state.getFillRgb()), lineWidth, path, 7, gfxPath.getSegmentCount(), clippedBounds, this.graphicsState.currentClipPaths(), this.graphicsState.maskObjects);
                pathShape.setOpacity(state.getFillAlpha());
                pathShape.setBlendMode(state.getRenderingIntent());
                if (!hdp) {
                    pathShape.setEvenOdd(true);
                }
                if (state.getDashArray() != null) {
                    float[] fArr = state.getDashArray();
                    float[] dashArray = new float[fArr.length];
                    for (int index = 0; index < fArr.length; index++) {
                        dashArray[index] = state.scaleLength(fArr[index]);
                    }
                    pathShape.setDash(dashArray, state.scaleLength(state.getDashPhase()));
                }
                if (state.getFlatness() != 0) {
                    pathShape.setLineCap(state.getFlatness());
                }
                addObject(pathShape);
            }
        }
    }

    public void disposeVector(Vector vector) {
        if (vector != null) {
            Enumeration iter = vector.elements();
            while (iter.hasMoreElements()) {
                ((GraphicObject) iter.nextElement()).releaseImages();
            }
        }
    }

    public void resetLists(Vector newList) {
        this.pendingItem = null;
        this.pendingGroup = null;
        this.outputList = newList;
    }

    @Override
    boolean isDrawingEnabled() {
        return this.output == null || !this.output.isUiThread();
    }

    @Override
    void flushText() {
        flushPending();
    }

    @Override
    void endPage() {
    }

    @Override
    void flush() {
        if (this.output != null && this.objectList != null) {
            int page = this.output.getCurrentPage();
            boolean isCached = this.output.isPageCached(page);
            if (isCached || (this.output.isDisplayedPage(page) && !this.output.isUiThread() && this.output.isAsync())) {
                if (isCached) {
                    this.flushedCount = 0;
                }
                int count = this.objectList.size();
                this.output.getPageBuffer().renderRange(this.objectList, this.flushedCount, count - 1, isCached, this.target);
                this.flushedCount = count;
                if (isCached) {
                    flushAndClear(this.objectList);
                    this.output.clearCaches();
                    this.output.clearPageElements(this.output.getCurrentPage());
                }
            }
        }
    }

    @Override
    boolean useDirectTJ() {
        return this.graphicsState.flags == 0;
    }

    @Override
    void updateFillColorSpace(GfxState state) {
        if (state.getFillColorSpace().isNoneOnly()) {
            this.graphicsState.flags |= 256;
        } else {
            this.graphicsState.flags &= -257;
        }
    }

    public void finish() {
        flushAndClear(this.objectList);
        this.objectList = null;
        if (this.output != null) {
            this.output.clearPageElements(this.output.getCurrentPage());
        }
    }

    @Override
    void updateStrokeColorSpace(GfxState state) {
        if (state.getStrokeColorSpace().isNoneOnly()) {
            this.graphicsState.flags |= 512;
        } else {
            this.graphicsState.flags &= -513;
        }
    }

    public Vector getObjectList() {
        return this.objectList;
    }

    public int getCount() {
        return this.flushedCount;
    }

    public int getTotalSize() {
        if (this.objectList == null) {
            this.cachedSize = 0;
        } else if (this.lastCount != this.objectList.size()) {
            this.cachedSize += sumObjectSizes(this.lastCount, this.objectList.size() - 1);
            this.lastCount = this.objectList.size();
        }
        return this.cachedSize;
    }

    public Vector getSecondaryList() {
        return this.secondaryList;
    }

    public void release() {
        this.currentFont = null;
        this.target = null;
        this.output = null;
    }

    int getPageWidth() {
        return this.pageWidth;
    }

    int getPageHeight() {
        return this.pageHeight;
    }

    IntRect copyClipBounds() {
        return new IntRect(this.graphicsState.clipBounds);
    }

    @Override
    void updateFont(GfxState state) {
        GfxFont font = state.getFont();
        if (!(font instanceof Gfx8BitFont) || font.writingMode == 3) {
            this.graphicsState.flags |= 2;
        } else {
            this.graphicsState.flags &= -3;
        }
    }

    Path[] getClipPaths() {
        return this.graphicsState.clipPaths;
    }

    void resetTextMode() {
        if (AnnotationCache.isEnabled()) {
            flushPending();
            this.textMode = 0;
        }
    }

    @Override
    void updateTextMat(GfxState state) {
        float[] matrix = state.getTextMatrix();
        if (matrix[1] != 0.0f || matrix[2] != 0.0f || matrix[0] < 0.0f || matrix[3] < 0.0f) {
            this.graphicsState.flags |= 8;
        } else {
            this.graphicsState.flags &= -9;
        }
    }

    public Vector getGroupList() {
        return this.outputList;
    }

    @Override
    void updateCharSpace(GfxState state) {
        if (state.getCharSpacing() != 0.0f) {
            this.graphicsState.flags |= 4;
        } else {
            this.graphicsState.flags &= -5;
        }
    }

    void flushPending() {
        if (this.pendingItem != null) {
            boolean inGroup = this.groupState != null && this.groupState.active;
            if (this.textMode == 1 && !inGroup && AnnotationCache.isEnabled()) {
                this.secondaryList.addElement(this.pendingItem);
            } else {
                this.outputList.addElement(this.pendingItem);
            }
            this.pendingItem = null;
        }
        if (this.pendingGroup != null) {
            flushPendingGroup();
        }
    }

    @Override
    void updateRender(GfxState state) {
        if (state.getRenderMode() != 0) {
            this.graphicsState.flags |= 16;
        } else {
            this.graphicsState.flags &= -17;
        }
    }

    // Merges runs of neighbouring single-row images into one bitmap element.
    void flushPendingGroup() {
        int groupItemCount = this.pendingGroup.size();
        int i = 0;
        while (i < groupItemCount) {
            try {
                ImageElement firstItem = (ImageElement) this.pendingGroup.get(i);
                IntRect clipBox = firstItem.clipBox;
                Path[] clipPaths = firstItem.getClipPaths();
                float xscale = ((float) firstItem.source.getWidth()) / firstItem.bounds.width;
                IntRect groupBounds = new IntRect(firstItem.bounds);
                boolean sameRow = true;
                int direction = 0;
                ImageElement lastItem = firstItem;
                int lastItemIndex = i;
                while (sameRow && lastItemIndex < groupItemCount - 1) {
                    ImageElement item = (ImageElement) this.pendingGroup.get(lastItemIndex + 1);
                    int direction2 = item.bounds.top > lastItem.bounds.top ? 1 : item.bounds.top < lastItem.bounds.top ? -1 : 0;
                    if (clipBox == item.clipBox && clipPaths == item.getClipPaths()) {
                        if (item.bounds.top > lastItem.bounds.top + groupBounds.height) {
                            sameRow = false;
                        } else if (item.bounds.top + item.bounds.height < lastItem.bounds.top) {
                            sameRow = false;
                        } else if (!(direction2 == direction || direction == 0 || direction2 == 0)) {
                            sameRow = false;
                        }
                    } else {
                        sameRow = false;
                    }
                    if (sameRow) {
                        xscale = Math.min(xscale, ((float) item.source.getWidth()) / item.bounds.width);
                        groupBounds.unionWith(item.bounds);
                        int direction3 = direction2 != 0 ? direction2 : direction;
                        lastItemIndex++;
                        direction = direction3;
                        lastItem = item;
                    }
                }
                if (lastItemIndex != i) {
                    int[] rows = new int[lastItemIndex - i + 1];
                    int currentRow = 1;
                    ImageElement prevItem = (ImageElement) this.pendingGroup.get(i);
                    int itemIdx = i + 1;
                    while (itemIdx <= lastItemIndex) {
                        ImageElement currentItem = (ImageElement) this.pendingGroup.get(itemIdx);
                        if (direction >= 0) {
                            if (currentItem.bounds.top > prevItem.bounds.top) {
                                currentRow++;
                            }
                            rows[itemIdx - i] = currentRow - 1;
                        } else {
                            if (currentItem.bounds.top < prevItem.bounds.top) {
                                currentRow++;
                            }
                            rows[itemIdx - i] = currentRow - 1;
                        }
                        itemIdx++;
                        prevItem = currentItem;
                    }
                    if (direction == -1) {
                        for (int itemIdx2 = i; itemIdx2 <= lastItemIndex; itemIdx2++) {
                            rows[itemIdx2 - i] = (currentRow - rows[itemIdx2 - i]) - 1;
                        }
                    }
                    int groupWidth = (int) ((groupBounds.width * xscale) + 0.5f);
                    int[] lineBuf = new int[groupWidth];
                    Bitmap groupBitmap = Bitmap.createBitmap(groupWidth, currentRow, Bitmap.Config.ARGB_8888);
                    groupBitmap.eraseColor(0);
                    for (int itemIdx3 = i; itemIdx3 <= lastItemIndex; itemIdx3++) {
                        ImageElement currentItem2 = (ImageElement) this.pendingGroup.get(itemIdx3);
                        PdfImageDecoder decoder = currentItem2.source;
                        if (decoder != null && decoder.getImage() == null) {
                            decoder.setImage(decoder.decodeImage(this.target, currentItem2.bounds.width, currentItem2.bounds.height, 1, 1, 0, 0));
                            Bitmap itemBitmap = decoder.getBitmap();
                            if (itemBitmap != null) {
                                int itemWidth = decoder.getWidth();
                                int itemOffsetX = (int) (((currentItem2.bounds.left - groupBounds.left) * xscale) + 0.5f);
                                int itemRowIdx = rows[itemIdx3 - i];
                                int scaledWidth = (int) ((currentItem2.bounds.width * xscale) + 0.5f);
                                if (scaledWidth < 1) {
                                    scaledWidth = 1;
                                }
                                if (itemWidth == scaledWidth) {
                                    if (itemOffsetX + itemWidth > groupWidth) {
                                        scaledWidth = groupWidth - itemOffsetX;
                                    } else {
                                        scaledWidth = itemWidth;
                                    }
                                    itemBitmap.getPixels(lineBuf, 0, scaledWidth, 0, 0, scaledWidth, 1);
                                } else {
                                    if (itemOffsetX + scaledWidth > groupWidth) {
                                        scaledWidth = groupWidth - itemOffsetX;
                                    }
                                    Bitmap.createScaledBitmap(itemBitmap, scaledWidth, 1, false)
                                            .getPixels(lineBuf, 0, scaledWidth, 0, 0, scaledWidth, 1);
                                }
                                groupBitmap.setPixels(lineBuf, 0, groupWidth, itemOffsetX, itemRowIdx, scaledWidth, 1);
                            }
                        }
                    }
                    DecodedImage groupImage = new DecodedImage(groupBitmap, Bitmap.CompressFormat.PNG, 100, groupBitmap.getWidth(),
                            groupBitmap.getHeight(), 1, 1, true);
                    GfxDeviceRGBColorSpace colorSpace = new GfxDeviceRGBColorSpace();
                    int[] ctm = new int[6];
                    ctm[0] = groupBounds.width;
                    ctm[3] = groupBounds.height;
                    ctm[4] = groupBounds.left;
                    ctm[5] = groupBounds.top;
                    CachedPage colorSpaceCache = new CachedPage(8, null, colorSpace);
                    PdfImageDecoder imageDecoder = new PdfImageDecoder(null, groupBounds.width, groupBounds.height, colorSpaceCache, null, false, false, 0, null, 0, 0);
                    imageDecoder.setImage(groupImage);
                    ImageElement finalElement = new ImageElement(groupBounds, groupBounds.left, groupBounds.top, imageDecoder, ctm, clipBox, clipPaths, null);
                    if (this.output != null) {
                        this.output.drawElement(finalElement, this.target);
                    }
                    this.outputList.addElement(finalElement);
                    for (int itemIdx4 = i; itemIdx4 <= lastItemIndex; itemIdx4++) {
                        ImageElement currentItem3 = (ImageElement) this.pendingGroup.get(itemIdx4);
                        PdfImageDecoder decoder2 = currentItem3.source;
                        if (decoder2 != null) {
                            decoder2.releaseImage();
                            currentItem3.source = null;
                        }
                    }
                } else {
                    ImageElement finalElement2 = (ImageElement) this.pendingGroup.get(i);
                    if (this.output != null) {
                        this.output.drawElement(finalElement2, this.target);
                    }
                    this.outputList.addElement(finalElement2);
                }
                i = lastItemIndex + 1;
                continue;
            } catch (Exception e) {
                // fall back to adding the remaining images unmerged
                while (i < groupItemCount) {
                    ImageElement currentItem4 = (ImageElement) this.pendingGroup.get(i);
                    if (this.output != null) {
                        this.output.drawElement(currentItem4, this.target);
                    }
                    this.outputList.addElement(currentItem4);
                    i++;
                }
                this.pendingGroup = null;
            }
            break;
        }
        this.pendingGroup = null;
    }

    @Override
    void updateLineWidth(GfxState state) {
        if (state.getLineWidth() != 0.0f) {
            this.graphicsState.flags |= 32;
        } else {
            this.graphicsState.flags &= -33;
        }
    }
}
