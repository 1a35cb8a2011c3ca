package app.text.format;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesHolder;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.Style;

public final class StyleUtil {
	
	private StyleUtil(){
		
	}
	
	/**
	 * Get inherited indent value.
	 * If result value's -1, means no indent property in inherited styles.
	 */
	public static int getInheritedIndent(PropertiesPool pool, Style focusElem){
		// The walk starts at the focus style itself, and the first paragraph style in the based-on
		// chain that defines property 6 supplies the indent. Reaching a null or non-paragraph
		// style ends the walk with -1.
		Style inheritElem = focusElem;
		// walk up while the style is a paragraph style (type 0)
		while (inheritElem != null && inheritElem.getType() == 0){
	        ParagraphStyle piStyle = (ParagraphStyle)inheritElem;
	        ParagraphProperties props = pool.getParagraphProperties(piStyle.getParagraphPropertiesId());
	        if (props != null && props.isDefined(6)){
	            return props.getIndent();
	        }else{
	        	// get inherit style (parent)
	        	inheritElem =  pool.getStyle(inheritElem.getBasedOnIndex());
	        }
		}
        return -1;
    }
	
	/**
	 * Get character properties with respect to its inheritance relations
	 */
	public static RunProperties getMergedRunProperties(Style focusStyle, PropertiesPool pool){
		// focusStyle must also implement RunPropertiesHolder, or this cast throws
		// ClassCastException.
		RunPropertiesHolder style = 
			(RunPropertiesHolder) focusStyle;
		int propertyId = style.getRunPropertiesId();
		
		RunProperties members = pool.getRunProperties(propertyId);
		if(members == null) {
			// Merging works on a clone rather than on the object held by the pool or the defaults.
			members = RunPropertyHelper.getDefaultRunProperties(pool).clone();
		} else {
			members = members.clone();
		}

		// merge with parent's properties
		RunPropertiesHolder pStyle = 
			(RunPropertiesHolder) pool.getStyle(focusStyle.getBasedOnIndex());
		// Every ancestor in the based-on chain is merged in, nearest parent first, until getStyle
		// returns null.
		while(pStyle != null) {
			RunProperties rp = pool.getRunProperties(pStyle.getRunPropertiesId());
			if(rp != null){
				members.put(rp, false);
			}
			pStyle = (RunPropertiesHolder) pool.getStyle(((Style) pStyle).getBasedOnIndex());
		}
		return members;
	}

	public static Style findStyleByName(final PropertiesPool pool, final String name) {
		// Searches from the highest index down, so with duplicate names the last style wins.
		// Styles with a null name never match. Returns null when nothing matches.
		for(int i= pool.getStyleCount()-1; i>-1; i--) {
			Style style = pool.getStyle(i);
			String id = style.getName();
			if(id != null
				&& id.equals(name)
			     ){
				return style;
			}
		}
		return null;
	}

	

	/**
	 * The outline level a paragraph style gives (0 for Heading 1), following its based-on styles;
	 * 9 (body text) when none sets one, -1 without a style.
	 */
	public static int getOutlineLevel(PropertiesPool pool, ParagraphStyle style) {
		Style s = style;
		while (s instanceof ParagraphStyle) {
			ParagraphProperties pp = pool.getParagraphProperties(((ParagraphStyle) s).getParagraphPropertiesId());
			if (pp != null && pp.isDefined(2)) {
				return pp.getMarkType();
			}
			s = pool.getStyle(s.getBasedOnIndex());
		}
		return style != null ? 9 : -1;
	}
}
