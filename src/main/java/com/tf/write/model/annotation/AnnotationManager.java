/*
 * Tracks the revision annotations (insertions, deletions and formatting changes), comments and
 * bookmarks of one write model. Marking methods clone a pooled properties set, attach a new
 * AnnotationProperties by the current user, add the result to the PropertiesPool and record a
 * ViewState edit in the caller's CompoundEdit. Stored annotations go into an AnnotationList
 * together with the region they cover, and each author found is kept once in a name map whose
 * sorted values are pushed to AnnotationListeners whenever that map may have changed. A single id
 * counter is advanced by nextId and raised to the highest numeric id seen while storing, so new
 * ids never repeat a loaded one. As an EditListener it reacts only when an undo or redo finishes
 * the outermost compound edit: runs removed by the change lose their list entries and runs added
 * by it are stored again.
 */
package com.tf.write.model.annotation;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.manager.UserInfoManager;
import com.tf.common.util.IsoDateUtil;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.CommentRange;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ElementType;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.RevisionItem;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RowPropertiesLookup;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.StructureInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.EventListener;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import tfm.bookmark.AnnotationEntry;
import tfm.et.CompoundEdit;
import tfm.et.Edit;
import tfm.et.EditKind;
import tfm.et.EditListener;
import tfm.et.ElementChange;
import tfm.et.ListenerList;
import tfm.view2.ChangeEvent;
import tfm.view2.SourceWrapper;
import tfm.view2.ViewState;
import app.text.format.StoryUtils;

/**
 * Shared by the marking code and the undo/redo callbacks, so both work on the same list, author
 * map and id counter; the methods take no lock except around listener notification.
 */
public class AnnotationManager implements EditListener {

    /**
     * Holds every stored annotation with its region; blocks are fetched by type in
     * getAnnotationItems and by author in removeEmptyAnnotation.
     */
    private AnnotationList annotationList;
    private BaseWriteModel model;
    /**
     * Counts BEGIN minus END edits seen during undo and redo; annotation work is done only when it
     * is back at zero.
     */
    private int nestingDepth = 0;
    /**
     * Starts at -1 so the first nextId call returns "0"; only raiseIdCounter and nextId change it.
     */
    private int lastId = -1;

    /**
     * Maps an author name to its NamedAnnotation; a name gets an entry the first time it is seen
     * and loses it once the list has no blocks left for that author.
     */
    private HashMap annotationsByName = new HashMap();
    /**
     * Listener notification synchronizes on this object.
     */
    private ListenerList listeners = new ListenerList();

    /**
     * The model given here is the one the marking methods use; loadModel only passes a model on to
     * the list and does not replace this field.
     */
    public AnnotationManager( BaseWriteModel model ){
        this.model = model;
        annotationList = new AnnotationList();
    }

    private AnnotationProperties createAnnotation(String id, String type, String author){
        return createAnnotationDetailed(id, type, author, null);
    }

    /**
     * The date is always the current time with seconds cleared, so loaded annotations keep their
     * own dates only because they are not built through this method.
     */
    private AnnotationProperties createAnnotationDetailed(String id, String type, String author,
                                                          String name){
        AnnotationProperties props = new AnnotationProperties();
        props.setId(id);
        props.setType(type);
        props.setAuthor(author);
        props.setName(name);
        props.setDate(currentDateString());
        return props;
    }

    /**
     * Keeps lastId at the maximum id seen; for example with lastId 4, storing id "7" raises it to
     * 7 and the next nextId returns "8", while storing id "2" leaves it at 4.
     */
    private void raiseIdCounter(int currentId){
        if (lastId < currentId)
            lastId = currentId;
    }

    /**
     * Strips the keys this class treats as owned by the annotation history, chosen by element
     * type, before a properties set is used as a formatting snapshot; runs lose four keys,
     * paragraphs, tables, cells and sections one each, and other element types are left untouched.
     */
    private static void removeAnnotationKeys(ModelElement element, Properties props){

        if (DocumentConstants.RUN == element.getType()){
            props.remove(15);
            props.remove(8);
            props.remove(Integer.MIN_VALUE);// first long
            props.remove(1073741834);
        } else if (DocumentConstants.PARAGRAPH == element.getType()) {
            props.remove(1073741824);
        } else if (DocumentConstants.TABLE_CELL == element.getType()) {
            props.remove(1073741830);
        } else if (DocumentConstants.TABLE == element.getType()) {
            props.remove(1073741824);
        } else if (DocumentConstants.SECTION == element.getType()) {
            props.remove(1073741826);
        }
    }

    /**
     * Works on a clone that is added to the pool as a new entry, so the element is re-pointed to
     * the new index rather than the pooled set being changed in place.
     */
    private void markDeleted(ModelElement element, CompoundEdit eh){
        PropertiesPool pool = element.getPropertiesPool();
        if (pool.getRunProperties(element.getPropertiesIndex()).getOutlineLevel() == 5){
            // a cell marker: also mark its row as deleted
            ModelElement row = element.getStoryRoot().getRowAt(element.getStartOffset());
            if (row != null){
                // The row gets its own deletion annotation, and so its own id, separate from the
                // one given to the run below.
                TableRowProperties props = RowPropertiesLookup.getRowProperties(row).clone();
                props.setAnnotation( createNewAnnotation("Word.Deletion") );
                int rowId = pool.addTableRowProperties(props);
                // The ViewState is recorded with the new index before the row is re-pointed, so
                // undo has the change in the compound edit.
                eh.addEdit(new ViewState(row,rowId,true));
                row.setPropertiesIndex( rowId );
            }
        }
        RunProperties props = RunPropertyHelper.getRunProperties(element).clone();
        props.setAnnotation( createNewAnnotation("Word.Deletion") );
        int id = pool.addRunProperties(props);
        eh.addEdit(new ViewState(element, id, true));
        element.setPropertiesIndex(id);
        // Stores the fresh deletion annotation (and any in child nodes) in the list, with the
        // story root attached because walkParent is true.
        applyAnnotationsRecursive(element, true);
    }

    /**
     * Sections keep their annotation in the header slot, which getAnnotationProperties reads back
     * through getHeader; any other properties type is ignored without error.
     */
    private static void setAnnotation(Properties props, AnnotationProperties anno){

        if (props instanceof RunProperties){
            ((RunProperties) props).setAnnotation(anno);
        } else if (props instanceof ParagraphProperties){
            ((ParagraphProperties) props).setAnnotation(anno);
        } else if (props instanceof SectionProperties){
            ((SectionProperties) props).setHeader(anno);
        } else if (props instanceof TableProperties){
            ((TableProperties) props).setAnnotation(anno);
        } else if (props instanceof TableRowProperties){
            ((TableRowProperties) props).setAnnotation(anno);
        } else if (props instanceof TableCellProperties){
            ((TableCellProperties) props).setAnnotation(anno);
        }
    }

    /**
     * Copies every key of source into dest, then puts back the value dest held at key 1073741826,
     * so that one key survives the copy; it is the same key removeAnnotationKeys strips from
     * sections and hasAnnotationProperties ignores for them.
     */
    private void copyAnnotationProperty(Properties source, Properties dest){
        Object original = dest.getObject(1073741826);
        // Only the value at that key is saved, so a dest value that was null before is restored as
        // null.
        dest.put(source, false);
        dest.put(1073741826, original);
    }

    /**
     * Leaves in diffs the left-hand value of every key where left and right differ, scanning each
     * of the four key spaces up to right's key count; a key already in diffs is removed when right
     * holds the same value. For example, with bold true on the left, false on the right and bold
     * absent from diffs, diffs gains bold true; had diffs held bold false, it would be removed
     * instead.
     */
    private void diffProperties(Properties left, Properties right, Properties diffs)
    {
        // each key type is bounded by its own key count
        int boolPropCount = right.getBooleanKeySize();

        // indicators, type 3
        for (int i = 0x20000000; (i & 0xDFFFFFFF) < boolPropCount; ++i) {
            // The loop key carries the 0x20000000 flag; masking it off with 0xDFFFFFFF yields the
            // plain index, so keys 0x20000000 to 0x20000000 plus count minus one are visited.
            boolean r = right.getBoolean(i);

            // A key already present in diffs is dropped when right now matches it.
            if (diffs.isDefinedBoolean(i)) {
                if (r == diffs.getBoolean(i)) diffs.remove(i);
            } else {
                boolean l = left.getBoolean(i);
                if (l != r) diffs.put(i, l);
            }
            right.getBoolean(i);
        }

        // sizes, type 0
        for (int i = 0; (i & ~0) < right.getIntKeySize(); ++i) {
            // Integer keys carry no flag, so i itself is the index.
            int r = right.getInt(i);
            if (diffs.isDefinedInt(i)) {
                if (r == diffs.getInt(i)) diffs.remove(i);
            } else {
                int l = left.getInt(i);
                if (l != r) diffs.put(i, l);
            }
            right.getInt(i);
        }

        // pos_fc
        for (int i = 0x80000000; (i & 2147483647) < right.getLongKeySize(); ++i) {
            // The key starts at 0x80000000, which is Integer.MIN_VALUE; incrementing keeps it
            // negative and masking with 0x7FFFFFFF gives the index 0, 1, 2 and so on.
            long r = right.getLong(i);
            if (diffs.isDefinedLong(i)) {
                if (r == diffs.getLong(i)) diffs.remove(i);
            } else {
                long l = left.getLong(i);
                if (l != r) diffs.put(i, l);
            }
            right.getLong(i);
        }

        // Various object data, type 1 and 2
        for (int i = 0x40000000; (i & 0xBFFFFFFF) < right.getObjectKeySize(); ++i) {
            // Object values are compared with equals; an unset (null) value equals only null.
            Object r = right.getObject(i);
            // Object keys are flagged with 0x40000000, which the mask 0xBFFFFFFF clears to get the
            // index.
            if (diffs.isDefinedObject(i)) {
                if (Objects.equals(r, diffs.getObject(i))) diffs.remove(i);
            } else {
                Object l = left.getObject(i);
                if (!Objects.equals(l, r)) diffs.put(i, l);
            }
            right.getObject(i);
        }
    }


    /**
     * Ignores null and empty names; otherwise it notifies listeners whenever the list has no
     * blocks left for that author, even if the name was not in the map.
     */
    private void removeEmptyAnnotation(String annotationName){
        if (annotationName == null || annotationName.equals(""))
            return;
        // A null result is treated the same as an empty array.
        AnnotationBlock[] annotations = annotationList.getBlocksByAuthor(annotationName);
        if (annotations == null || annotations.length == 0){
            annotationsByName.remove(annotationName);
            notifyListeners();
        }
    }

    /**
     * Only the first call for a name creates the entry and registers the author; later calls keep
     * the color string of that first call. Callers pass the annotation's date info value as that
     * string.
     */
    private void addAnnotation(String annotationName, String colorString){
        if (annotationName != null && annotationName.length() != 0 && !annotationName.equals("") &&
        !annotationsByName.containsKey(annotationName)) {
            // The entry is created with the manager itself as its owner.
            annotationsByName.put(annotationName, new NamedAnnotation(this, annotationName, colorString, true));
            AuthorRegistry.register(annotationName);
            notifyListeners();
        }
    }

    /**
     * Both conditions are needed: a story whose head is an untracked root is never annotated even
     * with change tracking switched on in the document settings.
     */
    public static boolean canAnnotate( TextModel aModel ){
        return aModel.getHead().getType() != DocumentConstants.UNTRACKED_ROOT &&
               aModel.getDocument().getSettings().getTrackChanges().isEnabled();
    }

    /**
     * Reports whether the set defines any key other than the ones the annotation history keeps for
     * that properties type, so a diff that holds only such keys counts as no change; null and
     * unknown types give false.
     */
    private boolean hasAnnotationProperties(Properties props){
        if (props != null){
            if (props instanceof RunProperties){
                // The boolean count bounds the plain index, and the 0x20000000 flag is added when
                // the key is tested.
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; (i & ~0) < intPropCount; i++){
                    // Integer keys 15 and 8 are skipped for runs, the same two that
                    // removeAnnotationKeys strips from runs.
                    if (i != 15 && i != 8){
                        if (props.isDefinedInt(i))
                            return true;
                    }
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0x80000000; (i & 2147483647) < intPropCount; i++){
                    if (props.isDefinedLong(i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    // Run object keys 1073741838 and 1073741834 are skipped here.
                    if (i != 1073741838 && i != 1073741834)
                        if (props.isDefinedObject(i))
                            return true;
                }

            } else if (props instanceof ParagraphProperties){
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedInt(0 | i))
                        return true;
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedLong(0x80000000 | i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    // Each type skips one object key of its own: paragraphs 1073741824, sections
                    // and rows 1073741826, tables 1073741828, cells 1073741830 and annotation sets
                    // 1073741831.
                    if (i != 1073741824)
                        if (props.isDefinedObject(i))
                            return true;
                }
            } else if (props instanceof SectionProperties){
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedInt(0 | i))
                        return true;
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedLong(0x80000000 | i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    if (i != 1073741826)
                        if (props.isDefinedObject(i))
                            return true;
                }

            } else if (props instanceof TableProperties){
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedInt(0 | i))
                        return true;
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedLong(0x80000000 | i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    if (i != 1073741828)
                        if (props.isDefinedObject(i))
                            return true;
                }

            } else if (props instanceof TableRowProperties){
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedInt(0 | i))
                        return true;
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedLong(0x80000000 | i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    if (i != 1073741826)
                        if (props.isDefinedObject(i))
                            return true;
                }

            } else if (props instanceof TableCellProperties){
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedInt(0 | i))
                        return true;
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedLong(0x80000000 | i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    if (i != 1073741830)
                        if (props.isDefinedObject(i))
                            return true;
                }

            } else if (props instanceof AnnotationProperties){
                int intPropCount = props.getBooleanKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedBoolean(0x20000000 | i))
                        return true;
                }
                intPropCount = props.getIntKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedInt(0 | i))
                        return true;
                }
                intPropCount = props.getLongKeySize();
                for (int i = 0; i < intPropCount; i++){
                    if (props.isDefinedLong(0x80000000 | i))
                        return true;
                }
                intPropCount = props.getObjectKeySize();
                for (int i = 0x40000000; (i & 0xBFFFFFFF) < intPropCount; i++){
                    if (i != 1073741831)
                        if (props.isDefinedObject(i))
                            return true;
                }

            }
        }
        return false;
    }

    private boolean needsAnnotation(Properties props, ModelElement element){
        // tables and table cells are always annotated
        if ((element.getType() == DocumentConstants.TABLE) ||
            (element.getType() == DocumentConstants.TABLE_CELL))
            return true;
        // At every call in this class props is the output of StoryUtils.diffProperties, so for
        // other element types this asks whether the change left any key outside the skipped ones.
        return hasAnnotationProperties(props);
    }

    /**
     * Adds the set through the add method of its type and re-points the element to the new index;
     * any other type, or null, leaves the element unchanged and gives -1, which is then passed on
     * into the ViewState.
     */
    private static int addPropertiesToPool(ModelElement element, Properties props){
        PropertiesPool pool = element.getPropertiesPool();
        int propId = -1;

        if (props instanceof RunProperties){
            propId = pool.addRunProperties((RunProperties) props);
            element.setPropertiesIndex(propId);
        } else if (props instanceof ParagraphProperties){
            propId = pool.addParagraphProperties((ParagraphProperties) props);
            element.setPropertiesIndex(propId);
        } else if (props instanceof SectionProperties){
            propId = pool.addSectionProperties((SectionProperties) props);
            element.setPropertiesIndex(propId);
        } else if (props instanceof TableProperties){
            propId = pool.addTableProperties((TableProperties) props);
            element.setPropertiesIndex(propId);
        } else if (props instanceof TableRowProperties){
            propId = pool.addTableRowProperties((TableRowProperties) props);
            element.setPropertiesIndex(propId);
        } else if (props instanceof TableCellProperties){
            propId = pool.addTableCellProperties((TableCellProperties) props);
            element.setPropertiesIndex(propId);
        }
        return propId;
    }

    // returns the AnnotationProperties or null
    private static AnnotationProperties getAnnotationProperties(Properties props){
        // Mirrors setAnnotation: each known type is read from its own slot, sections through
        // getHeader, and any other type gives null.
        AnnotationProperties anno = null;

        if (props instanceof RunProperties){
            anno = ((RunProperties) props).getAnnotation();
        } else if (props instanceof ParagraphProperties){
            anno = ((ParagraphProperties) props).getAnnotation();
        } else if (props instanceof SectionProperties){
            anno = ((SectionProperties) props).getHeader();
        } else if (props instanceof TableProperties){
            anno = ((TableProperties) props).getAnnotation();
        } else if (props instanceof TableRowProperties){
            anno = ((TableRowProperties) props).getAnnotation();
        } else if (props instanceof TableCellProperties){
            anno = ((TableCellProperties) props).getAnnotation();
        }
        return anno;
    }

    /**
     * Creates a new annotation but does not store it.
     * 
     * @param registry the type of annotation to create.
     */
    private AnnotationProperties createNewAnnotation(String registry){
        // Each call takes a new id from the counter, even if the annotation is later discarded.
        return createAnnotationWithDefaults(nextId(), registry);
    }

    /**
     * Used with an existing id where several items or a changed author must share one id, as in
     * applyFormatting and markRevisionRuns.
     */
    private AnnotationProperties createAnnotationWithDefaults(String id, String registry){
        return createAnnotation(id, registry, getAuthor());
    }

    /**
     * Used on tables and rows: for each child node every grandchild except the last is given a
     * formatting annotation; a child with no grandchildren gives a count of -1, so the inner loop
     * does not run.
     */
    private void applyFormattingToChildren(ModelElement node, CompoundEdit eh){
        // iterate over cells
        for (int i = 0, icnt = node.getChildCount(); i < icnt; ++i){
            // for each cell all elements but the last
            for (int j = 0, jcnt = node.getChild(i).getChildCount() - 1; j < jcnt; ++j){

                applyFormatting(node.getChild(i).getChild(j), eh);
            }
        }
    }

    /**
     * Seconds are set to zero before formatting, so every annotation made within the same minute
     * carries the same second field.
     */
    public static String currentDateString(){
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(Calendar.SECOND, 0);
        return IsoDateUtil.format(cal.getTime());
    }

    // Triggered by cell mark formatting changes
    private void applyFormattingToAncestor(ModelElement element, CompoundEdit eh){

        // The cell's grandparent is taken as the row, so the cell must have a parent and a
        // grandparent or a NullPointerException follows.
        ModelElement row = element.getParent().getParent();

        // apply the corresponding ancestor properties
        applyFormatting(row, eh);

        applyFormattingToChildren(row, eh);
    }

    public static boolean isComment(ModelElement element){
        int outlineLevel = element.getPropertiesPool().getRunProperties(element.getPropertiesIndex()).getOutlineLevel();
        return 13 == outlineLevel;
    }

    /** Marks a node as formatted by the current user. */
    private void applyFormatting(ModelElement elem, CompoundEdit eh){
        // With a formatting snapshot by the current author nothing changes; with one by another
        // author a new annotation reuses the old id and keeps the old snapshot; with none, an
        // empty set of the element's type becomes the snapshot under a new id.
        AnnotationProperties anno = StoryUtils.getAnnotationProperties(elem);
        Properties formattingProps;
        if (anno != null) {
            formattingProps = anno.getFormattingProperties();
        } else {
            formattingProps = null;
        }
        boolean addsNew;

        if (formattingProps != null) {
            // A different user is editing?
            if (!anno.getAuthor().equals(getAuthor())) {
                anno = createAnnotationWithDefaults(anno.getId(), "Word.Formatting");
                addsNew = true;
            } else {
                addsNew = false;
            }
        } else {
            // first formatting: strip the keys owned by the annotation history itself
            formattingProps = createPropertiesFor(elem);
            removeAnnotationKeys(elem, formattingProps);
            anno = createNewAnnotation("Word.Formatting");
            addsNew = true;
        }

        if (addsNew) {
            // The base properties, or an empty set when there are none, are cloned to carry the
            // annotation, so the pooled base set itself is not changed.
            Properties baseProperties = StoryUtils.getBaseProperties(elem);
            Properties origProps = baseProperties == null ? createPropertiesFor(elem) : baseProperties.clone();

            setAnnotation(origProps, anno);

            anno.setFormattingProperties(formattingProps);
            // The entry is stored with the story root attached, and the element is re-pointed
            // before the ViewState records its new index.
            addAnnotationEntryFlagged(anno, elem, true);

            eh.addEdit(new ViewState(elem, addPropertiesToPool(elem, origProps),
                    false));
        }
    }

    public static boolean isBookmarkStart(ModelElement element){
        int outlineLevel = element.getPropertiesPool().getRunProperties(element.getPropertiesIndex()).getOutlineLevel();
        return outlineLevel == 14;
    }

    /**
     * Returns true only when the depth is zero after this edit; for example BEGIN, BEGIN, END, END
     * gives false, false, false, true, and an edit of another kind while at zero also gives true.
     */
    private boolean trackNesting(Edit binding){
        if (binding.getKind().equals(EditKind.BEGIN))
            ++nestingDepth;
        else if (binding.getKind().equals(EditKind.END))
            --nestingDepth;
        return 0 == nestingDepth;
    }

    /** Returns the annotation tracking an insertion of the element, or null. */
    public static AnnotationProperties getInsertionAnnotation(ModelElement elem){
        // Only runs, paragraphs and sections are checked, and only one step back: the element's
        // own annotation if it is null or an insertion, else its previous one if that is an
        // insertion; for a deletion whose previous is an insertion, the previous is returned.
        ElementType type = elem.getType();
        if (type == DocumentConstants.RUN || type == DocumentConstants.PARAGRAPH || type == DocumentConstants.SECTION)
        {
            AnnotationProperties anno = StoryUtils.getAnnotationProperties(elem);
            if (anno == null || anno.isInsertion()){
                return anno;
            }
            anno = anno.getPrevious();
            if (anno != null && anno.isInsertion())
                return anno;
        }
        return null;
    }

    /** Returns a stored deletion annotation or null. */
    public static AnnotationProperties getDeletionAnnotation(ModelElement elem){
        // Same lookup as getInsertionAnnotation but for deletions; a null own annotation is
        // returned as is, so other element types and unannotated ones both give null.
        ElementType type = elem.getType();
        if (type == DocumentConstants.RUN || type == DocumentConstants.PARAGRAPH || type == DocumentConstants.SECTION){
            AnnotationProperties anno = StoryUtils.getAnnotationProperties(elem);
            if (anno == null || anno.isDeletion()){
                return anno;
            }
            anno = anno.getPrevious();
            if (anno != null && anno.isDeletion())
                return anno;
        }
        return null;
    }

    /** Returns a stored formatting annotation or null. */
    public static AnnotationProperties getFormattingAnnotation(ModelElement elem){
        // Same one-step lookup for formatting annotations; an insertion layered over a formatting
        // change yields the formatting one.
        ElementType type = elem.getType();
        AnnotationProperties anno = null;
        if (type == DocumentConstants.RUN || type == DocumentConstants.PARAGRAPH || type == DocumentConstants.SECTION){
            anno = StoryUtils.getAnnotationProperties(elem);
            if (anno == null || anno.isFormatting()){
                return anno;
            }
            anno = anno.getPrevious();
            if (anno != null && anno.isFormatting())
                return anno;
        }
        return null;
    }

    /**
     * getSortedAnnotations is called once per listener, so each receives its own freshly sorted
     * array; sorting relies on the map values being mutually comparable.
     */
    private void notifyListeners(){
        synchronized (listeners){
            EventListener[] ll = listeners.getListeners(AnnotationListener.class);
            for (int i = 0; i < ll.length; ++i){
                ((AnnotationListener) ll[i]).annotationsChanged(getSortedAnnotations());
            }
        }
    }

    /** Returns true if the run or paragraph is marked as inserted. */
    public static boolean isInsertion(ModelElement elem){
        // Unlike getInsertionAnnotation this looks only at the element's own annotation and only
        // at runs and paragraphs, so a section, or a deletion layered over an insertion, gives
        // false.
        boolean result = false;
        ElementType type = elem.getType();
        if (type == DocumentConstants.RUN || type == DocumentConstants.PARAGRAPH){
            AnnotationProperties aProps = StoryUtils.getAnnotationProperties(elem);
            if (aProps != null)
                result = aProps.isInsertion();
        }
        return result;
    }

    /** Returns true if the run or paragraph is marked as deleted. */
    public static boolean isDeletion(ModelElement elem){
        // Own annotation only, runs and paragraphs only.
        boolean result = false;
        ElementType type = elem.getType();
        if (type == DocumentConstants.RUN || type == DocumentConstants.PARAGRAPH){
            AnnotationProperties aProps = StoryUtils.getAnnotationProperties(elem);
            if (aProps != null)
                result = aProps.isDeletion();
        }
        return result;
    }

    /** Returns true if the run or paragraph is marked as formatted. */
    public static boolean isFormatting(ModelElement elem){
        // Own annotation only, runs and paragraphs only; annotateNode relies on these three checks
        // being independent.
        boolean result = false;
        ElementType type = elem.getType();
        if (type == DocumentConstants.RUN || type == DocumentConstants.PARAGRAPH){
            AnnotationProperties aProps = StoryUtils.getAnnotationProperties(elem);
            if (aProps != null)
                result = aProps.isFormatting();
        }
        return result;
    }

    /**
     * Returns an empty set of the type matching the element, or null for any other element type.
     */
    private static Properties createPropertiesFor(ModelElement elem){
        Properties result = null;
        if (elem.getType() == DocumentConstants.RUN)
            result = new RunProperties();
        else if (elem.getType() == DocumentConstants.PARAGRAPH)
            result = new ParagraphProperties();
        else if (elem.getType() == DocumentConstants.SECTION)
            result = new SectionProperties();
        else if (elem.getType() == DocumentConstants.TABLE)
            result = new TableProperties();
        else if (elem.getType() == DocumentConstants.TABLE_ROW)
            result = new TableRowProperties();
        else if (elem.getType() == DocumentConstants.TABLE_CELL)
            result = new TableCellProperties();
        return result;
    }

    /*****************************************************************
     ************************ Public methods *************************
     ****************************************************************/

    /** Marks properties as inserted by the current user, or strips the tracking information. */
    public int markInserted(int props, int outlineLevel, TextModel textModel){
        // The given index is kept when its run already carries an insertion by the current author
        // at outline level 0; otherwise the clone gets a new insertion annotation, whatever the
        // stripping below left, and a new pool index is returned.
        if (canAnnotate( textModel )){
            RunProperties p = model.getPropertiesPool().getRunProperties(props);
            AnnotationProperties anno = p.getAnnotation();
            if (anno == null || !anno.isInsertion() || !anno.getAuthor().equals(getAuthor()) || p.getOutlineLevel() != 0)
            {
                RunProperties tempProps = p.clone();
                anno = tempProps.getAnnotation();
                if (anno != null){
                    // An insertion with no earlier layer has the key at 1073741834 removed, while
                    // a deletion layered on an insertion loses that link, before the new insertion
                    // is set.
                    if (anno.isInsertion() && anno.getPrevious() == null){
                        // eliminated original insertion
                        tempProps.remove(1073741834);
                    } else
                        if (anno.isDeletion() && anno.getPrevious() != null && anno.getPrevious().isInsertion()){
                            anno.setPrevious((AnnotationProperties) null);
                        }
                }
                tempProps.setAnnotation(createNewAnnotation("Word.Insertion"));
                props = model.getPropertiesPool().addRunProperties(tempProps);
            }
        } else {
            // Without tracking, an index with no run properties in the pool is treated as an empty
            // set.
            PropertiesPool pool = model.getPropertiesPool();
            RunProperties p;
            // check if props is a valid index
            if (pool.getRunProperties(props) != null){
                p = pool.getRunProperties(props).clone();
            } else {
                p = new RunProperties();
            }

            // Need to be stripped off of tracking information
            AnnotationProperties anno = p.getAnnotation();
            // A new pool entry is made only when an annotation was present; for example index 7
            // with no annotation returns 7, even when the pool has nothing at 7.
            if (anno != null){
                if (anno.isInsertion() && anno.getPrevious() == null){
                    // eliminated original insertion
                    p.remove(1073741834);
                } else
                    if (anno.isDeletion() && anno.getPrevious() != null && anno.getPrevious().isInsertion()){
                        anno.setPrevious((AnnotationProperties) null);
                    }
                props = pool.addRunProperties(p);
            }
        }
        return props;
    }

    /**
     * Pre-increments, so with lastId at 4 it returns "5" and leaves lastId at 5.
     */
    public String nextId(){
        return Integer.toString(++lastId);
    }

    /** The highest id given out so far; -1 before the first. */
    public int getMaxId(){
        // Same value as getLastId.
        return lastId;
    }

    /**
     * Adds the regions of the annotation blocks found for the given key to the list and returns
     * the list.
     */
    public List getAnnotationItems(String annoType, List vector){
        // Appends every region of every block of the given type to the caller's list and returns
        // that same list, which must be non-null and accept additions.
        AnnotationBlock[] blocks = getAnnotationList().getBlocks(annoType);
        for (int i = 0; i < blocks.length; ++i){
            AnnotationBlock block = blocks[i];
            AnnotationRegion[] propRanges = block.getRegions();
            for (int j = 0; j < propRanges.length; ++j){
                vector.add(propRanges[j]);
            }
        }
        return vector;
    }

    /**
     * Processes the annotations of a node, and of its children first if the node is a composite
     * element.
     */
    public void applyAnnotations(com.tf.write.model.ModelElement node){
        // Children are handled before the node itself; annotateNode reaches addAnnotationEntry,
        // which takes entries out of the list rather than adding them.
        if (node instanceof com.tf.write.model.CompositeElement){
            for (int i = 0; i < node.getChildCount(); ++i){
                applyAnnotations(node.getChild(i));
            }
        }
        annotateNode(node);
    }

    public void storeAnnotationWithGroup(com.tf.write.model.ModelElement element,
                                         com.tf.write.model.properties.AnnotationProperties subAnno,
                                         AnnotationRegion region, boolean referenceAttrib){
        // With no annotation given, a run whose scaling value is not -1 is read as pointing at a
        // CommentRange story, whose annotation is used; otherwise the run's own annotation is
        // used.
        if (subAnno == null){
            com.tf.write.model.properties.RunProperties rProps = element.getPropertiesPool().getRunProperties(
                    element.getPropertiesIndex());
            if (rProps.getScaling() != -1){
                int storIndex = rProps.getScaling();
                com.tf.write.model.CommentRange rng = (com.tf.write.model.CommentRange) element.getDocument()
                        .getStory(storIndex);
                subAnno = rng.getAnnotation();
            } else
                subAnno = rProps.getAnnotation();
        }
        // The story root is attached only when the flag is set; otherwise the region has offsets
        // and a story index but no root.
        if (region != null && referenceAttrib)
            region.setStoryRoot(element.getStoryRoot());
        annotationList.add(subAnno, region);
        // The author is registered only when date info is present, because its value is passed as
        // the color string.
        if (subAnno.getAuthor() != null && subAnno.getDateInfo() != null)
            addAnnotation(subAnno.getAuthor(), subAnno.getDateInfo().getValue());
        // A non-numeric id throws NumberFormatException here, after the entry has already been
        // added; nothing in this method catches it.
        raiseIdCounter(Integer.parseInt(subAnno.getId()));
    }

    // Stores the annotation together with the region of a single node.
    public void storeAnnotation(com.tf.write.model.ModelElement element, com.tf.write.model.properties.AnnotationProperties aProps,
                                boolean walkTree){
        // The region spans the element from its start to its end offset in the element's own
        // story; walkTree is passed on as the flag that attaches the story root.
        AnnotationRegion region = new AnnotationRegion();
        region.setStart(element.getStartOffset());
        region.setEnd(element.getEndOffset());
        region.setStoryIndex(element.getStoryRoot().getStoryIndex());
        storeAnnotationWithGroup(element, aProps, region, walkTree);
    }

    /**
     * Tracks a change of the element's properties from oldProps to newProps as a formatting
     * revision.
     */
    public void applyPropertyChanges(ModelElement element, Properties newProps, Properties oldProps,
                                     CompoundEdit eh, boolean updateNowInViewMode){
        // Returns before anything is recorded when the document has no pending changes.
        if (!StoryUtils.hasPendingChanges(element.getDocument())) {
            return;
        }
        AnnotationProperties anno = null;
        // The old set is cloned so the pooled original is not changed when an annotation is set on
        // it.
        Properties origProps = oldProps.clone();

        if (newProps != null)
            anno = getAnnotationProperties(newProps);

        // New properties that already carry a formatting annotation mean the element is being
        // formatted again; the branch picks which set the element ends up with.
        if (anno != null && anno.isFormatting())
        {
            Properties formattingProps;
            if (needsAnnotation(StoryUtils.diffProperties(origProps, newProps), element)){
                // For sections the new values are copied over the old ones except key 1073741826,
                // which keeps the old value.
                if (newProps instanceof SectionProperties || oldProps instanceof SectionProperties){
                    copyAnnotationProperty(newProps, origProps);
                    formattingProps = origProps;
                } else {
                    formattingProps = anno.getFormattingProperties();
                    // check for intermediate statuses
                    if (needsAnnotation(StoryUtils.diffProperties(origProps, formattingProps), element)) {
                        AnnotationProperties newAnno = getAnnotationProperties(origProps);
                        if (newAnno != null){
                            newAnno = newAnno.clone();
                            newAnno.setId(nextId()); // new ID
                            setAnnotation(origProps, newAnno);
                        }
                        formattingProps = origProps;
                    }
                }
            } else {
                // An empty diff means the change was reverted, so the old values go back into the
                // pool.
                formattingProps = origProps;
            }
            eh.addEdit(new ViewState(element, addPropertiesToPool(element,
                    formattingProps), updateNowInViewMode));
        } else {
            // No formatting annotation yet: a new one is made, and an existing insertion or
            // deletion annotation is kept as its previous layer.
            Properties auxProps;
            if (newProps != null)
                auxProps = newProps.clone();
            else
                auxProps = createPropertiesFor(element);
            // For example, old bold false and new bold true give a non-empty diff, so the element
            // is re-pointed to the old values plus the new annotation, with the new values kept as
            // the annotation's snapshot.
            if (needsAnnotation(StoryUtils.diffProperties(origProps, auxProps), element)){
                AnnotationProperties newAnno = createNewAnnotation("Word.Formatting");
                if (anno != null && !anno.isFormatting())
                    newAnno.setPrevious(anno);
                setAnnotation(origProps, newAnno);
                removeAnnotationKeys(element, auxProps);
                if (newProps instanceof SectionProperties || oldProps instanceof SectionProperties){
                    // For sections this trims the snapshot to keys where new and old differ: a key
                    // present in the snapshot is removed when the old value equals it.
                    diffProperties(newProps, oldProps, auxProps);
                }
                newAnno.setFormattingProperties(auxProps);
                addAnnotationEntryFlagged(newAnno, element, true);
                eh.addEdit(new ViewState(element, addPropertiesToPool(element, origProps),updateNowInViewMode));
            }
        } // end anno null
        // The table and cell follow-up runs even when no edit was added above.
        if (element.getType() == DocumentConstants.TABLE){
            // we have to act on all children
            applyFormattingToChildren(element, eh);
        } else if (element.getType() == DocumentConstants.TABLE_CELL)
            // we have to act also on ancestor
            applyFormattingToAncestor(element, eh);
    }

    /**
     * Passes no region, so a comment's whole entry is removed rather than a single region.
     */
    public void annotateByType(ModelElement node, String aType){
        annotateByTypeWithGroup(node, aType, null);
    }

    /**
     * Every type is resolved to an annotation and taken out of the list; unknown type strings are
     * ignored, and a null annotation makes the removal a no-op.
     */
    public void annotateByTypeWithGroup(ModelElement node, String aType, AnnotationRegion group){
        if (aType.equals("Word.Insertion"))
            addAnnotationEntry(getInsertionAnnotation(node), node);
        else if (aType.equals("Word.Deletion"))
            addAnnotationEntry(getDeletionAnnotation(node), node);
        else if (aType.equals("Word.Formatting"))
            addAnnotationEntry(getFormattingAnnotation(node), node);
        else if (aType.equals("Word.Bookmark.Start")){
            // The bookmark is looked up in the segment cache by the run's emphasis mark value.
            AnnotationProperties subAnno = node.getDocument().getSegmentCache().getBookmark(
                    RunPropertyHelper.getRunProperties(node).getEmphasisMark()).getAnnotation();
            addAnnotationEntry(subAnno, node);
        } else if (aType.equals("Word.Comment")){
            // The run's scaling value is used as the story index of the comment; a missing story
            // gives a null annotation, which is ignored.
            CommentRange sub = (CommentRange) node.getDocument().getStory(
                    node.getPropertiesPool().getRunProperties(node.getPropertiesIndex()).getScaling());
            AnnotationProperties subAnno = null;
            if (sub != null)
                subAnno = sub.getAnnotation();
            if (group != null)
                addAnnotationEntryWithGroup(subAnno, node, group);
            else
                addAnnotationEntry(subAnno, node);
        }
    }

    /**
     * Children are stored before the node itself; walkParent is passed down and decides whether
     * each region gets its story root.
     */
    public void applyAnnotationsRecursive(ModelElement node, boolean walkParent){
        if (node instanceof CompositeElement){
            for (int i = 0; i < node.getChildCount(); ++i){
                applyAnnotationsRecursive(node.getChild(i), walkParent);
            }
        }
        applyNodeAnnotations(node, walkParent);
    }

    /**
     * Same as loadComment.
     */
    public void addComment(CommentRange rng){
        loadComment(rng);
    }

    /**
     * Only the list receives the model; the manager's own model field is not changed.
     */
    public void loadModel(BaseWriteModel model){
        annotationList.setModel(model);
    }

    /**
     * Removes the annotation's entry by id and type, then drops its author from the map if no
     * blocks remain; exceptions are logged and swallowed, so the removal may be partly done.
     */
    public void addAnnotationEntry(AnnotationProperties aProps, ModelElement elem){
        try{
            if (aProps != null){
                annotationList.removeEntry(aProps.getId(), aProps.getType());
                removeEmptyAnnotation(aProps.getAuthor());
            }
        } catch (Exception e){
            CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
        }
    }

    /**
     * Removes only the given region of the annotation rather than the whole entry.
     */
    public void addAnnotationEntryWithGroup(AnnotationProperties aProps, ModelElement elem,
                                             AnnotationRegion group){
        try{
            if (aProps != null){
                annotationList.removeRegion(aProps, group);
                removeEmptyAnnotation(aProps.getAuthor());
            }
        } catch (Exception e){
            CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
        }
    }

    /**
     * Passes load as false, so the annotation is added without being registered in the list first.
     */
    public void addAnnotationEntryFlagged(AnnotationProperties aProps, ModelElement element, boolean updateNowInViewMode){
        addAnnotationEntryFull(aProps, element, false, updateNowInViewMode);
    }

    /**
     * For a comment the region is the comment story found through the run's scaling value; for
     * anything else it is the element itself; a null element adds the annotation with a null
     * region.
     */
    public void addAnnotationEntryFull(AnnotationProperties aProps, ModelElement elem, boolean load,
                                        boolean updateNowInViewMode){
        try{
            if (aProps != null){
                AnnotationRegion group = null;
                if (elem != null){
                    if (aProps.isComment()){
                        CommentRange sub = (CommentRange) elem.getDocument().getStory(
                                elem.getPropertiesPool().getRunProperties(elem.getPropertiesIndex()).getScaling());
                        group = new AnnotationRegion();
                        group.setStart(sub.getStartOffset());
                        group.setEnd(sub.getEndOffset());
                        group.setStoryIndex(sub.getStoryIndex());
                        if (updateNowInViewMode){
                            group.setStoryRoot(sub.getStories().getRoot(sub.getStoryIndex()));
                        }
                    } else {
                        group = new AnnotationRegion();
                        group.setStart(elem.getStartOffset());
                        group.setEnd(elem.getEndOffset());
                        group.setStoryIndex(elem.getStoryRoot().getStoryIndex());
                        if (updateNowInViewMode)
                            group.setStoryRoot(elem.getStoryRoot());
                    }
                }
                // Registration happens before adding, and only when loading.
                if (load)
                    annotationList.register(aProps);
                annotationList.add(aProps, group);
                if (aProps.getAuthor() != null)
                    addAnnotation(aProps.getAuthor(), aProps.getDateInfo().getValue());
                raiseIdCounter(Integer.parseInt(aProps.getId()));
            }
        } catch (Exception e){
            CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
        }
    }

    /**
     * Same as loadBookmark.
     */
    public void addBookmark(AnnotationEntry entry){
        loadBookmark(entry);
    }

    // EditListener callbacks
    @Override
    public void editUndone(Edit binding){
        // Runs only when the undo finishes the outermost compound edit, after any SourceWrapper
        // has been unwrapped.
        if (trackNesting(binding)){
            if (binding instanceof SourceWrapper)
                binding = ((SourceWrapper) binding).unwrap();
            if (binding instanceof CompoundEdit){
                CompoundEdit eh = (CompoundEdit) binding;
                for (int i = 0; i < eh.getEditCount(); i++){
                    if (eh.getEdit(i) instanceof ElementChange){
                        ElementChange mb = (ElementChange) eh.getEdit(i);
                        if (mb != null){
                            // Only top-level RUN elements of each ElementChange are handled;
                            // removed runs have their entries taken out and added runs are stored
                            // again with their story roots.
                            for (int k = 0; k < mb.getRemovedElements().length; k++){
                                ModelElement subtree = mb.getRemovedElements()[k];
                                if (subtree.getType() == DocumentConstants.RUN)
                                    applyAnnotations(subtree);
                            }
                            for (int k = 0; k < mb.getAddedElements().length; k++){
                                ModelElement subtree = mb.getAddedElements()[k];
                                if (subtree.getType() == DocumentConstants.RUN)
                                    applyAnnotationsRecursive(subtree, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Marks the inserted runs and table rows of the revision items as insertions. */
    public void markRevisionRuns(RevisionItem[] revisionItems, boolean insert, int propId, TextModel caret){

        // Nothing is marked when the story cannot be annotated; items keep their indexes.
        if (!canAnnotate( caret )){
            return;
        }

        // Shared by consecutive items with text, so a run of items gets one id; it is reset by a
        // zero-length item.
        String nextId = null;
        boolean cellInsertion = false;
        RevisionItem lastItem = null;

        for (int i = 0; i < revisionItems.length; i++){

            RevisionItem item = revisionItems[i];
            int elementProp = item.getPropertiesIndex();
            ElementType elementType = item.getType();

            switch (item.getAction()){
                // Action 1 marks an inserted table row with a new insertion annotation and stores
                // the new index in the item; a cell with an inserted cell flag only sets
                // cellInsertion for the next action 2 item.
                case 1:{
                    // Mark a table row as inserted.
                    if (elementType == DocumentConstants.TABLE_ROW){
                        TableRowProperties trProps = model
                                .getPropertiesPool().getTableRowProperties(elementProp);
                        if (trProps != null){
                            trProps = trProps.clone();
                        } else {
                            trProps = new TableRowProperties();
                        }
                        trProps.setAnnotation(createNewAnnotation("Word.Insertion"));
                        elementProp = model.getPropertiesPool().addTableRowProperties(trProps);
                        // Register new table row properties for action.
                        item.setPropertiesIndex(elementProp);
                    } else
                    // check if a cell row marker was inserted
                    if (elementType == DocumentConstants.TABLE_CELL){
                        TableCellProperties cellProps = model
                                .getPropertiesPool().getTableCellProperties(elementProp);
                        if (cellProps != null && cellProps.isInserted())
                            cellInsertion = true;
                    }
                    break;
                }
                // Action 2 for a cell looks at the item before it, so such an item must not be
                // first; lastItem is read without a null check.
                case 2:{
                    if (elementType != null && elementType == DocumentConstants.TABLE_CELL){
                        int lastTxtId = lastItem.getPropertiesIndex();
                        RunProperties lastRun = model
                                .getPropertiesPool().getRunProperties(lastTxtId);
                        // Without a preceding inserted cell, a cell-marker run at outline level 5
                        // is stripped of its insertion in the same way as in markInserted.
                        if (cellInsertion == false){
                            if (lastRun.getOutlineLevel() == 5){
                                RunProperties r = lastRun.clone();
                                AnnotationProperties runAnno = r.getAnnotation();
                                if (runAnno != null){
                                    if (runAnno.isInsertion() && runAnno.getPrevious() == null)
                                        r.remove(1073741834);
                                    else
                                        if (runAnno.isDeletion() && runAnno.getPrevious() != null && runAnno.getPrevious().isInsertion()){
                                            runAnno.setPrevious((AnnotationProperties) null);
                                        }
                                    lastItem.setPropertiesIndex(model.getPropertiesPool().addRunProperties(r));
                                }
                            }
                        }
                        // The flag is cleared after each action 2 cell item, so it pairs one
                        // action 1 cell with the next action 2 cell.
                        cellInsertion = false;
                    }
                    break;
                }
                default:
                    break;
            }

            if (item.getLength() > 0){

                PropertiesPool pool = model.getPropertiesPool();

                // Get text properties for run at position.
                RunProperties textProps = pool.getRunProperties(elementProp);

                // Only runs at outline level 0 are marked; for example items of length 3, 5, 0 and
                // 2 get ids n, n, none and n plus one.
                if (textProps.getOutlineLevel() == 0){

                    if (nextId == null){
                        nextId = nextId();
                    }

                    textProps = textProps.clone();
                    textProps.setAnnotation(createAnnotationWithDefaults(nextId, "Word.Insertion"));

                    int runProps = pool.addRunProperties(textProps);
                    // Register new text properties for action.
                    item.setPropertiesIndex(runProps);
                }
            } else {
                // A zero-length item does not become lastItem; the previous one is kept for the
                // next action 2 check.
                nextId = null;
                item = lastItem;
            }
            lastItem = item;
        } // End of for loop.
    }

    /**
     * Marks the runs in the edit's range as deleted by the current user. Returns false if the
     * range holds a revision that cannot be deleted that way.
     */
    public boolean applyRangeAnnotation(CompoundEdit eh, TextModel textModel){

        // Returns false without touching the edit when the story cannot be annotated.
        if (!canAnnotate( textModel )){
            return false;
        }
        TextRange range = eh.getRange();
        // The range is recorded in the layout index before any run is re-pointed.
        textModel.getLayoutIndex().recordRange(range.getStart(), range.getLength(), eh);
        int i = range.getStart();
        while (i < range.getEnd()){
            ModelElement iterRun = textModel.findRun(i);
            PropertiesPool pool = iterRun.getPropertiesPool();
            RunProperties iterRunProps = pool.getRunProperties(iterRun.getPropertiesIndex());
            AnnotationProperties anno = iterRunProps.getAnnotation();
            // A cell-marker run whose end node starts at the run and whose cell is flagged as
            // inserted is skipped.
            if (iterRunProps.getOutlineLevel() == 5
             && textModel.findEndNode( i ) != null
             && textModel.findEndNode( i ).getStartOffset() == iterRun.getStartOffset()){
                    TableCellProperties cProps = pool.getTableCellProperties(textModel.findEndNode( i ).getPropertiesIndex());
                    if (cProps != null && cProps.isInserted()){
                        // continue with next element
                        i = iterRun.getEndOffset();
                        continue;
                    }
             }

            // An insertion layered over an earlier annotation by another author stops with false,
            // and one by the current author is left alone; a plain insertion by the current author
            // stops with false, while another author's is marked deleted.
            if (anno != null && anno.isInsertion()){
                if (anno.getPrevious() != null){
                    if (!anno.getPrevious().getAuthor().equals(getAuthor()))
                        return false;
                } else {
                    if (anno.getAuthor().equals(getAuthor()))
                        return false;
                    else {
                        markDeleted( iterRun, eh );
                    }
                }
            } else
                if (anno != null && anno.isDeletion()){
                    // A deletion by another author stops with false; one by the current author is
                    // left as it is.
                    if (!anno.getAuthor().equals(getAuthor()))
                        return false; // other user's deletion
                } else {
                    markDeleted( iterRun, eh );
                }
            // The loop moves by whole runs, so a range starting mid-run still treats the full run
            // as one unit.
            i = iterRun.getEndOffset();
         }

         // Only reached when every run passed; an early false return leaves the edit open, with no
         // notification and with edits for earlier runs still in it.
         eh.end();
         model.notifyModelUpdated(eh);
         model.notifyViewChanged(new ChangeEvent(this, eh));
         return true;
    }

    /**
     * Same value as getMaxId.
     */
    public int getLastId(){
        return lastId;
    }

    /**
     * Leaves are checked for a comment or bookmark first; then insertion, deletion and formatting
     * are each checked on their own, so a run marked deleted over an insertion has only its
     * deletion entry removed, since isInsertion looks at the own annotation.
     */
    public void annotateNode(ModelElement tree){
        if (tree.isLeaf()){
            if (isComment(tree)){
                annotateByType(tree, "Word.Comment");
            } else
                if (isBookmarkStart(tree)){
                    annotateByType(tree, "Word.Bookmark.Start");
                }
        }

        if (isInsertion(tree)){
            annotateByType(tree, "Word.Insertion");
        }
        if (isDeletion(tree))
            annotateByType(tree, "Word.Deletion");
        if (isFormatting(tree))
            annotateByType(tree, "Word.Formatting");
    }

    /**
     * Unlike annotateNode, only the first of insertion, deletion and formatting found is stored,
     * using the one-step lookups.
     */
    public void applyNodeAnnotations(com.tf.write.model.ModelElement tree, boolean walk){
        if (tree.isLeaf()){
            com.tf.write.model.properties.RunProperties rProps = tree.getPropertiesPool().getRunProperties(tree.getPropertiesIndex());
            if (isComment(tree)){
                if (tree != null){
                    try{
                        // The comment region is the comment story's span rather than the run's own
                        // offsets; exceptions are logged and the method goes on.
                        com.tf.write.model.CommentRange rng = (com.tf.write.model.CommentRange) tree.getDocument()
                                .getStory(rProps.getScaling());
                        AnnotationRegion state = new AnnotationRegion();
                        state.setStart(rng.getStartOffset());
                        state.setEnd(rng.getEndOffset());
                        state.setStoryIndex(rng.getStoryIndex());
                        storeAnnotationWithGroup(tree, rng.getAnnotation(), state, walk);
                    } catch (Exception e){
                        CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
                    }
                }
            } else
                if (isBookmarkStart(tree) && tree != null){
                    try{
                        // The bookmark is read only when key 7 is defined on the run.
                        if (rProps.isDefined(7)){
                            AnnotationEntry entry = tree.getDocument().getSegmentCache().getBookmark(rProps.getEmphasisMark());
                            // A hidden bookmark returns from the whole method, so that leaf's
                            // insertion, deletion and formatting are not stored either.
                            if (entry.getAnnotation().getName() != null
                                    && entry.getAnnotation().getName().startsWith("_"))
                                return; // hidden
                            AnnotationRegion state = new AnnotationRegion();
                            state.setStart(entry.getStartOffset());
                            state.setEnd(entry.getEndOffset());
                            state.setStoryIndex(tree.getStoryRoot().getStoryIndex());
                            storeAnnotationWithGroup(tree, entry.getAnnotation(), state, walk);
                        }
                    } catch (Exception e){
                        CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
                    }
                }
        }
        AnnotationProperties anno = getInsertionAnnotation(tree);
        if (anno != null)
            storeAnnotation(tree, anno, walk);
        else {
            anno = getDeletionAnnotation(tree);
            if (anno != null)
                storeAnnotation(tree, anno, walk);
            else {
                anno = getFormattingAnnotation(tree);
                if (anno != null)
                    storeAnnotation(tree, anno, walk);
            }
        }
    }

    /** Stores the annotation of a comment together with the comment's region. */
    public void loadComment(com.tf.write.model.CommentRange element){
        // Null is ignored, and any failure is logged; a missing date info fails after the entry is
        // added, so the id counter is not raised.
        if (element != null){
            try{
                com.tf.write.model.properties.AnnotationProperties aProps = element.getAnnotation();
                AnnotationRegion group = new AnnotationRegion();
                group.setStart(element.getStartOffset());
                group.setEnd(element.getEndOffset());
                group.setStoryIndex(element.getStoryIndex());
                annotationList.add(aProps, group);
                addAnnotation(aProps.getAuthor(), aProps.getDateInfo().getValue());
                raiseIdCounter(Integer.parseInt(aProps.getId()));
            } catch (Exception e){
                CategoryLog.error(LogCategory.WRITE, e.getMessage(), e);
            }
        }
    }

    /** Stores the annotation of a bookmark together with its region, unless it is hidden. */
    public void loadBookmark(AnnotationEntry entry){
        // Not wrapped in a try block: a null annotation or a non-numeric id throws out to the
        // caller.
        AnnotationProperties aProps = entry.getAnnotation();

        // Names starting with an underscore are hidden and not stored.
        if (aProps.getName() != null && aProps.getName().startsWith("_"))
            return; // hidden

        AnnotationRegion group = new AnnotationRegion();
        group.setStart(entry.getStartOffset());
        group.setEnd(entry.getEndOffset());
        group.setStoryIndex(entry.getStoryIndex());
        annotationList.add(aProps, group);
        StructureInfo details = aProps.getDateInfo();
        String name = aProps.getAuthor();
        // The author is registered only when both the date info and the author are present.
        if (details != null && name != null)
            addAnnotation(aProps.getAuthor(), aProps.getDateInfo().getValue());
        raiseIdCounter(Integer.parseInt(aProps.getId()));
    }

    // EditListener callbacks
    @Override
    public void editRedone(Edit binding){

        // Handled the same way as editUndone: removed runs lose their entries and added runs are
        // stored again, once the outermost edit is complete.
        if (trackNesting(binding)){

            if (binding instanceof SourceWrapper)
                binding = ((SourceWrapper) binding).unwrap();

            if (binding instanceof CompoundEdit){

                CompoundEdit eh = (CompoundEdit) binding;

                for (int i = 0; i < eh.getEditCount(); i++){
                    if (eh.getEdit(i) instanceof ElementChange){
                        ElementChange mb = (ElementChange) eh.getEdit(i);
                        if (mb != null){
                            for (int k = 0; k < mb.getRemovedElements().length; k++){
                                ModelElement subtree = mb.getRemovedElements()[k];
                                if (subtree.getType() == DocumentConstants.RUN)
                                    applyAnnotations(subtree);
                            }
                            for (int k = 0; k < mb.getAddedElements().length; k++){
                                ModelElement subtree = mb.getAddedElements()[k];
                                if (subtree.getType() == DocumentConstants.RUN)
                                    applyAnnotationsRecursive(subtree, true);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Edits as first performed are ignored; nestingDepth is changed only by undo and redo.
     */
    @Override
    public void editPerformed(Edit binding){
        // Not used
    }

    /**
     * Falls back to a tab character when no user name is set, so author comparisons and map keys
     * always get a non-empty string.
     */
    public String getAuthor(){
        String name = UserInfoManager.getInstance().getUserName();
        if (name == null || name.length() == 0)
            name = "\t";
        return name;
    }

    /**
     * Copies the map's values into a new array on each call and sorts it by their natural order.
     */
    public Object[] getSortedAnnotations(){
        Object[] annotations = annotationsByName.values().toArray();
        Arrays.sort(annotations);
        return annotations;
    }

    /**
     * Returns the live list, not a copy.
     */
    public AnnotationList getAnnotationList(){
        return annotationList;
    }

    /** Drops the reference to the model. */
    public void releaseModel(){
        // Afterwards resolvePropertiesId returns ids unchanged, and methods that read model, such
        // as markInserted, must not be called.
        model = null;
    }

    /**
     * The properties id that text inserted at the offset takes: with revisions tracked it is the
     * given set marked as an insertion by the current author, otherwise the given set.
     */
    public int resolvePropertiesId(int propsId, int offset, TextModel story){
        // Checks the pool's track-changes flag instead of canAnnotate, and each call adds a new
        // pool entry with a fresh id, even if the set already carries the same insertion; the
        // annotation gets no date or name, unlike createAnnotation.
        if (model == null || !model.getPropertiesPool().getTrackChanges().isEnabled())
            return propsId;
        RunProperties props = model.getPropertiesPool().getRunProperties(propsId);
        RunProperties marked = props != null ? props.clone() : new RunProperties();
        AnnotationProperties insertion = new AnnotationProperties();
        insertion.setType("Word.Insertion");
        insertion.setAuthor(getAuthor());
        insertion.setId(nextId());
        marked.setAnnotation(insertion);
        return model.getPropertiesPool().add(marked);
    }
}
