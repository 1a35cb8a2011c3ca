package shape.geometry;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;

/**
 * Shared instance, created on first use.
 */
public class ShapeRendererFactory {
    private static ShapeRendererFactory instance;

    public static ShapeRendererFactory getInstance() {
        if (instance == null) {
            instance = new ShapeRendererFactory();
        }

        return instance;
    }

    public static IShapeRenderer createShapeRenderer(Shape drawLoader) {
        return getInstance().createRenderer(drawLoader);
    }

    /**
     * Returns null for a null shape. Group shapes get a GroupShapeRenderer, which is given this
     * factory; all other shapes get a SingleShapeRenderer.
     */
    public IShapeRenderer createRenderer(Shape drawLoader) {
        IShapeRenderer renderer = null;
        if (drawLoader != null) {
            if (drawLoader instanceof GroupShape) {
                IShapeRenderer groupRenderer = new GroupShapeRenderer((GroupShape)drawLoader, this);
                renderer = groupRenderer;
            } else {
                renderer = new SingleShapeRenderer(drawLoader);
            }
        }

        return renderer;
    }
}
