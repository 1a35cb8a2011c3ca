package tfm.shapes;

import com.tf.drawing.Shape;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.TextStyleContainer;
import com.tf.show.doc.drawingmodel.DrawingModelShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.TableStyleLookup;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.Bullet;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.LevelStyle;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextType;
import com.tf.show.doc.text.TextStoryUtils;

import tfm.shapes.ResourceLoader;

/**
 * <code>PlaceholderFactory</code> creates the out-of-box placeholders and
 * placeholders based on their types and size information.
 *
 * @see com.tf.show.doc.drawingmodel.TableStyleLookup
 * @see com.tf.show.doc.drawingmodel.PlaceholderProperty
 */
public class PlaceholderFactory {

    /**
     * Resolves the <code>ShowClientTextbox</code> by the given <code>Shape</code>.
     * @param shape The target shape.
     * @param style The initial style.
     * @return the <code>ShowClientTextbox</code>.
     */
    public static ShowClientTextbox createClientTextbox(Shape shape, int style) {
        // The story is built before the container is set, so createDefaultTextStory reads the
        // placeholder index and ownership from the shape as it stands when this method is called.
        TextStory storyText = createDefaultTextStory(shape, style);
        storyText.setContainer(shape);
        return new ShowClientTextbox(storyText);
    }
    
    /**
     * Create the default <code>TableStyleLookup</code> with a specified 
     * text type.
     *
     * @param master the master slide.
     * @param index Out-of-box placeholder's index.
     * @param style out-of-box placeholder's style.
     * @return the default <code>TableStyleLookup</code>.    
     */
    public static TableStyleLookup createMasterPlaceholder(ShowSlide master, int index, int style) {
        TextStyleContainer styleSource = master;
        TableStyleLookup ph = new TableStyleLookup();
        
        // The story's text type comes from both the index and the style, not from the index alone.
        int heightType = PlaceholderUtil.getTypeAndIndexStyle(index, style);
        TextStory text = new TextStory();
        text.setTextType(heightType);
        ph.setClientTextbox(new ShowClientTextbox(text));
        
        // Add the client data
        ShowClientData clientData = new ShowClientData();
        // The third argument is a fixed value for every master placeholder; only the index and
        // style vary.
        clientData.setPlaceholderProperty(new PlaceholderProperty(index, style, 0xFFFFFFFD));
        ph.setClientData(clientData);

    	// The resolve parent is set only when the master already holds a shape with this index;
    	// otherwise it stays unset.
    	Shape firstShape = PlaceholderUtil.findFirstShapeInDoc(master, index);
    	if (firstShape != null) {
    		ph.setResolveParent(firstShape);
    	}
        
    	TextType aStyle = TextType.fromPlaceholderIndex(index);
        // Index 8 takes its level styles from the master's title styles; every other index reads
        // them from the master itself.
        if (index == 8) {
            styleSource = master.getTitleStyles();
        }
        
        // A TITLE placeholder gets level 0 only, and every other type gets levels 0 to 8.
        int maxLevel = 9;
        if (aStyle.equals(TextType.TITLE)) {
            maxLevel = 1;
        }
        for (int level=0; level<maxLevel; level++) { // Text level is from 0 to 8
            LevelStyle masterStyle = styleSource.getLevelStyle(aStyle, level);
            LevelStyle storyStyle = text.getLevelStyle(aStyle, level);
            // A level with no story style takes the master's style directly. An existing one drops
            // attribute 121 and then resolves through the master's style, so that attribute is no
            // longer held locally.
            if (storyStyle == null) {
                text.setLevelStyle(aStyle, level, masterStyle);
            } else {
                storyStyle.removeAttribute(121);
                storyStyle.setResolveParent(masterStyle);
            }
        }
        
        return ph;
    }
    
    /**
     * Creates the default <code>TableStyleLookup</code> with default size
     * information.
     *
     * @param parent the parent <code>SlideBase</code>.
     * @param index the placeholder index(type).
     * @param style the inner placeholder style.
     * @param size the placeholder size.
     * @param orientation the placeholder orientation.
     * @param textType the text type of the placeholder text.
     * @return the default <code>TableStyleLookup</code>.
     */
    public static TableStyleLookup createPlaceholder(final SlideBase parent,
            final int index, final int style, final int size, 
            final int orientation, final int textType) {
        
        // Index, style, size and orientation are wrapped into one PlaceholderProperty, and
        // textType picks the story's text type.
        return createPlaceholderWithProperty(parent, 
                new PlaceholderProperty(index, style, size, orientation), 
                textType);
    }    
    
    /**
     * Create a simple placeholder based on the given placeholder.
     *
     * @param shapeParent the new parent <code>SlideBase</code>.
     * @param srcPhd the source placeholder.
     * @return the new placeholder.
     */
    public static TableStyleLookup copyPlaceholder(final SlideBase shapeParent, final Shape srcPhd) {
    	// The source index becomes the new placeholder's index and the source type becomes its
    	// style. The text type is derived from that same pair.
    	int layoutPlaceholderIndex = PlaceholderUtil.getPlaceholderIndex(srcPhd);    	
        int index = PlaceholderUtil.getPlaceholderType(srcPhd);
    	TableStyleLookup result = createPlaceholder(shapeParent, 
                layoutPlaceholderIndex, index, 
                PlaceholderUtil.getPlaceholderSize(srcPhd), 
                PlaceholderUtil.getPlaceholderOrientation(srcPhd),
                PlaceholderUtil.getTypeAndIndexStyle(layoutPlaceholderIndex, index));
    	
    	// Text and bullet are copied only for group-two indices; other placeholders keep the story
    	// createPlaceholder gave them.
    	if (PlaceholderUtil.isGroupTwo(layoutPlaceholderIndex)) {
    		TextStory resultStory = TextStoryUtils.getPlaceholderStory(result);
    		TextStory srcStory = TextStoryUtils.getTextStory(srcPhd);
    		
    		// copy text
    		String text = TextStoryUtils.getText(srcStory, 0, srcStory.length());
    		// The whole source text goes in with one insert at offset 0.
    		TextStoryUtils.insertText(resultStory, 0, text);
    		
    		// copy the bullet of the first bulleted paragraph
    		for (int j = 0; j < srcStory.length(); j++) {
    			
    			CharFormat chf = srcStory.getParagraph(j).getAttributes();
    			if (ParagraphUtils.hasBullet(chf)) {
    				
    				// The pooled attribute set is released after the merge and before the break,
    				// so it goes back to the cache exactly once.
    				SimpleAttributeSet attr = AttributeSetCache.acquire();
    				
    	    		Bullet bullet = ParagraphUtils.getBullet(chf);
    	    		// Only the symbol and font carry over into the new bullet; no other bullet
    	    		// property is copied.
    	    		ParagraphUtils.setBullet(attr, new Bullet(bullet.getSymbol(), bullet.getFont()));
    				// With replace false, the bullet is merged into the attributes already there
    				// from j over text.length() characters instead of replacing them.
    				resultStory.mergeParagraphAttributes(j, text.length(), attr, false);
    				AttributeSetCache.release(attr);
    				break;
    			}
    		}
    		// On a layout, indices 3, 4 and 5 get their type remapped to 10, 12 and 11. Any other
    		// index keeps the type taken from the source.
    		if (shapeParent.isLayout()) {
    			switch (layoutPlaceholderIndex) {
                case 3:
                    PlaceholderUtil.setPlaceholderType(result, 10);
                    break;
                case 4:
                    PlaceholderUtil.setPlaceholderType(result, 12);
                    break;
                case 5:
                    PlaceholderUtil.setPlaceholderType(result, 11);
                    break;
    			}
    		}
    	}
    	
        return result;
    }
    
    /**
     * Creates the <code>TableStyleLookup</code> with it's default placeholder 
     * information.
     *
     * @param parent the parent <code>SlideBase</code>.
     * @param ph the default placeholder information.
     * @param textType the text type of the placeholder text.
     * @return the default <code>TableStyleLookup</code>.
     */
    public static TableStyleLookup createPlaceholderWithProperty(final SlideBase parent, 
            final PlaceholderProperty ph, final int textType) {
        
        // Container and client data are set before the text box because createDefaultTextStory
        // reads the placeholder index and ownership from this shape.
        TableStyleLookup result = new TableStyleLookup();
        
        // Initialize container
        result.setContainer(parent);
        
        // Add client data
        result.setClientData(new ShowClientData(ph));
        
        // Add client text box
        if (parent.isLayout() || PlaceholderUtil.isMediaType(ph.getIndex())) {
            // Only layouts and media-type indices get a text box; other placeholders are returned
            // without one.
            result.setClientTextbox(createClientTextbox(result, textType));
        }
        
        return result;
    }    
   
    /**
     * Returns an empty story whose only setting is the text type.
     */
    public static TextStory createTextStory(int style) {
        TextStory text = new TextStory();
        text.setTextType(style);
        return text;
    }
    
    //============================================================
    // Util methods
    //============================================================
    
    /**
     * Returns the out-of-box placeholder text.
     *
     * @param placeholderIndex the placeholder index.
     * @param style the placeholder style.
     * @return the out-of-box placeholder text, or null if there is none.
     */
    protected static String getDefaultText(int placeholderIndex, int style) {
        // Returns null when the index and style have no bundle key.
        String text = null;
        String bundleKey = getBundleKey(placeholderIndex, style);
        if (bundleKey != null) {
            text = tfm.resources.StringResources.getString(bundleKey);
        }
        return text;
    }
    
    /**
     * Initializes the placeholder shape with the out-of-box text according to
     * it's index and style values.
     */
    protected static TextStory createDefaultTextStory(Shape shape, int textType) {
    	// A shape owned by nothing gets an empty story with only its text type set.
    	int placeholderIndex = PlaceholderUtil.getPlaceholderIndex(shape);
        TextStory storyText = createTextStory(textType);

        if (!PlaceholderUtil.isOwnedByNothing(shape)) {
            
            switch (placeholderIndex) {
            // Indices 1, 7 and 8 get one paragraph built from the level-0 text.
            case 1:
            case 7:
            case 8:
                TextStoryUtils.insertText(storyText, 0, getDefaultText(placeholderIndex, 0));
                break;
            // Indices 2 and 9 get five paragraphs at indent levels 0 to 4, each followed by a
            // newline except the last.
            case 2:
            case 9: {
                final SimpleAttributeSet attributes = new SimpleAttributeSet();
                int i, offset = 0;
                String text;
                for (i = 0; i < 5; i++) {
                    text = getDefaultText(placeholderIndex,i);
                    if (i != 4) { // Not the last level
                        text += "\n";
                    }       
                    ParagraphUtils.setIndentLevel(attributes, i);
                    TextStoryUtils.insertStyledText(storyText, offset, text, attributes);
                    // The range runs from offset to the story's end, so each pass styles only the
                    // text it just added. For example, after a 10-character first pass, offset
                    // becomes 10. The same attribute set is reused, and its indent level is
                    // overwritten on each pass.
                    storyText.setParagraphAttributes(offset, storyText.length() - offset, attributes, false);
                    offset = storyText.length();
                }
                break;
            }
            default:
            }
        }
        
        return storyText;
    }
    
    /**
     * Return the key String of the out-of-box placeholder text.
     *
     * @param placeholderIndex the placeholder index.
     * @param style the placeholder style.
     * @return the key String of the out-of-box placeholder text.
     */
    protected static String getBundleKey(int placeholderIndex, int style) {
        String bundleKey = null;
        
        // Style affects the key only for indices 2 and 9, where 0 to 4 pick the level. Any other
        // style, or an unknown index, gives null.
        switch (placeholderIndex) {
        case 1:
        case 7:
            bundleKey = "IDS_TEMPLATE_CLICKTOEDITMASTERTITLE";
            break;
        case 2:
        case 9:
            switch (style) {
            case 0:
                bundleKey = "IDS_TEMPLATE_CLICKTOEDITMASTERTEXT";
                break;
            case 1:
                bundleKey = "IDS_TEMPLATE_SECONDLEVEL";
                break;
            case 2:
                bundleKey = "IDS_TEMPLATE_THIRDLEVEL";
                break;
            case 3:
                bundleKey = "IDS_TEMPLATE_FORTHLEVEL";
                break;
            case 4:
                bundleKey = "IDS_TEMPLATE_FIFTHLEVEL";
                break;
            default:
            }
            break;
        case 8:
            bundleKey = "IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE";
            break;
        default:
        }
        
        return bundleKey;
    }

    /** A placeholder shape of the type and index on the slide, with the client data that says so. */
    public static DrawingModelShape createPlaceholderFromDoc(SlideBase parent, int type, int index) {
        DrawingModelShape shape = new DrawingModelShape();
        shape.setContainer(parent);
        shape.setClientData(new ShowClientData(new PlaceholderProperty(index, 0, type)));
        int textType = com.tf.show.doc.text.TextStyleType.fromPlaceholder(type).getValue();
        shape.setClientTextbox(createClientTextbox(shape, textType < 0 ? 4 : textType));
        return shape;
    }
}
