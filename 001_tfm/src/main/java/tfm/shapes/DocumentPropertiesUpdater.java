package tfm.shapes;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.bp;
import com.tf.drawing.cn;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.h;
import com.tf.show.doc.k;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.l;
import com.tf.show.doc.text.p;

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
        h info = doc.C();
        Object[] stats = computeStatistics(doc);
        
        if (info == null) {
            return;
        }
        
        if (isSaveOperation) {
            long newModifyTime = System.currentTimeMillis();

            // stamp with the current time
            info.c(new Date(newModifyTime));

            info.i(com.tf.common.manager.c.b().f());
            
            // increment the stored counter
            Integer i = info.a();
            if (i == null) {
                i = new Integer(0);
            }
            info.a(new Integer(i.intValue() + 1));
            
            // add the editing minutes, reset once Integer.MAX_VALUE is reached
            BigInteger bi = info.b();
            if (bi == null) {
                bi = BigInteger.ZERO;
            }
            bi = bi.add(BigInteger.valueOf(doc.E() / FileTimeUtil.MILLIS_PER_MINUTE));
            if (bi.compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) >= 0) {
                bi = BigInteger.ZERO;
            }
            info.a(bi);
            
            doc.D();
        }
        
        // set the computed fields
        info.l((Integer) stats[2]);
        info.k((Integer) stats[0]);
        info.j((Integer) stats[1]);
        info.h((Integer) stats[3]);
        info.e((Integer) stats[4]);
        info.g((Integer) stats[5]);
        info.q((String) stats[6]);
    }
    
    /**
     * Computes the statistics for the current document by walking through all slides and the text of their shapes.
     * The values are returned in this order: page count, non-empty text runs, words, lines (always 0),
     * counted slides, clips (always 0) and the scale label.
     */
    private static Object[] computeStatistics(ShowDoc doc) {
        
    	ArrayList slides = doc.d();
        int pageCount = doc.b();
        int wordCount = 0;
        int characterCount = 0;
        int lineCount = 0;
        int hiddenCount = 0;
        int mmClipCount = 0;
        
        // Get the scale if available
        int scaleType = doc.o().a();
        String scale = (scaleType >= 0 && scaleType < com.tf.show.doc.f.b().intValue()) ? com.tf.show.doc.f.a(scaleType) : "";
        
        for (Iterator<k> iter = slides.iterator(); iter.hasNext(); ) {
            
        	k slide = iter.next();
            
            if (!slide.L()) {
            	
                hiddenCount++;
            }
            
            cn drawingContainer = slide.G();
            if (drawingContainer != null) {
                
                for (Iterator iter2 = drawingContainer.d(); iter2.hasNext(); ) {
                    
                	bp shape = (bp) iter2.next();
                    // get the client textbox having the text
                    IClientTextbox textbox = shape.getClientTextbox();
                    if (textbox != null) {
                        l textStory = ((ShowClientTextbox) textbox).a();
                        // check the textbox not having empty data
                        if (textStory != null && textStory.b() != 0) {
                        	// analyze the text content
                            p paragraph = textStory.d();
                            for (int i = 0; i < paragraph.k(); i++) {
                                
                            	p run = paragraph.a(i);
                                
                                try {
                                    String text = textStory.c(run.i(), run.j() - run.i());
                                    
                                    text = text.trim();
                                    if (!"".equals(text)) {
                                    	
                                        characterCount++;
                                        StringTokenizer tokens = new StringTokenizer(text, " \u000B\t\n\r");
                                        wordCount += tokens.countTokens();
                                    }
                                } catch (com.tf.show.doc.text.k e) {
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
