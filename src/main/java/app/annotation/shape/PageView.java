package app.annotation.shape;

import app.pdf.draw.PagePoint;

import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;

/**
 * The page geometry an annotation converts its rects with: page hundredths to view pixels and
 * back, once the page has been laid out.
 */
class PageView {
    private final PdfPageRenderer renderer;

    PageView(PdfPageRenderer renderer) {
        this.renderer = renderer;
    }

    boolean isPageReady(int pageIndex) {
        return renderer.hasTransform(pageIndex);
    }

    PagePoint pdfToView(int x, int y, int pageIndex) {
        return renderer.toDevicePoint(x, y, pageIndex);
    }

    PagePoint viewToPdf(int x, int y, int pageIndex) {
        return renderer.toPagePoint(x, y, pageIndex);
    }
}
