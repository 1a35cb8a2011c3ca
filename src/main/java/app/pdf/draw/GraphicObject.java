/*
 * Base for drawable page elements: it holds bounds, an RGB color, an optional clip rectangle and
 * clip paths, plus a GraphicStyle created only when needed for opacity, blend mode, dash pattern,
 * flag bits, pattern extent, z-index and child objects. Most setters create the style on demand,
 * but setOpacity, setBlendMode and setEvenOdd return early when given their default with no style,
 * so an object that keeps default attributes keeps style null. Subclasses override render and,
 * when style is non-null, call applyStyle to copy those attributes onto the shared Paint.
 */
package app.pdf.draw;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.Vector;

public abstract class GraphicObject {
	public IntRect bounds;
	public int color;
	public IntRect clipBox;
	protected Path[] clipPaths;
	protected GraphicStyle style;

	public GraphicObject (IntRect bounds, int color, IntRect clipBox, Path[] clipPaths, Vector children)  {
		this.bounds = bounds;
		this.color = color;
		this.clipBox = clipBox;
		this.clipPaths = clipPaths;
		// Passing a non-null children vector forces a style to be created at construction.
		if (children != null)
			setChildren(children);
		}

	/**
	 * Sets each RGB channel to 255 minus its value and drops the alpha byte, e.g. 0x123456 becomes
	 * 0xEDCBA9.
	 */
	private int invertColor (int color)  {
		int r = ( color >> 16 ) & 0xff;
		int g = ( color >> 8 ) & 0xff;
		int b = (color & 0xff);

		color = (( 255 - r )  <<  16) | (( 255 - g )  <<  8) | (( 255 - b ) );

		return color;
		}

	/**
	 * Rough memory estimate: a fixed 20 plus an amount for each optional part present, e.g. bounds
	 * and clipBox with no style give 20 + 24 + 24 = 68.
	 */
	public int byteSize ()  {
		int sz = 20;
		if (bounds != null)
			sz += 24;

		if (clipBox != null)
			sz += 16 + 2 * 4;

		if (style != null) {
			sz += 2 + 2 + 4 + 2;
			if (style.dashArray != null)
				sz += 16 + style.dashArray.length * 4;
			if (style.children != null)
				sz += 16;
			if (style.extent != null)
				sz += 24;
			}

		return sz;
		}

	/**
	 * Scales by scaleNum/scaleDen and then shifts by the context offset, e.g. left 10 at scale 3/2
	 * with offsetX 5 maps to 20.
	 */
	public RectF toDeviceRect (IntRect r, RenderContext context) {
		float scale = ( float )context.scaleNum / context. scaleDen;
		return new RectF ((float )r.left * scale + context.offsetX, (float )r.top * scale + context.offsetY,
				(float )(r.left + r.width) * scale + context.offsetX,
				(float )(r.top + r.height) * scale + context.offsetY);
		}

	public void setOpacity (double opacity)  {
		if (opacity == 1.0 && style == null)
			return;

		if (style == null)
			style = new GraphicStyle (this);
		// Opacity maps linearly onto 0 to 255 with truncation, so 0.5 stores 127.
		style.alpha = ( char )(( int )(255.0 * opacity));
		}

	public void setBlendMode (int blendMode)  {
		if (blendMode == 0 && style == null)
			return;

		if (style == null)
			style = new GraphicStyle (this);
		style.blendMode = ( char )blendMode;
		}

	public void setExtent (int width, int height)  {
		if (style == null)
			style = new GraphicStyle (this);
		style.extent = new PixelSize (width, height);
		}

	/**
	 * Precondition: style is non-null, because every field read here goes through it.
	 */
	protected void applyStyle (Paint p, RenderContext context) {
		// Flag bit 1 turns anti-aliasing off; bits 0x10 and 0x20 pick a round or square cap and
		// 0x40 and 0x80 a round or bevel join, with the round bit checked first if both are set.
		if ((style.flags & 1) != 0)
			p.setAntiAlias( false );

		if ((style.flags & 0x30) != 0) {
			if (hasFlag((char)0x10))
				p.setStrokeCap(Paint.Cap.ROUND);
			else
				 if (hasFlag((char)0x20))
				p.setStrokeCap(Paint.Cap.SQUARE);
			}

		if ((style.flags & 0xc0) != 0) {
			if (hasFlag((char)0x40))
				p.setStrokeJoin(Paint.Join.ROUND);
			else
				 if (hasFlag((char)0x80))
				p.setStrokeJoin(Paint.Join.BEVEL);
			}

		// Blend modes apply only to fully opaque objects; a code not listed keeps DST, which
		// leaves the destination as it is, and code 0x0a draws the inverted color normally.
		if (style.blendMode != 0 && style.alpha == 255) {
			PorterDuff.Mode m = PorterDuff.Mode.DST;
			switch (style.blendMode) {
				case 1: m = PorterDuff.Mode.MULTIPLY; break;
				case 2: m = PorterDuff.Mode.SCREEN; break;
				case 4: m = PorterDuff.Mode.DARKEN; break;
				case 5: m = PorterDuff.Mode.LIGHTEN; break;
				case 0x0a:
					m = PorterDuff.Mode.SRC_OVER;
					p.setColor(invertColor (color) | 0xff000000);
					break;
				case 0x0f: m = PorterDuff.Mode.MULTIPLY; break;
				}
			p.setXfermode(new PorterDuffXfermode (m));
			}

		if (style.alpha != 255)
			p.setAlpha(style.alpha);

		if (style.dashArray != null) {
			int sz = style.dashArray.length;
			// DashPathEffect needs at least two intervals, so a one-entry dash is repeated as on
			// and off, e.g. [3] at scale 2 becomes [6, 6]; lengths and phase are scaled to device
			// units.
			float[] archi = new float [Math.max(sz , 2)];
			float fScale = ( float )context.scaleNum / context.scaleDen;
			for (int i = 0; i < sz; ++i )
				archi[i] = fScale * style.dashArray[i];
			if (sz == 1)
				archi[1] = archi[0];
			p.setPathEffect(new DashPathEffect (archi, fScale * style. dashPhase));
			}
		}

	public void render (RenderContext context) {
		}

	public void setClipBox (IntRect clip_box)  {
		this.clipBox = clip_box;
		}

	/**
	 * Clearing the flag on an object with no style does nothing, so no style is created just to
	 * hold the default.
	 */
	public void setEvenOdd (boolean yn)  {
		if (!yn && style == null)
			return;
		if (yn)
			addFlag((char)1);
		else
			clearFlag((char)1);
		}

	public void setDash (float[] archi, float ofs)  {
		if (style == null)
			style = new GraphicStyle (this);
		int sz = archi.length;
		style.dashArray = new float[sz];
		// The caller's array is copied, so later changes to it do not alter the dash.
		System. arraycopy(archi, 0, style.dashArray, 0, sz);
		style.dashPhase = ofs;
		}

	public void setClipPaths (Path[] paths)  {
		clipPaths = paths;
		}

	public boolean hasFlag (char flag_id)  {
		return style != null?(style.flags & flag_id) != 0 : false;
		}

	/**
	 * Visits only direct children and frees the decoded bitmaps of image children; children of
	 * children are not reached.
	 */
	public void releaseImages ()  {
		if (style != null && style.children != null) {
			for (int i = 0, sz = style.children.size(); i < sz; ++i ) {
				GraphicObject go = ( GraphicObject )style.children.elementAt(i);
				if (go instanceof ImageElement) {
					ImageElement ie = ( ImageElement )go;
					if (ie.source != null) {
						ie.source.releaseImage();
						ie.source.setImage(null);
						}
					}
				}
			}
		}

	public void addFlag (char flagId)  {
		if (style == null)
			style = new GraphicStyle (this);
		style.flags |= flagId;
		}

	public void setLineCap (int linecap)  {
		if (style == null)
			style = new GraphicStyle (this);

		// Cap codes: 0 clears both cap bits so the paint keeps its existing cap, 1 sets the round
		// bit, 2 the square bit; any other value leaves the flags unchanged.
		if (linecap == 0) {
			clearFlag((char)0x10);
			clearFlag((char)0x20);
			}
		else
			 if (linecap == 1) {
			addFlag((char)0x10);
			clearFlag((char)0x20);
			}
		else if (linecap == 2) {
			clearFlag((char)0x10);
			addFlag((char)0x20);
			}
		}

	public void setChildren (Vector children)  {
		if (style == null)
			style = new GraphicStyle (this);
		style.children = children;
		}

	public IntRect getClipBox ()  {
		return clipBox;
		}

	public void clearFlag (char flagId)  {
		if (style == null)
			style = new GraphicStyle (this);
		style.flags &= ~flagId;
		}

	public void setLineJoin (int linejoin)  {
		if (style == null)
			style = new GraphicStyle (this);

		// Same scheme as setLineCap: 0 clears both join bits, 1 selects round, 2 bevel, and other
		// values change nothing.
		if (linejoin == 0) {
			clearFlag((char)0x40);
			clearFlag((char)0x80);
			}
		else
			 if (linejoin == 1) {
			addFlag((char)0x40);
			clearFlag((char)0x80);
			}
		else if (linejoin == 2) {
			clearFlag((char)0x40);
			addFlag((char)0x80);
			}
		}

	public void setZIndex (int zIndex)  {
		if (style == null)
			style = new GraphicStyle (this);
		style.zIndex = zIndex;
		}

	public Path[] getClipPaths ()  {
		return clipPaths;
		}

	public boolean isTransparent ()  {
		// Only a style with alpha below 255 counts as transparent; blend mode plays no part.
		return style != null?(style.alpha < 255) : false;
		}

	public int getBlendMode ()  {
		return style == null?0 : style.blendMode;
		}

	public Vector getChildren ()  {
		return style == null?null : style.children;
		}

	public ImageElement getFirstImage ()  {
		// Looks only at the first child, so a children vector that is set must be non-empty, since
		// elementAt(0) throws on an empty one.
		return style == null?null : style.children != null && style.children.elementAt(0) instanceof ImageElement ? ( ImageElement )style.children.elementAt(0) : null;
		}

	public PixelSize getPattern ()  {
		return style == null?null : style.extent;
		}

	public int getZIndex ()  {
		return style == null?  0 : style.zIndex;
		}
	}
