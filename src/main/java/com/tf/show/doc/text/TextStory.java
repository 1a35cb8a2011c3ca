package com.tf.show.doc.text;

import com.tf.drawing.DeepCloneable;
import com.tf.drawing.FormatProperties;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.TableStyleLookup;
import com.tf.show.doc.binaryrecord.FontCollection;
import tfm.table.item.ItemEventListener;
import tfm.table.item.ItemList;
import tfm.edit.EditEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * <P>A structure for String with attributes.
 * A String could be regarded as a sequence of unicode characters.
 * TextStory stores a sequence of TextRun.
 * TextStory consists of:
 *  * setting functions for attribute and string.
 *  * getting functions for TextRun.
 *  * edit functions.
 */
public class TextStory extends com.tf.show.doc.text.TextStoryBase 
						  implements com.tf.show.doc.TableStyleLookup, StyleSource, ItemEventListener {
    /* Table that contains all of the Font face index used in the text story */
    Hashtable indexMap ; 
    
    /* Tree manager */
    protected TreeManager treeManager;
    
    private Shape container;
    
    public float scale = -1;
    
    ImageReceiver textSettings = null;
    
    private boolean weHaveLock = false; 
        
    private NamedStyles namedStyles = null;
     
    private boolean dirty = false;
    
	private Hashtable fontTable = null ;  
	private int state = -1;
    /**
     * Creates an empty TextStory.
     */
    public TextStory() {
        BranchRun root = buildTree();
        treeManager = new TreeManager(this, root);
    }
    
	/**
	 * Copies only keys that dest lacks, so dest's own values win. Nested FormatProperties are
	 * copied with copyFormat and DeepCloneable values are cloned; any other value is shared with
	 * source.
	 */
	private void copyMissingAttributes(FormatProperties source, FormatProperties dest)
	{
		Set keys = source.getKeySet();
		Iterator itr = keys.iterator();
		while(itr.hasNext())
		{
			PropertyKey key = (PropertyKey)itr.next();
			Object srcPropObj = source.get(key);
			if(dest.isDefined(key) == false)
			{
				if(srcPropObj instanceof FormatProperties)
				{
					dest.put(key, ((FormatProperties)srcPropObj).copyFormat());
				}
				else if(srcPropObj instanceof DeepCloneable)
				{
					dest.put(key, ((DeepCloneable)srcPropObj).clone());
				}
				else
				{
					dest.put(key, srcPropObj);
				}
			}
		}
	}   
	
    private void readObject(ObjectInputStream in) 
		throws IOException, ClassNotFoundException {
			// read in the default stuff
			in.defaultReadObject();
		}  
    
    private NamedStyles getNamedStyles() {    	
    	// Created lazily, so stories that never use named styles never allocate one.
    	if (namedStyles == null) {
    		namedStyles = new NamedStyles();
    	}
    	return namedStyles;
    }
    
    /**
	 * Gets the named attribute defined in the Document. If not defined, it returns null.
	 * 
	 * @param searchType
	 *          The search type. Refer to the constants of {@link StyleType}.
	 * @param id
	 *          The identification.
	 * 
	 * @return attribute  AttributeValue object. Null, if the attribute is not defined. 
	 */
    @Override
    public AttributeValue getNamedAttribute(StyleType searchType, int id) {
    	String s = searchType.getKey(id) ;
    	return getNamedStyles().get(s) ;
    }
	
	/**
	 * Sets the named attribute defined in the Document.
	 * 
	 * @param type
	 *          The search type. Refer to the constants of {@link StyleType}.
	 * @param id
	 *          The identification.
	 * @param value
	 *          The AttributeValue object.
	 * @return AttributeValue the result of storing the value. 
	 */
	@Override
	public AttributeValue setNamedAttribute(StyleType type, int id, AttributeValue value) {
		String s = type.getKey(id) ;
    	return getNamedStyles().put(s, value) ;
	}
	
    /**
     * Adds the layout marks for a paragraph boundary and returns the direction
     * for the last start mark.
     * 
     * @param left
     * @param right
     * @param rightFormat
     * @param marks
     * @param startPos
     * @param endPos
     * @return the direction for the last start mark 
     */
    short fillBreakBoundary(TextRun left, TextRun right, CharFormat rightFormat, Vector marks, int startPos, int endPos) {
    	// Returns the direction for the caller's last start mark. Runs under different parents
    	// give 5 or 7. Runs under one parent give 7, 5 or 6. Runs with no common ancestor give 6
    	// and add no marks.
    	LayoutMark mark = null;
           
    	// 1. The left TextRun and the right TextRun contain different paragraph runs.
    	if (left.getParent() != right.getParent()) {
    		
    		// 1-1. get all parents of the right run.
    		Vector leftSecondParagraphs = new Vector();
    		// Right itself is added first, so an ancestor's index in this list equals how many
    		// levels it sits above right.
    		while (right != null) {
        		leftSecondParagraphs.addElement(right);
				right = right.getParent();
			}

        	int leftSecondIndex = -1;
        	
        	// 1-1. get the parents of the left run up to the common one.
			Vector rightParagraphs = new Vector();
        	while (left != null) {
        		// Stops at the first ancestor of left that is also an ancestor of right; its index
        		// is the number of levels to close.
        		leftSecondIndex = leftSecondParagraphs.indexOf(left);
        		if (leftSecondIndex != -1) {
        			break;
        		}  
        		rightParagraphs.addElement(left);
    			left = left.getParent();
			}
        	
        	// 1-1. check the left and the right paragraph runs.
			if (left != null) {
				
				// 1-2. put the end marks into the layout marks. 
				int size = leftSecondIndex;
				// Example: right's chain is [right, P2, root] and left reaches root through P1.
				// Then leftSecondIndex is 2, so two end marks are added, followed by start marks
				// for P1 and then left.
				for (int i = 0; i < size; i++) {
					marks.addElement(new LayoutMark(null, (short) 2));
				}
				
				// 1-3. put the start marks into the layout marks.
				size = rightParagraphs.size() - 1;
				for (int i = size; i >= 0; i--) {
					 mark = new LayoutMark(((TextRun) rightParagraphs
	                            .elementAt(i)).getAttributes(), (short) 1);
					 // Every start mark but the innermost one (i == 0) gets direction 5; the
					 // innermost keeps its default, and the caller overwrites it with the value
					 // returned here.
					 if (i > 0) {
	                   mark.setDirection((short) 5);
					 }
					 marks.addElement(mark);
				 
				 }

				return rightParagraphs.size() > 0 ? (short) 5
						: (short) 7;
			}
    	} else {
    		// 2-1. 
    		marks.addElement(new LayoutMark(rightFormat,
                    (short) 2));
    		mark = new LayoutMark(rightFormat, (short) 1);
    		marks.addElement(mark);
    		
    		// A right run that stops before endPos gives 7.
    		if (right.getEndOffset() != endPos) {
    			return 7;
    		}
    		
    		right = right.getParent();
    		// Gives 5 when the parent still has a child after the one that holds startPos.
    		if (right.getChildIndex(startPos) + 1 < right.getChildCount()) {
    			return 5;
    		}
    	}
        
        // Reached when no common ancestor exists, or when the shared parent has no child after
        // startPos.
        return 6;
    }
    
    /**
     * Sets character format attributes.
     * 
     * @param startPos
     * @param length
     * @param attributes
     * @param allOverWrite
     */
    public void applyAttributesInRange(int startPos, int length, CharFormat attributes, boolean allOverWrite) {
        // Zero length returns before taking the lock and fires no edit event.
        if (length == 0) {
            return;
        }
        try {
            writeLock();
            
            ItemList item = new ItemList(this, startPos, length, 2); 
            // Saved before any run is changed, so the item keeps the values from before this edit.
            ArrayList xlatextrect = saveCharacterAttributes(startPos, length); 
            treeManager.change(startPos, length, item);
            // Steps one run at a time, with i jumping to each run's end. A run that ends at i
            // stops the loop, since i would otherwise never advance.
            for (int i = startPos; i < startPos + length;) {
                TextRun tf = getCharacterRun(i);
                int paragraphEnd = tf.getEndOffset(); //Gets the end offset.
                if (i == paragraphEnd) {
                    break;
                }
                TabSet mf = (TabSet)tf.getAttributes();// Gets the char format.
                if (allOverWrite) {
                    // all over write
                    mf.removeAttributes(mf);
                }
                // Merged into the run's own attribute set in place; with allOverWrite that set is
                // emptied first.
                mf.addAttributes(attributes);
                i = paragraphEnd;
            }

            item.end();
            updateRegion(item);
            item.addSavedAttributes(xlatextrect);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();
        }
    }
    
    /**
     * Sets the paragraph format attributes.
     * 
     * @param index
     * @param value
     */
    public void setParagraphStyle(int index, ParagraphStyle value) {
        // Looked up before the lock is taken. applyNamedStyles may pass a null value when neither
        // lookup knows the level.
        TextRun paragraph = getParagraphRun(index); // Gets the paragraph.
        try {
            writeLock();
            ((BranchRun) paragraph).applyStyle(value);
            // Gets the paragraph start index.
            int startIndex = paragraph.getStartOffset();
            // Gets the paragraph end index.
            int endIndex = paragraph.getEndOffset();
            ItemList item = new ItemList(this, startIndex, endIndex - startIndex, 4);
            item.end();
            updateRegion(item);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();            
        }
    }
    
    public void setContainer(Shape container) {
    	this.container = container;
    	// A container that is not an ImageReceiver leaves textSettings unchanged.
    	if (container instanceof ImageReceiver) {
    		setTextSettings((ImageReceiver)container);
    	}
    }
    
    
    public void setFontCollection(FontCollection fontTable) {
    	if (fontTable != null) {
        // Keys are the decimal strings of the index: "0", "1", and so on. A null collection keeps
        // the previous table.
        this.fontTable = new Hashtable() ; 
        for (int i = 0 ; i < fontTable.getFontCount() ; i++) {
        	this.fontTable.put(String.valueOf(i), fontTable.getFont(i));
        }
    	}
    }
    
    /**
     * Applies the named paragraph style of each paragraph's indent level.
     *
     * @param type the style type to look up
     * @param indentTable the primary style lookup
     * @param theme the fallback style lookup, may be null
     */
    public void applyNamedStyles(StyleType type, TableStyleLookup indentTable, TableStyleLookup theme) {
        // adjust the levels
        TextRun root = getRootRun() ; 
        TextRun lePara = null;
        for (int i = 0 ; i < root.getChildCount() ; i++) {
        	lePara = root.getChild(i) ;
    		CharFormat fmt = lePara.getAttributes() ;
    		int level = ParagraphUtils.getIndentLevel(fmt) ;
    		// The fallback asks theme for StyleType.DEFAULT rather than type; if both lookups
    		// miss, null is passed on.
    		AttributeValue am = indentTable.getNamedAttribute(type, level) ;
    		if(am==null && theme!=null) 
    			am = theme.getNamedAttribute(StyleType.DEFAULT, level) ;    		
    		setParagraphStyle( lePara.getStartOffset(), am) ;
        }
    }
    
    
    /** Applies the default styles of the type to each paragraph, from the first lookup or else the second. */
    public void applyDefaultStyles(StyleType type, TableStyleLookup styles, TableStyleLookup fallback) {
        applyNamedStyles(type, styles, fallback);
    }

    public void setTextSettings(ImageReceiver settings) {
    	this.textSettings = settings;
    }
    
    
    @Override
    protected void refreshRange(ItemList li) {
        // The superclass handles the range first, and then the tree drops it.
        super.refreshRange(li);
        treeManager.remove(li.getOffset(), li.getLength(), li);
    }
    
    /**
     * Builds the layout marks for the inserted text and inserts them into the tree.
     */
    @Override
    protected void applyRunAttributes(ItemList item, CharFormat attributes) {
        // Splits the inserted text into layout marks. Each newline closes the pending text
        // including itself, then adds an end mark and a start mark. Any other whitespace character
        // becomes its own one-character mark in fakeCharFormat, and the text between keeps
        // charAttrs. Example: "ab c\n" gives ab(2), space(1), "c\n"(2, fakeCharFormat), end,
        // start. An empty item not preceded by a newline leaves marks empty, and firstElement
        // below then throws.
        int into = item.getOffset();
        int length = item.getLength();
        CharFormat paragraphFormat;
        CharFormat charAttrs = (attributes != null) ? attributes : SimpleAttributeSet.EMPTY;
        // Comes from a shared cache and must be handed back with release below.
        SimpleAttributeSet fakeCharFormat  = AttributeSetCache.obtain();
        fakeCharFormat.addAttributes(charAttrs);
        fakeCharFormat.addAttribute(Integer.valueOf(19), Boolean.TRUE);
        
        TextRun paragraphRight   = getParagraphRun(into + length);
        CharFormat paragraphRightFormat = paragraphRight.getAttributes();
        TextRun paragraphLeft = getParagraphRun(into);
        TextRun paragraphLeaf = paragraphLeft.getChild(paragraphLeft.getChildIndex(into));
        Segment segment = null;
        
        int rightEdge = into + length;
        boolean adjustRightEdge;
        try {
            if (paragraphLeaf.getEndOffset() == rightEdge) {
                adjustRightEdge = true; // avoid preventing a break at the end of the item
            } else {
                adjustRightEdge = false;
            }
            paragraphFormat = paragraphLeaf.getAttributes();
            
            segment = new Segment();
            Vector marks = new Vector();
            short previousState = 6;
            boolean rightHandSevered = false;
            LayoutMark mark = null;
            // At offset 0 no preceding character is read, so previousState stays 6 and no boundary
            // marks are added.
            if (into > 0) {
                // is the previous character is a EOL?
                getText(into - 1, 1, segment);
                if (segment.array[segment.offset] == '\n') {
                    previousState = fillBreakBoundary(paragraphRight, paragraphLeft, paragraphRightFormat,
                            marks, into, rightEdge);
                    rightHandSevered = true;
                    
                    // remember the last start mark (if one exists)
                    for (int i = marks.size() - 1; i >= 0; i--) {
                        LayoutMark em = (LayoutMark) marks.elementAt(i);
                        if (em.getType() == 1) {
                            mark = em;
                            break;
                        }
                    }
                } else {
                    rightHandSevered = false;
                    previousState = 6;
                }
            }
            // after an EOL, new paragraphs take the format of the following paragraph
            CharFormat rightHandPara = rightHandSevered ? paragraphRightFormat : paragraphLeft.getAttributes();
            
            getText(into, length, segment);
            char[] text = segment.array;
            int endIndex = segment.offset + segment.count;
            int cutIndex = segment.offset;
            
            // Only whitespace ends a mark; non-whitespace accumulates from cutIndex.
            for (int i = segment.offset; i < endIndex; i++) {
                boolean isSpace = Character.isWhitespace(text[i]);
    
                if (isSpace) { // for white space character
                    if (text[i] == '\n') {
                        // break characters are separate
                        marks.addElement(new LayoutMark(fakeCharFormat, (short) 3, (i + 1)
                                - cutIndex));
    
                        // fill in the gap
                        marks.addElement(new LayoutMark(null, (short) 2));
    
                        mark = new LayoutMark(rightHandPara, (short) 1);
                        marks.addElement(mark);
                        cutIndex = i + 1;
                    } else {
                        // coalesce other white space characters
                        int tailIndex = i - cutIndex;
                        // A whitespace character right after another one has nothing pending, so
                        // no empty mark is added.
                        if (tailIndex > 0) {
                            marks.addElement(new LayoutMark(charAttrs, (short) 3, tailIndex));
                        }
                        cutIndex = i + 1;
                        marks.addElement(new LayoutMark(fakeCharFormat, (short) 3, 1));
                    }
                }
            }
    
            // create a layout mark at the end of the range
            if (cutIndex < endIndex) {
                // Text after the last whitespace becomes the final mark.
                marks.addElement(new LayoutMark(charAttrs, (short) 3, endIndex - cutIndex));
            }
    
            // check to see if the first mark can join the previous content
            LayoutMark first = (LayoutMark)marks.firstElement();
            int textLength = getLength();
            if (first.getType() == 3 && paragraphFormat.isEqual(charAttrs)
                    && !ParagraphUtils.isSeparateRun(charAttrs)) {
                first.setDirection((short) 4);
            }
    
            // set the direction for the last start mark
            if (mark != null) {
                // After a break the start mark takes the state from fillBreakBoundary. Otherwise
                // it gets 7 when the left paragraph ends before rightEdge. It gets 5 only when the
                // next sibling of that paragraph is itself a branch.
                if (rightHandSevered) {
                    mark.setDirection(previousState);
                } else {
                    if (paragraphLeft.getEndOffset() != rightEdge) {
                        mark.setDirection((short) 7);
                    } else {
                        TextRun tgroup = paragraphLeft.getParent();
                        int ix = tgroup.getChildIndex(into) + 1;
                        if (ix < tgroup.getChildCount()) {
                            if (!(tgroup.getChild(ix)).isLeaf()) {
                                mark.setDirection((short) 5);
                            }
                        }
                    }
                }
            }
    
            // check to see if the last mark can join the following content
            if (adjustRightEdge && rightEdge < textLength) {
                LayoutMark last = (LayoutMark)marks.lastElement();
                if (last.getType() == 3 && last.getDirection() != 4
                        && (mark == null && (paragraphRight == paragraphLeft || rightHandSevered) 
                        		|| mark != null && mark.getDirection() != 6)) {
                    TextRun leaf = paragraphRight.getChild(paragraphRight.getChildIndex(rightEdge));
                    if (leaf.isLeaf() && charAttrs.isEqual(leaf.getAttributes())) {
                        // a style may be carried thru
                        last.setDirection((short) 5);
                    }
                }
            } else if (!adjustRightEdge && mark != null && mark.getDirection() == 7) {
                // Here the item ends inside its leaf and the start mark was set to 7; trailing
                // text carries over only when its format equals the paragraph's.
                LayoutMark last = (LayoutMark)marks.lastElement();
                if (last.getType() == 3 && last.getDirection() != 4 && charAttrs.isEqual(paragraphFormat)) {
                    // a style may be carried through to the next paragraph
                    last.setDirection((short) 5);
                }
            }
    
            // carry the paragraph format into the run attributes
            if (needsParagraphFormat(charAttrs)) {
                ((TabSet) charAttrs).addAttributes(paragraphFormat);
                ((TabSet) charAttrs).addAttribute(Integer.valueOf(200), "root");
            }  
            
            // do the tree layout
            LayoutMark[] marksAsArray = new LayoutMark[marks.size()];
            marks.copyInto(marksAsArray);
            treeManager.insert(into, length, marksAsArray, item);
    
        } catch (TextException e) {
            // the tree is left unchanged
        }
        // Released outside the try, so the cached set is returned even after a TextException.
        AttributeSetCache.release(fakeCharFormat);
        // Receives charAttrs, which by now may also hold paragraphFormat and key 200.
        super.applyRunAttributes(item, charAttrs);                
    }
    
    /**
     * Sets character format attributes and merges the glow, fill, reflection and shadow formats.
     */
    public void applyEffectAttributes(int startPos, int length, CharFormat attributes, boolean allOverWrite) {
        if (length == 0) {
            return;
        }
        
        try {
            writeLock();
            
            ItemList item = new ItemList(this, startPos, length, 2); 
            ArrayList xlatextrect = saveCharacterAttributes(startPos, length); 
            treeManager.change(startPos, length, item);
            for (int i = startPos; i < startPos + length;) {
                TextRun tf = getCharacterRun(i);
                int paragraphEnd = tf.getEndOffset(); //Gets the end offset.
                if (i == paragraphEnd) {
                    break;
                }
                TabSet mf = (TabSet)tf.getAttributes(); // Get the char format of the TextRun.

                // For each of keys 42, 41, 43 and 44, an existing value on the run fills in what
                // the incoming value leaves unset. The incoming object is changed in place, so
                // values filled from one run stay set for the runs after it. The string
                // "ClearEffect" instead removes the key from both the run and attributes, so
                // addAttributes below cannot put it back. That removal requires attributes to be a
                // SimpleAttributeSet.
                if (attributes.isDefined(Integer.valueOf(42))) {
                	Object obj = attributes.getAttribute(Integer.valueOf(42));
                	
                	if(obj instanceof GlowFormat && mf.isDefined(Integer.valueOf(42))){
                		copyMissingAttributes((GlowFormat)mf.getAttribute(Integer.valueOf(42)), (GlowFormat)obj);
                	} else if ( obj instanceof String && ((String)obj).equals("ClearEffect")) {
						mf.removeAttribute(Integer.valueOf(42));
						((SimpleAttributeSet)attributes).removeAttribute(Integer.valueOf(42));
					} 
				}
				
				if (attributes.isDefined(Integer.valueOf(41))) {
					Object obj = attributes.getAttribute(Integer
							.valueOf(41));
					
					if (obj instanceof BaseShadowFormat && mf.isDefined(Integer.valueOf(41))) {
						copyMissingAttributes((BaseShadowFormat) mf.getAttribute(Integer
								.valueOf(41)),
								(BaseShadowFormat) obj);
					} else if (obj instanceof String && ((String)obj).equals("ClearEffect")) {
						mf.removeAttribute(Integer.valueOf(41));
						((SimpleAttributeSet)attributes).removeAttribute(Integer.valueOf(41));
					}
				}
				
				if (attributes.isDefined(Integer.valueOf(43))) {
					Object obj = attributes.getAttribute(Integer
							.valueOf(43));
							
					if(obj instanceof ReflectionFormat && mf.isDefined(Integer.valueOf(43))) {
						copyMissingAttributes((ReflectionFormat)mf.getAttribute(Integer.valueOf(43)), (ReflectionFormat)obj);
					} else if (obj instanceof String && ((String)obj).equals("ClearEffect")) {
						mf.removeAttribute(Integer.valueOf(43));
						((SimpleAttributeSet)attributes).removeAttribute(Integer.valueOf(43));
					}
				}
				
				if (attributes.isDefined(Integer.valueOf(44))) {
					Object obj = attributes.getAttribute(Integer
							.valueOf(44));
					if(obj instanceof ShadowFormat && mf.isDefined(Integer.valueOf(44))) {
						copyMissingAttributes((ShadowFormat)mf.getAttribute(Integer.valueOf(44)), (ShadowFormat)obj);
					} else if (obj instanceof String && ((String)obj).equals("ClearEffect")) {
						mf.removeAttribute(Integer.valueOf(44));
						((SimpleAttributeSet)attributes).removeAttribute(Integer.valueOf(44));
					}
				}
				
                // The merge runs before the overwrite, so with allOverWrite the run still ends up
                // with the merged effects.
                if (allOverWrite) {
                    // all over write
                    mf.removeAttributes(mf);
                }
                mf.addAttributes(attributes);
                
                i = paragraphEnd;
            }

            item.end();
            item.addSavedAttributes(xlatextrect);
            formatRegion(item);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();
        }
    }

    @Override
    public TextRun getParagraphRun(int index) {
        // Descends to the leaf holding index and returns its parent, so the result can sit below
        // the root's direct children.
        TextRun node = getRootRun();
        while (!node.isLeaf()) {
            node = node.getChild(node.getChildIndex(index));
        }
        return node.getParent();
    }

    /**
     * Sets the character format attributes within the specified range.
     * @param startPos
     * @param length
     * @param attributes
     * @param allOverWrite
     */
    public void applyCharAttributes(int startPos, int length, CharFormat attributes, boolean allOverWrite) {
        if (length == 0) {
            return;
        }
        
        try {
            writeLock();
            
            // Unlike applyAttributesInRange, no attributes are saved on the item and no edit event
            // is fired.
            ItemList item = new ItemList(this, startPos, length, 2); 
            treeManager.change(startPos, length, item);
            for (int i = startPos; i < startPos + length;) {
                TextRun tf = getCharacterRun(i);
                int paragraphEnd = tf.getEndOffset(); //Gets the end offset.
                if (i == paragraphEnd) {
                    break;
                }
                TabSet mf = (TabSet)tf.getAttributes(); // Get the char format of the TextRun.
                
                if (allOverWrite) {
                    // all over write
                    mf.removeAttributes(mf);
                }
                mf.addAttributes(attributes);
                
                i = paragraphEnd;
            }
            
            formatRegion(item);
        } finally {
            writeUnlock();
        }
    }
    
    
    
    
    
    /**
     * Applies character attributes at the start of the story.
     * @param attributes the attributes value.
     */
    public void applyAttributesToAll(CharFormat attributes){
    	// Only offsets 0 to 1 are passed, so only the run holding offset 0 changes.
    	applyCharAttributes(0, 1, attributes, false);
    }

    @Override
    public TextRun getRootRun() {
        return treeManager.getRoot();   
    }
    
	public void setState(int state) {
		if ( state == 5 ) {
			System.err.println();
		}
		this.state = state;
	}
    
    
    /**
     * Sets paragraph format attributes of the paragraphs within the specified range.
     * @param startPos the start position of range
     * @param length the length of range
     * @param attributes the changed attributes
     * @param allOverWrite It will be true, if you want to over write all attributes,
     * which is inside the range.
     */
    public void applyAttributesToRangeFromStart(int startPos, int length, CharFormat attributes, boolean allOverWrite) {
        try {
            writeLock();
            
            ItemList item = new ItemList(this, startPos, length, 2); 
            ArrayList xlatextrect = saveParagraphAttributes(startPos, length); 
            TextRun root = getRootRun() ; 
            int firststartindex = root.getChildIndex(startPos) ; 
           	// Works on root children, not on getParagraphRun. Example: startPos 10 with length 5
           	// covers the children holding offsets 10 through 14. Length 0 covers only the child
           	// holding 10, since there is no early return here.
           	int faststLenght = length>0?length-1:0 ; 
            int laststartindex = root.getChildIndex(startPos +faststLenght); 
            for(int i=firststartindex ; i<=laststartindex ; i++){
	            TextRun tf = root.getChild(i);
    	        TabSet mf = (TabSet)tf.getAttributes(); // Get the format of the TextRun.

                if (allOverWrite) {
                    // all over write
                    mf.removeAttributes(mf);
                }
                
                mf.addAttributes(attributes);
            }
            item.end();
            item.addSavedAttributes(xlatextrect);
            updateRegion(item);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();
        }
        
    }
    
    
    /**
     * Applies paragraph attributes to the first paragraph of this story.
     * @param attributes
     */
    public void applyDefaultAttributes(CharFormat attributes) {
        // Length 1 at offset 0 selects only the root child that holds offset 0.
        replaceAttributesInRange(0, 1, attributes, false);
    }
    
    
    public int getFontIndexAt(int i) {
        int result = -1 ; 
        if ((indexMap != null) && (indexMap.size() != 0)) {
            TextRun tf = getRootRun();
            int paraIndex = tf.getChildIndex(i);
            result = ((Integer)indexMap.get(paraIndex)) .intValue();
        }
        return result;
    }
    
    
    /**
     * Same as applyAttributesToRangeFromStart(int, int, CharFormat, boolean)
     * except that the region is refreshed with formatRegion.
     * @param startPos the start position of range
     * @param length the length of range
     * @param attributes the changed attributes
     * @param allOverWrite It will be true, if you want to over write all attributes,
     * which is inside the range.
     */
    public void replaceAttributesInRange(int startPos, int length, CharFormat attributes, boolean allOverWrite) {
        try {
            writeLock();
            
            ItemList item = new ItemList(this, startPos, length, 2); 
            ArrayList xlatextrect = saveParagraphAttributes(startPos, length); 
            TextRun root = getRootRun() ; 
            int firststartindex = root.getChildIndex(startPos) ; 
           	int faststLenght = length>0?length-1:0 ; 
            int laststartindex = root.getChildIndex(startPos +faststLenght); 
            for(int i=firststartindex ; i<=laststartindex ; i++){
	            TextRun tf = root.getChild(i);
    	        TabSet mf = (TabSet)tf.getAttributes(); // Get the format of the TextRun.

                if (allOverWrite) {
                    // all over write
                    mf.removeAttributes(mf);
                }
            
                mf.addAttributes(attributes);
            }
            item.end();
            item.addSavedAttributes(xlatextrect);
            formatRegion(item);
            fireEdit(new EditEvent(this, item));
        } finally {
            writeUnlock();
        }
        
    }

	public List findParagraphsWithAttribute(int levelId) {
		List paragraphs = new ArrayList();
		CharFormat simpleAttributeSet = null;
		TextRun root = getRootRun();
		for (int i = 0; i < root.getChildCount(); i++ ) {
			
			TextRun node = root.getChild(i);
			
			// Only each paragraph's first child is checked, so a paragraph needs at least one
			// child. Paragraphs whose first run lacks key 20 never match.
			simpleAttributeSet = node.getChild(0).getAttributes();
			if ( simpleAttributeSet.isDefined(Integer.valueOf(20))) {
				int level = ParagraphUtils.getOutlineLevel(simpleAttributeSet) ;
				
				if ( level == levelId ) {
					paragraphs.add(node);
				}
			}

		}
		return paragraphs;
	}
	
	public ImageReceiver getTextSettings(){
		return this.textSettings;
	}
	/**
	 * Creates the tree of TextStory.
	 * 
	 * @return the root of the created tree.
	 */
	protected BranchRun buildTree() {
        writeLock();
        // Builds root, then one TreeNode, then one leaf covering offsets 0 to 1, so even an empty
        // story has one paragraph with one run. The child array is reused for the second replace.
        TreeNode root = new RootNode(this);
        TreeNode n1 = new TreeNode(this, root, null);
        TextRun pl = new PropertyLookupState(this, n1, null, 0, 1);
        TextRun[] child = {pl};
        n1.replace(0, 0, child);
        child[0] = n1;
        root.replace(0, 0, child);
        writeUnlock();
        return root;
    }
	
	/**
	 * Returns the container shape of TextStory
	 * 
	 * @return The container shape.
	 */
	public Shape getContainer() {
		return container;
	}
	
	/**
	 * Copies the whole text story.
	 * 
	 * @return The copied text story.
	 */
	public TextStory copy() {
		TextStory newStory = new TextStory();
		if(namedStyles != null){
			newStory.namedStyles = (NamedStyles)namedStyles.clone();
		}
		// Text is pasted first so that all offsets exist. Each paragraph's format, then each run's
		// format, is then merged onto the same ranges. Run formats are wrapped in a new
		// SimpleAttributeSet; paragraph formats are passed on as they are.
		TextStoryUtils.pasteText(newStory, 0, TextStoryUtils.copyText((TextSource)this, 0, getLength()));
		
		TextRun paragraphNodes = getRootRun();
		for (int i = 0; i < paragraphNodes.getChildCount(); i++) {
			TextRun paragraphNode = paragraphNodes.getChild(i);
			int startIdx = paragraphNode.getStartOffset();
			int len = paragraphNode.getEndOffset() - startIdx;
			CharFormat newProxy = paragraphNode.getAttributes();
			newStory.replaceAttributesInRange(startIdx, len, newProxy, false);
			for (int j = 0; j < paragraphNode.getChildCount(); j++) {
				TextRun charNode = paragraphNode.getChild(j);
				startIdx = charNode.getStartOffset();
				len = charNode.getEndOffset() - startIdx;
				newProxy = new SimpleAttributeSet(charNode.getAttributes());
				newStory.applyCharAttributes(startIdx, len, newProxy, false);
			}
		}
		
		newStory.setContainer(getContainer());
		// Taken from the document of this story's container, not from fontTable.
		newStory.setFontCollection(getFontCollection());
		newStory.setState(getState());
		newStory.setTextSettings(getTextSettings());
		newStory.setScale(getScale());
		return newStory;
	}
	
	public FontCollection getFontCollection() {
		// Null when there is no container, no parent container, or the document is not a ShowDoc.
		if (container != null && container.getContainer() != null) {
			DrawingDocument ownerConatiner = container.getContainer().getDocument();
			
			if (ownerConatiner instanceof ShowDoc)
				return ((ShowDoc)ownerConatiner).getFontCollection();
		}
		
		return null;
	}
	
	public int getState() {		
		return state;
	}
	
	public boolean isInactiveState() {		
		return (state == 0 || state == 6);
	}
	

	public void dispose() {
		
		// clear all private data associated with this story
		if (namedStyles != null) {
			namedStyles.clear();
			// After this, getNamedStyles builds a fresh empty set if the story is used again.
			namedStyles = null;
		}
		
		if (runCache != null) {
			runCache.clear();
		}
		
		if (attributeCache != null) {
			attributeCache.clear();
		}
		
		if (textCache != null) {
			textCache.clear();
		}
		
		container = null;
	}
}
