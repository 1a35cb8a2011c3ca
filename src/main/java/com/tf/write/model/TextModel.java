package com.tf.write.model;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.model.properties.RunProperties;
import tfm.event.EditEvent;
import tfm.undo.Edit;

import java.util.Vector;

public class TextModel  implements ModelStory {

    private ModelElement head;
    private TextStorage storage;
    private BaseWriteModel document;
    private int index;

    protected boolean dirty = false;

    private LayoutIndex layoutIndex;

    public TextModel(ElementType type, BaseWriteModel doc, int index) {
        this.index = index;
        this.document = doc;
        storage = new PieceStorage();
        head = createIterator(type, null);
        initLayoutIndex(head);
    }

    public void onModelChanged() {
    }

    public ModelElement getHead() {
        return head;
    }

    public ModelElement findNode(int index, DocumentConstants elemType) {
        return searchNode(index, elemType, false);
    }

    public ModelElement searchNode(int index, DocumentConstants elemType, boolean backwardSearch) {
        ModelElement element;
        if (backwardSearch) {
            // walk down from the root towards the leaf at the offset
            element = getFirstNode();
            while (element != null) {
                if (element.type.equals(elemType)) {
                    return element;
                }
                element = element.getChild(element.getChildIndex(index));
            }
        } else {
            // walk up from the run at the offset towards the root
            element = findRun(index);
            while (element != null) {
                if (element.type.equals(elemType)) {
                    return element;
                }
                element = element.getParent();
            }
        }
        return null;
    }

    public Run createRun(ElementType elemType, ModelElement handle) {
        return new Run(this, elemType, handle);
    }

    public String getText(int offset, int length) throws ModelException {
        if (length >= 0) {
            return storage.getString(offset, length);
        }
        throw new ModelException("Length must be positive", length);
    }

    Edit insertString(int index, String rawText) throws ModelException {
        return storage.insertString(index, rawText);
    }

    public void readText(int start, int end, Segment buffer) throws ModelException {
        if (end >= 0) {
            this.storage.getChars(start, end, buffer);
            return;
        }
        throw new ModelException("Length must be positive", end);
    }

    public void applyRuns(int offset, int length, RevisionItem[] handleList, EditEvent argument) {
        this.layoutIndex.insert(offset, length, handleList, argument);
    }

    public void initLayoutIndex(ModelElement mel) {
        this.layoutIndex = new LayoutIndex(this, mel);
    }

    public void append(String rawText) throws ModelException {

        insertString(getLastIndex(), rawText);
    }
    
    public void applyRange(EditEvent cur_edit) {
    	TextSelection selection = cur_edit.getSelection();
    	layoutIndex.change(selection.getStart(), selection.getLength(), cur_edit);
    }

    // Builds the run changes for text inserted at the event's selection and hands them to the layout index
    public void insertText(EditEvent cur_edit, String rawText) {

		int cur_element_index = cur_edit.getPropertiesIndex();
		int start = cur_edit.getSelection().getStart();
		int length = rawText.length();
		if (cur_element_index == -1) {
			RunProperties r_prop = new RunProperties();
			r_prop.setOutlineLevel(0);
			cur_element_index = getDocument().getRunPropertiesPool().add(r_prop);
		}
		ModelElement end_parent = findBoundary(start + length);
		int end_index = end_parent.getPropertiesIndex();
		ModelElement start_parent = findBoundary(start);
		ModelElement childMel = (start_parent).getChild((start_parent).getChildIndex(start));
		int old_length = start + length;
		boolean oldBlock = childMel.getEndOffset() == old_length;
		int old_index = childMel.getPropertiesIndex();
		try {
			Segment segment = new Segment();
			Vector runs = new Vector();
			RevisionItem range = null;
			short editType = 6;
			boolean cursorEnd = false;
			boolean handled = false;
			int pos = start;
			if (start > 0 || (pos == 0)) {
				if (pos != 0 || pos != 0 && cur_edit.getSelection().getMark() != 0) {
					readText(start - 1, 1, segment);
				}
				if (pos == 0 || segment.array[segment.offset] == '\n') {
					handled = true;
					editType = appendRunChanges(end_parent, start_parent, end_index, runs, pos, old_length);
					for (int i = runs.size() - 1; i >= 0; i--) {
						RevisionItem item = (RevisionItem) runs.elementAt(i);
						if (item.getAction() == 1) {
							range = item;
							cursorEnd = true;
							break;
						}
					}
				}
			}
			if (!handled) {
				end_index = (start_parent).getPropertiesIndex();
			}
			readText(start, length, segment);
			char[] array = segment.array;
			int segmentEnd = segment.offset + segment.count;
			int textStart = segment.offset;
			int p = segment.offset;
			while (p < segmentEnd) {
				if (array[p] == '\n') {
					int textLength = p + 1 - textStart;
					if (textLength == 1) {
						RunProperties r_prop;
						if (cur_element_index == -1) {
							r_prop = new RunProperties();

						} else {
							r_prop = (this.getDocument().getRunPropertiesPool().get(cur_element_index)).clone();
						}
						boolean isListItem = cur_element_index != -1 && this.getDocument().getRunPropertiesPool().get(cur_element_index).getOutlineLevel() == 7;
						if (isListItem) {
							runs.addElement(new RevisionItem(cur_element_index, (short) 3, 1));
							runs.addElement(new RevisionItem(-1, (short) 2));
							runs.addElement(new RevisionItem(-1, (short) 2));
							range = new RevisionItem(end_index, (short) 1, DocumentConstants.DEFAULT);
							runs.addElement(range);
							editType = 7;
						} else {
							r_prop.setOutlineLevel(5);
							cur_element_index = getDocument().getRunPropertiesPool().add(r_prop);
							runs.addElement(new RevisionItem(cur_element_index, (short) 3, textLength));
							runs.addElement(new RevisionItem(-1, (short) 2));
							range = new RevisionItem(end_index, (short) 1);
							runs.addElement(range);
						}
					} else {
						RunProperties r_prop = this.getDocument().getRunPropertiesPool().get(cur_element_index).clone();
						r_prop.setOutlineLevel(0);
						int cr_tmp_index = this.getDocument().getRunPropertiesPool().add(r_prop);
						runs.addElement(new RevisionItem(cr_tmp_index, (short) 3, textLength - 1));
						r_prop = (this.getDocument().getRunPropertiesPool().get(cur_element_index)).clone();
						r_prop.setOutlineLevel(5);
						int cr_index = this.getDocument().getRunPropertiesPool().add(r_prop);
						runs.addElement(new RevisionItem(cr_index, (short) 3, 1));
						runs.addElement(new RevisionItem(-1, (short) 2));
						range = new RevisionItem(end_index, (short) 1);
						runs.addElement(range);
						cur_element_index = cr_tmp_index;
					}
					textStart = p + 1;
				} else if (array[p] == '\u0001' || array[p] == '\t' || array[p] == 11) {
					cursorEnd = true;
				}
				p++;
			}
			if (textStart < segmentEnd) {
				runs.addElement(new RevisionItem(cur_element_index, (short) 3, segmentEnd - textStart));
			}

			RevisionItem iterator = (RevisionItem) runs.firstElement();
			int end = getLastIndex();
			if ((iterator.getAction() == 3) && (old_index == cur_element_index) && !cursorEnd) {
				iterator.setDirection((short)4);
			}
			if (range != null) {
				if (handled) {
					range.setDirection(editType);
				} else if ((start_parent).getEndOffset() != old_length) {
					range.setDirection((short)7);
				} else {
					ModelElement parent = (start_parent).getParent();
					int i = (parent).getChildIndex(start);
					if ((i + 1) < parent.getChildCount() && !((parent).getChild(i + 1).isLeaf())) {
						range.setDirection((short)5);

					}
				}
			}
			if (oldBlock && old_length < end) {
				RevisionItem lastItem = (RevisionItem) (runs.lastElement());
				if (lastItem.getAction() == 3 && lastItem.getDirection() != 4) {
					boolean flag = (null == range && ((end_parent == start_parent) || handled)) || (null != range && 6 != range.getDirection());
					if (flag) {
						ModelElement next = (end_parent).getChild((end_parent).getChildIndex(old_length));
						if (next.isLeaf()) {
							if (cur_element_index == next.getPropertiesIndex() && !cursorEnd) {
								lastItem.setDirection((short)5);
							}
						}
					}
				}
			} else if (!oldBlock && null != range) {
				if (7 == range.getDirection()) {
					RevisionItem lastItem = (RevisionItem) (runs.lastElement());
					if (lastItem.getAction() == 3 && lastItem.getDirection() != 4 && cur_element_index == old_index) {
						lastItem.setDirection((short)5);
					}
				}
			}
			RevisionItem[] argument = (RevisionItem[]) runs.toArray(new RevisionItem[0]);
			this.layoutIndex.insert(start, length, argument, cur_edit);
		} catch (ModelException ex) {
			CategoryLog.log(LogCategory.WRITE, ex.getMessage(), ex);
		}
	}
    private static short appendRunChanges(ModelElement elmt, ModelElement _element_current, int cursorElementIndex, Vector runs, int start, int length) {
        short editType = 6;
        if (elmt.getParent() != _element_current.getParent()) {
            Vector curStack = new Vector();
            Vector endStack = new Vector();
            while (_element_current != null) {
                curStack.addElement(_element_current);
                _element_current = _element_current.getParent();
            }
            int leafIndex = -1;
            while (true) {
                if (elmt == null) {
                    break;
                }
                leafIndex = curStack.indexOf(elmt);
                if (leafIndex != -1) {
                    break;
                }
                endStack.addElement(elmt);
                elmt = elmt.getParent();
            }
            if (elmt != null) {
                for (int i = 0; i < leafIndex; i++) {
                    runs.addElement(new RevisionItem(-1, (short) 2));
                }
                for (int i = endStack.size() - 1; i >= 0; i--) {
                    RevisionItem range = new RevisionItem(((ModelElement) endStack.elementAt(i)).getPropertiesIndex(), (short) 1);
                    if (i > 0) {
                        range.setDirection((short)5);
                    }
                    runs.addElement(range);
                }

                if (endStack.size() > 0) {
                    editType = 5;
                } else {
                    editType = 7;
                }
                return editType;
            }
        } else {
            runs.addElement(new RevisionItem(cursorElementIndex, (short) 2));
            runs.addElement(new RevisionItem(cursorElementIndex, (short) 1));

            if (_element_current.getEndOffset() != length) {

                return 7;
            }
            ModelElement tmp = _element_current.getParent();
            if (tmp.getChildIndex(start) + 1 < tmp.getChildCount()) {

                return 5;
            }
        }
        return editType;
    }

    public CompositeElement createIterator(ElementType paraStyle, ModelElement externalState) {
        return new CompositeElement(this, paraStyle, externalState);
    }

    public final ElementType getNextStyle(ModelElement current) {
        ElementType following;
        if (current.getStyle() == DocumentConstants.START) {
            following = DocumentConstants.END;
        } else if (current.getStyle() == DocumentConstants.END) {
            following = DocumentConstants.END_NODE;
        } else {
            following = DocumentConstants.BOUNDARY;
        }
        return following;
    }

    Edit getBlock(int index, int length) throws ModelException {
        return this.storage.remove(index, length);
    }

    /** A mark at the offset that moves with the text as it is edited. */
    public synchronized Position getElement(int index) throws ModelException {

        return (Position) storage.getElement(index);
    }

    public int getIndex() {
        return index;
    }

    public Run findRun(int index) {
        ModelElement p = getFirstNode();
        while (!p.isLeaf()) {
            int offset = p.getChildIndex(index);
            p = p.getChild(offset);
        }
        return (Run) p;
    }

    public ModelElement findDefault(int index) {
        return findNode(index, DocumentConstants.DEFAULT);
    }

    public BaseWriteModel getDocument() {
        return document;
    }

    public ModelElement getFirstNode() {
        return head;
    }

    public ModelElement findStart(int index) {
        return findNode(index, DocumentConstants.START);
    }

    public LayoutIndex getLayoutIndex() {
        return layoutIndex;
    }

    public ModelElement findEnd(int index) {
        return findNode(index, DocumentConstants.END);
    }

    // Index of the last character in the storage
    public int getLastIndex() {
        return storage.length() - 1;
    }

    public ModelElement findEndNode(int index) {
        return findNode(index, DocumentConstants.END_NODE);
    }

    public ModelElement findBoundary(int index) {
        return findNode(index, DocumentConstants.BOUNDARY);
    }

    public void markDirty() {
        dirty = true;
    }

    public ModelElement findFirst(int index) {
        return findNode(index, DocumentConstants.FIRST);
    }

    public TextStorage getStorage() {
        return storage;
    }

    // ---- building and finding elements

    private ModelElement currentSection;
    /** The current section was closed by its properties: it stays current until block content opens the next. */
    private boolean sectionClosed;

    /** The root element of the story. */
    /** The story's root element. */
    public ModelElement getElement() {
        return getRoot();
    }

    public ModelElement getRoot() {
        return head;
    }

    public ModelElement getRootElement() {
        return head;
    }

    public ModelElement getStoryElement() {
        return head;
    }

    /** The type of the story's root element. */
    public ElementType getType() {
        return head.getType();
    }

    public int getId() {
        return index;
    }

    public int getStoryIndex() {
        return index;
    }

    public int getStoryId() {
        return index;
    }

    public int getSectionIndex() {
        return index;
    }

    public int getKey() {
        return index;
    }

    public BaseWriteModel getBaseModel() {
        return document;
    }

    public BaseWriteModel getModel() {
        return document;
    }

    public BaseWriteModel getContext() {
        return document;
    }

    public PropertiesPool getPropertiesPool() {
        return document.getPropertiesPool();
    }

    public com.tf.write.model.properties.DocPr getDefaults() {
        return document.getPropertiesPool().getDefaults();
    }

    /** The number of characters in the story, without the end mark the storage keeps. */
    public int getLength() {
        return storage.length() - 1;
    }

    public int length() {
        return getLength();
    }

    /** Appends text at the end of the story. */
    public void insert(String text) throws ModelException {
        append(text);
    }

    public CompositeElement createBranchElement(ElementType type, ModelElement parent) {
        return new CompositeElement(this, type, parent);
    }

    public CompositeElement createComposite(ElementType type, ModelElement parent) {
        return createBranchElement(type, parent);
    }

    public CompositeElement createParagraph(ElementType type, ModelElement parent) {
        return createBranchElement(type, parent);
    }

    public Run createLeafElement(ElementType type, ModelElement parent) {
        return createRun(type, parent);
    }

    /** A run for the run type; a branch element (paragraph, table, row, cell) for any other. */
    @SuppressWarnings("unchecked")
    public <T extends ModelElement> T createElement(ElementType type, ModelElement parent) {
        return (T) (type == DocumentConstants.RUN ? createRun(type, parent) : createBranchElement(type, parent));
    }

    /**
     * The element that block content of the story goes into: in the main story the open section,
     * made when none is open; elsewhere the root.
     */
    public ModelElement getCurrentElement() {
        if (head.getType() != DocumentConstants.BODY) {
            return head;
        }
        if (currentSection == null) {
            prepareElement();
        }
        return currentSection;
    }

    /** Opens a section at the end of the main story when none is open. */
    public void prepareElement() {
        if (head.getType() == DocumentConstants.BODY && (currentSection == null || sectionClosed)) {
            sectionClosed = false;
            CompositeElement section = createBranchElement(DocumentConstants.SECTION, head);
            section.setOffsets(getLength(), getLength());
            head.addChild(section);
            currentSection = section;
        }
    }

    public void startSection() {
        prepareElement();
    }

    public ModelElement getCurrentSection() {
        return getCurrentElement();
    }

    /** Closes the open section; the next block content opens a new one. */
    public void closeSection() {
        sectionClosed = true;
    }

    public void endSection() {
        closeSection();
    }

    public void updateSection() {
        closeSection();
    }

    /** The last block element of the root. */
    public ModelElement getLastElement() {
        int count = head.getChildCount();
        return count > 0 ? head.getChild(count - 1) : null;
    }

    public ModelElement findParagraph(int index) {
        return findNode(index, DocumentConstants.PARAGRAPH);
    }

    public ModelElement getParagraph(int index) {
        return findParagraph(index);
    }

    public ModelElement getParagraphAt(int index) {
        return findParagraph(index);
    }

    public ModelElement getSectionAt(int index) {
        return findNode(index, DocumentConstants.SECTION);
    }

    public ModelElement getRowAt(int index) {
        return findNode(index, DocumentConstants.TABLE_ROW);
    }

    public ModelElement getElementAt(int index) {
        return findRun(index);
    }

    /**
     * The element of the given type that holds the offset (the story's end offset belongs to its
     * last element), or null.
     */
    public ModelElement getElement(int index, ElementType type) {
        return index < 0 || index > getLength() || getLength() == 0 ? null : findElement(index, type);
    }

    public ModelElement findElement(int index, ElementType type) {
        ModelElement element = findRun(index);
        while (element != null && element.getType() != type) {
            element = element.getParent();
        }
        return element;
    }

    /** The story itself stands for its properties. */
    public TextModel getProperties() {
        return this;
    }

    /** Header and footer stories say so; other stories give the main story type. */
    public Object getStoryType() {
        if (head.getType() == DocumentConstants.HEADER) {
            return StoryType.HEADER;
        }
        if (head.getType() == DocumentConstants.FOOTER) {
            return StoryType.FOOTER;
        }
        return StoryType.MAIN;
    }

    // ---- what the view shows besides the text
    private TextRange focusedRange;
    private TextRange highlightRange;
    private TextRange[] tabRanges;
    private int startMarkerStyle;
    private int endMarkerStyle;

    @Override
    public TextRange getFocusedRange() {
        return focusedRange;
    }

    public void setFocusedRange(TextRange range, int startMarker, int endMarker) {
        focusedRange = range;
        startMarkerStyle = startMarker;
        endMarkerStyle = endMarker;
    }

    @Override
    public TextRange getHighlightRange() {
        return highlightRange;
    }

    public void setHighlightRange(TextRange range) {
        highlightRange = range;
    }

    @Override
    public TextRange[] getTabRanges() {
        return tabRanges;
    }

    public void setTabRanges(TextRange[] ranges) {
        tabRanges = ranges;
    }

    @Override
    public int getStartMarkerStyle() {
        return startMarkerStyle;
    }

    @Override
    public int getEndMarkerStyle() {
        return endMarkerStyle;
    }

    @Override
    public boolean isTabRangeVisible() {
        return tabRanges != null && tabRanges.length > 0;
    }

    /** The table holding the offset, or null. */
    public ModelElement getTableAt(int index) {
        return getElement(index, DocumentConstants.TABLE);
    }

    /** Reads length characters from the offset into the segment. */
    public void getText(int offset, int length, Segment segment) throws ModelException {
        readText(offset, length, segment);
    }

    public CompositeElement createNode(ElementType type, ModelElement parent) {
        return createBranchElement(type, parent);
    }
}
