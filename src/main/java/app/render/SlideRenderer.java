/*
 * Draws a slide onto an Android Canvas and measures shape bounds. renderSlide paints the
 * background first, then each visible shape through a renderer from a view factory, and checks a
 * volatile cancel flag before each shape. A CancelledException from that check ends the pass, and
 * renderSlide then returns false. drawShape hands this object to every renderer as its cancel
 * check. Two static helpers support measuring: getShapeBounds builds a shape's outline path, adds
 * its outer shadow, laid-out text box and rotation, then converts the union back to logical units,
 * and createShapeMatrix builds the perspective matrix used for that shadow.
 */
package app.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;
import com.tf.common.imageutil.CancelledException;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.AbsoluteBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.thinkdroid.common.app.ScreenInfo;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.ShapeUtils;
import com.tf.thinkdroid.show.SlideShapes;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import tfm.action2.SlideTextUtils;
import app.async.AsyncDataProvider;
import shape.geometry.PaintFactory;
import shape.geometry.ShapePaths;
import shape.geometry.IShapeRenderer;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShowUtil;
import tfm.shapes.UnitConverter;

public class SlideRenderer
        implements CancelCheck
{
    // common
    protected Context context;
    /**
     * Supplies renderers when forceRender is off. initProvider sets it from inside the
     * constructor.
     */
    protected BaseViewFactory viewProvider;

    // rendering condition
    private volatile boolean cancelled = false;
    /**
     * When true, drawShape takes renderers from the document factory with a text box marker
     * instead of viewProvider. Only setForceRender changes it.
     */
    private boolean forceRender = false;

    /** Constructor */
    public SlideRenderer(Context context)
    {
        this.context = context;
        // Runs after context is set, because the factory is built from it.
        initProvider();
    }


    /**
     * Creates the transformation matrix of a shadow from its format.
     */
    public static Matrix createShapeMatrix(
            BaseShadowFormat shapeProperty, float left, float top, float width, float height, float scale, boolean inGroup) {

        Matrix matrix = new Matrix();

        // The pivot is the box centre moved by the origin fraction of the box size. For example,
        // left 10, width 100 and originX 0.5 give 0.5*100 + 50 + 10 = 110.
        float xPivot = (float) (shapeProperty.getOriginX() * width + (0.5F * width + left));
        float yPivot = (float) (0.5F * height + top + shapeProperty.getOriginY() * height);

        // These are laid out as a row-major 3x3: scale and skew fill the first two rows, and
        // perspective fills the third.
        float m00 = (float) shapeProperty.getScaleX();
        float m01 = (float) shapeProperty.getSkewX();

        float m10 = (float) shapeProperty.getSkewY();
        float m11 = (float) shapeProperty.getScaleY();

        float m20 = (float) shapeProperty.getPerspectiveX();
        float m21 = (float) shapeProperty.getPerspectiveY();

        // clamp a negative y-perspective
        if (m21 < -0.0002F) {
            // Any y-perspective below -0.0002 becomes -0.0045, and negatives from -0.0002 up to 0
            // become -0.002. Zero and positive values pass through unchanged.
            m21 = -0.0045F;
        } else if (m21 < 0.0F) {
            m21 = -0.002F;
        }

        // The offsets are multiplied by the caller's scale and truncated to whole units before the
        // EMU conversion below.
        int xTrans = (int) (shapeProperty.getOffsetX() * scale);
        int yTrans = (int) (shapeProperty.getOffsetY() * scale);

        // Inside a group, type 1 replaces the offsets with the unscaled second offset pair and
        // type 5 mirrors them. Other types keep the scaled offsets.
        if(inGroup){
            switch (shapeProperty.getType()) {
                case 1:
                    xTrans = shapeProperty.getIntProperty(BaseShadowFormat.OFFSET2_X);
                    yTrans = shapeProperty.getIntProperty(BaseShadowFormat.OFFSET2_Y);
                    break;

                case 5:
                    xTrans *= -1;
                    yTrans *= -1;
                    break;

                default:
                    break;
            }}

        // offsets are in EMU, 914400 per inch
        float dpi = ScreenInfo.dpi;

        // The translation is the offset converted from EMU to pixels. For example, 914400 EMU at
        // 160 dpi gives 914400*160/914400 = 160.
        matrix.setValues(new float[] {
                m00, m01, xTrans * dpi / 914400.0F, m10, m11, yTrans * dpi / 914400.0F,
                m20, m21, 1.0F });

        // Wrapping the matrix in a move to the pivot and back applies scale, skew and perspective
        // about the pivot rather than the canvas origin.
        matrix.preTranslate((-xPivot), (-yPivot));
        matrix.postTranslate(xPivot, yPivot);

        return matrix;
    }

    /**
     * Method returns the bound rectangle of a shape (in logical units) including its line width,
     * outer shadow and text.
     */
    public static Rectangle getShapeBounds(Context context, Shape shape) {
        IClientBounds cb = shape.getBounds();

        Rectangle bound;
        // Only absolute bounds can be measured. Any other bounds type yields an empty rectangle at
        // the origin.
        if (cb instanceof AbsoluteBounds) {
            bound = ((AbsoluteBounds) cb).getRectangle(shape);
        } else {
            return new Rectangle();
        }

        LineFormat lf = shape.getLineFormat();
        if (lf != null && lf.hasLine()) {
            // grow the bounds by the line width
            float lw = UnitConverter.convertUnitsFloat((float) lf.getWidth(), 4, 2);
            // Half the stroke lies outside the outline, so the box grows by half the width on each
            // side. For example, width 4 moves x left by 2 and widens the box by 4. Each step
            // truncates to int.
            bound.x = (int)(bound.x - lw / 2.0F);
            bound.y = (int)(bound.y - lw / 2.0F);
            bound.width = (int)(bound.width + lw);
            bound.height = (int)(lw + bound.height);
            if (lf.isEnabled()) {
            }
        }

        // The box is moved to device pixels for path building and converted back with unscale at
        // the end.
        Rectangle2D.Float scaled = new Rectangle2D.Float(DensityUtil.scale((float) bound.getX()),
                DensityUtil.scale((float) bound.getY()), DensityUtil.scale((float) bound.getWidth()),
                DensityUtil.scale((float) bound.getHeight())); // scaled bound

        // Create Path
        Path path = ShapePaths.createPath(shape, 1, bound, new Rectangle2D.Float(
                0F, 0F, (float) scaled.getWidth(), (float) scaled.getHeight())); // shape path

        Rectangle result = new Rectangle();

        if (path != null) { // if shape path is valid then

            // The path is built at the origin with the scaled size, so it is moved to the shape's
            // scaled position before anything else is added.
            path.offset((float) scaled.getX(), (float) scaled.getY()); // location settings


            // The rotation centre comes from the plain box, before the shadow or text can enlarge
            // the path.
            float xCenter = (float) (scaled.getX() + scaled.getWidth() / 2.0); // center

            float yCenter= (float) (scaled.getY() + scaled.getHeight() / 2.0); // middle

            BaseShadowFormat outerProp = shape.getOuterShadowFormat(); // shadow format

            if (outerProp != null && outerProp.isVisible()) { // Shadow

                int outerRot = outerProp.getType();

                // Only shadow types 1 and 5 use the group offset handling in createShapeMatrix.
                boolean shadowInGroup = (outerRot == 1) || (outerRot == 5);

                Matrix matrix = createShapeMatrix(outerProp, (float) scaled.getX(), (float) scaled.getY(), (float) scaled
                        .getWidth(), (float) scaled.getHeight(), 1.0F, shadowInGroup); // shadow matrix

                Path newPath = new Path(); // new path

                path.transform(matrix, newPath); // path transformation

                // Adding the transformed copy makes the measured bounds cover both the shape and
                // its shadow.
                path.addPath(newPath); // path adding
            }

            // Text bounds
            TextStory story = TextStoryUtils.getTextStory(shape);
            if (story != null) { // text story is valid

                // The text is measured by laying it out. Its preferred size is the text box minus
                // its insets, in pixels.
                Rectangle textBound = shape.getTextboxRect().getTextRect(shape, bound); // text bound

                TextFormat textFormat = shape.getTextFormat();

                float mw = (float) (textFormat.getLeftInset() + textFormat.getRightInset());
                float mh = (float) (textFormat.getTopInset() + textFormat.getBottomInset());

                float textPreferredWidth = DensityUtil.scale((float) textBound.getWidth() - mw);
                float textPreferredHeight = DensityUtil.scale((float) textBound.getHeight() - mh);

                // A layout view at scale 1 yields the content size and is disposed once that size
                // is read.
                RootView bv = new RootView(context, story, textPreferredWidth, textPreferredHeight , 1.0F);

                bv.doLayout();

                // Gives the x and y offset of the laid-out content inside the text box for the
                // given anchor and insets.
                float[] vs = SlideTextUtils.computeNotePreviewBounds(bv,
                        (new Insets(textFormat.getTopInset(), textFormat.getLeftInset(), textFormat.getBottomInset(),
                                textFormat.getRightInset())),
                        textFormat.getAnchor(), textPreferredWidth, textPreferredHeight);


                // vs [ x, y ]
                float x = DensityUtil.scale((float) textBound.getX()) + vs[0];
                float y = DensityUtil
                        .scale((float) textBound.getY())
                        + vs[1];
                // Content size plus scaled insets, so the added rectangle covers the padded text.
                float shapeWidth = bv.getContentWidth() + DensityUtil.scale(mw);
                float shapeHeight = bv.getContentHeight() + DensityUtil.scale(mh);

                bv.dispose();

                path.addRect(x, y, x + shapeWidth, y + shapeHeight,
                        Path.Direction.CW);
            }

            // 2D rotate
            float rot2d = (float)shape.getRotation(); // rotate in 2D
            // The shape rotation and then the text rotation turn the whole path about the box
            // centre. The text rotation is given in quarter turns, so 1 becomes 90 degrees.
            if (rot2d != 0.0f) {
                Matrix rot2dMatrix = new Matrix();
                rot2dMatrix.setRotate(rot2d, xCenter, yCenter);

                // text rotation is given in quarter turns
                double txRotation = Math.toRadians(shape.getTextFormat().getTextRotation() * 90.0);
                System.err.println(" txRotation : " + txRotation);
                rot2dMatrix.postRotate((float) Math.toDegrees(txRotation), xCenter, yCenter);

                path.transform(rot2dMatrix);
            }

            Rectangle pathBounds = new Rectangle();
            RectF rectf = new RectF();
            // The union of outline, shadow and text rectangle gives the result, which is converted
            // back to logical units and truncated to int.
            path.computeBounds(rectf, true);

            pathBounds.setRect(rectf.left, rectf.top, rectf.width(), rectf.height());

            result.x = (int) DensityUtil.unscale((float) pathBounds.getMinX());
            result.y = (int) DensityUtil.unscale((float) pathBounds.getMinY());
            result.width = (int) DensityUtil.unscale((float) pathBounds.getWidth());
            result.height = (int) DensityUtil.unscale((float) pathBounds.getHeight());
        }
        // An empty rectangle comes back when the shape yields no path.
        return result;
    }


    private void drawSlideShape(Canvas g2, SlideBase slide, Shape shape, Rect clipBounds, RectF boundsCache,
            boolean supportProgressively) {
        // Draws the shape as a regular member, not as a placeholder.
        drawShape(g2, slide, shape, clipBounds, boundsCache, supportProgressively, false);
    }

    private void drawShape(Canvas g2, SlideBase slide, Shape shape, Rect rectClip, RectF boundsCache,
            boolean supportProgressively, boolean isHolder) {

        IShapeRenderer renderer = null;
        // The document factory path ignores supportProgressively and isHolder.
        if (forceRender == true) {
            renderer = DocViewFactory.getInstance(context).createRenderer(shape);
            renderer.setMarker(new TextboxRenderer(context));
        } else {
            renderer = viewProvider.createView(shape, supportProgressively, isHolder);
        }

        if( renderer != null ){

            // Lets the renderer consult isCancelled while it draws.
            renderer.setCancelCheck( this );

            // A shape owned by another container is drawn as if it belonged to this slide. The
            // finally block restores the owner even when draw throws, for example on cancel.
            if( shape.getContainer().equals( slide ) ){
                renderer.draw( g2, rectClip, boundsCache );
            }else{
                // draw the shape as a member of the given slide
                DrawingContainer orgContainer = shape.getContainer();
                shape.setContainer( slide );
                try {
                    renderer.draw( g2, rectClip, boundsCache );
                } finally {
                    shape.setContainer( orgContainer );
                }
            }

        }

    }

    private void drawSlideBackground(Canvas g2, SlideBase slide)
    {
        Dimension size = slide.getSize();

        int slideWidth = Math.round(DensityUtil.scale(size.width));
        int slideHeight = Math.round(DensityUtil.scale(size.height));

        Rect rectClip = new Rect(0, 0, slideWidth, slideHeight);

        // Saves the clip so the clipRect calls below are undone when the state is restored.
        int state = g2.save(Canvas.CLIP_SAVE_FLAG);

        Shape background = slide.getBackground();
        if (background != null){
            // With master shapes shown, the background colour is copied into the first background
            // placeholder among the slide shapes. That shape's filled bounds are then passed to
            // the gradient painter.
            if(slide.isShowMasterShapes()){
                // draw the background under the master shapes
                ShapeList masterShapes = slide.getShapes();
                Rectangle paintbound = null;
                boolean useImageBackground = false;

                if(masterShapes != null){
                    for (int i = 0; i < masterShapes.size(); i ++){
                        Shape master = masterShapes.get(i);
                        if (PlaceholderUtil.isBackgroundShape(master)){
                            FillFormat bkgProp = background.getFillFormat();
                            FillFormat prop = master.getFillFormat();
                            // A gradient with stops contributes its first stop's colour. Otherwise
                            // the plain fill colour is used.
                            if (bkgProp.getGradient() != null && bkgProp.getGradient().getStops() != null) {
                                // take the first gradient stop
                                prop.setColor(((com.tf.drawing.GradientStop) bkgProp.getGradient().getStops().get(0)).getColor());
                            } else {
                                prop.setColor(bkgProp.getColor());
                            }
                            prop.setFilled(true);
                            master.setFillFormat(prop);

                            RectF renderBounds2 = ShapeUtils.fillBounds(master, new RectF(), 1.0f);
                            paintbound = new Rectangle((int) renderBounds2.left, (int) renderBounds2.top, (int) renderBounds2.width(), (int) renderBounds2.height());
                            useImageBackground = true;
                            break;
                        }
                    }
                }

                Rectangle bounds = new Rectangle(rectClip.left, rectClip.top, rectClip.right - rectClip.left,
                        rectClip.bottom - rectClip.top);

                FillFormat fill = background.getFillFormat();
                // Type 0 paints one colour over the clipped slide, with alpha = 255 * opacity
                // truncated. For example, opacity 0.5 gives 127.
                if (fill.getType() == 0) {
                    // a solid background fills the slide with its one colour
                    g2.clipRect(rectClip);
                    g2.drawColor(fill.getColor().toAwtColorWithAlpha(background, (int) (255 * fill.getOpacity())).getRGB());
                    g2.restoreToCount(state);
                } else {
                // Other fill types go to the gradient helper over the whole slide rectangle. The
                // placeholder bound is passed along when one was found, and null otherwise.
                PaintFactory.drawGradientFill(g2, bounds, background, useImageBackground, paintbound);
                }

            } else{
                // fill with background
                g2.drawColor(Color.WHITE);
                // Without master shapes, the slide is first cleared to white and the background is
                // then drawn as an ordinary shape clipped to the slide.
                drawSlideShape(g2, slide, background, rectClip, new RectF(rectClip), false);
            }
        }
        else
        {
            // fill with white
            g2.clipRect(rectClip);
            // A slide with no background is cleared to white within its own area.
            g2.drawColor(Color.WHITE);
            g2.restoreToCount(state);
        }
        g2.restoreToCount(state);
    }


    private void drawShapes(Canvas g2, SlideBase slide, boolean useDraftThread, boolean isSlideShow) {

        // Shapes are drawn in the order listShapes returns them.
        List shapes = SlideShapes.listShapes( slide, false );
        RectF boundsCache = new RectF();

        Rect clip = new Rect();

        boolean showInkAnnotation= ShowPreferences.getShowInkAnnotations(context);

        for (Shape shape : (List<Shape>) shapes) {
            // Checked before each shape. The exception unwinds to renderSlide, which reports the
            // cancel by returning false.
            if( cancelled ){
                throw new CancelledException();
            }

            // Because && binds tighter than ||, empty placeholders are skipped only in a slide
            // show, and ink shapes only when ink display is off.
            if (isSlideShow && PlaceholderUtil.isEmptyPlaceholder(shape) || !showInkAnnotation && shape.isInkType()) {
                continue;
            }
            // a hidden shape (in a slide show, one whose entrance is still to come) is not drawn
            if (shape.isHidden()) {
                continue;
            }

            // boundsCache is shared by all shapes and refilled here before each shape's renderer
            // reads it.
            ShapeUtils.fillBounds( viewProvider.context, shape, boundsCache, 1.0F ); // shape caches for boundaries are set


            Rectangle bounds = ShowUtil.getShapeBounds(shape);
            // The clip is the shape's logical bounds, given as left, top, right, bottom.
            clip.set(bounds.x, bounds.y, bounds.x + bounds.width, bounds.height
                    + bounds.y);

            drawShape(g2, slide, shape, clip, boundsCache, useDraftThread, isSlideShow);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // public operations
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public void setForceRender( boolean  param ){
        forceRender = param;
    }

    @Override
    public boolean isCancelled()
    {
        // After awaitUnlock the flag is read a second time, so a cancel that arrived during that
        // call is still reported.
        if( cancelled ){
            return true;
        }
        // synchronize with the bitmap loader before checking again
        AsyncDataProvider.awaitUnlock();
        return cancelled;
    }

    /**
     * Renders the slide without progressive drawing.
     */
    public boolean render(Canvas g2, SlideBase slide){
        // Same as the three-argument form with progressive drawing off.
        return render( g2, slide, false);
    }

    /**
     * Renders the slide, not for a slide show.
     */
    public boolean render( Canvas g2, SlideBase slide, boolean supportProgressively ){
        // Not a slide show, so empty placeholders are drawn.
        return renderSlide( g2, slide, supportProgressively, false );
    }


    /**
     * slide rendering method
     *
     * @param g2  <code>Canvas</code> to render slide.
     * @param slide slide instance.
     * @param supportProgressively whether shapes may be drawn progressively.
     * @param isSlideShow whether render for slideshow or not. if <code>true</code>, empty place holders
     *         are skipped.
     * @return <code>false</code> if rendering was cancelled.
     */
    public boolean renderSlide( Canvas g2, SlideBase slide, boolean supportProgressively, boolean isSlideShow ){

        boolean result = true; // result

        try {
            // The background goes first so that shapes paint over it.
            drawSlideBackground(g2, slide );
            drawShapes(g2, slide, supportProgressively, isSlideShow);

        }catch( CancelledException e ){
            // Cancellation is reported by returning false. Every other exception propagates to the
            // caller.
            result = false;
        }catch( Exception e ){
            throw e;
        }

        return result;
    }

    /**
     * Called from the constructor, so an override runs before a subclass's own field initializers.
     */
    protected void initProvider(){

        viewProvider = new BaseViewFactory(context);
    }


    public void setCancelled(boolean b) {
        // The value is written only when it changes. Volatile makes a new value visible to a
        // render running on another thread.
        if (cancelled != b) {
            cancelled = b;
        }
    }

}
