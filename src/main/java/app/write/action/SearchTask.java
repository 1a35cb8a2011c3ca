/*
 * Background job for one search: under the selection lock it fills the finder's matches, loads
 * them as selection ranges, makes one current and scrolls to it, or collapses the selection when
 * nothing matched. It then calls search on the finder, which posts the result display to the UI
 * thread. The constructor writes the keyword into the finder, lower-cased unless case-sensitive.
 */
package app.write.action;

import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.write.model.Affinity;
import com.tf.write.model.Document;
import com.tf.write.model.SelectionModel;
import com.tf.write.model.TextRange;

import java.awt.Rectangle;

class SearchTask implements Runnable
{
	final FindReplaceAction finder;
	private boolean cancelled;
	private int startIndex = 0; //시작 위치
	
	SearchTask(FindReplaceAction finder, CharSequence keyword, int startIndex) 
	{
		this.finder = finder;
		cancelled = false;
		
	    if (this.finder.caseSensitive)
	        this.finder.keyword = keyword.toString();
	    else
	    	this.finder.keyword = keyword.toString().toLowerCase();
	    
	    this.startIndex = startIndex;
	}
	
	private TextRange[] searchDocument(Document doc) 
	{
		return finder.findMatches(doc, finder.keyword, cancelled, finder.caseSensitive, finder.wholeWordOnly);
	}
	
	public void cancel() 
	{
		cancelled = true;
	}
	
	@Override
	public void run()
	{
	    WriteActivity activity = finder.getActivity();
	    Document doc = activity.getDocument();
	    SelectionModel selectionModel = doc.getSelectionModel();
	    
	    try {
		    selectionModel.lock();

		    finder.matches = searchDocument(doc);
		    // A cancelled task leaves the ranges untouched; finally still unlocks.
		    if (cancelled)
		      return;
		    
		    int numResults = finder.matches.length;
		    int firstMatchInDocumentIdx = 0;
		    
	    	if (numResults > 0) {
	    		int scrollY = activity.getContainerView().getScrollY();
	    		AndroidRootView rootView = activity.getRootView();
	    		
	    		for (int i = 0; i < numResults; i++) {
	    			Rectangle firstMatchOnDocumentRect = rootView.getRectForPosition(finder.matches[i].getStoryIndex(), finder.matches[i].getOffset(), Affinity.DEFAULT);
	    			if (firstMatchOnDocumentRect != null) {
	    				if (firstMatchOnDocumentRect.getY() > scrollY)
	    					break;
	    			}
	    		}
	    		
	    		// The requested index is used only within 1 to numResults-1; anything else picks
	    		// the first match, so 5 with 3 matches gives 0.
	    		firstMatchInDocumentIdx = (startIndex > 0 && startIndex  < finder.matches.length)? startIndex : 0;
	    		
	    		// Ranges are rebuilt from scratch so none from an earlier search remain.
	    		selectionModel.clearRanges(false);
	    		for (int i = 0; i < numResults; i++)
	    			selectionModel.addRange(finder.matches[i], false, false);
	    		selectionModel.setCurrentIndex(firstMatchInDocumentIdx, false);
	    		
	    		// Scroll so that the match is visible.
	    		selectionModel.scrollToCurrent();
	    		
	        } 
	    	else 
	    	{
	    		TextRange range = selectionModel.getRange();
	    		// With no matches the selection becomes a caret at its current offset.
	    		selectionModel.setRange(new TextRange(range.getStoryIndex(), range.getOffset(), true, range.getOffset(), true), true);
	    	}
	    	
			finder.search(finder.keyword);
	    } finally {
	    	selectionModel.unlock();
	    }
	}
}
