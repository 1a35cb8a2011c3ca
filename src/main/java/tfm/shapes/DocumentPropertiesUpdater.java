package tfm.shapes;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.PaperSize;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.TextException;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DocumentPropertiesUpdater {

    /**
     * Writes statistics computed from the slides into the document summary information.
     * If the caller passed true for a save operation, further fields such as the current time
     * and the total editing minutes are updated first.
     */
    public static void updateStatistics(ShowDoc doc, boolean isSaveOperation) {
        DocumentProperties info = doc.getDocumentProperties();
        Object[] stats = computeStatistics(doc);
        
        if (info == null) {
            return;
        }
        
        if (isSaveOperation) {
            long newModifyTime = System.currentTimeMillis();

            // stamp with the current time
            info.setLastSaved(new Date(newModifyTime));

            info.setLastAuthor(com.tf.common.manager.UserInfoManager.getInstance().getUserName());
            
            // increment the stored counter
            Integer i = info.getRevisionNumber();
            if (i == null) {
                i = new Integer(0);
            }
            info.setRevisionNumber(new Integer(i.intValue() + 1));
            
            // add the editing minutes, reset once Integer.MAX_VALUE is reached
            BigInteger bi = info.getTotalEditingTime();
            if (bi == null) {
                bi = BigInteger.ZERO;
            }
            bi = bi.add(BigInteger.valueOf(doc.getEditingTime() / FileTimeUtil.MILLIS_PER_MINUTE));
            if (bi.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) >= 0) {
                bi = BigInteger.ZERO;
            }
            info.setTotalEditingTime(bi);
            
            doc.resetEditingTime();
        }
        
        // set the computed fields
        info.setWordCount((Integer) stats[2]);
        info.setSlideCount((Integer) stats[0]);
        info.setParagraphCount((Integer) stats[1]);
        info.setLineCount((Integer) stats[3]);
        info.setHiddenSlideCount((Integer) stats[4]);
        info.setMultimediaClipCount((Integer) stats[5]);
        info.setPresentationFormat((String) stats[6]);
    }
    
    /**
     * Computes the statistics for the current document by walking through all slides and the text of their shapes.
     * The values are returned in this order: page count, non-empty text runs, words, lines (always 0),
     * counted slides, clips (always 0) and the scale label.
     */
    private static Object[] computeStatistics(ShowDoc doc) {
        
    	ArrayList slides = doc.getSlides();
        int pageCount = doc.getSlideCount();
        int wordCount = 0;
        int characterCount = 0;
        int lineCount = 0;
        int hiddenCount = 0;
        int mmClipCount = 0;
        
        // Get the scale if available
        int scaleType = doc.getPaperSize().getType();
        String scale = (scaleType >= 0 && scaleType < PaperSize.getLabelCount().intValue()) ? PaperSize.getLabel(scaleType) : "";
        
        for (Iterator<SlideBase> iter = slides.iterator(); iter.hasNext(); ) {
            
        	SlideBase slide = iter.next();
            
            if (!slide.isVisible()) {
            	
                hiddenCount++;
            }
            
            DrawingContainer drawingContainer = slide.getShapes();
            if (drawingContainer != null) {
                
                for (int s = 0; s < drawingContainer.size(); s++) {
                    
                	Shape shape = drawingContainer.get(s);
                    // get the client textbox having the text
                    IClientTextbox textbox = shape.getClientTextbox();
                    if (textbox != null) {
                        TextStory textStory = ((ShowClientTextbox) textbox).getTextStory();
                        // check the textbox not having empty data
                        if (textStory != null && textStory.getLength() != 0) {
                        	// analyze the text content
                            TextRun paragraph = textStory.getRootRun();
                            for (int i = 0; i < paragraph.getChildCount(); i++) {
                                
                            	TextRun run = paragraph.getChild(i);
                                
                                try {
                                    String text = textStory.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset());
                                    
                                    text = text.trim();
                                    if (!"".equals(text)) {
                                    	
                                        characterCount++;
                                        StringTokenizer tokens = new StringTokenizer(text, " \u000B\t\n\r");
                                        wordCount += tokens.countTokens();
                                    }
                                } catch (TextException e) {
                                }
                            }
                        }
                    }
                }
            }
        } // end slide analysis
        
        // pack all values in array
        Object[] returnValue = new Object[7];
        returnValue[0] = new Integer(pageCount);
        returnValue[1] = new Integer(characterCount);
        returnValue[2] = new Integer(wordCount);
        returnValue[3] = new Integer(lineCount);
        returnValue[4] = new Integer(hiddenCount);
        returnValue[5] = new Integer(mmClipCount);
        returnValue[6] = scale;
        
        return returnValue;
    }
}
