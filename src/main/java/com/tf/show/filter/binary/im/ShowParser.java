package com.tf.show.filter.binary.im;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;

import java.util.List;

import tfm.shapes.SlideCloner;
import tfm.view.DocumentEvent;
import tfm.view.DocumentListener;

/**
 * 
 * Super class for showParser 
 * 
 */
public abstract class ShowParser{

    /** document parser event dispatcher */
    protected List parserListeners = null;

    /** shared document */
    protected ShowDoc _showDoc;
    
    public ShowParser(ShowDoc showDoc) {

        // keep show document
        this._showDoc = showDoc;
    }

    /**
     * An empty document should have one title slide by default.
     */
    public void addTitleSlideAtDefaultDocument() {
        
        // The master event fires before the slide is copied. The slide event fires after addSlide,
        // so its progress count includes the new slide.
        fireParserEvent(1, _showDoc.getDefaultMaster(), 0);
        
        SlideBase cont = SlideCloner.copyContainer(_showDoc, _showDoc.getTitleLayout(_showDoc.getDefaultMaster()));
        _showDoc.addSlide(cont);
        
        fireParserEvent(3, cont, 0);
    }

    /**
     * Cleanup all variables, etc. shared document.
     */
    public void cleanup() {
        // After this, getDocument returns null, and any fired event or getSlideCount call throws.
        this._showDoc = null;
    }

    /**
     * fires document parser event
     * @param eventType DocumentEvent eventType
     */
    protected void fireParserEvent(int eventType) {
        DocumentEvent event = new DocumentEvent(eventType, _showDoc);
        // Progress is the current slide count, not a fraction.
        event.setProgress(getSlideCount());
        fireParserEvent(event);
    }

    /**
     * fires document parser event
     * @param eventType DocumentEvent eventType
     * @param cont slide container
     * @param index index
     */
    protected void fireParserEvent(int eventType, SlideBase cont, int index) {
        DocumentEvent event = new DocumentEvent(eventType, cont, index);
        event.setProgress(getSlideCount());
        fireParserEvent(event);
    }

    /**
     * fires documentParserEvent
     * @param event DocumentEvent
     */
    protected void fireParserEvent(DocumentEvent event) {
        // Dispatch holds the list's own lock, so code that changes the list while events fire must
        // lock the same object. A null list means no listeners.
        if (parserListeners != null) {
            synchronized (parserListeners) {
                int s = parserListeners.size();
                for (int i = 0; i < s; i++) {
                    DocumentListener listener = (DocumentListener) parserListeners.get(i);
                    switch (event.getPageIndex()) {
                        case 3:
                            listener.onStart(event);
                            break;
                        default:
                            listener.onEnd(event);
                            break;
                    }
                }
            }
        }
    }

    /**
     * returns document to retrieve informations
     * @return document
     */
    public ShowDoc getDocument() {
        return _showDoc;
    }

    protected int getSlideCount() {
        return getDocument().getSlideCount();
    }

    /**
     * initialize document parser listener
     * @param parserListeners
     */
    public void setParserListeners(List parserListeners) {
        // The list is kept by reference, not copied.
        this.parserListeners = parserListeners;
    }
}
