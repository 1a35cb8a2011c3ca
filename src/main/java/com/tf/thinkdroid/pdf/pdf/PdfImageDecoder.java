/*
 * Converts PDF image sample data into a DecodedImage, either an Android Bitmap or encoded PNG
 * bytes, for drawing. decodeImage picks one decoder from the mask and soft-mask settings and from
 * the concrete class of the source stream. Most decoders reset the stream, read it row by row,
 * keep every step-th pixel, and map samples to ARGB through palettes, colour keys or a CMYK-to-RGB
 * formula. Every eighth row they call reportProgress and stop if the listener cancels. Decoders
 * leave their reduction factor in subsample, and decodeLab may fill colorMatrix; callers read both
 * through getters, and decodeImage turns any Exception or Error into a null result.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.pdf.draw.DecodedImage;
import app.pdf.draw.PngEncoder;
import app.pdf.draw.RenderListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Decoding methods write subsample and colorMatrix, and applySoftMask clears softMask for the
 * length of a nested decode, so one instance should not run two decodes at once.
 */
public class PdfImageDecoder {
    /**
     * The concrete stream class picks the decoder in decodeImage and decodeRaw. Each decoder casts
     * the stream to that class and then resets, reads and closes it, so one decode uses the stream
     * from its start.
     */
    PdfStream source;
    private int width;
    private int height;
    /**
     * Supplies the component count, bits per component, decode ranges (decodeMin, decodeMax), a
     * lookup table and toRgb conversions. Many paths use it without a null check, so they need it
     * set.
     */
    CachedPage colorSpace;
    /**
     * Holds either three entries, packed as an RGB colour in the mask paths, or inclusive min/max
     * pairs per component: six for RGB, eight for CMYK. A pixel inside every range gets zero
     * alpha. Null means there is no key.
     */
    int[] colorKey;
    /**
     * Sets the bit polarity for 1-bit masks. decodeBitonal passes it to CcittDecoder in mask mode
     * and decodeRaw passes it to PngEncoder. applySoftMask uses it to choose whether set bits or
     * clear bits hide a pixel.
     */
    private boolean invertMask;
    /**
     * Stream of packed 1-bit mask rows used by applySoftMask. It is set to null only while the
     * inner decode runs there, so decodeImage does not send the call back into applySoftMask.
     */
    PdfStream softMask;
    /**
     * The constructor sets this when a three-component decode range is not exactly [0, 1]. It
     * makes decodeImage skip decodeLab and makes decodeRgbScaled map samples through the decode
     * range.
     */
    boolean inverted = false;
    /**
     * decodeLab fills this for single-component images instead of recolouring pixels. It holds
     * twenty floats as four rows of five. Indices 0, 6 and 12 scale red, green and blue, 4, 9 and
     * 14 add constants, and 18 keeps alpha.
     */
    private float[] colorMatrix;
    /**
     * Ratio of source width to decoded width, rounded up. Decoders overwrite it, and the
     * constructor starts it at 1.
     */
    public int subsample;
    /**
     * applySoftMask compares this and sourceHeight with width and height, and applies the mask
     * only when they match. The mask row length is computed from sourceWidth.
     */
    public int sourceWidth;
    public int sourceHeight;
    /**
     * Image held between decodes. setImage and releaseImage recycle it, and the getters return
     * zero or null while it is null.
     */
    private DecodedImage image;
    /**
     * Stored here and compared by matches. The decoders read the predictor from the stream object
     * instead.
     */
    public int predictor;
    /**
     * Sends decodeImage straight to decodeRaw, before the soft-mask and stream-class checks.
     */
    private boolean isMask;

    /**
     * Copies the parameters, clones colorKey so later changes to the caller's array do not reach
     * this decoder, and starts subsample at 1. For a three-component colour space it sets inverted
     * when any component's decode range differs from [0, 1]; a red range of [1, 0] sets it. The
     * early return only leaves the checking loop, because that loop is the last statement.
     */
    public PdfImageDecoder(PdfStream source, int width, int height, CachedPage colorSpace, int[] colorKey,
            boolean isMask, boolean invertMask, int predictor, PdfStream softMask, int sourceWidth,
            int sourceHeight) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.colorSpace = colorSpace;
        if (colorKey != null) {
            this.colorKey = colorKey.clone();
        }
        this.isMask = isMask;
        this.invertMask = invertMask;
        this.predictor = predictor;
        this.softMask = softMask;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.subsample = 1;
        // With a null colour space, inverted stays false.
        if (this.colorSpace != null) {
            int components = this.colorSpace.getNumComponents();
            if (components == 3) {
                for (int c = 0; c < components; c++) {
                    // The test uses exact equality, so any decode bound other than 0.0 and 1.0
                    // counts, including a range such as [0, 0.5].
                    if (this.colorSpace.decodeMin[c] != 0.0 || this.colorSpace.decodeMax[c] != 1.0) {
                        this.inverted = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Adds the selected bits of a 1-bit row into per-pixel coverage sums
     * for downsampling by a factor of 2, 3 or 4.
     */
    public static void applyPredictor(byte[] src, int srcOffset, int bitCount, byte[] dst, int dstOffset,
            int factor, boolean setBits) {
        // Bytes to scan, rounded up: 13 bits need 2 bytes. All eight bits of the last byte are
        // added, so dst needs room for the cells that the padding bits reach.
        int byteCount = (bitCount + 7) / 8;
        // Factor 2: each source byte covers four output cells of two pixels each. The weights 64
        // and 63 add to 127 per row, so two merged rows with full coverage reach 254 and still fit
        // one unsigned byte.
        if (factor == 2) {
            // setBits decides which bit value counts as coverage: set bits in this branch, clear
            // bits in the else branch. An all-zero byte here, or an all-one byte below, adds
            // nothing and only moves dstOffset.
            if (setBits) {
                for (int n = 0; n < byteCount; n++) {
                    byte bits = src[n + srcOffset];
                    if (bits != 0) {
                        if ((bits & 0x80) != 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 0x40) != 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                        if ((bits & 0x20) != 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 0x10) != 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                        if ((bits & 8) != 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 4) != 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                        if ((bits & 2) != 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 1) != 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                    } else {
                        // A skipped blank byte still advances four cells, so later bytes stay
                        // aligned with their output cells.
                        dstOffset += 4;
                    }
                }
            } else {
                // Same as the branch above but counts clear bits. -1 is the byte with all eight
                // bits set.
                for (int n = 0; n < byteCount; n++) {
                    byte bits = src[n + srcOffset];
                    if (bits != -1) {
                        if ((bits & 0x80) == 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 0x40) == 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                        if ((bits & 0x20) == 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 0x10) == 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                        if ((bits & 8) == 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 4) == 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                        if ((bits & 2) == 0) {
                            dst[dstOffset] += 64;
                        }
                        if ((bits & 1) == 0) {
                            dst[dstOffset] += 63;
                        }
                        dstOffset++;
                    } else {
                        dstOffset += 4;
                    }
                }
            }
        } else if (factor == 3) {
            // Factor 3: three source bytes hold eight cells of three pixels, so cell boundaries
            // shift with phase, the byte's place in that three-byte cycle. Each counted bit adds
            // 28, so a full 3 by 3 cell sums to 9 × 28 = 252.
            if (setBits) {
                int phase = 0;
                for (int n = 0; n < byteCount; n++) {
                    byte bits = src[n + srcOffset];
                    if (bits != 0) {
                        if ((bits & 0x80) != 0) {
                            dst[dstOffset] += 28;
                        }
                        // Phase tells where cells end inside the byte. In phase 0, bits 7-5 form
                        // one cell and 4-2 the next, and bits 1-0 start a cell that the next byte
                        // finishes. Phase 1 first finishes that cell with bit 7, and phase 2
                        // finishes one with bits 7-6. Each increment comes right after the bit
                        // that closes a cell.
                        if (phase == 1) {
                            dstOffset++;
                        }
                        if ((bits & 0x40) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 2) {
                            dstOffset++;
                        }
                        if ((bits & 0x20) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 0) {
                            dstOffset++;
                        }
                        if ((bits & 0x10) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 1) {
                            dstOffset++;
                        }
                        if ((bits & 8) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 2) {
                            dstOffset++;
                        }
                        if ((bits & 4) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 0) {
                            dstOffset++;
                        }
                        if ((bits & 2) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 1) {
                            dstOffset++;
                        }
                        if ((bits & 1) != 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 2) {
                            dstOffset++;
                        }
                    } else if (phase == 0) {
                        dstOffset += 2;
                    } else {
                        dstOffset += 3;
                    }
                    // Phase cycles through 0, 1 and 2, so every third byte starts on a cell
                    // boundary again.
                    phase++;
                    if (phase == 3) {
                        phase = 0;
                    }
                }
            } else {
                // Same walk as above, counting clear bits.
                int phase = 0;
                for (int n = 0; n < byteCount; n++) {
                    byte bits = src[n + srcOffset];
                    if (bits != -1) {
                        if ((bits & 0x80) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 1) {
                            dstOffset++;
                        }
                        if ((bits & 0x40) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 2) {
                            dstOffset++;
                        }
                        if ((bits & 0x20) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 0) {
                            dstOffset++;
                        }
                        if ((bits & 0x10) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 1) {
                            dstOffset++;
                        }
                        if ((bits & 8) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 2) {
                            dstOffset++;
                        }
                        if ((bits & 4) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 0) {
                            dstOffset++;
                        }
                        if ((bits & 2) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 1) {
                            dstOffset++;
                        }
                        if ((bits & 1) == 0) {
                            dst[dstOffset] += 28;
                        }
                        if (phase == 2) {
                            dstOffset++;
                        }
                    } else if (phase == 0) {
                        dstOffset += 2;
                    } else {
                        dstOffset += 3;
                    }
                    phase++;
                    if (phase == 3) {
                        phase = 0;
                    }
                }
            }
        } else if (factor == 4) {
            // Factor 4: each byte is two cells of four pixels. The weights 16, 16, 16 and 15 add
            // to 63 per row, so four merged rows reach 252.
            if (setBits) {
                for (int n = 0; n < byteCount; n++) {
                    byte bits = src[n + srcOffset];
                    if (bits != 0) {
                        if ((bits & 0x80) != 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 0x40) != 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 0x20) != 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 0x10) != 0) {
                            dst[dstOffset] += 15;
                        }
                        dstOffset++;
                        if ((bits & 8) != 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 4) != 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 2) != 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 1) != 0) {
                            dst[dstOffset] += 15;
                        }
                        dstOffset++;
                    } else {
                        // A blank byte still skips both of its cells.
                        dstOffset += 2;
                    }
                }
            } else {
                // Counts clear bits instead of set bits, with the same weights.
                for (int n = 0; n < byteCount; n++) {
                    byte bits = src[n + srcOffset];
                    if (bits != -1) {
                        if ((bits & 0x80) == 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 0x40) == 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 0x20) == 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 0x10) == 0) {
                            dst[dstOffset] += 15;
                        }
                        dstOffset++;
                        if ((bits & 8) == 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 4) == 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 2) == 0) {
                            dst[dstOffset] += 16;
                        }
                        if ((bits & 1) == 0) {
                            dst[dstOffset] += 15;
                        }
                        dstOffset++;
                    } else {
                        dstOffset += 2;
                    }
                }
            }
        }
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Picks one decoder and returns its image. It returns null when no decoder applies, and also
     * when any Exception or Error is thrown, since both are caught here. The checks run in a fixed
     * order: mask, soft mask, then the stream class, so a mask that also has a soft mask never
     * reaches applySoftMask. Target size, scale factors and the progress range are passed through
     * unchanged.
     */
    public DecodedImage decodeImage(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        DecodedImage result = null;
        try {
            if (this.isMask) {
                result = decodeRaw(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
            } else if (this.softMask != null) {
                result = applySoftMask(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart,
                        progressEnd);
            } else if (this.source instanceof CcittStream) {
                result = decodeBitonal(listener, targetWidth, targetHeight, false, scaleX, scaleY, progressStart,
                        progressEnd);
            } else if (this.source instanceof SampleStream && !this.inverted) {
                result = decodeLab(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
            } else if (this.source instanceof PngPredictorStream && ((PngPredictorStream) this.source).params != null
                    && ((PngPredictorStream) this.source).params.getPredictor() >= 10
                    && this.colorSpace.getNumComponents() <= 3
                    && this.colorSpace.getNumComponents() == ((PngPredictorStream) this.source).params.getColors()) {
                // Reached only for PNG-style predictors (10 and up) whose colour count equals the
                // colour space's component count, at most three. encodeRaw then passes the base
                // stream's bytes, as read, to PngEncoder.
                result = encodeRaw(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
            } else if (this.source instanceof LnStyleListParser) {
                result = decodeIndexedRgb(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart,
                        progressEnd);
            } else if (this.source instanceof BitmapDecoder) {
                result = decodeIndexedBits(listener, targetWidth, targetHeight, false, scaleX, scaleY, progressStart,
                        progressEnd);
            } else if (this.source instanceof JpxStream) {
                result = decodeDct(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
            } else if (!(this.source instanceof UnsupportedStream)) {
                result = decodeGeneric(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart,
                        progressEnd);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return result;
    }

    /**
     * Decodes a CCITT stream into an ARGB_4444 bitmap, with CcittDecoder choosing the output size
     * from the target size. In mask mode each pixel starts as the colour-key RGB with zero alpha,
     * and a nonzero decoded value becomes its alpha byte. Otherwise pixels start white, and a
     * nonzero value v becomes the opaque gray ~(v × 0x010101). Returns null on cancel,
     * IllegalArgumentException or OutOfMemoryError.
     */
    public DecodedImage decodeBitonal(RenderListener listener, int targetWidth, int targetHeight, boolean asMask,
            int scaleX, int scaleY, int progressStart, int progressEnd) {
        int progress = 0;
        DecodedImage result = null;
        // Masks keep invertMask. Image decodes take polarity from the colour space and invert when
        // its lookup table maps sample 0 to a nonzero value.
        boolean invert = this.invertMask;
        if (!asMask && this.colorSpace != null) {
            invert = this.colorSpace.getLookupTable()[0][0] != 0;
        }
        CcittStream ccitt = (CcittStream) this.source;
        try {
            ccitt.reset();
            // The decoder gets the source size, the target size and the polarity, and reports the
            // output size it chose.
            CcittDecoder decoder = new CcittDecoder(ccitt, this.width, this.height, targetWidth, targetHeight, invert);
            int outWidth = decoder.getWidth();
            int outHeight = decoder.getHeight();
            // Rounded-up ratio of source width to output width: for width 1000 and output 334,
            // (1000 + 333) / 334 = 3.
            this.subsample = (this.width + outWidth - 1) / outWidth;
            int keyColor = 0;
            if (asMask) {
                // Needs colorKey with at least three entries. They are packed as 0xRRGGBB with a
                // zero alpha byte, so background pixels start transparent.
                keyColor = (this.colorKey[0] << 16) + (this.colorKey[1] << 8) + this.colorKey[2];
            }
            int[] values = new int[outWidth];
            int[] pixels = new int[outWidth];
            int[] zeros = new int[outWidth];
            int[] background = new int[outWidth];
            if (asMask) {
                Arrays.fill(background, keyColor);
            } else {
                Arrays.fill(background, Color.WHITE);
            }
            // ARGB_4444 keeps an alpha channel, which mask mode needs for its coverage values.
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
            for (int y = 0; y < outHeight; y++) {
                // Clearing values first keeps any pixel that readRow leaves untouched at the
                // background.
                System.arraycopy(zeros, 0, values, 0, outWidth);
                // On a false return the row's values are converted. On a true return the plain
                // background row is written.
                if (!decoder.readRow(values, 0)) {
                    System.arraycopy(background, 0, pixels, 0, outWidth);
                    if (asMask) {
                        for (int x = 0; x < outWidth; x++) {
                            int value = values[x];
                            if (value != 0) {
                                // Multiplying by 2^24 puts the value in the alpha byte and leaves
                                // the key colour alone: value 255 gives alpha 0xFF.
                                pixels[x] = value * 16777216 | pixels[x];
                            }
                        }
                    } else {
                        for (int x = 0; x < outWidth; x++) {
                            int value = values[x];
                            if (value != 0) {
                                // value × 0x010101 copies the byte into red, green and blue. The
                                // complement sets alpha to 0xFF and darkens the pixel: v = 255
                                // gives 0xFF000000 (black), and v = 64 gives 0xFFBFBFBF.
                                pixels[x] = ~(value * 65793);
                            }
                        }
                    }
                    bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                } else {
                    bitmap.setPixels(background, 0, outWidth, 0, y, outWidth, 1);
                }
                // Progress and cancellation are checked every eighth row. On cancel the bitmap is
                // recycled and the method returns null.
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, outHeight, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            if (bitmap != null) {
                // Display size is the requested scale divided by subsample, with width rounded up
                // and height at least 1. With scaleX 10, scaleY 2 and subsample 3 this gives 4 by
                // 1.
                int displayWidth = (int) Math.ceil((float) scaleX / this.subsample);
                int displayHeight = Math.max(scaleY / this.subsample, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Needs an image set through setImage, and passes the alpha to it.
     */
    public void setAlpha(int alpha) {
        this.image.setAlpha(alpha);
    }

    /**
     * Takes ownership of the new image and recycles the one held before, so callers must not keep
     * using the old image.
     */
    public void setImage(DecodedImage image) {
        if (this.image != null) {
            this.image.recycle();
        }
        this.image = image;
    }

    /**
     * Returns true when the dimensions, colour key contents, mask flags, predictor and source size
     * all match. The source stream, colour space and soft mask are not compared. Arrays.equals
     * treats two null keys as equal.
     */
    public boolean matches(PdfStream source, int width, int height, CachedPage colorSpace, int[] colorKey,
            boolean isMask, boolean invertMask, int predictor, PdfStream softMask, int sourceWidth,
            int sourceHeight) {
        return this.width == width && this.height == height && Arrays.equals(this.colorKey, colorKey)
                && this.isMask == isMask && this.invertMask == invertMask && this.predictor == predictor
                && this.sourceWidth == sourceWidth && this.sourceHeight == sourceHeight;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Decodes an image mask. CCITT and BitmapDecoder sources reuse decodeBitonal and
     * decodeIndexedBits in mask mode. Other streams are read as packed 1-bit rows and encoded into
     * a one-bit PNG, coloured with the first three colorKey entries, with polarity from
     * invertMask. Returns null for an UnsupportedStream, a short BufferedFileStream, or a caught
     * IllegalArgumentException, IOException or OutOfMemoryError.
     */
    public DecodedImage decodeRaw(RenderListener listener, int targetWidth, int targetHeight, int scaleX, int scaleY,
            int progressStart, int progressEnd) {
        DecodedImage result = null;
        try {
            if (this.source instanceof CcittStream) {
                result = decodeBitonal(listener, targetWidth, targetHeight, true, scaleX, scaleY, progressStart,
                        progressEnd);
            } else if (this.source instanceof BitmapDecoder) {
                result = decodeIndexedBits(listener, targetWidth, targetHeight, true, scaleX, scaleY, progressStart,
                        progressEnd);
            } else {
                if (!(this.source instanceof UnsupportedStream)) {
                    // One bit per pixel, with rows padded to whole bytes: width 10 needs 2 bytes
                    // per row, so a 10 × 20 mask needs 40 bytes.
                    int rowBytes = (this.width + 7) / 8;
                    int size = rowBytes * this.height;
                    boolean invert = this.invertMask;
                    byte[] data;
                    // A PngPredictorStream delivers predictor-decoded bytes and is read in one
                    // call of exactly size bytes.
                    if (this.source instanceof PngPredictorStream) {
                        PngPredictorStream stream = (PngPredictorStream) this.source;
                        stream.reset();
                        data = new byte[size];
                        stream.read(data, 0, size);
                        stream.close();
                    } else if (this.source instanceof BitmapDecoder) {
                        ((BitmapDecoder) this.source).prepare(listener);
                        data = new byte[size];
                        this.source.read(data, 0, size);
                        this.source.close();
                        invert = !invert;
                    } else if (this.source instanceof BufferedFileStream) {
                        BufferedFileStream stream = (BufferedFileStream) this.source;
                        stream.reset();
                        byte[] all = stream.readAll();
                        stream.close();
                        // If readAll returns fewer bytes than the expected size, the mask is
                        // dropped. Longer data is kept, and size is passed to the encoder as the
                        // length.
                        data = all.length < size ? null : all;
                    } else {
                        // Any other stream is reset and read one byte per call, row by row, into
                        // the packed buffer.
                        this.source.reset();
                        data = new byte[size];
                        int index = 0;
                        for (int y = 0; y < this.height; y++) {
                            for (int n = 0; n < rowBytes; n++) {
                                data[index++] = (byte) this.source.readByte();
                            }
                        }
                        this.source.close();
                    }
                    byte[] png;
                    if (data != null) {
                        // PngEncoder gets one bit per component and one component, plus the three
                        // colorKey bytes and the invert flag. The bytes it writes form the result.
                        PngEncoder encoder = new PngEncoder(this.width, this.height, 1, 1);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
                        encoder.writeImage(new DataOutputStream(stream), data, size, false,
                                new byte[]{(byte) this.colorKey[0], (byte) this.colorKey[1], (byte) this.colorKey[2]},
                                null, true, invert);
                        png = stream.toByteArray();
                    } else {
                        png = null;
                    }
                    if (png != null) {
                        // Wraps the encoded PNG bytes with the source size and the caller's scale
                        // factors.
                        return new DecodedImage(png, this.width, this.height, scaleX, scaleY, false);
                    }
                }
                result = null;
            }
        } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Asks BitmapDecoder for a downscaled coverage buffer, one byte per output pixel, and turns it
     * into an ARGB_4444 bitmap. In mask mode coverage becomes alpha over the colour key; otherwise
     * coverage darkens white or lightens black, depending on the colour space. Only
     * IllegalArgumentException is caught here; other failures reach decodeImage.
     */
    public DecodedImage decodeIndexedBits(RenderListener listener, int targetWidth, int targetHeight, boolean asMask,
            int scaleX, int scaleY, int progressStart, int progressEnd) {
        BitmapDecoder decoder = (BitmapDecoder) this.source;
        DecodedImage result = null;
        try {
            // Ratio of width to target, where 300 means equal size. Width 2000 at target 1000
            // gives 600 and step 4; width 800 at target 1000 gives 240 and step 3; a ratio of 210
            // or less keeps step 2.
            int ratio = this.width * 300 / targetWidth;
            int step = 2;
            if (ratio > 320) {
                step = 4;
            } else if (ratio > 210) {
                step = 3;
            }
            int outWidth;
            int outHeight;
            // grow the step until the scaled image fits the pixel budget
            while (true) {
                outWidth = (this.width + (step - 1)) / step;
                outHeight = (this.height + (step - 1)) / step;
                // The step stops at 4 even if the image is still over budget. Example: 4000 × 3000
                // at step 2 is 2000 × 1500 = 3,000,000 pixels, over the 2,500,000 limit, so step 3
                // gives 1334 × 1000.
                if (step < 4 && outWidth * outHeight > 2500000) {
                    step++;
                    continue;
                }
                break;
            }
            this.subsample = (this.width + outWidth - 1) / outWidth;
            int keyColor = asMask ? (this.colorKey[0] << 16) + (this.colorKey[1] << 8) + this.colorKey[2] : 0;
            // The background is black only for an indexed or gray colour space whose lookup table
            // maps sample 0 to a nonzero value. In every other case, including a null colour
            // space, it is white.
            boolean whiteBackground = !(this.colorSpace != null
                    && (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace
                            || this.colorSpace.getColorSpace() instanceof GfxDeviceGrayColorSpace)
                    && this.colorSpace.getLookupTable()[0][0] != 0);
            byte[] rowValues = new byte[outWidth];
            int[] pixels = new int[outWidth];
            int[] background = new int[outWidth];
            if (asMask) {
                Arrays.fill(background, keyColor);
            } else if (whiteBackground) {
                Arrays.fill(background, Color.WHITE);
            } else {
                Arrays.fill(background, Color.BLACK);
            }
            // Room for every output byte, plus eight spare bytes for the decoder.
            byte[] buffer = new byte[outWidth * outHeight + 8];
            byte[] data = decoder.readScaled(buffer, 0, this.width, this.height, step, listener, progressStart,
                    progressEnd) == -1 ? null : buffer;
            // One output row is copied from the coverage buffer at a time, at offset y × outWidth.
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
            int progress = 0;
            for (int y = 0; y < outHeight; y++) {
                System.arraycopy(data, y * outWidth, rowValues, 0, outWidth);
                System.arraycopy(background, 0, pixels, 0, outWidth);
                if (asMask) {
                    for (int x = 0; x < outWidth; x++) {
                        byte value = rowValues[x];
                        if (value != 0) {
                            // value is a signed byte, but multiplying by 2^24 keeps only its low
                            // eight bits, which land in the alpha byte: -1 gives alpha 0xFF.
                            pixels[x] = value * 16777216 | pixels[x];
                        }
                    }
                } else if (whiteBackground) {
                    for (int x = 0; x < outWidth; x++) {
                        byte value = rowValues[x];
                        if (value != 0) {
                            // Masking to 0-255 before spreading the value into three channels; the
                            // complement makes higher coverage darker on white.
                            pixels[x] = ~((value & 0xff) * 65793);
                        }
                    }
                } else {
                    for (int x = 0; x < outWidth; x++) {
                        byte value = rowValues[x];
                        if (value != 0) {
                            // On a black background, coverage raises all three channels equally,
                            // and alpha is forced to 0xFF.
                            pixels[x] = (value & 0xff) * 65793 | 0xff000000;
                        }
                    }
                }
                bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, outHeight, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            if (bitmap != null) {
                int displayWidth = (int) Math.ceil((float) scaleX / this.subsample);
                int displayHeight = Math.max(scaleY / this.subsample, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

    /**
     * Decodes the image without its soft mask, at scale 1 and with an empty progress range. If the
     * decoded width equals width and the source size equals width × height, it copies the image
     * into an ARGB_8888 bitmap and makes pixels transparent where the 1-bit mask says so.
     * Otherwise the unmasked image is returned unchanged. If masking throws
     * IllegalArgumentException or an Error, the unmasked result is returned too.
     */
    public DecodedImage applySoftMask(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        PdfStream mask = this.softMask;
        // Clearing softMask for the nested decodeImage call stops that call from coming back here.
        // It is restored right after.
        this.softMask = null;
        // Passing progressStart as both ends makes reportProgress compute step 0 on every call, so
        // the nested decode reports nothing.
        DecodedImage result = decodeImage(listener, targetWidth, targetHeight, 1, 1, progressStart, progressStart);
        this.softMask = mask;
        if (result.getWidth() == this.width && this.sourceWidth == this.width && this.sourceHeight == this.height) {
            try {
                Bitmap bitmap = result.getBitmap();
                Bitmap masked = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                // Mask rows are packed 1-bit rows of sourceWidth pixels, and one is read per image
                // row.
                int rowBytes = (this.sourceWidth + 7) / 8;
                byte[] maskRow = new byte[rowBytes];
                this.softMask.reset();
                // Seven extra slots let the unrolled loop write index x + 7 on the last byte of a
                // row whose width is not a multiple of 8.
                int[] pixels = new int[this.width + 7];
                for (int y = 0; y < this.height; y++) {
                    // Each image row is read back from the decoded bitmap before the mask is
                    // applied to it.
                    bitmap.getPixels(pixels, 0, this.width, 0, y, this.width, 1);
                    this.softMask.read(maskRow, 0, rowBytes);
                    int index = 0;
                    // Without invertMask a set bit hides its pixel; with it, a clear bit does.
                    // Hiding keeps the RGB bits and zeroes alpha with & 0xffffff.
                    if (!this.invertMask) {
                        for (int x = 0; x < this.width; x += 8) {
                            byte bits = maskRow[index++];
                            if (bits != 0) {
                                if ((bits & 0x80) != 0) {
                                    pixels[x] &= 0xffffff;
                                }
                                if ((bits & 0x40) != 0) {
                                    pixels[x + 1] &= 0xffffff;
                                }
                                if ((bits & 0x20) != 0) {
                                    pixels[x + 2] &= 0xffffff;
                                }
                                if ((bits & 0x10) != 0) {
                                    pixels[x + 3] &= 0xffffff;
                                }
                                if ((bits & 8) != 0) {
                                    pixels[x + 4] &= 0xffffff;
                                }
                                if ((bits & 4) != 0) {
                                    pixels[x + 5] &= 0xffffff;
                                }
                                if ((bits & 2) != 0) {
                                    pixels[x + 6] &= 0xffffff;
                                }
                                if ((bits & 1) != 0) {
                                    pixels[x + 7] &= 0xffffff;
                                }
                            }
                        }
                    } else {
                        for (int x = 0; x < this.width; x += 8) {
                            byte bits = maskRow[index++];
                            if (bits != 255) {
                                if ((bits & 0x80) == 0) {
                                    pixels[x] &= 0xffffff;
                                }
                                if ((bits & 0x40) == 0) {
                                    pixels[x + 1] &= 0xffffff;
                                }
                                if ((bits & 0x20) == 0) {
                                    pixels[x + 2] &= 0xffffff;
                                }
                                if ((bits & 0x10) == 0) {
                                    pixels[x + 3] &= 0xffffff;
                                }
                                if ((bits & 8) == 0) {
                                    pixels[x + 4] &= 0xffffff;
                                }
                                if ((bits & 4) == 0) {
                                    pixels[x + 5] &= 0xffffff;
                                }
                                if ((bits & 2) == 0) {
                                    pixels[x + 6] &= 0xffffff;
                                }
                                if ((bits & 1) == 0) {
                                    pixels[x + 7] &= 0xffffff;
                                }
                            }
                        }
                    }
                    masked.setPixels(pixels, 0, this.width, 0, y, this.width, 1);
                }
                this.softMask.close();
                // The intermediate image is recycled once its pixels have been copied into masked.
                result.recycle();
                result = null;
                // Uses quality 100 here, against 80 in the other bitmap paths, and keeps the
                // caller's scale factors as the display size.
                result = new DecodedImage(masked, Bitmap.CompressFormat.PNG, 100, this.width, this.height, scaleX,
                        scaleY, true);
            } catch (IllegalArgumentException | Error e) {
            }
        }
        return result;
    }

    /**
     * Null until decodeLab fills it for a single-component image. Later decodes do not clear it.
     */
    public float[] getColorMatrix() {
        return this.colorMatrix;
    }

    /**
     * Returns the held image's width, or 0 when no image is held.
     */
    public int getOffsetX() {
        return this.image == null ? 0 : this.image.getWidth();
    }

    /**
     * Handles SampleStream sources. The underlying bytes are collected from the base stream, and
     * single-component images may get a colour matrix instead of per-pixel conversion. Four
     * components are sampled into an RGB_565 bitmap through SampleStream.readRow, and
     * three-component Lab is converted pixel by pixel through the colour space. One to three
     * components other than Lab pass the collected bytes to DecodedImage unconverted. Only
     * OutOfMemoryError is caught here.
     */
    public DecodedImage decodeLab(RenderListener listener, int targetWidth, int targetHeight, int scaleX, int scaleY,
            int progressStart, int progressEnd) {
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        int outWidth = this.width;
        int outHeight = this.height;
        // A negative upper decode bound on the first component counts as inversion.
        boolean invert = this.colorSpace.decodeMax[0] < 0.0;
        GfxColorSpace space = this.colorSpace.getColorSpace();
        // For one component, the tint is carried by colorMatrix rather than written into the
        // pixels, and invert is then cleared.
        if (components == 1 && (invert || space instanceof GfxSeparationColorSpace
                || space instanceof GfxDeviceNColorSpace)) {
            this.colorMatrix = new float[20];
            boolean negate;
            // A separation or DeviceN colorant named "Black" is negated unless invert is set. With
            // neither colour space, reaching this branch means invert was true, so the image is
            // negated.
            if (space instanceof GfxSeparationColorSpace) {
                negate = !invert && ((GfxSeparationColorSpace) space).getColorantName().equals("Black");
            } else if (space instanceof GfxDeviceNColorSpace) {
                negate = !invert && ((GfxDeviceNColorSpace) space).getComponentName(0).equals("Black");
            } else {
                negate = invert;
            }
            if (negate) {
                // Negation matrix: each colour channel becomes 255 - v and alpha keeps its value,
                // so v = 40 gives 215.
                this.colorMatrix[0] = -1.0F;
                this.colorMatrix[4] = 255.0F;
                this.colorMatrix[6] = -1.0F;
                this.colorMatrix[9] = 255.0F;
                this.colorMatrix[12] = -1.0F;
                this.colorMatrix[14] = 255.0F;
                this.colorMatrix[18] = 1.0F;
            } else {
                // Otherwise the matrix interpolates between the colours for sample 0 and sample
                // 0xFF (index byte -1). If toRgb gives white at 0 and pure red at 0xFF, the green
                // row gets scale (0 - 255) / 255 = -1 and offset 255.
                byte[] index = {0};
                RgbColor low = this.colorSpace.toRgb(index);
                int lowRed = GfxColor.fixedToByte(low.red) & 0xff;
                int lowGreen = GfxColor.fixedToByte(low.green) & 0xff;
                int lowBlue = GfxColor.fixedToByte(low.blue) & 0xff;
                index[0] = -1;
                RgbColor high = this.colorSpace.toRgb(index);
                int highRed = GfxColor.fixedToByte(high.red) & 0xff;
                int highGreen = GfxColor.fixedToByte(high.green) & 0xff;
                int highBlue = GfxColor.fixedToByte(high.blue) & 0xff;
                this.colorMatrix[0] = (highRed - lowRed) / 255.0F;
                this.colorMatrix[4] = lowRed;
                this.colorMatrix[6] = (highGreen - lowGreen) / 255.0F;
                this.colorMatrix[9] = lowGreen;
                this.colorMatrix[12] = (highBlue - lowBlue) / 255.0F;
                this.colorMatrix[14] = lowBlue;
                this.colorMatrix[18] = 1.0F;
            }
            invert = false;
        }
        try {
            byte[] data = null;
            // The bytes come from the stream beneath the SampleStream, not from the SampleStream
            // itself.
            PdfStream base = this.source.getBaseStream();
            boolean cancelled = false;
            int progress = 0;
            // A BufferedFileStream is read whole, a DctStream byte by byte, and an inline image by
            // taking its data array.
            if (base instanceof BufferedFileStream) {
                BufferedFileStream stream = (BufferedFileStream) base;
                stream.reset();
                data = stream.readAll();
                stream.close();
            } else if (base instanceof DctStream) {
                // Reading a DctStream uses the first half of the progress range. progressStart
                // then moves to the midpoint, so the sampling below uses the second half.
                int progressMid = (progressStart + progressEnd) / 2;
                DctStream dct = (DctStream) base;
                dct.reset();
                ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
                int pending = 0;
                int total = this.width * this.height;
                int count = 0;
                while (true) {
                    int value = dct.readByte();
                    if (value == -1) {
                        break;
                    }
                    stream.write((byte) value);
                    count++;
                    // Progress is checked only after more than 3000 bytes since the last check,
                    // measured against width × height as the expected total.
                    if (++pending <= 3000) {
                        continue;
                    }
                    progress = reportProgress(listener, count, total, progress, progressStart, progressMid);
                    if (listener != null && listener.isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    pending = 0;
                }
                dct.close();
                // A cancelled read drops the bytes, and cancelled skips all further work, so the
                // method returns null.
                data = !cancelled ? stream.toByteArray() : null;
                progressStart = progressMid;
            } else if (base instanceof InlineImageStream) {
                data = ((InlineImageStream) base).getData();
            }
            if (!cancelled) {
                // Samples are read back from an in-memory copy of the collected bytes.
                SampleStream sampler = new SampleStream(new InlineImageStream(data, 0, data.length, null), -1);
                // One to three components, apart from three-component Lab, build no bitmap here.
                // The listener gets progressEnd, and the raw bytes are wrapped at the end of the
                // method.
                if (components <= 3 && (components != 3 || !(space instanceof GfxLabColorSpace))) {
                    if (listener != null && progressEnd > 0) {
                        listener.reportProgress(8, progressEnd);
                    }
                } else if (components == 4) {
                    int step;
                    // The sampling step is scaleY rounded down to 8, 4 or 2; values below 2 are
                    // used as they are.
                    if (scaleY >= 8) {
                        step = 8;
                    } else if (scaleY >= 4) {
                        step = 4;
                    } else if (scaleY >= 2) {
                        step = 2;
                    } else {
                        step = scaleY;
                    }
                    // Here the output size rounds down: width 1001 at step 4 gives 250.
                    outWidth = this.width / step;
                    outHeight = this.height / step;
                    int[] pixels = new int[outWidth + 1];
                    // RGB_565 has no alpha channel, so these pixels are always opaque.
                    Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                    sampler.reset();
                    for (int y = 0; y < outHeight; y++) {
                        // readRow is given the step and the invert flag for each output row.
                        sampler.readRow(pixels, invert, step);
                        bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                        if (y % 8 == 0) {
                            progress = reportProgress(listener, y, outHeight, progress, progressStart, progressEnd);
                            if (listener != null && listener.isCancelled()) {
                                bitmap.recycle();
                                bitmap = null;
                                // Clearing data on cancel stops the raw fallback below from
                                // building an image.
                                data = null;
                                break;
                            }
                        }
                    }
                    sampler.close();
                    if (bitmap != null) {
                        int displayWidth = (int) Math.ceil((float) scaleX / step);
                        // Display width is scaleX divided by the step, rounded up; display height
                        // is fixed at 1.
                        result = new DecodedImage(bitmap, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight,
                                displayWidth, 1, true);
                    } else {
                        result = null;
                    }
                } else {
                    int[] pixels = new int[outWidth + 1];
                    Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                    sampler.reset();
                    if (components == 3) {
                        if (space instanceof GfxLabColorSpace) {
                            GfxColor color = new GfxColor();
                            // For Lab, each sample byte goes through its component's lookup table
                            // to a colour value, and toRgb then converts the three together.
                            int[][] lookup = this.colorSpace.getLookupTable();
                            for (int y = 0; y < outHeight; y++) {
                                for (int x = 0; x < outWidth; x++) {
                                    color.components[0] = lookup[0][sampler.readSample()];
                                    color.components[1] = lookup[1][sampler.readSample()];
                                    color.components[2] = lookup[2][sampler.readSample()];
                                    RgbColor rgb = space.toRgb(color);
                                    byte red = (byte) (GfxColor.fixedToByte(rgb.red) & 0xff);
                                    byte green = (byte) (GfxColor.fixedToByte(rgb.green) & 0xff);
                                    // Red and green are shifted into place, 2^24 is subtracted to
                                    // fill the alpha byte, and blue is added in the low byte.
                                    pixels[x] = (byte) (GfxColor.fixedToByte(rgb.blue) & 0xff)
                                            + ((red << 16) - 16777216 + (green << 8));
                                }
                                bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                                if (y % 8 == 0) {
                                    progress = reportProgress(listener, y, this.height, progress, progressStart,
                                            progressEnd);
                                    if (listener != null && listener.isCancelled()) {
                                        bitmap = null;
                                        data = null;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Three sample bytes per pixel are packed as red, green and blue.
                            for (int y = 0; y < outHeight; y++) {
                                for (int x = 0; x < outWidth; x++) {
                                    pixels[x] = ((byte) sampler.readSample() << 16) - 16777216
                                            + ((byte) sampler.readSample() << 8) + (byte) sampler.readSample();
                                }
                                bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                                if (y % 8 == 0) {
                                    progress = reportProgress(listener, y, this.height, progress, progressStart,
                                            progressEnd);
                                    if (listener != null && listener.isCancelled()) {
                                        bitmap = null;
                                        data = null;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // With more than four components nothing is sampled, and data is cleared
                        // so the raw fallback below is not used.
                        data = null;
                    }
                    sampler.close();
                    // Wraps the converted bitmap with display size 1 by 1.
                    result = bitmap != null
                            ? new DecodedImage(bitmap, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, 1, 1, true)
                            : null;
                }
                // Fallback: when no bitmap was built but the bytes are still held, the bytes
                // themselves are wrapped with the full size and the caller's scale factors.
                result = result == null && data != null
                        ? new DecodedImage(data, outWidth, outHeight, scaleX, scaleY, true) : result;
            }
        } catch (OutOfMemoryError e) {
        }
        return result;
    }

    public int getOffsetY() {
        return this.image == null ? 0 : this.image.getHeight();
    }

    /**
     * Builds a PNG from the base stream's bytes without decoding samples here. The bytes are
     * collected, a palette is built for one-component images, and PngEncoder writes them with the
     * colour space's bit depth and component count. Only IOException and OutOfMemoryError are
     * caught.
     */
    public DecodedImage encodeRaw(RenderListener listener, int targetWidth, int targetHeight, int scaleX, int scaleY,
            int progressStart, int progressEnd) {
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        // Reads from the stream beneath the source, skipping the source's own decoding.
        PdfStream base = this.source.getBaseStream();
        try {
            byte[] data;
            // A BufferedFileStream is read whole, other non-inline streams byte by byte into a
            // growing buffer, and inline images hand over their data array.
            if (base instanceof BufferedFileStream) {
                BufferedFileStream stream = (BufferedFileStream) base;
                stream.reset();
                data = stream.readAll();
                stream.close();
            } else if (!(base instanceof InlineImageStream)) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                base.reset();
                while (true) {
                    int value = base.readByte();
                    if (value == -1) {
                        break;
                    }
                    stream.write((byte) value);
                }
                base.close();
                data = stream.toByteArray();
            } else {
                data = ((InlineImageStream) base).getData();
            }
            byte[] palette = null;
            if (components == 1) {
                // Palette size follows the bit depth: 16 entries at 4 bits, 2 at 1 bit, 256 at any
                // other depth. Indexed colour spaces use |decodeMax[0]| + 1 instead, so an upper
                // decode bound of 15 gives 16 entries.
                int entries = 256;
                if (bits == 4) {
                    entries = 16;
                } else if (bits == 1) {
                    entries = 2;
                }
                if (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace) {
                    entries = Math.abs((int) this.colorSpace.decodeMax[0]) + 1;
                }
                palette = new byte[entries * 3];
                int pos = 0;
                byte[] index = new byte[1];
                for (int entry = 0; entry < entries; entry++) {
                    // The entry number is passed to toRgb as a one-byte index, and each entry is
                    // stored as three bytes: red, green, blue.
                    index[0] = (byte) entry;
                    RgbColor rgb = this.colorSpace.toRgb(index);
                    palette[pos++] = (byte) (GfxColor.fixedToByte(rgb.red) & 0xff);
                    palette[pos++] = (byte) (GfxColor.fixedToByte(rgb.green) & 0xff);
                    palette[pos++] = (byte) (GfxColor.fixedToByte(rgb.blue) & 0xff);
                }
            }
            PngEncoder encoder = new PngEncoder(this.width, this.height, bits, components);
            ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length + 1024);
            // The fourth argument is true here and false in decodeGeneric, which passes
            // predictor-decoded samples. No transparency colour is given.
            encoder.writeImage(new DataOutputStream(stream), data, data.length, true, palette, null, false, false);
            byte[] png = stream.toByteArray();
            result = png != null ? new DecodedImage(png, this.width, this.height, scaleX, scaleY, true) : null;
        } catch (IOException | OutOfMemoryError e) {
        }
        return result;
    }

    public int getDisplayWidth() {
        return this.image == null ? 0 : this.image.getDisplayWidth();
    }

    /**
     * Decodes LnStyleListParser sources. One-bit gray goes to decodeGrayscale, four components to
     * decodeTiffRgb (1 bit) or decodeRgbaPng, and component counts other than 1 and 3 to
     * decodeGeneric. One component at 2, 4 or 8 bits and three components at 8 bits are decoded
     * here, keeping every step-th pixel of every step-th row. Other depths give null.
     */
    public DecodedImage decodeIndexedRgb(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int progress = 0;
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        if (bits == 1 && components == 1) {
            result = decodeGrayscale(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
        } else if (components == 4) {
            result = bits == 1
                    ? decodeTiffRgb(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd)
                    : decodeRgbaPng(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
        } else if (components != 1 && components != 3) {
            result = decodeGeneric(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
        } else {
            // Packed bytes per source row, rounded up: 100 pixels of 3 × 8 bits need 300 bytes,
            // and 10 pixels of 1 × 2 bits need 3.
            int rowBytes = (this.width * components * bits + 7) / 8;
            int outWidth = this.width;
            int outHeight = this.height;
            try {
                LnStyleListParser parser = (LnStyleListParser) this.source;
                // The parser is reset so reading starts at the first row.
                parser.reset();
                Bitmap bitmap = null;
                // One step for both axes, the larger scale factor. Output size rounds up, so width
                // 101 at step 2 gives 51.
                int step = Math.max(scaleX, scaleY);
                if (components == 1) {
                    // 1 << bits entries, or |decodeMax[0]| + 1 for an indexed colour space.
                    int entries = 1 << bits;
                    if (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace) {
                        entries = Math.abs((int) this.colorSpace.decodeMax[0]) + 1;
                    }
                    int[] palette = new int[entries];
                    byte[] index = new byte[1];
                    for (int entry = 0; entry < entries; entry++) {
                        index[0] = (byte) entry;
                        RgbColor rgb = this.colorSpace.toRgb(index);
                        int redGreen = ((GfxColor.fixedToByte(rgb.red) & 0xff) << 16)
                                + ((GfxColor.fixedToByte(rgb.green) & 0xff) << 8);
                        // Palette entries hold 0xRRGGBB with no alpha. Pixels subtract 2^24
                        // (0x01000000) from them, which sets the alpha byte to 0xFF: 0x00123456
                        // becomes 0xFF123456.
                        palette[entry] = (GfxColor.fixedToByte(rgb.blue) & 0xff) + redGreen;
                    }
                    if (bits == 8 || bits == 4 || bits == 2) {
                        outWidth = (this.width + (step - 1)) / step;
                        outHeight = (this.height + (step - 1)) / step;
                        int[] pixels = new int[outWidth];
                        bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                        int outRow = 0;
                        // 32 spare bytes past the row.
                        byte[] row = new byte[rowBytes + 32];
                        // skip is the number of source pixels passed over between two kept pixels.
                        int skip = step - 1;
                        for (int y = 0; y < this.height; y++) {
                            // Every source row is read so the stream stays aligned, but only rows
                            // where y % step == 0 are converted.
                            parser.read(row, 0, rowBytes);
                            if (y % step == 0) {
                                int px = 0;
                                int pos = 0;
                                if (bits == 8) {
                                    // Without horizontal differencing, the kept sample is read
                                    // directly and pos jumps step bytes.
                                    if (parser.predictor != 2) {
                                        for (int x = 0; x < outWidth; x++) {
                                            pixels[px++] = palette[row[pos] & 0xff] - 16777216;
                                            pos = pos + 1 + skip;
                                        }
                                    } else {
                                        // Predictor 2 stores differences from the left neighbour,
                                        // so value adds up every byte and kept pixels use the
                                        // running total. At step 2, pixel 1 is row[0] + row[1] +
                                        // row[2], the decoded third source pixel.
                                        byte first = row[0];
                                        pixels[0] = palette[first & 0xff] - 16777216;
                                        px = 1;
                                        int value = first;
                                        int src = 1;
                                        int limit = skip + 1;
                                        for (int x = 1; x < outWidth; x++) {
                                            for (; src <= limit; src++) {
                                                value += row[src];
                                            }
                                            pixels[px++] = palette[value & 0xff] - 16777216;
                                            // limit moves step bytes past the last byte added, so
                                            // each kept pixel adds exactly step new differences.
                                            limit = src + skip;
                                        }
                                    }
                                } else if (bits == 4) {
                                    // Four-bit samples, high nibble first. The skip loop walks
                                    // step - 1 nibbles and loads a new byte whenever it enters a
                                    // high nibble, so the next kept sample reads from the right
                                    // byte.
                                    byte current = 0;
                                    boolean highNibble = true;
                                    for (int x = 0; x < outWidth; x++) {
                                        if (highNibble) {
                                            current = row[pos++];
                                            pixels[px++] = palette[current >>> 4 & 0xf] - 16777216;
                                            highNibble = false;
                                        } else {
                                            pixels[px++] = palette[current & 0xf] - 16777216;
                                            highNibble = true;
                                        }
                                        for (int n = skip; n > 0; n--) {
                                            if (highNibble) {
                                                current = row[pos];
                                                pos++;
                                            }
                                            highNibble = !highNibble;
                                        }
                                    }
                                } else if (bits == 2) {
                                    // Two-bit samples, with phase as the position inside the byte,
                                    // most significant pair first. The skip loop advances phase
                                    // and loads the next byte when it passes position 0.
                                    byte current = 0;
                                    int phase = 0;
                                    for (int x = 0; x < outWidth; x++) {
                                        switch (phase) {
                                            case 0:
                                                current = row[pos++];
                                                pixels[px++] = palette[current >>> 6 & 3] - 16777216;
                                                phase++;
                                                break;
                                            case 1:
                                                pixels[px++] = palette[current >>> 4 & 3] - 16777216;
                                                phase++;
                                                break;
                                            case 2:
                                                pixels[px++] = palette[current >>> 2 & 3] - 16777216;
                                                phase++;
                                                break;
                                            default:
                                                pixels[px++] = palette[current & 3] - 16777216;
                                                phase = 0;
                                                break;
                                        }
                                        for (int n = skip; n > 0; n--) {
                                            if (phase == 0) {
                                                current = row[pos++];
                                            }
                                            phase = phase + 1 & 3;
                                        }
                                    }
                                }
                                bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                                outRow++;
                            }
                            if (y % 8 == 0) {
                                progress = reportProgress(listener, y, this.height, progress, progressStart,
                                        progressEnd);
                                if (listener != null && listener.isCancelled()) {
                                    bitmap.recycle();
                                    bitmap = null;
                                    break;
                                }
                            }
                        }
                    }
                } else if (components == 3 && bits == 8) {
                    // Three 8-bit components per pixel, with the same rounded-up output size.
                    outWidth = (this.width + (step - 1)) / step;
                    outHeight = (this.height + (step - 1)) / step;
                    int[] pixels = new int[outWidth];
                    int redMin;
                    int redMax;
                    int greenMin;
                    int greenMax;
                    int blueMin;
                    int blueMax;
                    // Without a colour key the bitmap has no alpha channel. With one, the six key
                    // values are inclusive min/max bounds for red, green and blue, and ARGB_4444
                    // keeps the zero alpha of keyed pixels.
                    if (this.colorKey == null) {
                        bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                        blueMax = 0;
                        blueMin = 0;
                        greenMax = 0;
                        greenMin = 0;
                        redMax = 0;
                        redMin = 0;
                    } else {
                        bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                        redMin = this.colorKey[0];
                        redMax = this.colorKey[1];
                        greenMin = this.colorKey[2];
                        greenMax = this.colorKey[3];
                        blueMin = this.colorKey[4];
                        blueMax = this.colorKey[5];
                    }
                    GfxColorSpace space = this.colorSpace.getColorSpace();
                    // For a DeviceN colour space with a CMYK alternate, the three colour bytes are
                    // complemented (XOR 0xFFFFFF) after packing, and alpha stays 0xFF.
                    boolean invertCmyk = space instanceof GfxDeviceNColorSpace
                            && ((GfxDeviceNColorSpace) space).getAlternateSpace() instanceof GfxDeviceCMYKColorSpace;
                    byte[] row = new byte[rowBytes];
                    int outRow = 0;
                    // Bytes passed over between kept pixels: three per skipped pixel, so 3 at step
                    // 2.
                    int skip = components * (step - 1);
                    for (int y = 0; y < this.height; y++) {
                        int px = 0;
                        // Rows whose predictor is neither below 2 nor equal to 2 stay all zero.
                        Arrays.fill(pixels, 0);
                        parser.read(row, 0, rowBytes);
                        if (y % step == 0) {
                            int pos = 0;
                            if (this.colorKey == null) {
                                if (parser.predictor < 2) {
                                    for (int x = 0; x < outWidth; x++) {
                                        int color = 0xff000000 | row[pos++] << 16 & 0xff0000;
                                        color = color | row[pos++] << 8 & 0xff00;
                                        color = color | row[pos++] & 0xff;
                                        if (invertCmyk) {
                                            color ^= 0xffffff;
                                        }
                                        pixels[px++] = color;
                                        pos += skip;
                                    }
                                } else if (parser.predictor == 2) {
                                    // Running sums per channel decode predictor-2 differences, and
                                    // limit is the last byte to consume before the next kept
                                    // pixel. At step 2 the first pixel uses bytes 0-2 and the next
                                    // adds bytes 3-8.
                                    int red = 0;
                                    int green = 0;
                                    int blue = 0;
                                    int limit = 0;
                                    for (int x = 0; x < outWidth; x++) {
                                        while (pos <= limit) {
                                            red += row[pos++];
                                            green += row[pos++];
                                            blue = row[pos++] + blue;
                                        }
                                        int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00
                                                | blue & 0xff;
                                        if (invertCmyk) {
                                            color ^= 0xffffff;
                                        }
                                        pixels[px++] = color;
                                        limit = pos + skip;
                                    }
                                }
                            } else if (parser.predictor < 2) {
                                for (int x = 0; x < outWidth; x++) {
                                    int red = row[pos++] & 0xff;
                                    int green = row[pos++] & 0xff;
                                    int blue = row[pos++] & 0xff;
                                    int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                    // A pixel inside all three inclusive ranges keeps its RGB but
                                    // gets zero alpha. With key [0, 10, 0, 10, 0, 10], (5, 3, 9)
                                    // becomes transparent and (5, 3, 11) does not.
                                    if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                            && blue >= blueMin && blue <= blueMax) {
                                        color &= 0xffffff;
                                    }
                                    pixels[px++] = color;
                                    pos += skip;
                                }
                            } else if (parser.predictor == 2) {
                                int red = 0;
                                int green = 0;
                                int blue = 0;
                                int limit = 0;
                                for (int x = 0; x < outWidth; x++) {
                                    while (pos <= limit) {
                                        red += row[pos++];
                                        green += row[pos++];
                                        blue = row[pos++] + blue;
                                    }
                                    int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                    if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                            && blue >= blueMin && blue <= blueMax) {
                                        color &= 0xffffff;
                                    }
                                    pixels[px++] = color;
                                    limit = pos + skip;
                                }
                            }
                        }
                        // Kept rows go to the next output row, and outRow advances only for them.
                        if (y % step == 0) {
                            bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                            outRow++;
                        }
                        if (y % 8 == 0) {
                            progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                            if (listener != null && listener.isCancelled()) {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                } else {
                    bitmap = null;
                }
                parser.close();
                if (bitmap != null) {
                    // Display size is the scale divided by the step, with width rounded up and
                    // height at least 1.
                    int displayWidth = (int) Math.ceil((float) scaleX / step);
                    int displayHeight = Math.max(scaleY / step, 1);
                    result = new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                            displayHeight, true);
                } else {
                    result = null;
                }
            } catch (IllegalArgumentException | OutOfMemoryError e) {
            }
        }
        return result;
    }

    public int getSubsample() {
        return this.subsample;
    }

    /**
     * Decodes four-component LnStyleListParser data that is not 1-bit, converting CMYK to RGB as
     * red = 255 - cyan - black, clamped at 0; green uses magenta and blue uses yellow in the same
     * way. Predictors below 2 read bytes directly, predictor 2 decodes horizontal differences, and
     * larger values use a per-row path that skips a leading byte and accumulates components. A
     * colour key applies only to predictors up to 2.
     */
    public DecodedImage decodeRgbaPng(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int cyanSum = 0;
        int magentaSum = 0;
        int yellowSum = 0;
        int blackSum = 0;
        int progress = 0;
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        LnStyleListParser parser = (LnStyleListParser) this.source;
        int columns = parser.columns;
        int rowBytes = (bits * (this.width * components) + 7) / 8;
        try {
            int sampleBits;
            // Predictors of 10 and above take the sample width from the parser; otherwise the row
            // layout below assumes 8 bits.
            if (parser.predictor >= 10) {
                sampleBits = parser.bitsPerComponent;
            } else {
                sampleBits = 8;
            }
            // Both come from the parser's column count. For 10 columns at 4 bits, segmentLength is
            // (40 + 1) / 2 = 20 and chunkLength is (10 + 1) / 2 + 1 = 6 bytes.
            int segmentLength = (columns * sampleBits + 1) / 2;
            int chunkLength = (columns + 1) / 2 + 1;
            parser.reset();
            int step = Math.max(scaleX, scaleY);
            int outWidth = (this.width + (step - 1)) / step;
            int outHeight = (this.height + (step - 1)) / step;
            int[] pixels = new int[outWidth];
            int cyanMin;
            int cyanMax;
            int magentaMin;
            int magentaMax;
            int yellowMin;
            int yellowMax;
            int blackMin;
            int blackMax;
            Bitmap bitmap;
            if (this.colorKey == null) {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                blackMax = 0;
                blackMin = 0;
                yellowMax = 0;
                yellowMin = 0;
                magentaMax = 0;
                magentaMin = 0;
                cyanMax = 0;
                cyanMin = 0;
            } else {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                cyanMin = this.colorKey[0];
                cyanMax = this.colorKey[1];
                magentaMin = this.colorKey[2];
                magentaMax = this.colorKey[3];
                yellowMin = this.colorKey[4];
                yellowMax = this.colorKey[5];
                blackMin = this.colorKey[6];
                blackMax = this.colorKey[7];
            }
            // Sixteen spare bytes past the row, for reads longer than rowBytes.
            byte[] row = new byte[rowBytes + 16];
            int outRow = 0;
            int skip = components * (step - 1);
            // chunkPos starts equal to chunkLength, so its first use forces a chunk read. It and
            // the running sums declared at the top carry over between rows.
            int chunkPos = chunkLength;
            for (int y = 0; y < this.height; y++) {
                int px = 0;
                Arrays.fill(pixels, 0);
                if (this.colorKey == null) {
                    if (parser.predictor < 2) {
                        parser.read(row, 0, rowBytes);
                        if (y % step == 0) {
                            int pos = 0;
                            for (int x = 0; x < outWidth; x++) {
                                int cyan = row[pos++] & 0xff;
                                int magenta = row[pos++] & 0xff;
                                int yellow = row[pos++] & 0xff;
                                int black = row[pos++] & 0xff;
                                int color = -16777216;
                                // Example: cyan 100 with black 50 gives red 105. Cyan 200 with
                                // black 100 gives a negative value, which leaves red at 0.
                                int red = 255 - cyan - black;
                                if (red > 0) {
                                    color = -16777216 + (red << 16);
                                }
                                int green = 255 - magenta - black;
                                if (green > 0) {
                                    color += green << 8;
                                }
                                int blue = 255 - yellow - black;
                                if (blue > 0) {
                                    color += blue;
                                }
                                pixels[px++] = color;
                                pos += skip;
                            }
                        }
                    } else if (parser.predictor == 2) {
                        parser.read(row, 0, rowBytes);
                        if (y % step == 0) {
                            int limit = 0;
                            int cyan = 0;
                            int magenta = 0;
                            int yellow = 0;
                            int black = 0;
                            int pos = 0;
                            for (int x = 0; x < outWidth; x++) {
                                // Same predictor-2 stepping as in decodeIndexedRgb, with four
                                // running sums of which only the low eight bits are used.
                                while (pos <= limit) {
                                    cyan += row[pos++];
                                    magenta += row[pos++];
                                    yellow += row[pos++];
                                    black = row[pos++] + black;
                                }
                                int magentaValue = magenta & 0xff;
                                int yellowValue = yellow & 0xff;
                                int blackValue = black & 0xff;
                                int color = -16777216;
                                int red = 255 - (cyan & 0xff) - blackValue;
                                if (red > 0) {
                                    color = -16777216 + (red << 16);
                                }
                                int green = 255 - magentaValue - blackValue;
                                if (green > 0) {
                                    color += green << 8;
                                }
                                int blue = 255 - yellowValue - blackValue;
                                if (blue > 0) {
                                    color += blue;
                                }
                                pixels[px++] = color;
                                limit = pos + skip;
                            }
                        }
                    } else {
                        // Bytes read per row on the accumulating path: one extra for 8-bit
                        // samples, two for 4-bit, and for 1-bit ((columns × 4 + 7) / 8 + 1) × 8,
                        // which is 48 bytes for 10 columns.
                        int readLength = rowBytes + 1;
                        if (sampleBits == 4) {
                            readLength = rowBytes + 2;
                        } else if (sampleBits == 1) {
                            readLength = ((columns * 4 + 7) / 8 + 1) * 8;
                        }
                        if (sampleBits == 1 && columns % 2 == 1) {
                            // odd column counts are read chunk by chunk with the running sums kept across rows
                            boolean emit = y % step == 0;
                            // Reads chunkLength bytes at a time, on demand. Byte 0 of each chunk
                            // is skipped, and byte 1 starts the running sums afresh. Each
                            // component adds onto the previous one. When a chunk runs out part-way
                            // through a pixel, limit is pulled back by chunkLength - 1 so it
                            // matches the refilled buffer.
                            int limit = chunkPos;
                            for (int x = 0; x < outWidth; x++) {
                                while (chunkPos <= limit) {
                                    int pos;
                                    if (chunkPos == chunkLength) {
                                        parser.read(row, 0, chunkLength);
                                        limit -= chunkLength - 1;
                                        cyanSum = row[1];
                                        pos = 2;
                                    } else {
                                        cyanSum = row[chunkPos] + blackSum;
                                        pos = chunkPos + 1;
                                    }
                                    if (pos == chunkLength) {
                                        parser.read(row, 0, chunkLength);
                                        limit -= chunkLength - 1;
                                        magentaSum = row[1];
                                        pos = 2;
                                    } else {
                                        magentaSum = row[pos] + cyanSum;
                                        pos++;
                                    }
                                    if (pos == chunkLength) {
                                        parser.read(row, 0, chunkLength);
                                        limit -= chunkLength - 1;
                                        pos = 2;
                                        yellowSum = row[1];
                                    } else {
                                        yellowSum = row[pos] + magentaSum;
                                        pos++;
                                    }
                                    if (pos == chunkLength) {
                                        parser.read(row, 0, chunkLength);
                                        limit -= chunkLength - 1;
                                        chunkPos = 2;
                                        blackSum = row[1];
                                        continue;
                                    }
                                    blackSum = row[pos] + yellowSum;
                                    chunkPos = pos + 1;
                                }
                                // Rows that are not kept still use up their chunks, so the stream
                                // stays aligned; only kept rows store pixels.
                                if (emit) {
                                    int magentaValue = magentaSum & 0xff;
                                    int yellowValue = yellowSum & 0xff;
                                    int blackValue = blackSum & 0xff;
                                    int color = -16777216;
                                    int red = 255 - (cyanSum & 0xff) - blackValue;
                                    if (red > 0) {
                                        color = -16777216 + (red << 16);
                                    }
                                    int green = 255 - magentaValue - blackValue;
                                    if (green > 0) {
                                        color += green << 8;
                                    }
                                    int blue = 255 - yellowValue - blackValue;
                                    pixels[px++] = blue > 0 ? color + blue : color;
                                }
                                limit = chunkPos + skip;
                            }
                        } else {
                            parser.read(row, 0, readLength);
                            if (y % step == 0) {
                                // pos starts at 1 to skip the row's first byte, and limit 1 makes
                                // the first pixel consume one group.
                                int black = 0;
                                int pos = 1;
                                int cyan = 0;
                                int boundary = segmentLength + 1;
                                int limit = 1;
                                int yellow = 0;
                                int magenta = 0;
                                for (int x = 0; x < outWidth; x++) {
                                    // 8-bit samples: each component adds up across the whole row.
                                    if (sampleBits == 8) {
                                        while (pos <= limit) {
                                            cyan += row[pos++];
                                            magenta += row[pos++];
                                            yellow += row[pos++];
                                            black += row[pos++];
                                        }
                                    } else if (sampleBits == 4) {
                                        // 4-bit samples: when pos reaches boundary, one byte is
                                        // skipped, the next boundary is set segmentLength bytes
                                        // further on, and the sums restart from the bytes that
                                        // follow.
                                        while (pos <= limit) {
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + segmentLength;
                                                black = 0;
                                                yellow = 0;
                                            }
                                            cyan = row[pos++] + yellow;
                                            magenta = row[pos++] + black;
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + segmentLength;
                                                yellow = row[pos++];
                                                black = row[pos++];
                                                continue;
                                            }
                                            yellow = row[pos++] + cyan;
                                            black = row[pos++] + magenta;
                                        }
                                    } else {
                                        // Other sample widths: each component adds onto the
                                        // previous one, and at a boundary the sum restarts from
                                        // the byte after the skipped one.
                                        while (pos <= limit) {
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + segmentLength;
                                                cyan = row[pos++];
                                            } else {
                                                cyan = black + row[pos++];
                                            }
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + segmentLength;
                                                magenta = row[pos++];
                                            } else {
                                                magenta = row[pos++] + cyan;
                                            }
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + segmentLength;
                                                yellow = row[pos++];
                                            } else {
                                                yellow = row[pos++] + magenta;
                                            }
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + segmentLength;
                                                black = row[pos++];
                                                continue;
                                            }
                                            black = row[pos++] + yellow;
                                        }
                                    }
                                    int magentaValue = magenta & 0xff;
                                    int yellowValue = yellow & 0xff;
                                    int blackValue = black & 0xff;
                                    int color = -16777216;
                                    int red = 255 - (cyan & 0xff) - blackValue;
                                    if (red > 0) {
                                        color = -16777216 + (red << 16);
                                    }
                                    int green = 255 - magentaValue - blackValue;
                                    if (green > 0) {
                                        color += green << 8;
                                    }
                                    int blue = 255 - yellowValue - blackValue;
                                    if (blue > 0) {
                                        color += blue;
                                    }
                                    pixels[px++] = color;
                                    limit = pos + skip;
                                }
                            }
                        }
                    }
                } else if (parser.predictor < 2) {
                    parser.read(row, 0, rowBytes);
                    if (y % step == 0) {
                        int pos = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int cyan = row[pos++] & 0xff;
                            int magenta = row[pos++] & 0xff;
                            int yellow = row[pos++] & 0xff;
                            int black = row[pos++] & 0xff;
                            int color = -16777216;
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                color += blue;
                            }
                            // Key ranges are inclusive and are tested on the raw CMYK bytes, not
                            // on the converted RGB.
                            if (cyan >= cyanMin && cyan <= cyanMax && magenta >= magentaMin && magenta <= magentaMax
                                    && yellow >= yellowMin && yellow <= yellowMax && black >= blackMin
                                    && black <= blackMax) {
                                color &= 0xffffff;
                            }
                            pixels[px++] = color;
                            pos += skip;
                        }
                    }
                } else if (parser.predictor == 2) {
                    parser.read(row, 0, rowBytes);
                    if (y % step == 0) {
                        int limit = 0;
                        int yellow = 0;
                        int cyan = 0;
                        int pos = 0;
                        int black = 0;
                        int magenta = 0;
                        for (int x = 0; x < outWidth; x++) {
                            while (pos <= limit) {
                                cyan += row[pos++];
                                magenta += row[pos++];
                                yellow += row[pos++];
                                black = row[pos++] + black;
                            }
                            int cyanValue = cyan & 0xff;
                            int magentaValue = magenta & 0xff;
                            int yellowValue = yellow & 0xff;
                            int blackValue = black & 0xff;
                            int color = -16777216;
                            int red = 255 - cyanValue - blackValue;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - magentaValue - blackValue;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - yellowValue - blackValue;
                            if (blue > 0) {
                                color += blue;
                            }
                            // For predictor 2, the key is tested on the low eight bits of each
                            // running sum.
                            if (cyanValue >= cyanMin && cyanValue <= cyanMax && magentaValue >= magentaMin
                                    && magentaValue <= magentaMax && yellowValue >= yellowMin
                                    && yellowValue <= yellowMax && blackValue >= blackMin && blackValue <= blackMax) {
                                color &= 0xffffff;
                            }
                            pixels[px++] = color;
                            limit = pos + skip;
                        }
                    }
                }
                if (y % step == 0) {
                    bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            parser.close();
            if (bitmap != null) {
                int displayWidth = (int) Math.ceil((float) scaleX / step);
                int displayHeight = Math.max(scaleY / step, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    public int getDisplayHeight() {
        return this.image == null ? 0 : this.image.getDisplayHeight();
    }

    /**
     * Decodes four-component 1-bit data in which each summed byte carries two pixels of one bit
     * per component. For an even column the high four bits are cyan, magenta, yellow and black;
     * odd columns use the low four bits. Each component is 0 or 255 before the CMYK-to-RGB
     * conversion, and one source column is picked for each output column.
     */
    public DecodedImage decodeTiffRgb(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int[] sums = new int[4];
        int sumIndex = 0;
        int cyan = 0;
        int magenta = 0;
        int yellow = 0;
        int black = 0;
        int progress = 0;
        DecodedImage result = null;
        LnStyleListParser parser = (LnStyleListParser) this.source;
        // Row layout from the parser's column count: 10 columns give (80 + 1) / 2 = 40 bytes, read
        // in chunks of 41 whose first byte is skipped.
        int rowBytes = (parser.columns * 8 + 1) / 2;
        int chunkLength = rowBytes + 1;
        int step = Math.max(scaleX, scaleY);
        int outWidth = (this.width + (step - 1)) / step;
        int outHeight = (this.height + (step - 1)) / step;
        try {
            int outRow = 0;
            parser.reset();
            int[] pixels = new int[outWidth];
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            byte[] row = new byte[rowBytes + 16];
            // pos starts at chunkLength, so the first access reads a chunk. Like sums, it carries
            // over between rows, so chunk boundaries and row boundaries need not line up.
            int pos = chunkLength;
            for (int y = 0; y < this.height; y++) {
                int px = 0;
                boolean emit = y % step == 0;
                if (emit) {
                    Arrays.fill(pixels, 0);
                }
                int x = 0;
                int column = 0;
                while (x < outWidth) {
                    // Source column sampled for output column x: width 10 with outWidth 4 gives
                    // columns 0, 2, 5 and 7.
                    int target = this.width * x / outWidth;
                    boolean found = false;
                    while (true) {
                        // A new chunk restarts the four running sums and the rotation index at the
                        // byte after the skipped first byte.
                        if (pos == chunkLength) {
                            parser.read(row, 0, chunkLength);
                            pos = 1;
                            sums[3] = 0;
                            sums[2] = 0;
                            sums[1] = 0;
                            sums[0] = 0;
                            sumIndex = 0;
                        }
                        if (column % 2 == 0) {
                            // Each byte is added into one of four sums in turn, so sum i totals
                            // the bytes at positions i, i + 4, i + 8 and so on since the chunk
                            // began.
                            sums[sumIndex] += row[pos];
                            pos++;
                            if (target == column) {
                                if (emit) {
                                    int value = sums[sumIndex];
                                    cyan = (value & 0x80) == 0 ? 0 : 255;
                                    magenta = (value & 0x40) == 0 ? 0 : 255;
                                    yellow = (value & 0x20) == 0 ? 0 : 255;
                                    black = (value & 0x10) == 0 ? 0 : 255;
                                }
                                found = true;
                            }
                            sumIndex++;
                            if (sumIndex == 4) {
                                sumIndex = 0;
                            }
                        } else if (target == column) {
                            if (emit) {
                                int value = sums[sumIndex];
                                cyan = (value & 8) == 0 ? 0 : 255;
                                magenta = (value & 4) == 0 ? 0 : 255;
                                yellow = (value & 2) == 0 ? 0 : 255;
                                black = (value & 1) == 0 ? 0 : 255;
                            }
                            found = true;
                        }
                        column++;
                        if (found) {
                            if (emit) {
                                int color = -16777216;
                                int red = 255 - cyan - black;
                                if (red > 0) {
                                    color = -16777216 + (red << 16);
                                }
                                int green = 255 - magenta - black;
                                if (green > 0) {
                                    color += green << 8;
                                }
                                int blue = 255 - yellow - black;
                                pixels[px++] = blue > 0 ? color + blue : color;
                            }
                            x++;
                            break;
                        }
                    }
                }
                // The row's remaining even columns are still read, so the next row starts at the
                // right byte.
                while (column < this.width) {
                    if (column % 2 == 0) {
                        sums[sumIndex] += row[pos];
                        pos++;
                        sumIndex++;
                        if (sumIndex == 4) {
                            sumIndex = 0;
                        }
                    }
                    column++;
                }
                if (emit) {
                    // Only kept rows are written, each to the next output row.
                    bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            parser.close();
            if (bitmap != null) {
                int displayWidth = (int) Math.ceil((float) scaleX / step);
                int displayHeight = Math.max(scaleY / step, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    public Bitmap getBitmap() {
        return this.image == null ? null : this.image.getBitmap();
    }

    /**
     * Decodes a JpxStream into an RGB_565 bitmap. scaleY is rounded down to 8, 4 or 2 and passed
     * to decodeSubsampled, which returns the reduction factor that sets the output size. Indexed
     * images decode at factor 1 and are subsampled here by scaleX instead. Any Exception or Error
     * closes the stream and returns null; any other Throwable closes it and is rethrown.
     */
    public DecodedImage decodeDct(RenderListener listener, int targetWidth, int targetHeight, int scaleX, int scaleY,
            int progressStart, int progressEnd) {
        int progress = 0;
        // Values below 2 stay as they are.
        if (scaleY >= 8) {
            scaleY = 8;
        } else if (scaleY >= 4) {
            scaleY = 4;
        } else if (scaleY >= 2) {
            scaleY = 2;
        }
        JpxStream jpx = (JpxStream) this.source;
        try {
            int bits = this.colorSpace.getBitsPerComponent();
            int components = this.colorSpace.getNumComponents();
            boolean indexed = false;
            int[] palette;
            if (components == 1) {
                // One-component palettes have 1 << bits entries, or |decodeMax[0]| + 1 for indexed
                // spaces, and hold 0xRRGGBB without alpha.
                int entries = 1 << bits;
                if (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace) {
                    entries = Math.abs((int) this.colorSpace.decodeMax[0]) + 1;
                    indexed = true;
                }
                palette = new int[entries];
                byte[] index = new byte[1];
                for (int entry = 0; entry < entries; entry++) {
                    index[0] = (byte) entry;
                    RgbColor rgb = this.colorSpace.toRgb(index);
                    int redGreen = ((GfxColor.fixedToByte(rgb.red) & 0xff) << 16)
                            + ((GfxColor.fixedToByte(rgb.green) & 0xff) << 8);
                    palette[entry] = (GfxColor.fixedToByte(rgb.blue) & 0xff) + redGreen;
                }
            } else {
                palette = null;
            }
            // The returned factor sets the output size: width 1000 at factor 4 gives (1000 + 3) /
            // 4 = 250.
            int factor = jpx.decodeSubsampled(indexed ? 1 : scaleY, indexed, listener);
            if (indexed) {
                factor = scaleX;
            }
            // subsample is read from the stream after decodeSubsampled has run, not taken from the
            // factor here.
            this.subsample = jpx.getSubsample();
            int outWidth = (this.width + (factor - 1)) / factor;
            int outHeight = (this.height + (factor - 1)) / factor;
            // Sized to the full source width, because the indexed path reads every factor-th entry
            // across a whole row.
            int[] pixels = new int[this.width];
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            // failures caps the row-skipping loop at the image height.
            int failures = 0;
            for (int y = 0; y < outHeight; y++) {
                // If readRow returns false, the image is dropped.
                if (!jpx.readRow(pixels, listener)) {
                    bitmap.recycle();
                    bitmap = null;
                    break;
                }
                // Three or more components arrive as finished pixels. One component holds a
                // palette index in its low byte.
                if (jpx.components >= 3) {
                    bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                } else if (jpx.components == 1) {
                    if (indexed && factor != 1) {
                        int src = 0;
                        for (int x = 0; x < outWidth; x++) {
                            // Keeps every factor-th index in the row; subtracting 2^24 sets the
                            // alpha byte to 0xFF.
                            pixels[x] = palette[pixels[src] & 0xff] - 16777216;
                            src += factor;
                        }
                        bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                        // skip the source rows that fall between two sampled rows
                        for (int skipped = 0; skipped < factor - 1 && failures < this.height; skipped++) {
                            if (!jpx.readRow(pixels, listener)) {
                                failures++;
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    } else {
                        // At factor 1, or when not indexed, every entry up to outWidth is mapped
                        // in place.
                        for (int x = 0; x < outWidth; x++) {
                            pixels[x] = palette[pixels[x] & 0xff] - 16777216;
                        }
                        bitmap.setPixels(pixels, 0, outWidth, 0, y, outWidth, 1);
                    }
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, outHeight, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            jpx.close();
            DecodedImage result;
            if (bitmap != null) {
                // Setting jpx to null marks success, so the handlers below do not close the stream
                // a second time.
                jpx = null;
                int displayWidth = (int) Math.ceil((float) scaleX / factor);
                result = new DecodedImage(bitmap, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, displayWidth, 1,
                        true);
            } else {
                result = null;
            }
            return result;
        } catch (Exception e) {
            // jpx is non-null here unless the failure came after success was recorded; in that
            // case null is returned below.
            if (jpx != null) {
                jpx.close();
                return null;
            }
        } catch (Error e) {
            if (jpx != null) {
                jpx.close();
                return null;
            }
        } catch (Throwable e) {
            if (jpx != null) {
                jpx.close();
            }
            throw e;
        }
        return null;
    }

    /**
     * Fallback decoder. One-bit gray goes to decodeGrayscale. A PngPredictorStream with a
     * predictor above 1 is read in full as decoded samples and re-encoded as a PNG, up to 6291456
     * bytes of sample data. Other streams go to decodeIndexedImage, decodeRgbScaled or decodeCmyk
     * by component count, and any other count gives null.
     */
    public DecodedImage decodeGeneric(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result;
        if (bits == 1 && components == 1) {
            result = decodeGrayscale(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
        } else {
            // Only a PngPredictorStream with parameters and a predictor above 1 takes the
            // re-encoding path.
            if (this.source instanceof PngPredictorStream && ((PngPredictorStream) this.source).params != null
                    && ((PngPredictorStream) this.source).params.getPredictor() > 1) {
                int progress = 0;
                int rowBytes = (this.width * components * bits + 7) / 8;
                int size = this.height * rowBytes;
                // Sample data over 6291456 bytes is not decoded: 2000 × 1000 RGB at 8 bits is
                // 6,000,000 bytes and passes, but 2000 × 1100 is 6,600,000 and returns null.
                if (size > 6291456) {
                    return null;
                }
                byte[] data;
                try {
                    data = new byte[size];
                    this.source.reset();
                    int index = 0;
                    // Bytes are read one per call, with progress checked every eighth row.
                    for (int y = 0; y < this.height; y++) {
                        for (int n = 0; n < rowBytes; n++) {
                            data[index++] = (byte) this.source.readByte();
                        }
                        if (y % 8 == 0) {
                            progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                            if (listener != null && listener.isCancelled()) {
                                // On cancel the data is dropped, so the method ends with null.
                                data = null;
                                break;
                            }
                        }
                    }
                    this.source.close();
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                    data = null;
                }
                if (data != null) {
                    try {
                        PngEncoder encoder = new PngEncoder(this.width, this.height, bits, components);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
                        byte[] palette = null;
                        // Same palette rules as encodeRaw: 16 entries at 4 bits, 2 at 1 bit, 256
                        // otherwise, or |decodeMax[0]| + 1 for indexed spaces.
                        if (components == 1) {
                            int entries = 256;
                            if (bits == 4) {
                                entries = 16;
                            } else if (bits == 1) {
                                entries = 2;
                            }
                            if (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace) {
                                entries = Math.abs((int) this.colorSpace.decodeMax[0]) + 1;
                            }
                            palette = new byte[entries * 3];
                            int pos = 0;
                            byte[] index = new byte[1];
                            for (int entry = 0; entry < entries; entry++) {
                                index[0] = (byte) entry;
                                RgbColor rgb = this.colorSpace.toRgb(index);
                                palette[pos++] = (byte) (GfxColor.fixedToByte(rgb.red) & 0xff);
                                palette[pos++] = (byte) (GfxColor.fixedToByte(rgb.green) & 0xff);
                                palette[pos++] = (byte) (GfxColor.fixedToByte(rgb.blue) & 0xff);
                            }
                        }
                        encoder.writeImage(new DataOutputStream(stream), data, data.length, false, palette, null, false,
                                false);
                        byte[] png = stream.toByteArray();
                        // Unlike encodeRaw, the last DecodedImage argument is false here.
                        return new DecodedImage(png, this.width, this.height, scaleX, scaleY, false);
                    } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
                    }
                    return null;
                }
            } else {
                if (components == 1) {
                    return decodeIndexedImage(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart,
                            progressEnd);
                }
                if (components == 3) {
                    return decodeRgbScaled(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart,
                            progressEnd);
                }
                if (components == 4) {
                    return decodeCmyk(listener, targetWidth, targetHeight, scaleX, scaleY, progressStart, progressEnd);
                }
            }
            result = null;
        }
        return result;
    }

    /**
     * Recycles the held image but keeps the field, so getImage and the size getters still return
     * the recycled object.
     */
    public void releaseImage() {
        if (this.image != null) {
            this.image.recycle();
        }
    }

    public DecodedImage getImage() {
        return this.image;
    }

    /**
     * Decodes 1-bit images by coverage. stepX × stepY source pixels merge into one output pixel,
     * whose weighted count picks a colour from a 256-entry table, using the same weights as
     * applyPredictor. At stepX 1 each bit maps straight to a colour. The result is an RGB_565
     * bitmap; cancellation, IllegalArgumentException or OutOfMemoryError give null.
     */
    public DecodedImage decodeGrayscale(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int progress = 0;
        int rowBytes = (this.width + 7) / 8;
        DecodedImage result = null;
        try {
            // BitmapDecoder sources are prepared with the listener, and other streams are reset.
            if (this.source instanceof BitmapDecoder) {
                ((BitmapDecoder) this.source).prepare(listener);
            } else {
                this.source.reset();
            }
            // Ratios of source size to target size: widthRatio uses units where 300 means equal,
            // and heightRatio is a percentage. aspect compares the horizontal and vertical
            // reductions in percent: width 2000 to target 1000 with height 1000 to target 1000
            // gives 200 × 100 / 100 = 200.
            int widthRatio = this.width * 300 / targetWidth;
            int heightRatio = this.height * 100 / targetHeight;
            int aspect = heightRatio > 0 ? this.width * 100 / targetWidth * 100 / heightRatio : 100;
            int stepX = 2;
            int stepY = 2;
            // Width 3000 at target 1000 gives widthRatio 900 and steps of 4; 900 gives 270 and
            // steps of 3.
            if (widthRatio > 320) {
                stepX = 4;
                stepY = 4;
            } else if (widthRatio > 210) {
                stepX = 3;
                stepY = 3;
            }
            // When the image shrinks much more across than down, step 2 does not merge rows.
            if (stepX == 2 && aspect > 150) {
                stepY = 1;
            }
            // Both steps are capped at scaleY, so scaleY 1 gives stepX 1, the direct
            // black-and-white path.
            if (stepX > scaleY) {
                stepX = scaleY;
            }
            if (stepY > scaleY) {
                stepY = scaleY;
            }
            int outWidth = (this.width + (stepX - 1)) / stepX;
            int outHeight = (this.height + (stepY - 1)) / stepY;
            // Width 1001 at stepX 2 gives outWidth 501 and subsample (1001 + 500) / 501 = 2.
            this.subsample = (this.width + outWidth - 1) / outWidth;
            // Seven spare cells, because the byte loops write whole groups past outWidth when the
            // width is not a multiple of 8.
            int[] counts = new int[outWidth + 7];
            // bits of the last row byte that belong to the image
            byte lastByteMask = (byte) (255 << ((this.width & 7) == 0 ? 0 : 8 - (this.width & 7)));
            int[] pixels = new int[outWidth + 7];
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            // A decode range that starts at a nonzero value, such as [1, 0], makes set bits count
            // as ink. The choice flips again for BitmapDecoder sources.
            boolean setBits = this.colorSpace.decodeMin[0] != 0.0;
            int red0;
            int green0;
            int blue0;
            int red1;
            int green1;
            int blue1;
            boolean blackWhite;
            // Indexed spaces supply the two colours from entries 0 and 1, and blackWhite records
            // whether they are exactly black and white in either order. Other spaces use black for
            // 0 and white for 1.
            if (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace) {
                byte[] index = {0};
                RgbColor rgb0 = this.colorSpace.toRgb(index);
                red0 = GfxColor.fixedToByte(rgb0.red) & 0xff;
                green0 = GfxColor.fixedToByte(rgb0.green) & 0xff;
                blue0 = GfxColor.fixedToByte(rgb0.blue) & 0xff;
                index[0] = 1;
                RgbColor rgb1 = this.colorSpace.toRgb(index);
                red1 = GfxColor.fixedToByte(rgb1.red) & 0xff;
                green1 = GfxColor.fixedToByte(rgb1.green) & 0xff;
                blue1 = GfxColor.fixedToByte(rgb1.blue) & 0xff;
                int color0 = -16777216 + (red0 << 16) + (green0 << 8) + blue0;
                int color1 = -16777216 + (red1 << 16) + (green1 << 8) + blue1;
                blackWhite = color0 == Color.BLACK && color1 == Color.WHITE || color0 == Color.WHITE && color1 == Color.BLACK;
            } else {
                blackWhite = true;
                red1 = 255;
                green0 = 0;
                red0 = 0;
                blue1 = 255;
                blue0 = 0;
                green1 = 255;
            }
            int lowRed;
            int lowGreen;
            int lowBlue;
            int highRed;
            int highGreen;
            int highBlue;
            // For a black-and-white pair the lighter colour is always the high end, so coverage 0
            // maps to white. Other pairs keep entry 0 as low and entry 1 as high.
            if (blackWhite && (red1 < red0 || green1 < green0 || blue1 < blue0)) {
                lowRed = red1;
                lowGreen = green1;
                lowBlue = blue1;
                highRed = red0;
                highGreen = green0;
                highBlue = blue0;
            } else {
                lowRed = red0;
                lowGreen = green0;
                lowBlue = blue0;
                highRed = red1;
                highGreen = green1;
                highBlue = blue1;
            }
            int rangeRed = highRed - lowRed;
            int rangeGreen = highGreen - lowGreen;
            int rangeBlue = highBlue - lowBlue;
            // Table index is the coverage sum, and the entry is an opaque RGB colour.
            int[] table = new int[256];
            // Table for stepX 2 without row merging, where coverage peaks at 127: 0 gives the high
            // colour, 127 the low one, and values between interpolate, so 64 maps to about half
            // the range.
            if (stepY == 1 && stepX == 2) {
                table[0] = highBlue + ((highGreen << 8) + ((highRed << 16) - 16777216));
                for (int v = 1; v < 128; v++) {
                    table[v] = ((127 - v) * 2 * rangeRed / 255 + lowRed << 16) - 16777216
                            + ((127 - v) * 2 * rangeGreen / 255 + lowGreen << 8)
                            + ((127 - v) * 2 * rangeBlue / 255 + lowBlue);
                }
            } else if (blackWhite) {
                // Black-and-white table: coverage v gives low + (255 - v) × range / 255 per
                // channel, so black to white at v = 126 gives gray 129. Values of 252 and above,
                // which full cells reach, give the low colour.
                for (int v = 0; v < 252; v++) {
                    table[v] = ((255 - v) * rangeRed / 255 + lowRed << 16) - 16777216
                            + ((255 - v) * rangeGreen / 255 + lowGreen << 8) + ((255 - v) * rangeBlue / 255 + lowBlue);
                }
                int lowColor = lowBlue + ((lowGreen << 8) + ((lowRed << 16) - 16777216));
                table[255] = lowColor;
                table[254] = lowColor;
                table[253] = lowColor;
                table[252] = lowColor;
            } else {
                // For other colour pairs the table runs the other way, from the low colour at 0 to
                // the high colour at 252 and above.
                for (int v = 0; v < 252; v++) {
                    table[v] = (rangeRed * v / 255 + lowRed << 16) - 16777216 + (rangeGreen * v / 255 + lowGreen << 8)
                            + (rangeBlue * v / 255 + lowBlue);
                }
                int highColor = highBlue + ((highGreen << 8) + ((highRed << 16) - 16777216));
                table[255] = highColor;
                table[254] = highColor;
                table[253] = highColor;
                table[252] = highColor;
            }
            if (this.source instanceof BitmapDecoder) {
                setBits = !setBits;
            }
            byte[] row = new byte[rowBytes];
            // Rows are padded up to a multiple of stepY so the last partial band is still written.
            // Padding rows reuse the last row read, and height 10 at stepY 4 gives 12 iterations.
            int rows = this.height % stepY != 0 ? this.height + (stepY - this.height % stepY) : this.height;
            int outRow = 0;
            for (int y = 0; y < rows; y++) {
                // Rows past the image height are not read; the row buffer keeps its previous
                // contents.
                if (y < this.height) {
                    this.source.read(row, 0, rowBytes);
                    // Width 10 leaves 2 image bits in the last byte, giving mask 0xC0. If those
                    // bits are all clear the padding is cleared, and if all set the padding is
                    // set, so a uniform last byte reads as 0 or -1 like any blank or full byte.
                    if (lastByteMask != 0) {
                        if ((row[rowBytes - 1] & lastByteMask) == 0) {
                            row[rowBytes - 1] &= lastByteMask;
                        } else if ((row[rowBytes - 1] & lastByteMask) == lastByteMask) {
                            row[rowBytes - 1] |= ~lastByteMask;
                        }
                    }
                }
                int px = 0;
                // stepX 1: each bit becomes a white or black pixel, eight per byte.
                if (stepX == 1) {
                    Arrays.fill(pixels, Color.WHITE);
                    // Pixels start white, and counted bits turn them black.
                    if (setBits) {
                        for (int n = 0; n < rowBytes; n++) {
                            byte bits = row[n];
                            if (bits != 0) {
                                if ((bits & 0x80) != 0) {
                                    pixels[px] = Color.BLACK;
                                }
                                if ((bits & 0x40) != 0) {
                                    pixels[px + 1] = Color.BLACK;
                                }
                                if ((bits & 0x20) != 0) {
                                    pixels[px + 2] = Color.BLACK;
                                }
                                if ((bits & 0x10) != 0) {
                                    pixels[px + 3] = Color.BLACK;
                                }
                                if ((bits & 8) != 0) {
                                    pixels[px + 4] = Color.BLACK;
                                }
                                if ((bits & 4) != 0) {
                                    pixels[px + 5] = Color.BLACK;
                                }
                                if ((bits & 2) != 0) {
                                    pixels[px + 6] = Color.BLACK;
                                }
                                if ((bits & 1) != 0) {
                                    pixels[px + 7] = Color.BLACK;
                                }
                            }
                            px += 8;
                        }
                    } else {
                        for (int n = 0; n < rowBytes; n++) {
                            byte bits = row[n];
                            if (bits != -1) {
                                if ((bits & 0x80) == 0) {
                                    pixels[px] = Color.BLACK;
                                }
                                if ((bits & 0x40) == 0) {
                                    pixels[px + 1] = Color.BLACK;
                                }
                                if ((bits & 0x20) == 0) {
                                    pixels[px + 2] = Color.BLACK;
                                }
                                if ((bits & 0x10) == 0) {
                                    pixels[px + 3] = Color.BLACK;
                                }
                                if ((bits & 8) == 0) {
                                    pixels[px + 4] = Color.BLACK;
                                }
                                if ((bits & 4) == 0) {
                                    pixels[px + 5] = Color.BLACK;
                                }
                                if ((bits & 2) == 0) {
                                    pixels[px + 6] = Color.BLACK;
                                }
                                if ((bits & 1) == 0) {
                                    pixels[px + 7] = Color.BLACK;
                                }
                            }
                            px += 8;
                        }
                    }
                    // For a pair that is not black and white, white and black map through the
                    // table by their low byte: 255 picks the high colour and 0 the low one.
                    if (!blackWhite) {
                        for (int x = 0; x < outWidth; x++) {
                            pixels[x] = table[pixels[x] & 0xff];
                        }
                    }
                    bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                } else {
                    // Coverage is added into counts with the same per-bit weights as
                    // applyPredictor, across stepY rows.
                    if (stepX == 2) {
                        if (setBits) {
                            int index = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte bits = row[n];
                                if (bits != 0) {
                                    if ((bits & 0x80) != 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 0x40) != 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                    if ((bits & 0x20) != 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 0x10) != 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                    if ((bits & 8) != 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 4) != 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                    if ((bits & 2) != 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 1) != 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                } else {
                                    index += 4;
                                }
                            }
                        } else {
                            int index = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte bits = row[n];
                                if (bits != -1) {
                                    if ((bits & 0x80) == 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 0x40) == 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                    if ((bits & 0x20) == 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 0x10) == 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                    if ((bits & 8) == 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 4) == 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                    if ((bits & 2) == 0) {
                                        counts[index] += 64;
                                    }
                                    if ((bits & 1) == 0) {
                                        counts[index] += 63;
                                    }
                                    index++;
                                } else {
                                    index += 4;
                                }
                            }
                        }
                    } else if (stepX == 3) {
                        if (setBits) {
                            int phase = 0;
                            int index = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte bits = row[n];
                                if (bits != 0) {
                                    if ((bits & 0x80) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 1) {
                                        index++;
                                    }
                                    if ((bits & 0x40) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 2) {
                                        index++;
                                    }
                                    if ((bits & 0x20) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 0) {
                                        index++;
                                    }
                                    if ((bits & 0x10) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 1) {
                                        index++;
                                    }
                                    if ((bits & 8) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 2) {
                                        index++;
                                    }
                                    if ((bits & 4) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 0) {
                                        index++;
                                    }
                                    if ((bits & 2) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 1) {
                                        index++;
                                    }
                                    if ((bits & 1) != 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 2) {
                                        index++;
                                    }
                                } else if (phase == 0) {
                                    index += 2;
                                } else {
                                    index += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        } else {
                            int phase = 0;
                            int index = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte bits = row[n];
                                if (bits != -1) {
                                    if ((bits & 0x80) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 1) {
                                        index++;
                                    }
                                    if ((bits & 0x40) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 2) {
                                        index++;
                                    }
                                    if ((bits & 0x20) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 0) {
                                        index++;
                                    }
                                    if ((bits & 0x10) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 1) {
                                        index++;
                                    }
                                    if ((bits & 8) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 2) {
                                        index++;
                                    }
                                    if ((bits & 4) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 0) {
                                        index++;
                                    }
                                    if ((bits & 2) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 1) {
                                        index++;
                                    }
                                    if ((bits & 1) == 0) {
                                        counts[index] += 28;
                                    }
                                    if (phase == 2) {
                                        index++;
                                    }
                                } else if (phase == 0) {
                                    index += 2;
                                } else {
                                    index += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        }
                    } else if (stepX == 4) {
                        if (setBits) {
                            int index = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte bits = row[n];
                                if (bits != 0) {
                                    if ((bits & 0x80) != 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 0x40) != 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 0x20) != 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 0x10) != 0) {
                                        counts[index] += 15;
                                    }
                                    index++;
                                    if ((bits & 8) != 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 4) != 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 2) != 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 1) != 0) {
                                        counts[index] += 15;
                                    }
                                    index++;
                                } else {
                                    index += 2;
                                }
                            }
                        } else {
                            int index = 0;
                            for (int n = 0; n < rowBytes; n++) {
                                byte bits = row[n];
                                if (bits != -1) {
                                    if ((bits & 0x80) == 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 0x40) == 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 0x20) == 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 0x10) == 0) {
                                        counts[index] += 15;
                                    }
                                    index++;
                                    if ((bits & 8) == 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 4) == 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 2) == 0) {
                                        counts[index] += 16;
                                    }
                                    if ((bits & 1) == 0) {
                                        counts[index] += 15;
                                    }
                                    index++;
                                } else {
                                    index += 2;
                                }
                            }
                        }
                    }
                    // After the last row of a band, the sums become colours through the table, the
                    // row is written, and counts is cleared for the next band.
                    if (y % stepY == stepY - 1) {
                        for (int x = 0; x < outWidth; x++) {
                            pixels[x] = table[counts[x]];
                        }
                        bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                        outRow++;
                        Arrays.fill(counts, 0);
                    }
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            this.source.close();
            if (bitmap != null) {
                // Both display sizes divide by stepX.
                int displayWidth = (int) Math.ceil((float) scaleX / stepX);
                int displayHeight = Math.max(scaleY / stepX, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Decodes one-component images from a generic stream at 2, 4, 8 or 16 bits through a palette,
     * keeping every step-th pixel of every step-th row in an RGB_565 bitmap. Other depths give
     * null.
     */
    public DecodedImage decodeIndexedImage(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int progress = 0;
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        int rowBytes = (components * this.width * bits + 7) / 8;
        int outWidth = this.width;
        int outHeight = this.height;
        try {
            this.source.reset();
            Bitmap bitmap = null;
            int step = Math.max(scaleX, scaleY);
            // 1 << bits entries, or |decodeMax[0]| + 1 for an indexed colour space.
            int entries = 1 << bits;
            if (this.colorSpace.getColorSpace() instanceof GfxIndexedColorSpace) {
                entries = Math.abs((int) this.colorSpace.decodeMax[0]) + 1;
            }
            int[] palette = new int[entries];
            if (bits <= 8) {
                byte[] index = new byte[1];
                for (int entry = 0; entry < entries; entry++) {
                    index[0] = (byte) entry;
                    RgbColor rgb = this.colorSpace.toRgb(index);
                    int redGreen = ((GfxColor.fixedToByte(rgb.red) & 0xff) << 16)
                            + ((GfxColor.fixedToByte(rgb.green) & 0xff) << 8);
                    palette[entry] = (GfxColor.fixedToByte(rgb.blue) & 0xff) + redGreen;
                }
            } else if (bits == 16) {
                // 16-bit samples use a gray ramp on the high byte: sample 0x1234 gives gray 0x12
                // in all three channels.
                for (int entry = 0; entry < entries; entry++) {
                    int gray = entry >> 8;
                    palette[entry] = gray + ((gray << 16) + (gray << 8));
                }
            }
            if (bits == 8 || bits == 16 || bits == 4 || bits == 2) {
                outWidth = (this.width + (step - 1)) / step;
                outHeight = (this.height + (step - 1)) / step;
                int[] pixels = new int[outWidth];
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                int outRow = 0;
                // One spare byte past the row.
                byte[] row = new byte[rowBytes + 1];
                int skip = step - 1;
                for (int y = 0; y < this.height; y++) {
                    this.source.read(row, 0, rowBytes);
                    if (y % step == 0) {
                        int px = 0;
                        int pos = 0;
                        if (bits == 8) {
                            for (int x = 0; x < outWidth; x++) {
                                pixels[px++] = palette[row[pos] & 0xff] - 16777216;
                                pos = pos + 1 + skip;
                            }
                        } else if (bits == 16) {
                            for (int x = 0; x < outWidth; x++) {
                                // 16-bit samples are big-endian, and pos moves two bytes per pixel
                                // plus two per skipped pixel.
                                pixels[px++] = palette[(row[pos] << 8 & 0xff00) + (row[pos + 1] & 0xff)] - 16777216;
                                pos = pos + 2 + skip * 2;
                            }
                        } else if (bits == 4) {
                            byte current = 0;
                            boolean highNibble = true;
                            for (int x = 0; x < outWidth; x++) {
                                if (highNibble) {
                                    current = row[pos++];
                                    pixels[px++] = palette[current >>> 4 & 0xf] - 16777216;
                                    highNibble = false;
                                } else {
                                    pixels[px++] = palette[current & 0xf] - 16777216;
                                    highNibble = true;
                                }
                                for (int n = skip; n > 0; n--) {
                                    if (highNibble) {
                                        current = row[pos];
                                        pos++;
                                    }
                                    highNibble = !highNibble;
                                }
                            }
                        } else if (bits == 2) {
                            byte current = 0;
                            int phase = 0;
                            for (int x = 0; x < outWidth; x++) {
                                switch (phase) {
                                    case 0:
                                        current = row[pos++];
                                        pixels[px++] = palette[current >>> 6 & 3] - 16777216;
                                        phase++;
                                        break;
                                    case 1:
                                        pixels[px++] = palette[current >>> 4 & 3] - 16777216;
                                        phase++;
                                        break;
                                    case 2:
                                        pixels[px++] = palette[current >>> 2 & 3] - 16777216;
                                        phase++;
                                        break;
                                    default:
                                        pixels[px++] = palette[current & 3] - 16777216;
                                        phase = 0;
                                        break;
                                }
                                for (int n = skip; n > 0; n--) {
                                    if (phase == 0) {
                                        current = row[pos++];
                                    }
                                    phase = phase + 1 & 3;
                                }
                            }
                        }
                        bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                        outRow++;
                    }
                    if (y % 8 == 0) {
                        progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                        if (listener != null && listener.isCancelled()) {
                            bitmap.recycle();
                            bitmap = null;
                            break;
                        }
                    }
                }
            }
            this.source.close();
            if (bitmap != null) {
                int displayWidth = (int) Math.ceil((float) scaleX / step);
                int displayHeight = Math.max(scaleY / step, 1);
                result = new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            } else {
                result = null;
            }
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Decodes three-component data from a generic stream, one byte per component, keeping every
     * step-th pixel of every step-th row. When inverted is set and there is no colour key, each
     * channel is sample × decodeMax + decodeMin, clamped. A colour key makes pixels inside all
     * three ranges transparent. In the plain path, a DeviceN space with a CMYK alternate has its
     * channels complemented.
     */
    public DecodedImage decodeRgbScaled(RenderListener listener, int targetWidth, int targetHeight, int scaleX,
            int scaleY, int progressStart, int progressEnd) {
        int progress = 0;
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        boolean decoded;
        float scaleBlue;
        float scaleGreen;
        float scaleRed;
        float offsetBlue;
        float offsetGreen;
        float offsetRed;
        // The constructor sets inverted only for three-component spaces, so all three decode
        // bounds exist here.
        if (this.inverted) {
            offsetRed = (float) this.colorSpace.decodeMin[0];
            offsetGreen = (float) this.colorSpace.decodeMin[1];
            offsetBlue = (float) this.colorSpace.decodeMin[2];
            scaleRed = (float) this.colorSpace.decodeMax[0];
            scaleGreen = (float) this.colorSpace.decodeMax[1];
            scaleBlue = (float) this.colorSpace.decodeMax[2];
            decoded = true;
        } else {
            decoded = false;
            scaleBlue = 1.0F;
            scaleGreen = 1.0F;
            scaleRed = 1.0F;
            offsetBlue = 0.0F;
            offsetGreen = 0.0F;
            offsetRed = 0.0F;
        }
        try {
            this.source.reset();
            int step = Math.max(scaleX, scaleY);
            int rowBytes = (this.width * components * bits + 7) / 8;
            int outWidth = (this.width + (step - 1)) / step;
            int outHeight = (this.height + (step - 1)) / step;
            int[] pixels = new int[outWidth];
            int redMin;
            int redMax;
            int greenMin;
            int greenMax;
            int blueMin;
            int blueMax;
            Bitmap bitmap;
            // Without a key the bitmap has no alpha channel; with one, ARGB_4444 keeps the zero
            // alpha of keyed pixels.
            if (this.colorKey == null) {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                blueMax = 0;
                blueMin = 0;
                greenMax = 0;
                greenMin = 0;
                redMax = 0;
                redMin = 0;
            } else {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                redMin = this.colorKey[0];
                redMax = this.colorKey[1];
                greenMin = this.colorKey[2];
                greenMax = this.colorKey[3];
                blueMin = this.colorKey[4];
                blueMax = this.colorKey[5];
            }
            GfxColorSpace space = this.colorSpace.getColorSpace();
            boolean invertCmyk = space instanceof GfxDeviceNColorSpace
                    && ((GfxDeviceNColorSpace) space).getAlternateSpace() instanceof GfxDeviceCMYKColorSpace;
            byte[] row = new byte[rowBytes];
            int outRow = 0;
            int skip = components * (step - 1);
            for (int y = 0; y < this.height; y++) {
                int px = 0;
                Arrays.fill(pixels, 0);
                this.source.read(row, 0, rowBytes);
                // Only every step-th row is converted, but all rows are read.
                if (y % step == 0) {
                    if (this.colorKey == null) {
                        if (decoded) {
                            int pos = 0;
                            for (int x = 0; x < outWidth; x++) {
                                int color = -16777216;
                                // Example: sample 200 with decodeMax 1.2 and decodeMin 0 gives
                                // 240. A result above 255 gives 255, and one at or below 0 leaves
                                // the channel at 0.
                                float red = (row[pos++] & 0xff) * scaleRed + offsetRed;
                                if (red > 255.0F) {
                                    color = -65536;
                                } else if (red > 0.0F) {
                                    // Casting through byte and then masking keeps the low eight
                                    // bits, so 240 stays 240.
                                    color = 0xff000000 | (byte) (int) red << 16 & 0xff0000;
                                }
                                float green = (row[pos++] & 0xff) * scaleGreen + offsetGreen;
                                if (green > 255.0F) {
                                    color |= 0xff00;
                                } else if (green > 0.0F) {
                                    color |= (byte) (int) green << 8 & 0xff00;
                                }
                                float blue = (row[pos++] & 0xff) * scaleBlue + offsetBlue;
                                if (blue > 255.0F) {
                                    color |= 0xff;
                                } else if (blue > 0.0F) {
                                    color |= (byte) (int) blue & 0xff;
                                }
                                pixels[px++] = color;
                                pos += skip;
                            }
                        } else {
                            int pos = 0;
                            for (int x = 0; x < outWidth; x++) {
                                int color = row[pos++] << 16 & 0xff0000 | 0xff000000;
                                color = color | row[pos++] << 8 & 0xff00;
                                color = color | row[pos++] & 0xff;
                                if (invertCmyk) {
                                    color ^= 0xffffff;
                                }
                                pixels[px++] = color;
                                pos += skip;
                            }
                        }
                    } else {
                        int pos = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int red = row[pos++] & 0xff;
                            int green = row[pos++] & 0xff;
                            int blue = row[pos++] & 0xff;
                            int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                            if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                    && blue >= blueMin && blue <= blueMax) {
                                color &= 0xffffff;
                            }
                            pixels[px++] = color;
                            pos += skip;
                        }
                    }
                }
                if (y % step == 0) {
                    bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            this.source.close();
            if (bitmap != null) {
                int displayWidth = (int) Math.ceil((float) scaleX / step);
                int displayHeight = Math.max(scaleY / step, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Decodes four-component data from a generic stream, one byte per component, keeping every
     * step-th pixel of every step-th row. It converts to RGB as 255 minus the colorant minus
     * black, clamped at 0. A colour key with eight min/max values makes pixels inside all four
     * ranges transparent.
     */
    public DecodedImage decodeCmyk(RenderListener listener, int targetWidth, int targetHeight, int scaleX, int scaleY,
            int progressStart, int progressEnd) {
        int progress = 0;
        int bits = this.colorSpace.getBitsPerComponent();
        int components = this.colorSpace.getNumComponents();
        DecodedImage result = null;
        try {
            this.source.reset();
            int step = Math.max(scaleX, scaleY);
            int outWidth = (this.width + (step - 1)) / step;
            int outHeight = (this.height + (step - 1)) / step;
            int rowBytes = (bits * (this.width * components) + 7) / 8;
            int[] pixels = new int[outWidth];
            int cyanMin;
            int cyanMax;
            int magentaMin;
            int magentaMax;
            int yellowMin;
            int yellowMax;
            int blackMin;
            int blackMax;
            Bitmap bitmap;
            if (this.colorKey == null) {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                blackMax = 0;
                blackMin = 0;
                yellowMax = 0;
                yellowMin = 0;
                magentaMax = 0;
                magentaMin = 0;
                cyanMax = 0;
                cyanMin = 0;
            } else {
                bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                cyanMin = this.colorKey[0];
                cyanMax = this.colorKey[1];
                magentaMin = this.colorKey[2];
                magentaMax = this.colorKey[3];
                yellowMin = this.colorKey[4];
                yellowMax = this.colorKey[5];
                blackMin = this.colorKey[6];
                blackMax = this.colorKey[7];
            }
            // Sixteen spare bytes past the row.
            byte[] row = new byte[rowBytes + 16];
            int outRow = 0;
            int skip = components * (step - 1);
            for (int y = 0; y < this.height; y++) {
                int px = 0;
                Arrays.fill(pixels, 0);
                // Both branches read the row the same way; they differ only in the key test.
                if (this.colorKey == null) {
                    this.source.read(row, 0, rowBytes);
                    if (y % step == 0) {
                        int pos = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int cyan = row[pos++] & 0xff;
                            int magenta = row[pos++] & 0xff;
                            int yellow = row[pos++] & 0xff;
                            int black = row[pos++] & 0xff;
                            int color = -16777216;
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                color += blue;
                            }
                            pixels[px++] = color;
                            pos += skip;
                        }
                    }
                } else {
                    this.source.read(row, 0, rowBytes);
                    if (y % step == 0) {
                        int pos = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int cyan = row[pos++] & 0xff;
                            int magenta = row[pos++] & 0xff;
                            int yellow = row[pos++] & 0xff;
                            int black = row[pos++] & 0xff;
                            int color = -16777216;
                            int red = 255 - cyan - black;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - magenta - black;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - yellow - black;
                            if (blue > 0) {
                                color += blue;
                            }
                            // Keys test the CMYK bytes: key [0, 0, 0, 0, 0, 0, 200, 255] hides
                            // pixels with no colorant and black of 200 or more.
                            if (cyan >= cyanMin && cyan <= cyanMax && magenta >= magentaMin && magenta <= magentaMax
                                    && yellow >= yellowMin && yellow <= yellowMax && black >= blackMin
                                    && black <= blackMax) {
                                color &= 0xffffff;
                            }
                            pixels[px++] = color;
                            pos += skip;
                        }
                    }
                }
                if (y % step == 0) {
                    bitmap.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                if (y % 8 == 0) {
                    progress = reportProgress(listener, y, this.height, progress, progressStart, progressEnd);
                    if (listener != null && listener.isCancelled()) {
                        bitmap.recycle();
                        bitmap = null;
                        break;
                    }
                }
            }
            this.source.close();
            if (bitmap != null) {
                int displayWidth = (int) Math.ceil((float) scaleX / step);
                int displayHeight = Math.max(scaleY / step, 1);
                return new DecodedImage(bitmap, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, displayWidth,
                        displayHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        return result;
    }

    /**
     * Reports progress between start and end for the given row, returning the
     * last reported step so repeated values are not sent again.
     */
    public static int reportProgress(RenderListener listener, int row, int rows, int lastStep, int start, int end) {
        // Nothing is reported without a listener, or when end is 0 or less.
        if (listener != null && end > 0) {
            // Step within the range, rounded down: start 0, end 100 and row 40 of 200 give 20. A
            // value is sent, with start added, only when it differs from lastStep.
            int step = (end - start) * row / rows;
            if (step != lastStep) {
                listener.reportProgress(8, start + step);
                lastStep = step;
            }
        }
        return lastStep;
    }
}
