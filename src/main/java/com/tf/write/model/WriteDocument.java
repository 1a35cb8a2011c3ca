package com.tf.write.model;

import com.tf.drawing.DrawingContext;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TablePositioningProperties;

import java.util.ArrayList;
import java.util.List;

import tfm.bookmark.BookmarkTable;

/**
 * A word processing document as the viewer uses it: the model with its stories, the selection,
 * the editing mode and the layouts that view it.
 */
public class WriteDocument extends BaseWriteModel implements Document {
    private SelectionModel selection;
    private int mode;
    private int viewMode;
    private int editingStory;
    private final ArrayList viewers = new ArrayList();

    public WriteDocument() {
        super();
    }

    private SelectionModel selection() {
        if (selection == null) {
            selection = new SelectionModel();
        }
        return selection;
    }

    @Override
    public SelectionModel getSelectionModel() {
        return selection();
    }

    public Selection getSelection() {
        return selection();
    }

    public SelectionGroup getSelectionGroup() {
        return selection();
    }

    public void setSelection(TextRange range) {
        selection().setRange(range, true);
    }

    /** Moves the selection from the old one to the given range, where the caret goes. */
    public void selectRange(TextRange from, TextRange to, boolean notify) {
        selection().setRange(to, true);
    }

    /** The range clipped to its story, or null when the story is gone. */
    public TextRange resolveRange(TextRange range) {
        TextModel story = getStory(range.getStoryIndex());
        if (story == null) {
            return null;
        }
        int last = Math.max(0, story.getLastIndex());
        return new TextRange(range.getStoryIndex(), Math.min(range.getStart(), last), range.getStartAffinity(),
                Math.min(range.getEnd(), last), range.getEndAffinity());
    }

    @Override
    public RunProperties getRunProperties() {
        TextRange position = selection().getPosition();
        TextModel story = getStory(position.getStoryIndex());
        if (story == null || story.getLength() == 0) {
            return new RunProperties();
        }
        Run run = story.findRun(Math.min(position.getStart(), story.getLastIndex()));
        RunProperties props = getPropertiesPool().getRunProperties(run.getPropertiesId());
        return props != null ? props : new RunProperties();
    }

    @Override
    public PropertiesPool getRunPropertiesPool() {
        return getPropertiesPool();
    }

    @Override
    public void replace(TextRange range, String text, int propertiesId) throws ModelException {
        insertText(range, text, propertiesId);
    }

    /** The editing mode: 0 editing the main text, 1 editing a header or footer. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isHeaderFooterMode() {
        return mode == 1;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getEditingStory() {
        return editingStory;
    }

    public int getCurrentStoryId() {
        return selection().getPosition().getStoryIndex();
    }

    /** The story the selection is in. */
    public TextModel getActiveModel() {
        return getStory(getCurrentStoryId());
    }

    public TextModel getStory() {
        return getActiveModel();
    }

    public int getMainStoryId() {
        return getMainStoryIndex();
    }

    public PropertiesPool getPropertyPool() {
        return getPropertiesPool();
    }

    public PropertiesPool getFormats() {
        return getPropertiesPool();
    }

    public BookmarkTable getBookmarkTable() {
        return getSegmentCache();
    }

    public BookmarkTable getAnnotations() {
        return getSegmentCache();
    }

    /** The list numbering of the document. */
    public tfm.numbering.ListNumbering getNumbering() {
        return getUndoManager();
    }

    public List<TablePositioningProperties> getTablePositions() {
        return getPropertiesPool().getTablePositions();
    }

    /** The document itself answers for its sections. */
    public WriteDocument getSectionTable() {
        return this;
    }

    /** The properties of the section at the index in the main story. */
    public SectionProperties getProperties(int sectionIndex) {
        TextModel main = getStory(getMainStoryIndex());
        ModelElement section = main.getRoot().getChild(sectionIndex);
        SectionProperties props = section != null ? getPropertiesPool().getSectionProperties(section.getPropertiesId()) : null;
        return props != null ? props : new SectionProperties();
    }

    /** The header or footer story with the given index. */
    public TextModel getHeaderFooter(int story) {
        return getStory(story);
    }

    public TextModel getInputHandler(int story) {
        return getStory(story);
    }

    public DrawingContext getDrawingManager() {
        return getDrawingContext();
    }

    public void setDrawingGroupContainer(DrawingContext container) {
        setDrawingContext(container);
    }

    /** Creates a story of the given type; obfuscated name of createStory. */
    public int a(DocumentConstants type) {
        return createStory(type);
    }

    public void addComment(CommentRange comment) {
        addAnnotationMark(comment);
    }

    /** Notes a run that carries a revision mark. */
    public void addAnnotatedRun(Run run, boolean flag) {
        setAnnotationFlag(run, flag);
    }

    /** Drops a run that was read but is not part of the text. */
    public void clearRange(Run run, boolean atself) {
        ModelElement parent = run.getParent();
        if (parent instanceof CompositeElement) {
            ((CompositeElement) parent).removeChild(run);
        }
    }

    /** Registers a layout that views the document. */
    public void addViewerCallbacks(Object viewer) {
        synchronized (viewers) {
            if (!viewers.contains(viewer)) {
                viewers.add(viewer);
            }
        }
    }

    public void readLock() {
        lockRead();
    }

    public void readUnlock() {
        unlockRead();
    }

    /** A story other than the main one: a header, a footer, a note, a text box. */
    public TextModel getSubStory(int story) {
        return getStory(story);
    }

    /** Besides the view listeners, the layouts hear of the change. */
    @Override
    public void notifyViewChanged(tfm.view2.ChangeEvent event) {
        super.notifyViewChanged(event);
        Object handle = event.getHandle();
        if (handle instanceof tfm.edit.EditRecord) {
            tfm.edit.EditRecord record = (tfm.edit.EditRecord) handle;
            tfm.edit.EditType type = record.getType();
            fireFormatEvent(type == tfm.edit.EditType.INSERT ? tfm.event.FormatEventType.INSERT
                    : type == tfm.edit.EditType.REMOVE ? tfm.event.FormatEventType.REMOVE
                    : tfm.event.FormatEventType.CHANGE, record.getRange());
        } else if (handle instanceof tfm.view2.LayoutItem) {
            fireFormatEvent(tfm.event.FormatEventType.CHANGE, ((tfm.view2.LayoutItem) handle).getLayout());
        }
    }

    /** Tells every layout of the document. */
    public void fireFormatEvent(tfm.event.FormatEventType type, TextRange range) {
        tfm.event.FormatEvent event = new tfm.event.FormatEvent(type, range);
        Object[] list;
        synchronized (viewers) {
            list = viewers.toArray();
        }
        for (Object v : list) {
            if (!(v instanceof ViewerCallbacks)) {
                continue;
            }
            ViewerCallbacks callbacks = (ViewerCallbacks) v;
            if (type == tfm.event.FormatEventType.INSERT) {
                callbacks.onInsert(event);
            } else if (type == tfm.event.FormatEventType.REMOVE) {
                callbacks.onRemove(event);
            } else {
                callbacks.onChange(event);
            }
        }
    }
}
