/*
 * Paints a shaded rectangle for the write viewer. paintWithShading fills an optional solid
 * background, then draws the shade's pattern over it, chosen by the shade's integer type: a gray
 * tint or dot grid for 1 to 99, a solid fill for 100, or stroked line hatching for 101 to 112.
 * Drawing happens in units scaled by 1/zoom while the rectangle is multiplied by the painter's
 * zoom. Each exit after the canvas save either restores the canvas or hands it back through
 * endBitmap. When shading is requested, the result can be read from or written to a bitmap cache
 * on CanvasPainter keyed by a layout version, which the method returns. Four private helpers place
 * single-unit dots in staggered grids, and fillRect is a separate plain fill guarded by the
 * painter's beginFill/endFill pair.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.Shade;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Pattern을 그린다.
 */
public class PatternPainter {
    /**
     * Draws with no bitmap caching: shading is false and Integer.MIN_VALUE marks that no layout
     * version is known. beginBitmap is never reached, so the call always returns
     * Integer.MIN_VALUE.
     */
    public static int paint( final CanvasPainter pa, final Rectangle r, final Shade shade ) {
        return paintWithShading( pa, r, shade, false, Integer.MIN_VALUE);
    }
    
    /**
     * Draws shade into r and returns a layout version: the input value when nothing is captured,
     * or the value from beginBitmap when the drawing goes into a bitmap. Passing Integer.MIN_VALUE
     * as layoutVersion skips the cache lookup. r is changed in place (its fields are multiplied by
     * the zoom), so a caller that reuses the Rectangle sees the scaled values.
     */
    public static int paintWithShading( final CanvasPainter pa, final Rectangle r, final Shade shade, boolean shading, int layoutVersion) {
        // A null shade returns at once, before r is scaled or the canvas saved, so r keeps its
        // original values.
        if( shade == null ) {
            return layoutVersion;
        }
        
        final float zoom = pa.getZoom ();
        // Each compound assignment multiplies an int field by a float and truncates back to int.
        // With zoom 1.5, an x of 11 becomes 16 (16.5 truncated), so edges can shift by less than
        // one unit.
        r.x *= zoom;
        r.y *= zoom;
        r.width *= zoom;
        r.height *= zoom;
        
        Canvas c = pa.canvas;
        // count records the depth before the unzoom, so restoreToCount(count) later undoes the
        // scale along with anything pushed after it.
        int count = c.save ();
        // Drawing in units 1/zoom of the current ones, together with r multiplied by zoom, covers
        // the same area. The fixed steps below (4-unit line gaps, 1x1 dots) therefore do not grow
        // with the zoom.
        c.scale (1 / zoom, 1 / zoom);
        
        // A cache hit is only tried when shading is on and a real version was supplied. On a hit
        // the canvas is restored and nothing is drawn or cached again.
        if( shading && layoutVersion != Integer.MIN_VALUE) {
            
            if( pa.drawCachedBitmap(r.x, r.y, r.width, r.height, layoutVersion ) ) {
                c.restoreToCount (count);
                return layoutVersion;
            }
        }
        
        int type = shade.getType ();
        
        // 0, 100, 113 타입은 비트맵 캐쉬를 사용하지 않는다.
        boolean useBitmap = shading
                            && type != 0
                            && type != 113
                            && type != 100;
        
        if( useBitmap ) {
            try {
                // The unzoom save is popped before beginBitmap, so the bitmap is set up against
                // the canvas as the caller left it. Drawing then goes to pa.canvas, which is read
                // again after the call.
                c.restoreToCount (count);
                // The value returned by beginBitmap replaces layoutVersion and becomes the
                // method's return value.
                layoutVersion = pa.beginBitmap (r.x, r.y, r.width, r.height, layoutVersion);
                c = pa.canvas;
            } catch( Throwable t ) {
                CategoryLog.e (LogCategory.WRITE, "failed to create a bitmap", t);
                // On failure, drawing goes to the original canvas with the unzoom applied again,
                // and finally uses restoreToCount.
                useBitmap = false;
                // count is reassigned so that the finally block restores this new save rather than
                // the one already popped.
                count = c.save ();
                c.scale (1 / zoom, 1 / zoom);
            }
        }
        
        try {
        	 // backColor is fixed to white. As a result, the check on the gray-tint branch reduces
        	 // to whether the foreground is black, and the on-background dot helpers always draw
        	 // white dots.
        	 final int backColor = Color.WHITE.getRGB ();
             final int frontColor = Color.BLACK.getRGB ();
             
             // The background is filled first so that any pattern lands on top of it. A null,
             // NONE or automatic background leaves what is already on the canvas.
             if( shade.getBackground () != null && shade.getBackground () != ColorValue.NONE
                     && !shade.getBackground ().isAuto () ) {
                 c.drawRect( r.x, r.y, r.x + r.width, r.y + r.height, pa.getPaint (shade.getBackground ().getRGB ()));
             }
             
             // A null or NONE foreground falls back to black; any other value uses its getRGB
             // result.
             final int primaryColor;
             if( shade.getForeground () == null || shade.getForeground () == ColorValue.NONE ) {
                 primaryColor = frontColor;
             } else {
                 primaryColor = shade.getForeground ().getRGB ();
             }
             
             // Types up to 100 are percentages. Type 0 and anything below 1 draw nothing beyond
             // the background, 1 to 99 tint or dot, and 100 fills solid with the foreground.
             if( type <= 100 ) {
                 if( 1 <= type && type < 100 ) {
                     // With a black foreground on white, the percentage becomes one flat gray
                     // instead of dots.
                     if( primaryColor == frontColor && backColor == Color.WHITE.getRGB ()) {
                         // For type 25, invAlpha is 0.75 and 0.75 * 255 = 191.25, truncated to 191
                         // (0xBF), so the fill is opaque 0xFFBFBFBF. Type 50 gives 127 (0x7F);
                         // higher percentages give darker grays.
                         final float invAlpha = (100 - type) * 0.01f;
                         // The & 0xFF keeps the value within one byte before it is copied into the
                         // red, green and blue channels of an opaque color.
                         final int invLuminosity = (int) (invAlpha * 255f) & 0xFF;
                         c.drawRect( r.x, r.y, r.x + r.width, r.y + r.height, pa.getPaint (
                                                                                                             0xFF000000 | (invLuminosity << 16) | (invLuminosity << 8) | invLuminosity ));
                     } else {
                         // Dot pattern
                         final int startX = r.x;
                         final int startY = r.y;
                         final int width = r.width;
                         final int height = r.height;
                         // Only the listed types draw dots. Any other value from 1 to 99, such as
                         // 3, leaves just the background here.
                         switch( type ) {
                             case 5: {
                                 // Type 5: dots every 8 units along a row, rows 4 apart, alternate
                                 // rows shifted by 4, giving one dot per 32 units of area.
                                 fillDotGrid( startX, startY, width, height, pa, 8, 4, primaryColor );
                                 break;
                             }
                             case 10:
                             case 12:
                             case 15: {
                                 fillDotGrid( startX, startY, width, height, pa, 8, 2, primaryColor);
                                 break;
                             }
                             case 20: {
                                 // Type 20 places dots 4 across and 2 down, one per 8 units. Type
                                 // 25 below halves the row step to reach one per 4.
                                 fillDotGrid( startX, startY, width, height, pa, 4, 2, primaryColor);
                                 break;
                             }
                             case 25: {
                                 fillDotGrid( startX, startY, width, height, pa, 4, 1, primaryColor);
                                 break;
                             }
                             case 30: {
                                 // From type 30 the dots use a 2 x 1 grid (every other unit in
                                 // each row, rows touching) with dots removed on some rows. See
                                 // fillStaggeredDotGrid for a trace of this exact case.
                                 fillStaggeredDotGrid( startX, startY, width, height, pa, 2, 1, 2, 2, primaryColor);
                                 break;
                             }
                             case 35:
                             case 37: {
                                 // Types 35 and 37 thin only every fourth row (vcycle 4) instead
                                 // of every other row, so more dots remain than for type 30.
                                 fillStaggeredDotGrid( startX, startY, width, height, pa, 2, 1, 2, 4, primaryColor);
                                 break;
                             }
                             case 40: {
                                 // With hcycle 4, one dot in four is dropped on every fourth row.
                                 // Type 45 below passes the same arguments.
                                 fillStaggeredDotGrid( startX, startY, width, height, pa, 2, 1, 4, 4, primaryColor);
                                 break;
                             }
                             case 45: {
                                 fillStaggeredDotGrid( startX, startY, width, height, pa, 2, 1, 4, 4, primaryColor);
                                 break;
                             }
                             case 50: {
                                 // A 2 x 1 grid with no thinning is a checkerboard covering half
                                 // the area. Type 55 below passes the same arguments.
                                 fillDotGrid( startX, startY, width, height, pa, 2, 1, primaryColor);
                                 break;
                             }
                             case 55: {
                                 fillDotGrid( startX, startY, width, height, pa, 2, 1, primaryColor);
                                 break;
                             }
                             case 60:
                             case 62:
                             case 65:
                                 // From 60 the roles swap: the rectangle is filled with the
                                 // foreground and white dots are left on it. Higher percentages
                                 // therefore show fewer white dots.
                                 fillStaggeredDotGridOnBackground( startX, startY, width, height, pa, 2, 1, 2, 2, primaryColor, backColor );
                                 break;
                                 
                             case 70:
                                 // Type 70 leaves one white dot per 4 units (hgap 4, vgap 1). The
                                 // following types widen the steps up to 8 x 5 for type 95, one
                                 // per 40.
                                 fillDotGridOnBackground( startX, startY, width, height, pa, 4, 1, primaryColor, backColor );
                                 break;
                             case 75:
                                 fillDotGridOnBackground( startX, startY, width, height, pa, 4, 2, primaryColor, backColor );
                                 break;
                                 
                             case 80:
                                 fillDotGridOnBackground( startX, startY, width, height, pa, 8, 2, primaryColor, backColor );
                                 break;
                                 
                             case 85:
                             case 87: {
                                 fillDotGridOnBackground( startX, startY, width, height, pa, 8, 2, primaryColor, backColor );
                                 break;
                             }
                             case 90: {
                                 fillDotGridOnBackground( startX, startY, width, height, pa, 8, 4, primaryColor, backColor );
                                 break;
                             }
                             case 95: {
                                 fillDotGridOnBackground( startX, startY, width, height, pa, 8, 5, primaryColor, backColor );
                                 break;
                             }
                         }
                     }
                 } else if( type == 100 ) {
                     // Type 100 is a solid fill with the foreground, drawn straight on the canvas
                     // because this type is excluded from the bitmap path.
                     c.drawRect( r.x, r.y, r.x + r.width, r.y + r.height, pa.getPaint (primaryColor ));
                 }
             } else {
                 final int startX = r.x;
                 final int startY = r.y;
                 final int width = r.width;
                 final int height = r.height;
                 // Types above 100 are line hatchings in the foreground color. Every case builds a
                 // stroke paint with a miter join and a butt cap; cases differ in t, in the gap
                 // and in whether one or two directions are drawn.
                 switch( type ) {
                     // Horizontal lines
                     case 101: {
                         // t is 2 here and 1 in the thin variant 107, which is otherwise
                         // identical.
                         final float t = 2;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         // Lines start on the top edge and repeat every gap, and the end is
                         // exclusive. A height of 10 gives lines at offsets 0, 4 and 8.
                         for( int y = startY; y < startY + height; y += gap ) {
                             c.drawLine( startX, y, startX + width, y, p);
                         }
                         break;
                     }
                     // Vertical lines
                     case 102: {
                         final float t = 2;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         // Same stepping along x: a width of 10 gives lines at 0, 4 and 8 from the
                         // left edge.
                         for( int x = startX; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x, startY + height, p);
                         }
                         break;
                     }
                     // Diagonal lines, top-left to bottom-right
                     case 103: {
                         final float t = 1.5f;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         // Each line runs at 45 degrees down-right from (x, top) to (x + height,
                         // bottom). Starting at startX - height lets lines that begin left of the
                         // rectangle still cross its lower-left part. With startX 0, width 8 and
                         // height 4, x takes -4, 0 and 4, and the first line goes from (-4, 0) to
                         // (0, 4).
                         for( int x = startX - height; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x + height, startY
                                                                                + height, p );
                         }
                         break;
                     }
                     // Diagonal lines, top-right to bottom-left
                     case 104: {
                         final float t = 1.5f;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         // Mirror of 103: each line runs down-left from (x, top) to (x - height,
                         // bottom), so x continues up to startX + width + height, exclusive. With
                         // startX 0, width 8 and height 4, x takes 0, 4 and 8, and the last line
                         // goes from (8, 0) to (4, 4).
                         for( int x = startX; x < startX + width + height; x += gap ) {
                             c.drawLine( x, startY, x - height, startY
                                                                                + height, p );
                         }
                         break;
                     }
                     // Dashed horizontal lines
                     case 105: {
                         final float t = 2;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         // Horizontal lines are drawn in two passes with the same {2, 2} array.
                         // Rows at offsets 0, 4, 8 use a trailing argument of 2, and rows at 2, 6,
                         // 10 use 0. Lines end up 2 units apart, with alternate rows drawn by the
                         // two different paints.
                         final Paint p1 = pa.getStrokePaint (primaryColor, t, l,
                                                                   join, cap, new float[] { 2, 2, }, 2);
                         
                         for( int y = startY; y < startY + height; y += gap ) {
                             c.drawLine( startX, y, startX + width, y, p1);
                         }
                         
                         final Paint p2 = pa.getStrokePaint (primaryColor, t, l,
                                                                   join, cap, new float[] { 2, 2, }, 0);
                         for( int y = startY + 2; y < startY + height; y += gap ) {
                             c.drawLine( startX, y, startX + width, y, p2);
                         }
                         break;
                     }
                     // Diagonal cross
                     case 106: {
                         final float t = 1.5f;
                         // Both directions use a gap of 6 instead of 4. The two loops are those of
                         // 103 and 104, sharing one paint.
                         final int gap = 6;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int x = startX - height; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x + height, startY
                                                                                + height, p );
                         }
                         for( int x = startX; x < startX + width + height; x += gap ) {
                             c.drawLine( x, startY, x - height, startY
                                                                                + height, p );
                         }
                         break;
                     }
                     // Thin horizontal lines
                     case 107: {
                         final float t = 1;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int y = startY; y < startY + height; y += gap ) {
                             c.drawLine( startX, y, startX + width, y, p);
                         }
                         break;
                     }
                     // Thin vertical lines
                     case 108: {
                         final float t = 1;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int x = startX; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x, startY + height, p);
                         }
                         break;
                     }
                     // Thin diagonal lines, top-left to bottom-right
                     case 109: {
                         // t is 0.5 here against 1.5 in type 103; the loop is the same.
                         final float t = 0.5f;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int x = startX - height; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x + height, startY
                                                                                + height, p );
                         }
                         break;
                     }
                     // Thin diagonal lines, top-right to bottom-left
                     case 110: {
                         final float t = 0.5f;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int x = startX; x < startX + width + height; x += gap ) {
                             c.drawLine( x, startY, x - height, startY
                                                                                + height, p );
                         }
                         break;
                     }
                     // Grid
                     case 111: {
                         // Grid: the horizontal loop of 107 followed by the vertical loop of 108,
                         // with the same paint.
                         final float t = 1;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int y = startY; y < startY + height; y += gap ) {
                             c.drawLine( startX, y, startX + width, y, p);
                         }
                         for( int x = startX; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x, startY + height, p);
                         }
                         break;
                     }
                     // Thin diagonal cross
                     case 112: {
                         // Thin cross: the two diagonal loops of 109 and 110 with a gap of 4 and t
                         // of 0.5.
                         final float t = 0.5f;
                         final int gap = 4;
                         final float l = 1;
                         final Paint.Join join = Paint.Join.MITER;
                         final Paint.Cap cap = Paint.Cap.BUTT;
                         final Paint p = pa.getStrokePaint (primaryColor, t, l,
                                                                  join, cap, null, 0);
                         
                         for( int x = startX - height; x < startX + width; x += gap ) {
                             c.drawLine( x, startY, x + height, startY
                                                                                + height, p );
                         }
                         for( int x = startX; x < startX + width + height; x += gap ) {
                             c.drawLine( x, startY, x - height, startY
                                                                                + height, p );
                         }
                         break;
                     }
                     // Type 113 is also excluded from the bitmap path, so it leaves only the
                     // background fill.
                     case 113: {
                         // 아무것도 하지 않음
                         break;
                     }
                     default: {
                         // Unknown types above 100 are reported by printing the stack trace of an
                         // Exception that is never thrown. Drawing ends normally and the finally
                         // block still runs.
                         final String msg = "처음 보는 타입이다. 잘못 쓴건가? 아님 지원하지 않는거? type : "
                                                    + type;
                         new Exception( msg ).printStackTrace();
                         break;
                     }
                 }
             }
             
        } finally {
            // On the bitmap path the unzoom save was already popped before beginBitmap, so
            // endBitmap finishes the capture at the scaled r.x and r.y. On the other path, count
            // matches the current save, and restoreToCount undoes the unzoom even if drawing
            // threw.
            if( useBitmap ) {
                pa.endBitmap (r.x, r.y);
            } else {
                c.restoreToCount (count);
            }
        }
        // This is either the input layoutVersion or the value from beginBitmap.
        return layoutVersion;

        
    }

    /**
     * Places 1x1 dots in primaryColor over the rectangle with left rl, top rt and size rw x rh.
     * Rows fall every vgap from the top and dots every hgap along a row. Rows 0, 2, 4 start hgap /
     * 2 in, and rows 1, 3, 5 start at the left edge. The cnt++ in the inner loop's initializer
     * runs once per row, which produces this alternation. With hgap 8 and vgap 4, row y = 0 gets x
     * = 4, 12, 20 and row y = 4 gets x = 0, 8, 16.
     */
    private static void fillDotGrid( final int rl, final int rt,
                                     final int rw, final int rh,
                                     final CanvasPainter pa,
                                     final int hgap, final int vgap,
                                     final int primaryColor ) {
        final Paint p = pa.getPaint (primaryColor);
        final Canvas c = pa.canvas;
        int cnt = 0;
        // A zero or negative rh or rw draws no dots, because the loop bounds fail at once.
        for( int y = rt; y < rt + rh; y += vgap ) {
            for( int x = rl + (cnt++ % 2 == 0
                                                           ? hgap / 2
                                                           : 0); x < rl + rw; x += hgap ) {
                c.drawRect (x, y, x + 1, y + 1, p);
            }
        }
    }

    /**
     * Uses the same row stagger as fillDotGrid. After the full fill, the dots cover 1 / (hgap *
     * vgap) of the area, so with 8 x 5 (type 95) one unit in 40 shows secondColor.
     */
    private static void fillDotGridOnBackground( final int rl, final int rt,
                                                 final int rw, final int rh,
                                                 final CanvasPainter pa,
                                                 final int hgap, final int vgap,
                                                 final int primaryColor, final int secondColor ) 
    {
        final Canvas c = pa.canvas;
        // primaryColor로 채우고 secondColor로 점을 찍는다.
        c.drawRect (rl, rt, rl + rw, rt + rh, pa.getPaint (primaryColor));
        final Paint p = pa.getPaint (secondColor);
        int cnt = 0;
        for( int y = rt; y < rt + rh; y += vgap ) {
            for( int x = rl + (cnt++ % 2 == 0
                                                           ? hgap / 2
                                                           : 0); x < rl + rw; x += hgap ) {
                c.drawRect (x, y, x + 1, y + 1, p);
            }
        }
    }

    /**
     * Places dots like fillDotGrid but thins rows where cnt % vcycle == 0. On those rows a dot is
     * dropped whenever skip, read before its increment, is a multiple of hcycle; skip starts at
     * hcycle / 2 or 0 on alternating thinned rows, so the gaps shift. Trace for 2, 1, 2, 2: row 0
     * starts at x = 1 with skip 1 and keeps 1, 5, 9. Row 1 keeps 0, 2, 4, 6. Row 2 starts with
     * skip 0 and keeps 3, 7.
     */
    private static void fillStaggeredDotGrid( final int rl, final int rt,
                                              final int rw, final int rh,
                                              final CanvasPainter pa,
                                              final int hgap, final int vgap,
                                              final int hcycle, final int vcycle,
                                              final int color ) 
    {
        final Canvas c = pa.canvas;
        final Paint p = pa.getPaint (color);
        int cnt = 0;
        // odd flips only on thinned rows, so their starting skip alternates between hcycle / 2 and
        // 0.
        boolean odd = true;
        for( int y = rt; y < rt + rh; y += vgap ) {
            int skip = 0;
            if( cnt % vcycle == 0 ) {
                if( odd ) {
                    skip = hcycle / 2;
                }
                odd = !odd;
            }
            
            for( int x = rl + (cnt % 2 == 0
                                                           ? hgap / 2
                                                           : 0); x < rl
                                                                              + rw; x += hgap ) {
                // skip++ also runs on unthinned rows, where the cnt test fails and every dot is
                // kept.
                if( skip++ % hcycle == 0 && cnt % vcycle == 0 )
                    continue;
                c.drawRect (x, y, x + 1, y + 1, p);
            }
            // cnt is advanced only after the row, so the row parity used for the hgap / 2 offset
            // matches fillDotGrid.
            cnt++;
        }
    }

    /**
     * The dots follow exactly the rules of fillStaggeredDotGrid. For type 60 (2, 1, 2, 2),
     * unthinned rows get a dot every 2 units and thinned rows every 4, so secondColor covers three
     * eighths of the area.
     */
    private static void fillStaggeredDotGridOnBackground( final int rl, final int rt,
                                                          final int rw, final int rh,
                                                          final CanvasPainter pa,
                                                          final int hgap, final int vgap,
                                                          final int hcycle, final int vcycle,
                                                          final int primaryColor,
                                                          final int secondColor )
    {
        final Canvas c = pa.canvas;
        // primaryColor로 채우고 secondColor로 점을 찍는다.
        c.drawRect( rl, rt, rl + rw, rt
                                                     + rh, pa.getPaint (primaryColor));
        final Paint p = pa.getPaint (secondColor);
        int cnt = 0;
        boolean odd = true;
        for( int y = rt; y < rt + rh; y += vgap ) {
            int skip = 0;
            if( cnt % vcycle == 0 ) {
                if( odd ) {
                    skip = hcycle / 2;
                }
                odd = !odd;
            }
            
            for( int x = rl + (cnt % 2 == 0
                                                           ? hgap / 2
                                                           : 0); x < rl
                                                                              + rw; x += hgap ) {
                if( skip++ % hcycle == 0 && cnt % vcycle == 0 )
                    continue;
                
                c.drawRect (x, y, x + 1, y + 1, p);
            }
            cnt++;
        }
    }
    
    /**
     * Rectangle을 Fill한다.
     */
    public static void fillRect(final CanvasPainter pa, final Rectangle r, final int color) {
        // When beginFill returns false, nothing is drawn and endFill is not called, so the pair is
        // only completed after a successful begin.
        if(pa.beginFill (r.x, r.y, r.width, r.height) == false) {
            return;
        }
        final Canvas c = pa.canvas;
        // Unlike paintWithShading, r is used as given, with no zoom scaling and no canvas save or
        // restore. pa.canvas is read after beginFill.
        c.drawRect( r.x, r.y, r.x + r.width, r.y + r.height, pa.getPaint (color));
        pa.endFill ();
    }
}
