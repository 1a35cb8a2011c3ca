/*
 * Narrows the base factory so that only group, table and hosted-chart shapes get a renderer.
 * createRenderer returns null for every other shape, including a chart shape without a chart host,
 * so this override never builds a SelectionRenderer. getInstance keeps one shared instance built
 * from the first context it is given.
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

public class DocViewFactory extends BaseViewFactory {

    protected static DocViewFactory instance;

    public DocViewFactory(Context context) {
        super(context);
    }

    /**
     * Later calls return the cached instance and ignore their context argument.
     */
    public static DocViewFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DocViewFactory(context);
        }
        return instance;
    }

    @Override
    public IShapeRenderer createRenderer(Shape shape) {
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
        }
        return null;
    }
}
