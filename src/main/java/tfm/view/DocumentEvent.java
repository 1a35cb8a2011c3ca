/*
 * Carries the data of a document event: a page index plus either a whole document, a slide with a
 * count, or an error. Each constructor fills only its own fields and leaves the rest null or 0.
 * Progress is never set by a constructor and stays 0 until setProgress is called.
 */
package tfm.view;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;

public class DocumentEvent {

	private int progress;
	
	private int pageIndex;
	
	private ShowDoc document;
	
	private SlideBase slide;
	
	private int count;
	
	private Throwable error;

	public DocumentEvent(int pageIndex, ShowDoc document) {
		
		this.pageIndex = pageIndex;
		this.document = document;
	}
	
	public DocumentEvent(int pageIndex, SlideBase slide, int count) {
		
		this.pageIndex = pageIndex;
		this.slide = slide;
		this.count = count;
	}
	
	/**
	 * Error events get page index -1 and carry neither a document nor a slide.
	 */
	public DocumentEvent(Throwable throwable) {
		
		this.pageIndex = -1;
		this.error = throwable;
	}
	
	public int getPageIndex() {
		
		return pageIndex;
	}
	
	public void setProgress(int progress) {
		
		this.progress = progress;
	}
	
	/** The slide of a slide event; null for the other events. */
	public SlideBase getSlide() {
		
		return slide;
	}
	
	public int getCount() {
		
		return count;
	}

	public ShowDoc getDocument() {
		
		return document;
	}
	
	public int getProgress() {
		
		return progress;
	}
	
	public Throwable getError() {
		
		return error;
	}
}
