/*
 * Picks a renderer for each drawing shape by its runtime type. Group shapes get a group renderer
 * that is handed this factory, table shapes get a TableRenderer, and chart shapes that have a
 * chart host get a chart renderer. Every other non-null shape gets a SelectionRenderer carrying
 * the outline and fill flags. createRenderer is the plain entry point and passes both flags as
 * false.
 */
package app.render;

import android.content.Context;

import com.tf.cvcalc.doc.ChartShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Shape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;

import shape.geometry.IShapeRenderer;
import shape.geometry.ShapeRendererFactory;

public class BaseViewFactory extends ShapeRendererFactory {

    /**
     * Context handed to every TableRenderer and SelectionRenderer this factory builds.
     */
    protected final Context context;

    public BaseViewFactory(Context context) {
        super();
        this.context = context;
    }

    @Override
    public IShapeRenderer createRenderer(Shape shape) {
        return createView(shape, false, false);
    }

    /**
     * Returns null only for a null shape. A chart shape without a chart host falls through to the
     * SelectionRenderer case with the given flags.
     */
    public IShapeRenderer createView(Shape shape, boolean outlined, boolean filled) {
        if (shape != null) {
            if (shape instanceof GroupShape) {
                return new shape.geometry.GroupShapeRenderer((GroupShape) shape, this);
            }

            if (shape instanceof ShowTableShape) {
                return new TableRenderer(context, (ShowTableShape) shape);
            }

            if (shape instanceof ChartShape) {
                if (((ChartShape) shape).hasChartHost()) {
                    return new ChartShapeRenderer(shape, (ChartDoc) ((ChartShape) shape).getHostObject());
                }
            }

            return new SelectionRenderer(context, shape, outlined, filled);
        }
        return null;
    }

}
