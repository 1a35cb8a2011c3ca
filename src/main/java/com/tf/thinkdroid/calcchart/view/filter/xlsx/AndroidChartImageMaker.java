package com.tf.thinkdroid.calcchart.view.filter.xlsx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.ChartShape;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.CalcRuntime;
import com.tf.spreadsheet.doc.util.TwipsConverter;
import com.tf.thinkdroid.calcchart.view.ChartShapeRenderer;

import java.io.ByteArrayOutputStream;

import app.imageformat.ImageFormatDetector;
import chartimage.ChartImageMaker;
import chartimage.ImageTarget;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.ai.ChartLoadException;
import tfm.chartxml.ChartXmlReader;
import tfm.theme.AnchorInfo;

/**
 * Makes the picture of a chart part of a package (a chart in a slide's graphic frame): the part is
 * read by the spreadsheet's chart reader into a chart of a book of its own, drawn by the sheet's
 * chart renderer at the target's size (at the model's resolution) and handed to the target as a
 * PNG image.
 */
public class AndroidChartImageMaker implements ChartImageMaker {

    private final DocumentSession session;

    public AndroidChartImageMaker(DocumentSession session) {
        this.session = session;
    }

    @Override
    public void makeChartImage(PackageFile output, String path, AnchorInfo anchorInfo, ImageTarget imageTarget) {
        int width = imageTarget.getWidth();
        int height = imageTarget.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        try {
            CalcRuntime.ensureInstalled();
            CVCalcBook book = new CVCalcBook();
            book.initContents();
            Sheet sheet = book.addSheet("Sheet1");
            CVCalcChartDoc chart = new CVCalcChartDoc(sheet);
            ChartShape shape = new ChartShape();
            shape.setHostObject(chart);
            ChartXmlReader reader = new ChartXmlReader(book, null, output,
                    path.startsWith("/") ? path.substring(1) : path, sheet, session);
            reader.setChartDoc(chart);
            reader.setCalcDoc(shape);
            if (!reader.parse2()) {
                return;
            }
            // the target's size is in points: the chart is laid out at the model's resolution, where
            // its fonts are sized, and drawn scaled to the target's size
            float scale = TwipsConverter.twipsPerInch / 72f;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1 / scale, 1 / scale);
            new ChartShapeRenderer(shape, chart).draw(canvas,
                    new Rect(0, 0, Math.round(width * scale), Math.round(height * scale)), 1f);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            bitmap.recycle();
            RoBinary binary = RoBinary.createRoBinary(session, png.toByteArray());
            imageTarget.setImage(new ImageSizeProbe(binary, ImageFormatDetector.detectFormat(binary)));
        } catch (ChartLoadException e) {
            CategoryLog.error(LogCategory.DRAWING, e.getMessage(), e);
        }
    }
}
