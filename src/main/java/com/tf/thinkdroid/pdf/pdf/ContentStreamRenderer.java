package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Path;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import app.pdf.draw.DecodedImage;
import app.pdf.draw.EmptyElement;
import app.pdf.draw.GraphicObject;
import app.pdf.draw.ImageElement;
import app.pdf.draw.IntRect;
import app.pdf.draw.PathShape;
import tfm.render.RenderTask;
import app.pdf.draw.TextLine;

public class ContentStreamRenderer {
	private static final int functionShadingTolerance = GfxColor.doubleToFixed(0.015625);
	private static final int axialColorTolerance = GfxColor.doubleToFixed(0.015625);
	private static final int radialColorTolerance = GfxColor.doubleToFixed(0.015625);
	private static final int gouraudColorTolerance = GfxColor.doubleToFixed(0.015625);
	private static final int patchColorTolerance = GfxColor.doubleToFixed(0.015625);
	private PdfXrefTable document;
	private ContentHandler device;
	private ContentParser contentParser;
	private ResourceStack resources;
	private float[] savedMatrix = new float[6];
	private GfxState state;
	private int formDepth;
	private boolean formMode;
	private boolean textStateChanged;
	private int compatDepth;
	private int pendingPaintMode;
	private char[] glyphCodes = new char[1000];
	private char[] glyphChars = new char[1000];
	private float[] glyphPositions = new float[1000];
	private FontOutput glyphInfo = new FontOutput();

	ContentStreamRenderer(PdfXrefTable xref, ContentHandler device, int pageNumber, PDFDict resources, int width, int height, PageBox mediaBox,
			PageBox cropBox, int rotate) {
		this.document = xref;
		this.device = device;
		this.formMode = false;
		this.resources = new ResourceStack(this.document, resources, (ResourceStack)null, this.device, 0, 15);
		this.state = new GfxState(width, height, mediaBox, rotate, this.device.upsideDown());
		this.textStateChanged = false;
		this.pendingPaintMode = 0;
		this.compatDepth = 0;
		this.device.startPage(pageNumber, this.state);
		this.device.setDefaultCTM(this.state.getCtm());
		int[] ctmfixed = this.state.getCtmInt();

		this.device.setCTMFixed(this.state, ctmfixed[0], ctmfixed[1], ctmfixed[2], ctmfixed[3], ctmfixed[4], ctmfixed[5]);
		this.device.updateAll(this.state);

		for(int i = 0; i < 6; ++i) {
			this.savedMatrix[i] = this.state.getCtm()[i];
		}

		this.formDepth = 0;
		if(cropBox != null) {
			this.state.moveTo(cropBox.x1 / 100, cropBox.y1 / 100);
			this.state.lineTo(cropBox.x2 / 100, cropBox.y1 / 100);
			this.state.lineTo(cropBox.x2 / 100, cropBox.y2 / 100);
			this.state.lineTo(cropBox.x1 / 100, cropBox.y2 / 100);
			this.state.updateCurrentPoint();
			this.state.clipToPath();
			this.device.clip(this.state);
			this.state.clearPath();
		}

	}

	ContentStreamRenderer(PdfXrefTable xref, ContentHandler device, PDFDict resources, PageBox matte, PageBox bbox) {
		this.document = xref;
		this.formMode = true;
		this.resources = new ResourceStack(this.document, resources, (ResourceStack)null, (ContentHandler)null, 0, 0);
		this.device = device;
		if(!this.device.isCancelled()) {
			this.state = new GfxState(72, 72, matte, 0, false);
			this.textStateChanged = false;
			this.pendingPaintMode = 0;
			this.compatDepth = 0;

			for(int i = 0; i < 6; ++i) {
				this.savedMatrix[i] = this.state.getCtm()[i];
			}

			this.formDepth = 0;
			if(bbox != null) {
				this.state.moveTo(bbox.x1 / 100, bbox.y1 / 100);
				this.state.lineTo(bbox.x2 / 100, bbox.y1 / 100);
				this.state.lineTo(bbox.x2 / 100, bbox.y2 / 100);
				this.state.lineTo(bbox.x1 / 100, bbox.y2 / 100);
				this.state.updateCurrentPoint();
				this.state.clipToPath();
				this.device.clip(this.state);
				this.state.clearPath();
			}
		}

	}

	void pushResources(PDFDict resDict) {
		this.resources = new ResourceStack(this.document, resDict, this.resources, this.device, 0, 0);
	}

	private void curveToV(ContentToken[] args, int numArgs) {
		if(!this.state.isPathEmpty()) {
			ErrorLog.error(this.currentStreamPosition(), "No current point in curveto1");
		} else {
			float x1 = this.state.getCurX();
			float y1 = this.state.getCurY();
			float x2 = args[0].num;
			float y2 = args[1].num;
			float x3 = args[2].num;
			float y3 = args[3].num;
			this.state.curveTo(x1, y1, x2, y2, x3, y3);
		}
	}

	private void curveToY(ContentToken[] args, int numArgs) {
		if(!this.state.isPathEmpty()) {
			ErrorLog.error(this.currentStreamPosition(), "No current point in curveto2");
		} else {
			float x1 = args[0].num;
			float y1 = args[1].num;
			float x2 = args[2].num;
			float y2 = args[3].num;
			this.state.curveTo(x1, y1, x2, y2, x2, y2);
		}
	}

	private void appendRectangle(ContentToken[] args, int numArgs) {
		float x = args[0].getFloat();
		float y = args[1].getFloat();
		float w = args[2].getFloat();
		float h = args[3].getFloat();
		this.state.moveTo(x, y);
		this.state.lineTo(x + w, y);
		this.state.lineTo(w + x, y + h);
		this.state.lineTo(x, y + h);
		this.state.updateCurrentPoint();
	}

	private void closeSubpath(ContentToken[] args, int numArgs) {
		if(!this.state.hasCurrentPoint()) {
			ErrorLog.error(this.currentStreamPosition(), "No current point in closepath");
		} else {
			this.state.updateCurrentPoint();
		}

	}

	private void endPath(ContentToken[] args, int numArgs) {
		this.finishPathOp();
	}

	private void strokePath(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				if(this.state.getFillColorSpace().getMode() == 10) {
					this.strokeWithPattern();
				} else {
					this.device.stroke(this.state);
				}
			}

			this.finishPathOp();
		}

	}

	private void closePathAndStroke(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				this.state.updateCurrentPoint();
				if(this.state.getFillColorSpace().getMode() == 10) {
					this.strokeWithPattern();
				} else {
					this.device.stroke(this.state);
				}
			}

			this.finishPathOp();
		}

	}

	private void fillPath(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				this.state.updateCurrentPoint();
				if(this.state.getStrokeColorSpace().getMode() == 10) {
					this.fillWithPattern(false);
				} else {
					this.device.fill(this.state, true);
				}
			}

			this.finishPathOp();
		}

	}

	private void fillPathEvenOdd(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				this.state.updateCurrentPoint();
				if(this.state.getStrokeColorSpace().getMode() == 10) {
					this.fillWithPattern(true);
				} else {
					this.device.eoFill(this.state, true);
				}
			}

			this.finishPathOp();
		}

	}

	private void fillAndStrokePath(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				boolean patternFill = this.state.getStrokeColorSpace().getMode() == 10;
				boolean patternStroke = this.state.getFillColorSpace().getMode() == 10;
				RgbColor fillRGB = this.state.getFillRgb();
				RgbColor strokeRGB = this.state.getStrokeRgb();
				if(!patternFill && !patternStroke && fillRGB.red == strokeRGB.red && fillRGB.green == strokeRGB.green && fillRGB.blue == strokeRGB.blue) {
					this.device.fillStroke(this.state, true);
				} else {
					if(patternFill) {
						this.fillWithPattern(false);
					} else {
						this.device.fill(this.state, true);
					}

					if(patternStroke) {
						this.strokeWithPattern();
					} else {
						this.device.stroke(this.state);
					}
				}
			}

			this.finishPathOp();
		}

	}

	private void closeFillAndStrokePath(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				this.state.updateCurrentPoint();
				boolean patternFill = this.state.getStrokeColorSpace().getMode() == 10;
				boolean patternStroke = this.state.getFillColorSpace().getMode() == 10;
				RgbColor fillRGB = this.state.getFillRgb();
				RgbColor strokeRGB = this.state.getStrokeRgb();
				if(!patternFill && !patternStroke && fillRGB.red == strokeRGB.red && fillRGB.green == strokeRGB.green && fillRGB.blue == strokeRGB.blue) {
					this.device.fillStroke(this.state, true);
				} else {
					if(patternFill) {
						this.fillWithPattern(false);
					} else {
						this.device.fill(this.state, true);
					}

					if(patternStroke) {
						this.strokeWithPattern();
					} else {
						this.device.stroke(this.state);
					}
				}
			}

			this.finishPathOp();
		}

	}

	private void fillAndStrokePathEvenOdd(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				boolean patternFill = this.state.getStrokeColorSpace().getMode() == 10;
				boolean patternStroke = this.state.getFillColorSpace().getMode() == 10;
				RgbColor fillRGB = this.state.getFillRgb();
				RgbColor strokeRGB = this.state.getStrokeRgb();
				if(!patternFill && !patternStroke && fillRGB.red == strokeRGB.red && fillRGB.green == strokeRGB.green && fillRGB.blue == strokeRGB.blue) {
					this.device.eoFillStroke(this.state, true);
				} else {
					if(this.state.getStrokeColorSpace().getMode() == 10) {
						this.fillWithPattern(true);
					} else {
						this.device.eoFill(this.state, true);
					}

					if(this.state.getFillColorSpace().getMode() == 10) {
						this.strokeWithPattern();
					} else {
						this.device.stroke(this.state);
					}
				}
			}

			this.finishPathOp();
		}

	}

	private void closeFillAndStrokePathEvenOdd(ContentToken[] args, int numArgs) {
		if(this.state.isPathEmpty()) {
			if(this.state.hasCurrentPoint()) {
				this.state.updateCurrentPoint();
				boolean patternFill = this.state.getStrokeColorSpace().getMode() == 10;
				boolean patternStroke = this.state.getFillColorSpace().getMode() == 10;
				RgbColor fillRGB = this.state.getFillRgb();
				RgbColor strokeRGB = this.state.getStrokeRgb();
				if(!patternFill && !patternStroke && fillRGB.red == strokeRGB.red && fillRGB.green == strokeRGB.green && fillRGB.blue == strokeRGB.blue) {
					this.device.eoFillStroke(this.state, true);
				} else {
					if(this.state.getStrokeColorSpace().getMode() == 10) {
						this.fillWithPattern(true);
					} else {
						this.device.eoFill(this.state, true);
					}

					if(this.state.getFillColorSpace().getMode() == 10) {
						this.strokeWithPattern();
					} else {
						this.device.stroke(this.state);
					}
				}
			}

			this.finishPathOp();
		}

	}

	private void paintShadingOp(ContentToken[] args, int numArgs) {
		GfxShading shading = this.resources.lookupShading((String)args[0].value);
		if(shading != null) {
			GfxPath shadingPath = (GfxPath)this.state.getPath().clone();
			this.saveGraphicsState();
			if(shading.hasBBox()) {
				GfxBBox bbox = shading.getBBox();
				this.state.moveTo(bbox.xMin, bbox.yMin);
				this.state.lineTo(bbox.xMax, bbox.yMin);
				this.state.lineTo(bbox.xMax, bbox.yMax);
				this.state.lineTo(bbox.xMin, bbox.yMax);
				this.state.updateCurrentPoint();
				this.state.clipToPath();
				this.device.clip(this.state);
				this.state.clearPath();
			}

			this.state.setFillColorSpace(shading.getColorSpace());
			this.device.updateFillColorSpace(this.state);
			switch(shading.getShadingType()) {
				case 1:
					this.paintFunctionShading((GfxFunctionShading)shading);
					break;
				case 2:
					this.paintAxialShading((GfxAxialShading) shading);
					break;
				case 3:
					this.paintRadialShading((GfxRadialShading)shading);
					break;
				case 4:
				case 5:
					this.paintGouraudShading((GfxGouraudTriangleShading)shading);
					break;
				case 6:
				case 7:
					this.paintPatchMeshShading((GfxPatchMeshShading)shading);
					break;
				default:
					break;
			}

			this.restoreGraphicsState();
			this.state.setPath(shadingPath);
		}

	}

	private void setClipNonZero(ContentToken[] args, int numArgs) {
		this.pendingPaintMode = 1;
	}

	private void setClipEvenOdd(ContentToken[] args, int numArgs) {
		this.pendingPaintMode = 2;
	}

	private void beginText(ContentToken[] args, int numArgs) {
		this.state.setTextMatrix(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
		this.state.setTextPosition(0.0F, 0.0F);
		this.device.updateTextMat(this.state);
		this.device.updateTextPos(this.state);
		this.textStateChanged = true;
	}

	private void endText(ContentToken[] args, int numArgs) {
		this.device.endTextObject(this.state);
	}

	private void setCharSpacing(ContentToken[] args, int numArgs) {
		this.state.setCharSpacing(args[0].getFloat());
		this.device.updateCharSpace(this.state);
	}

	private void setFont(ContentToken[] args, int numArgs) {
		GfxFont font = this.resources.lookupFont((String)args[0].value);
		if(font != null) {
			this.state.setFont(font, args[1].getFloat());
			this.textStateChanged = true;
		}

	}

	private void setTextLeading(ContentToken[] args, int numArgs) {
		this.state.setLeading(args[0].getFloat());
	}

	private void setTextRenderMode(ContentToken[] args, int numArgs) {
		this.state.setRenderMode(args[0].getInt());
		this.device.updateRender(this.state);
	}

	private void setTextRise(ContentToken[] args, int numArgs) {
		this.state.setTextRise(args[0].getFloat());
		this.device.updateRise(this.state);
	}

	private void setWordSpacing(ContentToken[] args, int numArgs) {
		this.state.setWordSpacing(args[0].getFloat());
		this.device.updateWordSpace(this.state);
	}

	private void setHorizontalScale(ContentToken[] args, int numArgs) {
		this.state.setHorizScale(args[0].getFloat());
		this.device.updateHorizScaling(this.state);
		this.textStateChanged = true;
	}

	private void moveTextPosition(ContentToken[] args, int numArgs) {
		float x = this.state.getLineX() + args[0].getFloat();
		float y = this.state.getLineY() + args[1].getFloat();
		this.state.setTextPosition(x, y);
		this.device.updateTextPos(this.state);
	}

	private ImageElement drawImageElement(Object ref, PdfStream imgStr, boolean inlineImg, boolean sameRef) {
		int[] maskColors = new int[64];
		ImageParams imgParams = imgStr.getImageParams();
		int bits = imgParams.bits;
		PDFDict dict = imgStr.getDict();

		// get image width and height
		Object wObj = dict.getResolved("/Width");
		if (wObj == null) {
			wObj = dict.getResolved("/W");
		}
		if (!(wObj instanceof Integer)) {
			ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
			return null;
		}
		int width = ((Integer)wObj).intValue();

		Object hObj = dict.getResolved("/Height");
		if (hObj == null) {
			hObj = dict.getResolved("/H");
		}
		if (!(hObj instanceof Integer)) {
			ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
			return null;
		}
		int heigth = ((Integer)hObj).intValue();

		Object imgMaskObj = dict.getResolved("/ImageMask");
		if (imgMaskObj == null) {
			imgMaskObj = dict.getResolved("/IM");
		}
		boolean isMask;
		if (imgMaskObj instanceof Boolean) {
			isMask = ((Boolean)imgMaskObj).booleanValue();
		} else if (imgMaskObj == null) {
			isMask = false;
		} else {
			ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
			return null;
		}

		if (bits == 0) {
			Object bpcObj = dict.getResolved("/BitsPerComponent");
			if (bpcObj == null) {
				bpcObj = dict.getResolved("/BPC");
			}
			if (bpcObj instanceof Integer) {
				bits = ((Integer)bpcObj).intValue();
			} else if (isMask) {
				bits = 1;
			} else {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
		}

		if (isMask) {
			if (bits != 1) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
			boolean invert = false;
			Object decodeObj = dict.getResolved("/Decode");
			if (decodeObj == null) {
				decodeObj = dict.getResolved("/D");
			}
			if (decodeObj instanceof PDFArray) {
				Object firstObj = ((PDFArray)decodeObj).get(0);
				if (firstObj instanceof Integer && ((Integer)firstObj).intValue() == 1) {
					invert = true;
				}
			} else if (decodeObj != null) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}

			return this.device.drawImageMask(this.state, ref, imgStr, width, heigth, invert, inlineImg, sameRef);
		}

		// get color space
		Object colorSpaceObj = dict.getRaw("/ColorSpace");
		if (colorSpaceObj == null) {
			colorSpaceObj = dict.getRaw("/CS");
		}
		Object resolvedSpaceObj;
		if (!(colorSpaceObj instanceof String) || !((String)colorSpaceObj).startsWith("/")
				|| (resolvedSpaceObj = this.resources.lookupColorSpace((String)colorSpaceObj)) == null) {
			resolvedSpaceObj = colorSpaceObj;
		}

		GfxColorSpace colorSpace;
		if (resolvedSpaceObj instanceof PDFRef) {
			colorSpace = this.resources.resolveColorSpace((PDFRef)resolvedSpaceObj);
		} else if (resolvedSpaceObj != null) {
			colorSpace = this.resources.parseColorSpace(resolvedSpaceObj);
		} else if (imgParams.colorSpaceType == 1) {
			colorSpace = new GfxDeviceGrayColorSpace();
		} else if (imgParams.colorSpaceType == 2) {
			colorSpace = new GfxDeviceRGBColorSpace();
		} else if (imgParams.colorSpaceType == 3) {
			colorSpace = new GfxDeviceCMYKColorSpace();
		} else {
			colorSpace = null;
		}

		if (colorSpace == null) {
			ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
			return null;
		}

		Object decodeObj = dict.getResolved("/Decode");
		if (decodeObj == null) {
			decodeObj = dict.getResolved("/D");
		}
		CachedPage cache;
		try {
			int hash = CachedPage.hashKey(bits, decodeObj, colorSpace);
			cache = this.document.getColorMap(hash);
			if (cache == null) {
				cache = new CachedPage(bits, decodeObj, colorSpace);
				this.document.putColorMap(hash, cache);
			}
		} catch (PDFException e) {
			ErrorLog.error(this.currentStreamPosition(), e.getMessage());
			return null;
		}

		boolean haveExplicitMask = false;
		PdfStream maskStr = null;
		int maskHeight = 0;
		Object maskObj = dict.getResolved("/Mask");
		Object smaskObj = dict.getResolved("/SMask");
		int maskWidth;
		boolean haveSoftMask;
		CachedPage maskCache;
		boolean maskColorMap;
		boolean maskInvert;
		if (smaskObj instanceof PdfStream) {
			if (inlineImg) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}

			maskStr = (PdfStream)smaskObj;
			PDFDict maskDict = maskStr.getDict();
			Object maskWObj = maskDict.getResolved("/Width");
			if (maskWObj == null) {
				maskWObj = maskDict.getResolved("/W");
			}
			if (!(maskWObj instanceof Integer)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
			maskWidth = ((Integer)maskWObj).intValue();
			Object maskHObj = maskDict.getResolved("/Height");
			if (maskHObj == null) {
				maskHObj = maskDict.getResolved("/H");
			}
			if (!(maskHObj instanceof Integer)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
			maskHeight = ((Integer)maskHObj).intValue();
			Object bpcObj = maskDict.getResolved("/BitsPerComponent");
			if (bpcObj == null) {
				bpcObj = maskDict.getResolved("/BPC");
			}
			if (!(bpcObj instanceof Integer)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
			int maskBits = ((Integer)bpcObj).intValue();

			Object maskColorSpaceObj = maskDict.getRaw("/ColorSpace");
			if (maskColorSpaceObj == null) {
				maskColorSpaceObj = maskDict.getRaw("/CS");
			}
			Object resolvedMaskSpaceObj;
			if (!(maskColorSpaceObj instanceof String) || !((String)maskColorSpaceObj).startsWith("/")
					|| (resolvedMaskSpaceObj = this.resources.lookupColorSpace((String)maskColorSpaceObj)) == null) {
				resolvedMaskSpaceObj = maskColorSpaceObj;
			}

			GfxColorSpace maskColorSpace;
			if (resolvedMaskSpaceObj instanceof PDFRef) {
				maskColorSpace = this.resources.resolveColorSpace((PDFRef)resolvedMaskSpaceObj);
			} else {
				maskColorSpace = this.resources.parseColorSpace(resolvedMaskSpaceObj);
			}
			if (maskColorSpace == null || maskColorSpace.getMode() != 0) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}

			Object maskDecodeObj = maskDict.getResolved("/Decode");
			if (maskDecodeObj == null) {
				maskDecodeObj = maskDict.getResolved("/D");
			}
			try {
				int hash = CachedPage.hashKey(maskBits, maskDecodeObj, maskColorSpace);
				maskCache = this.document.getColorMap(hash);
				if (maskCache == null) {
					maskCache = new CachedPage(maskBits, maskDecodeObj, maskColorSpace);
					this.document.putColorMap(hash, maskCache);
				}
				haveSoftMask = true;
				maskColorMap = false;
				maskInvert = false;
			} catch (PDFException e) {
				ErrorLog.error(this.currentStreamPosition(), e.getMessage());
				return null;
			}
		} else if (maskObj instanceof PDFArray) {
			PDFArray maskArray = (PDFArray)maskObj;
			for (int i = 0; i < maskArray.size() && i < 64; ++i) {
				Object entry = maskArray.get(i);
				if (entry instanceof Integer) {
					maskColors[i] = ((Integer)entry).intValue();
				} else {
					maskColors[i] = 0;
				}
			}
			maskColorMap = true;
			maskInvert = false;
			maskWidth = 0;
			haveSoftMask = false;
			maskCache = null;
		} else if (maskObj instanceof PdfStream) {
			if (inlineImg) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}

			maskStr = (PdfStream)maskObj;
			PDFDict maskDict = maskStr.getDict();
			Object maskWObj = maskDict.getResolved("/Width");
			if (maskWObj == null) {
				maskWObj = maskDict.getResolved("/W");
			}
			if (!(maskWObj instanceof Integer)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
			maskWidth = ((Integer)maskWObj).intValue();
			Object maskHObj = maskDict.getResolved("/Height");
			if (maskHObj == null) {
				maskHObj = maskDict.getResolved("/H");
			}
			if (!(maskHObj instanceof Integer)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}
			maskHeight = ((Integer)maskHObj).intValue();
			Object maskIsMaskObj = maskDict.getResolved("/ImageMask");
			if (maskIsMaskObj == null) {
				maskIsMaskObj = maskDict.getResolved("/IM");
			}
			if (!(maskIsMaskObj instanceof Boolean) || !((Boolean)maskIsMaskObj).booleanValue()) {
				ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
				return null;
			}

			Object maskDecodeObj = maskDict.getResolved("/Decode");
			if (maskDecodeObj == null) {
				maskDecodeObj = maskDict.getResolved("/D");
			}
			if (maskDecodeObj instanceof PDFArray) {
				Object firstObj = ((PDFArray)maskDecodeObj).get(0);
				if (firstObj instanceof Integer && ((Integer)firstObj).intValue() == 1) {
					maskInvert = true;
				} else {
					maskInvert = false;
				}
			} else {
				if (maskDecodeObj != null) {
					ErrorLog.error(this.currentStreamPosition(), "Bad image parameters");
					return null;
				}
				maskInvert = false;
			}

			GfxDeviceGrayColorSpace maskColorSpace = new GfxDeviceGrayColorSpace();
			maskCache = null;
			try {
				maskCache = new CachedPage(1, (Object)null, maskColorSpace);
				maskCache.decodeLow[0] = 1.0;
				maskCache.decodeRange[0] = -1.0;
				maskCache.lookup[0][0] = GfxColor.doubleToFixed(1.0);
				maskCache.lookup[0][1] = GfxColor.doubleToFixed(0.0);
			} catch (PDFException e) {
			}
			haveSoftMask = false;
			maskColorMap = false;
			haveExplicitMask = true;
		} else {
			maskInvert = false;
			maskWidth = 0;
			haveSoftMask = false;
			maskColorMap = false;
			maskCache = null;
		}

		ImageElement imgElement;
		if (haveSoftMask) {
			imgElement = this.device.drawSoftMaskedImage(this.device.target, this.state, ref, imgStr, width, heigth, cache, maskStr, maskWidth, maskHeight, maskCache, sameRef);
		} else if (haveExplicitMask) {
			imgElement = width == maskWidth && heigth == maskHeight
					? this.device.drawMaskedImage(this.state, ref, imgStr, width, heigth, cache, maskStr, maskWidth, maskHeight, maskInvert, sameRef)
					: this.device.drawSoftMaskedImage(this.device.target, this.state, ref, imgStr, width, heigth, cache, maskStr, maskWidth, maskHeight, maskCache, sameRef);
		} else {
			// color key masking is only applied with the normal blend mode
			boolean useMaskColors = this.state.getRenderingIntent() != 0 ? false : maskColorMap;
			imgElement = this.device.drawImage(this.state, ref, imgStr, width, heigth, cache, useMaskColors ? maskColors : null, inlineImg, sameRef);
		}

		return imgElement;
	}

	private void paintAxialShading(GfxAxialShading shading) {
		float[] tsq = new float[4];
		float[] tList = new float[257];
		int[] tLinks = new int[257];
		if(!this.device.useShadedFills() || !this.device.axialShadedFill(this.state, shading)) {
			GfxBBox bbox = this.state.getUserBBox();
			float sx = shading.getX0();
			float sy = shading.getY0();
			float ex = shading.getX1();
			float ey = shading.getY1();
			float dx = ex - sx;
			float dy = ey - sy;
			boolean horiz = Math.abs(dx) < 0.01;
			boolean vert = Math.abs(dy) < 0.01;
			float tMax;
			float tMin;
			if(horiz && vert) {
				tMax = 0.0F;
				tMin = 0.0F;
			} else {
				float dxy = 1.0F / (dx * dx + dy * dy);
				tMax = ((bbox.xMin - sx) * dx + (bbox.yMin - sy) * dy) * dxy;
				tMin = ((bbox.xMin - sx) * dx + (bbox.yMax - sy) * dy) * dxy;
				if(!(tMin < tMax)) {
					if(tMin > tMax) {
						float swap = tMin;
						tMin = tMax;
						tMax = swap;
					} else {
						tMin = tMax;
					}
				}

				float t = ((bbox.xMax - sx) * dx + (bbox.yMin - sy) * dy) * dxy;
				if(t < tMin) {
					tMin = t;
				} else if(t > tMax) {
					tMax = t;
				}

				t = ((bbox.xMax - sx) * dx + (bbox.yMax - sy) * dy) * dxy;
				if(t < tMin) {
					tMin = t;
				} else if(t > tMax) {
					tMax = t;
				}

				if(tMin < 0.0F && !shading.getExtend0()) {
					tMin = 0.0F;
				}

				if(tMax > 1.0F && !shading.getExtend1()) {
					tMax = 1.0F;
				}
			}

			float s0 = shading.getT0();
			float s1 = shading.getT1();
			int nComps = shading.getColorSpace().getNumComponents();
			tList[0] = tMin;
			tLinks[0] = 128;
			tList[128] = 0.5F * (tMin + tMax);
			tLinks[128] = 256;
			tList[256] = tMax;
			GfxColor color0 = shading.getColor(tMin < 0.0F ? s0 : tMin > 1.0F ? s1 : (s1 - s0) * tMin + s0);
			float ax = sx + tMin * dx;
			float ay = sy + tMin * dy;
			float ta0;
			float ta1;
			if(horiz && vert) {
				ta0 = 0.0F;
				ta1 = 0.0F;
			} else if(horiz) {
				ta0 = (bbox.xMin - ax) / -dy;
				ta1 = (bbox.xMax - ax) / -dy;
				if(!(ta0 > ta1)) {
					float swap = ta1;
					ta1 = ta0;
					ta0 = swap;
				}
			} else if(!vert) {
				tsq[0] = (bbox.yMin - ay) / dx;
				tsq[1] = (bbox.yMax - ay) / dx;
				tsq[2] = (bbox.xMin - ax) / -dy;
				tsq[3] = (bbox.xMax - ax) / -dy;
				// selection sort of the four edge parameters
				for(int k = 0; k < 3; ++k) {
					int min = k;
					for(int j = k + 1; j < 4; ++j) {
						if(tsq[j] < tsq[min]) {
							min = j;
						}
					}
					float swap = tsq[k];
					tsq[k] = tsq[min];
					tsq[min] = swap;
				}
				ta1 = tsq[1];
				ta0 = tsq[2];
			} else {
				ta0 = (bbox.yMin - ay) / dx;
				ta1 = (bbox.yMax - ay) / dx;
				if(!(ta0 > ta1)) {
					float swap = ta1;
					ta1 = ta0;
					ta0 = swap;
				}
			}

			float ya0 = ay + ta1 * dx;
			float xa0 = ax - ta1 * dy;
			float yb0 = ay + ta0 * dx;
			float xb0 = ax - ta0 * dy;
			int i = 0;
			GfxColor color1 = null;
			while(i < 256) {
				int next;
				int mid;
				for(next = tLinks[i]; next > i + 1; next = mid) {
					color1 = shading.getColor(tList[next] < 0.0F ? s0 : tList[next] > 1.0F ? s1 : (s1 - s0) * tList[next] + s0);
					int k;
					for(k = 0; k < nComps && Math.abs(color1.components[k] - color0.components[k]) <= axialColorTolerance; ++k) {
					}
					if(k == nComps) {
						break;
					}
					mid = (i + next) / 2;
					tList[mid] = 0.5F * (tList[i] + tList[next]);
					tLinks[i] = mid;
					tLinks[mid] = next;
				}

				for(int k = 0; k < nComps; ++k) {
					color0.components[k] = (color0.components[k] + color1.components[k]) / 2;
				}

				float bx = sx + tList[next] * dx;
				float by = sy + tList[next] * dy;
				float tb0;
				float tb1;
				if(horiz && vert) {
					tb0 = 0.0F;
					tb1 = 0.0F;
				} else if(horiz) {
					tb0 = (bbox.xMin - bx) / -dy;
					tb1 = (bbox.xMax - bx) / -dy;
					if(!(tb0 > tb1)) {
						float swap = tb1;
						tb1 = tb0;
						tb0 = swap;
					}
				} else if(!vert) {
					tsq[0] = (bbox.yMin - by) / dx;
					tsq[1] = (bbox.yMax - by) / dx;
					tsq[2] = (bbox.xMin - bx) / -dy;
					tsq[3] = (bbox.xMax - bx) / -dy;
					for(int k = 0; k < 3; ++k) {
						int min = k;
						for(int j = k + 1; j < 4; ++j) {
							if(tsq[j] < tsq[min]) {
								min = j;
							}
						}
						float swap = tsq[k];
						tsq[k] = tsq[min];
						tsq[min] = swap;
					}
					tb1 = tsq[1];
					tb0 = tsq[2];
				} else {
					tb0 = (bbox.yMin - by) / dx;
					tb1 = (bbox.yMax - by) / dx;
					if(!(tb0 > tb1)) {
						float swap = tb1;
						tb1 = tb0;
						tb0 = swap;
					}
				}

				float xa1 = bx - tb1 * dy;
				float ya1 = by + tb1 * dx;
				float xb1 = bx - tb0 * dy;
				float yb1 = by + tb0 * dx;
				this.state.setFillColor(color0);
				this.device.updateFillColor(this.state);
				this.state.moveTo(xa0, ya0);
				this.state.lineTo(xb0, yb0);
				this.state.lineTo(xb1, yb1);
				this.state.lineTo(xa1, ya1);
				this.state.updateCurrentPoint();
				this.device.fill(this.state, false);
				this.state.clearPath();
				i = tLinks[i];
				color0 = color1;
				yb0 = yb1;
				xb0 = xb1;
				ya0 = ya1;
				xa0 = xa1;
			}
		}

	}

	private void paintFunctionShading(GfxFunctionShading shading) {
		GfxColor[] colors = new GfxColor[4];
		if(!this.device.useShadedFills() || !this.device.functionShadedFill(this.state, shading)) {
			float sx = shading.getX0();
			float sy = shading.getY0();
			float ex = shading.getX1();
			float ey = shading.getY1();
			float[] ctm = this.state.getCtm();
			float[] ctm1 = new float[6];
			float det = 1.0F / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
			ctm1[0] = ctm[3] * det;
			ctm1[1] = -ctm[1] * det;
			ctm1[2] = -ctm[2] * det;
			ctm1[3] = ctm[0] * det;
			ctm1[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
			ctm1[5] = (ctm[1] * ctm[4] - ctm[5] * ctm[0]) * det;
			GfxBBox bbox = this.state.getClipBox();
			float xMax = bbox.xMin * ctm1[0] + bbox.yMin * ctm1[2] + ctm1[4];
			float yMax = bbox.xMin * ctm1[1] + bbox.yMin * ctm1[3] + ctm1[5];
			float x = bbox.xMin * ctm1[0] + bbox.yMax * ctm1[2] + ctm1[4];
			float yMin = bbox.xMin * ctm1[1] + bbox.yMax * ctm1[3] + ctm1[5];
			float xMin;
			if(x < xMax) {
				xMin = x;
			} else if(x > xMax) {
				xMin = xMax;
				xMax = x;
			} else {
				xMin = xMax;
			}

			if(!(yMin < yMax)) {
				if(yMin > yMax) {
					float swap = yMin;
					yMin = yMax;
					yMax = swap;
				} else {
					yMin = yMax;
				}
			}

			x = bbox.xMax * ctm1[0] + bbox.yMin * ctm1[2] + ctm1[4];
			float y = bbox.xMax * ctm1[1] + bbox.yMin * ctm1[3] + ctm1[5];
			if(x < xMin) {
				xMin = x;
			} else if(x > xMax) {
				xMax = x;
			}

			if(y < yMin) {
				yMin = y;
			} else if(y > yMax) {
				yMax = y;
			}

			x = bbox.xMax * ctm1[0] + bbox.yMax * ctm1[2] + ctm1[4];
			y = bbox.xMax * ctm1[1] + bbox.yMax * ctm1[3] + ctm1[5];
			if(x < xMin) {
				xMin = x;
			} else if(x > xMax) {
				xMax = x;
			}

			if(y < yMin) {
				yMin = y;
			} else if(y > yMax) {
				yMax = y;
			}

			if(!(sx < xMin)) {
				xMin = sx;
			}

			if(!(ex > xMax)) {
				xMax = ex;
			}

			if(!(sy < yMin)) {
				yMin = sy;
			}

			if(!(ey > yMax)) {
				yMax = ey;
			}

			colors[0] = shading.getColor(xMin, yMin);
			colors[1] = shading.getColor(xMin, yMax);
			colors[2] = shading.getColor(xMax, yMin);
			colors[3] = shading.getColor(xMax, yMax);
			this.subdivideFunctionShading(shading, xMin, yMin, xMax, yMax, colors, 0);
		}

	}

	private void subdivideFunctionShading(GfxFunctionShading shading, float x0, float y0, float x1, float y1, GfxColor[] colors, int depth) {
		GfxColor[] colors2 = new GfxColor[4];
		int nComps = shading.getColorSpace().getNumComponents();
		float[] ctm = shading.getMatrix();

		int j;
		for(j = 0; j < 4; ++j) {
			int k;
			for(k = 0; k < nComps && Math.abs(colors[j].components[k] - colors[j + 1 & 3].components[k]) <= functionShadingTolerance; ++k) {
			}

			if(k < nComps) {
				break;
			}
		}

		float xm = (x0 + x1) / 2.0F;
		float ym = (y0 + y1) / 2.0F;
		if(j == 4 && depth > 0 || depth == 5) {
			GfxColor color = shading.getColor(xm, ym);
			this.state.setFillColor(color);
			this.device.updateFillColor(this.state);
			this.state.moveTo(ctm[0] * x0 + ctm[2] * y0 + ctm[4], ctm[1] * x0 + ctm[3] * y0 + ctm[5]);
			this.state.lineTo(ctm[0] * x1 + ctm[2] * y0 + ctm[4], ctm[1] * x1 + ctm[3] * y0 + ctm[5]);
			this.state.lineTo(ctm[0] * x1 + ctm[2] * y1 + ctm[4], ctm[1] * x1 + ctm[3] * y1 + ctm[5]);
			this.state.lineTo(ctm[0] * x0 + ctm[2] * y1 + ctm[4], ctm[1] * x0 + ctm[3] * y1 + ctm[5]);
			this.state.updateCurrentPoint();
			this.device.fill(this.state, true);
			this.state.clearPath();
		} else {
			GfxColor c0 = shading.getColor(x0, ym);
			GfxColor cc = shading.getColor(x1, ym);
			GfxColor color = shading.getColor(xm, y0);
			GfxColor c1 = shading.getColor(xm, y1);
			GfxColor ccx = shading.getColor(xm, ym);
			colors2[0] = colors[0];
			colors2[1] = c0;
			colors2[2] = color;
			colors2[3] = ccx;
			this.subdivideFunctionShading(shading, x0, y0, xm, ym, colors2, depth + 1);
			colors2[0] = c0;
			colors2[1] = colors[1];
			colors2[2] = ccx;
			colors2[3] = c1;
			this.subdivideFunctionShading(shading, x0, ym, xm, y1, colors2, depth + 1);
			colors2[0] = color;
			colors2[1] = ccx;
			colors2[2] = colors[2];
			colors2[3] = cc;
			this.subdivideFunctionShading(shading, xm, y0, x1, ym, colors2, depth + 1);
			colors2[0] = ccx;
			colors2[1] = c1;
			colors2[2] = cc;
			colors2[3] = colors[3];
			this.subdivideFunctionShading(shading, xm, ym, x1, y1, colors2, depth + 1);
		}

	}

	private void paintRadialShading(GfxRadialShading shading) {
		if(!this.device.useShadedFills() || !this.device.radialShadedFill(this.state, shading)) {
			float x0 = shading.getX0();
			float y0 = shading.getY0();
			float r0 = shading.getR0();
			float x1 = shading.getX1();
			float y1 = shading.getY1();
			float r1 = shading.getR1();
			float s0 = shading.getT0();
			float s1 = shading.getT1();
			int nComps = shading.getColorSpace().getNumComponents();
			float sMin;
			float alpha;
			boolean enclosed;
			if(x0 == x1 && y0 == y1) {
				sMin = 0.0F;
				alpha = 0.0F;
				enclosed = true;
			} else if(r0 == r1) {
				sMin = 0.0F;
				alpha = 0.0F;
				enclosed = false;
			} else {
				sMin = -r0 / (r1 - r0);
				float xz = x0 + (x1 - x0) * sMin;
				float yz = y0 + (y1 - y0) * sMin;
				enclosed = (xz - x0) * (xz - x0) + (yz - y0) * (yz - y0) <= r0 * r0;
				alpha = (float)Math.asin(r0 / Math.sqrt((x0 - xz) * (x0 - xz) + (y0 - yz) * (y0 - yz)));
				if(r0 > r1) {
					alpha = -alpha;
				}
			}

			float theta;
			if(enclosed) {
				theta = 0.0F;
			} else {
				theta = (float)Math.atan2(y1 - y0, x1 - x0);
			}

			GfxBBox bbox = this.state.getUserBBox();
			float sMax;
			if(enclosed) {
				sMin = 0.0F;
				sMax = 1.0F;
			} else {
				float sLow = 1.0F;
				sMax = 0.0F;
				if(x1 + r1 - (x0 + r0) != 0.0F) {
					float sz = (bbox.xMin - (x0 + r0)) / (x1 + r1 - (x0 + r0));
					if(sz < 1.0F) {
						sLow = sz;
					} else if(sz > 0.0F) {
						sMax = sz;
					}
				}

				if(x1 - r1 - (x0 - r0) != 0.0F) {
					float sz = (bbox.xMax - (x0 - r0)) / (x1 - r1 - (x0 - r0));
					if(sz < sLow) {
						sLow = sz;
					} else if(sz > sMax) {
						sMax = sz;
					}
				}

				if(y1 + r1 - (y0 + r0) != 0.0F) {
					float sz = (bbox.yMin - (y0 + r0)) / (y1 + r1 - (y0 + r0));
					if(sz < sLow) {
						sLow = sz;
					} else if(sz > sMax) {
						sMax = sz;
					}
				}

				if(y1 - r1 - (y0 - r0) != 0.0F) {
					float sz = (bbox.yMax - (y0 - r0)) / (y1 - r1 - (y0 - r0));
					if(sz < sLow) {
						sLow = sz;
					} else if(sz > sMax) {
						sMax = sz;
					}
				}

				if(r0 < r1) {
					if(!(sLow < sMin)) {
						sMin = sLow;
					}
				} else if(r0 > r1 && sMax > sMin) {
					sMax = sMin;
					sMin = sLow;
				} else {
					sMin = sLow;
				}

				if(!shading.getExtend0() && sMin < 0.0F) {
					sMin = 0.0F;
				}

				if(!shading.getExtend1() && sMax > 1.0F) {
					sMax = 1.0F;
				}
			}

			float[] ctm = this.state.getCtm();
			float ctmMax = Math.abs(ctm[0]);
			if(Math.abs(ctm[1]) > ctmMax) {
				ctmMax = Math.abs(ctm[1]);
			}

			if(Math.abs(ctm[2]) > ctmMax) {
				ctmMax = Math.abs(ctm[2]);
			}

			if(Math.abs(ctm[3]) > ctmMax) {
				ctmMax = Math.abs(ctm[3]);
			}

			float maxRadius;
			if(r0 > r1) {
				maxRadius = ctmMax * r0;
			} else {
				maxRadius = ctmMax * r1;
			}

			int nSegs;
			if(maxRadius < 1.0F) {
				nSegs = 3;
			} else {
				nSegs = (int)(Math.PI / Math.acos(1.0 - 0.1 / maxRadius));
				if(nSegs < 3) {
					nSegs = 3;
				} else if(nSegs > 200) {
					nSegs = 200;
				}
			}

			float sa = s0 + (s1 - s0) * sMin;
			float sx0 = x0 + (x1 - x0) * sMin;
			float sy0 = y0 + (y1 - y0) * sMin;
			float sr0 = (r1 - r0) * sMin + r0;
			GfxColor color0;
			if(sa < s0) {
				color0 = shading.getColor(s0);
			} else if(sa > s1) {
				color0 = shading.getColor(s1);
			} else {
				color0 = shading.getColor(sa);
			}

			int ia = 0;
			int ib;
			for(; ia < 64; ia = ib) {
				float sbColor = (s1 - s0) * sMax + s0;
				float sb;
				GfxColor color1;
				if(sbColor < s0) {
					color1 = shading.getColor(s0);
				} else if(sbColor > s1) {
					color1 = shading.getColor(s1);
				} else {
					color1 = shading.getColor(sbColor);
				}
				sb = sMax;
				ib = 64;

				while(ib - ia > 1) {
					int k;
					for(k = 0; k < nComps && Math.abs(color1.components[k] - color0.components[k]) <= radialColorTolerance; ++k) {
					}

					if(k == nComps && ib < 64) {
						break;
					}

					ib = (ia + ib) / 2;
					sb = ib / 64.0F * (sMax - sMin) + sMin;
					float s = (s1 - s0) * sb + s0;
					if(s < s0) {
						color1 = shading.getColor(s0);
						continue;
					}
					if(s > s1) {
						color1 = shading.getColor(s1);
						continue;
					}
					color1 = shading.getColor(s);
				}

				float sxNext = x0 + (x1 - x0) * sb;
				float syNext = y0 + (y1 - y0) * sb;
				float srNext = r0 + (r1 - r0) * sb;

				for(int k = 0; k < nComps; ++k) {
					color0.components[k] = (color0.components[k] + color1.components[k]) / 2;
				}

				this.state.setFillColor(color0);
				this.device.updateFillColor(this.state);
				if(enclosed) {
					this.state.moveTo(sx0 + sr0, sy0);
					for(int k = 1; k < nSegs; ++k) {
						float angle = (float)((float)k / nSegs * 2.0F * Math.PI);
						this.state.lineTo((float)(sx0 + sr0 * Math.cos(angle)), (float)(sy0 + sr0 * Math.sin(angle)));
					}
					this.state.updateCurrentPoint();
					this.state.moveTo(sxNext + srNext, syNext);
					for(int k = 1; k < nSegs; ++k) {
						float angle = (float)(-((float)k / nSegs) * 2.0F * Math.PI);
						this.state.lineTo((float)(sxNext + srNext * Math.cos(angle)), (float)(syNext + srNext * Math.sin(angle)));
					}
					this.state.updateCurrentPoint();
				} else {
					this.state.moveTo((float)(sx0 + sr0 * Math.cos(theta + alpha + 1.5707963267948966)),
							(float)(sy0 + sr0 * Math.sin(theta + alpha + 1.5707963267948966)));
					for(int k = 0; k < nSegs; ++k) {
						float angle = (float)(theta + alpha + 1.5707963267948966
								- (float)k / nSegs * (2.0F * alpha + Math.PI));
						this.state.lineTo((float)(sxNext + srNext * Math.cos(angle)), (float)(syNext + srNext * Math.sin(angle)));
					}
					for(int k = 0; k < nSegs; ++k) {
						float angle = (float)(theta - alpha - 1.5707963267948966
								+ (double)k / nSegs * (2.0F * alpha - Math.PI));
						this.state.lineTo((float)(sx0 + sr0 * Math.cos(angle)), (float)(sy0 + sr0 * Math.sin(angle)));
					}
					this.state.updateCurrentPoint();
					this.state.moveTo((float)(sx0 + sr0 * Math.cos(theta + alpha + 1.5707963267948966)),
							(float)(sy0 + sr0 * Math.sin(theta + alpha + 1.5707963267948966)));
					for(int k = 0; k < nSegs; ++k) {
						float angle = (float)(theta + alpha + 1.5707963267948966
								+ (float)k / nSegs * (-2.0F * alpha + Math.PI));
						this.state.lineTo((float)(sxNext + srNext * Math.cos(angle)), (float)(syNext + srNext * Math.sin(angle)));
					}
					for(int k = 0; k < nSegs; ++k) {
						float angle = (float)(theta - alpha - 1.5707963267948966
								+ (double)k / nSegs * (2.0F * alpha + Math.PI));
						this.state.lineTo((float)(sx0 + sr0 * Math.cos(angle)), (float)(sy0 + sr0 * Math.sin(angle)));
					}
					this.state.updateCurrentPoint();
				}

				this.device.fill(this.state, false);
				this.state.clearPath();
				sr0 = srNext;
				sy0 = syNext;
				sx0 = sxNext;
				color0 = color1;
			}

			if(enclosed) {
				if(shading.getExtend0() && r0 <= r1 || shading.getExtend1() && r1 < r0) {
					float sLeft;
					float rLeft;
					float yLeft;
					float xLeft;
					if(r0 <= r1) {
						sLeft = s0;
						rLeft = r0;
						yLeft = y0;
						xLeft = x0;
					} else {
						sLeft = s1;
						rLeft = r1;
						yLeft = y1;
						xLeft = x1;
					}

					GfxColor extendColor = shading.getColor(sLeft);
					this.state.setFillColor(extendColor);
					this.device.updateFillColor(this.state);
					this.state.moveTo(xLeft + rLeft, yLeft);
					for(int k = 1; k < nSegs; ++k) {
						float angle = (float)((float)k / nSegs * 2.0F * Math.PI);
						this.state.lineTo((float)(xLeft + rLeft * Math.cos(angle)), (float)(yLeft + rLeft * Math.sin(angle)));
					}
					this.state.updateCurrentPoint();
					this.device.fill(this.state, false);
					this.state.clearPath();
				}

				if(shading.getExtend0() && r0 > r1 || shading.getExtend1() && r1 >= r0) {
					if(!(r0 > r1)) {
						s0 = s1;
						r0 = r1;
						y0 = y1;
						x0 = x1;
					}

					GfxColor extendColor = shading.getColor(s0);
					this.state.setFillColor(extendColor);
					this.device.updateFillColor(this.state);
					this.state.moveTo(bbox.xMin, bbox.yMin);
					this.state.lineTo(bbox.xMin, bbox.yMax);
					this.state.lineTo(bbox.xMax, bbox.yMax);
					this.state.lineTo(bbox.xMax, bbox.yMin);
					this.state.updateCurrentPoint();
					this.state.moveTo(x0 + r0, y0);
					for(int k = 1; k < nSegs; ++k) {
						float angle = (float)((float)k / nSegs * 2.0F * Math.PI);
						this.state.lineTo((float)(x0 + r0 * Math.cos(angle)), (float)(y0 + r0 * Math.sin(angle)));
					}
					this.state.updateCurrentPoint();
					this.device.fill(this.state, false);
					this.state.clearPath();
				}
			}
		}

	}

	private void drawForm(PdfStream formStream) {
		float[] matrix = new float[6];
		float[] bbox = new float[4];
		// nested forms are limited to 20 levels
		if (this.formDepth <= 20) {
			PDFDict dict = formStream.getDict();
			Object formTypeObj = dict.getResolved("/FormType");
			if (formTypeObj != null && (!(formTypeObj instanceof Number) || ((Number)formTypeObj).floatValue() != 1.0)
					&& (!(formTypeObj instanceof Integer) || ((Integer)formTypeObj).intValue() != 1)) {
				ErrorLog.error(this.currentStreamPosition(), "Unknown form type");
			} else {
				Object bboxObj = dict.getResolved("/BBox");
				if (bboxObj instanceof PDFArray && ((PDFArray)bboxObj).size() == 4) {
					PDFArray bboxArray = (PDFArray)bboxObj;
					for (int i = 0; i < 4; i++) {
						Object entry = bboxArray.get(i);
						if (!(entry instanceof Number)) {
							ErrorLog.error(this.currentStreamPosition(), "Bad form bounding box");
							return;
						}
						bbox[i] = ((Number)entry).floatValue();
					}
					Object matrixObj = dict.getResolved("/Matrix");
					if (matrixObj instanceof PDFArray && ((PDFArray)matrixObj).size() == 6) {
						PDFArray matrixArray = (PDFArray)matrixObj;
						for (int i = 0; i < 6; i++) {
							Object entry = matrixArray.get(i);
							if (!(entry instanceof Number)) {
								ErrorLog.error(this.currentStreamPosition(), "Bad form bounding box");
								return;
							}
							matrix[i] = ((Number)entry).floatValue();
						}
					} else {
						matrix[0] = 1.0F;
						matrix[1] = 0.0F;
						matrix[2] = 0.0F;
						matrix[3] = 1.0F;
						matrix[4] = 0.0F;
						matrix[5] = 0.0F;
					}
					Object resObj = dict.getResolved("/Resources");
					PDFDict resDict = resObj instanceof PDFDict ? (PDFDict)resObj : null;
					GfxColorSpace blendingColorSpace = null;
					Object groupObj = dict.getResolved("/Group");
					boolean knockout;
					boolean transpGroup;
					boolean isolated;
					if (groupObj instanceof PDFDict && ((PDFDict)groupObj).getResolved("/S") == "/Transparency") {
						Object csObj = ((PDFDict)groupObj).getResolved("/CS");
						if (csObj != null) {
							blendingColorSpace = GfxColorSpace.parse(csObj);
						}
						Object isolatedObj = ((PDFDict)groupObj).getResolved("/I");
						if (isolatedObj instanceof Boolean) {
							isolated = (Boolean)isolatedObj;
						} else {
							isolated = false;
						}
						Object knockoutObj = ((PDFDict)groupObj).getResolved("/K");
						if (knockoutObj instanceof Boolean) {
							knockout = (Boolean)knockoutObj;
							transpGroup = true;
						} else {
							knockout = false;
							transpGroup = true;
						}
					} else {
						knockout = false;
						isolated = false;
						transpGroup = false;
						blendingColorSpace = null;
					}
					this.formDepth++;
					this.beginFormGroup(null, 0);
					this.processContents(formStream, resDict, matrix, bbox, transpGroup, false, blendingColorSpace, isolated, knockout, false, null, null);
					this.endFormGroup(null, 0);
					this.formDepth--;
					return;
				}
				ErrorLog.error(this.currentStreamPosition(), "Bad form bounding box");
			}
		}
	}

	private void drawSoftMask(Object maskObj, boolean alpha, GfxColorSpace blendingColorSpace, boolean isolated, boolean knockout, Function transferFunc,
			GfxColor backdropColor) {
		float[] matrix = new float[6];
		float[] bbox = new float[4];
		if (this.formDepth <= 20) {
			PDFDict dict = ((PdfStream)maskObj).getDict();
			Object formTypeObj = dict.getResolved("/FormType");
			if (formTypeObj != null && (!(formTypeObj instanceof Integer) || ((Integer)formTypeObj).intValue() != 1)) {
				ErrorLog.error(this.currentStreamPosition(), "Unknown form type");
			}
			Object bboxObj = dict.getResolved("/BBox");
			if (!(bboxObj instanceof PDFArray)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad form bounding box");
			} else {
				for (int i = 0; i < 4; i++) {
					Object entry = ((PDFArray)bboxObj).get(i);
					if (entry instanceof Number) {
						bbox[i] = ((Number)entry).floatValue();
					}
				}
				Object matrixObj = dict.getResolved("/Matrix");
				if (matrixObj instanceof PDFArray) {
					for (int i = 0; i < 6; i++) {
						Object entry = ((PDFArray)matrixObj).get(i);
						if (entry instanceof Number) {
							matrix[i] = ((Number)entry).floatValue();
						}
					}
				} else {
					matrix[0] = 1.0F;
					matrix[1] = 0.0F;
					matrix[2] = 0.0F;
					matrix[3] = 1.0F;
					matrix[4] = 0.0F;
					matrix[5] = 0.0F;
				}
				Object resObj = dict.getResolved("/Resources");
				PDFDict resDict = resObj instanceof PDFDict ? (PDFDict)resObj : null;
				this.formDepth++;
				this.processContents((PdfStream)maskObj, resDict, matrix, bbox, true, true, blendingColorSpace, isolated, knockout, alpha, transferFunc, backdropColor);
				this.formDepth--;
			}
		}
	}

	private void showText(String text) {
		GfxFont font = this.state.getFont();
		float fontSize = this.state.getFontSize();
		int wMode = font.getVerticalMode();
		if (this.device.useDrawChar()) {
			this.device.beginString(this.state, text);
		}
		if (font.getFontType() == 5) {
			this.showType3Text(text, font);
		} else if (this.device.useDrawChar()) {
			float rise = this.state.getTextRise();
			int remaining = text.length();
			float curX = this.state.getCurX();
			float curY = this.state.getCurY();
			float[] textMat = this.state.getTextMatrix();
			int pos = 0;
			float totalDy = 0.0F;
			float totalDx = 0.0F;
			while (remaining > 0) {
				font.drawChar(this.glyphInfo, text, pos, remaining);
				if (this.glyphInfo.unicodeLength == 0) {
					this.glyphInfo.unicode[0] = this.glyphInfo.code;
					this.glyphInfo.unicodeLength = 1;
				}
				float dy;
				float dx;
				if (wMode != 0) {
					dx = this.glyphInfo.dx * fontSize / 1000.0F;
					dy = this.glyphInfo.dy * fontSize / 1000.0F + this.state.getCharSpacing();
					if (this.glyphInfo.byteCount == 1 && text.charAt(pos) == ' ') {
						dy += this.state.getWordSpacing();
					}
				} else {
					float advance = this.glyphInfo.dx * fontSize / 1000.0F + this.state.getCharSpacing();
					if (this.glyphInfo.byteCount == 1 && text.charAt(pos) == ' ') {
						advance += this.state.getWordSpacing();
					}
					dx = this.state.getHorizScale() * advance;
					dy = this.glyphInfo.dy * fontSize / 1000.0F;
				}
				float tdx = textMat[0] * dx + textMat[2] * dy;
				float tdy = textMat[1] * dx + textMat[3] * dy;
				float originX = this.glyphInfo.originX * fontSize / 1000.0F;
				float originY = this.glyphInfo.originY * fontSize / 1000.0F;
				float tOriginX = textMat[0] * originX + textMat[2] * originY;
				float tOriginY = originX * textMat[1] + originY * textMat[3];
				float offsetX = textMat[0] * totalDx + textMat[2] * (totalDy + rise);
				float offsetY = textMat[1] * totalDx + textMat[3] * (totalDy + rise);
				// a glyph that stands for several characters (a ligature) hands on each of them
				for (int u = 0; u < this.glyphInfo.unicodeLength; u++) {
					this.device.drawChar(this.state, offsetX + curX, offsetY + curY, tdx, tdy, tOriginX, tOriginY, (char)this.glyphInfo.code,
							this.glyphInfo.byteCount, (char)this.glyphInfo.unicode[u]);
				}
				pos = this.glyphInfo.byteCount + pos;
				remaining -= this.glyphInfo.byteCount;
				totalDy += dy;
				totalDx += dx;
			}
			float shiftX = textMat[0] * totalDx + textMat[2] * totalDy;
			float shiftY = textMat[1] * totalDx + textMat[3] * totalDy;
			this.state.translateCurrent(shiftX, shiftY);
		}
		if (this.device.useDrawChar()) {
			this.device.endString(this.state);
		}
	}

	private void showType3Text(String text, GfxFont font) {
		float[] ctm = new float[6];
		float[] mat = new float[6];
		float fontSize = this.state.getFontSize();
		float[] stateCtm = this.state.getCtm();
		for (int i = 0; i < 6; i++) {
			ctm[i] = stateCtm[i];
		}
		float[] textMat = this.state.getTextMatrix();
		mat[0] = textMat[0] * ctm[0] + textMat[1] * ctm[2];
		mat[1] = textMat[0] * ctm[1] + textMat[1] * ctm[3];
		mat[2] = textMat[2] * ctm[0] + textMat[3] * ctm[2];
		mat[3] = textMat[3] * ctm[3] + textMat[2] * ctm[1];
		mat[0] *= fontSize;
		mat[1] *= fontSize;
		mat[2] *= fontSize;
		mat[3] *= fontSize;
		mat[0] *= this.state.getHorizScale();
		mat[2] *= this.state.getHorizScale();
		float[] fontMat = font.getFontMatrix();
		mat[0] = fontMat[0] * mat[0] + fontMat[1] * mat[2];
		mat[1] = fontMat[0] * mat[1] + fontMat[1] * mat[3];
		mat[2] = fontMat[2] * mat[0] + fontMat[3] * mat[2];
		mat[3] = fontMat[3] * mat[3] + fontMat[2] * mat[1];
		this.device.beginString(this.state, text);
		float curX = this.state.getCurX();
		float curY = this.state.getCurY();
		float lineX = this.state.getLineX();
		float lineY = this.state.getLineY();
		int remaining = text.length();
		int pos = 0;
		for (; remaining > 0; remaining -= this.glyphInfo.byteCount) {
			font.drawChar(this.glyphInfo, text, pos, remaining);
			float advance = this.glyphInfo.dx * this.state.getFontSize() / 1000.0F + this.state.getCharSpacing();
			if (this.glyphInfo.byteCount == 1 && text.charAt(pos) == ' ') {
				advance += this.state.getWordSpacing();
			}
			float tdx = advance * this.state.getHorizScale();
			float tdy = this.glyphInfo.dy * this.state.getFontSize() / 1000.0F;
			FloatPoint delta = this.state.transformTextVector(tdx, tdy);
			this.device.drawType3Char(this.state, curX, curY, delta.x, delta.y, 0.0F, 0.0F, (char)this.glyphInfo.code,
					this.glyphInfo.byteCount, (char)this.glyphInfo.unicode[0], mat);
			curX += delta.x;
			curY += delta.y;
			this.state.moveTo(curX, curY);
			this.state.setLineStart(lineX, lineY);
			pos = this.glyphInfo.byteCount + pos;
		}
		this.device.endString(this.state);
	}

	private void executeOperator(String name, ContentToken[] args, int numArgs) {
		char first = name.charAt(0);
		switch (name.length()) {
			case 1:
				switch (first) {
					case '"':
						if (numArgs == 3 && (args[0].type == 1 || args[0].type == 2) && (args[1].type == 1 || args[1].type == 2) && args[2].type == 6) {
							this.moveSetShowText(args, numArgs);
						}
						break;
					case '\'':
						if (numArgs == 1 && args[0].type == 6) {
							this.moveShowText(args, numArgs);
						}
						break;
					case 'B':
						this.fillAndStrokePath(args, numArgs);
						break;
					case 'G':
						if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
							this.setStrokeGray(args, numArgs);
						}
						break;
					case 'J':
						if (numArgs == 1 && args[0].type == 1) {
							this.setLineCap(args, numArgs);
						}
						break;
					case 'K':
						this.setStrokeCMYK(args, numArgs);
						break;
					case 'M':
						if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
							this.setMiterLimit(args, numArgs);
						}
						break;
					case 'Q':
						this.restoreStateOp(args, numArgs);
						break;
					case 'S':
						this.strokePath(args, numArgs);
						break;
					case 'W':
						this.setClipNonZero(args, numArgs);
						break;
					case 'b':
						this.closeFillAndStrokePath(args, numArgs);
						break;
					case 'c':
						this.curveToOp(args, numArgs);
						break;
					case 'd':
						if (numArgs == 2 && args[0].type == 7 && (args[1].type == 1 || args[1].type == 2)) {
							this.setDash(args, numArgs);
						}
						break;
					case 'f':
						this.fillPath(args, numArgs);
						break;
					case 'g':
						if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
							this.setFillGray(args, numArgs);
						}
						break;
					case 'h':
						this.closeSubpath(args, numArgs);
						break;
					case 'i':
						if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
							this.setFlatness(args, numArgs);
						}
						break;
					case 'j':
						if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
							this.setLineJoin(args, numArgs);
						}
						break;
					case 'k':
						this.setFillCMYK(args, numArgs);
						break;
					case 'l':
						if (numArgs == 2 && (args[0].type == 1 || args[0].type == 2) && (args[1].type == 1 || args[1].type == 2)) {
							this.lineToOp(args, numArgs);
						}
						break;
					case 'm':
						if (numArgs == 2 && (args[0].type == 1 || args[0].type == 2) && (args[1].type == 1 || args[1].type == 2)) {
							this.moveToOp(args, numArgs);
						}
						break;
					case 'n':
						this.endPath(args, numArgs);
						break;
					case 'q':
						this.saveStateOp(args, numArgs);
						break;
					case 's':
						this.closePathAndStroke(args, numArgs);
						break;
					case 'v':
						this.curveToV(args, numArgs);
						break;
					case 'w':
						if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
							this.setLineWidth(args, numArgs);
						}
						break;
					case 'y':
						this.curveToY(args, numArgs);
						break;
					default:
						break;
				}
				break;
			case 2:
				{
					char second = name.charAt(1);
					switch (first) {
						case 'B':
							if (second == 'T') {
								this.beginText(args, numArgs);
								break;
							}
							if (second == '*') {
								this.fillAndStrokePathEvenOdd(args, numArgs);
								break;
							}
							if (second == 'I') {
								this.beginImage(args, numArgs);
								break;
							}
							if (second == 'X') {
								this.beginIgnoreUndef(args, numArgs);
							}
							break;
						case 'C':
							if (second == 'S' && numArgs == 1 && args[0].type == 4) {
								this.setStrokeColorSpaceOp(args, numArgs);
							}
							break;
						case 'D':
							if (second == 'o') {
								if (numArgs == 1 && args[0].type == 4) {
									this.doXObject(args, numArgs);
								}
								break;
							}
							if (second == 'P' && numArgs == 1 && args[0].type == 4) {
								this.markedContentOp(args, numArgs);
							}
							break;
						case 'E':
							if (second == 'T') {
								this.endText(args, numArgs);
								break;
							}
							if (second == 'I') {
								this.endImage(args, numArgs);
								break;
							}
							if (second == 'X') {
								this.endIgnoreUndef(args, numArgs);
							}
							break;
						case 'I':
							if (second == 'D') {
								this.imageData(args, numArgs);
							}
							break;
						case 'M':
							if (second == 'P') {
								this.markedContentOp(args, numArgs);
							}
							break;
						case 'R':
							if (second == 'G') {
								this.setStrokeRGB(args, numArgs);
							}
							break;
						case 'S':
							if (second == 'C') {
								this.setStrokeColorOp(args, numArgs);
							}
							break;
						case 'T':
							switch (second) {
								case '*':
									this.nextLine(args, numArgs);
									break;
								case 'D':
									if (numArgs == 2 && (args[0].type == 1 || args[0].type == 2) && (args[1].type == 1 || args[1].type == 2)) {
										this.moveTextSetLeading(args, numArgs);
									}
									break;
								case 'J':
									if (numArgs == 1 && args[0].type == 7) {
										this.showSpaceText(args, numArgs);
									}
									break;
								case 'L':
									if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
										this.setTextLeading(args, numArgs);
									}
									break;
								case 'c':
									if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
										this.setCharSpacing(args, numArgs);
									}
									break;
								case 'd':
									if (numArgs == 2 && (args[0].type == 1 || args[0].type == 2) && (args[1].type == 1 || args[1].type == 2)) {
										this.moveTextPosition(args, numArgs);
									}
									break;
								case 'f':
									if (numArgs == 2 && args[0].type == 4 && (args[1].type == 1 || args[1].type == 2)) {
										this.setFont(args, numArgs);
									}
									break;
								case 'j':
									if (numArgs == 1 && args[0].type == 6) {
										this.showTextOp(args, numArgs);
									}
									break;
								case 'm':
									this.setTextMatrixOp(args, numArgs);
									break;
								case 'r':
									if (numArgs == 1 && args[0].type == 1) {
										this.setTextRenderMode(args, numArgs);
									}
									break;
								case 's':
									if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
										this.setTextRise(args, numArgs);
									}
									break;
								case 'w':
									if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
										this.setWordSpacing(args, numArgs);
									}
									break;
								case 'z':
									if (numArgs == 1 && (args[0].type == 1 || args[0].type == 2)) {
										this.setHorizontalScale(args, numArgs);
									}
									break;
								default:
									break;
							}
							break;
						case 'W':
							if (second == '*') {
								this.setClipEvenOdd(args, numArgs);
							}
							break;
						case 'b':
							if (second == '*') {
								this.closeFillAndStrokePathEvenOdd(args, numArgs);
							}
							break;
						case 'c':
							if (second == 'm') {
								this.concatMatrix(args, numArgs);
								break;
							}
							if (second == 's' && numArgs == 1 && args[0].type == 4) {
								this.setFillColorSpaceOp(args, numArgs);
							}
							break;
						case 'd':
							if (second == '0') {
								if (numArgs == 2 && (args[0].type == 1 || args[0].type == 2) && (args[1].type == 1 || args[1].type == 2)) {
									this.setCharWidth(args, numArgs);
								}
								break;
							}
							if (second == '1') {
								this.setCacheDevice(args, numArgs);
							}
							break;
						case 'f':
							if (second == '*') {
								this.fillPathEvenOdd(args, numArgs);
							}
							break;
						case 'g':
							if (second == 's' && numArgs == 1 && args[0].type == 4) {
								this.setExtGState(args, numArgs);
							}
							break;
						case 'r':
							if (second == 'e') {
								this.appendRectangle(args, numArgs);
								break;
							}
							if (second == 'g') {
								this.setFillRGB(args, numArgs);
								break;
							}
							if (second == 'i' && numArgs == 1 && args[0].type == 4) {
								this.setRenderingIntent(args, numArgs);
							}
							break;
						case 's':
							if (second == 'c') {
								this.setFillColorOp(args, numArgs);
								break;
							}
							if (second == 'h' && numArgs == 1 && args[0].type == 4) {
								this.paintShadingOp(args, numArgs);
							}
							break;
						default:
							break;
					}
					break;
				}
			case 3:
				{
					char second = name.charAt(1);
					char third = name.charAt(2);
					switch (first) {
						case 'B':
							if (second == 'D' && third == 'C' && (numArgs == 1 && args[0].type != 4)) {}
							break;
						case 'S':
							if (second == 'C' && third == 'N') {
								this.setStrokeColorN(args, numArgs);
							}
							break;
						case 's':
							if (second == 'c' && third == 'n') {
								this.setFillColorN(args, numArgs);
							}
							break;
						default:
							break;
					}
					break;
				}
			default:
				break;
		}
	}

	private void parseContents(boolean topLevel) {
		ContentToken[] args = new ContentToken[33];
		for (int i = 0; i < 33; i++) {
			args[i] = new ContentToken();
		}
		this.contentParser.getToken(args[0]);
		ContentToken token = args[0];
		GraphicObjectDevice renderer = (GraphicObjectDevice)this.device;
		PageRenderCache cache = renderer.renderCache;
		boolean redrawNeeded;
		boolean cacheValid;
		int pageCount;
		int page;
		if (cache != null) {
			page = cache.getCurrentPage();
			pageCount = cache.getPageCount();
			cacheValid = cache.isCacheValid(page);
			redrawNeeded = cache.isRedrawNeeded();
		} else {
			redrawNeeded = false;
			cacheValid = false;
			pageCount = 0;
			page = 0;
		}
		if (topLevel && cache != null) {
			if (!cache.isBackgroundPage(page) && cacheValid) {
				renderer.abortRendering();
				cache.markPageCancelled(page);
				return;
			}
			if (cache.isBackgroundPage(page) && !cacheValid && !cache.isPreviewShown()) {
				RenderTask task = cache.getPageView().getPendingTask();
				if (task != null) {
					task.cancel();
				}
			}
			if (cacheValid || cache.isBackgroundPage(page) && !cache.isCacheDisabled() && redrawNeeded) {
				cache.getPageView().requestRedraw(page, cacheValid ? cache.getCachedScale() : cache.getScale(), renderer.getPageWidth(),
						renderer.getPageHeight(), cache.getRotation());
			}
		}
		int opCount = 0;
		int numArgs = 0;
		int lastProgress = 0;
		while (true) {
			if (token.type != 12) {
				if (token.type == 5) {
					this.executeOperator((String)token.value, args, numArgs);
					numArgs = 0;
					opCount++;
					if (opCount % 20 == 0) {
						if (this.device.isCancelled()) {
							break;
						}
						if (topLevel) {
							int progress = this.contentParser.getProgress() * 85 / 100 + 15;
							if (progress >= lastProgress + 3) {
								this.device.setProgress(6, Math.min(100, progress));
								lastProgress = progress;
							}
							if (pageCount > 1 && opCount > 20000 && opCount % 100 == 0 && !cacheValid) {
								int memoryUsage = renderer.getTotalSize();
								if (memoryUsage > 2000000 && cache != null && !cache.hasMemoryFor(memoryUsage)) {
									renderer.abortRendering();
									cache.markPageCancelled(page);
									break;
								}
							}
							if (renderer.getObjectList().size() - renderer.getCount() > 50) {
								this.device.flush();
							}
						}
					}
				} else if (numArgs < 32) {
					numArgs++;
				} else {
					ErrorLog.error(this.currentStreamPosition(), "Too many args in content stream");
				}
				this.contentParser.readToken(args[numArgs], null, 0, 0, 0, 0);
				token = args[numArgs];
				continue;
			}
			if (numArgs > 0) {
				ErrorLog.error(this.currentStreamPosition(), "Leftover args in content stream");
			}
			((GraphicObjectDevice)this.device).flushPending();
			this.device.flush();
			if (cache != null && cache.isBackgroundPage(page) && (cacheValid || redrawNeeded)) {
				cache.getPageView().setComplete(true);
			}
			break;
		}
	}

	private void saveStateOp(ContentToken[] args, int numArgs) {
		this.saveGraphicsState();
	}

	private void moveTextSetLeading(ContentToken[] args, int numArgs) {
		float x = this.state.getLineX() + args[0].getFloat();
		float ty = args[1].getFloat();
		this.state.setLeading(-ty);
		float y = ty + this.state.getLineY();
		this.state.setTextPosition(x, y);
		this.device.updateTextPos(this.state);
	}

	private void setTextMatrixOp(ContentToken[] args, int numArgs) {
		this.state.setTextMatrix(args[0].getFloat(), args[1].getFloat(), args[2].getFloat(), args[3].getFloat(), args[4].getFloat(), args[5].getFloat());
		this.state.setTextPosition(0.0F, 0.0F);
		this.device.updateTextMat(this.state);
		this.device.updateTextPos(this.state);
		this.textStateChanged = true;
	}

	private void nextLine(ContentToken[] args, int numArgs) {
		float x = this.state.getLineX();
		float y = this.state.getLineY() - this.state.getLeading();
		this.state.setTextPosition(x, y);
		this.device.updateTextPos(this.state);
	}

	private void showTextOp(ContentToken[] args, int numArgs) {
		if (this.state.getFont() == null) {
			ErrorLog.error(this.currentStreamPosition(), "No font in show");
		} else {
			if (this.textStateChanged) {
				this.device.updateFont(this.state);
				this.textStateChanged = false;
			}
			this.device.beginStringOp(this.state);
			this.showText(((PDFString)args[0].value).getString());
			this.device.endStringOp(this.state);
		}
	}

	private void moveShowText(ContentToken[] args, int numArgs) {
		if (this.state.getFont() == null) {
			ErrorLog.error(this.currentStreamPosition(), "No font in move/show");
		} else {
			if (this.textStateChanged) {
				this.device.updateFont(this.state);
				this.textStateChanged = false;
			}
			float x = this.state.getLineX();
			float y = this.state.getLineY() - this.state.getLeading();
			this.state.setTextPosition(x, y);
			this.device.updateTextPos(this.state);
			this.device.beginStringOp(this.state);
			this.showText(((PDFString)args[0].value).getString());
			this.device.endStringOp(this.state);
		}
	}

	private void moveSetShowText(ContentToken[] args, int numArgs) {
		if (this.state.getFont() == null) {
			ErrorLog.error(this.currentStreamPosition(), "No font in move/set/show");
		} else {
			if (this.textStateChanged) {
				this.device.updateFont(this.state);
				this.textStateChanged = false;
			}
			this.state.setWordSpacing(args[0].getFloat());
			this.state.setCharSpacing(args[1].getFloat());
			float x = this.state.getLineX();
			float y = this.state.getLineY() - this.state.getLeading();
			this.state.setTextPosition(x, y);
			this.device.updateWordSpace(this.state);
			this.device.updateCharSpace(this.state);
			this.device.updateTextPos(this.state);
			this.device.beginStringOp(this.state);
			this.showText(((PDFString)args[2].value).getString());
			this.device.endStringOp(this.state);
		}
	}

	private void showSpaceText(ContentToken[] args, int numArgs) {
		if (this.state.getFont() == null) {
			ErrorLog.error(this.currentStreamPosition(), "No font in show/space");
		} else {
			if (this.textStateChanged) {
				this.device.updateFont(this.state);
				this.textStateChanged = false;
			}
			this.device.beginStringOp(this.state);
			if (this.device.useDirectTJ()) {
				this.showSpaceTextDirect(args, numArgs);
				this.device.endStringOp(this.state);
			} else {
				int wMode = this.state.getFont().getVerticalMode();
				float fontSize = Math.abs(this.state.getFontSize());
				PDFArray array = (PDFArray)args[0].value;
				int count = array.size();
				for (int i = 0; i < count; i++) {
					Object element = array.get(i);
					if (element instanceof Number) {
						float adjustment = ((Number)element).floatValue();
						if (wMode != 0) {
							this.state.moveTextBy(0.0F, -adjustment * fontSize / 1000.0F);
						} else {
							this.state.moveTextBy(-adjustment * fontSize / 1000.0F, 0.0F);
						}
					} else if (element instanceof PDFString) {
						this.showText(((PDFString)element).getString());
					} else {
						ErrorLog.error(this.currentStreamPosition(), "Element of show/space array must be number or string");
					}
				}
				this.device.endStringOp(this.state);
			}
		}
	}

	private void showSpaceTextDirect(ContentToken[] args, int numArgs) {
		int[] codes = new int[8];
		this.device.beginString(this.state, (String)null);
		Gfx8BitFont font = (Gfx8BitFont)this.state.getFont();
		float fontSize = Math.abs(this.state.getFontSize());
		PDFArray array = (PDFArray)args[0].value;
		int count = array.size();
		FloatPoint origin = new FloatPoint(this.state.getCurX(), this.state.getCurY());
		int glyphCount = 0;
		float endPos = 0.0F;
		float pos = 0.0F;
		for (int i = 0; i < count; i++) {
			Object element = array.getRaw(i);
			if (element instanceof Number) {
				pos -= ((Number)element).intValue() * fontSize;
			} else if (element instanceof PDFString) {
				String text = ((PDFString)element).getString();
				int length = text.length();
				int index = 0;
				while (index < length) {
					int code = text.charAt(index) & 0xff;
					this.ensureGlyphCapacity(glyphCount + 2);
					font.getGlyphCodes(code, codes);
					int width = (int)(font.getWidth(code) * fontSize);
					this.glyphCodes[glyphCount] = (char)codes[0];
					this.glyphChars[glyphCount] = (char)code;
					this.glyphPositions[glyphCount] = origin.x + this.state.textScaleX(pos / 1000.0F);
					endPos = width + pos;
					glyphCount++;
					index++;
					pos = endPos;
				}
			} else {
				ErrorLog.error(this.currentStreamPosition(), "Element of show/space array must be number or string");
			}
		}
		this.glyphPositions[glyphCount] = origin.x + this.state.textScaleX(endPos / 1000.0F);
		this.device.drawGlyphRun(this.state, this.glyphCodes, this.glyphChars, this.glyphPositions, origin.y, glyphCount);
		this.state.translateCurrent(this.state.textScaleX(pos / 1000.0F), 0.0F);
		this.device.endString(this.state);
	}

	private void ensureGlyphCapacity(int needed) {
		int current = Math.min(Math.min(this.glyphCodes.length, this.glyphChars.length), this.glyphPositions.length);
		if (needed > current) {
			int size = Math.max(needed, current * 2);
			char[] newCodes = new char[size];
			System.arraycopy(this.glyphCodes, 0, newCodes, 0, Math.min(this.glyphCodes.length, size));
			char[] newChars = new char[size];
			System.arraycopy(this.glyphChars, 0, newChars, 0, Math.min(this.glyphChars.length, size));
			float[] newPositions = new float[size];
			System.arraycopy(this.glyphPositions, 0, newPositions, 0, Math.min(this.glyphPositions.length, size));
			this.glyphCodes = newCodes;
			this.glyphChars = newChars;
			this.glyphPositions = newPositions;
		}
	}

	private void doXObject(ContentToken[] args, int numArgs) {
		IntRect textBounds = null;
		boolean pendingText = this.device.hasPendingText(this.state);
		String name = (String)args[0].value;
		Object xObj = this.resources.lookupXObject(name);
		if (xObj != null) {
			if (!(xObj instanceof PdfStream)) {
				ErrorLog.error(this.currentStreamPosition(), "XObject '" + name + "' is wrong type");
			} else {
				PdfStream xStream = (PdfStream)xObj;
				Object subtype = xStream.getDict().getResolved("/Subtype");
				if (subtype == "/Image") {
					if (this.device.isDrawingEnabled()) {
						if (pendingText) {
							this.device.flushText();
						}
						Object ref = this.resources.lookupXObjectRef(name);
						if (this.state.getRenderMode() < 4) {
							this.drawImageElement(ref, xStream, false, true);
						} else {
							ImageElement image = this.drawImageElement(ref, xStream, false, false);
							if (image != null) {
								((GraphicObjectDevice)this.device).flushPending();
								Vector elements = ((GraphicObjectDevice)this.device).getObjectList();
								Enumeration enumeration = elements.elements();
								while (enumeration.hasMoreElements()) {
									GraphicObject element = (GraphicObject)enumeration.nextElement();
									if (element.hasFlag('\u0002')) {
										if (textBounds == null) {
											textBounds = new IntRect(element.bounds);
											continue;
										}
										textBounds.unionWith(element.bounds);
									}
								}
								// text drawn in clip mode takes its color from the image pixel under its center
								if (textBounds != null && image.source != null && image.source.getBitmap() == null) {
									try {
										DecodedImage data = image.source.decodeImage(null, image.bounds.width, image.bounds.height, 8, 8, 0, 0);
										image.source.setImage(data);
										int centerX = textBounds.left + textBounds.width / 2;
										int centerY = textBounds.top + textBounds.height / 2;
										float relX = ((float)centerX - image.bounds.left) / image.bounds.width;
										float relY = ((float)centerY - image.bounds.top) / image.bounds.height;
										float clampedX = Math.min(Math.max(0.0F, relX), 0.99F);
										float clampedY = Math.min(Math.max(0.0F, relY), 0.99F);
										if (textBounds.left < image.bounds.left + image.bounds.width && textBounds.left + textBounds.width > image.bounds.left
												&& textBounds.top < image.bounds.top + image.bounds.height
												&& textBounds.top + textBounds.height > image.bounds.top) {
											Bitmap bitmap = image.source.getBitmap();
											if (bitmap != null) {
												int color = 0xffffff & bitmap.getPixel((int)(clampedX * bitmap.getWidth()),
														(int)(clampedY * bitmap.getHeight()));
												Enumeration textElements = elements.elements();
												while (textElements.hasMoreElements()) {
													GraphicObject element = (GraphicObject)textElements.nextElement();
													if (element.hasFlag('\u0002')) {
														element.clearFlag('\u0002');
														element.color = color;
													}
												}
											}
										}
									} catch (Exception e) {}
								}
							}
						}
					}
				} else if (subtype == "/Form") {
					Object ref = this.resources.lookupXObjectRef(name);
					if (this.device.useDrawForm() && ref instanceof PDFRef) {
						this.device.drawFormRef((PDFRef)ref);
					} else {
						this.drawForm(xStream);
					}
				} else if (subtype == "/PS") {
					Object level1Obj = xStream.getDict().getResolved("/Level1");
					this.device.drawPostScript(xStream, level1Obj instanceof PdfStream ? (PdfStream)level1Obj : null);
				} else if (subtype instanceof String && ((String)subtype).startsWith("/")) {
					ErrorLog.error(this.currentStreamPosition(), "Unknown XObject subtype '" + (String)subtype + "'");
				} else {
					ErrorLog.error(this.currentStreamPosition(), "XObject subtype is missing or wrong type");
				}
			}
		}
	}

	private void beginImage(ContentToken[] args, int numArgs) {
		PdfStream imgStream = this.readInlineImage();
		if (imgStream != null) {
			if (this.device.hasPendingText(this.state)) {
				this.device.flushText();
			}
			this.drawImageElement(null, imgStream, true, true);
			imgStream.close();
		}
	}

	private void imageData(ContentToken[] args, int numArgs) {
		ErrorLog.error(this.currentStreamPosition(), "Internal: got 'ID' operator");
	}

	private void endImage(ContentToken[] args, int numArgs) {
		ErrorLog.error(this.currentStreamPosition(), "Internal: got 'EI' operator");
	}

	private void setCharWidth(ContentToken[] args, int numArgs) {
		this.device.setType3CharWidth(this.state, args[0].getFloat(), args[1].getFloat());
	}

	private void setCacheDevice(ContentToken[] args, int numArgs) {
		this.device.setType3CacheDevice(this.state, args[0].getFloat(), args[1].getFloat(), args[2].getFloat(), args[3].getFloat(), args[4].getFloat(), args[5].getFloat());
	}

	private void beginIgnoreUndef(ContentToken[] args, int numArgs) {
		this.compatDepth++;
	}

	private void endIgnoreUndef(ContentToken[] args, int numArgs) {
		if (this.compatDepth > 0) {
			this.compatDepth--;
		}
	}

	private void beginFormGroup(ContentToken[] args, int numArgs) {
		GraphicObjectDevice renderer = (GraphicObjectDevice)this.device;
		IntRect area = new IntRect(-100000, -100000, 200000, 200000);
		renderer.addObject(new EmptyElement(area, true, this.formDepth));
	}

	private void endFormGroup(ContentToken[] args, int numArgs) {
		GraphicObjectDevice renderer = (GraphicObjectDevice)this.device;
		IntRect area = new IntRect(-100000, -100000, 200000, 200000);
		renderer.addObject(new EmptyElement(area, false, this.formDepth));
	}

	private void markedContentOp(ContentToken[] args, int numArgs) {}

	private void fillWithPattern(boolean eoFill) {
		if (this.device.isDrawingEnabled()) {
			GfxPattern pattern = this.state.getFillPattern();
			if (pattern != null) {
				switch (pattern.getType()) {
					case 1:
						this.paintTilingPattern((GfxTilingPattern)pattern, false, eoFill);
						break;
					case 2:
						this.paintShadingPattern((GfxShadingPattern)pattern, false, eoFill);
						break;
					default:
						ErrorLog.error(this.currentStreamPosition(), "Unimplemented pattern type (" + pattern.getType() + ") in fill");
						break;
				}
			}
		}
	}

	private void restoreStateOp(ContentToken[] args, int numArgs) {
		this.restoreGraphicsState();
	}

	private void concatMatrix(ContentToken[] args, int numArgs) {
		float a = args[0].getFloat();
		float b = args[1].getFloat();
		float c = args[2].getFloat();
		float d = args[3].getFloat();
		float e = args[4].getFloat();
		float f = args[5].getFloat();
		this.state.concatCtm(a, b, c, d, e, f);
		this.device.updateCTM(this.state, a, b, c, d, e, f);
		this.textStateChanged = true;
	}

	private void setDash(ContentToken[] args, int numArgs) {
		PDFArray array = (PDFArray)args[0].value;
		int length = array.size();
		float[] dash;
		if (length == 0) {
			dash = null;
		} else {
			dash = new float[length];
			for (int i = 0; i < length; i++) {
				Object element = array.get(i);
				if (element instanceof Number) {
					dash[i] = ((Number)element).floatValue() * 100.0F;
				} else {
					dash[i] = 0.0F;
					ErrorLog.error(-1, "Bad dash array element");
				}
			}
		}
		this.state.setDash(dash, args[1].getFloat() * 100.0F);
		this.device.updateLineDash(this.state);
	}

	private void setFlatness(ContentToken[] args, int numArgs) {
		this.state.setFlatness(args[0].getInt());
		this.device.updateFlatness(this.state);
	}

	private void setLineJoin(ContentToken[] args, int numArgs) {
		this.state.setLineJoin(args[0].getInt());
		this.device.updateLineJoin(this.state);
	}

	private int currentStreamPosition() {
		return this.contentParser == null ? -1 : this.contentParser.getPosition();
	}

	private void setLineCap(ContentToken[] args, int numArgs) {
		this.state.setLineCap(args[0].getInt());
		this.device.updateLineCap(this.state);
	}

	private void finishPathOp() {
		if (this.state.isPathEmpty() && this.pendingPaintMode != 0) {
			this.state.clipToPath();
			if (this.pendingPaintMode == 1) {
				this.device.clip(this.state);
			} else if (this.pendingPaintMode == 2) {
				this.device.eoClip(this.state);
			}
		}
		this.pendingPaintMode = 0;
		this.state.clearPath();
	}

	private void setMiterLimit(ContentToken[] args, int numArgs) {
		this.state.setMiterLimit(args[0].getFloat());
		this.device.updateMiterLimit(this.state);
	}

	private PdfStream readInlineImage() {
		PDFDict dict = new PDFDict(this.document);
		ContentToken token = new ContentToken();
		this.contentParser.getToken(token);
		while ((token.type != 5 || token.value != "ID") && token.type != 12) {
			if (token.type != 4) {
				ErrorLog.error(this.currentStreamPosition(), "Inline image dictionary key must be a name object");
			} else {
				String key = (String)token.value;
				this.contentParser.getToken(token);
				if (token.type == 12 || token.type == 13) {
					break;
				}
				dict.putValue(key, token);
			}
			this.contentParser.getToken(token);
		}
		if (token.type != 12) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
			ContentLexer lexer = this.contentParser.getLexer();
			int current = lexer.read();
			int next = lexer.read();
			int length = 0;
			int previous = 0;
			int following;
			// copy the image data up to the "EI" operator
			for (; next != -1; next = following) {
				if (current == 69 && next == 73 && ContentLexer.isSpace(lexer.peek())) {
					if (ContentLexer.isSpace(previous)) {
						break;
					}
					current = lexer.read();
					int peeked = lexer.peek();
					if (ContentLexer.isSpace(peeked) || peeked == 81) {
						break;
					}
					stream.write(69);
					length++;
				} else {
					int swap = next;
					next = current;
					current = swap;
				}
				stream.write((byte)next);
				length++;
				following = lexer.read();
				previous = next;
			}
			byte[] data = stream.toByteArray();
			return new MemoryStream(data, 0, --length, dict).toStream(dict);
		}
		ErrorLog.error(this.currentStreamPosition(), "End of file in inline image");
		return null;
	}

	private void setLineWidth(ContentToken[] args, int numArgs) {
		this.state.setLineWidth(args[0].num * 100.0F);
		this.device.updateLineWidth(this.state);
	}

	private void setExtGState(ContentToken[] args, int numArgs) {
		Function[] functions = new Function[4];
		Object gsObj = this.resources.lookupExtGState((String)args[0].value);
		if (gsObj != null) {
			if (!(gsObj instanceof PDFDict)) {
				ErrorLog.error(this.currentStreamPosition(), "ExtGState '" + (String)args[0].value + "' is wrong type");
			} else {
				PDFDict dict = (PDFDict)gsObj;
				Object blendObj = dict.getResolved("/BM");
				if (blendObj != null) {
					Integer blendMode = this.state.parseBlendMode(blendObj);
					if (blendMode != null) {
						this.state.setRenderingIntent(blendMode.intValue());
						this.device.updateBlendMode(this.state);
					} else {
						ErrorLog.error(this.currentStreamPosition(), "Invalid blend mode in ExtGState");
					}
				}
				Object fillOpacityObj = dict.getResolved("/ca");
				if (fillOpacityObj instanceof Number) {
					this.state.setFillAlpha((double)((Number)fillOpacityObj).floatValue());
					this.device.updateFillOpacity(this.state);
				}
				Object strokeOpacityObj = dict.getResolved("/CA");
				if (strokeOpacityObj instanceof Number) {
					this.state.setStrokeAlpha((double)((Number)strokeOpacityObj).floatValue());
					this.device.updateStrokeOpacity(this.state);
				}
				Object lineWidthObj = dict.getResolved("/LW");
				if (lineWidthObj instanceof Number) {
					this.state.setLineWidth(((Number)lineWidthObj).floatValue() * 100.0F);
					this.device.updateLineWidth(this.state);
				}
				Object lineJoinObj = dict.getResolved("/LJ");
				if (lineJoinObj instanceof Number) {
					this.state.setLineJoin(((Number)lineJoinObj).intValue());
					this.device.updateLineJoin(this.state);
				}
				Object lineCapObj = dict.getResolved("/LC");
				if (lineCapObj instanceof Number) {
					this.state.setLineCap(((Number)lineCapObj).intValue());
					this.device.updateLineCap(this.state);
				}
				Object strokeAdjustObj = dict.getResolved("/SA");
				if (strokeAdjustObj instanceof Boolean) {
					this.state.setStrokeAdjust(((Boolean)strokeAdjustObj).booleanValue());
					this.device.updateStrokeAdjust(this.state);
				}
				Object fillOverprintObj = dict.getResolved("/op");
				boolean haveFillOverprint = fillOverprintObj instanceof Boolean;
				if (haveFillOverprint) {
					this.state.setFillOverprint(((Boolean)fillOverprintObj).booleanValue());
					this.device.updateFillOverprint(this.state);
				}
				Object strokeOverprintObj = dict.getResolved("/OP");
				if (strokeOverprintObj instanceof Boolean) {
					this.state.setStrokeOverprint(((Boolean)strokeOverprintObj).booleanValue());
					this.device.updateStrokeOverprint(this.state);
					if (!haveFillOverprint) {
						this.state.setFillOverprint(((Boolean)strokeOverprintObj).booleanValue());
						this.device.updateFillOverprint(this.state);
					}
				}
				Object transferObj = dict.getResolved("/TR2");
				if (transferObj == null) {
					transferObj = dict.getResolved("/TR");
				}
				if (transferObj != "/Default" && transferObj != "/Identity") {
					if (transferObj instanceof PDFArray && ((PDFArray)transferObj).size() == 4) {
						int i;
						for (i = 0; i < 4; i++) {
							functions[i] = Function.parse(((PDFArray)transferObj).get(i));
							if (functions[i] == null) {
								break;
							}
						}
						if (i == 4) {
							this.state.setTransferFunctions(functions);
							this.device.updateTransfer(this.state);
						}
					} else if (transferObj instanceof String && ((String)transferObj).startsWith("/") || transferObj instanceof PDFDict
							|| transferObj instanceof PdfStream) {
						if ((functions[0] = Function.parse(transferObj)) != null) {
							functions[3] = null;
							functions[2] = null;
							functions[1] = null;
							this.state.setTransferFunctions(functions);
							this.device.updateTransfer(this.state);
						}
					} else if (transferObj != null) {
						ErrorLog.error(this.currentStreamPosition(), "Invalid transfer function in ExtGState");
					}
				} else {
					functions[3] = null;
					functions[2] = null;
					functions[1] = null;
					functions[0] = null;
					this.state.setTransferFunctions(functions);
					this.device.updateTransfer(this.state);
				}
				Object softMaskObj = dict.getResolved("/SMask");
				if (softMaskObj != null) {
					if (softMaskObj == "/None") {
						this.device.clearSoftMask(this.state);
					} else if (softMaskObj instanceof PDFDict) {
						boolean alpha = ((PDFDict)softMaskObj).getResolved("/S") == "/Alpha";
						functions[0] = null;
						Object maskTransferObj = ((PDFDict)softMaskObj).getResolved("/TR");
						if (maskTransferObj != null) {
							functions[0] = Function.parse(maskTransferObj);
							if (functions[0] == null || functions[0].getInputSize() != 1 || functions[0].getOutputSize() != 1) {
								ErrorLog.error(this.currentStreamPosition(), "Invalid transfer function in soft mask in ExtGState");
								functions[0] = null;
							}
						}
						GfxColor backdropColor = new GfxColor();
						Object backdropObj = ((PDFDict)softMaskObj).getResolved("/BC");
						boolean haveBackdrop = backdropObj instanceof PDFArray;
						if (haveBackdrop) {
							for (int i = 0; i < 32; i++) {
								backdropColor.components[i] = 0;
							}
							for (int i = 0; i < ((PDFArray)backdropObj).size() && i < 32; i++) {
								Object component = ((PDFArray)backdropObj).get(i);
								if (component instanceof Number) {
									backdropColor.components[i] = GfxColor.doubleToFixed(((Number)component).doubleValue());
								}
							}
						}
						Object groupStreamObj = ((PDFDict)softMaskObj).getResolved("/G");
						if (groupStreamObj instanceof PdfStream) {
							Object groupObj = ((PdfStream)groupStreamObj).getDict().getResolved("/Group");
							if (groupObj instanceof PDFDict) {
								GfxColorSpace blendingColorSpace = null;
								Object csObj = ((PDFDict)groupObj).getResolved("/CS");
								if (csObj != null) {
									blendingColorSpace = GfxColorSpace.parse(csObj);
								}
								Object isolatedObj = ((PDFDict)groupObj).getResolved("/I");
								boolean isolated = isolatedObj instanceof Boolean ? ((Boolean)isolatedObj).booleanValue() : false;
								Object knockoutObj = ((PDFDict)groupObj).getResolved("/K");
								boolean knockout = knockoutObj instanceof Boolean ? ((Boolean)knockoutObj).booleanValue() : false;
								if (!haveBackdrop) {
									if (blendingColorSpace != null) {
										backdropColor = blendingColorSpace.getDefaultColor();
									} else {
										for (int i = 0; i < 32; i++) {
											backdropColor.components[i] = 0;
										}
									}
								}
								this.drawSoftMask(groupStreamObj, alpha, blendingColorSpace, isolated, knockout, functions[0], backdropColor);
							} else {
								ErrorLog.error(this.currentStreamPosition(), "Invalid soft mask in ExtGState - missing group");
							}
						} else {
							ErrorLog.error(this.currentStreamPosition(), "Invalid soft mask in ExtGState - missing group");
						}
					} else if (softMaskObj != null) {
						ErrorLog.error(this.currentStreamPosition(), "Invalid soft mask in ExtGState");
					}
				}
			}
		}
	}

	private void setRenderingIntent(ContentToken[] args, int numArgs) {}

	private void setFillGray(ContentToken[] args, int numArgs) {
		this.state.setFillPattern((GfxPattern)null);
		this.state.setFillColorSpace(new GfxDeviceGrayColorSpace());
		this.device.updateFillColorSpace(this.state);
		GfxColor color = new GfxColor();
		color.components[0] = GfxColor.doubleToFixed(args[0].getDouble());
		this.state.setFillColor(color);
		this.device.updateFillColor(this.state);
	}

	private void setStrokeGray(ContentToken[] args, int numArgs) {
		this.state.setStrokePattern((GfxPattern)null);
		this.state.setStrokeColorSpace(new GfxDeviceGrayColorSpace());
		this.device.updateStrokeColorSpace(this.state);
		GfxColor color = new GfxColor();
		color.components[0] = GfxColor.doubleToFixed(args[0].getDouble());
		this.state.setStrokeColor(color);
		this.device.updateStrokeColor(this.state);
	}

	private void setFillCMYK(ContentToken[] args, int numArgs) {
		this.state.setFillPattern((GfxPattern)null);
		this.state.setFillColorSpace(new GfxDeviceCMYKColorSpace());
		this.device.updateFillColorSpace(this.state);
		GfxColor color = new GfxColor();
		for (int i = 0; i < 4; i++) {
			color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
		}
		this.state.setFillColor(color);
		this.device.updateFillColor(this.state);
	}

	private void setStrokeCMYK(ContentToken[] args, int numArgs) {
		this.state.setStrokePattern((GfxPattern)null);
		this.state.setStrokeColorSpace(new GfxDeviceCMYKColorSpace());
		this.device.updateStrokeColorSpace(this.state);
		GfxColor color = new GfxColor();
		for (int i = 0; i < 4; i++) {
			color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
		}
		this.state.setStrokeColor(color);
		this.device.updateStrokeColor(this.state);
	}

	private void setFillRGB(ContentToken[] args, int numArgs) {
		this.state.setFillPattern((GfxPattern)null);
		this.state.setFillColorSpace(new GfxDeviceRGBColorSpace());
		this.device.updateFillColorSpace(this.state);
		GfxColor color = new GfxColor();
		for (int i = 0; i < 3; i++) {
			color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
		}
		this.state.setFillColor(color);
		this.device.updateFillColor(this.state);
	}

	private void setStrokeRGB(ContentToken[] args, int numArgs) {
		this.state.setStrokePattern((GfxPattern)null);
		this.state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
		this.device.updateStrokeColorSpace(this.state);
		GfxColor color = new GfxColor();
		for (int i = 0; i < 3; i++) {
			color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
		}
		this.state.setStrokeColor(color);
		this.device.updateStrokeColor(this.state);
	}

	private void setFillColorSpaceOp(ContentToken[] args, int numArgs) {
		this.state.setFillPattern((GfxPattern)null);
		Object spaceObj = this.resources.lookupColorSpace((String)args[0].value);
		GfxColorSpace colorSpace;
		if (spaceObj == null) {
			colorSpace = this.resources.parseColorSpace(args[0].value);
		} else if (spaceObj instanceof PDFRef) {
			colorSpace = this.resources.resolveColorSpace((PDFRef)spaceObj);
		} else {
			colorSpace = GfxColorSpace.parse(spaceObj);
		}
		if (colorSpace != null) {
			this.state.setFillColorSpace(colorSpace);
			this.device.updateFillColorSpace(this.state);
			GfxColor color = colorSpace.getDefaultColor();
			this.state.setFillColor(color);
			this.device.updateFillColor(this.state);
		} else {
			ErrorLog.error(this.currentStreamPosition(), "Bad color space (fill)");
		}
	}

	private void setStrokeColorSpaceOp(ContentToken[] args, int numArgs) {
		this.state.setStrokePattern((GfxPattern)null);
		Object spaceObj = this.resources.lookupColorSpace((String)args[0].value);
		GfxColorSpace colorSpace;
		if (spaceObj == null) {
			colorSpace = this.resources.parseColorSpace(args[0].value);
		} else if (spaceObj instanceof PDFRef) {
			colorSpace = this.resources.resolveColorSpace((PDFRef)spaceObj);
		} else {
			colorSpace = GfxColorSpace.parse(spaceObj);
		}
		if (colorSpace != null) {
			this.state.setStrokeColorSpace(colorSpace);
			this.device.updateStrokeColorSpace(this.state);
			GfxColor color = colorSpace.getDefaultColor();
			this.state.setStrokeColor(color);
			this.device.updateStrokeColor(this.state);
		} else {
			ErrorLog.error(this.currentStreamPosition(), "Bad color space (fill)");
		}
	}

	private void setFillColorOp(ContentToken[] args, int numArgs) {
		if (numArgs != this.state.getStrokeColorSpace().getNumComponents()) {
			ErrorLog.error(this.currentStreamPosition(), "Incorrect number of arguments in 'sc' command");
		} else {
			this.state.setFillPattern((GfxPattern)null);
			GfxColor color = new GfxColor();
			for (int i = 0; i < numArgs; i++) {
				color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
			}
			this.state.setFillColor(color);
			this.device.updateFillColor(this.state);
		}
	}

	private void setStrokeColorOp(ContentToken[] args, int numArgs) {
		if (numArgs != this.state.getFillColorSpace().getNumComponents()) {
			ErrorLog.error(this.currentStreamPosition(), "Incorrect number of arguments in 'SC' command");
		} else {
			this.state.setStrokePattern((GfxPattern)null);
			GfxColor color = new GfxColor();
			for (int i = 0; i < numArgs; i++) {
				color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
			}
			this.state.setStrokeColor(color);
			this.device.updateStrokeColor(this.state);
		}
	}

	private void setFillColorN(ContentToken[] args, int numArgs) {
		int i = 0;
		GfxColor color = new GfxColor();
		if (this.state.getStrokeColorSpace().getMode() == 10) {
			if (numArgs > 1) {
				if (((GfxPatternColorSpace)this.state.getStrokeColorSpace()).getUnderlying() == null
						|| numArgs - 1 != ((GfxPatternColorSpace)this.state.getStrokeColorSpace()).getUnderlying().getNumComponents()) {
					ErrorLog.error(this.currentStreamPosition(), "Incorrect number of arguments in 'scn' command");
					return;
				}
				for (; i < numArgs - 1 && i < 32; i++) {
					if (args[i].isNumber()) {
						color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
					}
				}
				this.state.setFillColor(color);
				this.device.updateFillColor(this.state);
			}
			if (numArgs > 0 && args[numArgs - 1].type == 4) {
				GfxPattern pattern = this.resources.lookupPattern((String)args[numArgs - 1].value);
				if (pattern != null) {
					this.state.setFillPattern(pattern);
				}
			}
		} else if (numArgs != this.state.getStrokeColorSpace().getNumComponents()) {
			ErrorLog.error(this.currentStreamPosition(), "Incorrect number of arguments in 'scn' command");
		} else {
			this.state.setFillPattern((GfxPattern)null);
			for (int k = 0; k < numArgs && k < 32; k++) {
				if (args[k].isNumber()) {
					color.components[k] = GfxColor.doubleToFixed(args[k].getDouble());
				}
			}
			this.state.setFillColor(color);
			this.device.updateFillColor(this.state);
		}
	}

	private void setStrokeColorN(ContentToken[] args, int numArgs) {
		int i = 0;
		GfxColor color = new GfxColor();
		if (this.state.getFillColorSpace().getMode() == 10) {
			if (numArgs > 1) {
				if (((GfxPatternColorSpace)this.state.getFillColorSpace()).getUnderlying() == null
						|| numArgs - 1 != ((GfxPatternColorSpace)this.state.getFillColorSpace()).getUnderlying().getNumComponents()) {
					ErrorLog.error(this.currentStreamPosition(), "Incorrect number of arguments in 'SCN' command");
					return;
				}
				for (; i < numArgs - 1 && i < 32; i++) {
					if (args[i].isNumber()) {
						color.components[i] = GfxColor.doubleToFixed(args[i].getDouble());
					}
				}
				this.state.setStrokeColor(color);
				this.device.updateStrokeColor(this.state);
			}
			if (numArgs > 0 && args[numArgs - 1].type == 4) {
				GfxPattern pattern = this.resources.lookupPattern((String)args[numArgs - 1].value);
				if (pattern != null) {
					this.state.setStrokePattern(pattern);
				}
			}
		} else if (numArgs != this.state.getFillColorSpace().getNumComponents()) {
			ErrorLog.error(this.currentStreamPosition(), "Incorrect number of arguments in 'SCN' command");
		} else {
			this.state.setStrokePattern((GfxPattern)null);
			for (int k = 0; k < numArgs && k < 32; k++) {
				if (args[k].isNumber()) {
					color.components[k] = GfxColor.doubleToFixed(args[k].getDouble());
				}
			}
			this.state.setStrokeColor(color);
			this.device.updateStrokeColor(this.state);
		}
	}

	private void moveToOp(ContentToken[] args, int numArgs) {
		this.state.moveTo(args[0].num, args[1].num);
	}

	private void lineToOp(ContentToken[] args, int numArgs) {
		if (!this.state.isPathEmpty()) {
			ErrorLog.error(this.currentStreamPosition(), "No current point in lineto");
		} else {
			this.state.lineTo(args[0].num, args[1].num);
		}
	}

	private void curveToOp(ContentToken[] args, int numArgs) {
		if (!this.state.isPathEmpty()) {
			ErrorLog.error(this.currentStreamPosition(), "No current point in curveto");
		} else {
			float x1 = args[0].num;
			float y1 = args[1].num;
			float x2 = args[2].num;
			float y2 = args[3].num;
			float x3 = args[4].num;
			float y3 = args[5].num;
			this.state.curveTo(x1, y1, x2, y2, x3, y3);
		}
	}

	void finish() {
		while(this.state.hasSavedState()) {
			this.restoreGraphicsState();
		}

		if(!this.formMode) {
			this.device.endPage();
		}

	}

	void subdivideGouraudTriangle(float x0, float y0, GfxColor color0, float x1, float y1, GfxColor color1, float x2, float y2, GfxColor color2,
			int nComps, int depth) {
		int i;
		for (i = 0; i < nComps && Math.abs(color0.components[i] - color1.components[i]) <= gouraudColorTolerance
				&& Math.abs(color1.components[i] - color2.components[i]) <= gouraudColorTolerance; i++) {}
		if (i != nComps && depth != 5) {
			float x01 = 0.5F * (x0 + x1);
			float y01 = 0.5F * (y0 + y1);
			float x12 = 0.5F * (x1 + x2);
			float y12 = 0.5F * (y1 + y2);
			float x20 = 0.5F * (x2 + x0);
			float y20 = 0.5F * (y2 + y0);
			GfxColor color01 = new GfxColor();
			GfxColor color12 = new GfxColor();
			GfxColor color20 = new GfxColor();
			for (int k = 0; k < nComps; k++) {
				color01.components[k] = (color0.components[k] + color1.components[k]) / 2;
				color12.components[k] = (color1.components[k] + color2.components[k]) / 2;
				color20.components[k] = (color2.components[k] + color0.components[k]) / 2;
			}
			this.subdivideGouraudTriangle(x0, y0, color0, x01, y01, color01, x20, y20, color20, nComps, depth + 1);
			this.subdivideGouraudTriangle(x01, y01, color01, x1, y1, color1, x12, y12, color12, nComps, depth + 1);
			this.subdivideGouraudTriangle(x01, y01, color01, x12, y12, color12, x20, y20, color20, nComps, depth + 1);
			this.subdivideGouraudTriangle(x20, y20, color20, x12, y12, color12, x2, y2, color2, nComps, depth + 1);
		} else {
			this.state.setFillColor(color0);
			this.device.updateFillColor(this.state);
			this.state.moveTo(x0, y0);
			this.state.lineTo(x1, y1);
			this.state.lineTo(x2, y2);
			this.state.updateCurrentPoint();
			this.device.fill(this.state, false);
			this.state.clearPath();
		}
	}

	void paintGouraudShading(GfxGouraudTriangleShading shading) {
		for(int i = 0; i < shading.getTriangleCount() && !this.device.isCancelled(); ++i) {
			this.subdivideGouraudTriangle(shading.getVertexX(i, 0), shading.getVertexY(i, 0), shading.getVertexColor(i, 0),
					shading.getVertexX(i, 1), shading.getVertexY(i, 1), shading.getVertexColor(i, 1),
					shading.getVertexX(i, 2), shading.getVertexY(i, 2), shading.getVertexColor(i, 2),
					shading.getColorSpace().getNumComponents(), 0);
		}

	}

	void paintPatchMeshShading(GfxPatchMeshShading shading) {
		int startDepth = 4;
		int i = 0;
		if(shading.getPatchCount() < 256) {
			startDepth = shading.getPatchCount() >= 64 ? 3 : shading.getPatchCount() >= 16 ? 2 : shading.getPatchCount() >= 4 ? 1 : 0;
		}

		for(; i < shading.getPatchCount() && !this.device.isCancelled(); ++i) {
			this.subdividePatch(shading.getPatch(i), shading.getColorSpace().getNumComponents(), startDepth);
		}

	}

	void paintShadingPattern(GfxShadingPattern pattern, boolean stroke, boolean adjust) {
		float[] matrix = new float[6];
		float[] ictm = new float[6];
		float[] ptm = new float[6];
		GfxShading shading = pattern.getShading();
		GfxPath savedPath = (GfxPath)this.state.getPath().clone();
		this.saveGraphicsState();
		if(shading.hasBBox()) {
			GfxBBox bbox = shading.getBBox();
			this.state.moveTo(bbox.xMin, bbox.yMin);
			this.state.lineTo(bbox.xMax, bbox.yMin);
			this.state.lineTo(bbox.xMax, bbox.yMax);
			this.state.lineTo(bbox.xMin, bbox.yMax);
			this.state.updateCurrentPoint();
			this.state.clipToPath();
			this.device.clip(this.state);
			this.state.setPath((GfxPath)savedPath.clone());
		}

		if(stroke) {
			this.state.copyClipBoxPadded();
			this.device.clipToStrokePath(this.state);
		} else {
			this.state.clipToPath();
			if(adjust) {
				this.device.eoClip(this.state);
			} else {
				this.device.clip(this.state);
			}
		}

		this.state.setFillColorSpace(shading.getColorSpace());
		this.device.updateFillColorSpace(this.state);
		if(shading.hasBackground()) {
			this.state.setFillColor(shading.getBackground());
			this.device.updateFillColor(this.state);
			this.device.fill(this.state, true);
		}

		this.state.clearPath();
		float[] ctm1 = this.state.getCtm();
		float[] ctm0 = this.savedMatrix;
		float[] pmat = pattern.getMatrix();
		float det = 1.0F / (ctm1[0] * ctm1[3] - ctm1[1] * ctm1[2]);
		ictm[0] = ctm1[3] * det;
		ictm[1] = -ctm1[1] * det;
		ictm[2] = -ctm1[2] * det;
		ictm[3] = ctm1[0] * det;
		ictm[4] = (ctm1[2] * ctm1[5] - ctm1[3] * ctm1[4]) * det;
		ictm[5] = (ctm1[1] * ctm1[4] - ctm1[5] * ctm1[0]) * det;
		ptm[0] = pmat[0] * ctm0[0] + pmat[1] * ctm0[2];
		ptm[1] = pmat[0] * ctm0[1] + pmat[1] * ctm0[3];
		ptm[2] = pmat[2] * ctm0[0] + pmat[3] * ctm0[2];
		ptm[3] = pmat[2] * ctm0[1] + pmat[3] * ctm0[3];
		ptm[4] = pmat[4] * ctm0[0] + pmat[5] * ctm0[2] + ctm0[4];
		ptm[5] = pmat[4] * ctm0[1] + pmat[5] * ctm0[3] + ctm0[5];
		matrix[0] = ptm[0] * ictm[0] + ptm[1] * ictm[2];
		matrix[1] = ptm[0] * ictm[1] + ptm[1] * ictm[3];
		matrix[2] = ptm[2] * ictm[0] + ptm[3] * ictm[2];
		matrix[3] = ptm[2] * ictm[1] + ptm[3] * ictm[3];
		matrix[4] = ptm[4] * ictm[0] + ptm[5] * ictm[2] + ictm[4];
		matrix[5] = ptm[4] * ictm[1] + ptm[5] * ictm[3] + ictm[5];
		this.state.concatCtm(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
		this.device.updateCTM(this.state, matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);

		switch(shading.getShadingType()) {
			case 1:
				this.paintFunctionShading((GfxFunctionShading)shading);
				break;
			case 2:
				this.paintAxialShading((GfxAxialShading)shading);
				break;
			case 3:
				this.paintRadialShading((GfxRadialShading)shading);
				break;
			case 4:
			case 5:
				this.paintGouraudShading((GfxGouraudTriangleShading)shading);
				break;
			case 6:
			case 7:
				this.paintPatchMeshShading((GfxPatchMeshShading)shading);
				break;
			default:
				break;
		}

		this.restoreGraphicsState();
		this.state.setPath(savedPath);
	}

	void paintTilingPattern(GfxTilingPattern pattern, boolean stroke, boolean adjust) {
		float[] matrix2 = new float[6];
		float[] ictm = new float[6];
		float[] matrix = new float[6];
		float[] savedTextCTM = new float[6];
		float[] pmat = new float[6];
		GfxPatternColorSpace patCS = (GfxPatternColorSpace)(stroke ? this.state.getFillColorSpace() : this.state.getStrokeColorSpace());
		float[] ctm = this.state.getCtm();
		float[] ctm1 = this.savedMatrix;
		float[] pmat1 = pattern.getMatrix();
		float det = 1.0F / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
		ictm[0] = ctm[3] * det;
		ictm[1] = -ctm[1] * det;
		ictm[2] = -ctm[2] * det;
		ictm[3] = ctm[0] * det;
		ictm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
		ictm[5] = (ctm[1] * ctm[4] - ctm[5] * ctm[0]) * det;
		// pattern space to base user space
		matrix[0] = pmat1[0] * ctm1[0] + pmat1[1] * ctm1[2];
		matrix[1] = pmat1[0] * ctm1[1] + pmat1[1] * ctm1[3];
		matrix[2] = pmat1[2] * ctm1[0] + pmat1[3] * ctm1[2];
		matrix[3] = pmat1[2] * ctm1[1] + pmat1[3] * ctm1[3];
		matrix[4] = pmat1[4] * ctm1[0] + pmat1[5] * ctm1[2] + ctm1[4];
		matrix[5] = pmat1[4] * ctm1[1] + pmat1[5] * ctm1[3] + ctm1[5];
		// pattern space to current user space
		matrix2[0] = matrix[0] * ictm[0] + matrix[1] * ictm[2];
		matrix2[1] = matrix[0] * ictm[1] + matrix[1] * ictm[3];
		matrix2[2] = matrix[2] * ictm[0] + matrix[3] * ictm[2];
		matrix2[3] = matrix[2] * ictm[1] + matrix[3] * ictm[3];
		matrix2[4] = matrix[4] * ictm[0] + matrix[5] * ictm[2] + ictm[4];
		matrix2[5] = matrix[4] * ictm[1] + matrix[5] * ictm[3] + ictm[5];
		float det2 = 1.0F / (matrix[0] * matrix[3] - matrix[1] * matrix[2]);
		pmat[0] = matrix[3] * det2;
		pmat[1] = -matrix[1] * det2;
		pmat[2] = -matrix[2] * det2;
		pmat[3] = matrix[0] * det2;
		pmat[4] = (matrix[2] * matrix[5] - matrix[3] * matrix[4]) * det2;
		pmat[5] = det2 * (matrix[1] * matrix[4] - matrix[0] * matrix[5]);
		GfxPath savedPath = (GfxPath)this.state.getPath().clone();
		this.saveGraphicsState();
		GfxColorSpace indexedCS;
		if(pattern.getPaintType() == 2 && (indexedCS = patCS.getUnderlying()) != null) {
			this.state.setFillColorSpace(indexedCS);
			this.device.updateFillColorSpace(this.state);
			this.state.setStrokeColorSpace(indexedCS);
			this.device.updateStrokeColorSpace(this.state);
			this.state.setStrokeColor(this.state.getFillColor());
		} else {
			this.state.setFillColorSpace(new GfxDeviceGrayColorSpace());
			this.device.updateFillColorSpace(this.state);
			this.state.setStrokeColorSpace(new GfxDeviceGrayColorSpace());
			this.device.updateStrokeColorSpace(this.state);
		}

		this.state.setFillPattern((GfxPattern)null);
		this.device.updateFillColor(this.state);
		this.state.setStrokePattern((GfxPattern)null);
		this.device.updateStrokeColor(this.state);
		if(!stroke) {
			this.state.setLineWidth(0.0F);
			this.device.updateLineWidth(this.state);
		}

		if(stroke) {
			this.state.copyClipBoxPadded();
			this.device.clipToStrokePath(this.state);
		} else {
			this.state.clipToPath();
			if(adjust) {
				this.device.eoClip(this.state);
			} else {
				this.device.clip(this.state);
			}
		}

		this.state.clearPath();
		GfxBBox bbox = this.state.getClipBox();
		if(bbox.xMin > bbox.xMax || bbox.yMin > bbox.yMax) {
			this.restoreGraphicsState();
			this.state.setPath(savedPath);
			return;
		}

		// bounding box of the clip region in pattern space
		float xMax = bbox.xMin * pmat[0] + bbox.yMin * pmat[2] + pmat[4];
		float yMax = bbox.xMin * pmat[1] + bbox.yMin * pmat[3] + pmat[5];
		float x = bbox.xMin * pmat[0] + bbox.yMax * pmat[2] + pmat[4];
		float yMin = bbox.xMin * pmat[1] + bbox.yMax * pmat[3] + pmat[5];
		float xMin;
		if(x < xMax) {
			xMin = x;
		} else if(x > xMax) {
			xMin = xMax;
			xMax = x;
		} else {
			xMin = xMax;
		}

		if(!(yMin < yMax)) {
			if(yMin > yMax) {
				float swap = yMin;
				yMin = yMax;
				yMax = swap;
			} else {
				yMin = yMax;
			}
		}

		x = bbox.xMax * pmat[0] + bbox.yMin * pmat[2] + pmat[4];
		float y = bbox.xMax * pmat[1] + bbox.yMin * pmat[3] + pmat[5];
		if(x < xMin) {
			xMin = x;
		} else if(x > xMax) {
			xMax = x;
		}

		if(y < yMin) {
			yMin = y;
		} else if(y > yMax) {
			yMax = y;
		}

		x = bbox.xMax * pmat[0] + bbox.yMax * pmat[2] + pmat[4];
		y = bbox.xMax * pmat[1] + bbox.yMax * pmat[3] + pmat[5];
		if(x < xMin) {
			xMin = x;
		} else if(x > xMax) {
			xMax = x;
		}

		if(y < yMin) {
			yMin = y;
		} else if(y > yMax) {
			yMax = y;
		}

		float xStep = Math.abs(pattern.getXStep());
		float yStep = Math.abs(pattern.getYStep());
		float xd = (float)(xStep * 0.015);
		float yd = (float)(yStep * 0.015);
		int xi0 = (int)Math.ceil((xMin - pattern.getBBox()[2] + xd) / xStep);
		int xi1 = (int)Math.floor((xMax - pattern.getBBox()[0] - xd) / xStep) + 1;
		int yi0 = (int)Math.ceil((yMin - pattern.getBBox()[3] + yd) / yStep);
		int yi1 = (int)Math.floor((yMax - pattern.getBBox()[1] - yd) / yStep) + 1;

		for(int i = 0; i < 6; ++i) {
			savedTextCTM[i] = matrix[i];
		}

		for(int i = 0; i < 4; ++i) {
			matrix[i] = matrix2[i];
		}

		if((xi1 - xi0) * (yi1 - yi0) > 25) {
			// many tiles: render one tile and copy its elements with offsets
			GraphicObjectDevice devicex = (GraphicObjectDevice)this.device;
			devicex.flushPending();
			Vector renderingGroups = devicex.getGroupList();
			Vector savedVector = new Vector(5);
			devicex.resetLists(savedVector);
			IntRect ir = new IntRect(-100000, -100000, 200000, 200000);
			IntRect savedClipBox = devicex.copyClipBounds();
			devicex.setClipBounds(ir);
			Path[] savedClipPaths = devicex.getClipPaths();
			devicex.setClipPaths((Path[])null);
			matrix[4] = matrix2[4];
			matrix[5] = matrix2[5];
			this.processContents(pattern.getContent(), pattern.getResources(), matrix, pattern.getBBox(), false, false, (GfxColorSpace)null, false, false, false, (Function)null, (GfxColor)null);
			devicex.flushPending();
			devicex.resetLists(renderingGroups);
			devicex.setClipBounds(savedClipBox);
			devicex.setClipPaths(savedClipPaths);

			for(; yi0 < yi1; ++yi0) {
				for(int xi = xi0; xi < xi1; ++xi) {
					float tx = xi * xStep;
					float ty = yi0 * yStep;
					int xOffset = (int)(savedTextCTM[0] * tx + savedTextCTM[2] * ty);
					int yOffset = (int)(tx * savedTextCTM[1] + ty * savedTextCTM[3]);
					Enumeration elements = savedVector.elements();

					while(elements.hasMoreElements()) {
						GraphicObject line = (GraphicObject)elements.nextElement();
						IntRect newBounds = new IntRect(line.bounds);
						newBounds.offset(xOffset, yOffset);
						IntRect newClip;
						if(line.clipBox != null) {
							IntRect offsetClip = new IntRect(line.clipBox);
							offsetClip.offset(xOffset, yOffset);
							newClip = devicex.intersectWithClip(offsetClip);
						} else {
							newClip = devicex.intersectWithClip(newBounds);
						}

						Path[] newPaths = null;
						if(line.getClipPaths() != null) {
							Path[] sourcePaths = line.getClipPaths();
							int pathCount = sourcePaths.length;
							newPaths = new Path[pathCount];
							for(int k = 0; k < pathCount; ++k) {
								newPaths[k] = new Path(sourcePaths[k]);
								newPaths[k].offset(xOffset, yOffset);
							}
						} else if(savedClipPaths != null) {
							newPaths = savedClipPaths;
						}

						if(line instanceof TextLine) {
							TextLine sourceLine = (TextLine)line;
							TextLine newLine = new TextLine(newBounds, sourceLine.metrics);
							newLine.setClipBox(newClip);
							newLine.setClipPaths(newPaths);
							int coordCount = sourceLine.length * 2;
							newLine.color = sourceLine.color;
							newLine.chars = sourceLine.chars.clone();
							newLine.codes = sourceLine.codes.clone();
							newLine.direction = sourceLine.direction;
							newLine.glyphPositions = new int[coordCount];
							for(int k = 0; k < coordCount; k += 2) {
								newLine.glyphPositions[k] = sourceLine.glyphPositions[k] + xOffset;
								newLine.glyphPositions[k + 1] = sourceLine.glyphPositions[k + 1] + yOffset;
							}
							newLine.length = sourceLine.length;
							devicex.addObject(newLine);
							continue;
						}

						if(line instanceof PathShape) {
							PathShape sourceShape = (PathShape)line;
							Path newPath = new Path(sourceShape.path);
							newPath.offset(xOffset, yOffset);
							devicex.addObject(new PathShape(newBounds, sourceShape.color, sourceShape.strokeWidth, newPath, sourceShape.flags, sourceShape.pointCount, newClip, newPaths, null));
							continue;
						}

						if(line instanceof ImageElement) {
							ImageElement sourceImage = (ImageElement)line;
							int[] newTransform = new int[6];
							ImageElement newImg = new ImageElement(newBounds, sourceImage.offsetX + xOffset, sourceImage.offsetY + yOffset, sourceImage.source, newTransform, newClip, newPaths, sourceImage.getChildren());
							for(int k = 0; k < 6; ++k) {
								newImg.colorMatrix[k] = sourceImage.colorMatrix[k];
							}
							devicex.addObject(newImg);
						}
					}
				}
			}
		} else {
			for(; yi0 < yi1; ++yi0) {
				for(int xi = xi0; xi < xi1; ++xi) {
					float tx = xi * xStep;
					float ty = yi0 * yStep;
					matrix[4] = matrix2[0] * tx + matrix2[2] * ty + matrix2[4];
					matrix[5] = tx * matrix2[1] + ty * matrix2[3] + matrix2[5];
					this.processContents(pattern.getContent(), pattern.getResources(), matrix, pattern.getBBox(), false, false, (GfxColorSpace)null, false, false, false, (Function)null, (GfxColor)null);
				}
			}
		}

		this.restoreGraphicsState();
		this.state.setPath(savedPath);
	}

	void subdividePatch(CoonsPatch patch, int nComps, int depth) {
		float[][] xx = new float[4][8];
		float[][] yy = new float[4][8];

		int i;
		for(i = 0; i < nComps && Math.abs(patch.color[0][0].components[i] - patch.color[0][1].components[i]) <= patchColorTolerance && Math.abs(patch.color[0][1].components[i] - patch.color[1][1].components[i]) <= patchColorTolerance && Math.abs(patch.color[1][1].components[i] - patch.color[1][0].components[i]) <= patchColorTolerance && Math.abs(patch.color[1][0].components[i] - patch.color[0][0].components[i]) <= patchColorTolerance; ++i) {
		}

		if(i != nComps && depth != 5) {
			CoonsPatch patch00 = new CoonsPatch();
			CoonsPatch patch01 = new CoonsPatch();
			CoonsPatch patch11 = new CoonsPatch();
			CoonsPatch patch10 = new CoonsPatch();

			int j;
			float xxm;
			float yym;
			for(j = 0; j < 4; ++j) {
				xx[j][0] = patch.x[j][0];
				yy[j][0] = patch.y[j][0];
				xx[j][1] = 0.5F * (patch.x[j][0] + patch.x[j][1]);
				yy[j][1] = 0.5F * (patch.y[j][0] + patch.y[j][1]);
				xxm = 0.5F * (patch.x[j][1] + patch.x[j][2]);
				yym = 0.5F * (patch.y[j][1] + patch.y[j][2]);
				xx[j][6] = 0.5F * (patch.x[j][2] + patch.x[j][3]);
				yy[j][6] = 0.5F * (patch.y[j][2] + patch.y[j][3]);
				xx[j][2] = 0.5F * (xx[j][1] + xxm);
				yy[j][2] = 0.5F * (yy[j][1] + yym);
				xx[j][5] = 0.5F * (xxm + xx[j][6]);
				yy[j][5] = 0.5F * (yym + yy[j][6]);
				xx[j][3] = 0.5F * (xx[j][2] + xx[j][5]);
				yy[j][3] = 0.5F * (yy[j][2] + yy[j][5]);
				xx[j][4] = xx[j][3];
				yy[j][4] = yy[j][3];
				xx[j][7] = patch.x[j][3];
				yy[j][7] = patch.y[j][3];
			}

			for(j = 0; j < 4; ++j) {
				patch00.x[0][j] = xx[0][j];
				patch00.y[0][j] = yy[0][j];
				patch00.x[1][j] = 0.5F * (xx[0][j] + xx[1][j]);
				patch00.y[1][j] = 0.5F * (yy[0][j] + yy[1][j]);
				xxm = 0.5F * (xx[1][j] + xx[2][j]);
				yym = 0.5F * (yy[1][j] + yy[2][j]);
				patch11.x[2][j] = 0.5F * (xx[2][j] + xx[3][j]);
				patch11.y[2][j] = 0.5F * (yy[2][j] + yy[3][j]);
				patch00.x[2][j] = 0.5F * (patch00.x[1][j] + xxm);
				patch00.y[2][j] = 0.5F * (patch00.y[1][j] + yym);
				patch11.x[1][j] = 0.5F * (xxm + patch11.x[2][j]);
				patch11.y[1][j] = 0.5F * (yym + patch11.y[2][j]);
				patch00.x[3][j] = 0.5F * (patch00.x[2][j] + patch11.x[1][j]);
				patch00.y[3][j] = 0.5F * (patch00.y[2][j] + patch11.y[1][j]);
				patch11.x[0][j] = patch00.x[3][j];
				patch11.y[0][j] = patch00.y[3][j];
				patch11.x[3][j] = xx[3][j];
				patch11.y[3][j] = yy[3][j];
			}

			for(j = 4; j < 8; ++j) {
				patch01.x[0][j - 4] = xx[0][j];
				patch01.y[0][j - 4] = yy[0][j];
				patch01.x[1][j - 4] = 0.5F * (xx[0][j] + xx[1][j]);
				patch01.y[1][j - 4] = 0.5F * (yy[0][j] + yy[1][j]);
				xxm = 0.5F * (xx[1][j] + xx[2][j]);
				yym = 0.5F * (yy[1][j] + yy[2][j]);
				patch10.x[2][j - 4] = 0.5F * (xx[2][j] + xx[3][j]);
				patch10.y[2][j - 4] = 0.5F * (yy[2][j] + yy[3][j]);
				patch01.x[2][j - 4] = 0.5F * (patch01.x[1][j - 4] + xxm);
				patch01.y[2][j - 4] = 0.5F * (patch01.y[1][j - 4] + yym);
				patch10.x[1][j - 4] = 0.5F * (xxm + patch10.x[2][j - 4]);
				patch10.y[1][j - 4] = 0.5F * (yym + patch10.y[2][j - 4]);
				patch01.x[3][j - 4] = 0.5F * (patch01.x[2][j - 4] + patch10.x[1][j - 4]);
				patch01.y[3][j - 4] = 0.5F * (patch01.y[2][j - 4] + patch10.y[1][j - 4]);
				patch10.x[0][j - 4] = patch01.x[3][j - 4];
				patch10.y[0][j - 4] = patch01.y[3][j - 4];
				patch10.x[3][j - 4] = xx[3][j];
				patch10.y[3][j - 4] = yy[3][j];
			}

			for(j = 0; j < nComps; ++j) {
				patch00.color[0][0].components[j] = patch.color[0][0].components[j];
				patch00.color[0][1].components[j] = (patch.color[0][0].components[j] + patch.color[0][1].components[j]) / 2;
				patch01.color[0][0].components[j] = patch00.color[0][1].components[j];
				patch01.color[0][1].components[j] = patch.color[0][1].components[j];
				patch01.color[1][1].components[j] = (patch.color[0][1].components[j] + patch.color[1][1].components[j]) / 2;
				patch10.color[0][1].components[j] = patch01.color[1][1].components[j];
				patch10.color[1][1].components[j] = patch.color[1][1].components[j];
				patch10.color[1][0].components[j] = (patch.color[1][1].components[j] + patch.color[1][0].components[j]) / 2;
				patch11.color[1][1].components[j] = patch10.color[1][0].components[j];
				patch11.color[1][0].components[j] = patch.color[1][0].components[j];
				patch11.color[0][0].components[j] = (patch.color[1][0].components[j] + patch.color[0][0].components[j]) / 2;
				patch00.color[1][0].components[j] = patch11.color[0][0].components[j];
				patch00.color[1][1].components[j] = (patch00.color[1][0].components[j] + patch01.color[1][1].components[j]) / 2;
				patch01.color[1][0].components[j] = patch00.color[1][1].components[j];
				patch10.color[0][0].components[j] = patch00.color[1][1].components[j];
				patch11.color[0][1].components[j] = patch00.color[1][1].components[j];
			}

			this.subdividePatch(patch00, nComps, depth + 1);
			this.subdividePatch(patch11, nComps, depth + 1);
			this.subdividePatch(patch01, nComps, depth + 1);
			this.subdividePatch(patch10, nComps, depth + 1);
		} else {
			this.state.setFillColor(patch.color[0][0]);
			this.device.updateFillColor(this.state);
			this.state.moveTo(patch.x[0][0], patch.y[0][0]);
			this.state.curveTo(patch.x[0][1], patch.y[0][1], patch.x[0][2], patch.y[0][2], patch.x[0][3], patch.y[0][3]);
			this.state.curveTo(patch.x[1][3], patch.y[1][3], patch.x[2][3], patch.y[2][3], patch.x[3][3], patch.y[3][3]);
			this.state.curveTo(patch.x[3][2], patch.y[3][2], patch.x[3][1], patch.y[3][1], patch.x[3][0], patch.y[3][0]);
			this.state.curveTo(patch.x[2][0], patch.y[2][0], patch.x[1][0], patch.y[1][0], patch.x[0][0], patch.y[0][0]);
			this.state.updateCurrentPoint();
			this.device.fill(this.state, false);
			this.state.clearPath();
		}

	}

	void processContents(PdfStream formStream, PDFDict resDict, float[] matrix, float[] bbox, boolean transpGroup, boolean softMask,
			GfxColorSpace blendingColorSpace, boolean isolated, boolean knockout, boolean alpha, Function transferFunc, GfxColor backdropColor) {
		float[] oldBaseMatrix = new float[6];
		this.pushResources(resDict);
		this.saveGraphicsState();
		this.state.clearPath();
		((GraphicObjectDevice)this.device).flushPending();
		ContentParser oldParser = this.contentParser;
		this.state.concatCtm(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
		this.device.updateCTM(this.state, matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
		this.state.moveTo(bbox[0], bbox[1]);
		this.state.lineTo(bbox[2], bbox[1]);
		this.state.lineTo(bbox[2], bbox[3]);
		this.state.lineTo(bbox[0], bbox[3]);
		this.state.updateCurrentPoint();
		this.state.clipToPath();
		this.device.clip(this.state);
		this.state.clearPath();
		if (softMask || transpGroup) {
			if (this.state.getRenderingIntent() != 0) {
				this.state.setRenderingIntent(0);
				this.device.updateBlendMode(this.state);
			}
			if (this.state.getFillAlpha() != 1.0) {
				this.state.setFillAlpha(1.0);
				this.device.updateFillOpacity(this.state);
			}
			if (this.state.getStrokeAlpha() != 1.0) {
				this.state.setStrokeAlpha(1.0);
				this.device.updateStrokeOpacity(this.state);
			}
			this.device.clearSoftMask(this.state);
			this.device.beginTransparencyGroup(this.state, bbox, blendingColorSpace, isolated, knockout, softMask);
		}
		for (int i = 0; i < 6; i++) {
			oldBaseMatrix[i] = this.savedMatrix[i];
			this.savedMatrix[i] = this.state.getCtm()[i];
		}
		this.displayContents(formStream, false);
		if (softMask || transpGroup) {
			this.device.endTransparencyGroup(this.state);
		}
		for (int i = 0; i < 6; i++) {
			this.savedMatrix[i] = oldBaseMatrix[i];
		}
		this.contentParser = oldParser;
		this.restoreGraphicsState();
		this.popResources();
		if (softMask) {
			this.device.setSoftMask(this.state, bbox, alpha, transferFunc, backdropColor);
		} else if (transpGroup) {
			this.device.paintTransparencyGroup(this.state, bbox);
		}
	}

	void display(Object contents) {
		this.displayContents(contents, true);
	}

	void drawAnnotation(Object appearance, String subtype, AnnotationBorder border, float xMin, float yMin, float xMax, float yMax, int annotIndex) {
		float[] matrix = new float[6];
		float[] bbox = new float[4];
		float[] ictm = new float[6];
		((GraphicObjectDevice)this.device).setTextMode(1, annotIndex);
		float[] ctm = this.state.getCtm();
		float[] baseMatrix = this.savedMatrix;
		float det = 1.0F / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
		ictm[0] = ctm[3] * det;
		ictm[1] = -ctm[1] * det;
		ictm[2] = -ctm[2] * det;
		ictm[3] = ctm[0] * det;
		ictm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
		ictm[5] = (ctm[1] * ctm[4] - ctm[5] * ctm[0]) * det;
		float devX1 = baseMatrix[0] * xMin + baseMatrix[2] * yMin + baseMatrix[4];
		float devY1 = baseMatrix[1] * xMin + baseMatrix[3] * yMin + baseMatrix[5];
		float boxRight = ictm[0] * devX1 + ictm[2] * devY1 + ictm[4];
		float userY1 = devX1 * ictm[1] + devY1 * ictm[3] + ictm[5];
		float devX2 = baseMatrix[0] * xMax + baseMatrix[2] * yMax + baseMatrix[4];
		float devY2 = baseMatrix[1] * xMax + baseMatrix[3] * yMax + baseMatrix[5];
		float userX2 = ictm[0] * devX2 + ictm[2] * devY2 + ictm[4];
		float boxBottom = devX2 * ictm[1] + devY2 * ictm[3] + ictm[5];
		float boxLeft;
		if (boxRight > userX2) {
			boxLeft = userX2;
		} else {
			boxLeft = boxRight;
			boxRight = userX2;
		}
		float boxTop;
		if (userY1 > boxBottom) {
			boxTop = userY1;
		} else {
			boxTop = boxBottom;
			boxBottom = userY1;
		}
		if (appearance instanceof PdfStream) {
			PDFDict dict = ((PdfStream)appearance).getDict();
			Object bboxObj = dict.getResolved("/BBox");
			if (!(bboxObj instanceof PDFArray)) {
				ErrorLog.error(this.currentStreamPosition(), "Bad form bounding box");
				return;
			}
			for (int i = 0; i < 4; i++) {
				Object entry = ((PDFArray)bboxObj).get(i);
				if (entry instanceof Number) {
					bbox[i] = ((Number)entry).floatValue();
				} else {
					bbox[i] = 0.0F;
				}
			}
			Object matrixObj = dict.getResolved("/Matrix");
			if (matrixObj instanceof PDFArray) {
				for (int i = 0; i < 6; i++) {
					Object entry = ((PDFArray)matrixObj).get(i);
					if (entry instanceof Number) {
						matrix[i] = ((Number)entry).floatValue();
					} else {
						matrix[i] = 0.0F;
					}
				}
			} else {
				matrix[0] = 1.0F;
				matrix[1] = 0.0F;
				matrix[2] = 0.0F;
				matrix[3] = 1.0F;
				matrix[4] = 0.0F;
				matrix[5] = 0.0F;
			}
			// fit the transformed form bounding box into the annotation rectangle
			float formX1 = bbox[0] * matrix[0] + bbox[1] * matrix[2] + matrix[4];
			float formY1 = bbox[0] * matrix[1] + bbox[1] * matrix[3] + matrix[5];
			float formXMin = bbox[2] * matrix[0] + bbox[3] * matrix[2] + matrix[4];
			float formYMin = bbox[2] * matrix[1] + bbox[3] * matrix[3] + matrix[5];
			float formXMax;
			if (formX1 > formXMin) {
				formXMax = formX1;
			} else {
				formXMax = formXMin;
				formXMin = formX1;
			}
			float formYMax;
			if (formY1 > formYMin) {
				formYMax = formY1;
			} else {
				formYMax = formYMin;
				formYMin = formY1;
			}
			float scaleX;
			if (formXMax == formXMin) {
				scaleX = 1.0F;
			} else {
				scaleX = (boxRight - boxLeft) / (formXMax - formXMin);
			}
			float scaleY;
			if (formYMax == formYMin) {
				scaleY = 1.0F;
			} else {
				scaleY = (boxTop - boxBottom) / (formYMax - formYMin);
			}
			matrix[0] *= scaleX;
			matrix[2] *= scaleX;
			matrix[4] = scaleX * (matrix[4] - formXMin) + boxLeft;
			matrix[1] *= scaleY;
			matrix[3] *= scaleY;
			matrix[5] = scaleY * (matrix[5] - formYMin) + boxBottom;
			Object resObj = dict.getResolved("/Resources");
			PDFDict resDict = resObj instanceof PDFDict ? (PDFDict)resObj : null;
			this.processContents((PdfStream)appearance, resDict, matrix, bbox, false, false, null, false, false, false, null, null);
		} else if (appearance instanceof Vector) {
			boolean highlight = subtype.equals("/Highlight");
			boolean underline = subtype.equals("/Underline") || subtype.equals("/Squiggly");
			boolean strikeOut = subtype.equals("/StrikeOut");
			if ((highlight || underline || strikeOut) && border != null && border.getWidth() > 0.0) {
				if (highlight) {
					if (this.state.getStrokeColorSpace().getMode() != 2) {
						this.state.setFillPattern((GfxPattern)null);
						this.state.setFillColorSpace(new GfxDeviceRGBColorSpace());
						this.device.updateFillColorSpace(this.state);
					}
				} else if (this.state.getFillColorSpace().getMode() != 2) {
					this.state.setStrokePattern((GfxPattern)null);
					this.state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
					this.device.updateStrokeColorSpace(this.state);
				}
				GfxColor color = new GfxColor();
				color.components[0] = GfxColor.doubleToFixed(border.getRed());
				color.components[1] = GfxColor.doubleToFixed(border.getGreen());
				color.components[2] = GfxColor.doubleToFixed(border.getBlue());
				if (highlight) {
					this.state.setFillColor(color);
					this.device.updateFillColor(this.state);
					if (this.state.getFillAlpha() == 1.0) {
						this.state.setRenderingIntent(1);
					}
				} else {
					this.state.setStrokeColor(color);
					this.device.updateStrokeColor(this.state);
				}
				Vector rects = (Vector)appearance;
				int size = rects.size();
				for (int i = 0; i < size; i++) {
					this.state.clearPath();
					PageBox rect = (PageBox)rects.elementAt(i);
					float rectX1 = rect.x1 / 100.0F;
					float rectY1 = rect.y1 / 100.0F;
					float rectX2 = rect.x2 / 100.0F;
					float rectY2 = rect.y2 / 100.0F;
					float px1 = baseMatrix[0] * rectX1 + baseMatrix[2] * rectY1 + baseMatrix[4];
					float py1 = rectX1 * baseMatrix[1] + rectY1 * baseMatrix[3] + baseMatrix[5];
					float ux1 = ictm[0] * px1 + ictm[2] * py1 + ictm[4];
					boxBottom = px1 * ictm[1] + py1 * ictm[3] + ictm[5];
					float px2 = baseMatrix[0] * rectX2 + baseMatrix[2] * rectY2 + baseMatrix[4];
					float py2 = rectX2 * baseMatrix[1] + rectY2 * baseMatrix[3] + baseMatrix[5];
					boxLeft = ictm[0] * px2 + ictm[2] * py2 + ictm[4];
					float uy2 = px2 * ictm[1] + py2 * ictm[3] + ictm[5];
					if (ux1 > boxLeft) {
						boxRight = ux1;
					} else {
						boxRight = boxLeft;
						boxLeft = ux1;
					}
					if (!(boxBottom > uy2)) {
						float swap = uy2;
						uy2 = boxBottom;
						boxBottom = swap;
					}
					if (this.device.upsideDown()) {
						boxTop = uy2;
					} else {
						boxTop = boxBottom;
						boxBottom = uy2;
					}
					if (highlight) {
						// rounded highlight shape
						float radius = (boxBottom - boxTop) / 4.0F;
						float innerLeft = boxLeft + radius;
						float innerRight = boxRight - radius;
						this.state.moveTo(innerLeft, boxBottom);
						this.state.lineTo(innerRight, boxBottom);
						this.state.curveTo(innerRight + radius, boxBottom - radius, innerRight + radius, boxTop + radius, innerRight, boxTop);
						this.state.lineTo(innerLeft, boxTop);
						this.state.curveTo(innerLeft - radius, boxTop + radius, innerLeft - radius, boxBottom - radius, innerLeft, boxBottom);
						this.state.updateCurrentPoint();
						this.device.fill(this.state, false);
					} else {
						float height = Math.abs(boxTop - boxBottom);
						float lineY = (strikeOut ? height * 43.0F / 100.0F : height * 13.0F / 100.0F) + boxTop;
						this.state.moveTo(boxLeft, lineY);
						this.state.lineTo(boxRight, lineY);
						this.device.stroke(this.state);
					}
				}
			}
		}
		if (subtype.equals("/Link") && border != null && border.getWidth() > 0.0) {
			if (this.state.getFillColorSpace().getMode() != 2) {
				this.state.setStrokePattern((GfxPattern)null);
				this.state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
				this.device.updateStrokeColorSpace(this.state);
			}
			GfxColor color = new GfxColor();
			color.components[0] = GfxColor.doubleToFixed(border.getRed());
			color.components[1] = GfxColor.doubleToFixed(border.getGreen());
			color.components[2] = GfxColor.doubleToFixed(border.getBlue());
			this.state.setStrokeColor(color);
			this.device.updateStrokeColor(this.state);
			float scaleX = (baseMatrix[0] + baseMatrix[2]) * ictm[0] + (baseMatrix[1] + baseMatrix[3]) * ictm[2];
			float scaleY = (baseMatrix[0] + baseMatrix[2]) * ictm[1] + (baseMatrix[1] + baseMatrix[3]) * ictm[3];
			float scale = (float)Math.sqrt((scaleX * scaleX + scaleY * scaleY) * 0.5);
			this.state.setLineWidth((float)(scale * border.getWidth() * 100.0));
			this.device.updateLineWidth(this.state);
			double[] dash = border.getDash();
			if (border.getStyle() == 2 && dash.length > 0) {
				float[] scaledDash = new float[dash.length];
				for (int i = 0; i < dash.length; i++) {
					scaledDash[i] = (float)(scale * dash[i] * 100.0);
				}
				this.state.setDash(scaledDash, 0.0F);
				this.device.updateLineDash(this.state);
			}
			this.state.clearPath();
			this.state.moveTo(boxLeft, this.device.upsideDown() ? boxTop : boxBottom);
			this.state.lineTo(boxRight, this.device.upsideDown() ? boxTop : boxBottom);
			if (border.getStyle() != 5) {
				this.state.lineTo(boxRight, this.device.upsideDown() ? boxBottom : boxTop);
				this.state.lineTo(boxLeft, !this.device.upsideDown() ? boxTop : boxBottom);
				this.state.updateCurrentPoint();
			}
			this.device.stroke(this.state);
		}
		((GraphicObjectDevice)this.device).resetTextMode();
	}

	void displayContents(Object contents, boolean topLevel) {
		if (contents instanceof PDFArray) {
			PDFArray array = (PDFArray)contents;
			for (int i = 0; i < array.size(); i++) {
				if (!(array.get(i) instanceof PdfStream)) {
					ErrorLog.error(-1, "Weird page contents");
					return;
				}
			}
		} else if (!(contents instanceof PdfStream)) {
			ErrorLog.error(-1, "Weird page contents");
			return;
		}
		this.contentParser = new ContentParser(this.document, new ContentLexer(this.document, contents), false);
		this.parseContents(topLevel);
		this.contentParser.close();
		this.contentParser = null;
	}

	void strokeWithPattern() {
		if (this.device.isDrawingEnabled()) {
			GfxPattern pattern = this.state.getStrokePattern();
			if (pattern != null) {
				switch (pattern.getType()) {
					case 1:
						this.paintTilingPattern((GfxTilingPattern)pattern, true, false);
						break;
					case 2:
						this.paintShadingPattern((GfxShadingPattern)pattern, true, false);
						break;
					default:
						ErrorLog.error(this.currentStreamPosition(), "Unimplemented pattern type (" + pattern.getType() + ") in stroke");
						break;
				}
			}
		}
	}

	void saveGraphicsState() {
		this.device.saveState(this.state);
		this.state = this.state.copy();
	}

	void restoreGraphicsState() {
		this.state = this.state.restore();
		this.device.restoreState(this.state);
	}

	void popResources() {
		this.resources = this.resources.getParent();
	}

	GfxState getState() {
		return this.state;
	}
}
