/*
 * Runs find and replace over the whole document: doAction starts a SearchTask on a new thread,
 * which collects matches with findMatches, loads them into the selection model and then calls
 * search to show the result. The finder view's callbacks record the keyword, the replacement text
 * and the case and whole-word options, and raise the shared needsSearch flag. onReplace replaces
 * the current match in an undoable edit and then runs doAction again so the match list is rebuilt.
 * matches and keyword are written by SearchTask and read by onReplace.
 */
package app.write.action;

import com.tf.thinkdroid.common.app.ActionParams;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.model.Affinity;
import com.tf.write.model.Document;
import com.tf.write.model.ModelException;
import com.tf.write.model.SelectionModel;
import com.tf.write.model.Story;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.RunProperties;

import java.util.ArrayList;
import java.util.Iterator;

import app.text.format.StoryUtils;

public class FindReplaceAction extends FindAction 
implements FinderView.OnClearSelectionListener, 
FinderView.OnKeywordChangeListener, FinderView.OnOptionsListener, FinderView.OnReplaceListener
{
	private Thread searchThread = null;
	private SearchTask searchTask = null; 
	TextRange[] matches = null;
	String keyword = null;

	boolean caseSensitive = false;
	boolean wholeWordOnly = false;
	
	protected String findKeyword = null;
	private String replaceKeyword = null;
	
	protected String indexKey = "selectIdx";
	
	public FindReplaceAction(WriteActivity activity, int menuId) 
	{
		super(activity, menuId);
	}
	
    private boolean isWordChar(char c)
    {
        return (Character.isLetter(c) || Character.isDigit(c)) && c != '\'';
    }
    
	public void replaceMatch(int matchedIndex, Document doc, TextRange matchedRange, String replaceWith) {
		RunProperties rp = doc.getRunProperties().clone();
		int rpIdx = doc.getRunPropertiesPool().add(rp);
		
		try {
			// endEdit in finally closes the undo edit even when replace throws; the exception is
			// only printed.
			doc.getUndoManager().beginEdit();
			doc.replace(matchedRange, replaceWith, rpIdx);
		} catch (ModelException e) {
			e.printStackTrace();
		} finally {
			doc.getUndoManager().endEdit();
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void doAction(ActionParams args) 
	{
		// A search still running is interrupted and its task marked cancelled before a new one
		// starts.
		if (searchThread != null && searchThread.isAlive()) {
			searchThread.interrupt();
			searchTask.cancel();
		}
		CharSequence keyword = getKeyword(args);
		// The index entry must be present: unboxing a missing entry throws NullPointerException.
		int selectIdx = (Integer)args.get(indexKey);

	    if (keyword != null && keyword.length() > 0) 
	    {
	      searchTask = new SearchTask(this, keyword, selectIdx);
	      searchThread = new Thread(searchTask);
	      searchThread.start();
	    } else 
	    {
	        Document doc = getActivity().getDocument();
	        collapseSelection(doc);
	        search(null);
	    }
	}

	public void collapseSelection(Document doc) 
	{
		SelectionModel selectionModel = doc.getSelectionModel();
		TextRange tr = selectionModel.getRange();
		Affinity affinity = Affinity.DEFAULT;
		TextRange collapsed = new TextRange(tr.getStoryIndex(), tr.getOffset(), affinity, tr.getOffset(), affinity);
	    
		selectionModel.setRange(collapsed, true);
	}

  /**
   * Scans each story's text with indexOf, resuming after every match so matches never overlap: in
   * "aaaa" the keyword "aa" is found at 0 and 2. The text is lower-cased unless case-sensitive, so
   * the caller must pass an already lower-cased keyword, as SearchTask does. A ModelException ends
   * the walk and returns the matches found so far.
   */
  public TextRange[] findMatches(final Document doc, 
		  final String keyword,
		  final boolean canceled,
		  final boolean caseSensitive, 
		  final boolean wholeWord) 
  {
	  final int len = keyword.length();
	  ArrayList list = new ArrayList();
	  boolean skip = false;
	  try {
		  Iterator i = StoryUtils.storyIterator((com.tf.write.model.BaseWriteModel) doc);
		  while (i.hasNext() && !canceled) {
			  Story story = (Story)i.next();
			  TextModel textModel = story.getTextModel();
			  int newlineIdx = textModel.getIndex();

			  int start = story.getStartOffset();
			  int end = story.getEndOffset();

			  // Skip stories whose text is not longer than the keyword.
			  skip = end - start <= len; 
			  if (skip)
				  continue;

			  String chars = null;
			  if(caseSensitive)
				  chars = textModel.getText(start, end - start - 1);
			  else
				  chars = textModel.getText(start, end - start - 1).toLowerCase();

			  int last = chars.length() - len; 
			  for (int pos = 0; pos <= last && !canceled;) {
				  int idx = chars.indexOf(keyword, pos);
				  if (idx < 0) break;

				  boolean stop = false;
				  if (wholeWord) {
					  // A match touching a word character on either side is rejected; the check
					  // before it is skipped when the match starts the extracted text.
					  if ((idx != 0) && (isWordChar(textModel.getText(start + idx - 1, 1).charAt(0))))
						  stop = true;
					  else if (isWordChar(textModel.getText(start + idx + len, 1).charAt(0)))
						  stop = true;
				  }

				  if (stop) {
					  pos = idx + len;
					  continue;
				  }

				  // Offsets are story positions: the index in the extracted text plus the story's
				  // start offset.
				  TextRange range = new TextRange(newlineIdx, start + idx, true, start
						  + idx + len, true);
				  list.add(range);
				  pos = idx + len;
			  }
		  }
	  } catch (ModelException e) {
		  e.printStackTrace();
	  }
	  return (TextRange[])list.toArray(new TextRange[0]);
  }

	public TextRange[] getMatches()
	{
		return matches;
	}

	@Override
	public void onChangeChecked(int position, boolean isChecked)
	{
		// Position 0 is the case-sensitive toggle and 1 the whole-word toggle; other positions
		// change nothing but still mark a search as needed.
		switch (position)
		{
		case 0: 
			caseSensitive = isChecked;
			break;
		case 1: 
			wholeWordOnly = isChecked;
			break;
		default:
			break;
		}
		needsSearch = true;
	}

	@Override
	public void onClearSelection()
	{
		WriteActivity activity = getActivity();
		SelectionModel selection = activity.getDocument().getSelectionModel();
		try {
			selection.lock();
			selection.setRange(new TextRange(0, 0, true, 0, true), true);
		} catch (Exception e){
			return;
		} finally {
			selection.unlock();
		}
	}

	@Override
	public void onKeywordChange(CharSequence newKeyword)
	{
		findKeyword = newKeyword.toString();
		needsSearch = true;
		keywordChanged = true;
	}
	
	@Override
	public void onReplace() 
	{
		if (keyword != null && matches.length > 0) {
			int selectIdx = getActivity().getDocument().getSelectionModel().getCurrentIndex();
			replaceMatch(selectIdx, getActivity().getDocument(), matches[selectIdx], replaceKeyword);	  
			
			final ActionParams args = new ActionParams(1);
    		// Searching again with the replaced match's index makes the following match current,
    		// unless the replacement itself contains the keyword: with 4 matches and index 1
    		// replaced, index 1 of the 3 left is the old third match; replacing the last one gives
    		// an out-of-range index, so SearchTask picks the first match.
    		args.put(indexKey, selectIdx);
    		FindAction.setKeyword(args, keyword);
			doAction(args);
		}
	}
	
	@Override
	public void onReplaceKeywordChange(CharSequence newKeyword) {
		replaceKeyword = newKeyword.toString();
	}
}
