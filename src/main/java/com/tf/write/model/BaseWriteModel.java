/*
 * Holds the stories of a word-processing document: one main story plus tables of frame, text box,
 * header/footer and comment stories, keyed by index. Edit methods such as insertText, clearRange,
 * replaceRuns and the paragraph and section setters take the reentrant writer lock and change a
 * story through an EditRecord. They then report it through notifyModelChanged, notifyModelRedone
 * or notifyModelUpdated, which feed the undo manager, the model listeners and the behavior
 * listener, and through notifyViewChanged for view listeners. beginUpdate and endUpdate bracket
 * nested edits so that only the outermost pair emits BEGIN_UPDATE and END_UPDATE. While listeners
 * are being notified, a flag makes a same-thread lock() throw, so a listener cannot mutate the
 * document mid-notification.
 */
package com.tf.write.model;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.api.TextDocument;
import com.tf.drawing.DrawingContext;
import com.tf.write.model.annotation.AnnotationItem;
import com.tf.write.model.annotation.AnnotationStore;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.SectionProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import tfm.edit.EditRecord;
import tfm.edit.EditType;
import tfm.edit.ModifiedEvent;
import tfm.edit.ModifiedListener;
import app.text.format.StateHolder;
import tfm.handler.EventHandler;
import tfm.undo.Edit;
import tfm.view2.ChangeEvent;
import tfm.view2.LayoutItem;
import tfm.view2.Markable;
import tfm.view2.MarkableItem;
import tfm.view2.ViewState;

/**
 * Subclasses can replace the event handler, annotation manager, undo manager and segment cache
 * through the protected create methods, which the constructor reaches.
 */
public abstract class BaseWriteModel implements TextDocument, com.tf.common.api.OfficeType, com.tf.common.api.ResourceGroup {
  /**
   * Stays -1 until createStory makes a STORY_MAIN story; getStory compares an index against it
   * before looking in the tables.
   */
  private int mainStoryIndex = -1;
  /**
   * createStory pre-increments this shared counter, so the first story gets 0 and no two stories
   * of any type share an index.
   */
  private int lastStoryIndex = -1;
  private TextModel mainStory;
  protected EventHandler mainListener;
  /**
   * Each table maps an Integer story index to its story; createStory puts an index in at most one
   * table, or in mainStory, depending on the type.
   */
  private HashMap frameStories = new HashMap();
  private HashMap textboxStories = new HashMap();
  private HashMap headerStories = new HashMap();
  private HashMap annotationStories = new HashMap();
  /**
   * Shared with the BookmarkTable built in createSegmentCache; dispose clears it.
   */
  private HashMap anchors = new HashMap();
  private PropertiesPool propertiesPool = new PropertiesPool();
  private DrawingContext drawingContext = new DefaultDrawingContext();
  /**
   * Receives every EditRecord first in the three notify methods, through onDocumentChange,
   * onDocumentRemoved or onDocumentUpdate.
   */
  protected tfm.numbering.ListNumbering undoManager;
  private boolean disabled = false;
  /**
   * Stores class/listener pairs side by side, which is why fireChange and the notify methods walk
   * the array in steps of two.
   */
  private tfm.edit.ListenerList modelListeners = new tfm.edit.ListenerList();
  private tfm.edit.ListenerList viewListeners = new tfm.edit.ListenerList();
  private LayoutInfo layoutInfo;
  /**
   * Depth of open beginUpdate calls; only the 0 to 1 and 1 to 0 transitions send BEGIN_UPDATE and
   * END_UPDATE records.
   */
  private int nestingLevel = 0;
  /**
   * Flipped by notifyModelUpdated each time it sees a Markable event, so a pair of such events
   * turns batch mode on and then off.
   */
  private boolean inBatch = false;
  private AnnotationStore annotationStore = new AnnotationStore();

  /**
   * The segment cache is built first, then initialize creates the handler, annotation manager,
   * undo manager and layout info. Both steps call overridable methods from the constructor, so a
   * subclass's own field initializers have not run yet when its overrides execute.
   */
  public BaseWriteModel() {
    initSegmentCache();
    initialize();
  }

  /**
   * Classifies a character for word selection. Whitespace and anything at or below ' ' give 0,
   * letters, digits and the apostrophe give 1, and other punctuation gives 2. For example, every
   * character of "don't" is class 1, so the apostrophe does not split the word.
   */
  private int charClass(char k) {
    return (Character.isWhitespace(k) || k <= ' ') ? 0 : (((k != '\'') && !Character.isLetterOrDigit(k)) ? 2 : 1);
  }

  /**
   * readLockCount counts readers on other threads, while lockOwner and lockDepth track the single
   * reentrant writer; all are read and written only inside this object's synchronized methods.
   */
  private transient int readLockCount;
  private transient Thread lockOwner;
  private transient int lockDepth;
  /**
   * True while a notify method is calling model listeners; lock() then throws if the owning thread
   * tries to re-enter.
   */
  private transient boolean notifying;

  // returns the offset to join with, -1 when there is none, -2 when the insertion is dropped
  private int boundaryCode(TextModel story, int offset) {
    RunElement run = story.findRun(offset);
    // An offset at or past the story's last index, or inside a run that ends its paragraph, has
    // nothing to join with.
    if (story.getLastIndex() <= offset) {
      return -1;
    } else if (run.getEnd() == run.getParagraph().getEnd()) {
      return -1;
    } else if (story.getDocument().getPropertiesPool().getRunProperties(run.getPropertiesId()).getFieldProperties() != null) {
      return -2;
    } else {
      return offset;
    }
  }

  /**
   * Length handed to getBlock for the joined block; findBoundary resets it to 1 before every
   * lookup.
   */
  private int segmentIndex = 1;

  private int findBoundary(TextModel story, int offset, String s) {
    segmentIndex = 1;
    // Text whose first character is above 128 skips the boundary check and is inserted at the
    // range start (-1); null or empty text goes straight to boundaryCode.
    return (s != null) && (s.length() > 0) && (s.charAt(0) > 128) ? -1 : boundaryCode(story, offset);
  }

  /**
   * source1 is put into target first and source2 after it, so applyParagraphProperties and
   * setSectionProperties apply the new properties over the old ones; a null source is skipped.
   */
  private final void mergeProperties(Properties source1, Properties source2, Properties target) {
    if (source1 != null) {
      target.put(source1);
    }
    if (source2 != null) {
      target.put(source2);
    }
  }

  private void fireChange(ModifiedEvent event) {
    Object[] listeners = modelListeners.getListenerList();
    // Walking from the end means the listeners added last are told first; only entries registered
    // as ModifiedListener are called.
    for (int i1 = listeners.length - 2; i1 >= 0; i1 -= 2) {
      if (listeners[i1] == ModifiedListener.class) {
        ((ModifiedListener) listeners[i1 + 1]).modifiedChanged(event);
      }
    }
  }

  /**
   * True when the annotation manager handles the removal as a range annotation itself, in which
   * case insertBlock neither applies nor reports it.
   */
  private boolean shouldSkip(EditRecord record, TextModel story) {
    return getAnnotationManager().applyRangeAnnotation(record, story);
  }

  private BehaviorListener listener;

  /**
   * Keys must be Integer, which the story tables hold because int indices are autoboxed on put.
   * The order follows the HashMap's iteration, not index order, and an empty map yields null
   * rather than an empty array.
   */
  public static int[] toIntArray(HashMap hashMap) {
    Iterator iterator = hashMap.keySet().iterator();
    int[] array = new int[hashMap.size()];
    int index = 0;
    while (iterator.hasNext()) {
      array[index] = ((Integer) iterator.next()).intValue();
      index++;
    }
    int[] result = null;
    if (index > 0) {
      result = new int[index];
      System.arraycopy(array, 0, result, 0, index);
    }
    return result;
  }

  private int resolveAnnotation(TextRange range, String s, int propsId) {
    // The annotation manager picks the properties id from propsId, the range start and that
    // range's story.
    return getAnnotationManager().resolvePropertiesId(propsId, range.getStart(), getStory(range.getStoryIndex()));
  }

  /**
   * Removes the range's content: builds a REMOVE record, lets the story apply it, and reports it
   * through notifyModelRedone and a view event. Zero-length ranges do nothing.
   */
  private void insertBlock(TextRange range, boolean annotate) throws ModelException {
    if (range.getLength() > 0)
    {
      EditRecord editRecord = new EditRecord(range, EditType.REMOVE,
          this);
      TextModel story = getStory(range.getStoryIndex());
      // Properties id of the run at the start, read before the removal so the view event can still
      // carry it afterwards.
      int tmp =
          story.findRun(range.getStart()).getPropertiesId();
      boolean skip = false;
      if (annotate) {
        skip = shouldSkip(editRecord, story);
      }
      if (skip == false) {
        story.applyRange(editRecord);
        Edit edit = story
            .getBlock(editRecord.getRange().getStart(), editRecord.getRange().getLength());
        // When the story yields no block, the record is reported without being ended and no view
        // event follows.
        if (edit != null) {
          editRecord.addEdit(edit);
          editRecord.end();
        }
        notifyModelRedone(editRecord);
        if (edit != null) {
          // A set dirty flag marks this removal as not significant and is cleared after one use.
          if (dirty) {
            dirty = false;
            editRecord.setSignificant(false);
          }
          notifyViewChanged(new tfm.view2.IndexedChangeEvent(this, editRecord, tmp));
        }
      }
    }
  }

  private void setInBatch(boolean flag) {
    inBatch = flag;
  }

  /**
   * Inserts s at the range's end, not its start; the record's range covers the new text, so end 10
   * and "abc" give 10..13. insertText relies on this by deleting the old range afterwards.
   */
  private void insertTextInternal(TextRange range, String s, int propsId)
      throws ModelException {
    TextRange insertRange = new TextRange(range.getStoryIndex(), range.getEnd(),
        Affinity.FORWARD, range.getEnd() + s.length(),
        Affinity.FORWARD);
    EditRecord editRecord = new EditRecord(insertRange, propsId,
        EditType.INSERT, this);
    editRecord.setDocument(this);
    TextModel story = getStory(editRecord.getRange().getStoryIndex());
    int j = editRecord.getRange().getStart();
    Edit edit = null;
    Edit edit2 = null;

    // With StateHolder active, the insertion may join the adjacent block. The block at the
    // boundary is added to the record before the insert edit, so the record holds both in that
    // order.
    if (StateHolder.isActive()) {
      j = findBoundary(story, insertRange.getStart(), s);
      if (j >= 0) {
        edit2 = story.getBlock(j, segmentIndex);
      } else if (j == -2) {
        return;
      } else {
        j = editRecord.getRange().getStart();
      }
    } else {
      edit2 = null;
      j = editRecord.getRange().getStart();
    }

    edit = story.insertString(j, s);

    story.insertText(editRecord, s);
    if (edit2 != null) {
      editRecord.addEdit(edit2);
    }
    if (edit != null) {
      editRecord.addEdit(edit);
    }
    // Scans the new text so the document's wide-char flag is set before the record ends and
    // listeners hear of it.
    updateSegments(editRecord, s);
    editRecord.end();
    notifyModelChanged(editRecord);
    if (edit != null) {
      notifyViewChanged(new tfm.view2.IndexedChangeEvent(this, editRecord, propsId));
    }
  }

  protected tfm.numbering.ListNumbering createUndoManager() {
    return new tfm.numbering.ListNumbering(this);
  }

  public tfm.numbering.ListNumbering getUndoManager() {
    return undoManager;
  }

  /**
   * <p> End an update cycle. </p>
   */
  public void endUpdate() {
    if (nestingLevel == 1) {
      EditRecord editRecord = new EditRecord(new TextRange(0,
          0, Affinity.FORWARD, 0,
          Affinity.FORWARD), EditType.END_UPDATE,
          this);
      editRecord.end();
      notifyViewChanged(new ChangeEvent(this, new MarkableItem()));
      notifyModelUpdated(editRecord);
    }
    nestingLevel--;
  }

  /**
   * <p> Returns if model is currently in batch operation </p>
   */
  public boolean isInBatch() {
    return inBatch;
  }

  /**
   * <p> Returns if model has annotations </p>
   */
  public boolean hasAnnotations() {
    return getAnnotationStore().hasAnnotations();
  }

  /**
   * <p> Returns the stored annotations </p>
   */
  public AnnotationStore getAnnotationStore() {
    return annotationStore;
  }

  public LayoutInfo getLayoutInfo() {
    return layoutInfo;
  }

  /**
   * Concatenates the characters of all items of positive length, inserts them at the range start
   * in one INSERT record, then lets the annotation manager mark revision runs and the story apply
   * each item's run properties. For example, items "ab" and "cd" at start 5 insert "abcd" at 5..9
   * and return 4. Null or empty items return 0 without locking.
   */
  public int replaceRuns(TextRange range, RevisionItem[] items,
      boolean createAnnotation, boolean force) throws ModelException {
    int strLen = 0;
    if (items == null || items.length == 0) {
      return strLen;
    }

    try {
      int count = items.length;
      StringBuffer text = new StringBuffer();
      RevisionItem item = null;
      for (int i = 0; i < count; ++i) {
        item = items[i];
        if (item.getLength() > 0) {
          text.append(item.getChars(), item.getOffset(), item.getLength());
        }
      }

      lock();

      TextModel story = getStory(range.getStoryIndex());
      String s = text.toString();
      TextRange newRange = new TextRange(range.getStoryIndex(), range.getStart(),
          Affinity.FORWARD, range.getStart() + s.length(),
          Affinity.FORWARD);
      EditRecord editRecord = new EditRecord(newRange, EditType.INSERT, this);
      editRecord.setDocument(this);
      Edit edit = story.insertString(editRecord.getRange().getStart(), s);
      strLen = text.length();

      editRecord.addEdit(edit);
      this.getAnnotationManager().markRevisionRuns(items, force,
          newRange.getStart(), story);
      story.applyRuns(newRange.getStart(), strLen, items, editRecord);
      updateSegments(editRecord, null);

      editRecord.end();
      notifyModelChanged(editRecord);
      notifyViewChanged(new ChangeEvent(this, editRecord));
    } finally {
      unlock();
    }
    return strLen;
  }

  /**
   * A second STORY_MAIN replaces mainStory and mainStoryIndex. An unknown type only logs, and the
   * returned index then maps to no story, so getStory returns null for it.
   */
  public int createStory(DocumentConstants type) {
    int storyIndex = ++lastStoryIndex;
    if (type == DocumentConstants.STORY_MAIN)
    {
      mainStoryIndex = storyIndex;
      mainStory = new MainStory(this, storyIndex);
    }
    else if (type == DocumentConstants.STORY_FRAME)
    {
      // Frame stories are ObjectReference objects, text box and shape-text stories are both
      // TextboxStory, and comment stories are CommentRange objects.
      frameStories.put(storyIndex, new ObjectReference(
          type, this, storyIndex));
    }
    else if ((type == DocumentConstants.STORY_TEXTBOX)
        || (type == DocumentConstants.STORY_SHAPE_TEXT))
    {
      textboxStories.put(storyIndex, new TextboxStory(
          type, this, storyIndex));
    }
    else if (type == DocumentConstants.STORY_COMMENT)
    {
      annotationStories.put(storyIndex, new CommentRange(type,
          this, storyIndex));
    }
    else if ((type == DocumentConstants.STORY_HEADER)
        || (type == DocumentConstants.STORY_FOOTER))
    {
      headerStories.put(storyIndex, new HeaderFooterStory(type,
          this, storyIndex));
    }
    else
    {
      CategoryLog.info(LogCategory.WRITE, type + " Story 는 new 되지 않았습니다");
    }

    return storyIndex;
  }

  public void setDrawingContext(DrawingContext context) {
    drawingContext = context;
  }

  /**
   * <p> Apply paragraph properties </p>
   */
  public void setParagraphProperties(TextRange range,
      ParagraphProperties properties,
      boolean atself) {
    // Always lets the annotation manager react to the change.
    applyParagraphProperties(range, properties, atself, true);
  }

  /**
   * Walks the paragraphs from the range start and gives each one a pooled properties id, recording
   * a ViewState per paragraph, then sends one CHANGE record. With atself the given properties
   * replace the old ones; otherwise old and new are merged with the new values put last.
   * handleAnnotation decides whether the annotation manager sees each change.
   */
  public void applyParagraphProperties(TextRange range,
      ParagraphProperties properties,
      boolean atself,
      boolean handleAnnotation) {
    try {
      // atself가 true 인 경우 해당 properties에 정의되지 않은 속성에 대해
      // base properties값으로 보정하지 말아야 하므로 별도로 처리한다.
      lock();

      int pos = range.getStart();
      int end = range.getEnd();
      TextModel story = getStory(range.getStoryIndex());
      story.findParagraph(end);
      PropertiesPool pool = getPropertiesPool();
      int changedEnd = end;
      int changedStart = pos;
      EditRecord editRecord = new EditRecord(
          new TextRange(range.getStoryIndex(), pos,
              Affinity.FORWARD, end,
              Affinity.FORWARD), EditType.CHANGE,
          this);
      // Runs at least once, so an empty range still changes the paragraph at its start. pos jumps
      // to each paragraph's end, so range 5..25 over paragraphs 0..10 and 10..30 touches both.
      do {
        ModelElement element = story.findParagraph(pos);
        // Returning here skips ending and notifying, but paragraphs already changed keep their new
        // ids and the finally still unlocks.
        if (element == null) {
          return;
        }
        changedStart = Math.min(changedStart, element.getStart());
        changedEnd = Math.max(changedEnd, element.getEnd());
        ParagraphProperties oldProps = pool
            .getParagraphProperties(element.getPropertiesId());
        ParagraphProperties props = null;
        if (atself) {
          // Elements store pool ids, not property objects; the ViewState takes the new id for the
          // record.
          int propsId = pool.addProperties(properties);
          editRecord.addEdit(new ViewState(element, propsId,
              atself));
          element.setPropertiesId(propsId);
          props = properties;
        } else {
          props = new ParagraphProperties();
          mergeProperties(oldProps, properties, props);
          int propsId = pool.addProperties(props);
          editRecord.addEdit(new ViewState(element, propsId,
              atself));
          element.setPropertiesId(propsId);
        }
        if (handleAnnotation) {
          getAnnotationManager().applyPropertyChanges(
              element, oldProps, props, editRecord, atself);
        }
        pos = element.getEnd();
      } while (pos < end);
      editRecord.end();
      notifyModelUpdated(editRecord);
      notifyViewChanged(new ChangeEvent(this, editRecord));
    } finally {
      unlock();
    }
  }

  /**
   * <p> Apply section properties </p>
   */
  public void setSectionProperties(TextRange range, SectionProperties properties,
      boolean atself) {

    try {
      lock();

      int pos = range.getStart();
      int end = range.getEnd();
      TextModel story = getStory(range.getStoryIndex());
      PropertiesPool pool = getPropertiesPool();
      int changedEnd = end;
      int changedStart = pos;
      EditRecord editRecord = new EditRecord(
          new TextRange(range.getStoryIndex(), pos,
              Affinity.FORWARD, end,
              Affinity.FORWARD), EditType.CHANGE,
          this);
      do {
        ModelElement element = story.findDefault(pos);
        if (element == null) {
          return;
        }
        changedStart = Math.min(changedStart, element.getStart());
        changedEnd = Math.max(changedEnd, element.getEnd());

        SectionProperties oldProps = pool.getSectionProperties(element.getPropertiesId());
        SectionProperties props = null;
        if (atself) {
          int propsId = pool.addProperties(properties);
          editRecord.addEdit(new ViewState(element, propsId,
              atself));
          element.setPropertiesId(propsId);
          props = properties;
        } else {
          props = new SectionProperties();
          mergeProperties(oldProps, properties, props);
          int propsId = pool.addProperties(props);
          editRecord.addEdit(new ViewState(element, propsId,
              atself));
          element.setPropertiesId(propsId);
        }
        getAnnotationManager().applyPropertyChanges(element, oldProps,
            props, editRecord, atself);

        pos = element.getEnd();
      } while (pos < end);
      editRecord.end();

      // Widens the record to the sections actually touched; a range of 40..50 inside a section
      // spanning 30..80 is reported as 30..80.
      if ((changedStart != range.getStart()) || (end != changedEnd)) {
        editRecord.setRange(new TextRange(
            range.getStoryIndex(), changedStart, Affinity.FORWARD, changedEnd,
            Affinity.FORWARD));
      }
      notifyModelUpdated(editRecord);
      notifyViewChanged(new ChangeEvent(this, editRecord));
    } finally {
      unlock();
    }
  }

  /**
   * Inserts s through insertTextSimple, then deletes the range with atself=true; nothing happens
   * when both are empty. Because the text goes in after the range end, deleting 5..10 after
   * inserting at 10 leaves the new text starting at 5. Inner calls lock again, which only deepens
   * lockDepth.
   */
  public void insertText(TextRange range, String s, int propsId)
      throws ModelException {
    if ((range.getLength() == 0) && ((s == null) || (s.length() == 0))) {
      return;
    }
    lock();
    try {
      if ((s != null) && (s.length() > 0)) {
        insertTextSimple(range, s, propsId);
      }
      if (range.getLength() > 0) {
        deleteRange(range);
      }
    } finally {
      unlock();
    }
  }

  /**
   * v decides whether the annotation manager may rewrite propsId first. beforeEdit runs before the
   * lock is taken. A failure unlocks and rethrows, while success unlocks after the block; a null s
   * just takes and releases the lock.
   */
  public void insertTextAt(TextRange range, String s, int propsId, boolean v) throws ModelException {
    if ((range.getLength() == 0) && ((s == null) || (s.length() == 0))) {
      return;
    }
    if (listener != null) {
      listener.beforeEdit();
    }
    lock();
    if (s != null) {
      try {
        if (s.length() > 0) {
          if (v)
            propsId = resolveAnnotation(range, s, propsId);
          insertTextInternal(range, s, propsId);
        }
      } catch (Throwable t) {
        unlock();
        throw t;
      }
    }
    unlock();
  }

  /**
   * Removes the contents of the specified range.
   */
  public void clearRange(TextRange range, boolean atself) throws ModelException {
    if (listener != null) {
      listener.beforeEdit();
    }
    lock();
    // Set only for main-story removals that start before the first section's end and reach it.
    // With a first section of 0..100, removing 50..100 or 50..120 saves the properties, but
    // removing 20..60 does not.
    SectionProperties oldProps = null;
    try {
      if (range.getStoryIndex() == mainStoryIndex) {
        ModelElement section = mainStory.findDefault(0);
        if (range.getStart() < section.getEnd() && range.getEnd() >= section.getEnd()) {
          oldProps = getPropertiesPool().getSectionProperties(section.getPropertiesId());
        }
      }
      insertBlock(range, atself);
      // restore the values of the first section that the removal left unset
      if (oldProps != null) {
        ModelElement section = mainStory.findDefault(0);
        SectionProperties props = getPropertiesPool().getSectionProperties(section.getPropertiesId());
        SectionProperties restored = new SectionProperties();
        if (props.getTopMargin() == -1) {
          restored.setTopMargin(oldProps.getTopMargin());
        }
        if (props.getPageWidth() == -1) {
          restored.setPageWidth(oldProps.getPageWidth());
        }
        if (props.getPageHeight() == -1) {
          restored.setPageHeight(oldProps.getPageHeight());
        }
        if (props.getRightMargin() == -1) {
          restored.setRightMargin(oldProps.getRightMargin());
        }
        if (props.getBottomMargin() == -1) {
          restored.setBottomMargin(oldProps.getBottomMargin());
        }
        if (props.getLeftMargin() == -1) {
          restored.setLeftMargin(oldProps.getLeftMargin());
        }
        // Only fields that read -1 are copied. They are merged (atself=false) into the section at
        // offset 0, so its other settings stay.
        if (!restored.isEmpty()) {
          setSectionProperties(new TextRange(mainStoryIndex, 0, Affinity.FORWARD, 0, Affinity.FORWARD),
              restored, false);
        }
      }
    } finally {
      unlock();
    }
  }

  /**
   * The handler joins the view listeners only if it implements ChangeListener, and it is told
   * before layoutInfo because view listeners are called in the order they were added. The
   * annotation manager is the first model listener, so among model listeners it hears each edit
   * last, and the behavior listener hears after all of them.
   */
  protected void initialize() {

    mainListener = createEventHandler();
    if (mainListener instanceof tfm.view2.ChangeListener) {
      addViewListener((tfm.view2.ChangeListener) mainListener);
    }
    annotationManager = createAnnotationManager();
    addModelListener(annotationManager);

    undoManager = createUndoManager();

    layoutInfo = new LayoutInfo();
    addViewListener(layoutInfo);
  }

  public void insertTextSimple(TextRange range, String s, int propsId)
      throws ModelException {
    // Always lets the annotation manager resolve propsId.
    insertTextAt(range, s, propsId, true);
  }

  /**
   * <p>Removes text range's text and structure.</p> <p>This method removes
   * contents of the specified text range.</p>
   * @param range <code>TextRange</code> specifies deleting part.
   */
  public void removeRange(TextRange range, boolean atself)
      throws ModelException {
    int i = range.getStart();
    int j = range.getEnd();
    int frangeEnd = j - 1;

    // gather all annotation marks inside the range
    // so that removal of revisions can be handled
    // correctly
    Vector v = new Vector();
    TextModel story = getStory(range.getStoryIndex());
    TextRange startRange = new TextRange(story.getStoryIndex(),
        i, Affinity.FORWARD,
        i, Affinity.FORWARD);
    beginUpdate(startRange);
    try {
      if (atself && !(story instanceof CommentRange)) {
      } else {
        // Scans backward from the last offset in the range. On a mark it jumps to just before the
        // mark's start, otherwise it steps back one; each id is stored once.
        while ((frangeEnd >= 0) && (frangeEnd >= i)) {
          ModelElement element = story.findNode(frangeEnd,
              DocumentConstants.ANNOTATION_MARK);
          if (element != null) {
            AnnotationProperties aprops = element.getPropertiesPool().getRunProperties(
                element.getPropertiesId()).getAnnotationProperties();
            if ((aprops != null) && (aprops.getId() != null)) {
              if (!v.contains(aprops.getId())) {
                v.add(aprops.getId());
              }
            }
            frangeEnd = element.getStart() - 1;
          } else {
            frangeEnd--;
          }
        }
      }

      // check if the range begin and end point on this level's chain
      ModelElement sn = story.findStart(i);
      ModelElement en = story.findStart(j);
      // One clearRange when either end has no element, both ends share an element, or the start
      // element reaches the end element; otherwise two calls.
      if ((sn == null) || (en == null) || (sn == en) || ((sn.getEnd() >= en.getStart()))) {
        clearRange(range, atself);
      } else {
        // remove preceding range and then the recalculated rest of the range
        int offs1 = j - i;
        int offs2 = offs1 - (en.getStart() - i - 1);
        clearRange(new TextRange(story.getStoryIndex(),
            i, Affinity.FORWARD, en.getStart() - 1,
            Affinity.FORWARD), atself);
        clearRange(new TextRange(story.getStoryIndex(),
            i, Affinity.FORWARD, i + offs2, Affinity.FORWARD), atself);
      }

      if (v.size() > 0) {
        // remove the annotation ranges in reverse order
        // so that a deletion does not affect the offsets of
        // the following ones.
        ArrayList l = new ArrayList();
        // getAnnotationItems appends each id's items to the same list l.
        for (int i1 = 0; i1 < v.size(); i1++) {
          getAnnotationManager().getAnnotationItems(
              (String) v.elementAt(i1), l);
        }
        for (int i1 = l.size() - 1; i1 >= 0; i1--) {
          AnnotationItem ami = (AnnotationItem) l.get(i1);
          clearRange(new TextRange(story.getStoryIndex(), ami.getStart(), Affinity.FORWARD,
                  ami.getEnd(), Affinity.FORWARD), atself);
        }
      }
    } finally {
      // Runs even when a removal throws, so nestingLevel stays balanced.
      endUpdate();
    }
  }

  /**
   * Reports insertions. The undo manager goes first, then model listeners newest-first through
   * insertUpdate, then the behavior listener. The event must be a DocumentEvent for the cast.
   * notifying is cleared in finally, so a throwing listener does not leave lock() rejecting the
   * owner.
   */
  public void notifyModelChanged(tfm.edit.ModelEvent event) {
    notifying = true;
    try {
      undoManager.onDocumentChange((tfm.event.DocumentEvent) event);
      Object[] listeners = modelListeners.getListenerList();
      for (int i1 = listeners.length - 2; i1 >= 0; i1 -= 2) {
        if (listeners[i1] == tfm.edit.ModelListener.class) {
          ((tfm.edit.ModelListener) listeners[i1 + 1]).insertUpdate(
              event);
        }
      }
      if (listener != null) {
        listener.insertUpdate(event);
      }
    } finally {
      notifying = false;
    }
    // Runs after notifying is cleared, so ModifiedListeners may take the lock.
    updateDirtyState(true);
  }

  public void addModelListener(tfm.edit.ModelListener modelListener) {
    modelListeners.add(tfm.edit.ModelListener.class, modelListener);
  }

  /**
   * Unlike the model lists, view listeners are called oldest-first. notifying is not set here, so
   * a view listener on the owning thread can re-enter lock().
   */
  public void notifyViewChanged(ChangeEvent event) {
    Object[] listeners = viewListeners.getListenerList();
    for (int i2 = 0; i2 <= listeners.length - 2; i2 += 2) {
      if (listeners[i2] == tfm.view2.ChangeListener.class) {
        ((tfm.view2.ChangeListener) listeners[i2 + 1]).onChange(event);
      }
    }
  }

  public void addViewListener(tfm.view2.ChangeListener viewListener) {
    viewListeners.add(tfm.view2.ChangeListener.class, viewListener);
  }

  public void setDisabled(boolean flag) {
    disabled = flag;
  }

  /**
   * The removal counterpart of notifyModelChanged: onDocumentRemoved on the undo manager and
   * removeUpdate on the listeners; insertBlock reports removals this way.
   */
  public void notifyModelRedone(tfm.edit.ModelEvent event) {
    notifying = true;
    try {
      undoManager.onDocumentRemoved((tfm.event.DocumentEvent) event);
      Object[] listeners = modelListeners.getListenerList();
      for (int i1 = listeners.length - 2; i1 >= 0; i1 -= 2) {
        if (listeners[i1] == tfm.edit.ModelListener.class) {
          ((tfm.edit.ModelListener) listeners[i1 + 1]).removeUpdate(
              event);
        }
      }
      if (listener != null) {
        listener.removeUpdate(event);
      }
    } finally {
      notifying = false;
    }
    updateDirtyState(true);
  }

  private boolean dirty;

  /**
   * Compares with the modified state kept in DocumentContext, and only on a difference stores the
   * new value and fires a ModifiedEvent carrying old and new. A run of edits therefore fires once
   * while the state stays true.
   */
  public void updateDirtyState(boolean flag) {
    boolean isModified = tfm.context.DocumentContext.get(this).isModified();
    if (flag != isModified) {
      ModifiedEvent dc = new ModifiedEvent(this, isModified, flag);
      tfm.context.DocumentContext.get(this).setModified(flag);
      fireChange(dc);
    }
  }

  protected EventHandler createEventHandler() {
    return new EventHandler(this);
  }

  /**
   * Removes the contents of the specified range.
   */
  public void deleteRange(TextRange range) throws ModelException {
    clearRange(range, true);
  }

  /**
   * Reports property changes and update brackets through changedUpdate, in the same order as
   * notifyModelChanged.
   */
  public void notifyModelUpdated(tfm.edit.ModelEvent event) {
    notifying = true;
    try {
      if (event instanceof Markable) {
        setInBatch(!isInBatch());
      }

      undoManager.onDocumentUpdate((tfm.event.DocumentEvent) event);
      Object[] listeners = modelListeners.getListenerList();
      for (int i1 = listeners.length - 2; i1 >= 0; i1 -= 2) {
        if (listeners[i1] == tfm.edit.ModelListener.class) {
          ((tfm.edit.ModelListener) listeners[i1 + 1]).changedUpdate(
              event);
        }
      }
      if (listener != null) {
        listener.changedUpdate(event);
      }
    } finally {
      notifying = false;
    }
    updateDirtyState(true);
  }

  /**
   * Only the outermost call emits: view listeners get a LayoutItem for the range, then model
   * listeners get the BEGIN_UPDATE record.
   */
  public void beginUpdate(TextRange range) {
    if (nestingLevel == 0) {
      EditRecord editRecord = new EditRecord(range, EditType.BEGIN_UPDATE,
          this);
      editRecord.end();
      notifyViewChanged(new ChangeEvent(this, new LayoutItem(range)));
      notifyModelUpdated(editRecord);
    }
    nestingLevel++;
  }

  protected void initSegmentCache() {
    segmentCache = createSegmentCache();
  }

  public int getMainStoryIndex() {
    return mainStoryIndex;
  }

  public HashMap getFrameStories() {
    return frameStories;
  }

  public HashMap getTextboxStories() {
    return textboxStories;
  }

  public HashMap getHeaderStories() {
    return headerStories;
  }

  public HashMap getAnnotationStories() {
    return annotationStories;
  }

  /**
   * The table shares the anchors map, which dispose later clears.
   */
  protected tfm.bookmark.BookmarkTable createSegmentCache() {
    return new tfm.bookmark.BookmarkTable(this, anchors);
  }

  public tfm.bookmark.BookmarkTable getSegmentCache() {
    return segmentCache;
  }

  public PropertiesPool getPropertiesPool() {
    return propertiesPool;
  }

  public DrawingContext getDrawingContext() {
    return drawingContext;
  }

  /**
   * Releases the helpers this model created and nulls the references; the story tables and the
   * pool are null afterwards, so the model is not meant for use after this.
   */
  public void dispose() {
    this.mainStory = null;
    this.frameStories = null;
    this.textboxStories = null;
    this.headerStories = null;
    this.annotationStories = null;
    this.propertiesPool = null;
    if (undoManager != null) {
      undoManager.reset();
      undoManager = null;
    }
    if (anchors != null) {
      anchors.clear();
      anchors = null;
    }
    if (segmentCache != null) {
      segmentCache.release();
      segmentCache = null;
    }
    if (mainListener != null) {
      mainListener.release();
      mainListener = null;
    }
    if (annotationManager != null) {
      annotationManager.releaseModel();
      annotationManager = null;
    }

    listener = null;
    // release the renderer held by the drawing context
    if (drawingContext != null) {
      // The renderer must be an ImageReceiver or null, or the cast throws ClassCastException.
      ImageReceiver ender = (ImageReceiver) drawingContext.getRenderer();
      if (ender != null) {
        ender.release();
      }
      drawingContext = null;
    }
    // Drops the per-document state that updateDirtyState reads.
    tfm.context.DocumentContext.dispose(this);
  }

  /**
   * Reentrant writer lock. It waits while readers on other threads or another writer hold it, and
   * re-entry by the owner increments lockDepth, except during model notification, where it throws.
   * An interrupt is logged, waiting goes on, and the interrupt status is restored once the lock is
   * held.
   */
  public final synchronized void lock() {
    boolean interrupted = false;
    while ((readLockCount > 0) || (lockOwner != null)) {
      Thread currentThread = Thread.currentThread();
      if (currentThread == lockOwner) {
        if (notifying) {
          throw new IllegalStateException(
              "Attempt to mutate in notification");
        }
        lockDepth++;
        return;
      }
      try {
        wait();
      } catch (InterruptedException e) {
        CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
        interrupted = true;
      }
    }
    lockOwner = Thread.currentThread();
    lockDepth = 1;
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Each lock() needs one unlock(). At depth 0 ownership is dropped and all waiters wake, and the
   * clamp keeps extra calls from driving the depth below 0.
   */
  public final synchronized void unlock() {
    if (--lockDepth <= 0) {
      lockDepth = 0;
      lockOwner = null;
      notifyAll();
    }
  }

  /**
   * The writing thread reads without being counted; other threads wait until no writer holds the
   * lock and then add one to readLockCount.
   */
  public final synchronized void lockRead() {
    boolean interrupted = false;
    while (lockOwner != null) {
      if (lockOwner == Thread.currentThread()) {
        return;
      }
      try {
        wait();
      } catch (InterruptedException e) {
        CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
        interrupted = true;
      }
    }
    readLockCount++;
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Mirrors lockRead: calls from the writing thread change nothing, while others decrement the
   * count and wake one waiting thread. Releasing more than was acquired throws.
   */
  public final synchronized void unlockRead() {
    if (lockOwner != Thread.currentThread()) {
      if (readLockCount <= 0) {
        throw new IllegalStateException("bad lock state");
      }
      readLockCount--;
      notify();
    }
  }

  public EventHandler getEventHandler() {
    return mainListener;
  }

  private com.tf.write.model.annotation.AnnotationManager annotationManager;

  protected com.tf.write.model.annotation.AnnotationManager createAnnotationManager() {
    return new com.tf.write.model.annotation.AnnotationManager(this);
  }

  /**
   * Gets the annotation manager.
   *
   * @return AnnotationManager
   */
  public com.tf.write.model.annotation.AnnotationManager getAnnotationManager() {
    return annotationManager;
  }

  private tfm.bookmark.BookmarkTable segmentCache;

  public void setAnnotationFlag(ModelElement element, boolean flag) {
    annotationManager.applyAnnotationsRecursive(element,
        flag);
  }

  public void addAnnotationMark(CommentRange story) {
    annotationManager.addComment(story);
  }

  public void setListener(BehaviorListener newListener) {
    listener = newListener;
  }

  public void addBookmark(tfm.bookmark.AnnotationEntry bookmark) {
    annotationManager.addBookmark(bookmark);
  }

  // marks the document when inserted text has characters above U+00FF
  protected void updateSegments(EditRecord editRecord, String text) {
    TextModel story = getStory(editRecord.getRange().getStoryIndex());
    // After the negation, flag is true only for an INSERT while the wide-char flag is still off,
    // so the scan stops happening once any insert has set it.
    boolean flag = editRecord.getType() != EditType.INSERT
        || Boolean.TRUE.equals(Boolean
        .valueOf(getPropertiesPool().getDocumentProperties().isWideCharUsed()));
    flag = !flag;
    if (flag) {
      Segment segment = SegmentCache.getSegment();
      try {
        TextRange l = editRecord.getRange();
        if (story != null) {
          story.readText(l.getStart(), l.getLength(),
              segment);
        }
        segment.first();
        while (true) {
          char ch = segment.current();
          if (ch > 255) {
            getPropertiesPool().getDocumentProperties()
                .setWideCharUsed(true);
            break;
          }
          if (segment.next() == '\uffff') {
            break;
          }
        }
      } catch (ModelException nbex) {
        CategoryLog.error(LogCategory.WRITE, nbex.getMessage(), nbex);
      }
      // Reached after a ModelException too, since the catch only logs, so the segment still goes
      // back to the cache.
      SegmentCache.releaseSegment(segment);
    }
  }

  /**
   * Finds the run of same-class characters around the caret within its paragraph, never including
   * the paragraph's last character. It returns null for a paragraph of one character, a whitespace
   * character at the caret, or a ModelException. Example: paragraph "hello, world" plus its end
   * character at 0..13 with caret 8 walks back to 7, stops at the space at 6, and walks forward to
   * 12, giving 7..12, "world".
   */
  @Override
  public TextRange findWordRange(TextRange range) {
    try {
      TextRange wordRange = null;
      int caret = 0;
      int stor = getMainStoryIndex();
      if (range != null) {
        caret = range.getCaret();
        stor = range.getStoryIndex();
      }
      TextModel story = getStory(stor);
      // A caret at or past the story's end is pulled back to the last offset.
      if (caret >= story.getLastIndex()) {
        caret = story.getLastIndex() - 1;
      }
      ModelElement node = story.findRun(caret)
          .getParagraph();
      if ((node.getEnd() - node.getStart()) <= 1) {
        return null;
      }

      // A caret on the paragraph's last character moves one left, so a caret after the last word
      // still selects that word.
      if ((node.getEnd() - 1) == caret) {
        caret = caret - 1;
      }

      int start = caret;
      int end = caret + 1;
      String line = story.getText(node.getStart(), node.getEnd()
          - node.getStart() - 1);

      int charAt = caret - node.getStart();
      int type = charClass(line.charAt(charAt));
      if (type == 0) {
        return null;
      }

      for (int i = caret; i >= node.getStart(); i--) {
        charAt = i - node.getStart();
        if (type != charClass(line.charAt(charAt))) {
          break;
        }
        start = i;
      }

      for (int i = caret + 1; i < node.getEnd() - 1; i++) {
        charAt = i - node.getStart();
        if (charClass(line.charAt(charAt)) != type) {
          break;
        }
        end = i + 1;
      }

      if (start != end) {
        wordRange = new TextRange(stor, start,
            Affinity.FORWARD, end, Affinity.BACKWARD);
      }
      return wordRange;
    } catch (ModelException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p> Get Story entity </p>
   */
  public TextModel getStory(int assembly) {
    TextModel model = null;
    if (assembly == mainStoryIndex) {
      model = mainStory;
    } else if (frameStories.containsKey(assembly)) {
      model = (TextModel) frameStories.get(assembly);
    } else if (textboxStories.containsKey(assembly)) {
      model = (TextModel) textboxStories.get(assembly);
    } else if (headerStories.containsKey(assembly)) {
      model = (TextModel) headerStories.get(assembly);
    } else if (annotationStories.containsKey(assembly)) {
      model = (TextModel) annotationStories.get(assembly);
    } else {
      CategoryLog.warn(LogCategory.WRITE, assembly + " Story 는 get 되지 않았습니다");
    }
    return model;
  }

  // ---- access to the stories and settings under the names callers use

  /** The root element of the story with the given index. */
  public ModelElement getRoot(int story) {
    TextModel model = getStory(story);
    return model != null ? model.getRoot() : null;
  }

  public TextModel getTextModel(int story) {
    return getStory(story);
  }

  public int addStory(DocumentConstants type) {
    return createStory(type);
  }

  public BaseWriteModel getModel() {
    return this;
  }

  @Override
  public String getType() {
    return "write";
  }

  /**
   * getSettings, getRunPropertiesPool and getPropertyManager all return this same pool.
   */
  public PropertiesPool getSettings() {
    return getPropertiesPool();
  }

  public PropertiesPool getRunPropertiesPool() {
    return getPropertiesPool();
  }

  public PropertiesPool getPropertyManager() {
    return getPropertiesPool();
  }

  public com.tf.write.model.properties.Fonts getFontTable() {
    return getPropertiesPool().getFontTable();
  }

  public tfm.bookmark.BookmarkTable getBookmarks() {
    return getSegmentCache();
  }

  // ---- the story tables under the names the formatters use

  public int getMainTextKey() {
    return getMainStoryIndex();
  }

  /** Frame stories by index. */
  public HashMap getObjectReferences() {
    return getFrameStories();
  }

  /** Text box and shape text stories by index. */
  public HashMap getFieldContexts() {
    return getTextboxStories();
  }

  public HashMap getHeaderFooters() {
    return getHeaderStories();
  }

  public HashMap getCommentRanges() {
    return getAnnotationStories();
  }

  /** The story indices of a story table; null when it is empty. */
  public static int[] getKeys(HashMap stories) {
    return toIntArray(stories);
  }

  private final HashMap elementCache = new HashMap();

  /** Elements cached by position for the formatters; cleared when the stories are renumbered. */
  public HashMap getElementCache() {
    return elementCache;
  }

  public com.tf.write.model.style.InitialStyler getModelInitializer() {
    return com.tf.write.model.style.InitialStyler.getInstance();
  }

  /** The element type of the main story's root. */
  public ElementType getMainStoryType() {
    TextModel main = getStory(getMainStoryIndex());
    return main != null ? main.getType() : null;
  }

  /** The document's summary information (title, author, dates, counts). */
  public com.tf.write.model.properties.DocumentProperties getDocumentInfo() {
    return getPropertiesPool().getDocumentProperties();
  }

  public com.tf.write.model.properties.DocumentProperties getDocInfo() {
    return getDocumentInfo();
  }

  // ---- editing under the names the fields use

  public void delete(TextRange range, boolean atself) throws ModelException {
    removeRange(range, atself);
  }

  /**
   * createAnnotation and force pass straight through to replaceRuns.
   */
  public int insert(TextRange range, RevisionItem[] items, boolean createAnnotation, boolean force) throws ModelException {
    return replaceRuns(range, items, createAnnotation, force);
  }

  public void insertString(TextRange range, String s, int propsId) throws ModelException {
    insertText(range, s, propsId);
  }

  public void insertString(TextRange range, char c, int propsId) throws ModelException {
    insertText(range, String.valueOf(c), propsId);
  }

  /** The document itself, for callers that reach it through a story or a view. */
  public BaseWriteModel getDocument() {
    return this;
  }

  public BaseWriteModel getMainDocument() {
    return this;
  }

  /**
   * The same ListNumbering object that getUndoManager returns, built by createUndoManager.
   */
  public tfm.numbering.ListNumbering getNumbering() {
    return getUndoManager();
  }

  /** The summary under the name the save date field reads it. */
  public com.tf.write.model.properties.DocumentProperties getCoreProperties() {
    return getDocumentInfo();
  }

  /** The last offset of the main story. */
  public int getLastIndex() {
    // 0 when there is no main story yet.
    TextModel main = getStory(getMainStoryIndex());
    return main != null ? main.getLastIndex() : 0;
  }

  /** Takes the range's text out before new text goes in its place. */
  public void addRange(TextRange range) throws ModelException {
    // atself=false makes removeRange collect the annotation marks inside the range and remove
    // their items too.
    removeRange(range, false);
  }

  /** Creates an element of the given type in the parent's story. */
  public <T extends ModelElement> T createElement(ElementType type, ModelElement parent) {
    // The parent's own story creates the element, so it is built by that story even when it is not
    // the main one.
    return parent.getTextModel().createElement(type, parent);
  }
}
