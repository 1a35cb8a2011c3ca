/*
 * Finds an annotation's normal appearance form in its /AP dictionary and keeps it as an indirect
 * reference; the reference stays null until load finds one, and the owner is stored but never read
 * here.
 */
package app.annotation.shape;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

public class AppearanceSelector
{

    final MarkupAnnotation owner;
    private PDFRef appearanceForm;

    AppearanceSelector(MarkupAnnotation markup)
    {
        owner = markup;
    }

    PDFRef getAppearanceForm()
    {
        return appearanceForm;
    }

    /**
     * With an /AS name, /N must be a state dictionary holding a reference under that name; without
     * one, /N itself must be a reference. Any other shape leaves the form as it was.
     */
    void load(PDFDict dict)
    {
        Object apObj = dict.getResolved("/AP");
        if(apObj instanceof PDFDict)
        {
            Object asObj = dict.getResolved("/AS");
            if(asObj instanceof String && ((String)asObj).startsWith("/"))
            {
                Object normalAPObj = ((PDFDict)apObj).getResolved("/N");
                if(normalAPObj instanceof PDFDict)
                {
                    Object formObj = ((PDFDict)normalAPObj).getRaw((String)asObj);
                    if(formObj instanceof PDFRef)
                        appearanceForm = (PDFRef)formObj;
                }
            } else
            {
                Object formObj = ((PDFDict)apObj).getRaw("/N");
                if(formObj instanceof PDFRef)
                    appearanceForm = (PDFRef)formObj;
            }
        }
    }
}
