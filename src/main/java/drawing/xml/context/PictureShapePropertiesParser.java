/*
 * Builds the shape-property result for either a picture or a generic drawing, depending on the
 * parse context type. begin always creates a DrawingBase value and, in PICTURE mode, also creates
 * a PictureContext. createChild hands each recognised child element to its own frame, at most once
 * per kind. childEnded then copies the finished child's result either into the PictureContext
 * fields or, through visit, into the DrawingBase. Geometry guides become integer path points in
 * resolveGeometry, which reads pictureContext.bounds, and deferGeometry decides whether to resolve
 * them at once or keep them for later.
 */
package drawing.xml.context;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustCalculator;
import com.tf.drawing.openxml.drawingml.defaultImpl.GuideEvaluator;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.GeometryGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.ArgumentLiteral;
import com.tf.drawing.openxml.drawingml.defaultImpl.PropertyLookupState;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

import tfm.model.Shape3DProperties;
import tfm.model.ColorTransformHolder;
import tfm.model.DrawingBase;
import tfm.model.FillChoiceHolder;
import tfm.model.LineHolder;
import tfm.model.ReferenceRecord;
import tfm.model.RenderSettings;
import tfm.model.LineProperties;
import tfm.model.Scene3DProperties;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class PictureShapePropertiesParser extends ElementFrame {
    
    ///////////////////////////////////////////////////////////////////////
    // Member Data
    ///////////////////////////////////////////////////////////////////////
    private PictureContext pictureContext = null;
    /**
     * Guide collection that deferGeometry keeps when pathPoints is already set; the xfrm branch of
     * childEnded later passes it to resolveGeometry.
     */
    private Collection deferredGeometry = null;
    
    // entered
    private boolean xfrmSeen = false;
    /**
     * Like xfrmSeen, each of these flags is set the first time createChild accepts that kind of
     * child. A later element of the same kind then falls through and gets null unless another
     * branch claims it.
     */
    private boolean geometrySeen = false;
    private boolean fillSeen = false;
    private boolean lnSeen = false;
    private boolean effectSeen = false;
    private boolean scene3dSeen = false;
    private boolean sp3dSeen = false;
    private boolean extLstSeen = false;
    
    public PictureShapePropertiesParser(ParseContext context) {
        super(context);
    }


    /**
     * Turns guide paths into pathPoints. It keeps only labels whose value is of type VAL and whose
     * first element is a ArgumentLiteral. A null collection does nothing, and a null result from the
     * evaluator leaves pathPoints as it was.
     */
    private void resolveGeometry(Collection pathPoints) {
        if(pathPoints != null) {
            // Fall back to empty bounds when none are set
            RectangularBounds absBounds = (RectangularBounds) pictureContext.bounds;
            if(absBounds == null)
                absBounds = new RectangularBounds();
            
            Map newGuideMap = new HashMap();
            
            for (Iterator it = pathPoints.iterator(); it.hasNext(); ) {
                GeometryGuide labeledVal = (GeometryGuide) it.next(); 
                // A VAL formula must carry at least one argument, because iterator().next() is
                // called without a hasNext check. Guides of any other type are left out of the
                // map.
                if(labeledVal.getFormula().getType() == PropertyLookupState.VAL) {
                    FormulaArgument v = (FormulaArgument) labeledVal.getFormula().iterator().next();
                    if(v instanceof ArgumentLiteral) {
                        ArgumentLiteral numVal = (ArgumentLiteral) v;
                        // The literal is cast to int and boxed. A repeated name overwrites the
                        // earlier entry, so the last guide with that name wins.
                        newGuideMap.put(labeledVal.getName(), (int) numVal.getValue()); 
                    }
                }
            }
            
            // a preset's values by name for its shape type, as the DrawingML shape handlers take them
            Integer[] result = pictureContext.guides == null && pictureContext.presetType > 0
                    ? AdjustCalculator.calculate(newGuideMap, pictureContext.presetType, absBounds.getWidth(), absBounds.getHeight())
                    : GuideEvaluator.evaluate(newGuideMap, pictureContext.guides, absBounds.getWidth(), absBounds.getHeight());
    
            // The calculator is chosen only when guides is null and presetType is above zero;
            // otherwise GuideEvaluator runs, even when presetType is zero. Example: a preset with
            // no guides and a guide adj of 50000 gives the calculator {adj=50000}. If it returned
            // {null, 25000}, pathPoints would become {getAdjustDefault(presetType, 0), 25000}.
            if(result != null) {
                int[] rawVal = new int[result.length];
                // a slot that no name fills takes the shape type's default
                for(int i = 0; i < result.length; i++)
                    rawVal[i] = result[i] != null ? result[i].intValue() : ShapeDefaults.getAdjustDefault(pictureContext.presetType, i);
                pictureContext.pathPoints = rawVal;
            }
        }
    }
    
    /**
     * Resolves the guides at once while pathPoints is still null. Once pathPoints holds values,
     * the collection is kept in deferredGeometry instead of overwriting them.
     */
    private void deferGeometry(Collection pendingPoints) {
        if(pictureContext.pathPoints == null) {
            resolveGeometry(pendingPoints);
        } else {
            deferredGeometry = pendingPoints;
        }
    }

    // Overrides
    @Override
    public void begin(String name, Attributes attrs) {
        super.begin(name, attrs);
        
        // The DrawingBase value is created in both modes, but in PICTURE mode only bwMode is
        // written to it, because childEnded fills the PictureContext instead.
        value = new DrawingBase();
        
        // @bwMode
        if (attrs.getValue("bwMode") != null)
            ((DrawingBase)value).visit(attrs.getValue("bwMode"));
        
        // pictureContext stays null outside PICTURE mode, and every PICTURE branch below depends
        // on it being set here.
        if(this.getContext().getType() == ContextType.PICTURE) {
            pictureContext = new PictureContext();
        }
    }
    
    @Override
    public void childEnded(String name, ElementFrame frame) {
        // Each name here is either a direct child name or a group name that createChild passed to
        // begin. The frame is cast to the parser type createChild made for that name, so a new
        // child kind needs matching entries in both methods.
        if(this.getContext().getType() == ContextType.PICTURE) {
            if (name.compareTo("xfrm") == 0) {
                pictureContext.setTransform(((Transform2D)frame).createPictureContext());
                // After the transform is stored, guides kept by deferGeometry are resolved if
                // pathPoints is still null. When nothing was kept, the null collection makes
                // resolveGeometry do nothing.
                if(pictureContext.pathPoints == null)
                    resolveGeometry(deferredGeometry);
            } else if (name.compareTo("_EG_Geometry") == 0) {
                pictureContext.setGeometry(((GeometryParser)frame).getGeometry());
                deferGeometry(((GeometryParser)frame).getPaths());
            } else if (name.compareTo("_EG_FillProperties") == 0) {
                FillPropertiesParser fillFormatContext = (FillPropertiesParser)frame;
                pictureContext.fillContext = fillFormatContext.getFillFormatContext();
                pictureContext.blipFormat = fillFormatContext.getBlipFormatContext();
            } else if (name.compareTo("ln") == 0) {
                pictureContext.lineContext = ((LineContext)frame).getLineContext();
            } else if (name.compareTo("_EG_EffectProperties") == 0) {
                pictureContext.setEffect(((EffectListContext)frame).getPictureContext());
            } else if (name.compareTo("scene3d") == 0) {
                Scene3DProperties scene3d = (Scene3DProperties) ((Scene3DHandler)frame).getValue();
                pictureContext.scene3d = scene3d;
            } else if (name.compareTo("sp3d") == 0) {
                Shape3DProperties sp3d = (Shape3DProperties) ((Shape3DHandler)frame).getValue();
                pictureContext.shape3d = sp3d;
            }
        } else {
            // Outside PICTURE mode, each child's value is cast to the model type its parser builds
            // and handed to DrawingBase.visit; xfrm is the exception and becomes the render
            // settings. extLst is recorded only in this mode.
            if (name.compareTo("xfrm") == 0) {
                ((DrawingBase)value).setSettings((RenderSettings)frame.getValue());
            } else if (name.compareTo("_EG_Geometry") == 0) {
                ((DrawingBase)value).visit((LineHolder)frame.getValue());
            } else if (name.compareTo("_EG_FillProperties") == 0) {
                ((DrawingBase)value).visit((FillChoiceHolder)frame.getValue());
            } else if (name.compareTo("ln") == 0) {
                ((DrawingBase)value).visit((LineProperties)frame.getValue());
            } else if (name.compareTo("_EG_EffectProperties") == 0) {
                ((DrawingBase)value).visit((ColorTransformHolder)frame.getValue());
            } else if (name.compareTo("scene3d") == 0) {
                ((DrawingBase)value).visit((Scene3DProperties)frame.getValue());
            } else if (name.compareTo("sp3d") == 0) {
                ((DrawingBase)value).visit((Shape3DProperties)frame.getValue());
            } else if (name.compareTo("extLst") == 0) {
                ((DrawingBase)value).visit((ReferenceRecord)frame.getValue());
            }
        }
    }
    
    @Override
    public ElementFrame createChild(String name) {
        if(name.compareTo("xfrm") == 0 && !xfrmSeen) {
            xfrmSeen = true;
            ElementFrame child = new Transform2D(getContext());
            child.attachChild(this);
            return child;
        }
        ElementFrame frame = null;
        // A throwaway GeometryParser is probed for the child name. On a match it is attached and
        // begun under the group name "_EG_Geometry" with null attributes, which is the name
        // childEnded matches.
        if(!geometrySeen) {
            // a_EG_Geometry
            GeometryParser geomContext = new GeometryParser(this.getContext());
            frame = geomContext.findChild(name);
            if(frame != null) {
                geomContext.attachChild(this);
                geomContext.begin("_EG_Geometry", null);
                geometrySeen = true;
                return frame;
            }                
        }
        // Each probe creates a fresh parser on every call until its group matches once; a probe
        // that does not match is simply dropped.
        if(!fillSeen) {
            // a_EG_FillProperties
            FillPropertiesParser fillContext = new FillPropertiesParser(this.getContext());
            frame = fillContext.findChild(name);
            if(frame != null) {
                fillContext.attachChild(this);
                fillContext.begin("_EG_FillProperties", null);
                fillSeen = true;
                return frame;
            }   
        }
        // ln is tested after the geometry and fill probes, so it reaches LineContext only when
        // neither probe claims it.
        if(name.compareTo("ln") == 0 && !lnSeen) {
            lnSeen = true;
            ElementFrame child = new LineContext(getContext());
            child.attachChild(this);
            return child;
        } 
        if(!effectSeen) {
            // a_EG_EffectProperties
            EffectListContext effectContext = new EffectListContext(this.getContext());
            frame = effectContext.findChild(name);
            if(frame != null) {
                effectContext.attachChild(this);
                effectContext.begin("_EG_EffectProperties", null);
                effectSeen = true;
                return frame;
            }
        }
        if(name.compareTo("scene3d") == 0 && !scene3dSeen) {
            scene3dSeen = true;
            ElementFrame child = new Scene3DHandler(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("sp3d") == 0 && !sp3dSeen) {
            sp3dSeen = true;
            ElementFrame child = new Shape3DHandler(getContext());
            child.attachChild(this);
            return child;
        } else if(name.compareTo("extLst") == 0 && !extLstSeen) {
            extLstSeen = true;
            ElementFrame child = new ExtensionListContext(getContext());
            child.attachChild(this);
            return child;
        } else {	// Unknown element
            return null;
        }
    }
    
    /**
     * Returns null unless the parse context type was PICTURE when begin ran.
     */
    public com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext getPictureContext() {
        return pictureContext;
    }
}
