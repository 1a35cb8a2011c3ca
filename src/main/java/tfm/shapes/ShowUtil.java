package tfm.shapes;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleTable;
import com.tf.common.i18n.LocaleUtil;
import com.tf.drawing.AbsoluteBounds;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.Shape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextType;

import java.awt.Rectangle;
import java.util.Locale;

import tfm.resources.ShowConstants;

/**
 * <code>ShowUtil</code> provides common helper functions for Show.
 */
public class ShowUtil implements ShowConstants {
	
	public static final String FILE_SEPARATOR =
		System.getProperty("file.separator");
	
	private static int defaultLevel = 1;

	private static int defaultIndex = -1;
	
	public static float defaultSpacing = 3.5f;

    static boolean initialized = false;
    
	/**
	 * Returns the UI <code>Locale</code> for Show.
	 */
	public static Locale getCurrentLocale() {
		return LocaleUtil.getUILocale();
	}
	
	/**
	 * Returns the <code>Locale</code> for Show.
	 */
	public static Locale getDefaultLocale() {
		Locale locale = LocaleUtil.getApplicationLocale();
		// Falls back to Locale.US when there is no application locale or LocaleTable does not list
		// it.
		if (locale == null || LocaleTable.indexOf(locale) == -1) {
    		return Locale.US;
    	}
		return locale;
	}
	
	/**
	 * Returns the locale name
	 * 
	 * @return the locale name
	 */
	public static String getLocaleName() {
		Locale locale = getDefaultLocale();
		// Returns the default font name that FontManager gives for the default locale.
		String localeName = tfm.font2.FontManager.getDefaultFontName(locale);
		return localeName;
	}
	
	/**
	 * Returns the shape bounds.
	 * 
	 * @param shape The target shape.
	 */
	public static final Rectangle getShapeBounds(Shape shape) {
		IClientBounds bounds = shape.getBounds();
		// Returns null for any bounds type other than AbsoluteBounds.
		if (bounds instanceof AbsoluteBounds) {
			return ((AbsoluteBounds) bounds).getRectangle(shape);
		}
		return null;
	}
	
	/**
	 * Sets the shape bounds.
	 * 
	 * @param shape The target shape.
	 * @param bounds The new bounds.
	 */
	public static final void setShapeBounds(Shape shape, Rectangle bounds) {
		// The shape's container builds the bounds object, so the shape must already have a
		// container.
		shape.setBounds(shape.getContainer().createBounds(bounds));
	}
	
	/**
	 * @param shape the <code>Shape</code>.
	 * @param shapeId the shape id.
	 * @return true if the shape has the specified id, false otherwise.
	 */
	public static boolean hasShapeId(Shape shape, int shapeId) {
		return shape.getShapeID() == shapeId;
	}
	
	/**
	 * Returns the index and size pair at the given position of the grid entries.
	 */
	public static int[] getGridEntry(int index) {
		int entry[] = new int[2];
		// An index outside GRID_ENTRIES is logged and yields {0, 0} instead of an exception.
		try {
    		entry[0] = GRID_ENTRIES[index][0];
    		entry[1] = GRID_ENTRIES[index][1];
		} catch (Exception e) {
			CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
		}
		
		return entry;
	}
	
	public static final SlideBase getSlideContainer(Shape shape) {
		// The slide is the container of the shape's root, so nested shapes resolve to the slide
		// that holds their top-level group.
		Shape root = shape;
		while (root.getContainer() instanceof Shape) {
			root = (Shape) root.getContainer();
		}
		return (SlideBase) root.getContainer();
	}
	
	/**
     * Creates a <code>TextStory</code>, initialized with the document defaults
     * if requested.
     * 
     * @param doc the parent <code>ShowDoc</code>.
     * @param isShape initialize the text with the document defaults or not.
     * @return The new <code>TextStory</code>
     */
    public static TextStory createSlideText(ShowDoc doc, boolean isShape) {
    	TextStory story = new TextStory();
    	
    	// When isShape is false, the story is returned bare, without even a text type. When it is
    	// true, defaults are applied over the range 0 to 1 and then the document default styles.
    	if (isShape) {
			story.setTextType(4);
			story.setParagraphAttributes(0, 1, doc.getDefaultParagraphAttributes(), false);
			story.setCharacterAttributes(0, 1, doc.getDefaultCharacterAttributes(), false);
			story.applyDefaultStyles(TextType.DEFAULT, doc, doc);
    	}
    	
    	return story;
    }
}
