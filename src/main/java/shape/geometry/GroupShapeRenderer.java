/*
 * Renders a group shape by giving each child shape its own renderer from a factory and drawing the
 * children inside the group's area under the group's transform. Nested groups form a tree:
 * initChildren sets each child's parent and bounds, computeTransform walks up that tree, and
 * unionBounds walks down it. Renderers are kept in a map keyed by the child Shape. bounds must be
 * set, either through setBounds or by the first drawWithOffset, before initChildren runs, because
 * child bounds are derived from it. With fill type 12 and a parent, the fill bounds, the inner
 * bounds and the matrix all defer to the parent.
 */
package shape.geometry;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.CancelCheck;
import com.tf.common.imageutil.CancelledException;
import com.tf.drawing.AbsoluteBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ChildShapeList;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.TransformUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Group Shape가 각 자식 객체의 렌더러를 가지고 각각의 데이터 처리 및 렌더링을 맡긴다.
 *
 */
public class GroupShapeRenderer implements ShapeNode, IShapeRenderer {
    // width와 height은 setSize() 또는 get함수를 호출할 때 값을 설정한다.
    protected int width = -1, height = -1;
    
    /**
     * The source group; its child list order is the drawing order.
     */
    private final GroupShape group;

    // 자식 쉐입의 렌더러를 저장한다.
    private final HashMap childRenderers;
    
    /**
     * Used only by initChildren to create one renderer per child.
     */
    private final ShapeRendererFactory shapeFactory;
    
    /**
     * Set by the enclosing group's initChildren; it stays null for a top-level group.
     */
    protected GroupShapeRenderer parent;
    
    /**
     * Unrotated bounds of this node. initChildren and computeInnerBounds read its fields, so they
     * need it to be non-null first.
     */
    protected Rectangle bounds;
    
    /**
     * The canvas matrix captured by the first drawWithOffset, before its translate and concat.
     * Later draws keep this first value.
     */
    protected Matrix baseMatrix;
    
    /**
     * Passed on to each child renderer before that child is drawn.
     */
    protected CancelCheck cancelCheck;
    
    /**
     * The map is sized to the child count, but renderers are only created later, in initChildren.
     */
    public GroupShapeRenderer(GroupShape group, ShapeRendererFactory shapeFactory) {
        childRenderers = new HashMap(group.getChildCount());
        this.shapeFactory = shapeFactory;
        this.group = group;
    }

    public GroupShape getGroup() {
        return group;
    }

    /**
     * Recurses to the root first, so the result concatenates the transforms from the outermost
     * group inward. For a root R with child group G, computeTransform(G, null) yields T_R·T_G,
     * which maps a point by T_G first and then by T_R. Each group transform is built around the
     * centre of that node's bounds. Nodes that are not groups add nothing.
     */
    protected AffineTransform computeTransform(ShapeNode node, AffineTransform trans) {
        if (node.getParent() != null)
            trans = computeTransform(node.getParent(), trans);

        if (node instanceof GroupShapeRenderer) {
            Rectangle bnds = node.getBounds();
            GroupShapeRenderer shape = (GroupShapeRenderer) node;
            GroupShape groupShape = shape.getGroup();
            AffineTransform groupTransform = TransformUtil.createTransform(groupShape, bnds.getCenterX(), bnds.getCenterY());
            if(trans == null) {
                trans = groupTransform;
            } else {
                trans.concatenate(groupTransform);
            }
        }
        
        return trans;
    }

    /**
     * Uses the parent's result when the fill type is 12 and a parent exists. Otherwise it decides
     * the relative flag: picture fills (type 10) use isShapeRelative, and other fill types use the
     * blip format's isGroupRelative. When the flag is set and onGroupBounds is false, the outer
     * group transforms are skipped. In that case only each child's own transform is applied.
     */
    public Rectangle computeFillBounds(boolean onGroupBounds) {
        FillFormat fillFormat = group.getFillFormat();

        Rectangle rect;
        if (fillFormat.getFillType() == 12 && this.parent != null) {
            rect = this.parent.computeFillBounds(onGroupBounds);
        } else {
            boolean isGroupedShapeInGroup = false;

            if (fillFormat.getFillType() == 10) {
                isGroupedShapeInGroup = fillFormat.getPictureFill().isShapeRelative();
            } else {
                if (group.getBlipFormat().isGroupRelative())
                    isGroupedShapeInGroup = true;
            }

            AffineTransform trans;
            if (onGroupBounds == false && isGroupedShapeInGroup == true) {
                trans = null;
            } else {
                trans = computeTransform(this, null);
            }
            rect = unionBounds(this, null, trans);
        }

        return rect;
    }

    /**
     * Depth-first union of the transformed bounds of all leaf renderers under a node. A child's
     * transform is preconcatenated with the outer one, so the child's transform is applied first.
     * Children whose renderer is missing from the map, or is not a ShapeNode, are skipped. The
     * result is null when no leaf is reached.
     */
    private Rectangle unionBounds(ShapeNode node, Rectangle uRect, AffineTransform trans) {
        if (node instanceof GroupShapeRenderer) {
            GroupShapeRenderer parentShape = (GroupShapeRenderer) node;

            ShapeList groups = parentShape.getGroup().getChildren();
            for (int i = 0; i < groups.getCount(); i++) {
                Shape shape = groups.getShape(i);
                IShapeRenderer childRenderer = (IShapeRenderer) parentShape.childRenderers.get(shape);
                if (childRenderer instanceof ShapeNode) {
                    ShapeNode childNode = (ShapeNode) childRenderer;
                    Rectangle bnds = childNode.getBounds();
                    AffineTransform childTransform = TransformUtil.createTransform(shape, bnds.getCenterX(), bnds.getCenterY());
                    if(trans != null) {
                        // inner transform을 먼저 적용하고 그다음 outter transfrom을 적용한다.
                        childTransform.preConcatenate(trans);
                    }

                    uRect = unionBounds((ShapeNode) childRenderer, uRect, childTransform);
                }
            }
        } else {
            Rectangle nodeRect = node.getBounds();
            nodeRect = trans.createTransformedShape(nodeRect).getBounds();
            
            if(uRect == null) {
                uRect = nodeRect;
            } else {
                // The first leaf rectangle becomes the accumulator and is enlarged in place by
                // each later leaf.
                uRect.add(nodeRect);
            }
        }

        return uRect;
    }

    /**
     * Runs only while the map is empty, so renderers are created once. A group with no children
     * repeats the empty loop on every call.
     */
    public void initChildren() {
        if (childRenderers.size() == 0) {
            // 자식 rendering object를 생성한다.
            ChildShapeList list = group.getChildren();
            int n = list.getCount();
            for (int idx = 0; idx < n; idx++) {
                Shape child = list.getShape(idx);
                IShapeRenderer childRenderer = shapeFactory.createRenderer(child);
                childRenderers.put(child, childRenderer);
                
                if (childRenderer instanceof ShapeNode) {
                    ShapeNode node = (ShapeNode) childRenderer;
                    node.setParent(this);
                    
                    // The child's area is measured in this group's bounds space. For bounds
                    // (100,50,200,100) and child ratios 0.25, 0.5, 0.75 and 1.0, the rectangle is
                    // (150,100)-(250,150), so bnds becomes (150,100,100,50) after int truncation.
                    RectF rect = computeRect(child, bounds.x, bounds.y, bounds.width, bounds.height);
                    Rectangle bnds = new Rectangle();
                    bnds.x = (int) rect.left;
                    bnds.y = (int) rect.top;
                    bnds.width = (int) (rect.right - rect.left);
                    bnds.height = (int) (rect.bottom - rect.top);
                    node.setBounds(bnds);
                }
                
                // A nested group is initialised only after its bounds are set, because its own
                // initChildren reads those bounds.
                if(childRenderer instanceof GroupShapeRenderer) {
                    ((GroupShapeRenderer)childRenderer).initChildren();
                }
            }
        }
    }

    /**
     * onSizeChanged fires only when a dimension actually changes; this class's hook does nothing.
     */
    public void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            
            onSizeChanged();
        }
    }

    protected void onSizeChanged() {
    }

    /**
     * 자식의 그릴 영역은 렌더러의 size로 계산하고, 개별 자식들의 bound는 scaleX, scaleY로 따로 계산한다.
     */
    protected void drawChildren(Canvas canvas, float scaleX, float scaleY, float alpha) {
        // render all children without setting a translation matrix.
        initChildren();
        
        // Children are visited in list order, so later children are drawn on top of earlier ones.
        ChildShapeList list = group.getChildren();
        int size = list.getCount();
        for (int i = 0; i < size; i++) {
            // Checked before each child; the exception leaves drawWithOffset, whose finally still
            // restores the canvas.
            if (isCancelled())
                throw new CancelledException();
            
            Shape child = list.getShape(i); // 자식 쉐입의 영역.

            IShapeRenderer childRenderer = (IShapeRenderer) childRenderers.get(child);
            // A child with no renderer in the map is skipped silently.
            if (childRenderer != null) {
                childRenderer.setCancelCheck(cancelCheck);
                
                // The pixel area comes from the renderer size set by setSize and is rounded to
                // integers for drawingRect.
                RectF rect = computeRect(child, 0, 0, getWidth(), getHeight()); // 실제 영역.

                Rect drawingRect = new Rect();
                rect.round(drawingRect);
                
                // Reuses computeRect with the unrotated size as scale and a zero offset, so the
                // child receives its unrotated bounds in group-local coordinates.
                rect = computeRect(child, 0, 0, scaleX, scaleY);
                
                childRenderer.draw(canvas, drawingRect, rect, alpha);
            }
        }
    }

    /**
     * Maps a child's bounds into a target box at offsetX/offsetY with size scaleX by scaleY, and
     * falls back to (0,0)-(100,100) for any other bounds type. For AbsoluteBounds the group's
     * bounds must also be AbsoluteBounds, because of the cast. For example, an inner area of
     * (1000,2000,400,200), a child at (1100,2050,200,100) and a scale of 800x400 give ratios of 2,
     * which yields (200,100)-(600,300) plus the offset.
     */
    protected RectF computeRect(Shape child, float offsetX, float offsetY, float scaleX, float scaleY) {
        float left = 0, top = 0, right = 100, bottom = 100;

        IClientBounds bounds = child.getBounds();
        if (bounds instanceof ChildBounds) {
            RatioBounds ratios = ((ChildBounds) bounds).getRatioBounds();
            
            left = (float) (offsetX + ratios.getLeft() * scaleX);
            top = (float) (offsetY + ratios.getTop() * scaleY);
            right = (float) (offsetX + ratios.getRight() * scaleX);
            bottom = (float) (offsetY + ratios.getBottom() * scaleY);
        } else if (bounds instanceof AbsoluteBounds) {
            Rectangle innerArea = ((AbsoluteBounds)group.getBounds()).getRectangle(group);
            AbsoluteBounds absoluteBounds = (AbsoluteBounds) bounds;
            Rectangle rect = absoluteBounds.getRectangle(child);
            
            float xRatio = scaleX / innerArea.width;
            float yRatio = scaleY / innerArea.height;
            
            left = offsetX + (rect.x - innerArea.x) * xRatio;
            top = offsetY + (rect.y - innerArea.y) * yRatio;
            right = left + rect.width * xRatio;
            bottom = top + rect.height * yRatio;
        }

        return new RectF(left, top, right, bottom);
    }
    
    @Override
    public void draw(Canvas canvas, Rect drawingRect, float alpha) {
        // Uses the drawing rectangle itself as the unrotated bounds.
        draw(canvas, drawingRect, new RectF(drawingRect), alpha);
    }

    @Override
    public void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation) {
        // Defaults alpha to 1, which is passed on unchanged to each child.
        draw(canvas, drawingRect, boundsWithoutRotation, 1);
    }
    
    @Override
    public void draw(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation, float alpha) {
        // The offset is the top-left of the unrotated bounds, where the translate in
        // drawWithOffset places the group's origin.
        drawWithOffset(canvas, drawingRect, boundsWithoutRotation, boundsWithoutRotation.left, boundsWithoutRotation.top, alpha);
    }
    

    /**
     * @param canvas 캔버스
     * @param drawingRect     객체를 기존에 그려야할 영역 좌표값 with ITEM(LEFT,TOP,RIGHT,BOTTOM)
     * @param boundsWithoutRotation 회전하지 않았을 경우의 Bound.
     */
    public void drawWithOffset(Canvas canvas, Rect drawingRect, RectF boundsWithoutRotation, float offsetX, float offsetY, float alpha) {
        // Keeps width and height in step with the pixel area, and drawChildren later reads them
        // through getWidth and getHeight.
        setSize(drawingRect.width(), drawingRect.height());
        
        // Only a top-level group reaches this with null bounds; nested groups get theirs from the
        // parent's initChildren.
        if (this.bounds == null) {
            this.bounds = new Rectangle();
            bounds.x = (int) boundsWithoutRotation.left;
            bounds.y = (int) boundsWithoutRotation.top;
            bounds.width = (int) (boundsWithoutRotation.right - boundsWithoutRotation.left);
            bounds.height = (int) (boundsWithoutRotation.bottom - boundsWithoutRotation.top);
        }
        
        
        float scaleX = boundsWithoutRotation.width();
        float scaleY = boundsWithoutRotation.height();
        
        // Saving here and restoring in finally undoes the translate and concat even when a child
        // throws.
        int saveCnt = canvas.save();
        // Captured before the translate, so it reflects the canvas as the caller left it.
        if(baseMatrix == null)
            baseMatrix = canvas.getMatrix();
        
        canvas.translate(offsetX, offsetY);
        
        // The group transform is concatenated after the translate, so children are drawn in
        // group-local coordinates that start at 0,0.
        Matrix trans = ShapeTransforms.createMatrix(group, scaleX, scaleY);
        canvas.concat(trans);
        
        try {
            drawChildren(canvas, scaleX, scaleY, alpha);
        } finally {
            canvas.restoreToCount(saveCnt);
        }
    }

    /**
     * Called lazily by getWidth and getHeight while a dimension is still -1, and it sets both
     * dimensions. It uses the absolute rectangle when present, otherwise the coordinate-space
     * bounds, truncates to int and clamps negative values to 0.
     */
    protected void computeSize() {
        Shape j2seShape = group;
        
        Rectangle2D fullSize;
        
        IClientBounds bounds = j2seShape.getBounds();
        if (bounds instanceof AbsoluteBounds) {
            AbsoluteBounds absoluteBounds = (AbsoluteBounds) bounds;
            fullSize = absoluteBounds.getRectangle(j2seShape);
        } else {
            fullSize = j2seShape.getCoordinateSpace().getBounds();
        }
        
        width = Math.max(0, (int) fullSize.getWidth());
        height = Math.max(0, (int) fullSize.getHeight());
    }

    /**
     * 그룹의 너비를 얻는다. 아직 없으면 계산한다.
     */
    protected int getWidth() {
        if(width < 0)
            computeSize();
        
        return width;
    }

    /**
     * 그룹의 높이를 얻는다. 아직 없으면 계산한다.
     */
    protected int getHeight() {
        if(height < 0)
            computeSize();
        
        return height;
    }

    private boolean isCancelled() {
        // Without a CancelCheck the drawing is never cancelled.
        return cancelCheck != null && cancelCheck.isCancelled();
    }
    
    @Override
    public void setCancelCheck(CancelCheck cancelCheck) {
        this.cancelCheck = cancelCheck;
    }
    
    @Override
    public void setParent(GroupShapeRenderer parent) {
        this.parent = parent;
    }

    @Override
    public GroupShapeRenderer getParent() {
        return parent;
    }
    
    @Override
    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public Rectangle getBounds() {
        return bounds;
    }
    
    /**
     * Delegates to the parent for fill type 12. Otherwise the width is 2·(bounds.x − offset.x) +
     * bounds.width, and the height is derived the same way, then the result is shifted by the
     * parent's origin. For bounds (10,20,100,50), offset (4,6) and parent origin (2,3), this gives
     * x 2, y 3, width 112 and height 78.
     */
    public Rectangle computeInnerBounds(Rectangle shapeOffset) {
        Rectangle innerBounds;
        if(group.getFillFormat().getFillType() == 12 && parent != null) {
            innerBounds = parent.computeInnerBounds(shapeOffset);
        } else {
            innerBounds = new Rectangle(shapeOffset);
            
            innerBounds.width = bounds.x * 2 + bounds.width - innerBounds.x * 2;
            innerBounds.height = bounds.y * 2 + bounds.height - innerBounds.y * 2;
            
            if (parent != null) {
                Rectangle parentBounds = parent.getBounds();
                innerBounds.x -= parentBounds.x;
                innerBounds.y -= parentBounds.y;
            }
        }
        
        return innerBounds;
    }

    /**
     * Markers are ignored by group renderers.
     */
    @Override
    public void setMarker(ShapeMarker marker) {
        
    }

    /**
     * Fill type 12 with a parent defers to the parent, and the relative flag is chosen as in
     * computeFillBounds. An unflagged nested group uses the root's baseMatrix, while a flagged one
     * uses its own. That own matrix was captured inside the parent's translate and concat. Both
     * are null until a drawWithOffset has run.
     */
    public Matrix getMatrix() {
        FillFormat fillFormat = group.getFillFormat();
        Matrix matrix;

        if (fillFormat.getFillType() == 12 && this.parent != null) {
            matrix = this.parent.getMatrix();
        } else {
            boolean isGroupedShapeInGroup = false;
            if (fillFormat.getFillType() == 10) {
                isGroupedShapeInGroup = fillFormat.getPictureFill().isShapeRelative();
            } else {
                if (group.getBlipFormat().isGroupRelative())
                    isGroupedShapeInGroup = true;
            }

            // 플래그가 없고 부모가 있으면 가장 최상위 그룹 shape의 매트릭스를 따라간다.
            if(!isGroupedShapeInGroup && this.parent != null) {
                GroupShapeRenderer root = this.parent;
                while(root.getParent() != null)
                    root = root.getParent();
                
                matrix = root.getMatrix();
            } else {
                matrix = baseMatrix;
            }
        }
        
        return matrix;
    }
}
