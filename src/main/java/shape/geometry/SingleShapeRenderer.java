/*
 * Renders one drawing shape onto an Android canvas. Callers enter through draw or drawAt, which
 * size the renderer to the view bounds, move the canvas to the destination corner, and then pick
 * one of two paths. drawShapeContent paints the shadow, fill, picture and stroke, then the text,
 * in that order. drawShapeWithEffects renders into off-screen bitmaps for glow, soft edges, inner
 * shadow and reflection. Geometry paths and the flip matrix are built lazily from the cached size
 * and kept until setSize sees a new size. A parent group renderer, set through setParent together
 * with setBounds, supplies the coordinate system for fills drawn inside a group.
 */
package shape.geometry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.CancelCheck;
import com.tf.common.imageutil.CancelledException;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ClientAnchorBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.drawing.util.TransformUtil;
import com.tf.drawing.util.UnitConverter;
import com.tf.thinkdroid.common.util.PaintPool;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.image.PictureStyle;
import com.tf.thinkdroid.drawing.image.PictureTransform;

import tfm.imagecache.ImageManager;
import app.drawing.schema.Percentage;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class SingleShapeRenderer implements ShapeNode, IShapeRenderer {
   /**
    * -1 marks the size as unknown, and getCachedWidth and getCachedHeight then compute it from the
    * shape's bounds.
    */
   protected int cachedWidth = -1;
   protected int cachedHeight = -1;
   protected final Shape shape;
   /**
    * Null for a shape drawn on its own, in which case drawFill uses the shape's own transform
    * instead of a group's.
    */
   protected GroupShapeRenderer parentGroup;
   /**
    * The shape's rectangle as given by setBounds; drawFill reads its position and centre whenever
    * parentGroup is set, so it must be set before drawing in that case.
    */
   protected Rectangle clipBounds;
   /**
    * This matrix and the four paths below are built lazily and dropped together by clearPathCache;
    * each is built from the width and height passed on the first call after a clear.
    */
   protected Matrix transformMatrix;
   protected Path basePath;
   protected Path outlinePath;
   protected Path fillPath;
   protected Path secondaryPath;
   /**
    * Checked before text is drawn: once it reports cancelled, drawTextbox throws
    * CancelledException. It is also passed on to the image, paint and stroke helpers.
    */
   protected CancelCheck imageCache;

   public SingleShapeRenderer(Shape shape) {
      this.shape = shape;
   }

   // Returns twice the amount by which the rotated bounds extend below the unrotated bottom edge.
   private float measureRotationOverflow(Shape shape, RectF bounds, double rotation) {
      float originalWidth = bounds.width();
      float originalHeight = bounds.height();
      // The corners of the unrotated box as x,y pairs, which are then rotated about its centre.
      float[] endPoint = new float[]{0.0F, 0.0F, originalWidth, 0.0F, originalWidth, originalHeight, 0.0F, originalHeight};
      float[] rotatedPoint = new float[8];
      Matrix matrix = new Matrix();
      matrix.postRotate((float)rotation, originalWidth * 0.5F, 0.5F * originalHeight);
      matrix.mapPoints(rotatedPoint, endPoint);
      float maxYPosition = Float.MIN_VALUE;

      // Odd indexes hold the y values. Example: a 100 by 50 box turned 90 degrees spans y from -25
      // to 75, so the result is (75 - 50) * 2 = 50.
      for(int i = 1; i < endPoint.length; i += 2) {
         if (maxYPosition < rotatedPoint[i]) {
            maxYPosition = rotatedPoint[i];
         }
      }

      return (maxYPosition - originalHeight) * 2.0F;
   }

   private Matrix createFlipRotationMatrix(Shape shape, float rotation, float width, float height) {
      Matrix matrix = new Matrix();
      boolean flipV = shape.isFlipV();
      // With exactly one of flipH and flipV set, a non-zero angle is negated, and flipV then adds
      // 180 degrees; the rotation is about the box centre. Example: 30 degrees with flipV only
      // gives -30 + 180 = 150, and with both flips it gives 210.
      if (rotation != 0.0F && shape.isFlipH() ^ flipV) {
         rotation = -rotation;
      }

      rotation = flipV ? rotation + 180.0F : rotation;
      matrix.postRotate(rotation, width * 0.5F, 0.5F * height);
      return matrix;
   }

   /**
    * The client area is the cached size from setSize or computeBounds, while the target bounds are
    * the draw size; pathCode selects the path, 0 to 3 as used by the getters below.
    */
   private Path createGeometryPath(int pathCode, float scaleX, float scaleY) {
      int dx1 = this.getCachedWidth();
      int dy1 = this.getCachedHeight();
      Rectangle clientArea = new Rectangle(0, 0, dx1, dy1);
      Rectangle2D.Float bounds = new Rectangle2D.Float(0.0F, 0.0F, scaleX, scaleY);
      return ShapePaths.createPath(this.shape, pathCode, clientArea, bounds);
   }

   /**
    * Takes the same inputs as createGeometryPath but returns a java.awt GeneralPath, which
    * drawFill can move with an AffineTransform.
    */
   private GeneralPath createGeneralGeometryPath(int pathCode, float scaleX, float scaleY) {
      int dx1 = this.getCachedWidth();
      int dy1 = this.getCachedHeight();
      Rectangle clientArea = new Rectangle(0, 0, dx1, dy1);
      Rectangle2D.Float bounds = new Rectangle2D.Float(0.0F, 0.0F, scaleX, scaleY);
      return ShapePaths.createGeneralPath(this.shape, pathCode, clientArea, bounds);
   }

   // Fill type 12 takes its fill from the enclosing group.
   private Shape resolveFillSource(Shape shape) {
      // The walk stops at the first shape that is not type 12 or whose container is not a
      // GroupShape, so a type-12 shape outside any group resolves to itself.
      return shape.getFillFormat().getType() == 12 && shape.getContainer() instanceof GroupShape ? this.resolveFillSource((GroupShape)shape.getContainer()) : shape;
   }

   private boolean isImageCacheReady() {
      // True only when a cancel check is set and it reports cancellation; callers throw
      // CancelledException on true.
      return this.imageCache != null && this.imageCache.isCancelled();
   }

   protected Matrix getTransformMatrix(float width, float height) {
      // Built once from the first width and height, then reused until clearPathCache drops it.
      if (this.transformMatrix == null) {
         this.transformMatrix = ShapeTransforms.createFlipMatrix(this.shape, width, height);
      }

      return this.transformMatrix;
   }

   public Shape getShape() {
      return this.shape;
   }

   public void setSize(int width, int height) {
      // Only a real size change discards the cached paths and matrix, so repeated draws at the
      // same view size reuse them.
      if (width != this.cachedWidth || height != this.cachedHeight) {
         this.cachedWidth = width;
         this.cachedHeight = height;
         this.clearPathCache();
      }

   }

   @Override
   public void draw(Canvas g, Rect viewBounds, float alpha) {
      // The destination defaults to the whole view rectangle.
      this.draw(g, viewBounds, new RectF(viewBounds), alpha);
   }

   @Override
   public void draw(Canvas g, Rect viewBounds, RectF clipArea) {
      this.draw(g, viewBounds, clipArea, 1.0F);
   }

   @Override
   public void draw(Canvas g, Rect viewBounds, RectF dstRect, float alpha) {
      // Draws with the canvas origin at the destination's top-left corner.
      this.drawAt(g, viewBounds, dstRect, dstRect.left, dstRect.top, alpha);
   }

   public void drawAt(Canvas g, Rect viewBounds, RectF dstRect, float x, float y, float alpha) {
      Shape shape = this.getShape();
      // Restoring to this save count at the end undoes the translate and anything the draw paths
      // leave on the canvas.
      int state = g.save();
      this.setSize(viewBounds.width(), viewBounds.height());
      g.translate(x, y);
      // Effects need the native image library. Without it, or for a shape with none of glow,
      // reflection, soft edges or inner shadow, the plain path draws the shape and its text.
      if (ImageManager.isNativeAvailable()) {
         boolean isGlow = shape.getGlowFormat() != null;
         boolean isRefl = shape.getReflectionFormat() != null;
         boolean isSoft = shape.getSoftEdgesFormat() != null;
         boolean isInner = shape.getInnerShadowFormat() != null;
         if (!isGlow && !isRefl && !isSoft && !isInner) {
            this.drawShapeContent(g, shape, viewBounds, dstRect, alpha, true, true);
         } else {
            this.drawShapeWithEffects(g, shape, viewBounds, dstRect, alpha, isGlow, isRefl, isSoft, isInner);
         }
      } else {
         this.drawShapeContent(g, shape, viewBounds, dstRect, alpha, true, true);
      }

      g.restoreToCount(state);
   }

   protected void drawDrawable(Canvas g, BlipFormat blipFormat, float width, float height, Drawable image) {
      if (image != null) {
         RatioBounds cropBounds = blipFormat.getCropBounds();
         double ratioLeft = cropBounds.getLeft();
         double ratioTop = cropBounds.getTop();
         double ratioRight = cropBounds.getRight();
         double ratioBottom = cropBounds.getBottom();
         g.save();
         g.clipRect(0.0F, 0.0F, width, height);
         // The crop ratios mark the visible fraction of the image; scaling by its inverse and
         // shifting by the left and top ratios brings that fraction over the clipped box. Example:
         // left 0.25 and right 0.75 with width 200 give scale 2 and a shift of -50 in scaled
         // units, so the image's middle half fills the 200 units.
         float scaleX = (float)(1.0 / (ratioRight - ratioLeft));
         float scaleY = (float)(1.0 / (ratioBottom - ratioTop));
         g.scale(scaleX, scaleY);
         g.translate((float)(-(ratioLeft * width)), (float)(-(ratioTop * height)));
         image.setBounds(0, 0, (int)width, (int)height);
         image.draw(g);
         g.restore();
      }

   }

   /**
    * A flipped group mirrors the canvas that its shapes are drawn on: their text is turned back across
    * the shape's middle, so that it reads as written (a flip down still turns it upside down).
    */
   private static void unmirror(Canvas g, float width) {
      float[] m = new float[9];
      g.getMatrix().getValues(m);
      // A negative determinant of the 2x2 part means one axis is mirrored. A group flipped
      // horizontally gives -1, while flips on both axes give +1 and leave the canvas as it is.
      if (m[Matrix.MSCALE_X] * m[Matrix.MSCALE_Y] - m[Matrix.MSKEW_X] * m[Matrix.MSKEW_Y] < 0) {
         g.scale(-1.0F, 1.0F, width / 2.0F, 0.0F);
      }
   }

   /**
    * Unlike the text step in drawShapeContent, this checks the cancel check before drawing.
    * drawShapeWithEffects uses it to put text over the effect bitmaps. The canvas is left
    * unmirrored and rotated, so callers must restore it.
    */
   protected void drawTextbox(Canvas g, Shape shape, float width, float height) {
      IClientTextbox textBox = shape.getClientTextbox();
      if (textBox != null) {
         TextFormat textFormat = shape.getTextFormat();
         unmirror(g, width);
         Matrix rotationMatrix = ShapeTransforms.textRotationMatrix(shape, textFormat, width, height);
         if (!rotationMatrix.isIdentity()) {
            g.concat(rotationMatrix);
         }

         if (this.isImageCacheReady()) {
            throw new CancelledException();
         }

         this.drawTextContent(g, shape, textFormat, textBox, (int)width, (int)height, this.imageCache);
      } else if (this.isTextShape(shape)) {
         if (this.isImageCacheReady()) {
            throw new CancelledException();
         }

         this.drawEmptyContent(g, shape, (int)width, (int)height);
      }

   }

   /**
    * Does nothing in this class. drawTextbox and drawShapeContent call it for text-type shapes
    * that have no textbox.
    */
   protected void drawEmptyContent(Canvas g, Shape shape, int w, int h) {
   }

   /**
    * isTxtRnd switches the text step on or off; drawShapeWithEffects passes false so the
    * off-screen bitmap holds no text.
    */
   public void drawShapeContent(Canvas g, Shape shape, Rect viewBounds, RectF dstRect, float alpha, boolean isTxtRnd, boolean areaRnd) {
      int shapeType = shape.getShapeType();
      this.setSize(viewBounds.width(), viewBounds.height());
      float width = dstRect.width();
      float height = dstRect.height();
      int initState = g.save();
      boolean shadowOK = shape.isShadowOK();
      boolean fillOK = shape.isFillOK();
      boolean outlineOK = shape.isStrokeOK();
      // For line types, fill and stroke also need their properties to be defined and visible.
      boolean checkAG = ShapeTypeChecks.isLineType(shapeType);
      if (checkAG) {
         fillOK &= this.canFillShape(shape);
         outlineOK &= this.canStrokeShape(shape);
      }

      // The shadow is drawn first so the fill and stroke cover it. It comes before the flip matrix
      // is applied, and drawShadow receives that matrix itself.
      if (shadowOK) {
         ShadowFormat shadowFormat = shape.getOuterShadowFormat();
         if (shadowFormat != null && shadowFormat.isVisible()) {
            this.drawShadow(g, shape, shadowFormat, width, height, alpha, checkAG);
         }
      }

      // Only the fill, picture and stroke are drawn through the flip matrix; restoring to this
      // count before the text keeps the text from being flipped.
      int state = g.save();
      Matrix flipMatrix = this.getTransformMatrix(width, height);
      if (!flipMatrix.isIdentity()) {
         g.concat(flipMatrix);
      }

      // A zero width or height skips the fill and picture but still draws the stroke.
      if (width != 0.0F && height != 0.0F) {
         if (fillOK) {
            Shape fillShape = this.resolveFillSource(shape);
            FillFormat fillFormat = fillShape.getFillFormat();
            this.drawFill(g, shape, fillFormat, width, height);
         }

         // Line types also draw their blip picture over the fill.
         if (checkAG) {
            BlipFormat textureFormat = shape.getBlipFormat();
            this.drawFillImage(g, shape, textureFormat, width, height);
         }
      }

      if (outlineOK) {
         LineFormat lineFormat = shape.getLineFormat();
         this.drawStroke(g, shape, lineFormat, width, height, alpha);
      }

      g.restoreToCount(state);
      // Text is drawn only for shapes of the other type and only when the caller asks for it;
      // after unmirror, the text rotation is applied within the box.
      if (ShapeTypeChecks.isOtherType(shapeType) && isTxtRnd) {
         IClientTextbox textBox = shape.getClientTextbox();
         if (textBox != null) {
            TextFormat textFormat = shape.getTextFormat();
            unmirror(g, width);
            Matrix rotationMatrix = ShapeTransforms.textRotationMatrix(shape, textFormat, width, height);
            if (!rotationMatrix.isIdentity()) {
               g.concat(rotationMatrix);
            }

            this.drawTextContent(g, shape, textFormat, textBox, (int)width, (int)height, this.imageCache);
         } else if (this.isTextShape(shape)) {
            this.drawEmptyContent(g, shape, (int)width, (int)height);
         }
      }

      g.restoreToCount(initState);
   }

   protected void drawShapeWithEffects(Canvas g, Shape shape, Rect viewBounds, RectF dstRect, float alpha, boolean isGlow, boolean isRefl, boolean isSoft, boolean isInner) {
      int initState = g.save();
      Bitmap cacheBitmap = null;
      Bitmap cacheEffectBitmap = null;
      float xInc = 0.0F;
      float yInc = 0.0F;

      try {
         float w = dstRect.width();
         float h = dstRect.height();
         double rotationV = shape.getRotation();
         PictureStyle pictureStyle = new PictureStyle(shape);
         // With reflection as the only effect, the shape is drawn straight onto the canvas and
         // only the reflection needs a bitmap.
         if (!isGlow && !isSoft && !isInner) {
            this.drawShapeContent(g, shape, viewBounds, dstRect, alpha, true, true);
         } else {
            int state = g.save();
            // When the effect image for this style is already cached, nothing is rendered here and
            // cacheBitmap is still null when it is handed to applyEffectImage.
            boolean isEffectCached = DrawingImageManager.isEffectCached(pictureStyle);
            if (!isEffectCached) {
               // Render the unrotated shape off-screen so the effect can be applied to it.
               cacheBitmap = DrawingImageManager.createBitmapLimited((int)w, (int)h, Bitmap.Config.ARGB_8888, this.imageCache);
               Canvas g2d = new Canvas(cacheBitmap);
               float xScale = (float)cacheBitmap.getWidth() / w;
               float yScale = (float)cacheBitmap.getHeight() / h;
               g2d.scale(xScale, yScale);
               // The finally block puts the rotation back even when drawing throws; the canvas is
               // rotated further down instead.
               shape.setRotation(0.0);
               try {
                  this.drawShapeContent(g2d, shape, viewBounds, dstRect, alpha, false, true);
               } finally {
                  shape.setRotation(rotationV);
               }
            }

            cacheEffectBitmap = DrawingImageManager.applyEffectImage(cacheBitmap, pictureStyle, this.imageCache);
            if (isGlow) {
               // The glow enlarges the bitmap; map the extra margin back to drawing units.
               float effectRadius = UnitConverter.toPixels(shape.getGlowFormat().getRadius());
               // Example: w 100, a radius of 10 and an effect bitmap 120 wide give scaleX 100 /
               // 100 = 1 and xInc 10, so the bitmap is drawn from -10 to 110.
               float scaleY = h / ((float)cacheEffectBitmap.getHeight() - 2.0F * effectRadius);
               float scaleX = w / ((float)cacheEffectBitmap.getWidth() - 2.0F * effectRadius);
               xInc = effectRadius * scaleX;
               yInc = scaleY * effectRadius;
            }

            // The upright effect bitmap is turned by the shape's rotation about its centre; flips
            // are not applied at this step.
            if (rotationV != 0.0) {
               Matrix flipMatrix = new Matrix();
               flipMatrix.postRotate((float)rotationV, w * 0.5F, 0.5F * h);
               if (!flipMatrix.isIdentity()) {
                  g.concat(flipMatrix);
               }
            }

            // The effect bitmap is stretched over the box, widened by the glow margin on each
            // side.
            g.drawBitmap(cacheEffectBitmap, (Rect)null, new RectF(-xInc, -yInc, w + xInc, h + yInc), (Paint)null);
            // The text goes on top after the bitmap, so it is not part of the glow or soft-edge
            // image.
            this.drawTextbox(g, shape, w, h);
            g.restoreToCount(state);
         }

         if (isRefl) {
            ReflectionFormat reflectionFormat = shape.getReflectionFormat();
            // The reflection cache key combines the picture style's hash with the reflection
            // format.
            PictureTransform pictureTransform = new PictureTransform(pictureStyle.hashCode(), shape.getReflectionFormat());
            boolean isReflectCached = DrawingImageManager.isReflectionCached(pictureTransform);
            if (!isReflectCached) {
               // Without an effect bitmap, the shape and its text are rendered fresh. Otherwise
               // the effect bitmap is copied, the earlier off-screen render is recycled, and the
               // text is drawn onto the copy.
               if (cacheEffectBitmap == null) {
                  cacheBitmap = DrawingImageManager.createBitmapLimited((int)w, (int)h, Bitmap.Config.ARGB_8888, this.imageCache);
                  Canvas g2d = new Canvas(cacheBitmap);
                  float xScale = (float)cacheBitmap.getWidth() / w;
                  float yScale = (float)cacheBitmap.getHeight() / h;
                  g2d.scale(xScale, yScale);
                  this.drawShapeContent(g2d, shape, viewBounds, dstRect, alpha, false, false);
                  this.drawTextbox(g2d, shape, w, h);
               } else {
                  Bitmap renderedBitmap = cacheBitmap;
                  cacheBitmap = Bitmap.createBitmap(cacheEffectBitmap);
                  if (renderedBitmap != null) {
                     renderedBitmap.recycle();
                  }
                  Canvas g2d = new Canvas(cacheBitmap);
                  float xScale = (float)cacheBitmap.getWidth() / w;
                  float yScale = (float)cacheBitmap.getHeight() / h;
                  g2d.scale(xScale, yScale);
                  this.drawTextbox(g2d, shape, w, h);
               }
            }

            Bitmap reflection = DrawingImageManager.applyReflection(cacheBitmap, pictureTransform, this.imageCache);
            // start is the gap between the shape and its reflection, converted to pixels and then
            // scaled.
            float start = UnitConverter.scalePixels(UnitConverter.toPixels(reflectionFormat.getDistance()));
            // A rotated shape pushes the reflection further down by measureRotationOverflow; the
            // translate below stays in force until the finally block restores the canvas.
            float moveOriginMinus90 = rotationV == 0.0 ? 0.0F : this.measureRotationOverflow(shape, dstRect, rotationV);
            g.translate(0.0F, moveOriginMinus90 + h);
            // The reflection turns the opposite way, by 360 minus the shape's angle, with the flip
            // handling of createFlipRotationMatrix.
            float invertAngle = (float)(360.0 - rotationV);
            Matrix flipRotationMatrix = this.createFlipRotationMatrix(shape, invertAngle, w, h);
            if (!flipRotationMatrix.isIdentity()) {
               g.concat(flipRotationMatrix);
            }

            // The reflection's bottom edge is this quotient times (h + yInc), and its sides keep
            // the glow margin xInc.
            float textSize = reflectionFormat.getEndPosition() / Percentage.unitsPerPercent;
            g.drawBitmap(reflection, (Rect)null, new RectF(-xInc, start, w + xInc, textSize * (h + yInc)), (Paint)null);
         }
      } catch (Throwable error) {
         error.printStackTrace();
      } finally {
         if (cacheBitmap != null) {
            cacheBitmap.recycle();
         }

         g.restoreToCount(initState);
      }

   }

   protected void drawFillImage(Canvas g, Shape shape, BlipFormat blipFormat, float width, float height) {
      // Nothing is drawn when the image manager returns no drawable; otherwise the picture is
      // cropped into the width by height box.
      Drawable image = DrawingImageManager.getShapeDrawable(blipFormat.getBlip(), shape, false, this.imageCache);
      this.drawDrawable(g, blipFormat, width, height, image);
   }

   protected void drawFill(Canvas g, Shape shape, FillFormat fillFormat, float width, float height) {
      if (fillFormat.isVisible()) {
         // Type 12 with a parent group paints the resolved ancestor's fill across the group's fill
         // bounds, clipped to this shape's base path.
         if (shape.getFillFormat().getType() == 12 && this.parentGroup != null) {
            Path basePath = this.getBasePath(width, height);
            if (basePath != null) {
               int state = g.save();
               g.clipPath(basePath, Region.Op.REPLACE);
               // setMatrix replaces the whole canvas transform, including the drawAt translation,
               // with the group's matrix; the clip set just before stays in place.
               g.setMatrix(this.parentGroup.getMatrix());
               Rectangle fillBounds = this.parentGroup.computeFillBounds(false);
               boolean isImageSrc = false;
               Shape fillShape = this.resolveFillSource(shape);
               // Picture sources, meaning fill type 10 with an image or a blip with an image, are
               // placed at the group's inner bounds and flipped like the fill source; other fills
               // start at the fill bounds' corner.
               if (fillShape.getFillFormat().getType() == 10) {
                  isImageSrc = fillShape.getFillFormat().getPictureFill().hasImage();
               } else if (fillShape.getBlipFormat().hasImage()) {
                  isImageSrc = true;
               }

               if (isImageSrc) {
                  Rectangle imageBounds = this.parentGroup.computeInnerBounds(fillBounds);
                  g.translate(imageBounds.x, imageBounds.y);
                  Matrix m = ShapeTransforms.createFlipMatrix(fillShape, imageBounds.width, imageBounds.height);
                  g.concat(m);
               } else {
                  g.translate(fillBounds.x, fillBounds.y);
               }

               GeneralPath geomPath = new GeneralPath(new Rectangle(0, 0, fillBounds.width, fillBounds.height));
               Path dirtyPath = ShapePaths.createRectangle(0, fillBounds.width, fillBounds.height);
               Paint basePaint = PaintPool.obtain();
               Paint paint = PaintFactory.fillPaintWith(g, fillShape, fillFormat, fillBounds.width, fillBounds.height, this.imageCache, basePaint, geomPath, dirtyPath);
               // With no paint nothing is drawn, and the overlay is skipped as well.
               if (paint == null) {
                  g.restoreToCount(state);
               } else {
                  g.drawRect(0.0F, 0.0F, (float)fillBounds.width, (float)fillBounds.height, paint);
                  g.restoreToCount(state);
                  // The overlay is drawn after the clip is restored, in the shape's own
                  // coordinates.
                  ShapeBase shapeWriter = ShapeBase.forShapeType(shape.getShapeType());
                  if (shapeWriter != null) {
                     shapeWriter.drawOverlay(g, shape, width, height);
                  }

                  PaintPool.recycle(paint);
               }
            }
         } else {
            Path basePath = this.getBasePath(width, height);
            if (basePath != null) {
               // A shape whose blip has an image is painted along its base path directly, with no
               // clip or extra transform.
               if (shape.getBlipFormat().hasImage()) {
                  GeneralPath geomPath = null;
                  if (shape instanceof AutoShape) {
                     geomPath = this.createGeneralGeometryPath(0, width, height);
                  }

                  Paint basePaint = PaintPool.obtain();
                  Paint paint = PaintFactory.fillPaintWith(g, shape, fillFormat, width, height, this.imageCache, basePaint, geomPath, basePath);
                  if (paint != null) {
                     g.drawPath(basePath, paint);
                     ShapeBase shapeWriter = ShapeBase.forShapeType(shape.getShapeType());
                     if (shapeWriter != null) {
                        shapeWriter.drawOverlay(g, shape, width, height);
                     }

                     PaintPool.recycle(paint);
                  }
               } else {
                  // Other fills are clipped to the base path and painted as a rectangle covering
                  // the shape's transformed bounds.
                  int state = g.save();
                  g.clipPath(basePath, Region.Op.REPLACE);
                  GeneralPath geopath = null;
                  if (shape instanceof AutoShape) {
                     geopath = this.createGeneralGeometryPath(0, width, height);
                  }

                  Rectangle imageRect;
                  if (this.parentGroup != null) {
                     // Draw in the coordinate system of the outermost group.
                     GroupShapeRenderer crunchy;
                     for(crunchy = this.parentGroup; crunchy.getParent() != null; crunchy = crunchy.getParent()) {
                     }

                     g.setMatrix(crunchy.getMatrix());
                     // An anchored shape's geometry is rebuilt from its anchor rectangle into
                     // clipBounds.
                     if (shape.getBounds() instanceof ClientAnchorBounds) {
                        ClientAnchorBounds client = (ClientAnchorBounds)shape.getBounds();
                        Rectangle2D ca = client.computeBounds(shape);
                        geopath = ShapePaths.createGeneralPath(shape, 0, ca.getBounds(), this.clipBounds);
                     } else if (geopath != null) {
                        // a child of a group: its geometry where the group places it
                        geopath.transform(AffineTransform.getTranslateInstance(this.clipBounds.x, this.clipBounds.y));
                     }

                     // The nearest group's transform, followed by this shape's rotation and flip
                     // about the centre of clipBounds, gives the area the fill must cover; the
                     // canvas is then moved to that area's corner.
                     AffineTransform transform = this.parentGroup.computeTransform(this.parentGroup, null);
                     transform.concatenate(TransformUtil.createTransform(shape, this.clipBounds.getCenterX(), this.clipBounds.getCenterY()));
                     Rectangle area = transform.createTransformedShape(geopath != null ? geopath : this.clipBounds).getBounds();
                     imageRect = area;
                     g.translate(area.x, area.y);
                  } else {
                     // A top-level shape uses its own transform, and the fill rectangle is the
                     // bounding box of its transformed geometry, or of the plain box when it is
                     // not an AutoShape.
                     Matrix capsule = ShapeTransforms.buildTransform(shape, width, height, true);
                     g.concat(capsule);
                     Rectangle clip = new Rectangle(0, 0, (int)width, (int)height);
                     imageRect = TransformUtil.createTransform(shape, clip.getCenterX(), clip.getCenterY()).createTransformedShape(geopath != null ? geopath : clip).getBounds();
                     g.translate(imageRect.x, imageRect.y);
                  }

                  Paint basePaint = PaintPool.obtain();
                  // The paint is sized to imageRect, not to the shape's own box.
                  Paint paint = PaintFactory.fillPaintWith(g, shape, fillFormat, imageRect.width, imageRect.height, this.imageCache, basePaint, geopath, basePath);
                  if (paint != null) {
                     g.drawRect(0.0F, 0.0F, (float)imageRect.width, (float)imageRect.height, paint);
                  }
                  g.restoreToCount(state);
                  ShapeBase shapeWriter = ShapeBase.forShapeType(shape.getShapeType());
                  if (shapeWriter != null) {
                     shapeWriter.drawOverlay(g, shape, width, height);
                  }

                  if (paint != null) {
                     PaintPool.recycle(paint);
                  }
               }
            }
         }
      }

   }

   protected void drawStroke(Canvas g, Shape shape, LineFormat lineFormat, float width, float height, float alpha) {
      // The three stroke paths are taken from the cache, or built, and handed to LineEndDrawer
      // with the alpha and the cancel check.
      if (lineFormat.isVisible()) {
         Path outlinePath = this.getOutlinePath(width, height);
         Path fillPath = this.getFillPath(width, height);
         Path secondaryPath = this.getSecondaryPath(width, height);
         LineEndDrawer.drawShape(g, shape, lineFormat, outlinePath, fillPath, secondaryPath, alpha, this.imageCache);
      }

   }

   protected void drawShadow(Canvas g, Shape shape, ShadowFormat fillShadow, float width, float height, float alpha, boolean checkAG) {
      Matrix flipMatrix = this.getTransformMatrix(width, height);
      boolean fill;
      // Line types always cast a fill shadow; other shapes cast one only when their fill is
      // enabled and visible. The stroke part uses the code-2 and code-3 paths.
      if (checkAG) {
         fill = true;
      } else {
         fill = shape.isFillOK() && shape.getFillFormat().isVisible();
      }

      boolean stroke = shape.isStrokeOK() && shape.getLineFormat().isVisible();
      Path basePath = fill ? this.getBasePath(width, height) : null;
      Path outlinePath = stroke ? this.getFillPath(width, height) : null;
      Path secondaryPath = stroke ? this.getSecondaryPath(width, height) : null;
      ShapeRenderer.drawShape(g, shape, fillShadow, width, height, flipMatrix, basePath, outlinePath, secondaryPath, alpha, this.imageCache);
   }

   protected void drawTextContent(Canvas g, Shape shape, TextFormat textFormat, IClientTextbox textbox, int w, int h, CancelCheck cancel) {
   }

   @Override
   public void setCancelCheck(CancelCheck imageCache) {
      this.imageCache = imageCache;
   }

   @Override
   public void setBounds(Rectangle bounds) {
      // The rectangle is stored as given; drawFill reads its position and centre.
      this.clipBounds = bounds;
   }

   @Override
   public void setParent(GroupShapeRenderer parentContainer) {
      this.parentGroup = parentContainer;
   }

   /**
    * Markers are ignored by this renderer.
    */
   @Override
   public void setMarker(ShapeMarker marker) {
   }

   /**
    * Called only for line types, from drawShapeContent.
    */
   protected boolean canFillShape(Shape shape) {
      return shape.isDefined(Shape.FILL_PROPERTY) && shape.getFillFormat().isVisible();
   }

   protected int getCachedWidth() {
      // A negative value means no size has been set or computed yet.
      if (this.cachedWidth < 0) {
         this.computeBounds();
      }

      return this.cachedWidth;
   }

   protected Path getBasePath(float width, float height) {
      if (this.basePath == null) {
         this.basePath = this.createGeometryPath(0, width, height);
      }

      return this.basePath;
   }

   protected boolean canStrokeShape(Shape shape) {
      return shape.isDefined(Shape.LINE_PROPERTY) && shape.getLineFormat().isVisible();
   }

   protected int getCachedHeight() {
      if (this.cachedHeight < 0) {
         this.computeBounds();
      }

      return this.cachedHeight;
   }

   protected Path getOutlinePath(float width, float height) {
      if (this.outlinePath == null) {
         this.outlinePath = this.createGeometryPath(1, width, height);
      }

      return this.outlinePath;
   }

   /**
    * Any shape of the other type counts, whether or not it has a textbox.
    */
   protected boolean isTextShape(Shape shape) {
      return ShapeTypeChecks.isOtherType(shape.getShapeType());
   }

   protected Path getFillPath(float width, float height) {
      if (this.fillPath == null) {
         this.fillPath = this.createGeometryPath(2, width, height);
      }

      return this.fillPath;
   }

   protected void computeBounds() {
      Rectangle2D bounds;
      Shape shape = this.shape;
      IClientBounds clientBounds = shape.getBounds();
      // Anchored shapes compute their rectangle from the anchor; all others use the bounds of
      // their coordinate space.
      if (clientBounds instanceof ClientAnchorBounds) {
         bounds = ((ClientAnchorBounds)clientBounds).computeBounds(shape);
      } else {
         bounds = shape.getCoordinateSpace().getBounds();
      }

      // Sizes are truncated toward zero and negatives become 0, so a width of 12.7 becomes 12 and
      // -3.0 becomes 0. The path cache is not cleared here.
      this.cachedWidth = Math.max(0, (int)bounds.getWidth());
      this.cachedHeight = Math.max(0, (int)bounds.getHeight());
   }

   protected Path getSecondaryPath(float width, float height) {
      if (this.secondaryPath == null) {
         this.secondaryPath = this.createGeometryPath(3, width, height);
      }

      return this.secondaryPath;
   }

   protected void clearPathCache() {
      // The flip matrix depends on the size too, so it is dropped along with the paths.
      this.transformMatrix = null;
      this.basePath = null;
      this.outlinePath = null;
      this.fillPath = null;
      this.secondaryPath = null;
   }

   @Override
   public GroupShapeRenderer getParent() {
      return this.parentGroup;
   }

   @Override
   public Rectangle getBounds() {
      // Returns the rectangle given to setBounds, or null if none was set.
      return this.clipBounds;
   }
}
