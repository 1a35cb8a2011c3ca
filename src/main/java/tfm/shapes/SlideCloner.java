package tfm.shapes;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.drawingmodel.TableStyleLookup;

/**
 * <code>SlideCloner</code> can clone a <code>SlideBase</code>.
 */
public abstract class SlideCloner {
	
	/**
	 * This class is never instantiated; it holds static helpers only.
	 */
	private SlideCloner() {}
	
	/**
	 * Create a <code>Shape</code> used to specify the fill color of the
	 * background.
	 * 
	 * @return the <code>Shape</code>
	 */
	private static Shape createBackgroundShape() {
		// The background is a filled TableStyleLookup whose color is set from the bg1 scheme
		// index.
		Shape background = new TableStyleLookup();
		MSOColor shInfo = new MSOColor(0);
		shInfo.setType(8);
		shInfo.setValue(SchemeColor.bg1.getIndex());
		FillFormat fillFormat = new FillFormat();
		fillFormat.setFilled(true);
		fillFormat.setColor(shInfo);
		background.setFillFormat(fillFormat);
		return background;
	}
	
	/**
	 * Generates a new <code>SlideLinkInfo</code> from another slide's link information.
	 * 
	 * @param slide The slide.
	 * @return The new SlideLinkInfo
	 */
    private static SlideLinkInfo createLinkInfo(SlideBase slide) {
    	// The same value is passed for all three placeholder flags, here true.
    	return createLinkInfoWithFlags(slide, true);
    }
    
	/**
	 * Generates a new <code>SlideLinkInfo</code> from another slide's link information.
	 * 
	 * @param slide The slide.
	 * @return The new SlideLinkInfo
	 */
    private static SlideLinkInfo createLinkInfoWithFlags (SlideBase slide, boolean isPlaceholder) {
        // Both ids stay -1 for a null slide. The notes index is read only when the slide has a
        // note string.
        int pNotesIndex = -1;
        int pHandoutId = -1;
        if (slide != null) {
            pHandoutId = slide.getLoadId();
            if (slide.getNoteString() != null) {
                pNotesIndex = slide.getNotes().getIndex();
            }
        }
    	return new SlideLinkInfo(pHandoutId, pNotesIndex, isPlaceholder, isPlaceholder, isPlaceholder);
    }
    
    /**
	 * Generates a new <code>SlideBase</code> based on a copy of another.
	 * 
	 * @param doc The parent <code>ShowDoc</code>.
	 * @param slideSrc The source slide.
	 * @return The new slide.
	 */
    public static SlideBase copyContainer(ShowDoc doc, SlideBase slideSrc) {
        // A null source returns null.
        SlideBase result = null;
        
        if(slideSrc != null) {
            if (slideSrc.isLayout()) {
                result = new SlideBase();
            } else {
                result = new ShowLayout();
            }
            copyProperties(result, doc, slideSrc);
        }
        return result;
    }

	/**
	 * Copies a slide's properties into another
	 */
    private static void copyProperties(SlideBase result, ShowDoc doc, SlideBase src) {       
        
        result.setDoc(doc);
        
        //Copy linkInfo
        result.setLinkInfo(createLinkInfo(src));
        
        // create background shape, attach it to the newly created slide
        Shape background = createBackgroundShape();
        // The background is attached to the slide before it takes an id from that slide's
        // allocator.
        background.setContainer(result);
        result.setShape(background);       
        
        final int leanId = result.allocateShapeId();
        background.setShapeID(leanId);
        
        result.setTransition(cloneTransition(src));

        // The new slide links back to the source through the source's load id.
        result.setLinkIndex(src.getLoadId());

        SlidePlaceholderUtil.updatePlaceholders(result);
        // The slide is marked loaded only after its placeholders are updated.
        result.setLoaded(true);
}
    
	/**
	 * Copies all properties from a <code>SlideBase</code> into another.<br>
	 * <b>NOTE:</b> Use this only if you <i>already</i> have a <code>SlideBase</code>.
	 * In all other cases use <code>copyContainer(ShowDoc, SlideBase)</code>.
	 * 
	 * @param src The source SlideBase.
	 * @param target The destination SlideBase.
	 */
	public static void copyAttributes(SlideBase src, SlideBase target) {
		//Copy linkInfo
		target.setLinkInfo((SlideLinkInfo) src.getLinkInfo().clone());
		
		// The target takes the source's load id as well as a copy of its link info.
		target.setLoadId(src.getLoadId());
		
		// clone Slide Layout Info
		target.setLayoutInfo(src.getLayoutInfo().deepCopy());
		
		target.setVisible(src.isVisible());
		// clone Slide Notes
		if (src.getNoteString() != null) {
			// Notes are copied only when the source has a note string; otherwise the target keeps
			// its own.
			target.setNotes(src.getNotes().copy());
		}
		
		target.setUri(src.getUri());
		
		target.setColorMap(src.getColorMap());
		
		//Copy info
		if (target.isLayout()) {
			// Name and kind are copied only when the target is a layout.
			target.setName(src.getName());
			target.setKind(src.getKind());
		}
		
		// clone timing
		SlideTiming timing = src.getTiming();
		if (timing != null) {
			try {
				target.setTiming((SlideTiming)timing.clone());
			}
			catch (CloneNotSupportedException e) {
				// A failed timing clone is logged, and the target keeps its previous timing.
				CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
			}
		}
		
		// clone transition
		if (src.getOwnTransition() != null) {
			SlideTransition trans = src.getTransition();
			if (trans != null) {
				target.setTransition((SlideTransition)trans.clone());
			}
        }
		
		// clone shape and set container
		Shape shape = src.getShape().copy();
		
		// The copied background takes its id from the target, not from the source.
		shape.setShapeID(target.getNextShapeId());
		shape.setContainer(target);
		target.setShape(shape);
		
		ShapeList drawings = src.getDrawings();
		for(int i = 0; i < drawings.size(); i++) {
			Shape drawing = drawings.get(i).copy();
			drawing.setContainer(target);
			target.addShape(drawing);
		}
	}
    
	/**
	 * Clones the transition for <code>SlideBase</code>.
	 * @param base the <code>SlideBase</code>.
	 * @return the new SlideTransition
	 */
	private static SlideTransition cloneTransition(SlideBase base) {
		// Returns null for a null slide or a slide without a transition.
		SlideTransition ret = null;
		if (base != null) {
			SlideTransition tran = base.getTransition();
			if (tran != null) {
				ret = (SlideTransition) tran.clone();
			}
		}
		return ret;
	}
}
