/*
 * Converts one annotation into a comment story of the write model and resolves ids for comment and
 * bookmark marks. On a comment reference run, a comment story is built once per id, the run
 * becomes a reference mark pointing at it, and the annotation's paragraphs are converted into that
 * story through the inherited paragraph loop. The wordDoc's comment map links an id to its story
 * index only until the comment is loaded into the annotation manager.
 */
package app.convert;

import com.tf.write.constant.TextConstants;
import com.tf.write.filter.doc.AnnotationDoc;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.AnnotationRef;
import com.tf.write.filter.doc.structure.AnnotationRefExtra;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.CommentRange;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;

import java.util.HashMap;

public class CommentProcessor extends ParagraphProcessor
{
    public CommentProcessor(WordDoc wordDoc)
    {
        super(wordDoc);
    }

    /**
     * Codes outside 0 to 8 give an empty string, never null; setCommentReference then treats the
     * mark as a non-start mark that matches neither prefix.
     */
    private String markTypeName(int markType) 
    {
        String result = "";
        switch (markType) 
        {
            case 0: result = "Word.Comment";           break;
            case 1: result = "Word.Comment.Start";     break;
            case 2: result = "Word.Comment.End";       break;
            case 3: result = "Word.Bookmark.Start";    break;
            case 4: result = "Word.Bookmark.End";      break;
            case 5: result = "Word.Formatting";        break;
            case 6: result = "Word.Insertion";         break;
            case 7: result = "Word.Deletion";          break;
            case 8: result = "Word.Numbering";         break;
            default:
        }
        return result;
    }

    /**
     * A tag id of -1 takes the running annotation counter and advances it, so each such call
     * yields a new id; any other tag id reuses the last comment id.
     */
    private String commentIdText(AnnotationRef commentInfo) 
    {
        String id;
        if(commentInfo.getTagId() == -1) 
        {
            int atnId = this.wordDoc.get_atnId();
            this.wordDoc.inceaseAtnId();
            id = Integer.toString(atnId);
        } else {
            id = Integer.toString(this.wordDoc.get_lastCmtId());
        }

        return id;
    }

    private void writeComment(Run refElement, AnnotationDoc annotation)
    {
        BaseWriteModel workDocument = refElement.getDocument();
        AnnotationRef headerData = annotation.getAnnotationRef();
        AnnotationRefExtra extraHeaderData = annotation.getAnnotationRefExtra();
        Integer commentId = Integer.parseInt(this.commentIdText(headerData));
        HashMap commentMap = this.wordDoc.getCommentMap();
        // Only the first reference for an id builds the story; outline level 13 marks the run as a
        // comment reference, and the scaling field carries the story index.
        if(commentMap.get(commentId) == null) 
        {
            AnnotationProperties anchorProps = new AnnotationProperties();
            anchorProps.setId(Integer.toString(commentId.intValue()));
            anchorProps.setType("Word.Comment");

            RunProperties runProps = new RunProperties();
            runProps.setOutlineLevel(13);
            int storyIndex = workDocument.addStory(DocumentConstants.COMMENT_STORY);
            runProps.setScaling(storyIndex);
            refElement.setPropertiesId(workDocument.getPropertiesPool().addProperties(runProps));
            CommentRange commentFrame = (CommentRange)workDocument.getStory(storyIndex);
            TextModel textList = refElement.getTextModel();
            // The range is bracketed by reading the text model index before and after the
            // reference mark is written, so it spans exactly that mark.
            commentFrame.setStartIndex(textList.getIndex());
            RunPropertyWriter.writeText(refElement.getParent(), refElement, TextConstants.REFERENCE_MARK);
            commentFrame.setEndIndex(textList.getLastIndex());
            commentFrame.setCurrentIndex(textList.getLastIndex());
            commentFrame.setProperties(anchorProps);
            commentMap.put(commentId, storyIndex);
        }

        // Always true here: either the id was already mapped or the block above just stored its
        // story index.
        if(commentMap.get(commentId) != null) 
        {
            CommentRange commentFrame2 =
                (CommentRange)workDocument
                    .getStory(((Integer)
                        commentMap.get(commentId)).intValue());

            AnnotationProperties anchorProps2 = commentFrame2.getAnnotation();
            anchorProps2.setAuthor(annotation.getAuthor(headerData.getAuthorIndex()));
            anchorProps2.setInitials(headerData.getInitials());
            if(extraHeaderData != null) 
            {
                anchorProps2.setDate(extraHeaderData.getDate().toString());
            }

            // Pushing before converting with story type 3 and popping after keeps the annotation's
            // paragraphs in the comment story, not the host story.
            this.wordDoc.pushStory(commentFrame2);
            
            this.processParagraphs(commentFrame2.getContentElement(), annotation.getStart(), annotation.getEnd(), 3);

            this.wordDoc.popStory();
            workDocument.getAnnotationManager().loadComment(commentFrame2);
            // Dropping the id lets a later annotation with the same id build a fresh story.
            commentMap.remove(commentId);
        }

    }

    /**
     * Replaces the processor's document before writing, so the comment comes from that document's
     * current annotation.
     */
    public void processComments(WordDoc wordDoc, Run run)
    {
        this.wordDoc = wordDoc;
        this.writeComment(run, this.wordDoc.getAtnDoc());
    }

    /**
     * A null anchorId changes nothing, a non-numeric one makes Integer.valueOf throw, and an id
     * above the manager's last id is kept. For lower ids, start marks are left alone; other marks
     * keep the anchor id only while the matching map holds it, else take nextId(). Example:
     * markType 2, anchorId "5", last id 7, no comment 5 mapped gives nextId().
     */
    public void setCommentReference(WordDoc wordDoc, AnnotationProperties annotationProps, String anchorId, int markType, AnnotationManager annotationMgr)
    {
        String sectionName = this.markTypeName(markType);
        if(anchorId != null) 
        {
            int annotationId = Integer.valueOf(anchorId).intValue();
            int lastAnnotationId = annotationMgr.getLastId();
            if (lastAnnotationId >= annotationId)
            {
                boolean bStartAnnotation = (sectionName != null
                                            && !sectionName.equals("Word.Comment.Start")
                                            && !sectionName.equals("Word.Bookmark.Start") ? true
                                                : false);
                if(bStartAnnotation)
                {
                    if (sectionName.startsWith("Word.Comment")
                                && wordDoc.getCommentMap().containsKey(annotationId)) 
                    {
                        annotationProps.setId(anchorId);
                    }
                    else if (sectionName.startsWith("Word.Bookmark") &&
                        wordDoc.getBookMarkMap().containsKey(annotationId)) 
                    {
                        annotationProps.setId(anchorId);
                    } 
                    else 
                    {
                        annotationProps.setId(annotationMgr.nextId());
                    }
                }
            }
            else
            {
                annotationProps.setId(anchorId);
            }
        }
    }
}
