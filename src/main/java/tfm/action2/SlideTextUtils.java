package tfm.action2;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.Shape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextStory;
import com.tf.thinkdroid.show.DensityUtil;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

public final class SlideTextUtils {

    /**
     * Returns the shape's hyperlink id from its client data. When that is null or -1, it returns
     * the value of property 25 (a run's link) from the first run that sets it to something other than -1.
     * The result may still be null or -1 when neither source gives a value.
     */
    public static Integer getOutlineLevel(Shape shape) {
        Integer result = null;

        ShowClientData clientData = (ShowClientData)shape.getClientData();
        if (clientData != null) {
            result = clientData.getHyperlinkId();
        }

        if (result == null || (result.intValue() == -1)) {
            // Any failure here, such as a client textbox that is not a ShowClientTextbox, is
            // logged, and the value read from client data is returned unchanged.
            try {
                TextStory textStory = ((ShowClientTextbox) shape
                        .getClientTextbox()).getTextStory();
                // falls back to the first run that defines property 25
                for (int i = 0; i < textStory.getLength(); ++i) {
                    Integer outlineLevel = null;
                    CharFormat charFmt = textStory.getCharacterRun(i).getFormat();
                    if (charFmt.hasAttribute(Integer.valueOf(25))) {
                        outlineLevel = (Integer)charFmt.getAttribute(Integer.valueOf(25));
                    }

                    if (outlineLevel != null && (outlineLevel.intValue() != -1)) {
                        result = outlineLevel;
                        break;
                    }
                }
            }
            catch(Exception e) {
                CategoryLog.log(LogCategory.SHOW, e.getMessage());
            }
        }

        return result;
    }

    /**
     * Computes the x and y position of the root view's text inside the given area.
     */
    public static float[] computeNotePreviewBounds(RootView rootView, Insets inset, int fitting, float pageWidth, float pageHeight) {
        float rootTextHeight = rootView.getTextHeight();

        float topInset = DensityUtil.toPixels(inset.top);
        float bottomInset = DensityUtil.toPixels(inset.bottom);
        float leftInset = DensityUtil.toPixels(inset.left);

        // The text area starts at the left and top insets and spans the whole page size; the right
        // inset is not applied.
        Rectangle2D.Float textBounds = new Rectangle2D.Float(leftInset, topInset, pageWidth, pageHeight);

        float bounds[] = new float[2];
        bounds[0] = (float)(textBounds.getX());
        bounds[1] = (float)(textBounds.getY());

        // First, computes the vertical alignment.
        switch(fitting) {
            // centered.
            case 1:
            case 4:{
                // E.g. an area height of 200 and a text height of 80 move y down by 60 from
                // topInset.
                bounds[1] += (textBounds.getHeight() - rootTextHeight) / 2.0d;
                break;
            }
            // bottom.
            case 2:
            case 5:
            case 7:
            case 9:{
                // Places the bottom edge of the text bottomInset above the bottom of the area.
                bounds[1] += textBounds.getHeight() - bottomInset - rootTextHeight;
                break;
            }
            // top.
            default:{
                break;
            }
        }

        // Second, computes the horizontal alignment.
        float rootWidth = DensityUtil.toPixels(rootView.getTextWidth());

        // The alignment of the first paragraph decides the whole block: 1 centres it in pageWidth,
        // 2 pushes it to the right edge, and any other value keeps the left inset.
        switch (ParagraphUtils.getAlignment(rootView.getStory().getParagraphAt(0).getFormat())) {
            case 1: {
                bounds[0] += (pageWidth - rootWidth) * 0.5f;
                break;
            }
            case 2: {
                bounds[0] += pageWidth - rootWidth;
                break;
            }
        }

        return bounds;
    }


}
