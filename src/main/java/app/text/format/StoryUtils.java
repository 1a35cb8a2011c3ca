package app.text.format;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.Shape;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.CompositeElement;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ElementType;
import com.tf.write.model.PlaceholderStory;
import com.tf.write.model.HeaderFooterModel;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.util.ElementIterator;

import java.util.Iterator;
import java.util.Vector;

import tfm.memory.MemoryMonitor;

/**
 * Utility methods for document model elements.
 */
public class StoryUtils {

    /**
     * Converts a character to upper case. When accent is true, the listed accented
     * lower case letters are folded to their unaccented capital letter.
     * 
     * @param ch
     *            the character to normalize
     * @param accent
     *            whether accented letters are folded
     * @return The normalized character.
     */
    public static char foldAccent(final char ch, final boolean accent) {

        if (!accent) {
            return Character.toUpperCase(ch);
        }

        switch (ch) {

        case 'à':
        case 'á':
        case 'â':
        case 'ā':
        case 'ă':
        case 'ą':
            return 'A';
        case 'è':
        case 'é':
        case 'ê':
        case 'ē':
        case 'ĕ':
        case 'ė':
        case 'ę':
        case 'ě':
            return 'E';
        case 'ì':
        case 'í':
        case 'î':
        case 'ĩ':
        case 'ī':
        case 'ĭ':
        case 'į':
            return 'I';
        case 'ò':
        case 'ó':
        case 'ô':
        case 'ō':
        case 'ŏ':
        case 'ő':
            return 'O';
        case 'ù':
        case 'ú':
        case 'û':
        case 'ũ':
        case 'ū':
        case 'ŭ':
        case 'ů':
        case 'ű':
        case 'ų':
            return 'U';
        case 'ć':
        case 'ĉ':
        case 'ċ':
        case 'č':
            return 'C';
        case 'ď':
        case 'đ':
            return 'D';
        case 'ĝ':
        case 'ğ':
        case 'ġ':
        case 'ģ':
            return 'G';
        case 'ĥ':
        case 'ħ':
            return 'H';
        case 'ĵ':
            return 'J';
        case 'ķ':
            return 'K';
        case 'ĺ':
        case 'ļ':
        case 'ľ':
        case 'ŀ':
        case 'ł':
            return 'L';
        case 'ń':
        case 'ņ':
        case 'ň':
        case 'ŉ':
        case 'ŋ':
            return 'N';
        case 'ŕ':
        case 'ŗ':
        case 'ř':
            return 'R';
        case 'ś':
        case 'ŝ':
        case 'ş':
        case 'š':
            return 'S';
        case 'ţ':
        case 'ť':
        case 'ŧ':
            return 'T';
        case 'ŵ':
            return 'W';
        case 'ŷ':
            return 'Y';
        case 'ź':
        case 'ż':
        case 'ž':
            return 'Z';
        }

        return Character.toUpperCase(ch);
    }
    
    
    /**
     * Returns the properties of src that differ from dst.
     * @param src the properties that are compared from.
     * @param dst the properties that are compared to.
     * 
     */
    public static Properties diffProperties(Properties src, Properties dst) {
    	return diffProperties(src, dst, null);
    }
    
    /**
     * Returns the properties of src that differ from dst.
     * @param src the properties that are compared from.
     * @param dst the properties that are compared to.
     * @param me the element whose paragraph properties are also consulted, can be null
     * 
     */
    public static Properties diffProperties(Properties src, Properties dst, ModelElement me) {
    	Properties result = new AnnotationProperties();
    	boolean effect = false;
        ParagraphProperties psProps = null;

        // keys carry a type flag in their high bits; the mask strips it for the size check
    	int key = 0;
        int maxBooleanKey = src.getBooleanKeySize();
        for (key = 0x20000000; (key & 0xdfffffff) < maxBooleanKey; key++) {
            if (src.isDefinedBoolean(key)) {
                boolean newly = src.getBoolean(key);
                boolean old = false;
                effect = dst.isDefinedBoolean(key);
                // check default property value in style sheet
                if (me != null && !effect && me.getParent() != null) {
                    psProps = me.getPropertiesPool().getParagraphProperties(me.getPropertiesIndex());
                    effect = psProps.isDefinedBoolean(key);
                    if (effect) {
                        old = psProps.getBoolean(key);
                    }
                }
                if (!effect && newly != old) {
                	result.put(key, newly);
                }
            }
        }

        int maxIntKey = src.getIntKeySize();
        for (key = 0; key < maxIntKey; key++) {
            if (src.isDefinedInt(key)) {
                int newly = src.getInt(key);
                int old = 0;
                effect = dst.isDefinedInt(key);
                // check default property value in style sheet
                if (me != null && !effect && me.getParent() != null) {
                    psProps = me.getPropertiesPool().getParagraphProperties(me.getPropertiesIndex());
                    effect = psProps.isDefinedInt(key);
                    if (effect) {
                        old = psProps.getInt(key);
                    }
                }
                if (!effect && newly != old) {
                	result.put(key, newly);
                }
            }
        }

        int maxLongKey = src.getLongKeySize();
        for (key = Integer.MIN_VALUE; (key & 0x7fffffff) < maxLongKey; key++) {
            if (src.isDefinedLong(key)) {
                long newly = src.getLong(key);
                long old = 0l;
                effect = dst.isDefined(key);
                if (me != null && !effect && me.getParent() != null) {
                    psProps = me.getPropertiesPool().getParagraphProperties(me.getPropertiesIndex());
                    effect = psProps.isDefinedLong(key);
                    if (effect) {
                        old = psProps.getLong(key);
                    }
                }
                if (!effect && newly != old) {
                	result.put(key, newly);
                }
            }
        }

        int maxObjKey = src.getObjectKeySize();
        for (key = 0x40000000; (key & 0xbfffffff) < maxObjKey; key++) {
            if (src.isDefinedObject(key) && !isSpecialObjectKey(key)) {
            	Object newly = src.getObject(key);
                Object old = null;
                effect = dst.isDefinedObject(key);
                if (me != null && !effect && me.getParent() != null) {
                    psProps = me.getPropertiesPool().getParagraphProperties(me.getPropertiesIndex());
                    effect = psProps.isDefinedObject(key);
                    if (effect) {
                        old = psProps.getObject(key);
                    }
                }
                // the first object key is always treated as unchanged
                if (key == 0x40000000) {
                	old = newly;
                }
                if (!effect && !isSameValue(key, newly, old)) {
                	result.put(key, newly);
                }
            }
        }

        int maxCopyBoolean = dst.getBooleanKeySize();
        for (key = 0x20000000; (key & 0xdfffffff) < maxCopyBoolean; key++) {
            if (dst.isDefinedBoolean(key)) {
                boolean newly = src.getBoolean(key);
                boolean old = dst.getBoolean(key);
                if (src.isDefinedBoolean(key) && newly != old) {
                	result.put(key, newly);
                }
            }
        }

        int maxCopyInt = dst.getIntKeySize();
        for (key = 0; key < maxCopyInt; key++) {
            if (dst.isDefinedInt(key)) {
                int newly = src.getInt(key);
                int old = dst.getInt(key);
                if (src.isDefinedInt(key) && newly != old) {
                	result.put(key, newly);
                }
            }
        }

        int maxCopyLong = dst.getLongKeySize();
        for (key = Integer.MIN_VALUE; (key & 0x7fffffff) < maxCopyLong; key++) {
            if (dst.isDefinedLong(key)) {
                long newly = src.getLong(key);
                long old = dst.getLong(key);
                if (src.isDefinedLong(key) && newly != old) {
                	result.put(key, newly);
                }
            }
        }

        int maxCopyObject = src.getObjectKeySize();
        for (key = 0x40000000; (key & 0xbfffffff) < maxCopyObject; key++) {
            if (src.isDefinedObject(key) && !isSpecialObjectKey(key)) {
                Object dObject = src.getObject(key);
                Object sObject = dst.getObject(key);
                effect = src.isDefinedObject(key)
                        && !isSameValue(key, dObject, sObject);
                if (effect) {
                    result.put(key, dObject);
                }
            }
        }

        return result;
    }    

    public static Iterator storyIterator(BaseWriteModel model) {
        return storyIterator(model, DocumentConstants.PARAGRAPH);
    }

    private static Iterator storyIterator(BaseWriteModel model,
            DocumentConstants type) {
        return new StoryIterator(model, type);
    }        

	/**
	 * Create default paragraph and run for the text model
	 */
	public static void createDefaultStory(com.tf.write.model.TextModel model) {
	
		try {
			final CompositeElement paragraph = model.createBranchElement(DocumentConstants.PARAGRAPH,
					model.getRootElement());
	        final BaseWriteModel m = model.getBaseModel();
	        final int defaultStyleIndex = m.getPropertiesPool().getStyleSheet().getDefaultStyleIndex();
	        if (defaultStyleIndex != -1) {
	            paragraph.setPropertiesIndex(defaultStyleIndex);
	        }
			final Run run = model.createLeafElement(DocumentConstants.RUN, paragraph);	
			model.insert(TextConstants.PARAGRAPH_MARK);
			run.setStartOffset(0);
			run.setEndOffset(1);
			run.updatePosition();
			RunProperties props = new RunProperties();
			props.setSpecialType(5);
			run.setPropertiesIndex(run.getPropertiesPool().addRunProperties(props));
	
			paragraph.addChild(run);
			model.getRootElement().addChild((ModelElement) paragraph);
		} catch (ModelException e) {
			Logger.error(LogCategory.WRITE,
					"createDefaultStructForStory error", e);
		}
	}

    private final static void createHeaderFooter(final DocumentConstants headerFooter, 
            final int allPages, final com.tf.write.model.ModelElement elem, final BaseWriteModel baseModel) {

        final PropertiesPool propPool = baseModel.getPropertiesPool();
        final SectionProperties sectionProps = propPool.getSectionProperties(elem.getPropertiesIndex());
        if (sectionProps == null) {
            return;
        }

        // create header/footer
        final int headerFooterIndex = baseModel.addStory(headerFooter);
        final HeaderFooterModel header = (HeaderFooterModel) baseModel
                .getTextModel(headerFooterIndex);
        header.setHeaderFooterType(allPages);

        final CompositeElement paragraph = header.createBranchElement(DocumentConstants.PARAGRAPH, 
                header.getRootElement());

        ParagraphProperties paraProps = new ParagraphProperties();
        int normalIndex = propPool.getStyleIndex("header", 0);
        paraProps.setStyleIndex(normalIndex);

        paragraph.setPropertiesIndex(propPool.addParagraphProperties(paraProps));

        final Run run = header.createLeafElement(
                DocumentConstants.RUN, paragraph);

        try {
            header.insert(TextConstants.PARAGRAPH_MARK);
        }
        catch (final ModelException e) {

            Logger.warn(LogCategory.WRITE, e.getMessage());
        }

        run.setStartOffset(0);
        run.setEndOffset(1);
        run.updatePosition();

        RunProperties nProps = propPool.getRunProperties(propPool.getDocumentDefaults().getRunPropertiesIndex());
        if (nProps == null) {
            nProps = propPool.getRunProperties(propPool.getDocumentDefaults().getRunPropertiesIndex());

            if (nProps == null) {
                nProps = new RunProperties();
            }
            else {
                nProps = nProps.clone();
            }
        }
        else {
            nProps = nProps.clone();
        }
        nProps.setSpecialType(5);
        run.setPropertiesIndex(propPool.addRunProperties(nProps));

        paragraph.addChild(run);
        header.getRootElement().addChild((ModelElement) paragraph);

        // register the new header/footer in the section properties
        
        if (headerFooter == DocumentConstants.HEADER) {
            if (allPages == 1) {
                sectionProps.setDefaultHeaderIndex(headerFooterIndex);
            }
            else if (allPages == 2) {
                sectionProps.setEvenHeaderIndex(headerFooterIndex);
            }
            else if (allPages == 4) {
                sectionProps.setFirstHeaderIndex(headerFooterIndex);
            }
        }
        else {
            if (allPages == 1) {
                sectionProps.setDefaultFooterIndex(headerFooterIndex);
            }
            else if (allPages == 2) {
                sectionProps.setEvenFooterIndex(headerFooterIndex);
            }
            else if (allPages == 4) {
                sectionProps.setFirstFooterIndex(headerFooterIndex);
            }
        }
    }

	
	/**
     * Puts the properties of src into dst.
     * @param src
     * @param dst
     */
    public static void putProperty(Properties src, Properties dst, boolean fixNullValue) {
    	
    	dst.put(src, fixNullValue);
    }
    
    
    /**
     * Returns true if the char is a new line char
     * @param ch
     * @return
     */
    public static boolean isNewlineChar(char ch) {
    	return ch == '\n' || ch == '\r' || ch == '\u000B';
    }    

    /**
     * Returns true if the type is one of the special types 4 to 8
     * @param type
     * @return
     */
    public static final boolean isSpecialStoryType(int type) {
    	boolean result = false;
    	switch(type) {
	    	case 4 :
	    	case 5 :
	    	case 6 :
	    	case 7 :
	    	case 8 :
	    			result = true;
	    			break;
    		default:
   				result = false;
    			break;
    	}
    	return result;
    }  
    
    /**
     * Returns true if element is a header or footer object
     * @param element
     * @return true if is header/footer
     */
    public static boolean isHeaderOrFooter(ModelElement element) {

        return element.getTextModel().getRootElement().getType() == DocumentConstants.HEADER
                || element.getTextModel().getRootElement().getType() == DocumentConstants.FOOTER;
    }    

    /**
     * Returns true if both object have same value
     * @param key of properties
     * @param a
     * @param b
     * @return true if both object have same value
     */
    private static boolean isSameValue(Object key, Object a, Object b) {
        boolean view = false;
        if (a == null || b == null) {
           view = false;
        } else {
            // key of the list properties
            if (key.equals(0x40000001)) {
                ListProperties listA = (ListProperties)a;
                ListProperties listB = (ListProperties)b;
                if(listA != null && listB != null && listA.equals(listB)) {
                    view = true;
                } else {
                    view = a.equals(b);
                }
            } else {
                view = a.equals(b);
            }
        }
        return view;
    }
    
    /**
     * Returns true if string is page field name
     * @param text
     * @return true if string is page field name
     */
    public static boolean isPageFieldName(String text) {
    	return "Page".equalsIgnoreCase(text) || "NumPages".equalsIgnoreCase(text) || "SEITE".equalsIgnoreCase(text);
    }    

    /**
     * Finds the nearest ancestor of the element that is a story container
     * (header, footer, frame and the like)
     * @param element 
     * @return the container holding the element, or null
     */
	public static com.tf.write.model.ModelElement findHeaderFooter(com.tf.write.model.ModelElement element) {
        com.tf.write.model.ModelElement result = null;
        if ((result = element.getAncestor(DocumentConstants.FOOTNOTE)) == null)  {
            if ((result = element.getAncestor(DocumentConstants.ENDNOTE)) == null)  {
            	if ((result = element.getAncestor(DocumentConstants.COMMENT)) == null)  {
            		if ((result = element.getAncestor(DocumentConstants.FRAME)) == null)  {
		                if ((result = element.getAncestor(DocumentConstants.HEADER)) == null)  {
		                    result = element.getAncestor(DocumentConstants.FOOTER);
		                }
                	}
                }
            }
        }
        return result;
    }  	
    
    
    /**
     * Updates the positions of all runs in the text model.
     * @param stream
     */
	public static void updatePositions(com.tf.write.model.TextModel stream) {
		
		int counter = 0;
		
		boolean checked = true;
		
		ElementIterator itr = new ElementIterator(stream.getStoryElement());
		ModelElement each = null;
		while ((each = itr.nextElement()) != null) {
			if (each instanceof Run) {
				((Run)each).updatePosition();
			} else {
				counter++;
				if (counter % 1000 == 0) {
					// check available memory
					checked = MemoryMonitor.getInstance().hasEnoughMemory();
				}
                if (!checked) { 
                	throw new OutOfMemoryError("Out of memory on updatePostion");
                }
			}
		}
	}
	
	public static boolean isSpecialObjectKey(int key){
		if(	key == 0x40000002
		   || key == 0x40000000
		   || key == 0x40000001
		   || key == 0x40000005 
		   || key == 0x40000007
		){
			return true;
		} else {
			return false;
		}
	}

	public static boolean hasPendingChanges(BaseWriteModel m) {
	
		return m.getPropertiesPool().getChangeState().hasChanges();
	}
	
	public static void cleanupStory(BaseWriteModel m) {
		
		// add updating position for character(run).
		StoryUtils.updatePositions(m.getTextModel(m.getMainTextKey()));
		
		// headers and footers
		int[] keys = BaseWriteModel.getKeys(m.getHeaderFooters());
		if(keys != null) {
			for(int i = 0, to = keys.length; i < to; i++) {
				com.tf.write.model.TextModel elem = m.getTextModel(keys[i]);
				StoryUtils.updatePositions(elem);
			}
        }
        
		// frames
        keys = BaseWriteModel.getKeys(m.getObjectReferences());
        if(keys != null) {
        	int i = 0;
			for(int to = keys.length; i < to; i++) {
				com.tf.write.model.ObjectReference obj = (com.tf.write.model.ObjectReference) m.getTextModel(keys[i]);
				StoryUtils.updatePositions(obj);
				obj.invalidate();
			}
        }

		// fields
		keys = BaseWriteModel.getKeys(m.getFieldContexts());
		if (keys != null) {
			int i = 0;
			for (int to = keys.length; i < to; i++) {
				PlaceholderStory field = (PlaceholderStory) m.getTextModel(keys[i]);
				StoryUtils.updatePositions(field);
				field.update();
			}
		}

		// comments
        keys = BaseWriteModel.getKeys(m.getCommentRanges());
        if(keys != null) {
        	int i = 0;
			for(int to = keys.length; i < to; i++) {
				com.tf.write.model.CommentRange comment = (com.tf.write.model.CommentRange) m.getTextModel(keys[i]);
				StoryUtils.updatePositions(comment);
				comment.invalidate();
			}
        }
        	
		// clear cached data
		m.getElementCache().clear();

		// initialize again
		m.getModelInitializer().initialize(m);          	
	}

	/**
     * Returns true if the run element has one of the special run types
     * @param element
     * @return true if the run element has a special run type
     */
    public static final boolean hasSpecialRunStyle(com.tf.write.model.ModelElement element) {
        
    	final PropertiesPool ops = element.getPropertiesPool();
        final RunProperties props = ops.getRunProperties(element.getPropertiesIndex());
        if (props != null) {
            return StoryUtils.isSpecialStoryType(props.getSpecialType());
        }
        return false;       
    }	
    
	/**
     * Utility method to check if an element has annotation properties
     * @param elem
     * @return true/false
     */
    public static boolean hasAnnotation(ModelElement elem) {
        return (collectAnnotations(elem).length > 0);
    }
    
	/**
     * Utility method to check if an element or one of its ancestors has annotation properties
     * @param elem
     * @return true/false
     */
    public static boolean hasAnnotationAncestor(ModelElement elem) {
        if (!hasAnnotation(elem)) {
            ModelElement parent = elem.getParent();
            return ((parent == null) ? false : hasAnnotationAncestor(parent));
        }
        return true;
    }    
    
    /**
     * Return an array of annotation properties for the given element.
     * @param elem the element
     * @return an array of annotation properties, empty if there are none.
     */
	public static Properties[] collectAnnotations(com.tf.write.model.ModelElement elem) {
        Vector v = new  Vector();
        AnnotationProperties prop = getAnnotationProperties(elem);
        if (prop != null) {
            v.add(prop);
            if (prop.getOverrideProperties() != null)
                v.add(prop.getOverrideProperties());
            if (prop.getInheritedProperties() != null)
                v.add(prop.getInheritedProperties());
        }
        return  (Properties[]) v.toArray(new  Properties[0]);
    }
    
    public static AnnotationProperties getAnnotationProperties(com.tf.write.model.ModelElement me) {
    	
    	if (me.getType() == DocumentConstants.RUN) {
    		RunProperties runProps = me.getPropertiesPool().getRunProperties(me.getPropertiesIndex());
    		if (runProps != null)
    			return runProps.getAnnotation();
    	} else if (me.getType() == DocumentConstants.PARAGRAPH) {
    		ParagraphProperties paraProps = me.getPropertiesPool().getParagraphProperties(me.getPropertiesIndex());
    		if (paraProps != null) 
    			return paraProps.getAnnotation();
    	} else if (me.getType() == DocumentConstants.SECTION) {
    		SectionProperties sectionProps = me.getPropertiesPool().getSectionProperties(me.getPropertiesIndex());
    		if (sectionProps != null)
    			return sectionProps.getAnnotation();
    	} else if (me.getType() == DocumentConstants.TABLE) {
    		TableProperties tableProps = me.getPropertiesPool().getTableProperties(me.getPropertiesIndex());
    		if (tableProps != null)
    			return tableProps.getAnnotation();
    	} else if (me.getType() == DocumentConstants.TABLE_ROW) {
    		TableRowProperties rowProps = me.getPropertiesPool().getTableRowProperties(me.getPropertiesIndex());
    		if (rowProps != null)
    			return rowProps.getAnnotation();
    	} else if (me.getType() == DocumentConstants.TABLE_CELL) {
    		TableCellProperties cellProps = me.getPropertiesPool().getTableCellProperties(me.getPropertiesIndex());
    		if (cellProps != null)
    			return cellProps.getAnnotation();
    	}
    	return null;    	
    }
    
    public static Properties getBaseProperties(com.tf.write.model.ModelElement me) {
    	
    	Properties baseProps = null;
    	if (me.getType() == DocumentConstants.RUN) {
    		baseProps = me.getPropertiesPool().getRunProperties(me.getPropertiesIndex());
    		if (baseProps != null)
    			return baseProps;
    	} else if (me.getType() == DocumentConstants.PARAGRAPH) {
    		baseProps = me.getPropertiesPool().getParagraphProperties(me.getPropertiesIndex());
    		if (baseProps != null) 
    			return baseProps;
    	} else if (me.getType() == DocumentConstants.SECTION_MARK) {
    		baseProps = me.getPropertiesPool().getSectionProperties(me.getPropertiesIndex());
    		if (baseProps != null)
    			return baseProps;
    	} else if (me.getType() == DocumentConstants.TABLE) {
    		baseProps = me.getPropertiesPool().getTableProperties(me.getPropertiesIndex());
    		if (baseProps != null)
    			return baseProps;
    	} 
    	return null;    	
    }
    
    public static void ensureHeadersFooters(com.tf.write.model.ModelElement paragraph) {
       	
        BaseWriteModel baseModel = paragraph.getBaseModel();
    	SectionProperties sectionProps = baseModel.getPropertiesPool().getSectionProperties(paragraph.getPropertiesIndex());
        if (sectionProps == null) {
            createHeaderFooter(DocumentConstants.HEADER, 1, paragraph, baseModel);
            createHeaderFooter(DocumentConstants.HEADER, 2, paragraph, baseModel);
            createHeaderFooter(DocumentConstants.HEADER, 4, paragraph, baseModel);
            createHeaderFooter(DocumentConstants.FOOTER, 1, paragraph, baseModel);
            createHeaderFooter(DocumentConstants.FOOTER, 2, paragraph, baseModel);
            createHeaderFooter(DocumentConstants.FOOTER, 4, paragraph, baseModel);
        } else {
            if (sectionProps.getDefaultHeaderIndex() == -1) {
                createHeaderFooter(DocumentConstants.HEADER, 1, paragraph, baseModel);
            }
            if (sectionProps.getEvenHeaderIndex() == -1) {
                createHeaderFooter(DocumentConstants.HEADER, 2, paragraph, baseModel);
            }
            if (sectionProps.getFirstHeaderIndex() == -1) {
                createHeaderFooter(DocumentConstants.HEADER, 4, paragraph, baseModel);
            }
            if (sectionProps.getDefaultFooterIndex() == -1) {
                createHeaderFooter(DocumentConstants.FOOTER, 1, paragraph, baseModel);
            }
            if (sectionProps.getEvenFooterIndex() == -1) {
                createHeaderFooter(DocumentConstants.FOOTER, 2, paragraph, baseModel);
            }
            if (sectionProps.getFirstFooterIndex() == -1) {
                createHeaderFooter(DocumentConstants.FOOTER, 4, paragraph, baseModel);
            }

        }
    }		    
    

    /**
     * Returns the drawing shape referenced by the run element
     * @param elem the element which hold shape special Run
     * @return shape, or null if the element references none
     */
    public static Shape getShapeBounds(com.tf.write.model.ModelElement elem) {
        
    	Shape shape = null;
        final long drawingId = RunPropertyHelper.getDrawingId(elem);
        
        if (drawingId != -1) {
            
        	final com.tf.write.model.BaseWriteModel model = elem.getBaseModel();
            final DrawingContext drawingContext = model.getDrawingContext();
        	DrawingContainer targetContainer = null;
    		final com.tf.write.model.TextModel container = elem.getTextModel();
    		final ElementType type = container.getStoryElement().getType();
            
            // look for the container where the frame is
            if (DocumentConstants.HEADER == type
                    || DocumentConstants.FOOTER == type) {
                
                targetContainer = drawingContext.getContainer(1);
            }
            else if (DocumentConstants.FRAME == type) {
            	
				final com.tf.write.model.ObjectReference object = (com.tf.write.model.ObjectReference) container;
				final com.tf.write.model.TextModel header = elem.getBaseModel().getTextModel(object.getOwnerKey());
                final ElementType def = header.getStoryElement().getType();
                
                if (DocumentConstants.HEADER == def
                        || DocumentConstants.FOOTER == def) {
                    
                    targetContainer = drawingContext.getContainer(1);
                }
                else {
                    
                    targetContainer = drawingContext.getContainer(0);
                }
            }
            else {
                
                targetContainer = drawingContext.getContainer(0);
            }
            shape = targetContainer.getShapeById(drawingId);
        }
        return shape;
    }    
	    

	/** Makes a story ready for layout: an empty story gets its default paragraph. */
	public static void prepareStory(ModelElement root) {
		if (root == null) {
			return;
		}
		if (root.getChildCount() == 0) {
			createDefaultStory(root.getStory());
		}
		// every section of the main story gets its header and footer stories, empty when the
		// document has none
		if (root.getStoryIndex() == root.getBaseModel().getMainStoryIndex()) {
			for (int i = 0; i < root.getChildCount(); i++) {
				ModelElement section = root.getChild(i);
				if (section.getType() == DocumentConstants.SECTION) {
					ensureHeadersFooters(section);
				}
			}
		}
	}

	public static void prepare(ModelElement root) {
		prepareStory(root);
	}

	/** Whether the character breaks the line: a paragraph mark, a line, page or column break. */
	public static boolean isBreakChar(char ch) {
		return ch == '\n' || ch == '\r' || ch == '\u000b' || ch == '\f' || ch == '\u000e';
	}
}
