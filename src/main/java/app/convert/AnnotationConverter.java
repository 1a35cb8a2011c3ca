/*
 * Turns Word annotation events (bookmark start and end, comment start and end) into model state,
 * keyed by the id Word assigns to each event. A start creates a bookmark table entry or a comment
 * story, builds a marker run, and records the new index in the WordDoc's bookmark or comment map.
 * The matching end looks that index up and sets the end offset. For a bookmark, the end also
 * registers the entry with the document and drops the key. An end with no recorded start for its
 * id is ignored, so ends must follow their starts. insertAnnotation queues the marker runs on the
 * WordDoc's extra run list, while insertAnnotationWithRuns attaches them to parent and writes a
 * zero-width space into each.
 */
package app.convert;

import tfm.bookmark.AnnotationEntry;
import tfm.bookmark.BookmarkTable;
import com.tf.write.constant.TextConstants;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.AnnotationInfo;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.CommentRange;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import java.util.ArrayList;
import java.util.HashMap;

public class AnnotationConverter {

	/**
	 * Handles one event without writing text. Marker runs are created with no parent and appended
	 * to extraAmlRunList, so recorded offsets reflect the parent's text model as it stands at call
	 * time.
	 */
	public static void insertAnnotation(AnnotationInfo ann_info, CompositeElement parent, WordDoc doc) {
		TextModel tm = parent.getTextModel();
		HashMap bookMarkMap = doc.getBookMarkMap(); // map bookmark index keyed by ann_info's key. this key is assigned from word.
		BookmarkTable b_table = parent.getDocument().getBookmarks();
		ArrayList extraAmlRunList = doc.getExtraAmlRunList();
		
		switch (ann_info.getType()){
		case 1: // bookmark start
		{
			AnnotationProperties aProp = new AnnotationProperties();
			aProp.setId(Integer.toString(ann_info.getId()));
			aProp.setName(ann_info.getName());
			aProp.setType("Word.Bookmark.Start");

			// Allocating the entry first yields nIndex, which the marker run (through
			// setBookmarkIndex) and bookMarkMap both point at.
			int nIndex = b_table.addEntry();
			AnnotationEntry bm_entry = b_table.getEntry(nIndex);
	        bm_entry.setProperties(aProp);
	        bm_entry.setStart(parent.getTextModel().getLength());
			
			RunProperties bm_prop = new RunProperties();
			bm_prop.setRunType(14);
			bm_prop.setBookmarkIndex(nIndex);
			Run bm_run = tm.createRun(DocumentConstants.RUN, null);
			bm_run.setAttributes(bm_run.getAttributes().merge(bm_prop));
			
			// the run is placed later through extraAmlRunList
			extraAmlRunList.add(bm_run);
			
	        // Overwrites the earlier start with the last index plus the zero-width space length,
	        // so the recorded start lies past the marker's width.
	        bm_entry.setStart(bm_run.getTextModel().getLastIndex() + TextConstants.ZERO_WIDTH_SPACE.length());	// skip the zero width space marker
	        bookMarkMap.put(ann_info.getId(), nIndex);
	        break;
		}
		case 2: // bookmark end
		{
			// A null here means the id was never opened or was already closed, and the event is
			// skipped.
			Integer bm_index = (Integer)bookMarkMap.get(ann_info.getId());
			if(bm_index!=null){
				AnnotationEntry bm_entry = b_table.getEntry(bm_index.intValue());
	            bm_entry.setEnd(tm.getLastIndex());
	            int field_begin = bm_entry.getContentStart();
	            int field_end = bm_entry.getEnd();
	            // The end is clamped so the range is never negative; for example a content start
	            // of 11 and a last index of 10 give an end of 11.
	            if(field_begin > field_end)
	            	bm_entry.setEnd(field_begin);
		
	            parent.getDocument().addBookmark(bm_entry);
	            // Removing the id lets a later start with the same Word id register a fresh entry.
	            bookMarkMap.remove(ann_info.getId());
			}
            break;
		}
		case 3: // comment start
		{
			AnnotationProperties aProp = new AnnotationProperties();
			int id = ann_info.getId();
			aProp.setId(Integer.toString(id));
			aProp.setType("Word.Comment");
			
			// The story index returned here goes into the run's comment index and into the comment
			// map, which is how the end event finds this CommentRange.
			int cIndex = parent.getDocument().createStory(DocumentConstants.COMMENT);
			CommentRange ct_entry = (CommentRange)parent.getDocument().getStory(cIndex);
	        ct_entry.setStart(parent.getTextModel().getLength());
			ct_entry.setProperties(aProp);

			RunProperties ct_prop = new RunProperties();
			ct_prop.setRunType(13);
			ct_prop.setCommentIndex(cIndex);
			Run ct_run = tm.createRun(DocumentConstants.RUN, null);
			ct_run.setAttributes(ct_run.getAttributes().merge(ct_prop));

	        ct_entry.setStart(parent.getTextModel().getLastIndex());

			extraAmlRunList.add(ct_run);
			
			doc.getCommentMap().put(id, cIndex);
			break;
		}
		case 4: // comment end
		{
			int id = ann_info.getId();
			CommentProcessor comment_processor = new CommentProcessor(doc);
			AnnotationProperties aProp = new AnnotationProperties();
			// setCommentReference fills aProp's id, and that resolved id, not the raw event id, is
			// parsed and used as the comment map key.
			comment_processor.setCommentReference(doc, aProp, Integer.toString(id), 2, parent.getDocument().getAnnotationManager());
			// look up the comment by the id resolved from the comment reference
			int ct_id = Integer.parseInt(aProp.getId());
			if(doc.getCommentMap().get(ct_id) != null){
				int cIndex2 = (Integer) doc.getCommentMap().get(ct_id);
				CommentRange ct_entry = (CommentRange)parent.getDocument().getStory(cIndex2);
				ct_entry.setEnd(parent.getTextModel().getLastIndex());
			}
				break;
		}
		// Any type outside 1 to 4 changes nothing and is only reported through DebugLog when it is
		// enabled.
		default:
			if(DebugLog.enabled)
				DebugLog.check(false, "annotation type이 적절하지 않아요", true);
		}
	}
	
	/**
	 * Unlike insertAnnotation, runs are created under parent and filled with a zero-width space,
	 * so starts are taken from the model after the marker text exists.
	 */
	public static void insertAnnotationWithRuns(AnnotationInfo ann_info, CompositeElement parent, WordDoc doc) {
		TextModel tm = parent.getTextModel();
		HashMap bookMarkMap = doc.getBookMarkMap(); // map bookmark index keyed by ann_info's key. this key is assigned from word.
		BookmarkTable b_table = parent.getDocument().getBookmarks();
		
		switch (ann_info.getType()){
		case 1: // bookmark start
		{
			AnnotationProperties aProp = new AnnotationProperties();
			aProp.setId(Integer.toString(ann_info.getId()));
			aProp.setName(ann_info.getName());
			aProp.setType("Word.Bookmark.Start");

			int nIndex = b_table.addEntry();
			AnnotationEntry bm_entry = b_table.getEntry(nIndex);
	        bm_entry.setProperties(aProp);
	        bm_entry.setStart(parent.getTextModel().getLength());
			
			RunProperties bm_prop = new RunProperties();
			bm_prop.setRunType(14);
			bm_prop.setBookmarkIndex(nIndex);
			Run bm_run = tm.createRun(DocumentConstants.RUN, parent);
			bm_run.setAttributes(bm_run.getAttributes().merge(bm_prop));
			RunPropertyWriter.writeText(parent, bm_run, TextConstants.ZERO_WIDTH_SPACE);
	        // Read after writeText, so the start reflects the model including the marker.
	        bm_entry.setStart(bm_run.getTextModel().getLastIndex());
			
			bookMarkMap.put(ann_info.getId(), nIndex);
	        break;
		}
		case 2: // bookmark end
		{
			Integer bm_index = (Integer)bookMarkMap.get(ann_info.getId());
			if(bm_index!=null){
				AnnotationEntry bm_entry = b_table.getEntry(bm_index.intValue());
	            // No clamping against the content start happens in this variant.
	            bm_entry.setEnd(tm.getLastIndex());
		
	            parent.getDocument().addBookmark(bm_entry);
	            bookMarkMap.remove(ann_info.getId());
			}
            break;
		}
		case 3: // comment start
		{
			AnnotationProperties aProp = new AnnotationProperties();
			int id = ann_info.getId();
			aProp.setId(Integer.toString(id));
			aProp.setType("Word.Comment");

			RunProperties ct_prop = new RunProperties();
			ct_prop.setRunType(13);
			int cIndex = parent.getDocument().createStory(DocumentConstants.COMMENT);
			ct_prop.setCommentIndex(cIndex);
			Run ct_run = tm.createRun(DocumentConstants.RUN, parent);
			ct_run.setAttributes(ct_run.getAttributes().merge(ct_prop));

			CommentRange ct_entry = (CommentRange)parent.getDocument().getStory(cIndex);
	        ct_entry.setStart(ct_run.getTextModel().getLength());
			ct_entry.setProperties(aProp);
			RunPropertyWriter.writeText(parent, ct_run, TextConstants.ZERO_WIDTH_SPACE);
	        // Replaces the start taken before writing with the last index after the marker is
	        // written.
	        ct_entry.setStart(ct_run.getTextModel().getLastIndex());
			
			doc.getCommentMap().put(id, cIndex);
			break;
		}
		case 4: // comment end
		{
			int id = ann_info.getId();
			// A comment end with no recorded start for this id is skipped.
			if(doc.getCommentMap().get(id) != null){
				int cIndex2 = (Integer) doc.getCommentMap().get(id);
				CommentRange ct_entry = (CommentRange)parent.getDocument().getStory(cIndex2);
				ct_entry.setEnd(parent.getTextModel().getLastIndex());
			}
				break;
		}
		default:
			if(DebugLog.enabled)
				DebugLog.check(false, "annotation type이 적절하지 않아요", true);
		}
	}
	
}
