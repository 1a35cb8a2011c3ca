package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableProperties;

/**
 * An element of a story: a section, paragraph, table, row or cell holding children, or a run
 * holding a stretch of the story's text. A run keeps its start and end offsets; a branch spans
 * its children. Properties are an id in the document's properties pool, -1 for none. Callers
 * reach the same members under several names.
 */
public abstract class ModelElement  implements Story {
    private static int nextId = 1;

    protected final TextModel model;
    protected ElementType type;
    protected ModelElement parent;
    protected int propertiesId = -1;
    protected int start;
    protected int end;
    private final int id;

    protected ModelElement(TextModel model, ElementType type, ModelElement parent) {
        this.model = model;
        this.type = type;
        this.parent = parent;
        synchronized (ModelElement.class) {
            id = nextId++;
        }
    }

    // ---- structure

    public abstract boolean isLeaf();

    public int getChildCount() {
        return 0;
    }

    public ModelElement getChild(int index) {
        return null;
    }

    public void addChild(ModelElement child) {
        throw new UnsupportedOperationException("a run has no children");
    }

    public void addChild(CompositeElement child) {
        addChild((ModelElement) child);
    }

    public void addChild(Run child) {
        addChild((ModelElement) child);
    }

    public void addRun(Run run) {
        addChild(run);
    }

    public void appendChild(ModelElement child) {
        addChild(child);
    }

    public int getElementCount() {
        return getChildCount();
    }

    public ModelElement getChildAt(int index) {
        return getChild(index);
    }

    /** The element itself (a story's root answers for its story). */
    public ModelElement getElement() {
        return this;
    }

    public ModelElement getElement(int index) {
        return getChild(index);
    }

    /** The index of the child that holds the offset: the last child for an offset past the end. */
    public int getChildIndex(int offset) {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        int low = 0;
        int high = count - 1;
        if (offset >= getChild(high).getStartOffset()) {
            return high;
        }
        while (low < high) {
            int mid = (low + high + 1) >>> 1;
            if (getChild(mid).getStartOffset() <= offset) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        return low;
    }

    public int getChildIndexAt(int offset) {
        return getChildIndex(offset);
    }

    public int getElementIndex(int offset) {
        return getChildIndex(offset);
    }

    public int getIndexAt(int offset) {
        return getChildIndex(offset);
    }

    /** The child at the offset, or null. */
    public ModelElement getElementAt(int offset) {
        int index = getChildIndex(offset);
        return index >= 0 ? getChild(index) : null;
    }

    public int indexOf(ModelElement child) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) == child) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the child with the given element id, -1 if none. */
    public int indexOf(int elementId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i).getId() == elementId) {
                return i;
            }
        }
        return -1;
    }

    /** The first child of the given type, or null. */
    public ModelElement findChild(ElementType childType) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i).type == childType) {
                return getChild(i);
            }
        }
        return null;
    }

    public ModelElement getParent() {
        return parent;
    }

    public ModelElement getParentElement() {
        return parent;
    }

    void setParentElement(ModelElement parent) {
        this.parent = parent;
    }

    public void setParent(CompositeElement parent) {
        setParentElement(parent);
    }

    /** This element or its nearest ancestor of the given type, or null. */
    public ModelElement getParent(ElementType ancestorType) {
        for (ModelElement e = this; e != null; e = e.parent) {
            if (e.type == ancestorType) {
                return e;
            }
        }
        return null;
    }

    public ModelElement getAncestor(ElementType ancestorType) {
        return getParent(ancestorType);
    }

    public ModelElement getProperty(ElementType ancestorType) {
        return getParent(ancestorType);
    }

    /** A number that identifies the element while it lives. */
    public int getId() {
        return id;
    }

    public int getIndex() {
        return parent != null ? parent.indexOf(this) : 0;
    }

    // ---- type

    public ElementType getType() {
        return type;
    }

    public ElementType getElementType() {
        return type;
    }

    public ElementType getKind() {
        return type;
    }

    public ElementType getTag() {
        return type;
    }

    public ElementType getStyle() {
        return type;
    }

    // ---- offsets

    public int getStartOffset() {
        return start;
    }

    public int getEndOffset() {
        return end;
    }

    public int getStart() {
        return getStartOffset();
    }

    public int getEnd() {
        return getEndOffset();
    }

    public int getOffset() {
        return getStartOffset();
    }

    public int getEndIndex() {
        return getEndOffset();
    }

    // ---- properties

    public int getPropertiesId() {
        return propertiesId;
    }

    public void setPropertiesId(int id) {
        propertiesId = id;
    }

    public int getPropertiesIndex() {
        return propertiesId;
    }

    public void setPropertiesIndex(int id) {
        propertiesId = id;
    }

    public int getPropertyIndex() {
        return propertiesId;
    }

    public void setPropertyIndex(int id) {
        propertiesId = id;
    }

    public int getPropertyId() {
        return propertiesId;
    }

    public int getAttributesId() {
        return propertiesId;
    }

    public int getRunPropertiesId() {
        return propertiesId;
    }

    /** The properties id, as a view state records it before a change. */
    public int getCount() {
        return propertiesId;
    }

    /** Obfuscated name of {@link #getPropertiesIndex()}. */
    public int i() {
        return propertiesId;
    }

    /** Obfuscated name of {@link #setPropertiesIndex(int)}. */
    public void c(int id) {
        propertiesId = id;
    }

    public PropertiesPool getPropertiesPool() {
        return model.getDocument().getPropertiesPool();
    }

    public PropertiesPool getPool() {
        return getPropertiesPool();
    }

    public PropertiesPool getPropertyPool() {
        return getPropertiesPool();
    }

    public PropertiesPool getPropertiesTable() {
        return getPropertiesPool();
    }

    public PropertiesPool getRunPropertiesPool() {
        return getPropertiesPool();
    }

    /** The element's own run properties, for a run. */
    public RunProperties getAttributes() {
        return getPropertiesPool().getRunProperties(propertiesId);
    }

    public void setAttributes(RunProperties attributes) {
        setPropertiesId(getPropertiesPool().add(attributes));
    }

    /** The element's own table properties, for a table. */
    public TableProperties getProperties() {
        TableProperties props = getPropertiesPool().getTableProperties(propertiesId);
        return props != null ? props : new TableProperties();
    }

    // ---- story and document

    public TextModel getTextModel() {
        return model;
    }

    public TextModel getStory() {
        return model;
    }

    public TextModel getTextStore() {
        return model;
    }

    public TextModel getBuilder() {
        return model;
    }

    public TextModel getElementFactory() {
        return model;
    }

    public TextModel getStoryRoot() {
        return model;
    }

    public TextModel getOwnerModel() {
        return model;
    }

    public TextModel getParentModel() {
        return model;
    }

    /** Obfuscated name of {@link #getTextStore()}. */
    public TextModel e() {
        return model;
    }

    public int getStoryIndex() {
        return model.getIndex();
    }

    public int getStoryId() {
        return model.getIndex();
    }

    public BaseWriteModel getDocument() {
        return model.getDocument();
    }

    public BaseWriteModel getBaseModel() {
        return model.getDocument();
    }

    public BaseWriteModel getModel() {
        return model.getDocument();
    }

    /** The display settings of the document: whether revisions show. */
    public LayoutInfo getViewSettings() {
        return model.getDocument().getLayoutInfo();
    }

    @Override
    public String toString() {
        return type + "[" + getStartOffset() + "," + getEndOffset() + ")";
    }

    /** The element of the type that holds the offset in this element's story. */
    public ModelElement findElement(int offset, ElementType type) {
        return getStory().findElement(offset, type);
    }

    /** The script the run's font is picked for ("eastAsia", "cs"), from its font descriptor. */
    public String getFontHint() {
        com.tf.write.model.properties.RunProperties rp = getPropertiesPool().getRunProperties(getPropertiesIndex());
        com.tf.write.model.struct.FontDescriptor fd = rp != null ? getPropertiesPool().getFontDescriptor(rp.getFontColor()) : null;
        return fd != null ? fd.hint : null;
    }

    /** Creates a run that belongs to the given element; appending its text adds it there. */
    public Run createChild(ElementType type, ModelElement parent) {
        return getTextModel().createRun(type, parent);
    }

    /** Wraps the element's content in the given element, which becomes its child. */
    public void setWrapped(ModelElement wrapped) {
        addChild(wrapped);
    }
}
